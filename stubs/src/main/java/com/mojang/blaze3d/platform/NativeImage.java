// Stand-in for blaze3d's NativeImage: an RGBA image held in an int array, read from PNG with javax.imageio.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class NativeImage implements AutoCloseable {
    private final int width;
    private final int height;
    // Packed ABGR: alpha in the high byte, red in the low byte. Null once closed.
    private int[] pixels;

    public NativeImage(int width, int height, boolean clear) {
        if (width <= 0 || height <= 0) throw new IllegalArgumentException("Invalid texture size: " + width + "x" + height);
        this.width = width;
        this.height = height;
        // clear is ignored: pixels always start zeroed, while blaze3d leaves an uncleared image's
        // memory unset.
        this.pixels = new int[width * height];
    }

    public static NativeImage m_85058_(InputStream in) throws IOException {
        BufferedImage png = ImageIO.read(in);
        if (png == null) throw new IOException("Could not load image: not a PNG");
        NativeImage image = new NativeImage(png.getWidth(), png.getHeight(), false);
        for (int y = 0; y < image.height; y++) {
            for (int x = 0; x < image.width; x++) {
                int argb = png.getRGB(x, y);
                // ARGB -> ABGR: swap the red and blue bytes.
                image.pixels[y * image.width + x] = (argb & 0xFF00FF00) | ((argb >> 16) & 0xFF) | ((argb & 0xFF) << 16);
            }
        }
        return image;
    }

    public int m_84982_() {
        return width;
    }

    public int m_85084_() {
        return height;
    }

    public int m_84985_(int x, int y) {
        return pixels()[index(x, y)];
    }

    public void m_84988_(int x, int y, int abgr) {
        pixels()[index(x, y)] = abgr;
    }

    // copyFrom: copies the overlapping area of another image.
    public void m_85054_(NativeImage other) {
        int w = Math.min(width, other.width);
        int h = Math.min(height, other.height);
        for (int y = 0; y < h; y++) {
            System.arraycopy(other.pixels(), y * other.width, pixels(), y * width, w);
        }
    }

    @Override
    public void close() {
        pixels = null;
    }

    private int index(int x, int y) {
        if (x < 0 || x >= width || y < 0 || y >= height) {
            throw new IllegalArgumentException("(" + x + ", " + y + ") outside of image bounds (" + width + ", " + height + ")");
        }
        return y * width + x;
    }

    private int[] pixels() {
        if (pixels == null) throw new IllegalStateException("Image is not allocated.");
        return pixels;
    }
}
