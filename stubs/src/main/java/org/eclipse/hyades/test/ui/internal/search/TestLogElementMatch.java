// Stand-in for the Hyades test log search's match: an element of the test log that was found.
package org.eclipse.hyades.test.ui.internal.search;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.search.ui.text.Match;

public class TestLogElementMatch extends Match {
	public TestLogElementMatch(EObject element) {
		super(element, 0, 0);
	}
}
