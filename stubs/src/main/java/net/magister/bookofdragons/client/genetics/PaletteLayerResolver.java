// Stand-in for Book of Dragons' PaletteLayerResolver: picks the palette (or blend of two) of a layer's colour slot from the draws.
package net.magister.bookofdragons.client.genetics;

import javax.annotation.Nullable;

import net.magister.bookofdragons.genetics.GeneticsLayer;
import net.magister.bookofdragons.genetics.Genotype;
import net.magister.bookofdragons.genetics.Locus;
import net.magister.bookofdragons.genetics.PaletteDraws;
import net.magister.bookofdragons.genetics.config.SpeciesGeneticsConfig;
import net.minecraft.resources.ResourceLocation;

public class PaletteLayerResolver {
    public static class PaletteBlendResult {
        public final ResourceLocation palette1;
        @Nullable
        public final ResourceLocation palette2;
        public final boolean isSinglePalette;
        public final int percent1;

        public PaletteBlendResult(ResourceLocation palette1, @Nullable ResourceLocation palette2, boolean isSinglePalette, int percent1) {
            this.palette1 = palette1;
            this.palette2 = palette2;
            this.isSinglePalette = isSinglePalette;
            this.percent1 = percent1;
        }
    }

    /** The palette of colour slot layerIndex of the layer's colour locus: one expressed draw alone, two blended half and half; null when undrawn. */
    @Nullable
    public PaletteBlendResult getPaletteBlend(GeneticsLayer layer, Genotype genotype, SpeciesGeneticsConfig config,
                                              String speciesId, int pairIndex, int layerIndex, PaletteDraws draws) {
        Locus color = layer.getColorLocus();
        // A dormant slot is carried but not expressed.
        ResourceLocation c1 = draws.isDormant(color, layerIndex, "c1") ? null : draws.getC1(color, layerIndex);
        ResourceLocation c2 = draws.isDormant(color, layerIndex, "c2") ? null : draws.getC2(color, layerIndex);
        if (c1 == null && c2 == null) return null;
        if (c1 == null || c2 == null || c1.equals(c2)) {
            return new PaletteBlendResult(c1 != null ? c1 : c2, null, true, 100);
        }
        return new PaletteBlendResult(c1, c2, false, 50);
    }
}
