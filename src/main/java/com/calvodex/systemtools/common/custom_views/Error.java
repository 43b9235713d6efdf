/*
 * Turns a raw failure into one of a fixed set of display descriptors, each with an error code, a
 * user message, a colour resource, an icon resource and a connection flag. An Error is built
 * either with an explicit code or from a context, in which case the code is set only when the
 * device is offline. getErrorObject then resolves the code to an ErrorObject and attaches the raw
 * error text.
 */
package com.calvodex.systemtools.common.custom_views;

import android.content.Context;

import com.calvodex.systemtools.R;
import com.calvodex.systemtools.common.utilites.Utilities;

public class Error {
    private String errorCode;
    private String actualError;

    public Error(String errorCode, String actualError){
        this.errorCode = errorCode;
        this.actualError = actualError;
    }

    /**
     * Leaves errorCode null when the network is available, so getErrorObject resolves it to
     * UNKNOWN_ERROR; when offline it becomes NO_INTERNET_CONNECTION.
     */
    public Error(Context context, String actualError){
        if(!Utilities.isNetworkAvailable(context)){
            errorCode = ErrorObject.NO_INTERNET_CONNECTION.errorCode;
        }
        this.actualError = actualError;
    }

    /**
     * Compares the code against every constant without stopping early, so the last equal constant
     * wins, and a null or unmatched code keeps UNKNOWN_ERROR. An empty code matches
     * FEEDBACK_FORM_SUBMIT_FAILURE, whose code is the empty string.
     */
    public ErrorObject getErrorObject(){
        ErrorObject errorObject = ErrorObject.UNKNOWN_ERROR;
        for(ErrorObject candidate : ErrorObject.values()){
            if(candidate.errorCode.equals(errorCode)){
                errorObject = candidate;
            }
        }
        // Enum constants are single shared instances, so this overwrites actualError for every
        // holder of the same constant; read it before another Error resolves to that constant.
        errorObject.actualError = actualError;
        return errorObject;
    }

    public enum ErrorObject {
        UNKNOWN_ERROR("UNKNOWN_ERROR",R.color.red, "Unknown error has occurred", R.drawable.cross,false),
        NO_INTERNET_CONNECTION("NO_INTERNET_CONNECTION",R.color.no_internet_connection_warning_yellow,"No Internet Connection", R.drawable.alerticon,true),
        FEEDBACK_FORM_SUBMIT_FAILURE("",R.color.red,"Unable to submit feedback ,try again later", R.drawable.cross,false),
        FEEDBACK_FORM_MANDATORY_FIELD_ERROR("FEEDBACK_FORM_MANDATORY_FIELD_ERROR",R.color.red,"You\u2019ve not entered the mandatory field(s)!", R.drawable.cross,false),
        FEEDBACK_FORM_PRIVACY_POLICY_CHECK("FEEDBACK_FORM_PRIVACY_POLICY_CHECK",R.color.red,"Read and agree to our Privacy Policy to continue", R.drawable.cross,false),
        ADD_DOMAIN_COMPUTERS("ADD_DOMAIN_COMPUTERS",R.color.red,"Please add domain and add computers to continue", R.drawable.cross,false),
        ADD_COMPUTERS("ADD_COMPUTERS",R.color.red,"Please add computers to continue", R.drawable.cross,false),
        NO_AGENT_SELECTED("NO_AGENT_SELECTED",R.color.red, "Please select a computer to continue", R.drawable.cross,false),
        CUSTOM_ERROR("CUSTOM_ERROR",R.color.red, "Error Occurred", R.drawable.cross,false);

        /**
         * The only mutable field, rewritten by getErrorObject on each resolution.
         */
        public String actualError;
        public final String errorCode;
        public final String message;
        public final int colorId;
        public final int iconId;
        public final boolean isConnectionError;

        ErrorObject(String errorCode, int colorId, String message, int iconId,boolean isConnectionError) {
            this.errorCode = errorCode;
            this.colorId = colorId;
            this.message = message;
            this.iconId = iconId;
            this.isConnectionError = isConnectionError;
        }
    }

}
