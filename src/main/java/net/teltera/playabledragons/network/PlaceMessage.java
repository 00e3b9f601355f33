/*
 * Sends a block placement target to the server. There, handle rebuilds it as a BlockHitResult and
 * calls Possession.serverPlace on the server's work queue. The hit is split into its position,
 * face and exact location so each can be written to the buffer.
 */
package net.teltera.playabledragons.network;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;
import net.teltera.playabledragons.entity.Possession;

public class PlaceMessage {

    private final BlockPos pos;
    private final Direction face;
    private final Vec3 location;

    public PlaceMessage(BlockHitResult hit) {
        this(hit.m_82425_(), hit.m_82434_(), hit.m_82450_());
    }

    /**
     * Private, so outside code can only build the message from a whole hit; decode uses it to
     * reassemble the parts.
     */
    private PlaceMessage(BlockPos pos, Direction face, Vec3 location) {
        this.pos = pos;
        this.face = face;
        this.location = location;
    }

    public static void encode(PlaceMessage msg, FriendlyByteBuf buf) {
        buf.m_130064_(msg.pos);
        buf.m_130068_(msg.face);
        // The three doubles follow the position and face, the same order decode reads them in.
        buf.writeDouble(msg.location.f_82479_);
        buf.writeDouble(msg.location.f_82480_);
        buf.writeDouble(msg.location.f_82481_);
    }

    public static PlaceMessage decode(FriendlyByteBuf buf) {
        BlockPos pos = buf.m_130135_();
        Direction face = buf.m_130066_(Direction.class);
        Vec3 loc = new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
        return new PlaceMessage(pos, face, loc);
    }

    public static void handle(PlaceMessage msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player != null) {
                Possession.serverPlace(player,
                        new BlockHitResult(msg.location, msg.face, msg.pos, false));
            }
        });
        context.setPacketHandled(true);
    }
}
