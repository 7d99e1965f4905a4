/*
 * The test navigator view builds on the common navigator in a fixed order. init gets the navigator
 * service from the plugin and creates the message service with its internal provider.
 * createPartControl then wraps the viewer in a message area, turns the content extension on,
 * creates the notification model and restores the saved expansion and selection. The service's
 * notification changes drive the view's busy state through the UI thread. selectReveal holds back
 * files whose category is hidden and records them in the notification model instead. dispose takes
 * the listener off and disposes the models it created.
 */
package com.ibm.rational.test.lt.navigator.internal.views;

import com.ibm.rational.test.lt.navigator.ITestNavigator;
import com.ibm.rational.test.lt.navigator.internal.LtNavigatorPlugin;
import com.ibm.rational.test.lt.navigator.internal.extensibility.TestNavigatorExtensionRegistry;
import com.ibm.rational.test.lt.navigator.internal.extensibility.TestResourceCategoryDescriptor;
import com.ibm.rational.test.lt.navigator.internal.service.TestNavigatorService;
import com.ibm.rational.test.lt.navigator.internal.service.TestNavigatorServiceNotificationModel;
import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.lt.workspace.model.ITestFile;
import com.ibm.rational.ttt.common.protocols.ui.message.IMessage;
import com.ibm.rational.ttt.common.protocols.ui.message.IMessageProviderListener;
import com.ibm.rational.ttt.common.protocols.ui.message.ManagedMessageArea;
import com.ibm.rational.ttt.common.protocols.ui.message.model.IMessageModelListener;
import com.ibm.rational.ttt.common.protocols.ui.message.service.IMessageService;
import com.ibm.rational.ttt.common.protocols.ui.message.service.MessageService;
import com.ibm.rational.ttt.common.protocols.ui.widget.MessageAreaComposite;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.navigator.CommonNavigator;
import org.eclipse.ui.navigator.CommonViewer;
import org.eclipse.ui.navigator.IExtensionStateModel;
import org.eclipse.ui.navigator.INavigatorActivationService;
import org.eclipse.ui.progress.IWorkbenchSiteProgressService;

/**
 * Test navigator view
 * 
 */
public class TestNavigator extends CommonNavigator implements ITestNavigator, IMessageProviderListener {

    private TestNavigatorService service;
    private TestNavigatorNotificationModel notificationModel;
    private MessageService messageService;
    private TestNavigatorMessageManager internalMessageProvider;
    private ManagedMessageArea managedMessageArea;

    public TestNavigator() {
    }

    @Override
    public void init(IViewSite site) throws PartInitException {
        super.init(site);
        
        LtNavigatorPlugin plugin = LtNavigatorPlugin.getDefault();
        service = plugin.getTestNavigatorService();
        
        createMessageProviders();
    }

    /**
     * Tracks whether this view has raised the progress service's busy count. The count is changed
     * only when the value flips. For example, calls of true, true, false give one increment and
     * one decrement, so the count stays balanced.
     */
    private boolean busy = false;
    public void showBusy(boolean _busy) {
        if(_busy != busy) {
            busy = _busy;
            IWorkbenchPartSite s = getSite();
            IWorkbenchSiteProgressService progressService = s.getService(IWorkbenchSiteProgressService.class);
            if(busy)
            progressService.incrementBusy();
            else
            progressService.decrementBusy();
        }
    }

    @Override
    public void saveState(IMemento aMemento) {
        // The selection and expanded elements go into the same memento after the base state.
        // restoreState reads them back from there.
        super.saveState(aMemento);
        CommonViewer viewer = getCommonViewer();
        TestNavigatorState state = new TestNavigatorState(
                viewer.getSelection(), 
                getCommonViewer().getExpandedElements()
                );
        
        state.save(aMemento);        
    }
    
    @Override
    public void dispose() {
    	// The listener is removed first, so later service changes no longer reach this view. Then
    	// the models created for this view are disposed.
    	service.getNotificationModel().removeListener(notificationModelListener);
    	notificationModel.dispose();
        messageService.dispose();
    	super.dispose();
    }
    
    /* 
     * @see org.eclipse.ui.navigator.CommonNavigator#createCommonViewerObject(org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected CommonViewer createCommonViewerObject(Composite aParent) {
        return new CommonViewer(getViewSite().getId(), aParent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL) {
            @Override
            public void update(Object element, String[] properties) {
                // Refresh is skipped for elements whose class is assignable to the named class,
                // loaded through the element's own class loader. If that loader is null or cannot
                // find the class, the normal update runs.
                Class<? extends Object> clazz = element.getClass();
                ClassLoader classLoader;
                try {
                    classLoader = clazz.getClassLoader();
                    if (((classLoader != null)
                            && classLoader.loadClass("com.ibm.rational.test.common.models.behavior.CBNamedElement"). //$NON-NLS-1$
                                    isAssignableFrom(clazz))) {
                        return;
                    }
                } catch (ClassNotFoundException e) {/* Ignore */}

                super.update(element, properties);
            }
        };
    }

    /* @see org.eclipse.ui.navigator.CommonNavigator#createPartControl(org.eclipse.swt.widgets.Composite) */
    @Override
    public void createPartControl(Composite parent) {
        // The message area composite becomes the parent of the common viewer. Messages then show
        // next to the tree, and the viewer's control is set to fill the remaining space.
        MessageAreaComposite content = new MessageAreaComposite(parent, 0);
        managedMessageArea = new ManagedMessageArea(content, messageService.getMessageProvider());
        managedMessageArea.getManager().addMessageListener(this);
        super.createPartControl(content);
        getCommonViewer().getControl().setLayoutData(
                new GridData(SWT.FILL, SWT.FILL, true, true));
        getCommonViewer().addSelectionChangedListener(new ISelectionChangedListener() {

            public void selectionChanged(SelectionChangedEvent event) {
                TestNavigator.this.handleSelectionChanged(event);
            }
        });
        // The order matters. The content extension must be active before the notification model
        // asks for its state model. Expansion and selection are restored last, when the content is
        // available.
        restoreExtensions();
        createNotificationModel();
        restoreState();
    }
    
    private void restoreExtensions() {
        INavigatorActivationService s = getNavigatorContentService().getActivationService();
        // Passing false to activateExtensions leaves any other active extensions turned on.
        if(!s.isNavigatorExtensionActive(TestNavigatorConstants.CONTENT_EXTENSION)) {
            //restore Test Extension
            s.activateExtensions(new String[] {
            TestNavigatorConstants.CONTENT_EXTENSION
            }, false);
        }
    }
    
    protected void restoreState() {
        // memento is null when no saved state was given to the view, and then nothing is restored.
        if (memento == null)
            return;
        TestNavigatorState state = new TestNavigatorState(memento);
        getCommonViewer().setExpandedElements(state.getExpandedElements());
        getCommonViewer().setSelection(state.getSelection(), true);
    }
    
    private final IMessageModelListener notificationModelListener = new IMessageModelListener() {
        public void modelChanged() {
            // The view shows busy while a long operation runs or a refresh is pending, and clears
            // it when neither holds. The change may come from any thread (the workspace builder's):
            // the busy count of the progress service is moved on the UI thread, as one moved from
            // another thread while the service's own update job runs deadlocks with it.
            Display display = getSite().getShell().getDisplay();
            display.asyncExec(new Runnable() {
                public void run() {
                    // The async runnable may run after the view has closed, so it stops when the
                    // viewer or its control is gone.
                    if (getCommonViewer() == null || getCommonViewer().getControl().isDisposed())
                        return;
                    TestNavigatorServiceNotificationModel model = service.getNotificationModel();
                    showBusy(model.isRunningLongOperation() || model.isRefreshPending());
                }
            });
        }
    };
    
    /**
     * The content extension's state model holds the view's settings. Category show settings are
     * read from it in checkFiltered.
     */
    IExtensionStateModel getStateModel() {
        return getNavigatorContentService().findStateModel(TestNavigatorConstants.CONTENT_EXTENSION);
    }
    
    private void createMessageProviders() {
        internalMessageProvider = new TestNavigatorMessageManager(this);
        
        // The view's message service wraps the navigator service's message service and adds the
        // view's own provider. It must exist before createPartControl, which hands its provider to
        // the message area.
        messageService = new MessageService(service.getMessageService());
        messageService.addMessageProvider(internalMessageProvider);
    }
    
    private void createNotificationModel() {
        // Needs internalMessageProvider from init. The provider is then given this model as its
        // state model.
        notificationModel = new TestNavigatorNotificationModel(service, getStateModel());
        service.getNotificationModel().addListener(notificationModelListener);
        internalMessageProvider.setStateModel(notificationModel);
    }

    public void messageChanged(final IMessage message) {
        // Messages may arrive on any thread, so the check runs on the UI thread. It does nothing
        // once the message area is disposed or when the message is null.
        Display.getDefault().asyncExec(new Runnable() {
            
            @Override
            public void run() {
                if (managedMessageArea.getComposite().isDisposed()) {
                    return;
                }
                if (message != null) {
                    int severity = message.getSeverity();
                    // severity 2 and above: warn of the content change
                    if(severity >= 2) {
                        IWorkbenchSiteProgressService service = getSite().getService(IWorkbenchSiteProgressService.class);
                        service.warnOfContentChange();
                    }
                }
            }
        });
    }
    
    @Override
    public IMessageService getMessageService() {
        return messageService;
    }

    @Override
    public void selectReveal(ISelection selection) {
        // Only a selection of exactly one element is checked. Multi-element selections are always
        // revealed as they are.
        if (selection instanceof IStructuredSelection) {
            IStructuredSelection ss = (IStructuredSelection) selection;
            if (ss.size() == 1) {
                Object element = ss.getFirstElement();
                // When the element's category is hidden, the view does not reveal it. The file and
                // its category are already recorded in the notification model.
                if (checkFiltered(element))
                    return;
            }
        }
        super.selectReveal(selection);
    }

    protected void handleSelectionChanged(SelectionChangedEvent event) {
        // Any selection change clears the filtered-category record left by an earlier
        // selectReveal.
        notificationModel.unsetCurrentSelectionFilteredCategory();
    }
    
    /**
     * Returns true only for a test file whose resource type maps to a category with its show
     * setting off. For example, an IFile whose test file type has a hidden category is recorded
     * together with that category, and the call returns true. An unknown type, no category, or a
     * category that is shown gives false.
     */
    private boolean checkFiltered(Object elementOrFile) {
        
        if (elementOrFile instanceof IFile) {
            elementOrFile = LtWorkspace.INSTANCE.getRoot().findFile(((IFile) elementOrFile).getFullPath());
        }
        if (elementOrFile instanceof ITestFile) {
            ITestFile testFile = (ITestFile) elementOrFile;
            String type = testFile.getResourceType();
            if (type != null) {
                TestNavigatorExtensionRegistry registry = LtNavigatorPlugin.getDefault().getExtensionRegistry();
                TestResourceCategoryDescriptor cat = registry.getTestResourceCategoryForResourceType(type);
                if (cat != null) {
                    if (!cat.getShowSetting(getStateModel())) {
                        notificationModel.setFilteredSelectAndRevealFile(testFile.getFile(), cat);
                        return true;
                    }
                }
            }
        }
        return false;
    }
        

}
