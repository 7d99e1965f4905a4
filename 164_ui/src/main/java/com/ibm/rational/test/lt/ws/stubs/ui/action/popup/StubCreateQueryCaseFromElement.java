/*
 * Offers an always-enabled pop-up action that creates an XPath 'query' stub case for an XML
 * element of a stub operation's call. run builds the query path from the element, counts the nodes
 * it matches in the call content, and stores both on the case. It then attaches the case with a
 * response through the shared createStubResponse before updating the editor tree.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.action.popup;

import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubCaseQuery;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubOperation;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubsFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.ui.ws.testeditor.RPTGlue;
import com.ibm.rational.test.lt.ui.ws.testeditor.XPathValidator;
import com.ibm.rational.test.lt.ui.ws.testeditor.vp.XPathQueryBuilderDialog;
import com.ibm.rational.test.lt.ws.stubs.ui.action.STUBACTMSG;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * A creator for the Create a case that tests that an XPATH query
 * in a request matches XML element pop-up menu.
 *
 */
public class StubCreateQueryCaseFromElement extends Action {
	private final StubOperation stubOp;
	private final XmlElement element;
	private final RPTGlue rpt;
	public StubCreateQueryCaseFromElement(StubOperation stubOperation, XmlElement element, RPTGlue rpt){
		this.stubOp = stubOperation;
		this.element = element;
		this.rpt = rpt;
		setEnabled(true);
		setText(STUBACTPOPMSG.STUB_MENU_CREATE_QUERYCASE);
	}
	@Override
	public void run() {
		StubCaseQuery sc = StubsFactory.eINSTANCE.createStubCaseQuery();
		sc.setEnabled(true);
		sc.setName(STUBACTMSG.CASE_QUERY);
		
		// Process namespaces
		XPathValidator.processForDefaultNameSpaces((XmlElement)element.getRoot());
		
		String text = XPathQueryBuilderDialog.getXMLPathFrom(element);
		sc.setQuery(text);
		
		XmlContent content = MessageUtil.getXmlContentIfExist(stubOp.getCall());
		XPathValidator xpathValidator = new XPathValidator(content);
		// The required node count is the number of nodes the new query currently matches in the
		// call; for example, a path matching three repeated elements stores 3.
		sc.setRequiredNodes(xpathValidator.evaluate(text).getLength());
		
		StubCreateContainCaseFromElement.createStubResponse(stubOp, sc);
		
		// Refresh the tree and select the new case
		TreeViewer tv = rpt.getWSLayoutProvider().getTestEditor().getForm().getMainSection().getTreeView();
		// Refresh before selecting so the new case has a tree node to select and reveal.
		tv.refresh();
		tv.setSelection(new StructuredSelection(sc),true);
		rpt.fireModelChanged(sc);
	}
}
