/*
 * Labels grammar items by their localized names, testing the five item types in turn. Any other
 * element falls back to LabelProvider's text: its toString, or an empty string for null.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider;

import com.ibm.rational.test.lt.core.moeb.grammar.UIAction;
import com.ibm.rational.test.lt.core.moeb.grammar.UIAttribute;
import com.ibm.rational.test.lt.core.moeb.grammar.UIEnumeration;
import com.ibm.rational.test.lt.core.moeb.grammar.UIEnumerationValue;
import com.ibm.rational.test.lt.core.moeb.grammar.UIParameter;

import org.eclipse.jface.viewers.LabelProvider;

/** Labels of a grammar's items in viewers: their localized names; other elements show their text. */
public class LocalizedLabelProvider extends LabelProvider {

	@Override
	public String getText(Object element) {
		// The order matters only if an object is of more than one of these types: the first match
		// wins.
		if (element instanceof UIAction)
			return ((UIAction) element).getLocalizedName();
		if (element instanceof UIAttribute)
			return ((UIAttribute) element).getLocalizedName();
		if (element instanceof UIParameter)
			return ((UIParameter) element).getLocalizedName();
		if (element instanceof UIEnumeration)
			return ((UIEnumeration) element).getLocalizedName();
		if (element instanceof UIEnumerationValue)
			return ((UIEnumerationValue) element).getLocalizedName();
		return super.getText(element);
	}
}
