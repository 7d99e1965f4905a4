package com.ibm.rational.test.common.models.behavior.refactoring;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.hyades.test.ui.navigator.IRefactoringTransaction;

/**
 * The transaction of a refactoring in which the test files that refer to the moved, renamed or
 * deleted resources record the changes that they need.
 */
public class RPTRefactoringTransaction implements IRefactoringTransaction {
	/** The id under which the refactoring context gives this transaction. */
	public static final String ID = RPTRefactoringTransaction.class.getName();

	private final List<RPTModelChange> changes = new ArrayList<RPTModelChange>();

	/** Records a change to make in a test file. */
	public void addChange(RPTModelChange change) {
		changes.add(change);
	}
}
