/*
 * Callback interface whose single method, refresh, receives the name of a preference attribute.
 */
package com.ibm.rational.testrt.test.ui.utils;

public interface IColorChangeListener
{
    void refresh( String attr_preference);
}
