package vng.com.gtsdk.core.view;

/**
 * The SDK's dialogs run a GTDialogAction when their button is pressed (see Utils.showAlert).
 */
public class GTDialog {
    public interface GTDialogAction {
        void handle();
    }
}
