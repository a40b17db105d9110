/*
 * Stand-in for Nokia's UI API class com.nokia.mid.ui.DirectUtils, written
 * from Open Season's callers.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DirectUtils
{
    public static DirectGraphics getDirectGraphics(Graphics graphics)
    {
        return new DirectGraphics(graphics);
    }

    //a mutable image filled with the given colour
    public static Image createImage(int width, int height, int argb)
    {
        Image image = Image.createImage(width, height);
        Graphics graphics = image.getGraphics();
        getDirectGraphics(graphics).setARGBColor(argb);
        graphics.fillRect(0, 0, width, height);
        return image;
    }
}
