package net.teltera.playabledragons.client;

import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.logging.LogUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import mod.azure.azurelib.model.AzBone;
import mod.azure.azurelib.render.AzRendererConfig;
import mod.azure.azurelib.render.AzRendererPipelineContext;
import mod.azure.azurelib.render.layer.AzRenderLayer;

import net.magister.bookofdragons.client.render.dragon.DragonRendererAz;
import net.magister.bookofdragons.entity.base.dragon.DragonBase;
import net.minecraft.Util;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.teltera.playabledragons.entity.PossessedDragon;

public class PossessedDragonRenderer<T extends DragonBase> extends DragonRendererAz<T> {

    /** Fade state per dragon (client-only): the glow eases in/out over three
     *  real-time seconds instead of popping. Entries vanish with the dragon. */
    private static final Map<DragonBase, FadeState> FADES = new WeakHashMap<>();

    private static final class FadeState {
        float fade;
        long lastMillis;
    }

    private static float currentFade(DragonBase dragon) {
        boolean on = dragon instanceof PossessedDragon pd && pd.isGlowOn();
        // Weak keys let an entry vanish once the dragon is no longer referenced.
        FadeState state = FADES.computeIfAbsent(dragon, d -> new FadeState());
        long now = Util.m_137550_(); // monotonic real time
        // The first sight of a dragon snaps to the current state, so a dragon already glowing does
        // not fade in when it loads.
        if (state.lastMillis == 0L) {
            state.lastMillis = now;
            state.fade = on ? 1f : 0f;
        }
        // A frame 30 ms later moves the fade by 0.01; a long pause jumps straight to the target.
        float dt = (now - state.lastMillis) / 3000f; // full swing takes 3s real-time
        state.lastMillis = now;
        float target = on ? 1f : 0f;
        if (state.fade < target) state.fade = Math.min(target, state.fade + dt);
        else if (state.fade > target) state.fade = Math.max(target, state.fade - dt);
        return state.fade;
    }

    public PossessedDragonRenderer(EntityRendererProvider.Context context) {
        super(context);
        // Append the glow layer by replacing the config's render layer list via reflection.
        try {
            Field field = AzRendererConfig.class.getDeclaredField("renderLayers");
            field.setAccessible(true);
            @SuppressWarnings("unchecked")
            List<AzRenderLayer<UUID, T>> layers = (List<AzRenderLayer<UUID, T>>) field.get(config());
            List<AzRenderLayer<UUID, T>> injected = new ArrayList<>(layers);
            injected.add(new GlowLayer());
            field.set(config(), Collections.unmodifiableList(injected));
        } catch (Exception e) {
            LogUtils.getLogger().error("[PlayableDragons] Could not inject glow render layer", e);
        }
    }

    /**
     * The glow layer: re-renders the dragon with the composed glow texture as
     * the render type and full sky light, with the alpha scaled by the eased
     * fade so the transition also fades the glow.
     */
    private static class GlowLayer<T extends DragonBase> implements AzRenderLayer<UUID, T> {
        @Override
        public void preRender(AzRendererPipelineContext<UUID, T> context) {}

        @Override
        public void renderForBone(AzRendererPipelineContext<UUID, T> context, AzBone bone) {}

        @Override
        public void render(AzRendererPipelineContext<UUID, T> context) {
            T dragon = context.animatable();
            float fade = currentFade(dragon);
            // Skips nearly invisible frames, about one step of 8-bit alpha.
            if (fade <= 0.004f) return;
            ResourceLocation glowTexture = GlowTextureManager.get(dragon);
            if (glowTexture == null) return;

            RenderType originalType = context.renderType();
            VertexConsumer originalConsumer = context.vertexConsumer();
            int originalLight = context.packedLight();
            float originalAlpha = context.alpha();

            // Smoothstep the linear ticker so the transition reads as S-curved:
            // slow start, middle rush, slow finish.
            float eased = fade * fade * (3f - 2f * fade);
            RenderType glowType = RenderType.m_234338_(glowTexture);
            context.setRenderType(glowType);
            // The packed value gives full light, so the glow ignores the surroundings.
            context.setPackedLight(0x00F00000); // full sky light
            context.setAlpha(originalAlpha * eased);
            context.setVertexConsumer(context.multiBufferSource().m_6299_(glowType));
            context.rendererPipeline().reRender(context);

            // Render type, consumer, light and alpha are restored so layers that render after this
            // one draw with the original settings.
            context.setRenderType(originalType);
            context.setVertexConsumer(originalConsumer);
            context.setPackedLight(originalLight);
            context.setAlpha(originalAlpha);
        }
    }
}
