/*
 * Single-method callback whose implementers receive a JSONObject to update a header with.
 */
package app.header;

import org.json.JSONObject;

public interface HeaderUpdater {
    void updateHeader(JSONObject data);
}
