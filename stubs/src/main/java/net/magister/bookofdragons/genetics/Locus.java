// Stand-in for Book of Dragons' Locus: the genetic loci, structure (mask) loci and colour (palette) loci.
package net.magister.bookofdragons.genetics;

public enum Locus {
    BODY_PATTERN,
    WING_PATTERN,
    MARKINGS,
    BODY_COLOR,
    MARKING_COLOR
}
