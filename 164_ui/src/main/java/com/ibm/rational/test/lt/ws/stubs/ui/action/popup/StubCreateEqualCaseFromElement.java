/*
 * Offers a pop-up action that creates an 'equals' stub case from the root XML element of a stub
 * operation's call. It follows the same steps as the contains action: clone the element, attach
 * the case and a response through StubCreateContainCaseFromElement.createStubResponse, then
 * refresh and select the case in the editor tree.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.action.popup;

import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubCaseEquals;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubOperation;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubsFactory;
import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl.XmlCreationUtil;
import com.ibm.rational.test.lt.ui.ws.testeditor.RPTGlue;
import com.ibm.rational.test.lt.ui.ws.testeditor.WSEDMSG;
import com.ibm.rational.test.lt.ws.stubs.ui.action.STUBACTMSG;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * A creator for the Create a case that tests that an XML element is equal 
 * to XML element in the request pop-up menu.
 *
 */
public class StubCreateEqualCaseFromElement extends Action {
	private final StubOperation stubOp;
	private final XmlElement element;
	private final RPTGlue rpt;
	public StubCreateEqualCaseFromElement(StubOperation stubOperation, XmlElement element, RPTGlue rpt){
		this.stubOp = stubOperation;
		this.element = element;
		this.rpt = rpt;
		XmlContent content = MessageUtil.getXmlContentIfExist(stubOperation.getCall());
		// Enabled only when the element is the root of the call's XML content, the opposite of the
		// contains action whenever content exists.
		setEnabled(content != null && content.getXmlElement() == element); 		
		setText(STUBACTPOPMSG.STUB_MENU_CREATE_EQUALCASE);
	}
	@Override
	public void run() {
		StubCaseEquals sc = StubsFactory.eINSTANCE.createStubCaseEquals();
		sc.setName(STUBACTMSG.CASE_EQUALS);
		sc.setAutomaticName(true);
		sc.setEnabled(true);
		XmlElement newElt = null;
		try {
			// On failure the error is logged and a placeholder element replaces the clone, so the
			// case is still added.
			newElt = XmlCreationUtil.normalizeNameSpaceAndCreateCloneFrom(element);
		} catch (Exception ex) {
			LoggingUtil.INSTANCE.error(this.getClass(), ex);
			newElt = XmlCreationUtil.createXmlElement(WSEDMSG.XMLE_MENU_NEWEL);
		}
		sc.setXmlElement(newElt);
		StubCreateContainCaseFromElement.createStubResponse(stubOp, sc);
		
		// Refresh the tree and select the new case
		TreeViewer tv = rpt.getWSLayoutProvider().getTestEditor().getForm().getMainSection().getTreeView();
		// Refreshing before selecting lets the viewer find the new case's node; the model-changed
		// event follows the tree update.
		tv.refresh();
		tv.setSelection(new StructuredSelection(sc),true);
		rpt.fireModelChanged(sc);
	}

}
