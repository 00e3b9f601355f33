/*
 * Walks the entity renderer map and points every dragon renderer's level-of-detail setting at one
 * shared, far-reaching config. apply can be called repeatedly: the first call builds the config
 * and the reflective fields and caches them in static state, and later calls reuse them. Renderers
 * of other types are left alone.
 */
package net.teltera.playabledragons.client;

import java.lang.reflect.Field;
import java.util.Map;

import mod.azure.azurelib.render.entity.AzEntityRenderer;
import mod.azure.azurelib.render.entity.AzEntityRendererConfig;
import mod.azure.azurelib.render.lod.AzLodConfig;

import net.magister.bookofdragons.client.render.dragon.DragonRendererAz;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

/**
 * Replaces the AzureLib level-of-detail config of dragon renderers with one
 * whose distance thresholds lie far away, so dragons keep their full bones
 * and animations.
 */
final class LodRelax {
    private static Object relaxedLodConfig;
    private static Field rendererConfigField;
    private static Field lodConfigField;

    private LodRelax() {}

    static void apply(Minecraft mc) throws Exception {
        // lodConfigField is set last in this block, so it serves as the flag that setup has
        // finished.
        if (lodConfigField == null) {
            // The 10000.0 arguments are the far distance thresholds; the same object is installed
            // in every renderer.
            relaxedLodConfig = AzLodConfig.builder()
                    .boneLod(10000.0, Integer.MAX_VALUE)
                    .animLod(10000.0, 1)
                    .build();
            rendererConfigField = AzEntityRenderer.class.getDeclaredField("config");
            rendererConfigField.setAccessible(true);
            lodConfigField = AzEntityRendererConfig.class.getDeclaredField("lodConfig");
            lodConfigField.setAccessible(true);
        }

        // Reads the dispatcher's private renderer map by its field name; a missing field makes the
        // helper throw out of apply.
        Map<?, ?> renderers = ObfuscationReflectionHelper
                .getPrivateValue(EntityRenderDispatcher.class,
                        mc.m_91290_(), "f_114362_");
        if (renderers == null) return; // unexpected MC/Forge layout

        for (Object renderer : renderers.values()) {
            if (!(renderer instanceof DragonRendererAz)) continue;
            Object config = rendererConfigField.get(renderer);
            if (config == null) continue;
            // The identity comparison means later calls only read each renderer and write nothing
            // once the shared config is in place.
            if (lodConfigField.get(config) != relaxedLodConfig) {
                lodConfigField.set(config, relaxedLodConfig);
            }
        }
    }
}
