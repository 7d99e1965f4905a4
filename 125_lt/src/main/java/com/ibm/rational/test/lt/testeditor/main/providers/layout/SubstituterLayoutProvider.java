/*
 * Builds and refreshes the details panel shown when a Substituter (a value in a test whose text
 * comes from a data source) is selected in the load test editor. layoutControls creates the fields
 * and the preview once, then update() fills every widget from the substituter; refreshControls and
 * the substitution callbacks call update() again after the model changes. The buttons and menus
 * change the substituter's data source through a selection dialog, a menu of cached data sources,
 * or an unlink action. They can also search for more input or select other consumers. Each
 * update() schedules a shared UI job that, when linking is enabled, points the Data Source view at
 * the same substituter.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.layout;

import com.ibm.rational.common.test.editor.framework.EditorUiUtil;
import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.common.test.editor.framework.extensions.ListBasedTestContentProvider;
import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_LabelProvider;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.CoreHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceConsumer;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstitutionType;
import com.ibm.rational.test.lt.datacorrelation.rules.generator.ManualRemoveSubstituterAction;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTTestUtil;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.actions.FindAndSubstituteAction;
import com.ibm.rational.test.lt.testeditor.actions.SelectDataSourceFromDialogAction;
import com.ibm.rational.test.lt.testeditor.actions.ShowCachedItemsAction;
import com.ibm.rational.test.lt.testeditor.actions.ShowReferencePropertiesAction;
import com.ibm.rational.test.lt.testeditor.actions.ToggleFileSubstitutionAction;
import com.ibm.rational.test.lt.testeditor.common.AbstractDataCorrelatingTextAttrField;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelationPreviewer;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelationUtil;
import com.ibm.rational.test.lt.testeditor.common.DatasourceSelectionDialog;
import com.ibm.rational.test.lt.testeditor.common.ITestDataDecoder;
import com.ibm.rational.test.lt.testeditor.dc.DataCorrelationLabelProvider;
import com.ibm.rational.test.lt.testeditor.dc.IDcDecoder;
import com.ibm.rational.test.lt.testeditor.dc.SubstTargetProvider;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.navigation.TargetDescriptorFactory;
import com.ibm.rational.test.lt.testeditor.views.DataSourceView;
import com.ibm.rational.test.lt.testeditor.views.DataSourceViewPage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.progress.UIJob;

/**
 * Details-page provider for a selected Substituter. It also implements IDcDecoder, so the
 * substitution target it hands to dialogs and views can decode test data through it.
 */
public class SubstituterLayoutProvider extends ExtLayoutProvider implements IDcDecoder {

	/**
	 * Read-only widgets written by update(): the column name, the decoded value and the label of
	 * the current data source (empty when there is none).
	 */
	private Text m_txtName;
	private Text m_txtValue;
	private Text m_txtDataSource;
	private DataCorrelationPreviewer m_preview;
	/**
	 * Location tree whose input is a one-element list holding the current substituter; its context
	 * menu offers Go To.
	 */
	private TreeViewer m_tvLocation;

	/**
	 * Toggle action that reports a changed substitution type to the layout framework through
	 * objectChanged, so the editor reacts to the conversion.
	 */
	class SingleToggleFileSubstitutionAction extends ToggleFileSubstitutionAction {
		public SingleToggleFileSubstitutionAction(TestEditor editor) { super(editor); }

		@Override protected void onTypeChanged(SubstitutionType type) {
			objectChanged(type);
		}
	}
	
	/**
	 * Menu entry for one cached data source; running it rebinds the current substituter to that
	 * source.
	 */
	public class SubstitutionAction extends Action {
		private DataSource m_dataSource;

		public SubstitutionAction(String text)
		{
			// The full label is kept as the tooltip while the menu text is trimmed, so long data
			// source names stay readable on hover.
			super("");
			setText(EditorUiUtil.trimMenuText(text));
			setToolTipText(text);
		}

		@Override public void run() {
			// Swaps the substituter's current data source for m_dataSource, then redraws the
			// fields and marks the editor dirty so the change can be saved.
			DataCorrelationUtil.replaceDataSource(
					getSubstituter(), m_dataSource, getSubstituter().getDataSource());
			SubstituterLayoutProvider.this.update(getSubstituter());
			getTestEditor().markDirty();
			// Only harvester sources get their reference properties shown after the swap.
			if(m_dataSource instanceof CoreHarvester)
				ShowReferencePropertiesAction.show((CoreHarvester) m_dataSource, 1);
		}

		/**
		 * Must be called before run(), which reads m_dataSource; fillSubstituteMenu calls it right
		 * after adding the action. The icon comes from the editor's label provider for that
		 * source.
		 */
		public void setDataSource(DataSource ds)
		{
			m_dataSource = ds;
			LT_LabelProvider prov = getTestEditor().getLabelProvider();
			setImageDescriptor(prov.getImageDescriptor(ds));
		}
	}

	/**
	 * First entry of the substitute drop-down menu, opening the full data source selection dialog.
	 */
	public class InvokeDialogAction extends Action
	{
		InvokeDialogAction() {
			super(LoadTestEditorPlugin.getResourceString("Select.DataSource")); //$NON-NLS-1$ 
		}
		
		@Override
		public void run() {
			invokeDataSourceSelectionDialog();
		}
	}
	
	/**
	 * Dialog-based selection bound to the current substituter as a one-element list, anchored at
	 * the element given by the caller.
	 */
	class SelectDSFromDialogAction extends SelectDataSourceFromDialogAction
	{
		public SelectDSFromDialogAction(LoadTestEditor editor, CBActionElement anchorElement) {
			super(editor, substituterAsList(), anchorElement);
		}

		/**
		 * After the dialog changes the substituter, the fields are rebuilt through
		 * refreshControls.
		 */
		@Override protected void refresh(Substituter su) {
			refreshControls(su);	//update the gui controls
		}

		@Override
		protected DatasourceSelectionDialog getDataSourceSelectionDialog(Shell shell) {
			// The dialog gets a target provider for the current substituter, so it can navigate to
			// it and substitute into it.
			DatasourceSelectionDialog dlg = super.getDataSourceSelectionDialog(shell);
			dlg.setTargetProvider(new LayoutSubstTargetProvider(getSubstituter()));
			return dlg;
		}
	}

	/**
	 * Substitution target for one substituter; the enclosing provider is passed in as its decoder.
	 */
	class LayoutSubstTargetProvider extends SubstTargetProvider {
		public LayoutSubstTargetProvider(Substituter su) {
			super(su, SubstituterLayoutProvider.this);
		}

		@Override public void navigateTo() {
			// Selects and reveals the substituter in the editor's main test tree.
			getTestEditor().getForm().getTreeSection().getTreeView().setSelection(new StructuredSelection(m_subst), true);
		}

		@Override public boolean doSubstitute(DataSource ds, String catId) {
			// The base class does the substitution; its result is returned unchanged and gates all
			// follow-up work.
			boolean substituted = super.doSubstitute(ds, catId);
			Substituter su = getSubstituter();
			if(substituted) {
				// On success it refreshes the tree node, rebuilds this panel, fires
				// objectChanged(null), tells the Data Source view about the new link and shows the
				// reference properties message. It uses the substituter currently selected in the
				// editor.
				getTestEditor().getForm().getTreeSection().getTreeView().refresh(su,true);
				SubstituterLayoutProvider.this.update(su);
				objectChanged(null);
				boolean isDatapool= (ds instanceof DatapoolHarvester);
				if(su != null) {
					DataSourceView.substituterAdded(getTestEditor(),ds,su);
				}
				new ShowReferencePropertiesAction(su,true,LoadTestEditorPlugin.getResourceString("Msg.DC.Created.2")).run();//$NON-NLS-1$
			}
			return substituted;
		}
	}

	/**
	 * Context-menu action of the location tree that takes the editor to the chosen element.
	 */
	class GoToAction extends Action {
		private Object m_target;

		GoToAction() {
			super(TestEditorPlugin.getString("Menu.GoTo")); //$NON-NLS-1$
		}

		/**
		 * Set by fillPreviewMenu each time the menu opens, to the first selected element (null for
		 * an empty selection).
		 */
		public void setTarget(Object firstElement) {
			m_target = firstElement;
		}
		
		@Override public void run() {
			if(prompt()) {
				// A descriptor is built from the target; when one exists the view mode is switched
				// toward it and the editor displays it, otherwise nothing happens.
				ITargetDescriptor target = TargetDescriptorFactory.create(m_target,(LoadTestEditor)getTestEditor());				
				if(target != null)
				{
					((LoadTestEditor)getTestEditor()).getToggleViewModeAction().run(target);
					getTestEditor().displayObject(target);
				}
			}
		}

		private boolean prompt() {
			return true;
		}
	}

	/**
	 * Background UI job that points the Data Source view at the current substituter. It is a
	 * system job (setUser(false)) with short priority, so no progress dialog is shown.
	 */
	class DataSourceViewUpdater extends UIJob {
		
		DataSourceViewUpdater() {
			super(Display.getDefault(), LoadTestEditorPlugin.getResourceString("Dsv.Field.Updater")); //$NON-NLS-1$
			setUser(false);
			setPriority(Job.SHORT);			
		}
		
		@Override
		public boolean shouldSchedule() {
						
			// Eclipse consults shouldSchedule on every schedule() call, so the job is dropped
			// unless auto-link is on, the selection is a Substituter (which also rules out null)
			// and the Data Source view is open.
			if ( !LoadTestEditorPlugin.isAutoLinkWithDsv() 
					|| getSelection() == null 
					|| !(getSelection() instanceof Substituter) ||
					DataSourceView.getInstance()==null)
				return false;
			
			return true; 
		}
		
		/**
		 * Runs on the display thread. It returns CANCEL when the view or its page is gone by then,
		 * which can happen during the scheduling delay.
		 */
		public IStatus runInUIThread(IProgressMonitor monitor) {
			monitor.beginTask(LoadTestEditorPlugin.getResourceString("Update.Dsw.From.Field"), 5); //$NON-NLS-1$
			try {
				DataSourceView view=DataSourceView.getInstance();
				if (view == null)
					return Status.CANCEL_STATUS;
				DataSourceViewPage page = (DataSourceViewPage) view.getCurrentPage();
				if (page == null) {
					return Status.CANCEL_STATUS;
				}
				if(view.getCurrentPage()!=null
						&& view.getCurrentPage() instanceof DataSourceViewPage) {
					// The event's source is the editor's main tree, and its selection is the
					// element resolveDcOwnership gives for the substituter, so the view shows that
					// element's data.
					SelectionChangedEvent event = new SelectionChangedEvent(getTestEditor().getForm().getTreeSection().getTreeView(),new StructuredSelection(DataCorrelationUtil.resolveDcOwnership(getSubstituter())));
					view.setSelection((LoadTestEditor)getTestEditor(), event);
					SubstTargetProvider target=null;
					monitor.worked(1);
					target= new LayoutSubstTargetProvider(getSubstituter());
					// Gives the page a target that substitutes directly into this substituter.
					page.setSubstitutionTarget(target);
					return Status.OK_STATUS;					
				}
				else
					return Status.CANCEL_STATUS; //current page is not a data source page
			} catch (Exception ex) {
				// A NullPointerException is logged as a warning and any other exception as an
				// error. The same status is returned as the job result.
				int severity=IStatus.ERROR;
				if(ex instanceof NullPointerException)
					severity=IStatus.WARNING;
				IStatus status = new Status(severity, 
										LoadTestEditorPlugin.getInstance().getBundle().getSymbolicName(), 
										LoadTestEditorPlugin.getPluginHelper().getString("Update.Dsv.Failed",ex.getLocalizedMessage()), //$NON-NLS-1$
										ex);
				Platform.getLog(LoadTestEditorPlugin.getInstance().getBundle()).log(status);
				return status;
			} finally {
				// Runs on every exit path, including the early CANCEL returns.
				monitor.done();
			}
		}
	}

	/**
	 * A single job instance per provider; update() reschedules it and flushCachedData cancels it.
	 */
	private DataSourceViewUpdater m_dataSourceViewUpdater = new DataSourceViewUpdater();
	private Button                m_btnSelectConsumers;
	private Button                m_btnRemove;
	private Button                m_btnLinkDsv;
	private Button                m_btnSubstitute;
	private Button                m_btnShowCached;
	/**
	 * Action behind the global show-cached-data-sources toggle, which decides whether Substitute
	 * opens a menu or the dialog.
	 */
	ShowCachedItemsAction         m_showCachedItems;
	/**
	 * Drop-down menu of the Substitute button, emptied and refilled by fillSubstituteMenu each
	 * time it is shown.
	 */
	MenuManager                   m_substituteMenu;
	/**
	 * Context menu manager of the location tree, disposed together with the tree control.
	 */
	private MenuManager           m_menuManager;
	SingleToggleFileSubstitutionAction m_fileSubstAction;
	GoToAction                    m_gotoAction;
	private Button                m_btnFindMore;
	private Button                m_btnToggleType;

	@Override public void flushCachedData() {
		// Any pending Data Source view sync is cancelled before the base class flushes its data.
		m_dataSourceViewUpdater.cancel();
	    super.flushCachedData();
    }

	@Override
	public boolean layoutControls(CBActionElement selectedElement) {
		// Order matters: update() writes into the widgets that createFields and createPreview
		// make, so both must run first.
		createFields();
		createPreview();
		update(selectedElement);
		return super.layoutControls(selectedElement);
	}

	/**
	 * Adds the preview label across all three columns, then a sash split evenly (weights 50/50)
	 * between the location tree and the data correlation previewer.
	 */
	private void createPreview() {
		Label label = getFactory().createLabel(getDetails(), LoadTestEditorPlugin.getResourceString("Preview.Label")); //$NON-NLS-1$
		label.setLayoutData(GridDataUtil.createHorizontalFill(3));

		//create the locations list
		SashForm sform = createSashForm();
		Composite block = createSashFormBlock(sform, 9);
		Tree tree = getFactory().createTree(block, SWT.FLAT | SWT.H_SCROLL | SWT.V_SCROLL | SWT.SINGLE);
		getFactory().paintBordersFor(block);
		m_tvLocation = new TreeViewer(tree);
		GridData data = GridDataUtil.createFill();
		// The tree keeps room for at least five rows, with a 100 pixel width hint.
		data.minimumHeight = tree.getItemHeight() * 5;
		data.widthHint = 100;
		tree.setLayoutData(data);
		// -1 is the JFace ALL_LEVELS value, so every level of the tree input is expanded.
		m_tvLocation.setAutoExpandLevel(-1);
		m_tvLocation.setLabelProvider(getTestEditor().createLabelProvider());
		m_tvLocation.setContentProvider(new ListBasedTestContentProvider(getTestEditor()));
		m_menuManager = new MenuManager();
		// With removeAllWhenShown the menu is emptied before each display and fillPreviewMenu adds
		// its entry again.
		m_menuManager.setRemoveAllWhenShown(true);
		m_menuManager.addMenuListener(new IMenuListener() {
            public void menuAboutToShow(IMenuManager manager) {
    			fillPreviewMenu(m_tvLocation);
            }
		});
		m_tvLocation.getControl().setMenu(m_menuManager.createContextMenu(m_tvLocation.getControl()));
		m_tvLocation.getControl().addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent event) {
            	m_menuManager.dispose();
            }
		});

		//create the preview
		block = createSashFormBlock(sform, 9);
		m_preview = DataCorrelationPreviewer.create(block, true);
		// Marks the previewer for the tree-style border that paintBordersFor draws around controls
		// in the block.
		m_preview.getPreview().setData("FormWidgetFactory.drawBorder", "treeBorder"); //$NON-NLS-1$ //$NON-NLS-2$
		getFactory().paintBordersFor(block);
		sform.setWeights(new int[] { 50, 50 });
	}

	/**
	 * Runs each time the location menu opens. Go To is enabled only when exactly one element is
	 * selected, and it targets the first selected element.
	 */
	protected void fillPreviewMenu(ColumnViewer viewer) {
		IStructuredSelection ssel = ((IStructuredSelection)viewer.getSelection());
		m_gotoAction.setEnabled(ssel.size() == 1);
		m_menuManager.add(m_gotoAction);
		m_gotoAction.setTarget(ssel.getFirstElement());
	}

	/**
	 * Fills every widget from the element, which must be a Substituter; the cast throws otherwise.
	 * It ends by scheduling the Data Source view sync.
	 */
	private void update(CBActionElement element) {
		Substituter su = (Substituter) element;
		m_txtName.setText(DataCorrelationLabelProvider.getSubstituterColumnName(su, true));
		// The stored UI string is decoded against the substituter before display.
		m_txtValue.setText(DataCorrelationLabelProvider.decodeTestDataString(su.getUIString(), su));
		m_txtDataSource.setText(
				su.getDataSource() == null ? "" //$NON-NLS-1$
				: getTestEditor().getLabelFor(su.getDataSource()));
		//set the tooltip of the DS field
		String toolTip;
		// With a data source that has consumers, the tooltip lists them, marking this substituter
		// with "-> ". The loop checks hasNext before incrementing i, so at most 20 lines are
		// written. For example, 25 consumers give 20 status lines followed by "...".
		if(su.getDataSource() != null && ! su.getDataSource().getConsumers().isEmpty()) {
			StringBuilder sb = new StringBuilder();
			sb.append(Action.removeMnemonics(LoadTestEditorPlugin.getResourceString("Label.UsedBy"))); //$NON-NLS-1$
			sb.append("\n\n"); //$NON-NLS-1$
			List consumers = su.getDataSource().getConsumers();
			int i = 0;
			for(Iterator iter = consumers.iterator(); iter.hasNext() && i++ < 20;) {
				DataSourceConsumer dsc = (DataSourceConsumer) iter.next();
				if(dsc.equals(su))
					sb.append("-> "); //$NON-NLS-1$
				String statusLine = getTestEditor().getProviders((CBActionElement) dsc).getLabelProvider().getStatusLine((CBActionElement)dsc);
				statusLine = EditorUiUtil.shortenText(statusLine, false);
				sb.append(statusLine);
				sb.append('\n');
			}
			if(consumers.size() > 20)
				sb.append("..."); //$NON-NLS-1$
			toolTip = sb.toString();
			// Select Consumers is disabled when the data source has exactly one consumer.
			m_btnSelectConsumers.setEnabled(su.getDataSource().getConsumers().size() != 1);
		}
		else {
			// Without a data source, or with one that has no consumers, the tooltip is the
			// substituter's own status line and Select Consumers is disabled.
			toolTip = getTestEditor().getProviders(su).getLabelProvider().getStatusLine(su);
			m_btnSelectConsumers.setEnabled(false);
		}
		m_txtDataSource.setToolTipText(toolTip);

		m_preview.show(su);

		List list = new ArrayList();
		list.add(su);
		m_tvLocation.setInput(list);
		// Find More is enabled only when the substituter has a non-empty substituted string.
		m_btnFindMore.setEnabled(su.getSubstitutedString().length() != 0);

        m_btnLinkDsv.setSelection(LoadTestEditorPlugin.isAutoLinkWithDsv());
        m_btnShowCached.setSelection(ShowCachedItemsAction.isShowCachedItems());

        // Unlink is enabled only when the substituter has a data source.
        m_btnRemove.setEnabled(getSubstituter().getDataSource() != null);

		m_showCachedItems.update();
		// The action must receive the substituter before its checked and enabled state is copied
		// to the check box.
		m_fileSubstAction.setSubstituter(getSubstituter());
		m_btnToggleType.setSelection(m_fileSubstAction.isChecked());
		m_btnToggleType.setEnabled(m_fileSubstAction.isEnabled());
		
		updateDataSourceView();    
	}		   
	
	private void updateDataSourceView() 
	{
		// The job waits 500 ms, and shouldSchedule may drop it entirely.
		m_dataSourceViewUpdater.schedule(500);
	}
	
	/**
	 * Builds a three-column grid of label, field and button column. The rows are the column name
	 * (field spanning two columns), the value with Find More, and the data source with Substitute,
	 * Unlink and Select Consumers. They are followed by the file-substitution check box, a
	 * separator, the link-with-view option and the show-cached check box. It also creates the
	 * actions the menus use, so it must run before update().
	 */
	private void createFields() {
		Composite parent = getDetails();
		setLayout(parent, 3);
		GridLayout gl = (GridLayout) parent.getLayout();
		gl.marginTop = 10;

		Label label = getFactory().createLabel(parent, LoadTestEditorPlugin.getResourceString("Dsw.ColumnName.Label")); //$NON-NLS-1$
		GridData data = new GridData();
		data.verticalAlignment = SWT.BEGINNING;
		label.setLayoutData(data);
		m_txtName = getFactory().createText(parent, "", SWT.FLAT | SWT.WRAP | SWT.READ_ONLY | SWT.SINGLE); //$NON-NLS-1$
		m_txtName.setLayoutData(GridDataUtil.createHorizontalFill(2));

		label = getFactory().createLabel(parent, LoadTestEditorPlugin.getResourceString("Dsw.Value.Label")); //$NON-NLS-1$
        data = new GridData();
        data.verticalAlignment = SWT.BEGINNING;
        label.setLayoutData(data);
		m_txtValue = getFactory().createText(parent, "", SWT.FLAT | SWT.WRAP | SWT.READ_ONLY | SWT.MULTI); //$NON-NLS-1$
		m_txtValue.setData("FormWidgetFactory.drawBorder", "treeBorder"); //$NON-NLS-1$ //$NON-NLS-2$
		m_txtValue.setLayoutData(GridDataUtil.createHorizontalFill());
		LoadTestWidgetFactory.setCtrlWidth(m_txtValue, -1,  5);
		Composite buttonArea = getFactory().createComposite(parent);
		buttonArea.setData("FormWidgetFactory.drawBorder", Boolean.FALSE); //$NON-NLS-1$

		data = new GridData();
		data.verticalAlignment = SWT.BEGINNING;
		data.horizontalAlignment = SWT.FILL;
		buttonArea.setLayoutData(data);
		GridLayout buttonLayout = new GridLayout();
		buttonLayout.marginWidth = 0;
		buttonLayout.marginHeight = 0;
		buttonArea.setLayout(buttonLayout);
		m_btnFindMore = getFactory().createButton(buttonArea, LoadTestEditorPlugin.getResourceString("Mnu.Other.Input"), SWT.PUSH); //$NON-NLS-1$
		data = GridDataUtil.createHorizontalFill();
		data.verticalAlignment = SWT.FILL;
		m_btnFindMore.setLayoutData(data);
		m_btnFindMore.addSelectionListener(new SelectionAdapter() {
			@Override public void widgetSelected(SelectionEvent e) {
				onFindMoreSelected();
			}
		});
		
		label = getFactory().createLabel(parent, LoadTestEditorPlugin.getResourceString("Dsw.Ds.Label")); //$NON-NLS-1$
		data = new GridData();
		data.verticalAlignment = SWT.BEGINNING;
		label.setLayoutData(data);
		m_txtDataSource = getFactory().createText(parent, "", SWT.FLAT | SWT.READ_ONLY | SWT.SINGLE); //$NON-NLS-1$
		m_txtDataSource.setData("FormWidgetFactory.drawBorder", "treeBorder"); //$NON-NLS-1$ //$NON-NLS-2$
		data = GridDataUtil.createHorizontalFill();
		m_txtDataSource.setLayoutData(data);
		LoadTestWidgetFactory.setCtrlWidth(m_txtDataSource, -1, 5);
		buttonArea = getFactory().createComposite(parent);
		buttonArea.setData("FormWidgetFactory.drawBorder", Boolean.FALSE); //$NON-NLS-1$
		data = new GridData();
		data.verticalAlignment = SWT.BEGINNING;
		data.horizontalAlignment = SWT.FILL;
		buttonArea.setLayoutData(data);
		buttonLayout = new GridLayout(1, true);
		buttonLayout.marginWidth = 0;
		buttonLayout.marginHeight = 0;
		buttonArea.setLayout(buttonLayout);
		m_btnSubstitute = getFactory().createButton(buttonArea, LoadTestEditorPlugin.getResourceString("DC.Menu.Substitute.2"), SWT.PUSH); //$NON-NLS-1$
		data = GridDataUtil.createHorizontalFill();
		data.verticalAlignment = SWT.BEGINNING;
		m_btnSubstitute.setLayoutData(data);
		m_btnSubstitute.addSelectionListener(new SelectionAdapter() {
			@Override public void widgetSelected(SelectionEvent e) {
				onSubstitute();
			}
		});
		m_btnRemove = getFactory().createButton(buttonArea, LoadTestEditorPlugin.getResourceString("Mnu.Unlink"), SWT.PUSH); //$NON-NLS-1$ 
		data = GridDataUtil.createHorizontalFill();
		data.verticalAlignment = SWT.BEGINNING;
		m_btnRemove.setLayoutData(data);
		m_btnRemove.addSelectionListener(new SelectionAdapter() {
			@Override public void widgetSelected(SelectionEvent e) {
				onRemoveSubstitution();
			}
		});
		//create the "select consumers"-button
		m_btnSelectConsumers = getFactory().createButton(buttonArea, LoadTestEditorPlugin.getResourceString("Mnu.Find.Consumers"), SWT.PUSH); //$NON-NLS-1$
		data = GridDataUtil.createHorizontalFill();
		data.verticalAlignment = SWT.BEGINNING;
		m_btnSelectConsumers.setLayoutData(data);
		m_btnSelectConsumers.addSelectionListener(new SelectionAdapter() {
			@Override public void widgetSelected(SelectionEvent e) {
				onSelectConsumers();
			}
		});

		// Empty label fills the first column, so the check box starts in the second column and
		// spans two.
		getFactory().createLabel(parent, ""); //$NON-NLS-1$
		m_fileSubstAction = new SingleToggleFileSubstitutionAction(getTestEditor()); 
		m_btnToggleType = getFactory().createButton(parent, m_fileSubstAction.getText(), SWT.CHECK);
		data = new GridData();
		data.horizontalSpan = 2;
		m_btnToggleType.setLayoutData(data);
		m_btnToggleType.addSelectionListener(new SelectionAdapter() {
			@Override public void widgetSelected(SelectionEvent e) {
				// Clicking converts the substituter through the toggle action, which reports the
				// new type back via onTypeChanged.
				m_fileSubstAction.convert(getSubstituter());
			}
		});

		getFactory().createSeparator(parent, SWT.HORIZONTAL).setLayoutData(GridDataUtil.createHorizontalFill(3));
		
		//DataSource View
		m_btnLinkDsv = DataCorrelationUtil.displayLinkWithDSVOption(getFactory(), parent, 3);
		m_btnLinkDsv.addSelectionListener(new SelectionAdapter() {
			@Override public void widgetSelected(SelectionEvent e) {
				// When linking is switched on and the view is open, the view is brought to the
				// front and the sync job is scheduled at once, with no delay.
				if ( m_btnLinkDsv.getSelection() && DataSourceView.getInstance()!=null)
				{
					DataSourceView view = DataSourceView.getInstance();
					if(view != null)
						view.getViewSite().getPage().bringToTop(view);
					
					m_dataSourceViewUpdater.schedule();
				}				
			}
		});

		m_showCachedItems = new ShowCachedItemsAction();
		m_substituteMenu = new MenuManager();
		m_substituteMenu.setRemoveAllWhenShown(true);
		m_substituteMenu.addMenuListener(new IMenuListener() {
            public void menuAboutToShow(IMenuManager manager) {
            	fillSubstituteMenu();
            }
		});
		m_btnShowCached = getFactory().createButton(parent, LoadTestEditorPlugin.getResourceString("Show.Cached.Ds"), SWT.CHECK); //$NON-NLS-1$ 
		data = new GridData();
		data.horizontalSpan = 3;
		m_btnShowCached.setLayoutData(data);
		m_btnShowCached.setSelection(ShowCachedItemsAction.isShowCachedItems());
		m_btnShowCached.addSelectionListener(new SelectionAdapter() {
			@Override public void widgetSelected(SelectionEvent e) {
				m_showCachedItems.run();
			}
		});
		
        m_gotoAction = new GoToAction();

		// The substitute menu manager is disposed along with the details composite.
		parent.addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent event) {
                m_substituteMenu.dispose();
            }
		});
    }

	protected void onFindMoreSelected() {
		// Runs FindAndSubstituteAction for the current substituter.
		FindAndSubstituteAction action = new FindAndSubstituteAction((LoadTestEditor) getTestEditor(),getSubstituter());
		action.run();
    }

	protected void onRemoveSubstitution() {
		((LoadTestEditor) getTestEditor()).getRuleSetGeneratorHelper().manualDataCorrelation(
				new ManualRemoveSubstituterAction(getSubstituter(), (SubstituterHost) getSubstituter().getParent(), getSubstituter().getDataSource()));
		getSubstituter().setDataSource(null);
		refreshControls(getSubstituter());
		ModelStateManager.setStatusModified(getSubstituter(), null, getTestEditor());
		getTestEditor().markDirty();
    }

	protected void onSubstitute() {
		// With show-cached enabled, Substitute pops up its drop-down menu attached to the button;
		// otherwise it opens the selection dialog directly.
		if(ShowCachedItemsAction.isShowCachedItems()) {
			m_substituteMenu.update();
			Menu menu = m_substituteMenu.createContextMenu(m_btnSubstitute);
			m_btnSubstitute.setMenu(menu);
			menu.setVisible(true);
		}
		else
			invokeDataSourceSelectionDialog();
    }

	/**
	 * Menu order is the dialog entry, a separator, cached data sources, then a trailing separator
	 * only if any were added. Only the first ten cache positions are examined, and entries not
	 * available to the substituter's owner are skipped. For example, 12 cached sources with 3 of
	 * the first ten unavailable give 7 entries.
	 */
	private void fillSubstituteMenu() {
		SubstitutionAction substitutionAction;
		m_substituteMenu.add(new InvokeDialogAction());
		m_substituteMenu.add(new Separator());
		List listCache = ((LoadTestEditor) getTestEditor()).getCachedDataSources();
		List listAll = LTTestUtil.getDataSources(DataCorrelationUtil.resolveDcOwnership(getSubstituter()), false, true);
		int added = 0;
		for (int i = 0; i<listCache.size() && i<10; i++) {
			DataSource ds = (DataSource) listCache.get(i);
			
			if(!listAll.contains(ds))
				continue;
			
            String menuText = AbstractDataCorrelatingTextAttrField.getDataSourceMenuText(getTestEditor().getLabelProvider(),ds, getTestEditor());

			substitutionAction = new SubstitutionAction(menuText);
			m_substituteMenu.add(substitutionAction);
			substitutionAction.setDataSource(ds);
			
			// The substituter's current data source is listed but disabled, since choosing it
			// would change nothing.
			if(ds.equals(getSubstituter().getDataSource()))
				substitutionAction.setEnabled(false);
			
			++added; 
		}
		if(added > 0)
			m_substituteMenu.add(new Separator());
    }

	private void invokeDataSourceSelectionDialog() {
	   
        // The dialog is anchored at the substituter's owner and parented on the details panel's
        // shell.
        SelectDSFromDialogAction a = new SelectDSFromDialogAction((LoadTestEditor) getTestEditor(), 
        														DataCorrelationUtil.resolveDcOwnership(getSubstituter()));
        
        a.run(getDetails().getShell());    
	}

	/**
	 * SelectDataSourceFromDialogAction takes a list of substituters, here only the current one.
	 */
	List<Substituter> substituterAsList() {
		List<Substituter> list = new ArrayList<Substituter>();
		list.add(getSubstituter());
		return list;
	}

	/**
	 * Selects in the main tree every consumer of the current data source that is a Substituter;
	 * other consumer types are skipped. The selection stays unchanged when none are found. The
	 * current substituter must have a data source.
	 */
	protected void onSelectConsumers() {
		ArrayList<Substituter> list = new ArrayList<Substituter>();
		Iterator iter = getSubstituter().getDataSource().getConsumers().iterator();
		while(iter.hasNext()) {
			DataSourceConsumer dsc = (DataSourceConsumer) iter.next();
			if(dsc instanceof Substituter)
				list.add((Substituter)dsc);
		}
		if(! list.isEmpty())
			getTestEditor().getForm().getTreeSection().getTreeView().setSelection(new StructuredSelection(list), true);
	}

	@Override
	public boolean refreshControls(CBActionElement selectedElement) {
		// Fields are rebuilt before the base class refreshes.
		update(selectedElement);
		return super.refreshControls(selectedElement);
	}

	@Override
	public String decode(String selection) {
		// Decodes the text against the currently selected substituter.
		return decode(selection,getSubstituter());
	}

	@Override
	public String decode(String text, CBActionElement element) {
		// Decoding always uses the currently selected substituter, whatever element is passed.
		return DataCorrelationLabelProvider.decodeTestDataString(text, getSubstituter());
	}
	
	Substituter getSubstituter() {
		// Casts the editor's current selection; null when nothing is selected.
		return (Substituter) getSelection();
	}
	
	@Override
	public String getDecoderLabel() {
		// Returns the label of the decoder found for the substituter, or null when there is none.
		ITestDataDecoder decoder = DataCorrelationLabelProvider.findDecoder(getSubstituter());
		return decoder == null ? null : decoder.getDecoderLabel();
	}
}
