/*
 * Edits the behaviors of one stub inside an editor section: a single-selection tree lists them,
 * and the toolbar, a context menu and workbench global action handlers let the user add, duplicate
 * or delete them and list the test cases that use this stub. Edits go through the editor's command
 * stack, which is obtained with getAdapter, so they can be undone. createControl must run before
 * setModel, because setModel fills the tree and updates tool items and actions that createControl
 * builds. updateMarkerSeverityCache fills a map of problem severities that the label provider
 * reads to put warning or error overlays on behavior icons.
 */
package com.ibm.rational.testrt.ui.editors.stub;

import com.ibm.rational.testrt.model.stub.StubBehavior;
import com.ibm.rational.testrt.model.stub.StubFactory;
import com.ibm.rational.testrt.model.testcase.TestedStub;
import com.ibm.rational.testrt.model.testresource.Stub;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.model.StubAccess;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.utils.AbstractContextMenu;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.ui.actions.AbstractDeleteAction;
import com.ibm.rational.testrt.ui.editors.AbstractEditorBlock;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;
import com.ibm.rational.testrt.ui.editors.actions.AbstractAddElementAction;
import com.ibm.rational.testrt.ui.editors.actions.AbstractDuplicateElementAction;
import com.ibm.rational.testrt.ui.utils.ImageUtils;
import com.ibm.rational.testrt.ui.utils.ListContentProvider;
import com.ibm.rational.testrt.ui.utils.Toolkit;
import com.ibm.rational.testrt.ui.wizards.WIZARDMSG;
import com.ibm.rational.testrt.util.IMarkerRegistry;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.MenuDetectEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.events.IExpansionListener;
import org.eclipse.ui.forms.widgets.Section;

public class DefinedStubBehaviorEBlock extends AbstractEditorBlock implements SelectionListener, ISelectionChangedListener, FocusListener
   {
    /**
     * Created in createControl; setModel, select and every toolbar handler read it, so none of
     * them may run before createControl.
     */
    private TreeViewer  tv_behaviors;
    /**
     * The section is returned as the block's control and also supplies the shell for every dialog
     * and the display for label colors.
     */
    private Section     control;
    private ToolBar     toolbar;
    /**
     * The usage item is never disabled by this class; its enabled state is copied into the context
     * menu item.
     */
    private ToolItem    ti_usage;
    private ToolItem    ti_add;
    private ToolItem    ti_dup;
    private ToolItem    ti_del;

    /**
     * These actions share state and behavior with the tool items and are installed as global
     * handlers only while the tree or toolbar has focus.
     */
    private Action      a_delete;
    private Action      a_add;
    private Action      a_duplicate;
    
    /**
     * Stub being edited; it stays null until setModel is called.
     */
    private Stub        model;

    /**
     * Maps a behavior to the highest nonzero problem marker severity found for it; behaviors
     * without such markers have no entry, so a missing key means a plain icon.
     */
    private HashMap<StubBehavior, Integer>   marker_severity_cache;
    
    
    /**
     * Supplies the name and icon of each behavior, with a warning or error overlay taken from
     * marker_severity_cache.
     */
    private class LabelProvider implements ILabelProvider, IColorProvider
       {
        private Color clr_test_case;

        public LabelProvider (Display display)
           {
            if (display.getHighContrast())
               clr_test_case = display.getSystemColor(SWT.COLOR_WIDGET_BORDER);
            else
               clr_test_case = display.getSystemColor(SWT.COLOR_WIDGET_BORDER);
           }
        
        /**
         * For example, a cached value of IMarker.SEVERITY_ERROR gives the error overlay at the
         * bottom left; a null cache, a missing entry or any other value falls through to the plain
         * icon, and non-behavior elements get no image.
         */
        public Image getImage(Object element) 
           {
            if (element instanceof StubBehavior)
               {
                if (marker_severity_cache != null)
                   {
                    Integer value = marker_severity_cache.get(element);
                    
                    if (value != null)
                       {
                        switch (value.intValue()) 
                           {
                            case IMarker.SEVERITY_WARNING:
                                return IMG.GetWithOverlay("obj16/stub_behavior.gif", "ovr16/warning_ovr.gif", ImageUtils.OVR.BTM_LEFT);
                                
                            case IMarker.SEVERITY_ERROR:
                                return IMG.GetWithOverlay("obj16/stub_behavior.gif", "ovr16/error_ovr.gif", ImageUtils.OVR.BTM_LEFT);
                                
                            default:
                            }
                        }
                    }
                return IMG.Get("obj16/stub_behavior.gif");
                }
           return null;
           }

        public String getText(Object element) 
           {
            if (element instanceof StubBehavior)
                return ((StubBehavior) element).getName();
            return null;
           }

        /**
         * Listeners are not kept, so label changes show only when the viewer itself refreshes, as
         * updateProblemMarkers does.
         */
        public void addListener(ILabelProviderListener listener)
           {
           }

        public void dispose() 
           {
           }

        public boolean isLabelProperty(Object element, String property) 
           {
            return false;
           }

        public void removeListener(ILabelProviderListener listener) 
           {
           }

        public Color getBackground(Object element) 
           {
            return null;
           }

        /**
         * Only TestCase elements get the stored color; every other element keeps the tree's
         * default foreground.
         */
        public Color getForeground(Object element) 
           {
            if (element instanceof TestCase)
                return clr_test_case;
            return null;
           }
        }

    
    public DefinedStubBehaviorEBlock(IEditorBlock parent)
       {
        super(parent);
       }

    /**
     * Builds the section with the toolbar in its header, then the sorted tree, the context menu
     * and the actions; the extra args are not used. The tree has no input until setModel is
     * called.
     */
    public Control createControl(Composite parent, Object... args)
       {
        Section section = Toolkit.createSection(parent, Section.DESCRIPTION);
        section.setText(MSG.DSB_SECTION_TITLE);
        section.setDescription(MSG.DSB_SECTION_DESCRIPTION);
        section.setLayout(new GridLayout());
        control = section;
        
        // Tool items start disabled here and are enabled by updateToolBar once a model is set.
        createToolBar(section);
        
        tv_behaviors = new TreeViewer(section, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);
        section.setClient(tv_behaviors.getTree());
        // Every selection change calls updateToolBar, keeping the enabled state of tool items and
        // actions in step with the selection.
        tv_behaviors.addSelectionChangedListener(this);
        tv_behaviors.setContentProvider(new ListContentProvider());
        tv_behaviors.setLabelProvider(new LabelProvider(control.getDisplay()));
        // ViewerSorter orders rows by label text, so rows appear sorted by name rather than in the
        // stub's list order.
        tv_behaviors.setSorter(new ViewerSorter());
        // Focus on the tree installs the block's global action handlers; see focusGained.
        tv_behaviors.getTree().addFocusListener(this);
        // The menu attaches itself to the tree control, so no reference to it is kept.
        new ContextMenu(this, tv_behaviors.getControl());

        // Actions are created last; updateToolBar sets their enabled state, so it relies on this
        // having run.
        createActions();
        
        return control;
       }

    /**
     * Puts a flat toolbar in the section header and keeps it enabled only while the section is
     * expanded.
     */
    private void createToolBar(Section parent)
       {
        toolbar = new ToolBar(parent, SWT.FLAT);
        parent.setTextClient(toolbar);
        
        parent.addExpansionListener(new IExpansionListener() 
           {
            public void expansionStateChanged(ExpansionEvent e) 
               {
                // The event source is the section itself, so its current expansion state decides
                // whether the toolbar accepts clicks.
                toolbar.setEnabled(((Section)e.getSource()).isExpanded());
               }
                    
            public void expansionStateChanging(ExpansionEvent e) 
               {
               }
           });

        // Focus on the toolbar also installs the global handlers, so keyboard actions still reach
        // this block after clicking a tool item.
        toolbar.addFocusListener(this);
        
        ti_add = new ToolItem(toolbar, SWT.PUSH);
        ti_add.setImage(IMG.Get("obj16/stub_behavior_new.gif"));
        ti_add.setToolTipText(MSG.DSB_ADD_TOOLTIP);
        ti_add.addSelectionListener(this);

        ti_dup = new ToolItem(toolbar, SWT.PUSH);
        ti_dup.setImage(IMG.Get("obj16/stub_behavior_duplicate.gif"));
        ti_dup.setToolTipText(MSG.DSB_DUP_TOOLTIP);
        ti_dup.addSelectionListener(this);

        ti_usage = new ToolItem(toolbar, SWT.PUSH);
        ti_usage.setImage(IMG.Get("obj16/testcase_usage.gif"));
        ti_usage.setToolTipText(MSG.DSB_SHOW_TCU_TOOLTIP);
        ti_usage.addSelectionListener(this);

        new ToolItem(toolbar, SWT.SEPARATOR);
        
        ti_del = new ToolItem(toolbar, SWT.PUSH);
        ti_del.setImage(IMG.GetSharedImage(ISharedImages.IMG_TOOL_DELETE));
        ti_del.setToolTipText(MSG.DSB_DEL_TOOLTIP);
        ti_del.addSelectionListener(this);

        // Add, duplicate and delete stay disabled until a model is set; usage keeps its default
        // enabled state.
        ti_add.setEnabled(false);
        ti_dup.setEnabled(false);
        ti_del.setEnabled(false);
       }
    
    private void createActions()
       {
        a_delete = new DeleteAction();
        // Delete starts disabled to match its tool item until updateToolBar runs.
        a_delete.setEnabled(false);

        a_add       = new AddAction();
        a_duplicate = new DuplicateAction();
       }

    public Control getControl()
       {
        return control;
       }

    public Stub getModel()
       {
        return model;
       }

    /**
     * The argument must be a Stub, or the cast throws. The marker cache is rebuilt before the
     * input is set so the first labels already carry overlays. The first behavior in the stub's
     * list order is selected, which need not be the top row since the tree is sorted; the final
     * updateToolBar call also covers a stub with no behaviors, where no selection event fires.
     */
    public void setModel(Object _model)
       {
        model = (Stub) _model;
        updateMarkerSeverityCache();
        tv_behaviors.setInput(model.getStubBehaviors());
        if (model.getStubBehaviors().size() > 0)
            tv_behaviors.setSelection(new StructuredSelection((Object) model.getStubBehaviors().get(0)));
        updateToolBar();
       }

    public void widgetDefaultSelected(SelectionEvent e)
       {
       }

    /**
     * Dispatches on the identity of the clicked tool item; any other source throws an Error, so a
     * new tool item needs its own branch here.
     */
    public void widgetSelected(SelectionEvent e)
       {
        Object src = e.getSource();
        
        if (src == ti_add)
            doAdd();
        else if (src == ti_dup)
            doDuplicate();
        else if (src == ti_del)
            doDelete();
        else if (src == ti_usage)
            doShowTestCaseUsage();
        else
            throw new Error("Unhandled source: " + src);
       }

    /**
     * Selects and reveals a behavior, returning false if the single selected element is already
     * the given object and true otherwise. The argument must not be null. When it is not in the
     * stub's list, the first behavior with an equal name is selected instead; if none matches, the
     * given object itself is passed to the viewer.
     */
    public boolean select(StubBehavior behavior)
    	{
    	StubBehavior target = behavior;
    	
    	if (!model.getStubBehaviors().contains(behavior))
    		{
    		// Try to find the behavior by name
    		for (StubBehavior sb: model.getStubBehaviors())
    			{
    			if (behavior.getName().equals(sb.getName()))
    				{
    				target = sb;
    				break;
    				}
    			}
    		}
    		
    	// The cast holds because a TreeViewer's selection is a StructuredSelection.
    	StructuredSelection ss = (StructuredSelection)tv_behaviors.getSelection();
    	
    	if ((ss.size() == 1) && (ss.getFirstElement() == behavior))
    		return false;
    	else
    		{
    		tv_behaviors.setSelection(new StructuredSelection(target), true);
    		return true;
    		}
    	}
    
    public void selectionChanged(SelectionChangedEvent event)
       {
        updateToolBar();
       }

    /**
     * Lets other parts of the editor follow selection changes in the behavior tree.
     */
    public void addSelectionChangedListener(ISelectionChangedListener listener)
       {
    	this.tv_behaviors.addSelectionChangedListener(listener);
       }

    /**
     * Asks for confirmation, then deletes the selected behaviors through a command. The message
     * appends each name on its own tab-indented line; for example, selecting "A" gives the base
     * message followed by "\n\tA".
     */
    private void doDelete()
       {
        ArrayList<StubBehavior> behaviors = new ArrayList<StubBehavior>();
        StructuredSelection selection     = (StructuredSelection) tv_behaviors.getSelection();
        
        String msg = MSG.DSB_DEL_MSG;
        int    max_selected_index = -1;
        
        for (Iterator<?> it = selection.iterator(); it.hasNext();)
           {
            Object obj = it.next();
            
            if (obj instanceof StubBehavior)
               {
                behaviors.add((StubBehavior)obj);
                msg = msg + "\n\t" + ((StubBehavior)obj).getName();
                max_selected_index = Math.max(max_selected_index, model.getStubBehaviors().indexOf(obj));
               }
           }
        // openQuestion returns true only for Yes, so any other answer leaves the model unchanged.
        if (MessageDialog.openQuestion(control.getShell(), MSG.DSB_DEL_TOOLTIP, msg))
           {
            DeleteStubBehaviorCommand cmd = new DeleteStubBehaviorCommand(model, behaviors, tv_behaviors);
            // Executing on the editor's command stack both applies the change and records it for
            // undo.
            CommandStack              cs  = (CommandStack)getAdapter(CommandStack.class);

            cs.execute(cmd);
           }
       }

    /**
     * Duplicates the first selected element; updateToolBar enables this item and action only when
     * exactly one behavior is selected.
     */
    private void doDuplicate()
       {
        StructuredSelection selection = (StructuredSelection) tv_behaviors.getSelection();
        StubBehavior        src       = (StubBehavior)selection.getFirstElement();

        DuplicateStubBehaviorCommand cmd = new DuplicateStubBehaviorCommand(model, src, tv_behaviors);
        CommandStack                 cs  = (CommandStack)getAdapter(CommandStack.class);

        cs.execute(cmd);
       }
    
    /**
     * Proposes the first default name not yet used, binding numbers 1 through 99 into the pattern;
     * for example, if the names for 1 and 2 exist, the one for 3 is proposed. If all 99 are taken,
     * proposed_name stays null and the dialog opens with that as its initial value.
     */
    private void doAdd()
       {
        String proposed_name = null;
        for (int i=1; i<100; i++)
           {
            String n = NLS.bind(WIZARDMSG.NSW_BEHAVIOR_DEFAULT_NAME, Integer.toString(i));
            boolean exists = false;
            
            for (StubBehavior sb: model.getStubBehaviors())
               {
                if (n.equals(sb.getName()))
                   {
                    exists = true;
                    break;
                   }
               }
            if (!exists)
               {
                proposed_name = n;
                break;
               }
           }

        InputDialog dlg = new InputDialog(control.getShell(), MSG.DSB_ADD_TOOLTIP, MSG.DSB_ADD_NAME_LABEL,
                                          proposed_name, new IInputValidator()
                                          {
                                           // Called on each edit; returning null enables OK, so OK
                                           // is enabled only for a non-empty name that differs
                                           // from every existing one by exact, case-sensitive
                                           // comparison.
                                           public String isValid(String newText)
                                              {
                                               if (newText == null || newText.length() == 0)
                                                   return MSG.DSB_NAME_EMPTY_ERROR;

                                               for (StubBehavior sb: model.getStubBehaviors())
                                                  {
                                                   if (newText.equals(sb.getName()))
                                                       return MSG.DSB_NAME_DUP_ERROR;
                                                  }
                                               return null;
                                              }
                                          });
        if (dlg.open() == Window.OK)
           {
            String        name = dlg.getValue();
            // The new behavior is created by the model factory but is added to the stub only when
            // the command executes.
            StubBehavior sb   = StubFactory.eINSTANCE.createStubBehavior();
            sb.setName(name);
            
            AddStubBehaviorCommand cmd = new AddStubBehaviorCommand(model, sb, tv_behaviors);
            CommandStack           cs  = (CommandStack)getAdapter(CommandStack.class);

            cs.execute(cmd);
           }
       }

    /**
     * Works in three phases: collect every file with the test_case extension in the project, load
     * each one under a progress dialog and record the tested stubs that point at this stub's file,
     * then show the results. Each phase that fails or finds nothing shows a message and returns
     * early.
     */
    private void doShowTestCaseUsage()
       {
        final ICProject            project   = (ICProject)this.getAdapter(ICProject.class);
        final ArrayList<IFile>     testcases = new ArrayList<IFile>();

        try
           {
            // accept visits the project and all its descendants; visit returns true so the walk
            // goes on into every folder.
            project.getProject().accept(new IResourceVisitor()
               {
                public boolean visit(IResource resource) throws CoreException
                   {
                    if (resource instanceof IFile)
                       {
                        IFile file = (IFile)resource;
                        
                        // getFileExtension returns the extension without the dot, and the
                        // comparison is exact.
                        if ("test_case".equals(file.getFileExtension()))
                            testcases.add(file);
                       }
                    return true;
                   }
               });
           }
        catch (CoreException x)
           {
            Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, x);
            MessageDialog.openError(control.getShell(), MSG.DSB_SHOW_TCU_TOOLTIP, MSG.DSB_SHOW_ERROR_MSG);
            return;
           }
           
        if (testcases.size() == 0)
           {
            MessageDialog.openInformation(control.getShell(), MSG.DSB_SHOW_TCU_TOOLTIP, MSG.DSB_SHOW_NO_TEST_CASE_MSG);
            return;
           }
        
        final ArrayList<TestCaseUsageDialog.TestCaseUsage>   usages = new ArrayList<TestCaseUsageDialog.TestCaseUsage>();
        
        // Runs on a forked thread because pdlg.run is called with fork set to true, so it fills
        // only the local lists and reads the models.
        IRunnableWithProgress op = new IRunnableWithProgress() 
           {
            public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException 
               {
                // One unit of work per file; worked(1) is called after each file, including files
                // that fail to load.
                monitor.beginTask(MSG.DSB_SHOW_PARSING_TASK_LABEL, testcases.size());

                for (IFile file: testcases)
                   {
                    try
                       {
                        TestCase tc = (TestCase)ModelAccess.reload(file);

                        // On cancel the freshly loaded resource is unloaded and the loop ends;
                        // usages found so far are still shown afterwards.
                        if (monitor.isCanceled())
                           {
                            tc.eResource().unload();
                            return;
                           }
                        
                        for (TestedStub ts: tc.getStubs())
                           {
                            // Stubs are matched by their file rather than by object identity,
                            // since each test case is loaded into its own resource.
                            if (ts.getStub().getIFile().equals(model.getIFile()))
                               {
                                StubBehavior sb = StubAccess.getBehavior(ts.getStub(), ts.getStubBehaviorName());
                                // If the behavior name in the test case no longer matches a
                                // behavior of the stub, "???" is shown in its place.
                                String behavior_name = (sb == null) ? "???" : sb.getName();
                                usages.add(new TestCaseUsageDialog.TestCaseUsage(tc.getName(), tc.getIFile(), behavior_name));
                               }
                           }
                        // Unloading after use means the parsed test cases are not kept in memory.
                        tc.eResource().unload();
                       }
                    catch (IOException x)
                       {
                        // A file that cannot be reloaded is logged and skipped; the loop goes on
                        // with the next one.
                        Log.log(Log.TSUI0006E_CANNOT_RELOAD_RESOURCE, x, (file == null)? null: file.getName());
                       }
                    monitor.worked(1);
                   }
               }
           };
            
        ProgressMonitorDialog pdlg  = new ProgressMonitorDialog(control.getShell());            

        try
           {
            // The first true forks the runnable, and the second makes the dialog cancelable.
            pdlg.run(true, true, op);
           }
        catch (InvocationTargetException x) 
           {
            Log.log(Log.TSUI0013E_FAILED_TO_SHOW_TEST_CASE_USAGE, x);
            MessageDialog.openError(control.getShell(), MSG.DSB_SHOW_TCU_TOOLTIP, MSG.DSB_SHOW_PARSING_ERROR_MSG);
            return;
           }
        catch (InterruptedException x) 
           {
            Log.log(Log.TSUI0013E_FAILED_TO_SHOW_TEST_CASE_USAGE, x);
            MessageDialog.openError(control.getShell(), MSG.DSB_SHOW_TCU_TOOLTIP, MSG.DSB_SHOW_PARSING_ERROR_MSG);
            return;
           }
        
        // This path is also taken when the user cancels before any usage is found.
        if (usages.size() == 0)
           {
            MessageDialog.openInformation(control.getShell(), MSG.DSB_SHOW_TCU_TOOLTIP, MSG.DSB_SHOW_NO_TCU_FOUND);
            return;
           }
        TestCaseUsageDialog dlg = new TestCaseUsageDialog(usages, control.getShell());
        dlg.open();
       }
    
    /**
     * Enables delete only for a non-empty selection that holds only behaviors and leaves at least
     * one behavior; for example, a stub with one behavior can never lose it. Duplicate needs
     * exactly one selected behavior, and add is always enabled once a model is set. The actions
     * copy the tool items' states so menus and keys match the toolbar. model must be set before
     * this runs.
     */
    private void updateToolBar()
       {
        StructuredSelection selection = (StructuredSelection) tv_behaviors.getSelection();
        int num = selection.size();
        
        boolean all_behavior = (num > 0);
        for (Iterator<?> it = selection.iterator(); it.hasNext();)
           {
            Object obj = it.next();
            
            if (!(obj instanceof StubBehavior))
                all_behavior = false;
           }
        
        ti_del.setEnabled(all_behavior && num < model.getStubBehaviors().size());
        ti_dup.setEnabled(num == 1 && selection.getFirstElement() instanceof StubBehavior);
        ti_add.setEnabled(true);
        
        a_delete.setEnabled(ti_del.getEnabled());
        a_duplicate.setEnabled(ti_dup.getEnabled());
       }

    /**
     * Runs the same delete path as the toolbar, including the confirmation dialog.
     */
    private class DeleteAction extends AbstractDeleteAction
       {
        @Override
        public void run()
           {
            doDelete();
           }
       }

    private class AddAction extends AbstractAddElementAction
       {
        public AddAction()
           {
            this.setImageDescriptor(IMG.GetImageDescriptor("obj16/stub_behavior_new.gif"));
           }
        
        @Override
        public void run()
           {
        	doAdd();
           }
       }
    
    private class DuplicateAction extends AbstractDuplicateElementAction
       {
        public DuplicateAction()
           {
            this.setImageDescriptor(IMG.GetImageDescriptor("obj16/stub_behavior_duplicate.gif"));
           }
        
        @Override
        public void run()
           {
        	doDuplicate();
           }
       }

    /**
     * Binds the workbench delete handler and the product's add and duplicate handlers to this
     * block while the tree or toolbar has focus.
     */
    public void focusGained(FocusEvent e)
       {
        IActionBars bars = (IActionBars)getAdapter(IActionBars.class);
        
        bars.setGlobalActionHandler(ActionFactory.DELETE.getId(), a_delete);
        bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.addElement", a_add);
        bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.duplicateElement", a_duplicate);
       }

    public void focusLost(FocusEvent e)
       {
        // Clearing the handlers on focus loss stops the global delete, add and duplicate commands
        // from acting on this block once focus has moved elsewhere.
        IActionBars bars = (IActionBars)getAdapter(IActionBars.class);
        
        bars.setGlobalActionHandler(ActionFactory.DELETE.getId(), null);
        bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.addElement", null);
        bars.setGlobalActionHandler("com.ibm.rational.testrt.ui.duplicateElement", null);
       }

    //--------------------------------------------------------------------
    //--------------------------------------------------------------------
    // CONTEXT MENU
    
    private static final String A_SHOW_TC_USAGE        = "show.TC.usage";
    
    /**
     * Rebuilds the popup on every menu detection from the current actions, so its items follow the
     * enabled states set by updateToolBar. The usage item is routed to doShowTestCaseUsage; every
     * other id goes to the base class.
     */
    private class ContextMenu extends AbstractContextMenu
       {
        public ContextMenu(IEditorBlock parent, Control ctrl)
           {
            super(parent, ctrl);
           }
        
        @Override
        public void menuDetected(MenuDetectEvent e)
           {
            // The previous menu is disposed and the separator flag reset before a new menu is
            // built.
            if (menu != null) menu.dispose();
            menu = null;
            need_separator = false;

            createItem(a_add);
            createItem(a_duplicate);
            createSeparator();
            // The usage item reuses the tool item's tooltip as its label and copies its enabled
            // state.
            createItem(ti_usage.getToolTipText(), A_SHOW_TC_USAGE, IMG.Get("obj16/testcase_usage.gif"), ti_usage.getEnabled());
            createSeparator();
            createItem(a_delete);

            if (menu != null)
               {
                menu.setLocation(e.x, e.y);
                menu.setVisible(true);
               }
           }

        @Override
        protected void doAction(String actionId, MenuItem item)
           {
            if (A_SHOW_TC_USAGE.equals(actionId))
                doShowTestCaseUsage();
            else
                super.doAction(actionId, item);
           }
       }

    
    /**
     * Rebuilds the severity cache, then refreshes with label updates so icon overlays match the
     * current markers.
     */
    public void updateProblemMarkers()
       {
        updateMarkerSeverityCache();
        tv_behaviors.refresh(true);
       }
    
    /**
     * For each behavior, scans every problem marker of this type and keeps the highest severity
     * whose TestRTModelId, or else RootTestRTModelId, equals the behavior's id; for example, a
     * warning (1) and an error (2) on one behavior store 2. Severity 0 is not stored. When there
     * are no markers or the lookup fails, the cache stays empty rather than null, so every icon is
     * plain.
     */
    private void updateMarkerSeverityCache()
       {
        // A new map on every call drops entries for behaviors that were removed since the last
        // rebuild.
        marker_severity_cache = new HashMap<StubBehavior, Integer>();
        
        IMarkerRegistry reg = (IMarkerRegistry)getAdapter(IMarkerRegistry.class);
        IMarker[]       markers = null;
        
        try
           {
            markers = reg.findMarkers("com.ibm.rational.testrt.test.core.testRTProblemMarker", true, IResource.DEPTH_INFINITE);
            if ((markers == null) || (markers.length == 0))
                return;
           }
        catch (CoreException x)
           {
            Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, x);
            return;
           }

        for (StubBehavior sb: model.getStubBehaviors())
           {
            int sev = 0;
            
            for (int i=0; i<markers.length; i++)
               {
                String mid = markers[i].getAttribute("TestRTModelId", null);
                
                // When the first id attribute is missing or does not match, the second attribute
                // is tried instead.
                if ((mid == null) || !mid.equals(sb.getExistingId()))
                    mid = markers[i].getAttribute("RootTestRTModelId", null);

                if ((mid != null) && mid.equals(sb.getExistingId()))
                   {
                    // A marker without a severity attribute counts as 0 and so adds nothing.
                    int msev = markers[i].getAttribute(IMarker.SEVERITY, 0);
                    sev = Math.max(sev, msev);
                    // Error is the highest marker severity, so no later marker can raise this
                    // value.
                    if (sev == IMarker.SEVERITY_ERROR)
                        break;
                   }
               }
            if (sev != 0)
                marker_severity_cache.put(sb, new Integer(sev));
           }
       }

	/** Selects and shows the given elements (an ISelection) in the block's viewer. */
	public void setSelection(Object selection) {
		// Any argument that is not an ISelection makes the cast throw; passing true makes the
		// viewer scroll the selection into view.
		tv_behaviors.setSelection((ISelection) selection, true);
	}
}
