// Stand-in for Mojang's InputConstants: whether a key code is a keyboard key or a mouse button.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public enum Type { KEYSYM, SCANCODE, MOUSE }
}
