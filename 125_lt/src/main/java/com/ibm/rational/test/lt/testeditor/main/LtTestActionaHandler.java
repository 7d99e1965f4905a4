/*
 * Declares an empty public class with no fields or methods.
 */
package com.ibm.rational.test.lt.testeditor.main;

public class LtTestActionaHandler
{
}
