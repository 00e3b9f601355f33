/*
 * Asks the server to flip the glow markings of the dragon the sender is riding. The message has no
 * payload: encode writes nothing and decode returns a fresh instance.
 */
package net.teltera.playabledragons.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.teltera.playabledragons.entity.PossessedDragon;

public class GlowToggleMessage {

    public static void encode(GlowToggleMessage msg, FriendlyByteBuf buf) {
    }

    public static GlowToggleMessage decode(FriendlyByteBuf buf) {
        return new GlowToggleMessage();
    }

    public static void handle(GlowToggleMessage msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // The toggle applies only when the sender's m_20202_ is a PossessedDragon that names
            // this player as its possessor; otherwise the request is dropped without a reply. The
            // new state comes from the server's copy, so repeated sends alternate.
            if (player != null && player.m_20202_() instanceof PossessedDragon dragon && dragon.isPossessor(player)) {
                boolean on = !dragon.isGlowOn();
                dragon.setGlowOn(on);
                player.m_5661_(Component.m_237113_("Dragon glow markings: " + (on ? "ON" : "OFF")), true);
            }
        });
        context.setPacketHandled(true);
    }
}
