/*
 * Stand-in for Nokia's UI API class com.nokia.mid.sound.Sound, written from
 * Open Season's callers. The phone's speaker is a device: this plays nothing
 * and only keeps the state a sound would have.
 */
package com.nokia.mid.sound;

public class Sound
{
    public static final int FORMAT_TONE = 1;
    public static final int SOUND_STOPPED = 1;
    private static final int SOUND_PLAYING = 0;
    private static final int SOUND_UNINITIALIZED = 3;

    private int state = SOUND_UNINITIALIZED;

    public Sound(byte[] data, int type)
    {
        init(data, type);
    }

    public void init(byte[] data, int type)
    {
        state = SOUND_STOPPED;
    }

    public int getState()
    {
        return state;
    }

    public void play(int loop)
    {
        state = SOUND_PLAYING;
    }

    public void release()
    {
        state = SOUND_UNINITIALIZED;
    }
}
