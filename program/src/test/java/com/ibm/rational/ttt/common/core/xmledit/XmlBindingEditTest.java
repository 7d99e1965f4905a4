/*
 * Each test writes a schema to a temporary directory, loads it through EMF, wraps a deserialized
 * XML message whose catalog holds only that schema, and asks the factory for a tree advisor. That
 * advisor is tied to one action manager held by the test instance. Edits go through this manager,
 * and afterwards bindings are looked up again through the advisor before their severity is
 * checked. The last test uses only the clipboard and the serializer, with no schema.
 */
package com.ibm.rational.ttt.common.core.xmledit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.util.XSDResourceFactoryImpl;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlFragment;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.impl.SerializationUtil;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.action.XmlActionManager;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDComplexTypeDefinitionBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDElementDeclarationBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDSimpleTypeDefinitionBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBindingDiagnostic;
import com.ibm.rational.ttt.common.core.xmledit.bindings.XmlBindingDiagnosticSeverity;
import com.ibm.rational.ttt.common.core.xmledit.internal.SingleSchemaCatalog;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.TreeElementRemoveAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.XmlElementSkipMeChangeAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.type.InsertableItems;

/**
 * The XML edit framework: an XML message read into the model is bound to its schema by the tree
 * advisor that the factory makes; a value edited through the binding actions is checked against
 * its type, and an element that the schema doesn't expect is an error; an element turned into an
 * XML fragment is still bound to its declaration, and a fragment that isn't well-formed is an error.
 */
class XmlBindingEditTest {

	/**
	 * In the default schema, order holds item (a string) and then quantity (an int). Because
	 * elementFormDefault is qualified, both children must be in urn:order.
	 */
	private static final String SCHEMA = "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:order'" //$NON-NLS-1$
			+ " elementFormDefault='qualified'><xs:element name='order'><xs:complexType><xs:sequence>" //$NON-NLS-1$
			+ "<xs:element name='item' type='xs:string'/><xs:element name='quantity' type='xs:int'/>" //$NON-NLS-1$
			+ "</xs:sequence></xs:complexType></xs:element></xs:schema>"; //$NON-NLS-1$

	/**
	 * Set by readSchema before each test; one test replaces it by calling readSchema again before
	 * it creates its advisor.
	 */
	private XSDSchema schema;
	/**
	 * Undo is tested by passing the action that perform returns back to perform.
	 */
	private final XmlActionManager actions = new XmlActionManager();

	@TempDir
	Path dir;

	@BeforeEach
	void readSchema() throws Exception {
		readSchema(SCHEMA);
	}

	/**
	 * Registers the XSD resource factory for the .xsd extension so that EMF loads the file as a
	 * schema; the schema is the resource's first content object.
	 */
	private void readSchema(String xsd) throws Exception {
		File file = dir.resolve("order.xsd").toFile(); //$NON-NLS-1$
		Files.write(file.toPath(), xsd.getBytes(StandardCharsets.UTF_8));
		ResourceSet set = new ResourceSetImpl();
		set.getResourceFactoryRegistry().getExtensionToFactoryMap().put("xsd", new XSDResourceFactoryImpl()); //$NON-NLS-1$
		schema = (XSDSchema) set.getResource(URI.createFileURI(file.getAbsolutePath()), true).getContents().get(0);
	}

	private ITreeAdvisor advise(String xml) throws Exception {
		// A one-element array lets the anonymous message replace its root while still being
		// captured by the inner class.
		final XmlElement[] root = { SerializationUtil.deserialize(xml) };
		IXmlMessage message = new IXmlMessage() {
			public XmlElement getRootElement() { return root[0]; }
			public void setRootElement(XmlElement value) { root[0] = value; }
			public ISchemasCatalog getSchemasCatalog() { return new SingleSchemaCatalog(schema); }
		};
		return TreeAdvisorFactory.createAdvisor(message, new TreeAdvisorOptions(), actions);
	}

	/**
	 * Returns the root's child at the given position, cast to an element; it fails if that child
	 * is a fragment.
	 */
	private static XmlElement child(ITreeAdvisor advisor, int index) {
		return (XmlElement) ((TreeElement) advisor.getMessage().getRootElement().getChilds().get(index));
	}

	@Test
	void aValueEditedThroughItsBindingIsCheckedAgainstItsType() throws Exception {
		ITreeAdvisor advisor = advise("<o:order xmlns:o='urn:order'><o:item>pen</o:item><o:quantity>3</o:quantity></o:order>"); //$NON-NLS-1$
		IXSDElementDeclarationBinding order = (IXSDElementDeclarationBinding) advisor.getBinding(advisor.getMessage().getRootElement());
		assertEquals("order", order.getElementDeclaration().getName()); //$NON-NLS-1$
		assertEquals(XmlBindingDiagnosticSeverity.OK, order.getTypeDefinitionBinding().getSeverity());
		IXSDSimpleTypeDefinitionBinding quantity = (IXSDSimpleTypeDefinitionBinding)
				((IXSDElementDeclarationBinding) advisor.getBinding(child(advisor, 1))).getTypeDefinitionBinding();
		assertEquals(XmlBindingDiagnosticSeverity.OK, quantity.getSeverity());

		// "three" is not a valid xs:int, so after the edit the text stays as typed, but its
		// binding reports an error with at least one diagnostic.
		IXmlAction edit = advisor.getXmlBindingActionFactory().getEditAction(quantity.getValueBinding(), "three"); //$NON-NLS-1$
		actions.perform(edit);

		assertEquals("three", quantity.getValueBinding().getTextNode().getText()); //$NON-NLS-1$
		IXSDSimpleTypeDefinitionBinding edited = (IXSDSimpleTypeDefinitionBinding)
				((IXSDElementDeclarationBinding) advisor.getBinding(child(advisor, 1))).getTypeDefinitionBinding();
		assertEquals(XmlBindingDiagnosticSeverity.ERROR, edited.getSeverity());
		assertTrue(!edited.getDiagnostics().isEmpty());
	}

	@Test
	void anElementThatTheSchemaDoesNotExpectIsAnError() throws Exception {
		ITreeAdvisor advisor = advise("<o:order xmlns:o='urn:order'><o:item>pen</o:item><o:colour>red</o:colour></o:order>"); //$NON-NLS-1$
		IXSDComplexTypeDefinitionBinding order = (IXSDComplexTypeDefinitionBinding)
				((IXSDElementDeclarationBinding) advisor.getBinding(advisor.getMessage().getRootElement())).getTypeDefinitionBinding();

		StringBuilder problems = new StringBuilder();
		boolean error = false;
		// Every child binding is collected, because depending on the binder the error may sit on
		// the unexpected colour element or be reported as the missing quantity.
		for (IXmlBinding b : order.getAllChildBindings()) {
			error |= b.getSeverity() == XmlBindingDiagnosticSeverity.ERROR;
			for (IXmlBindingDiagnostic d : b.getDiagnostics())
				problems.append(d.getMessage()).append('\n');
		}
		assertTrue(error, problems.toString());
		assertTrue(problems.toString().contains("colour") || problems.toString().contains("quantity"), problems.toString()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	void anElementTurnedIntoAFragmentKeepsItsDeclaration() throws Exception {
		ITreeAdvisor advisor = advise("<o:order xmlns:o='urn:order'><o:item>pen</o:item><o:quantity>3</o:quantity></o:order>"); //$NON-NLS-1$
		IXSDElementDeclarationBinding quantity = (IXSDElementDeclarationBinding) advisor.getBinding(child(advisor, 1));

		// Replaces quantity in the tree with an XML fragment holding the same markup.
		actions.perform(advisor.getXmlBindingActionFactory().getCreateXmlFragmentAction(quantity));

		XmlFragment fragment = (XmlFragment) advisor.getMessage().getRootElement().getChilds().get(1);
		// The fragment's text includes the urn:order namespace, so it can be parsed and bound
		// without relying on its parent.
		assertTrue(fragment.getText().contains("urn:order"), fragment.getText()); //$NON-NLS-1$
		IXSDElementDeclarationBinding bound = (IXSDElementDeclarationBinding) advisor.getBinding(fragment);
		assertEquals("quantity", bound.getElementDeclaration().getName()); //$NON-NLS-1$
		IXmlBinding text = ((IXSDSimpleTypeDefinitionBinding) bound.getTypeDefinitionBinding()).getValueBinding();
		assertEquals(XmlBindingDiagnosticSeverity.OK, text.getSeverity());

		// The new text has no closing tag; the value binding fetched before the change now reports
		// an error.
		fragment.setText("<o:quantity xmlns:o='urn:order'>3"); //$NON-NLS-1$
		assertEquals(XmlBindingDiagnosticSeverity.ERROR, text.getSeverity());
	}

	@Test
	void aSchemaWithoutNamespaceIsOfferedAndAnElementThatItsWildcardTakesIsBound() throws Exception {
		// This schema has no target namespace, and order accepts any element with lax processing,
		// so item is matched through the wildcard against the global item declaration.
		readSchema("<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'><xs:element name='item' type='xs:string'/>" //$NON-NLS-1$
				+ "<xs:element name='order'><xs:complexType><xs:sequence><xs:any processContents='lax'/></xs:sequence></xs:complexType></xs:element></xs:schema>"); //$NON-NLS-1$
		ITreeAdvisor advisor = advise("<order><item>pen</item></order>"); //$NON-NLS-1$
		// A catalog whose schema has no namespace must still offer elements that can be created.
		assertFalse(SchemasCatalogUtils.getCreatableElements(advisor.getMessage().getSchemasCatalog(), new TreeAdvisorOptions()).isEmpty());
		IXSDElementDeclarationBinding item = (IXSDElementDeclarationBinding) advisor.getBinding(child(advisor, 0));
		assertEquals(XmlBindingDiagnosticSeverity.OK, item.getSeverity(), String.valueOf(item.getDiagnostics()));
		assertEquals("item", item.getElementDeclaration().getName()); //$NON-NLS-1$
	}

	@Test
	void aRemovalAndASkipChangeAreUndoneInPlace() throws Exception {
		ITreeAdvisor advisor = advise("<o:order xmlns:o='urn:order'><o:item>pen</o:item><o:quantity>3</o:quantity></o:order>"); //$NON-NLS-1$
		XmlElement quantity = child(advisor, 1);
		// Removes quantity and then undoes the removal; the same object returns at index 1.
		actions.perform(actions.perform(new TreeElementRemoveAction(advisor.getMessage(), quantity)));
		assertSame(quantity, child(advisor, 1));

		boolean skip = quantity.is_Skip_If_Empty();
		// Toggles the skip-if-empty flag and then undoes the change, so the flag ends at its first
		// value.
		actions.perform(actions.perform(new XmlElementSkipMeChangeAction(advisor.getMessage(), quantity, !skip)));
		assertEquals(skip, quantity.is_Skip_If_Empty());

		// Two removable entries are recorded, at positions 100 and 0, with counts 1 and 2; asking
		// for 1 must give exactly one sub-item.
		InsertableItems items = new InsertableItems(101, new TreeAdvisorOptions());
		items.addRemovable(100, 1);
		items.addRemovable(0, 2);
		assertEquals(1, items.getRemovableItems(1).getSubItems().size());
	}

	@Test
	void aPastedElementTakesThePrefixesOfItsNewPlace() throws Exception {
		TreeElementClipboard clipboard = new TreeElementClipboard();
		clipboard.setContent((TreeElement) SerializationUtil.deserialize(
				"<r xmlns='urn:d' xmlns:a='urn:1' xmlns:b='urn:2'><a:x id='1'><b:y/><z/></a:x></r>").getChilds().get(0)); //$NON-NLS-1$

		// The target binds urn:1 to b, urn:2 to a and urn:d to d, so x takes b, y takes a, and the
		// unprefixed z, which is in the default urn:d, takes d. The id attribute is kept.
		XmlElement x = (XmlElement) clipboard.createClone(SerializationUtil.deserialize("<s xmlns:a='urn:2' xmlns:b='urn:1' xmlns:d='urn:d'/>")); //$NON-NLS-1$
		assertEquals("b", x.getNameSpace()); //$NON-NLS-1$
		assertEquals("a", ((XmlElement) x.getChilds().get(0)).getNameSpace()); //$NON-NLS-1$
		assertEquals("d", ((XmlElement) x.getChilds().get(1)).getNameSpace()); //$NON-NLS-1$
		assertEquals("id", ((SimpleProperty) x.getXmlElementAttribute().get(0)).getName()); //$NON-NLS-1$

		// both namespaces unbound there, and their prefixes taken
		x = (XmlElement) clipboard.createClone(SerializationUtil.deserialize("<s xmlns:a='urn:3' xmlns:b='urn:4' xmlns:d='urn:d'/>")); //$NON-NLS-1$
		// Neither urn:1 nor urn:2 is bound in the target, and a and b already name other
		// namespaces there; x and y must still end up with prefixes that differ.
		assertNotEquals(x.getNameSpace(), ((XmlElement) x.getChilds().get(0)).getNameSpace());
	}
}
