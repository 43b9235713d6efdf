package com.calvodex.systemtools.tools;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.os.Looper;

import com.stealthcopter.networktools.Ping;
import com.stealthcopter.networktools.ping.PingResult;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Accessor;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A computer that is switched off, for the tests: 127.0.0.1 always answers a real ping, so the
 * names in DOWN are reported unreachable; every other ping is the real one. It also notes a ping
 * made on the main thread.
 */
@Implements(Ping.class)
public class ShadowPing {

    public static final Set<String> DOWN = ConcurrentHashMap.newKeySet();

    /** Whether a ping ran on the main thread, where its wait freezes the screen. */
    public static volatile boolean onMainThread;

    @RealObject
    private Ping realPing;

    @Implementation
    protected PingResult doPing() throws UnknownHostException {
        onMainThread |= Looper.getMainLooper().isCurrentThread();
        String address = reflector(PingReflector.class, realPing).getAddress();
        if (DOWN.contains(address)) {
            return new PingResult(InetAddress.getByName(address), false);
        }
        return reflector(PingReflector.class, realPing).doPing();
    }

    @ForType(Ping.class)
    interface PingReflector {
        @Accessor("address")
        String getAddress();

        @Direct
        PingResult doPing() throws UnknownHostException;
    }
}
