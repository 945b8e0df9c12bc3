/*
 * Robolectric-run checks of TokenTool's token and encrypted form data, of the level
 * MySignalStrength gives for GSM, LTE, CDMA and EVDO readings, and of GameConfig's values once the
 * app activity has started. The signal tests build fake SignalStrength objects through the signal
 * helper.
 */
package com.netease.game.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.telephony.SignalStrength;

import com.netease.game.AppActivity;
import com.netease.game.common.security.Security;
import com.netease.game.common.types.Constants;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import org.apache.commons.codec.binary.Base64;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameUtilTest {
    @Test
    public void tokenIsNineToEighteenDigits() {
        // A hundred tokens are drawn because the check must hold for every call; each token must
        // be only digits, 9 to 18 of them.
        for (int i = 0; i < 100; i++) {
            assertTrue(TokenTool.genToken().matches("\\d{9,18}"));
        }
    }

    @Test
    public void encryptedDataDecryptsToEncodedPairs() throws Exception {
        Hashtable<String, String> params = new Hashtable<>();
        // "a b&c" must come back as "a+b%26c", so a raw "&" inside a value never splits a pair.
        params.put("user", "a b&c");
        params.put("id", "7");
        String data = TokenTool.genEncryptedData(params, "123456789");
        Cipher cipher = Cipher.getInstance("DESede");
        // Triple DES with the key Security.genCryptoKey derives from Constants.ecodeStr and the
        // same token given to genEncryptedData, applied to the Base64-decoded text.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Security.genCryptoKey(Constants.ecodeStr, "123456789"), "DESede"));
        String plain = new String(cipher.doFinal(Base64.decodeBase64(data)), "utf-8");
        // Compared as sets because a Hashtable does not fix the order of the pairs.
        assertEquals(new HashSet<>(Arrays.asList("user=a+b%26c", "id=7")), new HashSet<>(Arrays.asList(plain.split("&"))));
    }

    /** A signal in the old text form, whose LTE fields say "unknown" unless given. */
    private static SignalStrength signal(final boolean gsm, final int gsmAsu, final String lte,
                                         final int cdmaDbm, final int cdmaEcio, final int evdoDbm, final int evdoSnr) {
        // Only the GSM, CDMA and EVDO getters are overridden, so LTE values reach the code under
        // test only through this text.
        return new SignalStrength() {
            @Override
            public String toString() {
                return "SignalStrength: 99 0 -120 -160 -120 -1 -1 " + lte + " 0 gsm|lte";
            }

            @Override
            public boolean isGsm() {
                return gsm;
            }

            @Override
            public int getGsmSignalStrength() {
                return gsmAsu;
            }

            @Override
            public int getCdmaDbm() {
                return cdmaDbm;
            }

            @Override
            public int getCdmaEcio() {
                return cdmaEcio;
            }

            @Override
            public int getEvdoDbm() {
                return evdoDbm;
            }

            @Override
            public int getEvdoSnr() {
                return evdoSnr;
            }
        };
    }

    @Test
    public void signalLevelsOfGsmLteCdmaAndEvdo() {
        // With both LTE readings at Integer.MAX_VALUE, the level follows the GSM ASU: 12 gives 4,
        // 5 gives 2, and 99 gives 0.
        String noLte = "99 2147483647 0 2147483647";
        assertEquals(4, new MySignalStrength(signal(true, 12, noLte, 0, 0, 0, 0)).getLevel());
        assertEquals(2, new MySignalStrength(signal(true, 5, noLte, 0, 0, 0, 0)).getLevel());
        assertEquals(0, new MySignalStrength(signal(true, 99, noLte, 0, 0, 0, 0)).getLevel());
        // With ASU 99, an LTE reading of -90 in the text raises the level to 3.
        assertEquals(3, new MySignalStrength(signal(true, 99, "99 -90 0 50", 0, 0, 0, 0)).getLevel());
        // An empty LTE part leaves a double space in the text and must still give the GSM level.
        assertEquals(4, new MySignalStrength(signal(true, 12, "", 0, 0, 0, 0)).getLevel());
        // With isGsm false, the level comes from the CDMA and EVDO readings; these cases pin 3, 2
        // and 2.
        assertEquals(3, new MySignalStrength(signal(false, 0, noLte, -80, -100, -120, 0)).getLevel());
        assertEquals(2, new MySignalStrength(signal(false, 0, noLte, -120, -200, -80, 4)).getLevel());
        assertEquals(2, new MySignalStrength(signal(false, 0, noLte, -70, -80, -80, 8)).getLevel());
    }

    @Test
    public void gameConfigReadsTheAssetFile() {
        Robolectric.buildActivity(AppActivity.class).setup();
        assertTrue(GameConfig.getInstance().isAppsFlyerEnabled());
        assertTrue(GameConfig.getInstance().isTalkingDataEnabled());
        assertEquals("", GameConfig.getInstance().getTalkingDataAppId());
        // A missing key gives the supplied default, 5, and gives null when no default is supplied.
        assertEquals(5, GameConfig.getInstance().getValue("missing", 5));
        assertFalse(GameConfig.getInstance().getValue("missing") != null);
    }
}
