// Stand-in for AzureLib's AzRendererConfig: the render layers of a renderer.
package mod.azure.azurelib.render;

import java.util.List;

import mod.azure.azurelib.render.layer.AzRenderLayer;

public class AzRendererConfig<K, T> {
    private List<AzRenderLayer<K, T>> renderLayers;

    public AzRendererConfig(List<AzRenderLayer<K, T>> renderLayers) {
        this.renderLayers = List.copyOf(renderLayers);
    }

    public List<AzRenderLayer<K, T>> renderLayers() {
        return renderLayers;
    }
}
