/*
 * Offers a pop-up action that creates a 'contains' stub case from an XML element chosen inside a
 * stub operation's call, and holds the helper that attaches any new case, with a response, to the
 * operation. The constructor enables the action only for elements other than the root of the
 * call's XML content. run clones the element with normalized namespaces into a new case and hands
 * it to createStubResponse. It then refreshes the editor tree, selects the case and notifies the
 * model listeners.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.action.popup;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubCase;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubCaseContains;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubOperation;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubResponse;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubsFactory;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.util.StubUtils;
import com.ibm.rational.test.lt.models.behavior.webservices.util.LTestUtils;
import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.EnvelopeCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperation;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl.XmlCreationUtil;
import com.ibm.rational.test.lt.ui.ws.testeditor.RPTGlue;
import com.ibm.rational.test.lt.ui.ws.testeditor.WSEDMSG;
import com.ibm.rational.test.lt.ws.stubs.ui.action.STUBACTMSG;

import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * A creator for the Create a case that tests that an XML element is contained 
 * in the request pop-up menu.
 *
 */
public class StubCreateContainCaseFromElement extends Action {
	final private StubOperation stubOp;
	final private XmlElement element;
	final private RPTGlue rpt;
	
	public StubCreateContainCaseFromElement(StubOperation stubOperation, XmlElement element, RPTGlue rpt) {
		this.stubOp = stubOperation;
		this.element = element;
		this.rpt = rpt;
		XmlContent content = MessageUtil.getXmlContentIfExist(stubOperation.getCall());
		// Disabled when the call has no XML content or when the element is the root itself; the
		// equal-case action handles the root.
		setEnabled(content != null && content.getXmlElement()!= element);
		setText(STUBACTPOPMSG.STUB_MENU_CREATE_CONTAINCASE);
	}
	@Override
	public void run() {
		StubCaseContains sc = StubsFactory.eINSTANCE.createStubCaseContains();
		sc.setName(STUBACTMSG.CASE_CONTAINS);
		sc.setAutomaticName(true);
		sc.setEnabled(true);
		XmlElement newElt = null;
		// If cloning fails the error is logged and a placeholder element is used, so a case is
		// still created.
		try {
			newElt = XmlCreationUtil.normalizeNameSpaceAndCreateCloneFrom(element);
		} catch (Exception ex) {
			LoggingUtil.INSTANCE.error(this.getClass(), ex);
			newElt = XmlCreationUtil.createXmlElement(WSEDMSG.XMLE_MENU_NEWEL);
		}
		sc.setXmlElement(newElt);
		createStubResponse(stubOp, sc);
		
		// Refresh the tree and select the new case
		TreeViewer tv = rpt.getWSLayoutProvider().getTestEditor().getForm().getMainSection().getTreeView();
		// Refresh first so the tree has a node for the new case before it is selected and
		// revealed.
		tv.refresh();
		tv.setSelection(new StructuredSelection(sc),true);
		rpt.fireModelChanged(sc);

	}
	
	
	/**
	 * This methods adds <code>stubCase</code> to the list of <code>stubOp</code> childs.
	 * A new case that is not the default one is moved before the previous last child,
	 * so that the default case stays last.
	 * 
	 * @param stubOp
	 * @param stubCase case  
	 * @return the reusable or the created response 
	 */
	public static StubResponse createStubResponse(StubOperation stubOp, StubCase stubCase) {
		StubResponse response = StubUtils.createDefaultStubResponse();
		response.setName(STUBACTMSG.DEFAULT_RESPONSE);
		response.setAutomaticName(true);
		XmlContent content = MessageUtil.getXmlContentIfExist(response.getReturned());
		// Fills the response with an envelope for the WSDL operation's return. On any failure the
		// error is logged and, when the operation has a default case, that case's first element is
		// cloned as the response instead; otherwise the freshly created default response is kept.
		try {
			WsdlOperation operation = LTestUtils.GetWsdlOperation(stubOp);
			content.setXmlElement( EnvelopeCreationUtil.createEnveloppeForMethodReturn(operation) );
		} catch (Throwable e) {
			LoggingUtil.INSTANCE.error(StubCreateContainCaseFromElement.class, e);
			StubCase defaultCase = StubUtils.getDefaultCase(stubOp);
			if(defaultCase != null){
				StubResponse original = (StubResponse)defaultCase.getElements().get(0);
				response = (StubResponse) original.doClone();
			}
		}
		stubCase.getElements().add(response);
		stubOp.getElements().add(stubCase);
		EList<CBActionElement> children = stubOp.getElements();
		// Keeps the default case last: with children [A, B, Default], adding C gives [A, B,
		// Default, C], lastIndex 3, and move(2, 3) yields [A, B, C, Default]. A new default case
		// stays at the end. Every child is cast to StubCase, so all children are expected to be
		// cases.
		int lastIndex = children.size()-1;
		if(!((StubCase)children.get(lastIndex)).isDefault()) {
			children.move(lastIndex-1, lastIndex);
		}
		return response;
	}
}
