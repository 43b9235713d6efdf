/*
 * Contracts for the two forms of the manage-domains screen. The empty state's only action is
 * adding a domain. The domain list shows the records, confirmation, connecting and error dialogs,
 * and reports fab, cell, edit, delete and cancel taps to its OnViewAction.
 */
package com.calvodex.systemtools.manage_domain.view;

import android.content.Context;
import android.view.View;

import com.calvodex.systemtools.common.framework.AppView;
import com.calvodex.systemtools.common.model.db.Domain;

import io.realm.RealmResults;

public interface ManageDomainView {

    interface EmptyList extends AppView {

        interface OnViewAction {

            void onDomainButtonClick();
        }

    }

    interface DomainList extends AppView {


        void setFabListener();

        void showList(Context context, RealmResults<Domain> domainsList);

        void showConfirmationDialog(View.OnClickListener okClickListener);

        void showConnectingDialog(Context context);

        void hideConnectingDialog();

        void showErrorMessage(String errorMessage);

        interface OnViewAction {
            void onFabClicked();

            void onEditClicked(Domain domain);

            void onCellClicked(Domain domain);

            void onDeleteClicked(Domain domain);

            void onCancelClicked();
        }
    }
}
