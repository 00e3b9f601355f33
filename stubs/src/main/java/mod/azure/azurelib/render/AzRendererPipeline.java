// Stand-in for AzureLib's AzRendererPipeline: runs the config's render layers around the model; draws nothing, records re-renders.
package mod.azure.azurelib.render;

import java.util.List;

import mod.azure.azurelib.model.AzBone;
import mod.azure.azurelib.render.layer.AzRenderLayer;

import net.minecraft.client.renderer.RenderType;

public class AzRendererPipeline<K, T> {
    private final AzRendererConfig<K, T> config;
    private int reRenderCount;
    private RenderType lastReRenderType;
    private float lastReRenderAlpha;

    public AzRendererPipeline(AzRendererConfig<K, T> config) {
        this.config = config;
    }

    /** One frame: every layer's preRender, each bone with every layer's renderForBone, then every layer's render. */
    public void render(AzRendererPipelineContext<K, T> context, List<AzBone> bones) {
        List<AzRenderLayer<K, T>> layers = config.renderLayers();
        for (AzRenderLayer<K, T> layer : layers) layer.preRender(context);
        for (AzBone bone : bones) {
            for (AzRenderLayer<K, T> layer : layers) layer.renderForBone(context, bone);
        }
        for (AzRenderLayer<K, T> layer : layers) layer.render(context);
    }

    /** Draws the model again with the context's current render type and alpha; here it is recorded. */
    public void reRender(AzRendererPipelineContext<K, T> context) {
        reRenderCount++;
        lastReRenderType = context.renderType();
        lastReRenderAlpha = context.alpha();
    }

    public int reRenderCount() {
        return reRenderCount;
    }

    public RenderType lastReRenderType() {
        return lastReRenderType;
    }

    public float lastReRenderAlpha() {
        return lastReRenderAlpha;
    }
}
