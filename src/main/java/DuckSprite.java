/*
 * Moves and draws one duck sprite inside a 96x65 pixel area. The constructor stores the frame
 * images, position, speed and starting heading, picks a climb rate and sets bounds from the first
 * frame's size, leaving the duck inactive. Each updateAndDraw call turns speed into whole-pixel
 * moves with a carried remainder and deactivates the duck once it is past a screen edge. Otherwise
 * it advances the flap frame, picks a heading, moves the duck, draws a 1-bit mask through
 * DirectGraphics and refreshes bounds. falling is only ever set false in this class, so the
 * straight drop depends on it being set from outside.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DuckSprite
{
    /**
     * Values 0 to 3 are the headings held in baseState and handled by the switch in updateAndDraw;
     * DIR_DROP is chosen only while falling.
     */
    public static final int DIR_UP_LEFT = 0;
    public static final int DIR_UP_RIGHT = 1;
    public static final int DIR_LEFT = 2;
    public static final int DIR_RIGHT = 3;
    private static final int STATE_IDLE = 4;
    private static final int DIR_DROP = 7;
    private static final int FLIP_MASK = 8;

    /**
     * Fixed at three slots, so a tiles array longer than three makes the constructor's copy loop
     * throw ArrayIndexOutOfBoundsException.
     */
    public Image[] frames = new Image[3];

    public int x, y;
    public int speed;
    public int baseState;
    /**
     * Speed units left over after converting to whole-pixel moves, 0 to 9 after each unpaused
     * update, and added to the next update's speed.
     */
    private int frameTicks = 0;
    /**
     * Pixels moved sideways since the last heading change; once it passes 60, a new heading is
     * chosen.
     */
    private int flightTicks = 0;
    public boolean dead = false;
    /**
     * Pixels the duck rises per update on the two up headings.
     */
    private int climbRate;
    public int frameIndex;
    /**
     * Mask index into HuntCanvas.DUCK_MASKS: 0 or 1 while flapping, 2 while falling.
     */
    private int frame;
    /**
     * Counts falling updates so the horizontal flip can alternate on each one.
     */
    private int flipTicks;
    private int moveDirection;
    public boolean falling;
    public boolean active;
    public boolean newlyHit;
    private int spawnTicks;  //not used yet
    private int hitCounter;
    /**
     * DirectGraphics manipulation passed to drawPixels: FLIP_HORIZONTAL for right-facing headings,
     * 0 for left-facing.
     */
    private int flipMask;
    public int[][] frameMap;

    /**
     * Left, top, right, bottom in screen pixels; it stops updating once falling is set.
     */
    public Rect bounds;
    private Rect screenArea;
    public int frameHeight;
    public int frameWidth;

    public DuckSprite(Image[] tiles, int speed, int xpos, int ypos,
            int direction)
    {
        super();

        bounds = new Rect(0,0,0,0);
        screenArea = new Rect(0, 0, 96, 65);

        // Only references are copied, so frames shares the caller's Image objects.
        for (int i=0; i<tiles.length; i++) {
            //copy reference
            frames[i] = tiles[i];
        }

        this.speed = speed;
        x = xpos;
        y = ypos;
        baseState = direction;

        frame = 0;
        flipTicks = 0;
        frameTicks = 0;
        flightTicks = 0;
        dead = false;
        // A new duck stays inactive until activate is called.
        deactivate();
        frameIndex = 0;

        //random climb rate for speeds above 8, otherwise 1
        if (speed>8) {
            // For example, speed 27 gives HuntCanvas.randomInt(3) + 1, while any speed up to 8
            // always climbs one pixel per update.
            climbRate = HuntCanvas.randomInt(speed/9)+1;
        } else {
            climbRate = 1;
        }

        newlyHit = false;
        falling = false;

        //assume all image tiles are same size
        frameHeight = frames[0].getHeight();
        frameWidth = frames[0].getWidth();

        bounds.set(x, y, x+frameWidth, y+frameHeight);

    }

    public void updateAndDraw(Graphics direct)
    {
        // Ten speed units make one pixel: with speed 25 and no remainder, ticks is 25, so 2 pixels
        // move and 5 carry over; the next update has 30, which gives 3 pixels and a remainder of
        // 0.
        int resolution = 10;
        int ticks = 0;
        int moves = 0;

        //get direct graphics for pixel drawing
        DirectGraphics graphics = DirectUtils.getDirectGraphics(direct);

        if (!HuntCanvas.PAUSED) {

            ticks = speed + frameTicks;
            moves = ticks/resolution; // convert Ticks to x or y moves
            frameTicks = ticks % resolution; // set leftover (0 to resolution - 1)

            // The limits are the frame size plus 2 past the top or left edge, and 98 or 67, which
            // are the 96x65 area plus 2. Returning here skips drawing and the bounds update for
            // this call.
            if ( x <= - frameWidth  - 2 || x >= 98
                   ||  y <= - frameHeight  - 2 || y >= 67 )
            {
                // duck is offscreen - deactivate it
                deactivate();
                return;
            } else {
                // While flying this runs 0, 1, 0, 1. frameIndex copies it before the falling
                // branch forces frame to 2.
                frame++;  //frame alternates between 0 and 1
                if (frame%2==0) { //flapping duck
                    frame = 0;
                }
                frameIndex = frame; //so we know which sprite and which state
                if (falling) {
                    //falling duck drops straight down, flipping every other frame
                    moves = 0;
                    moveDirection = DIR_DROP;
                    flipTicks++;
                    if (flipTicks % 2 == 0) {
                        flipMask = DirectGraphics.FLIP_HORIZONTAL; //alternate the horizontal flip while falling
                    } else {
                        flipMask = 0;
                    }
                    frame = 2;
                } else {
                    // While the duck is not strictly inside the play area, for example while it is
                    // still entering from off-screen, it keeps its base heading and is never
                    // redirected.
                    if (!screenArea.contains(this.bounds)) {
                        moveDirection = baseState;
                    } else {
                        // New headings come from HuntCanvas.randomInt(4) only after more than 60
                        // pixels of sideways travel.
                        if (flightTicks > 60) {
                            moveDirection = HuntCanvas.randomInt(4);
                            // The climb rate is recomputed from ticks, which is speed plus the
                            // carried remainder, not from speed alone; ticks up to 8 give a climb
                            // rate of 1.
                            if (ticks > 8) {
                                climbRate = HuntCanvas.randomInt(ticks/9 + 1);
                            } else {
                                climbRate = 1;
                            }

                            // Saved as the base heading so that later updates keep it until the
                            // next change.
                            baseState = moveDirection;
                            flightTicks = 0;
                        } else {
                            moveDirection = baseState;
                        }
                    }
                }

                // Right-facing headings flip the mask and add 2 to frameIndex. The up headings
                // subtract climbRate from y as well as moving sideways; plain left and right leave
                // y unchanged.
                switch(moveDirection)
                {
                    case DIR_RIGHT:
                        x += moves;
                        flipMask = DirectGraphics.FLIP_HORIZONTAL;
                        frameIndex+=2; //offset to the right-facing frame index
                        break;

                    case DIR_LEFT:
                        x -= moves;
                        flipMask = 0;
                        break;

                    case DIR_UP_RIGHT:
                        y -= climbRate;
                        x += moves;
                        flipMask = DirectGraphics.FLIP_HORIZONTAL;
                        frameIndex+=2;
                        break;

                    case DIR_UP_LEFT:
                        y -= climbRate;
                        x -= moves;
                        flipMask = 0;
                        break;

                    // A drop moves 5 pixels down per update regardless of speed.
                    case DIR_DROP:
                        x = x;
                        y += 5;
                        break;

                }
            } //done off-screen checks

            // Only sideways pixels count toward the next heading change.
            flightTicks+= moves;
        } // done PAUSED check

        //draw method depends on drop versus flying, to handle rotation
        if (moveDirection != DIR_DROP) {
            // Flying masks are drawn 15 wide by 11 high and the falling mask 11 wide by 15 high,
            // with the same array passed as both pixels and transparency mask. Drawing also
            // happens while paused, so a paused duck stays visible where it stopped.
            graphics.drawPixels(HuntCanvas.DUCK_MASKS[frame], HuntCanvas.DUCK_MASKS[frame], 0, 15 /*scanlength*/, x, y, 15, 11, flipMask, DirectGraphics.TYPE_BYTE_1_GRAY);
        } else {
            graphics.drawPixels(HuntCanvas.DUCK_MASKS[frame], HuntCanvas.DUCK_MASKS[frame], 0, 11 /*scanlength*/, x, y, 11, 15, flipMask, DirectGraphics.TYPE_BYTE_1_GRAY);
        }

        // While falling, bounds keeps the rectangle from the moment falling was set.
        if (!falling) {
            bounds.set(x, y, x + frameWidth, y + frameHeight);
        }

    }

    public void activate() {
        active = true;
    }

    public void deactivate() {
        active = false;
    }

}
