/*
 * Sets up the mod's single network channel, playabledragons:main, and binds each message class to
 * a numeric id with its encode, decode and handle methods. register must run before any of these
 * messages is sent.
 */
package net.teltera.playabledragons.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class PDNetwork {

    /**
     * Both sides accept a peer only when its version string equals this one exactly, so it should
     * change whenever ids or message layouts change.
     */
    private static final String PROTOCOL_VERSION = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("playabledragons", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    public static void register() {
        // Ids 0 to 8 are assigned in this order. The id is what travels on the wire to select the
        // decoder, so both sides must register the same id for each class.
        CHANNEL.registerMessage(0, BiteMessage.class,
                BiteMessage::encode, BiteMessage::decode, BiteMessage::handle);
        CHANNEL.registerMessage(1, StanceMessage.class,
                StanceMessage::encode, StanceMessage::decode, StanceMessage::handle);
        CHANNEL.registerMessage(2, DigMessage.class,
                DigMessage::encode, DigMessage::decode, DigMessage::handle);
        CHANNEL.registerMessage(3, InteractMessage.class,
                InteractMessage::encode, InteractMessage::decode, InteractMessage::handle);
        CHANNEL.registerMessage(4, GrabMessage.class,
                GrabMessage::encode, GrabMessage::decode, GrabMessage::handle);
        CHANNEL.registerMessage(5, PlaceMessage.class,
                PlaceMessage::encode, PlaceMessage::decode, PlaceMessage::handle);
        CHANNEL.registerMessage(6, SavedDragonMirrorMessage.class,
                SavedDragonMirrorMessage::encode, SavedDragonMirrorMessage::decode, SavedDragonMirrorMessage::handle);
        CHANNEL.registerMessage(7, ImportDragonMessage.class,
                ImportDragonMessage::encode, ImportDragonMessage::decode, ImportDragonMessage::handle);
        CHANNEL.registerMessage(8, GlowToggleMessage.class,
                GlowToggleMessage::encode, GlowToggleMessage::decode, GlowToggleMessage::handle);
    }
}
