/*
 * Declares an empty class with no fields, methods or supertype.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.label;

public class VarFieldLabelProvider{
}
