// Stand-in for the Hyades/TPTP test profile test (EMF object): the kind of test that the test
// suites are.
package org.eclipse.hyades.models.common.testprofile;

import org.eclipse.hyades.models.common.common.CMNNamedElement;
import org.eclipse.hyades.models.common.facades.behavioral.ITest;

public interface TPFTest extends CMNNamedElement, ITest {
}
