/*
 * Declares the mod's key bindings, all grouped under one category and limited to in-game use. Each
 * mapping pairs a translation key with a default key or mouse button, which players can rebind in
 * the controls screen. Every mapping is created once as a static constant and shared by whatever
 * code reads its state.
 */
package net.teltera.playabledragons.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.settings.KeyConflictContext;

import org.lwjgl.glfw.GLFW;

public class PDKeys {
    /**
     * Translation key shown as the heading that groups these bindings in the controls screen.
     */
    public static final String CATEGORY = "key.category.playabledragons";
    /**
     * KeyConflictContext.IN_GAME makes the binding conflict only with other in-game bindings, so
     * it does not clash with keys used while a screen is open.
     */
    public static final KeyMapping STANCE_KEY = new KeyMapping("key.playabledragons.stance", KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_B, CATEGORY);
    public static final KeyMapping THREAT_KEY = new KeyMapping("key.playabledragons.threat", KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_H, CATEGORY);
    public static final KeyMapping PROWL_KEY  = new KeyMapping("key.playabledragons.prowl", KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_V, CATEGORY);
    public static final KeyMapping ROAR_KEY   = new KeyMapping("key.playabledragons.roar",  KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_R, CATEGORY);
    /**
     * DIG and BITE default to the left and right mouse buttons, the same defaults as vanilla
     * attack and use, so both take input of type MOUSE rather than KEYSYM.
     */
    public static final KeyMapping DIG_KEY    = new KeyMapping("key.playabledragons.dig",   KeyConflictContext.IN_GAME, InputConstants.Type.MOUSE,  GLFW.GLFW_MOUSE_BUTTON_LEFT,  CATEGORY);
    public static final KeyMapping BITE_KEY   = new KeyMapping("key.playabledragons.bite",  KeyConflictContext.IN_GAME, InputConstants.Type.MOUSE,  GLFW.GLFW_MOUSE_BUTTON_RIGHT, CATEGORY);
    public static final KeyMapping INTERACT_KEY = new KeyMapping("key.playabledragons.interact", KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_F, CATEGORY);
    public static final KeyMapping GRAB_KEY   = new KeyMapping("key.playabledragons.grab",  KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_X, CATEGORY);
    /**
     * The GLFW codes are only defaults; after a rebind, the key in use is whatever the player
     * chose, so code should query the mapping rather than compare raw key codes.
     */
    public static final KeyMapping DIG_SIZE_KEY = new KeyMapping("key.playabledragons.digsize", KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_J, CATEGORY);
    public static final KeyMapping PLACE_KEY = new KeyMapping("key.playabledragons.place", KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_N, CATEGORY);
    public static final KeyMapping GLOW_TOGGLE_KEY = new KeyMapping("key.playabledragons.glowtoggle", KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_K, CATEGORY);
}
