/*
 * Declares the navigation calls a contact-us screen view must provide: setting its nav item and
 * title.
 */
package com.calvodex.systemtools.contact_us;

import com.calvodex.systemtools.common.framework.AppView;

public interface ContactUsView extends AppView {
    void setNavItem();

    void setNavTitle(String title);
}
