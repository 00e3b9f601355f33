// Stand-in for Minecraft's KeyMapping: a named key binding, pressed (queued clicks) and held.
package net.minecraft.client;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraftforge.client.settings.IKeyConflictContext;

public class KeyMapping {
    private static final Map<String, KeyMapping> ALL = new HashMap<>();

    private final String name;
    private final IKeyConflictContext context;
    private final InputConstants.Type type;
    private final int keyCode;
    private final String category;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, IKeyConflictContext context, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.context = context;
        this.type = type;
        this.keyCode = keyCode;
        this.category = category;
        ALL.put(name, this);
    }

    @Nullable
    public static KeyMapping byName(String name) { return ALL.get(name); }

    public String getName() { return name; }
    public String getCategory() { return category; }

    /** A key press: the key goes down and one click is queued. */
    public void press() {
        down = true;
        clickCount++;
    }

    public void release() { down = false; }

    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /**
     * Only the conflict context is checked in this stub; Forge's KeyMapping also requires the
     * binding's modifier key to be active.
     */
    public boolean m_90857_() { return down && context.isActive(); }
}
