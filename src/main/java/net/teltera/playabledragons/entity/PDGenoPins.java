package net.teltera.playabledragons.entity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.magister.bookofdragons.entity.base.dragon.DragonBase;
import net.magister.bookofdragons.genetics.GeneticsLayer;
import net.magister.bookofdragons.genetics.Locus;
import net.magister.bookofdragons.genetics.PaletteDraws;
import net.magister.bookofdragons.genetics.config.SpeciesGeneticsConfig;
import net.magister.bookofdragons.genetics.config.SpeciesGeneticsConfigRegistry;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

/**
 * Reapplies saved palette-draw pins onto a {@link PaletteDraws}. Two tag formats coexist:
 * the legacy flat {@code "LOCUS:expr:slot" -> draw} map, and the v2 map under the
 * {@code "v2"} sub-compound, whose paint pins are keyed by structure locus, expression and
 * channel index.
 */
public final class PDGenoPins {
    /** Compound under a dragons persistent data root holding the genetic pins. */
    public static final String TAG = "GSPins";

    private PDGenoPins() {
    }

    /** Applies a legacy physical-slot pin map onto {@code draws}. Malformed entries are skipped;
     * the unpinned slot of a pair resolves against the current draw. */
    public static void applyTo(PaletteDraws draws, CompoundTag pins) {
        for (String key : pins.m_128431_()) {
            String[] parts = key.split(":");
            // Only three-part keys are pins; anything else in the compound, such as the v2
            // sub-compound, is skipped here.
            if (parts.length != 3) continue;
            try {
                Locus locus = Locus.valueOf(parts[0]);
                int expr = Integer.parseInt(parts[1]);
                ResourceLocation value = new ResourceLocation(pins.m_128461_(key));
                ResourceLocation c1 = "c1".equals(parts[2]) ? value : draws.getC1(locus, expr);
                ResourceLocation c2 = "c2".equals(parts[2]) ? value : draws.getC2(locus, expr);
                // A pin for one slot with no current draw on the other mirrors it, so both
                // channels get the pinned value.
                if (c1 == null) {
                    c1 = c2;
                }
                if (c2 == null) {
                    c2 = c1;
                }
                // Both slots empty means there is nothing to draw, so the entry is left untouched.
                if (c1 == null) {
                    continue;
                }
                // Keeps whichever slot is dormant now, so reapplying a pin does not change which
                // slot is expressed.
                String dormantField = draws.isDormant(locus, expr, "c1") ? "c1"
                        : draws.isDormant(locus, expr, "c2") ? "c2" : null;
                draws.setColorDraw(locus, expr, c1, c2, dormantField);
            } catch (Exception ignored) {
                // stale or malformed pin entry
            }
        }
    }

    /** Re-applies saved pins on a dragon and pushes the updated draws back onto it.
     * Prefers the v2 map; falls back to the legacy flat map. */
    public static void reapply(DragonBase dragon) {
        CompoundTag pins = dragon.getPersistentData().m_128469_(TAG);
        // An empty pin compound or a dragon without genotype or draws has nothing to patch, so
        // nothing is pushed back.
        if (pins.m_128456_() || dragon.getGenotype() == null || dragon.getPaletteDraws() == null) {
            return;
        }
        SpeciesGeneticsConfig config = SpeciesGeneticsConfigRegistry.getConfig(
                dragon.getDragonType().name().toLowerCase(Locale.ROOT));
        applyLogical(dragon.getPaletteDraws(), pins, config);
        // Draws are edited in place, so they are pushed back through the setter to apply the
        // change.
        dragon.setGenotypeAndDraws(dragon.getGenotype(), dragon.getPaletteDraws());
    }

    /** Applies a saved pin map onto {@code draws}. Prefers the v2 map; falls back to
     * the legacy flat {@code LOCUS:expr:slot} map when no v2 data is present. */
    public static void applyLogical(PaletteDraws draws, CompoundTag pins, SpeciesGeneticsConfig config) {
        // Any v2 sub-compound wins, even if empty; legacy keys next to it are ignored.
        if (!pins.m_128441_("v2")) {
            applyTo(draws, pins);
            return;
        }
        CompoundTag v2 = pins.m_128469_("v2");
        CompoundTag markings = v2.m_128469_("markings");
        CompoundTag channels = v2.m_128469_("channels");
        CompoundTag paint = v2.m_128469_("paint");
        CompoundTag colors = v2.m_128469_("colors");

        // Marking and color pins are keyed directly by locus and expression.
        setPairs(draws, markings, null);
        setPairs(draws, colors, null);

        // Paint channels: walk each structure layer in GeneticsLayer render order, carrying a
        // per-color-locus counter so layers that share one color locus stack their slots.
        Map<Locus, Integer> primaryBase = new HashMap<>();
        for (GeneticsLayer layer : GeneticsLayer.getLayersInRenderOrder()) {
            Locus structure = layer.getStructureLocus();
            if (structure == null) {
                continue;
            }
            Locus color = layer.getColorLocus();
            int expressions;
            int reserved;
            try {
                // A structure this species config cannot describe is skipped without advancing the
                // slot counter.
                expressions = config.getExpressionCount(structure);
                reserved = Math.max(1, config.getMultiChannelCount(structure));
            } catch (Exception e) {
                continue;
            }
            int[] channelCounts = channels.m_128441_(structure.name())
                    ? channels.m_128465_(structure.name()) : new int[0];
            int channel = primaryBase.getOrDefault(color, 0);
            for (int expr = 0; expr < expressions; expr++) {
                // Expressions with no recorded count get no pins, and they also don't advance the
                // counter.
                int paintChannels = expr < channelCounts.length ? channelCounts[expr] : -1;
                if (paintChannels < 0) {
                    continue; // no paint channels recorded
                }
                // At most four channels are read per expression, and only pins under slots 0 to 15
                // are applied.
                for (int k = 0; k < Math.min(paintChannels, 4); k++) {
                    int slot = channel + k;
                    if (slot > 15) {
                        continue;
                    }
                    String base = structure.name() + ":" + expr + ":" + k + ":";
                    ResourceLocation c1 = readPin(paint, base + "c1");
                    ResourceLocation c2 = readPin(paint, base + "c2");
                    if (c1 == null && c2 == null) {
                        continue;
                    }
                    if (c1 == null) {
                        c1 = c2;
                    }
                    if (c2 == null) {
                        c2 = c1;
                    }
                    String dormantField = draws.isDormant(color, slot, "c1") ? "c1"
                            : draws.isDormant(color, slot, "c2") ? "c2" : null;
                    draws.setColorDraw(color, slot, c1, c2, dormantField);
                }
                // Advances by at least the reserved channel count, so with reserved 2 and one
                // painted channel, a start at slot 0 moves to 2.
                channel += Math.max(paintChannels, reserved);
            }
            primaryBase.put(color, channel);
        }
    }

    /** Reads a pin string at {@code key} as a ResourceLocation, or null when absent or malformed. */
    @Nullable
    private static ResourceLocation readPin(CompoundTag tag, String key) {
        if (!tag.m_128441_(key)) {
            return null;
        }
        try {
            return new ResourceLocation(tag.m_128461_(key));
        } catch (Exception e) {
            return null;
        }
    }

    /** Applies pins for every {@code "<locus>:<expr>:c1"}/{@code ":c2"} pair key in {@code pins};
     * {@code forcedLocus} overrides the locus segment. A missing channel mirrors the other;
     * the dormant field is taken from the current draw. */
    private static void setPairs(PaletteDraws draws, CompoundTag pins, @Nullable Locus forcedLocus) {
        Set<String> bases = new HashSet<>();
        for (String key : pins.m_128431_()) {
            // Trims the trailing slot segment so "LOCUS:3:c1" and "LOCUS:3:c2" collapse to one
            // base "LOCUS:3".
            int cut = key.lastIndexOf(':');
            if (cut > 0) {
                bases.add(key.substring(0, cut));
            }
        }
        for (String base : bases) {
            String[] parts = base.split(":");
            // Bases with extra segments, such as paint keys, are not pair keys here and are
            // skipped.
            if (parts.length != 2) {
                continue;
            }
            try {
                Locus locus = forcedLocus != null ? forcedLocus : Locus.valueOf(parts[0]);
                int expr = Integer.parseInt(parts[1]);
                ResourceLocation c1 = readPin(pins, base + ":c1");
                ResourceLocation c2 = readPin(pins, base + ":c2");
                if (c1 == null && c2 == null) {
                    continue;
                }
                if (c1 == null) {
                    c1 = c2;
                }
                if (c2 == null) {
                    c2 = c1;
                }
                String dormantField = draws.isDormant(locus, expr, "c1") ? "c1"
                        : draws.isDormant(locus, expr, "c2") ? "c2" : null;
                draws.setColorDraw(locus, expr, c1, c2, dormantField);
            } catch (Exception ignored) {
                // stale or malformed pin entry
            }
        }
    }
}
