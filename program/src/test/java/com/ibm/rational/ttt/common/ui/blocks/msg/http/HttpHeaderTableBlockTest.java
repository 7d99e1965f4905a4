/*
 * Tests HttpHeaderTableBlock on the SWT display thread, over an empty HTTP alias with a stub
 * editor that records each change it is told. Add makes one header. Links are built from an
 * HTTPFields href followed by an index: one for the header's name must select it, while one past
 * the end or one of the cookie kind returns false. Remove then deletes the header that the link
 * selected, leaving the list empty.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpFactory;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.MSGMSG;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.factories.SWTFactory;
import com.ibm.rational.ttt.common.ui.link.IWSLinkDescriptor;
import com.ibm.rational.ttt.common.ui.link.WSLinkDescriptor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The headers table of an HTTP configuration: Add makes a header and tells the editor, a link to
 * a header's name (its index after the '@') selects that header, a link past the last one is not
 * followed, and Remove takes the selected header away.
 */
@Tag("eclipse")
public class HttpHeaderTableBlockTest {

	/**
	 * Depth-first search that returns the first button with exactly this text, or null when there
	 * is none; a missing label therefore shows up as a NullPointerException at the caller's
	 * notifyListeners.
	 */
	private static Button button(Control c, String text) {
		if (c instanceof Button && text.equals(((Button) c).getText()))
			return (Button) c;
		if (c instanceof Composite)
			for (Control child : ((Composite) c).getChildren()) {
				Button b = button(child, text);
				if (b != null)
					return b;
			}
		return null;
	}

	@Test
	void headersAreAddedLinkedAndRemoved() {
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Display.getDefault().syncExec(() -> {
			Shell shell = new Shell(Display.getDefault());
			try {
				List<Object> changes = new ArrayList<Object>();
				IEditorBlock editor = new IEditorBlock() {
					public IEditorBlock getParentEditorBlock() { return null; }
					public Control createControl(Composite parent, IWidgetFactory factory, Object... args) { return null; }
					public void fireModelChanged(Object model) { changes.add(model); }
					public boolean gotoLink(IWSLinkDescriptor desc) { return false; }
					public void linkSelected(IWSLinkDescriptor desc) {}
				};
				// The alias is made straight from the factory, so it starts with no headers.
				HttpCallConfigurationAlias http = HttpFactory.eINSTANCE.createHttpCallConfigurationAlias();
				HttpHeaderTableBlock headers = new HttpHeaderTableBlock(editor);
				Control c = headers.createControl(shell, new SWTFactory());
				headers.setViewerInput(http);

				button(c, MSGMSG.SPT_ADD_BUTTON).notifyListeners(SWT.Selection, new Event());
				assertEquals(1, http.getHeaderoptions().size());
				SimpleProperty added = (SimpleProperty) http.getHeaderoptions().get(0);
				assertEquals(HTTPMSG.HTE_NEW_HEADER_NAME, added.getName());
				// Exactly one notification is expected, for the single Add.
				assertEquals(1, changes.size(), "the editor is told");

				// The selection is cleared first, so the check below proves that gotoLink made it
				// and that it was not left over from Add.
				headers.getViewer().setSelection(StructuredSelection.EMPTY);
				// The index 0 after the header-name href points at the only header, so the link is
				// followed.
				assertTrue(headers.gotoLink(new WSLinkDescriptor(HTTPFields.HEADER_NAME.getHRef() + "0"))); //$NON-NLS-1$
				assertEquals(added, headers.getViewer().getStructuredSelection().getFirstElement());
				// Index 3 is past the end of a one-header list, so the link is refused; a
				// cookie-name href is refused even at index 0.
				assertFalse(headers.gotoLink(new WSLinkDescriptor(HTTPFields.HEADER_VALUE.getHRef() + "3"))); //$NON-NLS-1$
				assertFalse(headers.gotoLink(new WSLinkDescriptor(HTTPFields.COOKIE_NAME.getHRef() + "0"))); //$NON-NLS-1$

				// Remove acts on the header that gotoLink selected.
				button(c, MSGMSG.SPT_REMOVE_BUTTON).notifyListeners(SWT.Selection, new Event());
				assertTrue(http.getHeaderoptions().isEmpty());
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
