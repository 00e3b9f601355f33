// Stand-in for Minecraft's MinecraftServer: the integrated server with its overworld, players, commands and message output.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    private final Consumer<String> output;
    /** Every line the game printed, in order. */
    public final List<String> printed = new ArrayList<>();

    public MinecraftServer(Path gameDir, Consumer<String> output) {
        this.output = output;
        this.overworld = new ServerLevel(this, gameDir.resolve("world").resolve("data"));
    }

    public ServerLevel m_129783_() { return overworld; }
    public PlayerList m_6846_() { return playerList; }
    public Commands getCommands() { return commands; }

    public void print(String line) {
        printed.add(line);
        output.accept(line);
    }

    /**
     * Only the overworld ticks in this stub, while Minecraft's server ticks every loaded level.
     */
    public void tick() { overworld.tick(); }

    public void stop() { overworld.m_8895_().save(); }
}
