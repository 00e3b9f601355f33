// Stand-in for Minecraft's Level: a flat world (stone below y = 64, air above) with set blocks, entities and game time.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public abstract class Level implements LevelAccessor {
    public static final int GROUND_Y = 64;

    public final boolean f_46443_;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    protected long gameTime;

    protected Level(boolean clientSide) {
        this.f_46443_ = clientSide;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState set = blocks.get(pos);
        if (set != null) return set;
        return (pos.getY() < GROUND_Y ? Blocks.STONE : Blocks.AIR).defaultBlockState();
    }

    public void setBlock(BlockPos pos, BlockState state) { blocks.put(pos, state); }

    @Override
    public boolean m_46953_(BlockPos pos, boolean dropBlock, @Nullable Entity breaker) {
        // Unlike Minecraft, no break effect is played and the spot always turns to air, where
        // Minecraft leaves any fluid the block held.
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        if (dropBlock && this instanceof ServerLevel server) {
            for (ItemStack drop : Block.m_49874_(state, server, pos, null, breaker, ItemStack.f_41583_)) {
                Block.m_49840_(this, pos, drop);
            }
        }
        setBlock(pos, Blocks.AIR.defaultBlockState());
        return true;
    }

    // mayInteract: an integrated server protects no spawn area, and this world has no border.
    public boolean m_7966_(Player player, BlockPos pos) { return true; }

    /**
     * Always null here; Minecraft looks the block entity up in the chunk.
     */
    @Override @Nullable public BlockEntity m_7702_(BlockPos pos) { return null; }

    public List<Entity> getEntities() { return List.copyOf(entities); }

    @Override
    public boolean m_7967_(Entity entity) {
        if (entity.isRemoved() || entities.contains(entity)) return false;
        entity.setLevel(this);
        entities.add(entity);
        return true;
    }

    public void removeEntity(Entity entity) { entities.remove(entity); }

    @Override
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : getEntities()) {
            if (type.isInstance(entity) && entity.m_20191_().intersects(box) && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public long m_46467_() { return gameTime; }

    public abstract void m_6801_(int breakerId, BlockPos pos, int progress);

    public abstract RecipeManager m_7465_();

    /**
     * A fresh DifficultyInstance whatever the position; Minecraft weighs difficulty, time and the
     * chunk's inhabited time.
     */
    @Override public DifficultyInstance m_6436_(BlockPos pos) { return new DifficultyInstance(); }
    @Override public boolean m_5776_() { return f_46443_; }
    @Override public RegistryAccess m_9598_() { return new RegistryAccess(); }
}
