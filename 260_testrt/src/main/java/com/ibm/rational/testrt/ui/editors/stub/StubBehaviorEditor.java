/*
 * Provides a workbench editor for one stub resource file: it loads the stub model, shows it in
 * three blocks split by two sashes, and routes edits through a GEF command stack whose save point
 * drives the dirty flag. Selecting a single behavior in the defined-behaviors block loads that
 * behavior into the calls-definition block on the right. A workspace resource listener closes the
 * editor when the file is removed, reloads it when its content changes, and forwards marker
 * changes to the marker registry. Sash weights are kept as persistent properties on the edited
 * file, read when the controls are built and written back when they are disposed.
 */
package com.ibm.rational.testrt.ui.editors.stub;

import com.ibm.rational.testrt.managedbuild.TestRTMBuild;
import com.ibm.rational.testrt.model.stub.StubBehavior;
import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testresource.Stub;
import com.ibm.rational.testrt.model.testresource.SymbolListResource;
import com.ibm.rational.testrt.model.testresource.TestResource;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.model.TestAssetAccess;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.test.ui.utils.SashRevealer;
import com.ibm.rational.testrt.ui.editors.AbstractEditorBlock;
import com.ibm.rational.testrt.ui.editors.EditorHeader;
import com.ibm.rational.testrt.ui.editors.EditorMarkerRegistry;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;
import com.ibm.rational.testrt.ui.utils.Toolkit;
import com.ibm.rational.testrt.util.CorePrefsUtil;
import com.ibm.rational.testrt.util.IMarkerRegistry;

import java.io.IOException;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;

import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.IFunctionDeclaration;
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
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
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
 * Multi-page-free editor part that also listens to workbench selections, its own block selections,
 * composite disposal and workspace resource changes; init must run before createPartControl, since
 * the model and marker registry it builds are used when the controls are made.
 */
public class StubBehaviorEditor
extends EditorPart
    implements
        ISelectionListener,
        IGotoMarker,
        DisposeListener,
        ISelectionChangedListener,
        IResourceChangeListener {

    //  ---------------------------------------------------------------------------
    //  Constants
    //  ---------------------------------------------------------------------------
    public static final String EDITOR_ID = "com.ibm.rational.testrt.ui.editors.stub.StubBehaviorEditor"; //$NON-NLS-1$

    //  ---------------------------------------------------------------------------
    //  Transient Instance Variables
    //  ---------------------------------------------------------------------------
    private Composite            composite;

    /**
     * Header showing the stubbed function's prototype; null until createPartControl, which is why
     * updateEditorHeader checks it.
     */
    private EditorHeader         header;

    // Edit domain
    private EditDomain           edit_domain;

    // Action registry
    private ActionRegistry       action_registry;

    // Dirty state flag
    private CommandStackListener cmd_stack_listener;
    /**
     * Editor key context activated on first focus and kept until dispose, so it is activated at
     * most once per editor.
     */
    private IContextActivation   context_activation;
    /**
     * Changed only through setDirty, which fires PROP_DIRTY just when the value really flips.
     */
    private boolean              is_dirty;

    //  Stub being edited
    private Stub                 stub;

    /**
     * Marker registry for the edited file, rebuilt on every reload and used for saving markers,
     * marker deltas and adapter lookups.
     */
    private EditorMarkerRegistry emg;

    // Editor blocks
    private DefinedStubBehaviorEBlock eb_defined_behaviors;
    /**
     * The three blocks are null until createPartControl; reload uses eb_defined_behaviors being
     * non-null as the sign that the controls exist.
     */
    private SourceContextEBlock  eb_source_context;
    private CallsDefinitionEBlock        eb_behavior;

    // Sash
    private SashForm sf_editor;
    /**
     * Vertical sash inside the left pane of sf_editor, holding the defined-behaviors block above
     * the source-context block.
     */
    private SashForm sf_context;

    // Different settings
    private static final String EDITOR_SASH_WEIGHT = "stubbehavioreditor#sash#weith"; //$NON-NLS-1$
    /**
     * Both keys become local names of QualifiedName(EDITOR_ID, key) persistent properties on the
     * edited file.
     */
    private static final String CONTEXT_SASH_WEIGHT = "stubbehaviorcontext#sash#weith"; //$NON-NLS-1$
    //  ---------------------------------------------------------------------------
    //  IEditorPart
    //  ---------------------------------------------------------------------------
    public StubBehaviorEditor() {
        super();
    }

    public void doSave(IProgressMonitor monitor) {
        // The listener is detached while saving so the editor's own write and marker rewrite are
        // not taken for an outside change that would prompt a reload.
        ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
        try {
            stub.save();
            IFile file = ((IFileEditorInput) getEditorInput()).getFile();
            // Marking the save location makes the command stack report not dirty, which the stack
            // listener turns into setDirty(false).
            edit_domain.getCommandStack().markSaveLocation();
            // All markers on the file and below it are deleted, then the registry recreates its
            // own, so the file carries only the markers the editor holds.
            IMarker[] m = file.findMarkers(null, true, IResource.DEPTH_INFINITE);
            for (int i = 0; i < m.length; i++) {
                m[i].delete();
            }
            emg.createRealMarkers(file);
        } catch (CoreException x) {
            Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, x);
        } catch (IOException x) {
            Log.log(Log.TSUI0014E_CANNOT_SAVE_STUB, x, stub.getName());
            MessageDialog.openError(sf_editor.getShell(),
                            MSG.SBE_SAVE_LABEL,
                            MSG.SBE_SAVE_ERROR);
        }
        // Reattached whether the save succeeded or failed, since both exceptions are caught above.
        ResourcesPlugin.getWorkspace().addResourceChangeListener(this);
    }

    public boolean isSaveAsAllowed() {
        return false;
    }

    public void doSaveAs() {}
    
    /**
     * Builds the header text: the C function prototype when the stubbed symbol resolves in the
     * project, else the stub name, bound into MSG.SBE_TITLE; on a CModelException the name stays
     * empty.
     */
    private String getHeaderTitle()
    {
        String name;
        Symbol sf = stub.getStubbedFunction();
        ICProject prj = (ICProject) getAdapter(ICProject.class);
        name = ""; //$NON-NLS-1$
        try {
			IFunctionDeclaration fcts = TestAssetAccess.getFunction(sf, prj, new NullProgressMonitor());
            if(fcts != null) {
                name = TestAssetAccess.getFunctionPrototype(fcts);
            } else {
                name = stub.getName();
            }
        } catch (CModelException e) {
            Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
        }
        String ttl = NLS.bind(MSG.SBE_TITLE, name);
        return ttl;
     
    }

    public String getTitle() {
        // stub is null until init loads it, so the null case is handed to Toolkit.NotNull rather
        // than dereferenced.
        return Toolkit.NotNull(stub==null?null:stub.getName());
    }

    public void init(IEditorSite site, IEditorInput input) throws PartInitException {
        setSite(site);
        setInput(input);
        // Each command executed, undone or redone refreshes action enablement and sets dirty from
        // the stack, so undoing back to the save point clears the dirty flag.
        cmd_stack_listener = new CommandStackListener() {
            public void commandStackChanged(EventObject event) {
                updateActions();
                setDirty(getEditDomain().getCommandStack().isDirty());
            }
        };
        getEditDomain().getCommandStack().addCommandStackListener(cmd_stack_listener);
        getSite().getWorkbenchWindow().getSelectionService().addSelectionListener(this);
        ResourcesPlugin.getWorkspace().addResourceChangeListener(this);
        // Loads the model last, after the input is set, because reload reads the file from the
        // editor input.
        reload();
    }

    /**
     * Loads the stub from the input file and, if the controls already exist, pushes the new model
     * into them; used by init and by a workspace content change.
     */
    private void reload() throws PartInitException {
        /* we changed model : we update the isDirty contract */
        getEditDomain().getCommandStack().flush();
        try {
            IFile file = ((IFileEditorInput) getEditorInput()).getFile();
            emg = new EditorMarkerRegistry(file);
            stub = (Stub) ModelAccess.load(file, true);

            if(eb_defined_behaviors != null) {
                // The calls block is cleared because its behavior belongs to the old model; it is
                // filled again when a behavior is selected.
                eb_behavior.setModel(null);
                eb_defined_behaviors.setModel(stub);
                eb_source_context.setModel(stub);
            }
        } catch (Exception x) {
            // Any load failure is rethrown as PartInitException with the original stack trace, so
            // init can fail the editor open and the content-change path can log it.
            PartInitException e = new PartInitException(x.getMessage());
            e.setStackTrace(x.getStackTrace());
            throw e;
        }
        /*we changed model */
        firePropertyChange(IWorkbenchPart.PROP_TITLE);
        updateEditorHeader();
    }

    private void updateEditorHeader() {
        if(header != null)
            header.setTitle(getHeaderTitle());
    }

    public boolean isDirty() {
        return is_dirty;
    }

    public void setDirty(boolean dirty) {
        if(is_dirty != dirty) {
            is_dirty = dirty;
            firePropertyChange(IEditorPart.PROP_DIRTY);
        }
    }

    /**
     * Builds header and blocks; actions are registered first so the blocks and the global handlers
     * can find them through the ActionRegistry adapter.
     */
    public void createPartControl(Composite parent) {
        initActions();
        composite = new Composite(parent, SWT.NONE);
        GridLayout gl = new GridLayout();
        gl.marginRight = 0;
        gl.marginWidth = 0;
        // GridLayout's bottom gap is marginHeight plus marginBottom, so with the default
        // marginHeight of 5 this gives 5 + -5 = 0 at the bottom.
        gl.marginBottom = -gl.marginHeight;
        gl.verticalSpacing = 0;
        composite.setLayout(gl);
        composite.setBackground(Toolkit.getDefaultEditorBackground());
        composite.addDisposeListener(this);

        header = new EditorHeader(composite, IMG.Get("obj32/stub_behavior_32.gif")); //$NON-NLS-1$
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false);
        header.setLayoutData(gd);
        header.setTitle(getHeaderTitle());

        Composite cmp = new Composite(composite, SWT.NONE);
        gl = new GridLayout();
        cmp.setLayout(gl);
        cmp.setBackground(Toolkit.getDefaultEditorBackground());
        cmp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        // Top of the block tree, giving the blocks access to the editor's adapters, dirty flag and
        // persistent properties.
        RootEditorBlock root = new RootEditorBlock();

        sf_editor = new SashForm(cmp, SWT.HORIZONTAL);
        sf_editor.setBackground(cmp.getBackground());
        sf_editor.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        sf_context = new SashForm(sf_editor, SWT.VERTICAL);
        sf_context.setBackground(cmp.getBackground());

        // The left pane of sf_editor is sf_context, because it is created first; the calls block
        // created after it becomes the right pane.
        eb_defined_behaviors = new DefinedStubBehaviorEBlock(root);
        eb_defined_behaviors.createControl(sf_context);

        eb_source_context = new SourceContextEBlock(root);
        eb_source_context.createControl(sf_context);

        eb_behavior = new CallsDefinitionEBlock(root);
        eb_behavior.createControl(sf_editor);

        int[] w = getPrefWeights(EDITOR_SASH_WEIGHT);
        // Stored weights are used only when exactly two values come back; a missing property or,
        // for example, a stored three-value array falls back to 25 and 75.
        if(w == null || w.length != 2)
            w = new int[] { 25, 75 };
        sf_editor.setWeights(w);
        new SashRevealer(sf_editor, SashRevealer.GetPreferredColor(sf_editor));

        w = getPrefWeights(CONTEXT_SASH_WEIGHT);
        // Same rule for the left vertical sash, defaulting to an even 50 and 50 split.
        if(w == null || w.length != 2)
            w = new int[] { 50, 50 };
        sf_context.setWeights(w);
        new SashRevealer(sf_context, SashRevealer.GetPreferredColor(sf_context));

        // Clears the calls block until a behavior is chosen, then attaches the selection listener
        // before the two left blocks receive the stub.
        eb_behavior.setModel(null);
        eb_defined_behaviors.addSelectionChangedListener(this);
        eb_defined_behaviors.setModel(stub);
        eb_source_context.setModel(stub);
    }

    /**
     * Stores the sash weights as a string on the edited file; skipped when the file no longer
     * exists, so a deleted stub gets no property write.
     */
    public void savePrefWeights(SashForm sash, String key) {
        int[] w = sash.getWeights();
        String v = CorePrefsUtil.ArrayToString(w);
        IFileEditorInput input = (IFileEditorInput) getEditorInput();
        QualifiedName name = new QualifiedName(EDITOR_ID, key);
        try {
            if(input.getFile().exists())
                input.getFile().setPersistentProperty(name, v);
        } catch (CoreException x) {
            Log.log(Log.TSUI0004E_SETTING_PERSISTENT_PROPERTY, x);            
        }
    }

    /**
     * Returns null when the property was never written or cannot be read, leaving
     * createPartControl to pick default weights.
     */
    private int[] getPrefWeights(String key) {
        IFileEditorInput input = (IFileEditorInput) getEditorInput();
        QualifiedName name = new QualifiedName(EDITOR_ID, key);
        try {
            String v = input.getFile().getPersistentProperty(name);
            if(v == null)
                return null;
            return CorePrefsUtil.StringToArray(v);
        } catch (CoreException x) {
            Log.log(Log.TSUI0003E_GETTING_PERSISTENT_PROPERTY, x);             
        }
        return null;
    }

    /**
     * Runs when the main composite is disposed, which is while both sashes still exist, so their
     * current weights can still be read.
     */
    public void widgetDisposed(DisposeEvent e) {
        savePrefWeights(sf_editor, EDITOR_SASH_WEIGHT);
        savePrefWeights(sf_context, CONTEXT_SASH_WEIGHT);
    }

    //	 ---------------------------------------------------------------------------
    // The root editor block is only an access to the editor's services ...
    private class RootEditorBlock
        extends
            AbstractEditorBlock {
        public RootEditorBlock() {
            super(null);
        }
        public IEditorBlock getParentEditorBlock() {
            throw new Error("RootEditorBlock have no parent"); //$NON-NLS-1$
        }
        public Control createControl(Composite parent, Object...args) {
            return null;
        }
        public Control getControl() {
            return null;
        }
        public Object getModel() {
            return null;
        }
        public void setModel(Object model) {}
        public Object getAdapter(Class<?> adapter) {
            return StubBehaviorEditor.this.getAdapter(adapter);
        }
        public void fireModelChanged(Object model) {
            // A block reporting a model change sets the editor dirty directly; the next command
            // stack change sets the flag again from the stack's own state.
            StubBehaviorEditor.this.setDirty(true);
        }
        public String getPersistentProperty(String key) {
            IFile file = ((IFileEditorInput) StubBehaviorEditor.this.getEditorInput()).getFile();
            QualifiedName name = new QualifiedName(EDITOR_ID, key);
            try {
                return file.getPersistentProperty(name);
            } catch (CoreException x) {
                Log.log(Log.TSUI0003E_GETTING_PERSISTENT_PROPERTY, x);    
                return null;
            }
        }
        public void setPersistentProperty(String key, String value) {
            IFile file = ((IFileEditorInput) StubBehaviorEditor.this.getEditorInput()).getFile();
            // A missing file is left untouched, matching savePrefWeights, so a deleted stub gets
            // no property write.
            if (! file.exists()) return;
            QualifiedName name = new QualifiedName(EDITOR_ID, key);
            try {
                file.setPersistentProperty(name, value);
            } catch (CoreException x) {
                Log.log(Log.TSUI0004E_SETTING_PERSISTENT_PROPERTY, x);    
            }
        }
    }

    public void setFocus() {
        // Global Undo, Redo and Delete handlers are reapplied on each focus, since the action bars
        // are shared with other editors of the page.
        updateActions();
        setGlobalHandlers();
        IContextService cs = PlatformUI.getWorkbench().getService(IContextService.class);
        if(context_activation == null)
            context_activation = cs.activateContext("com.ibm.rational.testrt.ui.editorContext"); //$NON-NLS-1$
        // Focus goes to the calls-definition block on the right, which must exist, so setFocus
        // relies on createPartControl having run.
        eb_behavior.setFocus();
    }

    /**
     * Undoes in turn the context activation and the resource, selection and command stack
     * listeners registered in init and setFocus, then disposes the registered actions.
     */
    public void dispose() {
        if(context_activation != null)
            PlatformUI.getWorkbench().getService(IContextService.class).deactivateContext(context_activation);
        ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
        getSite().getWorkbenchWindow().getSelectionService().removeSelectionListener(this);
        getEditDomain().getCommandStack().removeCommandStackListener(cmd_stack_listener);
        getEditDomain().setActiveTool(null);
        if(action_registry != null)
            action_registry.dispose();
        super.dispose();
    }

    /**
     * Created lazily because init uses the command stack before anything else runs; the domain is
     * tied to this editor part.
     */
    public EditDomain getEditDomain() {
        if(edit_domain == null) {
            edit_domain = new DefaultEditDomain(this);
        }
        return edit_domain;
    }

    /**
     * Adapter lookup used by the blocks through RootEditorBlock; Stub, SymbolListResource and
     * TestResource all resolve to the same stub object, and unmatched types fall through to
     * EditorPart.
     */
    public Object getAdapter(Class adapter) {
        if (adapter == CommandStack.class) return getEditDomain().getCommandStack();
        if (adapter == ActionRegistry.class) return action_registry;
        if (adapter == IMarkerRegistry.class) return emg;
        if (adapter == IResource.class) return ((IFileEditorInput) getEditorInput()).getFile();
        if (adapter == Stub.class) return stub;
        if (adapter == SymbolListResource.class) return stub;
        if (adapter == TestResource.class) return stub;
        if (adapter == IActionBars.class) return getEditorSite().getActionBars();
        if (adapter == ICProject.class) return getCProject();
        if (adapter == ICommandService.class) return getEditorSite().getService(ICommandService.class);
        if (adapter == IBindingService.class) return getEditorSite().getService(IBindingService.class);
        if (adapter == DefinedStubBehaviorEBlock.class) return eb_defined_behaviors;
        if (adapter == CallsDefinitionEBlock.class) return eb_behavior;

        return super.getAdapter(adapter);
    }

    /**
     * Maps the input file's project to its C project through TestRTMBuild; on a CoreException it
     * logs the file name and returns null.
     */
    private ICProject getCProject()
    {
    	IFile file = ((IFileEditorInput) getEditorInput()).getFile();
        IProject prj = file.getProject();
        try {
            return TestRTMBuild.getDefault().getCProject(prj);
        } catch (CoreException x) {
                Log.log(Log.TSUI0005E_CANNOT_GET_TESTRT_PROJECT, x, (file==null?null:file.getName()));
                return null;
        }
    }
    
    /**
     * Undo, Redo and Delete are created against this part, so they work on this editor's command
     * stack and selection.
     */
    private void initActions() {
        action_registry = new ActionRegistry();
        action_registry.registerAction(new UndoAction(this));
        action_registry.registerAction(new RedoAction(this));
        action_registry.registerAction(new DeleteAction(this));
        setGlobalHandlers();
    }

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
    // ---------------------------------------------------------------------------

    public void selectionChanged(IWorkbenchPart part, ISelection selection) {
        // Workbench selection events arrive for every part, so enablement is refreshed only while
        // this editor is the active one.
        if(this.equals(getSite().getPage().getActiveEditor()))
            updateActions();
    }

    private void updateActions() {
        // Selection events can arrive after init registers the listener but before
        // createPartControl builds the registry.
        if(action_registry == null)
            return;
        Iterator<?> I = action_registry.getActions();
        while(I.hasNext()) {
            IAction action = (IAction) I.next();
            if(action instanceof UpdateAction)
                ((UpdateAction) action).update();
        }
    }
    // ---------------------------------------------------------------------------
    public void gotoMarker(IMarker marker) {
        eb_behavior.processMarker(0, marker);
    }

    /**
     * Only a single StubBehavior selection changes the calls block; an empty or multiple selection
     * keeps the behavior already shown, and reselecting the same object is ignored.
     */
    public void selectionChanged(SelectionChangedEvent e) {
        StructuredSelection s = (StructuredSelection) e.getSelection();
        StubBehavior sb = null;
        if (s.size()==1 && (s.getFirstElement() instanceof StubBehavior))  {
            sb = (StubBehavior) s.getFirstElement();
        }
        if(sb != null && sb != eb_behavior.getModel()) {
            eb_behavior.setModel(sb);
        }
    }

    /**
     * Lets callers drive the left block's selection, which then reaches the calls block through
     * selectionChanged.
     */
    public void selectBehavior(StubBehavior behavior) {
        eb_defined_behaviors.select(behavior);        
    }

    /* (non-Javadoc)
     * @see org.eclipse.core.resources.IResourceChangeListener#resourceChanged(org.eclipse.core.resources.IResourceChangeEvent)
     */
    public void resourceChanged(IResourceChangeEvent event) {
        // Looks up this file's own delta in the workspace delta; events with no delta, or that do
        // not touch this file, are ignored.
        final IFile file = ((IFileEditorInput) getEditorInput()).getFile();
        IResourceDelta rootDelta= event.getDelta();
        if(rootDelta == null)
            return;
        IResourceDelta stubDelta = rootDelta.findMember(file.getFullPath());
        if(stubDelta == null)
            return;
        // When the file is removed with unsaved edits, answering no to the question keeps the
        // editor open with its changes.
        if(stubDelta.getKind() == IResourceDelta.REMOVED) {
            if(isDirty()) {
                if(!MessageDialog.openQuestion(eb_behavior.getControl().getShell(),
                                MSG.SBE_DELETE_LABEL,
                                MSG.SBE_DELETED_NO_SAVED_MSG))
                    return;
            }
            // Closing is posted to the UI thread without saving, since the resource event may be
            // delivered on another thread.
            Display.getDefault().asyncExec(new Runnable() {
                public void run() {
                    getEditorSite().getPage().closeEditor(StubBehaviorEditor.this, false);
                }
            }); 
            return; 
        }
        // Content changes go to the UI thread, where dirty editors ask first and clean editors
        // reload at once; a failed reload is logged and reported.
        if((stubDelta.getFlags() & IResourceDelta.CONTENT) != 0) {
            Display.getDefault().asyncExec(new Runnable() {
                public void run() {
                    boolean reload_it;
                    if(isDirty()) {
                        reload_it = MessageDialog.openQuestion(eb_behavior.getControl().getShell(),
                                        MSG.SBE_CHANGED_LABEL,
                                        MSG.SBE_CHANGED_IN_WKS_MSG);
                    } else
                        reload_it = true;
                    if(reload_it)
                        try {
                            reload();
                        } catch (PartInitException x) {
                            Log.log(Log.TSUI0006E_CANNOT_RELOAD_RESOURCE, x, (file==null?null:file.getName()));
                            MessageDialog.openError(eb_behavior.getControl().getShell(),
                                            MSG.SBE_CHANGED_LABEL,
                                            MSG.SBE_RELOAD_FAILED_MSG);
                        }
                }
            });
        } else if((stubDelta.getFlags() & IResourceDelta.MARKERS) != 0) {
            // The registry turns the marker deltas into a marker list that is then shown in the
            // calls-definition block.
            List<IMarker> markers = emg.process(stubDelta.getMarkerDeltas());
            EditorMarkerRegistry.updateVisual(markers, eb_behavior);
        }
    }

    /**
     * Points the loaded model and the editor input at a new path after the stub is moved or
     * renamed, without reloading the file.
     */
    public void moveStub(IResource old_stub, IPath new_path)
    {
        ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
        // The stub name is the last path segment without extension, so a path ending in
        // stubs/foo.ext gives foo.
        String new_name = new_path.removeFileExtension().lastSegment();
        URI uri = URI.createPlatformResourceURI(new_path.toPortableString(), false);
        stub.eResource().setURI(uri);
        stub.setName(new_name);
        firePropertyChange(IWorkbenchPart.PROP_TITLE);
        updateEditorHeader();
        // The project's parent is the workspace root, so new_path is resolved there as a full
        // workspace path.
        IResource     new_res    = old_stub.getProject().getParent().findMember(new_path);
        FileEditorInput input = new FileEditorInput((IFile) new_res);
        setInput(input);
        firePropertyChange(IEditorPart.PROP_INPUT);
        // Marked dirty so the model, now holding the new URI and name, is written out on the next
        // save.
        setDirty(true);
    }
}
