/*
 * Key-based preference store contract with typed getters and setters for strings, ints, doubles
 * and booleans.
 */
package com.ibm.rational.ui.common;

public interface IStoredPreference
{
  public String       getStringValue(String key);
  public int          getIntValue( String key );
  public double       getDoubleValue( String key );
  public boolean      getBooleanValue( String key );
  /**
   * Pairs with setBooleanValueAsInt, which stores a boolean in int form; this read variant also
   * takes a default value.
   */
  public boolean      getBooleanAsIntOrDefault( String key, boolean defaultValue );
  
  public void         setValue(String key, String value );
  public void         setValue(String key, int value );
  public void         setValue(String key, double value );
  public void         setValue(String key, boolean value );
  public void         setBooleanValueAsInt(String key, boolean value );
}
