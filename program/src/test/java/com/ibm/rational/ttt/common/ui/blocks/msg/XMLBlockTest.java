/*
 * Builds an XMLBlock in request mode inside an open 800x600 shell, using form-style widgets. The
 * block's XML content block is replaced through an override of createXMLContentBlock. The
 * request's XML body is set before the block gets its input. A text edit is then run through the
 * content block's manager, the same change object a tree edit would use, and the saved and
 * read-back request must hold the new text. Finally the first local-security check is toggled: the
 * request's first sent transformation must become active, and the page must hold two such checks.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.RPTWebServiceConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.XmlTransformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TextNodeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.impl.SerializationUtil;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.xml.XmlContentBlock;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.factories.SWTFactory;
import com.ibm.rational.ttt.common.ui.link.IWSLinkDescriptor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/** A request's XML content edited through the XML block reads back; its local security is turned on in its tab. */
@Tag("eclipse")
public class XMLBlockTest {

	/**
	 * Same depth-first, pre-order search as in the other tests: it adds c and then its matching
	 * descendants in getChildren order, and returns the list it was given.
	 */
	private static <T extends Control> List<T> all(Control c, Class<T> type, List<T> found) {
		if (type.isInstance(c))
			found.add(type.cast(c));
		if (c instanceof Composite)
			for (Control child : ((Composite) c).getChildren())
				all(child, type, found);
		return found;
	}

	@Test
	void aRequestsXmlIsEditedThroughTheBlockAndItsLocalSecurityTurnedOn() {
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Display.getDefault().syncExec(() -> {
			Shell shell = new Shell(Display.getDefault());
			// FillLayout lets the block's control fill the shell once it is sized and opened.
			shell.setLayout(new FillLayout());
			try {
				List<Object> changes = new ArrayList<Object>();
				IEditorBlock editor = new IEditorBlock() {
					public IEditorBlock getParentEditorBlock() { return null; }
					public Control createControl(Composite parent, IWidgetFactory factory, Object... args) { return null; }
					public void fireModelChanged(Object model) { changes.add(model); }
					public boolean gotoLink(IWSLinkDescriptor desc) { return false; }
					public void linkSelected(IWSLinkDescriptor desc) {}
				};
				RPTWebServiceConfiguration cfg = (RPTWebServiceConfiguration) DataModelCreationUtil.createRPTWebServiceConfiguration();
				Request request = DataModelCreationUtil.createDefaultXmlMessageCall();
				XmlContent content = MessageUtil.getXmlContentIfExist(request);
				// The body is replaced before the block is built, so the block opens on
				// <order><item>pen</item></order>.
				content.setXmlElement(SerializationUtil.deserialize("<order><item>pen</item></order>")); //$NON-NLS-1$
				// The anonymous subclass supplies the XML content block through the factory
				// method, which the block is expected to call while creating its control.
				XMLBlock block = new XMLBlock(editor, cfg, XMLBlock.E_REQUEST) {
					protected XmlContentBlock createXMLContentBlock() {
						return new XmlContentBlock(this, false);
					}
				};
				// The block is given a FormFactory built on a FormToolkit for the default display,
				// so it is built from form-style widgets.
				Control c = block.createControl(shell, new com.ibm.rational.ttt.common.ui.factories.FormFactory(new org.eclipse.ui.forms.widgets.FormToolkit(Display.getDefault())));
				shell.setSize(800, 600);
				shell.open();
				// The block takes both the XML content and the request that owns it.
				block.setInput(content, request);

				// The root element is order, its first child is item, and item's first child is
				// the text node holding "pen".
				XmlElement item = (XmlElement) ((XmlElement) content.getXmlElement()).getChilds().get(0);
				TextNodeElement text = (TextNodeElement) item.getChilds().get(0);
				// The edit goes through the manager's perform, with a change made by the tree
				// advisor's action factory, turning "pen" into "ink".
				block.getXMLContentBlock().getXmlContentManager().perform(block.getXMLContentBlock().getXmlContentManager()
						.getTreeAdvisor().getXmlActionFactory().createEditTextChange(text, "ink")); //$NON-NLS-1$
				Request read = (Request) com.ibm.rational.test.lt.models.wscore.utils.util.EmfUtils.deserializeEObject(
						com.ibm.rational.test.lt.models.wscore.utils.util.EmfUtils.serializeEObject(request));
				// Checking the serialized XML of the read-back request shows the edit reached the
				// saved model, not only the tree.
				assertTrue(SerializationUtil.serialize(MessageUtil.getXmlContentIfExist(read).getXmlElement()).contains("<item>ink</item>")); //$NON-NLS-1$
				assertFalse(changes.isEmpty());

				// findFirst takes the first matching check in tree order; the count below expects
				// two, one for the request and one for the response.
				Button use = all(c, Button.class, new ArrayList<Button>()).stream()
						.filter(b -> MSGMSG.LSB_USE_LOCAL_SECURITY.equals(b.getText())).findFirst().get();
				// The request's first sent transformation is checked; it starts inactive.
				XmlTransformation sent = (XmlTransformation) request.getMessageTransformation().getDataSent().get(0);
				assertFalse(sent.isActive());
				// setSelection sends no event in SWT, so the Selection event is sent by hand to
				// run the block's listener.
				use.setSelection(true);
				use.notifyListeners(SWT.Selection, new Event());
				assertTrue(sent.isActive());
				assertEquals(2, all(c, Button.class, new ArrayList<Button>()).stream()
						.filter(b -> MSGMSG.LSB_USE_LOCAL_SECURITY.equals(b.getText())).count(), "a tab for the request, one for the response");
			} catch (Throwable t) {
				failure.set(t);
			} finally {
				shell.dispose();
			}
		});
		if (failure.get() != null)
			throw new AssertionError(failure.get());
	}
}
