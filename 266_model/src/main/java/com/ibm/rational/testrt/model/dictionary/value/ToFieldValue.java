/*
 * ClassicValue subtype with no members; OneFieldValue extends it to add a field identifier.
 */
package com.ibm.rational.testrt.model.dictionary.value;

public interface ToFieldValue extends ClassicValue
{
}
