// Stand-in for the Hyades/TPTP test navigator's transaction of a refactoring, in which the nodes
// record the changes that they make.
package org.eclipse.hyades.test.ui.navigator;

public interface IRefactoringTransaction {
}
