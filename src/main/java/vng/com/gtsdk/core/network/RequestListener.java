/*
 * Gets Request.post's JSON reply or its failure, on the main thread.
 */
package vng.com.gtsdk.core.network;

import org.json.JSONObject;

public interface RequestListener {
    void success(JSONObject json);

    void fail(Error error);
}
