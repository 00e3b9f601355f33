/*
 * Carries an interact request from client to server with no payload: encoding writes nothing and
 * decoding makes a fresh empty message. Handling queues the work on the network context; there the
 * sender, when known, has its body interact.
 */
package net.teltera.playabledragons.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.teltera.playabledragons.entity.Possession;

public class InteractMessage {

    public static void encode(InteractMessage msg, FriendlyByteBuf buf) {
    }

    public static InteractMessage decode(FriendlyByteBuf buf) {
        return new InteractMessage();
    }

    public static void handle(InteractMessage msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player != null) {
                Possession.serverInteract(player);
            }
        });
        // Marked handled right away, before the queued work has run.
        context.setPacketHandled(true);
    }
}
