/*
 * Runs on the display thread. It builds an order with one item and a content manager under an
 * ObjectUndoContext tied to the test instance. It creates the XML fragment menu items for the item
 * and fires the one whose label matches the message constant. It then checks that the item became
 * a fragment and that the workbench operation history can undo and redo the change under that
 * context. Afterwards it disposes the context's history entries and the manager, then the shell.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.xmltree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.MessageFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlFragment;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.impl.SerializationUtil;
import com.ibm.rational.ttt.common.core.xmledit.TreeElementClipboard;
import com.ibm.rational.ttt.common.core.xmledit.WSXMLEMSG;
import com.ibm.rational.ttt.common.ui.blocks.msg.xml.XmlContentManager;
import com.ibm.rational.ttt.common.ui.blocks.msg.xmltree.actions.TreeElementActions;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.ObjectUndoContext;
import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * An action of the XML tree's menu on an element, performed by the content manager as an
 * undoable operation: the element becomes an XML fragment, and undoing the operation brings the
 * element back.
 */
@Tag("eclipse")
public class TreeElementActionsTest {

	@Test
	void aMenuActionIsPerformedAsAnUndoableOperation() {
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Display.getDefault().syncExec(() -> {
			Shell shell = new Shell(Display.getDefault());
			try {
				XmlContent content = MessageFactory.eINSTANCE.createXmlContent();
				content.setXmlElement(SerializationUtil.deserialize("<order><item>pen</item></order>")); //$NON-NLS-1$
				// The context is keyed on this test instance, so undo and redo act only on
				// operations recorded for this manager.
				ObjectUndoContext context = new ObjectUndoContext(this);
				XmlContentManager manager = new XmlContentManager(content, context);
				XmlElement item = (XmlElement) content.getXmlElement().getChilds().get(0);

				Menu menu = new Menu(shell);
				// The insertion callback is a no-op and the clipboard is fresh; this path only
				// needs the menu items built.
				new TreeElementActions(manager, item, (insertable, toParent) -> {}, new TreeElementClipboard())
					.createXmlFragmentMenuItems(menu);
				// Looks the item up by its label constant. get throws if the menu lacks it, which
				// fails the test.
				MenuItem convert = Arrays.stream(menu.getItems())
					.filter(mi -> WSXMLEMSG.ACTION_CREATE_XML_FRAGMENT.equals(mi.getText())).findFirst().get();
				assertTrue(convert.getEnabled());
				// A Selection event runs the action as a click would.
				convert.notifyListeners(SWT.Selection, new Event());
				assertInstanceOf(XmlFragment.class, content.getXmlElement().getChilds().get(0));

				IOperationHistory history = OperationHistoryFactory.getOperationHistory();
				assertNotNull(history.getUndoOperation(context));
				history.undo(context, null, null);
				assertEquals("item", assertInstanceOf(XmlElement.class, content.getXmlElement().getChilds().get(0)).getName()); //$NON-NLS-1$
				history.redo(context, null, null);
				assertInstanceOf(XmlFragment.class, content.getXmlElement().getChilds().get(0));
				// Clears every undo and redo entry of the context, so no operation from this test
				// stays in the shared history.
				history.dispose(context, true, true, true);
				manager.dispose();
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
