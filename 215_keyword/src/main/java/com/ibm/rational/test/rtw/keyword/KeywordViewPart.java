/*
 * Builds a view that lists keywords for the project area chosen in a combo, in a tree whose
 * content provider takes a string as input: the area name, or a paging action's label. Server
 * access goes through the static RQMConnect state. Once a logon leaves a connection, the combo is
 * filled, and its modify listener passes the chosen area to the viewer and RQMConnect. After each
 * reload, the previous and next actions are enabled from the page URLs that RQMConnect holds.
 * Context-menu and double-click actions work on the first selected KeywordNode. createPartControl
 * must build the widgets and content provider before makeActions reads them.
 */
package com.ibm.rational.test.rtw.keyword;

import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_HelpListener;
import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.rtw.keyword.graphics.RtwUIImages;
import com.ibm.rqm.keyword.library.RQMConnect;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreePathViewerSorter;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.DrillDownAdapter;
import org.eclipse.ui.part.ViewPart;

/**
 * View listing the RQM keywords of the selected project area, with actions
 * to log on to RQM, page through keywords and work with their tests.
 */
public class KeywordViewPart extends ViewPart {
	private TreeViewer viewer;
	private Action rqmLogon;
	private Action refreshKeywords;
	private Action getPrevKeywords;
	private Action getNextKeywords;
	private Action recordScript;
	private Action associateScript;
	private Action showAssociatedScripts;
	private Action showSteps;
	private Action doubleClickAction;
	
	private Text searchText;
	private Label searchLabel;
	
	private Combo projectAreasCombo;
	private Label projectAreaLabel;
	
	/**
	 * The search listener and the paging actions push the tag and the project area into this
	 * provider before they change the viewer input. It is created in createPartControl, so it is
	 * null until then.
	 */
	private KeywordViewContentProvider contentProvider;
	
	/**
	 * The RQM Login wizard
	 * 
	 */
	public class RQMLoginWizardDialog extends WizardDialog {
		
		/**
		 * Set once in the constructor and read by the button bar to decide whether a Help button
		 * is shown.
		 */
		private IWizard wizard = null;
		private SelectionAdapter cancelListener;
		
		RQMLoginWizardDialog(Shell parent, IWizard wizard) {

			super(parent, wizard);
			this.wizard = wizard;
			
			// Built once here, so the Cancel button from createCancelButton calls cancelPressed
			// directly instead of going through buttonPressed.
			cancelListener = new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					cancelPressed();
				}
			};
			
		}
		
		/**
		 * Replaces the standard button bar with a Help button, only when the wizard offers help,
		 * and a Cancel button, so no Back, Next or Finish buttons appear.
		 */
		protected void createButtonsForButtonBar(Composite parent) {
			
			((GridLayout) parent.getLayout()).makeColumnsEqualWidth = false;
				
			if (wizard.isHelpAvailable()) {		
				createButton(parent, IDialogConstants.HELP_ID,
						IDialogConstants.HELP_LABEL, false);
			}
			//Only help and cancel, no OK or next
			createCancelButton(parent);
			
		}
		
		/**
		 * Create the Cancel button in the button bar
		 * 
		 * @param parent
		 *            the parent composite
		 * 
		 * @return Button
		 */
		private Button createCancelButton(Composite parent) {
			// increment the number of columns in the button bar
			((GridLayout) parent.getLayout()).numColumns++;

			Button button = new Button(parent, SWT.PUSH);
			button.setText(IDialogConstants.CANCEL_LABEL);
			setButtonLayoutData(button);
			button.setFont(parent.getFont());
			// The stored ID marks the button as Cancel for code that looks buttons up by their
			// data. The click itself is handled by cancelListener.
			button.setData(new Integer(IDialogConstants.CANCEL_ID));
			button.addSelectionListener(cancelListener);

			return button;
		}
	}
	
	/**
	 * The same instance is passed to every login wizard that logonToRQM creates. dispose sets it
	 * to null, so no logon may run after disposal.
	 */
	private RQMConnectionInfo info = new RQMConnectionInfo();
	
	@Override
	public void dispose(){
		super.dispose();
		
		/*
		 * Reset the static state held by RQMConnect.
		 */
		RQMConnect.init();
		info = null;
	}
	
	/**
	 * Shows only the map's values, not its keys, in the map's iteration order. A null or empty map
	 * leaves the combo empty. Choosing an item and loading its keywords are left to the combo's
	 * modify listener.
	 */
	public void fillProjectAreas(){
		projectAreasCombo.removeAll();
		Map<String, String> projectAreas = RQMConnect.getProjectAreas();
		if(projectAreas == null || projectAreas.size() == 0){
			return;
		}
		
		// Sized to the map, with one slot filled per value by index i, so every slot is set before
		// setItems.
		String projectAreaNames[] = new String[projectAreas.size()];
		int i = 0;
		
		if(!(projectAreas == null)){
			Iterator<String> itr = projectAreas.values().iterator();		
			while(itr.hasNext()){
				String area = itr.next().toString();
				projectAreaNames[i] = area;
				i++;
			}		
		}
				
		projectAreasCombo.setItems(projectAreaNames);
		
	}
	
	/**
	 * This is a callback that will allow us
	 * to create the viewer and initialize it.
	 */
	public void createPartControl(Composite parent) {
				
		// One column: the bordered search group on top, and below it the tree, which grabs the
		// remaining space.
		GridLayout formLayout = new GridLayout(1, false);
		parent.setLayout(formLayout);
		
		Composite searchGroup = new Composite(parent, SWT.BORDER);
		GridLayout searchLayout = new GridLayout(2, false);
		searchLayout.horizontalSpacing = 20;
		searchGroup.setLayout(searchLayout);
		searchGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		// project area combo - begins
		projectAreaLabel = new Label(searchGroup, SWT.NONE);
		projectAreaLabel.setText(Messages.getString("KEYWORD_PROJECT_AREA"));
		
		// Read-only, so only an area listed by fillProjectAreas can be chosen. That text is passed
		// as-is to both the viewer and RQMConnect.
		projectAreasCombo = new Combo(searchGroup, SWT.READ_ONLY | SWT.BORDER | SWT.FLAT);
		GridData data1 = new GridData(GridData.FILL_HORIZONTAL);
		data1.widthHint = 150;
		projectAreasCombo.setLayoutData(data1);

		projectAreasCombo.addModifyListener(new ModifyListener() {
			
			// With items but no selection, it selects the first item. With a selection, the area
			// becomes the viewer input, is passed to RQMConnect, and the paging actions are
			// updated. An empty combo clears the tree.
			public void modifyText(ModifyEvent event) {
				Combo combo = (Combo) event.getSource();
				if(combo.getItemCount() > 0){
					if(combo.getSelectionIndex() < 0){
						combo.select(0);
					}else{
						// The viewer loads the area before RQMConnect is told of it.
						// setPrevNextKWIconState then reads whatever page URLs RQMConnect holds
						// after these calls.
						viewer.setInput(combo.getText());
						RQMConnect.selectProjectArea(combo.getText());

						//Set the state of get next set of keywords and get previous 
						setPrevNextKWIconState();
					}
				}else{
					viewer.setInput(null);
				}
			}
		});
		
		//project area combo - ends
				
		// search keywords using tag - begins
		searchLabel = new Label(searchGroup, SWT.NONE);
		searchLabel.setText(Messages.getString("KEYWORD_SEARCH_BY_TAG"));
		searchLabel.setToolTipText(Messages.getString("KEYWORD_SEARCH_DESC"));
		
		searchText = new Text(searchGroup, SWT.BORDER | SWT.FLAT);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.widthHint = 150;
		
		searchText.setLayoutData(data);
		searchText.setToolTipText(Messages.getString("KEYWORD_SEARCH_DESC"));
		searchText.addModifyListener(new ModifyListener() {
			
			public void modifyText(final ModifyEvent modifyEvent) {
				// Typing only stores the tag. Keywords are not reloaded until Enter is pressed, or
				// a refresh or paging action runs.
				contentProvider.setSearchTag(searchText.getText());

			}
		});
		
		searchText.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				// Both the main and the keypad Enter key reload the current area, using the tag
				// that the modify listener has already stored.
				if(e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR){
					viewer.setInput(projectAreasCombo.getText());
					setPrevNextKWIconState();
				}
				super.keyReleased(e);
			}
			
		});
		
		//search keywords using tag - ends
		viewer = new TreeViewer(parent, SWT.MULTI | SWT.SINGLE | SWT.H_SCROLL
				| SWT.V_SCROLL | SWT.BORDER);
		GridData viewerData = new GridData();
		viewerData.grabExcessHorizontalSpace = true;
		viewerData.grabExcessVerticalSpace = true;
		viewerData.horizontalAlignment= SWT.FILL;
		viewerData.verticalAlignment= SWT.FILL;
		viewer.getControl().setLayoutData(viewerData);
		
		@SuppressWarnings("unused")
		DrillDownAdapter drillDownAdapter = new DrillDownAdapter(viewer);
		// Created before makeActions, because the paging actions and the search listener call into
		// it.
		contentProvider = new KeywordViewContentProvider();
		viewer.setContentProvider(contentProvider);
		viewer.setLabelProvider(new KeywordViewLabelProvider());

		//Sort the top-level nodes only
		viewer.setComparator(new TreePathViewerSorter() {
			
			@Override
			public void sort(Viewer viewer, TreePath parentPath, Object[] elements) {
				// Sorts only when parentPath is null, that is, the top-level keyword nodes. Child
				// steps keep the order the content provider returns.
				if (parentPath == null) {
					super.sort(viewer, parentPath, elements);
				}
			}
		});
		
		// Must run after every widget above exists, because makeActions sets searchText's state.
		// The hook and contribution calls that follow need the actions it creates.
		makeActions();
		hookContextMenu();
		hookDoubleClickAction();
		contributeToActionBars();
		
		//Help  
		LT_HelpListener.addHelpListener(parent, "com.ibm.rational.test.rtw.keyword.keyword", false);
		//tags the "Help" of this view to the help system
		parent.setData("help_manual", "true");
	}
	
	/*
	 * Enable or Disable the prev and next keywords based on data received from the server
	 */
	private void setPrevNextKWIconState(){
		if(RQMConnect.getNextKeywordsURL() != null ){
			getNextKeywords.setEnabled(true);
			
		}else{
			getNextKeywords.setEnabled(false);
		}
				
		if(RQMConnect.getPrevKeywordsURL() != null){
			getPrevKeywords.setEnabled(true);
		}else{
			getPrevKeywords.setEnabled(false);
		}
		
	}

	private void hookContextMenu() {
		MenuManager menuMgr = new MenuManager("#PopupMenu");
		// The menu is emptied before each showing and refilled only when the first selected
		// element is a KeywordNode. Any other selection shows an empty menu.
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				ISelection selection = viewer.getSelection();
				// An empty selection yields null here, which fails the instanceof test below, so
				// nothing is added.
				Object obj = ((IStructuredSelection)selection).getFirstElement();
				
				 if(obj instanceof KeywordViewContentProvider.KeywordNode){
					 fillContextMenu(manager);
				 }
				
			}
		});
		Menu menu = menuMgr.createContextMenu(viewer.getControl());
		viewer.getControl().setMenu(menu);
		// Registering with the viewer as selection provider lets other plug-ins contribute actions
		// to this menu.
		getSite().registerContextMenu(menuMgr, viewer);		
	}

	private void contributeToActionBars() {
		
		IActionBars bars = getViewSite().getActionBars();
		fillLocalPullDown(bars.getMenuManager());
		fillLocalToolBar(bars.getToolBarManager());
	}

	private void fillLocalPullDown(IMenuManager manager) {
		manager.add(rqmLogon);
		manager.add(new Separator());
		manager.add(refreshKeywords);
		manager.add(getPrevKeywords);
		manager.add(getNextKeywords);
	}

	private void fillContextMenu(IMenuManager manager) {
		manager.add(showSteps);
		manager.add(recordScript);
		manager.add(associateScript);
		manager.add(showAssociatedScripts);		
		manager.add(new Separator());
		// Other plug-ins can contribute their actions here
		manager.add(new Separator("additions"));
	}

	private void fillLocalToolBar(IToolBarManager manager) {
		
		manager.add(rqmLogon);
		manager.add(refreshKeywords);
		manager.add(getPrevKeywords);
		manager.add(getNextKeywords);
		manager.add(new Separator());
	}
	
	/**
	 * Restores the logged-out state: paging and refresh disabled, combo emptied, search cleared
	 * and locked, and tree input set to null.
	 */
	private void initUI(){
		rqmLogon.setToolTipText(Messages.getString("KEYWORD_LOGON_TO_RQM"));
		refreshKeywords.setEnabled(false);
		getPrevKeywords.setEnabled(false);
		getNextKeywords.setEnabled(false);
		projectAreasCombo.clearSelection();
		projectAreasCombo.removeAll();
		searchText.setText("");
		searchText.setEditable(false);
		
		viewer.setInput(null);
	}
	
	/**
	 * Login to RQM
	 */
	private int logonToRQM(){
		// Returns the dialog's result code, usually Window.OK or Window.CANCEL. The caller still
		// checks RQMConnect, because the dialog result alone does not show whether a connection
		// exists.
		RQMLoginWizard wizard = new RQMLoginWizard(info);
		WizardDialog dialog = new WizardDialog(
				PlatformUI.getWorkbench()
						.getActiveWorkbenchWindow().getShell(), wizard);
		// create() builds the shell, so the title can be set before open() blocks until the dialog
		// closes.
		dialog.create();

		dialog.getShell().setText(
				Messages.getString("KEYWORD_LOGIN_RTW_TITLE"));
		
		return dialog.open();		
	}
	
	private void makeActions() {
		refreshKeywords = new Action() {
			public void run() {          
				viewer.setInput(projectAreasCombo.getText());
				//Enable or disable the prev and next keywords
				setPrevNextKWIconState();
			}
		};
		refreshKeywords.setText(Messages.getString("KEYWORD_REFRESH_KEYWORDS"));
		refreshKeywords.setToolTipText(Messages.getString("KEYWORD_REFRESH_KEYWORDS"));
		refreshKeywords.setImageDescriptor(RtwUIImages.KEYWORD_REFRESH);
		
		getPrevKeywords	= new Action() {
			public void run() {				
				// The viewer input here is the action's label text, not the area name, so the area
				// must reach the content provider first.
				contentProvider.setProjectArea(projectAreasCombo.getText());
				viewer.setInput(getPrevKeywords.getText());
				//Enable or disable the prev and next keywords
				setPrevNextKWIconState();
			}
		};		
		
		getPrevKeywords.setText(Messages.getString("KEYWORD_PREV_SET"));
		getPrevKeywords.setToolTipText(Messages.getString("KEYWORD_PREV_SET"));
		getPrevKeywords.setImageDescriptor(RtwUIImages.KEYWORD_PREVSETS);

		
		getNextKeywords	= new Action() {
			public void run() {
				
				contentProvider.setProjectArea(projectAreasCombo.getText());
				viewer.setInput(getNextKeywords.getText());
				//Enable or disable the prev and next keywords
				setPrevNextKWIconState();
			}
		};
		
		getNextKeywords.setText(Messages.getString("KEYWORD_NEXT_SET"));
		getNextKeywords.setToolTipText(Messages.getString("KEYWORD_NEXT_SET"));
		getNextKeywords.setImageDescriptor(RtwUIImages.KEYWORD_NEXTSETS);		
		
		rqmLogon = new Action(){
			public void run(){
				// OK with a connection fills the combo and unlocks refresh and search. OK without
				// a connection resets the view. A cancel resets the view only when no connection
				// remains, so cancelling while logged in keeps the current state.
				int status = logonToRQM();
				
				if(status == Window.OK){
					if(RQMConnect.connectedToRQM()){
						fillProjectAreas();
						rqmLogon.setToolTipText(Messages.getString("KEYWORD_RQM_LOGGED_IN"));
						refreshKeywords.setEnabled(true);
						searchText.setEditable(true);
					}else{
						initUI();
					}
				}else{
					if(!RQMConnect.connectedToRQM()){
						initUI();
					}
				}
			}
		};
		rqmLogon.setText(Messages.getString("KEYWORD_LOGON_TO_RQM"));
		rqmLogon.setToolTipText(Messages.getString("KEYWORD_LOGON_TO_RQM"));
		rqmLogon.setImageDescriptor(RtwUIImages.CONNECTED_TO_RQM);
		
		// Sets the starting state once, at creation. Because RQMConnect's state is static, a view
		// opened while a connection exists starts with refresh and search unlocked.
		if(RQMConnect.connectedToRQM()){
			rqmLogon.setToolTipText(Messages.getString("KEYWORD_RQM_LOGGED_IN"));
			refreshKeywords.setEnabled(true);
			searchText.setEditable(true);
		}else{
			rqmLogon.setToolTipText(Messages.getString("KEYWORD_LOGON_TO_RQM"));
			refreshKeywords.setEnabled(false);
			getPrevKeywords.setEnabled(false);
			getNextKeywords.setEnabled(false);
			searchText.setEditable(false);
			searchText.setText("");
		}
		
		recordScript = new KeywordRecordAction();
		recordScript.setText(Messages.getString("KEYWORD_RECORD"));
		recordScript.setImageDescriptor(RtwUIImages.RECORD_TEST_ICON);
		
		associateScript = new Action(){
			public void run(){
				ISelection selection = viewer.getSelection();
				Object obj = ((IStructuredSelection)selection).getFirstElement();
				
				 if(obj instanceof KeywordViewContentProvider.KeywordNode){
					 KeywordViewContentProvider.KeywordNode keyword = (KeywordViewContentProvider.KeywordNode)obj;
					
					 // Passes the node's display text, its id and a fixed script-type string. The
					 // node's label is then refreshed through viewer.update.
					 AssociateKeyword.associateScriptAndRQMKeyword(keyword.toString(), keyword.getId(), "com.ibm.rqm.executionframework.common.scripttype.rtw");
					 viewer.update(keyword, null);
				 }
			}
		};
		
		associateScript.setText(Messages.getString("KEYWORD_ASSOCIATE_TEST"));
		associateScript.setImageDescriptor(RtwUIImages.ASSOCIATE_TEST_ICON);
		
		showAssociatedScripts = new Action(){
			public void run(){
				ISelection selection = viewer.getSelection();
				Object obj = ((IStructuredSelection)selection).getFirstElement();
				
				 if(obj instanceof KeywordViewContentProvider.KeywordNode){
					 KeywordViewContentProvider.KeywordNode treeObj = (KeywordViewContentProvider.KeywordNode)obj;
					 List<HashMap<String, String>> scripts = RQMConnect.scriptsAssociatedWithKeyword(treeObj.getId());
					// An empty or null result is only logged when warnings are enabled. The dialog
					// still opens and receives that same list.
					if(scripts == null || scripts.isEmpty()){
							// 11: warning log level
							if (PDLog.INSTANCE.wouldLog(RtwKeywordActivator.INSTANCE, 11)) {
								PDLog.INSTANCE.log(RtwKeywordActivator.INSTANCE,
										"CRRTWK0002W_SHOW_ASSOCIATED_TEST_EMPTY", 11, new String[]{treeObj.getName()}); 
							}
					}
					
					ShowAssociatedTestsDialog scriptsDialog = new ShowAssociatedTestsDialog(viewer.getControl().getShell(), treeObj.toString(), scripts);
					scriptsDialog.open();
				}
			}
		};
		
		showAssociatedScripts.setText(Messages.getString("KEYWORD_SHOW_ASSOCIATED_TESTS"));
		showAssociatedScripts.setImageDescriptor(RtwUIImages.SHOW_ASSOCIATED_TESTS);
		
		showSteps = new Action(){
			public void run() {
				ISelection selection = viewer.getSelection();
				Object obj = ((IStructuredSelection)selection).getFirstElement();
				
				if(obj instanceof KeywordViewContentProvider.KeywordNode){
					KeywordViewContentProvider.KeywordNode keyword = (KeywordViewContentProvider.KeywordNode)obj;
					// Marks the node for reload and drops its child items, so expanding asks the
					// content provider for its steps again. The tree item comes from the first
					// selected item, which is assumed to match the first selected element.
					keyword.setReload(true); 
					TreeItem item = viewer.getTree().getSelection()[0];
					if(item.getItemCount() > 0){
						item.removeAll();
					}
					viewer.setExpandedState(keyword, true);
					viewer.update(obj, null);
				}
			    
			}
		};
		
		showSteps.setText(Messages.getString("KEYWORD_RELOAD_STEPS"));
		showSteps.setImageDescriptor(RtwUIImages.KEYWORD_REFRESH);
		
		doubleClickAction = new Action() {
			public void run() {
				ISelection selection = viewer.getSelection();
				Object obj = ((IStructuredSelection)selection).getFirstElement();
				if(obj instanceof KeywordViewContentProvider.KeywordNode){
					KeywordViewContentProvider.KeywordNode keyword = (KeywordViewContentProvider.KeywordNode)obj;
					//If tree item is collapsed then reload its steps before expanding it
					if(! viewer.getExpandedState(keyword)){
						//Set reload to true for this keyword
						keyword.setReload(true);
						// Children are dropped only when the node is collapsed. A double-click on
						// an expanded node just collapses it, while one on a collapsed node
						// reloads and then expands it.
						TreeItem item = viewer.getTree().getSelection()[0];
						item.removeAll();
					}
					viewer.setExpandedState(keyword, !viewer.getExpandedState(keyword));
					viewer.update(obj, null);
				}
			}
		};
	}

	private void hookDoubleClickAction() {
		
		// Every double-click runs doubleClickAction. Its own instanceof check ignores anything
		// that is not a KeywordNode.
		viewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				doubleClickAction.run();
			}
		});
	}

	/**
	 * Passing the focus request to the viewer's control.
	 */
	public void setFocus() {
		viewer.getControl().setFocus();
	}
}
