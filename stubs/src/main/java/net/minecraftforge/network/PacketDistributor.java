// Stand-in for Forge's PacketDistributor: where a server-to-client message goes.
package net.minecraftforge.network;

import java.util.function.Supplier;

public class PacketDistributor<T> {
    public static final PacketDistributor<net.minecraft.server.level.ServerPlayer> PLAYER = new PacketDistributor<>();

    public PacketTarget with(Supplier<T> target) { return new PacketTarget(target.get()); }

    public record PacketTarget(Object target) {}
}
