/*
 * Stand-in for Nokia's UI API class com.nokia.mid.ui.FullCanvas, written
 * from Open Season's callers: a Canvas that fills the whole screen.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas
    extends Canvas
{
    public static final int KEY_SOFTKEY1 = -6;
    public static final int KEY_SOFTKEY2 = -7;

    /**
     * Commands can still be added here, unlike Nokia's FullCanvas, where addCommand throws.
     */
    protected FullCanvas()
    {
        setFullScreenMode(true);
    }
}
