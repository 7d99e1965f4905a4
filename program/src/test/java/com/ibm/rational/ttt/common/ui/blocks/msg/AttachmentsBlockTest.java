/*
 * Drives the attachments tab of a text request's content block through its real widgets. Each test
 * builds the block on a disposable shell and runs on the UI thread; any throwable is carried back
 * and rethrown on the caller's thread. The Add button is pressed only after a job is queued to
 * complete the file wizard. That job locates the wizard shell, expands the project, selects the
 * file and presses Finish. The tests then read the request model, round-trip it through EMF
 * serialisation, and check the attachment table, link navigation and the enabled state of Add
 * under another protocol.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.RPTWebServiceConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.Attachments;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.DimeAttachment;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.MimeAttachment;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelCreationUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.EmfUtils;
import com.ibm.rational.ttt.common.ui.blocks.CBLMSG;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.attachment.AttachmentFields;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.factories.SWTFactory;
import com.ibm.rational.ttt.common.ui.link.IWSLinkDescriptor;
import com.ibm.rational.ttt.common.ui.link.WSLinkDescriptor;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The attachments tab of a text request's content: Add picks a workspace file in the wizard, and
 * the request keeps the new MIME attachment (a DIME one for attachments of the DIME kind) when saved
 * and read back. A request sent over another
 * protocol than HTTP shows no attachments.
 */
@Tag("eclipse")
public class AttachmentsBlockTest {

	/**
	 * Depth-first walk that collects every control of the given type, starting with the control
	 * itself. Parents come before their children, and children come in the order getChildren
	 * returns them.
	 */
	private static <T extends Control> List<T> all(Control c, Class<T> type, List<T> found) {
		if (type.isInstance(c))
			found.add(type.cast(c));
		if (c instanceof Composite)
			for (Control child : ((Composite) c).getChildren())
				all(child, type, found);
		return found;
	}

	/**
	 * Returns the first button, in walk order, whose label equals the text exactly. It raises an
	 * AssertionError if there is none, so a missing button fails the test with its label.
	 */
	private static Button button(Control c, String text) {
		for (Button b : all(c, Button.class, new ArrayList<Button>()))
			if (text.equals(b.getText()))
				return b;
		throw new AssertionError("no button " + text); //$NON-NLS-1$
	}

	/**
	 * Lets the test bodies, written as lambdas, throw checked exceptions.
	 */
	private interface BlockTest {
		void run(TextContentBlock block, Control control, Request request) throws Exception;
	}

	/** Shows the content of a new text request (HTTP selected) with its source, attachments and protocol tabs. */
	private static void withBlock(BlockTest test) {
		// Whatever the body throws is stored and rethrown once syncExec returns. The test then
		// fails on the calling thread, and only after the shell has been disposed.
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Display.getDefault().syncExec(() -> {
			Shell shell = new Shell(Display.getDefault());
			try {
				// Stands in as the parent editor block, with methods that do nothing or return
				// null or false.
				IEditorBlock editor = new IEditorBlock() {
					public IEditorBlock getParentEditorBlock() { return null; }
					public Control createControl(Composite parent, IWidgetFactory factory, Object... args) { return null; }
					public void fireModelChanged(Object model) {}
					public boolean gotoLink(IWSLinkDescriptor desc) { return false; }
					public void linkSelected(IWSLinkDescriptor desc) {}
				};
				RPTWebServiceConfiguration cfg = (RPTWebServiceConfiguration) DataModelCreationUtil.createRPTWebServiceConfiguration();
				Request request = DataModelCreationUtil.createDefaultTextMessageCall();
				// The control is created before setInput gives the block its request.
				TextContentBlock block = new TextContentBlock(editor, cfg, TextContentBlock.E_REQUEST);
				Control control = block.createControl(shell, new SWTFactory());
				block.setInput(request);
				test.run(block, control, request);
			} catch (Throwable t) {
				failure.set(t);
			} finally {
				shell.dispose();
			}
		});
		if (failure.get() != null)
			throw new AssertionError(failure.get());
	}

	/** Picks the file in the open wizard's tree and presses Finish. */
	private static void finishWizardWith(IFile file, AtomicReference<Throwable> failure) {
		// Queued before Add is pressed, this runs when the UI thread next dispatches events. If no
		// wizard shell is open at that moment, it does nothing.
		Display.getDefault().asyncExec(() -> {
			try {
				for (Shell s : Display.getDefault().getShells()) {
					// JFace windows store themselves as their shell's data, which is how the
					// wizard shell is told apart from the others.
					if (!(s.getData() instanceof WizardDialog))
						continue;
					Tree tree = all(s, Tree.class, new ArrayList<Tree>()).get(0);
					for (TreeItem project : tree.getItems()) {
						if (!file.getProject().getName().equals(project.getText()))
							continue;
						// A JFace tree viewer creates an item's children in response to the Expand
						// event, and setExpanded alone sends none. The event is therefore sent by
						// hand before the project's items are read.
						Event expand = new Event();
						expand.item = project;
						tree.notifyListeners(SWT.Expand, expand);
						project.setExpanded(true);
						for (TreeItem item : project.getItems()) {
							if (file.getName().equals(item.getText())) {
								// setSelection notifies no listeners, so the Selection event is
								// sent as well for the wizard to register the chosen file.
								tree.setSelection(item);
								Event select = new Event();
								select.item = item;
								tree.notifyListeners(SWT.Selection, select);
							}
						}
					}
					// Finish is pressed on every wizard shell, even if the file was not found. The
					// test then fails on the request model rather than leaving a dialog open.
					button(s, IDialogConstants.FINISH_LABEL).notifyListeners(SWT.Selection, new Event());
				}
			} catch (Throwable t) {
				failure.set(t);
			}
		});
	}

	/** Whether the control is on the top page of each stack that holds it. */
	private static boolean shown(Control c) {
		// Climbs from the control to the top of its hierarchy. It returns false as soon as a
		// parent uses a StackLayout whose top control is not the child on that path.
		for (; c.getParent() != null; c = c.getParent())
			if (c.getParent().getLayout() instanceof StackLayout && ((StackLayout) c.getParent().getLayout()).topControl != c)
				return false;
		return true;
	}

	/** Adds a workspace file through the Add button of the attachments editor shown. */
	private static void addPhoto(Control control) throws Exception {
		// The project and its three-byte file are created only when missing, so later tests reuse
		// the ones already in the workspace.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("attach"); //$NON-NLS-1$
		if (!project.exists())
			project.create(null);
		project.open(null);
		IFile file = project.getFile("photo.png"); //$NON-NLS-1$
		if (!file.exists())
			file.create(new ByteArrayInputStream(new byte[] { 1, 2, 3 }), true, null);

		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		finishWizardWith(file, failure);
		// The block may hold several Add buttons, some on hidden stack pages. This takes the first
		// one that shown reports as on top of every stack.
		all(control, Button.class, new ArrayList<Button>()).stream()
				.filter(b -> CBLMSG.BTN_ADD.equals(b.getText()) && shown(b)).findFirst().get()
				.notifyListeners(SWT.Selection, new Event());
		if (failure.get() != null)
			throw new AssertionError(failure.get());
	}

	@Test
	void addPicksAFileThatTheRequestKeepsAsAMimeAttachment() {
		withBlock((block, control, request) -> {
			addPhoto(control);

			// The request is expected to hold exactly one attachment: a MIME one typed image/png.
			List<?> atts = MessageUtil.getAttachmentContentIfExist(request).getAttachments().getAbstractAttachment();
			assertEquals(1, atts.size());
			MimeAttachment att = (MimeAttachment) atts.get(0);
			assertEquals("image/png", att.getContentType()); //$NON-NLS-1$
			// The attachments table is taken to be the table that now has one row; its second
			// column shows the content type.
			Table table = all(control, Table.class, new ArrayList<Table>()).stream()
					.filter(t -> t.getItemCount() == 1).findFirst().get();
			assertEquals("image/png", table.getItem(0).getText(1)); //$NON-NLS-1$

			// Serialising and deserialising the request must keep the content type and the content
			// id, and leave the content with a resource proxy.
			Request read = (Request) EmfUtils.deserializeEObject(EmfUtils.serializeEObject(request));
			MimeAttachment readAtt = (MimeAttachment) MessageUtil.getAttachmentContentIfExist(read).getAttachments().getAbstractAttachment().get(0);
			assertEquals("image/png", readAtt.getContentType()); //$NON-NLS-1$
			assertEquals(att.getContentId(), readAtt.getContentId());
			assertNotNull(readAtt.getMimeContent().getResourceProxy());

			// a link to the attachment's content id selects it
			assertTrue(block.gotoLink(new WSLinkDescriptor(AttachmentFields.CONTENT_ID.getHRef() + "0"))); //$NON-NLS-1$
			assertEquals(0, table.getSelectionIndex());
		});
	}

	/** Attachments of the DIME kind are shown and added as DIME ones, in the preferred type format. */
	@Test
	void attachmentsOfTheDimeKindAreAddedAsDimeAttachments() {
		withBlock((block, control, request) -> {
			// The kind changes on the model alone, so setInput is called again for the block to
			// read it before Add is pressed.
			MessageUtil.getAttachmentContentIfExist(request).getAttachments().setKind(Attachments.DIME_KIND);
			block.setInput(request);
			addPhoto(control);

			List<?> atts = MessageUtil.getAttachmentContentIfExist(request).getAttachments().getAbstractAttachment();
			DimeAttachment att = (DimeAttachment) atts.get(0);
			assertEquals("image/png", att.getType()); //$NON-NLS-1$
			assertEquals("URI", att.getFormat()); //$NON-NLS-1$

			Request read = (Request) EmfUtils.deserializeEObject(EmfUtils.serializeEObject(request));
			DimeAttachment readAtt = (DimeAttachment) MessageUtil.getAttachmentContentIfExist(read).getAttachments().getAbstractAttachment().get(0);
			assertEquals("image/png", readAtt.getType()); //$NON-NLS-1$
			assertEquals("URI", readAtt.getFormat()); //$NON-NLS-1$
			assertEquals(att.getContentId(), readAtt.getContentId());
			assertNotNull(readAtt.getDimeContent().getResourceProxy());
		});
	}

	@Test
	void aRequestSentOverJmsShowsNoAttachmentsToAdd() {
		withBlock((block, control, request) -> {
			// Add is enabled while the default protocol, HTTP, is selected. After switching to JMS
			// and resetting the input it must be disabled.
			assertTrue(button(control, CBLMSG.BTN_ADD).isEnabled());
			request.setSelectedProtocol("JMS"); //$NON-NLS-1$
			block.setInput(request);
			assertFalse(button(control, CBLMSG.BTN_ADD).isEnabled());
		});
	}
}
