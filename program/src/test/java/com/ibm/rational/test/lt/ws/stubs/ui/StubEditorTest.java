/*
 * Tests that run inside a workbench: each writes a one-operation stub to disk with stub(), opens
 * it in the stub editor and drives that editor's tree and detail widgets on the UI thread through
 * UiThread. It then saves, closes the editor and reloads the file with loadLTTest to check that
 * the edits were written. The helper find walks the SWT control tree depth first, and
 * visibleStyledText uses it to pick the text the user would type in. The helper show selects a
 * model element in the tree section and returns the layout provider that the form activates for
 * it. Each test creates its own project under a distinct name, because project.create fails on a
 * project that already exists. The last test needs no file and only checks the label provider.
 */
package com.ibm.rational.test.lt.ws.stubs.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.common.test.editor.framework.kernel.ui.TimeControl;
import com.ibm.rational.test.lt.models.behavior.internal.lttest.LTFeatureManager;
import com.ibm.rational.test.lt.models.behavior.lttest.LTProperties;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubCase;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubCaseEquals;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubCaseQuery;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubsFactory;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubOperation;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubResponse;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubService;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.util.StubUtils;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.EnvelopeCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.impl.SerializationUtil;
import com.ibm.rational.test.lt.ui.UiThread;
import com.ibm.rational.test.lt.ws.stubs.ui.action.StubResponseAction;
import com.ibm.rational.test.lt.ws.stubs.ui.action.StubServiceAction;
import com.ibm.rational.test.lt.ws.stubs.ui.editor.StubEditor;
import com.ibm.rational.test.lt.ws.stubs.ui.layout.StubCaseEqualsLayout;
import com.ibm.rational.test.lt.ws.stubs.ui.layout.StubCaseLayout;
import com.ibm.rational.test.lt.ws.stubs.ui.layout.StubCaseQueryLayout;
import com.ibm.rational.test.lt.ws.stubs.ui.layout.StubOperationLayout;
import com.ibm.rational.test.lt.ws.stubs.ui.layout.StubResponseLayout;
import com.ibm.rational.test.lt.ws.stubs.ui.layout.StubServiceLayout;
import com.ibm.rational.test.lt.ws.stubs.ui.utils.StubsLabelProvider;
import com.ibm.rational.ttt.common.ui.blocks.msg.MSGMSG;
import com.ibm.rational.ttt.common.ui.blocks.msg.xml.XmlContentBlock;

import java.util.Arrays;
import java.util.function.Predicate;

import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The stub editor on a stub of one operation: the tree shows the stub's service, operation and
 * default case, each with its details; the service's description edited in its details is saved
 * with the stub and reads back.
 */
@Tag("eclipse")
class StubEditorTest {

	/** A stub of one service whose operation expects an empty envelope, with its default case and response. */
	private static IFile stub(IProject project) throws Exception {
		// The test's path is the workspace path of calc.svcstub in the given project, for example
		// /StubEdit/calc.svcstub, so the IFile fetched after the save names the same file.
		LTTest test = LttestFactory.eINSTANCE.createLTTest(project.getFile("calc.svcstub").getFullPath().toString()); //$NON-NLS-1$
		((LTFeatureManager) test.getResources()).updateFeature("com.ibm.rational.test.lt.ws.feature"); //$NON-NLS-1$
		// The properties object takes the stub flag and is then attached to the test as a whole.
		LTProperties properties = LttestFactory.eINSTANCE.createLTProperties();
		properties.setProperty("com.ibm.rational.test.lt.ws.stub", true); //$NON-NLS-1$
		test.setProperties(properties);
		StubService service = StubUtils.createDefaultStubService();
		// The name is written as {namespace}local: the namespace is urn:calc and the local name is
		// CalcService.
		service.setName("{urn:calc}CalcService"); //$NON-NLS-1$
		test.getElements().add(service);
		StubOperation operation = StubUtils.createDefaultStubOperation();
		operation.setName("add"); //$NON-NLS-1$
		Request call = DataModelCreationUtil.createMessageCall(null, null);
		// The result of getXmlContentIfExist is used without a null check, so this fixture needs
		// the new call to carry an XML content; it gets an empty envelope.
		MessageUtil.getXmlContentIfExist(call).setXmlElement(EnvelopeCreationUtil.createDefaultEmptyEnveloppe(false));
		operation.setCall(call);
		service.getElements().add(operation);
		// The default case is the operation's only element, so get(0) on the operation returns it;
		// the second test inserts its cases at indexes 0 and 1, which keeps this case last.
		StubCase otherwise = StubUtils.createDefaultStubCase();
		operation.getElements().add(otherwise);
		// The response is made from the operation only after the operation has its call and sits
		// in the service.
		otherwise.getElements().add(StubResponseAction.createDefaultStubResponse(operation));
		// The save writes the file through the model and not through the workspace API.
		test.save();
		IFile file = project.getFile("calc.svcstub"); //$NON-NLS-1$
		// Depth 0 refreshes just this file, so the workspace sees what the model wrote before the
		// editor opens it.
		file.refreshLocal(0, null);
		return file;
	}

	/** The first control under control (itself included) that the condition takes. */
	private static Control find(Control control, Predicate<Control> condition) {
		// The control is tested before its children (pre-order), so a matching composite is
		// returned rather than a matching child; the result is null when nothing under the control
		// matches.
		if (condition.test(control))
			return control;
		// Only composites have children, so any other control ends this branch of the search.
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren()) {
				Control found = find(child, condition);
				if (found != null)
					return found;
			}
		return null;
	}

	private static StyledText visibleStyledText(Control control) {
		// isVisible also requires every ancestor to be visible, so texts in views that are not
		// showing are skipped. The cast of a null result stays null.
		return (StyledText) find(control, c -> c instanceof StyledText && c.isVisible());
	}

	private static StubService service(LTTest test) {
		// Takes the first StubService among the test's top-level elements; get() throws
		// NoSuchElementException if there is none.
		return (StubService) test.getElements().stream().filter(e -> e instanceof StubService).findFirst().get();
	}

	private static ExtLayoutProvider show(StubEditor editor, Object element) throws Exception {
		// The selection (with reveal) and the read of the active provider happen in one UI-thread
		// call, so no other UI event runs between them and the returned provider is the one made
		// for this element.
		return UiThread.call(() -> {
			editor.getForm().getTreeSection().setSelection(new StructuredSelection(element), true);
			return editor.getForm().getActiveLayoutProvider();
		});
	}

	@Test
	void theStubEditorShowsTheStubsElementsAndSavesAnEditThatReadsBack() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("StubEdit"); //$NON-NLS-1$
		IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription("StubEdit"); //$NON-NLS-1$
		description.setNatureIds(new String[] { "com.ibm.rational.test.lt.core.RPTNature" }); //$NON-NLS-1$
		// A created project is closed, so it must be opened before the stub file can be written
		// into it.
		project.create(description, null);
		project.open(null);
		IFile file = stub(project);

		// IDE.openEditor chooses the editor for the file; the next line asserts that the choice is
		// the stub editor.
		IEditorPart part = UiThread.call(() -> IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), file));
		StubEditor editor = assertInstanceOf(StubEditor.class, part);
		try {
			StubService service = service(editor.getTest());
			// These indexes follow the layout that stub() builds: the service's first element is
			// the operation, and the operation's first element is the default case.
			StubOperation operation = (StubOperation) service.getElements().get(0);
			StubCase otherwise = (StubCase) operation.getElements().get(0);
			assertTrue(otherwise.isDefault());
			// the stub's test takes stub services (its stub property), the service no other
			assertTrue(StubServiceAction.IsValidParent(editor.getTest()));
			assertFalse(StubServiceAction.IsValidParent(service));

			// the operation and its default case in the tree, the case with its details
			assertTrue(UiThread.call(() -> {
				// The tree viewer makes items for collapsed children only when they are expanded,
				// so the tree is expanded fully before testFindItem looks for the operation and
				// the case.
				editor.getForm().getTreeSection().getTreeView().expandAll();
				return editor.getForm().getTreeSection().getTreeView().testFindItem(operation) != null
						&& editor.getForm().getTreeSection().getTreeView().testFindItem(otherwise) != null;
			}));
			// Selecting the default case shows the layout for a plain case.
			assertInstanceOf(StubCaseLayout.class, show(editor, otherwise));

			// the service's details: its name, and its description edited as the user types it
			StubServiceLayout layout = assertInstanceOf(StubServiceLayout.class, show(editor, service));
			UiThread.run(() -> {
				// The details control registered under the key description is a StyledText;
				// setting its text fires the same modify handling as typing.
				StyledText text = (StyledText) layout.getControl(layout.getDetails(), "description"); //$NON-NLS-1$
				text.setText("Adds two numbers"); //$NON-NLS-1$
			});
			// The editor is dirty right after the text change, without waiting, so this edit
			// reaches the model synchronously; the XML edits in the other tests are awaited
			// instead.
			assertTrue(UiThread.call(() -> editor.isDirty()));
			UiThread.run(() -> editor.doSave(new NullProgressMonitor()));
			assertFalse(UiThread.call(() -> editor.isDirty()));
		} finally {
			// The editor closes without saving even when an assertion failed, so no open editor is
			// left for the next test; after the save above, nothing is lost.
			UiThread.run(() -> editor.getSite().getPage().closeEditor(editor, false));
		}

		// A fresh model is loaded from the file rather than read from the editor, so the check
		// proves the description was written to disk.
		LTTest read = LttestFactory.eINSTANCE.loadLTTest(file.getFullPath().toString());
		assertEquals("Adds two numbers", service(read).getDescription()); //$NON-NLS-1$
	}

	/**
	 * An Equals case and a Query case of the operation, with their details: the XML that the
	 * Equals case compares, edited in the source view of its XML content block (an undoable edit), and the query of
	 * the Query case, are saved with the stub and read back.
	 */
	@Test
	void theCasesDetailsEditTheirXmlAndQuery() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("StubCases"); //$NON-NLS-1$
		IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription("StubCases"); //$NON-NLS-1$
		description.setNatureIds(new String[] { "com.ibm.rational.test.lt.core.RPTNature" }); //$NON-NLS-1$
		project.create(description, null);
		project.open(null);
		IFile file = stub(project);
		// The two cases are added to a model loaded from the saved file, then saved again, before
		// the editor opens it.
		LTTest test = LttestFactory.eINSTANCE.loadLTTest(file.getFullPath().toString());
		StubOperation op = (StubOperation) service(test).getElements().get(0);
		StubCaseEquals equals = StubsFactory.eINSTANCE.createStubCaseEquals();
		equals.setName("equals"); //$NON-NLS-1$
		equals.setXmlElement(SerializationUtil.deserialize("<add><a>1</a></add>")); //$NON-NLS-1$
		StubCaseQuery query = StubsFactory.eINSTANCE.createStubCaseQuery();
		query.setName("query"); //$NON-NLS-1$
		// Inserting at index 0 and then at index 1 keeps the default case last: equals is 0, query
		// is 1 and the default case is 2.
		op.getElements().add(0, equals);
		op.getElements().add(1, query);
		test.save();
		file.refreshLocal(0, null);

		IEditorPart part = UiThread.call(() -> IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), file));
		StubEditor editor = assertInstanceOf(StubEditor.class, part);
		try {
			StubOperation operation = (StubOperation) service(editor.getTest()).getElements().get(0);
			StubCaseEqualsLayout equalsLayout = assertInstanceOf(StubCaseEqualsLayout.class, show(editor, operation.getElements().get(0)));
			UiThread.run(() -> {
				XmlContentBlock block = equalsLayout.getXmlContentBlock();
				// Only the source view shows the XML as text, so the mode is switched before the
				// visible StyledText is looked up.
				block.setViewMode(XmlContentBlock.ViewMode.SOURCE);
				visibleStyledText(block.getControl()).setText("<add><a>2</a></add>"); //$NON-NLS-1$
			});
			// Here the editor becomes dirty only after some delay, so the test waits for it rather
			// than asserting it at once.
			UiThread.await("the edited XML", () -> editor.isDirty());
			// the edit is done once, as an operation that the block undoes
			assertTrue(UiThread.call(() -> OperationHistoryFactory.getOperationHistory().canUndo(equalsLayout.getXmlContentBlock().getUndoContext())));

			StubCaseQueryLayout queryLayout = assertInstanceOf(StubCaseQueryLayout.class, show(editor, operation.getElements().get(1)));
			// The query is typed into the text that UiThread.firstText finds in the query case's
			// details.
			UiThread.run(() -> UiThread.firstText(queryLayout.getDetails()).setText("//a")); //$NON-NLS-1$
			// One save stores both the Equals case's XML and the query.
			UiThread.run(() -> editor.doSave(new NullProgressMonitor()));
			assertFalse(UiThread.call(() -> editor.isDirty()));
		} finally {
			UiThread.run(() -> editor.getSite().getPage().closeEditor(editor, false));
		}

		StubOperation read = (StubOperation) service(LttestFactory.eINSTANCE.loadLTTest(file.getFullPath().toString())).getElements().get(0);
		String xml = SerializationUtil.serialize(((StubCaseEquals) read.getElements().get(0)).getXmlElement());
		// The check uses contains, so it does not depend on how the serializer lays out the rest
		// of the document; the xml string is the failure message.
		assertTrue(xml.contains("<a>2</a>"), xml); //$NON-NLS-1$
		assertEquals("//a", ((StubCaseQuery) read.getElements().get(1)).getQuery()); //$NON-NLS-1$
	}

	/**
	 * The operation's details show its call; the response's details its answer: the answer's XML
	 * edited in the source view of its XML editor and its HTTP status code (a code that is none is
	 * not kept) are saved with the stub and read back.
	 */
	@Test
	void theOperationAndResponseDetailsEditTheAnswersXmlAndStatusCode() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("StubResponses"); //$NON-NLS-1$
		IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription("StubResponses"); //$NON-NLS-1$
		description.setNatureIds(new String[] { "com.ibm.rational.test.lt.core.RPTNature" }); //$NON-NLS-1$
		project.create(description, null);
		project.open(null);
		IFile file = stub(project);
		LTTest test = LttestFactory.eINSTANCE.loadLTTest(file.getFullPath().toString());
		StubCase otherwise = (StubCase) ((StubOperation) service(test).getElements().get(0)).getElements().get(0);
		// The default response is given an XML answer before the editor opens, so the source view
		// has content to replace.
		MessageUtil.setXmlContent(((StubResponse) otherwise.getElements().get(0)).getReturned(),
				SerializationUtil.deserialize("<addResponse><r>0</r></addResponse>")); //$NON-NLS-1$
		test.save();
		file.refreshLocal(0, null);

		IEditorPart part = UiThread.call(() -> IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), file));
		StubEditor editor = assertInstanceOf(StubEditor.class, part);
		try {
			StubOperation operation = (StubOperation) service(editor.getTest()).getElements().get(0);
			StubResponse response = (StubResponse) ((StubCase) operation.getElements().get(0)).getElements().get(0);
			assertInstanceOf(StubOperationLayout.class, show(editor, operation));
			// Showing the operation's details, a selection only, must not make the editor dirty.
			assertFalse(UiThread.call(() -> editor.isDirty()));

			StubResponseLayout layout = assertInstanceOf(StubResponseLayout.class, show(editor, response));
			UiThread.run(() -> {
				// Combos whose parent is a TimeControl are skipped, and the first remaining Combo
				// in the details is the one treated as the status code.
				Combo code = (Combo) find(layout.getDetails(), c -> c instanceof Combo && !(c.getParent() instanceof TimeControl));
				code.setText("20x"); //$NON-NLS-1$
				// Example: typing 20x is not a status code, so the response keeps its code of 200.
				assertEquals("200", response.getHttpStatusCode()); //$NON-NLS-1$
				// A valid code replaces it; the reload at the end checks that 404 was saved.
				code.setText("404"); //$NON-NLS-1$
				// The toolbar is found by its visible item labelled with the source-view text, so
				// hidden toolbars and toolbars without that item are passed over.
				ToolBar views = (ToolBar) find(layout.getDetails(), c -> c instanceof ToolBar && c.isVisible()
						&& Arrays.stream(((ToolBar) c).getItems()).anyMatch(i -> MSGMSG.XMCB_SOURCE_VIEW.equals(i.getText())));
				for (ToolItem item : views.getItems())
					if (MSGMSG.XMCB_SOURCE_VIEW.equals(item.getText())) {
						// Setting a tool item's selection in code sends no event in SWT, so the
						// Selection event is sent by hand to switch the view.
						item.setSelection(true);
						item.notifyListeners(SWT.Selection, null);
					}
				// Once the source view shows, the visible StyledText is the answer's XML source.
				visibleStyledText(layout.getDetails()).setText("<addResponse><r>3</r></addResponse>"); //$NON-NLS-1$
			});
			// The model is polled until the serialized answer holds <r>3</r>, because the edit
			// reaches the response only after a delay.
			UiThread.await("the edited answer", () -> SerializationUtil.serialize(MessageUtil.getXmlContentIfExist(response.getReturned()).getXmlElement()).contains("<r>3</r>")); //$NON-NLS-1$
			assertTrue(UiThread.call(() -> editor.isDirty()));
			UiThread.run(() -> editor.doSave(new NullProgressMonitor()));
			assertFalse(UiThread.call(() -> editor.isDirty()));
		} finally {
			UiThread.run(() -> editor.getSite().getPage().closeEditor(editor, false));
		}

		StubOperation read = (StubOperation) service(LttestFactory.eINSTANCE.loadLTTest(file.getFullPath().toString())).getElements().get(0);
		StubResponse answer = (StubResponse) ((StubCase) read.getElements().get(0)).getElements().get(0);
		// 404 was the last code entered before the save, and the reloaded response has it.
		assertEquals("404", answer.getHttpStatusCode()); //$NON-NLS-1$
		String xml = SerializationUtil.serialize(MessageUtil.getXmlContentIfExist(answer.getReturned()).getXmlElement());
		assertTrue(xml.contains("<r>3</r>"), xml); //$NON-NLS-1$
	}

	/** The tree's label of an element whose name begins with a line break is on one line. */
	@Test
	void aNameThatBeginsWithALineBreakIsLabelledOnOneLine() throws Exception {
		// No editor or workbench page is needed; the operation stands alone.
		StubOperation operation = StubUtils.createDefaultStubOperation();
		operation.setName("\nadd"); //$NON-NLS-1$
		// Example: the name "\nadd" gets the label " add", with the line break turned into a
		// space.
		assertEquals(" add", UiThread.call(() -> new StubsLabelProvider().getText(operation))); //$NON-NLS-1$
	}
}
