/*
 * Supplies the children of a transaction: its own element list, returned directly after casting
 * the parent to CBTransaction.
 */
package com.ibm.rational.test.scenario.editor.internal.editors.content;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBTransaction;

import java.util.List;

public class TransactionContentProvider extends AbstractScenarioElementContentProvider  {
	@Override
	public List<CBActionElement> getChildrenAsList(Object parentElement) {
		return ((CBTransaction) parentElement).getElements();
	}
}
