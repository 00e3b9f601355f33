// Stand-in for Minecraft's ServerLevel: the overworld on the server, ticking its entities, with crack overlays and data storage.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final RecipeManager recipes = new RecipeManager();
    /** Crack overlays: breaker id → position and stage. */
    private final Map<Integer, BlockPos> crackPositions = new HashMap<>();
    private final Map<Integer, Integer> crackStages = new HashMap<>();

    public ServerLevel(MinecraftServer server, Path dataDir) {
        super(false);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(dataDir);
    }

    public MinecraftServer m_7654_() { return server; }
    public DimensionDataStorage m_8895_() { return dataStorage; }
    @Override public RecipeManager m_7465_() { return recipes; }

    @Override
    public void m_6801_(int breakerId, BlockPos pos, int progress) {
        if (progress < 0 || progress >= 10) {
            crackPositions.remove(breakerId);
            crackStages.remove(breakerId);
        } else {
            crackPositions.put(breakerId, pos);
            crackStages.put(breakerId, progress);
        }
    }

    /** The crack stage shown on a block, or -1. */
    public int getDestroyProgress(BlockPos pos) {
        for (Map.Entry<Integer, BlockPos> e : crackPositions.entrySet()) {
            if (e.getValue().equals(pos)) return crackStages.get(e.getKey());
        }
        return -1;
    }

    /** One game tick: every entity that rides nothing ticks, then its passengers, which are carried along. */
    public void tick() {
        gameTime++;
        for (Entity entity : getEntities()) {
            if (entity.isRemoved() || entity.m_20159_()) continue;
            tickWithPassengers(entity);
        }
    }

    private void tickWithPassengers(Entity entity) {
        entity.m_8119_();
        for (Entity passenger : entity.m_20197_()) {
            if (passenger.isRemoved() || passenger.m_20202_() != entity) continue;
            entity.positionRider(passenger);
            tickWithPassengers(passenger);
        }
    }
}
