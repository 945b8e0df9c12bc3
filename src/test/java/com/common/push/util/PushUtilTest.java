/*
 * Robolectric tests of the push utilities in this package, all run on the application context.
 * They check that FileProperties saves only on commit and that DeviceInfo keeps its device id only
 * once phone state may be read. They also cover the operator name and network state that
 * DeviceInfo reads from the shadowed system services, and the text that AlertMessage puts in its
 * toast.
 */
package com.common.push.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.netease.game.common.document.LTRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PushUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void propertiesCommittedAreReadBack() {
        FileProperties first = new FileProperties(context, "push.properties");
        first.setProperty("k", "v");
        // A fresh instance of the same file does not see the value before commit, so setProperty
        // alone keeps the change in memory.
        assertNull(new FileProperties(context, "push.properties").getProperty("k"));
        first.commit();
        assertEquals("v", new FileProperties(context, "push.properties").getProperty("k"));
    }

    @Test
    public void deviceIdRandomUntilPhoneStateThenSaved() {
        DeviceInfo info = new DeviceInfo();
        // While phone state may not be read, two calls give different ids, so none is kept.
        assertNotEquals(info.getDeviceId(context), info.getDeviceId(context));
        // Once LTRepository allows phone state, the id is saved under the setting
        // "ntes_tech_imei", and a new DeviceInfo reads back that same value.
        LTRepository.setCanReadPhoneState(true);
        String id = info.getDeviceId(context);
        assertEquals(id, Tools.loadSetting(context, "ntes_tech_imei", true));
        assertEquals(id, new DeviceInfo().getDeviceId(context));
    }

    @Test
    public void operatorNames() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        DeviceInfo info = new DeviceInfo();
        // Each pair is a SIM operator code and the expected name. The empty code yields "unkown"
        // and a code not in the list yields an empty string; c[0] is the assertion message, so a
        // failure names the code.
        String[][] cases = {{"46000", "移动"}, {"46002", "移动"}, {"46001", "联通"}, {"46003", "电信"}, {"", "unkown"}, {"31026", ""}};
        for (String[] c : cases) {
            shadowOf(tm).setSimOperator(c[0]);
            assertEquals(c[0], c[1], info.getOperatorName(context));
        }
    }

    @Test
    public void wifiOrMobileState() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        DeviceInfo info = new DeviceInfo();
        // A disconnected wifi entry makes getNetworkState report mobile and isWifiConnected false;
        // the connected entry set next switches it to wifi.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertEquals(DeviceInfo.NETWORK_TYPE_MOBILE, info.getNetworkState(context));
        assertFalse(info.isWifiConnected(context));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(DeviceInfo.NETWORK_TYPE_WIFI, info.getNetworkState(context));
        // The connected wifi entry set above stays in place while the mobile entry is removed, and
        // isNetworkAvaible returns true.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        assertTrue(info.isNetworkAvaible(context));
    }

    @Test
    public void alertPlainOrCustomShowsText() {
        AlertMessage.show(context, "plain");
        assertEquals("plain", ShadowToast.getTextOfLatestToast());
        // customed is static, so it is reset right after the call and before the assertion, where
        // a failure would otherwise leave it set. The custom toast carries its text in a TextView
        // set as its view, not as the toast's own text.
        AlertMessage.customed = true;
        AlertMessage.show(context, "custom");
        AlertMessage.customed = false;
        assertEquals("custom", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }
}
