/*
 * Stand-in for Nokia's UI API class com.nokia.mid.ui.DirectGraphics, written
 * from Open Season's callers. It wraps a Graphics of MicroEmulator, whose
 * images are opaque; pixels are read back through MicroEmulator's
 * DisplayGraphics, so the suite runs with --usesystemclassloader.
 *
 * TYPE_BYTE_1_GRAY: 8 pixels a byte, the first pixel in the high bit, rows
 * scanlength pixels apart; a set pixel bit is a dark pixel, and a set bit in
 * the mask array is an opaque one.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.microemu.device.DisplayGraphics;

public class DirectGraphics
{
    public static final int FLIP_HORIZONTAL = 8192;
    public static final int TYPE_BYTE_1_GRAY = 1;

    private Graphics graphics;

    DirectGraphics(Graphics graphics)
    {
        this.graphics = graphics;
    }

    public void drawImage(Image image, int x, int y, int anchor, int manipulation)
    {
        if (manipulation == FLIP_HORIZONTAL) {
            graphics.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(),
                    Sprite.TRANS_MIRROR, x, y, anchor);
        } else {
            graphics.drawImage(image, x, y, anchor);
        }
    }

    //the colour is laid over white by its alpha, as the images are opaque
    public void setARGBColor(int argb)
    {
        int alpha = argb >>> 24;
        int rgb = 0;
        for (int shift = 0; shift < 24; shift += 8) {
            int channel = (argb >> shift) & 0xff;
            rgb |= (255 - alpha * (255 - channel) / 255) << shift;
        }
        graphics.setColor(rgb);
    }

    //each opaque pixel is filled on its own, so the Graphics clips it
    public void drawPixels(byte[] pixels, byte[] transparencyMask, int offset, int scanlength,
            int x, int y, int width, int height, int manipulation, int format)
    {
        int color = graphics.getColor();
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int bit = offset + row * scanlength + col;
                if (isSet(transparencyMask, bit)) {
                    graphics.setColor(isSet(pixels, bit) ? 0x000000 : 0xffffff);
                    graphics.fillRect(x + (manipulation == FLIP_HORIZONTAL ? width - 1 - col : col),
                            y + row, 1, 1);
                }
            }
        }
        graphics.setColor(color);
    }

    //reads back what was drawn into the image behind the Graphics
    public void getPixels(byte[] pixels, byte[] transparencyMask, int offset, int scanlength,
            int x, int y, int width, int height, int format)
    {
        int[] argb = new int[width * height];
        ((DisplayGraphics) graphics).getImage().getRGB(argb, 0, width, x, y, width, height);
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int bit = offset + row * scanlength + col;
                int pixel = argb[row * width + col];
                int light = ((pixel >> 16) & 0xff) + ((pixel >> 8) & 0xff) + (pixel & 0xff);
                if (light < 3 * 128) {
                    pixels[bit / 8] |= (byte) (0x80 >> (bit % 8));
                } else {
                    pixels[bit / 8] &= (byte) ~(0x80 >> (bit % 8));
                }
            }
        }
    }

    private static boolean isSet(byte[] bits, int bit)
    {
        return (bits[bit / 8] & (0x80 >> (bit % 8))) != 0;
    }
}
