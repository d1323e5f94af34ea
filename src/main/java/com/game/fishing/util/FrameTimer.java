/*
 * Records a start time in nanoseconds and a frame count that starts at zero.
 */
package com.game.fishing.util;

public final class FrameTimer
{
    public FrameTimer()
    {
        this.startTime = System.nanoTime();
        this.frameCount = 0;
    }

    long startTime;
    int frameCount;
}
