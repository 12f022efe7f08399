/*
 * Stand-in for the YouTube player activity's orientation setting (part of a video renderer that
 * is not rebuilt here).
 */
package com.thefinestartist.ytpa.enums;

public enum Orientation {
    AUTO, AUTO_START_WITH_LANDSCAPE, ONLY_LANDSCAPE, ONLY_PORTRAIT
}
