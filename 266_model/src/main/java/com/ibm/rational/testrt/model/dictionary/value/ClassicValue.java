/*
 * Declares a DictionaryValue subtype with no members; several value kinds extend it.
 */
package com.ibm.rational.testrt.model.dictionary.value;

public interface ClassicValue extends DictionaryValue
{
}
