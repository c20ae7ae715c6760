package vng.com.gtsdk.core.recovery.adapter;

/**
 * The default adapter; GTLoginManager can load another by class name.
 */
public class RecoveryGuestAdapter {
}
