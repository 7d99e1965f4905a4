/*
 * Base editor for scenario tests that keeps two helper providers alive for the editor's lifetime
 * and adds a context-menu action that opens the test referenced by the selected element. init
 * builds both providers before calling the superclass init, so any setCbTest reached from it can
 * already forward the test to the invoked-tests provider. createMainFormContent creates the open
 * action, which listens to selection changes to set its enablement, and fillContextMenu reads that
 * enablement. unload disposes the action before the superclass unloads and releases the providers
 * after it. convertToFile turns an invocation's portable workspace path into a workspace file
 * handle.
 */
package com.ibm.rational.test.scenario.editor;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.extensions.ExceptionsUI;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.IActionHandler;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITestEditorExtensionContext;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.common.models.behavior.CBTestComponent;
import com.ibm.rational.test.common.models.behavior.IAbstractTestInvocation;
import com.ibm.rational.test.scenario.editor.internal.ScenarioEditorPlugin;
import com.ibm.rational.test.scenario.editor.internal.editors.Messages;
import com.ibm.rational.test.scenario.editor.internal.editors.ScenarioExceptionsUI;
import com.ibm.rational.test.scenario.editor.util.FeaturesProvider;
import com.ibm.rational.test.scenario.editor.util.InvokedTestsProvider;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.ide.IDE;

public abstract class AbstractScenarioEditor extends TestEditor {
	
	/**
	 * Tracks the tests invoked by the editor's test; created in init, released and nulled in
	 * unload.
	 */
	private InvokedTestsProvider invokedTestsProvider;
	
	/**
	 * Built from everything the invoked-tests provider returns from getAll at init time; released
	 * and nulled in unload.
	 */
	private FeaturesProvider featuresProvider;
	
	/**
	 * Exists only once the main form content has been created; null before that and again after
	 * unload.
	 */
	private OpenTestAction openTestAction;
	
    protected AbstractScenarioEditor (Class<? extends EObject> editorObjectClass) {
        super( editorObjectClass );
    }
    
	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		// Order matters: the features provider is built from the invoked-tests provider, and both
		// must exist before super.init runs.
		invokedTestsProvider = new InvokedTestsProvider(this);
		featuresProvider = new FeaturesProvider(invokedTestsProvider.getAll());
		super.init(site, input);
	}
	
	@Override
	protected void setCbTest(CBTest test) {
		super.setCbTest(test);
		// Keeps the invoked-tests provider pointed at whichever test the editor currently holds.
		invokedTestsProvider.setTest(test);
	}
	
	@Override
	protected void unload(boolean reserved) {
		// The action is disposed first so it stops listening to selection changes before the
		// superclass unloads; the providers are released only after super.unload returns.
		if (openTestAction != null) {
			openTestAction.dispose();
			openTestAction = null;
		}
		super.unload(reserved);
		
		if (featuresProvider != null) {
			featuresProvider.dispose();
			featuresProvider = null;
		}
		if (invokedTestsProvider != null) {
			invokedTestsProvider.dispose();
			invokedTestsProvider = null;
		}
	}
	
	public InvokedTestsProvider getInvokedTestsProvider() {
		return invokedTestsProvider;
	}
	
	public FeaturesProvider getFeaturesProvider() {
		return featuresProvider;
	}
	
	
	@Override
	public void createMainFormContent(Composite parent, FormToolkit toolkit) {
		super.createMainFormContent(parent, toolkit);	
		
		openTestAction = new OpenTestAction();
		
	}
	
	/**
	 * Each scenario editor decides how a test component is removed from its own model.
	 */
	public abstract boolean removeTestComponent(CBTestComponent testComponent);

	/**
	 * Adds the open test action to the context menu when it applies to the selection.
	 * @param menu the context menu to fill
	 */
	@Override
	public void fillContextMenu(IMenuManager menu) {
		super.fillContextMenu(menu);
		// The separator and the action are both prepended to the same group, the action second, so
		// the action ends up ahead of its separator.
		if (openTestAction.isEnabled()){
			menu.prependToGroup("additions-show.end",new Separator());
			menu.prependToGroup("additions-show.end",openTestAction);
		}
	}

	@Override
	public void enableElements(List<CBActionElement> elements, EnableOperation operation, boolean refreshSelection) {
		super.enableElements(elements, operation, refreshSelection);
		// The provider is refreshed after the superclass applies the change, so its view of the
		// invoked tests follows the new enablement.
		invokedTestsProvider.refresh();
	}
	
	
	
	/**
	 * If the invocation's path names no workspace file, convertToFile returns null and openFile
	 * does nothing.
	 */
	public void openTest(IAbstractTestInvocation testInvocation) {
		IFile file = convertToFile(testInvocation);
		openFile(file);
	}

	/**
	 * Only test invocations map to a file; any other element yields null, which keeps the open
	 * action disabled. Subclasses may override this to make other elements openable.
	 */
	protected IFile getOpenableFile(CBActionElement element){
		if (element instanceof IAbstractTestInvocation){
			return convertToFile((IAbstractTestInvocation)element);
		}
		return null;
	}
	
	private void openFile(IFile file) {
		// Files that are missing are skipped without a message; a failure to open the editor is
		// logged rather than rethrown.
		if (file != null && file.exists()) {				
			try {
				// Open the file 
				IDE.openEditor(getSite().getPage(), file);
			} catch (PartInitException e) {
				ScenarioEditorPlugin.getDefault().logError(e);
			}
		}
	}

	@Override
	public ExceptionsUI createExceptionsUI(ExtLayoutProvider provider){
		// Passes the current invoked-tests provider, which is null once unload has run.
		return new ScenarioExceptionsUI(provider,getInvokedTestsProvider());
	}



	@Override
	public boolean isAcceptingPasteFrom(TestEditor editor) {
		// Paste is accepted from any scenario editor, including other subclasses, and from no
		// other editor type.
		return (editor instanceof AbstractScenarioEditor);
	}

	
		
	/**
	 * Enabled when exactly one action element is selected and getOpenableFile finds a file for it;
	 * registered as a selection listener from construction until dispose.
	 */
	private class OpenTestAction extends Action implements ISelectionChangedListener {
		private IFile currentFile;

		public OpenTestAction() {
			super(Messages.ASE_OPEN_TEST);
			addSelectionChangedListener(this);
			// Sets the initial enablement from the current selection, since no change event has
			// arrived yet.
			updateEnablement(getSelection());
		}
		
		public void dispose() {
			removeSelectionChangedListener(this);			
		}

		@Override
		public void selectionChanged(SelectionChangedEvent event) {
			updateEnablement(event.getSelection());
		}
		
		private void updateEnablement(ISelection selection) {
			// Reset first so any selection that is not a single action element leaves the action
			// disabled; for example, two selected invocations give size 2 and stay disabled.
			currentFile = null;
			if (selection instanceof IStructuredSelection){
				IStructuredSelection sel = (IStructuredSelection)selection;
				if ((sel.size() == 1)  && sel.getFirstElement() instanceof CBActionElement) {
					currentFile = getOpenableFile((CBActionElement)sel.getFirstElement());
					}
			}
			setEnabled(currentFile != null);
		}

		@Override
		public void run() {
			// Running does not open currentFile directly; it hands the element to its extension's
			// action handler as a double-click, so opening follows whatever that handler does.
			CBActionElement element = (CBActionElement) getCurrentSelection().getFirstElement();
			ITestEditorExtensionContext providers = getProviders(element);
			if (providers != null) {
				IActionHandler actionHandler = providers.getActionHandler();
				if (actionHandler != null) {
					actionHandler.doDoubleClick(element);
				}
			}
		
		}

	}

	
	/**
	 * Resolves the invocation's portable test path against the workspace root. Null or empty paths
	 * and paths with fewer than two segments give null, because a workspace file needs a project
	 * plus a name: "/Proj/dir/a" has three segments and resolves, while "/Proj" has one and
	 * returns null. The returned handle may point to a file that does not exist.
	 */
	public static IFile convertToFile(IAbstractTestInvocation inv) {
		IWorkspaceRoot root  = ResourcesPlugin.getWorkspace().getRoot();
		String strPath = inv.getTestPath();
		if ((strPath != null) && !strPath.isEmpty()) {
			IPath path = Path.fromPortableString(strPath);
			if (path.segmentCount() < 2){
				return null;
			} else {
				return root.getFile(path);
			}
		}
		return null;
		
	}


	
}
