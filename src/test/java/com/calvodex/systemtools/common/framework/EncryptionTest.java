/*
 * Stores a password while the domain is named CORP, renames the domain, and reads the password
 * back; getPassword then answers the fixed text "Decryption Error" instead of throwing.
 */
package com.calvodex.systemtools.common.framework;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.calvodex.systemtools.common.model.db.Domain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stored domain password: encrypted under the domain's name, readable only under it. */
@RunWith(RobolectricTestRunner.class)
public class EncryptionTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void passwordUnderAnotherDomainNameReadsAsDecryptionError() {
        Domain domain = new Domain();
        domain.setDomainName("CORP");
        domain.setPassword(context, "Passw0rd!");
        // The rename comes only after setPassword, so the read uses a different name from the
        // write.
        domain.setDomainName("LAB");

        assertEquals("Decryption Error", domain.getPassword(context));
    }
}
