/*
 * Carries one purchase's data for GTPaymentManager.pay. That data is the user, server and role
 * ids, the item's id and display name, the amount, the app's transaction id and extra info. It is
 * filled only through setters.
 */
package vng.com.gtsdk.core.model;

/**
 * One purchase, handed to GTPaymentManager.pay.
 */
public class PaymentInfo {
    private String userID;
    private String serverID;
    private String addInfo;
    /**
     * A boxed Double, so an amount that is never set stays null rather than 0.
     */
    private Double amount;
    private String appTransID;
    private String itemID;
    private String roleID;
    private String itemDisplayName;

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setAddInfo(String addInfo) {
        this.addInfo = addInfo;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setAppTransID(String appTransID) {
        this.appTransID = appTransID;
    }

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setItemDisplayName(String itemDisplayName) {
        this.itemDisplayName = itemDisplayName;
    }
}
