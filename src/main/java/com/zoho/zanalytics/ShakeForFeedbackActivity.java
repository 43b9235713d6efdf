package com.zoho.zanalytics;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.Surface;
import android.widget.EditText;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Screenshot editor opened by bugreport(). The captured screen arrives through the preferences key
 * "bitmap"/"sff", not through the intent, and edits are written back to the same key.
 */
public class ShakeForFeedbackActivity extends Activity{

    Bitmap screenToBlur, screenBlur;
    String prevActivityName;
    static final String FROM_ACTIVITY_NAME_KEY = "from_activity";
    TouchView touchView;
    EditText feedback;
    JpFab fab;
    ViewDataBinding binding;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Pins the current orientation. Below API 18, where LOCKED is not used, portrait at
            // rotation 90 or 180 maps to reverse portrait. Landscape at rotation 0 or 90 maps to
            // landscape, and any other landscape rotation to reverse landscape.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
            } else {
                if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    int rotation = this.getWindowManager().getDefaultDisplay().getRotation();
                    if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_180) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    int rotation = this.getWindowManager().getDefaultDisplay().getRotation();
                    if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    }

                }
            }
        }catch (Exception E){
            Utils.printError(E.getMessage());

        }


        try {
            prevActivityName = getIntent().getStringExtra(FROM_ACTIVITY_NAME_KEY);
        }catch (Exception e){

        }
        getBitmaps();
        // A host context implementing BugreportEditor may supply its own binding and TouchView.
        // With that binding, feedback stays null, so send() reports "".
        if(Utils.getContext() instanceof BugreportEditor){
            BugReportBundle bundled=((BugreportEditor)Utils.getContext()).getBugReportBinding();
            if(bundled!=null) {
                binding=bundled.getViewDataBinding();
                touchView=bundled.getTouchView();
                setContentView(binding.getRoot());
            }
        }

        if(binding==null) {
            binding = DataBindingUtil.setContentView(this, R.layout.shake_for_feedback_activity);
            touchView = ((ShakeBinding) binding).civTouchview;
            feedback = ((ShakeBinding) binding).etFeedback;
            fab = ((ShakeBinding) binding).hellofab;
            ((ShakeBinding) binding).setDefaultImpl(new DefaultFeedbackModel());
        }

        // Camera distance scales with density for 3D transforms of the root: 80000 × 2.0 = 160000
        // on a density-2.0 screen.
        float distance = 80000;
        float scale = getResources().getDisplayMetrics().density;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            binding.getRoot().setCameraDistance(distance * scale);
        }

    }



    private void getBitmaps() {
        try {
            // Both fields load the same stored screenshot.
            screenToBlur = PrefWrapper.getBitmapFromPreference(this,"bitmap","sff");
            screenBlur = PrefWrapper.getBitmapFromPreference(this,"bitmap","sff");
        }catch (Exception e){
            Utils.printError(e.getMessage());
        }

    }



    public void onScribbleSelected(){
        if(touchView!=null) {
            touchView.setScribbleMode();
        }
    }

    public void onArrowSelected(){
        if(touchView!=null) {
            touchView.setArrowMode();
        }
    }

    public void onBlurSelected(){
        if(touchView!=null) {
            touchView.setBlurMode();
        }
    }

    /**
     * Stores the annotated TouchView image over the original screenshot, so send() uploads the
     * edited version.
     */
    public void saveState() {
        if (touchView == null) return;

        touchView.setDrawingCacheEnabled(true);
        if(touchView != null && touchView.getDrawingCache() != null){
            PrefWrapper.setBitmapToPreference(touchView.getDrawingCache(),this,"bitmap","sff");
        }

        touchView.setDrawingCacheEnabled(false);
    }

    public void send() {

        String temp = null;
        if(feedback != null) {
            temp = feedback.getText().toString().trim();
        }
        // Copied into a final local so the worker thread can read it; it is null when no feedback
        // field exists.
        final String report = temp;
        Toast.makeText(Utils.getCurrentActivity(), "Sending Bug Report", Toast.LENGTH_SHORT).show();
        Thread sendthread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject bugReportJson = new JSONObject();
                    bugReportJson.put("deviceinfo", BasicInfo.getDInfoJson());
                    JSONObject feedInfo = new JSONObject();
                    feedInfo.put("screenname", prevActivityName != null ? prevActivityName : "");
                    feedInfo.put("happendat", Utils.getCurrentTimeInMilli());
                    feedInfo.put("sessionstarttime", BasicInfo.getSessionStartTime());
                    feedInfo.put("source", 0);
                    // Type 0 is used here, where the text-only dialog in ShakeDialogModel sends 1.
                    feedInfo.put("type", 0);
                    if (report != null) {
                        feedInfo.put("report", report);
                    } else {
                        feedInfo.put("report", "");
                    }
                    bugReportJson.put("feedinfo", feedInfo);

                    HashMap<String,String> headers=new HashMap<>();
                    headers.put("zak",Singleton.engine.getApiToken());
                    String api = "";
                    UInfo uInfo=UInfoProcessor.getUInfo();
                    DInfo dInfo=DInfoProcessor.dInfoObj;
                    if(dInfo.getJpId()!=null&&uInfo!=null&&uInfo.getJpId()!=null){
                        api=ApiBuilder.getFeedbackApi(dInfo.getJpId(),uInfo.getJpId());
                    }else if(dInfo.getJpId()!=null){
                        api=ApiBuilder.getFeedbackApi(dInfo.getJpId(),null);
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
                    api=api+"&feedinfo="+URLEncoder.encode(bugReportJson.toString(),"utf-8");
                    // The screenshot is read from preferences at send time, so it includes
                    // anything saveState() stored. finish() runs before the upload, so the screen
                    // closes without waiting for the network.
                    ImageRequest request=new ImageRequest(PrefWrapper.getBitmapFromPreference(Utils.getContext(),"bitmap","sff"));
                    finish();
                    Singleton.engine.networkStack.performRequestWithHeader(api, "POST", request, headers, Singleton.engine.overridedUserAgent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        sendthread.start();
    }


}
