/*
 * Builds the manage-domains screen in one of two forms, chosen once at construction: a list of
 * domains when the count is above zero, and otherwise an empty screen with an add button. Each
 * form inflates its own layout and forwards user taps to an OnViewAction listener set by the
 * caller. The list form also serves as the adapter's RecyclerViewAction and as the cancel listener
 * for its connecting dialog. Navigation-bar changes go out as posts on the default EventBus rather
 * than as direct calls.
 */
package com.calvodex.systemtools.manage_domain.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calvodex.systemtools.R;
import com.calvodex.systemtools.common.model.db.Domain;
import com.calvodex.systemtools.common.tracking.TrackingService;
import com.calvodex.systemtools.common.view.dialog.CancelClickListener;
import com.calvodex.systemtools.common.view.dialog.ConnectionDialog;
import com.calvodex.systemtools.common.view.dialog.NotificationDialog;
import com.calvodex.systemtools.root_activity.view.RootActivityViewImpl;
import com.zoho.apptics.analytics.ZAEvents;

import io.realm.RealmResults;

import org.greenrobot.eventbus.EventBus;

@SuppressWarnings("All")
public class ManageDomainViewImpl {

    /**
     * Only one of emptyDomainListView and domainListView is built, so the other getter returns
     * null; rootView points at whichever one was built.
     */
    private EmptyDomainList emptyDomainListView;
    private DomainList domainListView;
    private View rootView;

    public ManageDomainViewImpl(LayoutInflater inflater, ViewGroup container,long size) {
        // A size of 0 or less picks the empty screen, and any positive count picks the list.
        if(size > 0) {
            initDomainListView(inflater, container);
        } else {
            initEmptyDomainListView(inflater, container);
        }

    }

    /**
     * Posts the selection to the default EventBus, so it has an effect only if a subscriber for
     * NavBarSelectionEvent is registered.
     */
    public void setNavItem() {
        EventBus.getDefault().post(new RootActivityViewImpl.NavBarSelectionEvent(R.id.managed_domain_drawer_item));
    }

    @SuppressWarnings("unused")
    public void initDomainListView(LayoutInflater inflater, ViewGroup container) {
        domainListView = new DomainList(inflater, container);
        rootView = domainListView.getRootView();
    }

    @SuppressWarnings("unused")
    public void initEmptyDomainListView(LayoutInflater inflater, ViewGroup container) {
        emptyDomainListView = new EmptyDomainList(inflater, container);
        rootView = emptyDomainListView.getRootView();
    }

    public void setNavBarTitle(String title){
        EventBus.getDefault().post(new RootActivityViewImpl.ChangeNavBarTitleEvent(title));
    }

    public EmptyDomainList getEmptyDomainListView() {
        return emptyDomainListView;
    }


    public DomainList getDomainListView() {
        return domainListView;
    }

    public View getRootView() {
        return rootView;
    }

    public class EmptyDomainList implements ManageDomainView.EmptyList {
        private View rootView;
        /**
         * Null until setUserActionListener is called; onDomainButtonClicked checks it, so a tap
         * before then is ignored.
         */
        private OnViewAction onViewerAction;

        FloatingActionButton fab;
        TextView info;
        ImageView arrow;

        EmptyDomainList(LayoutInflater inflater, ViewGroup container) {
            rootView = inflater.inflate(R.layout.add_domain_fragment, container, false);
            initViews(rootView);
        }

        @Override
        public View getRootView() {
            return rootView;
        }

        @Override
        public Bundle getViewState() {
            return null;
        }

        @Override
        public void initViews(View view) {
            fab = view.findViewById(R.id.fab);
            info = view.findViewById(R.id.info);
            arrow = view.findViewById(R.id.arrow);

            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onDomainButtonClicked(view);
                }
            });

        }

        public void setUserActionListener(OnViewAction onViewerAction) {
            this.onViewerAction = onViewerAction;

        }

        void onDomainButtonClicked(View view) {
            if (onViewerAction != null) {
                onViewerAction.onDomainButtonClick();
            }
        }
    }

    /**
     * Serves both as the screen's view and as the receiver of adapter taps and dialog
     * cancellation, and passes each one on to the OnViewAction listener.
     */
    public class DomainList implements ManageDomainView.DomainList, RecyclerViewAction, CancelClickListener {


        private View rootView;
        private OnViewAction onViewerAction;
        private ManageDomainRecyclerAdapter adapter;
        FloatingActionButton fab;
        RecyclerView recyclerView;

        DomainList(LayoutInflater inflater, ViewGroup container) {
            rootView = inflater.inflate(R.layout.manage_domains_list_fragment, container, false);
            initViews(rootView);
            // initViews must run first because setFabListener uses the fab that initViews looks
            // up.
            setFabListener();
        }

        @Override
        public View getRootView() {
            return rootView;
        }

        @Override
        public Bundle getViewState() {
            return null;
        }

        @Override
        public void initViews(View view) {
            recyclerView = view.findViewById(R.id.managed_domains_recycler);
            fab = view.findViewById(R.id.fab_add_domain);
        }

        @Override
        public void showList(Context context, RealmResults<Domain> domainsList) {

            // Each call builds a new adapter over the results, with autoUpdate on so that later
            // Realm changes appear without calling this again.
            adapter = new ManageDomainRecyclerAdapter(domainsList, true);
            recyclerView.setAdapter(adapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // Registering this object after the adapter exists routes cell taps into this class's
            // onEditClicked, onDomainClicked and onDeleteClicked.
            adapter.setRecyclerViewAction(this);

            // On every layout pass the fab is re-anchored to the bottom end; the cast requires the
            // fab to sit in a CoordinatorLayout. Each showList call adds one more such listener.
            recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    CoordinatorLayout.LayoutParams layoutParams =
                            (CoordinatorLayout.LayoutParams) fab.getLayoutParams();
                    layoutParams.anchorGravity = Gravity.BOTTOM | Gravity.END;
                    fab.setLayoutParams(layoutParams);

                }
            });

        }

        @Override
        public void setFabListener() {
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This handler calls the listener without a null check, so
                    // setUserActionListener must run before the fab can be tapped.
                    onViewerAction.onFabClicked();
                }
            });
        }

        @Override
        public void onEditClicked(View view, Domain domain) {
            if (onViewerAction!=null){
                onViewerAction.onEditClicked(domain);
            }
        }

        @Override
        public void onDomainClicked(View view, Domain domain) {
            if (onViewerAction != null) {
                // The connecting dialog opens before the listener is told. It stays up until
                // hideConnectingDialog is called or the user cancels it.
                showConnectingDialog(view.getContext());
                onViewerAction.onCellClicked(domain);

            }
        }




        @Override
        public void onDeleteClicked(View view, final Domain domain) {
            // Nothing is forwarded on the delete tap itself. The listener is checked and called
            // only when the user confirms, and the deletion event is tracked at that point.
            showConfirmationDialog(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onViewerAction != null) {
                        onViewerAction.onDeleteClicked(domain);
                        TrackingService.INSTANCE.addEvent(ZAEvents.ACTION_EVENT.Domain_or_Workgroup_Deleted);
                    }
                }
            });

        }

        public void setUserActionListener(OnViewAction onViewerAction) {
            this.onViewerAction = onViewerAction;
        }

        @Override
        public void showConfirmationDialog(android.view.View.OnClickListener okClickListener) {
            NotificationDialog notificationDialog = new NotificationDialog(getRootView().getContext(), NotificationDialog.Type.YESNO);
            notificationDialog.setMessage(getRootView().getContext().getString(R.string.freetools_delete_domain_confirmation));
            notificationDialog.setOnClickListener(okClickListener);
            notificationDialog.show();
        }

        /**
         * Holds only the latest connecting dialog, which is the one hideConnectingDialog
         * dismisses. Passing this as the CancelClickListener lets the dialog call onCancelClick.
         */
        private ConnectionDialog dialog;
        @Override
        public void showConnectingDialog(Context context) {
            dialog = new ConnectionDialog(context, this);
            dialog.showDialog();
        }

        @Override
        public void hideConnectingDialog() {
            // Does nothing if no connecting dialog has been shown yet.
            if(dialog != null) {
                dialog.dismissDialog();
            }
        }

        @Override
        public void showErrorMessage(String errorMessage) {
            NotificationDialog notificationDialog = new NotificationDialog(getRootView().getContext(), NotificationDialog.Type.ERROR);
            notificationDialog.setMessage(errorMessage);
            notificationDialog.show();
        }

        @Override
        public void onCancelClick() {
            // Without a listener, a cancel tap does not hide the dialog either.
            if (onViewerAction != null) {
                hideConnectingDialog();
                onViewerAction.onCancelClicked();
            }
        }

    }

}
