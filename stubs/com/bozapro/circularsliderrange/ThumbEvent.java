// Small stand-in for the circular range slider library's ThumbEvent, written for this project.
package com.bozapro.circularsliderrange;

/** What happened to a thumb of CircularSliderRange. */
public enum ThumbEvent {
    THUMB_PRESSED,
    THUMB_RELEASED
}
