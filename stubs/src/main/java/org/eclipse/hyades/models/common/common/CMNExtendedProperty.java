// Stand-in for the Hyades/TPTP common model's extended property (EMF object): a name/value pair, a
// typed property of an execution event.
package org.eclipse.hyades.models.common.common;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.hyades.models.common.facades.behavioral.IProperty;

public interface CMNExtendedProperty extends CMNDefaultProperty, IProperty {
}
