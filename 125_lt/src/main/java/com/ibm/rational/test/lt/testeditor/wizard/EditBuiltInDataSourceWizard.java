/*
 * Edits a built-in data source through a one-page wizard built on DataCorrelationOptionsPage. The
 * constructor stores the editor, string locator, selected text, descriptor and data source, and
 * turns substitution on only when a selection is given. It also binds the wizard to a
 * dialog-settings section keyed by the class name. Pages and the owning dialog read this state
 * through the getters, and setActiveDescriptor swaps the descriptor and data source while the
 * wizard is open. On finish, the data source goes first to the editor's rule-set generator helper
 * as a manual action, then to the active descriptor, and the data source view is shown if one
 * exists.
 */
package com.ibm.rational.test.lt.testeditor.wizard;

import com.ibm.rational.test.common.models.behavior.cbdata.BuiltInDataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.datacorrelation.rules.generator.ManualCreateBuiltInDataSourceAction;
import com.ibm.rational.test.lt.datacorrelation.testgen.IDCStringLocator;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.dc.IDataCorrelatorUIDescriptor;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.views.DataSourceView;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.Wizard;

public class EditBuiltInDataSourceWizard extends Wizard {

	/**
	 * Descriptor whose performFinish completes the edit; it can be replaced while the wizard is
	 * open through setActiveDescriptor.
	 */
	private IDataCorrelatorUIDescriptor m_activeDescriptor = null;
    private LoadTestEditor m_testEditor;
	private IDCStringLocator m_strloc;
	private Substituter      m_Substituter;
	private BuiltInDataSource m_DataSource;
	private String m_selectedText = null;
	/**
	 * Starts true only when the constructor received a non-null selection; after that it changes
	 * only through setDoSubstitute.
	 */
	private boolean m_doSubstitute = true;
	private boolean m_showExisting = true;


	public EditBuiltInDataSourceWizard(LoadTestEditor teditor, IDCStringLocator strloc, String selection, IDataCorrelatorUIDescriptor theDesc, BuiltInDataSource bid) {

		  setTestEditor(teditor);
		  setStrLoc(strloc);
		  m_Substituter = null;
		  m_DataSource = null;
		  m_selectedText = selection;
		  m_activeDescriptor = theDesc;
		  m_DataSource = bid;
		  setDoSubstitute(selection!=null);
		  setWindowTitle(LoadTestEditorPlugin.getResourceString("Bids.Wizard.Title"));

		 IDialogSettings ds = LoadTestEditorPlugin.getInstance().getDialogSettings();
		 String name = getClass().getName();
		 // Reuses the plugin's settings section named after this class and creates it on first
		 // use, so page settings carry over from one opening of the wizard to the next.
		 IDialogSettings ds1 = ds.getSection(name);
		 if (ds1 == null)
		 {
			 ds1 = ds.addNewSection(name);
		 }
		 setDialogSettings(ds1);
		   // set the default image
		  ImageDescriptor imgDesc = LoadTestEditorPlugin.getInstance().getImageManager().getImageDescriptor("select_bids.gif");	   //$NON-NLS-1$
		  setDefaultPageImageDescriptor(imgDesc);
	}

	private void setStrLoc(IDCStringLocator strloc) {
		    m_strloc = strloc;
	}

	private void setTestEditor(LoadTestEditor teditor) {
        m_testEditor = teditor;
	} // setTestEditor(LoadTestEditor teditor)

	public void addPages() {
		  addPage(new DataCorrelationOptionsPage(m_activeDescriptor, true));
	}

	public boolean performCancel() {

	   return super.performCancel();
	}

	public boolean performFinish() {
        Substituter su=null;

        // Order matters: the generator helper records the manual data source first, then the
        // active descriptor finishes with the same data source and a null substituter.
        ManualCreateBuiltInDataSourceAction mcs = new ManualCreateBuiltInDataSourceAction(m_DataSource);
		m_testEditor.getRuleSetGeneratorHelper().manualDataCorrelation(mcs);
		getActiveDescriptor().performFinish(m_DataSource,su);
		DataSourceView view = DataSourceView.getInstance();
		// The built-in data source category is shown only if a view instance already exists;
		// otherwise nothing is opened.
		if(view != null) {
			DataSourceView.showView(m_testEditor, "BuiltinDS.Category.ID", false);  
		}
		
 	    return true;
	}

	protected void setDataSource(BuiltInDataSource bids) {
		  m_DataSource = bids;
	}

	protected void setSubstituter(Substituter bis) {
		  m_Substituter = bis;
	}

	public void dispose() {

		super.dispose();
	}

	/**
	 * Needs the wizard container to be set, so call it only while the dialog is open;
	 * updateButtons re-evaluates the button states for the new descriptor.
	 */
	public void setActiveDescriptor(IDataCorrelatorUIDescriptor desc, BuiltInDataSource ds) {
		m_activeDescriptor = desc;
		m_DataSource = ds;
		getContainer().updateButtons();
	}

	public IDataCorrelatorUIDescriptor getActiveDescriptor() {
		return m_activeDescriptor;
	}
	public boolean canFinish() {

		return super.canFinish();
	}

	public boolean needsPreviousAndNextButtons() {

		return super.needsPreviousAndNextButtons();
	}

	public IDialogSettings getDialogSettings() {

		return super.getDialogSettings();
	}

	/**
	 * @return the strloc
	 */
	public IDCStringLocator getStrloc() {
		return m_strloc;
	}

	/**
	 * @return the m_testEditor
	 */
	public LoadTestEditor getTestEditor() {
		return m_testEditor;
	}

	/**
	 * @return the m_Substituter
	 */
	public Substituter getSubstituter() {
		return m_Substituter;
	}

	/**
	 * @return the m_DataSource
	 */
	public BuiltInDataSource getDatasource() {
		return m_DataSource;
	}

	/**
	 * Cuts the selection to its first 48 characters plus "..." only when trunc is set and the text
	 * is longer than 48. For example, a 60-character selection yields 51 characters, and text of
	 * exactly 48 characters comes back unchanged.
	 */
	public String getSelectedText(boolean trunc) {
		
		if(trunc && m_selectedText.length()>48)
		{
           String shortText = m_selectedText.substring(0, 48) + "...";
           
           return shortText;
		}
		else
		{
		    return  m_selectedText;
		}
	}

	public final boolean isDoSubstitute() {
		return m_doSubstitute;
	}

	public final void setDoSubstitute(boolean doSubstitute) {
		this.m_doSubstitute = doSubstitute;
	}

	public final boolean isShowExisting() {
		return m_showExisting;
	}

	public final void setShowExisting(boolean showExisting) {
		this.m_showExisting = showExisting;
	}

}
