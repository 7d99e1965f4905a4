/*
 * Shows the substitution sites found under one SAP screen in a five-column table and lets the user
 * link each site to a data source or unlink it. setPageHandler sets the screen as viewer input,
 * getElements collects one substituter per command element, and getColumnText supplies the labels
 * that the sorter, dialogs and status line also use. Selecting a row updates m_currentDataSource,
 * the buttons and the status line. Menu actions, buttons and the combo cell editor all end in
 * updateDataSourceFor or doUnlink, which refresh the row, mark the page dirty and cache the chosen
 * source. The constructor must create actions before the table and buttons before setting input.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.layouts.details;

import com.ibm.rational.common.test.editor.framework.PDLogger;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_LabelProvider;
import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.common.test.editor.framework.kernel.util.ObjectTargetDescriptor;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.BuiltInDataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.core.sap.models.SapCommandUtils;
import com.ibm.rational.test.lt.core.sap.models.elements.ModelsElementsMessages;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCommandElement;
import com.ibm.rational.test.lt.core.sap.models.elements.SapEvent;
import com.ibm.rational.test.lt.core.sap.models.elements.SapScreen;
import com.ibm.rational.test.lt.core.sap.models.elements.SapTraverseElement;
import com.ibm.rational.test.lt.datacorrelation.testgen.DCStringLocator;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTTestUtil;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.common.ColumnSelectionWizardDialog;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelationUtil;
import com.ibm.rational.test.lt.testeditor.common.DatapoolUtil;
import com.ibm.rational.test.lt.testeditor.dc.DataCorrelationLabelProvider;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.navigation.InlineTextTarget;
import com.ibm.rational.test.lt.testeditor.wizard.DatacorrelatorSelectionWizardDialog;
import com.ibm.rational.test.lt.ui.sap.SapUiPlugin;
import com.ibm.rational.test.lt.ui.sap.testeditor.layouts.AbstractSapLayout;
import com.ibm.rational.test.lt.ui.sap.testeditor.layouts.SapLayoutScreen;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * View page level data correlation table.
 *
 */
public class PageLevelDataCorrelationTableViewHelper implements ITableLabelProvider, IStructuredContentProvider,
		ICellModifier, IColorProvider, IDoubleClickListener, ISelectionChangedListener {
	
	/**The menu */
	MenuManager m_menu; 
	
	/** Menu for the substitution button */
	MenuManager m_substMenu;
	
	/**
	 * Width of the location column while it is shown; formatTable also gives a third of it to each
	 * other column, so with locations on Name and Value start at 100+25 pixels.
	 */
	static final int LOC_COL_WIDTH = 75;

	/** Extra rows at the top of the combo before the data sources (unlink) */
	static final int EXTRA_COMBO_ITEMS = 1;

	/**
	 * Indexes follow the order in which formatTable creates the columns and match the column
	 * property strings "0" to "4".
	 */
	static final int COL_NAME =0;
	static final int COL_VALUE = 1;
	static final int COL_LOCA = 2;
	static final int COL_SUBST = 3;
	static final int COL_OWNER = 4;

	/**
	 * The only cell editor; it is created with no items, so canModify allows editing only once
	 * items have been supplied.
	 */
	private ComboBoxCellEditor m_cmbDataCellEditor;

	/**
	 * Go to action
	 */
	class GoToAction extends Action {
		public GoToAction(){
			super(LoadTestEditorPlugin.getResourceString("Menu.GoTo")); 
		}
		/**
		 * Opens the inline text of the selected substituter in the editor; does nothing when no
		 * row is selected.
		 */
		public void run(){
			Substituter su = getSelectedSubstitutionSite();
			if (su==null)
				return;
			getEditor().displayObject(new InlineTextTarget(su));
		}
	}
	
	/**
	 * Unlink Action
	 */
	class UnlinkAction extends Action {
		public UnlinkAction(){
			super(LoadTestEditorPlugin.getResourceString("Mnu.Unlink")); 
		}
		public void run(){
			doUnlink();
		}
	}

	/**
	 * Toggle Locations Action
	 */
	class ToggleLocationAction extends Action{
		public ToggleLocationAction(){
			super(TestEditorLayoutDetailsMessages.Menu_Page_View_Loc, IAction.AS_CHECK_BOX);
		}
		/**
		 * Flips the flag, applies the matching width and resize state to the location column, and
		 * stores the new state in the plug-in preference store.
		 */
		public void run(){
			m_displayLocation=!m_displayLocation;
			fixLocationColumn(m_tableViewer.getTable().getColumn(COL_LOCA));
			SapUiPlugin.getDefault().getPreferenceStore().setValue("PCN_DC_DISPLAY_LOCATION", m_displayLocation); //$NON-NLS-1$
		}
	}
	
	/**
	 * Toggle DataCorrelation Action
	 */
	class ToggleReferencesAction extends Action {
		public ToggleReferencesAction(){
			super(TestEditorLayoutDetailsMessages.Menu_Show_Ref, IAction.AS_CHECK_BOX);
		}
		/**
		 * The checked state is not read here; redisplayWithDC flips the filter flag itself, and
		 * refreshActions syncs the check mark when the menu is next shown.
		 */
		public void run(){
			redisplayWithDC();
		}
	}
	
	/**
	 * Toggle View decoded/encoded action
	 */
	class ToggleViewDecodedAction extends Action{
		public ToggleViewDecodedAction(){
			super(TestEditorLayoutDetailsMessages.Menu_Decode, IAction.AS_CHECK_BOX);
		}
		public void run(){
			// Full refresh with label updates so every row is relabelled under the new m_decode
			// value.
			m_decode=!m_decode;
			m_tableViewer.refresh(true);
		}
	}
	
	/**
	 * Substitute From BDIS Action
	 */
	class SubstFromBuiltInAction extends Action {
		public SubstFromBuiltInAction(){
			super(LoadTestEditorPlugin.getResourceString("Mnu.SubstituteFrom.BDIS")); //$NON-NLS-1$
		}
		public void run(){
			createBuiltinSubstituter();
		}
	}
	
	/**
	 * Substitute From Datapool Action
	 */
	class SubstFromDatapoolAction extends Action {
		public SubstFromDatapoolAction(){
			super(LoadTestEditorPlugin.getResourceString("Mnu.Datapool")); //$NON-NLS-1$
			setImageDescriptor(LoadTestEditorPlugin.getInstance().getImageManager().getImageDescriptor("datapool_variable.gif")); //$NON-NLS-1$
		}
		public void run(){
			createDatapoolSubstituter();
		}
	}
	
	/**
	 * Search for other sources
	 */
	class SearchForOtherInputAction extends Action {
		public SearchForOtherInputAction(){
			super(LoadTestEditorPlugin.getResourceString("Mnu.Other.Input")); //$NON-NLS-1$
			setImageDescriptor(TestEditorPlugin.getDefault().getImageManager().getImageDescriptor("e", "search.gif")); //$NON-NLS-1$
		}
		public void run(){
			searchForOtherInput();
		}
	}
	
	/**
	 * One menu entry per data source; labels longer than 48 characters are cut, so a 60-character
	 * label shows its first 48 characters plus "...", while the tooltip keeps the full text.
	 */
	class SubstitutionAction extends Action {
		public SubstitutionAction(String text) {
			super("");//$NON-NLS-1$
			if (text.length()>48)
				setText(text.substring(0,48) + "..."); //$NON-NLS-1$
			else
				setText(text);
			setToolTipText(text);
		}
		
		// Identifies the binding when it is used
		private DataSource m_dataSource;
		
		/**
		 * Passes no new substituter, so updateDataSourceFor builds the replacement by splicing
		 * m_dataSource into the selected site.
		 */
		public void run() {
			Substituter oldSu = getSelectedSubstitutionSite();
			updateDataSourceFor(oldSu, null, m_dataSource);
		}
		
		/**
		 * Also takes the entry's icon from the editor form's label provider, so the menu shows the
		 * same image as the editor for that source.
		 */
		public void setDataSource(DataSource ds) {
			m_dataSource = ds;
			LT_LabelProvider prov = getEditor().getForm().getLabelProvider();
			setImageDescriptor(prov.getImageDescriptor(ds));
		}
	}
	
	// The current data source
	private DataSource m_currentDataSource = null;
	// The possible data sources
	private List<?> m_dataSources = null;
	// Button for unlinking
	private Button m_btnUnlink;
	// Button for linking/substitution
	private Button m_btnSubstitute;
	// Table viewer for the data correlation information
	private final TableViewer m_tableViewer;
	// Whether to display the locations of instrumented data 
	protected boolean m_displayLocation = false;
	// Whether to filter out non-datapool data correlation
	protected boolean m_filterDataCorrelation = false;
	// Handler for the host page
	AbstractSapLayout m_hostPageHandler = null;
	// Whether to view decoded
	protected boolean m_decode = true;
	
	// The actions of the menus
	private GoToAction m_actionGoTo;
	/**
	 * Each action is created once in createActions and reused every time a menu is shown.
	 */
	private UnlinkAction m_actionUnlink;
	private ToggleLocationAction m_actionToggleLocation;
	private ToggleReferencesAction m_actionToggleReferences;
	private ToggleViewDecodedAction m_actionToggleViewDecoded;
	private SubstFromDatapoolAction m_actionSubstFromDatapool;
	private SubstFromBuiltInAction m_actionSubstFromBuiltIn;
	private SearchForOtherInputAction m_actionsearchOtherInput;
	

	
	
	/**
	 * Constructor
	 * @param pageHandler
	 * @param parent The parent widget
	 */
	public PageLevelDataCorrelationTableViewHelper(AbstractSapLayout pageHandler, Composite parent) {
		// The table is created through the page handler's widget factory, so pageHandler must be
		// non-null here even though setPageHandler accepts null later.
		m_tableViewer = new TableViewer(pageHandler.getFactory().createTable(parent, 8457024));
		// Flags are set before formatTable, which reads m_displayLocation to size the columns.
		m_displayLocation = true;
		m_filterDataCorrelation = false;
		m_decode=true;
		
		// createActions must come first because formatTable attaches m_menu to the table;
		// createButtons must precede setPageHandler because setting input calls inputChanged,
		// which enables or disables the buttons.
		createActions();
		
		formatTable();
		createButtons(pageHandler, parent);
		setPageHandler(pageHandler);
	}

	/**
	 * The popup menu keeps its items between showings and only updates their state through
	 * refreshActions; the substitution menu is emptied on every showing and refilled by
	 * fillSubstSubMenu, so it always reflects the current cache and screen.
	 */
	private void createActions(){
		m_menu = new MenuManager("#Popup"); //$NON-NLS-1$
		m_menu.setRemoveAllWhenShown(false);
		
		m_actionGoTo = new GoToAction();
		m_actionUnlink = new UnlinkAction();
		m_actionToggleLocation = new ToggleLocationAction();
		m_actionToggleReferences = new ToggleReferencesAction();
		m_actionToggleViewDecoded = new ToggleViewDecodedAction();
		m_menu.add(m_actionGoTo);
		m_menu.add(m_actionUnlink);
		m_menu.add(new Separator());
		m_menu.add(m_actionToggleLocation);
		m_menu.add(m_actionToggleReferences);
		m_menu.add(m_actionToggleViewDecoded);
		m_menu.addMenuListener(new IMenuListener(){
			public void menuAboutToShow(IMenuManager manager){
				refreshActions();
			}
		});
		
		m_actionSubstFromDatapool = new SubstFromDatapoolAction();
		m_actionSubstFromBuiltIn = new SubstFromBuiltInAction();
		m_actionsearchOtherInput = new SearchForOtherInputAction();
		m_substMenu = new MenuManager();
		m_substMenu.setRemoveAllWhenShown(true);
		m_substMenu.addMenuListener(new IMenuListener(){
			public void menuAboutToShow(IMenuManager manager){
				fillSubstSubMenu(manager);
			}
		});
	}
	
	private void createButtons(AbstractSapLayout pageHandler,Composite parent) {
		// The buttons sit in their own two-column composite, aligned to the end of the row.
		LoadTestWidgetFactory factory = pageHandler.getFactory();
		Composite composite = factory.createComposite(parent);
		composite.setLayout(new GridLayout(2, false));
		GridData data=new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
		composite.setLayoutData(data);
		
		
		m_btnUnlink = factory.createButton(composite, LoadTestEditorPlugin.getResourceString("Mnu.Unlink"), SWT.PUSH); //$NON-NLS-1$
		m_btnUnlink.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				doUnlink();
			}
		});
		data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		data.horizontalAlignment = GridData.END;
		data.grabExcessHorizontalSpace=true;
		m_btnUnlink.setLayoutData(data);
		
		// In datapool-only mode the button is labelled for datapools; redisplayWithDC switches
		// this text whenever the filter changes.
		String buttonText = m_filterDataCorrelation ? LoadTestEditorPlugin.getResourceString("Mnu.Datapool") : LoadTestEditorPlugin.getResourceString("Mnu.Subst.From"); //$NON-NLS-1$ //$NON-NLS-2$
		m_btnSubstitute = factory.createButton(composite,buttonText, SWT.PUSH);
		m_btnSubstitute.setMenu(m_substMenu.createContextMenu(m_btnSubstitute));
		m_btnSubstitute.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// With the filter on, a click opens the datapool column dialog directly; otherwise
				// it pops up the substitution menu.
				if (m_filterDataCorrelation)
					createDatapoolSubstituter();
				else
					doSubstitute();
			}
		});		
		data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		data.horizontalAlignment = GridData.END;
		data.grabExcessHorizontalSpace=true;
		m_btnSubstitute.setLayoutData(data);

	}

	/**
	 * Substitute:
	 *  -> pick from list of data sources
	 *  -> built in
	 *  -> datapool
	 */
	protected void doSubstitute() {
		// A fresh context menu is created and shown at once; its menu listener fills it through
		// fillSubstSubMenu before it appears.
		Menu m = m_substMenu.createContextMenu(m_btnSubstitute);
		m_btnSubstitute.setMenu(m);
		m.setVisible(true);
	}

	/**
	 * Create the submenu for substitution.
	 * The cached data sources usable here are displayed first, followed
	 * by the remaining data sources of the screen (at most 10 in all).
	 * The current data source is disabled.
	 * @param submenu
	 */
	protected void fillSubstSubMenu(IMenuManager submenu) {
		// Counts data source entries across both loops; at most 10 are added in total.
		int added = 0;
		String mtext = null;
		
		submenu.add(m_actionSubstFromDatapool);
		submenu.add(new Separator());
		submenu.add(m_actionSubstFromBuiltIn);
		submenu.add(new Separator());
		
		// Cached sources are listed first, but only if they belong to this screen's data sources
		// or are datapool harvesters of the test.
		List<?> listCache = getEditor().getCachedDataSources();
		List<?> listDpHrs = DatapoolUtil.getDatapoolHarvesters(getEditor().getLtTest());
		List<?> listAll = LTTestUtil.getDataSources(getSapScreen(), false);
		
		for(Object ds : listCache){
			if (!(ds instanceof DataSource))
				continue;
			if (added >=10)
				break;
			
			// Skips cached sources that are neither on this screen nor datapool harvesters of the
			// test.
			if (!(listAll.contains(ds) || listDpHrs.contains(ds)))
				continue;
						
			mtext = getEditor().getLabelFor(ds);
			SubstitutionAction saction = new SubstitutionAction(mtext);
			submenu.add(saction);
			
			// The current source is shown but disabled and gets no data source, so it cannot be
			// chosen again.
			if (ds==m_currentDataSource)
				saction.setEnabled(false);
			else
				saction.setDataSource((DataSource)ds);
			
			// Setting the entry to null instead of removing it keeps indexes stable and makes the
			// second loop skip it, since null fails the instanceof test.
			int index = listAll.indexOf(ds);
			if (index!=-1)
				listAll.set(index, null);
				
			added++;
		}
		
		// The separator appears only when at least one cached entry was added.
		if (added>0)
			submenu.add(new Separator());
			
		// Walks the screen's data sources from last to first. Example: with 3 cached entries added
		// and 12 screen sources, only the last 7 non-null sources are listed before the limit of
		// 10 stops the loop.
		for(int i=listAll.size()-1;i>=0;i--){
			Object ds = listAll.get(i);
			if (!(ds instanceof DataSource))
				continue;
			if (added >=10)
				break;
						
			mtext = getEditor().getLabelFor(ds);
			SubstitutionAction saction = new SubstitutionAction(mtext);
			submenu.add(saction);
			
			if (ds==m_currentDataSource)
				saction.setEnabled(false);
			else
				saction.setDataSource((DataSource)ds);
				
			added++;
		}
		
		// The search entry is always last, after the datapool, built-in and per-source entries.
		submenu.add(new Separator());
		submenu.add(m_actionsearchOtherInput);

	}

	
	/**
	 * Replace the substitution with substitution built based on the 
	 * changes in the builtin.
	 */
	protected void createBuiltinSubstituter(){
		Substituter su=null;
		String name=null;
		try{
			// The Value column text is passed to the wizard and also used in the error log if
			// anything fails.
			su=getSelectedSubstitutionSite();
			name=getColumnText(su,COL_VALUE);
			DatacorrelatorSelectionWizardDialog w=
				new DatacorrelatorSelectionWizardDialog(m_tableViewer.getTable().getShell(), getEditor(), null, su, name);
			w.setBlockOnOpen(true);
			// The wizard returns both a built-in source and a ready substituter, so
			// updateDataSourceFor uses that substituter instead of splicing a new one.
			if (w.open()==Window.OK){
				BuiltInDataSource bids=w.getDataSource();
				Substituter bis=w.getSubstituter();
				updateDataSourceFor(su, bis, bids);
			}
		}catch(Exception t){
			PDLogger logger = LoadTestEditorPlugin.getLogger();
		    String[] arg = {name,t.getLocalizedMessage()};
		    logger.logError("W0016_CREATE_REFERENCE", arg, t);               //$NON-NLS-1$
		}
	}
	
	/**
	 * Replace the old substituter with the new one.
	 * @param oldSu
	 * @param newSu
	 */
	private void replaceSubstituter(Substituter oldSu,Substituter newSu){
		// Does nothing when both are the same object; otherwise the new substituter takes the old
		// row's position and becomes the selection.
		if (oldSu==newSu)
			return;
		int currentSelection = m_tableViewer.getTable().getSelectionIndex();
		m_tableViewer.remove(oldSu);
		m_tableViewer.insert(newSu, currentSelection);
		m_tableViewer.setSelection(new StructuredSelection(newSu));
	}

	/**
	 * @return the selected substitution site, or null if nothing selected
	 */
	protected Substituter getSelectedSubstitutionSite() {
		// Only the first element of a multiple selection is used.
		StructuredSelection ssel=(StructuredSelection)m_tableViewer.getSelection();
		if (ssel.getFirstElement()==null)
			return null;
		Substituter su = (Substituter)ssel.getFirstElement();
		// Computes the display string when it is missing, because the labels and dialogs read
		// getUIString.
		if (su.getUIString()==null)
			su.toDisplay(null);
		return su;
	}

	
	/**
	 * Replace the substitution with a substitution built based on the
	 * column name selected from the combo.
	 */
	protected void createDatapoolSubstituter(){
		Substituter su=null;
		String colname=null;
		String name=null;
		DatapoolHarvester dph=null;
		
		try{
			su=getSelectedSubstitutionSite();
			// The Name column label is offered as the suggested datapool column; an empty label
			// means no suggestion, so it becomes null.
			colname=getColumnText(su,COL_NAME);
			name=getColumnText(su,COL_VALUE);
			if (colname.length()==0)
				colname=null;
			
			ColumnSelectionWizardDialog CSWD = 
				new ColumnSelectionWizardDialog(m_tableViewer.getTable().getShell(), getEditor(), name, colname);
			CSWD.create();
			CSWD.open();
			// On OK the harvester is spliced in and remembered as the editor's last datapool.
			if (CSWD.getReturnCode()==Window.OK){
				dph = CSWD.getHarvester();
				updateDataSourceFor(su, null, dph);
				getEditor().setLastDatapool(dph);
			}			
		}catch(Throwable t){
			// The log arguments are filled as far as the failure allows: column name from the
			// harvester if one was returned, empty text and offset 0 when no site was selected.
			if (dph!=null)
				colname=dph.getColumnName();
			if (colname==null)
				colname="";//$NON-NLS-1$
			PDLogger logger = LoadTestEditorPlugin.getLogger();
			// A detailed error is logged only once a harvester exists; otherwise a generic
			// internal error is logged.
			if (dph!=null){
			    String[] arg = {name,
			    		DataCorrelationUtil.getLabelForAttribute((su==null)?new String():su.getSubstitutedAttribute()),
			    		String.valueOf((su==null)?0:su.getUIOffset()),
			    		dph.getParent().getName(),colname};
			    logger.logError("E0020_CREATE_DATAPOOL_SUBST", arg, t);               //$NON-NLS-1$
			}else{
				logger.logError("RPHFE0012_INTERNAL_ERROR",t);
			}
		}	
	}
	
	/**
	 * Request for data sources that can supply the data (that is not a 
	 * datapool).
	 */
	protected void searchForOtherInput(){
		// Runs later on the UI thread, after the current event has been handled, and reads the
		// selection at that time; it must be called on the UI thread, where Display.getCurrent()
		// returns the display.
		Display.getCurrent().asyncExec(new Runnable(){
			public void run(){
				Substituter su = getSelectedSubstitutionSite();
				if (su == null){
					return;
				}
				// The locator is built from the selected site, and the site itself is passed so
				// the editor can link any source it finds.
				getEditor().searchForDataSources(new DCStringLocator(su),su);
			}
		});
	}
	
	/**
	 * Set the statusline with the given text
 	 * @param string The string to use
	 */
	protected void setStatusLineMessage(String string){
		// Plain message, not an error.
		getEditor().setStatusLineMessage(string,false);
	}

	/**
	 * Set the statusline to error message.
	 * @param string The string to use
	 */
	protected void setStatusLineErrorMessage(String string){
		// Same as setStatusLineMessage but shown as an error.
		getEditor().setStatusLineMessage(string,true);
	}

	
	/**
	 * Format the table for the viewer
	 *
	 */
	private void formatTable() {
		final Table table = m_tableViewer.getTable();

		GridData data = new GridData();
		data.horizontalAlignment = GridData.FILL;
		data.grabExcessHorizontalSpace = true;
		data.verticalAlignment=GridData.FILL;
		data.grabExcessVerticalSpace=true;
		// Asks for about eight rows of height.
		data.heightHint = table.getItemHeight() * 8;
		data.widthHint = 50;
		table.setLayoutData(data);

		table.setHeaderVisible(true);
		table.setLinesVisible(true);

		TableLayout tableLayout = new TableLayout();
	    TableColumn tcol = null;
	    
	    // With locations on, colSize is 75, so Name and Value get 125, Location 75, Substitution
	    // 175 and Owner 100 pixels; with them off these are 100, 100, 0, 150 and 75.
	    int colSize = (m_displayLocation? LOC_COL_WIDTH : 0);

	    // Name
	    tcol = new TableColumn(table, SWT.FLAT | SWT.LEFT | SWT.BORDER, 0);
	    tcol.setText(TestEditorLayoutDetailsMessages.PLDCTV_Column_Name);
	    tableLayout.addColumnData(new ColumnPixelData(100+colSize/3));
	    // Creating RefreshAndSort sets the sort column at once; clicking the same header again
	    // reverses the order, and the selection is kept across the refresh.
	    tcol.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e){
				preservingSelection(new RefreshAndSort(COL_NAME));
			}});
	    
	    // value
	    tcol = new TableColumn(table, SWT.FLAT | SWT.LEFT | SWT.BORDER, 1);
	    tcol.setText(TestEditorLayoutDetailsMessages.PLDCTV_Column_Value);
	    tableLayout.addColumnData(new ColumnPixelData(100+colSize/3));
	    tcol.addSelectionListener(new SelectionAdapter() {
	    	public void widgetSelected(SelectionEvent e){
	    		preservingSelection(new RefreshAndSort(COL_VALUE));
	    	}});
	    
	    // location
	    tcol = new TableColumn(table, SWT.FLAT | SWT.LEFT | SWT.BORDER, 2);
	    tcol.setText(TestEditorLayoutDetailsMessages.PLDCTV_Column_Location);
	    tableLayout.addColumnData(new ColumnPixelData(colSize));
	    tcol.addSelectionListener(new SelectionAdapter() {
	    	public void widgetSelected(SelectionEvent e){
	    		preservingSelection(new RefreshAndSort(COL_LOCA));
	    	}});
	    // Applied at once so a hidden location column starts at width 0 and cannot be resized.
	    fixLocationColumn(tcol);
	    
	    // substitution
	    tcol = new TableColumn(table, SWT.FLAT | SWT.LEFT | SWT.BORDER, 3);
	    tcol.setText(TestEditorLayoutDetailsMessages.PLDCTV_Column_Subst);
	    tableLayout.addColumnData(new ColumnPixelData(150+colSize/3));
	    tcol.addSelectionListener(new SelectionAdapter() {
	    	public void widgetSelected(SelectionEvent e){
	    		preservingSelection(new RefreshAndSort(COL_SUBST));
	    	}});
	    
	    // owner
	    tcol = new TableColumn(table, SWT.FLAT | SWT.LEFT | SWT.BORDER, 4);
	    tcol.setText(TestEditorLayoutDetailsMessages.PLDCTV_Column_Owner);
	    tableLayout.addColumnData(new ColumnPixelData(75+colSize/3));
	    tcol.addSelectionListener(new SelectionAdapter() {
	    	public void widgetSelected(SelectionEvent e){
	    		preservingSelection(new RefreshAndSort(COL_OWNER));
	    	}});

	    table.setLayout(tableLayout);

	    // Set the model/viewer
	    m_tableViewer.setLabelProvider(this);
	    m_tableViewer.setContentProvider(this);
	    // Rows are sorted by TableSorter and filtered by DataCorrelationFilter, both of which read
	    // the fields of this helper.
	    m_tableViewer.setSorter(new TableSorter());
	    m_tableViewer.addFilter(new DataCorrelationFilter());
	    m_tableViewer.setCellModifier(this);
	    // The properties are the column indexes as strings, one for each of the five columns.
	    String[] props = {"0","1","2","3","4"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ 
	    m_tableViewer.setColumnProperties(props);
	    // Hash lookup lets remove, insert and refresh find a row by its substituter object.
	    m_tableViewer.setUseHashlookup(true);
	    m_tableViewer.addDoubleClickListener(this);
	    // Selection changes reach selectionChanged through the post-selection event.
	    m_tableViewer.addPostSelectionChangedListener(this);

	    // Add cell editors
	    m_cmbDataCellEditor = new ComboBoxCellEditor(table, new String[] {}, SWT.READ_ONLY | SWT.FLAT);
	    CellEditor[] editors = new CellEditor[5];
	    // Only the substitution column has an editor; the other entries stay null, so those cells
	    // are not edited.
	    editors[COL_SUBST] = m_cmbDataCellEditor;
	    m_tableViewer.setCellEditors(editors);

   		// The context menu offers the actions built in createActions.
   		table.setMenu(m_menu.createContextMenu(table));
	}

	protected void fixLocationColumn(TableColumn tcol){
		
		// Shown: resizable at the fixed width; hidden: width 0 and not resizable.
		if (m_displayLocation){
			tcol.setResizable(true);
			tcol.setWidth(LOC_COL_WIDTH);
		}else{
		    tcol.setWidth(0);
		    tcol.setResizable(false);
		}
	}
	
	/**
	 * Called each time the popup menu is about to show, so enablement follows the current
	 * selection.
	 */
	protected void refreshActions() {
		StructuredSelection ssel=(StructuredSelection)m_tableViewer.getSelection();
		boolean hasSelected = ssel.size()>0;
		
		Substituter su=null;
		if (hasSelected)
			su = (Substituter)ssel.getFirstElement();

		m_actionGoTo.setEnabled(hasSelected);
		
		// Unlink is offered only when the selected site already has a data source.
		m_actionUnlink.setEnabled(su!=null && su.getDataSource()!=null);
		// The references item is checked when non-datapool correlations are visible, that is when
		// the filter is off.
		m_actionToggleReferences.setChecked(!m_filterDataCorrelation);
		m_actionToggleViewDecoded.setChecked(m_decode);
		m_actionToggleLocation.setChecked(m_displayLocation);
	}

	//==========================================================
	//  DataCorrelationFilter
	//==========================================================
	
	/**
	 * ViewerFilter keeping only substituters and optionally removing
	 * non-datapool data correlation.
	 *
	 */
	class DataCorrelationFilter extends ViewerFilter{
		
		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ViewerFilter#select(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
		 */
		public boolean select(Viewer viewer, Object parentElement, Object element) {
			// Keeps only substituters. Unlinked sites and datapool links always pass; other links
			// are hidden only while m_filterDataCorrelation is true.
			if (!(element instanceof Substituter))
				return false;
			Substituter su = (Substituter)element;
			DataSource ds=su.getDataSource();
			if (ds==null)
				return true;	// unlinked
			if (ds instanceof DatapoolHarvester)
				return true;
			if (m_filterDataCorrelation)
				return false;
			return true;
		}
	}
	
	/**
	 * Sorter for the viewer.
	 * Uses the label provider to find the string value of the column and
	 * does a comparison on the values.
	 *
	 */
	class TableSorter extends ViewerSorter{
		/**
		 * Starts ascending on the Value column.
		 */
		private int m_sortColumn=COL_VALUE;		// default column to sort on
		private boolean m_reverse = false;
		
		/**
		 * Compares the column labels with String.compareTo, so the order follows the displayed
		 * text.
		 */
		public int compare(Viewer viewer, Object e1, Object e2) {
			String text1=getColumnText(e1, m_sortColumn);
			String text2=getColumnText(e2, m_sortColumn);
			return (m_reverse) ? text2.compareTo(text1) : text1.compareTo(text2);
		}
		
		public boolean isSorterProperty(Object element, String property) {
			return super.isSorterProperty(element, property);
		}
		
		public void setSortColumn(int sortColumn){
			// Choosing the same column again flips the order; choosing another column sorts it
			// ascending. Example: Value, Value, Name gives descending Value, then ascending Name.
			m_reverse = (m_sortColumn==sortColumn) ? !m_reverse : false;
			m_sortColumn=sortColumn;			
		}
	}
	
	/**
	 * Sets the sort column and refreshes the viewer when run
	 */
	class RefreshAndSort implements Runnable{
		/**
		 * The sort column is changed when the object is created, not when it runs; run only
		 * refreshes.
		 */
		RefreshAndSort(int col){
			((TableSorter)m_tableViewer.getSorter()).setSortColumn(col);
		}
		public void run() {
			m_tableViewer.refresh();
		}
	};

	
	/**
	 * Toggle the filtering of non-datapool data correlation and refresh
	 * the table viewer.
	 */
	protected void redisplayWithDC() {
		// The selection is saved before the refresh and restored with reveal afterwards.
		m_filterDataCorrelation=!m_filterDataCorrelation;
		StructuredSelection ssel=(StructuredSelection)m_tableViewer.getSelection();
		m_tableViewer.refresh();
		m_tableViewer.setSelection(ssel,true);
		// The substitute button's label and click behaviour follow the filter, so its text is
		// updated and the composite is laid out again for the new width.
		String buttonText = m_filterDataCorrelation ? LoadTestEditorPlugin.getResourceString("Mnu.Datapool") : LoadTestEditorPlugin.getResourceString("Mnu.Subst.From"); //$NON-NLS-1$ //$NON-NLS-2$
		m_btnSubstitute.setText(buttonText);
		m_btnSubstitute.getParent().layout();
	}

	/**
	 * @param pageHandler The pageHandler to set.
	 */
	public void setPageHandler(AbstractSapLayout pageHandler) {
		// With null only the handler is cleared; the viewer input is left as it was.
		setHostPageHandler(pageHandler);
		if (pageHandler!=null){
			Table table = this.m_tableViewer.getTable();
			// The wait cursor covers setInput, which walks the whole screen in getElements.
			table.setCursor(table.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
			m_tableViewer.setInput(getSapScreen());
			table.setCursor(table.getDisplay().getSystemCursor(SWT.CURSOR_ARROW));
		}
	}



	private SapScreen getSapScreen() {
		// The host handler must be a SapLayoutScreen; the screen it currently shows is the table
		// input.
		return ((SapLayoutScreen)getHostPageHandler()).getCurrentElement();
	}



	//==========================================================
	//  ILabelProvider methods
	//==========================================================
	
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object, int)
	 */
	public Image getColumnImage(Object element, int columnIndex) {
		// Column 4 is the owner and column 3 the substitution; the owner image comes from the
		// substituter's grandparent and the substitution image from its data source, and unlinked
		// sites show none.
		if (columnIndex==4){
			return getEditor().getImageFor(((Substituter)element).getParent().getParent());
		}else if (columnIndex==3){
			Substituter su = (Substituter)element;
			if (su.getDataSource()!=null){
				return getEditor().getImageFor(su.getDataSource());
			}
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object, int)
	 */
	public String getColumnText(Object element, int columnIndex) {
		// Rows are substituters; the display string is computed first when missing, since the
		// Value column and others read it.
		String s="";
		Substituter su = (Substituter)element;
		if (su.getUIString()==null)
			su.toDisplay(null);
		switch (columnIndex){
		case COL_NAME:
			s="";	// default to none //$NON-NLS-1$

			// Find the event and screen
			SapEvent event = null;
			SapScreen screen = null;
			SapTraverseElement sapTE = null;
			try {
				// Walks up from the substituter until the first SapScreen; event keeps the last
				// SapEvent met, which is the one closest to the screen.
				for (CBActionElement actionElement = su.getParent(); actionElement != null; actionElement = actionElement.getParent()) {
					if (actionElement instanceof SapEvent)
						event = (SapEvent) actionElement;
					if (actionElement instanceof SapScreen) {
						screen = (SapScreen) actionElement;
						break;
					}
				}
			} catch (RuntimeException re) {
				SapUiPlugin.log("RPSC0008E_UNEXPECTED_EXCEPTION", re); //$NON-NLS-1$
			}

			if (screen != null && event != null) {
				// Preferred name: the text of a GuiLabel traverse element tied to this event on
				// the screen.
				sapTE = SapCommandUtils.getTraverseElement(screen, event, "GuiLabel"); //$NON-NLS-1$
				if (sapTE != null)
					s = sapTE.getSapText();
				else {
					// For text fields without a label, the name comes from the text field found at
					// the same bounds as the event's own element; bounds are split on commas.
					if ("GuiTextField".equals(event.getSapType()) || "GuiCTextField".equals(event.getSapType())) { //$NON-NLS-1$ //$NON-NLS-2$
						SapTraverseElement dummySapTE = SapCommandUtils.getTraverseElement(screen, event, event.getSapType());
						if (dummySapTE != null) {
							sapTE = SapCommandUtils.getTraverseElementByBounds(screen, "GuiTextField", dummySapTE.getSapBounds().split(",")); //$NON-NLS-1$//$NON-NLS-2$
							if (sapTE != null) {
								s = sapTE.getSapText();
							}
						}
					}
				}
			}

			// Fallback when no label text was found: the event's SAP type; with no event the name
			// stays empty.
			if ((s == null || s.length() == 0) && event != null && event.getSapType() != null) {
				s = event.getSapType();
			}
			break;
		case COL_VALUE:
			s= su.getUIString();
			break;
		case COL_LOCA:
			// Position message text followed by the site's offset.
			s=ModelsElementsMessages.SapPos + " " + su.getUIOffset();		     //$NON-NLS-1$
			break;
		case COL_SUBST:
			// Unlinked sites show an empty substitution cell.
			s=((su.getDataSource()==null)?"":getEditor().getLabelFor(su.getDataSource())); //$NON-NLS-1$
			break;
		case COL_OWNER:
			// The owner is the substituter's grandparent, the same element whose image
			// getColumnImage shows.
			s=getEditor().getLabelFor(su.getParent().getParent());
			break;
		}
		return s;
	}

	public void addListener(ILabelProviderListener listener) {
	}

	public void dispose() {
		// As both label and content provider this may run more than once; clearing the handler and
		// the list again does no harm.
		setPageHandler(null);
		if (m_dataSources!=null)
			m_dataSources.clear();
	}

	public boolean isLabelProperty(Object element, String property) {
		// No property change ever triggers a relabel; rows are refreshed explicitly instead.
		return false;
	}

	public void removeListener(ILabelProviderListener listener) {
	}

	//==========================================================
	//  Content provider
	//==========================================================
	
	
	public Object[] getElements(Object inputElement) {
		// The input is always the SapScreen set by setPageHandler.
		SapScreen sapScreen = (SapScreen)inputElement;
		EList requests = sapScreen.getElements();
		ArrayList<EObject> allDc = new ArrayList<EObject>();
		collectSubData(requests,allDc);
		return allDc.toArray();
	}

	/**
	 * Depth-first walk: a command element adds only its last substituter and its children are not
	 * searched; any other element is searched through its contents. Example: a command with three
	 * substituters contributes only the third.
	 */
	private void collectSubData(EList<EObject> elements, ArrayList<EObject> allDc) {
		for(EObject object : elements) {
			if (object instanceof SapCommandElement) {
				EList<Substituter> substituters = ((SapCommandElement)object).getSubstituters();
				if ((substituters != null) && (substituters.size() > 0)) {
					allDc.add(substituters.get(substituters.size()-1));
				}
			} else {
				EList<EObject> children = object.eContents();
				if (children != null) {
					collectSubData(children, allDc);
				}
			}
		}
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		// Runs when input is set; with a non-null input the buttons follow the current selection,
		// which is empty after a new input.
		if (newInput!=null)
			enableButtons((StructuredSelection)m_tableViewer.getSelection());
	}
	
	//==========================================================
	//  Cell modifier (the data substitute column)
	//==========================================================
	

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ICellModifier#canModify(java.lang.Object, java.lang.String)
	 * Event handler for a substitution cell.
	 */
	public boolean canModify(Object element, String property) {
		// Setting the selection again fires selection listeners so the current data source and
		// buttons match the row about to be edited.
		m_tableViewer.setSelection(m_tableViewer.getSelection());
		// Editing is allowed only when the combo holds at least one item.
		boolean can = m_cmbDataCellEditor.getItems().length>0;
		return can;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ICellModifier#getValue(java.lang.Object, java.lang.String)
	 */
	public Object getValue(Object element,String property) {
		// Both buttons are disabled while the combo is open; selectionChanged or modify enables
		// them again.
		enableButtons(new StructuredSelection());
		// Combo item 0 is the unlink entry, so a data source at list index 2 maps to combo index
		// 3; no current source maps to 0.
		int index = (m_currentDataSource==null) ? 0 : m_dataSources.indexOf(m_currentDataSource)+EXTRA_COMBO_ITEMS;
		return new Integer(index);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ICellModifier#modify(java.lang.Object, java.lang.String, java.lang.Object)
	 */
	public void modify(Object element,String property,Object value) {
		DataSource dsNew=null;
		// Index 0 unlinks; any other index is moved back by EXTRA_COMBO_ITEMS into m_dataSources.
		int index = ((Integer)value).intValue();
		if (index==0){
			doUnlink();
			return;
		}else{
			dsNew = (DataSource) m_dataSources.get(index - EXTRA_COMBO_ITEMS);
		
			// The cell modifier receives the table item, so the substituter is read from its data.
			Substituter su=(Substituter)((TableItem)element).getData();
			// The user or editor may refuse removal of the existing link; then nothing changes.
			if (!DataCorrelationUtil.okToRemove(su, getEditor()))
				return;
			updateDataSourceFor(su, null, dsNew);
			enableButtons((StructuredSelection)m_tableViewer.getSelection());
		}
		return;
	}
	
	protected void updateDataSourceFor(Substituter existingSubst,Substituter newSubst,DataSource ds){
		// Nothing happens when the chosen source equals the current one, which selectionChanged
		// sets from the selected row.
		if (ds!=m_currentDataSource){
			// With no ready substituter and a real source, a replacement substituter is built with
			// the new source and swapped into the table row.
			if (newSubst==null && ds!=null)	// splicing
				newSubst=DataCorrelationUtil.replaceDataSource(existingSubst,ds,null);
			if (newSubst!=null){
				// fix things on substituter replacement
				replaceSubstituter(existingSubst, newSubst);
				existingSubst=newSubst;
			}

			// A failure while updating the table is reported as an error on the status line rather
			// than thrown.
			try{
				updateTable(existingSubst, ds);
			}catch(Exception e){
				String arg = LoadTestEditorPlugin.getResourceString("Msg.DC.Unlink.Failed");				     //$NON-NLS-1$
				getEditor().setStatusLineMessage(arg,true);
			}
		}
	}
	
	private void updateTable(Substituter existingSubst,DataSource ds){
		// The new source becomes current, so choosing it again is a no-op in updateDataSourceFor.
		setCurrentDataSource(ds);
		
		// set the dirty flag
		m_hostPageHandler.objectChanged(null);
		// Passing null to objectChanged marks the editor dirty; the row refresh then relabels the
		// substitution column.
		m_tableViewer.refresh(existingSubst, true);
		// Caching makes the source appear among the first entries of the substitution menu next
		// time.
		if (ds!=null)		// save in the cache for later use
			getEditor().cacheDataSource(ds);
	}
	
	//==========================================================
	//  Color provider
	//==========================================================
	
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IColorProvider#getForeground(java.lang.Object)
	 */
	public Color getForeground(Object element) {
		
		// Linked sites get a color from the data correlation label provider; unlinked sites and
		// other elements use the default.
		if (element instanceof Substituter) {
			DataSource dataSource = ((Substituter) element).getDataSource();
			if (dataSource != null) { 
				return DataCorrelationLabelProvider.getBackground(element);
			}

		}
		return null; 
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IColorProvider#getBackground(java.lang.Object)
	 */
	public Color getBackground(Object element) {
		// Background is always the default.
		return null;
	}
	
	
	//==========================================================
	//  Viewer event handlers
	//==========================================================


	
	/**
	 * Go to on a substitution site.
	 * @param event
	 */
	public void doubleClick(DoubleClickEvent event) {
		// Unlike GoToAction, which opens the inline text, a double-click shows the substituter's
		// great-grandparent element.
		StructuredSelection ssel=(StructuredSelection)event.getSelection();
		if (ssel.getFirstElement() instanceof Substituter){
			Substituter substituter = (Substituter)ssel.getFirstElement();
			ObjectTargetDescriptor myTarget = new ObjectTargetDescriptor(substituter.getParent().getParent().getParent());
			getEditor().displayObject(myTarget);
		}
	}
	
	/**
	 * Buttons are updated even for an empty selection; the current source and status line change
	 * only when a row is selected.
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		StructuredSelection ssel=(StructuredSelection)event.getSelection();
		enableButtons(ssel);
		if (ssel.getFirstElement()==null)
			return;

		Substituter  su =(Substituter)ssel.getFirstElement();
		setCurrentDataSource(su.getDataSource());
		updateStatusBar(su);
	}

	private void updateStatusBar(Substituter su) {
		// The status line shows the value and its source label, or a fixed unused message when the
		// site is unlinked.
		String suLabel = getColumnText(su, COL_VALUE);
		String suDataSourceLabel = (su.getDataSource()!=null)? getColumnText(su, COL_SUBST) : null;
		
		String sBarText = null; 
		if(suDataSourceLabel == null) {
			sBarText = TestEditorLayoutDetailsMessages.PLDCTV_Tooltip_Substituter_Unused;
		} else {
			sBarText = NLS.bind(TestEditorLayoutDetailsMessages.PLDCTV_Statusbar_Text, new String[] { suLabel, suDataSourceLabel });
		}
		setStatusLineMessage(sBarText);
	}
	

	private void enableButtons(StructuredSelection ssel) {
		// No selection disables both buttons; otherwise unlink needs a linked site and substitute
		// is always enabled.
		if (ssel==null || ssel.size()==0){
			m_btnUnlink.setEnabled(false);
			m_btnSubstitute.setEnabled(false);
		}else{
			Substituter su = (Substituter)ssel.getFirstElement();
			m_btnUnlink.setEnabled(su.getDataSource()!=null);
			m_btnSubstitute.setEnabled(true);
		}
	}
	

	public DataSource getCurrentDataSource() {
		return m_currentDataSource;
	}

	public void setCurrentDataSource(DataSource currentDataSource) {
		this.m_currentDataSource = currentDataSource;
	}
	
	/**
	 * Flips the encode flag of the selected site, relabels its row and marks the page dirty.
	 */
	void doEncode(){
		Substituter su = getSelectedSubstitutionSite();
		if (su==null)
			return;
		su.setEncode(!su.isEncode());
		m_tableViewer.refresh(su, true);
		m_hostPageHandler.objectChanged(null);		
	}
	
	/**
	 * Needs a selection and the editor's consent; the link is cleared on the model first, then
	 * updateTable sets the current source to null, marks dirty and caches nothing.
	 */
	void doUnlink(){
		Substituter su = getSelectedSubstitutionSite();
		if (su==null)
			return;
		if (!DataCorrelationUtil.okToRemove(su, getEditor()))
			return;
		su.setDataSource(null);
		updateTable(su,null);		// unlink
		// Buttons are set as if the unlinked site were selected, so unlink turns off while
		// substitute stays on.
		enableButtons(new StructuredSelection(su));
	}
	
	protected LoadTestEditor getEditor(){
		// The host handler's test editor must be a LoadTestEditor.
		return (LoadTestEditor)getHostPageHandler().getTestEditor();
	}

	public AbstractSapLayout getHostPageHandler() {
		return m_hostPageHandler;
	}

	protected void setHostPageHandler(AbstractSapLayout hostPageHandler) {
		m_hostPageHandler = hostPageHandler;
	}

	/**
	 * Captures the selection, runs the task, then restores and reveals the selection so it
	 * survives sorting and refreshing.
	 */
	protected void preservingSelection(Runnable runnable){
		ISelection sel = this.m_tableViewer.getSelection();
		runnable.run();
		m_tableViewer.setSelection(sel, true);		
	}
}
