// Stand-in for AzureLib's AzBone: a named bone of a baked model.
package mod.azure.azurelib.model;

public class AzBone {
    private final String name;

    public AzBone(String name) {
        this.name = name;
    }
}
