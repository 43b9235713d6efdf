/*
 * Declares the contract for a form screen that collects a domain or workgroup name, a controller
 * or host name, a user name and a password. It also declares the calls that switch between domain
 * and workgroup mode and that show progress and errors. The nested OnViewAction interface lets the
 * screen report an OK press or a mode change.
 */
package com.calvodex.systemtools.domain_details.view;

import android.content.Context;

import com.calvodex.systemtools.common.framework.AppView;

public interface DomainDetailsView extends AppView {

    String getDomain();

    String getDomainController();

    String getUserName();

    String getPassword();

    void setDomain(String text);

    void setDomainController(String text);

    void setUserName(String text);

    void setPassword(String text);

    boolean isValidInput();

    void onDomainSelected(Context context);

    void onWorkGroupSelected(Context context);

    void setRadioGroupListener(Context context);

    void showProgressBar();

    void hideProgressBar(Context context);

    void setNavBarTitle(String title);

    boolean getIsAdDomain();

    void setRadioState(boolean isDomain);

    void disableDomainTextView();

    void showErrorMessage(String errorMessage);

    interface OnViewAction {

        void onOkClick();

        void onRadioOptionChanged(DomainDetailsViewImpl.DomainState domainState);
    }
}
