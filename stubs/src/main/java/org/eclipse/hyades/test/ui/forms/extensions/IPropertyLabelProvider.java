// Stand-in for the Hyades test log viewer's label provider of an event's property: the name and value
// shown, null to show the property's own.
package org.eclipse.hyades.test.ui.forms.extensions;

import org.eclipse.hyades.models.common.common.CMNExtendedProperty;

public interface IPropertyLabelProvider {
	String getName(CMNExtendedProperty property);

	String getValue(CMNExtendedProperty property);
}
