/*
 * Carries a grab request from client to server with no payload: encoding writes nothing and
 * decoding makes a fresh empty message. Handling queues the work on the network context; there the
 * sender, when known, makes its body grab.
 */
package net.teltera.playabledragons.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.teltera.playabledragons.entity.Possession;

public class GrabMessage {

    public static void encode(GrabMessage msg, FriendlyByteBuf buf) {
    }

    public static GrabMessage decode(FriendlyByteBuf buf) {
        return new GrabMessage();
    }

    public static void handle(GrabMessage msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player != null) {
                Possession.serverGrab(player);
            }
        });
        // Marked handled right away, before the queued work has run.
        context.setPacketHandled(true);
    }
}
