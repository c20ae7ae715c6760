package vng.com.gtsdk.core.model;

public class BootInfo {
    public static BootInfo shared = new BootInfo();
    /** The guest login count at which the protect form shows. */
    public int protectAccountCounter = 3;
}
