/*
 * Declares another empty public class with no members.
 */
package com.ibm.rational.test.lt.testeditor.preferences;

public class CommonPreferencesTab {

}
