/*
 * Builds and caches, per dragon, one dynamic texture holding only the glowing parts of its
 * genetics layers. get is the entry point used while rendering; it recomposes only when the raw
 * glow-key string or the palette-draw object changes. compose loads each expression's base mask,
 * resolves a palette per colour channel, keeps the selected channels, recolours them and stacks
 * the result onto a single image, letting later layers erase earlier glow. Two static maps keyed
 * by m_19879_ hold the last cache key and texture for each dragon.
 */
package net.teltera.playabledragons.client;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.logging.LogUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.magister.bookofdragons.client.coloring.PaletteRecolorer;
import net.magister.bookofdragons.client.genetics.PaletteLayerResolver;
import net.magister.bookofdragons.entity.base.dragon.DragonBase;
import net.magister.bookofdragons.genetics.GeneticsLayer;
import net.magister.bookofdragons.genetics.Genotype;
import net.magister.bookofdragons.genetics.Locus;
import net.magister.bookofdragons.genetics.PaletteDraws;
import net.magister.bookofdragons.genetics.config.SpeciesGeneticsConfig;
import net.magister.bookofdragons.genetics.config.SpeciesGeneticsConfigRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.teltera.playabledragons.entity.PossessedDragon;

import org.slf4j.Logger;

/**
 * Composites a per-dragon glow-key selection into ONE transparent glow texture:
 *   - structure layers are walked in render order; layers without a structure
 *     locus erase whatever lies beneath their opaque pixels (eraseWhereOpaque)
 *   - per-channel palettes are resolved via PaletteLayerResolver, with a
 *     per-colour-locus slot counter
 *   - only the channels named by the glow keys are kept, then
 *     PaletteRecolorer.recolorMultiChannel recolors them
 */
public final class GlowTextureManager {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Last registered glow texture per dragon; an entry is removed when a recompose yields null.
     */
    private static final Map<Integer, ResourceLocation> TEXTURES = new HashMap<>();
    /**
     * Last cache key per dragon, stored even when compose fails, so a failure is not retried until
     * the keys or draws change.
     */
    private static final Map<Integer, String> KEYS = new HashMap<>();
    /**
     * A single resolver instance is shared by every compose call.
     */
    private static final PaletteLayerResolver RESOLVER = new PaletteLayerResolver();

    private GlowTextureManager() {}

    @Nullable
    public static ResourceLocation get(DragonBase dragon) {
        // Only PossessedDragon carries glow keys; for other dragons null means no glow layer is
        // drawn.
        if (!(dragon instanceof PossessedDragon pd)) return null;
        String raw = pd.getGlowKeysRaw();
        // Missing keys or missing genetics return null before either cache map is touched.
        if (raw == null || raw.isEmpty() || dragon.getGenotype() == null || dragon.getPaletteDraws() == null) {
            return null;
        }
        // The identity of the palette draws is part of the cache key, so a
        // rebuilt draw set triggers a recompose.
        String key = raw + "|" + System.identityHashCode(dragon.getPaletteDraws());
        int id = dragon.m_19879_();
        // A matching key returns the stored result, which is null if the last compose produced
        // nothing.
        if (key.equals(KEYS.get(id))) {
            return TEXTURES.get(id);
        }
        ResourceLocation composed = compose(dragon, pd.glowKeySet());
        KEYS.put(id, key);
        if (composed != null) TEXTURES.put(id, composed);
        else TEXTURES.remove(id);
        return composed;
    }

    @Nullable
    private static ResourceLocation compose(DragonBase dragon, Set<String> keys) {
        try {
            // The lowercased species id serves both the config lookup and the texture paths below.
            String speciesId = dragon.getDragonType().name().toLowerCase(Locale.ROOT);
            SpeciesGeneticsConfig config = SpeciesGeneticsConfigRegistry.getConfig(speciesId);
            Genotype genotype = dragon.getGenotype();
            PaletteDraws draws = dragon.getPaletteDraws();
            // Stays null until the first selected expression is overlaid, so erasing before then
            // has nothing to clear.
            NativeImage out = null;

            // Palette slots already used per colour locus by earlier layers.
            Map<Locus, Integer> consumed = new HashMap<>();

            // Order matters: each layer may erase or overwrite what earlier layers left, so glow
            // on a part covered by a later layer disappears.
            for (GeneticsLayer layer : GeneticsLayer.getLayersInRenderOrder()) {
                Locus structure = layer.getStructureLocus();
                if (structure == null) {
                    // Layers without a structure locus erase the composite
                    // wherever they are opaque.
                    if (out == null) continue;
                    // If this texture is missing, load returns null and the layer erases nothing.
                    ResourceLocation bodyTex = new ResourceLocation("bookofdragons",
                            "textures/entity/dragon/genetics/" + speciesId + "/" + layer.getTexturePrefix() + ".png");
                    NativeImage body = load(bodyTex);
                    if (body != null) { eraseWhereOpaque(out, body); body.close(); }
                    continue;
                }

                Locus color = layer.getColorLocus();
                int exprCount;
                int multiChannel;
                try {
                    // A config error for this structure locus skips the whole layer; multiChannel
                    // is clamped to at least 1.
                    exprCount = config.getExpressionCount(structure);
                    multiChannel = Math.max(1, config.getMultiChannelCount(structure));
                } catch (Exception e) {
                    continue;
                }
                // This lookup sits outside the inner try, so an exception here aborts the whole
                // compose through the outer catch.
                int colorPairBase = config.getPairIndexOffset(color);

                for (int e = 0; e < exprCount; e++) {
                    // Expressions without a loadable base mask are skipped.
                    ResourceLocation c1Loc = draws.getC1(structure, e);
                    if (c1Loc == null) continue;
                    NativeImage c1 = load(c1Loc);
                    if (c1 == null) continue;

                    boolean[] active = detectActiveChannels(c1);
                    int[][] perChannel = new int[4][];
                    // Counts active channels within this expression, giving each active channel
                    // the next palette slot of the colour locus.
                    int slot = 0;
                    for (int ch = 0; ch < 4; ch++) {
                        if (!active[ch]) continue;
                        // Example: two slots already consumed for this colour, second active
                        // channel here → layerIndex 3.
                        int layerIndex = consumed.getOrDefault(color, 0) + slot;
                        slot++;
                        // The pair index steps by three per slot; with colorPairBase 10 and
                        // layerIndex 3 the resolver gets 19.
                        PaletteLayerResolver.PaletteBlendResult blend =
                                RESOLVER.getPaletteBlend(layer, genotype, config, speciesId,
                                        colorPairBase + layerIndex * 3, layerIndex, draws);
                        perChannel[ch] = paletteFromBlend(blend);
                    }
                    // Advances by the larger of slots used and multiChannel, so one active channel
                    // with multiChannel 3 moves the next expression three slots on. Palettes are
                    // resolved for every expression, selected or not, so slot numbering does not
                    // depend on which keys are chosen.
                    consumed.merge(color, Math.max(slot, multiChannel), Integer::sum);

                    // A key such as "X:1" selects every channel of expression 1 of a locus named
                    // X, and "X:1:2" selects only its green channel.
                    String layerKey = structure.name() + ":" + e;
                    boolean whole = keys.contains(layerKey);
                    boolean any = whole;
                    // Stops at the first channel key that matches; only whether any key matched is
                    // needed here.
                    for (int ch = 0; ch < 4 && !any; ch++) any = keys.contains(layerKey + ":" + ch);
                    if (any) {
                        boolean[] keep = new boolean[4];
                        for (int ch = 0; ch < 4; ch++) keep[ch] = whole || keys.contains(layerKey + ":" + ch);

                        NativeImage masked = maskChannels(c1, keep);
                        // Palettes are passed as red, green, blue, then grey; entries for inactive
                        // channels stay null.
                        NativeImage colored = PaletteRecolorer.recolorMultiChannel(
                                masked, perChannel[1], perChannel[2], perChannel[3], perChannel[0]);
                        // NativeImage holds native memory, so each intermediate image is closed as
                        // soon as it has been used.
                        masked.close();
                        // Erases under the whole opaque area of c1, not just the kept channels, so
                        // this expression hides older glow wherever it covers it.
                        eraseWhereOpaque(out, c1);
                        out = overlay(out, colored);
                        colored.close();
                    } else if (out != null) {
                        // Unselected expressions still occlude glow from earlier layers.
                        eraseWhereOpaque(out, c1);
                    }
                    c1.close();
                }
            }

            // No selected expression produced pixels; get records this null as the cached result.
            if (out == null) return null;
            // The location is fixed per dragon, so each recompose registers under the same name.
            ResourceLocation loc = new ResourceLocation("playabledragons", "dynamic/glow_" + dragon.m_19879_());
            // out is handed to the DynamicTexture and not closed here.
            Minecraft.m_91087_().m_91097_().m_118495_(loc, new DynamicTexture(out));
            return loc;
        } catch (Exception ex) {
            // Any exception is logged and yields null, which get caches under the current key.
            LOGGER.warn("[PlayableDragons] Failed to compose glow texture", ex);
            return null;
        }
    }

    /**
     * Resolves a palette-blend result to a palette: the first palette, or a
     * per-entry mix of both palettes weighted by the blend percentage.
     */
    @Nullable
    private static int[] paletteFromBlend(@Nullable PaletteLayerResolver.PaletteBlendResult blend) {
        if (blend == null) return null;
        int[] p1 = PaletteRecolorer.load1x6Palette(blend.palette1);
        // A single-palette result or a missing second palette uses the first palette unchanged.
        if (blend.isSinglePalette || blend.palette2 == null) return p1;
        int[] p2 = PaletteRecolorer.load1x6Palette(blend.palette2);
        int[] mixed = new int[p1.length];
        // Example: percent1 75 gives f 0.75; entries 200 and 100 mix to 175.
        float f = blend.percent1 / 100f;
        // The mix has the first palette's length; if the second is shorter, the trailing entries
        // stay 0.
        for (int i = 0; i < p1.length && i < p2.length; i++) {
            mixed[i] = lerpColor(p1[i], p2[i], f);
        }
        return mixed;
    }

    private static int lerpColor(int a, int b, float f) {
        int out = 0;
        // All four bytes, alpha included, are blended separately, and each result is truncated
        // toward zero.
        for (int shift = 0; shift <= 24; shift += 8) {
            int ca = (a >> shift) & 0xFF;
            int cb = (b >> shift) & 0xFF;
            out |= ((int) (ca * f + cb * (1f - f))) << shift;
        }
        return out;
    }

    @Nullable
    private static NativeImage load(ResourceLocation rl) {
        // A missing resource makes orElseThrow throw, and that failure, like any decode failure,
        // is caught and turns into null.
        try (InputStream in = Minecraft.m_91087_().m_91098_().m_213713_(rl)
                .orElseThrow().m_215507_()) {
            return NativeImage.m_85058_(in);
        } catch (Exception e) {
            return null;
        }
    }

    /** Index 0 = grey pixels, 1 = pure red, 2 = pure green, 3 = pure blue. */
    private static boolean[] detectActiveChannels(NativeImage image) {
        boolean[] active = new boolean[4];
        for (int y = 0; y < image.m_85084_(); y++) {
            for (int x = 0; x < image.m_84982_(); x++) {
                int p = image.m_84985_(x, y);
                // Fully transparent pixels say nothing about channels and are skipped.
                if (((p >> 24) & 0xFF) == 0) continue;
                // Pixels are read with red in the low byte and blue in bits 16–23.
                int r = p & 0xFF, g = (p >> 8) & 0xFF, b = (p >> 16) & 0xFF;
                // Grey includes black and white; pixels mixing two hues match no channel.
                if (r == g && g == b) active[0] = true;
                else if (r > 0 && g == 0 && b == 0) active[1] = true;
                else if (g > 0 && r == 0 && b == 0) active[2] = true;
                else if (b > 0 && r == 0 && g == 0) active[3] = true;
                // Returns early once all four channels are found, since further pixels cannot
                // change the result.
                if (active[0] && active[1] && active[2] && active[3]) return active;
            }
        }
        return active;
    }

    /** Clears the composite wherever the occluder's alpha is at least 64. */
    private static void eraseWhereOpaque(@Nullable NativeImage out, NativeImage occluder) {
        // Images of different sizes leave the composite untouched.
        if (out == null || out.m_84982_() != occluder.m_84982_() || out.m_85084_() != occluder.m_85084_()) return;
        for (int y = 0; y < out.m_85084_(); y++) {
            for (int x = 0; x < out.m_84982_(); x++) {
                // Alpha 64 or more clears the pixel to fully transparent; alpha 63 leaves it.
                if (((occluder.m_84985_(x, y) >> 24) & 0xFF) >= 64) out.m_84988_(x, y, 0);
            }
        }
    }

    private static NativeImage maskChannels(NativeImage source, boolean[] keep) {
        NativeImage out = new NativeImage(source.m_84982_(), source.m_85084_(), true);
        for (int y = 0; y < source.m_85084_(); y++) {
            for (int x = 0; x < source.m_84982_(); x++) {
                int p = source.m_84985_(x, y);
                // The channel test below must stay in step with detectActiveChannels, or palettes
                // would be resolved for channels that masking drops.
                if (((p >> 24) & 0xFF) == 0) { out.m_84988_(x, y, 0); continue; }
                int r = p & 0xFF, g = (p >> 8) & 0xFF, b = (p >> 16) & 0xFF;
                int channel = -1;
                if (r == g && g == b) channel = 0;
                else if (r > 0 && g == 0 && b == 0) channel = 1;
                else if (g > 0 && r == 0 && b == 0) channel = 2;
                else if (b > 0 && r == 0 && g == 0) channel = 3;
                // Unclassified pixels and pixels of unkept channels become fully transparent.
                out.m_84988_(x, y, (channel >= 0 && keep[channel]) ? p : 0);
            }
        }
        return out;
    }

    /** Copies every non-transparent pixel of top onto base (or a copy of top if there is no base). */
    private static NativeImage overlay(@Nullable NativeImage base, NativeImage top) {
        // A copy is returned so the caller can close top afterwards.
        if (base == null) {
            NativeImage copy = new NativeImage(top.m_84982_(), top.m_85084_(), true);
            copy.m_85054_(top);
            return copy;
        }
        // A size mismatch drops top and returns base unchanged.
        if (base.m_84982_() != top.m_84982_() || base.m_85084_() != top.m_85084_()) return base;
        for (int y = 0; y < base.m_85084_(); y++) {
            for (int x = 0; x < base.m_84982_(); x++) {
                int t = top.m_84985_(x, y);
                // There is no blending: any non-zero alpha replaces the whole base pixel.
                if (((t >> 24) & 0xFF) != 0) base.m_84988_(x, y, t);
            }
        }
        return base;
    }
}
