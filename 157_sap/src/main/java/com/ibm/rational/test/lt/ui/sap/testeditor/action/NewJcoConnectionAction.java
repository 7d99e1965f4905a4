/*
 * Declares an empty action class with no fields or methods.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.action;

public class NewJcoConnectionAction  {
}
