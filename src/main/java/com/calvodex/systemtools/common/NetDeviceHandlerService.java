/*
 * Runs as a started service that probes addresses in the device's Wi-Fi range, keeping its first
 * two octets and walking third octets 0–254 and hosts 0–255, and counts the hosts that answer.
 * onStartCommand launches the sweep only when no sweep thread is alive. Three threads split the
 * third octet into 0–84, 85–169 and 170–254 and share the reachable-host and subnet counts.
 * Whichever thread finishes the 255th subnet records completion, stores a flag in shared
 * preferences and stops the service. Destruction, task removal or a setup failure each record an
 * event with the count reached so far.
 */
package com.calvodex.systemtools.common;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.text.format.Formatter;

import com.calvodex.systemtools.R;
import com.calvodex.systemtools.common.tracking.TrackingConstants;
import com.calvodex.systemtools.common.tracking.TrackingService;
import com.calvodex.systemtools.common.utilites.Logger;
import com.calvodex.systemtools.common.utilites.SharedPrefHelper;
import com.zoho.apptics.analytics.ZAEvents;

import java.net.InetAddress;
import java.util.concurrent.atomic.AtomicInteger;

public class NetDeviceHandlerService extends Service {
    private static final String TAG = "NetDeviceHandlerService";
    private static final int TIMEOUT = 500;
    /**
     * Shared by all sweep threads. counter counts reachable hosts, and subnetCounter counts
     * third-octet values swept.
     */
    private final AtomicInteger counter = new AtomicInteger(), subnetCounter = new AtomicInteger();
    /**
     * The sweep threads, interrupted when the service is destroyed.
     */
    private final ThreadGroup sweep = new ThreadGroup(TAG);
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Logger.Log.d(TAG, "On Create");
        super.onCreate();
    }
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Logger.Log.d(TAG, "On Task Removed");
        // Records how many hosts answered before the app's task was removed; the string
        // concatenation reads the counter's current value.
        TrackingService.INSTANCE.addEvent(ZAEvents.usage_trend.Incomplete_Devices_in_Subnet, TrackingConstants.UsageTrend.detail("On Task Removed", "" + counter));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.Log.d(TAG, "On Destroy");
        // Sets each sweep thread's interrupt flag. The loops test it before the next host and
        // before the next subnet.
        sweep.interrupt();
        TrackingService.INSTANCE.addEvent(ZAEvents.usage_trend.Incomplete_Devices_in_Subnet, TrackingConstants.UsageTrend.detail("On Destroyed", "" + counter));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Logger.Log.d(TAG, "On Start Command");
        if (sweep.activeCount() == 0)
            sniffNetwork();
        // Not sticky, so if the process is killed the sweep is not restarted. A start call while
        // the sweep runs launches no second set of threads.
        return START_NOT_STICKY;
    }

    private void sniffNetwork(){
        Logger.Log.d(TAG, "On Handle Intent");
        try {
            Context context = getApplicationContext();
            if (context != null) {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().
                        getSystemService(Context.WIFI_SERVICE);
                // getIpAddress gives the IPv4 address as an int, which formatIpAddress turns into
                // dotted form.
                WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                int ipAddress = connectionInfo.getIpAddress();
                String ipString = Formatter.formatIpAddress(ipAddress);

                String[] ipArray = ipString.split("\\.");
                String ipWithoutHostAddress = ipArray[0]+"."+ipArray[1]+".";

                // Threads "1" and "2" each take 85 third-octet values, from (threadNumber - 1) *
                // 85 up to threadNumber * 85 - 1, which gives 0–84 and 85–169.
                for(int i=1; i<3; i++) {
                    // An effectively final copy of the loop index, so the lambda can capture it.
                    int threadNumber = i;
                    new Thread(sweep, () -> {
                        for (int p = (threadNumber - 1) * 85; p < (threadNumber) * 85 && !Thread.currentThread().isInterrupted(); p++) {
                                String subnet = ipWithoutHostAddress + p;
                                Logger.Log.d(TAG + " ipWithoutHostAddress", subnet + " " + subnetCounter);
                                // Each subnet probes 256 hosts with a 500 ms limit each, so an
                                // all-silent subnet takes about 128 s and an 85-subnet thread
                                // about three hours at worst.
                                for (int k = 0; k <= 255 && !Thread.currentThread().isInterrupted(); k++) {
                                    String ip = subnet + "." + k;
                                    try {
                                        // getByName on an IP literal builds the address without a
                                        // name lookup. Exceptions are caught per host, so one
                                        // failed probe does not end the thread.
                                        boolean isServerUp = InetAddress.getByName(ip).isReachable(TIMEOUT);
                                        Logger.Log.d(TAG + " Net Counter", ip + "");
                                        if (isServerUp) {
                                            counter.incrementAndGet();
                                            Logger.Log.d(TAG + "Reachable Count", counter + "");
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Runs even when the inner loop ended on interrupt, so a partly
                                // probed subnet is still counted.
                                onSubnetSwept();
                        }
                    }, ""+threadNumber).start();
                }
                // Thread "3" walks third octets 170–254; like the others, it checks for completion
                // once per subnet rather than once per host.
                new Thread(sweep, () -> {
                    for(int p=170; p<255 && !Thread.currentThread().isInterrupted(); p++){
                                String subnet = ipWithoutHostAddress + p;
                                Logger.Log.d(TAG + " ipWithoutHostAddress", subnet + " " + subnetCounter );
                                for (int k=0; k<=255 && !Thread.currentThread().isInterrupted(); k++) {
                                    String ip = subnet + "." + k;
                                    try {
                                        boolean isServerUp = InetAddress.getByName(ip).isReachable(TIMEOUT);
                                        Logger.Log.d(TAG + " Net Counter", ip + "");
                                        if (isServerUp) {
                                            counter.incrementAndGet();

                                            Logger.Log.d(TAG + "Reachable Count", counter + "");


                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                onSubnetSwept();
                    }
                }, "3").start();

            }
        }catch (Throwable t){
            // Any throwable while reading the Wi-Fi address or starting the threads is recorded as
            // an incomplete sweep rather than escaping onStartCommand.
            TrackingService.INSTANCE.addEvent(ZAEvents.usage_trend.Incomplete_Devices_in_Subnet, TrackingConstants.UsageTrend.detail("Network Exception", "" + counter));
        }

    }

    /**
     * Counts a swept subnet and finishes the sweep once 255 subnets have been counted
     */
    private void onSubnetSwept() {
        // Fires once, when the last of the 255 subnets is done.
        if (subnetCounter.incrementAndGet() == 255)
            onSweepComplete();
    }

    /**
     * Called when ip sweep is complete
     */
    private void onSweepComplete() {
        // Runs on the sweep thread that counted the 255th subnet, not on the main thread. stopSelf
        // leads to onDestroy, which also records its "On Destroyed" event.
        TrackingService.INSTANCE.addEvent(ZAEvents.usage_trend.Complete_Devices_in_Subnet, TrackingConstants.UsageTrend.detail("Complete", "" + counter));
        new SharedPrefHelper(getApplicationContext()).writeToSharedPref(R.string.freetools_track_network_devices_flag, true);
        stopSelf();
    }
}
