/*
 * Turns playback positions into clock text and converts between milliseconds and a 0 to 100
 * progress value, working at whole-second precision.
 */
package com.seldavan.devotionalsongs.util;

public class Utilities {
    /**
     * For example, 3,725,000 ms gives "1:2:05": the hours part appears only when it is non-zero,
     * and minutes are not zero-padded.
     */
    public String milliSecondsToTimer(long milliseconds) {
        String finalTimerString = "";
        String secondsString = "";
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        if (hours > 0) {
            finalTimerString = hours + ":";
        }
        if (seconds < 10)
            secondsString = "0" + seconds;
        else
            secondsString = "" + seconds;
        finalTimerString = finalTimerString + minutes + ":" + secondsString;
        return finalTimerString;
    }

    /**
     * Both times are cut to whole seconds first, so 90,500 of 181,000 ms gives 90/181, which
     * becomes 49. A total under one second makes the divisor zero, and intValue then turns the NaN
     * or infinity into 0 or Integer.MAX_VALUE.
     */
    public int getProgressPercentage(long currentDuration, long TotalDuration) {
        Double percentage = 0.0;
        long currentSeconds = (int) (currentDuration / 1000);
        long totalSeconds = (int) (TotalDuration / 1000);
        percentage = (((double) currentSeconds) / totalSeconds) * 100;
        return percentage.intValue();
    }

    /**
     * Reverses getProgressPercentage, rounding down to a whole second: progress 50 of 181,000 ms
     * gives 90 s, returned as 90,000 ms.
     */
    public int progressToTimer(int progress, int totalDuration) {
        int currentDuration = 0;
        totalDuration = totalDuration / 1000;
        currentDuration = (int) ((((double) progress) / 100) * totalDuration);
        return currentDuration * 1000;
    }
}
