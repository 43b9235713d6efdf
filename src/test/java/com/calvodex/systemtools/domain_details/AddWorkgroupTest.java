package com.calvodex.systemtools.domain_details;

import static com.calvodex.systemtools.DomainTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.TextView;

import com.calvodex.systemtools.DomainTestSupport;
import com.calvodex.systemtools.R;
import com.calvodex.systemtools.WindowsHost;
import com.calvodex.systemtools.add_domain_activity.AddDomainActivity;
import com.calvodex.systemtools.common.framework.SelectedComputer;
import com.calvodex.systemtools.common.model.db.Domain;
import com.calvodex.systemtools.unmanaged_computers_list.UnManagedComputersListFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;

/** Adding a workgroup: the credentials are checked by starting the agent, which then finds the computers. */
@RunWith(RobolectricTestRunner.class)
public class AddWorkgroupTest {

    @Test
    public void addsTheWorkgroupThroughTheAgentAndListsItsComputers() throws Exception {
        SelectedComputer.Instance.getInstance().deSelectComputer(DomainTestSupport.app());
        WindowsHost.start();
        DomainTestSupport.initStore();
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) DomainTestSupport.app().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
        Intent intent = new Intent(DomainTestSupport.app(), AddDomainActivity.class).putExtra("REDIRECT_PARAM", "TO_DOMAIN_DETAILS");
        AddDomainActivity activity = Robolectric.buildActivity(AddDomainActivity.class, intent).setup().get();

        ((TabLayout) activity.findViewById(R.id.domain_option)).getTabAt(1).select();
        ((EditText) activity.findViewById(R.id.domain_controller)).setText("127.0.0.1");
        ((EditText) activity.findViewById(R.id.domain_name)).setText("WORKGROUP");
        ((EditText) activity.findViewById(R.id.user_name)).setText(WindowsHost.USER);
        ((EditText) activity.findViewById(R.id.password)).setText(WindowsHost.PASSWORD);
        activity.findViewById(R.id.ok).performClick();

        waitFor(() -> Domain.Helper.getDomain("WORKGROUP") != null && Domain.Helper.getDomain("WORKGROUP").getTotalComputers() == 3);
        assertTrue(!Domain.Helper.getDomain("WORKGROUP").getIsAdDomain());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof UnManagedComputersListFragment);
        assertEquals("3", ((TextView) activity.findViewById(R.id.total_computers)).getText().toString());
    }
}
