/*
 * Builds the domain/workgroup form from domain_details_fragment and keeps the selected mode in
 * currentState. A tab listener updates that state, relabels two field hints and posts a new nav
 * bar title through EventBus. The OK button checks all four fields. When every field is filled,
 * the press goes to the OnViewAction registered through setViewActionListener. Otherwise each
 * empty field is marked with an error worded for the current mode. Errors are cleared on a tab
 * change, and the password error is also cleared on any password edit.
 */
package com.calvodex.systemtools.domain_details.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.calvodex.systemtools.R;
import com.calvodex.systemtools.common.view.dialog.NotificationDialog;
import com.calvodex.systemtools.root_activity.view.RootActivityViewImpl;

import org.greenrobot.eventbus.EventBus;

public class DomainDetailsViewImpl implements DomainDetailsView {

    private EditText domain;
    private EditText domainController;
    private EditText userName;
    private EditText password;

    private TabLayout domainOptions;
    private TabItem domainRadio;
    private TabItem workgroupRadio;
    private TextInputLayout domainControllerContainer;
    private TextInputLayout domainNameContainer;
    private TextInputLayout passwordControllerContainer;
    private ProgressBar progressBar;
    private Button ok;
    private View rootView;
    /**
     * Starts as DOMAIN, matching tab 0; getIsAdDomain reads it, and in this class only the tab
     * listener assigns it.
     */
    private DomainState currentState = DomainState.DOMAIN;

    /**
     * Null until setViewActionListener is called; while null, an OK press does nothing, not even
     * marking empty fields.
     */
    private OnViewAction viewAction;

    public DomainDetailsViewImpl(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Inflated with attachToRoot false, so the caller must add getRootView() to its container.
        rootView = layoutInflater.inflate(R.layout.domain_details_fragment, viewGroup, false);
        initViews(rootView);
        // Sets the OK button's Save label and hides the spinner, so the screen starts in its idle
        // state.
        hideProgressBar(viewGroup.getContext());
        setRadioGroupListener(viewGroup.getContext());
        // The first title comes from whichever tab the inflated layout already has selected,
        // separately from the tab listener.
        if (domainOptions.getSelectedTabPosition() == 0) {
            setNavBarTitle(rootView.getContext().getString(R.string.freetools_add_domain));
        } else {
            setNavBarTitle(rootView.getContext().getString(R.string.freetools_add_workgroup));
        }
    }

    /**
     * Returns the field text as a plain string, which is empty when the field is blank;
     * isValidInput and onOkClick rely on that.
     */
    @Override
    public String getDomain() {
        return domain.getText().toString();
    }

    @Override
    public String getDomainController() {
        return domainController.getText().toString();
    }

    @Override
    public String getUserName() {
        return userName.getText().toString();
    }

    @Override
    public String getPassword() {
        return password.getText().toString();
    }

    /**
     * A null argument is ignored and the current text stays; an empty string clears the field. The
     * other three setters follow the same rule.
     */
    @Override
    public void setDomain(String text) {
        if (text != null) {
            domain.setText(text);
        }
    }

    @Override
    public void setDomainController(String text) {
        if (text != null) {
            domainController.setText(text);
        }
    }

    @Override
    public void setUserName(String text) {
        if (text != null) {
            userName.setText(text);
        }
    }

    @Override
    public void setPassword(String text) {
        if (text != null) {
            password.setText(text);
        }
    }

    /**
     * True only when all four fields are non-empty; whitespace counts as content, so a domain of "
     * " passes.
     */
    @Override
    public boolean isValidInput() {
        return (!getDomain().isEmpty() && !getDomainController().isEmpty() && !getUserName().isEmpty() && !getPassword().isEmpty());
    }

    /**
     * The hints use the passed context, while the title string is read through the root view's
     * context.
     */
    @Override
    public void onDomainSelected(Context context) {
        domainControllerContainer.setHint(context.getString(R.string.freetools_domain_controller));
        domainNameContainer.setHint(context.getString(R.string.freetools_domain));
        setNavBarTitle(rootView.getContext().getString(R.string.freetools_add_domain));
    }

    @Override
    public void onWorkGroupSelected(Context context) {
        domainControllerContainer.setHint(context.getString(R.string.freetools_hostname));
        domainNameContainer.setHint(context.getString(R.string.freetools_workgroupName));
        setNavBarTitle(rootView.getContext().getString(R.string.freetools_add_workgroup));
    }

    /**
     * Tab position 0 maps to DOMAIN and 1 to WORKGROUP; any other position leaves the state and
     * labels unchanged. Reselection is handled like selection, so tapping the current tab also
     * clears all errors. The constructor makes this call once.
     */
    @Override
    public void setRadioGroupListener(final Context context) {
        domainOptions.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    clearErrors();
                    currentState = DomainState.DOMAIN;
                    onDomainSelected(context);
                } else if (tab.getPosition() == 1) {
                    currentState = DomainState.WORKGROUP;
                    clearErrors();
                    onWorkGroupSelected(context);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    clearErrors();
                    currentState = DomainState.DOMAIN;
                    onDomainSelected(context);
                } else if (tab.getPosition() == 1) {
                    clearErrors();
                    currentState = DomainState.WORKGROUP;
                    onWorkGroupSelected(context);
                }
            }
        });
    }

    @Override
    public void showProgressBar() {
        // Blanks the button label so the spinner shows in its place; hideProgressBar restores the
        // Save text.
        ok.setText("");
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressBar(Context context) {
        // Takes a context because the Save label is a string resource.
        ok.setText(context.getString(R.string.freetools_save));
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void setNavBarTitle(String title) {
        // Only posts the event; the title changes only if a subscriber for ChangeNavBarTitleEvent
        // is registered on the default bus.
        EventBus.getDefault().post(new RootActivityViewImpl.ChangeNavBarTitleEvent(title));
    }

    @Override
    public boolean getIsAdDomain() {
        return currentState == DomainState.DOMAIN;
    }

    /**
     * Selecting a tab runs the listener, which updates currentState, hints, title and errors. If
     * the tab is already selected, onTabReselected does the same work.
     */
    @Override
    public void setRadioState(boolean selectDomain) {
        if (selectDomain) {
            domainOptions.getTabAt(0).select();
        } else {
            domainOptions.getTabAt(1).select();
        }
    }

    @Override
    public void disableDomainTextView() {
        // Turns off both enabled and clickable so the domain field can no longer be edited; the
        // other fields are unaffected.
        domain.setEnabled(false);
        domain.setClickable(false);
    }

    @Override
    public void showErrorMessage(String errorMessage) {
        // Builds a new ERROR-type dialog on every call, using the root view's context.
        NotificationDialog notificationDialog = new NotificationDialog(getRootView().getContext(), NotificationDialog.Type.ERROR);
        notificationDialog.setMessage(errorMessage);
        notificationDialog.show();
    }

    /**
     * DOMAIN corresponds to tab 0 and WORKGROUP to tab 1.
     */
    public enum DomainState {
        DOMAIN, WORKGROUP
    }

    /**
     * For example, in WORKGROUP mode with domain "corp", host empty, user "admin" and password
     * empty, isValidInput is false. The host field gets "Host name cannot be empty", and the
     * password field gets its error with the toggle icon hidden. The domain and user fields get no
     * new error.
     */
    private void onOkClick() {
        if (viewAction != null) {
            if (isValidInput()) {
                viewAction.onOkClick();
            } else {
                if (!getDomain().isEmpty()) {
                    if (getDomainController().isEmpty()) {
                        if (currentState == DomainState.DOMAIN) {
                        } else {
                        }
                    } else if (getUserName().isEmpty()) {
                    } else if (getPassword().isEmpty()) {
                    }
                }
                // Each check below runs on its own, so every empty field is marked in one press,
                // not only the first.
                if (getDomain().isEmpty()) {
                    if (currentState == DomainState.DOMAIN) {
                        domain.setError("Domain cannot be empty");
                    } else {
                        domain.setError("Workgroup cannot be empty");
                    }
                }
                if (getDomainController().isEmpty()) {
                    if (currentState == DomainState.DOMAIN) {
                        domainController.setError("Domain controller cannot be empty");
                    } else {
                        domainController.setError("Host name cannot be empty");
                    }
                }
                if (getUserName().isEmpty()) {
                    userName.setError("Username cannot be empty");
                }
                if (getPassword().isEmpty()) {
                    // Hide the toggle icon so it does not overlap the error indicator
                    passwordControllerContainer.setEndIconVisible(false);
                    password.setError("Password cannot be empty");
                }
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null makes OK presses do nothing.
     */
    public void setViewActionListener(OnViewAction viewAction) {
        this.viewAction = viewAction;
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    /**
     * Clears the error on all four fields and shows the password toggle again.
     */
    private void clearErrors() {
        domain.setError(null);
        domainController.setError(null);
        userName.setError(null);
        password.setError(null);
        passwordControllerContainer.setEndIconVisible(true);
    }

    @Override
    public void initViews(View rootView) {
        domain = rootView.findViewById(R.id.domain_name);
        domainController = rootView.findViewById(R.id.domain_controller);
        userName = rootView.findViewById(R.id.user_name);
        password = rootView.findViewById(R.id.password);
        domainOptions = rootView.findViewById(R.id.domain_option);
        domainRadio = rootView.findViewById(R.id.first_tab);
        workgroupRadio = rootView.findViewById(R.id.second_tab);
        domainControllerContainer = rootView.findViewById(R.id.domainContollerContainer);
        domainNameContainer = rootView.findViewById(R.id.domain_name_controller);
        passwordControllerContainer = rootView.findViewById(R.id.passwordController);
        progressBar = rootView.findViewById(R.id.progress_bar);
        ok = rootView.findViewById(R.id.ok);
        // Routes clicks through the private onOkClick, so validation always runs before the
        // listener is told.
        ok.setOnClickListener((v) -> onOkClick());
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the password clears its error and shows the toggle again. The other
                // fields keep their errors until the tab changes.
                password.setError(null);
                passwordControllerContainer.setEndIconVisible(true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public Bundle getViewState() {
        // Returns null, so this view contributes no saved state.
        return null;
    }
}
