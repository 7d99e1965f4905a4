/*
 * Wizard that attaches a datapool to the load test open in the editor, either by picking an
 * existing one, creating one through a nested dataset wizard, or creating a default CSV datapool
 * named after the test. The constructor works out that default file name and drops it when the
 * test already references an existing file with that name. performFinish reads the main selection
 * page and the options page and builds a Datapool. It adds the Datapool to the test, then records
 * it and the last created harvester for callers. When a DatapoolValidator is given, the options
 * page is left out and finishing only records the chosen file name. DatapoolSelectionWizardDialog
 * calls onNext and onFinish to validate the main page before moving on.
 */
package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.icu.text.MessageFormat;
import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataFactory;
import com.ibm.rational.test.common.models.behavior.cbdata.Datapool;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolAccessMode;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolReadType;
import com.ibm.rational.test.common.models.behavior.cbdata.util.DatapoolValidator;
import com.ibm.rational.test.lt.core.utils.DatapoolFastAccess.ColumnInfo;
import com.ibm.rational.test.lt.core.utils.DatapoolFastAccess.DatapoolInfo;
import com.ibm.rational.test.lt.navigator.TestNavigatorUI;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.actions.CreateDefaultDatapoolAction;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.views.DataSourceView;
import com.ibm.rational.test.lt.testeditor.wizard.NewDatasetWizard;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.hyades.test.core.util.EMFUtil;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.PlatformUI;

public class DatapoolSelectionWizard extends Wizard {
	public static final String DATAPOOL_EXT = "csv";
	LoadTestEditor m_editor = null;
	/**
	 * Full workspace path of the proposed default datapool file, or null when no default is
	 * needed.
	 */
	private IPath m_defaultName = null;
	/**
	 * Last harvester created during finish; DatapoolSelectionWizardDialog takes its parent as the
	 * result.
	 */
	DatapoolHarvester m_harverster = null ;
	/**
	 * When set, finishing on the default path only records the file name and creates nothing.
	 */
	private boolean m_fileNameOnly = false;
	private String m_selectedFileName;
	/**
	 * A non-null validator switches the wizard to selection-only mode: no options page, no model
	 * changes, no editor refresh.
	 */
	private DatapoolValidator m_validator;
	private boolean subs = false;

	private Datapool m_DP = null;
	String [] subNames = null;
	String [] subValues = null;

	public DatapoolSelectionWizard(LoadTestEditor editor,DatapoolValidator validator)
	{
		m_editor = editor;
		m_validator = validator;
		setDialogSettings(getDialogBoundsSettings());
		setWindowTitle(loadWindowTitle());
		processDefault();
	}

	public DatapoolSelectionWizard(LoadTestEditor editor,boolean subs) {
		this(editor,(DatapoolValidator)null);
		this.subs = subs;
	}

	public DatapoolSelectionWizard(LoadTestEditor editor,boolean subs,String [] subNames,String [] subValues) {
		this(editor,subs);
		this.subNames = subNames;
		this.subValues = subValues;
	}

	protected String loadWindowTitle() {
		return MessageFormat.format(
				LoadTestEditorPlugin.getResourceString("Dlg.ImportDatapool.Title")
				,new Object[]{m_editor.getEditorName()});
	}

	/**
	 * Example: a test stored as /Proj/tests/Login.ext gives /Proj/tests/Login.csv. Only the last
	 * segment, Login.csv, is kept, and it is resolved inside the project's default datapool
	 * folder, or inside the test's own folder when the folder service returns null.
	 */
	private IFile getDefaultDatapoolFile()
	{
		IFile testFile = EMFUtil.getWorkspaceFile(((EObject)m_editor.getTest().getTest()).eResource());
		String dpContainer = "com.ibm.rational.test.lt.datapool";
		IContainer container = TestNavigatorUI.getTestNavigatorService().getDefaultFolderService().getDefaultFolder(testFile.getProject(),dpContainer);
		if(container == null)
		{
			container = testFile.getParent();
		}
		IPath defaultPath = testFile.getFullPath().removeFileExtension().addFileExtension(DATAPOOL_EXT);
		defaultPath = new Path(defaultPath.lastSegment());
		return container.getFile(defaultPath);
	}

	/**
	 * Only the file name is compared, so a referenced datapool in another folder with the same
	 * name also counts. The default is dropped only when such a reference exists and the default
	 * file is present on disk.
	 */
	private void processDefault() {
		List<Datapool> list = m_editor.getLtTest().getDatapools();
		IFile defaultFile = getDefaultDatapoolFile();
		boolean exists = false;
		m_defaultName = defaultFile.getFullPath();
		for(int i = 0 ; i < list.size() && ! exists ;i++)
		{
			Datapool datapool = list.get(i);
			Path path = new Path(datapool.getPath());
			if(path.lastSegment().equals(m_defaultName.lastSegment()))
			{
				exists = true;
			}
		}
		if(exists)
		{
			exists = defaultFile.exists();
		}
		if(exists)
		{
			m_defaultName = null;
		}
	}

	boolean needsDefaultDatapool()
	{
		if(m_defaultName != null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Settings are nested as plugin settings, then a "dialogs" section, then a section named after
	 * the runtime class, so subclasses keep separate bounds.
	 */
	protected IDialogSettings getDialogBoundsSettings() {
		IDialogSettings settings = LoadTestEditorPlugin.getInstance().getDialogSettings();
		settings = TestEditorPlugin.getDefault().getDialogSettingsSection("dialogs", settings); //$NON-NLS-1$
		settings = TestEditorPlugin.getDefault().getDialogSettingsSection(
				getClass().getName(), settings);
		return settings;
	}

	/**
	 * Creates the datapool from the selection made on the pages.
	 */
	public boolean performFinish()
	{
		Datapool modelDatapool = null;
		DatapoolOptionsPage optsPage = (DatapoolOptionsPage)getPage(DatapoolOptionsPage.ID);
		MainDatapoolSelectionPage mainPage = (MainDatapoolSelectionPage)getPage(MainDatapoolSelectionPage.ID);
		// A null description means the user chose neither an existing datapool on the main page;
		// the page then tells whether to run the dataset wizard or fall back to the default file.
		DatapoolInfo dsc = mainPage.getSelectDpInfo();
		if(dsc==null)
		{
			if(mainPage.getUseWizard())
			{
				IFile file = createUsingWizard(mainPage);
				// Returning false keeps this wizard open when the nested wizard was cancelled.
				if(file == null)
					return  false;
				// The nested wizard has selected the new file in the page's tree, so the page is
				// asked again for its datapool info.
				dsc = mainPage.getSelectDpInfo();
				createFromDescription(optsPage, mainPage, dsc);
			}
			else
			{
				// Default path: the name is the full workspace path computed in processDefault.
				m_selectedFileName = m_defaultName.toString();
				if(m_fileNameOnly)
				{
					return true;
				}
				CreateDefaultDatapoolAction action = new CreateDefaultDatapoolAction(getEditor(), m_selectedFileName,false);
				action.setColumnName(mainPage.getProposedColumnName());
				action.setColumnValue(mainPage.getSelectedText());
				action.run();
				modelDatapool = action.getDatapool();
				if(modelDatapool == null)
				{
					return false;
				}
				m_harverster = action.getHarverster();
				// Options are applied after the action has built the datapool, so the user's
				// choices override whatever the action set.
				modelDatapool.setWrap(optsPage.isWrap());
				modelDatapool.setOncePerUser(optsPage.isOnce());
				modelDatapool.setAccess(DatapoolAccessMode.get(optsPage.getSharedMode()));
				modelDatapool.setReadType(DatapoolReadType.get(optsPage.getReadMode()));
				modelDatapool.setDescription(mainPage.getDatapoolDescription());
				setDatapool(modelDatapool);
			}
		}
		else
		{
			modelDatapool = createFromDescription(optsPage, mainPage, dsc);
		}

		return onDatapoolCreated();
	}

	/**
	 * Refresh the Data Category.
	 */
	private boolean onDatapoolCreated()
	{
		if(m_validator == null)
		{
			getEditor().refresh();

			DataSourceView view = DataSourceView.getInstance();

			if(view != null)
			{
				view.updateCategory("Datapool.Category.ID", getEditor(), false);
			}
		}

		return true;
	}

	private Datapool createFromDescription(DatapoolOptionsPage optsPage,
			MainDatapoolSelectionPage mainPage, DatapoolInfo dsc) {
		Datapool modelDatapool;
		m_selectedFileName = dsc.getFileName();
		if(m_validator != null)
		{
			return null;
		}

		modelDatapool = CbdataFactory.eINSTANCE.createDatapool();
		modelDatapool.setName(dsc.getName());
		modelDatapool.setPath(m_selectedFileName);
		modelDatapool.setDescription(mainPage.getDatapoolDescription());
		modelDatapool.setWrap(optsPage.isWrap());
		modelDatapool.setOncePerUser(optsPage.isOnce());
		modelDatapool.setAccess(DatapoolAccessMode.get(optsPage.getSharedMode()));
		modelDatapool.setReadType(DatapoolReadType.get(optsPage.getReadMode()));
		modelDatapool.setDatapoolId(dsc.name);
		ArrayList<ColumnInfo> cols = dsc.getColumns();
		// One harvester is created per column; m_harverster ends up holding the last one, and
		// keeps its earlier value when there are no columns.
		for(int colNo = 0 ; colNo < cols.size();colNo++)
		{
			ColumnInfo colVar = cols.get(colNo);
			m_harverster = DatapoolUtil.createHarvesterX(modelDatapool,colVar,colVar.colName);
		}

		// The datapool is added to the test, marked new for the model state manager, and its file
		// is registered with the datapool monitor for this editor.
		getEditor().getLtTest().getDatapools().add(modelDatapool);
		ModelStateManager.setStatusNew(modelDatapool, m_editor);
		LoadTestEditorPlugin.getInstance().getDatapoolMonitor().addMonitorFor(
				getEditor(), dsc.getFileName()
				);
		setDatapool(modelDatapool);
		return modelDatapool;
	}

	protected IFile createUsingWizard(MainDatapoolSelectionPage mainPage)
	{
		NewDatasetWizard dw = new NewDatasetWizard(subNames,subValues);
		WizardDialog dlg = new WizardDialog(getShell(),dw);
		// init runs before create so the dataset wizard knows the tree selection before its pages
		// are built; the nested dialog is then sized to this wizard's shell bounds.
		dw.init(PlatformUI.getWorkbench(),(IStructuredSelection)mainPage.m_treeViewer.getSelection());
		dlg.create();
		dlg.getShell().setBounds(getContainer().getShell().getBounds());
		if(dlg.open() == Window.OK)
		{
			IFile file = dw.getNewFile();
			// The tree is refreshed and the new file selected so the main page reports it as the
			// chosen datapool, then the editor is made active again.
			mainPage.m_treeViewer.refresh(true);
			mainPage.m_treeViewer.setSelection(new StructuredSelection(file),true);
			m_editor.getSite().getWorkbenchWindow().getActivePage().activate(m_editor);
			return file;
		}
		return null;
	}

	@Override
	public void addPages()
	{
		super.addPages();
		addPage(getMainPage());
		// createFromDescription returns before reading the options page when a validator is set,
		// so the page can be omitted in that mode.
		if(m_validator == null)
		{
			addPage(new DatapoolOptionsPage());
		}
	}

	protected MainDatapoolSelectionPage getMainPage() {
		return new MainDatapoolSelectionPage("Select.DpFile.Title",m_validator);
	}

	public void setDatapool(Datapool dp)
	{
		m_DP = dp;
	}

	public Datapool getDatapool()
	{
		return m_DP;
	}
	LoadTestEditor getEditor()
	{
		return m_editor;
	}

	public IFile getDefault() {
		if(!needsDefaultDatapool())
			return null;
		// Resolves only the default file name against the project root, not against the default
		// datapool folder.
		return getTestProject().getFile(new Path(m_defaultName.lastSegment()));
	}

	public boolean onNext() {

		// Only the main selection page is validated; leaving any other page is always allowed.
		if(! getContainer().getCurrentPage().getName().equals(MainDatapoolSelectionPage.ID))
		{
			return true;
		}
		MainDatapoolSelectionPage mainPage = (MainDatapoolSelectionPage)getContainer().getCurrentPage();
		return mainPage.validateInput(false);
	}

	public boolean onFinish() {
		if(! getContainer().getCurrentPage().getName().equals(MainDatapoolSelectionPage.ID))
		{
			return true;
		}
		MainDatapoolSelectionPage mainPage = (MainDatapoolSelectionPage)getContainer().getCurrentPage();
		// Passes true to the main page's check when finishing, false when moving to the next page.
		return mainPage.validateInput(true);
	}
	public IProject getTestProject() {
		return m_editor.getEditorInput().getFile().getProject();
	}

	public DatapoolHarvester getHarverster() {
		return m_harverster;
	}
	void setFilanameOnly(boolean b) {
		m_fileNameOnly = b;
	}

	String getSelectedFileName() {
		return m_selectedFileName;
	}
	boolean isMultipleSubs(){
		return subs;
	}
}
