/*
 * Groups ClassicValue entries in one list held by the children reference.
 */
package com.ibm.rational.testrt.model.dictionary.value;

import org.eclipse.emf.common.util.EList;

public interface MultipleValue extends DictionaryValue
{
	EList<ClassicValue> getChildren();
}
