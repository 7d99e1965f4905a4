/*
 * Looks up message text by key in the translatable resource bundle and fills its numbered
 * placeholders from an argument array.
 */
package com.ibm.rational.test.lt.provider.datatransform.adapters;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {

  private static final String BUNDLE_NAME_TRANS = "DataTransformAdaptersTranslatable";

  public static String getString(String key, String[] args) {
    String val;

    try {
      val = getTranslatableBundle().getString(key);
    } catch (MissingResourceException e) {
      // A missing key or bundle yields the key wrapped in exclamation marks instead of an
      // exception.
      return '!' + key + '!';
    }

    if (args == null) {
      return val;
    }
    // Argument i replaces only the first "%(i+1)"; for example "Bad %1 in %2" with {"x","y"} gives
    // "Bad x in y", and arguments without a placeholder are skipped.
    for (int iCpt = 0; iCpt < args.length; iCpt++) {
      int iPos = val.indexOf("%" + (iCpt + 1));
      if (iPos < 0) {
        continue;
      }
      StringBuffer sbVal = new StringBuffer(val);
      sbVal.replace(iPos, iPos + ("%" + (iCpt + 1)).length(), args[iCpt]);
      val = sbVal.toString();
    }
    return val;
  }

  static ResourceBundle getTranslatableBundle() {
    return ResourceBundle.getBundle(BUNDLE_NAME_TRANS);
  }

  private Messages() {
    // Static class. No instances.
  }
}
