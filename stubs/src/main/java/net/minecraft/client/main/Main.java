// Stand-in for Minecraft's client entry point: starts the stand-in game (integrated client and server) and reads console lines.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Locale;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.fml.ModLoader;

public class Main {
    private static final Pattern PLAYER_LINE = Pattern.compile("^([A-Za-z0-9_]{1,16}): (.*)$");

    public final Minecraft mc;
    public final MinecraftServer server;
    public final ServerPlayer dev;

    /** Starts the game in gameDir with the operator Dev; every message is handed to output. */
    public Main(Path gameDir, Consumer<String> output) {
        this.mc = ModLoader.load(gameDir);
        this.server = new MinecraftServer(gameDir, output);
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(server));
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        this.dev = join("Dev");
        server.m_6846_().op(dev.m_36316_());
        ServerLevel level = server.m_129783_();
        mc.setLevel(new ClientLevel(level), new LocalPlayer(new ClientLevel(level), dev));
        MinecraftForge.EVENT_BUS.post(new RegisterClientCommandsEvent(mc.getClientCommands()));
    }

    /**
     * Minecraft's own entry point parses launch options and runs the windowed game loop, while
     * this one builds the game and then reads standard input, stopping at end of input or at a
     * line that is just "stop".
     */
    public static void main(String[] args) throws IOException {
        Main game = new Main(Path.of(args.length > 0 ? args[0] : "run"), System.out::println);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            if (!line.isBlank()) game.run(line.trim());
        }
        game.stop();
    }

    /** The player of that name, joining at the spawn point on first use. */
    public ServerPlayer join(String name) {
        ServerPlayer player = server.m_6846_().getPlayerByName(name);
        if (player != null) return player;
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        player = new ServerPlayer(server, server.m_129783_(), new GameProfile(id, name));
        // Players join side by side, three blocks apart, facing south.
        player.m_7678_(0.5 + 3 * server.m_6846_().getPlayers().size(), 64, 0.5, 0, 0);
        server.m_6846_().placeNewPlayer(player);
        return player;
    }

    /** One console line. */
    public void run(String line) {
        Matcher other = PLAYER_LINE.matcher(line);
        String[] words = line.split("\\s+");
        if (line.startsWith("/")) {
            command(dev, line.substring(1));
        } else if (other.matches()) {
            ServerPlayer player = join(other.group(1));
            if (other.group(2).startsWith("/")) command(player, other.group(2).substring(1));
            else server.m_6846_().m_240416_(Component.m_237113_("<" + other.group(1) + "> " + other.group(2)), false);
        } else if (words[0].equals("look") && words.length == 3) {
            dev.m_146922_(Float.parseFloat(words[1]));
            dev.m_146926_(Float.parseFloat(words[2]));
        } else if ((words[0].equals("press") && words.length == 2) || (words[0].equals("hold") && words.length == 3)) {
            KeyMapping key = words[1].equals("jump") ? mc.keyJump : KeyMapping.byName("key.playabledragons." + words[1]);
            if (key == null) {
                server.print("Unknown key: " + words[1]);
                return;
            }
            key.press();
            tick(words.length == 3 ? Integer.parseInt(words[2]) : 1);
            key.release();
        } else if (line.equals("use")) {
            mc.useItem();
        } else if (words[0].equals("tick")) {
            tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
        } else if (line.equals("show")) {
            show();
        } else if (words[0].equals("show") && words.length == 4) {
            BlockPos pos = new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
            ServerLevel level = server.m_129783_();
            server.print("block " + pos.getX() + " " + pos.getY() + " " + pos.getZ() + ": " + level.m_8055_(pos)
                    + ", crack " + level.getDestroyProgress(pos));
        } else {
            server.print("Unknown console line: " + line);
        }
    }

    /** A chat command: the client's own commands first, then the server's. */
    public void command(ServerPlayer player, String command) {
        String name = command.split(" ", 2)[0];
        if (player == dev && mc.getClientCommands().getRoot().getChild(name) != null) {
            CommandSourceStack source = new CommandSourceStack(mc.f_91074_, server, server.m_129783_(), 0, "Dev");
            try {
                mc.getClientCommands().execute(command, source);
            } catch (CommandSyntaxException e) {
                source.m_81352_(Component.m_237113_(e.getMessage()));
            }
            return;
        }
        server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            mc.tick();
            server.tick();
        }
    }

    public void show() {
        server.print(String.format(Locale.ROOT, "Dev at %.2f %.2f %.2f, look %.1f %.1f, health %.1f", dev.m_20185_(),
                dev.m_20186_(), dev.m_20189_(), dev.m_146908_(), dev.m_146909_(), dev.getHealth()));
        Entity vehicle = dev.m_20202_();
        if (vehicle != null) {
            server.print("riding " + describe(vehicle) + " " + vehicle.m_20240_(new CompoundTag()));
            for (Entity passenger : vehicle.m_20197_()) {
                if (passenger != dev) server.print("passenger " + passenger.m_5446_().getString());
            }
        }
        server.print("inventory: " + dev.m_150109_());
        for (Entity entity : server.m_129783_().getEntities()) {
            if (entity != vehicle && !(entity instanceof ServerPlayer)) server.print("entity " + describe(entity));
        }
    }

    private static String describe(Entity entity) {
        EntityType<?> type = entity.m_6095_();
        String text = String.format(Locale.ROOT, "%s #%d at %.2f %.2f %.2f, tracking range %d", type, entity.m_19879_(),
                entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), type.m_20681_());
        if (entity instanceof LivingEntity living) text += String.format(Locale.ROOT, ", health %.1f", living.getHealth());
        if (entity instanceof ItemEntity item) text += ", item " + item.getItem();
        return text;
    }

    /** Saves the world's data and stops, naming what is left in the world. */
    public void stop() {
        server.stop();
        for (Entity entity : server.m_129783_().getEntities()) {
            if (!(entity instanceof ServerPlayer)) server.print("saved entity " + describe(entity));
        }
        server.print("Stopped.");
    }
}
