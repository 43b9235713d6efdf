/*
 * Callback pair for a request: success gets the JSON reply, error gets a resolved ErrorObject.
 */
package com.calvodex.systemtools.common.custom_views;

import org.json.JSONObject;

public interface API {

    void success(JSONObject response);

    void error(Error.ErrorObject error);

}
