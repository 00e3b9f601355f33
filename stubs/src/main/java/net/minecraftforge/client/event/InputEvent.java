// Stand-in for Forge's InputEvent: a vanilla attack, use or pick key was triggered; cancelling it stops the action.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event {
    /**
     * Unlike Forge's event, this one has no isPickBlock(), although button 2 can still be passed
     * in.
     */
    public static class InteractionKeyMappingTriggered extends InputEvent {
        private final int button;
        private final KeyMapping keyMapping;
        private final InteractionHand hand;
        private boolean swingHand = true;

        public InteractionKeyMappingTriggered(int button, KeyMapping keyMapping, InteractionHand hand) {
            this.button = button;
            this.keyMapping = keyMapping;
            this.hand = hand;
        }

        public boolean isAttack() { return button == 0; }
        public boolean isUseItem() { return button == 1; }
        public KeyMapping getKeyMapping() { return keyMapping; }
        public InteractionHand getHand() { return hand; }
        public boolean shouldSwingHand() { return swingHand; }
        public void setSwingHand(boolean swingHand) { this.swingHand = swingHand; }
    }
}
