// Stand-in for the Hyades/TPTP test navigator's adapter of a node that renames itself through a
// refactoring change.
package org.eclipse.hyades.test.ui.navigator.actions;

import org.eclipse.ltk.core.refactoring.Change;

public interface IProxyNodeRenamer2 {

	Change createRenameChange(IRefactoringContext context, String newName);
}
