/*
 * Empty class with no fields, methods or superclass.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.layout;

public class VarLayoutProvider
{
}
