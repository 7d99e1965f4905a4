// Stand-in for the Hyades/TPTP test navigator's context of a refactoring (paste, rename, move of
// nodes), which the navigator hands to the nodes that make the changes.
package org.eclipse.hyades.test.ui.navigator.actions;

import org.eclipse.hyades.test.ui.navigator.IRefactoringTransaction;

public interface IRefactoringContext {
	/** @return the transaction of the refactoring of that id (its class name for the EMF one) */
	IRefactoringTransaction getRefactoringTransaction(String id);
}
