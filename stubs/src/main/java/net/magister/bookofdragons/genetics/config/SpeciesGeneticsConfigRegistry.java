// Stand-in for Book of Dragons' SpeciesGeneticsConfigRegistry: the genetics config of each species id.
package net.magister.bookofdragons.genetics.config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.magister.bookofdragons.genetics.Locus;

public final class SpeciesGeneticsConfigRegistry {
    private static final Map<String, SpeciesGeneticsConfig> CONFIGS = new HashMap<>();

    static {
        // Every species shares one layout: 16 palette slots per colour locus, three genotype pairs per slot.
        Map<Locus, Integer> expressions = Map.of(Locus.BODY_PATTERN, 3, Locus.WING_PATTERN, 2, Locus.MARKINGS, 4,
                Locus.BODY_COLOR, 16, Locus.MARKING_COLOR, 16);
        Map<Locus, Integer> channels = Map.of(Locus.BODY_PATTERN, 2, Locus.WING_PATTERN, 1, Locus.MARKINGS, 3);
        Map<Locus, Integer> pairOffsets = Map.of(Locus.BODY_COLOR, 0, Locus.MARKING_COLOR, 48);
        for (String id : List.of("nightfury", "deadlynadder", "monstrousnightmare", "gronckle",
                "hiddeous_zippleback", "skrill", "whispering_death")) {
            CONFIGS.put(id, new SpeciesGeneticsConfig(id, expressions, channels, pairOffsets));
        }
    }

    private SpeciesGeneticsConfigRegistry() {}

    public static SpeciesGeneticsConfig getConfig(String speciesId) {
        SpeciesGeneticsConfig config = CONFIGS.get(speciesId);
        if (config == null) throw new IllegalArgumentException("No genetics config for species " + speciesId);
        return config;
    }
}
