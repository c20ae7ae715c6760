/*
 * Keeps at most one floating button over an activity's content and opens a link when that button
 * is pressed. show first removes any earlier button, then adds a new one in the corner set by the
 * position's gravity. With an empty item list, show only hides.
 */
package vng.com.gtsdk.core.view.eventbutton;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

import vng.com.gtsdk.R;
import vng.com.gtsdk.core.enums.EEventButtonPosition;

/**
 * The button over the game screen that opens the event page: the first item's link.
 */
public class EventButton {
    private static final EventButton instance = new EventButton();
    private View button;

    public static EventButton getInstance() {
        return instance;
    }

    public void show(final Activity activity, EEventButtonPosition position, final ArrayList<EventButtonItem> items) {
        hide();
        // Checked after hide, so an empty list also removes a button that is already shown.
        if (items.isEmpty()) {
            return;
        }
        button = activity.getLayoutInflater().inflate(R.layout.gt_event_button, null);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the list at click time, so changes made to the list after show affect
                // which link opens.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(items.get(0).link)));
            }
        });
        activity.addContentView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, position.gravity));
    }

    public void hide() {
        if (button != null) {
            ((ViewGroup) button.getParent()).removeView(button);
            button = null;
        }
    }
}
