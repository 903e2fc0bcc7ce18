// Replacement for the sticker view library (not served here), written from this app's calls.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

// what an icon does while a finger that came down on it moves, and when it lifts
public abstract class StickerIconEvent {
    /**
     * The library's interface also has onActionDown; this stub lacks it.
     */
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    public abstract void onActionUp(StickerView stickerView, MotionEvent event);
}
