// Stand-in for Forge's NetworkRegistry: creates the mod's message channels.
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version,
                                                 Predicate<String> clientAccepted, Predicate<String> serverAccepted) {
        // Forge tests these predicates against the other side's version when connecting; this stub
        // tests its own version, right away.
        if (!clientAccepted.test(version.get()) || !serverAccepted.test(version.get())) {
            throw new IllegalStateException("Channel " + name + " refuses its own protocol version");
        }
        return new SimpleChannel(name);
    }
}
