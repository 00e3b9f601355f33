/*
 * Checks client rendering in a started game. Each possessed renderer carries exactly one glow
 * layer, and each possessed class shares its parent's rider config. A possessor does not see its
 * own body or hand while other players are drawn, and the camera bone sits at three quarters of
 * the body. With LOD disabled, all dragon renderers share one relaxed LOD config, and the glow
 * texture composes only the selected mask channel.
 */
package net.teltera.playabledragons.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.platform.NativeImage;

import mod.azure.azurelib.render.lod.AzLodConfig;
import net.magister.bookofdragons.client.render.dragon.DragonRendererAz;
import net.magister.bookofdragons.entity.animation.extraction.CameraBoneExtractor;
import net.magister.bookofdragons.entity.base.dragon.DragonBase;
import net.magister.bookofdragons.entity.data.DragonRiderConfig;
import net.magister.bookofdragons.genetics.Genotype;
import net.magister.bookofdragons.genetics.Locus;
import net.magister.bookofdragons.genetics.PaletteDraws;
import net.minecraft.client.main.Main;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.common.MinecraftForge;
import net.teltera.playabledragons.PDEntities;
import net.teltera.playabledragons.TestGame;
import net.teltera.playabledragons.entity.PossessedDragon;

class ClientPresentationTest {

    @Test
    void loadingAddsGlowLayerToEachPossessedRendererAndCopiesRiderConfigs() throws Exception {
        Main game = TestGame.start();
        PDEntities.ENTITY_TYPES.getEntries().forEach(type -> {
            // Renderers are read from the dispatcher's per-type map `f_114362_`. Any count but 1
            // means the glow layer was added twice or not at all.
            List<?> layers = ((PossessedDragonRenderer<?>) game.mc.m_91290_().f_114362_.get(type.get())).config().renderLayers();
            assertEquals(1, layers.size(), type.getId().toString());
            // The layer's class must be nested in `PossessedDragonRenderer`, so a layer from any
            // other source fails.
            assertSame(PossessedDragonRenderer.class, layers.get(0).getClass().getEnclosingClass());
        });
        for (String name : List.of("Nightfury", "Deadlynadder", "Monstrousnightmare", "Gronckle", "HiddeousZippleback", "Skrill", "WhisperingDeath")) {
            Class<?> possessed = Class.forName("net.teltera.playabledragons.entity.species.Possessed" + name);
            // The superclass of each possessed species class is the wild dragon class. Its rider
            // config must exist, and the possessed class must return the very same object.
            assertNotNull(DragonRiderConfig.getConfig(possessed.getSuperclass()), name);
            assertSame(DragonRiderConfig.getConfig(possessed.getSuperclass()), DragonRiderConfig.getConfig(possessed), name);
        }
    }

    @Test
    void possessorHiddenOtherPlayerDrawnCameraAtThreeQuarters() {
        Main game = TestGame.start();
        EntityRenderDispatcher dispatcher = game.mc.m_91290_();
        // Before possessing, the player is drawn, and posting the hand event returns false, so it
        // is not cancelled.
        assertTrue(dispatcher.render(game.dev, 1f));
        assertFalse(MinecraftForge.EVENT_BUS.post(new RenderHandEvent(InteractionHand.MAIN_HAND)));
        // "Alex: hello" brings in a second player. After possessing and one tick, the possessor is
        // not drawn and the hand event is cancelled, yet the other player is still drawn.
        TestGame.run(game, "Alex: hello", "/playas nightfury", "tick");
        assertFalse(dispatcher.render(game.dev, 1f));
        assertTrue(MinecraftForge.EVENT_BUS.post(new RenderHandEvent(InteractionHand.MAIN_HAND)));
        assertTrue(dispatcher.render(game.join("Alex"), 1f));
        DragonBase dragon = (DragonBase) game.dev.m_20202_();
        // The camera bone's `f_82480_` must equal the body's `m_20206_()` times 0.75 within 1e-6;
        // a value of 2.0, for example, must give 1.5.
        assertEquals(dragon.m_20206_() * 0.75, CameraBoneExtractor.get(dragon.m_19879_()).f_82480_, 1e-6);
    }

    @Test
    void clientTicksSwapInOneRelaxedLodConfig() {
        // After 100 ticks with `disableDragonRenderLod` on, all seven dragon renderers report a
        // `boneLodDistance` of 10000. The same instance must survive another 100 ticks, so the
        // relaxed config is made once and not per tick.
        Main game = TestGame.start("disableDragonRenderLod = true");
        TestGame.run(game, "tick 100");
        List<DragonRendererAz<?>> dragons = game.mc.m_91290_().f_114362_.values().stream()
                .filter(r -> r instanceof DragonRendererAz).<DragonRendererAz<?>>map(r -> (DragonRendererAz<?>) r).toList();
        assertEquals(7, dragons.size());
        AzLodConfig relaxed = dragons.get(0).config().lodConfig();
        assertEquals(10000.0, relaxed.boneLodDistance());
        TestGame.run(game, "tick 100");
        dragons.forEach(r -> assertSame(relaxed, r.config().lodConfig()));
    }

    @Test
    void glowComposesOnlySelectedChannelAndErasesUnderOpaqueLaterLayer() {
        Main game = TestGame.start();
        TestGame.run(game, "/playas skrill");
        DragonBase dragon = (DragonBase) game.dev.m_20202_();
        PaletteDraws draws = new PaletteDraws();
        // Test mask and palette textures are drawn into `MARKINGS` and `MARKING_COLOR` entry 0.
        // The raw glow key below picks the mask channel, and glowtoggle switches the glow on.
        draws.setColorDraw(Locus.MARKINGS, 0, new ResourceLocation("bookofdragons", "textures/pdtest/mask.png"), null, null);
        draws.setColorDraw(Locus.MARKING_COLOR, 0, new ResourceLocation("bookofdragons", "textures/pdtest/palette.png"), null, null);
        dragon.setGenotypeAndDraws(new Genotype(), draws);
        ((PossessedDragon) dragon).setGlowKeysRaw("MARKINGS:0:1");
        TestGame.run(game, "press glowtoggle");
        // The dynamic texture name carries the entity id, so each dragon composes its own glow
        // image.
        ResourceLocation glow = new ResourceLocation("playabledragons", "dynamic/glow_" + dragon.m_19879_());
        DragonRendererAz<?> renderer = (DragonRendererAz<?>) game.mc.m_91290_().f_114362_.get(dragon.m_6095_());
        // The renderer's last re-render type must be built from that glow texture, proving the
        // glow pass used it.
        assertEquals(RenderType.m_234338_(glow), renderer.rendererPipeline().lastReRenderType());
        NativeImage image = ((DynamicTexture) game.mc.m_91097_().getTexture(glow)).getPixels();
        // mask: red at (0,0) and (1,1), green at (1,0); overlay opaque at (1,1); palette entry 5 = (200,100,50)
        assertEquals(0xFF3264C8, image.m_84985_(0, 0));
        assertEquals(0, image.m_84985_(1, 0));
        assertEquals(0, image.m_84985_(1, 1));
    }
}
