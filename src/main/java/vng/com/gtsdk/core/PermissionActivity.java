/*
 * Asks the user for external storage read and write access plus a caller-supplied list of
 * permissions, then reports the outcome to a static listener and closes. setup must run before the
 * activity starts. onCreate calls processCheckPermission, which drops permissions already granted
 * and either completes at once or shows an explanation dialog whose accept button fires the system
 * request. onRequestPermissionsResult completes when all results are granted, or shows a deny
 * dialog offering a retry or the app settings screen. The isback flag, set when that dialog
 * appears and cleared in onStop, lets onResume spot a return from elsewhere and rerun the check.
 */
package vng.com.gtsdk.core;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

import vng.com.gtsdk.GTSDK;
import vng.com.gtsdk.R;
import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.view.ExplanationPermissionDialog;
import vng.com.gtsdk.core.view.GTDialog;

public class PermissionActivity extends FragmentActivity {
    public final static int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 9;
    private final static int REQUEST_PERMISSION_SETTING = 153;

    /**
     * Static, so setup can fill these before the activity instance exists; every instance shares
     * them.
     */
    private static ArrayList<String> permissions;
    private static GTSDK.GTSDKListener listener;

    ExplanationPermissionDialog dialogExplain, dialogDeny;

    /**
     * Must be called before starting this activity; a null list leads processCheckPermission to
     * the kill-process alert.
     */
    public static void setup(ArrayList<String> permissions, GTSDK.GTSDKListener listener) {
        PermissionActivity.permissions = permissions;
        PermissionActivity.listener = listener;
    }

    /**
     * True from the moment the deny dialog is shown until the activity next stops.
     */
    private boolean isback = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setActivity(PermissionActivity.this);
        processCheckPermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] requestPermissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, requestPermissions, grantResults);

        Utils.printLog("========================AAAA");
        Utils.printLog(requestPermissions.toString());
        Utils.printLog(grantResults.toString());

        // An empty result array, as Android sends when the request is interrupted, answers
        // nothing, so the whole check runs again on the current grant state.
        if (grantResults.length == 0) {
            processCheckPermission();
            return;
        }

        // The loop stops at the first denied permission and shows one dialog.
        int i = 0, size = requestPermissions.length;
        // Example: permissions [WRITE, READ, CAMERA] with results [GRANTED, DENIED, DENIED] move i
        // from 0 to 1, show the dialog for READ and return, so CAMERA's result is never inspected.
        while (i < size) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                final String permission = requestPermissions[i];
                isback = true;
                dialogDeny = new ExplanationPermissionDialog(PermissionActivity.this, new ExplanationPermissionDialog.ExplanationListener() {
                    @Override
                    public void onComplete() {
                        // True means the system will still show its prompt, so the full original
                        // array is requested again; false (for example after "don't ask again")
                        // leaves the settings screen as the only route.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(PermissionActivity.this, permission)) {
                            dialogDeny.dismiss();
                            ActivityCompat.requestPermissions(PermissionActivity.this, requestPermissions,
                                    REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);

                        } else {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            // No onActivityResult is overridden here, so the return from settings
                            // is handled by onResume.
                            startActivityForResult(intent, REQUEST_PERMISSION_SETTING);

                        }
                    }

                    @Override
                    public void onCancel() {
                        listener.onFail(GTSDK.CODE_PERMISSION_DENY, "User denies request permission.");
                        finish();
                    }
                });

                String title = Utils.getString(R.string.title_header_permission_denied);
                String message = Utils.getString(R.string.mess_permission_context);
                String txt1 = Utils.getString(R.string.button_deny_permission);
                String txt2 = Utils.getString(R.string.button_retry).toUpperCase();
                dialogDeny.show();
                // The retry label is passed before the deny label, the same order the explanation
                // dialog uses for accept and deny.
                dialogDeny.setup(title, message, txt2, txt1);
                return;
            } else {
                i++;

            }
        }

        // Reached only when the loop found no denied entry.
        listener.onComplete();
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // onResume also runs right after a permission result arrives, and isback keeps it from
        // dismissing the deny dialog just shown. After a trip to settings, onStop has cleared
        // isback, so the stale dialog is dropped and the real grant state is checked again.
        if (!isback && dialogDeny != null && dialogDeny.isShowing()) {
            dialogDeny.dismiss();
            processCheckPermission();
            return;
        }


    }


    @Override
    protected void onStop() {
        super.onStop();
        isback = false;
    }

    private void processCheckPermission() {
        if (permissions != null) {
            ArrayList<String> requests = new ArrayList<>();
            // The storage pair always comes first; a duplicate in the caller's list is checked and
            // requested twice.
            requests.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            requests.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            requests.addAll(permissions);
            final ArrayList<String> requestPermissions = new ArrayList<>();

            for (String perm : requests) {
                if (ContextCompat.checkSelfPermission(PermissionActivity.this, perm) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions.add(perm);
                }
            }
            // Nothing left to ask, so the listener completes without any dialog being shown.
            if (requestPermissions.size() == 0) {
                listener.onComplete();
                finish();
            } else {
                Utils.printLog("Request permissions: " + requestPermissions.toString());
                dialogExplain = new ExplanationPermissionDialog(PermissionActivity.this, new ExplanationPermissionDialog.ExplanationListener() {
                    @Override
                    public void onComplete() {
                        dialogExplain.dismiss();
                        // Only the permissions not yet granted are sent, and the answer comes back
                        // through onRequestPermissionsResult with code 9.
                        ActivityCompat.requestPermissions(PermissionActivity.this,

                                requestPermissions.toArray(new String[0]),
                                REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                    }

                    @Override
                    public void onCancel() {
                        listener.onFail(GTSDK.CODE_PERMISSION_DENY, "User denies request permission.");
                        dialogExplain = null;
                        finish();
                    }
                });

                String title = Utils.getString(R.string.app_name);
                String header = Utils.getString(R.string.title_header_explaination_permission);
                String message = Utils.getString(R.string.mess_explain_permission_context, title);
                String txt1 = Utils.getString(R.string.button_deny_permission);
                String txt2 = Utils.getString(R.string.button_accept_permission);

                dialogExplain.show();
                dialogExplain.setup(header, message, txt2, txt1);

            }
        } else {
            // A null list means setup did not run in this process, for instance because static
            // fields were reset. The user is told to reopen the app, and OK kills the process.
            Utils.showAlert(Utils.getString(R.string.title_annouce),
                    getString(R.string.mess_killapp_openagain, Utils.getString(R.string.app_name)),
                    Utils.getString(R.string.button_ok), new GTDialog.GTDialogAction() {
                        @Override
                        public void handle() {
                            Process.killProcess(Process.myPid());

                        }
                    });


        }

    }
}
