/*
 * Shows a wide in-app dialog that collects a demo booking (email, phone, endpoint count, preferred
 * date and time, country, US state, marketing consent) and posts it to the demo-request URL.
 * showPromotionDialog must run first: it inflates the layout, binds every lateinit view field,
 * builds the country lists and attaches all click handlers, which the other methods rely on.
 * Country choice, whether detected from the locale or picked, decides whether the state picker or
 * the consent box is shown. Submitting checks the fields, locks the form while the request runs,
 * then openRequestAcknowledgeContainer swaps the form for a result panel. Tracking events are
 * logged at submit, success, failure and website clicks.
 */
package com.calvodex.systemtools.common.promotion

import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Context
import android.os.Build
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.calvodex.systemtools.R
import com.calvodex.systemtools.common.constants.CountryCode
import com.calvodex.systemtools.common.constants.StateCode
import com.calvodex.systemtools.common.custom_views.API
import com.calvodex.systemtools.common.custom_views.Error.ErrorObject
import com.calvodex.systemtools.common.custom_views.NetworkConnection
import com.calvodex.systemtools.common.tracking.TrackingService
import com.calvodex.systemtools.common.utilites.Utilities
import com.zoho.apptics.analytics.ZAEvents

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import org.json.JSONObject

class PromotionDialog(val context: Context) {

    private lateinit var productDetailsContainer : RelativeLayout
    private lateinit var promotionContainer : RelativeLayout
    private lateinit var successContainer : RelativeLayout
    private lateinit var countryTV : TextView
    private lateinit var stateChooser : RelativeLayout
    private lateinit var stateTV: TextView
    private lateinit var euMarketingConsent : RelativeLayout
    private lateinit var countryCodeTV : TextView
    private lateinit var registerForDemoBtn : Button
    private lateinit var visitOurWebsiteBtn : Button
    private lateinit var preferredDateTime : TextView
    private lateinit var userPhone : TextView
    private lateinit var emailTV : TextView
    private lateinit var noOfEndpoints : TextView

    /**
     * Fixed enum constants used only as receivers for their lookup methods (dial code by country
     * name, state code by state name); their own values are never shown or sent.
     */
    private val countryCode = CountryCode.INDIA
    private val stateCode = StateCode.ALABAMA

    /**
     * Filled by generateReadableListFromCountryCode in enum order, unsorted, and used as the items
     * of the country chooser.
     */
    private lateinit var countriesList: ArrayList<String>
    /**
     * Maps each phone-code label "Name (dial)" back to its bare dial code, so the sorted label
     * list can be resolved without knowing positions.
     */
    private lateinit var countryCodeMap: HashMap<String, String>
    // Countries for which the marketing consent checkbox is shown
    private val countriesToCheck = listOf("Austria", "Belgium", "Bulgaria", "Canada", "Croatia", "Cyprus", "Czech Republic","Denmark", "Estonia", "Finland", "France", "Greece", "Hungary","Ireland","Italy", "Latvia", "Lithuania", "Luxembourg", "Malta", "Netherlands", "Poland", "Portugal", "Romania", "Slovakia", "Slovenia", "Spain", "Sweden", "United Kingdom", "Iceland", "Norway", "Switzerland", "Kosovo", "Australia", "Germany", "South Africa")
    /**
     * Turns true when a country on the consent list is detected or picked.
     */
    private var isConsentShown = false
    /**
     * Set only when a time is picked in showDateTimePicker; constructBodyForDemoRequest reads it,
     * and a read before that throws UninitializedPropertyAccessException.
     */
    private lateinit var date:Calendar
    /**
     * Starts as the before-registering page and is switched by openRequestAcknowledgeContainer, so
     * the website button opens a different page once a result panel is shown.
     */
    private var webUrl = context.getString(R.string.web_url_before_registering)

    fun showPromotionDialog(){
        val dialog = Dialog(context, R.style.WideDialog)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.ec_promotion_dialog)

        // These assignments must come before autoPopulateCountry and any handler, since all of
        // them touch the lateinit fields.
        productDetailsContainer = dialog.findViewById(R.id.product_details_container)
        promotionContainer = dialog.findViewById(R.id.register_demo_details_container)
        successContainer = dialog.findViewById(R.id.register_demo_success_container)
        countryCodeTV = dialog.findViewById(R.id.country_code_tv)
        countryTV = dialog.findViewById(R.id.country)
        stateChooser = dialog.findViewById(R.id.us_state_select_view)
        stateTV = dialog.findViewById(R.id.us_state)
        euMarketingConsent = dialog.findViewById(R.id.eu_marketing_consent)
        registerForDemoBtn = dialog.findViewById(R.id.register_for_demo_btn)
        visitOurWebsiteBtn = dialog.findViewById(R.id.visit_our_website_btn)
        preferredDateTime = dialog.findViewById(R.id.preferred_time)
        emailTV = dialog.findViewById(R.id.user_email)
        userPhone = dialog.findViewById(R.id.user_phone_no)
        noOfEndpoints = dialog.findViewById(R.id.no_of_endpoints_managed)
        // Also rebuilds countriesList and countryCodeMap, which the country chooser and code
        // picker below depend on.
        val availablePhoneCodes = generateReadableListFromCountryCode()
        val countryCodePicker = dialog.findViewById<LinearLayout>(R.id.country_code_selector)
        val countryChooser = dialog.findViewById<RelativeLayout>(R.id.country_select_view)
        val policy = dialog.findViewById<TextView>(R.id.privacy_policy_TV)
        val closeBtn = dialog.findViewById<ImageView>(R.id.close_icon)
        // Needed so the anchor in the policy text reacts to taps instead of being plain styled
        // text.
        policy.movementMethod = LinkMovementMethod.getInstance()
        autoPopulateCountry()
        countryCodePicker.setOnClickListener {
            MaterialAlertDialogBuilder(context)
                .setTitle(context.resources.getString(R.string.telephone_code))
                .setItems(availablePhoneCodes) { dlg, pos ->
                    countryCodeTV.text = countryCodeMap[availablePhoneCodes[pos]]
                    dlg.dismiss()
                }
                .show()
        }
        closeBtn.setOnClickListener {
            dialog.dismiss()
        }

        countryChooser.setOnClickListener {
            MaterialAlertDialogBuilder(context)
                .setTitle(context.resources.getString(R.string.select_country))
                .setItems(countriesList.toTypedArray()) { dlg, pos ->
                    countryTV.text = countriesList[pos]
                    // Choosing a country also overwrites any code picked earlier in the phone-code
                    // picker.
                    countryCodeTV.text = countryCode.getDialCodeForCountry(countryTV.text.toString())
                    // Same three-way rule as autoPopulateCountry: the US shows the state picker, a
                    // consent-list country shows the consent box, any other hides both.
                    if(countryTV.text == CountryCode.UNITED_STATES.countryName){
                        stateChooser.visibility = View.VISIBLE
                        euMarketingConsent.visibility = View.GONE
                    } else if(countriesToCheck.contains(countryTV.text)){
                        stateChooser.visibility = View.GONE
                        euMarketingConsent.visibility = View.VISIBLE
                        isConsentShown = true
                    } else {
                        stateChooser.visibility = View.GONE
                        euMarketingConsent.visibility = View.GONE
                    }
                    dlg.dismiss()
                }
                .show()
        }
        stateChooser.setOnClickListener {
            // Rebuilt on every open, sorted by state name.
            val states = generateReadableListFromStateCode()
            MaterialAlertDialogBuilder(context)
                .setTitle(context.resources.getString(R.string.select_state))
                .setItems(states) { dlg, pos ->
                    stateTV.text = states[pos]
                    // Only California gets its own policy link; picking any other state puts back
                    // the general one.
                    if(stateTV.text == "California"){
                        policy.text = Html.fromHtml("By registering, you agree to the processing of personal data according to the <a href=\"https://www.vendor.example/us-ca/privacy.html\">Privacy Policy</a>")
                    }else{
                        policy.text = Html.fromHtml("By registering, you agree to the processing of personal data according to the <a href=\"https://www.vendor.example/privacy.html\">Privacy Policy</a>")
                    }

                    dlg.dismiss()
                }
                .show()
        }

        preferredDateTime.setOnClickListener {
            showDateTimePicker()
        }

        registerForDemoBtn.setOnClickListener {
            // Every check runs, so all invalid fields are flagged at once, and nothing is sent
            // unless all pass.
            if(checkIfAllMandateFieldsAreFilled()){
                TrackingService.addEvent(ZAEvents.Promotion.Register_Demo_Submitted)
                // The dialog cannot be dismissed and the inputs are locked until one of the
                // callbacks below restores both.
                dialog.setCancelable(false)
                registerForDemoBtn.text = context.getString(R.string.register_in_progress)
                setAllFieldsEnabled(false)
                NetworkConnection.getInstance(context).sendDemoRequest(object : API{
                    override fun success(response: JSONObject) {
                        TrackingService.addEvent(ZAEvents.Promotion.Register_Demo_Success)
                        dialog.setCancelable(true)
                        setAllFieldsEnabled(true)
                        // The network flag is checked only to choose the failure message; on
                        // success it does not change the panel.
                        openRequestAcknowledgeContainer(true, Utilities.isNetworkAvailable(context))
                    }

                    override fun error(error: ErrorObject?) {
                        // Stays empty when the error is null, so the failure event is still
                        // logged, just without details.
                        val data = HashMap<String , String>()
                        if(error != null){
                            data["actual_error"] = error.actualError
                            data["error"] = error.toString()
                        }
                        TrackingService.addEvent(ZAEvents.Promotion.Register_Demo_Failed, data)
                        dialog.setCancelable(true)
                        setAllFieldsEnabled(true)
                        openRequestAcknowledgeContainer(false, Utilities.isNetworkAvailable(context))
                    }
                }, context.getString(R.string.demo_request_url), constructBodyForDemoRequest())
            }
        }
        visitOurWebsiteBtn.setOnClickListener {
            TrackingService.addEvent(ZAEvents.Promotion.Exlpore_Website_Clicked)
            Utilities.openWebPage(context, webUrl)
        }
        dialog.show()
    }

    /**
     * Hides the form, its details and the submit button and shows the result panel, so the panel
     * is one-way for this dialog. On failure the icon is replaced and the text reads no-internet
     * when isInternetAvailable is false, otherwise a generic failure, and the website button is
     * hidden. In both cases webUrl moves to the after-registering page and the button is restyled
     * as a filled blue button; padding and margins are in raw pixels, so they do not scale with
     * screen density.
     */
    fun openRequestAcknowledgeContainer(isRequestSuccess: Boolean, isInternetAvailable: Boolean){
        productDetailsContainer.visibility = View.GONE
        promotionContainer.visibility = View.GONE
        registerForDemoBtn.visibility = View.GONE
        successContainer.visibility = View.VISIBLE
        if(!isRequestSuccess){
            successContainer.findViewById<ImageView>(R.id.register_success_logo).setImageDrawable(ResourcesCompat.getDrawable(context.resources, R.drawable.demo_request_failure_icon, null))
            val infoTV = successContainer.findViewById<TextView>(R.id.register_success_text)
            if(!isInternetAvailable) infoTV.text = context.getString(R.string.freetools_no_internet) else infoTV.text = context.getString(
                R.string.register_demo_failed)
            visitOurWebsiteBtn.visibility = View.GONE
        }
        webUrl = context.getString(R.string.web_url_after_registering)
        successContainer.setPadding(50, 0, 50, 0)
        val btnParams = visitOurWebsiteBtn.layoutParams as RelativeLayout.LayoutParams
        btnParams.setMargins(100, 10, 100, 50)
        visitOurWebsiteBtn.layoutParams = btnParams
        visitOurWebsiteBtn.background = ResourcesCompat.getDrawable(context.resources, R.drawable.blue_bg_rounded_btn, null)
        visitOurWebsiteBtn.setTextColor(ResourcesCompat.getColor(context.resources, R.color.white, null))
        visitOurWebsiteBtn.text = context.getString(R.string.visit_our_website)

    }
    /**
     * Returns labels such as "Name (dial)" sorted alphabetically for the phone-code picker, and as
     * a side effect refills countriesList and countryCodeMap from CountryCode.values(). The
     * collections are recreated rather than appended to, so a second call does not duplicate
     * entries.
     */
    private fun generateReadableListFromCountryCode(): Array<String>{

        val finalList = ArrayList<String>()
        countryCodeMap = HashMap()
        countriesList = ArrayList()
        for(countryCodeItem in CountryCode.values()){
            finalList.add(countryCodeItem.countryName+" (${countryCodeItem.dialCode})")
            countriesList.add(countryCodeItem.countryName)
            countryCodeMap["${countryCodeItem.countryName} (${countryCodeItem.dialCode})"] = countryCodeItem.dialCode
        }
        finalList.sort()
        return finalList.toTypedArray()
    }

    private fun generateReadableListFromStateCode(): Array<String>{

        val finalList = ArrayList<String>()
        for(countryState in StateCode.values()){
            finalList.add(countryState.stateName)
        }
        finalList.sort()
        return finalList.toTypedArray()
    }

    private fun autoPopulateCountry(){
        // API 24+ reads the first entry of the locale list; older versions use the single locale.
        // The country is named in English, as countryName and countriesToCheck are, whatever the
        // phone's language.
        val countryName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) context.resources.configuration.locales[0].getDisplayCountry(Locale.ENGLISH) else context.resources.configuration.locale.getDisplayCountry(Locale.ENGLISH)
        // Like the chooser, but the detected name is shown even when it matches no CountryCode
        // entry.
        if(countryName == CountryCode.UNITED_STATES.countryName){
            stateChooser.visibility = View.VISIBLE
            euMarketingConsent.visibility = View.GONE
        } else if(countriesToCheck.contains(countryName)){
            stateChooser.visibility = View.GONE
            euMarketingConsent.visibility = View.VISIBLE
            isConsentShown = true
        } else {
            stateChooser.visibility = View.GONE
            euMarketingConsent.visibility = View.GONE
        }
        countryTV.text = countryName
        // Fills the phone code from the detected country so the user usually need not open the
        // code picker.
        countryCodeTV.text = countryCode.getDialCodeForCountry(countryName)
    }

    private fun showDateTimePicker(){
        val calendar = Calendar.getInstance()
        // A new Calendar on each open. It keeps the current seconds and milliseconds, because only
        // the date, hour and minute are overwritten. It becomes date only once the time is picked,
        // so a cancelled picker leaves the shown date and time as they were.
        val picked = Calendar.getInstance()
        // The time picker opens only after a date is chosen, and both start at the current date
        // and time.
        val dateDialog = DatePickerDialog(context, {_, year, month, dayOfMonth ->
            picked.set(year, month, dayOfMonth)
            val timeDialog = TimePickerDialog(context, {_, hour, minute ->
                picked.set(Calendar.HOUR_OF_DAY, hour)
                picked.set(Calendar.MINUTE, minute)
                date = picked

                preferredDateTime.text = convertDateToString(date.time) +" at "+ convertTimeToString(date.time)
            }, calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE),false)
            timeDialog.show()
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        // The minimum is one second before now, so earlier days cannot be chosen while today stays
        // selectable; the time picker has no such limit, so a time earlier today is accepted.
        dateDialog.datePicker.minDate = System.currentTimeMillis() - 1000
        dateDialog.show()
    }

    /**
     * Day-month-year with the default locale, the form sent as Demo_Date.
     */
    private fun convertDateToString(date: Date): String{
        val dateFormat = SimpleDateFormat("dd-MM-yyyy")
        return dateFormat.format(date)
    }

    /**
     * 12-hour time with an AM/PM marker in the default locale; for example 14:05 is written as
     * 02:05 PM, which is also sent as Demo_Time.
     */
    private fun convertTimeToString(date: Date): String{
        val timeFormat = SimpleDateFormat("hh:mm aaa")
        return timeFormat.format(date)
    }

    /**
     * A failed field has its text cleared so the red hint shows in its place; the date field is
     * not cleared because its text is set only by the picker.
     */
    private fun checkIfAllMandateFieldsAreFilled(): Boolean{
        var isDetailsValid = true
        if(emailTV.text.isNullOrEmpty() || !Utilities.validateEmail(emailTV.text.toString())){
            emailTV.text = null
            emailTV.hint = "Enter valid email"
            emailTV.setHintTextColor(ResourcesCompat.getColor(context.resources, R.color.red, null))
            isDetailsValid = false
        }
        // Only the length is checked: 5 characters fails, 6 through 16 pass, 17 fails; the
        // characters themselves are not checked.
        if(userPhone.text.isNullOrEmpty() || !(6..16).contains(userPhone.text.toString().length)){
            userPhone.text = null
            userPhone.hint = "Enter valid number"
            userPhone.setHintTextColor(ResourcesCompat.getColor(context.resources, R.color.red, null))
            isDetailsValid = false
        }
        if(noOfEndpoints.text.isNullOrEmpty() || !Utilities.checkIfGivenStringIsGreaterThanZero(noOfEndpoints.text.toString())){
            noOfEndpoints.text = null
            noOfEndpoints.hint = "Enter valid endpoints count"
            noOfEndpoints.setHintTextColor(ResourcesCompat.getColor(context.resources, R.color.red, null))
            isDetailsValid = false
        }
        if(preferredDateTime.text.isNullOrEmpty()){
            preferredDateTime.hint = "Enter valid date"
            preferredDateTime.setHintTextColor(ResourcesCompat.getColor(context.resources, R.color.red, null))
            isDetailsValid = false
        }

        return isDetailsValid
    }

    /**
     * Requires a picked date, which validation makes likely because the date text is set together
     * with it. Country_Name and gdpr_country both carry the shown country name.
     */
    private fun constructBodyForDemoRequest(): HashMap<String, String>{
        val body = HashMap<String, String>()
        body["Email"] = emailTV.text.toString()
        body["Phone"] = userPhone.text.toString()
        body["Demo_Date"] = convertDateToString(date.time)
        body["Demo_Time"] = convertTimeToString(date.time)
        body["Managed_Computers"] = noOfEndpoints.text.toString()
        body["Country_Name"] = countryTV.text.toString()
        body["gdpr_country"] = countryTV.text.toString()
        if(countryTV.text.toString() == CountryCode.UNITED_STATES.countryName){
            // A state is sent only for the US and only when one was chosen, not the empty text or
            // the select-state placeholder.
            if(stateTV.text.isNotEmpty() && stateTV.text != context.getString(R.string.select_state)){
                body["state"] = stateCode.getStateCodeFromStateName(stateTV.text.toString())
            }
        }
        // Countries on the consent list send the checkbox state as Yes or No; all others always
        // send Yes.
        if(countriesToCheck.contains(countryTV.text.toString())){
            val consentBox = euMarketingConsent.findViewById<CheckBox>(R.id.eu_consent_box)
            body["Consent"] = if(consentBox.isChecked) "Yes" else "No"
        }else{
            body["Consent"] = "Yes"
        }

        // Default Params
        body["productname"] = "Endpoint Central"
        body["leadsource"] = "Web Demo"
        body["Mobile_App"] = "SysAdmin_android"
        return body
    }

    /**
     * Used with false while a request is in flight and with true by both callbacks.
     */
    fun setAllFieldsEnabled(isEnabled: Boolean){
        emailTV.isEnabled = isEnabled
        userPhone.isEnabled = isEnabled
        preferredDateTime.isEnabled = isEnabled
        noOfEndpoints.isEnabled = isEnabled
        countryTV.isEnabled = isEnabled
        countryCodeTV.isEnabled = isEnabled
        stateChooser.isEnabled = isEnabled
        euMarketingConsent.isEnabled = isEnabled
        registerForDemoBtn.isEnabled = isEnabled
    }
}
