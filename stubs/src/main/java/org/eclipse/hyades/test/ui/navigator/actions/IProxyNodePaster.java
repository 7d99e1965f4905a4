// Stand-in for the Hyades/TPTP test navigator's adapter of a node that can be pasted.
package org.eclipse.hyades.test.ui.navigator.actions;

import org.eclipse.core.runtime.IPath;
import org.eclipse.ltk.core.refactoring.Change;

public interface IProxyNodePaster {

	/**
	 * @param destinationPath the container that the node is pasted into
	 * @param targetName the name of the copy
	 */
	Change createPasteChange(IRefactoringContext context, IPath destinationPath, String[] targetName);
}
