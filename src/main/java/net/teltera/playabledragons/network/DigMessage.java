/*
 * Carries a dig request to the server: a size mode plus an optional block hit, which handle passes
 * to Possession.serverDig on the server's work queue. On the wire the layout is a byte for the
 * mode, a presence flag, then the hit's position, face and three location doubles, and decode must
 * read them in exactly that order.
 */
package net.teltera.playabledragons.network;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;
import net.teltera.playabledragons.entity.Possession;

public class DigMessage {

    private final int sizeMode;
    @Nullable
    private final BlockHitResult pick;

    public DigMessage(int sizeMode, @Nullable BlockHitResult pick) {
        this.sizeMode = sizeMode;
        this.pick = pick;
    }

    public static void encode(DigMessage msg, FriendlyByteBuf buf) {
        // Only the low eight bits are kept, and decode reads them back signed, so a mode of 200
        // arrives as -56; modes must stay within -128..127.
        buf.writeByte(msg.sizeMode);
        buf.writeBoolean(msg.pick != null);
        if (msg.pick != null) {
            buf.m_130064_(msg.pick.m_82425_());
            buf.m_130068_(msg.pick.m_82434_());
            buf.writeDouble(msg.pick.m_82450_().f_82479_);
            buf.writeDouble(msg.pick.m_82450_().f_82480_);
            buf.writeDouble(msg.pick.m_82450_().f_82481_);
        }
    }

    public static DigMessage decode(FriendlyByteBuf buf) {
        int sizeMode = buf.readByte();
        BlockHitResult pick = null;
        if (buf.readBoolean()) {
            BlockPos pos = buf.m_130135_();
            Direction side = buf.m_130066_(Direction.class);
            Vec3 loc = new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
            // The inside flag is not sent, so the rebuilt hit always has it false.
            pick = new BlockHitResult(loc, side, pos, false);
        }
        return new DigMessage(sizeMode, pick);
    }

    public static void handle(DigMessage msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player != null) {
                // When the presence flag was false, pick is null and is passed on as null.
                Possession.serverDig(player, msg.sizeMode, msg.pick);
            }
        });
        context.setPacketHandled(true);
    }
}
