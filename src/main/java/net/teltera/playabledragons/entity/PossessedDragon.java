package net.teltera.playabledragons.entity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.world.entity.player.Player;

/** Marker + possessor-tracking API implemented by every possessed dragon mob. */
public interface PossessedDragon {
    @Nullable
    UUID getPossessorUUID();

    void setPossessorUUID(@Nullable UUID possessor);

    default boolean isPossessor(Player player) {
        UUID possessor = getPossessorUUID();
        // A null possessor matches no player.
        return possessor != null && possessor.equals(player.m_20148_());
    }

    /** The dragon's original owner. */
    @Nullable
    UUID getOriginalOwnerUUID();

    void setOriginalOwnerUUID(@Nullable UUID owner);

    /** Owner-controlled body glow. */
    boolean isGlowOn();

    void setGlowOn(boolean glowOn);

    /** Glow keys as a comma-separated string. */
    String getGlowKeysRaw();

    void setGlowKeysRaw(String keys);

    /** Convenience accessor over {@link #getGlowKeysRaw()}. */
    default Set<String> glowKeySet() {
        String raw = getGlowKeysRaw();
        // A null or empty string gives an empty set instead of a set holding one empty key.
        if (raw == null || raw.isEmpty()) {
            return new HashSet<>();
        }
        // Split is literal on commas with no trimming, so " a" and "a" are different keys.
        return new HashSet<>(Arrays.asList(raw.split(",")));
    }
}
