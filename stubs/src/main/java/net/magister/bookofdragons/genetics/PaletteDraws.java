// Stand-in for Book of Dragons' PaletteDraws: the drawn textures per (locus, expression), two slots and a dormant one.
package net.magister.bookofdragons.genetics;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

public class PaletteDraws {
    private record Key(Locus locus, int expr) {}

    private record Draw(@Nullable ResourceLocation c1, @Nullable ResourceLocation c2, @Nullable String dormant) {}

    private final Map<Key, Draw> draws = new TreeMap<>(Comparator.comparing(Key::locus).thenComparingInt(Key::expr));

    @Nullable
    public ResourceLocation getC1(Locus locus, int expr) {
        Draw draw = draws.get(new Key(locus, expr));
        return draw == null ? null : draw.c1();
    }

    @Nullable
    public ResourceLocation getC2(Locus locus, int expr) {
        Draw draw = draws.get(new Key(locus, expr));
        return draw == null ? null : draw.c2();
    }

    /** Whether the slot named by field ("c1" or "c2") is the dormant one. */
    public boolean isDormant(Locus locus, int expr, String field) {
        Draw draw = draws.get(new Key(locus, expr));
        return draw != null && field.equals(draw.dormant());
    }

    public void setColorDraw(Locus locus, int expr, @Nullable ResourceLocation c1, @Nullable ResourceLocation c2,
                             @Nullable String dormantField) {
        if (dormantField != null && !dormantField.equals("c1") && !dormantField.equals("c2")) {
            throw new IllegalArgumentException("Dormant field must be c1 or c2, not " + dormantField);
        }
        if (c1 == null && c2 == null) draws.remove(new Key(locus, expr));
        else draws.put(new Key(locus, expr), new Draw(c1, c2, dormantField));
    }

    /** Every drawn slot, keyed "LOCUS:expr:c1" or "LOCUS:expr:c2". */
    public Map<String, ResourceLocation> getAllDraws() {
        Map<String, ResourceLocation> all = new LinkedHashMap<>();
        draws.forEach((key, draw) -> {
            String base = key.locus().name() + ":" + key.expr() + ":";
            if (draw.c1() != null) all.put(base + "c1", draw.c1());
            if (draw.c2() != null) all.put(base + "c2", draw.c2());
        });
        return all;
    }

    /** The number of drawn slots. */
    public int size() {
        int size = 0;
        for (Draw draw : draws.values()) {
            if (draw.c1() != null) size++;
            if (draw.c2() != null) size++;
        }
        return size;
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        draws.forEach((key, draw) -> {
            CompoundTag entry = new CompoundTag();
            if (draw.c1() != null) entry.m_128359_("c1", draw.c1().toString());
            if (draw.c2() != null) entry.m_128359_("c2", draw.c2().toString());
            if (draw.dormant() != null) entry.m_128359_("dormant", draw.dormant());
            tag.m_128365_(key.locus().name() + ":" + key.expr(), entry);
        });
        return tag;
    }

    public static PaletteDraws load(CompoundTag tag) {
        PaletteDraws draws = new PaletteDraws();
        for (String key : tag.m_128431_()) {
            String[] parts = key.split(":");
            if (parts.length != 2) continue;
            try {
                CompoundTag entry = tag.m_128469_(key);
                draws.setColorDraw(Locus.valueOf(parts[0]), Integer.parseInt(parts[1]),
                        readLocation(entry, "c1"), readLocation(entry, "c2"),
                        entry.m_128441_("dormant") ? entry.m_128461_("dormant") : null);
            } catch (IllegalArgumentException malformed) {
                // an unknown locus, a bad number or a bad dormant field: the entry is dropped
            }
        }
        return draws;
    }

    @Nullable
    private static ResourceLocation readLocation(CompoundTag entry, String field) {
        return entry.m_128441_(field) ? ResourceLocation.tryParse(entry.m_128461_(field)) : null;
    }
}
