/*
 * Wizard that lets the user pick or create a built-in data source and optionally substitute
 * selected text with it. It holds the shared state its pages read and write: the active
 * descriptor, the chosen or resulting data source and the resulting substituter. Without a
 * starting descriptor it shows the main page then the options page; with one it shows only the
 * options page. On finish it either reuses the chosen data source or creates a new one from the
 * descriptor's guid, builds or updates a substituter when substitution is on, and stores both for
 * the dialog to return.
 */
package com.ibm.rational.test.lt.testeditor.wizard;

import com.ibm.rational.test.common.models.behavior.cbdata.BuiltInDataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.datacorrelation.rules.generator.ManualCreateBuiltInDataSourceAction;
import com.ibm.rational.test.lt.datacorrelation.testgen.DCException;
import com.ibm.rational.test.lt.datacorrelation.testgen.IDCStringLocator;
import com.ibm.rational.test.lt.models.behavior.extensions.BuiltInDataSourceHandler;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelationUtil;
import com.ibm.rational.test.lt.testeditor.dc.IDataCorrelatorUIDescriptor;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.views.DataSourceView;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.wizard.Wizard;

public class DatacorrelatorSelectionWizard extends Wizard {
	private IDataCorrelatorUIDescriptor m_activeDescriptor=null;
	private LoadTestEditor m_testEditor; 
	private IDCStringLocator m_strloc;
	private Substituter m_Substituter;
	private BuiltInDataSource m_DataSource;
	private String m_selectedText=null;
	private Substituter m_inputSubst=null;
	private boolean m_doSubstitute = true;
	private boolean m_showExisting = true;

	public DatacorrelatorSelectionWizard(LoadTestEditor teditor, IDCStringLocator strloc,Substituter inputSubst, String selection) { 
		super();
		setTestEditor(teditor);
		setStrLoc(strloc);
		m_Substituter=null;
		m_DataSource=null;
		m_selectedText=selection;
		m_inputSubst=inputSubst;
		// Substitution is turned on only when selected text was given.
		setDoSubstitute(m_selectedText!=null);
		setWindowTitle(LoadTestEditorPlugin.getResourceString("Bids.Wizard.Title")); //$NON-NLS-1$

		// get the wizard dialogsetting root section, create it if needed
		IDialogSettings ds=LoadTestEditorPlugin.getInstance().getDialogSettings();
		String name=getClass().getName();
		IDialogSettings ds1=ds.getSection(name);
		if (ds1==null) {
			ds1=ds.addNewSection(name);
		}
		// Settings live in a section named after this wizard class under the plugin's settings,
		// created on first use; the pages nest their own sections inside it.
		setDialogSettings(ds1);
		setDefaultPageImageDescriptor(LoadTestEditorPlugin.getInstance().getImageManager().getImageDescriptor("select_bids.gif")); //$NON-NLS-1$
	}

	public DatacorrelatorSelectionWizard(LoadTestEditor teditor, IDCStringLocator strloc,Substituter inputSubst, String selection, IDataCorrelatorUIDescriptor desc) { 
		this(teditor, strloc, inputSubst, selection);
		m_activeDescriptor=desc;
	}
	private void setStrLoc(IDCStringLocator strloc) {
		m_strloc=strloc;
	}
	private void setTestEditor(LoadTestEditor teditor) {
		m_testEditor=teditor;
	}
	public void addPages() {
		// A starting descriptor skips the selection page entirely.
		if (m_activeDescriptor==null) {
			addPage(new DataCorrelationMainPage(getSelectedText(true),m_showExisting));
			addPage(new DataCorrelationOptionsPage());
		}
		else {
			addPage(new DataCorrelationOptionsPage(m_activeDescriptor,false));
		}
	}
	public boolean performCancel() {
		return super.performCancel();
	}
	public boolean performFinish() {
		BuiltInDataSource bids;
		boolean existing;
		// No existing data source chosen: a new one is made from the active descriptor's guid,
		// added to the test and recorded as a manual data correlation action.
		if (m_DataSource==null) {
			String guid=getActiveDescriptor().getGuid();
			bids=BuiltInDataSourceHandler.getDataSource(guid);
			m_testEditor.getLtTest().getResources().getBuiltInDataSources().add(bids);
			m_testEditor.getRuleSetGeneratorHelper().manualDataCorrelation(new ManualCreateBuiltInDataSourceAction(bids));
			existing = false;
		}
		else {
			bids=m_DataSource;
			existing=true;
		}
		
		Substituter su=null;
		if (isDoSubstitute()){
			 try {
				if (m_inputSubst!=null) {
					 DataSource prevDs=m_inputSubst.getDataSource();
					 // An input substituter gets its data source swapped to the new one, keeping
					 // the previous one as reference.
					 su =DataCorrelationUtil.replaceDataSource(m_inputSubst,bids,prevDs);
				}
				else if ((su =DataCorrelationUtil.createSubstituter(m_strloc,bids,m_testEditor)) == null) {
					// the user cancelled the question: nothing is made, the wizard stays open
					if (!existing)
						m_testEditor.getLtTest().getResources().getBuiltInDataSources().remove(bids);
					// A null substituter returns false, keeping the wizard open; a newly created
					// data source is taken back out of the test first.
					return false;
				}
			} catch (DCException e) {e.printStackTrace();}
		}
		boolean b=true;
		if (!existing) b=getActiveDescriptor().performFinish(bids, su);
		// A new data source is removed only when the descriptor's finish fails and no substituter
		// was built; with a substituter it stays in the test.
		if (!b && !existing && su == null) m_testEditor.getLtTest().getResources().getBuiltInDataSources().remove(bids);
		if (b) {
			// Results are stored only on success, and getDatasource and getSubstituter expose them
			// to the dialog.
			setSubstituter(su);
			setDataSource(bids);
		}
		DataSourceView veiw=DataSourceView.getInstance();
		// The data source view is shown only if an instance already exists.
		if (veiw != null) DataSourceView.showView(m_testEditor, "BuiltinDS.Category.ID", false); //$NON-NLS-1$
		return b;
	}

	
	protected void setDataSource(BuiltInDataSource bids) {
		m_DataSource=bids;
	}
	protected void setSubstituter(Substituter bis) {
		m_Substituter=bis;
	}
	public void dispose() {
		super.dispose();
	}
	
	
	/**
	 * Called by the pages; a descriptor and an existing data source are normally set one at a time
	 * with the other null, and the buttons are refreshed so Next and Finish reflect the new state.
	 */
	public void setActiveDescriptor(IDataCorrelatorUIDescriptor desc, BuiltInDataSource ds) {
		m_activeDescriptor=desc;
		m_DataSource=ds;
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
    public IDCStringLocator getStrloc() {
		return m_strloc;
	}
	
	public LoadTestEditor getTestEditor() {
		return m_testEditor;
	}
	public Substituter getSubstituter() {
		return m_Substituter;
	}
	public BuiltInDataSource getDatasource() {
		return m_DataSource;
	}
	public String getSelectedText(boolean trunc) {
		// Truncation applies only above 48 characters: a 60-character selection becomes its first
		// 48 characters plus "...", 51 in all, while exactly 48 is returned unchanged.
		if (trunc && m_selectedText!=null && (m_selectedText.length()>48)) return m_selectedText.substring(0,48)+"..."; //$NON-NLS-1$
		return m_selectedText;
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
		m_showExisting = showExisting;
	}
}
