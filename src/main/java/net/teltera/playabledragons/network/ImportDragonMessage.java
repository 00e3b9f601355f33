/*
 * Receives a player's gzip-compressed dragon save and stores it under a name in their saved slots.
 * When the message is decoded, the name is capped at 32 characters and the bytes at
 * SavedDragonMirrorMessage.MAX_BYTES. On the server thread, handle then checks the name and
 * permission, inflates and parses the NBT, passes it to SavedDragons.importTag, and reports the
 * outcome in chat.
 */
package net.teltera.playabledragons.network;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.function.Supplier;
import java.util.zip.GZIPInputStream;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.teltera.playabledragons.PDConfig;
import net.teltera.playabledragons.entity.SavedDragons;

/**
 * C→S: importing a raw {@link SavedDragons} NBT file into the player's save slots. The data travels
 * as a compressed byte array.
 */
public class ImportDragonMessage {

    private final String name;
    private final byte[] data;

    public ImportDragonMessage(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }

    public static void encode(ImportDragonMessage msg, FriendlyByteBuf buf) {
        // This 32-character limit must match the one decode uses, or a longer name would be
        // rejected when read.
        buf.m_130072_(msg.name, 32);
        buf.m_130087_(msg.data);
    }

    public static ImportDragonMessage decode(FriendlyByteBuf buf) {
        // A byte array longer than 131072 bytes fails here, before any decompression is tried.
        return new ImportDragonMessage(buf.m_130136_(32),
                buf.m_130101_(SavedDragonMirrorMessage.MAX_BYTES));
    }

    public static void handle(ImportDragonMessage msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // A missing sender or invalid name is dropped silently, before the permission check,
            // so no chat message is sent.
            if (player == null || !SavedDragons.isValidName(msg.name)) {
                return;
            }
            if (!canImport(player)) {
                player.m_5661_(Component.m_237113_(
                        "You may not import dragon saves on this server."), false);
                return;
            }
            // The expanded NBT is held to the game's 2 MiB network quota, however small the payload.
            try (DataInputStream in = new DataInputStream(new BufferedInputStream(
                    new GZIPInputStream(new ByteArrayInputStream(msg.data))))) {
                CompoundTag data = NbtIo.m_128934_(in, new NbtAccounter(2097152L));
                // The result says whether an existing save of that name was replaced, which only
                // changes the wording of the reply.
                boolean replaced = SavedDragons.importTag(player, msg.name, data);
                player.m_5661_(Component.m_237113_("Imported '" + msg.name + "' into your dragon slots"
                        + (replaced ? " (overwrote previous save)." : ".")
                        + " Use /possess " + msg.name + " to become it."), false);
            } catch (Exception e) {
                player.m_5661_(Component.m_237113_(
                        "Import failed: that file is not a valid possessed dragon save."), false);
            }
        });
        context.setPacketHandled(true);
    }

    /** Operators may always import; others only when the permission mode is 3 or higher. */
    private static boolean canImport(ServerPlayer player) {
        // Permission level 2 is checked first, so those players pass even when the config cannot
        // be read.
        if (player.m_20310_(2)) {
            return true;
        }
        try {
            return PDConfig.COMMAND_PERMISSION_MODE.get() >= 3;
        } catch (IllegalStateException e) {
            return false; // config not loaded: operators only
        }
    }
}
