package com.calvodex.systemtools;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.calvodex.systemtools.common.model.db.Domain;
import com.calvodex.systemtools.common.model.db.ManagedComputer;
import com.calvodex.systemtools.unmanaged_computers_list.model.DomainComputer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.realm.Realm;

/**
 * Shared steps of the domain and computer tests. The directory (ldap.DirectoryStandIn, corp.local)
 * knows CORP\Administrator with the password below and five computers.
 */
public final class DomainTestSupport {

    public static final String DC = "127.0.0.1";
    public static final String DOMAIN = "CORP";
    public static final String USER = "Administrator";
    public static final String PASSWORD = "Passw0rd!";

    private DomainTestSupport() {
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The store as RootActivity sets it up; each test's Application starts it empty. */
    public static void initStore() {
        Realm.init(app());
    }

    /** Stores a domain as the add form does, and computers ("name|os") as the list screen saves them. */
    public static void storeDomain(String name, boolean isAd, String... computers) throws InterruptedException {
        Domain.Helper.writeDomainAsync(app(), DC, name, USER, PASSWORD, isAd);
        waitFor(() -> Domain.Helper.getDomain(name) != null);
        ArrayList<DomainComputer> list = new ArrayList<>();
        for (String computer : computers) {
            String[] parts = computer.split("\\|");
            list.add(new DomainComputer(name, parts[0], parts[1], false));
        }
        if (!list.isEmpty()) {
            ManagedComputer.Helper.writeManagedComputersAsync(list, name);
            waitFor(() -> ManagedComputer.Helper.getComputersFromDomain(name).size() == list.size());
        }
    }

    /** Runs the main looper until done holds; background work (LDAP, AsyncTask) goes on meanwhile. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Lays the screen out so that lists have their rows. */
    public static void layout(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        layout(activity.getWindow().getDecorView());
    }

    public static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The text of view id in each row shown. */
    public static List<String> column(RecyclerView list, int id) {
        ArrayList<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null) texts.add(text.getText().toString());
        }
        return texts;
    }

    /** The first TextView under root showing exactly text, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
