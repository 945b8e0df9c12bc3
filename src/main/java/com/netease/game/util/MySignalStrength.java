package com.netease.game.util;

import android.telephony.SignalStrength;

/**
 * Wraps a SignalStrength and maps it to a bar level 0..4.
 */
public class MySignalStrength {
  // Unknown until read: a text form without these fields leaves the level to GSM.
  private int mLteRsrp = Integer.MAX_VALUE;
  private int mLteRssnr = Integer.MAX_VALUE;
  private int mLteSignalStrength = Integer.MAX_VALUE;

  private SignalStrength signalStrength;

  /**
   * Reads the LTE values from the space separated text form of the given
   * SignalStrength.
   */
  public MySignalStrength(SignalStrength signalStrength) {
    this.signalStrength = signalStrength;
    String sigRsteStr = signalStrength.toString();
    String[] sigStrArr = sigRsteStr.split(" ");

    try{
      mLteRsrp = Integer.parseInt(sigStrArr[9]);
      mLteSignalStrength = Integer.parseInt(sigStrArr[8]);
      mLteRssnr = mLteRsrp;
      mLteRssnr = Integer.parseInt(sigStrArr[11].split(",")[0]);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public int getLevel() {
    int level;
    /* Based on the technology the associated signal level */
    if (signalStrength.isGsm()) {
      level = getLteLevel();
      if (level == 0)
        level = getGsmLevel();
    } else {
      int cdmaLevel = getCdmaLevel();
      int evdoLevel = getEvdoLevel();
      if (evdoLevel == 0) {
        /* We don't know evdo, use cdma */
        level = cdmaLevel;
      } else if (cdmaLevel == 0) {
        /* We don't know cdma, use evdo */
        level = evdoLevel;
      } else {
        /* We know both, use the lowest level */
        level = cdmaLevel < evdoLevel ? cdmaLevel : evdoLevel;
      }
    }
    return level;
  }

  /**
   * Get lte as level 0..4
   */
  private int getLteLevel() {
    int rssiIconLevel = -1, cqiIconLevel = -1;

    if (mLteRsrp > -44) rssiIconLevel = -1; // out of constraint
    else if (mLteRsrp >= -85) rssiIconLevel = 4; // great
    else if (mLteRsrp >= -95) rssiIconLevel = 3; // good
    else if (mLteRsrp >= -105) rssiIconLevel = 2; // moderate
    else if (mLteRsrp >= -115) rssiIconLevel = 1; // poor
    else if (mLteRsrp >= -140) rssiIconLevel = 0; // none

    if (mLteRssnr > 300) cqiIconLevel = -1; // out of constraint
    else if (mLteRssnr >= 130) cqiIconLevel = 4; // great
    else if (mLteRssnr >= 45) cqiIconLevel = 3; // good
    else if (mLteRssnr >= 10) cqiIconLevel = 2; // moderate
    else if (mLteRssnr >= -30) cqiIconLevel = 1; // poor
    else if (mLteRssnr >= -200) cqiIconLevel = 0; // none

    if ((cqiIconLevel != -1) && (rssiIconLevel != -1)) {
      return (rssiIconLevel < cqiIconLevel ? rssiIconLevel : cqiIconLevel);
    }
    if (cqiIconLevel != -1) return cqiIconLevel;
    if (rssiIconLevel != -1) return rssiIconLevel;

    if (mLteSignalStrength > 63) return 0; // invalid
    else if (mLteSignalStrength >= 12) return 4; // great
    else if (mLteSignalStrength >= 8) return 3; // good
    else if (mLteSignalStrength >= 5) return 2; // moderate
    else if (mLteSignalStrength >= 0) return 1; // poor
    return 0; // out of constraint
  }

  /**
   * Get gsm as level 0..4
   */
  private int getGsmLevel() {
    int level;
    int gsmDbm = signalStrength.getGsmSignalStrength();
    if (gsmDbm > 2 && gsmDbm != 99) {
      if (gsmDbm >= 12)
        level = 4;
      else if (gsmDbm >= 8)
        level = 3;
      else
        level = (gsmDbm >= 5) ? 2 : 1;
    } else {
      level = 0;
    }
    return level;
  }

  /**
   * Get cdma as level 0..4
   */
  private int getCdmaLevel() {
    // assume that CDMA is the radio tech
    int cdmaLevel = 0;
    int cdmaDbm = signalStrength.getCdmaDbm();
    int cdmaEcio = signalStrength.getCdmaEcio();
    if (cdmaDbm >= -75)
      cdmaLevel = 4;
    else if (cdmaDbm >= -85)
      cdmaLevel = 3;
    else if (cdmaDbm >= -95)
      cdmaLevel = 2;
    else if (cdmaDbm >= -100)
      cdmaLevel = 1;
    else
      cdmaLevel = 0;
    // Ec/Io are in dB*10
    int cdmaEcioLevel;
    if (cdmaEcio >= -90)
      cdmaEcioLevel = 4;
    else if (cdmaEcio >= -110)
      cdmaEcioLevel = 3;
    else if (cdmaEcio >= -130)
      cdmaEcioLevel = 2;
    else if (cdmaEcio >= -150)
      cdmaEcioLevel = 1;
    else
      cdmaEcioLevel = 0;
    if (cdmaLevel >= cdmaEcioLevel)
      cdmaLevel = cdmaEcioLevel;
    return cdmaLevel;
  }

  /**
   * Get evdo as level 0..4
   */
  public int getEvdoLevel() {
    int evdoLevel = 0;
    int evdoDbm = signalStrength.getEvdoDbm();
    int evdoSnr = signalStrength.getEvdoSnr();
    int evdoDbmLevel = 0;
    int evdoSnrLevel = 0;

    if (evdoDbm >= -65)
      evdoDbmLevel = 4;
    else if (evdoDbm >= -75)
      evdoDbmLevel = 3;
    else if (evdoDbm >= -90)
      evdoDbmLevel = 2;
    else if (evdoDbm >= -105)
      evdoDbmLevel = 1;
    else
      evdoDbmLevel = 0;

    if (evdoSnr >= 7)
      evdoSnrLevel = 4;
    else if (evdoSnr >= 5)
      evdoSnrLevel = 3;
    else if (evdoSnr >= 3)
      evdoSnrLevel = 2;
    else if (evdoSnr >= 1)
      evdoSnrLevel = 1;
    else
      evdoSnrLevel = 0;

    if (evdoDbmLevel >= evdoSnrLevel)
      evdoLevel = evdoSnrLevel;
    else
      evdoLevel = evdoDbmLevel;
    return evdoLevel;
  }

  public static final int SIGNAL_STRENGTH_NONE_OR_UNKNOWN = 0;
  public static final int SIGNAL_STRENGTH_POOR = 1;
  public static final int SIGNAL_STRENGTH_MODERATE = 2;
  public static final int SIGNAL_STRENGTH_GOOD = 3;
  public static final int SIGNAL_STRENGTH_GREAT = 4;
}
