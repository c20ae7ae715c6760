/*
 * Shows the HTML notice it is given in the layout's web view and hands closing over to its
 * listener.
 */
package vng.com.gtsdk.core.usernotification.ViewController;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import vng.com.gtsdk.R;
import vng.com.gtsdk.core.view.BaseViewController;

/**
 * Shows the server's notice HTML in a web view; closing it calls listener.onComplete().
 */
public class UserNotificationViewController extends BaseViewController {
    private final String html;
    private final UserNotificationListener listener;

    public UserNotificationViewController(int layoutId, String html, UserNotificationListener listener) {
        super(layoutId);
        this.html = html;
        this.listener = listener;
    }

    @Override
    public View onCreateView(Activity activity) {
        View view = super.onCreateView(activity);
        ((WebView) view.findViewById(R.id.gt_webview_content)).loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        return view;
    }

    @Override
    protected void onClose() {
        listener.onComplete();
    }
}
