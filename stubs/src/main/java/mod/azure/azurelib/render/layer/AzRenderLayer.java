// Stand-in for AzureLib's AzRenderLayer: a layer the render pipeline runs before, per bone and after the model.
package mod.azure.azurelib.render.layer;

import mod.azure.azurelib.model.AzBone;
import mod.azure.azurelib.render.AzRendererPipelineContext;

public interface AzRenderLayer<K, T> {
    void preRender(AzRendererPipelineContext<K, T> context);

    void render(AzRendererPipelineContext<K, T> context);

    void renderForBone(AzRendererPipelineContext<K, T> context, AzBone bone);
}
