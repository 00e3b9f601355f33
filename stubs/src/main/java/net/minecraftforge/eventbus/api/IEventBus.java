// Stand-in for Forge's IEventBus: registers @SubscribeEvent handlers and posts events to them.
package net.minecraftforge.eventbus.api;

public interface IEventBus {
    /** A Class registers its static handlers, any other object its instance handlers. */
    void register(Object target);

    /** Runs every handler whose event type fits; true when the event ends up cancelled. */
    boolean post(Event event);
}
