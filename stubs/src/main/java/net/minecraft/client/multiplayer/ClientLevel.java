// Stand-in for Minecraft's ClientLevel: the client's view of the world; in the integrated game it reads the server level.
package net.minecraft.client.multiplayer;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class ClientLevel extends Level {
    private final ServerLevel server;

    public ClientLevel(ServerLevel server) {
        super(true);
        this.server = server;
    }

    @Override public BlockState m_8055_(BlockPos pos) { return server.m_8055_(pos); }
    @Override public long m_46467_() { return server.m_46467_(); }
    @Override public List<Entity> getEntities() { return server.getEntities(); }
    @Override public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        return server.m_6443_(type, box, filter);
    }
    /**
     * Block-breaking progress is dropped here, whereas Minecraft's ClientLevel passes it to the
     * level renderer to draw the crack.
     */
    @Override public void m_6801_(int breakerId, BlockPos pos, int progress) {}
    @Override public RecipeManager m_7465_() { return server.m_7465_(); }
}
