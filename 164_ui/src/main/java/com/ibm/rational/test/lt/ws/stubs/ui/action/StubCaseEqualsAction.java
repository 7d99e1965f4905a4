/*
 * Builds a new enabled "equals" stub case under a stub operation, automatically named with its
 * label. Its XML element is a clone of the operation's root node when the operation has one,
 * otherwise a new blank element. It also gets one default response.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.action;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubCaseEquals;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubOperation;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubsFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl.XmlCreationUtil;
import com.ibm.rational.test.lt.ui.ws.testeditor.WSEDMSG;

public class StubCaseEqualsAction extends StubCaseAction {

	@Override
	public CBActionElement createNew(CBActionElement parent) {
		// A null or non-operation parent gives null.
		if (!(parent instanceof StubOperation)) return null;
		final StubOperation stubOp = (StubOperation)parent;

		final StubCaseEquals sc = StubsFactory.eINSTANCE.createStubCaseEquals();
		sc.setName(GetLabel(sc));
		sc.setAutomaticName(true);
		sc.setEnabled(true);

		// start from a copy of the operation's root node when there is one
		final XmlElement elt = stubOp.getXmlRootNode();
		// With no root node, falls back to the same blank element the contains case uses.
		if (null != elt)
			sc.setXmlElement((XmlElement)elt.createClone());
		else
			sc.setXmlElement(XmlCreationUtil.createXmlElement(WSEDMSG.XMLE_MENU_NEWEL));

		// The case's single child is the operation's default response.
		sc.getElements().add(StubResponseAction.createDefaultStubResponse(stubOp));
		return sc;
	}
	
}
