/*
 * Lists a transaction's own elements as its tree children. The parent must be a CBTransaction.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.content;

import com.ibm.rational.common.test.editor.framework.extensions.ExtContentProvider;
import com.ibm.rational.test.common.models.behavior.CBTransaction;

import java.util.List;

public class TransactionContentProvider extends ExtContentProvider {

	@Override
	public List getChildrenAsList(Object parentElement) {
		return ((CBTransaction) parentElement).getElements();
	}
}
