/*
 * Builds a new enabled "contains" stub case under a stub operation. The case is named with its
 * label, marked as automatically named, and given a fresh XML element and one default response
 * built by StubResponseAction.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.action;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubCaseContains;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubOperation;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubsFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl.XmlCreationUtil;
import com.ibm.rational.test.lt.ui.ws.testeditor.WSEDMSG;

public class StubCaseContainsAction extends StubCaseAction {

	@Override
	public CBActionElement createNew(CBActionElement parent) {
		// Any other parent, including null, yields null instead of an exception.
		if (!(parent instanceof StubOperation)) return null;
		final StubOperation stubOp = (StubOperation)parent;

		final StubCaseContains sc = StubsFactory.eINSTANCE.createStubCaseContains();
		sc.setName(GetLabel(sc));
		sc.setEnabled(true);
		sc.setAutomaticName(true);

		// The case always starts from a new blank element, never from the operation's root node.
		final XmlElement newElt = XmlCreationUtil.createXmlElement(WSEDMSG.XMLE_MENU_NEWEL);
		sc.setXmlElement(newElt);
		// Each new case starts with exactly one child, the default response for this operation.
		sc.getElements().add(StubResponseAction.createDefaultStubResponse(stubOp));

		return sc;
	}
}
