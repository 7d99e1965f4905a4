/*
 * Declares an empty class with no fields or methods.
 */
package com.ibm.rational.testrt.ui.common;

public class TestRTUI {


}
