/*
 * Eclipse editor for a datapool model loaded from the workspace file behind its IFileEditorInput,
 * showing a title header above an editor block picked by the datapool's source type (a SpreadSheet
 * source gets a SpreadSheetEBlock). init must run before createPartControl: it registers the
 * command stack, selection and resource listeners and loads the model that the controls are built
 * from. Command stack changes drive the dirty flag and the enablement of the undo, redo and delete
 * actions. Workspace changes to the file either close the editor, reload the model or refresh
 * markers, and saving detaches the resource listener so the editor's own write is not handled as
 * an outside change.
 */
package com.ibm.rational.testrt.ui.editors.datapool;

import com.ibm.rational.testrt.managedbuild.TestRTMBuild;
import com.ibm.rational.testrt.model.datapool.DatapoolSource;
import com.ibm.rational.testrt.model.datapool.SpreadSheet;
import com.ibm.rational.testrt.model.testresource.Datapool;
import com.ibm.rational.testrt.model.testresource.TestResource;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.ui.editors.AbstractEditorBlock;
import com.ibm.rational.testrt.ui.editors.EditorHeader;
import com.ibm.rational.testrt.ui.editors.EditorMarkerRegistry;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;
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
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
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
import org.eclipse.ui.ide.IGotoMarker;
import org.eclipse.ui.keys.IBindingService;
import org.eclipse.ui.part.EditorPart;
import org.eclipse.ui.part.FileEditorInput;

/**
 * Editor for the datapools.
 */
public class DatapoolEditor extends EditorPart implements ISelectionListener , IGotoMarker, DisposeListener, ISelectionChangedListener, IResourceChangeListener {
  
  /**
   * Also used as the qualifier for the persistent properties that RootEditorBlock stores on the
   * edited file.
   */
  public static final String EDITOR_ID = "com.ibm.rational.testrt.ui.editors.datapool.DatapoolEditor";
  
  /* fields */
  private Composite 	       composite;
  private EditorHeader		   header;
  /**
   * Created on first use by getEditDomain, so always read it through that method.
   */
  private EditDomain           edit_domain;
  /**
   * Stays null until createPartControl calls initActions; updateActions checks for that.
   */
  private ActionRegistry	   action_registry;
  private CommandStackListener cmd_stack_listener;
  /**
   * Activated on the first setFocus only, and deactivated in dispose.
   */
  private IContextActivation context_activation;
  /**
   * Changed only through setDirty, which is called by the command stack listener and by
   * RootEditorBlock.fireModelChanged.
   */
  private boolean              is_dirty;
  private Datapool             datapool;
  /**
   * Replaced on every reload so that it tracks markers for the current model.
   */
  private EditorMarkerRegistry emg;
  private Composite df_editor;
  /**
   * Null until createPartControl runs, which is why reload only pushes the model into it when it
   * exists.
   */
  private IEditorBlock sourceEBlock;
    
  /**
   * The resource listener is off for the whole save so that the file write does not come back as a
   * content change and prompt a reload. Marking the save location makes the stack report not
   * dirty, and the command stack listener turns that into setDirty(false). Every marker on the
   * file, of any type, is deleted and then recreated from the registry. An IOException leaves the
   * markers as they were, and the listener is re-added in every case.
   */
  public void doSave(IProgressMonitor monitor) {
    ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
    try {
      datapool.save();
      
      IFile file = ((IFileEditorInput)getEditorInput()).getFile();
      edit_domain.getCommandStack().markSaveLocation();
      IMarker[] markers = file.findMarkers(null, true, IResource.DEPTH_INFINITE);
      for (int i = 0 ; i < markers.length ; ++i) {
        markers[i].delete();
      }
      emg.createRealMarkers(file);

    } catch (CoreException x) {
      /* unexpected - Just log it */
      Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, x);
      
    } catch (IOException x) {
      // A failed write is logged and also reported to the user in a dialog on the editor's shell.
      Log.log(Log.TSUI0014E_CANNOT_SAVE_STUB, x, datapool.getName());
      MessageDialog.openError(df_editor.getShell(), MSG.SBE_SAVE_LABEL, MSG.SBE_SAVE_ERROR);
    }
    ResourcesPlugin.getWorkspace().addResourceChangeListener(this);
  }
  /**
   * Save As is refused, so doSaveAs is never reached and does nothing.
   */
  public boolean isSaveAsAllowed() {
    return false;
  }
  public void doSaveAs() {
  }
  
  private String getHeaderTitle() {
    return getEditorTitle(datapool);
  }
  /**
   * Before the model is loaded datapool is null, and the name lookup is skipped.
   */
  public String getTitle() {
    return Toolkit.NotNull(datapool == null ? null : datapool.getName());
  }
  
  /**
   * Site and input must be set first because reload reads the file from the editor input. The
   * command stack listener is registered before reload, so the stack flush inside reload already
   * notifies it.
   */
  public void init(IEditorSite site, IEditorInput input) throws PartInitException {
    setSite(site);
    setInput(input);
    
    // On each stack change, action enablement is refreshed and the editor's dirty flag is copied
    // from the stack.
    cmd_stack_listener = new CommandStackListener()  {
      public void commandStackChanged(EventObject event) {
        updateActions();
        setDirty(getEditDomain().getCommandStack().isDirty());
      }
    };
    getEditDomain().getCommandStack().addCommandStackListener(cmd_stack_listener);
    
    getSite().getWorkbenchWindow().getSelectionService().addSelectionListener(this);
    ResourcesPlugin.getWorkspace().addResourceChangeListener(this);
    
    reload();
  }
  /**
   * Reloading flushes the undo history first, so the freshly loaded model starts clean. Any load
   * failure is rethrown as a PartInitException that keeps the original stack trace.
   */
  private void reload() throws PartInitException {
    getEditDomain().getCommandStack().flush();
    try {
      IFile file = ((IFileEditorInput)getEditorInput()).getFile();
      // A fresh marker registry is bound to the file before the model is loaded.
      emg = new EditorMarkerRegistry(file);
      datapool = (Datapool)ModelAccess.load(file, true);
      if (sourceEBlock != null) {
        sourceEBlock.setModel(datapool);
      }
    } catch (Exception x) {
      PartInitException e = new PartInitException(x.getMessage());
      e.setStackTrace(x.getStackTrace());
      throw e;
    }
    // The title and header are refreshed because the reloaded model may carry a different name.
    firePropertyChange(PROP_TITLE);
    updateEditorHeader();
  }
  /**
   * The header exists only after createPartControl, so calls made during init do nothing here.
   */
  private void updateEditorHeader() {
    if (header != null) {
      header.setTitle(getHeaderTitle());
    }
  }

  public boolean isDirty() {
    return is_dirty;
  }
  /**
   * PROP_DIRTY is fired only on a real change, so repeated calls with the same value stay silent.
   */
  public void setDirty(boolean dirty) {
    if (is_dirty != dirty) {
      is_dirty = dirty;
      firePropertyChange(IEditorPart.PROP_DIRTY);
    }
  }
  
  public void createPartControl(Composite parent) {
    // Actions come first so that the global undo, redo and delete handlers exist before any
    // control can take focus.
    initActions();

    composite = new Composite(parent, SWT.NONE);
    GridLayout gl = new GridLayout();
    gl.marginRight = 0;
    gl.marginWidth = 0;
    // Cancels the top and bottom margin at the bottom only: with GridLayout's default marginHeight
    // of 5, marginBottom becomes -5 and the bottom edge gets 5 + (-5) = 0 pixels.
    gl.marginBottom = -gl.marginHeight;
    gl.verticalSpacing = 0;
    composite.setLayout(gl);
    composite.setBackground(Toolkit.getDefaultEditorBackground());
  
    composite.addDisposeListener(this);

    // The header image is chosen from the datapool's source type, so the model must already be
    // loaded by init.
    header = new EditorHeader(composite, IMG.Get(getEditorImage(datapool.getSource())));
    GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false);
    header.setLayoutData(gd);
    header.setTitle(getHeaderTitle());
    
    df_editor = new Composite(composite, SWT.NONE);
    gl = new GridLayout();
    df_editor.setLayout(gl);
    df_editor.setBackground(Toolkit.getDefaultEditorBackground());
    df_editor.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
      
    // The root block is the parent of the source block and links it back to this editor.
    RootEditorBlock root = new RootEditorBlock();
    sourceEBlock = getSourceEditorBlock(root, datapool.getSource());
    sourceEBlock.createControl(df_editor);
    sourceEBlock.setModel(datapool);
    
    PlatformUI.getWorkbench().getHelpSystem().setHelp(parent.getParent(), "com.ibm.rational.testrt.test.ui.datapool_editor");
  }
  
  /**
   * Top of the editor block tree, with no control and no model of its own. It forwards adapter
   * lookups to the editor, turns model changes into the dirty flag, and stores per-file settings
   * as persistent properties qualified by EDITOR_ID.
   */
  private class RootEditorBlock extends AbstractEditorBlock {
    public RootEditorBlock() {
      super(null);
    }

    public IEditorBlock getParentEditorBlock() {
      // Code that walks up the block parents must stop at this block, because asking for its
      // parent throws an Error.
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
      return DatapoolEditor.this.getAdapter(adapter);
    }
    public void fireModelChanged(Object model) {
      // This marks the editor dirty without a command, so the next command stack change resets the
      // flag to the stack's own dirty state.
      setDirty(true);
    }
    /**
     * A read failure is logged and reported as a null value.
     */
    public String getPersistentProperty(String key) {
      IFile file = ((IFileEditorInput)getEditorInput()).getFile();
      QualifiedName name = new QualifiedName(DatapoolEditor.EDITOR_ID, key);
      try {
        return file.getPersistentProperty(name);
      } catch(CoreException x) {
        Log.log(Log.TSUI0003E_GETTING_PERSISTENT_PROPERTY, x);
        return null;
      }
    }
    public void setPersistentProperty(String key, String value) {
      IFile file = ((IFileEditorInput)getEditorInput()).getFile();
      // A file that does not exist (for example, one already deleted) silently skips the write.
      if (! file.exists()) return;
      QualifiedName name = new QualifiedName(DatapoolEditor.EDITOR_ID, key);
      try {
        file.setPersistentProperty(name, value);
      } catch(CoreException x) {
        Log.log(Log.TSUI0004E_SETTING_PERSISTENT_PROPERTY, x);
      }
    }
  }  
  /**
   * Actions and global handlers are rebound on each focus because another editor may have taken
   * over the shared action bars.
   */
  public void setFocus() {
    updateActions();
    setGlobalHandlers();
    IContextService cs = PlatformUI.getWorkbench().getService(IContextService.class);
    if (context_activation == null)
      context_activation = cs.activateContext("com.ibm.rational.testrt.ui.editorContext");
  }
  public void widgetDisposed(DisposeEvent event) {
  }
  /**
   * Releases the context and the listeners that init and setFocus registered.
   */
  public void dispose() {
    if (context_activation != null)
      PlatformUI.getWorkbench().getService(IContextService.class).deactivateContext(context_activation);
    ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
    getSite().getWorkbenchWindow().getSelectionService().removeSelectionListener(this);
    getEditDomain().getCommandStack().removeCommandStackListener(cmd_stack_listener);
    // Clearing the active tool deactivates whatever tool the edit domain is holding.
    getEditDomain().setActiveTool(null);
    action_registry.dispose();

    super.dispose();
  }

  public EditDomain getEditDomain() {
    if (edit_domain == null) {
      edit_domain = new DefaultEditDomain(this);
    }
    return edit_domain;
  }
  /**
   * Editor blocks reach these objects through RootEditorBlock.getAdapter. Both Datapool and
   * TestResource return the same model object.
   */
  public Object getAdapter(Class adapter) {
    if (adapter == CommandStack.class) {
      return getEditDomain().getCommandStack();
    }
    if (adapter == ActionRegistry.class) {
      return action_registry;
    }
    if (adapter == IMarkerRegistry.class) {
      return emg;
    }
    if (adapter == IResource.class) {
      return ((IFileEditorInput)getEditorInput()).getFile();
    }
    if (adapter == Datapool.class) {
      return datapool;
    }
    if (adapter == TestResource.class) {
      return datapool;
    }
    if (adapter == IActionBars.class) {
      return getEditorSite().getActionBars();
    }
    if (adapter == ICProject.class) {
      return getCProject();
    }
    if (adapter == ICommandService.class) {
      return (getEditorSite().getService(ICommandService.class));
    }
    if (adapter == IBindingService.class) {
      return getEditorSite().getService(org.eclipse.ui.keys.IBindingService.class);        
    }
    return super.getAdapter(adapter);
  }
  /**
   * Looks up the C project of the file's project; a failure is logged and gives null.
   */
  private ICProject getCProject() {
    IFile file = ((IFileEditorInput)getEditorInput()).getFile();
    IProject prj = file.getProject();
    try {        
      return TestRTMBuild.getDefault().getCProject(prj);
    } catch (CoreException x) {
      Log.log(Log.TSUI0005E_CANNOT_GET_TESTRT_PROJECT, x, file == null ? null : file.getName());
      return null;
    }
  }
  /**
   * GEF's undo, redo and delete actions find the command stack through this part's
   * getAdapter(CommandStack.class).
   */
  private void initActions() {
    action_registry = new ActionRegistry();
    action_registry.registerAction(new UndoAction(this));
    action_registry.registerAction(new RedoAction(this));
    action_registry.registerAction(new DeleteAction(this));
        
    setGlobalHandlers();
  }
  /**
   * Binds the workbench's global undo, redo and delete IDs to this editor's registry actions, then
   * refreshes the bars.
   */
  private void setGlobalHandlers() {
    IActionBars bars = getEditorSite().getActionBars();
    String id;
        
    id = ActionFactory.UNDO.getId();
    bars.setGlobalActionHandler(id, action_registry.getAction(id));
        
    id = ActionFactory.REDO.getId();
    bars.setGlobalActionHandler(id, action_registry.getAction(id));
    
    id = ActionFactory.DELETE.getId();
    bars.setGlobalActionHandler(id, action_registry.getAction(id));

    bars.updateActionBars();
  }
  public void selectionChanged(IWorkbenchPart part, ISelection selection) {
    // Only the active editor refreshes its actions, so background datapool editors skip the work.
    if (this.equals(getSite().getPage().getActiveEditor())) {
      updateActions();
    }
  }
  private void updateActions() {
    // The stack flush in reload notifies listeners during init, before createPartControl has made
    // the registry.
    if (action_registry == null) {
      return;
    }
    
    Iterator<?> iter = action_registry.getActions();
    while (iter.hasNext()) {
      IAction action = (IAction)iter.next();
      if (action instanceof UpdateAction) {
        ((UpdateAction)action).update();
      }
    }
  }
  public void gotoMarker(IMarker marker) {
    // Marker navigation is handed to the source block with index 0.
    sourceEBlock.processMarker(0, marker);
  }
  public void selectionChanged(SelectionChangedEvent event) {
  }
  public void resourceChanged(IResourceChangeEvent event) {
    final IFile file = ((IFileEditorInput)getEditorInput()).getFile();
    IResourceDelta rootDelta = event.getDelta();
    // Events without a delta, such as pre-close or pre-delete, are ignored, as are deltas that do
    // not touch this file.
    if (rootDelta == null) return;
    
    final IResourceDelta datapoolDelta = rootDelta.findMember(file.getFullPath());
    if (datapoolDelta == null) return;
    
    // Dialogs and widget updates must run on the UI thread; syncExec keeps the delta valid
    // until the handling is done.
    Display.getDefault().syncExec(new Runnable() {
      public void run() {
    // The branches exclude each other in this order: removal first, then content change, then
    // marker change. A delta with both content and marker changes therefore only reloads.
    if (datapoolDelta.getKind() == IResourceDelta.REMOVED) {
      if (isDirty()) {
        boolean keep_it = MessageDialog.openQuestion(sourceEBlock.getControl().getShell(), MSG.SBE_DELETE_LABEL, MSG.SBE_DELETED_NO_SAVED_MSG);
        // MessageDialog.openQuestion returns false when the user answers No.
        if (! keep_it) {
          // The user chose to keep the unsaved editor open.
          return;
        }
      }
      Display.getDefault().syncExec(new Runnable() {
        public void run() {
          // Closes without saving, since the file is gone.
          DatapoolEditor.this.getEditorSite().getPage().closeEditor(DatapoolEditor.this, false);
        }
      });
      
    } else if ((datapoolDelta.getFlags() & IResourceDelta.CONTENT) != 0) {
      boolean reload_it;
      // Unsaved edits make the user choose between reload and keep; a clean editor reloads
      // silently.
      if (isDirty()) {
        reload_it = MessageDialog.openQuestion(sourceEBlock.getControl().getShell(), MSG.SBE_CHANGED_LABEL, MSG.SBE_CHANGED_IN_WKS_MSG);

      } else {
        reload_it = true;
      }
      if (reload_it) {
        try {
          reload();
        } catch (PartInitException x) {
          /* failed - put up exception to the user */
          Log.log(Log.TSUI0006E_CANNOT_RELOAD_RESOURCE, x, file == null ? null : file.getName());
          // A failed reload leaves the previous model in place and tells the user.
          MessageDialog.openError(sourceEBlock.getControl().getShell(), MSG.SBE_CHANGED_LABEL, MSG.SBE_RELOAD_FAILED_MSG);
        }
      }

    } else if ((datapoolDelta.getFlags() & IResourceDelta.MARKERS) != 0) {
      // For marker-only changes, the registry folds the marker deltas into its state, and the
      // affected markers are redrawn in the source block.
      List<IMarker> markers = emg.process(datapoolDelta.getMarkerDeltas());
      EditorMarkerRegistry.updateVisual(markers, sourceEBlock);
    }
      }
    });
  }
  
  /**
   * Renames the model for its new workspace path without reloading it. For new_path
   * "/prj/data/cars.dp", the name becomes "cars" and the resource URI becomes the platform
   * resource URI of that path.
   */
  public void moveDatapool(IResource old_stub, IPath new_path) {
    ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
    String new_name = new_path.removeFileExtension().lastSegment();
    URI uri = URI.createPlatformResourceURI(new_path.toPortableString(), false);
    datapool.eResource().setURI(uri);
    datapool.setName(new_name);
    firePropertyChange(IWorkbenchPart.PROP_TITLE);
    updateEditorHeader();
    
    // A project's parent is the workspace root, so the full path resolves from there.
    IResource new_res = old_stub.getProject().getParent().findMember(new_path);
    FileEditorInput input = new FileEditorInput((IFile)new_res);
    setInput(input);
    // PROP_INPUT tells the workbench that the editor now points at the moved file.
    firePropertyChange(IEditorPart.PROP_INPUT);
  }
  
  /**
   * Sources other than SpreadSheet get no block and give null here, as do the image and title
   * helpers below.
   */
  private static IEditorBlock getSourceEditorBlock(IEditorBlock parent, DatapoolSource source) {
    if (source instanceof SpreadSheet) {
      return new SpreadSheetEBlock(parent);
    }
    return null;
  }
  private static String getEditorImage(DatapoolSource source) {
    if (source instanceof SpreadSheet) {
      return "obj32/datapool_32.gif";
    }
    return null;
  }
  private static String getEditorTitle(Datapool datapool) {
    if (datapool.getSource() instanceof SpreadSheet) {
      return datapool.getName();
    }
    return null;
  }
}
