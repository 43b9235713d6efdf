/*
 * Binds Realm Domain records to list cells and turns taps on a cell, its edit icon and its delete
 * button into calls on one RecyclerViewAction listener. The click handlers are attached once per
 * holder when it is created, and they look up the record by the holder's adapter position at click
 * time. A reused or shifted cell therefore reports the record it shows now. Taps do nothing until
 * setRecyclerViewAction supplies a listener.
 */
package com.calvodex.systemtools.manage_domain.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.systemtools.R;
import com.calvodex.systemtools.common.model.db.Domain;
import com.calvodex.systemtools.common.model.db.ManagedComputer;
import com.calvodex.systemtools.common.tracking.TrackingService;
import com.zoho.apptics.analytics.ZAEvents;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

@SuppressWarnings("ALL")
class ManageDomainRecyclerAdapter extends RealmRecyclerViewAdapter<Domain, ManageDomainRecyclerAdapter.ViewHolder> {


    /**
     * With autoUpdate true, the Realm base adapter refreshes the rows itself when the backing
     * collection changes.
     */
    ManageDomainRecyclerAdapter(OrderedRealmCollection<Domain> data, boolean autoUpdate) {
        super(data, autoUpdate);
    }

    /**
     * Receives every tap. It stays null until setRecyclerViewAction is called, and each handler
     * checks it before forwarding.
     */
    private RecyclerViewAction viewAction;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        LayoutInflater layoutInflater = (LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because the RecyclerView adds the cell to its parent itself; the
        // parent is still passed so the cell's layout params resolve against it.
        view = layoutInflater.inflate(R.layout.manage_domains_recycler_cell, parent, false);

        final ViewHolder holder = new ViewHolder(view);
        holder.clickContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewAction != null) {
                    viewAction.onDomainClicked(view,getItem(holder.getAdapterPosition()));
                }
            }
        });
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewAction != null) {
                    viewAction.onEditClicked(v,getItem(holder.getAdapterPosition()));
                    // The edit event is logged only when a listener exists, and only after that
                    // listener has been called.
                    TrackingService.INSTANCE.addEvent(ZAEvents.ACTION_EVENT.Edit_Domain_Details_Clicked);
                }
            }
        });


        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewAction != null) {
                    try{
                        // Unlike the other handlers, this one reads through getData() directly. An
                        // ArrayIndexOutOfBoundsException from the lookup is caught and printed,
                        // and the tap then goes nowhere.
                        viewAction.onDeleteClicked(view,getData().get(holder.getAdapterPosition()));
                    }catch (ArrayIndexOutOfBoundsException e){
                        e.printStackTrace();
                    }
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Domain domain = getItem(position);
        holder.domainName.setText(domain.getDomainName());
        // Shows the count from ManagedComputer.Helper followed by a space, so a count of 5 is
        // shown as "5 ".
        holder.totalComputers.setText(ManagedComputer.Helper.getManagedComputersInDomain(domain)+ " ");

        holder.domainController.setText(domain.getDomainController());
        holder.userName.setText(domain.getUserName());
        // The label above the controller field depends on the domain type: the domain controller
        // string for an AD domain, and the hostname string otherwise.
        if(domain.getIsAdDomain()){
            holder.domainControllerTitle.setText(holder.totalComputers.getContext().getString(R.string.freetools_domain_controller));
        }else{
            holder.domainControllerTitle.setText(holder.totalComputers.getContext().getString(R.string.freetools_hostname));
        }
        // Built from the stored total, so a total of 12 is shown as " [ Available computers - 12
        // ]"; this text does not come from string resources.
        holder.availableComputers.setText(" [ Available computers - "+domain.getTotalComputers()+" ]");

    }


    void setRecyclerViewAction(RecyclerViewAction viewAction) {
        this.viewAction = viewAction;
    }

    /**
     * Holds one cell's views, looked up once when the holder is created so that binding does not
     * search the hierarchy again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView edit;
        TextView domainName;
        TextView totalComputers;
        View deleteButton;
        TextView domainControllerTitle;
        TextView domainController;
        TextView availableComputers;
        TextView userName;
        View clickContainer;
        ViewHolder(View itemView) {
            super(itemView);
            edit = itemView.findViewById(R.id.edit);
            domainName = itemView.findViewById(R.id.domain_name);
            totalComputers = itemView.findViewById(R.id.total_computers);
            deleteButton = itemView.findViewById(R.id.delete);
            domainControllerTitle = itemView.findViewById(R.id.domainContollerTitle);
            domainController = itemView.findViewById(R.id.domainController);
            availableComputers = itemView.findViewById(R.id.availableComputers);
            userName = itemView.findViewById(R.id.userName);
            clickContainer = itemView.findViewById(R.id.clickContainer);
        }
    }


}
