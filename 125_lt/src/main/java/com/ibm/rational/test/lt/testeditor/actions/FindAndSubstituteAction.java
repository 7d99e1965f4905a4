/*
 * Searches the test in a load-test editor for places where one string occurs, and offers to
 * substitute them from a data source. The constructors and the three target setters fix the string
 * locator, the data source (possibly null) and whether the target is a substituter; the action is
 * enabled only when the locator has a non-empty data string. run asks for confirmation in prompt
 * and opens a rule-generator transaction. If no data source is set, it asks the user to pick one,
 * then runs a substitution-sites search in the workbench progress service. Matches go to
 * onSearchComplete, which hands them to a SearchResultMultiSubstTarget; updateElements is then
 * called back to collect the substituters it touched.
 */
package com.ibm.rational.test.lt.testeditor.actions;

import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.kernel.search.FieldMatch;
import com.ibm.rational.common.test.editor.framework.kernel.search.ISearchOptionsContributor;
import com.ibm.rational.common.test.editor.framework.kernel.search.QuerySpecification;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchMatch;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchPage;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchResult;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchableTypesLoader;
import com.ibm.rational.common.test.editor.framework.search.IResultSetUpdater;
import com.ibm.rational.common.test.editor.framework.search.SearchOptionsContributor;
import com.ibm.rational.test.common.models.behavior.cbdata.CoreHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceConsumer;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.datacorrelation.rules.generator.ManualSubstituteActionTransaction;
import com.ibm.rational.test.lt.datacorrelation.testgen.DCStringLocator;
import com.ibm.rational.test.lt.datacorrelation.testgen.DataCorrelator;
import com.ibm.rational.test.lt.datacorrelation.testgen.IDCStringLocator;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelationUtil;
import com.ibm.rational.test.lt.testeditor.common.DataEncrypter;
import com.ibm.rational.test.lt.testeditor.common.DatasourceSelectionDialog;
import com.ibm.rational.test.lt.testeditor.dc.DataCorrelationLabelProvider;
import com.ibm.rational.test.lt.testeditor.dc.IDcDecoder;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.preferences.ILtPreferenceConstants;
import com.ibm.rational.test.lt.testeditor.search.LoadTestSearchQuery;
import com.ibm.rational.test.lt.testeditor.search.SearchResultMultiSubstTarget;
import com.ibm.rational.test.lt.testeditor.search.SearchSubstSites;
import com.ibm.rational.test.lt.testeditor.search.SubstitutableSearchMatch;
import com.ibm.rational.test.lt.testeditor.views.ISubstitutionTargetProvider;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.search.ui.NewSearchUI;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class FindAndSubstituteAction extends Action implements IResultSetUpdater, ISubstitutionTargetProvider, ILtPreferenceConstants {

	/**
	 * Data source the substitutions draw from; when null, run asks the user for one through
	 * selectDataSource.
	 */
	protected DataSource m_dataSource = null;
	private LoadTestEditor m_editor;
	/**
	 * Locator of the string being searched for: its data string is the search text, and its action
	 * picks the decoder and filters the data source dialog.
	 */
	private IDCStringLocator m_strLoc = null;
	/**
	 * Set only by setStringLocationAsTarget; passed to the data source selection dialog.
	 */
	private int supportedDataSourceDimensions;
	/**
	 * Stays null until one of the target setters runs; prompt and getSubstitutionRange unbox it,
	 * so a setter must run before either is called.
	 */
	private Boolean m_isSubstituter = null;
	/**
	 * Text put at the top of the next prompt message, followed by a blank line; prompt clears it
	 * after one use.
	 */
	private String m_completedAction = null;

	/**
	 * Category of the data source, set only by selectDataSource and passed on to doSubstitute.
	 */
	private String m_catId;
	/**
	 * Data source categories reported by the editor; isValid accepts a category only if it is in
	 * this array.
	 */
	private String[] m_supportedDataSourcesTypes;
	/**
	 * Chooses the ".Auto" prompt text and preference key; it is cleared after each run and after a
	 * prompt dialog is shown.
	 */
	private boolean m_autoMode = false;
	/**
	 * Substituters gathered by updateElements during the latest substitution; null before the
	 * first search.
	 */
	private List<Substituter> m_modifiedSubs;

	public FindAndSubstituteAction(LoadTestEditor editor) {
		super(""); //$NON-NLS-1$
		setImageDescriptor(TestEditorPlugin.getDefault().getImageManager().getImageDescriptor(
				"e", "search.gif")); //$NON-NLS-1$ //$NON-NLS-2$
		// No target is set yet, so the action stays disabled until a setter supplies a locator
		// with a non-empty data string.
		setEnabled(false);
		setEditor(editor);
	}

	/**
	 * @param editor
	 * @param ch
	 */
	public FindAndSubstituteAction(LoadTestEditor editor, CoreHarvester ch) {
		super(""); //$NON-NLS-1$
		setImageDescriptor(TestEditorPlugin.getDefault().getImageManager().getImageDescriptor(
				"e", "search.gif")); //$NON-NLS-1$ //$NON-NLS-2$
		// setHarvesterAsTarget calls setStringLocator, which works out the enabled state again, so
		// this value is overwritten.
		setEnabled(true);
		setEditor(editor);
		setHarvesterAsTarget(ch);
	}

	public void setHarvesterAsTarget(CoreHarvester ch) {
		// The harvester itself becomes the data source, so run does not ask for one. A null
		// harvester gives a null locator, which disables the action.
		setUseDataSource(ch);
		setStringLocator((ch == null) ? null : new DCStringLocator( ch));
		// False selects the ".Ds" prompt text in prompt.
		m_isSubstituter = new Boolean(false);
		setText(LoadTestEditorPlugin.getResourceString("Find.Substitute")); //$NON-NLS-1$
	}

	/**
	 * @param editor
	 * @param su
	 */
	public FindAndSubstituteAction(LoadTestEditor editor, Substituter su) {
		super(""); //$NON-NLS-1$
		setImageDescriptor(TestEditorPlugin.getDefault().getImageManager().getImageDescriptor(
				"e", "search.gif")); //$NON-NLS-1$ //$NON-NLS-2$
		setEnabled(true);
		setEditor(editor);
		setSubstituterAsTarget(su);
	}

	public void setStringLocationAsTarget(IDCStringLocator strLoc, int supportedDataSourceDimensions) {
		// With no data source, run asks the user to choose one, and the dimensions below are
		// passed to that dialog.
		setUseDataSource(null);
		setStringLocator(strLoc);
		m_isSubstituter = new Boolean(true);
		this.supportedDataSourceDimensions = supportedDataSourceDimensions;
			setText(LoadTestEditorPlugin.getResourceString("Find.More.Substitute")); //$NON-NLS-1$
	}

	public void setSubstituterAsTarget(Substituter su) {
		// su must not be null; its own data source is used, so no selection dialog is shown.
		setUseDataSource( su.getDataSource());
		setStringLocator(new DCStringLocator(su));
		m_isSubstituter = new Boolean(true);
		setText(LoadTestEditorPlugin.getResourceString("Find.Substitute.More")); //$NON-NLS-1$
	}

	/**
	 * @param stringLocator
	 */
	private void setStringLocator(IDCStringLocator stringLocator) {
		m_strLoc = stringLocator;
		// Enabled only for a non-null locator whose data string has at least one character.
		setEnabled( m_strLoc != null && m_strLoc.getDataString().length() > 0);
	}

	/**
	 * @param editor
	 */
	public void setEditor(LoadTestEditor editor) {
		m_editor = editor;
		// A null editor leaves an empty types array, so isValid then rejects every category.
		if( m_editor != null)
			setSupportedDataSourcesTypes(m_editor.getSupportedDataSourcesTypes());
		else
			setSupportedDataSourcesTypes(new String[0]);
	}

	public DataSource getDataSource() {
		return m_dataSource;
	}

	/**
	 * @param dataSource
	 */
	public void setUseDataSource(DataSource dataSource) {
		m_dataSource = dataSource;
	}

	/**
	 * The order is: enabled check, confirmation, open transaction, choose data source, search,
	 * substitute. defaultReturnCode is passed to prompt and decides its answer when a stored
	 * preference skips the dialog.
	 */
	private void run(final Boolean defaultReturnCode) {

		if (!isEnabled() )
			return;

		if( !prompt(defaultReturnCode) )
			return;

		// make sure the substitution runs inside a transaction
		m_editor.getRuleSetGeneratorHelper().openTransaction(
											 new ManualSubstituteActionTransaction());
		if( m_dataSource == null ) {
			// asks the user to select the data source
			selectDataSource();
		}
		// Still null when the user cancelled selection or the category was unknown; the search
		// will not run, so the transaction is closed here.
		if( m_dataSource == null ) {
			m_editor.getRuleSetGeneratorHelper().closeTransaction();
			return;
		}
		// The setting is forced to true so the search also matches encoded and decoded forms; the
		// finally block below restores the saved value.
		boolean originalEncodeDecode = LoadTestEditorPlugin.getBooleanProp( "srch.match.encoded.decoded"); //$NON-NLS-1$
		LoadTestEditorPlugin.setBooleanProp( "srch.match.encoded.decoded", true); //$NON-NLS-1$
		try {
			// fork is false, so the search runs in the UI thread, which the dialogs it opens need;
			// cancelable is false.
			PlatformUI.getWorkbench().getProgressService().run(false, false,
					new IRunnableWithProgress() {
						public void run(IProgressMonitor mon)
								throws InvocationTargetException, InterruptedException {

							SearchSubstSites.setLookForData(m_strLoc);
							String strSearch = m_strLoc.getDataString();
							// For an encrypted datapool harvester, the search text becomes the
							// string of the DataEncrypter temp attribute. It is taken from the
							// data source, or else from its substituter consumers scanned from
							// last to first, and the first non-null one wins.
							if( m_dataSource instanceof DatapoolHarvester && ((DatapoolHarvester) m_dataSource).isEncrypted()) {
								Object tmp = m_dataSource.getTempAttribute(DataEncrypter.class.getName());
								if( tmp == null) {
									for( int i = m_dataSource.getConsumers().size() - 1; i >= 0; i--) {
										DataSourceConsumer c = m_dataSource.getConsumers().get(i);
										if( c instanceof Substituter ) {
											tmp = ((Substituter) c).getTempAttribute(DataEncrypter.class.getName());
										}
										if( tmp != null) {
											break;
										}
									}
								}
								if( tmp != null) {
									strSearch = tmp.toString();
								}
							}
							QuerySpecification specs = new QuerySpecification(m_editor, strSearch, "search.type.SubstitutionSites"); //$NON-NLS-1$

							LoadTestSearchQuery query = new LoadTestSearchQuery(specs);

							// initialize the searcher: install contributors, add parameters, etc..
							SearchSubstSites searcher = (SearchSubstSites) SearchableTypesLoader.getInstance().getHandlerFor(specs.getHandlers()[0]);
							searcher.setForDataSource( m_dataSource);
							for(ISearchOptionsContributor c : searcher.getContributors()) {
								SearchOptionsContributor soc = (SearchOptionsContributor)c;
								// Each contributor is set up without UI, as the search runs
								// without the search dialog.
								soc.nonUiSearchInit(searcher, false);
							}
							searcher.setEnabled(true);
							try {
								IStatus status = query.run(mon);
								SearchResult result = (SearchResult) query.getSearchResult();
								// Substitution happens only on an OK status with at least one
								// match; an OK search with zero matches ends quietly.
								if (status.isOK()) {
									if (result.getMatchCount() > 0) {
										onSearchComplete(result);
									}
								}
								else
									displayError(status);
							}
							catch (Exception e) {
								IStatus status = new Status(IStatus.ERROR, "com.ibm.rational.test.lt.testeditor", //$NON-NLS-1$
									   LoadTestEditorPlugin.getResourceString("Search.Failed"), e); //$NON-NLS-1$
								displayError(status);
								return;
							}
							finally {
								// Closes the transaction opened in run, whether the search
								// succeeded, failed or threw.
								m_editor.getRuleSetGeneratorHelper().closeTransaction();
								searcher.setForDataSource( null);
							}

						}});
		}
		catch (InterruptedException e) {
			// InterruptedException from the progress service is reported as a cancelled operation.
			MessageDialog.openInformation(Display.getDefault().getActiveShell(), getDialogCaption(),
					TestEditorPlugin.getString("Op.Canceled")); //$NON-NLS-1$
			return;
		}
		catch (InvocationTargetException ite) {
			IStatus status = new Status(IStatus.ERROR, "com.ibm.rational.test.lt.testeditor", //$NON-NLS-1$
				   LoadTestEditorPlugin.getResourceString("Search.Failed"), ite); //$NON-NLS-1$
			displayError(status);
			return;
		}
		finally {
			LoadTestEditorPlugin.setBooleanProp("srch.match.encoded.decoded", originalEncodeDecode); //$NON-NLS-1$
		}

	}

	/**
	 * A null default means a stored "never" answer skips substitution unless auto mode is on.
	 */
	public void run() {

		run( null);
		setAutoMode( false);
	}

	/* Runs the search, answering yes where the prompt is skipped by preference. */
	public void forceRun() {

		// With true as the default, a stored "never" or "always" preference lets the run go ahead
		// without asking.
		run(new Boolean( true));
	}

	/**
	 * @param status
	 */
	private void displayError(IStatus status) {

		ErrorDialog.openError(Display.getDefault().getActiveShell(), getDialogCaption(),
											  LoadTestEditorPlugin.getResourceString("Search.Failed"), status); //$NON-NLS-1$
	}

	/**
	 * Returns whether run should go on, either from a dialog or from the answer stored in the
	 * preference store.
	 */
	private boolean prompt( Boolean defaultReturnValue) {

		if( !isEnabled() )
			return false;
		// The prompt names the data source, or uses a "prompt for data source" text when none is
		// set.
		String dsName = m_dataSource == null? LoadTestEditorPlugin.getResourceString("Prompt.For.Data.Source"): m_editor.getLabelFor(m_dataSource); //$NON-NLS-1$
		String key = m_isSubstituter.booleanValue() ? "FindAndSubstitute.Prompt.Su" : "FindAndSubstitute.Prompt.Ds"; //$NON-NLS-1$ //$NON-NLS-2$
		if(isAutoMode()) {
			key += ".Auto"; //$NON-NLS-1$
		}
		String message = LoadTestEditorPlugin.getPluginHelper().getString(key, dsName);
		boolean retval;
		if( m_completedAction != null) {
			StringBuilder sb = new StringBuilder( m_completedAction);
			sb.append(Text.DELIMITER);
			sb.append(Text.DELIMITER);
			sb.append(message);
			message = sb.toString();
			m_completedAction = null;
		}
        // The counter caps at 3. Stored values 0 and 1 become 1 and 2, both below 3, so the first
        // two prompts are plain confirms. A stored 2 becomes 3 and every later call goes to the
        // toggle dialog, leaving the stored value at 3.
        int i = LoadTestEditorPlugin.getInstance().getPreferenceStore().getInt("find.more.pref.counter"); //$NON-NLS-1$
        if(i++ < 3) LoadTestEditorPlugin.getInstance().getPreferenceStore().setValue("find.more.pref.counter", i); //$NON-NLS-1$
        String promptKey = isAutoMode() ? "find.more.pref.Action.Auto" : "find.more.pref.Action"; //$NON-NLS-1$ //$NON-NLS-2$
        if(i < 3) {
		    retval = MessageDialog.openConfirm(Display.getCurrent().getActiveShell(), getDialogCaption(), message);
	        // Resets the stored answer to "prompt", so the first toggle dialog is really shown.
	        LoadTestEditorPlugin.getInstance().getPreferenceStore().setValue(promptKey, "prompt"); //$NON-NLS-1$
        }
        else {
            String showPrompt = LoadTestEditorPlugin.getInstance().getPreferenceStore().getString(promptKey);
            // These early returns skip the setAutoMode(false) at the end of the method.
            if(showPrompt.equals("never")) return defaultReturnValue != null ? defaultReturnValue.booleanValue() : !isAutoMode(); //$NON-NLS-1$
            if(showPrompt.equals("always")) return defaultReturnValue != null ? defaultReturnValue.booleanValue() : true; //$NON-NLS-1$

            // otherwise prompt the user
		    MessageDialogWithToggle dlg = MessageDialogWithToggle.openYesNoQuestion(Display.getCurrent().getActiveShell(), getDialogCaption(),
		    		                                                                message, LoadTestEditorPlugin.getResourceString("Do.Not.Show.Msg"), false, null , null); //$NON-NLS-1$
		    // A ticked toggle stores the answer as "always" (yes) or "never" (no) for later calls
		    // with the same key.
		    boolean showNextTime = !dlg.getToggleState();
		    retval = dlg.getReturnCode() == IDialogConstants.YES_ID;
		    if(!showNextTime)
		    	 LoadTestEditorPlugin.getInstance().getPreferenceStore().setValue(promptKey,
		    		                                                              (retval) ? "always" : "never"); //$NON-NLS-1$ //$NON-NLS-2$
        }
		setAutoMode(false);  // sensible default
		return retval;
	}


	public boolean isAutoMode() {
		return m_autoMode;
	}


	/**
	 * Opens the workbench search dialog limited to the substitution-sites searcher for the current
	 * locator, instead of searching directly as run does.
	 */
	protected void searchForSubstSites() {

		SearchSubstSites.setLookForData( m_strLoc);
		SearchPage.setExclusiveSearcher("search.type.SubstitutionSites"); //$NON-NLS-1$
		NewSearchUI.openSearchDialog(m_editor.getSite().getWorkbenchWindow(),
				"com.ibm.rational.test.common.editor.framework.SearchPage"); //$NON-NLS-1$
	}

	protected boolean onSearchComplete(SearchResult result) {
		// A fresh list per search; updateElements appends to it while doSubstitute works.
		m_modifiedSubs = new ArrayList<Substituter>();
		List<SearchMatch> list = result.getFieldMatches();

		SearchResultMultiSubstTarget t =  new SearchResultMultiSubstTarget(list, this, m_editor);
		// The result is returned, but run ignores it.
		return t.doSubstitute(m_dataSource, m_catId);
	}

	public boolean doSubstitute(DataSource ds, String catId) {
		return false;
	}

	public String getColumnName() {
		return DataCorrelator.getInstance().getDPColName(m_strLoc);
	}

	public IDcDecoder getDecoder() {
		return (IDcDecoder) DataCorrelationLabelProvider.findDecoder(
				m_strLoc.getAction());
	}

	public Image getImage() {
		return null;
	}

	public String getLabel() {
		return null;
	}

	public String getSubstitutionRange() {
		// Gives the data string only for substituter targets; harvester targets return null.
		if( m_isSubstituter  && m_strLoc != null)
			return m_strLoc.getDataString();
		return null;
	}

	public Object getTarget() {
		return null;
	}

	public IDCStringLocator[] getTargetsAsStringLocators() {
		return new IDCStringLocator[] { m_strLoc };
	}

	public boolean isValid(Object dataSource, String catId) {
		// The dataSource argument is ignored; only catId is compared, with equals, against the
		// editor's supported types.
		for (int i = 0; i < m_supportedDataSourcesTypes.length; i++) {
			if(m_supportedDataSourcesTypes[i].equals(catId)) return true;
		}
		return false;
	}

	public void navigateTo() {
		// do nothing
	}

	public void setSelection(StructuredSelection structuredSelection,
			boolean show) {
	}

	public void setTestEditor(LoadTestEditor editor) {
		// do nothing

	}

	/**
	 * Asks for a single data source that fits the locator's action. Cancelling leaves m_dataSource
	 * null, and an unknown category resets it to null, so run stops in either case.
	 */
	private void selectDataSource() {
		DatasourceSelectionDialog dlg = new DatasourceSelectionDialog(
				Display.getCurrent().getActiveShell(),
				m_strLoc.getAction(),m_editor);
		dlg.setSingleSelect(true);
		dlg.setTitle(LoadTestEditorPlugin.getResourceString("Select.Ds")); //$NON-NLS-1$
		dlg.setMessage(LoadTestEditorPlugin.getResourceString("Label.Message.1")); //$NON-NLS-1$
		dlg.setHideDataSourceViewLink(true);
		dlg.setTargetProvider(this);
		dlg.setDataSourceDimensions(supportedDataSourceDimensions);
		if( dlg.open() == Window.OK){
			m_dataSource= (DataSource) dlg.getFirstResult();
		}
		if( m_dataSource == null ) {
			MessageDialog.openInformation(Display.getDefault().getActiveShell(), getDialogCaption(),
					TestEditorPlugin.getString("Op.Canceled")); //$NON-NLS-1$
			return;
		}

		// A null category means the data source type is not recognised, so the selection is
		// dropped.
		m_catId = DataCorrelationUtil.getDatasourceCategory(m_dataSource);
		if( m_catId == null) {
			MessageDialog.openError(Display.getDefault().getActiveShell(), getDialogCaption(), LoadTestEditorPlugin.getResourceString("Unknown.Data.Type.Op.Canceled")); //$NON-NLS-1$
			m_dataSource = null;
			return;
		}
	}

	private String getDialogCaption() {
		return m_editor.getDialogCaption(LoadTestEditorPlugin.getResourceString("FindAndSubstitute.Op")); //$NON-NLS-1$
	}

	/**
	 * Each element must be a FieldMatch wrapping a SubstitutableSearchMatch, and onSearchComplete
	 * must already have created the list. The existing substituter of each match is appended, so
	 * repeated calls add up within one search.
	 */
	public void updateElements(Object[] array, boolean refresh) {
		m_modifiedSubs = getModifiedSubs();
		for (int i = 0; i < array.length; i++) {
			FieldMatch fm = (FieldMatch)array[i];
			SubstitutableSearchMatch ssm = (SubstitutableSearchMatch)fm.getMatch();
			Substituter su = ssm.getExistingSubstituter();
			m_modifiedSubs.add(su);
		}
	}

	/**
	 * @param completedAction the completedAction to set
	 */
	public void setCompletedAction(String completedAction) {
		m_completedAction = completedAction;
	}

	public void setSupportedDataSourcesTypes(String[] supportedDataSourcesTypes) {
		m_supportedDataSourcesTypes = supportedDataSourcesTypes;
	}

	public void setAutoMode(boolean autoMode) {
		m_autoMode = autoMode;
	}

	public List<Substituter> getModifiedSubs() {
		return m_modifiedSubs;
	}

}
