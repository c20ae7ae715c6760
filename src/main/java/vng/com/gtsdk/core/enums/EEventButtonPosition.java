package vng.com.gtsdk.core.enums;

import android.view.Gravity;

/**
 * The corner of the game screen where the event button stands.
 */
public enum EEventButtonPosition {
    TOP_LEFT(Gravity.TOP | Gravity.LEFT),
    TOP_RIGHT(Gravity.TOP | Gravity.RIGHT),
    BOTTOM_LEFT(Gravity.BOTTOM | Gravity.LEFT),
    BOTTOM_RIGHT(Gravity.BOTTOM | Gravity.RIGHT);

    public final int gravity;

    EEventButtonPosition(int gravity) {
        this.gravity = gravity;
    }
}
