package com.ibm.rational.ttt.common.ui.blocks.msg.xmlform.bindings;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.commands.operations.UndoContext;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.util.XSDResourceFactoryImpl;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.MessageFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.impl.SerializationUtil;
import com.ibm.rational.ttt.common.core.xmledit.ISchemasCatalog;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.internal.SingleSchemaCatalog;
import com.ibm.rational.ttt.common.ui.blocks.msg.xml.XmlContentManager;
import com.ibm.rational.ttt.common.ui.blocks.msg.xmlform.bindings.AbstractParticleBindingAdapter.Situation;
import com.ibm.rational.ttt.common.ui.formview.IFormContentProvider.Kind;

/**
 * The form of an XML content bound to its schema: an attribute's value and a choice are edited
 * through the binding actions, a choice answers for the particle chosen, a repeated element is a
 * list that elements are added to, and the particles' bounds decide how each is shown.
 */
class XmlBindingFormContentProviderTest {

	private static final String SCHEMA = "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:order'" //$NON-NLS-1$
			+ " elementFormDefault='qualified'><xs:element name='order'><xs:complexType><xs:sequence>" //$NON-NLS-1$
			+ "<xs:element name='item' type='xs:string' maxOccurs='unbounded'/>" //$NON-NLS-1$
			+ "<xs:choice><xs:element name='card' type='xs:string'/><xs:element name='cash' type='xs:int'/></xs:choice>" //$NON-NLS-1$
			+ "</xs:sequence><xs:attribute name='id' type='xs:string'/></xs:complexType></xs:element></xs:schema>"; //$NON-NLS-1$

	private XSDSchema schema;
	private XmlContent content;
	private XmlBindingFormContentProvider form;

	@BeforeEach
	void bind(@TempDir Path dir) throws Exception {
		File file = dir.resolve("order.xsd").toFile(); //$NON-NLS-1$
		Files.write(file.toPath(), SCHEMA.getBytes(StandardCharsets.UTF_8));
		ResourceSet set = new ResourceSetImpl();
		set.getResourceFactoryRegistry().getExtensionToFactoryMap().put("xsd", new XSDResourceFactoryImpl()); //$NON-NLS-1$
		schema = (XSDSchema) set.getResource(URI.createFileURI(file.getAbsolutePath()), true).getContents().get(0);
		content = MessageFactory.eINSTANCE.createXmlContent();
		content.setXmlElement(SerializationUtil.deserialize(
				"<o:order xmlns:o='urn:order' id='7'><o:item>pen</o:item><o:card>visa</o:card></o:order>")); //$NON-NLS-1$
		UndoContext undo = new UndoContext();
		XmlContentManager manager = new XmlContentManager(content, undo) {
			@Override
			public IXmlMessage getXmlMessage() {
				return new IXmlMessage() {
					public XmlElement getRootElement() { return content.getXmlElement(); }
					public void setRootElement(XmlElement value) { content.setXmlElement(value); }
					public ISchemasCatalog getSchemasCatalog() { return new SingleSchemaCatalog(schema); }
				};
			}
		};
		form = new XmlBindingFormContentProvider(manager, undo);
	}

	private String xml() {
		return SerializationUtil.serialize(content.getXmlElement());
	}

	/** The elements of the order's list: its attribute, then its sequence. */
	private Object[] orderElements() {
		Object order = form.toProviderObject(content.getXmlElement());
		assertEquals(Kind.ITEM, form.getKind(order));
		assertEquals("order", form.getText(order)); //$NON-NLS-1$
		return form.getElements(form.getValue(order));
	}

	/** The elements of the order's sequence: its items, its choice. */
	private Object[] sequence() {
		return form.getElements(orderElements()[1]);
	}

	@Test
	void anAttributesValueIsEditedThroughItsBinding() {
		Object id = orderElements()[0];
		assertEquals("id", form.getText(id)); //$NON-NLS-1$
		Object value = form.getValue(id);
		assertEquals("7", form.getText(value)); //$NON-NLS-1$
		assertEquals(id, form.getParent(value));

		form.getEditAction(value, "8").run(); //$NON-NLS-1$
		assertTrue(xml().contains("id=\"8\""), xml()); //$NON-NLS-1$
	}

	@Test
	void aChoiceAnswersForTheParticleChosenAndIsChangedToAnother() {
		Object choice = sequence()[1];
		assertEquals(Kind.ITEM, form.getKind(choice));
		assertEquals(2, form.getElements(choice).length);
		assertEquals(1, form.getSelection(choice), "the first particle is chosen");
		assertEquals("visa", form.getText(form.getValue(choice)), "its value is the card's text"); //$NON-NLS-1$
		assertEquals("card", form.getToolTipText(choice), "the card's declaration answers for the choice's tooltip"); //$NON-NLS-1$

		form.getChoiceChangeAction(choice, form.getElements(choice)[1]).run();
		assertTrue(xml().contains("cash"), xml()); //$NON-NLS-1$
		assertFalse(xml().contains("visa"), xml()); //$NON-NLS-1$
		assertFalse(form.getChoiceChangeAction(sequence()[1], form.getElements(sequence()[1])[1]).isEnabled(),
				"choosing the particle chosen changes nothing");
	}

	@Test
	void aRepeatedElementIsAListThatElementsAreAddedTo() {
		Object items = sequence()[0];
		assertEquals(Kind.LIST, form.getKind(items));
		Object pen = form.getElements(items)[0];
		assertEquals("pen", form.getText(form.getValue(pen))); //$NON-NLS-1$
		assertEquals(items, form.getParent(pen));
		assertFalse(form.getRemoveAction(pen).isEnabled(), "the one item that the schema needs stays");

		form.getInsertAction(items, 1).run();
		assertEquals(2, form.getElements(sequence()[0]).length, xml());
		assertTrue(form.getRemoveAction(form.getElements(sequence()[0])[0]).isEnabled());
	}

	@Test
	void theBoundsOfAParticleDecideHowItIsShown() {
		assertEquals(Situation.SIMPLIFY, AbstractParticleBindingAdapter.computeSituation(1, 1, 1));
		assertEquals(Situation.OPTIONAL, AbstractParticleBindingAdapter.computeSituation(0, 0, 1));
		assertEquals(Situation.MISSING, AbstractParticleBindingAdapter.computeSituation(0, 1, 1));
		assertEquals(Situation.LIST_ERROR, AbstractParticleBindingAdapter.computeSituation(2, 0, 1));
		assertArrayEquals(new Situation[] { Situation.LIST, Situation.LIST_ERROR, Situation.LIST_ERROR },
				new Situation[] { AbstractParticleBindingAdapter.computeSituation(5, 1, -1),
						AbstractParticleBindingAdapter.computeSituation(0, 1, -1),
						AbstractParticleBindingAdapter.computeSituation(4, 0, 3) });
	}
}
