/*
 * Pins the arithmetic of the timer text and of the two conversions between milliseconds and
 * percent.
 */
package com.seldavan.devotionalsongs.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilitiesTest {
    private final Utilities utilities = new Utilities();

    @Test
    public void timerTextShowsHoursOnlyWhenThereAreAnyAndPadsSeconds() {
        // 3,725,000 ms is 1 h 2 min 5 s: minutes stay unpadded, seconds get two digits, and 9,999
        // ms truncates to 9 s.
        assertEquals("1:2:05", utilities.milliSecondsToTimer(3_725_000));
        assertEquals("0:09", utilities.milliSecondsToTimer(9_999));
        assertEquals("59:59", utilities.milliSecondsToTimer(3_599_000));
    }

    @Test
    public void percentageUsesWholeSeconds() {
        // Both values truncate to whole seconds first, so 90 of 180 gives 50, and a duration under
        // one second still gives 0.
        assertEquals(50, utilities.getProgressPercentage(90_500, 180_999));
        assertEquals(100, utilities.getProgressPercentage(180_000, 180_000));
        assertEquals(0, utilities.getProgressPercentage(0, 999));
    }

    @Test
    public void progressMapsToWholeSecondsOfTheDuration() {
        // The duration truncates to 241 s; 25 percent of it is 60.25 s, which becomes 60,000 ms.
        assertEquals(60_000, utilities.progressToTimer(25, 241_500));
        assertEquals(241_000, utilities.progressToTimer(100, 241_500));
        assertEquals(0, utilities.progressToTimer(0, 241_500));
    }
}
