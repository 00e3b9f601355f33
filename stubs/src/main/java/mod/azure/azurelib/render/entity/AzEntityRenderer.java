// Stand-in for AzureLib's AzEntityRenderer: renders an entity's model bones through the pipeline and its layers.
package mod.azure.azurelib.render.entity;

import java.util.List;
import java.util.UUID;

import mod.azure.azurelib.model.AzBone;
import mod.azure.azurelib.render.AzRendererPipeline;
import mod.azure.azurelib.render.AzRendererPipelineContext;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;

public abstract class AzEntityRenderer<T extends Entity> extends EntityRenderer<T> {
    private final AzEntityRendererConfig<T> config;
    private final AzRendererPipeline<UUID, T> rendererPipeline;
    private final List<AzBone> bones;

    protected AzEntityRenderer(AzEntityRendererConfig<T> config, EntityRendererProvider.Context context, List<AzBone> bones) {
        super(context);
        this.config = config;
        this.rendererPipeline = new AzRendererPipeline<>(config);
        this.bones = List.copyOf(bones);
    }

    public AzEntityRendererConfig<T> config() {
        return config;
    }

    public AzRendererPipeline<UUID, T> rendererPipeline() {
        return rendererPipeline;
    }

    /**
     * Minecraft's EntityRenderer.render also receives the yaw and a PoseStack; this one has
     * neither, and partialTick goes unused.
     */
    @Override
    public void render(T entity, float partialTick, MultiBufferSource buffers, int packedLight) {
        RenderType type = RenderType.entityCutoutNoCull(getTextureLocation(entity));
        rendererPipeline.render(new AzRendererPipelineContext<>(rendererPipeline, entity, buffers, type, packedLight), bones);
    }
}
