/*
 * Parses the JSON reply to a demo request form submission and records whether it succeeded. status
 * becomes "Success" only when the reply's message field equals the expected success text. The
 * record ID in the data field is then sent as a tracking event. Any parse failure is logged and
 * leaves status as "failure".
 */
package com.calvodex.systemtools.common.demo;

import com.calvodex.systemtools.common.tracking.TrackingService;
import com.zoho.apptics.analytics.ZAEvents;

import java.util.HashMap;

import org.json.JSONObject;

public class DemoRequestFormResponse {

    private final String statusValue = "Data Added Successfully";
    public JSONObject messageResponse = new JSONObject();
    /**
     * Changed only to "Success", with a capital S, and never reset, so a later failed parse on the
     * same object keeps an earlier success.
     */
    public String status = "failure";

    public void parseJSONArrayForDCFormResponse(String response) {

        try {
            JSONObject jsonResponse = new JSONObject(response);
            if (jsonResponse.has("message") && jsonResponse.getString("message").equals(statusValue)) {
                status = "Success";
                //getting creator ID to track
                trackCreatorId(jsonResponse);
            }
        } catch (Exception e) {
            android.util.Log.d("DemoRequestFormHandler", "response: " + e.getStackTrace().toString());
        }
    }

    private void trackCreatorId(JSONObject jsonResponse) {
        try {
            if (jsonResponse.has("data")) {
                // The data value is parsed a second time as nested JSON text.
                JSONObject messageObject = new JSONObject(jsonResponse.getString("data"));

                if (messageObject.has("ID")) {
                    HashMap hashMap = new HashMap();
                    hashMap.put("creatorId", messageObject.getString("ID"));
                    hashMap.put("response", messageObject.toString());
                    // The event carries the whole parsed data object and is sent only when that
                    // object has an ID key.
                    TrackingService.INSTANCE.addEvent(ZAEvents.Promotion.Register_Demo_Creator_ID, messageObject);
                }
            }
        } catch (Exception exp) {
            android.util.Log.d("DemoRequestFormHandler", "creatorIdException: " + exp.getStackTrace().toString());
        }
    }
}
