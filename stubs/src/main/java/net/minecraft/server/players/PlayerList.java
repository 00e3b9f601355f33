// Stand-in for Minecraft's PlayerList: the players on the server, their operator status and broadcasts.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<UUID> ops = new HashSet<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        server.m_129783_().m_7967_(player);
    }

    /**
     * This is a copy, unlike Minecraft's getPlayers, which returns the live list.
     */
    public List<ServerPlayer> getPlayers() { return List.copyOf(players); }

    @Nullable
    public ServerPlayer m_11259_(UUID id) {
        for (ServerPlayer player : players) if (player.m_20148_().equals(id)) return player;
        return null;
    }

    @Nullable
    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer player : players) if (player.m_36316_().getName().equalsIgnoreCase(name)) return player;
        return null;
    }

    public void op(GameProfile profile) { ops.add(profile.getId()); }
    public void deop(GameProfile profile) { ops.remove(profile.getId()); }
    public boolean isOp(GameProfile profile) { return ops.contains(profile.getId()); }

    public void m_240416_(Component message, boolean actionBar) {
        for (ServerPlayer player : players) player.m_5661_(message, actionBar);
    }
}
