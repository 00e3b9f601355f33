/*
 * Carries a bite request from client to server with no payload: encoding writes nothing and
 * decoding makes a fresh empty message. Handling queues the work on the network context; there the
 * sender, when known, makes its body bite.
 */
package net.teltera.playabledragons.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.teltera.playabledragons.entity.Possession;

public class BiteMessage {

    public static void encode(BiteMessage msg, FriendlyByteBuf buf) {
    }

    public static BiteMessage decode(FriendlyByteBuf buf) {
        return new BiteMessage();
    }

    public static void handle(BiteMessage msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player != null) {
                Possession.serverBite(player);
            }
        });
        // Marked handled right away, before the queued work has run.
        context.setPacketHandled(true);
    }
}
