// Stand-in for Book of Dragons' PaletteRecolorer: loads 6-colour palettes and maps mask channels onto them.
package net.magister.bookofdragons.client.coloring;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.IOException;
import java.io.InputStream;
import java.util.NoSuchElementException;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

public final class PaletteRecolorer {
    private PaletteRecolorer() {}

    /** The six colours (ABGR) of a 6x1 palette PNG, left to right; null when it is missing or too narrow. */
    @Nullable
    public static int[] load1x6Palette(ResourceLocation location) {
        try (InputStream in = Minecraft.m_91087_().m_91098_().m_213713_(location).orElseThrow().m_215507_();
             NativeImage image = NativeImage.m_85058_(in)) {
            if (image.m_84982_() < 6) return null;
            int[] palette = new int[6];
            for (int i = 0; i < 6; i++) palette[i] = image.m_84985_(i, 0);
            return palette;
        } catch (IOException | NoSuchElementException e) {
            return null;
        }
    }

    /**
     * A recoloured copy: each pure red, green or blue pixel and each grey pixel takes the colour of its channel's
     * palette at its intensity (0 dark .. 255 light), keeping its alpha. Pixels of no channel, or of a channel
     * without a palette, stay as they are.
     */
    public static NativeImage recolorMultiChannel(NativeImage source, @Nullable int[] red, @Nullable int[] green,
                                                  @Nullable int[] blue, @Nullable int[] gray) {
        NativeImage out = new NativeImage(source.m_84982_(), source.m_85084_(), false);
        for (int y = 0; y < source.m_85084_(); y++) {
            for (int x = 0; x < source.m_84982_(); x++) {
                int p = source.m_84985_(x, y);
                int alpha = (p >>> 24) & 0xFF;
                int r = p & 0xFF, g = (p >> 8) & 0xFF, b = (p >> 16) & 0xFF;
                int[] palette = null;
                int intensity = 0;
                if (alpha != 0) {
                    if (r == g && g == b) { palette = gray; intensity = r; }
                    else if (r > 0 && g == 0 && b == 0) { palette = red; intensity = r; }
                    else if (g > 0 && r == 0 && b == 0) { palette = green; intensity = g; }
                    else if (b > 0 && r == 0 && g == 0) { palette = blue; intensity = b; }
                }
                if (palette == null || palette.length == 0) {
                    out.m_84988_(x, y, p);
                } else {
                    int colour = palette[intensity * (palette.length - 1) / 255];
                    out.m_84988_(x, y, (alpha << 24) | (colour & 0x00FFFFFF));
                }
            }
        }
        return out;
    }
}
