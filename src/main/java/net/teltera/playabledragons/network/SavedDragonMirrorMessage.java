package net.teltera.playabledragons.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.teltera.playabledragons.client.ClientSaveMirror;

/**
 * S→C: mirrors a saved dragon's data to the client, which writes it via {@link ClientSaveMirror}.
 */
public class SavedDragonMirrorMessage {

    /** Upper bound on a serialized save, enforced when decoding. */
    public static final int MAX_BYTES = 128 * 1024;

    /**
     * The name shares the 32-character cap used by encode and decode.
     */
    private final String name;
    private final byte[] data;

    public SavedDragonMirrorMessage(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }

    /**
     * Same wire layout as ImportDragonMessage: a name of up to 32 characters, then the byte array.
     */
    public static void encode(SavedDragonMirrorMessage msg, FriendlyByteBuf buf) {
        buf.m_130072_(msg.name, 32);
        buf.m_130087_(msg.data);
    }

    public static SavedDragonMirrorMessage decode(FriendlyByteBuf buf) {
        // ImportDragonMessage reuses MAX_BYTES, so changing it moves the limit for both messages.
        return new SavedDragonMirrorMessage(buf.m_130136_(32), buf.m_130101_(MAX_BYTES));
    }

    public static void handle(SavedDragonMirrorMessage msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // Side-safe: only reference client-only classes when actually on the physical client,
        // so this is never touched on a dedicated server.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientSaveMirror.write(msg.name, msg.data)));
        // Marked handled on both sides, including a dedicated server where the write is skipped.
        context.setPacketHandled(true);
    }
}
