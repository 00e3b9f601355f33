// Stand-in for Book of Dragons' dragon subsystems: animation dispatcher, hostility and needs.
package net.magister.bookofdragons.entity.base.dragon;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;

public final class DragonSystems {
    private DragonSystems() {}

    /** Plays a dragon's animations; counts the roars it was asked for. */
    public static class AnimationDispatcher {
        private int roars;

        public void roar() { roars++; }

        public int getRoars() { return roars; }
    }

    /** Players a dragon is hostile toward. */
    public static class HostilitySystem {
        private final Set<UUID> hostilePlayers = new HashSet<>();

        public void addHostility(UUID player) { hostilePlayers.add(player); }

        public void clearHostilityForPlayers() { hostilePlayers.clear(); }

        public boolean isHostileTo(UUID player) { return hostilePlayers.contains(player); }
    }

    /** Hunger: exhaustion builds up and is saved as dragonNeeds. */
    public static class NeedsSystem {
        private float exhaustion;

        public void addExhaustion(float amount) { exhaustion += amount; }

        public float getExhaustion() { return exhaustion; }

        CompoundTag save() {
            CompoundTag tag = new CompoundTag();
            tag.putFloat("Exhaustion", exhaustion);
            return tag;
        }

        void load(CompoundTag tag) { exhaustion = tag.getFloat("Exhaustion"); }
    }
}
