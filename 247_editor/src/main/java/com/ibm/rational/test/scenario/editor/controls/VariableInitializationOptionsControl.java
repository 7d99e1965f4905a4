/*
 * An SWT form section that edits a workload's variable initializations: a table of variables with
 * their initial values and usage, with add, edit, remove and export buttons, plus an optional
 * external data file path. fillControl builds the widgets and must run first; setWorkloadSupport
 * then binds them to a WorkloadSupport and a scope, re-reading the model and recomputing
 * per-variable usage from a synthetic scope of that scope's children. Every edit reaches the model
 * through getModel(true), refreshes the cached usage info and table, and ends in the abstract
 * objectChanged. A listener on the synthetic scope re-runs setWorkloadSupport on the UI thread
 * whenever the scope's properties change, and dispose detaches it.
 */
package com.ibm.rational.test.scenario.editor.controls;

import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.test.common.models.behavior.lightweight.ILightweightElementScope;
import com.ibm.rational.test.common.models.behavior.lightweight.ILightweightScope;
import com.ibm.rational.test.common.models.behavior.lightweight.ILightweightScopeListener;
import com.ibm.rational.test.common.models.behavior.lightweight.LightweightScopeAdapter;
import com.ibm.rational.test.common.models.behavior.lightweight.LightweightSyntheticScope;
import com.ibm.rational.test.common.models.behavior.lightweight.var.VariableUseStatus;
import com.ibm.rational.test.common.models.behavior.value.CBValueString;
import com.ibm.rational.test.common.models.behavior.variables.CBVarInit;
import com.ibm.rational.test.common.schedule.util.ScheduleUtil;
import com.ibm.rational.test.common.schedule.workload.VariableInitialization;
import com.ibm.rational.test.common.schedule.workload.WorkloadFactory;
import com.ibm.rational.test.common.schedule.workload.WorkloadSupport;
import com.ibm.rational.test.lt.navigator.dialog.TestResourceSelectionDialog;
import com.ibm.rational.test.scenario.editor.internal.ScenarioImages;
import com.ibm.rational.test.scenario.editor.internal.dialogs.UpgradeLink;
import com.ibm.rational.test.scenario.editor.internal.dialogs.VariableInitializationDialog;
import com.ibm.rational.test.scenario.editor.internal.wizards.CreateVariableInitializationDataFileWizard;
import com.ibm.rational.ttt.common.protocols.ui.utils.AccessibleUtils;
import com.ibm.rational.ttt.common.protocols.ui.utils.POOL;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.ToolTip;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TypedEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * Subclasses supply the editor file, which is the selection context for the data file wizard, and
 * objectChanged, which is called after each change to the model.
 */
public abstract class VariableInitializationOptionsControl {
	/**
	 * Chooses whether the variables section also grabs vertical space, and picks the table height
	 * hint (150 when true, 200 when false).
	 */
	private final boolean fillContainer;

	private WorkloadSupport workloadSupport;
	/**
	 * The model found in the workload, or a detached new one; setWorkloadSupport clears it so the
	 * next getModel reads the new workload.
	 */
	private VariableInitialization cachedVariableInitialization;
	
	/**
	 * Built from the scope given to setWorkloadSupport; it carries the change listener and answers
	 * all usage queries for the table and the dialog.
	 */
	private LightweightSyntheticScope cachedScope;
	/**
	 * Every row's label provider looks its variable up here, so each variable in the model needs
	 * an entry before the table is refreshed.
	 */
	private Map<CBVarInit, VariableInfo> variablesInfo;
	private ILabelProvider scopeLabelProvider;
	
	public VariableInitializationOptionsControl(boolean fillContainer) {
		this.fillContainer = fillContainer;
	}

	/**
	 * Only the scope listener is detached here; without this, scope changes would keep posting
	 * rebinds for a control that is gone.
	 */
	public void dispose() {
		if (this.cachedScope!=null)
			this.cachedScope.removeListener(this.invokedTestsListener);
	}

	/**
	 * Lookup order is the cache, then the workload, then a new detached instance. With
	 * createIfNotExist false the new instance stays detached, so viewing never adds it to the
	 * workload; the first write passes true and adds it to the workload supporters when it still
	 * has no container.
	 */
	private VariableInitialization getModel(boolean createIfNotExist) {
		if(cachedVariableInitialization == null )
			cachedVariableInitialization = ScheduleUtil.getVariableInitialization(this.workloadSupport);
		if(cachedVariableInitialization == null)
			cachedVariableInitialization = WorkloadFactory.eINSTANCE.createVariableInitialization();
		if(createIfNotExist && cachedVariableInitialization.eContainer() == null)
			this.workloadSupport.getWorkloadSupporters().add( cachedVariableInitialization );
		return cachedVariableInitialization;
	}
	
	/**
	 * A new GridData is built on every call because GridData objects must not be shared between
	 * controls.
	 */
	private GridData createFillData() {
		if(fillContainer)
			return new GridData(GridData.FILL_BOTH);
		else
			return new GridData(SWT.FILL, SWT.BEGINNING, true, false);
	}

	/**
	 * Lays out, in order, a title label, the variables section, the upgrade link, the external
	 * file checkbox and the file selector. It must run before setWorkloadSupport, which reads all
	 * these widgets.
	 */
	public void fillControl(Composite parent, LoadTestWidgetFactory factory, ILabelProvider scopeLabelProvider) {
		this.scopeLabelProvider = scopeLabelProvider;
		Label l = factory.createLabel(parent, Messages.VAR_INIT_VAR_TITLE);
		GridData gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
		l.setLayoutData(gd);

		Control c = createVariablesSection( factory, parent );
		c.setLayoutData( createFillData() );

		this.upgradeLink = new UpgradeLink();
		c = this.upgradeLink.createControl( parent, factory, Messages.VAR_INIT_INCOMPLETE_USED_BY );
		c.setLayoutData( new GridData(SWT.LEFT, SWT.TOP, false, false) );
		
		this.useInitializationFileButton = factory.createButton(parent, Messages.VAR_INIT_USE_EXTERNAL_FILE,SWT.CHECK );
		gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
		gd.verticalIndent = 15;
		this.useInitializationFileButton.setLayoutData(gd);
		this.useInitializationFileButton.addSelectionListener( new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// When checking with an empty path, the browse dialog opens at once and its choice
				// arrives through the text's modify listener; when checking with a path already
				// typed, that path is written back; unchecking stores a null file name.
				enableFileSelector( useInitializationFileButton.getSelection() );
				if (useInitializationFileButton.getSelection()) {
					if (VariableInitializationOptionsControl.this.filePathText.getText().isEmpty()) {
						// If this dialog is cancelled the checkbox stays checked and the model
						// keeps no file name.
						VariableInitializationOptionsControl.this.selectExternalFile();
					} else {
						setExternalFile(VariableInitializationOptionsControl.this.filePathText.getText(),e);
					}
				} else {
					setExternalFile(null,e);
				}
			};
		});
		
		c = createFileSelector(factory,parent);
		gd = new GridData(SWT.FILL, SWT.TOP, true, false);
		gd.horizontalIndent = 10;
		c.setLayoutData(gd);
	}	

	/**
	 * Two columns: the table on the left, its buttons on the right.
	 */
	private Control createVariablesSection(LoadTestWidgetFactory factory, Composite parent) {
		Composite composite = factory.createComposite(parent);
		GridLayout gl = new GridLayout(2,false);
		gl.marginWidth = gl.marginHeight = 0;
		composite.setLayout( gl );

		Control c = createVariablesTable(factory, composite);
		GridData gd = createFillData();
		gd.heightHint = fillContainer?150:200;
		c.setLayoutData( gd );

		c = createTableButtons(factory, composite);
		c.setLayoutData( new GridData(SWT.FILL, SWT.TOP, false, false) );
		
		return composite;
	}

	private TableViewer variablesViewer;
	
	/**
	 * TableColumnLayout has to be the layout of a composite whose only child is the table, hence
	 * the extra container.
	 */
	private Control createVariablesTable(LoadTestWidgetFactory factory, Composite parent) {
		Composite tableContainer = factory.createComposite(parent);
		TableColumnLayout tableLayout = new TableColumnLayout();
		tableContainer.setLayout(tableLayout);
		// Several rows can be selected, but edit and remove act only on the first selected
		// element.
		variablesViewer = new TableViewer(factory.createTable(tableContainer, SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER));
		variablesViewer.getTable().setHeaderVisible(true);
		variablesViewer.getTable().setLinesVisible(true);
		
		variablesViewer.setContentProvider(new ContentProvider());
		variablesViewer.addSelectionChangedListener( new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent e) {
				updateVariableButtonsEnablement( e.getSelection() );
			}
		});
		variablesViewer.addDoubleClickListener( new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event){
				editSelectedVariable(event);
			}
		});
		// Without this tooltip support the getToolTipText overrides of the column label providers
		// would never be shown.
		ColumnViewerToolTipSupport.enableFor(variablesViewer,ToolTip.NO_RECREATE);

		createVariableNameColumn(variablesViewer, tableLayout);
		createInitialValueColumn(variablesViewer, tableLayout);
		createUsedByColumn(variablesViewer, tableLayout);
		
		AccessibleUtils.setAccessibleText(variablesViewer.getTable(),Messages.VAR_INIT_VAR_TABLE_TOOLTIP);
		return tableContainer;
	}

	/**
	 * Edit and remove need a selected row; add and export stay enabled at all times.
	 */
	protected void updateVariableButtonsEnablement(ISelection selection) {
		boolean notEmpty = !selection.isEmpty();
		this.editVariableButton.setEnabled( notEmpty );
		this.removeVariableButton.setEnabled( notEmpty );
	}

	private void createVariableNameColumn(TableViewer viewer, TableColumnLayout tableLayout) {
		TableViewerColumn variableNameColumn = new TableViewerColumn(viewer, SWT.LEFT);
		variableNameColumn.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				return ((CBVarInit) element).getName();
			}
			@Override
			public Image getImage(Object element) {
				// Being overridden by tests wins over overriding a parent scope, so a variable in
				// both cases shows only the first icon.
				VariableInfo info = variablesInfo.get((CBVarInit) element);
				if (!info.overridingTests.isEmpty())
					return ScenarioImages.INSTANCE.get(POOL.OBJ16,"overriden.gif");
				if (info.overridenScope!=null)
					return ScenarioImages.INSTANCE.get(POOL.OBJ16,"override.gif");
				return null;
			}
			@Override
			public String getToolTipText(Object element) {
				// Builds up to two lines: the parent scope this variable overrides, then a
				// comma-separated list of the tests that override it.
				List<String> messages = new ArrayList<String>();
				VariableInfo info = variablesInfo.get((CBVarInit) element);
				if (info.overridenScope!=null)
					messages.add(NLS.bind(Messages.VAR_INIT_OVERRIDING, scopeLabelProvider.getText(info.overridenScope)));
				if (!info.overridingTests.isEmpty()) {
					StringBuilder sb = new StringBuilder();
					for (ILightweightScope scope : info.overridingTests) {
						if (sb.length()!=0)
							sb.append(", ");
						sb.append(scopeLabelProvider.getText(scope));
					}
					messages.add(NLS.bind(Messages.VAR_INIT_OVERRIDEN_BY_TESTS, sb.toString()));
				}
				return formatTooltipMessages(messages);
			}
			@Override
			public int getToolTipTimeDisplayed(Object obj) {
				// Tooltips stay up for 30000 ms and appear after a 200 ms delay; the same values
				// are used in the used-by column.
				return 30000;
			}
		    @Override
			public int getToolTipDisplayDelayTime(Object object) {
		        return 200;
		    }
		});
		variableNameColumn.getColumn().setText(Messages.VAR_INIT_NAME_COLUMN);
		tableLayout.setColumnData(variableNameColumn.getColumn(), new ColumnWeightData(1));
	}

	private void createInitialValueColumn(TableViewer viewer, TableColumnLayout tableLayout) {
		TableViewerColumn initialValueColumn = new TableViewerColumn(viewer, SWT.LEFT);
		initialValueColumn.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				// The cell shows the string held by the variable's CBValueString value.
				return ((CBValueString) ((CBVarInit) element).getValue()).getValue();
			}
		});
		initialValueColumn.getColumn().setText(Messages.VAR_INIT_VALUE_COLUMN);
		tableLayout.setColumnData(initialValueColumn.getColumn(), new ColumnWeightData(1));
	}

	private void createUsedByColumn(TableViewer viewer, TableColumnLayout tableLayout) {
		TableViewerColumn usedByColumn = new TableViewerColumn(viewer, SWT.LEFT);
		usedByColumn.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				VariableInfo info = variablesInfo.get((CBVarInit) element);
				// For example 0 using tests gives the unused message, 1 gives that test's label,
				// and 3 gives VAR_INIT_TEST_COUNT bound with "3".
				switch (info.usingTests.size()) {
				case 0:
					return Messages.VAR_INIT_UNUSED;
				case 1:
					return scopeLabelProvider.getText(info.usingTests.iterator().next());
				default:
					return NLS.bind(Messages.VAR_INIT_TEST_COUNT, Integer.toString(info.usingTests.size()));
				}
			}

			@Override
			public Image getImage(Object element) {
				VariableInfo info = variablesInfo.get((CBVarInit) element);
				// Only unused variables get the warning icon.
				if (!info.usingTests.isEmpty())
					return null;
				return PlatformUI.getWorkbench().getSharedImages().getImage( ISharedImages.IMG_OBJS_WARN_TSK );
			}

			@Override
			public String getToolTipText(Object element) {
				List<String> messages = new ArrayList<String>();
				VariableInfo info = variablesInfo.get((CBVarInit) element);
				// The incomplete-data note comes first, then the list of tests using the variable.
				if (cachedScope.isUpgradeRequired())
					messages.add(Messages.VAR_INIT_INCOMPLETE_TLTIP);
				if (!info.usingTests.isEmpty()) {
					StringBuilder sb = new StringBuilder();
					for (ILightweightScope scope : info.usingTests) {
						if (sb.length()!=0)
							sb.append(", ");
						sb.append(scopeLabelProvider.getText(scope));
					}
					messages.add(NLS.bind(Messages.VAR_INIT_USED_IN_TLTIP, sb.toString()));
				}
				return formatTooltipMessages(messages);
			}
			@Override
			public int getToolTipTimeDisplayed(Object obj) {
				return 30000;
			}
		    @Override
			public int getToolTipDisplayDelayTime(Object object) {
		        return 200;
		    }
		});
		usedByColumn.getColumn().setText(Messages.VAR_INIT_USED_BY_COLUMN);
		tableLayout.setColumnData(usedByColumn.getColumn(), new ColumnWeightData(1));
	}
	
	private Control createTableButtons(LoadTestWidgetFactory factory,Composite parent) {
		Composite composite= factory.createComposite(parent);
		GridLayout gl = new GridLayout();
		gl.marginWidth = gl.marginHeight = 0;
		composite.setLayout( gl );
		
		this.addVariableButton = factory.createButton(composite, Messages.VAR_INIT_ADD, SWT.PUSH);
		addVariableButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP,true,false));
		addVariableButton.addSelectionListener( new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// A null variable asks the dialog for a new one; every existing name is passed as
				// excluded.
				VarInitDialog dialog = new VarInitDialog(
						VariableInitializationOptionsControl.this.addVariableButton.getShell(),
						null,
						getExcludedVariableNames(null) );
				if( dialog.open() == Window.OK ) {
					// getModel(true) attaches the model to the workload on the first add; the null
					// passed below makes variablesChanged rebuild all info and refresh the whole
					// table.
					getModel(true).getCBVarInits().add( dialog.getVariable() );
					variablesChanged(e,null);
				}
			};
		});
		
		this.editVariableButton = factory.createButton(composite, Messages.VAR_INIT_EDIT, SWT.PUSH);
		editVariableButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP,true,false));
		editVariableButton.addSelectionListener( new SelectionAdapter() {
			@Override
			public void widgetSelected( SelectionEvent e ) {
				editSelectedVariable(e);
			};
		});
		
		this.removeVariableButton = factory.createButton(composite, Messages.VAR_INIT_REMOVE, SWT.PUSH);
		removeVariableButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP,true,false));
		removeVariableButton.addSelectionListener( new SelectionAdapter() {
			@Override
			public void widgetSelected( SelectionEvent e ) {
				// Removes only the first selected variable, even when several rows are selected.
				if( variablesViewer.getSelection().isEmpty() ) return;;
				CBVarInit varInit = (CBVarInit) ((IStructuredSelection) variablesViewer.getSelection()).getFirstElement();
				// The full rebuild in variablesChanged drops the removed variable's info entry.
				getModel(true).getCBVarInits().remove( varInit );
				variablesChanged(e,null);
			};
		});
		
		factory.createSeparator(composite,SWT.HORIZONTAL);
		
		this.exportVariablesButton = factory.createButton(composite, Messages.VARINIT_EXPORT, SWT.PUSH);
		exportVariablesButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP,true,false));
		exportVariablesButton.addSelectionListener( new SelectionAdapter() {
			@Override
			public void widgetSelected( SelectionEvent e ) {
				// export is the same as create a new vidata file
				CreateVariableInitializationDataFileWizard wizard = new CreateVariableInitializationDataFileWizard();
				// The wizard gets the current variables from getModel(false), so exporting never
				// attaches a detached model; the file the wizard returns is not used here.
				wizard.setVarInits( VariableInitializationOptionsControl.this.getModel(false).getCBVarInits() );
				wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(getEditorFile()) );
				wizard.open(exportVariablesButton.getShell());
			};
		});
		
		return composite;
	}

	/**
	 * Collects the names of all variables except excludedVar, compared by identity, so a variable
	 * being edited may keep its own name; with null every name is returned.
	 */
	protected List<String> getExcludedVariableNames(CBVarInit excludedVar) {
		VariableInitialization vi = this.getModel(false);
		ArrayList<String> ret = new ArrayList<String>();
		for( Object o : vi.getCBVarInits() ) {
			if( o == excludedVar ) continue;
			ret.add( ((CBVarInit)o).getName() );
		}
		return ret;
	}

	private Text 		filePathText;
	private Button		fileBrowseButton;
	private Button		fileNewButton;
	
	/**
	 * Two columns: path text and buttons on the first row, the precedence label spanning both
	 * below.
	 */
	private Control createFileSelector(LoadTestWidgetFactory factory,Composite parent) {
		Composite c = factory.createComposite(parent);
		GridLayout gl = new GridLayout(2,false);
		gl.marginWidth = gl.marginHeight = 1;
		c.setLayout( gl );
		factory.paintBordersFor(c);
		
		this.filePathText = factory.createText(c, "", SWT.BORDER); //$NON-NLS-1$
		this.filePathText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER,true,false));
		this.filePathText.addModifyListener( new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Fires on typing and on every setText, so browse, new and setWorkloadSupport all
				// reach the model through setExternalFile, which ignores values equal to the
				// stored one.
				setExternalFile(VariableInitializationOptionsControl.this.filePathText.getText(),e);
			}
		});
		AccessibleUtils.setAccessibleText(this.filePathText, Messages.VAR_INIT_FILE_PATH_ACC);
		
		Control buttons = createFileSelectorButtons(factory,c);
		buttons.setLayoutData( new GridData(SWT.FILL, SWT.CENTER,false,false) );
		
		Label l = factory.createLabel(c, Messages.VAR_INIT_PRECEDENCE);
		GridData gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
		gd.horizontalSpan = 2;
		l.setLayoutData(gd);
		
		return c;
	}

	private Control createFileSelectorButtons(LoadTestWidgetFactory factory,Composite parent) {
		Composite c = factory.createComposite(parent);
		// Browse and new share two equal-width columns.
		GridLayout gl = new GridLayout(2,true);
		gl.marginWidth = gl.marginHeight = 0;
		c.setLayout( gl );
		factory.paintBordersFor(c);
		
		this.fileBrowseButton = factory.createButton(c , Messages.VAR_INIT_BROWSE_EXTERNAL_FILE , SWT.PUSH );
		this.fileBrowseButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER,false,false));
		this.fileBrowseButton.addSelectionListener( new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				selectExternalFile();
			}
		});
	
		this.fileNewButton = factory.createButton(c , Messages.VARINIT_NEW , SWT.PUSH );
		this.fileNewButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER,false,false));
		this.fileNewButton.addSelectionListener( new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				createExternalFile();
			}
		});

		return c;
	}

	protected void enableFileSelector( boolean state ) {
		this.filePathText.setEnabled( state );
		this.fileBrowseButton.setEnabled( state );
		this.fileNewButton.setEnabled(state);
	}

	/**
	 * Runs when the control is bound and again whenever the scope listener fires. Usage info is
	 * computed before setInput because the label providers read variablesInfo for each row.
	 */
	public void setWorkloadSupport(WorkloadSupport workloadSupport,ILightweightScope scope) {
		this.workloadSupport = workloadSupport;
		cachedVariableInitialization = null;
		computeVariableInfos(scope);
		VariableInitialization vi = getModel(false);
		
		this.variablesViewer.setInput( vi );
		this.upgradeLink.setScope(this.cachedScope);
		this.updateVariableButtonsEnablement( this.variablesViewer.getSelection() );
		// The checkbox and the file selector are enabled exactly when a file name is stored.
		boolean enabled = vi != null && vi.getFileName() != null;
		this.useInitializationFileButton.setSelection( enabled );
		this.enableFileSelector(enabled);
		if( vi != null ) {
			if( vi.getFileName() != null ){
				// This setText calls setExternalFile, which finds the text equal to the stored
				// name and writes nothing; an empty text against a null name is skipped too, so
				// loading never reports a change.
				this.filePathText.setText( vi.getFileName() );
			}else{
				this.filePathText.setText( "" );
			}
		}
	}
	
	/**
	 * Used as the selection context when the data file wizard is opened.
	 */
	protected abstract IFile getEditorFile();


	/**
	 * The listener moves from the old synthetic scope to the new one, so only one scope is
	 * listened to at a time.
	 */
	private void computeVariableInfos(ILightweightScope scope) {
		if (this.cachedScope != null)
			this.cachedScope.removeListener(this.invokedTestsListener);
		this.cachedScope = LightweightSyntheticScope.allChildrenWithoutRoot(scope);
		this.cachedScope.addListener(this.invokedTestsListener);
		updateVariableInfos();
	}
	
	private void updateVariableInfos() {
		// A new map rather than clearing the old one, so entries of removed variables disappear.
		this.variablesInfo = new HashMap<CBVarInit, VariableInfo>();
		VariableInitialization vi = getModel(false);
		for( Object o : vi.getCBVarInits() ) {
			CBVarInit varInit = (CBVarInit)o;
			updateVariableInfo(varInit);
		}
	}
	
	/**
	 * Replaces the entry of one variable, for example after the dialog changed its name and so its
	 * usage lookups.
	 */
	protected void updateVariableInfo(CBVarInit varInit) {
		VariableInfo info = new VariableInfo(this.cachedScope,varInit);
		this.variablesInfo.put(varInit, info);
	}
	
	/**
	 * Rebinds with the current workload and the scope the synthetic scope was built from;
	 * asyncExec runs it later on the UI thread, where widget access is allowed, instead of inside
	 * the notification.
	 */
	private final ILightweightScopeListener invokedTestsListener = new LightweightScopeAdapter() {
		@Override
		public void propertiesChanged(ILightweightScope scope) {
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					setWorkloadSupport(workloadSupport,cachedScope.getScope());
				}
			});
		}
	};
	
	
	/**
	 * Writes only on a real change, and treats empty text as equal to a null name. For example
	 * null stored and "" typed does nothing, so the model is not attached; "a.varinit" stored and
	 * "b.varinit" typed attaches the model, stores the new name and calls objectChanged.
	 */
	protected void setExternalFile(String text,TypedEvent e) {
		VariableInitialization vi = this.getModel(false);
		if (!equals(text,vi.getFileName()) 
				&& !(text!=null && text.isEmpty() && vi.getFileName()==null)) {
			
			vi = this.getModel(true);
			vi.setFileName( text );
			objectChanged(e);
		}
	}
	
	/**
	 * Null-safe comparison in which two nulls are equal.
	 */
	private static boolean equals(String str1,String str2) {
		if (str1==null)
			return str2==null;
		return str1.equals(str2);
	}
	
	/**
	 * Lists only resources of the varinit type and preselects the current file. On OK the path
	 * goes into the text field, whose modify listener updates the model; returns whether a file
	 * was chosen.
	 */
	protected boolean selectExternalFile(){
		TestResourceSelectionDialog dialog = new TestResourceSelectionDialog(useInitializationFileButton.getShell(),Messages.VAR_INIT_FILE_SEL_TITLE,Messages.VAR_INIT_FILE_SEL_DESC) {
			@Override
			protected String getHelpId() {
				return "com.ibm.rational.test.common.schedule.editor.SelectFile_Var";
			}
		};
		dialog.setResourceTypes( Collections.singleton("com.ibm.rational.test.lt.varinit") );//$NON-NLS-1$
		dialog.setInitialSelection(getExternalFile());
		if( dialog.open() == Window.OK ){
			this.filePathText.setText( dialog.getSelectedFile().getFullPath().toPortableString() );
			return true;
		} 
		return false;
	}

	/**
	 * Resolves the stored name as a full workspace path; returns null when no name is stored or
	 * when resolving it throws IllegalArgumentException, leaving the dialog with no initial
	 * selection.
	 */
	private IFile getExternalFile()  {
		String fileName = this.getModel(false).getFileName();
		if( fileName == null ) return null;
		try {
			IPath path = new Path( fileName );
			return ResourcesPlugin.getWorkspace().getRoot().getFile( path );
		} catch( IllegalArgumentException ex ) {
			// ignore 
		}
		return null;
	}
	

	/**
	 * On success the new file's full path goes into the text field, whose modify listener stores
	 * it; returns whether a file was created.
	 */
	protected boolean createExternalFile() {
		CreateVariableInitializationDataFileWizard wizard = new CreateVariableInitializationDataFileWizard();
		wizard.init(PlatformUI.getWorkbench(), new StructuredSelection( getEditorFile() ));
		IFile file = wizard.open(fileNewButton.getShell());
		if (file != null){
			this.filePathText.setText( file.getFullPath().toPortableString() );
			return true;
		}
		return false;
	}
	
	/**
	 * Receives the SWT event or viewer event that caused the change.
	 */
	protected abstract void objectChanged(Object event); 


	/**
	 * Called from a double click and from the edit button, so the event is typed as Object. Only
	 * the first selected variable is edited.
	 */
	protected void editSelectedVariable(Object event) {
		if( variablesViewer.getSelection().isEmpty() ) return;
		CBVarInit varInit = (CBVarInit) ((IStructuredSelection) variablesViewer.getSelection()).getFirstElement();
		VarInitDialog dialog = new VarInitDialog(
				addVariableButton.getShell(),
				varInit,
				getExcludedVariableNames(varInit) );
		// Nothing is re-added after OK; only this variable's info and row are refreshed.
		if( dialog.open() == Window.OK ) {
			variablesChanged(event,varInit);
		}
	}
	
	protected void variablesChanged(Object event, CBVarInit varInit) {
		// A null variable means the list itself changed (add or remove), so all info is rebuilt
		// and the table refreshed; otherwise one entry and one row are updated.
		if (varInit==null) {
			updateVariableInfos();
			variablesViewer.refresh(false);
		} else {
			updateVariableInfo(varInit);
			variablesViewer.update(varInit, null);
		}
		// The upgrade link is given the scope again after each change, and objectChanged runs
		// last, once the table is current.
		upgradeLink.setScope(this.cachedScope);
		objectChanged(event);
	}
	

	private Button addVariableButton;
	private Button editVariableButton;
	private Button removeVariableButton;
	private Button exportVariablesButton;
	private UpgradeLink		upgradeLink;
	private Button	useInitializationFileButton;
	

	/**
	 * Rows are the model's CBVarInit list; a null input shows an empty table.
	 */
	private static class ContentProvider implements IStructuredContentProvider {
		public void dispose() {
			// do nothing
		}

		public Object[] getElements(Object inputElement) {
			if (inputElement==null)
				return new Object[0];
			return ((VariableInitialization)inputElement).getCBVarInits().toArray();
		}
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			// do nothing
		}
	}
	
	/**
	 * Gives the dialog the synthetic scope and scope label provider. The status line is computed
	 * afresh from the variable the dialog currently holds: overridden by the scope first, then
	 * overriding a higher scope, otherwise no status.
	 */
	private class VarInitDialog extends VariableInitializationDialog {
		public VarInitDialog( Shell parentShell, CBVarInit variable, List<String> excludedVarNames ) {
			super(parentShell,
					VariableInitializationOptionsControl.this.cachedScope,
					VariableInitializationOptionsControl.this.scopeLabelProvider,
					variable, excludedVarNames );
		}
		@Override
		protected String getStatusLine() {
			VariableInfo info = new VariableInfo(VariableInitializationOptionsControl.this.cachedScope,this.getVariable());
			if (info.useStatus == VariableUseStatus.OVERRIDEN) {
				return Messages.VAR_INIT_OVERRIDEN_BY_SCOPE;
			}
			if (info.overridenScope !=null) {
				return Messages.VAR_INIT_OVERRIDING_HIGHER_SCOPE;
			}
			return null;
		}
    }
	
	public interface VariableOverrideStatus {
		public Image getImage();
		
		public String getTooltipMessage();
		
		public String getDialogMessage();
	}

	
	/**
	 * A snapshot of one variable's usage taken at construction; it is never updated, only replaced
	 * through updateVariableInfo or updateVariableInfos.
	 */
	private static class VariableInfo {
		private final VariableUseStatus							useStatus;
		private final Collection<ILightweightScope>				usingTests;
		private final Collection<ILightweightScope>				overridingTests;
		private final ILightweightElementScope 					overridenScope;
		
		public VariableInfo(LightweightSyntheticScope scope,CBVarInit varInit) {
			String name = varInit.getName();
			this.useStatus = scope.getVariableUse(name);
			// Scopes that use the variable go to usingTests, scopes that override it go to
			// overridingTests.
			this.usingTests = scope.getScopesUsingVariable(name, VariableUseStatus.USED);
			this.overridingTests = scope.getScopesUsingVariable(name, VariableUseStatus.OVERRIDEN);
			// A parent overriding the variable is looked up only when the wrapped scope is an
			// element scope; otherwise overridenScope stays null.
			if (scope.getScope() instanceof ILightweightElementScope)
				this.overridenScope = ((ILightweightElementScope)scope.getScope()).getParentUsingVar(name, VariableUseStatus.OVERRIDEN);
			else
				this.overridenScope = null;
		}
	}
	
	/**
	 * Returns null for an empty list, which shows no tooltip; otherwise joins the messages with
	 * newlines, so ["A", "B"] gives "A\nB".
	 */
	protected static String formatTooltipMessages( List<String> messages  ) {
		if ( messages.isEmpty() )
			return null;
		
		StringBuilder sb = new StringBuilder();
		for (final String msg : messages ) {
			if (sb.length()!=0)
				sb.append("\n");  //$NON-NLS-1$
			sb.append(msg);
		}
		return sb.toString();		
	}
}
