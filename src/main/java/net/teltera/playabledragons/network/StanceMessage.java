/*
 * Sends an integer stance action to the server, which passes it with the sending player to
 * Possession.handleStanceAction on the server's work queue.
 */
package net.teltera.playabledragons.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.teltera.playabledragons.entity.Possession;

public class StanceMessage {

    private final int action;

    public StanceMessage(int action) {
        this.action = action;
    }

    public static void encode(StanceMessage msg, FriendlyByteBuf buf) {
        // Written as a variable-length int, so values 0 to 127 take one byte; decode must read the
        // same form.
        buf.m_130130_(msg.action);
    }

    public static StanceMessage decode(FriendlyByteBuf buf) {
        return new StanceMessage(buf.m_130242_());
    }

    public static void handle(StanceMessage msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player != null) {
                Possession.handleStanceAction(player, msg.action);
            }
        });
        context.setPacketHandled(true);
    }
}
