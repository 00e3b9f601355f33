// Stand-in for AzureLib's AzEntityRendererConfig: an entity renderer's layers and level-of-detail config.
package mod.azure.azurelib.render.entity;

import java.util.List;
import java.util.UUID;

import mod.azure.azurelib.render.AzRendererConfig;
import mod.azure.azurelib.render.layer.AzRenderLayer;
import mod.azure.azurelib.render.lod.AzLodConfig;

import net.minecraft.world.entity.Entity;

public class AzEntityRendererConfig<T extends Entity> extends AzRendererConfig<UUID, T> {
    private AzLodConfig lodConfig = AzLodConfig.DEFAULT;

    public AzEntityRendererConfig(List<AzRenderLayer<UUID, T>> renderLayers) {
        super(renderLayers);
    }

    public AzLodConfig lodConfig() {
        return lodConfig;
    }
}
