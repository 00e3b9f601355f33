// Stand-in for Book of Dragons' DragonRendererAz: the AzureLib renderer of a dragon, textured by species.
package net.magister.bookofdragons.client.render.dragon;

import java.util.List;
import java.util.Locale;

import mod.azure.azurelib.model.AzBone;
import mod.azure.azurelib.render.entity.AzEntityRenderer;
import mod.azure.azurelib.render.entity.AzEntityRendererConfig;

import net.magister.bookofdragons.entity.base.dragon.DragonBase;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class DragonRendererAz<T extends DragonBase> extends AzEntityRenderer<T> {
    private static final List<AzBone> BONES = List.of(new AzBone("body"), new AzBone("neck"), new AzBone("head"),
            new AzBone("tail"), new AzBone("left_wing"), new AzBone("right_wing"));

    public DragonRendererAz(EntityRendererProvider.Context context) {
        super(new AzEntityRendererConfig<>(List.of()), context, BONES);
    }

    @Override
    public ResourceLocation getTextureLocation(T dragon) {
        return new ResourceLocation("bookofdragons",
                "textures/entity/dragon/" + dragon.getDragonType().name().toLowerCase(Locale.ROOT) + ".png");
    }
}
