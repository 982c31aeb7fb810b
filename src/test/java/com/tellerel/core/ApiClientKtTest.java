/*
 * Runs under Robolectric so that resources and base64 work. Checks that the AES pair round-trips a
 * fixed text, that md5Hex matches a fixed digest, and how signParams and the device id fit
 * together.
 */
package com.tellerel.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.tellerel.core.net.ApiClientKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiClientKtTest {
    @Test
    public void aesRoundTripsMd5AndSignComposition() {
        assertEquals("AmnAIccq_gTyrhOL60x8pA==", ApiClientKt.encryptAes("m3n8b4"));
        assertEquals("m3n8b4", ApiClientKt.decryptAes("AmnAIccq_gTyrhOL60x8pA=="));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", ApiClientKt.md5Hex("abc"));

        ApiClientKt.setDeviceId("dev-1");
        String key = RuntimeEnvironment.getApplication().getString(R.string.sign_key);
        // Builds the expected input by hand in the order signParams uses: the parts, then the
        // device id, then the sign key.
        assertEquals(ApiClientKt.md5Hex("uid=1001t=9dev-1" + key), ApiClientKt.signParams("uid=1001", "t=9"));
        String id = ApiClientKt.loadDeviceId();
        assertEquals(id, ApiClientKt.getDeviceId());
        // Shows that loadDeviceId replaced the value set earlier.
        assertNotEquals("dev-1", id);
        assertFalse(ApiClientKt.getOaid(RuntimeEnvironment.getApplication()).isEmpty());
    }
}
