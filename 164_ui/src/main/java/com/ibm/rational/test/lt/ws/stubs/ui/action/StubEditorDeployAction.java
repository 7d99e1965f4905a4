/*
 * Toolbar action that deploys the stub file open in a test editor to stub servers. It follows the
 * editor's dirty state and is enabled only while the editor has no unsaved changes. On run it
 * saves editors, opens the stub monitor view, and then deploys either straight to the only known
 * server or, when there are several, to those the user picks in a list dialog. It then selects the
 * deployed stub in the view. dispose must be called to remove the editor listener.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.action;

import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITestEditor;
import com.ibm.rational.test.lt.ws.stubs.core.manager.Stub;
import com.ibm.rational.test.lt.ws.stubs.core.manager.StubServerLink;
import com.ibm.rational.test.lt.ws.stubs.ui.ContextIds;
import com.ibm.rational.test.lt.ws.stubs.ui.WSStubsUIPlugin;
import com.ibm.rational.test.lt.ws.stubs.ui.dialogs.Messages;
import com.ibm.rational.test.lt.ws.stubs.ui.utils.STUBS_IMG;
import com.ibm.rational.test.lt.ws.stubs.ui.views.StubMonitorView;
import com.ibm.rational.test.lt.ws.stubs.ui.views.StubServerManager;
import com.ibm.rational.test.lt.ws.stubs.ui.views.StubServerPage;
import com.ibm.rational.ttt.common.ui.utils.POOL;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPropertyListener;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ListSelectionDialog;

public class StubEditorDeployAction extends Action {
	private final ITestEditor editor;
	
	public StubEditorDeployAction(ITestEditor editor) {
		// Label and tooltip come from the plug-in bundle; with no bundle, the key names are shown
		// as text.
		super(WSStubsUIPlugin.getResourceString("StubEditor_Deploy_Btn"), STUBS_IMG.GetDescriptor(POOL.OBJ16, "server_obj.gif"));
		setToolTipText(WSStubsUIPlugin.getResourceString("StubEditor_Deploy_TT"));

		this.editor = editor;
		
		// Field initializers run before the constructor body, so the listener is already created
		// here.
		editor.addPropertyListener(editorPropertyListener);
		// Sets the first state; after this only dirty-property events change it.
		setEnabled(updateEnablement());
	}
	
	private IPropertyListener editorPropertyListener = new IPropertyListener(){
		public void propertyChanged(Object source, int propId) {
			// Other editor property changes are ignored.
			if (propId == IEditorPart.PROP_DIRTY) {
				setEnabled(updateEnablement());				
			}
		}
	};
	
	protected boolean updateEnablement(){
		// only enable deployment if the input file is not dirty
		return !editor.isDirty();
	}
	
	public void dispose() {
		editor.removePropertyListener(editorPropertyListener);
	}
	
	/**
	 * Feeds the server selection dialog. The input list is the only element with children, its
	 * children are the servers, and getParent returns null because the list is flat.
	 */
	class StubServerContentProvider implements ITreeContentProvider {
		public void dispose() {
		}
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}

		/**
		 * Delegates to getElements, so any non-list element has no children.
		 */
		public Object[] getChildren(Object parentElement) {
			return getElements(parentElement);
		}
		public Object getParent(Object element) {
			return null;
		}
		public boolean hasChildren(Object element) {
			return element instanceof List<?>;
		}

		@SuppressWarnings("unchecked")
		public Object[] getElements(Object inputElement) {
			if (inputElement instanceof List) {
				List<StubServerLink> servers = (List<StubServerLink>) inputElement;
				return servers.toArray();
			}
			return new Object[0];
		}
	}
	
	// Label provider used in the stub server selection dialog
	class StubServerLabelProvider extends LabelProvider {
		public String getText(Object element) {
			if (element instanceof StubServerLink) {
				StubServerLink svr = (StubServerLink) element;
				return svr.getName();
			}
			return super.getText(element);
		}
	}


	public void run() {
		// Returns without deploying if the user cancels the save prompt.
		if (!PlatformUI.getWorkbench().saveAllEditors(true))
			return;

		// The view may be null, so the selection steps below check it first.
		StubMonitorView view = StubMonitorView.openView();

		List<Stub> stubs = new ArrayList<Stub>();
		// Only the editor's own file is deployed, wrapped as one Stub.
		IFile input = editor.getEditorInput().getFile();
		stubs.add(new Stub(input));
		
		List<StubServerLink> stubServers = StubServerManager.INSTANCE.getStubServers();
		// With zero servers neither branch runs, so nothing is deployed.
		if (stubServers.size() == 1) {
			StubServerLink  localLink = stubServers.get(0);
			// The prepared list replaces stubs and may be empty, which is why the selection checks
			// its size.
			stubs = StubServerPage.prepareStubsToDeploy(localLink, stubs);
			localLink.deployStubs(stubs);
			if (view != null && stubs.size() > 0) {
				view.selectStub(localLink, stubs.get(0));
			}
		} else if (stubServers.size() > 1) {
		// display the server selection dialog
			Shell shell = editor.getSite().getShell();
			// The server list is fetched again here rather than reusing stubServers.
			ListSelectionDialog dialog = new ListSelectionDialog(shell,
					StubServerManager.INSTANCE.getStubServers(),
					new StubServerContentProvider(),
					new StubServerLabelProvider(),
					Messages.StubServerSelectionDialog_WindowDescription);
			dialog.setTitle(Messages.StubServerSelectionDialog_ShellTitle);
			dialog.setHelpAvailable(true);
			// Attaches the SelectServer help context to the editor's shell.
			PlatformUI.getWorkbench().getHelpSystem().setHelp(shell, ContextIds.SelectServer);

			// if OK is pressed
			if (dialog.open() == 0) {
				Object[] servers = dialog.getResult();
				
				// Starts empty so that the selection check fails when no server is chosen.
				List<Stub> filteredStubs = Collections.emptyList();
				for (int j = 0; j < servers.length; j++) {
					StubServerLink link = (StubServerLink) servers[j];
					// Each server is prepared from the original stubs list, not from the previous
					// server's result.
					filteredStubs = StubServerPage.prepareStubsToDeploy(link, stubs);
					link.deployStubs(filteredStubs);
				}
				if (view != null && servers.length > 0 && filteredStubs.size() > 0) {
					// Only the last chosen server is shown; picking servers A and B selects the
					// first stub prepared for B.
					view.selectStub((StubServerLink) servers[servers.length - 1], filteredStubs.get(0));
				}
			}
		}
	}

	

}
