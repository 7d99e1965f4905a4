/*
 * Translates the integer event codes returned by the getEventCodeEnum methods into text: a short
 * code, a display code and a localized description. All three switches accept the same thirteen
 * codes. Any other value throws an Error rather than an exception, so a catch of Exception will
 * not stop it.
 */
package com.ibm.rational.testrt.viewers.core.pvi.tpf;

class TPFEventStrings {
  public static String code(int _enum) {
    switch (_enum) {
      case 4411218                  : return "COR";
      case 4409419                  : return "CHK";
      case 1094866764               : return "ABWL";
      case 1179473740               : return "FMWL";
      case 4605517                  : return "FFM";
      case 4606285                  : return "FIM";
      case 4606293                  : return "FIU";
      case 4609357                  : return "FUM";
      case 5062982                  : return "MAF";
      case 5065045                  : return "MIU";
      case 5065803                  : return "MLK";
      case 5066827                  : return "MPK";
      case 5458247                  : return "SIG";
      // Unknown codes end here; for example, 42 raises an Error whose message names 42.
      default: throw new Error("undefined TPFEvent enum code: " + _enum);
    }
  }

  /**
   * Matches code() except for the CHK value, which is shown as CHECK here.
   */
  public static String trCodeText(int _enum) {
  switch (_enum) {
      case 4411218                  : return "COR";
      case 4409419                  : return "CHECK";
      case 1094866764               : return "ABWL";
      case 1179473740               : return "FMWL";
      case 4605517                  : return "FFM";
      case 4606285                  : return "FIM";
      case 4606293                  : return "FIU";
      case 4609357                  : return "FUM";
      case 5062982                  : return "MAF";
      case 5065045                  : return "MIU";
      case 5065803                  : return "MLK";
      case 5066827                  : return "MPK";
      case 5458247                  : return "SIG";
      default: throw new Error("undefined TPFEvent enum code: " + _enum);
    }
  }

  /**
   * Returns the message text for each code. The signal code 5458247, which TPFEventSIG reports,
   * has no message and yields null, so callers must handle a null result.
   */
  public static String trText(int _enum) {
    switch (_enum) {
      case 4411218                  : return MSG.TPFEventStrings_COR;
      case 4409419                  : return MSG.TPFEventStrings_CHK;
      case 1094866764               : return MSG.TPFEventStrings_ABWL;
      case 1179473740               : return MSG.TPFEventStrings_FMWL;
      case 4605517                  : return MSG.TPFEventStrings_FFM;
      case 4606285                  : return MSG.TPFEventStrings_FIM;
      case 4606293                  : return MSG.TPFEventStrings_FIU;
      case 4609357                  : return MSG.TPFEventStrings_FUM;
      case 5062982                  : return MSG.TPFEventStrings_MAF;
      case 5065045                  : return MSG.TPFEventStrings_MIU;
      case 5065803                  : return MSG.TPFEventStrings_MLK;
      case 5066827                  : return MSG.TPFEventStrings_MPK;
      case 5458247                  : return null;
      default: throw new Error("undefined TPFEvent enum code: " + _enum);
    }
  }
}
