/*
 * Connects dragon possession to the Forge client. A mod-bus subscriber registers the renderers and
 * key mappings, and after client setup it reuses each base dragon's rider config for its possessed
 * subclass. A game-bus subscriber handles player and hand rendering, client ticks, movement input,
 * click input, and the /dragondraws and /dragonimport commands. The input handlers first check
 * that the local player is the possessor of the PossessedDragon reached through m_20202_, then
 * turn key presses read at the end of each tick into messages sent through PDNetwork.CHANNEL. The
 * game-bus class keeps static state: the dig size mode set by one key and read by the dig key, the
 * yaw locked while sitting or sleeping, and the tick counter and probe result that gate the
 * render-LOD relax.
 */
package net.teltera.playabledragons.client;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nullable;

import net.magister.bookofdragons.entity.animation.extraction.CameraBoneExtractor;
import net.magister.bookofdragons.entity.base.dragon.DragonBase;
import net.magister.bookofdragons.entity.custom.dragon.DeadlynadderEntity;
import net.magister.bookofdragons.entity.custom.dragon.GronckleEntity;
import net.magister.bookofdragons.entity.custom.dragon.HiddeousZipplebackEntity;
import net.magister.bookofdragons.entity.custom.dragon.MonstrousnightmareEntity;
import net.magister.bookofdragons.entity.custom.dragon.NightfuryEntity;
import net.magister.bookofdragons.entity.custom.dragon.SkrillEntity;
import net.magister.bookofdragons.entity.custom.dragon.WhisperingDeathEntity;
import net.magister.bookofdragons.entity.data.DragonRiderConfig;
import net.magister.bookofdragons.entity.state.GroundStance;
import net.magister.bookofdragons.genetics.GeneticsLayer;
import net.magister.bookofdragons.genetics.Locus;
import net.magister.bookofdragons.genetics.PaletteDraws;
import net.magister.bookofdragons.genetics.config.SpeciesGeneticsConfig;
import net.magister.bookofdragons.genetics.config.SpeciesGeneticsConfigRegistry;
import net.minecraft.client.Camera;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.Input;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.teltera.playabledragons.PDConfig;
import net.teltera.playabledragons.PDEntities;
import net.teltera.playabledragons.PDTags;
import net.teltera.playabledragons.entity.PossessedDragon;
import net.teltera.playabledragons.entity.Possession;
import net.teltera.playabledragons.entity.SavedDragons;
import net.teltera.playabledragons.entity.species.PossessedDeadlynadder;
import net.teltera.playabledragons.entity.species.PossessedGronckle;
import net.teltera.playabledragons.entity.species.PossessedHiddeousZippleback;
import net.teltera.playabledragons.entity.species.PossessedMonstrousnightmare;
import net.teltera.playabledragons.entity.species.PossessedNightfury;
import net.teltera.playabledragons.entity.species.PossessedSkrill;
import net.teltera.playabledragons.entity.species.PossessedWhisperingDeath;
import net.teltera.playabledragons.network.BiteMessage;
import net.teltera.playabledragons.network.DigMessage;
import net.teltera.playabledragons.network.GlowToggleMessage;
import net.teltera.playabledragons.network.GrabMessage;
import net.teltera.playabledragons.network.ImportDragonMessage;
import net.teltera.playabledragons.network.InteractMessage;
import net.teltera.playabledragons.network.PDNetwork;
import net.teltera.playabledragons.network.PlaceMessage;
import net.teltera.playabledragons.network.SavedDragonMirrorMessage;
import net.teltera.playabledragons.network.StanceMessage;

import org.slf4j.Logger;

/**
 * Holds no state except the shared logger. Forge finds its two nested classes through their
 * EventBusSubscriber annotations: one on the mod bus, and one that names no bus and so uses the
 * default game event bus.
 */
public class ClientEvents {

    private static final Logger LOGGER = LogUtils.getLogger();

    // =====================================================================
    // MOD BUS — registerRenderers
    // =====================================================================

    @Mod.EventBusSubscriber(modid = "playabledragons", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ModBus {

        /**
         * Maps all seven possessed entity types to the same PossessedDragonRenderer constructor
         * reference. A new species needs its own registerEntityRenderer call here to get a
         * renderer from this method.
         */
        @SubscribeEvent
        public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
            // One renderer for all species
            event.registerEntityRenderer(
                    PDEntities.POSSESSED_NIGHTFURY.get(),
                    PossessedDragonRenderer::new);
            event.registerEntityRenderer(
                    PDEntities.POSSESSED_DEADLYNADDER.get(),
                    PossessedDragonRenderer::new);
            event.registerEntityRenderer(
                    PDEntities.POSSESSED_MONSTROUSNIGHTMARE.get(),
                    PossessedDragonRenderer::new);
            event.registerEntityRenderer(
                    PDEntities.POSSESSED_GRONCKLE.get(),
                    PossessedDragonRenderer::new);
            event.registerEntityRenderer(
                    PDEntities.POSSESSED_HIDDEOUS_ZIPPLEBACK.get(),
                    PossessedDragonRenderer::new);
            event.registerEntityRenderer(
                    PDEntities.POSSESSED_SKRILL.get(),
                    PossessedDragonRenderer::new);
            event.registerEntityRenderer(
                    PDEntities.POSSESSED_WHISPERING_DEATH.get(),
                    PossessedDragonRenderer::new);
        }

        // =====================================================================
        // CLIENT SETUP & KEY REGISTRATION
        // =====================================================================

        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            // enqueueWork runs injectRiderConfigs on the main thread rather than on the parallel
            // setup thread that delivers this event, so the reflective writes to the shared map
            // happen there.
            event.enqueueWork(() -> injectRiderConfigs());
        }

        @SubscribeEvent
        public static void onRegisterKeys(RegisterKeyMappingsEvent event) {
            // Registers all eleven PDKeys mappings that the tick, movement and command handlers
            // below read.
            event.register(PDKeys.STANCE_KEY);
            event.register(PDKeys.THREAT_KEY);
            event.register(PDKeys.PROWL_KEY);
            event.register(PDKeys.ROAR_KEY);
            event.register(PDKeys.DIG_KEY);
            event.register(PDKeys.BITE_KEY);
            event.register(PDKeys.INTERACT_KEY);
            event.register(PDKeys.GRAB_KEY);
            event.register(PDKeys.DIG_SIZE_KEY);
            event.register(PDKeys.PLACE_KEY);
            event.register(PDKeys.GLOW_TOGGLE_KEY);
        }

        /**
         * Inject DragonRiderConfig entries for all possessed dragon classes by mutating
         * the private RIDER_CONFIGS map via reflection. The config values are copied from
         * the corresponding base dragon class.
         *
         * If anything goes wrong we log an error rather than crashing, so a missing config
         * doesn't prevent the rest of the client from working.
         */
        @SuppressWarnings("unchecked")
        private static void injectRiderConfigs() {
            // Only ReflectiveOperationException is caught. A missing method or field name, or a
            // failed invoke, is logged as an error, and the possessed classes then get no entries
            // from this method.
            try {
                // Call the private static initializeConfigs() method so the base
                // configs are populated in RIDER_CONFIGS before we copy them across.
                Method init = DragonRiderConfig.class.getDeclaredMethod("initializeConfigs");
                init.setAccessible(true);
                // A null receiver is what Method.invoke takes for a static method.
                init.invoke(null);

                // Grab a reference to the live RIDER_CONFIGS map.
                Field configsField = DragonRiderConfig.class.getDeclaredField("RIDER_CONFIGS");
                // The unchecked cast treats the field as a Map keyed by Class. Object values mean
                // no config type is needed at compile time.
                configsField.setAccessible(true);
                Map<Class<?>, Object> configs =
                        (Map<Class<?>, Object>) configsField.get(null);

                // Copy the config object from the base dragon class to the
                // possessed subclass.
                configs.put(PossessedNightfury.class, configs.get(NightfuryEntity.class));
                // Map keys are compared as Class objects, so a possessed subclass key is separate
                // from its base class key and has no value until one is put here.
                configs.put(PossessedDeadlynadder.class, configs.get(DeadlynadderEntity.class));
                configs.put(PossessedMonstrousnightmare.class, configs.get(MonstrousnightmareEntity.class));
                configs.put(PossessedGronckle.class, configs.get(GronckleEntity.class));
                configs.put(PossessedHiddeousZippleback.class, configs.get(HiddeousZipplebackEntity.class));
                configs.put(PossessedSkrill.class, configs.get(SkrillEntity.class));
                configs.put(PossessedWhisperingDeath.class, configs.get(WhisperingDeathEntity.class));

                LOGGER.info("[PlayableDragons] Injected rider/camera configs for possessed dragon classes");
            } catch (ReflectiveOperationException e) {
                LOGGER.error("[PlayableDragons] Failed to inject DragonRiderConfig entries — riding camera will be wrong", e);
            }
        }
    }

    // =====================================================================
    // FORGE BUS — RenderPlayerEvent, ClientTickEvent, mounted input overrides
    // =====================================================================

    @Mod.EventBusSubscriber(modid = "playabledragons", value = Dist.CLIENT)
    public static class ForgeBus {

        // =================================================================
        // RENDERING
        // =================================================================

        /**
         * Hide the player model while the player is the possessor of the possessed
         * dragon they ride.
         */
        @SubscribeEvent
        public static void onRenderPlayer(RenderPlayerEvent.Pre event) {
            // Applies to any player being rendered, not only the local one, so another player
            // riding as possessor of their own dragon is hidden too. Cancelling the Pre event
            // skips that player's model for this frame.
            if (event.getEntity().m_20202_() instanceof PossessedDragon dragon
                    && dragon.isPossessor(event.getEntity())) {
                event.setCanceled(true);
            }
        }

        /**
         * Hide the first-person hand/item overlay while the local player is the
         * possessor of the possessed dragon they ride.
         */
        @SubscribeEvent
        public static void onRenderHand(RenderHandEvent event) {
            Minecraft mc = Minecraft.m_91087_();
            // The checks below dereference mc.f_91074_, so the method returns before them when it
            // is null.
            if (mc.f_91074_ == null) return;
            if (mc.f_91074_.m_20202_() instanceof PossessedDragon dragon
                    && dragon.isPossessor(mc.f_91074_)) {
                event.setCanceled(true);
            }
        }

        // =================================================================
        // CLIENT TICK  — drives per-tick network sends for mounted controls
        // =================================================================

        private static int lodPatchTicker = 0;
        /**
         * lodAvailable is tri-state. Null means AzureLib's LOD config class has not been probed
         * yet, TRUE means the probe found it, and FALSE means it was absent or an apply failed.
         * After FALSE, relaxDragonRenderLod returns at once for the rest of the session.
         * lodPatchTicker above counts ticks for the every-100 check in onClientTick.
         */
        private static Boolean lodAvailable;

        /**
         * Called every 100 ticks: if AzureLib has a render-LOD system and the config
         * enables it, relax the dragon render LOD via {@link LodRelax}. A failure
         * disables further attempts for this session.
         */
        private static void relaxDragonRenderLod(Minecraft mc) {
            if (lodAvailable == null) {
                try {
                    // With initialize set to false, this only checks that the class can be loaded
                    // and does not run its static initializers. Any Throwable, such as
                    // ClassNotFoundException or a linkage error, counts as absent.
                    Class.forName("mod.azure.azurelib.render.lod.AzLodConfig", false, ClientEvents.class.getClassLoader());
                    lodAvailable = Boolean.TRUE;
                } catch (Throwable t) {
                    lodAvailable = Boolean.FALSE;
                    LOGGER.info("[PlayableDragons] AzureLib has no render-LOD system (pre-3.1.12) - LOD relax not needed, skipping.");
                }
            }
            if (!lodAvailable) return;
            // The config is read on every call, so changing it takes effect on the next 100-tick
            // attempt. An IllegalStateException leaves lodAvailable TRUE, so that later attempt
            // tries again.
            try {
                if (!PDConfig.DISABLE_DRAGON_RENDER_LOD.get()) return;
            } catch (IllegalStateException notLoaded) {
                return; // config not loaded yet — leave LOD as it is
            }
            try {
                // Reached only when the class probe passed and the config asks for the relax.
                // Catching Throwable covers errors raised by a changed library API as well as
                // exceptions.
                LodRelax.apply(mc);
            } catch (Throwable t) {
                lodAvailable = Boolean.FALSE; // never retry against a broken API
                LOGGER.warn("[PlayableDragons] Dragon render-LOD relax unavailable - disabled for this session: {}", t.toString());
            }
        }

        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            // Only the END phase is handled, so each key below is read once per tick rather than
            // in both phases.
            if (event.phase != TickEvent.Phase.END) return;
            Minecraft mc = Minecraft.m_91087_();

            // Keep possessed dragons rendering at full detail at any distance.
            if (mc.f_91073_ != null && lodPatchTicker++ % 100 == 0) {
                relaxDragonRenderLod(mc);
            }

            // Store the rider camera offset for the possessed dragon we ride,
            // at three quarters of the dragon's height.
            if (mc.f_91074_ != null && mc.f_91074_.m_20202_() instanceof DragonBase possessed && possessed instanceof PossessedDragon) {
                double targetY = possessed.m_20206_() * 0.75;
                // Only Y is set, and X and Z stay 0. For example, an m_20206_ of 4.0 stores (0,
                // 3.0, 0) under the entity's m_19879_ value, refreshed on every tick while the
                // condition holds.
                CameraBoneExtractor.store(possessed.m_19879_(), new Vec3(0, targetY, 0));
            }

            // ---- Stance keys ----
            sendStanceAction(mc, PDKeys.STANCE_KEY, Possession.ACTION_SIT_CYCLE);
            // The order of these four calls fixes the order of the StanceMessages sent when
            // several stance keys fire in the same tick.
            sendStanceAction(mc, PDKeys.THREAT_KEY, Possession.ACTION_THREAT);
            sendStanceAction(mc, PDKeys.PROWL_KEY, Possession.ACTION_PROWL);
            sendStanceAction(mc, PDKeys.ROAR_KEY, Possession.ACTION_ROAR);

            // ---- Combat keys ----
            while (PDKeys.BITE_KEY.m_90859_()) {
                if (!isPossessing(mc)) continue;
                // If the player is holding a USABLE_WHILE_POSSESSED item, yield
                // the BITE input to vanilla; otherwise send BiteMessage to the server.
                if (mc.f_91074_ != null && mc.f_91074_.m_21205_().m_204117_(PDTags.USABLE_WHILE_POSSESSED)) {
                    continue; // do NOT send BiteMessage — let vanilla handle it
                }
                PDNetwork.CHANNEL.sendToServer(new BiteMessage());
            }
            // Unlike BITE, interact is sent whatever item is held.
            while (PDKeys.INTERACT_KEY.m_90859_()) {
                if (isPossessing(mc)) {
                    PDNetwork.CHANNEL.sendToServer(new InteractMessage());
                }
            }

            // ---- Cycle dig size ----
            while (PDKeys.DIG_SIZE_KEY.m_90859_()) {
                if (isPossessing(mc)) {
                    // Cycles through DIG_SIZE_NAMES and wraps around. From the starting mode 1
                    // (Natural), presses give 2, 3, 4, then 0 (Single block), then 1 again.
                    digSizeMode = (digSizeMode + 1) % DIG_SIZE_NAMES.length;
                    if (mc.f_91074_ != null) {
                        mc.f_91074_.m_5661_(
                                Component.m_237113_("Dig size: " + DIG_SIZE_NAMES[digSizeMode]),
                                true); // actionbar
                    }
                }
            }

            // ---- Place block at the camera target ----
            while (PDKeys.PLACE_KEY.m_90859_()) {
                if (!isPossessing(mc)) continue;
                // A press with no block hit in cameraPick's range sends nothing and is not retried
                // later.
                BlockHitResult target = cameraPick(mc);
                if (target != null) {
                    PDNetwork.CHANNEL.sendToServer(new PlaceMessage(target));
                }
            }

            // ---- Grab ----
            while (PDKeys.GRAB_KEY.m_90859_()) {
                // Grab and glow messages carry no data from the client; only the possession check
                // gates them.
                if (isPossessing(mc)) {
                    PDNetwork.CHANNEL.sendToServer(new GrabMessage());
                }
            }

            // ---- Dragon glow ----
            while (PDKeys.GLOW_TOGGLE_KEY.m_90859_()) {
                if (isPossessing(mc)) {
                    PDNetwork.CHANNEL.sendToServer(new GlowToggleMessage());
                }
            }

            // ---- Dig key held: dig ----
            if (PDKeys.DIG_KEY.m_90857_() && isPossessing(mc)) {
                // Mode 0 needs a block target. If cameraPick returns null, nothing is sent that
                // tick.
                if (digSizeMode == 0) {
                    // Single block: compute camera ray once, send target position.
                    BlockHitResult target = cameraPick(mc);
                    if (target != null) {
                        PDNetwork.CHANNEL.sendToServer(new DigMessage(digSizeMode, target));
                    }
                } else {
                    // Area modes send no target position.
                    PDNetwork.CHANNEL.sendToServer(new DigMessage(digSizeMode, null));
                }
            }
        }

        // =================================================================
        // MOVEMENT OVERRIDE — lock movement and facing while sitting or sleeping
        // =================================================================

        /** Facing lock value captured at the moment posing starts. */
        private static Float stanceLockYaw = null;

        /**
         * stanceLockYaw takes the dragon's m_146908_ on the first posed update. It is reset to
         * null whenever the player is not the possessor, not riding a DragonBase, flying, or not
         * in a posed stance, so a later pose locks to the new facing.
         */
        @SubscribeEvent
        public static void onMovementInput(MovementInputUpdateEvent event) {
            Minecraft mc = Minecraft.m_91087_();
            // The event may carry an entity other than the local player; the lock is dropped in
            // that case as well.
            if (event.getEntity() != mc.f_91074_) { stanceLockYaw = null; return; }
            if (!isPossessing(mc)) { stanceLockYaw = null; return; }

            if (!(mc.f_91074_.m_20202_() instanceof DragonBase dragon)) {
                stanceLockYaw = null;
                return;
            }

            // For example, pressing jump while sitting sends ACTION_STAND, and the jump flag is
            // then cleared below.
            GroundStance stance = GroundStance.fromOrdinal(dragon.getLayerStanceOrdinal());
            // Only SITTING and SLEEPING lock. Any other stance from fromOrdinal, or flying, takes
            // the else branch and clears the lock.
            boolean isPosedStance = stance == GroundStance.SITTING || stance == GroundStance.SLEEPING;

            // STANCE-LOCKED CAMERA & POSE
            if (isPosedStance && !dragon.isFlying()) {
                Input input = event.getInput();
                // Jump is read before the input fields are cleared below. A StanceMessage is sent
                // on every update in which jump is held, not only the first.
                if (input.f_108572_ /* jump held */) {
                    PDNetwork.CHANNEL.sendToServer(new StanceMessage(Possession.ACTION_STAND));
                }
                // Captured once and then reused, so turning the camera while posed does not change
                // the stored yaw.
                if (stanceLockYaw == null) {
                    stanceLockYaw = dragon.m_146908_();
                }
                // zero movement
                input.f_108567_ = 0f;
                input.f_108566_ = 0f;
                input.f_108568_ = false;
                input.f_108569_ = false;
                input.f_108570_ = false;
                input.f_108571_ = false;
                input.f_108572_ = false;
                input.f_108573_ = false;
                // Also rotate the dragon's body and head to the locked yaw.
                dragon.m_146922_(stanceLockYaw);
                dragon.m_5618_(stanceLockYaw);
                dragon.m_5616_(stanceLockYaw);
            } else {
                stanceLockYaw = null;
            }
        }

        // =================================================================
        // CLIENT COMMANDS
        // =================================================================

        /**
         * Registers {@code /dragondraws}: dumps the client-side palette draws of the
         * ridden dragon to the log and traces the compositor walk.
         */
        @SubscribeEvent
        public static void onRegisterDrawsDebug(RegisterClientCommandsEvent event) {
            // Works for any ridden DragonBase, possessed or not. The command returns 1 after
            // logging, or 0 with an error message when the player is absent or not riding a
            // DragonBase.
            event.getDispatcher().register(Commands.m_82127_("dragondraws")
                    .executes(ctx -> {
                        Minecraft mc = Minecraft.m_91087_();
                        if (mc.f_91074_ != null
                                && mc.f_91074_.m_20202_() instanceof DragonBase dragon) {
                            LOGGER.info("[PD-DEBUG] ==== client-side draws for {} ({}) ====",
                                    dragon.getDragonType(), dragon.m_19879_());
                            // A null draws object returns here, before getAllDraws, size or the
                            // walk trace are called.
                            if (dragon.getPaletteDraws() == null) {
                                LOGGER.info("[PD-DEBUG] paletteDraws is NULL");
                                ctx.getSource().m_288197_(() -> Component
                                        .m_237113_("Client draws: NULL — see latest.log"), false);
                                return 1;
                            }
                            Map<String, ResourceLocation> all =
                                    dragon.getPaletteDraws().getAllDraws();
                            List<String> keys = new ArrayList<>(all.keySet());
                            // Sorting the keys gives the same log order every run, whatever the
                            // map's iteration order.
                            Collections.sort(keys);
                            for (String k : keys) {
                                LOGGER.info("[PD-DEBUG] {} = {}", k, all.get(k));
                            }
                            int total = dragon.getPaletteDraws().size();
                            // unresolved counts draws that size reports but getAllDraws leaves
                            // out. For example, a size of 12 with 10 map entries logs 2.
                            int unresolved = total - all.size();
                            LOGGER.info("[PD-DEBUG] resolved={} UNRESOLVED(hash miss)={}",
                                    all.size(), unresolved);
                            // Client-side compositor-walk trace: logs draw order,
                            // per-channel palette color and index for this dragon.
                            traceCompositorWalk(dragon, LOGGER);
                            // The chat line carries only the counts; the per-key details stay in
                            // the log.
                            String summary = "Client draws: " + all.size() + " resolved, "
                                    + unresolved + " UNRESOLVED - full dump in latest.log";
                            ctx.getSource().m_288197_(() -> Component
                                    .m_237113_(summary), false);
                            return 1;
                        }
                        ctx.getSource().m_81352_(Component
                                .m_237113_("Ride your dragon first."));
                        return 0;
                    }));
        }

        /**
         * Client-side compositor-walk simulation. For every layer's structure draws
         * (in render order) it scans the draw texture for used gray/red/green/blue
         * channels, logs which palette entry of the layer's color locus each channel
         * maps to, and advances a per-color-locus counter by the larger of the used
         * channel count and the reserved multi-channel count.
         */
        private static void traceCompositorWalk(DragonBase dragon, Logger log) {
            // The outer catch turns any failure into one error log line, so /dragondraws still
            // sends its summary afterwards.
            try {
                // Lower-casing with Locale.ROOT keeps the config lookup key the same under any
                // default locale; a Turkish locale, for instance, would otherwise lowercase 'I'
                // differently.
                String species = dragon.getDragonType().name().toLowerCase(Locale.ROOT);
                SpeciesGeneticsConfig gc =
                        SpeciesGeneticsConfigRegistry.getConfig(species);
                PaletteDraws draws = dragon.getPaletteDraws();
                log.info("[PD-WALK] ==== compositor walk simulation ({}) ====", species);

                // One shared paint counter per color locus.
                Map<Locus, Integer> occupancy =
                        new HashMap<>();
                String[] chNames = {"gray", "red", "green", "blue"};
                for (GeneticsLayer layer :
                        GeneticsLayer.getLayersInRenderOrder()) {
                    Locus structLocus =
                            layer.getStructureLocus();
                    // A layer with no structure locus has nothing to walk and leaves occupancy
                    // unchanged.
                    if (structLocus == null) continue;
                    Locus colorLocus =
                            layer.getColorLocus();
                    int count, reserved;
                    // If the config throws for this structure locus, the layer is skipped without
                    // updating its color locus counter.
                    try {
                        count = gc.getExpressionCount(structLocus);
                        reserved = gc.getMultiChannelCount(structLocus);
                    } catch (Exception ignored) { continue; }
                    // occ resumes from the counter left by earlier layers with the same color
                    // locus, or 0 for the first one.
                    int occ = occupancy.getOrDefault(colorLocus, 0);
                    for (int d = 0; d < count; d++) {
                        ResourceLocation draw =
                                draws.getC1(structLocus, d);
                        // A missing draw uses no channels and does not apply the reserved count,
                        // so occ is left unchanged.
                        if (draw == null) {
                            log.info("[PD-WALK] {}({})[{}]: NO DRAW -> consumes 0",
                                    layer, structLocus.name(), d);
                            continue;
                        }
                        // Scan the applied draw for present channels (alpha!=0,
                        // exact-primary -> RGB; mixed pixels ignored).
                        boolean[] present = new boolean[4]; // gray/red/green/blue
                        NativeImage img = null;
                        // The texture is read through the resource manager. An absent resource
                        // makes orElseThrow throw, which lands in the same catch as a decode
                        // failure and also consumes 0.
                        try (InputStream is = Minecraft
                                .m_91087_().m_91098_().m_213713_(draw).orElseThrow()
                                .m_215507_()) {
                            img = NativeImage.m_85058_(is);
                        } catch (Exception e) {
                            log.info("[PD-WALK] {}({})[{}]: {} TEXTURE LOAD FAILED -> consumes 0",
                                    layer, structLocus.name(), d, draw);
                            continue;
                        }
                        // Every pixel is visited. The four flags only record presence, so a single
                        // pixel of a colour marks its channel.
                        for (int yy = 0; yy < img.m_85084_(); yy++)
                            for (int xx = 0; xx < img.m_84982_(); xx++) {
                                int p = img.m_84985_(xx, yy);
                                // Pixels with zero alpha are skipped.
                                if (((p >> 24) & 0xFF) == 0) continue;
                                // The shifts put red in the low byte and blue in bits 16 to 23.
                                // For example, 0xFF0000FF gives alpha 255, r 255, g 0 and b 0, and
                                // marks red.
                                int r = p & 0xFF, g = (p >> 8) & 0xFF, b = (p >> 16) & 0xFF;
                                // Any pixel with r == g == b, black and white included, counts as
                                // gray and is tested first. Pixels mixing two primaries match none
                                // of the branches.
                                if (r == g && g == b) present[0] = true;
                                else if (r > 0 && g == 0 && b == 0) present[1] = true;
                                else if (g > 0 && r == 0 && b == 0) present[2] = true;
                                else if (b > 0 && r == 0 && g == 0) present[3] = true;
                            }
                        // NativeImage holds native memory, so it is closed as soon as scanning
                        // ends.
                        img.close();
                        int used = 0;
                        StringBuilder desc = new StringBuilder();
                        // Present channels take slots in the fixed order gray, red, green, blue.
                        // With occ 2 and only red and blue present, red takes slot 2 and blue
                        // takes slot 3.
                        for (int ch = 0; ch < 4; ch++) {
                            if (!present[ch]) continue;
                            int slot = occ + used;
                            used++;
                            // A null palette entry at that slot is logged as MISSING! but still
                            // counts in used.
                            ResourceLocation pal =
                                    draws.getC1(colorLocus, slot);
                            desc.append(" ").append(chNames[ch]).append("->")
                                    .append(colorLocus.name()).append("_").append(slot)
                                    .append("=")
                                    .append(pal == null ? "MISSING!" : pal.m_135815_()
                                            .substring(pal.m_135815_().lastIndexOf('/') + 1));
                        }
                        // The counter advances by the larger of used and reserved. For example, 2
                        // channels with reserved 3 move occ from 2 to 5, so this draw names no
                        // palette slot 4.
                        int step = Math.max(used, reserved);
                        log.info("[PD-WALK] {}({})[{}]: {} ch={} reserved={} consumed={} |{}",
                                layer, structLocus.name(), d,
                                draw.m_135815_().substring(draw.m_135815_().lastIndexOf('/') + 1),
                                used, reserved, step, desc);
                        occ += step;
                    }
                    // Written once per layer after all its draws, so the next layer with this
                    // color locus resumes from here.
                    occupancy.put(colorLocus, occ);
                    // The capacity logged is the color locus's expression count, set beside the
                    // counter for comparison.
                    log.info("[PD-WALK] -- {} paint counter now {} (capacity {})",
                            colorLocus.name(), occ, gc.getExpressionCount(colorLocus));
                }
            } catch (Exception e) {
                log.error("[PD-WALK] trace failed", e);
            }
        }

        /**
         * Registers {@code /dragonimport <file>}: reads {@code savedmobs/<file>.nbt}
         * from the local {@code .minecraft} folder and sends its bytes to the server.
         */
        @SubscribeEvent
        public static void onRegisterClientCommands(RegisterClientCommandsEvent event) {
            // Suggestions come from ClientSaveMirror.listLocal, and execution resolves the path
            // through ClientSaveMirror.file. StringArgumentType.word() limits the argument to one
            // unquoted word.
            event.getDispatcher().register(Commands.m_82127_("dragonimport")
                    .then(Commands.m_82129_("file", StringArgumentType.word())
                            .suggests((ctx, b) -> SharedSuggestionProvider.m_82970_(ClientSaveMirror.listLocal(), b))
                            .executes(ctx -> {
                                String name = StringArgumentType.getString(ctx, "file");
                                CommandSourceStack src = ctx.getSource();
                                // Validation runs before any path is built, so
                                // ClientSaveMirror.file only receives names that
                                // SavedDragons.isValidName accepts.
                                if (!SavedDragons.isValidName(name)) {
                                    src.m_81352_(Component.m_237113_(
                                            "Invalid name. Use letters, numbers, - and _ (max 32 characters)."));
                                    return 0;
                                }
                                Path file = ClientSaveMirror.file(name);
                                try {
                                    // isRegularFile is false both for a missing path and for a
                                    // directory, and both give the same error.
                                    if (!Files.isRegularFile(file)) {
                                        src.m_81352_(Component.m_237113_(
                                                "No file savedmobs/" + name + ".nbt in your .minecraft folder."));
                                        return 0;
                                    }
                                    byte[] bytes = Files.readAllBytes(file);
                                    // The whole file is read before this check.
                                    if (bytes.length > SavedDragonMirrorMessage.MAX_BYTES) {
                                        src.m_81352_(Component.m_237113_("That file is too large to be a dragon save."));
                                        return 0;
                                    }
                                    // Only the name and raw bytes are sent. This code does not
                                    // parse the NBT first.
                                    PDNetwork.CHANNEL.sendToServer(new ImportDragonMessage(name, bytes));
                                    return 1;
                                } catch (IOException e) {
                                    src.m_81352_(Component.m_237113_("Could not read the file: " + e.getMessage()));
                                    return 0;
                                }
                            })));
        }

        // =================================================================
        // HELPERS
        // =================================================================

        private static int digSizeMode = 1;
        /**
         * The index into this array is the digSizeMode value carried in each DigMessage, so
         * reordering the entries changes what each mode number means. digSizeMode above starts at
         * 1, so Natural is the default.
         */
        private static final String[] DIG_SIZE_NAMES = {"Single block", "Natural", "5×5", "7×7", "9×9"};

        /** Returns the block the camera is looking at (up to 64 blocks), or null. */
        @Nullable
        private static BlockHitResult cameraPick(Minecraft mc) {
            // The ray runs in mc.f_91073_ and passes the player to ClipContext, so both must be
            // non-null.
            if (mc.f_91073_ == null || mc.f_91074_ == null) return null;
            Camera camera = mc.f_91063_.m_109153_();
            Vec3 eye = camera.m_90583_();
            Vec3 look = new Vec3(camera.m_253058_()); // normalised look direction
            // Scaling the unit look vector by 64 puts end 64 blocks from eye. For example, a look
            // of (0,0,1) from (0,70,0) ends at (0,70,64).
            Vec3 end = eye.m_82549_(look.m_82490_(64.0));
            // Block.OUTLINE stops the ray at block outline shapes, and Fluid.NONE lets it pass
            // through fluids.
            BlockHitResult hit = mc.f_91073_.m_45547_(
                    new ClipContext(eye, end, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, mc.f_91074_));
            // A miss comes back as a result of another type rather than as null, hence the type
            // check.
            return hit.m_6662_() == HitResult.Type.BLOCK ? hit : null;
        }

        /**
         * Shared gate for the press handlers. It is true only when the local player exists, the
         * entity from m_20202_ is a PossessedDragon, and isPossessor accepts that player.
         */
        private static boolean isPossessing(Minecraft mc) {
            return mc.f_91074_ != null
                    && mc.f_91074_.m_20202_() instanceof PossessedDragon dragon
                    && dragon.isPossessor(mc.f_91074_);
        }

        /**
         * Repeats the isPossessing test inline for each press. Presses read while not possessing
         * send nothing.
         */
        private static void sendStanceAction(Minecraft mc, KeyMapping key, int actionId) {
            while (key.m_90859_()) {
                if (mc.f_91074_ != null
                        && mc.f_91074_.m_20202_() instanceof PossessedDragon dragon
                        && dragon.isPossessor(mc.f_91074_)) {
                    PDNetwork.CHANNEL.sendToServer(new StanceMessage(actionId));
                }
            }
        }

        // =================================================================
        // INPUT — cancel vanilla block interaction while self-possessed
        // =================================================================

        /**
         * Cancel the vanilla attack and use key inputs, and the arm swing, while the
         * player is the possessor of the possessed dragon they ride.
         *
         * <p>Exception — use inputs with an item tagged
         * {@link PDTags#USABLE_WHILE_POSSESSED} are not cancelled.
         */
        @SubscribeEvent
        public static void onClickInput(InputEvent.InteractionKeyMappingTriggered event) {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ == null) return;
            if (!(mc.f_91074_.m_20202_() instanceof PossessedDragon dragon)) return;
            if (!dragon.isPossessor(mc.f_91074_)) return;

            // Usable items keep their use input.
            if (event.isUseItem()) {
                ItemStack held = mc.f_91074_.m_21120_(event.getHand());
                if (held.m_204117_(PDTags.USABLE_WHILE_POSSESSED)) {
                    return; // do not cancel
                }
            }

            // Cancelling stops the vanilla action. setSwingHand(false) is also needed, because
            // Forge still swings the arm on a cancelled interaction event unless told not to.
            event.setCanceled(true);
            event.setSwingHand(false);
        }
    }
}
