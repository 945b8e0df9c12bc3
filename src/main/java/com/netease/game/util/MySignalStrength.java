/*
 * Turns a SignalStrength into a bar level from 0 to 4. The constructor parses LTE values out of
 * the space-separated toString text. For GSM-type readings, getLevel tries LTE first and falls
 * back to GSM when the result is 0. Other readings combine the CDMA and EVDO levels and keep the
 * lower one. Each sub-level is also the lower of the two measurements it is built from.
 */
package com.netease.game.util;

import android.telephony.SignalStrength;

/**
 * Wraps a SignalStrength and maps it to a bar level 0..4.
 */
public class MySignalStrength {
  // Unknown until read: a text form without these fields leaves the level to GSM.
  private int mLteRsrp = Integer.MAX_VALUE;
  /**
   * MAX_VALUE puts both RSRP and RSSNR outside their accepted ranges, and it makes
   * mLteSignalStrength exceed 63. getLteLevel then returns 0.
   */
  private int mLteRssnr = Integer.MAX_VALUE;
  private int mLteSignalStrength = Integer.MAX_VALUE;

  private SignalStrength signalStrength;

  /**
   * Reads the LTE values from the space separated text form of the given
   * SignalStrength.
   */
  public MySignalStrength(SignalStrength signalStrength) {
    this.signalStrength = signalStrength;
    // Token 8 becomes the LTE signal strength, token 9 RSRP and token 11 RSSNR. A parse failure
    // stops at that step and leaves the later fields at MAX_VALUE.
    String[] sigStrArr = signalStrength.toString().split(" ");

    try{
      mLteRsrp = Integer.parseInt(sigStrArr[9]);
      mLteSignalStrength = Integer.parseInt(sigStrArr[8]);
      // Seeds RSSNR with RSRP, so if token 11 is missing RSSNR keeps the RSRP value. For example,
      // RSRP -100 gives RSRP level 2 and RSSNR -100 gives RSSNR level 0. The minimum is 0, which
      // sends getLevel to GSM.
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
      // LTE is tried first, and 0 means unknown, so GSM is used only when LTE produces no usable
      // level.
      level = getLteLevel();
      if (level == SIGNAL_STRENGTH_NONE_OR_UNKNOWN)
        level = getGsmLevel();
    } else {
      int cdmaLevel = getCdmaLevel();
      int evdoLevel = getEvdoLevel();
      if (evdoLevel == SIGNAL_STRENGTH_NONE_OR_UNKNOWN) {
        /* We don't know evdo, use cdma */
        level = cdmaLevel;
      } else if (cdmaLevel == SIGNAL_STRENGTH_NONE_OR_UNKNOWN) {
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
    // -1 marks a reading outside every band. It is separate from 0, which is a valid but unusable
    // level.
    int rssiIconLevel = -1, cqiIconLevel = -1;

    // RSRP above -44 or below -140 leaves the level at -1.
    if (mLteRsrp > -44) rssiIconLevel = -1; // out of constraint
    else if (mLteRsrp >= -85) rssiIconLevel = SIGNAL_STRENGTH_GREAT;
    else if (mLteRsrp >= -95) rssiIconLevel = SIGNAL_STRENGTH_GOOD;
    else if (mLteRsrp >= -105) rssiIconLevel = SIGNAL_STRENGTH_MODERATE;
    else if (mLteRsrp >= -115) rssiIconLevel = SIGNAL_STRENGTH_POOR;
    else if (mLteRsrp >= -140) rssiIconLevel = SIGNAL_STRENGTH_NONE_OR_UNKNOWN;

    if (mLteRssnr > 300) cqiIconLevel = -1; // out of constraint
    else if (mLteRssnr >= 130) cqiIconLevel = SIGNAL_STRENGTH_GREAT;
    else if (mLteRssnr >= 45) cqiIconLevel = SIGNAL_STRENGTH_GOOD;
    else if (mLteRssnr >= 10) cqiIconLevel = SIGNAL_STRENGTH_MODERATE;
    else if (mLteRssnr >= -30) cqiIconLevel = SIGNAL_STRENGTH_POOR;
    else if (mLteRssnr >= -200) cqiIconLevel = SIGNAL_STRENGTH_NONE_OR_UNKNOWN;

    // When both readings are usable the weaker one wins. For example, RSRP -90 gives 3 and RSSNR
    // 20 gives 2, so the result is 2.
    if ((cqiIconLevel != -1) && (rssiIconLevel != -1)) {
      return (rssiIconLevel < cqiIconLevel ? rssiIconLevel : cqiIconLevel);
    }
    if (cqiIconLevel != -1) return cqiIconLevel;
    if (rssiIconLevel != -1) return rssiIconLevel;

    // Reached only when both RSRP and RSSNR fell outside their ranges.
    if (mLteSignalStrength > 63) return SIGNAL_STRENGTH_NONE_OR_UNKNOWN; // invalid
    else if (mLteSignalStrength >= 12) return SIGNAL_STRENGTH_GREAT;
    else if (mLteSignalStrength >= 8) return SIGNAL_STRENGTH_GOOD;
    else if (mLteSignalStrength >= 5) return SIGNAL_STRENGTH_MODERATE;
    else if (mLteSignalStrength >= 0) return SIGNAL_STRENGTH_POOR;
    return SIGNAL_STRENGTH_NONE_OR_UNKNOWN; // out of constraint
  }

  /**
   * Get gsm as level 0..4
   */
  private int getGsmLevel() {
    int level;
    int gsmDbm = signalStrength.getGsmSignalStrength();
    // The GSM reading is in ASU, where 99 means unknown. Values from 0 to 2 also map to 0, and for
    // example 10 gives 3.
    if (gsmDbm > 2 && gsmDbm != 99) {
      if (gsmDbm >= 12)
        level = SIGNAL_STRENGTH_GREAT;
      else if (gsmDbm >= 8)
        level = SIGNAL_STRENGTH_GOOD;
      else
        level = (gsmDbm >= 5) ? SIGNAL_STRENGTH_MODERATE : SIGNAL_STRENGTH_POOR;
    } else {
      level = SIGNAL_STRENGTH_NONE_OR_UNKNOWN;
    }
    return level;
  }

  /**
   * Get cdma as level 0..4
   */
  private int getCdmaLevel() {
    // assume that CDMA is the radio tech
    int cdmaLevel = SIGNAL_STRENGTH_NONE_OR_UNKNOWN;
    int cdmaDbm = signalStrength.getCdmaDbm();
    int cdmaEcio = signalStrength.getCdmaEcio();
    if (cdmaDbm >= -75)
      cdmaLevel = SIGNAL_STRENGTH_GREAT;
    else if (cdmaDbm >= -85)
      cdmaLevel = SIGNAL_STRENGTH_GOOD;
    else if (cdmaDbm >= -95)
      cdmaLevel = SIGNAL_STRENGTH_MODERATE;
    else if (cdmaDbm >= -100)
      cdmaLevel = SIGNAL_STRENGTH_POOR;
    else
      cdmaLevel = SIGNAL_STRENGTH_NONE_OR_UNKNOWN;
    // Ec/Io are in dB*10
    int cdmaEcioLevel;
    if (cdmaEcio >= -90)
      cdmaEcioLevel = SIGNAL_STRENGTH_GREAT;
    else if (cdmaEcio >= -110)
      cdmaEcioLevel = SIGNAL_STRENGTH_GOOD;
    else if (cdmaEcio >= -130)
      cdmaEcioLevel = SIGNAL_STRENGTH_MODERATE;
    else if (cdmaEcio >= -150)
      cdmaEcioLevel = SIGNAL_STRENGTH_POOR;
    else
      cdmaEcioLevel = SIGNAL_STRENGTH_NONE_OR_UNKNOWN;
    // The weaker of the power and Ec/Io levels is kept. For example, -80 dBm gives 3 and Ec/Io
    // -120 gives 2, so the result is 2.
    if (cdmaLevel >= cdmaEcioLevel)
      cdmaLevel = cdmaEcioLevel;
    return cdmaLevel;
  }

  /**
   * Get evdo as level 0..4
   */
  public int getEvdoLevel() {
    int evdoLevel = SIGNAL_STRENGTH_NONE_OR_UNKNOWN;
    int evdoDbm = signalStrength.getEvdoDbm();
    int evdoSnr = signalStrength.getEvdoSnr();
    int evdoDbmLevel = SIGNAL_STRENGTH_NONE_OR_UNKNOWN;
    int evdoSnrLevel = SIGNAL_STRENGTH_NONE_OR_UNKNOWN;

    if (evdoDbm >= -65)
      evdoDbmLevel = SIGNAL_STRENGTH_GREAT;
    else if (evdoDbm >= -75)
      evdoDbmLevel = SIGNAL_STRENGTH_GOOD;
    else if (evdoDbm >= -90)
      evdoDbmLevel = SIGNAL_STRENGTH_MODERATE;
    else if (evdoDbm >= -105)
      evdoDbmLevel = SIGNAL_STRENGTH_POOR;
    else
      evdoDbmLevel = SIGNAL_STRENGTH_NONE_OR_UNKNOWN;

    if (evdoSnr >= 7)
      evdoSnrLevel = SIGNAL_STRENGTH_GREAT;
    else if (evdoSnr >= 5)
      evdoSnrLevel = SIGNAL_STRENGTH_GOOD;
    else if (evdoSnr >= 3)
      evdoSnrLevel = SIGNAL_STRENGTH_MODERATE;
    else if (evdoSnr >= 1)
      evdoSnrLevel = SIGNAL_STRENGTH_POOR;
    else
      evdoSnrLevel = SIGNAL_STRENGTH_NONE_OR_UNKNOWN;

    // Same minimum rule, so -70 dBm (level 3) with SNR 2 (level 1) gives 1.
    if (evdoDbmLevel >= evdoSnrLevel)
      evdoLevel = evdoSnrLevel;
    else
      evdoLevel = evdoDbmLevel;
    return evdoLevel;
  }

  /**
   * Levels increase with quality, which lets the minimum comparisons above pick the weaker
   * reading.
   */
  public static final int SIGNAL_STRENGTH_NONE_OR_UNKNOWN = 0;
  public static final int SIGNAL_STRENGTH_POOR = 1;
  public static final int SIGNAL_STRENGTH_MODERATE = 2;
  public static final int SIGNAL_STRENGTH_GOOD = 3;
  public static final int SIGNAL_STRENGTH_GREAT = 4;
}
