package com.ibm.rational.test.lt.workspace.refactor;

/**
 * The details text of a refactoring status entry, as the refactoring status entries of this
 * package give it; the same context as the one of the util package.
 */
public class DetailsRefactoringStatusContext extends com.ibm.rational.test.lt.workspace.util.DetailsRefactoringStatusContext {

	public DetailsRefactoringStatusContext(String details) {
		super(details);
	}
}
