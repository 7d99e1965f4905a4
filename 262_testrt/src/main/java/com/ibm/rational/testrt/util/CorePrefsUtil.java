package com.ibm.rational.testrt.util;

/**
 * A helper class for preferences serialization. Transform integer arrays into QAString and back.
 */
public class CorePrefsUtil {
  /** The separator between the array items. */
  private static final char array_separator = '|';
  
  /**
   * CorePrefsUtil is a helper base class, which is only intended to be used as a
   * collection of static methods.
   */
  public CorePrefsUtil() {
    // Do nothing here.
  }
  
  /**
   * Transform a QAString to an integer array. Return null if there is an issue
   * in the format of the input string, or if the string is null or empty.
   *
   * @param value The string to transform.
   * @return An integer array which can be generated from the string.
   */
  public static int[] StringToArray(
    final String value
   ) {
    // Expects the ArrayToString layout: the count, then each item, with every field followed by
    // '|'. Returns null on a missing separator, a non-numeric field or a negative count. Fields
    // after the counted items are ignored.
    int start = 0;
    int count;
    int end;
    int res[];
    if ( value == null || value.length() == 0 ) {
      return null;
    }
    end = value.indexOf( array_separator, start );
    if ( end < 0 ) {
      return null;
    }
    try {
      count = Integer.parseInt( value.substring( start, end ) );
    } catch ( final NumberFormatException e ) {
      return null;
    }
    if ( count < 0 ) {
      return null;
    }
    res = new int[count];
    for ( int i = 0; i < count; i += 1 ) {
      start = end + 1;
      end = value.indexOf( array_separator, start );
      if ( end < 0 ) {
        return null;
      }
      try {
        res[i] = Integer.parseInt( value.substring( start, end ) );
      } catch ( final NumberFormatException _e ) {
        return null;
      }
    }
    return res;
  }

  /** Transform an integer array to a QAString. */
  public static String ArrayToString(
    final int[] value
   ) {
    // For example, {3, 7} gives "2|3|7|" and an empty array gives "0|". Null gives "", which
    // StringToArray turns back into null.
    if ( value == null) {
      return "";
    }
    final StringBuffer sb = new StringBuffer();
    sb.append( Integer.toString( value.length ) );
    sb.append( array_separator );
    for ( int i = 0; i < value.length; i += 1 ) {
      sb.append( Integer.toString( value[i] ) );
      sb.append( array_separator );
    }
    return sb.toString();
  }
}
