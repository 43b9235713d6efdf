/*
 * Forwards analytics events and screen enter/exit calls to the Apptics SDK, using one overload per
 * argument shape. The two overloads that take optional properties choose between the property and
 * no-property SDK calls.
 */
package com.calvodex.systemtools.common.tracking

import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.AppticsScreenTracker
import com.zoho.apptics.analytics.EventProtocol
import org.json.JSONException
import org.json.JSONObject

object TrackingService {

    fun addEvent(event: String) {
        AppticsEvents.addEvent(event)
    }

    fun addEvent(event: String, eventGroup: String) {
        AppticsEvents.addEvent(event, eventGroup)
    }

    @Throws(JSONException::class)
    fun addEvent(event: String, eventGroup: String, customProps: HashMap<String, String>) {
        AppticsEvents.addEvent(event, eventGroup, customProps)
    }

    fun inScreen(screenName: String) {
        AppticsScreenTracker.inScreen(screenName)
    }

    fun outScreen(screenName: String) {
        AppticsScreenTracker.outScreen(screenName)
    }

    fun addEvent(event: EventProtocol) {
        AppticsEvents.addEvent(event)
    }

    fun addEvent(event: EventProtocol, customProp: HashMap<String, String>?) {
        // A null or empty map sends the bare event, so the SDK never receives an empty property
        // map.
        if (customProp == null || customProp.isEmpty()) {
            AppticsEvents.addEvent(event)
        } else {
            AppticsEvents.addEvent(event, customProp)
        }
    }

    fun addEvent(eventProtocol: EventProtocol, customProp: JSONObject?) {
        // Only null falls back to the bare event; an empty JSONObject is still passed through,
        // unlike the map overload.
        if (customProp == null) {
            addEvent(eventProtocol)
        } else {
            AppticsEvents.addEvent(eventProtocol, customProp)
        }
    }

}
