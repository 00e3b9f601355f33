// Stand-in for Minecraft's Component: chat text made of literal or translated parts.
package net.minecraft.network.chat;

import java.util.List;

import net.minecraft.ChatFormatting;

public interface Component {
    /**
     * Formats pile up in a list here, unlike Minecraft's Style.
     */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, null);
    }

    static MutableComponent m_237115_(String key) {
        return new MutableComponent(null, key);
    }

    // Own text (translated) followed by every sibling's; formatting does not show.
    String getString();

    // Own contents only: no formatting, no siblings.
    MutableComponent plainCopy();

    List<ChatFormatting> getStyle();

    List<Component> getSiblings();

    default MutableComponent m_6881_() {
        MutableComponent copy = plainCopy();
        getStyle().forEach(copy::m_130940_);
        getSiblings().forEach(copy::m_7220_);
        return copy;
    }
}
