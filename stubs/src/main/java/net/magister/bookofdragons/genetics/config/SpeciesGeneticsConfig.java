// Stand-in for Book of Dragons' SpeciesGeneticsConfig: how many expressions, channels and palette pairs a species has per locus.
package net.magister.bookofdragons.genetics.config;

import java.util.Map;

import net.magister.bookofdragons.genetics.Locus;

public class SpeciesGeneticsConfig {
    private final String speciesId;
    private final Map<Locus, Integer> expressionCounts;
    private final Map<Locus, Integer> multiChannelCounts;
    private final Map<Locus, Integer> pairIndexOffsets;

    public SpeciesGeneticsConfig(String speciesId, Map<Locus, Integer> expressionCounts,
                                 Map<Locus, Integer> multiChannelCounts, Map<Locus, Integer> pairIndexOffsets) {
        this.speciesId = speciesId;
        this.expressionCounts = Map.copyOf(expressionCounts);
        this.multiChannelCounts = Map.copyOf(multiChannelCounts);
        this.pairIndexOffsets = Map.copyOf(pairIndexOffsets);
    }

    /** Expressions of a structure locus, or palette slots of a colour locus. */
    public int getExpressionCount(Locus locus) {
        return lookup(expressionCounts, locus, "expression count");
    }

    /** Palette channels reserved by each expression of a structure locus. */
    public int getMultiChannelCount(Locus locus) {
        return lookup(multiChannelCounts, locus, "multi-channel count");
    }

    /** First genotype pair index of a colour locus. */
    public int getPairIndexOffset(Locus locus) {
        return lookup(pairIndexOffsets, locus, "pair index offset");
    }

    private int lookup(Map<Locus, Integer> values, Locus locus, String what) {
        Integer value = values.get(locus);
        if (value == null) throw new IllegalArgumentException(speciesId + " has no " + what + " for " + locus);
        return value;
    }
}
