// Stand-in for the Hyades/TPTP test navigator's adapter of a node that moves itself through a
// refactoring change.
package org.eclipse.hyades.test.ui.navigator.actions;

import org.eclipse.core.runtime.IPath;
import org.eclipse.ltk.core.refactoring.Change;

public interface IProxyNodeMover {

	Change createMoveChange(IRefactoringContext context, IPath destinationPath);
}
