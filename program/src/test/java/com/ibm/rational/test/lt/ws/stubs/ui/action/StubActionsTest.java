/*
 * Plain JUnit tests with no workbench tag. They build stub models in memory and call the rule
 * methods of the stub actions directly: canRemove, canMove, canCut, isValidParent and createNew.
 * The last test calls the XPath helpers that a query case uses to build and evaluate the path of
 * an element.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubCase;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubCaseEquals;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubOperation;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubResponse;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubService;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubsFactory;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.util.StubUtils;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.MessageFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.impl.SerializationUtil;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.ui.ws.testeditor.XPathValidator;
import com.ibm.rational.test.lt.ui.ws.testeditor.vp.XPathQueryBuilderDialog;

import java.util.List;

import org.eclipse.jface.viewers.StructuredSelection;
import org.junit.jupiter.api.Test;

/**
 * The stub editor's rules on the stub's elements: the default case stays the operation's last, it
 * is neither moved nor removed; a response goes only in an empty case; a new equals case starts
 * from the XML that the operation expects, with a response.
 */
class StubActionsTest {

	/**
	 * Builds an operation whose call holds <add><a>1</a><b>2</b></add>, plus a default case that
	 * holds the default response; the operation is not placed in any service.
	 */
	private static StubOperation operation() throws Exception {
		StubOperation operation = StubsFactory.eINSTANCE.createStubOperation();
		Request call = MessageFactory.eINSTANCE.createRequest();
		XmlContent content = MessageFactory.eINSTANCE.createXmlContent();
		content.setXmlElement(SerializationUtil.deserialize("<add><a>1</a><b>2</b></add>")); //$NON-NLS-1$
		call.getContents().add(content);
		operation.setCall(call);
		StubCase otherwise = StubUtils.createDefaultStubCase();
		operation.getElements().add(otherwise);
		otherwise.getElements().add(StubUtils.createDefaultStubResponse());
		return operation;
	}

	@Test
	void theDefaultCaseIsNeitherMovedNorRemovedNorPrecededByAnInsertion() throws Exception {
		StubOperation operation = operation();
		StubCase otherwise = StubUtils.getDefaultCase(operation);
		StubCaseEquals equals = StubsFactory.eINSTANCE.createStubCaseEquals();
		// The Equals case is inserted at index 0, so the default case stays the operation's last
		// element.
		operation.getElements().add(0, equals);
		StubCaseAction action = new StubCaseEqualsAction();

		// One default case in a selection is enough to refuse removal, even when the other
		// selected element could be removed alone.
		assertFalse(action.canRemove(new StructuredSelection(List.of(equals, otherwise))));
		assertTrue(action.canRemove(new StructuredSelection(equals)));
		// Moving is refused for the default case and allowed for the Equals case; both calls pass
		// null as the second argument.
		assertFalse(action.canMove(otherwise, null));
		assertTrue(action.canMove(equals, null));
		assertTrue(action.isValidParent(operation));
		assertFalse(action.isValidParent(StubsFactory.eINSTANCE.createStubService()));
		// the default case is the operation's case of the base type only
		assertEquals(otherwise, StubUtils.getDefaultCase(operation));
		assertFalse(equals.isDefault());
	}

	@Test
	void aResponseGoesOnlyInAnEmptyCaseAndAServiceIsNeverMadeOrRemoved() throws Exception {
		StubOperation operation = operation();
		StubCase otherwise = StubUtils.getDefaultCase(operation);
		// The default case already holds a response, so it takes no other; a new Contains case is
		// empty and takes one.
		assertFalse(StubResponseAction.IsValidParent(otherwise));
		assertTrue(StubResponseAction.IsValidParent(StubsFactory.eINSTANCE.createStubCaseContains()));
		assertFalse(StubResponseAction.IsValidParent(operation));

		StubServiceAction services = new StubServiceAction();
		StubService service = StubsFactory.eINSTANCE.createStubService();
		// Given an operation as the parent, the service action creates nothing and returns null.
		assertNull(services.createNew(operation));
		assertFalse(services.canRemove(new StructuredSelection(service)));
		assertFalse(services.canCut(service));
		assertFalse(new StubOperationAction().canRemove(new StructuredSelection(operation)));
	}

	@Test
	void aNewEqualsCaseStartsFromACopyOfTheOperationsXmlWithAResponse() throws Exception {
		StubOperation operation = operation();
		// createNew gives the new case an automatic name, an XML copied from the operation's call
		// and a response as its first element.
		StubCaseEquals equals = assertInstanceOf(StubCaseEquals.class, new StubCaseEqualsAction().createNew(operation));
		assertTrue(equals.isAutomaticName());
		assertEquals("<add><a>1</a><b>2</b></add>", SerializationUtil.serialize(equals.getXmlElement())); //$NON-NLS-1$
		// The case's XML is a separate copy, not the operation's own root node, so editing one
		// leaves the other as it was.
		assertNotSame(operation.getXmlRootNode(), equals.getXmlElement());
		assertInstanceOf(StubResponse.class, equals.getElements().get(0));
		assertNull(new StubCaseEqualsAction().createNew(StubsFactory.eINSTANCE.createStubService()));
	}

	@Test
	void aQueryCasesPathNamesItsElementInADefaultNamespaceThroughAPrefix() throws Exception {
		XmlContent content = MessageFactory.eINSTANCE.createXmlContent();
		content.setXmlElement(SerializationUtil.deserialize("<add xmlns=\"urn:calc\"><a>1</a><a>2</a></add>")); //$NON-NLS-1$
		// Picks the second <a>, the one whose text is 2.
		XmlElement second = (XmlElement) content.getXmlElement().getChilds().get(1);

		// the query case's steps: the default namespace gets a prefix, then the element's path
		XPathValidator.processForDefaultNameSpaces((XmlElement) second.getRoot());
		String query = XPathQueryBuilderDialog.getXMLPathFrom(second);
		// Example: after the default namespace urn:calc gets the prefix ns, the second <a> under
		// add has the path /ns:add/ns:a[2].
		assertEquals("/ns:add/ns:a[2]", query); //$NON-NLS-1$
		XPathValidator validator = new XPathValidator(content);
		// The indexed path selects exactly one node, with text 2, while the path without an index
		// matches both <a> elements.
		assertEquals(1, validator.evaluate(query).getLength());
		assertEquals("2", validator.evaluate(query).item(0).getTextContent()); //$NON-NLS-1$
		assertEquals(2, validator.evaluate("/ns:add/ns:a").getLength()); //$NON-NLS-1$
		// a query that is no XPath selects nothing
		assertEquals(0, validator.evaluate("/ns:add[").getLength()); //$NON-NLS-1$
	}
}
