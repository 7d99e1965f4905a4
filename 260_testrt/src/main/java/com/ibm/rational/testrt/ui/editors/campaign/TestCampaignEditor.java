/*
 * Workbench editor for a test campaign file. init sets the input, hooks a GEF command stack
 * listener, a workbench selection listener and a workspace resource listener, then loads the
 * model. createPartControl runs later: it builds the undo/redo/delete actions, the header, and a
 * TestCampaignEBlock under a private root block that routes adapter lookups, dirty notices and
 * persistent properties back to this editor. Dirty state comes from the command stack and from
 * model-change notices. Saves detach the resource listener so the editor's own write is not taken
 * as an outside change. External deletion, content edits and marker changes of the file close the
 * editor, reload it or refresh markers.
 */
package com.ibm.rational.testrt.ui.editors.campaign;

import com.ibm.rational.testrt.managedbuild.TestRTMBuild;
import com.ibm.rational.testrt.model.testresource.SymbolListResource;
import com.ibm.rational.testrt.model.testresource.TestCampaign;
import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.model.testresource.TestSuiteCall;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.ui.editors.AbstractEditorBlock;
import com.ibm.rational.testrt.ui.editors.EditorHeader;
import com.ibm.rational.testrt.ui.editors.EditorMarkerRegistry;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;
import com.ibm.rational.testrt.ui.navigator.actions.refactoring.MoveResourcesData;
import com.ibm.rational.testrt.ui.navigator.actions.refactoring.RefactoringHelper;
import com.ibm.rational.testrt.ui.utils.Toolkit;
import com.ibm.rational.testrt.util.IMarkerRegistry;

import java.io.IOException;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.emf.common.util.URI;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.EditDomain;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CommandStackListener;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.DeleteAction;
import org.eclipse.gef.ui.actions.RedoAction;
import org.eclipse.gef.ui.actions.UndoAction;
import org.eclipse.gef.ui.actions.UpdateAction;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.contexts.IContextActivation;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.ide.IGotoMarker;
import org.eclipse.ui.keys.IBindingService;
import org.eclipse.ui.part.EditorPart;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

public class TestCampaignEditor extends EditorPart implements ISelectionListener, IGotoMarker, IResourceChangeListener {
	
	/**
	 * Also the qualifier of the persistent properties that the root block stores on the input
	 * file.
	 */
	static public final String EDITOR_ID = "com.ibm.rational.testrt.ui.editors.campaign.TestCampaignEditor";

	private Composite composite;
	private EditorHeader header;
	private EditDomain edit_domain;
	private ActionRegistry action_registry;
	private CommandStackListener cmd_stack_listener;
	/**
	 * Set from the command stack listener and from the root block's fireModelChanged; setDirty
	 * fires PROP_DIRTY only when the value actually flips.
	 */
	private boolean is_dirty;
	
	private TestCampaign campaign;
	/**
	 * Rebuilt on every reload for the current input file. It supplies the markers written on save
	 * and turns marker deltas into visual updates.
	 */
	private EditorMarkerRegistry emg;
	
	private TestCampaignEBlock eb_campaign;
	/**
	 * Activated on first focus and kept until dispose, so the context is activated at most once
	 * per editor.
	 */
	private IContextActivation context_activation;
	
	public TestCampaign getTestCampaign(){
		return campaign;
	}
	
	/**
	 * The resource listener is off for the whole save and is re-added after either catch, since
	 * neither rethrows. The file change caused by save() therefore never triggers a reload prompt.
	 */
	public void doSave(IProgressMonitor monitor) {
		removeResourceChangeListener();
		try {
			campaign.save();
			IFile file = ((IFileEditorInput) getEditorInput()).getFile();
			// Marks the current stack position as the saved one, so the stack reports clean until
			// the next command.
			edit_domain.getCommandStack().markSaveLocation();
			
            // Deletes every marker on the file, of any type and depth, before emg recreates its
            // own. After a successful save the file's markers match the registry exactly.
            IMarker[] markers = file.findMarkers(null, true, IResource.DEPTH_INFINITE);
            for(int i = 0; i < markers.length; i++) {
                markers[i].delete();
            }
			emg.createRealMarkers(file);
		} 
		catch (CoreException x) {
			Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, x);
		} 
		catch (IOException ioe) {
			Log.log(Log.TSUI0012E_CANNOT_SAVE_CAMPAIGN, ioe, campaign.getName());
            // Only an I/O failure of save() reaches the user as a dialog; a CoreException, for
            // example from marker handling, is just logged.
            MessageDialog.openError(eb_campaign.getControl().getShell(), MSG.TCE_Save, MSG.TCE_SaveErrorMessage);
		}
		addResourceChangeListener();
	}
	
	public boolean isSaveAsAllowed() {
		return true;
	}
	
	/**
	 * The wizard picks the target file. The model is moved onto it, renamed, and the input
	 * switched before the normal save runs. reloadCatched then reloads from the new file,
	 * resetting undo history and the marker registry. Cancelling the dialog changes nothing.
	 */
	public void doSaveAs() {
		IProject prj = ((IFileEditorInput) getEditorInput()).getFile().getProject();
		try {
			ICProject cprj = TestRTMBuild.getDefault().getCProject(prj);
			SaveAsCampaignWizard wizard = new SaveAsCampaignWizard(cprj);
			WizardDialog dlg = new WizardDialog(header.getShell(), wizard);
			if (dlg.open() == Window.OK) {
				IFile file = wizard.getFile();
				String name = file.getName();
				if (name.endsWith("test_suite")) { //$NON-NLS-1$
					name = name.substring(0, name.length() - "test_suite".length() - 1); //$NON-NLS-1$
				}
				campaign = (TestCampaign)ModelAccess.rename(campaign, file);
				campaign.setName(name);
				setInput(new FileEditorInput(file));
				
				doSave(new NullProgressMonitor());
				firePropertyChange(IWorkbenchPart.PROP_TITLE);
				firePropertyChange(IEditorPart.PROP_INPUT);
				reloadCatched();
			}
		}
		catch (CoreException ce) {
			Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, ce);
		}
	}
	
	private String getHeaderTitle() {
		return campaign.getName();
	}
	
	@Override
	public String getTitle() {
		// Before the model is loaded campaign is null, so the title is built from null instead of
		// failing.
		return Toolkit.NotNull(campaign == null ? null : campaign.getName());
	}

	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		setSite(site);
		setInput(input);
		
		// Keeps undo/redo/delete enablement and the editor's dirty flag in step with each command
		// executed, undone or redone.
		cmd_stack_listener = new CommandStackListener() {
			public void commandStackChanged(EventObject event) {
				updateActions();
				setDirty(getEditDomain().getCommandStack().isDirty());
			}
		};
		getEditDomain().getCommandStack().addCommandStackListener(cmd_stack_listener);
		getSite().getWorkbenchWindow().getSelectionService().addSelectionListener(this);
		addResourceChangeListener();
		
		// Runs after setInput because reload reads the file from the editor input. eb_campaign is
		// still null here.
		reload();
	}

	/**
	 * Flushes the undo history first so the loaded state counts as clean. Any load failure is
	 * rethrown as PartInitException with the original stack trace. During init the block is still
	 * null; createPartControl hands it the model later.
	 */
	private void reload() throws PartInitException {
		getEditDomain().getCommandStack().flush();
		try {
			IFile file = ((IFileEditorInput) getEditorInput()).getFile();
			// A fresh registry per load, so marker state from a previous file or revision is
			// dropped.
			emg = new EditorMarkerRegistry(file);
			campaign = (TestCampaign)ModelAccess.load(file, true);
			if (eb_campaign != null) {
				eb_campaign.setModel(campaign);
			}
		}
		catch (Exception x) {
			PartInitException e = new PartInitException(x.getMessage());
			e.setStackTrace(x.getStackTrace());
			throw e;
		}
		// During init the header is not yet built, so updateEditorHeader does nothing and
		// createPartControl sets the title itself.
		firePropertyChange(IWorkbenchPart.PROP_TITLE);
		updateEditorHeader();
	}
	
	protected void updateEditorHeader() {
		if (header != null) {
            header.setTitle(NLS.bind(MSG.TCE_Title, getTitle()));
		}
	}
	
	/**
	 * Used after Save As and on external content changes, where a load failure must not propagate.
	 * It logs the portable path and shows an error dialog instead.
	 */
	private void reloadCatched() {
		try {
			reload();
		}
		catch (PartInitException x) {
			IFile file = ((IFileEditorInput) getEditorInput()).getFile();
			String fn = file == null ? null : file.getFullPath().toPortableString();
			Log.log(Log.TSUI0006E_CANNOT_RELOAD_RESOURCE, x, fn);
            MessageDialog.openError(eb_campaign.getControl().getShell(), MSG.TCE_ResourceChangedLabel, MSG.TCE_ReloadErrorMessage);
		}
	}
	
	public boolean isDirty() {
		return is_dirty;
	}

	public void setDirty(boolean dirty) {
		if (is_dirty != dirty) {
			is_dirty = dirty;
			firePropertyChange(IEditorPart.PROP_DIRTY);
		}
	}

	/**
	 * initActions must come first so the global handlers exist before any child block asks for
	 * them. The block gets the campaign loaded in init.
	 */
	public void createPartControl(Composite parent) {
		initActions();
		
		composite = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout();
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		composite.setLayout(gl);
		composite.setBackground(Toolkit.getDefaultEditorBackground());
				
		header = new EditorHeader(composite, IMG.Get("obj32/testcampaign_32.gif")); //$NON-NLS-1$
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false);
        header.setLayoutData(gd);
        header.setTitle(NLS.bind(MSG.TCE_Title, getHeaderTitle()));
        RootEditorBlock root = new RootEditorBlock();
        eb_campaign = new TestCampaignEBlock(root);
		Control control = eb_campaign.createControl(composite);
		control.setLayoutData( new GridData(SWT.FILL, SWT.FILL, true, true));
		eb_campaign.setModel(campaign);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.rational.testrt.test.ui.rted0030"); //$NON-NLS-1$
	}
	
	/**
	 * Top of the block tree, without control or model. Child blocks reach editor services through
	 * it: adapters go to the editor's getAdapter, and any model change marks the editor dirty.
	 */
	private class RootEditorBlock extends AbstractEditorBlock {

		public RootEditorBlock() {
			super(null);
		}
		
		public IEditorBlock getParentEditorBlock() {
			// Nothing sits above this block, so code walking up the parent chain must stop here.
			throw new Error("RootEditorBlock have no parent"); //$NON-NLS-1$
		}
		
		public Control createControl(Composite parent, Object... args) {
			return null;
		}

		public Control getControl() {
			return null;
		}

		public Object getModel() {
			return null;
		}

		public void setModel(Object model) {
		}
		
		@Override
		public Object getAdapter(Class<?> adapter) {
			return TestCampaignEditor.this.getAdapter(adapter);
		}
		
		@Override
		public void fireModelChanged(Object model) {
			// Marks dirty regardless of the command stack. The next stack change then sets the
			// flag back to the stack's own dirtiness.
			TestCampaignEditor.this.setDirty(true);
		}
		
		@Override
		public String getPersistentProperty(String key) {
			IFile file = ((IFileEditorInput) TestCampaignEditor.this.getEditorInput()).getFile();
			QualifiedName name = new QualifiedName(EDITOR_ID, key);
			try {
				// Null when the property was never set or the read fails.
				return file.getPersistentProperty(name);
			}
			catch (CoreException x) {
				Log.log(Log.TSUI0003E_GETTING_PERSISTENT_PROPERTY, x);
			}
			return null;
		}
		
		@Override
		public void setPersistentProperty(String key, String value) {
			IFile file = ((IFileEditorInput) TestCampaignEditor.this.getEditorInput()).getFile();
			// Writing a property on a missing file would only fail, so the call is skipped, for
			// example after the file was deleted.
			if (! file.exists()) {
				return;
			}
			QualifiedName name = new QualifiedName(EDITOR_ID, key);
			try {
				file.setPersistentProperty(name, value);
			} 
			catch (CoreException x) {
				Log.log(Log.TSUI0004E_SETTING_PERSISTENT_PROPERTY, x);
			}
		}
	}

	/**
	 * Handlers are re-registered on every focus so the site's undo/redo/delete entries point at
	 * this editor's registry.
	 */
	public void setFocus() { 
		updateActions();
		setGlobalHandlers();
		
		IContextService contextService = PlatformUI.getWorkbench().getService(IContextService.class);
		if (context_activation == null) {
			context_activation = contextService.activateContext("com.ibm.rational.testrt.ui.editorContext"); //$NON-NLS-1$
		}
		
		eb_campaign.setFocus();
	}

	/**
	 * Undoes everything init and setFocus registered (context, workspace listener, selection
	 * listener, command stack listener) before the registry's actions are disposed.
	 */
	public void dispose() {
		if (context_activation != null) {
			IContextService contextService = PlatformUI.getWorkbench().getService(IContextService.class);
			contextService.deactivateContext(context_activation);
			context_activation = null;
		}
		removeResourceChangeListener();
		getSite().getWorkbenchWindow().getSelectionService().removeSelectionListener(this);
		getEditDomain().getCommandStack().removeCommandStackListener(cmd_stack_listener);
		getEditDomain().setActiveTool(null);
		if (action_registry != null) {
			action_registry.dispose();
		}
		super.dispose();
	}
	
	/**
	 * Created on first use, so init can reach the command stack before any UI exists.
	 */
	public EditDomain getEditDomain() {
		if (edit_domain == null) {
			edit_domain = new DefaultEditDomain(this);
		}
		return edit_domain;
	}

	/**
	 * The action registry is null until createPartControl, and the campaign is null until init's
	 * load. The outline adapter builds a new outline page on each request.
	 */
	@SuppressWarnings({"unchecked"})
	public Object getAdapter(Class adapter) {
		if (adapter == CommandStack.class) {
			return getEditDomain().getCommandStack();
		} else if (adapter == ActionRegistry.class) {
			return action_registry;
		} else if (adapter == IMarkerRegistry.class) {
			return emg;
		} else if (adapter == IResource.class) {
			return ((IFileEditorInput) getEditorInput()).getFile();
		} else if (adapter == TestCampaign.class) {
			return campaign;
		} else if (adapter == TestCampaignEBlock.class) {
			return eb_campaign;
		} else if (adapter == IContentOutlinePage.class) {
			TestCampaignEditorOutline outline = new TestCampaignEditorOutline(this);
			outline.setInput(campaign);
			return outline;
		}
		else if (adapter == SymbolListResource.class) {
			return campaign;
		} else if (adapter == IActionBars.class) {
			return getEditorSite().getActionBars();
		} else if (adapter == ICProject.class) {
			return getProject();
		} else if (adapter == IBindingService.class)  {
			return this.getEditorSite().getService(IBindingService.class);
		} else if (adapter == ICommandService.class)  {
			return this.getEditorSite().getService(ICommandService.class);
		}
		return super.getAdapter(adapter);
	}
	
	/**
	 * Returns null when the project lookup throws.
	 */
	private ICProject getProject() {
		IFile file = ((IFileEditorInput) getEditorInput()).getFile();
		IProject prj = file.getProject();
		try {
			return TestRTMBuild.getDefault().getCProject(prj);
		}
		catch (CoreException x) {
			Log.log(Log.TSUI0005E_CANNOT_GET_TESTRT_PROJECT, x, file == null ? null : file.getName());
		}
		return null;
	}

	private void initActions() {
		action_registry = new ActionRegistry();
		action_registry.registerAction(new UndoAction(this));
		action_registry.registerAction(new RedoAction(this));
		action_registry.registerAction(new DeleteAction(this));
		setGlobalHandlers();
	}
	
	/**
	 * Maps the workbench undo, redo and delete commands to this editor's registry actions, then
	 * refreshes the bars so menus pick up the change.
	 */
	private void setGlobalHandlers() {
		IActionBars bars = getEditorSite().getActionBars();
		String id = ActionFactory.UNDO.getId();
		bars.setGlobalActionHandler(id, action_registry.getAction(id));
		id = ActionFactory.REDO.getId();
		bars.setGlobalActionHandler(id, action_registry.getAction(id));
		id = ActionFactory.DELETE.getId();
		bars.setGlobalActionHandler(id, action_registry.getAction(id));
		bars.updateActionBars();
	}

	/**
	 * Selection events from any part are ignored unless this editor is the active one.
	 */
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		if (this.equals(getSite().getPage().getActiveEditor())) {
			updateActions();
		}
	}
	
	/**
	 * Before createPartControl there is no registry, so nothing is updated. Only UpdateAction
	 * instances recompute their enablement.
	 */
	private void updateActions() {
		if (action_registry == null) {
			return;
		}
		Iterator<?> iterator = action_registry.getActions();
		while (iterator.hasNext()) {
			IAction action = (IAction) iterator.next();
			if (action instanceof UpdateAction) {
				((UpdateAction) action).update();
			}
		}
	}

	public void gotoMarker(IMarker marker) {
		eb_campaign.processMarker(0, marker);
	}
	
	/**
	 * Changes that do not touch this file yield no delta and are ignored. The three branches are
	 * exclusive and checked in order: a delta flagged for both content and markers only triggers
	 * the reload, which rebuilds the registry anyway.
	 */
	public void resourceChanged(IResourceChangeEvent event) {
		final IFile file = ((IFileEditorInput) getEditorInput()).getFile();
		IResourceDelta rootDelta = event.getDelta();
		if (rootDelta == null) {
			return;
		}
		IResourceDelta delta = rootDelta.findMember(file.getFullPath());
		if (delta == null) {
			return;
		}
		if (delta.getKind() == IResourceDelta.REMOVED) {
			// Resource notifications may arrive off the UI thread, so the question and the close
			// run through syncExec.
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					if (isDirty()) {
						try {
							IDE.openEditor(getSite().getPage(), file);
						}
						catch (PartInitException x) {
							Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, x);
						}
						if (! MessageDialog.openQuestion(eb_campaign.getControl().getShell(), MSG.TCE_DeleteLabel,
								NLS.bind(MSG.TCE_DeletedResourceMessage, file.getFullPath().toPortableString()))) {
							// Declining keeps the dirty editor open on a file that no longer
							// exists.
							return;
						}
					}
					// Closes without a save prompt, since there is no file left to save to.
					getEditorSite().getPage().closeEditor(TestCampaignEditor.this, false);
				}
			});
		}
		else if ((delta.getFlags() & IResourceDelta.CONTENT) != 0) {
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					boolean reload_it;
					if (isDirty()) {
						try {
							IDE.openEditor(getSite().getPage(), file);
						}
						catch (PartInitException x) {
							Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, x);
						}
						// Only a dirty editor asks; the answer decides whether unsaved edits are
						// dropped by the reload.
						reload_it = MessageDialog.openQuestion(eb_campaign.getControl().getShell(), 
								MSG.TCE_ResourceChangedLabel, NLS.bind(MSG.TCE_ResourceChangedMessage, file.getFullPath().toPortableString()));
					}
					else {
						reload_it = true;
					}
					if (reload_it) {
						reloadCatched();
					}
				}
			});
		}
		else if ((delta.getFlags() & IResourceDelta.MARKERS) != 0) {
			// Runs only when the content is unchanged; emg maps the marker deltas to the markers
			// whose display must change.
			List<IMarker> markers = emg.process(delta.getMarkerDeltas());
			EditorMarkerRegistry.updateVisual(markers, eb_campaign);
		}
	}

	/**
	 * True as soon as any call's test suite file is in the list; an empty list, or a campaign with
	 * no calls, gives false.
	 */
	public boolean useTestSuite(List<IFile> test_suites) {
		for (TestSuiteCall tsc : campaign.getCalls()) {
			TestSuite ts = tsc.getTestSuite();
			if (test_suites.contains(ts.getIFile())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Edits the model in place and refreshes the viewer; the dirty flag is left as it is.
	 */
	public void renameTestSuite(IResource test_suite, IPath new_path) {
		RefactoringHelper.renameTestSuiteInTestCampaign(campaign, test_suite, new_path);
		eb_campaign.refreshViewer();
	}

	public void moveTestSuites(MoveResourcesData data) {
		RefactoringHelper.moveTestSuitesInTestCampaign(campaign, data);
		eb_campaign.refreshViewer();
	}
	
	public void removeResourceChangeListener() {
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
	}

	public void addResourceChangeListener() {
		ResourcesPlugin.getWorkspace().addResourceChangeListener(this);
	}
    
	/**
	 * The campaign takes the last segment of new_path without its extension as its name, for
	 * example /P/dir/Nightly.x gives Nightly. The EMF resource URI and the editor input are both
	 * moved to that path.
	 */
	public void moveTestCampaign(IResource old_test_suite, IPath new_path, List<URI> ts_uris) {
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
		
		String new_name = new_path.removeFileExtension().lastSegment();
		TestCampaign test_campaign = getTestCampaign();
		URI uri = URI.createPlatformResourceURI(new_path.toPortableString(), false);
		test_campaign.eResource().setURI(uri);
		test_campaign.setName(new_name);
		firePropertyChange(IWorkbenchPart.PROP_TITLE);
		updateEditorHeader();
		
		// Resolved from the workspace root, the project's parent, so new_path must be a full
		// workspace path naming a file.
		IResource new_res = old_test_suite.getProject().getParent().findMember(new_path);
		FileEditorInput input = new FileEditorInput((IFile) new_res);
		setInput(input);
		firePropertyChange(IEditorPart.PROP_INPUT);
		
		// With a null list, URIs held by the campaign are left unchanged.
		if (ts_uris != null)
			RefactoringHelper.updateResourcesURIsAfterTestCampaignHasMoved(campaign, ts_uris);
	}
}
