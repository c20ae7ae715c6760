/*
 * A title-less, non-cancellable dialog, built from gt_dialog_explanation, that explains a
 * permission request. The constructor sets the content view and wires both buttons to the
 * listener. setup then fills in the title, message and button texts, so it only works after
 * construction.
 */
package vng.com.gtsdk.core.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import vng.com.gtsdk.R;

/**
 * Explains a permission request: the positive button calls onComplete, the negative one onCancel.
 */
public class ExplanationPermissionDialog extends Dialog {
    public interface ExplanationListener {
        void onComplete();

        void onCancel();
    }

    public ExplanationPermissionDialog(Activity activity, final ExplanationListener listener) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gt_dialog_explanation);
        // Back presses and outside taps do nothing, so a user can leave only through the two
        // buttons.
        setCancelable(false);
        findViewById(R.id.gt_dialog_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click only calls the listener; dismissing the dialog is left to the
                // listener.
                listener.onComplete();
            }
        });
        findViewById(R.id.gt_dialog_negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
            }
        });
    }

    public void setup(String title, String message, String positive, String negative) {
        ((TextView) findViewById(R.id.gt_dialog_title)).setText(title);
        ((TextView) findViewById(R.id.gt_dialog_message)).setText(message);
        ((Button) findViewById(R.id.gt_dialog_positive)).setText(positive);
        ((Button) findViewById(R.id.gt_dialog_negative)).setText(negative);
    }
}
