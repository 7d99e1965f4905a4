package com.ibm.rational.test.lt.core.moeb.grammar;

/**
 * The bounds of a value that the editor's fields keep: its default, its smallest and its largest
 * value, each as the text of the value in its type, or null where the grammar gives none.
 */
public interface IValueBounds {

	String getDefaultValue();

	String getMinValue();

	String getMaxValue();
}
