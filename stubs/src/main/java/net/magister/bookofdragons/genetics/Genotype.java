// Stand-in for Book of Dragons' Genotype: an allele pair per locus, saved to NBT.
package net.magister.bookofdragons.genetics;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;

public class Genotype {
    private final Map<Locus, int[]> alleles = new EnumMap<>(Locus.class);

    public void setAlleles(Locus locus, int first, int second) {
        alleles.put(locus, new int[] {first, second});
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        alleles.forEach((locus, pair) -> tag.putIntArray(locus.name(), pair.clone()));
        return tag;
    }

    public static Genotype load(CompoundTag tag) {
        Genotype genotype = new Genotype();
        for (String key : tag.m_128431_()) {
            int[] pair = tag.m_128465_(key);
            try {
                if (pair.length == 2) genotype.setAlleles(Locus.valueOf(key), pair[0], pair[1]);
            } catch (IllegalArgumentException unknownLocus) {
                // a locus this version does not know is dropped
            }
        }
        return genotype;
    }
}
