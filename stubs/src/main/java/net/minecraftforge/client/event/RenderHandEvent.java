// Stand-in for Forge's RenderHandEvent: posted before the first-person hand is drawn; cancelling skips it.
package net.minecraftforge.client.event;

import net.minecraft.world.InteractionHand;
import net.minecraftforge.eventbus.api.Event;

public class RenderHandEvent extends Event {
    private final InteractionHand hand;

    public RenderHandEvent(InteractionHand hand) {
        this.hand = hand;
    }

    public InteractionHand getHand() {
        return hand;
    }
}
