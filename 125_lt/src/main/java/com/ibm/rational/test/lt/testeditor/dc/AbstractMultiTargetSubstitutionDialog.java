package com.ibm.rational.test.lt.testeditor.dc;

import com.ibm.icu.text.MessageFormat;
import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.extensions.ListBasedTestContentProvider;
import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_HelpListener;
import com.ibm.rational.common.test.editor.framework.search.IOverlappingRegionsHost;
import com.ibm.rational.test.common.models.behavior.cbdata.CoreHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.actions.ShowReferencePropertiesAction;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelationPreviewer;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.views.ISubstitutionTargetProvider;
import com.ibm.rational.test.lt.testeditor.views.MultiTargetProvider;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.ACC;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleControlAdapter;
import org.eclipse.swt.accessibility.AccessibleControlEvent;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.PlatformUI;

/**
 * Dialog used to substitute values in several places. One form part must be the
 * source of the substitution values, and a set of target ISubstitutionTarget
 * elements - usually one per page - defines where substitution will take place.
 * 
 */
public abstract class AbstractMultiTargetSubstitutionDialog 
extends TitleAreaDialog
implements 
		IRunnableWithProgress 
{
	/**
	 * These are custom button ids handled by buttonPressed. They must stay distinct from the
	 * IDialogConstants ids used in the same button bar.
	 */
	final static protected int BID_SUBST = 6498;
	final static protected int BID_SKIP  = 6501;

	private MultiTargetProvider m_provider;

	private DataSource m_dataSource;

	private ComboViewer m_cmbTargets;

	private Label m_lblCounter;

	private ProgressBar m_progressBar;

	private Button m_btnSteps;
	
	// shared copy of what was last in m_btnSteps.getSelection()
	private static boolean ms_bStepsChecked = true; 

	private LoadTestEditor m_editor;

	private String m_catId;

	private TreeViewer m_detailsTree;

	private List<ISubstitutionTargetProvider> m_modifiedTargets;

	private Label m_lblDetails;

	private CLabel m_lblProcessing;

	private SashForm m_details;

	private Button m_btnPrompt;

	private boolean m_promptToEditProps = true;
	
	private CLabel m_txtDataSourceName;
	
	private DataCorrelationPreviewer m_Previewer;

	private Image m_titleImage;

	/**
	 * Constructor
	 * @param parentShell
	 * @param editor Main form
	 * @param provider Source of targets and data source elements
	 * @param ds Default datasource - could be null
	 * @param catId Action category (substitution or referencing)
	 */
	public AbstractMultiTargetSubstitutionDialog(Shell parentShell, LoadTestEditor editor, MultiTargetProvider provider,
			DataSource ds, String catId) {
		super(parentShell);
		m_provider = provider;
		m_editor = editor;
		m_catId = catId;
		// The constructor always triggers onDatasourceChanged here, because m_dataSource is still
		// null. That happens before any control exists and before subclass fields are initialized,
		// so overrides must not rely on either.
		setDataSource(ds);
		setShellStyle(getShellStyle() | SWT.RESIZE);
		m_modifiedTargets = new ArrayList<>();
		
		m_titleImage = LoadTestEditorPlugin.imageDescriptorFromPlugin("com.ibm.rational.test.lt.testeditor", "/icons/wizban/multi_sub_wiz.gif").createImage();//$NON-NLS-1$ //$NON-NLS-2$
		setTitleImage(m_titleImage);
	}

	/**
	 * A label for the given test object
	 * 
	 * @param obj
	 * @return A string representing the object, or null to get the object label from the provider
	 */
	public abstract String getObjectLabel(Object obj);

	/**
	 * The parent of the specified content tree element
	 * 
	 * @param obj
	 * @return A parent test object
	 */
	public abstract Object getObjectTestParent(Object obj);

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(m_editor.getEditorName());
		LT_HelpListener.addHelpListener(shell, "MultiTargetSubstitutionDialog", true); //$NON-NLS-1$
	}

	public boolean close() {
		boolean closed = super.close();
		if (closed && m_titleImage != null && !m_titleImage.isDisposed()) {
			m_titleImage.dispose();
		}
		return closed;
	}

	/**
	 * Prepares the dialog for use with the specified data source. If the data source differs
	 * from the current one, or either of them is null, onDatasourceChanged() is called.
	 * @param ds
	 */
	public void setDataSource(DataSource ds) {
		// A null data source always counts as a change, even when the current one is also null.
		// Otherwise, sources are compared by identity, not equals.
		boolean newDatasource = (ds == null) || (m_dataSource == null) || (ds != m_dataSource);
		m_dataSource = ds;
		if(newDatasource) {
			onDatasourceChanged();
		}
	}

	/**
	 * Update dialogs when changing the data source.
	 * Subclasses can override this method to update their display.
	 */
	protected void onDatasourceChanged() {
	}

	/*
	 * Dispatches the substitute, skip and close buttons.
	 */
	protected void buttonPressed(int buttonId) {
		switch (buttonId) {
		case BID_SUBST:
			substButtonPressed();
			break;
		case BID_SKIP:
			skipButtonPressed();
			break;
		case IDialogConstants.CLOSE_ID:
			// Close goes through okPressed, so the dialog ends with the OK return code.
			okPressed();
			break;
		// Any other id is ignored, so the base class handling never runs.
		default:
			break;
		}
	}

	/*
	 * The substitute button was pressed: substitute in the current target, or in all remaining ones
	 */
	protected void substButtonPressed() {
		PlatformUI.getWorkbench().getProgressService();
		// The monitor passed in never reports cancellation, so a run stops only at its range end
		// or when the substitute button is disabled. Failures are printed and the dialog stays
		// open.
		try {
			//run progress monitor with the indicated "run flat out once" or "stop at each step" selection
			run(new NullProgressMonitor());
		} catch (InvocationTargetException ite) {
			ite.printStackTrace();
		} catch (InterruptedException ie) {
			ie.printStackTrace();
		}
	}

	/**
	 * Accessor for the test editor data source. 
	 * @return The current data source
	 */
	protected DataSource getDataSource() {
		return m_dataSource;
	}

	/*
	 * Selects the next target in the combo, or updates the buttons when there is none left.
	 */
	protected void gotoNextTarget() {
		// At the end of the list the selection does not change, so no selection event will refresh
		// the buttons. They are refreshed here instead.
		if (m_provider.gotoNext()) {
			m_cmbTargets.setSelection(new StructuredSelection(m_provider
					.getCurrentProvider()));
		} else {
			updateButtons();
		}
	}

	/*
	 * The skip button was pressed: go to next target
	 */
	private void skipButtonPressed() {
		gotoNextTarget();
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		Button b = createButton(
				parent,
				BID_SUBST,
				LoadTestEditorPlugin.getResourceString("DC.Menu.Substitute"), true); //$NON-NLS-1$
		createButton(parent, BID_SKIP,
				TestEditorPlugin.getString("ReplaceDialog.skip"), false); //$NON-NLS-1$
		createButton(parent, IDialogConstants.CLOSE_ID,
				IDialogConstants.CLOSE_LABEL, false);

		// This call repeats the earlier one from createDialogArea, which returned before enabling
		// anything because the buttons did not exist yet.
		updateButtons();
		b.setFocus();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent) {
		parent = (Composite) super.createDialogArea(parent);
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setFont(parent.getFont());
		composite.setLayoutData(GridDataUtil.createFill());
		GridLayout layout = new GridLayout();
		layout.marginHeight = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_MARGIN);
		layout.marginWidth = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_MARGIN);
		layout.verticalSpacing = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_SPACING);
		layout.horizontalSpacing = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_SPACING);
		composite.setLayout(layout);

		createTargetsCombo(composite);

		createDetailsArea(composite);

		createProgressBarArea(composite);

		createControlArea(composite);

		Label sh = new Label(composite, SWT.HORIZONTAL | SWT.SEPARATOR | SWT.SHADOW_ETCHED_IN);
		GridData data = GridDataUtil.createHorizontalFill();
		sh.setLayoutData(data);

		setTitle(LoadTestEditorPlugin.getResourceString("Subst.Multi.Items.Dlg")); //$NON-NLS-1$
		// The first selection is set only after the progress bar, counter and check boxes exist,
		// because onTargetChanged and updateButtons use all of them. updateButtons stops early
		// here because the button bar is created after the dialog area.
		m_cmbTargets.setSelection(new StructuredSelection(m_provider
				.getCurrentProvider()));
		// The details tree must be the maximized control before updateButtons gets past its button
		// check. isDetailsTreeVisible reads the maximized control, and refreshDetails runs only
		// after the buttons exist.
		showProgressLabel(false);
		return parent;
	}

	protected IDialogSettings getDialogBoundsSettings() {
		return TestEditorPlugin.getDefault().getDialogSettingsSection(
				"MultiTargetSubstitutionDialog", null); //$NON-NLS-1$
	}

	protected int getDialogBoundsStrategy() {
		// Only the size is restored from the settings section, not the position.
		return DIALOG_PERSISTSIZE;
	}

	/**
	 * Creates the check boxes below the main area: stop at each step, and
	 * prompt for overlapping data correlation regions.
	 * @param parent The composite to use for the additional controls.
	 * It gets a 2-column layout with pre-formatted checkboxes.
	 */
	protected void createControlArea(Composite parent) {
		parent = new Composite(parent, SWT.NONE);
		parent.setLayout(new GridLayout(2, false));
		GridData data = GridDataUtil.createHorizontalFill();
		data.horizontalIndent = 21;
		parent.setLayoutData(data);

		m_btnSteps = new Button(parent, SWT.CHECK);
		m_btnSteps.setText(LoadTestEditorPlugin
				.getResourceString("Steps.Label")); //$NON-NLS-1$
		m_btnSteps.setSelection(ms_bStepsChecked);
		m_btnSteps.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				AbstractMultiTargetSubstitutionDialog.ms_bStepsChecked = m_btnSteps
						.getSelection();
				// The prompt box may be hidden by subclasses. Its enabled state is kept in step
				// with the steps box only while it is visible.
				if (m_btnPrompt.isVisible()) {
					// should be enabled only when the steps are not selected
					m_btnPrompt
							.setEnabled(!AbstractMultiTargetSubstitutionDialog.ms_bStepsChecked);
				}
			}
		});
		data = new GridData();
		m_btnSteps.setLayoutData(data);

		m_btnPrompt = new Button(parent, SWT.CHECK);
		m_btnPrompt.setText(LoadTestEditorPlugin
				.getResourceString("Auto.Delete.Label")); //$NON-NLS-1$
		m_btnPrompt.setSelection(true);
		// should be enabled only when the steps are not selected
		m_btnPrompt.setEnabled(!AbstractMultiTargetSubstitutionDialog.ms_bStepsChecked);
		m_btnPrompt.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				updateButtons();
			}
		});
		data = new GridData();
		m_btnPrompt.setLayoutData(data);
	}

	/**
	 * Display an progress bar showing the advance of the operation through the target providers.
	 * @param parent
	 */
	protected void createProgressBarArea(Composite parent) {
		parent = new Composite(parent, SWT.NONE);
		GridData data = GridDataUtil.createHorizontalFill();
		parent.setLayoutData(data);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		parent.setLayout(layout);

		Label label = new Label(parent, SWT.NONE);
		label.setText(LoadTestEditorPlugin
				.getResourceString("Progress.Label")); //$NON-NLS-1$

		m_progressBar = new ProgressBar(parent, SWT.HORIZONTAL | SWT.SMOOTH | SWT.BORDER);
		data = GridDataUtil.createHorizontalFill();
		m_progressBar.setLayoutData(data);
		m_progressBar.setMinimum(0);
		m_progressBar.setMaximum(m_provider.getSize());
		m_progressBar.setSelection(m_provider.currentIndex());
	}

	/**
	 * Creates the details area: a tree showing the existing substituter or the
	 * overlapping regions of the current target, with a previewer beside it, and
	 * a busy label shown in the same area while substituting.
	 * @param parent
	 */
	protected void createDetailsArea(Composite parent) {
		m_lblDetails = new Label(parent, SWT.NONE);
		m_lblDetails.setText(LoadTestEditorPlugin
				.getResourceString("Target.Location.Label")); //$NON-NLS-1$

		m_details = new SashForm(parent, SWT.VERTICAL);
		GridData data = GridDataUtil.createFill();
		data.heightHint = convertHeightInCharsToPixels(10);
		data.minimumHeight = convertHeightInCharsToPixels(3);
		data.widthHint = convertWidthInCharsToPixels(50);
		data.minimumWidth = convertWidthInCharsToPixels(20);
		m_details.setLayoutData(data);

		SashForm sform = new SashForm(m_details, SWT.HORIZONTAL);
		sform.setLayoutData(GridDataUtil.createFill());

		Tree tree = new Tree(sform, SWT.BORDER | SWT.SINGLE
				| SWT.H_SCROLL | SWT.V_SCROLL);
		// The tree stays disabled until refreshDetails finds something to show.
		tree.setEnabled(false);
		tree.getAccessible().addAccessibleListener(new AccessibleAdapter() {
			public void getName(AccessibleEvent e) {
				// Only the tree itself gets the label text as its accessible name. Items keep the
				// default name.
				if (e.childID == ACC.CHILDID_SELF) {
					e.result = Action.removeMnemonics(LoadTestEditorPlugin
							.getResourceString("Target.Location.Label")); //$NON-NLS-1$
				} else {
					super.getName(e);
				}
			}
		});

		tree.setLayoutData(GridDataUtil.createFill());
		m_detailsTree = new TreeViewer(tree);
		m_detailsTree.setContentProvider(new _ContentProvider());
		m_detailsTree.setLabelProvider(new _LabelProvider(m_editor.getForm()
				.getLabelProvider(true)));
		m_detailsTree.setAutoExpandLevel(TreeViewer.ALL_LEVELS);
		m_Previewer = DataCorrelationPreviewer.create(sform, false, m_detailsTree); // preview dc regions

		sform.setWeights(new int[] {60,40});
		
		// add a busy label to display result in the same area
		Composite busyPart = new Composite(m_details, SWT.NONE);
		busyPart.setLayoutData(GridDataUtil.createFill());
		busyPart.setLayout(new GridLayout());

		m_lblProcessing = new CLabel(busyPart, SWT.NONE);
		data = GridDataUtil.createFill();
		data.horizontalAlignment = GridData.CENTER;
		data.verticalAlignment = GridData.CENTER;
		m_lblProcessing.setLayoutData(data);
		m_lblProcessing.setText(LoadTestEditorPlugin
				.getResourceString("Perf.Subst")); //$NON-NLS-1$

		m_details.setWeights(new int[] { 50, 50 });
	}

	/**
	 * Shows the busy label instead of the details tree, or the details tree again
	 */
	protected final void showProgressLabel(boolean show) {
		if (show) {
			m_details.setMaximizedControl(m_lblProcessing.getParent());
		} else {
			m_details.setMaximizedControl(m_detailsTree.getTree().getParent());
		}
	}

	/**
	 * Creates the data source name display and a combo viewer to choose one of the
	 * target elements for substitution.
	 * 
	 * @param parent
	 */
	protected void createTargetsCombo(Composite parent) {
		parent = new Composite(parent, SWT.NONE);
		GridData data = GridDataUtil.createHorizontalFill();
		parent.setLayoutData(data);
		GridLayout layout = new GridLayout(3, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		parent.setLayout(layout);

		Label label = new Label(parent, SWT.NONE);
		label.setText(LoadTestEditorPlugin.getResourceString("Dsw.Ds.Label")); //$NON-NLS-1$

		CLabel _text = new CLabel(parent, SWT.LEFT | SWT.SINGLE);
		_text.setLayoutData(GridDataUtil.createHorizontalFill(2));
		_text.setBackground(label.getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
		_text.setForeground(label.getDisplay().getSystemColor(SWT.COLOR_INFO_FOREGROUND));
		m_txtDataSourceName = _text;
		displayDataSourceName();
		_text.getAccessible().addAccessibleListener(
				new AccessibleAdapter() {
					public void getName(AccessibleEvent event) {
						event.result = Action
								.removeMnemonics(LoadTestEditorPlugin
										.getResourceString("Dsw.Ds.Label")); //$NON-NLS-1$
					}
				});
		_text.getAccessible().addAccessibleControlListener(
				new AccessibleControlAdapter() {
					public void getValue(AccessibleControlEvent event) {
						// The accessible value is read when queried, so it follows data source
						// changes without re-registering.
						event.result = m_editor.getLabelFor(m_dataSource);
					}
				} );
		
		label = new Label(parent, SWT.NONE);
		label.setLayoutData(new GridData());
		label.setText(LoadTestEditorPlugin
				.getResourceString("Current.Target.Label")); //$NON-NLS-1$

		Combo combo = new Combo(parent, SWT.READ_ONLY | SWT.DROP_DOWN | SWT.BORDER);

		data = GridDataUtil.createHorizontalFill();
		data.widthHint = convertWidthInCharsToPixels(72);
		combo.setLayoutData(data);
		combo.setVisibleItemCount(10);
		m_cmbTargets = new ComboViewer(combo);
		m_cmbTargets.setContentProvider(m_provider);
		m_cmbTargets.setLabelProvider(m_provider);
		m_cmbTargets.setInput(m_provider);
		m_cmbTargets
				.addPostSelectionChangedListener(new ISelectionChangedListener() {
					public void selectionChanged(SelectionChangedEvent event) {
						onTargetChanged(event.getSelection());
					}
				});
		m_lblCounter = new Label(parent, SWT.RIGHT);
		data = new GridData();
		data.horizontalAlignment = GridData.END;
		m_lblCounter.setLayoutData(data);
	}
	
	/**
	 * Display data source name
	 */
	private void displayDataSourceName() {
		m_txtDataSourceName.setText(m_editor.getLabelFor(m_dataSource));
	}

	/*
	 * A target has been selected in the combo: update the progress, the counter
	 * and the buttons.
	 */
	protected void onTargetChanged(ISelection selection) {
		ISubstitutionTargetProvider target = (ISubstitutionTargetProvider) ((IStructuredSelection) selection)
				.getFirstElement();
		int selectedIndex = m_provider.gotoTarget(target);

		// The counter is 1-based and the progress bar is 0-based. For example, index 0 of 5 shows
		// 1 and 5 in the counter and 0 on the bar.
		Object[] args = { new Integer(selectedIndex + 1),
				new Integer(m_provider.getSize()) };
		m_progressBar.setSelection(selectedIndex);
		m_lblCounter
				.setText(MessageFormat
						.format(
								LoadTestEditorPlugin
										.getResourceString("Counter.Mask"), args)); //$NON-NLS-1$
		// The counter text changes width, so the label is laid out again to avoid clipping.
		m_lblCounter.getParent().layout(new Control[]{m_lblCounter});
		updateButtons();
	}

	private void updateButtons() {
		// set info message
		if (m_modifiedTargets.isEmpty()) {
			setMessage(LoadTestEditorPlugin.getResourceString("Subst.Multi.Items.Dlg.Descr")); //$NON-NLS-1$
		} else {
			String[] args = new String[] {
					String.valueOf(m_modifiedTargets.size()),
					String.valueOf(m_provider.getSize()) };
			String msg = LoadTestEditorPlugin.getPluginHelper().getString(
					"Subst.Multi.Items.Dlg.Descr.2", args); //$NON-NLS-1$
			setMessage(msg, IMessageProvider.INFORMATION);
		}

		ISubstitutionTargetProvider prov = m_provider
				.getCurrentProvider();
		boolean hasMore = prov != null;
		Button b = getButton(BID_SKIP);
		if (b != null) {
			b.setEnabled(hasMore);
		}
		b = getButton(BID_SUBST);
		// This path is hit while the dialog area is built, before the button bar. The message and
		// skip state are still set, but the details and the substitute state wait until the
		// buttons exist.
		if (b == null) {
			return;
		}

		// valid starts as hasMore, so the provider is non-null whenever isValid is reached below.
		boolean valid = hasMore;
		refreshDetails(prov);
		if (hasMore) {
			Substituter existingSubst = getExistingSubstituterFromCurrentProvider(prov);
			// Overlaps block a target only when it has no substituter yet and the prompt box is
			// visible and checked. An existing substituter is shown instead of the overlaps.
			if (existingSubst == null
					&& prov instanceof IOverlappingRegionsHost
					&& shouldPromptForOverlaps()) {
				IOverlappingRegionsHost host = (IOverlappingRegionsHost) prov;
				List list = host.getOverlappingDcRegions();
				if (!list.isEmpty()) {
					setMessage(LoadTestEditorPlugin.getResourceString("Conflict.Msg"), //$NON-NLS-1$
							IMessageProvider.ERROR);
					valid = false;
				}
			}
		} else {
			// finished substitution
			m_progressBar.setSelection(m_provider.getSize());
		}
		if (valid && !prov.isValid(getDataSource(), m_catId)) {
			String s = LoadTestEditorPlugin.getPluginHelper().getString(
					"Invalid.DataSource", prov.getLabel()); //$NON-NLS-1$
			setMessage(s, 1);
			valid = false;
		}

		// A failed check ends any busy display, so the user can see why the target was refused.
		if (!valid) {
			// show the details tree again instead of the busy label
			showProgressLabel(false);
		}
		b.setEnabled(hasMore && valid);
	}

	/**
	 * Called when veryfying the status of the message area. Reads the
	 * substituter for the current provider. This can be null if no substitution
	 * was set yet.
	 * 
	 * @param prov
	 *            The current substitution target provider
	 * @return The facility used to correlate, if found, or null
	 */
	protected abstract Substituter getExistingSubstituterFromCurrentProvider(
			ISubstitutionTargetProvider prov);

	/**
	 * Tells whether overlapping regions must block the substitution.
	 * 
	 * @return True if the prompt check box is visible and checked.
	 */
	private boolean shouldPromptForOverlaps() {
		return m_btnPrompt != null && m_btnPrompt.isVisible()
				&& m_btnPrompt.getSelection();
	}

	private void refreshDetails(ISubstitutionTargetProvider prov) {
		// While the busy label covers the area, the tree is not rebuilt for each target of a full
		// run.
		if (!isDetailsTreeVisible()) {
			return;
		}
		List list = Collections.EMPTY_LIST;
		if (prov != null) {
			Substituter existingSubst = getExistingSubstituterFromCurrentProvider(prov);
			if (existingSubst != null) {
				list = new ArrayList();
				list.add(existingSubst);
			} else if (prov instanceof IOverlappingRegionsHost) {
				IOverlappingRegionsHost host = (IOverlappingRegionsHost) prov;
				list = host.getOverlappingDcRegions();
				// With no overlapping regions, the target itself is listed so the tree still shows
				// where substitution will happen. A target that has neither a substituter nor
				// overlap support leaves the list empty and the tree disabled.
				if (list == null || list.isEmpty()) {
					list = new ArrayList();
					list.add(prov);
				}
			}
		}
		m_detailsTree.getTree().setEnabled(list != null && !list.isEmpty());
		m_detailsTree.setInput(list);
		if (!list.isEmpty()) {
			m_detailsTree.setSelection(new StructuredSelection(list.get(0)),
					true);
			m_detailsTree.getTree().setFocus();
		}
	}

	private boolean isDetailsTreeVisible() {
		return m_details.getMaximizedControl().equals(
				m_detailsTree.getControl().getParent());
	}

	public List getChangedTargets() {
		// A copy is returned, so callers cannot alter the dialog's record of modified targets.
		return new ArrayList<>(m_modifiedTargets);
	}

	/**
	 * @return Returns the details label.
	 */
	final protected Label getDetailsLabel() {
		return m_lblDetails;
	}

	/**
	 * @param lblDetails
	 *            The label to the left of the details area (the label is used
	 *            for accessibility).
	 */
	final protected void setDetailsLabel(Label lblDetails) {
		this.m_lblDetails = lblDetails;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.operation.IRunnableWithProgress#run(org.eclipse.core.runtime.IProgressMonitor)
	 */
	public void run(final IProgressMonitor monitor)
			throws InvocationTargetException, InterruptedException {
		BusyIndicator.showWhile(Display.getDefault(), new Runnable() {
			public void run() {
				int modified = 0;
				IProgressMonitor mon = monitor;
				// The check box state is read once per run, and the shared copy is updated so
				// later dialogs open with the same choice.
				boolean selection = m_btnSteps.getSelection();
				AbstractMultiTargetSubstitutionDialog.ms_bStepsChecked = selection;
				boolean needsStop = selection;
				int fromIndex = m_provider.currentIndex();
				// The step mode handles only the current target, while the full mode runs to the
				// end. For example, with 5 targets and current index 2, a full run covers indexes
				// 2, 3 and 4 and reports 3 units of work.
				int toIndex = needsStop ? fromIndex + 1 : m_provider.getSize();
				if (!needsStop) {
					// The busy label is shown only for full runs. A single step keeps the tree
					// visible, so the next target's details appear.
					showProgressLabel(true);
				}
				mon.beginTask(LoadTestEditorPlugin.getResourceString("Perf.Subst"), toIndex - fromIndex); //$NON-NLS-1$
				// fromIndex only bounds the number of passes. The target handled in each pass is
				// whatever the provider reports as current, and gotoNextTarget advances it.
				for (; fromIndex < toIndex; fromIndex++) {
					ISubstitutionTargetProvider prov = m_provider
							.getCurrentProvider();
					prov.setTestEditor(m_editor);
					if (prov
							.doSubstitute(getDataSource(), m_catId)) {
						// The combo label of a substituted target is refreshed, since its text may
						// depend on the substitution state.
						m_cmbTargets.update(prov, null);
						// Each target is recorded only once, even if it is substituted again later
						// in the same dialog. The summary message counts distinct targets against
						// the total.
						if (!m_modifiedTargets.contains(prov)) {
							m_modifiedTargets.add(prov);
						}
						modified++;
					} 
					mon.worked(1);
					gotoNextTarget();
					// The run ends early once the substitute button is disabled. updateButtons
					// disables it, through the combo selection change or directly, when no targets
					// remain, when overlaps block the next target, or when the data source is
					// invalid for it.
					if (!getButton(BID_SUBST).isEnabled()
							|| mon.isCanceled()) {
						break;
					}
				}
				mon.done();
				if (modified > 0) {
					// let the user edit the properties of a harvester data source, once
					if (getDataSource() instanceof CoreHarvester
							&& m_promptToEditProps) {
						ShowReferencePropertiesAction.show(
								(CoreHarvester) getDataSource(), modified);
						m_promptToEditProps = false;
						// redisplay the datasource name, in case user renamed the data source
						displayDataSourceName();
					}
					// The editor is refreshed and marked dirty only when at least one substitution
					// succeeded.
					m_editor.refresh();
					m_editor.markDirty();
				}
				// After a full run, the tree is shown again, whether the loop ended at the last
				// target or broke early.
				showProgressLabel(false);
			}
		});
	}

	protected Button getPromptForOverlapsButton() {
		return m_btnPrompt;
	}
	
    class _ContentProvider extends ListBasedTestContentProvider {
      List m_input;
      _ContentProvider() {
        super(m_editor);
      }
      
      @Override
  	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
  		// The input list is kept so processObject can tell top-level details entries from the test
  		// objects below them.
  		m_input = (List) newInput;
  		super.inputChanged(viewer, oldInput, newInput);
  	}
      
  	@Override
  	protected Object getTestParent(Object object) {
  		// The subclass parent wins. null falls back to the base class lookup.
  		Object parent = getObjectTestParent(object);
  		if (parent != null) {
  			return parent;
  		}
  		return super.getTestParent(object);
  	}
  	
  	@Override
  	protected void processObject(Object element) {
  		super.processObject(element);
  		//m_input are NOT test objects per se, so base class was not able to do anything with it.
  		if (m_input == null || !m_input.contains(element)) {
  			return;
  		}
  		List children = null;
  		if (element instanceof DataSource) {
  			DataSource ds = (DataSource) element;
  			children = ds.getConsumers();
  		} else if (element instanceof Substituter) {
  			Substituter su = (Substituter)element;
              DataSource ds = su.getDataSource();
              if (ds != null) {
                  children = new ArrayList();
                  children.add(ds);
              }
          }
  		// Children are registered in both directions: as children of the element, and mapped back
  		// to it as their parent.
  		if (children != null) {
              getChildrenList(element).addAll(children);
              Iterator iter = children.iterator();
              while (iter.hasNext()) {
                getChildrenAndParents().put(iter.next(), element);
              }
            }
  	}
  }
    
  class _LabelProvider extends LabelProvider {
      private ILabelProvider mTestEditorLabelProvider;
      
      _LabelProvider(ILabelProvider testEditorLabelProvider) {
      	mTestEditorLabelProvider = testEditorLabelProvider;
      }
  	public Image getImage(Object element) {
  		// Targets take their image from the multi-target provider, and everything else from the
  		// editor's label provider.
  		if (element instanceof ISubstitutionTargetProvider) {
  			return m_provider.getImage(element);
  		}
  		return mTestEditorLabelProvider.getImage(element);
  	}
  	public String getText(Object element) {
  		// The subclass label wins. null falls back to the editor's label provider.
  		String label = getObjectLabel(element);
  		if (label != null) {
  			return label;
  		}
  		return mTestEditorLabelProvider.getText(element);
  	}
  }
}
