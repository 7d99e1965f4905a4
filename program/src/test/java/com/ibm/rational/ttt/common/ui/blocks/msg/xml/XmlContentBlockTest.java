/*
 * Drives an XmlContentBlock in a real SWT shell and checks the model through the serialized text
 * of its XmlContent. Each UI test runs its body in Display.syncExec and keeps any throwable in an
 * AtomicReference. The finally block disposes the shell, and the failure is rethrown as an
 * AssertionError once syncExec returns. The helpers find and collect walk the control tree for
 * visible widgets. waitFor pumps the event loop until a delayed effect shows. parent records every
 * model that the block reports through fireModelChanged. Each test creates the control first, then
 * sets the input, then switches the view mode. The schema test first writes a WSDL file into the
 * workspace to get a request bound to an operation.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLInformationContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.MessageFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.impl.SerializationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.SOAPConstant;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlBinding;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.xmlform.xml.XmlFormContentProvider;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.factories.SWTFactory;
import com.ibm.rational.ttt.common.ui.link.IWSLinkDescriptor;
import com.ibm.rational.ttt.common.ustc.resources.util.WSDLInformationContainerManager;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.core.commands.operations.UndoContext;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The XML content of a message in its block: the tree shows its elements, the source view its
 * text; a text typed in the source replaces the content once the typing stops, the parent block is
 * told, and undoing brings the content back. The form view edits an element's text in place,
 * following the schema of a WSDL operation's request.
 */
@Tag("eclipse")
public class XmlContentBlockTest {

	/**
	 * Depth-first search that checks a control before its children and returns the first match, or
	 * null if none matches. The unchecked cast holds because isInstance has just passed.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Control> T find(Control c, Class<T> type) {
		// SWT's isVisible is false when any ancestor is hidden, so widgets of a view mode that is
		// not shown are never found.
		if (type.isInstance(c) && c.isVisible())
			return (T) c;
		if (c instanceof Composite)
			for (Control child : ((Composite) c).getChildren()) {
				T found = find(child, type);
				if (found != null)
					return found;
			}
		return null;
	}

	/**
	 * Must run on the display thread, as every caller does through syncExec. When the queue is
	 * empty it sleeps until the next event. It returns quietly on timeout, so the assertion that
	 * follows reports the failure.
	 */
	private static void waitFor(BooleanSupplier condition) {
		// A 10-second bound, so a change that never comes fails the test instead of hanging it.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end)
			if (!Display.getDefault().readAndDispatch())
				Display.getDefault().sleep();
	}

	/**
	 * Assertions go through this text rather than the widgets, so they check what the block wrote
	 * into the model.
	 */
	private static String text(XmlContent content) {
		return SerializationUtil.serialize(content.getXmlElement());
	}

	/** A parent block that keeps the models that it is told changed. */
	private static IEditorBlock parent(List<Object> changes) {
		// Of the five methods, only fireModelChanged has an effect. The others return null or
		// false or do nothing, so the list is the test's only view of what the block reported.
		return new IEditorBlock() {
			public IEditorBlock getParentEditorBlock() { return null; }
			public Control createControl(Composite parent, IWidgetFactory factory, Object... args) { return null; }
			public void fireModelChanged(Object model) { changes.add(model); }
			public boolean gotoLink(IWSLinkDescriptor desc) { return false; }
			public void linkSelected(IWSLinkDescriptor desc) {}
		};
	}

	@Test
	void theSourceEditsTheContentAndTheTreeShowsIt() {
		// The same pattern is used in every UI test: the failure is held here and rethrown after
		// syncExec, once the shell has been disposed.
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Display.getDefault().syncExec(() -> {
			Shell shell = new Shell(Display.getDefault());
			try {
				List<Object> changes = new ArrayList<Object>();
				IEditorBlock editor = parent(changes);
				XmlContent content = MessageFactory.eINSTANCE.createXmlContent();
				content.setXmlElement(SerializationUtil.deserialize("<order><item>pen</item></order>")); //$NON-NLS-1$
				XmlContentBlock block = new XmlContentBlock(editor, false);
				// The control must exist before setInput, which fills its widgets.
				Control c = block.createControl(shell, new SWTFactory());
				// The shell is sized and laid out before the input is set, so the tree and source
				// widgets have real bounds.
				shell.setSize(600, 400);
				shell.open();
				shell.layout(true, true);
				block.setInput(content);

				Tree tree = find(c, Tree.class);
				// Column 0 of the first top-level item holds the root element's name.
				assertEquals("order", tree.getItem(0).getText(0)); //$NON-NLS-1$

				block.setViewMode(XmlContentBlock.ViewMode.SOURCE);
				// Found only after the switch to SOURCE, since find skips controls that are
				// hidden.
				StyledText source = find(c, StyledText.class);
				assertTrue(source.getText().contains("pen"), source.getText()); //$NON-NLS-1$

				// setText raises the text's modify event. The model is not replaced at once, so
				// the test waits on the parent's change list instead of asserting straight away.
				source.setText("<order><item>ink</item></order>"); //$NON-NLS-1$
				waitFor(() -> !changes.isEmpty());
				assertFalse(changes.isEmpty(), "the parent block is told");
				assertTrue(text(content).contains("<item>ink</item>"), text(content)); //$NON-NLS-1$

				// The undo goes through the block's own undo context, with no progress monitor or
				// info. The next assertion runs at once, so the undo must take effect
				// synchronously.
				OperationHistoryFactory.getOperationHistory().undo(block.getUndoContext(), null, null);
				assertTrue(text(content).contains("<item>pen</item>"), text(content)); //$NON-NLS-1$
				block.setViewMode(XmlContentBlock.ViewMode.TREE);
				assertEquals(XmlContentBlock.ViewMode.TREE, block.getViewMode());
				// After the switch back to TREE, the source text is either disposed or hidden;
				// both cases pass.
				assertTrue(find(c, StyledText.class) == null || !find(c, StyledText.class).isVisible());
			} catch (Throwable t) {
				failure.set(t);
			} finally {
				shell.dispose();
			}
		});
		if (failure.get() != null)
			throw new AssertionError(failure.get());
	}

	/** A source text that does not parse is marked in error, and the content keeps its XML. */
	@Test
	void aSourceThatDoesNotParseLeavesTheContent() {
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Display.getDefault().syncExec(() -> {
			Shell shell = new Shell(Display.getDefault());
			try {
				List<Object> changes = new ArrayList<Object>();
				XmlContent content = MessageFactory.eINSTANCE.createXmlContent();
				content.setXmlElement(SerializationUtil.deserialize("<order><item>pen</item></order>")); //$NON-NLS-1$
				XmlContentBlock block = new XmlContentBlock(parent(changes), false);
				Control c = block.createControl(shell, new SWTFactory());
				shell.open();
				block.setInput(content);
				block.setViewMode(XmlContentBlock.ViewMode.SOURCE);

				// The root object is kept so the test can check identity afterwards: a failed
				// parse must not swap in a new root.
				Object root = content.getXmlElement();
				// The item element is never closed, so the text does not parse.
				find(c, StyledText.class).setText("<order><item>ink</order>"); //$NON-NLS-1$
				// No model change is expected here, so the wait is on the source block's error
				// flag instead of the change list.
				waitFor(() -> block.getXmlSourceBlock().hasError());
				assertTrue(block.getXmlSourceBlock().hasError());
				assertTrue(root == content.getXmlElement(), "the content keeps its root");
				assertTrue(text(content).contains("<item>pen</item>"), text(content)); //$NON-NLS-1$
			} catch (Throwable t) {
				failure.set(t);
			} finally {
				shell.dispose();
			}
		});
		if (failure.get() != null)
			throw new AssertionError(failure.get());
	}

	/**
	 * Returns the list it was given, so a stream can be built in one expression. Each call gets a
	 * fresh list, so it reads the widgets as they are at that moment.
	 */
	private static List<Text> texts(Control c, List<Text> into) {
		collect(c, Text.class, into);
		return into;
	}

	@Test
	void theFormEditsAnElementsTextInPlace() {
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Display.getDefault().syncExec(() -> {
			Shell shell = new Shell(Display.getDefault());
			try {
				List<Object> changes = new ArrayList<Object>();
				XmlContent content = MessageFactory.eINSTANCE.createXmlContent();
				content.setXmlElement(SerializationUtil.deserialize("<order id='7'><item>pen</item></order>")); //$NON-NLS-1$
				// FillLayout makes the block's control fill the whole 600x400 shell.
				shell.setLayout(new FillLayout());
				XmlContentBlock block = new XmlContentBlock(parent(changes), false);
				Control c = block.createControl(shell, new SWTFactory());
				shell.setSize(600, 400);
				shell.open();
				shell.layout(true, true);
				block.setInput(content);
				block.setViewMode(XmlContentBlock.ViewMode.FORM);

				// The form field whose text is "pen" edits the item's text. If the form shows no
				// such field, get throws and the test fails.
				Text pen = texts(c, new ArrayList<Text>()).stream().filter(t -> "pen".equals(t.getText())).findFirst().get(); //$NON-NLS-1$
				pen.setText("ink"); //$NON-NLS-1$
				// No real focus change happens in the test, so FocusOut is fired by hand. The
				// model is checked right after it.
				pen.notifyListeners(SWT.FocusOut, new Event());
				assertTrue(text(content).contains("<item>ink</item>"), text(content)); //$NON-NLS-1$
				assertFalse(changes.isEmpty(), "the parent block is told");
				// A fresh walk of the widgets, so the check sees what the form shows after the
				// edit.
				assertTrue(texts(c, new ArrayList<Text>()).stream().anyMatch(t -> "ink".equals(t.getText())), "the form shows the new text"); //$NON-NLS-1$

				OperationHistoryFactory.getOperationHistory().undo(block.getUndoContext(), null, null);
				assertTrue(text(content).contains("<item>pen</item>"), text(content)); //$NON-NLS-1$
			} catch (Throwable t) {
				failure.set(t);
			} finally {
				shell.dispose();
			}
		});
		if (failure.get() != null)
			throw new AssertionError(failure.get());
	}

	/**
	 * An element that holds only a text shows it as its value; another one lists its attributes,
	 * then its children, and an element added to that list goes among the children.
	 */
	@Test
	void theFreeFormListsAttributesThenChildrenAndAddsAmongTheChildren() throws Exception {
		// This test needs no shell and runs on the test thread. It queries the provider directly.
		XmlContent content = MessageFactory.eINSTANCE.createXmlContent();
		content.setXmlElement(SerializationUtil.deserialize("<order id='7'><item>pen</item></order>")); //$NON-NLS-1$
		UndoContext undo = new UndoContext();
		// The manager and the provider share one undo context.
		XmlFormContentProvider form = new XmlFormContentProvider(new XmlContentManager(content, undo), undo);
		XmlElement order = (XmlElement) content.getXmlElement();
		XmlElement item = (XmlElement) order.getChilds().get(0);

		// The item holds only a text, so its value is its first child node.
		assertEquals(item.getChilds().get(0), form.getValue(item));
		Object list = form.getValue(order);
		Object[] elements = form.getElements(list);
		assertEquals(2, elements.length);
		assertEquals(order.getXmlElementAttribute().get(0), elements[0]);
		assertEquals(item, elements[1]);
		// The item's parent is the list object, not the order element, so navigation goes back
		// through the list.
		assertEquals(list, form.getParent(item));

		// Index 1 in the list [id, item] is the first child slot. The new element therefore
		// becomes children[0] and pushes item to children[1].
		form.getInsertAction(list, 1).run();
		assertEquals(2, order.getChilds().size());
		assertEquals(item, order.getChilds().get(1), "the new element comes first among the children");
	}

	/**
	 * One operation, place, whose input is the element order. Its sequence holds item, a required
	 * string, and quantity, an int with minOccurs 0. The binding is document/literal SOAP, its
	 * transport is taken from WsdlBinding, and its endpoint is on the loopback address.
	 */
	private static final String WSDL = "<definitions xmlns='http://schemas.xmlsoap.org/wsdl/' xmlns:soap='http://schemas.xmlsoap.org/wsdl/soap/'" //$NON-NLS-1$
			+ " xmlns:tns='urn:orders' xmlns:xsd='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:orders' name='Orders'>" //$NON-NLS-1$
			+ "<types><xsd:schema targetNamespace='urn:orders' elementFormDefault='qualified'><xsd:element name='order'><xsd:complexType>" //$NON-NLS-1$
			+ "<xsd:sequence><xsd:element name='item' type='xsd:string'/><xsd:element name='quantity' type='xsd:int' minOccurs='0'/>" //$NON-NLS-1$
			+ "</xsd:sequence></xsd:complexType></xsd:element></xsd:schema></types>" //$NON-NLS-1$
			+ "<message name='OrderIn'><part name='parameters' element='tns:order'/></message>" //$NON-NLS-1$
			+ "<portType name='OrderPort'><operation name='place'><input message='tns:OrderIn'/></operation></portType>" //$NON-NLS-1$
			+ "<binding name='OrderBinding' type='tns:OrderPort'><soap:binding style='document' transport='" + WsdlBinding.WSDL_BINDING_TRANSPORT_STYLE_HTTP_ID + "'/>" //$NON-NLS-1$ //$NON-NLS-2$
			+ "<operation name='place'><soap:operation soapAction='urn:place'/><input><soap:body use='literal'/></input></operation></binding>" //$NON-NLS-1$
			+ "<service name='OrderService'><port name='OrderSoap' binding='tns:OrderBinding'><soap:address location='http://127.0.0.1:8080/orders'/></port></service>" //$NON-NLS-1$
			+ "</definitions>"; //$NON-NLS-1$

	/** The XML content of a request of the WSDL's operation. */
	private static XmlContent request(String body) throws Exception {
		// The project is created only if it is missing and is opened on every call. The file is
		// written only if it is missing, so an existing orders.wsdl keeps its earlier contents.
		IProject p = ResourcesPlugin.getWorkspace().getRoot().getProject("XmlFormSchema"); //$NON-NLS-1$
		if (!p.exists())
			p.create(null);
		p.open(null);
		IFile file = p.getFile("orders.wsdl"); //$NON-NLS-1$
		if (!file.exists())
			file.create(new ByteArrayInputStream(WSDL.getBytes(StandardCharsets.UTF_8)), true, null);
		WSDLInformationContainer container = WSDLInformationContainerManager.getInstance().getWSDLInformationContainerFor(file, null);
		// The first operation of the first binding, which is place here.
		WsdlOperation operation = (WsdlOperation) ((WsdlBinding) container.getWsdl().getWsdlBinding().get(0)).getWsdlOperation().get(0);
		// Builds a message call for the operation's first port. Its first content is the XML
		// content that the form will use.
		XmlContent content = (XmlContent) DataModelCreationUtil.createMessageCall((WsdlPort) operation.getWsdlPort().get(0), null).getContents().get(0);
		// The root is replaced with a SOAP envelope whose namespace comes from SOAPConstant,
		// wrapping the given body.
		content.setXmlElement(SerializationUtil.deserialize("<soapenv:Envelope xmlns:soapenv='" + SOAPConstant.SOAP_ENV_URI + "'><soapenv:Body>" //$NON-NLS-1$ //$NON-NLS-2$
				+ body + "</soapenv:Body></soapenv:Envelope>")); //$NON-NLS-1$
		return content;
	}

	/**
	 * The form of a request follows its operation's schema: the element that the request may
	 * leave out is offered, checked when it is there; a text is edited in place.
	 */
	@Test
	void theFormOfAWsdlRequestFollowsItsSchema() throws Exception {
		// The body has an item but no quantity, so quantity is an element the request leaves out.
		XmlContent content = request("<o:order xmlns:o='urn:orders'><o:item>pen</o:item></o:order>"); //$NON-NLS-1$
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Display.getDefault().syncExec(() -> {
			Shell shell = new Shell(Display.getDefault());
			try {
				List<Object> changes = new ArrayList<Object>();
				shell.setLayout(new FillLayout());
				XmlContentBlock block = new XmlContentBlock(parent(changes), false);
				Control c = block.createControl(shell, new SWTFactory());
				shell.setSize(600, 400);
				shell.open();
				shell.layout(true, true);
				block.setInput(content);
				block.setViewMode(XmlContentBlock.ViewMode.FORM);

				Text pen = texts(c, new ArrayList<Text>()).stream().filter(t -> "pen".equals(t.getText())).findFirst().get(); //$NON-NLS-1$
				pen.setText("ink"); //$NON-NLS-1$
				pen.notifyListeners(SWT.FocusOut, new Event());
				// The item is prefixed, so only the end of the element is matched.
				assertTrue(text(content).contains("ink</o:item>"), text(content)); //$NON-NLS-1$

				List<Label> labels = new ArrayList<Label>();
				collect(c, Label.class, labels);
				// The label's parent is the title row that also holds the quantity's check box.
				Composite title = labels.stream().filter(l -> "quantity".equals(l.getText())).findFirst().get().getParent(); //$NON-NLS-1$
				// The first check button in that row, found by the SWT.CHECK style bit.
				Button quantity = (Button) Arrays.stream(title.getChildren()).filter(b -> (b.getStyle() & SWT.CHECK) != 0).findFirst().get();
				assertFalse(quantity.getSelection(), "the quantity that the request leaves out is offered");
				quantity.setSelection(true);
				// SWT's setSelection fires no event, so Selection is sent by hand to add the
				// element.
				quantity.notifyListeners(SWT.Selection, new Event());
				assertTrue(text(content).contains("quantity"), text(content)); //$NON-NLS-1$
			} catch (Throwable t) {
				failure.set(t);
			} finally {
				shell.dispose();
			}
		});
		if (failure.get() != null)
			throw new AssertionError(failure.get());
	}

	/**
	 * Like find, but keeps every visible match in depth-first order instead of stopping at the
	 * first.
	 */
	private static <T extends Control> void collect(Control c, Class<T> type, List<T> into) {
		if (type.isInstance(c) && c.isVisible())
			into.add(type.cast(c));
		if (c instanceof Composite)
			for (Control child : ((Composite) c).getChildren())
				collect(child, type, into);
	}
}
