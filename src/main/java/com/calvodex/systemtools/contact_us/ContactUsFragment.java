/*
 * Runs the in-app contact form: the user picks a feedback type, writes a description, gives an
 * email, may attach a gallery screenshot and submits it to a remote feedback form. onCreateView
 * binds the widgets and wires the listeners. The submit listener validates the fields, may show a
 * one-time warning for issue reports, then disables the form and either uploads the screenshot
 * first or posts the message directly. sendScreenShot stores the returned file URL and then calls
 * sendMessage, whose callbacks re-enable the form and record tracking events. Permission and
 * picker results come back through onRequestPermissionsResult and onActivityResult, which set the
 * attachment flags the submit path reads.
 */
package com.calvodex.systemtools.contact_us;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ArrowKeyMovementMethod;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.calvodex.systemtools.R;
import com.calvodex.systemtools.common.Data.Enums;
import com.calvodex.systemtools.common.Error.ErrorMessageBuilder;
import com.calvodex.systemtools.common.custom_views.API;
import com.calvodex.systemtools.common.custom_views.ContactUsUtilities;
import com.calvodex.systemtools.common.custom_views.CustomSpinner;
import com.calvodex.systemtools.common.custom_views.Error;
import com.calvodex.systemtools.common.custom_views.FilterDialog;
import com.calvodex.systemtools.common.custom_views.NetworkConnection;
import com.calvodex.systemtools.common.tracking.TrackingService;
import com.calvodex.systemtools.common.utilites.SharedPrefHelper;
import com.calvodex.systemtools.common.utilites.Utilities;
import com.calvodex.systemtools.common.view.fragment.RetainFragment;
import com.calvodex.systemtools.contact_us.view.ContactUsViewImpl;
import com.zoho.apptics.analytics.ZAEvents;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the form state in fields shared by the listeners, the async network callbacks and the
 * activity results, so all those paths read and write the same flags below.
 */
public class ContactUsFragment extends RetainFragment {
    View view;
    public View snackBarLayout;
    EditText feedbackDesc, userEmail, realTimeUsage;
    TextView emptyType, emptyFeedBack, invalidEmail, usPhone, ukPhone, ausPhone, supportMailId, privacyPolicyLink;
    CustomSpinner feedbackTypeSpinner;
    /**
     * Becomes true once a storage permission request was denied with no rationale to show;
     * attachScreenshot then sends the user to settings instead of asking again.
     */
    boolean neverAskAgain = false;
    Button submit;
    AppCompatCheckBox privacyPolicyCheckBox;
    /**
     * Request code 1 is used for both the permission request and the image picker, so both result
     * handlers match on this same value.
     */
    int request_code_send_image = 1;
    TextView attachScreenShot;
    ImageView imagePreview;
    ArrayAdapter feedbackTypeAdapter;
    /**
     * Set when a submission starts, before the server answers; onStop reads it to decide whether
     * to log an abandoned-form event.
     */
    private boolean isSubmitted = false;
    Enums.FeedBackType feedbackselected;
    Bitmap selectedImage;
    /**
     * True only while a decoded bitmap is in the preview; it chooses the upload branch on submit
     * and feeds the issue warning.
     */
    boolean isImageAttached = false;
    public static String fragment_name = "CONTACT_US_FRAGMENT";
    SharedPrefHelper sharedPrefHelper;
    /**
     * URL returned by the screenshot upload, sent with the form only when isImageUploaded is true.
     */
    String uploadedImageURL;
    ContactUsViewImpl mainView;
    ProgressBar progressBar;
    ScrollView contactUsBaseView;

    boolean isImageUploaded = false;
    /**
     * Lets the short-description or no-screenshot warning for issue reports appear once per
     * fragment instance; the next tap submits regardless.
     */
    boolean isIssueWarnMsgShown = false;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @SuppressLint("RestrictedApi")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = new ContactUsViewImpl(inflater, container);
        mainView.setNavItem();
        mainView.setNavTitle(getResources().getString(R.string.freetools_reach_us));
        view = mainView.getRootView();

        // SharedPrefHelper needs a context, so it stays null when the fragment is not attached.
        if (getContext() != null){
            sharedPrefHelper = new SharedPrefHelper(getContext());
        }



        contactUsBaseView = view.findViewById(R.id.contactus_baseView);
        progressBar = view.findViewById(R.id.contactUsProgressBar);
        feedbackTypeSpinner = view.findViewById(R.id.type_spinner);
        feedbackDesc = view.findViewById(R.id.feedback);
        realTimeUsage = view.findViewById(R.id.realTimeUsage);

        attachScreenShot = view.findViewById(R.id.image_attachment);
        imagePreview = view.findViewById(R.id.image_preview);

        userEmail = view.findViewById(R.id.userEmail);
        usPhone = view.findViewById(R.id.us_phone);
        ukPhone = view.findViewById(R.id.uk_phone);
        ausPhone = view.findViewById(R.id.aus_phone);
        supportMailId = view.findViewById(R.id.support_mail);

        privacyPolicyCheckBox = view.findViewById(R.id.privacyPolicyCheckBox);
        privacyPolicyLink = view.findViewById(R.id.privacyPolicyLink);
        submit = view.findViewById(R.id.submit_button);
        snackBarLayout = view.findViewById(R.id.snackbar_view);
        // Link clicks are enabled here; showLoadingIndicator swaps this out while a request runs
        // and stopLoadingIndicator restores it.
        privacyPolicyLink.setMovementMethod(LinkMovementMethod.getInstance());
        emptyType = view.findViewById(R.id.empty_type);
        emptyFeedBack = view.findViewById(R.id.empty_feedback);
        invalidEmail = view.findViewById(R.id.invalid_userEmail);


        // Error labels start INVISIBLE rather than GONE, so they keep their space and the layout
        // does not shift when they appear; the usage field stays hidden until the Ideas type is
        // chosen.
        progressBar.setVisibility(View.GONE);
        realTimeUsage.setVisibility(View.GONE);
        emptyType.setVisibility(View.INVISIBLE);
        emptyFeedBack.setVisibility(View.INVISIBLE);
        invalidEmail.setVisibility(View.INVISIBLE);

        feedbackTypeSpinner.title = "Type";
        feedbackTypeSpinner.setSelection(0);
        // Options come from the full list of feedback types; position 0 is selected first, and the
        // selection listener maps the chosen text back to an enum value.
        feedbackTypeAdapter = new FilterDialog(getContext(), R.layout.custom_spinner, Enums.FeedBackType.getAllFeedBackTypes());
        feedbackTypeAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        feedbackTypeSpinner.setAdapter(feedbackTypeAdapter);

        feedbackTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                feedbackTypeSpinner.setSelection(position);
                String mySelection = parent.getItemAtPosition(position).toString();
                // Maps the shown label back to a type; only IDEAS reveals the extra real-time
                // usage field, and any other type hides it again.
                feedbackselected = Enums.FeedBackType.getFeedbackValue(mySelection);
                if (feedbackselected == Enums.FeedBackType.IDEAS) {
                    realTimeUsage.setVisibility(View.VISIBLE);
                } else {
                    realTimeUsage.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });


        attachScreenShot.setOnClickListener(v -> {
            attachScreenshot(getActivity(), neverAskAgain, request_code_send_image);
        });


        usPhone.setOnClickListener(v -> ContactUsHelper.goToDialPad(getContext(), usPhone.getText().toString().trim()));

        ukPhone.setOnClickListener(v -> ContactUsHelper.goToDialPad(getContext(), ukPhone.getText().toString().trim()));

        ausPhone.setOnClickListener(v -> ContactUsHelper.goToDialPad(getContext(), ausPhone.getText().toString().trim()));

        supportMailId.setOnClickListener(v -> {
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{supportMailId.getText().toString().trim()});
            // The selector makes Android resolve the chooser through a mailto: SENDTO intent, so
            // only email apps are offered, while the SEND intent still carries the address extra.
            emailIntent.setSelector(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")));
            try {
                startActivity(Intent.createChooser(emailIntent, "Send mail"));
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(getContext(), "There is no email client installed.", Toast.LENGTH_LONG).show();
            }
        });


        // Reset each time the view is rebuilt so a new form starts as unsubmitted.
        isSubmitted = false;

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // All error labels are hidden first so that after this tap only the checks failing
                // now are shown.
                emptyType.setVisibility(View.INVISIBLE);
                emptyFeedBack.setVisibility(View.INVISIBLE);
                invalidEmail.setVisibility(View.INVISIBLE);

                // The DEFAULT type counts as no type chosen.
                if (feedbackselected == Enums.FeedBackType.DEFAULT) {

                    emptyType.setVisibility(View.VISIBLE);
                }
                if (feedbackDesc.getText().toString().equals("")) {
                    emptyFeedBack.setVisibility(View.VISIBLE);
                }

                // A true result from isInvalidEmail is treated as invalid here, as is an empty
                // field.
                if (userEmail.getText().toString().equals("") || Utilities.isInvalidEmail(userEmail.getText().toString())) {
                    invalidEmail.setVisibility(View.VISIBLE);
                }
                // Repeats the three field checks so the mandatory-field snackbar appears whenever
                // any error label was made visible above; the privacy and issue checks run only
                // when all of them pass.
                if (feedbackselected == Enums.FeedBackType.DEFAULT || feedbackDesc.getText().toString().equals("") || userEmail.getText().toString().equals("") || Utilities.isInvalidEmail(userEmail.getText().toString())) {
                    ErrorMessageBuilder.genericSnackBar(Error.ErrorObject.FEEDBACK_FORM_MANDATORY_FIELD_ERROR, snackBarLayout, getContext(), "");
                } else {
                    emptyFeedBack.setVisibility(View.INVISIBLE);
                    emptyType.setVisibility(View.INVISIBLE);
                    invalidEmail.setVisibility(View.INVISIBLE);
                    // Checks run in this order: privacy consent, then the one-time issue warning,
                    // then the real submission. Example: an issue report with the description "App
                    // crashes" (11 characters) and no image shows the warning on the first tap and
                    // submits on the second.
                    if (!privacyPolicyCheckBox.isChecked()) {
                        ErrorMessageBuilder.genericSnackBar(Error.ErrorObject.FEEDBACK_FORM_PRIVACY_POLICY_CHECK, snackBarLayout, getContext(), "");
                    } else if (feedbackselected == Enums.FeedBackType.DISLIKES_OR_ISSUES && (feedbackDesc.getText().toString().length() < 15 || !isImageAttached) && !isIssueWarnMsgShown){
                        showIssueWarnMsg();
                        isIssueWarnMsgShown = true;
                    } else {
                        // The form is disabled before the async work starts; each later success or
                        // failure path calls stopLoadingIndicator to re-enable it.
                        showLoadingIndicator();
                        isSubmitted = true;
                        // With a screenshot, the upload runs first and sendMessage runs from its
                        // success callback, so the form carries the uploaded file URL.
                        if (isImageAttached) {
                            sendScreenShot(selectedImage);
                        } else {
                            sendMessage();
                        }
                    }
                }
            }
        });

        return view;
    }

    /**
     * Chooses one of three messages by which requirement is unmet. The submit handler calls it
     * only when the description is under 15 characters or no image is attached, so one branch
     * always matches there.
     */
    private void showIssueWarnMsg() {
        String desc = feedbackDesc.getText().toString();

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.mobileapp_contactus_issueWarn_title);
        builder.setPositiveButton(R.string.mobileapp_ok, (dialogInterface, i) -> {});

        if (desc.length() < 15 && !isImageAttached) {
            builder.setMessage(R.string.mobileapp_contactus_issueWarn_screenshot_desc);
            AlertDialog dialog = builder.create();
            dialog.show();
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.alert_dialog_negative_button));
        } else if (desc.length() < 15) {
            builder.setMessage(R.string.mobileapp_contactus_issueWarn_desc);
            AlertDialog dialog = builder.create();
            dialog.show();
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.alert_dialog_negative_button));
        } else if (!isImageAttached) {
            builder.setMessage(R.string.mobileapp_contactus_issueWarn_screenshot);
            AlertDialog dialog = builder.create();
            dialog.show();
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getActivity().getApplicationContext(), R.color.alert_dialog_negative_button));
        }
    }

    /**
     * Loading indicator.
     */
    private void showLoadingIndicator() {
        // Swapping the link's movement method stops the privacy link from reacting to taps while
        // the child views are made unclickable.
        privacyPolicyLink.setMovementMethod(ArrowKeyMovementMethod.getInstance());
        ContactUsUtilities.setClickableForAllChildViews(contactUsBaseView, false);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Uploads the bitmap as PNG bytes to the screenshot URL and reads the response as a JSON array
     * whose first object holds the file URL under FileUpload. On success it sets the flag and
     * posts the form. On a parse or network failure it re-enables the form and tracks a failure
     * event without posting the form.
     */
    public void sendScreenShot(Bitmap bitmap) {

        NetworkConnection.getInstance(getContext()).sendScreenShot(getFileDataFromDrawable(bitmap), response -> {
            // Decodes the raw bytes with the platform default charset.
            String resultResponse = new String(response.data);
            try {
                JSONArray result = new JSONArray(resultResponse);

                JSONObject fileUploadedRes = result.getJSONObject(0);
                uploadedImageURL = fileUploadedRes.getString("FileUpload");
                isImageUploaded = true;
                sendMessage();
            } catch (JSONException e) {
                stopLoadingIndicator();
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("Image_Upload_Catch_Block", e.toString());
                TrackingService.INSTANCE.addEvent(ZAEvents.Contact_Us.Form_Submit_Failure, map);
            }

        }, error -> {
            stopLoadingIndicator();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("Image_Upload_Error", error.toString());
            TrackingService.INSTANCE.addEvent(ZAEvents.Contact_Us.Form_Submit_Failure, map);

        }, getString(R.string.mobileapp_feedback_screenshot_url));

    }


    private void sendMessage() {
        String url = getString(R.string.mobileapp_feedbackform_url);

        JSONObject jsonParams = new JSONObject();
        try {
            String mob_app_version = ContactUsHelper.getCurrentMobileAppVersion(getContext());
            // Joins four build fields with single spaces: manufacturer, model, brand and product.
            String modelName = Build.MANUFACTURER + " " + Build.MODEL + " " + Build.BRAND + " " + Build.PRODUCT;
            String mob_app_name = getString(R.string.mobile_app_productName);

            Map<String, String> mapData = new HashMap<>();
            mapData.put("mobile_os_version", Build.VERSION.RELEASE);
            mapData.put("mobile_app_version", mob_app_version);
            mapData.put("mobile_device_model", modelName);
            mapData.put("isAndroidApp", "true");
            mapData.put("Product", mob_app_name);

            JSONObject appDataJson = new JSONObject(mapData);

            // Field names such as Radio, MultiLine and SingleLine1 are the keys the form endpoint
            // receives; device data is nested as a JSON string under MultiLine1.
            jsonParams.put("Radio", feedbackselected.value);
            jsonParams.put("MultiLine", getFeedBackDescWithRealTimeUsage(getContext(), feedbackDesc.getText().toString(), realTimeUsage.getText().toString(), feedbackselected));
            jsonParams.put("Email", userEmail.getText());

            // FileUpload is set only after a successful upload, so a text-only submission omits
            // the key.
            if (isImageUploaded) {
                jsonParams.put("FileUpload", uploadedImageURL);
            }

            jsonParams.put("SingleLine1", mob_app_name);
            jsonParams.put("MultiLine1", appDataJson.toString());

        } catch (JSONException e) {
            // If building the JSON fails, the request below is still sent with whatever keys were
            // added before the exception.
            Log.d("Expetion at contactus", e.toString());
        }


        // Posts the form; both callbacks re-enable the form first, then report the outcome.
        NetworkConnection.getInstance(getContext()).sendRequestPostFeedback(new API() {
                    @Override
                    public void success(JSONObject data) {

                        stopLoadingIndicator();
                        TrackingService.INSTANCE.addEvent(ZAEvents.Contact_Us.Form_Submit_Success);
                        // Liked feedback leads to the in-app review prompt instead of the
                        // thank-you dialog; every other type gets the dialog.
                        if (feedbackselected == Enums.FeedBackType.LIKES) {
                            TrackingService.INSTANCE.addEvent(ZAEvents.Contact_Us.Feedback_Like_Submitted);
                            Utilities.showInAppReviewDialog(getActivity(), Enums.InAppRatingActions.LikeFeedback);
                        } else {
                            // show success dialog
                            showSuccessDialog();
                        }

                        // clean data
                        feedbackTypeSpinner.setSelection(0);
                        feedbackDesc.setText("");

                        realTimeUsage.setText("");
                        realTimeUsage.setVisibility(View.GONE);
                        // Reuses the failure handler to clear the preview, restore the attach
                        // label and drop isImageAttached, then resets the upload flag so the next
                        // submission starts without a file.
                        onImageFetchFailure();
                        isImageUploaded = false;

                    }

                    @Override
                    public void error(Error.ErrorObject errorObject) {

                        stopLoadingIndicator();

                        //error message
                        if (errorObject == Error.ErrorObject.NO_INTERNET_CONNECTION) {
                            ErrorMessageBuilder.genericSnackBar(Error.ErrorObject.NO_INTERNET_CONNECTION, snackBarLayout, getContext(), "");
                        } else {
                            ErrorMessageBuilder.genericSnackBar(Error.ErrorObject.FEEDBACK_FORM_SUBMIT_FAILURE, snackBarLayout, getContext(), "");
                        }

                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("Form_Submit_Error", errorObject.actualError);
                        TrackingService.INSTANCE.addEvent(ZAEvents.Contact_Us.Form_Submit_Failure, map);

                    }
                },
                jsonParams,
                url);

    }


    /**
     * PNG is lossless, so the quality argument 0 does not lower image quality; the whole
     * compressed image is held in memory.
     */
    public static byte[] getFileDataFromDrawable(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, outputStream);
        return outputStream.toByteArray();
    }

    /**
     * Undoes showLoadingIndicator: restores link clicks, re-enables the child views and hides the
     * progress bar.
     */
    private void stopLoadingIndicator() {

        privacyPolicyLink.setMovementMethod(LinkMovementMethod.getInstance());
        ContactUsUtilities.setClickableForAllChildViews(contactUsBaseView, true);
        progressBar.setVisibility(View.GONE);
    }

    private void showSuccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.mobileapp_contactus_feedback_thanks);
        builder.setPositiveButton(R.string.mobileapp_ok, (dialogInterface, i) -> {});
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getContext(), R.color.alert_dialog_negative_button));
    }


    /**
     * Without read-storage permission, it either sends the user to app settings after a permanent
     * denial or requests the permission; with permission, it opens a chooser for any image type.
     * The parameters shadow the fields of the same names, and the caller passes those fields.
     */
    public void attachScreenshot(Activity activity, boolean neverAsk, int request_code_send_image) {

        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (neverAsk) {
                ContactUsHelper.promptForPermissionViaSettings(activity, R.string.contactus_storagePermission_warnMsg);
            } else {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, request_code_send_image);
            }
        } else {

            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), request_code_send_image);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == request_code_send_image) {
            // When granted, the picker opens at once and the never-ask flag is cleared. A denial
            // while shouldShowRequestPermissionRationale is false counts as permanent, so the next
            // tap goes to settings. An empty result changes nothing.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //Got permission
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), request_code_send_image);
                neverAskAgain = false;
            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                //set never ask again
                neverAskAgain = true;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or one with another code is ignored, which leaves any earlier
        // attachment as it was.
        if (requestCode == request_code_send_image && resultCode == Activity.RESULT_OK) {
            try {
                final Uri imageUri = data.getData();
                if (imageUri != null) {
                    try (InputStream imageStream = getActivity().getContentResolver().openInputStream(imageUri)) {
                        // decodeStream returns null for data it cannot decode, which is routed to
                        // the failure handler below; try-with-resources closes the stream.
                        selectedImage = BitmapFactory.decodeStream(imageStream);
                    }
                    if (selectedImage != null) {
                        onImageFetchSuccess();
                    } else {
                        onImageFetchFailure();
                    }
                }
            } catch (IOException e) {
                // An unreadable URI clears any earlier attachment rather than leaving a stale
                // preview.
                Log.d("In Frag.Act.Result", e.getMessage());
                onImageFetchFailure();
            }
        }
    }

    private void onImageFetchSuccess() {
        imagePreview.setImageBitmap(selectedImage);
        attachScreenShot.setText(getString(R.string.contactus_change_screenshot));
        isImageAttached = true;
    }

    /**
     * Also used after a successful submission to reset the attachment area.
     */
    private void onImageFetchFailure() {

        attachScreenShot.setText(getString(R.string.mobileapp_contactus_attach_screenshot));
        imagePreview.setImageBitmap(null);
        isImageAttached = false;
    }


    /**
     * Reapplies the title and nav item when the fragment returns to the foreground.
     */
    @Override
    public void onResumeEvents() {
        super.onResumeEvents();
        mainView.setNavTitle(getResources().getString(R.string.freetools_reach_us));
        mainView.setNavItem();

    }

    /**
     * Logs an abandoned-form event with the current description, one event per type, when the form
     * was never submitted; a DEFAULT type logs nothing. Because isSubmitted is set before the
     * server replies, a submission that later fails is not reported here.
     */
    @Override
    public void onStop() {
        super.onStop();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("Description", getFeedBackDescWithRealTimeUsage(getContext(), feedbackDesc.getText().toString(), realTimeUsage.getText().toString(), feedbackselected));
        if (!isSubmitted) {
            if (feedbackselected == Enums.FeedBackType.LIKES) {
                TrackingService.INSTANCE.addEvent(ZAEvents.Contact_Us.Feedback_Like_Not_Submitted, map);
            }
            if (feedbackselected == Enums.FeedBackType.DISLIKES_OR_ISSUES) {
                TrackingService.INSTANCE.addEvent(ZAEvents.Contact_Us.Feedback_Issue_Not_Submitted, map);
            }
            if (feedbackselected == Enums.FeedBackType.IDEAS) {
                TrackingService.INSTANCE.addEvent(ZAEvents.Contact_Us.Feedback_Idea_Not_Submitted, map);
            }
        }
    }

    /**
     * Substitutes "Empty" for a blank description and, for IDEAS with usage text, appends that
     * text under a hint heading. Example: desc "", IDEAS, usage "Daily" gives "Empty", two
     * newlines, the hint text, ":", a newline, then "Daily".
     */
    public String getFeedBackDescWithRealTimeUsage(Context context, String desc, String realTimeUsage, Enums.FeedBackType feedbackTypeSelected) {

        if (desc.isEmpty())
            desc = "Empty";

        if (feedbackTypeSelected == Enums.FeedBackType.IDEAS && !realTimeUsage.isEmpty()) {
            desc += "\n\n" + context.getString(R.string.mobileapp_contactus_realTimeUsage_hint) + ":\n" + realTimeUsage;
        }
        return desc;
    }
}
