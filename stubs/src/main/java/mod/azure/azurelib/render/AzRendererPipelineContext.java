// Stand-in for AzureLib's AzRendererPipelineContext: the state of one render of one animatable.
package mod.azure.azurelib.render;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

public class AzRendererPipelineContext<K, T> {
    private final AzRendererPipeline<K, T> rendererPipeline;
    private final T animatable;
    private final MultiBufferSource multiBufferSource;
    private RenderType renderType;
    private VertexConsumer vertexConsumer;
    private int packedLight;
    private float alpha = 1f;

    public AzRendererPipelineContext(AzRendererPipeline<K, T> rendererPipeline, T animatable,
                                     MultiBufferSource multiBufferSource, RenderType renderType, int packedLight) {
        this.rendererPipeline = rendererPipeline;
        this.animatable = animatable;
        this.multiBufferSource = multiBufferSource;
        this.renderType = renderType;
        this.vertexConsumer = multiBufferSource.m_6299_(renderType);
        this.packedLight = packedLight;
    }

    public AzRendererPipeline<K, T> rendererPipeline() {
        return rendererPipeline;
    }

    public T animatable() {
        return animatable;
    }

    public MultiBufferSource multiBufferSource() {
        return multiBufferSource;
    }

    public RenderType renderType() {
        return renderType;
    }

    public void setRenderType(RenderType renderType) {
        this.renderType = renderType;
    }

    public VertexConsumer vertexConsumer() {
        return vertexConsumer;
    }

    public void setVertexConsumer(VertexConsumer vertexConsumer) {
        this.vertexConsumer = vertexConsumer;
    }

    public int packedLight() {
        return packedLight;
    }

    public void setPackedLight(int packedLight) {
        this.packedLight = packedLight;
    }

    public float alpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }
}
