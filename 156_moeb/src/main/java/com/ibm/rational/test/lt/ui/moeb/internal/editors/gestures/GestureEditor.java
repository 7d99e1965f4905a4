/*
 * Edits a gesture library file inside the Eclipse workbench. `init` registers a command-stack
 * listener and a workspace listener, then loads the file into a `GestureLibrary` through
 * `GestureIO`. `createPartControl` later builds the header and main editor block, so `eb_main` and
 * `header` stay null until it runs. Edits go through the `CommandStack`, whose listener keeps the
 * dirty flag and undo/redo enablement in step. Saving serializes into memory and writes the
 * workspace file with the resource listener detached, while changes made by others lead to a
 * reload, a re-pointed input or closing the editor.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors.gestures;

import com.ibm.rational.test.lt.core.moeb.gestures.GestureIO;
import com.ibm.rational.test.lt.core.moeb.gestures.GestureLibrary;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.AbstractEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.IEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.SimpleEditorHeader;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.actions.AbstractRedoAction;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.actions.AbstractUndoAction;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.CommandStack;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.Toolkit;
import com.ibm.rational.test.lt.ui.moeb.ui.internal.log.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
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
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorInput;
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

public class GestureEditor extends EditorPart implements ISelectionListener, IGotoMarker, IResourceChangeListener {

	public static final String EDITOR_ID = "com.ibm.rational.test.lt.ui.moeb.internal.editors.gestures.GestureEditor";
	static final String CONTEXT_ID = "com.ibm.rational.test.lt.ui.moeb.gestureEditorContext";
	private Composite composite;
	private SimpleEditorHeader header;
	private GestureLibrary model;
	private GestureEditorMainEBlock eb_main;
	private CommandStack command_stack;
	private CommandStack.IStackChanged cmd_stack_listener;
	/**
	 * Modification stamp of the file as last read; `init` sets -1 so the first `reload` always
	 * reads.
	 */
	private long file_modification_stamp;
	private UndoAction a_undo;
	private RedoAction a_redo;
	private boolean is_dirty;
	/**
	 * Created lazily by `addEditorDisposeListener`, so it stays null when nobody registers.
	 */
	private ArrayList<EditorDisposeListener> dispose_listeners;
	/**
	 * Set on first focus and deactivated in `dispose`, so the context is activated at most once
	 * per editor.
	 */
	private IContextActivation context_activation;

	/**
	 * Bound to the workbench's global Undo entry by `setGlobalHandlers`; its enabled state is kept
	 * by `updateActions`.
	 */
	private class UndoAction extends AbstractUndoAction {
		@Override
		public void run() {
			if (command_stack.canUndo()) {
				command_stack.undo();
			}
		}
	}
	
	private class RedoAction extends AbstractRedoAction {
		@Override
		public void run() {
			if (command_stack.canRedo()) {
				command_stack.redo();
			}
		}
	}
	
	public GestureLibrary getModel() {
		return model;
	}

	public void doSave(IProgressMonitor monitor) {
		removeResourceChangeListener();
		// Assumes the input is a file input, as every other file access in this class does.
		IFile file = ((IFileEditorInput) getEditorInput()).getFile();
		
		try {
			// Serializing to memory first means an `IOException` from `GestureIO` is thrown before
			// the workspace file is touched.
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			GestureIO.write(bos, model);
			// The stack is marked saved only after the file is written, so when writing fails with a
			// CoreException the stack keeps reporting an unsaved state.
			ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
			if (file.exists()) {
				// An existing file is overwritten with force and local history on; a missing one,
				// for example a new Save As target, is created.
				file.setContents(bis, true, true, monitor);
			} else {
				file.create(bis, true, monitor);
			}
			command_stack.markAsSaved();
			setDirty(false);
		} catch (CoreException x) {
			Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, x);
			MessageDialog.openError(composite.getShell(), MSG.GED_SaveLabel, MSG.GED_SaveErrorMessage);
			if (monitor != null) {
				// A canceled monitor is the only failure signal `doSaveAs` checks for its
				// rollback.
				monitor.setCanceled(true);
			}
		} catch (IOException x) {
			Log.log(Log.CRRTWM1006E_CANNOT_SAVE, x, file.getFullPath().toOSString());
			MessageDialog.openError(composite.getShell(), MSG.GED_SaveLabel, MSG.GED_SaveErrorMessage);
		} finally {
			// Runs on every outcome, so the editor's own write never reaches `resourceChanged` but
			// later outside edits still do.
			addResourceChangeListener();
		}
	}
	
	private void createProblemMarker(IFile file) {
	}

	public boolean isSaveAsAllowed() {
		return true;
	}

	public void doSaveAs() {
		SaveAsWizard w = new SaveAsWizard();
		WizardDialog dlg = new WizardDialog(header.getShell(), w);
		// Zero is the dialog's OK return code; cancelling the wizard leaves the editor unchanged.
		if (dlg.open() == 0) {
			IFile file = w.getFile();
			IEditorInput old_input = getEditorInput();
			// The input is switched before `doSave` because `doSave` writes to whatever file the
			// current input names.
			setInput(new FileEditorInput(file));
			IProgressMonitor pm = new NullProgressMonitor();
			doSave(pm);
			if (pm.isCanceled()) {
				setInput(old_input);
				return;
			}
			firePropertyChange(PROP_TITLE);
			firePropertyChange(PROP_INPUT);
			// Reloading resets the command stack and re-reads the new file, since its stamp
			// differs from the stored one.
			reloadCatched();
		}
	}

	/**
	 * Appends the model's screen size, e.g. "swipe" with a 1080 by 1920 model becomes "swipe
	 * (1080x1920)".
	 */
	private String getHeaderTitle() {
		String t = getTitle();
		if (model != null) {
			t += "     (" + model.getScreenWidth() + "x" + model.getScreenHeight() + ")";
		}
		return t;
	}

	public String getTitle() {
		IEditorInput ei = getEditorInput();
		String fname = null;
		if (ei != null)
			fname = ei.getName();
		// Strips the extension, so "swipe.gestures" gives "swipe"; a null name becomes whatever
		// `Toolkit.NotNull` returns.
		if (fname != null && fname.endsWith(".gestures")) {
			fname = fname.substring(0, fname.length() - ".gestures".length());
		}
		String n = Toolkit.NotNull(fname);
		return n;
	}

	public Image getTitleImage() {
		Image img = super.getTitleImage();
		return img;
	}

	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		setSite(site);
		setInput(input);
		file_modification_stamp = -1;
		// Any stack change recomputes dirty from the stack's saved state, so undoing back to the
		// saved point clears the dirty mark.
		cmd_stack_listener = new CommandStack.IStackChanged() {
			public void stackChanged(CommandStack stack, CommandStack.What what) {
				updateActions();
				setDirty(!command_stack.getSavedState());
			}
		};
		command_stack = new CommandStack();
		command_stack.addListener(cmd_stack_listener);
		// Registered here and removed in `dispose`; `selectionChanged` may fire before
		// `createPartControl` has created the actions.
		getSite().getWorkbenchWindow().getSelectionService().addSelectionListener(this);
		addResourceChangeListener();
		reload();
	}

	public IFileEditorInput getFileEditorInput() {
		return (IFileEditorInput) getEditorInput();
	}

	private void reload() throws PartInitException {
		// The stack is reset even when the file is not re-read, so undo history is dropped on
		// every reload.
		command_stack.reset();
		try {
			IFile file = getFileEditorInput().getFile();
			long ms = file.getModificationStamp();
			// Reads only when the stamp moved since the last read, or when the file reports -1.
			if (ms != file_modification_stamp || ms == -1) {
				file.getFullPath().toPortableString();
				model = GestureIO.read(file.getContents());
				if (eb_main != null) {
					// During `init` the main block does not exist yet; `createPartControl` hands
					// it the model later.
					eb_main.setModel(model);
				}
				file_modification_stamp = ms;
			}
		} catch (Exception x) {
			// Any read failure, including a runtime one, is rethrown as `PartInitException` with
			// the original stack trace kept.
			PartInitException e = new PartInitException(x.getMessage());
			e.setStackTrace(x.getStackTrace());
			throw e;
		}
		firePropertyChange(PROP_TITLE);
		updateEditorHeader();
	}

	protected void updateEditorHeader() {
		if (header != null) {
			header.setTitle(getHeaderTitle());
		}
	}

	public void reloadCatched() {
		try {
			reload();
		} catch (PartInitException x) {
			IFile file = ((IFileEditorInput) getEditorInput()).getFile();
			String fn = (file == null) ? null : file.getFullPath().toPortableString();
			Log.log(Log.CRRTWM1007E_CANNOT_RELOAD_RESOURCE, x, fn);
			// Uses the main block's shell, so this path expects `createPartControl` to have run.
			MessageDialog.openError(eb_main.getControl().getShell(), MSG.GED_ResourceChangedLabel, MSG.GED_ReloadErrorMessage);
		}
	}

	public boolean isDirty() {
		return is_dirty;
	}

	public void setDirty(boolean dirty) {
		// Fires `PROP_DIRTY` only on an actual change, which avoids redundant workbench updates
		// from frequent stack events.
		if (is_dirty != dirty) {
			is_dirty = dirty;
			firePropertyChange(PROP_DIRTY);
		}
	}

	public void createPartControl(Composite parent) {
		// Actions must exist before any stack event calls `updateActions`, which is skipped while
		// `a_undo` is null.
		initActions();
		composite = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout();
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		composite.setLayout(gl);
		composite.setBackground(Toolkit.getDefaultEditorBackground());
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, "com.ibm.rational.test.lt.ui.moeb.mwed0210"); //$NON-NLS-1$
	
		header = new SimpleEditorHeader(composite, IMG.Get("obj32/allgesture_32.png"));
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		header.setLayoutData(gd);
		updateEditorHeader();
		IActionBars adapter = (IActionBars) getAdapter(IActionBars.class);
		RootEditorBlock root = new RootEditorBlock();
		eb_main = new GestureEditorMainEBlock(root);
		Control c = eb_main.createControl(composite);
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		eb_main.setModel(model);
		// Syncs undo/redo enablement with the current workbench selection right after the controls
		// are built.
		ISelection ss = getSite().getWorkbenchWindow().getSelectionService().getSelection();
		if (ss instanceof StructuredSelection) {
			selectionChanged(null, ss);
		}
	}

	/**
	 * Top of the editor-block tree: child blocks reach the editor through it for adapters,
	 * persistent properties and change notification.
	 */
	private class RootEditorBlock extends AbstractEditorBlock {
		public RootEditorBlock() {
			super(null);
		}
		public IEditorBlock getParentEditorBlock() {
			return null;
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
			return GestureEditor.this.getAdapter(adapter);
		}
		public void fireModelChanged(Object model) {
			// Marks dirty directly; the next stack event recomputes the flag from the stack's
			// saved state.
			setDirty(true);
		}
		public String getPersistentProperty(String key) {
			return GestureEditor.this.getPersistentProperty(key);
		}
		public void setPersistentProperty(String key, String value) {
			GestureEditor.this.setPersistentProperty(key, value);		
		}
	}

	private String getPersistentProperty(String key) {
		IFile file = ((IFileEditorInput) getEditorInput()).getFile();
		// Properties are stored on the file under a qualifier equal to this class name, so keys do
		// not collide with other owners.
		QualifiedName name = new QualifiedName(GestureEditor.class.getName(), key);
		try {
			return file.getPersistentProperty(name);
		} catch (CoreException x) {
			Log.log(Log.CRRTWM1002E_GETTING_PERSISTENT_PROPERTY, x);
			// Callers get null both when the property is absent and when reading failed.
			return null;
		}
	}

	private void setPersistentProperty(String key, String value) {
		IFile file = ((IFileEditorInput) getEditorInput()).getFile();
		// A missing file, such as a deleted one, silently drops the value.
		if (!file.exists())
			return;
		QualifiedName name = new QualifiedName(GestureEditor.class.getName(), key);
		try {
			file.setPersistentProperty(name, value);
		} catch (CoreException x) {
			Log.log(Log.CRRTWM1003E_SETTING_PERSISTENT_PROPERTY, x);
		}
	}

	public void setFocus() {
		updateActions();
		// Reinstalling the handlers on each focus points the global Undo and Redo entries at this
		// editor's stack.
		setGlobalHandlers();
		IContextService cs = PlatformUI.getWorkbench().getService(IContextService.class);
		if (context_activation == null) {
			context_activation = cs.activateContext(CONTEXT_ID);
		}
		eb_main.setFocus();
	}

	public void dispose() {
		if (dispose_listeners != null) {
			// Listeners are told first, while the editor is still fully registered.
			for (EditorDisposeListener edl : dispose_listeners) {
				edl.editorDisposed();
			}
		}
		removeResourceChangeListener();
		getSite().getWorkbenchWindow().getSelectionService().removeSelectionListener(this);
		command_stack.removeListener(cmd_stack_listener);
		if (context_activation != null) {
			context_activation.getContextService().deactivateContext(context_activation);
			context_activation = null;
		}
		IActionBars bars = (IActionBars) getAdapter(IActionBars.class);
		// The action bars are shared by all gesture editors: only this editor's handlers are cleared.
		if (bars.getGlobalActionHandler(ActionFactory.UNDO.getId()) == a_undo) {
			bars.setGlobalActionHandler(ActionFactory.UNDO.getId(), null);
			bars.setGlobalActionHandler(ActionFactory.REDO.getId(), null);
			bars.updateActionBars();
		}
		super.dispose();
	}

	/**
	 * Child blocks reach this method through `RootEditorBlock.getAdapter`, which is how they find
	 * the command stack and model.
	 */
	public Object getAdapter(Class adapter) {
		if (adapter == CommandStack.class) {
			return command_stack;
		} else if (adapter == IResource.class || adapter == IFile.class) {
			return ((IFileEditorInput) getEditorInput()).getFile();
		} else if (adapter == GestureLibrary.class) {
			return model;
		} else if (adapter == IActionBars.class) {
			return getEditorSite().getActionBars();
		} else if (adapter == IBindingService.class) {
			return getEditorSite().getService(IBindingService.class);
		} else if (adapter == ICommandService.class) {
			return getEditorSite().getService(ICommandService.class);
		} else if (adapter == GestureEditor.class) {
			return this;
		} else {
			return super.getAdapter(adapter);
		}
	}

	private void initActions() {
		a_undo = new UndoAction();
		a_redo = new RedoAction();
		setGlobalHandlers();
	}

	private void setGlobalHandlers() {
		IActionBars bars = getEditorSite().getActionBars();
		bars.setGlobalActionHandler(ActionFactory.UNDO.getId(), a_undo);
		bars.setGlobalActionHandler(ActionFactory.REDO.getId(), a_redo);
		bars.updateActionBars();
	}

	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		// Only the active editor refreshes actions, since the global handlers belong to whichever
		// editor last took focus.
		if (this.equals(getSite().getPage().getActiveEditor())) {
			updateActions();
		}
	}

	private void updateActions() {
		if (a_undo == null){
			return;
		}
		a_undo.setEnabled(command_stack.canUndo());
		a_redo.setEnabled(command_stack.canRedo());
	}

	public void gotoMarker(IMarker marker) {
		// Marker navigation is delegated entirely to the main block.
		eb_main.processMarker(0, marker);
	}


	public void resourceChanged(final IResourceChangeEvent event) {
		// Workspace events can arrive on any thread; the call is re-posted to the UI thread
		// because it touches widgets and dialogs.
		if (Thread.currentThread() != Display.getDefault().getThread()) {
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					resourceChanged(event);
				}
			});
			return;
		}
		IFile file = ((IFileEditorInput) getEditorInput()).getFile();
		IResourceDelta rootDelta = event.getDelta();
		if (file == null || rootDelta == null) {
			return;
		}
		// Returns early when the event does not involve this editor's file.
		IResourceDelta delta = rootDelta.findMember(file.getFullPath());
		if (delta == null) {
			return;
		}
		if (delta.getKind() == IResourceDelta.REMOVED) {
			if ((delta.getFlags() & IResourceDelta.MOVED_TO) != 0) {
				// Se mueve/renombra
				IPath path = delta.getMovedToPath();
				// On a move or rename the editor keeps its in-memory model and only re-points its
				// input and title to the new path.
				IFile nfile = (IFile) ResourcesPlugin.getWorkspace().getRoot().findMember(path);
				setInput(new FileEditorInput(nfile));
				firePropertyChange(PROP_TITLE);
				firePropertyChange(PROP_INPUT);
				updateEditorHeader();
				return;
			}
			// An unsaved editor is brought to front and the user may refuse to close it; a clean
			// one closes without asking.
			if (isDirty()) {
				try {
					IDE.openEditor(getSite().getPage(), file);
				} catch (PartInitException x) {
					Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, x);
				}
				if (!MessageDialog.openQuestion(getEditorSite().getShell(), 
						MSG.GED_DeleteLabel,
						NLS.bind(MSG.GED_DeletedResourceMessage, file.getFullPath().toPortableString()))) {
					return;
				}
			}
			getEditorSite().getPage().closeEditor(this, false);
		} else {
			if ((delta.getFlags() & IResourceDelta.CONTENT) != 0) {
				boolean reload_it;
				// A clean editor reloads silently on an outside content change; a dirty one
				// reloads only if the user agrees, discarding its edits.
				if (isDirty()) {
					try {
						IDE.openEditor(getSite().getPage(), file);
					} catch (PartInitException x) {
						Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, x);
					}
					reload_it = MessageDialog.openQuestion(getEditorSite().getShell(), MSG.GED_ResourceChangedLabel,
							NLS.bind(MSG.GED_ResourceChangedMessage, file.getFullPath().toPortableString()));
				} else {
					reload_it = true;
				}
				if (reload_it) {
					reloadCatched();
				}
			} else {
				delta.getFlags();
			}
		}
	}

	public void removeResourceChangeListener() {
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
	}

	public void addResourceChangeListener() {
		ResourcesPlugin.getWorkspace().addResourceChangeListener(this);
	}
	
	public void addEditorDisposeListener(EditorDisposeListener edl) {
		// Duplicates are not checked, so a listener added twice is notified twice.
		if (dispose_listeners == null) {
			dispose_listeners = new ArrayList<EditorDisposeListener>();
		}
		dispose_listeners.add(edl);
	}

	public void removeEditorDisposeListener(EditorDisposeListener edl) {
		if (dispose_listeners != null) {
			dispose_listeners.remove(edl);
		}
	}
	
	/**
	 * Callback run at the start of `dispose`, before the editor removes its own listeners.
	 */
	public interface EditorDisposeListener {
		public void editorDisposed();
	}
}
