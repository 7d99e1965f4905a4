/*
 * Shows the SAP screenshot and screen model for what the user selects, in a two-tab view. Two
 * paths feed it. First, a part listener keeps one TestSuiteEditorHandler per open LoadTestEditor,
 * and each handler pushes its editor's tree selection and source editor into the shared
 * SapSelectionProvider, which the context menus read. Second, a workbench selection listener
 * reacts to execution events by walking up from the selected event to the nearest screenshot,
 * caching each one it loads. createPartControl registers the listeners and must run first; dispose
 * unhooks them, cleans every handler and clears the cache.
 */
package com.ibm.rational.test.lt.ui.sap.views;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.test.lt.core.sap.models.elements.SapScreenShot;
import com.ibm.rational.test.lt.core.sap.models.elements.SapTraverseElement;
import com.ibm.rational.test.lt.kernel.util.AnnotatedEventProperty;
import com.ibm.rational.test.lt.provider.crypto.Base64;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.ui.sap.SapUiPlugin;
import com.ibm.rational.test.lt.ui.sap.actions.CreateSapEventAction;
import com.ibm.rational.test.lt.ui.sap.actions.ShowTabAction;
import com.ibm.rational.test.lt.ui.sap.infrastructure.Utils;
import com.ibm.rational.test.lt.ui.sap.testeditor.providers.SapSelectionProvider;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import org.eclipse.emf.common.util.URI;
import org.eclipse.hyades.models.common.common.CMNExtendedProperty;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionResult;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.ViewPart;

public class SapProtocolDataView extends ViewPart implements IPartListener, ISelectionListener {

	/* ======================
	 * 
	 * CONTEXT MENU
	 * 
	 * =====================*/
	public static final String SAP_PDV_OTHER_COMMANDS = "SAP_PDV_OTHER_COMMANDS"; //$NON-NLS-1$
	private SapGuiScreenComposite screenshotView = null;
	private SapGuiModelComposite screenshotModel = null;
	private MenuManager menuMgr = null;
	private TabFolder tabFolder = null;
	private Action copyIdentifierAction = null;
	private ISelectionService selectionService = null;
	/**
	 * Set by the constructor, so instance() returns the most recently constructed view.
	 */
	private static SapProtocolDataView instance = null;

	/**
	 * Name of the extended property that holds a screenshot, either inline as Base64 or as a
	 * reference into an annotation file.
	 */
	private static final String SAP_SCREEN_SHOT_ANNOTATION_KEY = "SapScreenShot"; //$NON-NLS-1$
	private static final String EVENT_SCREEN_ID = "com.ibm.rational.test.lt.sap.event.screen"; //$NON-NLS-1$
	/**
	 * Event types that bound the upward search in showScreenShot: reaching one of them clears the
	 * display instead of showing a parent's image.
	 */
	public static final String SAP_REQUEST_EVENT_TYPE = "com.ibm.rational.test.lt.sap.event.request"; //$NON-NLS-1$
	public static final String SAP_VPRESPONSETIME_EVENT_TYPE = "com.ibm.rational.test.lt.sap.event.VPResponseTime"; //$NON-NLS-1$
	
	public SapProtocolDataView() {
		instance = this;
	}

	public void createPartControl(Composite parent) {
		
		// Tab titles set below are also the keys goToTab matches against, so ShowTabAction targets
		// must pass the same message strings.
		tabFolder = new TabFolder(parent, SWT.TOP);
		TabItem tabScreenshot = new TabItem(tabFolder, SWT.NONE);
		TabItem tabModel = new TabItem(tabFolder, SWT.NONE);

		tabScreenshot.setText(ViewsMessages.SapView_Tab_Screen);
		tabModel.setText(ViewsMessages.SapView_Tab_Model);

		tabScreenshot.setImage(Utils.createImage(SapUiPlugin.getDefault(),"icons/view16/sappdsc_view.gif")); //$NON-NLS-1$
		tabModel.setImage(Utils.createImage(SapUiPlugin.getDefault(),"icons/view16/sappdsm_view.gif")); //$NON-NLS-1$

		screenshotView = new SapGuiScreenComposite(tabFolder);
		tabScreenshot.setControl(screenshotView);
		
		screenshotModel = new SapGuiModelComposite(tabFolder);
		tabModel.setControl(screenshotModel);
		
		/* CONTEXT MENU */
		copyIdentifierAction = new CopyIdentifierAction();
		// Each tab's menu offers a jump to the other tab: the screenshot menu targets the model
		// tab title, and the model menu targets the screenshot tab title.
		Action showModelAction = new ShowTabAction(ViewsMessages.SapView_Tab_Screen_View_Model, "icons/elcl16/gotoaction_menu.gif", ViewsMessages.SapView_Tab_Model); //$NON-NLS-1$
		// The screenshot menu is attached to the composite's inner content control, and the suffix
		// keeps the two registered menu ids distinct.
		hookContextMenu(".Screenshot", screenshotView.getContent(), showModelAction); //$NON-NLS-1$
		showModelAction = new ShowTabAction(ViewsMessages.SapView_Tab_Model_View_Screenshot, "icons/elcl16/gotoscreenshotaction_menu.gif", ViewsMessages.SapView_Tab_Screen); //$NON-NLS-1$
		hookContextMenu(".Model", screenshotModel, showModelAction); //$NON-NLS-1$
		// Routes the workbench Copy command to the same action shown in the context menu.
		getViewSite().getActionBars().setGlobalActionHandler(ActionFactory.COPY.getId(), copyIdentifierAction);

		createMenuAndCoolbarContent();
		
		// Register to selection changes and editor part changes
        getSite().getWorkbenchWindow().getPartService().addPartListener(this);

        // The part listener only hears about editors opened or activated from now on, so editors
        // already open get their handlers here.
        TestEditor[] openEditors = TestEditorPlugin.getDefault().getOpenEditors();
    	for (int i = 0; i < openEditors.length; i++) {
			if(openEditors[i] instanceof LoadTestEditor){
				TestSuiteEditorHandler editorHandler = new TestSuiteEditorHandler(openEditors[i]);
				testEditorHandlerMap.put(openEditors[i], editorHandler);
			}
		}

    	// Pushes the active editor's current tree selection into the provider right away, so the
    	// menus work before the next selection change; with no load test editor active, the
    	// provider is cleared.
    	TestEditor activeEditor = TestEditorPlugin.getInstance().getActiveEditor();
    	if (activeEditor instanceof LoadTestEditor) {
	    	TestSuiteEditorHandler editorHandler = testEditorHandlerMap.get(activeEditor);
	    	try {
		    	updateOnExistingSelection(editorHandler);
	    	} catch (Exception e) {
				SapUiPlugin.log("RPSC0004E_EDITOR_ERROR", e); //$NON-NLS-1$
		    }
    	} else {
    		SapSelectionProvider.instance().setSelection(null);
    	}
    	
    	//Register to window selection change
    	IWorkbenchWindow activeWorkbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        // Listens to the window selection for execution events from other parts; the service is
        // kept so dispose can unregister.
        if (activeWorkbenchWindow != null){
              selectionService = activeWorkbenchWindow.getSelectionService();
              if (selectionService != null){
            	  selectionService.addSelectionListener(this);
              }
        }
	}

	/**
	 * Hook for the content of the global menu and coolbar; empty by default.
	 */
	protected void createMenuAndCoolbarContent() {
	}

	private void hookContextMenu(String id, Control control, Action modelAction) {
		// With remove-all-when-shown, the listener rebuilds the menu on every opening, so its
		// items reflect the selection at that moment.
		menuMgr = new MenuManager("#PopupMenu"); //$NON-NLS-1$
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				fillContextMenu(manager, modelAction);
			}
		});
		Menu menu = menuMgr.createContextMenu(screenshotView);
		// Registered id is the site id plus the suffix, e.g. ending in ".Screenshot.Tab.Menu",
		// with SapSelectionProvider as the selection that contributions see.
		getSite().registerContextMenu(getSite().getId() + id + ".Tab.Menu", menuMgr, SapSelectionProvider.instance()); //$NON-NLS-1$
		control.setMenu(menu);
	}

	protected void fillContextMenu(IMenuManager manager, Action modelAction) {
		// The Additions group is added first and always, so contributed items have a slot even
		// when the view is disposed and nothing else is added.
		manager.add(new Separator("Additions")); //$NON-NLS-1$
		if (screenshotView == null || screenshotView.isDisposed()) {
			return;
		}
		
		if (modelAction != null) {
			manager.add(modelAction);
		}
		SapSelectionProvider selProvider = SapSelectionProvider.instance();
		ISelection sel = selProvider.getSelection();
		// Source editors are only ever set from handlers, which exist only for LoadTestEditor
		// parts, or set to null.
		LoadTestEditor testEditor = (LoadTestEditor) selProvider.getSourceEditor();
		
		if (!sel.isEmpty() && sel instanceof IStructuredSelection) {
			IStructuredSelection ssel = (IStructuredSelection) sel;
			// Create-event, create-VP and copy entries appear only when the first selected element
			// is a SapTraverseElement; the boolean argument chooses the verification point
			// variant.
			if (ssel.getFirstElement() instanceof SapTraverseElement){
				CreateSapEventAction createEvent = new CreateSapEventAction(ViewsMessages.SapView_Tab_Create_Event, "icons/elcl16/addeventaction_menu.gif", false, testEditor); //$NON-NLS-1$
				manager.add(createEvent);
				CreateSapEventAction createVP = new CreateSapEventAction(ViewsMessages.SapView_Tab_Create_VP, "icons/elcl16/setvpaction_menu.gif", true, testEditor); //$NON-NLS-1$
				manager.add(createVP);
				
				manager.add(copyIdentifierAction);
			}
		}
	}

	/**
	 * Returns the manager from the last hookContextMenu call, which createPartControl makes for
	 * the model tab.
	 */
	public MenuManager getMenuManager(){
		return menuMgr;
	}
	
	/**
	 * Selects the tab whose text equals title; if none matches, the current tab stays selected.
	 */
	public void goToTab(String title) {
		if (tabFolder != null){
			TabItem[] items = tabFolder.getItems();
			for(int i=0; i < items.length; i++) {
				String itemTitle = items[i].getText();
				if (itemTitle != null && itemTitle.equals(title)){
					tabFolder.setSelection(i);
				}
			}
		}
	}
	
	public static SapProtocolDataView instance(){
		
		return instance;
		
	}
	
	/**
	 * @see org.eclipse.ui.part.ViewPart#dispose()
	 */
	@Override
	public void dispose() {
		if (screenshotModel != null){
			screenshotModel.dispose();
		}
		if (screenshotView != null){
			screenshotView.dispose();
		}

		// Listeners are removed before the cache is cleared and the handlers cleaned, so no
		// callback can refill them during teardown.
		getSite().getWorkbenchWindow().getPartService().removePartListener(this);
		if (selectionService != null) {
			selectionService.removeSelectionListener(this);
		}
		// The cache is static, so clearing it drops screenshots for every view instance, not only
		// this one.
		mapScreenShot.clear();

		for (Iterator iterator = testEditorHandlerMap.values().iterator(); iterator.hasNext();) {
			TestSuiteEditorHandler editorHandler = (TestSuiteEditorHandler) iterator.next();
    		// Each cleanup detaches from its tree viewer and resets the shared provider to an
    		// empty selection.
    		editorHandler.cleanup();
		}
		testEditorHandlerMap.clear();
		super.dispose();
	}

	/**
	 * Passing the focus request to the viewer's control.
	 */
	public void setFocus() {
		TabItem[] selection = tabFolder.getSelection();
		if ((selection != null) && (selection.length > 0)) {
			selection[0].getControl().setFocus();
		}
	}

	// 
	// IPartListener implementation

	public void partOpened(IWorkbenchPart part) {
		// Only load test editors are tracked; recordPart ignores an editor that already has a
		// handler, so open followed by activate adds one listener.
		if (!isSupported(part))
			return;

		recordPart(part);
	}

	public void partActivated(IWorkbenchPart part) {
		if (!isSupported(part))
			return;

		recordPart(part);
	}

	public void partBroughtToTop(IWorkbenchPart part) {
	}

	public void partClosed(IWorkbenchPart part) {
		if (!isSupported(part))
			return;

		// Closing an editor cleans its handler, which also empties the provider's selection.
		unrecordPart(part);
	}

	public void partDeactivated(IWorkbenchPart part) {
	}	
	 
	// Maps each open load test editor to its TestSuiteEditorHandler, which
	// forwards the editor's tree selection to the SAP selection provider.
	private HashMap<TestEditor, TestSuiteEditorHandler> testEditorHandlerMap = new HashMap<TestEditor, TestSuiteEditorHandler>();

	/**
	 * A null selection also resets the source editor, so menu actions never run against a stale
	 * editor.
	 */
	private void updateOnExistingSelection(TestSuiteEditorHandler editorHandler) {
		TreeViewer treeViewer = editorHandler.getTreeViewer();
		ISelection selection = treeViewer.getSelection();
		
		if (selection != null) {
			SapSelectionProvider.instance().setSourceEditor(editorHandler.getTestEditor());
			SapSelectionProvider.instance().setSelection(selection);
		} else {
			SapSelectionProvider.instance().setSourceEditor(null);
			SapSelectionProvider.instance().setSelection(null);
		}
	}

	private void recordPart(IWorkbenchPart part) {
		LoadTestEditor testEditor = (LoadTestEditor) part;
		Object object = testEditorHandlerMap.get(testEditor);
		// Guard against adding a second selection listener on the same tree.
		if (object != null) return;
		
		TestSuiteEditorHandler handler = new TestSuiteEditorHandler(testEditor);
		testEditorHandlerMap.put(testEditor, handler);
	}

	private void unrecordPart(IWorkbenchPart part) {
		LoadTestEditor testEditor = (LoadTestEditor) part;
		TestSuiteEditorHandler handler = testEditorHandlerMap.get(testEditor);
		if (handler != null){
			handler.cleanup();
			testEditorHandlerMap.remove(testEditor);
		}
	}

	protected boolean isSupported(IWorkbenchPart part) {
		if (part instanceof LoadTestEditor){
			return true;
		}
		return false;
	}

	/**
	 * Private class defined to store which editor is active.
	 */
	private class TestSuiteEditorHandler implements ISelectionChangedListener {
		private TreeViewer treeView;
		private TestEditor testEditor;
		/**
		 * Stops early without a form or tree section, leaving treeView null; cleanup then only
		 * resets the provider.
		 */
		public TestSuiteEditorHandler(TestEditor testEditor){
			if (testEditor == null) return;
			this.testEditor = testEditor; 
			if (this.testEditor.getForm() == null) return;
			if (this.testEditor.getForm().getTreeSection() != null) {
				treeView = testEditor.getForm().getTreeSection().getTreeView();
				if (treeView != null) {
					treeView.addSelectionChangedListener(this);
				}
			}
		}

		public void cleanup(){
			if (treeView != null) 
				treeView.removeSelectionChangedListener(this);
			SapSelectionProvider.instance().setSourceEditor(null);
			// Resets the provider even if another editor is the current source.
			SapSelectionProvider.instance().setSelection(new StructuredSelection());
		}

		public void selectionChanged(SelectionChangedEvent event) {
			// Each tree selection change makes this editor the source for the create-event
			// actions.
			SapSelectionProvider.instance().setSourceEditor(testEditor);
			SapSelectionProvider.instance().setSelection(event.getSelection());
		}

		public TreeViewer getTreeViewer() {
			return treeView;
		}

		public TestEditor getTestEditor() {
			return testEditor;
		}
	}

	// ISelectionListener implementation
	private static final Map<TPFExecutionEvent, SapScreenShot> mapScreenShot = new WeakHashMap<TPFExecutionEvent, SapScreenShot>();

	/**
	 * Prefix marking an inline screenshot value; its length is 9, so the Base64 payload starts at
	 * index 9.
	 */
	static final public String BASE64_TAG = "!Base64!=";
	static public final int BASE64_TAG_LENGTH = BASE64_TAG.length();	
	/**
	 * Only the first element of a structured selection is considered: an execution event starts
	 * the screenshot search, an execution result clears the image, and anything else leaves the
	 * display unchanged.
	 */
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		if (part == null || selection == null){
			return;
		}
		if (screenshotView == null || screenshotView.isDisposed()){
			return;
		}
		if (selection instanceof StructuredSelection) {
			StructuredSelection sel = (StructuredSelection) selection;
			Object selected = sel.getFirstElement();
				TPFExecutionEvent executionEvent = null;
				if (selected instanceof TPFExecutionEvent) {
					executionEvent = (TPFExecutionEvent) selected;
				
					final TPFExecutionEvent ee = executionEvent;
					// Loading and decoding can be slow, so a busy cursor is shown while it runs on
					// the UI thread.
					BusyIndicator.showWhile(Display.getCurrent(), new Runnable() {
						public void run() {
							showScreenShot(ee);
						}
					});
				}
				if (selected instanceof TPFExecutionResult) {
					screenshotView.setScreenShot(null);
				}
		}
	}

	/**
	 * Walks from the selected event through its parents. A cached screenshot is shown at once; a
	 * screen event carrying the SapScreenShot property is loaded and cached. The walk stops with a
	 * cleared display at a request or VP response time event, or at the top of the chain.
	 */
	private void showScreenShot(TPFExecutionEvent executionEvent) {
		while (executionEvent != null) {
			if (SAP_REQUEST_EVENT_TYPE.equals(executionEvent.getEventType())
					|| SAP_VPRESPONSETIME_EVENT_TYPE.equals(executionEvent.getEventType())) {
				// data chunk for the whole transaction or a single VP
				// we're too far, the parent event shouldn't be selected and display
				// any Screen Shot Image
				screenshotView.setScreenShot(null);
				return;
			}
			
			// Static cache keyed by execution event, shared by every view instance; entries are
			// added on each successful load and dropped once their event is no longer referenced
			// or the view is disposed.
			SapScreenShot screenShot = mapScreenShot.get(executionEvent);
			if (screenShot != null) {
				screenshotView.setScreenShot(screenShot);
				return;
			}
			
			if (SapProtocolDataView.EVENT_SCREEN_ID.equals(executionEvent.getEventType())) {
				// screen shot in SapScreenShot annotation
				Iterator iterator = executionEvent.getProperties().iterator();
				while (iterator.hasNext()) {
					Object property = iterator.next();
					CMNExtendedProperty extendedProperty = (CMNExtendedProperty) property;
					
					// The first property with this name decides the result: after handling it the
					// method returns without visiting parents, even when loading fails.
					if (SAP_SCREEN_SHOT_ANNOTATION_KEY.equals(extendedProperty.getName())) {
						// A null value, the annotated-property type, or a value without the Base64
						// prefix means the value points into an annotation file.
						if (extendedProperty.getValue() == null
								|| AnnotatedEventProperty.TYPE.equals(extendedProperty.getType())
								|| !extendedProperty.getValue().startsWith(BASE64_TAG)) {
							// screen shot stored in an annotation file
							AnnotatedEventProperty annotatedEventProperty = new AnnotatedEventProperty(
									extendedProperty.getName(),
									extendedProperty.getType(),
									extendedProperty.getValue());
							
							URI uri = AnnotatedEventPropertyUtil.getURI(executionEvent,
									annotatedEventProperty.getFileNumber());
							// With no URI, the previous screenshot stays on screen and nothing is
							// cached.
							if (uri == null) {
								System.err.println("Error in AnnotationUtils.getAnnotatedValue(), uri == null"); //$NON-NLS-1$
								return;
							}
							
							// Reads the property's length bytes starting at its offset in the
							// annotation file.
							byte[] bitmapStream = AnnotatedEventPropertyUtil.getData(uri,
								annotatedEventProperty.getOffset(),
								annotatedEventProperty.getLength());

							// The file path serves as the screenshot name.
							SapScreenShot newScreenShot = new SapScreenShot(uri.toFileString(),
									bitmapStream, new String());
							screenshotView.setScreenShot(newScreenShot);
							mapScreenShot.put(executionEvent, newScreenShot);
							
						} else {
							// sapScreenShot attached is the Image itself
							if (extendedProperty.getValue().length() == SapProtocolDataView.BASE64_TAG_LENGTH) {
								return;
							}
							try {
								// Strips the prefix and decodes the rest; for "!Base64!=" followed
								// by the payload, decoding starts at index 9.
								byte[] bitmapStream = Base64.decode(extendedProperty.getValue().substring(SapProtocolDataView.BASE64_TAG_LENGTH).getBytes());
								SapScreenShot newScreenShot = new SapScreenShot(SapProtocolDataView.SAP_SCREEN_SHOT_ANNOTATION_KEY,
										bitmapStream, new String());
								screenshotView.setScreenShot(newScreenShot);
								mapScreenShot.put(executionEvent, newScreenShot);
							} catch (Exception e) {
								// On a decode failure, the display is unchanged and nothing is
								// cached, so the next selection retries.
								SapUiPlugin.log("RPHD0022E_ERROR_WHILE_DECODING_PROPERTY", e); //$NON-NLS-1$
							}
						}
						return;
					}
				} // end for each property
			}
			// Moving to the parent lets a child event selection show the screenshot of its nearest
			// screen ancestor.
			executionEvent = executionEvent.getParent();
			// parent event of the TPFExecutionEvent selected
		}
		// Reached only when the parent chain ends without a cache hit, a screen property or a
		// boundary event.
		screenshotView.setScreenShot(null);
	}
}
