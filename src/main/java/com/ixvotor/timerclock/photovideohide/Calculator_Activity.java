package com.ixvotor.timerclock.photovideohide;

/**
 * The lock screen that leaving the app and the lock notification open: in this app, the clock.
 */
public class Calculator_Activity extends TimeClockActivity6 {
}
