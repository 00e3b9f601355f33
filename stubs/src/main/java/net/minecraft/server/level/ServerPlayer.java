// Stand-in for Minecraft's ServerPlayer: a player on the server, whose messages the game prints.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    public final MinecraftServer f_8924_;
    public final ServerPlayerGameMode f_8941_;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.f_8924_ = server;
        this.f_8941_ = new ServerPlayerGameMode(this);
    }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    /**
     * Any operator gets level 4 in this stub, while Minecraft uses the level stored with the
     * player's op entry.
     */
    public int getPermissionLevel() { return f_8924_.m_6846_().isOp(m_36316_()) ? 4 : 0; }

    @Override
    public boolean m_20310_(int level) { return getPermissionLevel() >= level; }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        f_8924_.print(m_36316_().getName() + (actionBar ? " [action bar]: " : ": ") + message.getString());
    }

    @Override
    public void m_213846_(Component message) { m_5661_(message, false); }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, f_8924_, m_284548_(), getPermissionLevel(), m_36316_().getName());
    }
}
