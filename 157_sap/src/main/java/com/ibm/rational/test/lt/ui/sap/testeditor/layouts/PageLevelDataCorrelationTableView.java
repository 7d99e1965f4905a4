/*
 * Lists every substitution site on the SAP screen held by the host layout in a five-column table,
 * and lets the user link each site to a data source or unlink it. The class acts as its own label,
 * content, cell-modifier, color and listener provider. setPageHandler sets the screen as input,
 * getElements walks the screen tree to collect substituters, and getColumnText supplies the text
 * for display, sorting, dialogs and the status bar. Selecting a row copies that site's data source
 * into m_currentDataSource, which updateDataSourceFor compares against before it swaps a
 * substituter, refreshes the row and notifies the host layout. The context menu, the combo cell
 * editor and the two buttons below the table all lead to the same unlink and substitution methods.
 * The constructor order matters: formatTable attaches m_menu, createButtons uses m_substMenu, and
 * setInput calls inputChanged, which touches the buttons.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.layouts;

import com.ibm.rational.common.test.editor.framework.PDLogger;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_LabelProvider;
import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.core.sap.models.SapCommandUtils;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCommandElement;
import com.ibm.rational.test.lt.core.sap.models.elements.SapEvent;
import com.ibm.rational.test.lt.core.sap.models.elements.SapModelElement;
import com.ibm.rational.test.lt.core.sap.models.elements.SapScreen;
import com.ibm.rational.test.lt.core.sap.models.elements.SapTraverseElement;
import com.ibm.rational.test.lt.datacorrelation.testgen.DCStringLocator;
import com.ibm.rational.test.lt.models.behavior.data.BuiltInDataSource;
import com.ibm.rational.test.lt.models.behavior.data.DataSource;
import com.ibm.rational.test.lt.models.behavior.data.DatapoolHarvester;
import com.ibm.rational.test.lt.models.behavior.data.Substituter;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTTestUtil;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelationUtil;
import com.ibm.rational.test.lt.testeditor.common.DatapoolAndColumnSelectionDialog;
import com.ibm.rational.test.lt.testeditor.common.DatapoolUtil;
import com.ibm.rational.test.lt.testeditor.common.ExtendedStyledText;
import com.ibm.rational.test.lt.testeditor.dc.DataCorrelationLabelProvider;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.navigation.InlineTextTarget;
import com.ibm.rational.test.lt.testeditor.wizard.DatacorrelatorSelectionWizardDialog;
import com.ibm.rational.test.lt.ui.sap.SapUiPlugin;
import com.ibm.rational.test.lt.ui.sap.resource.AbstractTextResource;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.hyades.ui.internal.util.GridDataUtil;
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
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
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
 * Registered as its own label, content, color and cell-modifier provider, and as its own
 * double-click and post-selection listener, inside formatTable.
 */
public class PageLevelDataCorrelationTableView extends TableViewer implements
		ITableLabelProvider, IStructuredContentProvider, ICellModifier, IColorProvider, IDoubleClickListener, ISelectionChangedListener
{
	protected String TR(String key) {
		return AbstractTextResource.GET(key);
	}
	
	protected String TR(String key, String[] args) {
		return AbstractTextResource.GET(key, args);
	}
	
	/**
	 * The table's context menu is built once and keeps its items between showings; only the
	 * enabled and checked states are refreshed before each showing.
	 */
	MenuManager m_menu;
	/**
	 * Pop-up for the Substitute button; it is emptied and rebuilt by fillSubstSubMenu every time
	 * it is shown.
	 */
	MenuManager m_substMenu;
	
	/**
	 * Width of the location column when it is shown; formatTable also gives the Name, Value,
	 * Substitution and Owner columns a third of it as extra width.
	 */
	static final int LOC_COL_WIDTH = 75;
	/**
	 * Offset between combo indices and m_dataSources indices: combo index 0 is the blank unlink
	 * entry, so data source i sits at combo index i + 1.
	 */
	static final int EXTRA_COMBO_ITEMS = 1;
	
	/**
	 * Column indices; they also serve as sort keys and match the column property strings "0" to
	 * "4".
	 */
	static final int COL_NAME = 0;
	static final int COL_VALUE = 1;
	static final int COL_LOCA = 2;
	static final int COL_SUBST = 3;
	static final int COL_OWNER = 4;
	
	/**
	 * Read-only combo editor, used only for the Substitution column; its items come from
	 * populateDataCombobox, and canModify allows editing only when it has items.
	 */
	private ComboBoxCellEditor m_cmbDataCellEditor;

	/**
	 * Data source of the last selected site or of the last applied change; updateDataSourceFor
	 * skips changes equal to it, and fillSubstSubMenu disables its entry.
	 */
	private DataSource m_currentDataSource = null;
	/**
	 * Data sources behind the combo labels; null until populateDataCombobox runs.
	 */
	private List m_dataSources = null;
	private Button m_btnUnlink;
	private Button m_btnSubstitute;
	
	/**
	 * When true, the location column is visible; toggled from the context menu.
	 */
	protected boolean m_displayLocation = false;
	/**
	 * When true, the filter hides sites linked to non-datapool sources, and the Substitute button
	 * opens the datapool dialog directly.
	 */
	protected boolean m_filterDataCorrelation = false;
	/**
	 * Layout that supplies the widget factory, the detail composite, the editor and the current
	 * screen; getEditor dereferences it, so it must be set while the view is in use.
	 */
	AbstractSapLayout m_hostPageHandler = null;
	protected boolean m_decode = true;
	
	private GoToAction m_actionGoTo;
	private UnlinkAction m_actionUnlink;
	private ToggleLocationAction m_actionToggleLocation;
	private ToggleReferencesAction m_actionToggleReferences;
	private ToggleViewDecodedAction m_actionToggleViewDecoded;
	private SubstFromDatapoolAction m_actionSubstFromDatapool;
	private SubstFromBuiltInAction m_actionSubstFromBuiltIn;
	private SearchForOtherInputAction m_actionsearchOtherInput;

	/**
	 * Builds the table through the host's factory with multi-row, full-row selection, then wires
	 * actions, columns, buttons and input in that order.
	 */
	public PageLevelDataCorrelationTableView(AbstractSapLayout pageHandler, Composite parent) {
		super(pageHandler.getFactory().createTable(parent,SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.FLAT));

		// Must be set before formatTable, which reads m_displayLocation to size the columns.
		m_displayLocation = true;
		m_filterDataCorrelation = false;
		m_decode = true;
		
		createActions();
		formatTable();
		createButtons(pageHandler);
		
		// Setting the input last matters because inputChanged enables or disables the buttons,
		// which must already exist.
		setPageHandler(pageHandler);

	}

	private void createActions() {
		m_menu = new MenuManager("#Popup");
		// Items are added once below, so they must survive each showing.
		m_menu.setRemoveAllWhenShown(false);
		
		m_actionGoTo = new GoToAction(this);
		m_actionUnlink = new UnlinkAction(this);
		m_actionToggleLocation = new ToggleLocationAction(this);
		m_actionToggleReferences = new ToggleReferencesAction(this);
		m_actionToggleViewDecoded = new ToggleViewDecodedAction(this);
		
		m_menu.add(m_actionGoTo);
		m_menu.add(m_actionUnlink);
		m_menu.add(new Separator());
		m_menu.add(m_actionToggleLocation);
		m_menu.add(m_actionToggleReferences);
		m_menu.add(m_actionToggleViewDecoded);
		// Updates enablement and check marks from the current selection and flags just before the
		// menu opens.
		m_menu.addMenuListener(new IMenuListener(){

			public void menuAboutToShow(IMenuManager manager)
			{
				refreshActions();
			}});
		
		m_actionSubstFromDatapool = new SubstFromDatapoolAction(this);
		m_actionSubstFromBuiltIn = new SubstFromBuiltInAction(this);
		m_actionsearchOtherInput = new SearchForOtherInputAction(this);
		
		m_substMenu = new MenuManager();
		// The menu is cleared on each showing so fillSubstSubMenu can rebuild it from the editor's
		// current cached sources.
		m_substMenu.setRemoveAllWhenShown(true);
		m_substMenu.addMenuListener(new IMenuListener(){

			public void menuAboutToShow(IMenuManager manager)
			{
				fillSubstSubMenu(manager);
			}});
	}

	/**
	 * Adds a row below the table in the host's detail composite: a spacer, an Unlink button and a
	 * Substitute button, in three equal columns.
	 */
	private void createButtons(AbstractSapLayout pageHandler) {
		// layout
		Composite parent = pageHandler.getDetails();
		LoadTestWidgetFactory widgetFactory = (LoadTestWidgetFactory) pageHandler.getFactory();
		
		// container
		Composite interior = widgetFactory.createComposite(parent);
		interior.setLayout(new GridLayout(3, true)); // equal column widths
		GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
		// The cast requires the details composite to use a GridLayout; the row spans all of its
		// columns.
		gd.horizontalSpan = ((GridLayout)parent.getLayout()).numColumns;
		interior.setLayoutData(gd);
		
		widgetFactory.createLabel(interior,""); // container of two buttons, need a spacer
		
		m_btnUnlink = widgetFactory.createButton(interior,
				LoadTestEditorPlugin.getResourceString("Mnu.Unlink"), SWT.PUSH);
		
		m_btnUnlink.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				doUnlink();
			}
		});
		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		m_btnUnlink.setLayoutData(data);
		
		// The label follows the filter flag, which is false at construction; redisplayWithDC
		// relabels the button whenever the flag flips.
		m_btnSubstitute = widgetFactory.createButton(interior,
				m_filterDataCorrelation ? LoadTestEditorPlugin.getResourceString("Mnu.Datapool") :
										  LoadTestEditorPlugin.getResourceString("Mnu.Subst.From"),
				SWT.PUSH);
		
		// Attaching the menu gives doSubstitute a menu it can pop up on a plain click.
		m_btnSubstitute.setMenu(m_substMenu.createContextMenu(m_btnSubstitute));
		
		m_btnSubstitute.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				// In filtered mode, where only datapool links are shown, a click goes straight to
				// the datapool dialog; otherwise it opens the source menu.
				if(m_filterDataCorrelation)
					createDatapoolSubstituter();
				else
					doSubstitute();
			}
		});
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
	    gd.horizontalAlignment = GridData.END;
	    gd.grabExcessHorizontalSpace = true;
		m_btnSubstitute.setLayoutData(gd);
	}

	/**
	 * Shows the substitution menu on a left click, which would not open a context menu by itself.
	 */
	protected void doSubstitute() {
		// initialize the substituter menu, if needed
		Menu substMenu = m_substMenu.createContextMenu(m_btnSubstitute);
		m_btnSubstitute.setMenu(substMenu);
		substMenu.setVisible(true);
	}

	/**
	 * Builds the menu in this order: datapool entry, built-in entry, up to five recent sources
	 * that are still valid, then other sources of the screen, then the search entry. For example,
	 * with cached [A, B] and screen sources [B, C, D, E, F, G], where A is neither on the screen
	 * nor a harvester of the test: A is skipped, B is listed and nulled, and the second loop adds
	 * G, F, E and D until the count reaches five, so C is left out.
	 */
	protected void fillSubstSubMenu(IMenuManager manager)
	{
		final int maxCachedSize = 5;
		int nItems = 0;
		
		// datapool and built-in sources
		Action action = null;
		action = m_actionSubstFromDatapool;
		manager.add(action);
		
		manager.add(new Separator());
		
		action = m_actionSubstFromBuiltIn;
		manager.add(action);
		
		manager.add(new Separator());
		
		// lastly used and cached lists
		List cachedSources = ((LoadTestEditor)getEditor()).getCachedDataSources();
		List dpList = DatapoolUtil.getDatapoolHarvesters(((LoadTestEditor)getEditor()).getLtTest());
		
		// The screen's data sources; entries are set to null as they are listed, so the second
		// loop can skip them.
		List validCachedSources = LTTestUtil.getDataSources(getSapScreen(), false); 
		
		// add lastUsed (mru) items to sub menu :
		for( int i = 0; i < cachedSources.size() && i < maxCachedSize; i++) // preserving order
		{		
			DataSource ds =(DataSource) cachedSources.get(i);  
			if( !validCachedSources.contains(ds) && !dpList.contains(ds))
			{
				continue;
			}
				
			String name = getEditor().getLabelFor(ds);
			SubstitutionAction ma = new SubstitutionAction(this, name);
			manager.add(ma);
			
			// The source already linked is shown disabled and gets no data source or image, so
			// choosing it again is impossible.
			if(ds == m_currentDataSource)
			{
				ma.setEnabled(false);
			}
			else
			{
				ma.setDataSource(ds);
			}
			// this item will appear in menu, do not include again in the next portion of the menu!
			int dsIndex = validCachedSources.indexOf(ds);
			if(dsIndex != -1) // mark as already listed
				validCachedSources.set(dsIndex, null);
			nItems++;
		}
		
		if(nItems > 0)
			manager.add(new Separator());
		
		// now add the remaining data sources of the screen
		for(int i = validCachedSources.size() - 1; i >= 0 && nItems < maxCachedSize; i--)
		{
			DataSource ds =(DataSource) validCachedSources.get(i); 
			if(ds == null) // already listed
			{
				continue;
			}
			String name = getEditor().getLabelFor(ds);
			SubstitutionAction ma = new SubstitutionAction(this, name);
			manager.add(ma);
			
			if(ds == m_currentDataSource)
			{
				ma.setEnabled(false);
			}
			else
			{
				ma.setDataSource(ds);
			}
			nItems++;
		}
		
		manager.add(new Separator());
		action = m_actionsearchOtherInput;
		manager.add(action);
	}

	/**
	 * Opens the built-in data source wizard for the selected site with its current value. On OK,
	 * the substituter and source chosen in the dialog replace the site; any failure is logged
	 * together with the old value.
	 */
	protected void createBuiltinSubstituter()
	{
		DatacorrelatorSelectionWizardDialog dialog = null;
		BuiltInDataSource builtIn = null;
		String oldValue = null;
		try
		{
			Substituter originalSubst = getSelectedSubstitutionSite();
			oldValue = getColumnText(originalSubst, COL_VALUE);// save it for later
			dialog = new DatacorrelatorSelectionWizardDialog(getTable().getShell(),
					(LoadTestEditor)getEditor(), null, originalSubst, oldValue);
			dialog.setBlockOnOpen(true);
			boolean ok = dialog.open() == Window.OK;
			if(ok)
			{
				builtIn = dialog.getDataSource();
				Substituter newSubst = dialog.getSubstituter();
				// Passes a non-null new substituter, so updateDataSourceFor uses it as is instead
				// of calling replaceDataSource.
				updateDataSourceFor(originalSubst, newSubst, builtIn);
			}
		}
		catch(Exception e)
		{
			LoadTestEditorPlugin.getLogger().logError("W0016_CREATE_REFERENCE",
					new String[]{oldValue, e.getLocalizedMessage()}, e);
		}
	}

	/**
	 * Swaps a table row for a new substituter at the same index and reselects it; nothing happens
	 * when both are the same object.
	 */
	private void replaceSubstituter(Substituter oldSubst, Substituter newSubst)
	{
		if(oldSubst == newSubst)
			return;
		
		// The index is taken before the removal, so the insert restores the original position.
		int selectionIndex = getTable().getSelectionIndex();
		remove(oldSubst);
		insert(newSubst, selectionIndex);
		// remove/add does not preserve the selection automatically
		setSelection(new StructuredSelection(newSubst));
	}

	/**
	 * Returns only the first selected site, even when several rows are selected, or null when none
	 * is. It fills in the display string when missing, so the value column has text.
	 */
	protected Substituter getSelectedSubstitutionSite()
	{
		StructuredSelection selection = (StructuredSelection) getSelection();
		if (selection.getFirstElement() == null)
			return null;
		Substituter subst = (Substituter) selection.getFirstElement();
		if(subst.getUIString() == null)
		{
			subst.toDisplay(null);
		}
		return subst;
	}

	/**
	 * Opens the datapool and column dialog. The site's name is offered as the column name and its
	 * value as the old value, and the editor's last datapool is preselected. On OK, the chosen
	 * harvester is linked and remembered as the last datapool.
	 */
	protected void createDatapoolSubstituter() {
		Substituter subst = null;
		String columnName = null;
		String oldValue = null;
		DatapoolHarvester harvester = null;
		{
			try {
				subst = getSelectedSubstitutionSite();
				columnName = getColumnText(subst, COL_NAME);
				oldValue = getColumnText(subst, COL_VALUE);// save it for later
				// An empty name becomes null, so the dialog gets no preset column.
				if (columnName.length() == 0)
					columnName = null;

				DatapoolAndColumnSelectionDialog datapoolAndColumnDialog = new DatapoolAndColumnSelectionDialog(
						getTable().getShell(), ((LoadTestEditor) getEditor()),
						oldValue, columnName);
				datapoolAndColumnDialog.setLastDatapool(((LoadTestEditor) getEditor()).getLastDatapool());
				datapoolAndColumnDialog.open();
				if (datapoolAndColumnDialog.getReturnCode() == Window.OK) {
					harvester = datapoolAndColumnDialog.getSelectedDatapoolHarvester();
					updateDataSourceFor(subst, null, harvester);
					((LoadTestEditor) getEditor()).setLastDatapool(harvester);
				}
			} catch (Throwable e) {
				// Logs the full substitution context when a harvester was already chosen, and
				// otherwise logs a generic internal error.
				if (harvester != null)
					columnName = harvester.getColumnName();
				if (columnName == null)
					columnName = "";
				PDLogger logger = LoadTestEditorPlugin.getLogger();
				if (harvester != null)
					logger.logError(
							"E0020CREATE_DATAPOOL_SUBST",
							new String[] {
									oldValue,
									DataCorrelationUtil
											.getLabelForAttribute(subst
													.getSubstitutedAttribute()),
									String.valueOf(subst.getUIOffset()),
									harvester != null ? harvester.getParent().getName() : "", columnName}, e);
				else
					logger.logError("RPHFE0012_INTERNAL_ERROR", e);

			}
		}
	}
	
	/**
	 * Runs the search later on the UI thread, once the current event has been handled. The
	 * selection is read at that time, and an empty selection does nothing. Display.getCurrent()
	 * requires the caller to be on the UI thread.
	 */
	protected void searchForOtherInput()
	{
		Runnable task = new Runnable()
		{
			public void run()
			{
				Substituter subst = getSelectedSubstitutionSite();
				if(subst == null)
					return;
				((LoadTestEditor)getEditor()).searchForDataSources(new DCStringLocator(subst), subst);
			}	
		};
		
		Display.getCurrent().asyncExec(task);
	}
	
	protected void setStatusLineMessage(String message)
	{
		((LoadTestEditor)getEditor()).setStatusLineMessage(message, false);
	}

	protected void setStatusLineErrorMessage(String message)
	{
		((LoadTestEditor)getEditor()).setStatusLineMessage(message, true);
	}

	/**
	 * Delegates unchanged; the column header listeners use it so that refreshing and sorting keep
	 * the selected rows.
	 */
	protected void preservingSelection(Runnable updater)
	{
		super.preservingSelection(updater);
	}

	/**
	 * Lays out the table, creates the five columns with header-click sorting, and registers this
	 * object as every provider. It also installs the sorter, the filter, the combo editor for the
	 * Substitution column and the context menu.
	 */
	private void formatTable() {
		Table table = getTable();
		
		GridData gd = GridDataUtil.createFill();
		gd.horizontalSpan = ((GridLayout)table.getParent().getLayout()).numColumns;
		// Asks for room for twelve rows; with an item height of 18 that is 216 pixels.
		gd.heightHint = table.getItemHeight() * 12;
		gd.widthHint = 50;
		table.setLayoutData(gd);
		
		table.setHeaderVisible(true);
		table.setLinesVisible(true);

		// use a TableLayout to do the column sizing
		TableLayout layout = new TableLayout();
		
		TableColumn column = null;
		// With the location column shown, locWidth is 75 and each other column gains 75 / 3 = 25:
		// Name 125, Value 125, Substitution 175, Owner 100. Hidden, they are 100, 100, 150 and 75.
		// These widths are set only here; later toggles change only the location column.
		int locWidth = m_displayLocation ? LOC_COL_WIDTH : 0;
		// Name
		column = new TableColumn(table, SWT.LEFT | SWT.BORDER | SWT.FLAT, COL_NAME);
		column.setText(TR("PLDCTV.Column.Name"));
		layout.addColumnData(new ColumnPixelData(100 + locWidth / 3)); // sap column widening
		
		column.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent evt)
			{
				// Creating RefreshAndSort already switches the sort column or direction; its run
				// only refreshes, inside a selection-preserving wrapper.
				preservingSelection(new RefreshAndSort(0));
			}
		});
		// Value
		column = new TableColumn(table, SWT.LEFT | SWT.BORDER | SWT.FLAT, COL_VALUE);
		column.setText(TR("PLDCTV.Column.Value"));
		layout.addColumnData(new ColumnPixelData(100 + locWidth / 3)); // sap column widening
		
		column.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent evt)
			{
				preservingSelection(new RefreshAndSort(1));
			}
		});
		// Location
		column = new TableColumn(table, SWT.LEFT | SWT.BORDER | SWT.FLAT, PageLevelDataCorrelationTableView.COL_LOCA);
		column.setText(TR("PLDCTV.Column.Location"));
		layout.addColumnData(new ColumnPixelData(locWidth));
		
		column.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent evt)
			{
				preservingSelection(new RefreshAndSort(2));
			}
		});
		// apply the location column visibility
		fixLocationColumn(column);
		
		// Substitution
		column = new TableColumn(table, SWT.LEFT | SWT.BORDER | SWT.FLAT, PageLevelDataCorrelationTableView.COL_SUBST);
		column.setText(TR("PLDCTV.Column.Subst"));
		layout.addColumnData(new ColumnPixelData(150 + locWidth / 3)); // sap column widening
		
		column.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent evt)
			{
				preservingSelection(new RefreshAndSort(3));
			}
		});
		// Owner
		column = new TableColumn(table, SWT.LEFT | SWT.BORDER | SWT.FLAT, PageLevelDataCorrelationTableView.COL_OWNER);
		column.setText(TR("PLDCTV.Column.Owner"));
		layout.addColumnData(new ColumnPixelData(75 + locWidth / 3)); // sap column widening
		
		column.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent evt)
			{
				preservingSelection(new RefreshAndSort(4));
			}
		});
		
		table.setLayout(layout);

		// Table Viewer specific calls
		setLabelProvider(this);
		setContentProvider(this);
		setSorter(new TableSorter(this));
		addFilter(new DataCorrelationFilter(this));
		setCellModifier(this);
		String[] props = new String[] { "0", "1", "2", "3", "4" };
		setColumnProperties(props);
		// Hash lookup lets refresh, remove and insert find rows by element, which the row swaps in
		// replaceSubstituter rely on.
		setUseHashlookup(true);
		addDoubleClickListener(this);
		// Post-selection events drive selectionChanged, which updates the buttons, the current
		// data source and the status line.
		addPostSelectionChangedListener(this);
		
		m_cmbDataCellEditor = new ComboBoxCellEditor(table, new String[0], SWT.READ_ONLY | SWT.FLAT);
		// Only the Substitution column gets an editor; the other columns stay read-only.
		setCellEditors(new CellEditor[] { null, null, null, m_cmbDataCellEditor, null });
		
		// add the context menu
		table.setMenu(m_menu.createContextMenu(table));
	}
	
	/**
	 * Hides the column by giving it zero width and locking resizing; shows it at LOC_COL_WIDTH and
	 * makes it resizable.
	 */
	protected void fixLocationColumn(TableColumn column)
	{
		if(m_displayLocation)
		{
			column.setResizable(true);
			column.setWidth(LOC_COL_WIDTH);
		}
		else
		{
			column.setWidth(0);
			column.setResizable(false);
		}
	}

	/**
	 * Go To needs any selection; Unlink needs the first selected site to be linked. The checked
	 * states mirror the flags, and "show references" is checked when filtering is off.
	 */
	protected void refreshActions()
	{
		StructuredSelection selection = (StructuredSelection) getSelection();
		boolean hasSelection = selection.size() > 0;
		Substituter subst = null;
		if(hasSelection)
		{
			subst = (Substituter) selection.getFirstElement();
		}
		m_actionGoTo.setEnabled(hasSelection);
		m_actionUnlink.setEnabled(subst != null && subst.getDataSource() != null);
		m_actionToggleReferences.setChecked(!m_filterDataCorrelation);
		m_actionToggleViewDecoded.setChecked(m_decode);
		m_actionToggleLocation.setChecked(m_displayLocation);
	}

	/**
	 * Flips the filter, refreshes while restoring and revealing the previous selection, and
	 * relabels the Substitute button to match its new click behavior.
	 */
	protected void redisplayWithDC()
	{
		m_filterDataCorrelation = !m_filterDataCorrelation;
		StructuredSelection selection = (StructuredSelection) getSelection();
		refresh();
		setSelection(selection, true);
		String text = m_filterDataCorrelation ? LoadTestEditorPlugin.getResourceString("Mnu.Datapool") :
												LoadTestEditorPlugin.getResourceString("Mnu.Subst.From");
		m_btnSubstitute.setText(text);
		// Lays out the parent again, since the new label may need a different width.
		m_btnSubstitute.getParent().layout();
	}

	/**
	 * Sorts rows by the text getColumnText gives for one column, starting with the Value column in
	 * ascending order.
	 */
	static class TableSorter extends ViewerSorter
	{
		private int m_sortColumn;
		private boolean m_reverse;
		
		private final PageLevelDataCorrelationTableView view;
		
		TableSorter(PageLevelDataCorrelationTableView owner)
		{
			view = owner;
			m_sortColumn = 1;
			m_reverse = false;
		}

		public int compare(Viewer viewer, Object elem1, Object elem2)
		{
			String value1 = view.getColumnText(elem1, m_sortColumn);
			String value2 = view.getColumnText(elem2, m_sortColumn);
			// String.compareTo is case-sensitive and character-wise, so "Zeta" sorts before
			// "alpha", and a location "text (Pos: 10)" sorts before "text (Pos: 9)".
			return m_reverse ? value2.compareTo(value1) : value1.compareTo(value2);
		}

		public boolean isSorterProperty(Object element, String property)
		{
			return super.isSorterProperty(element, property);
		}

		/**
		 * Clicking the current column reverses the order; clicking another column sorts by it
		 * ascending. For example, Value, then Value again gives descending, and then Name gives
		 * ascending by Name.
		 */
		public void setSortColumn(int column)
		{
			m_reverse = (m_sortColumn == column)? !m_reverse : false;
			m_sortColumn = column;
		}
	}
	
	static class DataCorrelationFilter extends ViewerFilter
	{
		private final PageLevelDataCorrelationTableView view;
		
		DataCorrelationFilter(PageLevelDataCorrelationTableView owner)
		{
			view = owner;
		}

		/**
		 * Hides anything that is not a substituter. Unlinked and datapool-linked sites always
		 * show; sites linked to other sources show only when filtering is off.
		 */
		public boolean select(Viewer viewer, Object parentElement, Object element)
		{
			if(!(element instanceof Substituter))
			{
				return false;
			}
			
			DataSource ds = ((Substituter) element).getDataSource();
			if(ds == null)
				return true;
			
			if(ds instanceof DatapoolHarvester)
				return true;
			
			// is DS being view filtered out?
			return !view.m_filterDataCorrelation;
		}

	}
	
	/**
	 * One menu entry for a specific data source. The menu text is trimmed while the tooltip keeps
	 * the full label, and running the entry links the selected site to that source.
	 */
	static class SubstitutionAction extends Action
	{
		private DataSource m_dataSource;
		
		private final PageLevelDataCorrelationTableView view;
		
		public SubstitutionAction(PageLevelDataCorrelationTableView hostView, String text)
		{
			super("");
			view = hostView;
			setText(ExtendedStyledText.trimMenuText(text));
			setToolTipText(text);
		}
		
		public void run()
		{
			Substituter subst = view.getSelectedSubstitutionSite();
			
			view.updateDataSourceFor(subst, null, m_dataSource);
			
		}
		
		/**
		 * The image comes from the editor form's label provider, which must be an LT_LabelProvider
		 * for the cast to succeed.
		 */
		public void setDataSource(DataSource ds)
		{
			m_dataSource = ds;
			LT_LabelProvider labelProvider = (LT_LabelProvider)
				view.getEditor().getForm().getLabelProvider();
			setImageDescriptor(labelProvider.getImageDescriptor(ds));
		}
	}
	
	static class SearchForOtherInputAction extends Action
	{
		private final PageLevelDataCorrelationTableView view;
		
		public SearchForOtherInputAction(PageLevelDataCorrelationTableView hostView)
		{
			super(LoadTestEditorPlugin.getResourceString("Mnu.Other.Input"));
			view = hostView;
	        setImageDescriptor(TestEditorPlugin.getDefault().getImageManager().getImageDescriptor("e", "search.gif")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		public void run()
		{
			view.searchForOtherInput();
		}
	}
	
	static class SubstFromDatapoolAction extends Action
	{
		private final PageLevelDataCorrelationTableView view;
		
		public SubstFromDatapoolAction(PageLevelDataCorrelationTableView hostView)
		{
			super(LoadTestEditorPlugin.getResourceString("Mnu.Datapool"));
			view = hostView;
			setImageDescriptor(LoadTestEditorPlugin.getInstance().getImageManager().
				getImageDescriptor("datapool_variable.gif"));
		}
		
		public void run()
		{
			view.createDatapoolSubstituter();
		}
	}
	
	static class SubstFromBuiltInAction extends Action
	{
		private final PageLevelDataCorrelationTableView view;
		
		public SubstFromBuiltInAction(PageLevelDataCorrelationTableView hostView)
		{
			super(LoadTestEditorPlugin.getResourceString("Mnu.SubstituteFrom.BDIS"));
			view = hostView;
		}
		
		public void run()
		{
			view.createBuiltinSubstituter();
		}
	}
	
	/**
	 * Check-box action that flips m_decode and refreshes all rows, including their labels.
	 */
	static class ToggleViewDecodedAction extends Action
	{
		private final PageLevelDataCorrelationTableView view;
		
		public ToggleViewDecodedAction(PageLevelDataCorrelationTableView hostView)
		{
			super(hostView.TR("Menu.Decode"), IAction.AS_CHECK_BOX);
			view = hostView;
		}
		
		public void run()
		{
			view.m_decode = !view.m_decode;
			view.refresh(true);
		}
	}
	
	/**
	 * Check-box action that delegates to redisplayWithDC, which flips the filter and relabels the
	 * button.
	 */
	static class ToggleReferencesAction extends Action
	{
		private final PageLevelDataCorrelationTableView view;
		
		public ToggleReferencesAction(PageLevelDataCorrelationTableView hostView)
		{
			super(hostView.TR("Menu.Show.Ref"), IAction.AS_CHECK_BOX);
			view = hostView;
		}
		
		public void run()
		{
			view.redisplayWithDC();
		}
	}
	
	/**
	 * Shows or hides the location column and records the choice in the SAP UI plug-in preference
	 * store.
	 */
	static class ToggleLocationAction extends Action
	{
		private final PageLevelDataCorrelationTableView view;
		
		public ToggleLocationAction(PageLevelDataCorrelationTableView hostView)
		{
			super(hostView.TR("Menu.Page.View.Loc"), IAction.AS_CHECK_BOX);
			view = hostView;
		}
		
		public void run()
		{
			view.m_displayLocation = !view.m_displayLocation;
			
			// Column 2 is COL_LOCA.
			view.fixLocationColumn(view.getTable().getColumn(2));
			
			SapUiPlugin.getDefault().getPreferenceStore().setValue("PCN_DC_DISPLAY_LOCATION",
					view.m_displayLocation);
		}
	}
	
	static class UnlinkAction extends Action
	{
		private final PageLevelDataCorrelationTableView view;
		
		public UnlinkAction(PageLevelDataCorrelationTableView hostView)
		{
			super(LoadTestEditorPlugin.getResourceString("Mnu.Unlink"));
			view = hostView;
		}
		
		public void run()
		{
			view.doUnlink();
		}
	}
	
	/**
	 * Opens the editor at the selected site's text, as a double-click does; does nothing on an
	 * empty selection.
	 */
	static class GoToAction extends Action
	{
		private final PageLevelDataCorrelationTableView view;
		
		public GoToAction(PageLevelDataCorrelationTableView hostView)
		{
			super(LoadTestEditorPlugin.getResourceString("Menu.GoTo"));
			view = hostView;
		}
		
		public void run()
		{			
			Substituter subst = view.getSelectedSubstitutionSite();
			
			if(subst == null)
				return;
			
			((LoadTestEditor)view.getEditor()).displayObject(new InlineTextTarget(subst));
		}
	}
	
	/**
	 * Changes the sort column as soon as it is created, before preservingSelection runs it; run
	 * only refreshes.
	 */
	class RefreshAndSort implements Runnable
	{
		RefreshAndSort(int column)
		{
			((TableSorter)getSorter()).setSortColumn(column);
		}
		
		public void run()
		{
			refresh();
		}
	}

	/**
	 * The Owner column shows the icon of the site's grandparent element; the Substitution column
	 * shows the linked source's icon, or none when the site is unlinked.
	 */
	public Image getColumnImage(Object element, int columnIndex)
	{
		if(columnIndex == COL_OWNER)
		{
			return getEditor().getImageFor(((Substituter)element).getParent().getParent());
		}
		
		if(columnIndex == COL_SUBST)
		{
			DataSource ds = ((Substituter) element).getDataSource();
			if(ds != null)
			{
				return getEditor().getImageFor(((Substituter) element).getDataSource());
			}
		}
		return null;
	}

	/**
	 * Central text source for the labels, the sorter, the dialogs and the status bar. Name is
	 * looked up from the screen's traverse data, Value is the display string, Location is the
	 * attribute and offset, Substitution is the source label, and Owner is the grandparent's
	 * label.
	 */
	public String getColumnText(Object element, int columnIndex)
	{
		String val = "";

		Substituter subst = (Substituter) element;
		
		// The display string is built when missing, so the Value column and its callers never see
		// it unset for this site.
		if(subst.getUIString() == null)
		{
			subst.toDisplay(null);
		}
		
		switch(columnIndex)
		{
		case COL_NAME:
			val = "";
			SapEvent event = null;
			SapScreen screen = null;
			try
			{
				// The event is expected three parents above the substituter, with a screen as its
				// parent; a cast failure is logged and leaves the name blank.
				event = (SapEvent) subst.getParent().getParent().getParent();
				screen = (SapScreen) event.getParent();
			}
			catch(RuntimeException re)
			{
				SapUiPlugin.log("RPSC0008E_UNEXPECTED_EXCEPTION", re);
			}
			if(event == null)
				break;
			
			// TEXT
			SapTraverseElement lablelElement = SapCommandUtils.getTraverseElement(screen, event, "GuiLabel");
			// A label found for the event ends the lookup even if its text is null, which gives a
			// blank name.
			if(lablelElement != null)
			{
				if(lablelElement.getSapText() != null)
				{
					val = lablelElement.getSapText();
				}
				break;
			}
			
			// TEXT FIELD MIRRORING
			if("GuiTextField".equals(event.getSapType()) || "GuiCTextField".equals(event.getSapType()))
			{
				lablelElement = SapCommandUtils.getTraverseElement(screen, event, event.getSapType());
				
				if(lablelElement != null) 
				{
					SapTraverseElement textElement = SapCommandUtils.getTraverseElementByBounds(screen,
							"GuiTextField", lablelElement.getSapBounds().split(","));
					if(textElement != null && textElement.getSapText() != null)
					{
						val = textElement.getSapText();
					}
				}
				break;
			}
			
			// fall back to the SAP type
			if(event.getSapType() != null)
				val = event.getSapType();
			break;
		case COL_VALUE:
			val = subst.getUIString();
			break;
		case COL_LOCA:
			// For example, attribute "text" at offset 4 gives "text (Pos: 4)".
			val =  subst.getSubstitutedAttribute() + " (Pos: " + subst.getUIOffset() + ")";
			break;
		case COL_SUBST:
			val = subst.getDataSource() == null ? "" : getEditor().getLabelFor(subst.getDataSource());
			break;
		case COL_OWNER:
			val = getEditor().getLabelFor(subst.getParent().getParent());
			break;
		}
		
		return val;
	}


	// ***** Label and content provider ********

	public void addListener(ILabelProviderListener listener)
	{
		// Nothing
	}

	/**
	 * Drops the host layout and clears the combo's source list; after this, getEditor can no
	 * longer be used.
	 */
	public void dispose()
	{
		setPageHandler(null);
		if(m_dataSources != null)
			m_dataSources.clear();
	}

	/**
	 * Returning false means label updates by property never redraw; refresh(element, true) is used
	 * instead.
	 */
	public boolean isLabelProperty(Object element, String property)
	{
		return false;
	}

	public void removeListener(ILabelProviderListener listener)
	{
		// Nothing
	}


	/**
	 * The input must be a SapScreen; its element tree is flattened into a list of substituters.
	 */
	public Object[] getElements(Object inputElement)
	{
		SapScreen screen = (SapScreen) inputElement;
		EList elements = screen.getElements();
		
		ArrayList substituterList = new ArrayList();
		
		collectSubData(elements, substituterList);
		
		return substituterList.toArray();
				
	}
	
	/**
	 * Command elements contribute their substituters and are not searched deeper; other model
	 * elements are searched recursively, keeping tree order before the sorter reorders.
	 */
	private void collectSubData(List elements, ArrayList list)
	{
		// depth first search
		
		for(int i = 0; i < elements.size(); i++)
		{
			Object element = elements.get(i);
			if(element instanceof SapCommandElement)
				list.addAll(((SapCommandElement)element).getSubstituters());
			else
			{
				List subElements = null;
				
				if(element instanceof SapModelElement)
					subElements = ((SapModelElement)element).getElements();
				
				if(subElements != null && subElements.size() > 0)
					collectSubData(subElements, list);
			}
		}
	}

	/**
	 * Runs during setInput, so the buttons must exist; with new input, they are set from the
	 * current selection.
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
	{
		if(newInput != null)
		{
			enableButtons((StructuredSelection)getSelection());
		}
	}

	// ****** CellModifier *******
	public boolean canModify(Object element, String property)
	{
		// Setting the same selection again makes selectionChanged run, so m_currentDataSource
		// matches the row being edited before getValue reads it.
		setSelection(getSelection());
		return m_cmbDataCellEditor.getItems().length > 0;
	}

	/**
	 * Disables both buttons while the editor is open and returns the combo index of the current
	 * source. For example, if it is the second harvester, indexOf gives 1 and the index is 2; with
	 * no source the index is 0, the blank entry.
	 */
	public Object getValue(Object element, String property)
	{
		enableButtons(new StructuredSelection());
		int idx = (m_currentDataSource ==  null) ? /*the first=blank*/0 : 
			m_dataSources.indexOf(m_currentDataSource) + EXTRA_COMBO_ITEMS;
		return new Integer(idx);
	}

	/**
	 * Index 0 unlinks the selected site through doUnlink; any other index maps back to
	 * m_dataSources[idx - 1], so index 3 is the third source. The element here is the TableItem,
	 * whose data is the site.
	 */
	public void modify(Object element, String property, Object value)
	{
		DataSource selectedDs = null;
		int idx = ((Integer)value).intValue();
		if(idx == 0) // unlink
		{
			selectedDs = null;
			doUnlink();
		}
		else
		{
			selectedDs = (DataSource)m_dataSources.get(idx - EXTRA_COMBO_ITEMS);
			
			Substituter subst = (Substituter) ((TableItem) element).getData();
			
			// check if linked to bd/is against bd
			if(!DataCorrelationUtil.okToRemove(subst, (LoadTestEditor) getEditor()))
			{
				return;
			}
			
			updateDataSourceFor(subst, null, selectedDs);
			
			enableButtons((StructuredSelection)getSelection());
		}
	}

	/**
	 * Does nothing when the requested source is the same object as the current one. Otherwise it
	 * uses the given substituter, or one made by replaceDataSource for a non-null source, swaps
	 * the row, then records the source, refreshes and notifies. Only the table update is guarded;
	 * its failure shows an error on the status line.
	 */
	protected void updateDataSourceFor(Substituter originalSubst, Substituter substituter,
			DataSource dataSource)
	{
		if(dataSource == m_currentDataSource)
			return;
		
		Substituter substWithDs = substituter;
		
		if(substWithDs == null && dataSource != null)
		{	
			substWithDs = DataCorrelationUtil.replaceDataSource(originalSubst, dataSource);
		}

		if(substWithDs != null)
		{	
			replaceSubstituter(originalSubst, substWithDs);
			originalSubst = substWithDs;
		}
		
		try
		{
			updateTable(originalSubst, dataSource);
		}
		catch (Exception e)
		{
			String msg = LoadTestEditorPlugin.getResourceString("Msg.DC.Unlink.Failed");
			((LoadTestEditor)getEditor()).setStatusLineMessage(msg, true);
		}
	}

	/**
	 * Records the source, notifies the host layout, refreshes the site's row with labels, and adds
	 * any non-null source to the editor cache that feeds the recent entries of the substitution
	 * menu.
	 */
	private void updateTable(Substituter originalSubst, DataSource dataSource)
	{
		setCurrentDataSource(dataSource);
		
		this.m_hostPageHandler.objectChanged(null);
		
		refresh(originalSubst, true);
		// cache used datasource
		if(dataSource != null)
			((LoadTestEditor)getEditor()).cacheDataSource(dataSource);
	}


	// from IColorProvider
	public Color getForeground(Object element)
	{
		// Unlinked rows keep the default color; linked rows take their color from the shared data
		// correlation label provider.
		if(((Substituter)element).getDataSource() == null)
		{
			return null;
		}
		return DataCorrelationLabelProvider.getForeground(element);
	}

	public Color getBackground(Object element)
	{	
		return null;
	}

	// IDoubleClickListener
	public void doubleClick(DoubleClickEvent event)
	{
		// Opens the editor at the first selected site; an empty selection does nothing.
		StructuredSelection selection = (StructuredSelection) event.getSelection();
		if (selection.getFirstElement() == null)
			return;
		
		Substituter subst = (Substituter) selection.getFirstElement();
		
		((LoadTestEditor)getEditor()).displayObject(new InlineTextTarget(subst));
	}

	// from ISelectionChangedListener
	public void selectionChanged(SelectionChangedEvent event)
	{
		// The buttons are updated even for an empty selection, but then m_currentDataSource keeps
		// its previous value.
		StructuredSelection selection = (StructuredSelection) event.getSelection();
		
		enableButtons(selection);
		
		if (selection.getFirstElement() == null)
			return;
		
		Substituter subst = (Substituter) selection.getFirstElement();
		setCurrentDataSource(subst.getDataSource());
		
		updateStatusBar(subst);
	}

	/**
	 * Unlinked sites show the unused-substituter text; linked sites show a message built from the
	 * value and the source label.
	 */
	private void updateStatusBar(Substituter subst)
	{
		String subSiteValue = getColumnText(subst, COL_VALUE);
		String subTextValue = subst.getDataSource() != null ? getColumnText(subst, COL_SUBST) : null;
		String msg = null;
		if(subTextValue == null)
		{
			msg = TR("PLDCTV.Tooltip.Substituter.Unused");
		}
		else
		{
			msg = TR("PLDCTV.Statusbar.Text", new String[]{subSiteValue,subTextValue});
		}
		
		setStatusLineMessage(msg);
	}

	/**
	 * Only the first selected row counts: Unlink needs it to be linked, while Substitute needs
	 * just a selection.
	 */
	private void enableButtons(StructuredSelection selection)
	{
		if(selection == null || selection.size() == 0)
		{
			m_btnUnlink.setEnabled(false);
			m_btnSubstitute.setEnabled(false);
		}
		else
		{
			Substituter subst = (Substituter) selection.getFirstElement();
			boolean connected = subst.getDataSource() != null;
			m_btnUnlink.setEnabled(connected);
			m_btnSubstitute.setEnabled(true);
		}
	}

	/**
	 * Fills the combo with the test's datapool harvesters: index 0 blank, index i + 1 the label of
	 * m_dataSources[i]. Does nothing once the combo control is disposed.
	 */
	private void populateDataCombobox()
	{
		if(m_cmbDataCellEditor.getControl().isDisposed())
			return;
		
		// The class is resolved by name once and cached; its name is the type filter passed to
		// BehaviorUtil.
		if(datapoolHarvesterClass == null)
		{
			datapoolHarvesterClass = classForName("com.ibm.rational.test.lt.models.behavior.data.DatapoolHarvester");
		}
		
		String[] filter = new String[] { datapoolHarvesterClass.getName() };
		m_dataSources = BehaviorUtil.getElementsOfType(((LoadTestEditor)getEditor()).getLtTest(), filter,
				null);
		
		String[] labels = new String[m_dataSources.size() + EXTRA_COMBO_ITEMS];
		labels[0] = "";
		labels[1] = LoadTestEditorPlugin.getResourceString("Mnu.Datapool");
		
		for(int i = 0; i < m_dataSources.size(); i++)
		{
			DataSource ds = (DataSource) m_dataSources.get(i);
			labels[i + EXTRA_COMBO_ITEMS] = ((LoadTestEditor)getEditor()).getLabelFor(ds);
		}
		
		m_cmbDataCellEditor.setItems(labels);
	}
	
	public DataSource getCurrentDataSource()
	{
		return m_currentDataSource;
	}
	
	public void setCurrentDataSource(DataSource ds)
	{
		m_currentDataSource = ds;
	}

	/**
	 * Flips the encode flag of the selected site, refreshes its row and notifies the host layout;
	 * does nothing without a selection.
	 */
	void doEncode()
	{
		Substituter subst = getSelectedSubstitutionSite();
		
		if(subst == null)
			return;
		
		subst.setEncode(! subst.isEncode());
		
		refresh(subst, true);
		this.m_hostPageHandler.objectChanged(null);
		
	}

	/**
	 * Clears the selected site's link in place, with no row swap, after the editor's veto check.
	 * It bypasses updateDataSourceFor, so it is never skipped for matching the current source, and
	 * afterwards the buttons leave Unlink disabled.
	 */
	void doUnlink()
	{	
		Substituter subst = getSelectedSubstitutionSite();
		if(subst == null)
			return;
		
		// check if linked to bd/is against bd
		if(!DataCorrelationUtil.okToRemove(subst, (LoadTestEditor) getEditor()))
		{
			return;
		}
		
		subst.setDataSource(null);
		
		updateTable(subst, null);
		
		enableButtons(new StructuredSelection(subst));
	}
	
	/**
	 * Requires a host layout; once dispose has cleared it, this call fails.
	 */
	protected LoadTestEditor getEditor() {
		return (LoadTestEditor) getHostPageHandler().getTestEditor();
	}

	public AbstractSapLayout getHostPageHandler()
	{
		return m_hostPageHandler;
	}

	protected void setHostPageHandler(AbstractSapLayout pageHandler)
	{
		m_hostPageHandler = pageHandler;
	}

	/**
	 * A null handler only clears the field. Otherwise the wait cursor is shown while setInput
	 * rebuilds the rows from the current screen, and the arrow cursor is set afterwards.
	 */
	public void setPageHandler(AbstractSapLayout pageHandler)
	{	
		setHostPageHandler(pageHandler);
		
		if(pageHandler != null)
		{
			Display display = getTable().getDisplay();

			Cursor tempCursor = display.getSystemCursor(SWT.CURSOR_WAIT);
			getTable().setCursor(tempCursor);
			
			setInput(getSapScreen()); // screen as model!
			
			tempCursor = display.getSystemCursor(SWT.CURSOR_ARROW);
			getTable().setCursor(tempCursor);
		}
	}

	/**
	 * The host must be a SapLayoutScreen whose current element is a SapScreen; otherwise the casts
	 * throw.
	 */
	private SapScreen getSapScreen()
	{
		SapLayoutScreen layoutScreen = (SapLayoutScreen)getHostPageHandler();
		SapScreen screen = (SapScreen)layoutScreen.getCurrentElement();
		return screen;
	}
	
	/**
	 * Shared by all instances; filled the first time populateDataCombobox runs.
	 */
	static Class datapoolHarvesterClass;
	
	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so callers
	 * need no catch.
	 */
	static Class classForName(String cls)
	{
		try
		{
			return Class.forName(cls);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
