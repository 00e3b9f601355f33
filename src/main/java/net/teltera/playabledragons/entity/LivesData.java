package net.teltera.playabledragons.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Per-player roguelike run tracker, saved in the server's overworld data storage.
 * <p>A run is the player's current (species, lives remaining) pair.
 */
public class LivesData extends SavedData {
    /**
     * Storage key for this data; renaming it orphans every run already saved on existing worlds.
     */
    private static final String NAME = "playabledragons_lives";

    private record Run(String species, int lives) {}

    private final Map<UUID, Run> runs = new HashMap<>();

    /**
     * Always resolves through the overworld's data storage, so all dimensions share one run table
     * per server.
     */
    public static LivesData get(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(LivesData::load, LivesData::new, NAME);
    }

    /** The species of the player's current run, or null when they have no run yet. */
    @Nullable
    public String getSpecies(UUID player) {
        Run run = runs.get(player);
        return run == null ? null : run.species();
    }

    /** Lives remaining on the current run, or -1 when no run exists. */
    public int getLives(UUID player) {
        Run run = runs.get(player);
        return run == null ? -1 : run.lives();
    }

    public void setRun(UUID player, String species, int lives) {
        runs.put(player, new Run(species, lives));
        // Marks the data dirty so the change is written at the next world save; skipping it loses
        // the run on restart.
        m_77762_();
    }

    public void clearRun(UUID player) {
        runs.remove(player);
        m_77762_();
    }

    public static LivesData load(CompoundTag compound) {
        LivesData data = new LivesData();
        // 10 is the compound tag type id
        ListTag list = compound.m_128437_("Runs", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            // A missing Lives tag reads as 0, so a damaged entry becomes a run with no lives
            // rather than no run.
            data.runs.put(entry.m_128342_("Player"),
                    new Run(entry.m_128461_("Species"), entry.m_128451_("Lives")));
        }
        return data;
    }

    /**
     * Writes every run, including spent ones with 0 lives, so a spent species stays blocked after
     * a restart.
     */
    public CompoundTag m_7176_(CompoundTag compound) {
        ListTag list = new ListTag();
        for (Map.Entry<UUID, Run> entry : runs.entrySet()) {
            CompoundTag run = new CompoundTag();
            run.m_128362_("Player", entry.getKey());
            run.m_128359_("Species", entry.getValue().species());
            run.m_128405_("Lives", entry.getValue().lives());
            list.add(run);
        }
        compound.m_128365_("Runs", list);
        return compound;
    }
}
