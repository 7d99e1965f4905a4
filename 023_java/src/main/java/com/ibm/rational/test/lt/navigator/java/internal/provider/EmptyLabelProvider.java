/*
 * Label provider whose getText returns null for every element it is given.
 */
package com.ibm.rational.test.lt.navigator.java.internal.provider;

import org.eclipse.jface.viewers.LabelProvider;

public class EmptyLabelProvider extends LabelProvider {
	@Override
	public String getText(Object element_p) {
		return null;
	}
}
