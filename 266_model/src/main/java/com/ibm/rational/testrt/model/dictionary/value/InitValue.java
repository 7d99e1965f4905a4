/*
 * ClassicValue subtype with no members; its model class carries only the inherited ID.
 */
package com.ibm.rational.testrt.model.dictionary.value;

public interface InitValue extends ClassicValue
{
}
