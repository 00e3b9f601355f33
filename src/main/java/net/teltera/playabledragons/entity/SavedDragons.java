package net.teltera.playabledragons.entity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import net.magister.bookofdragons.entity.base.dragon.DragonBase;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.network.PacketDistributor;
import net.teltera.playabledragons.PDEntities;
import net.teltera.playabledragons.network.PDNetwork;
import net.teltera.playabledragons.network.SavedDragonMirrorMessage;

/**
 * File I/O for saved dragons: one compressed NBT file per save at
 * {@code <game dir>/savedmobs/<player name>/<name>.nbt}.
 */
public final class SavedDragons {
    /**
     * Letters, digits, underscore and dash only, which keeps the name a single path segment with
     * no separators or dots.
     */
    private static final Pattern VALID_NAME = Pattern.compile("[A-Za-z0-9_-]{1,32}");

    private SavedDragons() {
    }

    public static boolean isValidName(String name) {
        return VALID_NAME.matcher(name).matches();
    }

    private static Path folder(ServerPlayer player) {
        // The folder is the lower-cased profile name, so names differing only in case share one
        // folder.
        return FMLPaths.GAMEDIR.get().resolve("savedmobs").resolve(player.m_36316_().getName().toLowerCase(Locale.ROOT));
    }

    private static Path file(ServerPlayer player, String name) {
        return folder(player).resolve(name + ".nbt");
    }

    public static boolean exists(ServerPlayer player, String name) {
        // Checking validity first keeps invalid names from ever being resolved into a path.
        return isValidName(name) && Files.isRegularFile(file(player, name));
    }

    /** Saved dragon names for the player, sorted A-Z. */
    public static List<String> listNames(ServerPlayer player) {
        List<String> names = new ArrayList<>();
        Path dir = folder(player);
        if (Files.isDirectory(dir)) {
            try (Stream<Path> stream = Files.list(dir)) {
                stream.map(p -> p.getFileName().toString())
                        .filter(n -> n.endsWith(".nbt"))
                        .map(n -> n.substring(0, n.length() - 4))
                        .filter(SavedDragons::isValidName)
                        .sorted()
                        .forEach(names::add);
            } catch (IOException ignored) {
                // unreadable folder reads as empty
            }
        }
        return names;
    }

    /**
     * Saves a dragon to the named slot, overwriting any existing file, and mirrors it to the
     * client. Returns true when the slot overwrote an existing file.
     */
    public static boolean save(ServerPlayer player, DragonBase body, String name) throws IOException {
        CompoundTag tag = new CompoundTag();
        body.m_20240_(tag);
        stripSlotTags(tag);
        // The id tag is set so the save can be turned back into an entity of the same type.
        tag.m_128359_("id", EntityType.m_20613_(body.m_6095_()).toString());
        return writeSlot(player, name, tag, true);
    }

    /** Identity and attachment tags stripped by {@link #save} and {@link #importTag}. */
    private static void stripSlotTags(CompoundTag tag) {
        // Drops the UUID so a restored copy gets a fresh one and can't clash with a live entity.
        tag.m_128473_("UUID");
        tag.m_128473_("Passengers");
        tag.m_128473_("Leash");
        tag.m_128473_("Owner");
        // Drops possession and owner links so a restore starts unbound.
        tag.m_128473_("PossessorUUID");
    }

    /**
     * Writes a save file for {@code player} and, when {@code mirror} is set, pushes its raw
     * bytes to the client. Returns true when the slot overwrote an existing file.
     * Name validity and entity identity are the caller's job.
     */
    private static boolean writeSlot(ServerPlayer player, String name, CompoundTag tag, boolean mirror)
            throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        NbtIo.m_128947_(tag, bytes);
        byte[] data = bytes.toByteArray();
        Path target = file(player, name);
        // Checked before writing, since the write itself would make the file exist.
        boolean existed = Files.isRegularFile(target);
        Files.createDirectories(target.getParent());
        Files.write(target, data);
        if (mirror) {
            // The client receives the exact compressed bytes written to disk.
            PDNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new SavedDragonMirrorMessage(name, data));
        }
        return existed;
    }

    /**
     * Imports a dragon tag as a slot. The tag must be an entity type with a wild counterpart
     * (a possessed dragon). Returns true when it overwrote an existing slot; throws IOException
     * for a rejected tag.
     */
    public static boolean importTag(ServerPlayer player, String name, CompoundTag tag) throws IOException {
        EntityType<?> type = EntityType.m_20637_(tag).orElse(null);
        // Rejects any type without a wild counterpart before anything is stripped or written.
        if (type == null || PDEntities.wildCounterpart(type) == null) {
            throw new IOException("not a possessed dragon save");
        }
        stripSlotTags(tag);
        // Imports are not mirrored back to the client.
        return writeSlot(player, name, tag, false);
    }

    /** Reads a saved tag back for restoration, or null when no such file exists. */
    @Nullable
    public static CompoundTag read(ServerPlayer player, String name) throws IOException {
        Path source = file(player, name);
        if (!Files.isRegularFile(source)) {
            return null;
        }
        return NbtIo.m_128937_(source.toFile());
    }
}
