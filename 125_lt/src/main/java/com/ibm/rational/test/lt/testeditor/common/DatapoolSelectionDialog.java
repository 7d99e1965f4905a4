/*
 * A resource-selection dialog restricted to datapool files that, once a single file is picked,
 * reads that datapool's name, description and column names and shows them in a right-hand panel
 * with access-mode, wrap and once options. Selections in the two inherited tables go through
 * updateTextAndDescrEx and populateColumnsNames, which read parsed datapool info through a cache,
 * and the result feeds updateOKState. okPressed captures the panel values, and getResult wraps
 * each selected resource in a DatapoolDescriptor built from those values plus the columns and id
 * of the datapool last shown. A button with id 200 can instead create a default datapool next to
 * the test, set it as the result and close with OK.
 */
package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.PluginHelper;
import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_HelpListener;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.lt.core.utils.DatapoolFastAccess;
import com.ibm.rational.test.lt.core.utils.DatapoolFastAccess.ColumnInfo;
import com.ibm.rational.test.lt.core.utils.DatapoolFastAccess.DatapoolInfo;
import com.ibm.rational.test.common.models.behavior.cbdata.Datapool;
import com.ibm.rational.test.lt.models.behavior.lttest.DatapoolAccessMode;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.actions.CreateDefaultDatapoolAction;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.ListenerList;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.hyades.test.core.util.EMFUtil;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ResourceListSelectionDialog;

/**
 * The Class DatapoolSelectionDialog.
 */
public class DatapoolSelectionDialog extends ResourceListSelectionDialog implements IResourceSelectionListener {
	
	/** The Constant DATAPOOL_EXT. */
	public static final String DATAPOOL_EXT = "datapool"; //$NON-NLS-1$
	
	/** The Constant DATAPOOL_DOT_EXT. */
	public static final String DATAPOOL_DOT_EXT = "." + DATAPOOL_EXT; //$NON-NLS-1$
	
	/**
	 * The listeners.
	 */
	ListenerList m_listeners;

	// UI controls
	/** The m_ name. */
	private Text m_Name;
	
	/** The m_ dsc. */
	private Text m_Dsc;
	
	/**
	 * The Class DatapoolDescriptor.
	 */
	public class DatapoolDescriptor {
		
		/** The resource. */
		public IResource resource = null;
		
		/** The name. */
		public String name = null;
		
		/** The id. */
		public String id = null;
		
		/** The data. */
		public Object data = null;
		
		/** The desc. */
		public String desc = null;
		
		/** The shared. */
		public int shared = 0;
		
		/** The wrap. */
		public boolean wrap = true;
		
		/** The once. */
		public boolean once = true;
		
		/**
		 * Gets the path.
		 * 
		 * @return the path
		 */
		public String getPath(){
			// Gives an empty string while no resource is attached, otherwise the
			// workspace-relative full path of the resource.
			return resource == null ? "" : resource.getFullPath().toString(); //$NON-NLS-1$
		}
		
		/**
		 * Gets the name.
		 * 
		 * @return the name
		 */
		public String getName(){
			return name;
		}
	};
	/** The m_names. */
	private Table m_names = null;
	
	/** The m_folders. */
	private Table m_folders = null;
	/**
	 * The m_last name.
	 */
	String m_lastName = null;

	/** The m_dp name. */
	private String m_dpName;
	
	/** The m_dp desc. */
	private String m_dpDesc;
	
	/** The m_ columns. */
	private Label m_Columns;
	
	/** The m_ column names. */
	private StyledText m_ColumnNames;
	/**
	 * The m_shared mode.
	 */
	int m_sharedMode = 0;

	/** The m_ datapool location. */
	private CLabel m_DatapoolLocation = null;
	/**
	 * The m_ def msg.
	 */
	private String m_defMsg;
	
	/** The m_editor. */
	LoadTestEditor m_editor;
	
	/** The m_ var data. */
	private String m_VarData = null;
	/**
	 * The m_proposed column name.
	 */
	private String m_proposedColumnName = null;
	/**
	 * Entries follow DatapoolAccessMode.VALUES order; okPressed and buttonPressed store the
	 * selected index, not the mode name, as the shared mode.
	 */
	private Combo m_cmbMode;
	/**
	 * Tracks the wrap check box, which starts checked to match this default; getResult copies it
	 * into every descriptor.
	 */
	private boolean m_wrap = true;
	
	/**
	 * Datapool information already read, keyed by datapool file name.
	 */
	HashMap<String, DatapoolInfo> m_openDatapools = new HashMap<String, DatapoolInfo>();
	/**
	 * The m_once.
	 */
	protected boolean m_once;

	/**
	 * Instantiates a new datapool selection dialog.
	 * 
	 * @param parentShell
	 *            the parent shell
	 * @param editor
	 *            the editor
	 */
	public DatapoolSelectionDialog(Shell parentShell, LoadTestEditor editor) {
		// The inherited dialog lists resources under the container from getProjectContainer, with
		// roots, projects, folders and files all allowed by the type mask.
		super(parentShell, getProjectContainer(editor.getLtTest()), IResource.ROOT | IResource.PROJECT
				| IResource.FOLDER | IResource.FILE);
		setTitle(LoadTestEditorPlugin.getPluginHelper().getString("Dlg.ImportDatapool.Title"));
		m_defMsg=LoadTestEditorPlugin.getPluginHelper().getString("Dlg.ImportDatapool.Desc");
		setMessage(m_defMsg);
		m_editor = editor;
		// The list must exist before addSelectionListener(this), because select() iterates it;
		// registering the dialog itself makes isOkToDisplay filter every listed file.
		m_listeners = new ListenerList();
		// Starting empty means the first real selection key never equals it, so updateTextAndDescr
		// always reads the first datapool chosen.
		m_lastName = "";
		addSelectionListener(this);
	}

	/**
	 * Gets the project container.
	 * 
	 * @param cbTest
	 *            the cb test
	 * @return the project container
	 */
	public static IContainer getProjectContainer(CBTest cbTest){
        IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
        String testname = getEditorLocation(cbTest);
        // The project handle returned here is not used; the method always hands back the workspace
        // root.
        wsRoot.getProject(new Path(testname).segment(0));
        return wsRoot;
	}
	
	/**
	 * Gets the editor location.
	 * 
	 * @param cbTest
	 *            the cb test
	 * @return the editor location
	 */
	public static String getEditorLocation(CBTest cbTest){
        ResourcesPlugin.getWorkspace().getRoot();
        // Returns the workspace path of the EMF resource holding the test; the root lookup before
        // it does not affect the value.
        return EMFUtil.getWorkspaceFilePath(((EObject) cbTest.getTest()).eResource());
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.dialogs.ResourceListSelectionDialog#adjustPattern()
	 */
	/**
	 * Adjust pattern.
	 * 
	 * @return the string
	 */
	protected String adjustPattern() {
		// Fixed pattern, so the inherited list only matches names ending in the datapool
		// extension.
		return "*." + DATAPOOL_EXT; //$NON-NLS-1$
	}

	/**
	 * Select.
	 * 
	 * @param resource
	 *            the resource
	 * @return true, if successful
	 */
	protected boolean select(IResource resource) {
		// Only files are vetted; each registered listener can veto, and the first veto hides the
		// file, while folders and projects go straight to the inherited check.
		if(resource instanceof IFile){
			Object[] listsners = m_listeners.getListeners();
			for (int i = 0; i < listsners.length; i++) {
				IResourceSelectionListener listener = (IResourceSelectionListener) listsners[i];
				if(!listener.isOkToDisplay((IFile)resource))
					return false;
			}
		}
		// Files accepted by every listener must still pass the inherited pattern matching.
		return super.select(resource);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.ui.dialogs.ResourceListSelectionDialog#createDialogArea(org
	 * .eclipse.swt.widgets.Composite)
	 */
	/**
	 * Creates the dialog area.
	 * 
	 * @param parent
	 *            the parent
	 * @return the control
	 */
	protected Control createDialogArea(Composite parent) {
		// The inherited area holds a pattern Text and two Tables; the loop takes the first Table
		// as the file names and the second as the folders, so it depends on that creation order.
		Control c = super.createDialogArea(parent);
		Control[] chi = ((Composite) c).getChildren();
		SelectionAdapter selListener = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Single and double clicks both re-read the current selection and recompute
				// whether OK may be enabled.
				updateOKState(updateTextAndDescrEx());
			}

			public void widgetDefaultSelected(SelectionEvent e) {
				updateOKState(updateTextAndDescrEx());
			}
		};
		for (int i = 0; i < chi.length; i++) {
			if (chi[i] instanceof Text) {
				Text t = ((Text) chi[i]);
				// The pattern field is forced to the datapool pattern and disabled so the user
				// cannot widen the listing.
				t.setText("*." + DATAPOOL_EXT); //$NON-NLS-1$
				t.setEnabled(false);
			} else if (chi[i] instanceof Table) {
				if (m_names == null)
					m_names = ((Table) chi[i]);
				else
					m_folders = ((Table) chi[i]);
			}
		}
		// Both tables must have been found above; without two Tables in the inherited area these
		// calls fail.
		m_names.addSelectionListener(selListener);
		m_folders.addSelectionListener(selListener);
		GridLayout layout = (GridLayout) parent.getLayout();
		// One extra grid column lets the right-side panel sit beside the inherited lists, with
		// columns of unequal width.
		layout.numColumns++;
		layout.makeColumnsEqualWidth=false;
		createRightSideControls(createRightSideDialogArea(parent));
		return c;
	}

	/**
	 * Update text and descr ex.
	 * 
	 * @return true, if successful
	 */
	protected boolean updateTextAndDescrEx() {
		// The name, description and column fields are enabled only while exactly one file and one
		// folder are selected; widgets already disposed are skipped.
		boolean b = updateTextAndDescr();
		if (!m_Name.isDisposed())
			m_Name.setEnabled(b);
		if (!m_Dsc.isDisposed())
			m_Dsc.setEnabled(b);
		if (!m_ColumnNames.isDisposed())
			m_ColumnNames.setEnabled(b);
		
		return b;
	}
	
	/**
	 * Update text and descr.
	 * 
	 * @return true, if successful
	 */
	protected boolean updateTextAndDescr() {
		// Exactly one selection is required in each table; zero or several return false without
		// touching the panel.
		if (m_names.isDisposed() || m_names.getSelectionCount() != 1)
			return false;
		if (m_folders.isDisposed() || m_folders.getSelectionCount() != 1)
			return false;
		// Key is folder text, '/', file text, e.g. folder "P/data" and file "a.datapool" give
		// "P/data/a.datapool"; an unchanged key returns true without reading the file again.
		String s = m_folders.getSelection()[0].getText() + '/' + m_names.getSelection()[0].getText();
		if(s.equals(m_lastName))
			return true;
		populateColumnsNames(s);
		return true;
	}

	/**
	 * Populate columns names.
	 * 
	 * @param dpFileName
	 *            the dp file name
	 * @return true, if successful
	 */
	private boolean populateColumnsNames(String dpFileName) {
		// The key is remembered before reading, even if the read fails, so getResult later looks
		// up this same datapool.
		this.m_lastName = dpFileName;
		m_DatapoolLocation.setText(m_lastName);
		boolean okButtonEnabled = false;
		// Clearing first means a failed read, or a datapool with no columns, leaves the column
		// text empty, which okPressed and updateOKState treat as not selectable.
		m_ColumnNames.setText("");
		// A null result means the file could not be read; the else branch then puts DatapoolUtil's
		// error message in the message area.
		DatapoolInfo selectedDatapool = getDatapool(dpFileName);
		if (selectedDatapool != null) {
			m_Name.setText(selectedDatapool.name);
			m_Dsc.setText(selectedDatapool.description);
			m_Columns.setText(LoadTestEditorPlugin.getPluginHelper().getString(
				"Dlg.Datapool.Label.Columns", String.valueOf(selectedDatapool.getVariableCount())));
			
			
			ArrayList columns = getColumns(selectedDatapool);	
			StringBuffer sb = new StringBuffer(255);
				// Each column name is followed by the Text line delimiter, e.g. three columns give
				// three lines; text, return value and message are updated inside the loop, so with
				// no columns false is returned and the text stays empty.
				for (int i = 0; i < columns.size(); i++) {
					ColumnInfo colInfo = (ColumnInfo)columns.get(i);
					String colName = colInfo.colName;
					sb.append(colName);
					sb.append(Text.DELIMITER);
					m_ColumnNames.setText(sb.toString());
					okButtonEnabled = selectedDatapool.getVariableCount() > 0;
					setMessage(m_defMsg);
				}
			// updateTextAndDescr ignores this value; the OK state is decided later from whether
			// the column text is empty.
			return okButtonEnabled;
		} else {
			setMessage(DatapoolUtil.getErrorMsg());
		}
		return okButtonEnabled;
	}

	/**
	 * Gets the datapool.
	 * 
	 * @param dpFileName
	 *            the dp file name
	 * @return the datapool
	 */
	private DatapoolInfo getDatapool(String dpFileName) {
		// Cache keyed by the folder/name string; a failed read is not stored, so the next
		// selection of the same file tries again, and cleanUp empties the cache.
		DatapoolInfo datapoolInfo = m_openDatapools.get(dpFileName);
		if (datapoolInfo == null) {
			DatapoolFastAccess fa = new DatapoolFastAccess();
			datapoolInfo = fa.gatherInfo(DatapoolUtil.getEclipseFile2(dpFileName));
			if (datapoolInfo != null) {
				m_openDatapools.put(dpFileName, datapoolInfo);
			}
		}

		return datapoolInfo;
	}

	/**
	 * Gets the columns.
	 * 
	 * @param datapool
	 *            the datapool
	 * @return the columns
	 */
	private ArrayList getColumns(DatapoolInfo datapool) {
		// The list is returned as is; getResult stores it as each descriptor's data.
		return datapool.getColumns();
	}

	/**
	 * Creates the right side controls.
	 * 
	 * @param composite
	 *            the composite
	 */
	private void createRightSideControls(Composite composite) {
		// Location
		m_DatapoolLocation = new CLabel(composite, SWT.LEFT);
		// Widgets are stacked in the one-column grid from createRightSideDialogArea: location,
		// column count, column names, name, description, then the options group.
		m_DatapoolLocation.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Label label;
		// columns
		label = m_Columns = new Label(composite, SWT.NONE);
		// The column count shows "N/A" until a datapool has been read.
		m_Columns.setText(LoadTestEditorPlugin.getPluginHelper().getString("Dlg.Datapool.Label.Columns", "N/A"));
		m_Columns.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		m_ColumnNames = new StyledText(composite, SWT.BORDER
				| SWT.READ_ONLY
				| SWT.V_SCROLL | SWT.MULTI);



		m_ColumnNames.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_FILL |
				GridData.GRAB_VERTICAL |
				GridData.GRAB_HORIZONTAL));

		// Read-only and disabled until a valid selection; the parent's background makes it look
		// like part of the panel rather than an input.
		m_ColumnNames.setEnabled(false);
		Color bg = m_ColumnNames.getParent().getBackground();
		m_ColumnNames.setBackground(bg);

		// Name
		label = new Label(composite, SWT.NONE);
		label.setText(LoadTestEditorPlugin.getPluginHelper().getString("Dlg.Datapool.Label.Name"));
		// Name and description start disabled and are enabled by updateTextAndDescrEx; okPressed
		// reads their text, so user edits become the descriptor name and desc.
		m_Name = new Text(composite, SWT.BORDER | SWT.SINGLE);
		m_Name.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		m_Name.setEnabled(false);
		label = new Label(composite, SWT.NONE);
		label.setText(LoadTestEditorPlugin.getPluginHelper().getString("Dlg.Datapool.Label.Desc"));
		m_Dsc = new Text(composite, SWT.BORDER | SWT.V_SCROLL | SWT.WRAP | SWT.MULTI);
		m_Dsc.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_VERTICAL | GridData.GRAB_HORIZONTAL));
		m_Dsc.setEnabled(false);
		createOpenModeControls(composite);
	}

	/**
	 * Builds the Options group: the access-mode combo, plus wrap and once check boxes whose
	 * listeners write m_wrap and m_once as soon as they are toggled.
	 */
	private void createOpenModeControls(Composite parent) {
		Group group = new Group(parent, SWT.NONE);
		group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		group.setLayout(new GridLayout());
		group.setText(LoadTestEditorPlugin.getPluginHelper().getString("Dlg.Datapool.Label.Options"));
		Composite composite = new Composite(group, SWT.NONE);
		composite.setLayoutData(GridDataUtil.createFill());
		composite.setLayout(new GridLayout(2, false));
		
		Label label = new Label(composite, SWT.NONE);
		label.setText(LoadTestEditorPlugin.getPluginHelper().getString("Dlg.Datapool.Label.Mode"));
		label.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		
		m_cmbMode = new Combo(composite, SWT.BORDER | SWT.READ_ONLY);
		for (int i = 0; i < DatapoolAccessMode.VALUES.size(); i++) {
			DatapoolAccessMode dpam = (DatapoolAccessMode) DatapoolAccessMode.VALUES.get(i);
			String name = dpam.getName();
			// Each entry shows a localized name looked up from "Open.Mode." plus the mode name,
			// and keeps the raw mode name as widget data keyed by that display string.
			String displayName = LoadTestEditorPlugin.getResourceString("Open.Mode." + name);
			m_cmbMode.add(displayName);
			m_cmbMode.setData(displayName, name);
		}
		// The first mode is preselected, so the stored shared mode is 0 unless the user changes
		// it.
		m_cmbMode.select(0);
		
		composite = new Composite(group, SWT.NONE);
		composite.setLayoutData(GridDataUtil.createFill());
		composite.setLayout(new GridLayout());
		Button button = new Button(composite, SWT.CHECK | SWT.MULTI);
		button.setText(LoadTestEditorPlugin.getPluginHelper().getString("Dlg.Datapool.Label.Wrap"));
		button.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		// Checked to match m_wrap's default of true; the once box is left unchecked, matching
		// m_once's default of false.
		button.setSelection(true);
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				m_wrap = ((Button)e.widget).getSelection();
			}});
		
		button = new Button(composite, SWT.CHECK | SWT.MULTI);
		button.setText(LoadTestEditorPlugin.getPluginHelper().getString("Dlg.Datapool.Label.Once"));
		button.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				m_once = ((Button)e.widget).getSelection();
			}});
		
		m_cmbMode.setFocus();
	}
	
	/**
	 * Creates the right side dialog area.
	 * 
	 * @param parent
	 *            the parent
	 * @return the composite
	 */
	private Composite createRightSideDialogArea(Composite parent) {
		Composite composite = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		// Margins and spacing are converted from dialog units so the panel follows standard dialog
		// spacing and scales with the dialog font.
		layout.marginHeight = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_MARGIN);
		layout.marginWidth = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_MARGIN);
		layout.verticalSpacing = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_SPACING);
		layout.horizontalSpacing = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_SPACING);
		composite.setLayout(layout);
		GridData data = new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_FILL |
						 GridData.GRAB_VERTICAL |
						 GridData.GRAB_HORIZONTAL);
		composite.setLayoutData(data);
		applyDialogFont(composite);
		return composite;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.dialogs.SelectionStatusDialog#getResult()
	 */
	/**
	 * Gets the result.
	 * 
	 * @return the result
	 */
	public Object[] getResult() {
		// A null result, as when nothing was accepted, is passed through unchanged.
		Object[] results = super.getResult();
		if(results==null){
			return null;
		}
		Object[] descriptors = new Object[results.length];
		for (int i = 0; i < results.length; i++) {
			// Every descriptor gets the same name, description, mode, wrap and once values
			// captured when the dialog was accepted; only the resource differs.
			DatapoolDescriptor dpdsc = new DatapoolDescriptor();
			dpdsc.name = m_dpName;
			dpdsc.desc = m_dpDesc;
			dpdsc.shared = m_sharedMode;
			dpdsc.wrap = m_wrap;
			dpdsc.once = m_once;
			descriptors[i] = dpdsc;
			dpdsc.resource = (IResource) results[i];
			// Columns and id come from m_lastName, the datapool last shown in the panel, not from
			// results[i]; the cache makes both lookups return the same info object.
			dpdsc.data = getColumns(getDatapool(m_lastName));
			dpdsc.id = getDatapool(m_lastName).id;
		}
		return descriptors;
	}

	/**
	 * Adds the selection listener.
	 * 
	 * @param e
	 *            the e
	 */
	public void addSelectionListener(IResourceSelectionListener e) {
		m_listeners.add(e);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @seecom.ibm.rational.test.lt.testeditor.common.IResourceSelectionListener#
	 * isOkToDisplay(org.eclipse.core.resources.IFile)
	 */
	/**
	 * Checks if is ok to display.
	 * 
	 * @param file
	 *            the file
	 * @return true, if is ok to display
	 */
	public boolean isOkToDisplay(IFile file) {
		// Comparison ignores case, so "DATAPOOL" passes; a file without an extension yields null,
		// and equalsIgnoreCase returns false.
		return DATAPOOL_EXT.equalsIgnoreCase(file.getFileExtension());
	}

	/**
	 * Gets the test.
	 * 
	 * @return the test
	 */
	protected LTTest getTest() {
		return m_editor.getLtTest();
	}

	/**
	 * Creates the contents.
	 * 
	 * @param parent
	 *            the parent
	 * @return the control
	 */
	protected Control createContents(Composite parent) {
		// Dialog units and the message banner are set up before the inherited contents, so the
		// banner sits above the lists.
		initializeDialogUnits(parent);
		createMessageArea(parent);
		Control c = super.createContents(parent);
		GridData data = (GridData) getButtonBar().getLayoutData();
		// The button bar spans every grid column, including the one added in createDialogArea.
		data.horizontalSpan = ((GridLayout) parent.getLayout()).numColumns;
		LT_HelpListener.addHelpListener(parent, "Add_Datapool", true);
		return c;
	}

	/**
	 * Creates the message area.
	 * 
	 * @param composite
	 *            the composite
	 * @return the label
	 */
	protected Label createMessageArea(Composite composite) {
		Composite parent = new Composite(composite, SWT.BORDER);
		GridData data = GridDataUtil.createHorizontalFill();
		// The banner spans all columns, three text lines high and fifty characters wide.
		data.horizontalSpan = ((GridLayout) composite.getLayout()).numColumns;
		data.heightHint = convertHeightInCharsToPixels(3);
		data.widthHint=convertWidthInCharsToPixels(50);
		
		Color bg = Display.getCurrent().getSystemColor(SWT.COLOR_LIST_BACKGROUND);
		Color fg = Display.getCurrent().getSystemColor(SWT.COLOR_LIST_FOREGROUND);
		parent.setBackground(bg);
		parent.setForeground(fg);
		parent.setLayoutData(data);
        FillLayout layout = new FillLayout();
        layout.marginWidth=6;
        layout.marginHeight=6;
        parent.setLayout(layout);

		Label label = new Label(parent, SWT.WRAP | SWT.SINGLE);
		label.setBackground(bg);
		label.setForeground(fg);
        // The message is copied into the label once, at creation time.
        if (getMessage() != null) {
            label.setText(getMessage());
        }
		label.setFont(JFaceResources.getBannerFont());
		
		return label;
	}

	/**
	 * Creates the buttons for button bar.
	 * 
	 * @param parent
	 *            the parent
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		// The create-default button is added before the inherited buttons so it comes first in the
		// bar; OK then starts disabled and relabeled until updateOKState enables it.
		createDefaultDatapoolButton(parent);
		super.createButtonsForButtonBar(parent);
		getButton(IDialogConstants.OK_ID).setEnabled(false);
		getButton(IDialogConstants.OK_ID).setText(LoadTestEditorPlugin.getResourceString("Dlg.Button.Select"));
	}

	/**
	 * Creates the default datapool button.
	 * 
	 * @param parent
	 *            the parent
	 */
	private void createDefaultDatapoolButton(Composite parent) {
		PluginHelper helper = LoadTestEditorPlugin.getPluginHelper();
		m_editor.getLtTest().getResources();
		// Default path is the test path with ".testsuite" replaced by the datapool extension, e.g.
		// "P/t.testsuite" gives "P/t.datapool".
		List list = m_editor.getLtTest().getDatapools();
        IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
        String testname = EMFUtil.getWorkspaceFilePath(((EObject) m_editor.getTest().getTest()).eResource());
        wsRoot.getProject(new Path(testname).segment(0));
		String defaultName = testname.substring(0, testname.lastIndexOf(".testsuite")) + DATAPOOL_DOT_EXT; //$NON-NLS-1$
		// The button is offered only when no datapool attached to the test has that path and
		// nothing exists there in the workspace; an empty list skips straight to the workspace
		// check.
		boolean create = list.size() == 0;
		for (int i = 0; i < list.size(); i++) {
			Datapool datapool = (Datapool) list.get(i);
			if(datapool.getPath().equals(defaultName)){
				create = false;
				break;
			}
		}
		if(create)
			create = !wsRoot.exists(new Path(defaultName));
		if (create) {
			// Id 200 is routed by buttonPressed; the tooltip uses the second variant when
			// m_VarData was set through setVarData before the buttons were created.
			Button b = createButton(parent, 200, helper.getString("CreateDefault.Text"), false); // $NON-NLS-1$
			String prompt = m_VarData == null ? 
					helper.getString("CreateDefault.ToolTip", defaultName)  // $NON-NLS-1$
					:helper.getString("CreateDefault.ToolTip.2", new String[] {defaultName, m_VarData}); // $NON-NLS-1$
			b.setToolTipText(prompt);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
	 */
	/**
	 * Ok pressed.
	 */
	protected void okPressed() {
		// OK does nothing while the column list is empty, which covers no selection, unreadable
		// files and datapools without columns.
		if(m_ColumnNames.getText().length() == 0)
			return;
		m_dpName = m_Name.getText();
		m_dpDesc = m_Dsc.getText();
		// Stored as the combo index, whose order follows DatapoolAccessMode.VALUES.
		m_sharedMode = m_cmbMode.getSelectionIndex();
		super.okPressed();
	}

	/**
	 * Button pressed.
	 * 
	 * @param buttonId
	 *            the button id
	 */
	protected void buttonPressed(int buttonId) {
		// Id 200 is the create-default button: on failure the dialog stays open; on success it
		// captures the same fields as okPressed, then sets OK and closes without passing through
		// okPressed's column check.
		if (buttonId == 200) {
			if(!createDefaultDatapool())
				return;
			m_dpName = m_Name.getText();
			m_dpDesc = m_Dsc.getText();
			m_sharedMode = m_cmbMode.getSelectionIndex();
			setReturnCode(Window.OK);
			close();
		} else {
			super.buttonPressed(buttonId);
		}
	}

	/**
	 * Creates the default datapool new.
	 * 
	 * @return true, if successful
	 */
	private boolean createDefaultDatapoolNew() {
		// Runs the action and marks the datapool it produced as new for the editor; returns false
		// when the action yields none.
		CreateDefaultDatapoolAction d = new CreateDefaultDatapoolAction(m_editor, false);
		d.run();
		Datapool datapool = d.getDatapool();
		if (datapool != null) {
			ModelStateManager.setStatusNew(datapool, m_editor);
			return true;
		} else
			return false;
	}

	/**
	 * Creates the default datapool.
	 * 
	 * @return true, if successful
	 */
	private boolean createDefaultDatapool() {
		//.datapool
		String testname = getEditorLocation(m_editor.getTest());
		//testname contains the testsuite and not the testfolder name
		String datapoolName = testname.substring(0, testname.lastIndexOf('.')) + DATAPOOL_DOT_EXT;

		// Name is cut at the last '.', e.g. "P/t.testsuite" gives "P/t.datapool"; the proposed
		// column name and m_VarData are handed to DatapoolUtil for the new file.
		if (DatapoolUtil.createDatapoolFile(datapoolName, m_editor,
				getProposedColumnName(),
				m_VarData)){
			// Refreshes the panel and caches the new file's info, then makes the file found at its
			// location the single result that getResult will wrap.
			populateColumnsNames(datapoolName);
			// update GUI
			DatapoolInfo datapool = getDatapool(datapoolName);
			m_Name.setText(datapool.name);
			m_Dsc.setText(datapool.description);
			ArrayList<IFile> list = new ArrayList();
			IPath path = DatapoolUtil.getEclipseFile(datapoolName);
			IFile[] files = ResourcesPlugin.getWorkspace().getRoot().findFilesForLocation(path);
			list.add(files[0]);
			setResult(list);
			return true;
		}
		return false;

	}

	/**
	 * Sets the data.
	 * 
	 * @param varData
	 *            the new data
	 */
	public void setVarData(String varData){
		m_VarData = varData;
	}

	/**
	 * Gets the proposed column name.
	 * 
	 * @return the proposed column name
	 */
	public String getProposedColumnName() {
		// Stays null unless setProposedColumnName was called; the value is passed on when the
		// default datapool is created.
		return m_proposedColumnName;
	}

	/**
	 * Sets the proposed column name.
	 * 
	 * @param proposedColumnName
	 *            the new proposed column name
	 */
	public void setProposedColumnName(String proposedColumnName) {
		//allow null value just to enforce "col1" as default name.
		m_proposedColumnName = proposedColumnName == null ? "col1" : proposedColumnName; // $NON-NLS-1$
	}

	/**
	 * Clean up.
	 */
	public void cleanUp(){
		// Emptying the cache forces later selections to read the datapool files again.
		m_openDatapools.clear();
	}
	
	protected void updateOKState(boolean state) {
		// When asked to enable OK while no columns are shown, the selection is re-read once, and
		// OK is enabled only if columns appear.
		if(state && m_ColumnNames.getText().length() == 0){
			updateTextAndDescrEx();
			state = m_ColumnNames.getText().length() > 0;
		}
		super.updateOKState(state);
		Button okButton = getButton(IDialogConstants.OK_ID);
		// If OK is still enabled while state is false, it is disabled directly before the
		// inherited update runs again.
		if(!state && okButton.isEnabled()){
			okButton.setEnabled(false);
		}
		super.updateOKState(state);
	}
}
