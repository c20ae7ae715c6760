package vng.com.gtsdk.core.protect.adapter;

/**
 * The default adapter; GTLoginManager can load another by class name.
 */
public class ProtectGuestAdapter {
}
