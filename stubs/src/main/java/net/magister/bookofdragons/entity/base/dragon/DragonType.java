// Stand-in for Book of Dragons' dragon type enum: the species, with display names.
package net.magister.bookofdragons.entity.base.dragon;

public enum DragonType {
    NIGHTFURY("Night Fury"), DEADLYNADDER("Deadly Nadder"), MONSTROUSNIGHTMARE("Monstrous Nightmare"),
    GRONCKLE("Gronckle"), HIDDEOUS_ZIPPLEBACK("Hideous Zippleback"), SKRILL("Skrill"), WHISPERING_DEATH("Whispering Death");

    private final String displayName;

    DragonType(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() { return displayName; }
}
