package com.ibm.rational.common.test.editor.framework.providers;

import com.ibm.rational.common.test.editor.framework.extensions.ModelErrorChecker;
import com.ibm.rational.test.common.models.behavior.CBActionElement;

import org.eclipse.core.resources.IMarker;

/**
 * The checks of transactions that the editors of several kinds of tests share.
 */
public class TransactionErrorChecker {

	/** @return the error marker made on the transaction when it has no name, else null */
	public static IMarker checkNonEmptyName(ModelErrorChecker checker, CBActionElement transaction) {
		return LoopErrorChecker.checkNonEmptyName(checker, transaction);
	}
}
