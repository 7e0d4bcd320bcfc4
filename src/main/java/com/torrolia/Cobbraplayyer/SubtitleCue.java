/*
 * Holds one subtitle block; equality and the hash use only the start time.
 */
package com.torrolia.Cobbraplayyer;

/**
 * one SRT block; cues are equal when they start in the same second, which is how
 * VlcVideoActivity looks one up
 */
public class SubtitleCue {
    public int index;
    public int startHour, startMinute, startSecond;
    public int endHour, endMinute, endSecond;
    public String text;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SubtitleCue)) return false;
        SubtitleCue c = (SubtitleCue) o;
        return startHour == c.startHour && startMinute == c.startMinute && startSecond == c.startSecond;
    }

    @Override
    public int hashCode() {
        // Built from the start time alone, like equals, so equal cues hash alike; 1:02:03 gives
        // (1*60+2)*60+3 = 3723, the start in seconds.
        return (startHour * 60 + startMinute) * 60 + startSecond;
    }
}
