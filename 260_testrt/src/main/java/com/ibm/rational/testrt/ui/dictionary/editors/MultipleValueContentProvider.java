/*
 * Gives a structured viewer its rows from a MultipleValue's children, in list order.
 */
package com.ibm.rational.testrt.ui.dictionary.editors;

import com.ibm.rational.testrt.model.dictionary.value.MultipleValue;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Rows of a multiple value: its children, in order.
 */
public class MultipleValueContentProvider implements IStructuredContentProvider {

	public Object[] getElements(Object input) {
		if (input instanceof MultipleValue)
			return ((MultipleValue) input).getChildren().toArray();
		// Any other input, including null, gives no rows rather than an error.
		return new Object[0];
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
}
