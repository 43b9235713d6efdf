/*
 * Callbacks that the domain list adapter raises for cell, edit and delete taps, each carrying the
 * tapped Domain.
 */
package com.calvodex.systemtools.manage_domain.view;

import android.view.View;

import com.calvodex.systemtools.common.model.db.Domain;

interface RecyclerViewAction {


    void onEditClicked(View view, Domain domain);

    void onDomainClicked(View view,Domain domain);

    void onDeleteClicked(View view, Domain domain);

}
