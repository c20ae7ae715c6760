package com.jallenia.notchtools.core;

/**
 * What NotchTools found on the screen: whether it has a cutout, and its height in pixels.
 */
public class NotchProperty {
    public boolean notch;
    public int notchHeight;
}
