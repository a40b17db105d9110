/*
 * Full-screen Nokia canvas that shows one timed still screen: a white fill, an optional background
 * and overlay image, and any number of text lines, each with its own position and anchor. Callers
 * set it up with setBackground, setOverlay, addText and setFrameDelay before startAnimation. The
 * animator thread then paints once, waits about frameDelay milliseconds, clears the images and
 * hands control back to the midlet's menu. stopAnimation only clears the thread reference, which
 * ends the run loop at its next check.
 */
import com.nokia.mid.ui.FullCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//class for drawing graphics and animation effects

public class GameCanvas
    extends FullCanvas
    implements Runnable
{
    private Display display = null;
    private OpenSeasonMidlet game = null;

    private Image backgroundImage = null;
    private Image overlayImage = null;
    private int bgX;
    private int overlayX;
    private int bgY;
    private int overlayY;
    private int bgAnchor;
    private int overlayAnchor;

    //vector of text lines
    private Vector texts = new Vector();
    /**
     * textX, textY, textAnchors and texts are parallel: entry i of each describes one line, and
     * addText appends to all four so they stay the same length.
     */
    private Vector textX = new Vector();
    private Vector textY = new Vector();
    private Vector textAnchors = new Vector();

    /**
     * Display time in milliseconds, read once when run starts, so changes made after
     * startAnimation have no effect on that run.
     */
    private int frameDelay = 2500;
    private long timestamp;
    private boolean paused = false;
    private int fontSize = Font.SIZE_LARGE;

    public boolean enabled = false;
    /**
     * volatile so the animator thread sees the null written by stopAnimation from another thread.
     */
    private volatile Thread animator = null;

    public GameCanvas(OpenSeasonMidlet game, Display display, int fontSize)
    {
        this.display = display;
        this.game = game;
        this.fontSize = fontSize;
    }

    //draw background image if any, then overlay image if any, and then text overlay if any
    public void paint (Graphics graphics)
    {
        // Clearing to white on each paint keeps earlier screens from showing through; everything
        // after this is drawn in black.
        graphics.setColor(0xffffff);
        graphics.fillRect(0, 0, getWidth(), getHeight());
        graphics.setColor(0);
        if (backgroundImage != null) {
            graphics.drawImage(backgroundImage, bgX, bgY, bgAnchor);
        }
        if (overlayImage != null) {
            graphics.drawImage(overlayImage, overlayX, overlayY, overlayAnchor);
        }

        // One font is used for all text lines; its size comes from the constructor, for example
        // Font.SIZE_SMALL for the score screen.
        graphics.setFont(Font.getFont (Font.FACE_PROPORTIONAL,
                Font.STYLE_BOLD, fontSize));
        for (int i = 0; i < texts.size(); i++) {
            String text = (String) texts.elementAt(i);
            graphics.drawString(text,
                    ((Integer) textX.elementAt(i)).intValue(),
                    ((Integer) textY.elementAt(i)).intValue(),
                    ((Integer) textAnchors.elementAt(i)).intValue());
        }
    }

    /*
        * start a thread of control
        * for the animator
    */
    public void startAnimation()
    {
        // Each call creates a new thread. Any older thread exits at its next loop check because it
        // no longer equals animator.
        animator = new Thread(this);
        animator.start();
    }

    /*
        * stop the animation by clearing
        * animator thread
    */
    public void stopAnimation()
    {
        animator = null;
    }

    public void setFrameDelay(int wait) {
        frameDelay = wait;
    }

    public void setBackground(int x, int y, Image theImage, int anchor)
    {
        bgX = x;
        bgY = y;
        backgroundImage = theImage;
        bgAnchor = anchor;
    }

    public void setOverlay(int x, int y, Image theImage, int anchor)
    {
        overlayX = x;
        overlayY = y;
        overlayImage = theImage;
        overlayAnchor = anchor;
    }

    public void addText(int x, int y, String text, int anchor) {
        textX.addElement(new Integer(x));
        textY.addElement(new Integer(y));
        texts.addElement(text);
        textAnchors.addElement(new Integer(anchor));
    }

    public void run()
    {
    /*
     * paint once, wait for the frame delay, then clear the images,
     * stop the animation and return to the menu
     */
    Thread thisThread = Thread.currentThread();

    try {
        // The loop body ends with stopAnimation, so each thread paints and waits at most once.
        int timeout = frameDelay;
        while (thisThread == animator) {

            long startTime = System.currentTimeMillis();
            // do the drawing
            repaint();
            serviceRepaints();

            //display time in ms
            if (System.currentTimeMillis() - startTime < timeout) {
                // wait needs the canvas monitor. It returns after timeout milliseconds unless
                // notified or interrupted, and the paint time is not subtracted from it.
                synchronized (this) {
                this.wait(timeout);
                }
            }
            // Dropping the images lets them be garbage collected before the menu is built.
            backgroundImage = null;
            overlayImage = null;
            stopAnimation();
            // returnToMenu runs on this animator thread, not on the thread that called
            // startAnimation.
            game.returnToMenu();
        }
    } catch (InterruptedException ie) {
        }
    }

    public void setTiming(long time, boolean pause) {
        timestamp = time;
        paused = pause;
    }
} // end of GameCanvas class
