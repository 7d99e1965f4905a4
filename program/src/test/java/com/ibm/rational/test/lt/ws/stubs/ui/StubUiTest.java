/*
 * Workbench tests for the stub user interface. The first test writes a two-operation WSDL into a
 * new project, finds the create-stub action among the workbench's action sets and runs its wizard:
 * it selects the WSDL, sets the location and finishes. It then inspects the stub editor left
 * active and switches a response's override on and off. The other three tests open the stub
 * monitor view and work on the local server link held by StubServerManager.INSTANCE. That manager
 * is shared by every test, so the keystore test puts the link's SSL configuration back in a
 * finally block. The helpers tree, select, shows and descendants walk SWT controls and tree items
 * depth first.
 */
package com.ibm.rational.test.lt.ws.stubs.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubCase;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubOperation;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubResponse;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubService;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.MessageKind;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Response;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;
import com.ibm.rational.test.lt.ui.UiThread;
import com.ibm.rational.test.lt.ws.stubs.core.manager.SSLConfiguration;
import com.ibm.rational.test.lt.ws.stubs.core.manager.StubServerLink;
import com.ibm.rational.test.lt.ws.stubs.core.manager.StubServerLocalLink;
import com.ibm.rational.test.lt.ws.stubs.ui.action.STUBACTMSG;
import com.ibm.rational.test.lt.ws.stubs.ui.editor.StubEditor;
import com.ibm.rational.test.lt.ws.stubs.ui.layout.STUBLAYOUTMSG;
import com.ibm.rational.test.lt.ws.stubs.ui.layout.StubResponseLayout;
import com.ibm.rational.test.lt.ws.stubs.ui.views.StubMonitorView;
import com.ibm.rational.test.lt.ws.stubs.ui.views.StubServerManager;
import com.ibm.rational.test.lt.ws.stubs.ui.wizards.WSCreateStubWizard;
import com.ibm.rational.test.lt.ui.ws.wizards.LocationPage;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The web-service stubs in the workbench: the create-stub action's wizard makes a stub of the
 * services of a WSDL (one operation a stub operation, with its default case and response), which
 * opens in the stub editor, where an operation's answer is overridden with a text and back; the
 * stub monitor shows the local stub server.
 */
@Tag("eclipse")
class StubUiTest {

	/**
	 * An rpc/literal WSDL with one service, CalcService, whose port type has two operations, add
	 * and sub. The wizard test expects exactly these two names as stub operations.
	 */
	private static final String WSDL = "<definitions xmlns='http://schemas.xmlsoap.org/wsdl/' xmlns:soap='http://schemas.xmlsoap.org/wsdl/soap/'" //$NON-NLS-1$
			+ " xmlns:tns='urn:calc' xmlns:xsd='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:calc' name='Calc'>" //$NON-NLS-1$
			+ "<message name='In'><part name='a' type='xsd:int'/><part name='b' type='xsd:int'/></message><message name='Out'><part name='r' type='xsd:int'/></message>" //$NON-NLS-1$
			+ "<portType name='CalcPort'><operation name='add'><input message='tns:In'/><output message='tns:Out'/></operation>" //$NON-NLS-1$
			+ "<operation name='sub'><input message='tns:In'/><output message='tns:Out'/></operation></portType>" //$NON-NLS-1$
			+ "<binding name='CalcBinding' type='tns:CalcPort'><soap:binding style='rpc' transport='http://schemas.xmlsoap.org/soap/http'/>" //$NON-NLS-1$
			+ "<operation name='add'><soap:operation soapAction='urn:add'/><input><soap:body use='literal' namespace='urn:calc'/></input><output><soap:body use='literal' namespace='urn:calc'/></output></operation>" //$NON-NLS-1$
			+ "<operation name='sub'><soap:operation soapAction='urn:sub'/><input><soap:body use='literal' namespace='urn:calc'/></input><output><soap:body use='literal' namespace='urn:calc'/></output></operation></binding>" //$NON-NLS-1$
			+ "<service name='CalcService'><port name='CalcSoap' binding='tns:CalcBinding'><soap:address location='http://127.0.0.1:8580/Calc'/></port></service>" //$NON-NLS-1$
			+ "</definitions>"; //$NON-NLS-1$

	/** The tree under the control, depth first. */
	private static Tree tree(Control control) {
		// Pre-order search: the control itself is checked first, then each child's subtree in
		// order; the result is null if no Tree is found.
		if (control instanceof Tree)
			return (Tree) control;
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren()) {
				Tree tree = tree(child);
				if (tree != null)
					return tree;
			}
		return null;
	}

	/** Expands the items (as the user does, so that the viewer makes their children) to the one that shows the element, and selects it. */
	private static boolean select(Tree tree, TreeItem[] items, Object element) {
		// Items are compared with equals on their data, so an element matches whether or not the
		// item holds that same instance.
		for (TreeItem item : items) {
			if (element.equals(item.getData())) {
				// setSelection sends no event in SWT, so a Selection event carrying the item
				// follows, for the page's listeners to see the choice.
				tree.setSelection(item);
				Event selected = new Event();
				selected.item = item;
				tree.notifyListeners(SWT.Selection, selected);
				return true;
			}
			Event expand = new Event();
			expand.item = item;
			// The Expand event comes before setExpanded because setExpanded sends no event, and
			// the viewer makes child items only in answer to the event. Items on branches that do
			// not hold the element stay expanded.
			tree.notifyListeners(SWT.Expand, expand);
			item.setExpanded(true);
			// Returns true as soon as any subtree holds the element; false means no item at any
			// depth shows it.
			if (select(tree, item.getItems(), element))
				return true;
		}
		return false;
	}

	@Test
	void aStubMadeFromAWsdlByTheCreateStubWizardOpensInTheStubEditor() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("StubUi"); //$NON-NLS-1$
		IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription("StubUi"); //$NON-NLS-1$
		description.setNatureIds(new String[] { "com.ibm.rational.test.lt.core.RPTNature" }); //$NON-NLS-1$
		project.create(description, null);
		project.open(null);
		IFile wsdl = project.getFile("calc.wsdl"); //$NON-NLS-1$
		// With force set to true, the file is created even if the workspace is out of sync with
		// the disk.
		wsdl.create(new ByteArrayInputStream(WSDL.getBytes(StandardCharsets.UTF_8)), true, null);

		// the action that the workbench offers
		boolean declared = false;
		// Every action in every actionSets extension is checked; the |= keeps a match once one is
		// found, while the loops still run to the end.
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.actionSets")) //$NON-NLS-1$
			for (IConfigurationElement action : e.getChildren("action")) //$NON-NLS-1$
				declared |= "com.ibm.rational.test.lt.ws.stubs.ui.action.WSCreateStubAction".equals(action.getAttribute("class")); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(declared);

		// the action's wizard: the WSDL chosen, then the stub's location, then finish
		WSCreateStubWizard wizard = new WSCreateStubWizard();
		// The wizard is initialised with the WSDL file as the selection, and its dialog is built
		// on the UI thread.
		UiThread.Wizard dialog = UiThread.call(() -> {
			wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(wsdl));
			return new UiThread.Wizard(wizard);
		});
		try {
			// The condition re-finds the page's tree each time and both selects the WSDL and tests
			// the page, so it holds only once that selection has made the first page complete.
			UiThread.await("the WSDL chosen", () -> select(tree(dialog.getCurrentPage().getControl()), tree(dialog.getCurrentPage().getControl()).getItems(), wsdl)
					&& dialog.getCurrentPage().isPageComplete());
			UiThread.run(() -> {
				// The page after the current one is cast to LocationPage and given the project as
				// its container before it is shown.
				IWizardPage location = wizard.getNextPage(dialog.getCurrentPage());
				((LocationPage) location).setContainer(project);
				dialog.showPage(location);
			});
			UiThread.await("the location complete", () -> wizard.canFinish());
			UiThread.run(dialog::finish);
		} finally {
			// The dialog is closed in finally even after a successful finish, so a failure never
			// leaves it open over the next test.
			UiThread.run(() -> dialog.close());
		}

		// The stub file is expected in the project's root under this name.
		IFile stub = project.getFile("calcStub.svcstub"); //$NON-NLS-1$
		assertTrue(stub.exists());
		// Finishing the wizard leaves the new stub open as the active editor, which the next line
		// asserts.
		IEditorPart editor = UiThread.call(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor());
		StubEditor stubEditor = assertInstanceOf(StubEditor.class, editor);
		List<String> operations = new ArrayList<>();
		StubService service = (StubService) stubEditor.getTest().getElements().stream().filter(e -> e instanceof StubService).findFirst().get();
		// the editor's tree shows the stub service
		assertTrue(UiThread.call(() -> {
			stubEditor.getForm().getTreeSection().getTreeView().expandAll();
			// shows compares item data by identity, so the tree must hold this exact service
			// instance.
			return shows(stubEditor.getForm().getTreeSection().getTreeView().getTree().getItems(), service);
		}));
		for (CBActionElement e : service.getElements()) {
			// Each of the service's elements is cast to StubOperation, so any other kind of
			// element fails the test with a ClassCastException.
			StubOperation operation = (StubOperation) e;
			StubCase otherwise = (StubCase) operation.getElements().get(0);
			assertEquals(STUBACTMSG.DEFAULT_RESPONSE, assertInstanceOf(StubResponse.class, otherwise.getElements().get(0)).getName());
			assertNotNull(operation.getCall());
			operations.add(operation.getName());
		}
		// The names are sorted, so the order in which the wizard adds the operations does not
		// matter.
		assertEquals(List.of("add", "sub"), operations.stream().sorted().toList()); //$NON-NLS-1$ //$NON-NLS-2$

		// an operation's answer overridden with a text, edited in its text editor, then back to its XML answer
		StubResponse response = (StubResponse) ((StubCase) ((StubOperation) service.getElements().get(0)).getElements().get(0)).getElements().get(0);
		// The XML answer is kept so that the last check can prove the same object returns when the
		// override is turned off.
		Response xml = response.getReturned();
		StubResponseLayout layout = assertInstanceOf(StubResponseLayout.class, UiThread.call(() -> {
			stubEditor.getForm().getTreeSection().setSelection(new StructuredSelection(response), true);
			return stubEditor.getForm().getActiveLayoutProvider();
		}));
		Button override = UiThread.call(() -> (Button) descendants(layout.getDetails()).stream()
				.filter(c -> c instanceof Button && STUBLAYOUTMSG.OVERRIDE_RESPONSE_BUTTON_LABEL.equals(((Button) c).getText())).findFirst().get());
		UiThread.run(() -> {
			override.setSelection(true);
			// A Selection event is sent by hand because setSelection in code sends none.
			override.notifyListeners(SWT.Selection, new Event());
		});
		assertEquals(MessageKind.TEXT, response.getMessageKind());
		// Example: right after the override is turned on, the text answer holds <p>200</p>.
		assertEquals("<p>200</p>", MessageUtil.getTextContentIfExist(response.getReturned()).getValue()); //$NON-NLS-1$
		UiThread.run(() -> ((StyledText) descendants(layout.getDetails()).stream().filter(c -> c instanceof StyledText && c.isVisible()).findFirst().get())
				.setText("Busy")); //$NON-NLS-1$
		// The test waits until the typed text Busy shows up as the text content of the answer.
		UiThread.await("the edited text", () -> "Busy".equals(MessageUtil.getTextContentIfExist(response.getReturned()).getValue())); //$NON-NLS-1$
		UiThread.run(() -> {
			override.setSelection(false);
			override.notifyListeners(SWT.Selection, new Event());
		});
		// Turning the override off brings back the very same Response object that was kept, not a
		// new copy.
		assertSame(xml, response.getReturned());
		// The editor closes without saving, so the stub file keeps what the wizard wrote.
		UiThread.run(() -> stubEditor.getSite().getPage().closeEditor(stubEditor, false));
	}

	@Test
	void theStubMonitorShowsTheLocalStubServer() throws Exception {
		IViewPart view = UiThread.call(() -> {
			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			return page.showView(StubMonitorView.ID);
		});
		assertInstanceOf(StubMonitorView.class, view);
		// The local link is the first StubServerLocalLink that the manager lists; get() throws if
		// there is none.
		StubServerLink local = StubServerManager.INSTANCE.getStubServers().stream().filter(link -> link instanceof StubServerLocalLink).findFirst().get();
		// a tab of the view's folder for the local server
		assertTrue(UiThread.call(() -> {
			// Every control in the view's shell is searched for a CTabFolder item whose text
			// equals the local server's name.
			for (Control c : descendants(view.getSite().getShell()))
				if (c instanceof CTabFolder)
					for (CTabItem item : ((CTabFolder) c).getItems())
						if (local.getName().equals(item.getText()))
							return true;
			return false;
		}));
		UiThread.run(() -> view.getSite().getPage().hideView(view));
	}

	/** A server that ends as the stub monitor closes leaves the closed monitor without a failure. */
	@Test
	void aServerThatEndsAsTheStubMonitorClosesLeavesItWithoutAFailure() throws Exception {
		StubMonitorView view = (StubMonitorView) UiThread.call(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView(StubMonitorView.ID));
		StubServerLink local = StubServerManager.INSTANCE.getStubServers().stream().filter(link -> link instanceof StubServerLocalLink).findFirst().get();
		UiThread.run(() -> {
			// The termination notice comes first and the view is hidden right after it; then the
			// loop dispatches every pending UI event, so work queued by the notice runs against a
			// view that is already closed. The test passes if no dispatch throws.
			view.stubServerTerminated(local);
			view.getSite().getPage().hideView(view);
			while (Display.getCurrent().readAndDispatch())
				;
		});
	}

	/** As the workbench closes, the local server's keystore is saved in the servers' state file, its password not. */
	@Test
	void theKeystorePasswordStaysOutOfTheServersStateFile() throws Exception {
		IViewPart view = UiThread.call(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView(StubMonitorView.ID));
		StubServerLink local = StubServerManager.INSTANCE.getStubServers().stream().filter(link -> link instanceof StubServerLocalLink).findFirst().get();
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("StubKeys"); //$NON-NLS-1$
		// Creation and file writing are guarded by exists checks, so a project or keystore already
		// in the workspace is reused.
		if (!project.exists())
			project.create(null);
		project.open(null);
		IFile keystore = project.getFile("keys.jks"); //$NON-NLS-1$
		if (!keystore.exists())
			keystore.create(new ByteArrayInputStream(new byte[] { 1 }), true, null);
		// The link's configuration is saved first, because the manager is shared and later tests
		// must see it as it was.
		SSLConfiguration before = local.getSSLConfiguration();
		local.setSSLConfiguration(new SSLConfiguration(keystore.getFullPath().toString(), "ks-secret", false)); //$NON-NLS-1$
		try {
			// preShutdown writes the servers' state and returns true, which allows the shutdown to
			// go on.
			assertTrue(UiThread.call(() -> StubServerManager.INSTANCE.preShutdown(PlatformUI.getWorkbench(), true)));
			// The state file is stubHosts, inside the plugin's state location.
			String state = Files.readString(WSStubsUIPlugin.getDefault().getStateLocation().append("stubHosts").toFile().toPath()); //$NON-NLS-1$
			// The keystore's workspace path appears in the state file, while the password given to
			// the configuration must not.
			assertTrue(state.contains("/StubKeys/keys.jks"), state); //$NON-NLS-1$
			assertFalse(state.contains("ks-secret"), state); //$NON-NLS-1$
		} finally {
			local.setSSLConfiguration(before);
			UiThread.run(() -> view.getSite().getPage().hideView(view));
		}
	}

	private static boolean shows(TreeItem[] items, Object element) {
		// Items are compared by identity, and every subtree is searched until one holds the
		// element.
		for (TreeItem item : items)
			if (item.getData() == element || shows(item.getItems(), element))
				return true;
		return false;
	}

	private static List<Control> descendants(Control control) {
		// Pre-order list: the control itself comes first, followed by all its descendants depth
		// first.
		List<Control> all = new ArrayList<>();
		all.add(control);
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren())
				all.addAll(descendants(child));
		return all;
	}
}
