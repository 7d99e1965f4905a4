// Stand-in for the Hyades/TPTP test navigator's context of a refactoring (paste, rename, move of
// nodes), which the navigator hands to the nodes that make the changes.
package org.eclipse.hyades.test.ui.navigator.actions;

public interface IRefactoringContext {
}
