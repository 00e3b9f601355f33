// Stand-in for Minecraft's CommandSourceStack: who runs a command, with what permission, and where its messages go.
package net.minecraft.commands;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack implements SharedSuggestionProvider {
    @Nullable private final Entity entity;
    private final MinecraftServer server;
    private final ServerLevel level;
    private final int permissionLevel;
    private final String name;

    public CommandSourceStack(@Nullable Entity entity, MinecraftServer server, ServerLevel level, int permissionLevel, String name) {
        this.entity = entity;
        this.server = server;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.name = name;
    }

    @Nullable public Entity m_81373_() { return entity; }
    public MinecraftServer getServer() { return server; }
    public ServerLevel getLevel() { return level; }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) return player;
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    @Override
    public boolean m_6761_(int level) { return permissionLevel >= level; }

    public void m_81352_(Component message) { server.print(name + " [failure]: " + message.getString()); }

    /**
     * The broadcastToOps flag is ignored here, whereas Minecraft's stack may also relay the
     * message to other online operators when it is set and the game rules allow.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) { server.print(name + ": " + message.get().getString()); }
}
