package com.tellerel.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.tellerel.core.net.ApiClientKtKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiClientKtTest {
    @Test
    public void aesRoundTripsMd5AndSignComposition() {
        assertEquals("AmnAIccq_gTyrhOL60x8pA==", ApiClientKtKt.encryptAes("m3n8b4"));
        assertEquals("m3n8b4", ApiClientKtKt.decryptAes("AmnAIccq_gTyrhOL60x8pA=="));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", ApiClientKtKt.md5Hex("abc"));

        ApiClientKtKt.setDeviceId("dev-1");
        String key = RuntimeEnvironment.getApplication().getString(R.string.sign_key);
        assertEquals(ApiClientKtKt.md5Hex("uid=1001t=9dev-1" + key), ApiClientKtKt.signParams("uid=1001", "t=9"));
        String id = ApiClientKtKt.loadDeviceId();
        assertEquals(id, ApiClientKtKt.getDeviceId());
        assertNotEquals("dev-1", id);
        assertFalse(ApiClientKtKt.getOaid(RuntimeEnvironment.getApplication()).isEmpty());
    }
}
