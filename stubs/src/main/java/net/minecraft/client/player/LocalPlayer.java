// Stand-in for Minecraft's LocalPlayer: the client's own player; in the integrated stand-in game it mirrors its server player.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class LocalPlayer extends AbstractClientPlayer {
    public final ServerPlayer serverPlayer;
    public final Input input = new Input();

    public LocalPlayer(ClientLevel level, ServerPlayer serverPlayer) {
        super(level, serverPlayer.m_36316_());
        this.serverPlayer = serverPlayer;
    }

    /**
     * These getters read the server player directly, whereas Minecraft's local player keeps its
     * own position and state, synced over the network.
     */
    @Override public Entity m_20202_() { return serverPlayer.m_20202_(); }
    @Override public ItemStack m_21120_(InteractionHand hand) { return serverPlayer.m_21120_(hand); }
    @Override public void m_5661_(Component message, boolean actionBar) { serverPlayer.m_5661_(message, actionBar); }
    @Override public double m_20185_() { return serverPlayer.m_20185_(); }
    @Override public double m_20186_() { return serverPlayer.m_20186_(); }
    @Override public double m_20189_() { return serverPlayer.m_20189_(); }
    @Override public Vec3 m_20182_() { return serverPlayer.m_20182_(); }
    @Override public Vec3 m_146892_() { return serverPlayer.m_146892_(); }
    @Override public float m_146908_() { return serverPlayer.m_146908_(); }
    @Override public float m_146909_() { return serverPlayer.m_146909_(); }
    @Override public Vec3 m_20252_(float partialTick) { return serverPlayer.m_20252_(partialTick); }
}
