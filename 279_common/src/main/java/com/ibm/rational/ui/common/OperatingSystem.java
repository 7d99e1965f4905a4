/*
 * Holds a flag, set once at class load, telling whether the os.name system property starts with
 * Windows.
 */
package com.ibm.rational.ui.common;

public class OperatingSystem
{
  public static final boolean IS_WINDOWS = System.getProperty( "os.name" ).startsWith( "Windows" );
}
