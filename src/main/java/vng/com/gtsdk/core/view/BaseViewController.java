package vng.com.gtsdk.core.view;

import android.app.Activity;
import android.view.View;

import vng.com.gtsdk.GTSDK;
import vng.com.gtsdk.R;

/**
 * A form of the SDK: the view inflated from its layout, shown by GTSDK.presentController. A view
 * with the id gt_close in the layout closes the form.
 */
public class BaseViewController {
    protected final int layoutId;

    public BaseViewController(int layoutId) {
        this.layoutId = layoutId;
    }

    public View onCreateView(Activity activity) {
        View view = createView(activity);
        View close = view.findViewById(R.id.gt_close);
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClose();
                }
            });
        }
        return view;
    }

    /**
     * The form's view, inflated from its layout.
     */
    protected View createView(Activity activity) {
        return activity.getLayoutInflater().inflate(layoutId, null);
    }

    protected void onClose() {
        GTSDK.shared.close();
    }
}
