package com.zoho.zanalytics;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Every method here works on the single shared EngineImpl.alertDialog, so showing a new dialog
 * replaces whatever that field held.
 */
public class ShakeDialogModel {

    public void feedback(View v) {
        if (EngineImpl.alertDialog != null && EngineImpl.alertDialog.isShowing()) {
            EngineImpl.alertDialog.dismiss();
        }
        LayoutInflater li = LayoutInflater.from(Utils.getContext());
        View view
                = li.inflate(R.layout.janalytics_feedback_dialog, null);
        if (EngineImpl.feedbackTheme != -1) {
            EngineImpl.builder = new AlertDialog.Builder(Utils.getCurrentActivity(), EngineImpl.feedbackTheme);
        } else {
            EngineImpl.builder = new AlertDialog.Builder(Utils.getCurrentActivity());
        }
        final EditText feedback = (EditText) view.findViewById(R.id.et_janalytics_feedback);
        if (EngineImpl.feedbackTextColor != -1) {
            feedback.setTextColor(EngineImpl.feedbackTextColor);
        }
        EngineImpl.builder.setView(view);
        feedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher is attached before the new dialog is assigned below, so the field
                // may still be null or hold the previous dialog.
                if (EngineImpl.alertDialog != null) {
                    if (s == null || s.toString().trim().equals("")) {
                        EngineImpl.alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                    } else {
                        EngineImpl.alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The Send listener is left null here and attached to the button after show(). A listener
        // set through the builder would close the dialog on every click. Attaching it directly
        // lets blank text or a lost connection keep the dialog open while a toast explains why.
        EngineImpl.builder.setPositiveButton("Send", null);
        EngineImpl.builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EngineImpl.alertDialog.dismiss();
            }
        });
        EngineImpl.alertDialog = EngineImpl.builder.create();
        EngineImpl.alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        EngineImpl.alertDialog.show();
        // Dialog buttons exist only after show(), so Send is disabled here. The watcher enables it
        // once the text holds a non-blank character: "   " keeps it off, " ok " turns it on.
        EngineImpl.alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        EngineImpl.alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetAvailable()) {
                    if (feedback.getText() != null && !feedback.getText().toString().trim().equals("")) {
                        Toast.makeText(Utils.getCurrentActivity(), "Sending feedback", Toast.LENGTH_SHORT).show();
                        try {
                            String feed = feedback.getText().toString();
                            // The same blank check is repeated on the exact string handed to the
                            // thread. The else branch still hides the keyboard and closes the
                            // dialog.
                            if (feed != null && !feed.trim().isEmpty()) {
                                SendThread thread = new SendThread(feed, Utils.getCurrentActivity());
                                thread.start();
                                // The keyboard was forced visible above, so it is hidden before
                                // the dialog is dismissed.
                                InputMethodManager imm = (InputMethodManager) Utils.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(EngineImpl.alertDialog.getWindow().getDecorView().getWindowToken(), 0);
                                EngineImpl.alertDialog.dismiss();
                            } else {
                                InputMethodManager imm = (InputMethodManager) Utils.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(EngineImpl.alertDialog.getWindow().getDecorView().getWindowToken(), 0);
                                EngineImpl.alertDialog.dismiss();
                            }
                        } catch (Exception e) {
                            Utils.printError(e.getMessage());
                        }
                    } else {
                        Toast.makeText(Utils.getContext(), "Enter few lines about your feedback", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Utils.getContext(), "Uh oh… Looks like your internet connection is lost.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }



    /**
     * Captures the current window as a bitmap and stores it in preferences under "bitmap"/"sff".
     * Then opens ShakeForFeedbackActivity, which reads the same key and receives the caller's
     * class name as the screen name.
     */
    public void bugreport(View v){
        try {
            if (EngineImpl.alertDialog != null && EngineImpl.alertDialog.isShowing()) {
                EngineImpl.alertDialog.dismiss();
            }
            View rootView = Utils.getCurrentActivity().getWindow().getDecorView().getRootView();
            rootView.setDrawingCacheEnabled(true);
            // createBitmap takes its own bitmap from the cache before the cache is disabled on the
            // next line.
            Bitmap map = Bitmap.createBitmap(rootView.getDrawingCache());
            rootView.setDrawingCacheEnabled(false);
            PrefWrapper.setBitmapToPreference(map,Utils.getCurrentActivity(),"bitmap","sff");
            Intent intent = new Intent(Utils.getCurrentActivity(), ShakeForFeedbackActivity.class);
            intent.putExtra(ShakeForFeedbackActivity.FROM_ACTIVITY_NAME_KEY, Utils.getCurrentActivity().getClass().getCanonicalName());

            Utils.getCurrentActivity().startActivity(intent);


        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Acts only while a dialog is showing. It turns shake detection off and calls the registered
     * disable listener, if any, before dismissing.
     */
    public void disable(View v){
        if (EngineImpl.alertDialog != null && EngineImpl.alertDialog.isShowing()) {
            ShakeForFeedback.switchOff();
            ShakeForFeedbackOnDisableListener  shakeForFeedbackOnDisableListener = ConfigLoaders.getShakeForFeedbackOnDisableListener();
            if(shakeForFeedbackOnDisableListener!=null){
                shakeForFeedbackOnDisableListener.onDisable();
            }
            EngineImpl.alertDialog.dismiss();
        }
    }

    public void dismiss(View v){

        if (EngineImpl.alertDialog != null && EngineImpl.alertDialog.isShowing()) {
            EngineImpl.alertDialog.dismiss();
        }

    }



    /**
     * Builds and posts a type 1 report off the UI thread. Failures are only printed, with no retry
     * and no message to the user.
     */
    private class SendThread extends Thread {
        String feedback;
        Activity activity;

        SendThread(String feedback, Activity activity) {
            this.feedback = feedback;
            this.activity = activity;
        }

        @Override
        public void run() {
            try {
                JSONObject bugReportJson = new JSONObject();
                bugReportJson.put("deviceinfo", BasicInfo.getDInfoJson());
                JSONObject feedInfo = new JSONObject();
                feedInfo.put("screenname", activity != null ? activity.getClass().getCanonicalName() : "");
                feedInfo.put("happendat", Utils.getCurrentTimeInMilli());
                feedInfo.put("sessionstarttime", BasicInfo.getSessionStartTime());
                feedInfo.put("source", 0);
                feedInfo.put("type", 1);
                // A null feedback leaves "report" out entirely; blank text is sent as "".
                if (feedback != null) {
                    String report = feedback.trim();
                    if (!report.isEmpty()) {
                        feedInfo.put("report", report);
                    }else {
                        feedInfo.put("report", "");
                    }
                }
                bugReportJson.put("feedinfo", feedInfo);
                HashMap<String,String> headers=new HashMap<>();
                headers.put("zak", Singleton.engine.getApiToken());
                String api = "";
                UInfo uInfo=UInfoProcessor.getUInfo();
                DInfo dInfo=DInfoProcessor.dInfoObj;
                // Endpoint choice: with both JpIds the identified API is used. With only the
                // device JpId, the email header is added if known. With no device JpId, the plain
                // API is used, the device uuid header is added, and the email header is added if
                // known.
                if(dInfo.getJpId()!=null&&uInfo!=null&&uInfo.getJpId()!=null){
                    api= ApiBuilder.getFeedbackApi(dInfo.getJpId(),uInfo.getJpId());
                }else if(dInfo.getJpId()!=null){
                    api= ApiBuilder.getFeedbackApi(dInfo.getJpId(),null);
                    if(uInfo!=null&&uInfo.getEmailId()!=null){
                        headers.put("mam", uInfo.getEmailId());
                    }
                }else{
                    api=ApiBuilder.getFeedbackApi();
                    headers.put("uuid",Utils.getDeviceUdId());
                    if(uInfo!=null&&uInfo.getEmailId()!=null){
                        headers.put("mam", BasicInfo.getUInfo().getEmailId());
                    }
                }
                // The whole JSON payload is URL-encoded into the query string, and the request
                // body is built from an empty string.
                api=api+"&feedinfo="+ URLEncoder.encode(bugReportJson.toString(),"utf-8");
                JSONRequest request=new JSONRequest("");
                Singleton.engine.networkStack.performRequestWithHeader(api, "POST", request, headers, Singleton.engine.overridedUserAgent);

            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

}
