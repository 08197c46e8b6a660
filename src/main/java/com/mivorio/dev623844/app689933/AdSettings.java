/*
 * Holds the placement enum, whose only value is CONTENT.
 */
package com.mivorio.dev623844.app689933;

/** Where on a screen an ad is placed. */
public final class AdSettings {

    private AdSettings() {
    }

    public enum Placement {
        CONTENT
    }
}
