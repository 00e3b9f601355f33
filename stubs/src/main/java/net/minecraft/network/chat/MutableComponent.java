// Stand-in for Minecraft's MutableComponent: a component that can take siblings and formatting.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    @Nullable
    private final String text;
    @Nullable
    private final String key;
    private final List<ChatFormatting> style = new ArrayList<>();
    private final List<Component> siblings = new ArrayList<>();

    // Exactly one of literal text and translation key is set.
    MutableComponent(@Nullable String text, @Nullable String key) {
        this.text = text;
        this.key = key;
    }

    public MutableComponent m_130946_(String text) {
        return m_7220_(Component.m_237113_(text));
    }

    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /**
     * Formats pile up in a list in this stub, while Minecraft folds each one into a single Style,
     * where a later color replaces an earlier one.
     */
    public MutableComponent m_130940_(ChatFormatting format) {
        style.add(format);
        return this;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(text != null ? text : Language.getInstance().getOrDefault(key));
        for (Component sibling : siblings) {
            out.append(sibling.getString());
        }
        return out.toString();
    }

    @Override
    public MutableComponent plainCopy() {
        return new MutableComponent(text, key);
    }

    @Override
    public List<ChatFormatting> getStyle() {
        return style;
    }

    @Override
    public List<Component> getSiblings() {
        return siblings;
    }
}
