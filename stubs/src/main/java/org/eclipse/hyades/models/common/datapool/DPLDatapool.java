// Stand-in for the Hyades/TPTP datapool (EMF object): a named table of test data.
package org.eclipse.hyades.models.common.datapool;

import org.eclipse.hyades.models.common.common.CMNNamedElement;

public interface DPLDatapool extends CMNNamedElement {
}
