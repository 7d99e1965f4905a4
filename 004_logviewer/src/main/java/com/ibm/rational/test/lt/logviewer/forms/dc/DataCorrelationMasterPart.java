/*
 * Shows a test log's execution history as a tree of events that carry data correlation, with
 * toolbar and context-menu actions that choose which correlation kinds are shown, merge users,
 * step to the previous or next correlated event, and expand or collapse. The view options live in
 * the shared EventDataCorrelationContext. Every change of options goes through setCurrentOptions,
 * which swaps the content and label providers and carries the old expansion and selection over to
 * the new tree. The navigation methods build a Matcher, walk the tree forward or backward from the
 * current selection, and on success tell the context's selection service. Tree selections are
 * forwarded to the managed form.
 */
package com.ibm.rational.test.lt.logviewer.forms.dc;

import com.ibm.rational.test.lt.logviewer.RPTLogViewerImages;
import com.ibm.rational.test.lt.logviewer.dc.ITestLogNavigationService;
import com.ibm.rational.test.lt.logviewer.forms.actions.ExpandAction;
import com.ibm.rational.test.lt.logviewer.forms.dc.iterator.AbstractTreeIterator;
import com.ibm.rational.test.lt.logviewer.forms.dc.iterator.BackwardTreeIterator;
import com.ibm.rational.test.lt.logviewer.forms.dc.iterator.Matcher;
import com.ibm.rational.test.lt.logviewer.forms.dc.iterator.TreeIterator;
import com.ibm.rational.test.lt.logviewer.forms.dc.provider.EventOccurrence;
import com.ibm.rational.test.lt.logviewer.forms.dc.provider.ITreeDcContentProvider;
import com.ibm.rational.test.lt.logviewer.forms.dc.provider.TestLogDcContentProvider;
import com.ibm.rational.test.lt.logviewer.forms.dc.provider.TestLogDcDecorator;
import com.ibm.rational.test.lt.logviewer.forms.dc.provider.TestLogDcLabelProvider;
import com.ibm.rational.test.lt.logviewer.forms.dc.provider.TestLogSyntheticDcContentProvider;
import com.ibm.rational.test.lt.logviewer.forms.dc.provider.TestLogSyntheticDcLabelProvider;
import com.ibm.rational.test.lt.logviewer.util.TestLogUtil;
import com.ibm.rational.ttt.common.protocols.ui.utils.POOL;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionResult;
import org.eclipse.hyades.models.common.testprofile.TPFTypedEvent;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.forms.SectionPart;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class DataCorrelationMasterPart extends SectionPart implements ISelectionProvider, ITestLogNavigationService
{
    private TreeViewer viewer;
    private Action selectHarvestersAction;
    private Action selectSubstitutersAction;
    private Action mergeUsersAction;
    private Action gotoPreviousAction;
    private Action gotoNextAction;
    private ExpandAction expandAllAction;
    private ExpandAction collapseAllAction;
    private ExpandAction expandSelectionAction;
    private ExpandAction collapseSelectionAction;
    /**
     * Shared option holder: setCurrentOptions writes the enabled sources and merge flag here, and
     * the matchers, providers and section title read them back.
     */
    private EventDataCorrelationContext context;
    /**
     * Set by setFormInput, and kept at its previous value when the new input is not a
     * TPFExecutionResult; while it is true the merge action is disabled.
     */
    private boolean currentInputIsSingleUserTest;

    /**
     * Order matters here: the actions must exist before the tree, toolbar and menu add them, and
     * the tree must exist before the state updates read the viewer's selection.
     */
    public DataCorrelationMasterPart(EventDataCorrelationContext context, Composite parent, 
            FormToolkit toolkit, int style)
    {
        super(parent, toolkit, style);
        this.context = context;
        getSection().marginWidth=3;
        getSection().clientVerticalSpacing=0;
        // getLabel throws IllegalStateException unless the context's enabled sources are exactly
        // DATA_SOURCE, SUBSTITUTER or ALL.
        getSection().setText(getLabel(context));
        
        createActions();
        getSection().setClient(createTree(getSection(), toolkit, createContextMenuManager()));
        getSection().setTextClient(createTopControl(getSection(), toolkit));
        updateModeActionsState();
        updateSelectionActionsState();

        // createActions ran before createTree, so the expand actions were built with a null
        // viewer; they are bound to the real viewer here.
        collapseAllAction.setViewer(viewer);
        collapseSelectionAction.setViewer(viewer);
        expandAllAction.setViewer(viewer);
        expandSelectionAction.setViewer(viewer);
    }

    protected Control createTopControl(Composite parent, FormToolkit toolkit)
    {
        Composite ret = toolkit.createComposite(parent);
        ret.setBackground(null);
        GridLayout gl=new GridLayout(2, false);
        gl.marginHeight=0;
        ret.setLayout(gl);
        
        Control toolbar = createSectionToolbar(ret, createToolBarManager());
        toolbar.setLayoutData(new GridData(SWT.END, SWT.TOP, false, false));
        
        return ret;
    }

    private void createActions()
    {
        // The two show check boxes keep at least one of them checked: unchecking one re-checks the
        // other before buttonsChanged reads both, so the buttons never produce an enabled-sources
        // mask of 0.
        selectHarvestersAction = new Action(Messages.DCMP_SHOW_REFS, IAction.AS_CHECK_BOX)
        {
            public void run()
            {
                if (!selectHarvestersAction.isChecked())
                    selectSubstitutersAction.setChecked(true);
                buttonsChanged();
            }
        };
        selectHarvestersAction.setImageDescriptor(RPTLogViewerImages.INSTANCE.getImageDescriptor(POOL.ELCL16, "show_refs.gif")); //$NON-NLS-1$
        selectHarvestersAction.setDisabledImageDescriptor(RPTLogViewerImages.INSTANCE.getImageDescriptor(POOL.DLCL16, "show_refs.gif")); //$NON-NLS-1$

        selectSubstitutersAction = new Action(Messages.DCMP_SHOW_SUBS, IAction.AS_CHECK_BOX)
        {
            public void run()
            {
                if (!selectSubstitutersAction.isChecked())
                    selectHarvestersAction.setChecked(true);
                buttonsChanged();
            }
        };
        selectSubstitutersAction.setImageDescriptor(RPTLogViewerImages.INSTANCE.getImageDescriptor(POOL.ELCL16, "show_subs.gif")); //$NON-NLS-1$
        selectSubstitutersAction.setDisabledImageDescriptor(RPTLogViewerImages.INSTANCE.getImageDescriptor(POOL.DLCL16, "show_subs.gif")); //$NON-NLS-1$

        mergeUsersAction = new Action(Messages.DCMP_MERGE_USERS, IAction.AS_CHECK_BOX)
        {
            public void run()
            {
                buttonsChanged();
            }
        };
        mergeUsersAction.setImageDescriptor(RPTLogViewerImages.INSTANCE.getImageDescriptor(POOL.ELCL16, "merge_users.gif")); //$NON-NLS-1$

        // Previous and next step to the nearest event that has a correlation kind currently
        // enabled in the context, searching from the first selected element.
        gotoPreviousAction = new Action(Messages.DCMP_PREV_EVT)
        {
            public void run()
            {
                navigateToNextElement(true, new AnyDataCorrelationMatcher());
            }
        };
        gotoPreviousAction.setDisabledImageDescriptor(RPTLogViewerImages.INSTANCE.getImageDescriptor(POOL.DLCL16, "up_arrow.gif")); //$NON-NLS-1$
        gotoPreviousAction.setImageDescriptor(RPTLogViewerImages.INSTANCE.getImageDescriptor(POOL.ELCL16, "up_arrow.gif")); //$NON-NLS-1$
        
        gotoNextAction = new Action(Messages.DCMP_NEXT_EVT)
        {
            public void run()
            {
                navigateToNextElement(false, new AnyDataCorrelationMatcher());
            }
        };
        gotoNextAction.setDisabledImageDescriptor(RPTLogViewerImages.INSTANCE.getImageDescriptor(POOL.DLCL16, "down_arrow.gif")); //$NON-NLS-1$
        gotoNextAction.setImageDescriptor(RPTLogViewerImages.INSTANCE.getImageDescriptor(POOL.ELCL16, "down_arrow.gif")); //$NON-NLS-1$
        
        expandAllAction = new ExpandAction(viewer, ExpandAction.EXPAND | ExpandAction.ALL);
        collapseAllAction = new ExpandAction(viewer, ExpandAction.COLLAPSE | ExpandAction.ALL);
        expandSelectionAction = new ExpandAction(viewer, ExpandAction.EXPAND);
        collapseSelectionAction = new ExpandAction(viewer, ExpandAction.COLLAPSE);
    }

    protected ToolBarManager createToolBarManager()
    {
        ToolBarManager toolBarManager = new ToolBarManager(SWT.FLAT);
        toolBarManager.add(selectHarvestersAction);
        toolBarManager.add(selectSubstitutersAction);
        toolBarManager.add(new Separator());
        toolBarManager.add(mergeUsersAction);
        toolBarManager.add(new Separator());
        toolBarManager.add(gotoPreviousAction);
        toolBarManager.add(gotoNextAction);
        toolBarManager.add(new Separator());
        toolBarManager.add(collapseAllAction);
        toolBarManager.add(expandAllAction);
        return toolBarManager;
    }

    protected MenuManager createContextMenuManager()
    {
        MenuManager menuManager = new MenuManager();

        menuManager.add(collapseSelectionAction);
        menuManager.add(expandSelectionAction);
        menuManager.add(new Separator());
        
        menuManager.add(selectHarvestersAction);
        menuManager.add(selectSubstitutersAction);
        menuManager.add(new Separator());
        
        menuManager.add(mergeUsersAction);
        return menuManager;
    }

    /**
     * Unwraps EventOccurrence elements to their event. Anything that is not an execution event
     * never matches, and because hasDataCorrelation applies the enabled sources, hidden kinds are
     * skipped during navigation.
     */
    private class AnyDataCorrelationMatcher extends Matcher
    {
        public boolean matches(Object element)
        {
            if (element instanceof EventOccurrence)
                element = ((EventOccurrence)element).getEvent();

            if (element instanceof TPFExecutionEvent)
            {
                return context.hasDataCorrelation((TPFExecutionEvent)element);
            }
            return false;
        }
    }

    /**
     * Matches events that hold the reference with the given id, whatever sources are enabled.
     */
    private class ReferenceByIdMatcher extends Matcher
    {
        private final String referenceId;

        public ReferenceByIdMatcher(String referenceId)
        {
            this.referenceId = referenceId;
        }
        
        public boolean matches(Object element)
        {
            if (element instanceof TPFExecutionEvent)
            {
                return context.hasReference((TPFExecutionEvent)element, referenceId);
            }
            return false;
        }
        
        /**
         * Reports a typed event whose type is the test-start event as a top element; every other
         * object is not one.
         */
        public boolean isTopElement(Object object)
        {
            // "Test Start" event (at root)
            if (object instanceof TPFTypedEvent
                    && "com.ibm.rational.test.lt.testStart".equals(((TPFTypedEvent)object).getEventType())) //$NON-NLS-1$
                return true;
            return false;
        }
    }

    /**
     * Like ReferenceByIdMatcher, but matches events that hold a substituter for the given
     * reference id; the test-start event is again the top element.
     */
    private class SubstitutionByReferenceIdMatcher extends Matcher
    {
        private final String substitutionId;

        public SubstitutionByReferenceIdMatcher(String referenceId)
        {
            this.substitutionId = referenceId;
        }
        
        public boolean matches(Object element)
        {
            if (element instanceof TPFExecutionEvent)
            {
                return context.hasSubstituter((TPFExecutionEvent)element, substitutionId);
            }
            return false;
        }

        public boolean isTopElement(Object object)
        {
            // "Test Start" event (at root)
            if (object instanceof TPFTypedEvent
                    && "com.ibm.rational.test.lt.testStart".equals(((TPFTypedEvent)object).getEventType())) //$NON-NLS-1$
                return true;
            return false;
        }
    }

    /**
     * Searches from the first element of the current tree selection with findNextElement and
     * selects the element found, which fires the viewer's selection listeners. Returns false when
     * the selection is not structured or nothing further matches, leaving the selection unchanged.
     */
    protected boolean navigateToNextElement(boolean backward, Matcher matcher)
    {
        ISelection selection = viewer.getSelection();
        if (selection instanceof IStructuredSelection)
        {
            Object elem = ((IStructuredSelection)selection).getFirstElement();
            Object nextElem = findNextElement(elem, (ITreeDcContentProvider) viewer.getContentProvider(), viewer.getInput(), backward, matcher);
            if (nextElem != null)
            {
                viewer.setSelection(new StructuredSelection(nextElem));
                return true;
            }
        }
        return false;
    }
    
    /**
     * Shows the message as an information message on the managed form and removes it about ten
     * seconds later. A fresh Object key names this message, so each call adds its own entry and
     * each removal affects only that entry.
     */
    public void displayNavigationMessage(String message)
    {
        final Object key=new Object();
        getManagedForm().getMessageManager().addMessage(key, message, null, IMessageProvider.INFORMATION);
        // A daemon timer does not keep the JVM alive. The schedule is one-shot, and the task
        // cancels the timer on its only run so its thread ends.
        final Timer timer = new Timer(true);
        timer.schedule(new TimerTask()
        {
            public void run()
            {
                timer.cancel();
                // The timer thread is not the UI thread, so removal is posted to the display
                // thread, and skipped if the tree was disposed in the meantime.
                Display.getDefault().asyncExec(new Runnable()
                {
                    public void run()
                    {
                        if (viewer.getControl().isDisposed()) return;
                        getManagedForm().getMessageManager().removeMessage(key);
                    }
                });
            }
        }, 10*1000);
    }
    
    /**
     * The direction only picks the iterator class; both get the same provider, root input and
     * matcher. nextElement returns the next match after elem, and navigateToNextElement treats
     * null as no match.
     */
    private Object findNextElement(Object elem, ITreeDcContentProvider contentProvider, 
            Object viewerInput, boolean backward, Matcher matcher)
    {
        AbstractTreeIterator iterator = backward 
        		? new BackwardTreeIterator(contentProvider, viewerInput, matcher)
        		: new TreeIterator(contentProvider, viewerInput, matcher);
        return iterator.nextElement(elem);
    }

    /**
     * Makes the data-source kind visible, which rebuilds the tree only if the options change, so
     * the target can appear. It then searches backward from the current selection for an event
     * holding the reference. Only on success is the selection service told to select that
     * reference.
     */
    public boolean gotoReference(String referenceId)
    {
        selectHarvestersAction.setChecked(true);
        buttonsChanged();
        boolean ret = navigateToNextElement(true, new ReferenceByIdMatcher(referenceId));
        if (ret) context.getDcSelectionService().selectReference(referenceId);
        return ret;
    }

    /**
     * Like gotoReference, but makes substituters visible and searches forward. The false passed to
     * the selection service marks the forward direction, matching the true passed by
     * gotoPreviousSubstitution.
     */
    public boolean gotoNextSubstitution(TPFExecutionEvent currentEvent, String referenceId)
    {
        selectSubstitutersAction.setChecked(true);
        buttonsChanged();
        boolean ret = navigateToNextElement(false, new SubstitutionByReferenceIdMatcher(referenceId));
        if (ret) context.getDcSelectionService().selectSubstitutionByReferenceId(referenceId, false);
        return ret;
    }

    public boolean gotoPreviousSubstitution(TPFExecutionEvent currentEvent, String referenceId)
    {
        selectSubstitutersAction.setChecked(true);
        buttonsChanged();
        boolean ret = navigateToNextElement(true, new SubstitutionByReferenceIdMatcher(referenceId));
        if (ret) context.getDcSelectionService().selectSubstitutionByReferenceId(referenceId, true);
        return ret;
    }

    /**
     * Turns the check boxes into options: harvesters add DATA_SOURCE (1) and substituters add
     * SUBSTITUTER (2), so both checked give 3, equal to ALL. The tree is rebuilt only when the
     * mask or merge flag differs from the context, so re-checking an already checked box, as the
     * goto methods do, costs nothing.
     */
    private void buttonsChanged()
    {
        int enablements=0;
        if (selectHarvestersAction.isChecked()) enablements |= EventDataCorrelationContext.DATA_SOURCE;
        if (selectSubstitutersAction.isChecked()) enablements |= EventDataCorrelationContext.SUBSTITUTER;
        
        boolean merge = mergeUsersAction.isChecked();
        if (enablements == context.getEnabledSources() && merge == context.isMergeUsers())
            // Nothing changed
            return;
        setCurrentOptions(enablements, merge);
    }

	/**
	 * Builds the toolbar widget from the manager, shows a hand cursor over it, and calls
	 * update(true) to force its items to be created. The cursor is a system cursor owned by the
	 * display, so it is not disposed here.
	 */
	protected Control createSectionToolbar(Composite parent, ToolBarManager toolBarManager)
	{
		ToolBar toolbar = toolBarManager.createControl(parent);
		final Cursor handCursor = parent.getDisplay().getSystemCursor(SWT.CURSOR_HAND);
		toolbar.setCursor(handCursor);
	
		toolBarManager.update(true);
	
		return toolbar;
	}

    /**
     * Creates the viewer, then setCurrentOptions installs providers for the context's current
     * options; at that point the viewer has no content provider or input, so no reset happens.
     * Plain selection changes refresh action enablement at once, while post-selection changes,
     * which JFace delays during keyboard navigation, are forwarded to the managed form.
     */
    private Control createTree(Composite parent, FormToolkit toolkit, MenuManager contextMenuManager)
    {
        viewer = new TreeViewer(toolkit.createTree(parent, SWT.BORDER));
        setCurrentOptions(context.getEnabledSources(), context.isMergeUsers());
        
        viewer.addSelectionChangedListener(new ISelectionChangedListener()
        {
            public void selectionChanged(SelectionChangedEvent event)
            {
                updateSelectionActionsState();
            }
        });
        viewer.addPostSelectionChangedListener(new ISelectionChangedListener()
        {
            public void selectionChanged(SelectionChangedEvent event)
            {
                DataCorrelationMasterPart.this.selectionChanged(event.getSelection());
            }
        });
        Menu menu = contextMenuManager.createContextMenu(viewer.getControl());
        viewer.getControl().setMenu(menu);

        return viewer.getControl();
    }

    /**
     * Rebuilds the tree for new options. The context is updated first because the new providers,
     * the decorator and getLabel all read it. Selection, input and expanded elements are captured
     * before the reset. They are then mapped through the new provider's getApproachingObject, so
     * expansion and selection carry over wherever the new provider has a counterpart; elements
     * that map to null are dropped.
     */
    private void setCurrentOptions(int enabledSources, boolean mergeUsers)
    {
        context.setEnabledSources(enabledSources);
        context.setMergeUsers(mergeUsers);
        
        ISelection selection = viewer.getSelection();
        Object input=viewer.getInput();
        Object[] expandedElements = viewer.getExpandedElements();
        
        // Clearing the input while the old providers are installed empties the tree before the
        // providers are swapped. On the first call, from createTree, there is no provider yet, so
        // this step is skipped.
        if (viewer.getContentProvider()!=null)
            viewer.setInput(null);
        ITreeDcContentProvider contentProvider;
        LabelProvider provider;
        if (mergeUsers)
        {
            contentProvider=new TestLogSyntheticDcContentProvider(context);
            provider=new TestLogSyntheticDcLabelProvider();
        }
        else
        {
            contentProvider=new TestLogDcContentProvider(context);
            provider=new TestLogDcLabelProvider();
        }
        DecoratingLabelProvider provider1 = 
            new DecoratingLabelProvider((ILabelProvider)provider, new TestLogDcDecorator(context));
        viewer.setLabelProvider(provider1);
        viewer.setContentProvider(contentProvider);
        // Restoring the captured input makes the new content provider build the tree from the same
        // history.
        viewer.setInput(input);
        
        expandedElements=convertExpandedElements(expandedElements, contentProvider);
        selection = convertSelection(selection, contentProvider);
        viewer.setExpandedElements(expandedElements);
        viewer.setSelection(selection);
        
        // The title depends on the options just set and its length can change, so the section is
        // laid out again.
        getSection().setText(getLabel(context));
        getSection().layout();
    }

    /**
     * Maps each selected element the same way as the expanded elements; a selection that is not
     * structured is returned unchanged.
     */
    private static ISelection convertSelection(ISelection selection, ITreeDcContentProvider contentProvider)
    {
        if (selection instanceof IStructuredSelection)
        {
            IStructuredSelection ssel=(IStructuredSelection)selection;
            Object[] objects = ssel.toArray();
            return new StructuredSelection(convertExpandedElements(objects, contentProvider));
        }
        return selection;
    }

    /**
     * Returns a new array holding, in order, the non-null counterparts the provider gives for the
     * elements; an empty input gives an empty array.
     */
    private static Object[] convertExpandedElements(Object[] expandedElements, ITreeDcContentProvider contentProvider)
    {
        ArrayList<Object> ret=new ArrayList<Object>();
        for (Object elem : expandedElements)
        {
            Object o = contentProvider.getApproachingObject(elem);
            if (o!=null) ret.add(o);
        }
        return ret.toArray();
    }

    /**
     * Picks the title from the exact mask value: 1 gives references, 2 gives substitutions and 3
     * gives all correlation. Any other value, such as 0, throws IllegalStateException; the
     * check-box pairing in createActions keeps the buttons from producing 0. In merge mode the
     * title is wrapped by the merged-users pattern.
     */
    private static String getLabel(EventDataCorrelationContext context)
    {
        String ret;
        switch (context.getEnabledSources())
        {
        case EventDataCorrelationContext.DATA_SOURCE:
            ret=Messages.DCMP_TITLE_REFS;
            break;
        case EventDataCorrelationContext.SUBSTITUTER:
            ret=Messages.DCMP_TITLE_SUBS;
            break;
        case EventDataCorrelationContext.ALL:
            ret=Messages.DCMP_TITLE_DC;
            break;
        default:
            throw new IllegalStateException();
        }
        if (context.isMergeUsers())
            ret = NLS.bind(Messages.DCMP_TITLE_MERGED_USERS, ret);
        return ret;
    }

    /**
     * Accepts only a TPFExecutionResult, whose execution history becomes the tree root; any other
     * input clears the tree. For a single-user result, merge mode is switched off first, so the
     * plain providers are installed before the input is set. Always returns true.
     */
    public boolean setFormInput(Object input)
    {
        if (input instanceof TPFExecutionResult)
        {
            TPFExecutionResult result = (TPFExecutionResult)input;
            currentInputIsSingleUserTest = TestLogUtil.isSingleUserResult(result);
            if (currentInputIsSingleUserTest && context.isMergeUsers())
                setCurrentOptions(context.getEnabledSources(), false);
            viewer.setInput(result.getExecutionHistory());
        }
        else
            viewer.setInput(null);
        updateModeActionsState();
        return true;
    }

    /**
     * Syncs the check boxes with the context, because options can change without a click, for
     * example in setFormInput. Merge is disabled for single-user inputs.
     */
    private void updateModeActionsState()
    {
        mergeUsersAction.setEnabled(!currentInputIsSingleUserTest);
        selectHarvestersAction.setChecked((context.getEnabledSources() & EventDataCorrelationContext.DATA_SOURCE)!=0);
        selectSubstitutersAction.setChecked((context.getEnabledSources() & EventDataCorrelationContext.SUBSTITUTER)!=0);
        mergeUsersAction.setChecked(context.isMergeUsers());
    }

    /**
     * Previous and next need only a non-empty selection. Expand and collapse of the selection also
     * need the first selected element to be expandable; for a non-empty selection that is not
     * structured they stay enabled.
     */
    private void updateSelectionActionsState()
    {
        ISelection selection = viewer.getSelection();
        boolean enabled = !selection.isEmpty();
        gotoPreviousAction.setEnabled(enabled);
        gotoNextAction.setEnabled(enabled);

        if (enabled && selection instanceof IStructuredSelection)
        {
            Object o = ((IStructuredSelection)selection).getFirstElement();
            enabled=viewer.isExpandable(o);
        }
        collapseSelectionAction.setEnabled(enabled);
        expandSelectionAction.setEnabled(enabled);
    }

    /**
     * The ISelectionProvider methods delegate to the tree viewer, so listeners added here get the
     * viewer's immediate selection events, not the post-selection events forwarded to the form.
     */
    public void addSelectionChangedListener(ISelectionChangedListener listener)
    {
        viewer.addSelectionChangedListener(listener);
    }

    public void removeSelectionChangedListener(ISelectionChangedListener listener)
    {
        viewer.removeSelectionChangedListener(listener);
    }

    public ISelection getSelection()
    {
        return viewer.getSelection();
    }

    public void setSelection(ISelection selection)
    {
        viewer.setSelection(selection);
    }
    
    /**
     * Publishes the selection to the other parts of the managed form with this part as the source;
     * it is called from the post-selection listener.
     */
    protected void selectionChanged(ISelection selection)
    {
        getManagedForm().fireSelectionChanged(this, selection); 
    }
}
