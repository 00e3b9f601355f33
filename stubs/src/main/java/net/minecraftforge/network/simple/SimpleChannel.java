// Stand-in for Forge's SimpleChannel: each message is encoded, decoded and handed to its handler on the other side.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Unlike Forge, this stub sends nothing over a connection: each message is encoded, decoded and
 * handled at once on the calling thread.
 */
public class SimpleChannel {
    private record Registration<M>(int id, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                   BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final ResourceLocation name;
    private final Map<Class<?>, Registration<?>> registrations = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        for (Registration<?> r : registrations.values()) {
            if (r.id() == id) throw new IllegalStateException("Duplicate message id " + id + " on " + name);
        }
        registrations.put(type, new Registration<>(id, encoder, decoder, handler));
    }

    /** Client to server: the sender is the server player behind the local player. */
    public <M> void sendToServer(M message) {
        deliver(message, Minecraft.m_91087_().f_91074_.serverPlayer);
    }

    /** Server to client: the handler runs on the client side. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        // The target is ignored and the handler gets a null sender, while Forge sends the message
        // only to the target's connection.
        deliver(message, null);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, ServerPlayer sender) {
        Registration<M> r = (Registration<M>) registrations.get(message.getClass());
        if (r == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name);
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.m_130130_(r.id());
        r.encoder().accept(message, buf);
        if (buf.m_130242_() != r.id()) throw new IllegalStateException("Message id mismatch on " + name);
        M decoded = r.decoder().apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        r.handler().accept(decoded, () -> context);
    }
}
