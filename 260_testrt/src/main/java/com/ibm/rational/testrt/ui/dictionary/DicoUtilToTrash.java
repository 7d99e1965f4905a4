/*
 * Declares an empty public class with no fields or methods.
 */
package com.ibm.rational.testrt.ui.dictionary;

public class DicoUtilToTrash
{
}
