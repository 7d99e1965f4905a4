/*
 * Builds a new enabled "query" stub case for a stub operation, named with its label and holding
 * one default response. Unlike the equals and contains actions, it sets no XML element and does
 * not mark the name as automatic.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.action;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubCaseQuery;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubOperation;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubsFactory;

public class StubCaseQueryAction extends StubCaseAction {

	@Override
	public CBActionElement createNew(CBActionElement parent) {
		// A null or non-operation parent gives null.
		if (!(parent instanceof StubOperation)) return null;
		final StubOperation stubOp = (StubOperation)parent;

		final StubCaseQuery sc = StubsFactory.eINSTANCE.createStubCaseQuery();
		sc.setName(GetLabel(sc));
		sc.setEnabled(true);

		sc.getElements().add(StubResponseAction.createDefaultStubResponse(stubOp));
		return sc;
	}
	
}
