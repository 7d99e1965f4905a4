/*
 * Declares an empty public class having only the implicit default constructor.
 */
package com.ibm.rational.test.lt.testgen.http.preferences;

public class TestGenPreferencePage
{
}
