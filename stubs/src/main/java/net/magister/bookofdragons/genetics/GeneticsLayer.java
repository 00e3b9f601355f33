// Stand-in for Book of Dragons' GeneticsLayer: the texture layers of a dragon, in render order.
package net.magister.bookofdragons.genetics;

import java.util.List;

import javax.annotation.Nullable;

public enum GeneticsLayer {
    // Layers without a structure locus are plain textures of the species.
    BASE(null, Locus.BODY_COLOR, "base"),
    PATTERN(Locus.BODY_PATTERN, Locus.BODY_COLOR, "pattern"),
    WINGS(Locus.WING_PATTERN, Locus.BODY_COLOR, "wings"),
    MARKINGS(Locus.MARKINGS, Locus.MARKING_COLOR, "markings"),
    OVERLAY(null, Locus.BODY_COLOR, "overlay");

    private static final List<GeneticsLayer> RENDER_ORDER = List.of(values());

    @Nullable
    private final Locus structureLocus;
    private final Locus colorLocus;
    private final String texturePrefix;

    GeneticsLayer(@Nullable Locus structureLocus, Locus colorLocus, String texturePrefix) {
        this.structureLocus = structureLocus;
        this.colorLocus = colorLocus;
        this.texturePrefix = texturePrefix;
    }

    public static List<GeneticsLayer> getLayersInRenderOrder() {
        return RENDER_ORDER;
    }

    @Nullable
    public Locus getStructureLocus() {
        return structureLocus;
    }

    public Locus getColorLocus() {
        return colorLocus;
    }

    public String getTexturePrefix() {
        return texturePrefix;
    }
}
