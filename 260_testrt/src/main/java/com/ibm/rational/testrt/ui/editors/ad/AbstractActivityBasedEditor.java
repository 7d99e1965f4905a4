/*
 * Hosts a diagram-based test resource in an Eclipse editor: it loads the model from the input
 * file, shows a header above a diagram block built by the subclass, and tracks unsaved state
 * through a GEF command stack. init installs the command-stack and selection listeners and then
 * calls reload, which loads the model; createPartControl builds the widgets and starts listening
 * to workspace changes. Those changes close the editor, reload it or update markers. doSave writes
 * the resource, marks the command stack's save point and rebuilds the file's markers from the
 * marker registry.
 */
package com.ibm.rational.testrt.ui.editors.ad;

import com.ibm.rational.testrt.managedbuild.TestRTMBuild;
import com.ibm.rational.testrt.model.diagram.Diagram;
import com.ibm.rational.testrt.model.testresource.SymbolListResource;
import com.ibm.rational.testrt.model.testresource.TestResource;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.ui.editors.AbstractEditorBlock;
import com.ibm.rational.testrt.ui.editors.EditorHeader;
import com.ibm.rational.testrt.ui.editors.EditorMarkerRegistry;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;
import com.ibm.rational.testrt.ui.editors.testcase.TestCaseEditor;
import com.ibm.rational.testrt.ui.utils.Toolkit;
import com.ibm.rational.testrt.util.IMarkerRegistry;

import java.io.IOException;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IMarkerDelta;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.EditDomain;
import org.eclipse.gef.KeyHandler;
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
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IEditorPart;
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

/**
 * Subclasses provide the diagram block, the diagram taken from the loaded resource, and the header
 * image; everything else (save, reload, actions, markers, adapters) is shared here.
 */
public abstract class AbstractActivityBasedEditor extends EditorPart 
	implements ISelectionListener, IGotoMarker, IResourceChangeListener, DisposeListener 
{
	private Composite composite;
	private EditorHeader header;
	private EditDomain edit_domain;
	private ActionRegistry action_registry;
	private CommandStackListener cmd_stack_listener;
	private IContextActivation context_activation;
	/**
	 * Set both from the command-stack listener and from RootEditorBlock.fireModelChanged, so a
	 * block can mark the editor dirty without running a command.
	 */
	private boolean is_dirty;
	private KeyHandler sharedKeyHandler;

	protected AbstractDiagramEBlock diagram_block;
	protected TestResource test_resource;
	/**
	 * Replaced on each reload for the current file; fed by marker deltas in resourceChanged and
	 * turned into real workspace markers in doSave.
	 */
	private EditorMarkerRegistry emg;

	/* Save
	 */
	public void doSave(IProgressMonitor monitor) {
		// The resource-change listener is detached while writing, so the editor's own save is not
		// handled as an outside content change that would prompt for a reload.
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
		try {
			test_resource.save();
			IFile file = ((IFileEditorInput) getEditorInput()).getFile();
			// Marking the save location notifies the command-stack listener, which then clears the
			// dirty flag through setDirty.
			edit_domain.getCommandStack().markSaveLocation();

			// A null type with depth infinite selects every marker on the file, of every type. All
			// of them are dropped and then rebuilt from the registry's entries.
			IMarker[] markers = file.findMarkers(null, true, IResource.DEPTH_INFINITE);
			for (int i = 0; i < markers.length; i++)
				markers[i].delete();
			emg.createRealMarkers(file);
		}catch (CoreException x) {
			Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, x);
		}catch (IOException x) {
			IFile file = ((IFileEditorInput) getEditorInput()).getFile();
			String path = file.getFullPath().toPortableString();
			
			// The log message depends on the concrete editor class: test case editors get their
			// own message and any other subclass is reported as a test suite.
			if (this instanceof TestCaseEditor)
				Log.log(Log.TSUI0020E_CANNOT_SAVE_TEST_CASE, x, path);
			else
				Log.log(Log.TSUI0016E_CANNOT_SAVE_TEST_SUITE, x, path);
		}
		ResourcesPlugin.getWorkspace().addResourceChangeListener(this);
	}

	public boolean isSaveAsAllowed() {
		return false;
	}

	public void doSaveAs() {

	}
	
	protected Shell getShell() {
		return header.getShell();
	}

	/* Init
	 */
	
	public String getTitle() {
		return Toolkit.NotNull(test_resource == null ? null : test_resource.getName());
	}
	
	/**
	 * The command-stack listener is added before reload, so it already catches the stack flush
	 * that reload performs.
	 */
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		setSite(site);
		setInput(input);

		cmd_stack_listener = new CommandStackListener() {
			public void commandStackChanged(EventObject event) {
				updateActions();
				setDirty(getEditDomain().getCommandStack().isDirty());
			}
		};
		getEditDomain().getCommandStack().addCommandStackListener(cmd_stack_listener);
		getSite().getWorkbenchWindow().getSelectionService().addSelectionListener(this);
		
		// When called from init, diagram_block is still null, so only the model loads;
		// createPartControl hands the diagram to the block later.
		reload();
	}

	/**
	 * Any failure while loading is rethrown as a PartInitException that keeps the original message
	 * and stack trace.
	 */
	private void reload() throws PartInitException {
		// Reloading discards unsaved edits and their undo history, and the emptied stack becomes the clean state.
		getEditDomain().getCommandStack().flush();
		try {
			IFile file = ((IFileEditorInput) getEditorInput()).getFile();
			emg = new EditorMarkerRegistry(file);
			test_resource = ModelAccess.load(file, true);
			// On later reloads the existing diagram block receives the new diagram; on the first
			// reload no block exists yet.
			if (test_resource != null && diagram_block != null)
				diagram_block.setModel(getDiagram());
		}catch (Exception x) {
			PartInitException e = new PartInitException(x.getMessage());
			e.setStackTrace(x.getStackTrace());
			throw e;
		}
		
		// The resource name may have changed, so the tab title and the header are refreshed.
		firePropertyChange(IWorkbenchPart.PROP_TITLE);
		updateEditorHeader();
	}

	protected void updateEditorHeader() {
		if (header != null)
			header.setTitle(getTitle());
	}

	/**
	 * Resource events can arrive off the UI thread, so this first moves itself onto the display
	 * thread with syncExec and recurses. A reload failure is then logged and shown in an error
	 * dialog instead of being thrown.
	 */
	protected void reloadCatched() {
		if (Thread.currentThread() != Display.getDefault().getThread())
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					reloadCatched();
				}
			});
		else
			try {
				reload();
			}catch (PartInitException x) {
				IFile file = ((IFileEditorInput) getEditorInput()).getFile();
				String fn = file == null ? null : file.getFullPath().toPortableString();
				
				Log.log(Log.TSUI0006E_CANNOT_RELOAD_RESOURCE, x, fn);
				MessageDialog.openError(getShell(), 
										MSG.AABE_RELOAD_ERROR_TITLE, 
										MSG.AABE_RELOAD_ERROR_MSG);
			}
	}
	
	public boolean isDirty() {
		return is_dirty;
	}
	
	/**
	 * PROP_DIRTY fires only on a real change; repeated calls with the same value are silent.
	 */
	public void setDirty(boolean dirty) {
		if (is_dirty != dirty) {
			is_dirty = dirty;
			firePropertyChange(IEditorPart.PROP_DIRTY);
		}
	}

	/* Create control
	 */
	
	public void createPartControl(Composite parent) {
		// Actions are created before the widgets so that the global Undo, Redo and Delete handlers
		// exist as soon as the part appears.
		initActions();

		composite = new Composite(parent, SWT.NONE);
		// A zero-margin, zero-spacing grid: the header takes full width at its natural height, and
		// the diagram fills the rest.
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		gridLayout.verticalSpacing = 0;
		composite.setLayout(gridLayout);
		composite.setBackground(Toolkit.getDefaultEditorBackground());
		// Disposing the composite detaches the workspace listener added at the end of this method.
		composite.addDisposeListener(this);

		header = createEditorHeader(composite);
		GridData headerLayoutData = new GridData(GridData.FILL, GridData.FILL, true, false);
		header.setLayoutData(headerLayoutData);
		header.setTitle(getTitle());
		header.setImage(getHeaderImage());

		RootEditorBlock rootBlock = new RootEditorBlock();
		diagram_block = createDiagramEBlock(rootBlock, this);
		diagram_block.createControl(composite);
		diagram_block.getControl().setBackground(composite.getBackground());
		diagram_block.getControl().setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		diagram_block.setModel(getDiagram());
		
		// Workspace events are handled only after diagram_block exists, because the handlers pass
		// it along for marker and reload updates.
		ResourcesPlugin.getWorkspace().addResourceChangeListener(this);
	}
	
	protected EditorHeader createEditorHeader(Composite parent) {
		return new EditorHeader(parent, null);
	}

	protected abstract AbstractDiagramEBlock createDiagramEBlock(IEditorBlock parent, EditorPart editor);

	protected abstract Diagram getDiagram();

	protected abstract Image getHeaderImage();

	/* Root editor block
	 */
	private class RootEditorBlock extends AbstractEditorBlock {
		public RootEditorBlock() {
			super(null);
		}

		public IEditorBlock getParentEditorBlock() {
			// Being the root, it has no parent, and asking for one is a programming error.
			throw new Error("RootEditorBlock have no parent");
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

		public Object getAdapter(Class<?> adapter) {
			return AbstractActivityBasedEditor.this.getAdapter(adapter);
		}

		public void fireModelChanged(Object model) {
			AbstractActivityBasedEditor.this.setDirty(true);
		}

		public String getPersistentProperty(String key) {
			return AbstractActivityBasedEditor.this.getPersistentProperty(key);
		}

		public void setPersistentProperty(String key, String value) {
			AbstractActivityBasedEditor.this.setPersistentProperty(key, value);
		}

		/**
		 * Marker handling goes back down to the diagram block, so any block can route a marker
		 * through the root.
		 */
		public boolean processMarker(int event_id, IMarker marker) {
			return AbstractActivityBasedEditor.this.diagram_block.processMarker(event_id, marker);
		}
	}

	/* Properties
	 */

	protected String getPersistentProperty(String key) {
		IFile file = ((IFileEditorInput) getEditorInput()).getFile();
		// Properties are stored on the input file under a fixed qualifier, so keys from this
		// editor cannot clash with other plugins' properties on the same file.
		QualifiedName name = new QualifiedName("com.ibm.rational.testrt.AbstractActivityBasedEditor", key);
		try {
			return file.getPersistentProperty(name);
		}catch (CoreException x) {
			Log.log(Log.TSUI0003E_GETTING_PERSISTENT_PROPERTY, x, key);
			return null;
		}
	}

	protected void setPersistentProperty(String key, String value) {
		IFile file = ((IFileEditorInput) getEditorInput()).getFile();
		// Setting a property on a missing file would only fail, so the value is dropped silently.
		if (!file.exists())
			return;

		QualifiedName name = new QualifiedName("com.ibm.rational.testrt.AbstractActivityBasedEditor", key);
		try {
			file.setPersistentProperty(name, value);
		}catch (CoreException x) {
			Log.log(Log.TSUI0004E_SETTING_PERSISTENT_PROPERTY, x, key);
		}
	}
	
	/* Set focus
	 */

	public void setFocus() {
		// Actions and global handlers are refreshed on every focus, because the workbench shares
		// an editor type's action bars between its open editors.
		updateActions();
		setGlobalActionHandlers();
		IContextService contextService = PlatformUI.getWorkbench().getService(IContextService.class);
		// The editor context is activated once and kept until dispose deactivates it.
		if (context_activation == null)
			context_activation = contextService.activateContext("com.ibm.rational.testrt.ui.editorContext");
		diagram_block.getControl().setFocus();
	}
	
	/**
	 * Undoes the registrations made in init and initActions. The workspace listener is removed in
	 * widgetDisposed instead.
	 */
	public void dispose() {
		if (context_activation != null)
			PlatformUI.getWorkbench().getService(IContextService.class).deactivateContext(context_activation);
		if (getSite() != null)
			getSite().getWorkbenchWindow().getSelectionService().removeSelectionListener(this);
		
		getEditDomain().getCommandStack().removeCommandStackListener(cmd_stack_listener);
		getEditDomain().setActiveTool(null);

		if (action_registry != null)
			action_registry.dispose();
		
		super.dispose();
	}

	/**
	 * Created on first use, because init needs the command stack before any other setup runs.
	 */
	public EditDomain getEditDomain() {
		if (edit_domain == null)
			edit_domain = new DefaultEditDomain(this);
		return edit_domain;
	}

	/**
	 * Lazily created and handed to blocks through getAdapter, so they all share one instance.
	 */
	private KeyHandler getCommonKeyHandler() {
		if (sharedKeyHandler == null) {
			sharedKeyHandler = new KeyHandler();
			/*
			 * No key bindings are registered on the shared handler yet.
			 */
		}
		return sharedKeyHandler;
	}

	/**
	 * Blocks reach editor services through RootEditorBlock, which forwards here. Values that are
	 * created later, such as action_registry before createPartControl, are null until then.
	 */
	public Object getAdapter(Class adapter) {
		if (adapter == EditDomain.class) return getEditDomain();
		if (adapter == KeyHandler.class) return getCommonKeyHandler();
		if (adapter == CommandStack.class) return getEditDomain().getCommandStack();
		if (adapter == ActionRegistry.class) return action_registry;
		if (adapter == IMarkerRegistry.class) return emg;
		if (adapter == IResource.class) return ((IFileEditorInput) getEditorInput()).getFile();
		if (adapter == TestResource.class) return test_resource;
		if (adapter == SymbolListResource.class) return test_resource;
		if (adapter == ICProject.class) return getCProject();
		if (adapter == IActionBars.class) return getEditorSite().getActionBars();
		if (adapter == ICommandService.class) return getEditorSite().getService(ICommandService.class);
		if (adapter == IBindingService.class) return getEditorSite().getService(IBindingService.class);
		if (adapter == IWorkbenchPart.class) return this;
		if (adapter == AbstractDiagramEBlock.class) return diagram_block;
		return super.getAdapter(adapter);
	}

	/**
	 * Returns null after logging when the managed-build lookup fails.
	 */
	private ICProject getCProject() {
		IFile file = ((IFileEditorInput) getEditorInput()).getFile();
		
		try{
			ICProject prj = TestRTMBuild.getDefault().getCProject(file.getProject());
			return prj;
		}catch (CoreException x) {
			Log.log(Log.TSUI0005E_CANNOT_GET_TESTRT_PROJECT, x, file.getName());
			return null;
		}
	}
	
	
	
	/* Actions
	 */

	private void initActions() {
		action_registry = new ActionRegistry();
		
		// GEF's Undo, Redo and Delete actions find this editor's command stack through
		// getAdapter(CommandStack.class).
		action_registry.registerAction(new UndoAction(this));
		action_registry.registerAction(new RedoAction(this));
		action_registry.registerAction(new DeleteAction(this));
		
		setGlobalActionHandlers();
	}
	
	private void setGlobalActionHandlers() {
		IActionBars bars = getEditorSite().getActionBars();
		String id;
		
		id = ActionFactory.UNDO.getId();
		bars.setGlobalActionHandler(id, action_registry.getAction(id));
		
		id = ActionFactory.REDO.getId();
		bars.setGlobalActionHandler(id, action_registry.getAction(id));
		
		id = ActionFactory.DELETE.getId();
		bars.setGlobalActionHandler(id, action_registry.getAction(id));
		
		id = ActionFactory.COPY.getId();
		bars.setGlobalActionHandler(id, action_registry.getAction(id));
		
		bars.updateActionBars();
	}

	public void selectionChanged(IWorkbenchPart part, ISelection selection){
		// Only the active editor refreshes its actions, so selections elsewhere do not update
		// editors in the background.
		if (this.equals(getSite().getPage().getActiveEditor()))
			updateActions();
	}

	private void updateActions() {
		if (action_registry == null)
			return;
		for (Iterator<?> iterator = action_registry.getActions(); iterator.hasNext();){
			IAction action = (IAction)iterator.next();
			// UpdateAction.update recomputes enablement, for example whether Undo is possible on
			// the current stack.
			if (action instanceof UpdateAction)
				((UpdateAction)action).update();
		}
	}
	
	/* Go to error
	 */
	
	public void gotoMarker(IMarker marker) {
		diagram_block.processMarker(0, marker);
	}
	
	/* Implements IResourceChangeListener
	 *
	 *  - Edited resource removed -> close editor (asking first if dirty)
	 *  - Edited resource content changed -> reload (asking first if dirty)
	 *  - Markers changed :
	 *      - update the EditorMarkerRegistry,
	 *      - update the visual state of the affected parts.
	 */
	public void resourceChanged(IResourceChangeEvent event) {
		// Called by the workspace, possibly off the UI thread; UI work is therefore done through
		// syncExec or asyncExec.
		final IFile		file = ((IFileEditorInput) getEditorInput()).getFile();
		IResourceDelta	rootDelta = event.getDelta();
		
		if (rootDelta == null)
			return;
		// A null member delta means the event does not touch this file.
		IResourceDelta	delta = rootDelta.findMember(file.getFullPath());
		if (delta == null)
			return;
		
		// The cases are exclusive and checked in order: removal, then a content change, then
		// marker changes. A reload creates a new marker registry, so marker deltas that come with
		// a content change are not processed.
		if (delta.getKind() == IResourceDelta.REMOVED) {
			if (isDirty()) {
				// A one-element array carries the dialog answer out of the Runnable. keep becomes
				// true when the user declines to close.
				final boolean[] keep = new boolean[1];
				Display.getDefault().syncExec(new Runnable() {
					public void run() {
						try {
							// Opening the already-open file brings this editor to the front before
							// the question is asked.
							IDE.openEditor(getSite().getPage(), file);
						}catch (PartInitException x) {
							Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, x);
						}
						keep[0] = !MessageDialog.openQuestion(getShell(), 
												MSG.AABE_RESOURCE_DELETED_TITLE, 
												NLS.bind(MSG.AABE_RESOURCE_DELETED_MSG, file.getFullPath().toPortableString()));
					}
				});
				if (keep[0])
					return;
			}
			
			// The editor is closed later on the UI thread, without saving.
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					getEditorSite().getPage().closeEditor(AbstractActivityBasedEditor.this, false);
				}
			});
		}else if ((delta.getFlags() & IResourceDelta.CONTENT) != 0) {
			boolean reload_it;
			
			if (isDirty())
				reload_it = askForReload(file);
			else
				reload_it = true;
			
			if (reload_it)
				reloadCatched();
		}else if ((delta.getFlags() & IResourceDelta.MARKERS) != 0) {
			IMarkerDelta[]		markerDeltas = delta.getMarkerDeltas();
			// The registry absorbs the deltas and returns the markers whose display must change;
			// updateVisual then refreshes those parts of the diagram.
			List<IMarker>		markers = emg.process(markerDeltas);
			EditorMarkerRegistry.updateVisual(markers, diagram_block);
		}
	}
	
	/**
	 * The resource has changed behind the editor's back. So, ask the user if he wants to reload it.
	 * @param file
	 */
	protected boolean askForReload(final IFile file) {
		// Uses the same UI-thread hand-off as reloadCatched, returning the answer through a
		// one-element array.
		if (Thread.currentThread() != Display.getDefault().getThread()) {
			final boolean[] result = new boolean[1];
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					result[0] = askForReload(file);
				}
			});
			
			return result[0];
		}else {
			try {
				IDE.openEditor(getSite().getPage(), file);
			}catch (PartInitException x) {
				Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, x);
			}
			boolean reload_it = MessageDialog.openQuestion(getShell(),
														   MSG.AABE_RESOURCE_CHANGED_TITLE,
														   NLS.bind(MSG.AABE_RESOURCE_CHANGED_MSG, file.getFullPath().toPortableString()));
			
			return reload_it; 
		}
	}
	
	/* Dispose listener
	 */

	public void widgetDisposed(DisposeEvent e) {
		// Ties the workspace listener's lifetime to the editor's composite.
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
	}
}
