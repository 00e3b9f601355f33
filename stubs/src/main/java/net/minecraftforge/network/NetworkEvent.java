// Stand-in for Forge's NetworkEvent: the context a message handler runs in.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        @Nullable private final ServerPlayer sender;
        private boolean handled;

        public Context(@Nullable ServerPlayer sender) {
            this.sender = sender;
        }

        /** The stand-in game has one thread, so the work runs at once. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            work.run();
            return CompletableFuture.completedFuture(null);
        }

        @Nullable public ServerPlayer getSender() { return sender; }

        public void setPacketHandled(boolean handled) { this.handled = handled; }

        public boolean getPacketHandled() { return handled; }
    }
}
