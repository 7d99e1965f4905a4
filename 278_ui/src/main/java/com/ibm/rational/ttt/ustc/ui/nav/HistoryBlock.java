/*
 * Shows the call history of the USTC model as a multi-select tree inside a collapsible form
 * section, with a toolbar holding a remove action and, only when Configurer.canRecord is set, a
 * generate-test-suite action. Selecting an ArchivedCall sends it to the main block and clears the
 * selection in the test-elements tree of the enclosing NavigationBlock. EMF adapters attached to
 * the model refresh the viewer, and they are detached when the tree is disposed. The block also
 * listens to the RecorderManager, so recording mode turns off removal and generation and refreshes
 * the labels.
 */
package com.ibm.rational.ttt.ustc.ui.nav;

import com.ibm.rational.ttt.common.ui.Configurer;
import com.ibm.rational.ttt.common.ui.blocks.CBLMSG;
import com.ibm.rational.ttt.common.ui.factories.FormFactory;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.POOL;
import com.ibm.rational.ttt.ustc.core.UstcCore;
import com.ibm.rational.ttt.ustc.core.model.ArchivedCall;
import com.ibm.rational.ttt.ustc.core.model.USTC;
import com.ibm.rational.ttt.ustc.ui.adapters.HistoryAdapter;
import com.ibm.rational.ttt.ustc.ui.adapters.USTCAdapter;
import com.ibm.rational.ttt.ustc.ui.blocks.AbstractBlock;
import com.ibm.rational.ttt.ustc.ui.editors.UEditorBlock;
import com.ibm.rational.ttt.ustc.ui.main.MainBlock;
import com.ibm.rational.ttt.ustc.ui.providers.HistoryContentLabelProvider;
import com.ibm.rational.ttt.ustc.ui.testgen.IRecorderListener;
import com.ibm.rational.ttt.ustc.ui.testgen.RecorderManager;
import com.ibm.rational.ttt.ustc.ui.testgen.Testgen;
import com.ibm.rational.ttt.ustc.ui.util.IMG;
import com.ibm.rational.ttt.ustc.ui.util.ISectionAdapter;

import java.util.Iterator;

import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.events.IExpansionListener;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class HistoryBlock extends AbstractBlock implements DisposeListener,IRecorderListener {

	/**
	 * Created only in createControl, so methods that touch it, such as getViewer and
	 * getConfirmDialogMessage, need createControl to have run first.
	 */
	private TreeViewer viewer;
	ToolBar toolbar;
	Action removeAction;
	Action generateTestSuiteAction;
	MainBlock mainBlock;
	HistoryContentLabelProvider hclp;
	/**
	 * Copy of the recorder state kept by setRecordingMode; updateRemoveAction reads it to keep
	 * removal off while recording.
	 */
	boolean recMode=false;

	public HistoryBlock(AbstractBlock parent, boolean rcp) {
		super(parent);
	}

	/**
	 * Returning null leaves the history section without an adapter when NavigationBlock wires up
	 * its SectionExpansionTogglePolicy.
	 */
	public ISectionAdapter getSectionAdapter() {
		return null;
	}

	/**
	 * The widget factory is cast to FormFactory to reach its FormToolkit, so any other
	 * IWidgetFactory makes this fail.
	 */
	public Control createControl(Composite parent, IWidgetFactory tk, Object... args) {
		FormToolkit ftk = ((FormFactory)tk).getFormToolkit();
		Section section = ftk.createSection(parent, Section.EXPANDED|Section.TITLE_BAR|Section.TWISTIE);
		section.setLayoutData(new GridData(GridData.FILL_BOTH));
		section.setText(NAVMSG.HIS_HISTORY_SECTION_TITLE);
		
		Composite client = tk.createComposite(section, SWT.NONE);
		section.setClient(client);
		client.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		client.setLayout(gridLayout);

		Tree tree = tk.createTree(client, SWT.MULTI);
		tree.setLayoutData(new GridData(GridData.FILL_BOTH));
		viewer = new TreeViewer(tree);
		viewer.setAutoExpandLevel(4);
		hclp=new HistoryContentLabelProvider(client.getFont());
		viewer.setLabelProvider(hclp);
		viewer.setContentProvider(hclp);
		
		// The toolbar and its actions are built before the selection listener is added, because
		// the listener enables and disables those actions.
		createToolbarForSection(section);

		// SELECTION LISTENER
		viewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				// On an empty selection getFirstElement gives null, and updateRemoveAction then
				// turns removal off.
				Object obj = ((TreeSelection)event.getSelection()).getFirstElement();
				updateRemoveAction(obj);
				updateGenerateTestSuiteAction(event.getSelection());
				if (obj instanceof ArchivedCall) {
					getMainBlock().setInput(obj);
					// unselects in 'Test Elements' list
					NavigationBlock navBlock = (NavigationBlock)getParentEditorBlock();
					TreeViewer testElemViewer=navBlock.getTestElementBlock().getViewer();
					testElemViewer.setSelection(null);
				}
			}
		});
		
		/**
		 * LISTENS TO ECORE MODEL CHANGES
		 */
		viewer.setInput(HistoryContentLabelProvider.HistoryRoot.getInstance());
				
		// Registered on the model root and removed on dispose, so the model stops notifying a
		// viewer that no longer exists.
		final USTCAdapter ustcAdapter=new USTCAdapter(viewer, null);
		final USTC ustcModel = UstcCore.getInstance().getUstcModel();
		ustcModel.eAdapters().add(ustcAdapter);
		viewer.getControl().addDisposeListener(new DisposeListener(){ 
			public void widgetDisposed(DisposeEvent e){
				ustcModel.eAdapters().remove(ustcAdapter);
			}
		});
		
		
		// One HistoryAdapter listens to three notifiers: the call history, the model root and the
		// protocol configurations of the store; the dispose listener detaches it from the same
		// three.
		final HistoryAdapter histAdapter=new HistoryAdapter(viewer);
		ustcModel.getCallHistory().eAdapters().add(histAdapter);
		ustcModel.eAdapters().add(histAdapter);
		ustcModel.getStore().getProtocolConfigurations().eAdapters().add(histAdapter);
		viewer.getControl().addDisposeListener(new DisposeListener(){ 
			public void widgetDisposed(DisposeEvent e){
				ustcModel.getCallHistory().eAdapters().remove(histAdapter);
				ustcModel.eAdapters().remove(histAdapter);
				ustcModel.getStore().getProtocolConfigurations().eAdapters().remove(histAdapter);
			}
		});		
		
		createMenuManager(viewer);
		return section;
	}
	
	
	
	private void createToolbarForSection(Section section) {
		ToolBarManager toolBarManager = new ToolBarManager(SWT.FLAT);
		// The toolbar is created as a child of the section and later set as its text client, so it
		// shows in the title bar.
		toolbar = toolBarManager.createControl(section);
		
		// REMOVE
		removeAction = new Action(CBLMSG.BTN_REMOVE,	CIMG.GetImageDescriptor("IMG_TOOL_DELETE")) {
			public void run() {
				// The user is asked to confirm before anything is checked, and cancelling ends the
				// action.
				TreeSelection sel = (TreeSelection)viewer.getSelection();
				String msg=getConfirmDialogMessage(sel);
				if(!MessageDialog.openConfirm(toolbar.getShell(), NAVMSG.REMOVE_CONFIRM_TITLE, msg))
					return;
				Object[] sels=sel.toArray();
				// Only the type of the last selected element is checked before the whole array is
				// passed to doRemoveFromHistory.
				Object lastSel=sels[sels.length-1];
				if(!(lastSel instanceof ArchivedCall)) return;
				TestElementUtils.doRemoveFromHistory(sels);
				// selects the first archivedCall in History list
				EList<?> calls = UstcCore.getInstance().getUstcModel().getCallHistory().getCalls();
				// Selecting the first remaining call fires the selection listener, which feeds
				// that call to the main block; with no calls left, the test-elements selection is
				// applied again and the main block refreshed.
				if(!calls.isEmpty()){
					viewer.setSelection(new StructuredSelection(calls.get(0)));
				} else {
					NavigationBlock navBlock = (NavigationBlock)getParentEditorBlock();
					TreeViewer testElemViewer=navBlock.getTestElementBlock().getViewer();
					testElemViewer.setSelection(testElemViewer.getSelection());
					getMainBlock().refresh();
				}
			}
		};
		
		// Generate Test Suite (TESTGEN)
		if(Configurer.canRecord){
			generateTestSuiteAction = new Action(NAVMSG.HIS_GENERATE_TEST_SUITE, IMG.GetImageDescriptor(POOL.OBJ16,"generatetest_obj.gif")) {
				public void run() {
					doGenerateTestSuite();
				}
			};
		}
		
		toolBarManager.add(removeAction);
		if(Configurer.canRecord) toolBarManager.add(generateTestSuiteAction);
		// The listener is removed in widgetDisposed, which is hooked to the toolbar's disposal on
		// the next line.
		RecorderManager.getDefault().addListener(this);
		toolbar.addDisposeListener(this);
		toolBarManager.update(true);
		section.setTextClient(toolbar);
				
		// EXPANSION LISTENER
		section.addExpansionListener(new IExpansionListener() {
			public void expansionStateChanged(ExpansionEvent e) {
				// The toolbar stays disabled while the section is collapsed.
				toolbar.setEnabled(((Section) e.getSource()).isExpanded());
			}
			public void expansionStateChanging(ExpansionEvent e) {}
		});
		
		// Both actions start disabled, because nothing is selected yet.
		updateRemoveAction(null);
		updateGenerateTestSuiteAction(null);
	}
	

	/**
	 * With one element selected the label provider's text is put into the single message; with
	 * three selected the multi message is bound with the count 3.
	 */
	protected String getConfirmDialogMessage(TreeSelection sel){
		int selSize= sel.size();
		if(selSize==1){
			String name=((HistoryContentLabelProvider)viewer.getLabelProvider()).getText(sel.getFirstElement());
			return NLS.bind(NAVMSG.REMOVE_CONFIRM_SINGLE_MESSAGE, name);
		} 
		return NLS.bind(NAVMSG.REMOVE_CONFIRM_MULTI_MESSAGE, selSize);
	}

	public void updateRemoveAction(Object elem){
		// Enabled only for an ArchivedCall and only while not recording; any other element
		// disables it.
		if(elem instanceof ArchivedCall) removeAction.setEnabled(!recMode);
		else removeAction.setEnabled(false);
	}

	private void updateGenerateTestSuiteAction(ISelection selection){		
		boolean value=false;
		// This asks the RecorderManager directly instead of reading recMode; it enables the action
		// if at least one selected ArchivedCall has state value 0, so calls with states 0 and 1
		// give true while other kinds of element are ignored.
		if(!RecorderManager.getDefault().getRecordingMode() && selection!=null && !selection.isEmpty()){			
			Iterator<?> it=((TreeSelection)selection).iterator();
			while (it.hasNext()){
				Object o=it.next();
				if(o instanceof ArchivedCall){
					value|=((ArchivedCall)o).getState().getValue()==0;
				}
			}
		}
		// Guarded because generateTestSuiteAction is null unless canRecord is set.
		if(Configurer.canRecord) generateTestSuiteAction.setEnabled(value);		
	}

	private void createMenuManager(final TreeViewer tviewer){

		MenuManager mgr=new MenuManager();
		mgr.addMenuListener(new IMenuListener(){
			// The menu is rebuilt each time it opens and has items only when the first selected
			// element is an ArchivedCall; otherwise it stays empty.
			public void menuAboutToShow(IMenuManager manager) {
				TreeSelection sel = (TreeSelection)tviewer.getSelection();
				manager.removeAll();
				Object elem=sel.getFirstElement();
				if(elem instanceof ArchivedCall){
					if(Configurer.canRecord) manager.add(generateTestSuiteAction);
					manager.add(new Separator());
					manager.add(removeAction);
				}
				manager.update(true);
			}
		});
		mgr.update(true);
		Menu menu=mgr.createContextMenu(tviewer.getControl());
		tviewer.getControl().setMenu(menu);
	}

	private void doGenerateTestSuite(){
		Testgen.doGenerateTestSuite(viewer.getSelection());		
	}

	/**
	 * Resolved lazily through the grandparent editor block, which must be a UEditorBlock, and
	 * cached after the first call.
	 */
	private MainBlock getMainBlock(){
		if(mainBlock==null){
			mainBlock=((UEditorBlock)getParentEditorBlock().getParentEditorBlock()).getMainBlock();
		}
		return mainBlock;
	}

	public void setRecordingMode(boolean recMode){
		// Assigned first because updateRemoveAction below reads this field.
		this.recMode=recMode;

		if(Configurer.canRecord){
			// Null before createControl has built the toolbar, so tooltips and enablement are only
			// touched once the actions exist.
			if(generateTestSuiteAction!=null){
				updateRemoveAction(((TreeSelection)viewer.getSelection()).getFirstElement());
				generateTestSuiteAction.setEnabled(!recMode);
				if(recMode) {
					removeAction.setToolTipText(NAVMSG.HIS_TESTGEN_RECMODE_TOOLTIP);
					generateTestSuiteAction.setToolTipText(NAVMSG.HIS_TESTGEN_RECMODE_TOOLTIP);
				} else {
					removeAction.setToolTipText(NAVMSG.HIS_REMOVE);
					generateTestSuiteAction.setToolTipText(NAVMSG.HIS_GENERATE_TEST_SUITE);
				}
			}
		}
		// The label provider exists only after createControl, so earlier calls stop here.
		if(hclp==null)return;
		hclp.setRecordingMode(recMode);
		// The refresh runs later on the UI thread, and the tree may be disposed by then, hence the
		// check inside.
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				// checks that composite is alive
				if(viewer.getTree().isDisposed()) return;
				viewer.refresh();
			}
		});

	}
	/**
	 * Called when the toolbar is disposed, so the RecorderManager stops calling into this block.
	 */
	public void widgetDisposed(DisposeEvent e) {
		RecorderManager.getDefault().removeListener(this);
	}
	
	
	public TreeViewer getViewer(){
		return viewer;
	}
	
}
