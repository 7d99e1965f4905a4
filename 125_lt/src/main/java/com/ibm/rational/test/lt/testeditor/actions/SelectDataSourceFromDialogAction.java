/*
 * Lets the user pick a single data source in a dialog and binds each held substituter to it. run
 * opens a rule-generator transaction, sets up the dialog with an optional type filter and
 * dimension count, and fills it with the data sources reachable from the anchor element. On OK it
 * hands the selection to onDataSourceSelected, and it closes the transaction in a finally block.
 * That method sets each substituter's source, records a manual data-correlation action carrying
 * the old and new source, marks the substituter modified and may seed a datapool cell. Subclasses
 * can replace dialog creation, data-source listing and the per-substituter refresh.
 */
package com.ibm.rational.test.lt.testeditor.actions;

import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.CoreHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.Datapool;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.datacorrelation.rules.generator.IManualDataCorrelationAction;
import com.ibm.rational.test.lt.datacorrelation.rules.generator.ManualSetDataSourceAction;
import com.ibm.rational.test.lt.datacorrelation.rules.generator.ManualSubstituteActionTransaction;
import com.ibm.rational.test.lt.datacorrelation.testgen.IDCStringLocator;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTTestUtil;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.common.DatapoolUtil;
import com.ibm.rational.test.lt.testeditor.common.DatasourceSelectionDialog;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Lets the user pick a data source in a dialog and links the substituters to it.
 */
public class SelectDataSourceFromDialogAction extends Action {

	private LoadTestEditor	m_testEditor;

	private CBActionElement	m_anchorElement;

	/**
	 * Reset to an empty array at the start of each run, so a cancelled dialog leaves getResult
	 * empty; on OK it holds a copy of the dialog's selection.
	 */
	Object[]				m_result;

	private List<Substituter>	m_substituters;

	/**
	 * When null, no type filter is passed to the dialog.
	 */
	private String[] supportedDataSourceTypes;
	
	/**
	 * Zero means no dimension count is passed to the dialog.
	 */
	private int dataSourceDimensions;
	
	public SelectDataSourceFromDialogAction(LoadTestEditor editor, List<Substituter> list, CBActionElement anchorElement) {
		super(LoadTestEditorPlugin.getResourceString("Select.DataSource")); //$NON-NLS-1$
		m_testEditor = editor;
		m_anchorElement = anchorElement;
		m_substituters = list;
		// Enablement is decided only here, from the anchor given to the constructor.
		setEnabled(m_anchorElement != null);
	}

	@Override
	public void run() {
		run(Display.getCurrent().getActiveShell());
	}

	public void run(Shell shell) {
		try {
			// The transaction is opened before anything else and closed in the finally block, so
			// the ManualSetDataSourceAction records made for the selection fall inside this
			// transaction. It is closed even on cancel or on an exception.
			m_testEditor.getRuleSetGeneratorHelper().openTransaction(new ManualSubstituteActionTransaction());
			
			m_result = new DataSource[0];
			
			DatasourceSelectionDialog dlg = getDataSourceSelectionDialog(shell);
			if (supportedDataSourceTypes != null) {
				dlg.setSupportedDataSourcesTypes(supportedDataSourceTypes);
			}
			if(dataSourceDimensions != 0) {
				dlg.setDataSourceDimensions(dataSourceDimensions);
			}

			m_testEditor.verifyDatapools();

			List<DataSource> result = getDataSources();
			dlg.setInput(result);

			if (dlg.open() != Window.OK) {
				return;
			}

			// Copies the selection into a fresh array rather than keeping the dialog's own array.
			m_result = Arrays.copyOf(dlg.getResult(), dlg.getResult().length);

			onDataSourceSelected(m_result);	
		 } finally {
			m_testEditor.getRuleSetGeneratorHelper().closeTransaction();
		 }		
	}

	/**
	 * Same dialog as the one-argument overload, plus a string locator; run itself uses the
	 * one-argument version.
	 */
	protected DatasourceSelectionDialog getDataSourceSelectionDialog(Shell shell, IDCStringLocator strLoc) {
		DatasourceSelectionDialog dlg = new DatasourceSelectionDialog(shell, m_anchorElement, getTestEditor());
		initDialog(dlg);
		dlg.setStrLoc(strLoc);
		return dlg;
	}

	protected DatasourceSelectionDialog getDataSourceSelectionDialog(Shell shell) {
		DatasourceSelectionDialog dlg = new DatasourceSelectionDialog(shell, m_anchorElement, getTestEditor());
		initDialog(dlg);
		return dlg;
	}

	protected void initDialog(DatasourceSelectionDialog dlg) {
		// Single selection is why onDataSourceSelected reads only result[0].
		dlg.setSingleSelect(true);
		dlg.setTitle(LoadTestEditorPlugin.getResourceString("Select.Ds")); //$NON-NLS-1$
		dlg.setMessage(LoadTestEditorPlugin.getResourceString("Label.Message.1")); //$NON-NLS-1$
	}
	
	/**
	 * Expects a non-empty array whose first element is a DataSource. Each substituter's previous
	 * source is recorded before it is overwritten, so the correlation action holds both the new
	 * and the old source. For a DatapoolHarvester, the parent datapool's cell named after the
	 * source is written with the substituter's substituted string only when getCell returns null
	 * for it.
	 */
	public void onDataSourceSelected(Object[] result) {
		DataSource ds = (DataSource) result[0];

		List<Substituter> subst = getSubstituters();
		
		// The count is read before the loop and given to ShowReferencePropertiesAction.show as the
		// number of substituters linked to a CoreHarvester.
		int size = subst.size();
		for (Iterator<Substituter> iter = subst.iterator(); iter.hasNext();) {

			Substituter su = iter.next();
			
			DataSource previousDataSource = su.getDataSource();
			su.setDataSource(ds);
			
			IManualDataCorrelationAction mdc =
				new ManualSetDataSourceAction(su, ds, previousDataSource);
			getTestEditor().getRuleSetGeneratorHelper().manualDataCorrelation(mdc);

			refresh(su);

			ModelStateManager.setStatusModified(su, null, getTestEditor());

			if (ds instanceof DatapoolHarvester) {
				Object val = DatapoolUtil.getCell((Datapool)ds.getParent(), ds.getName());
				if (val == null) {
					DatapoolUtil.setCell((Datapool)ds.getParent(), ds.getName(), su.getSubstitutedString());
				}
			}
		}

		if (ds instanceof CoreHarvester) {
			ShowReferencePropertiesAction.show((CoreHarvester) ds, size);
		}
		
		// Caching and marking dirty happen once, after all substituters are updated.
		getTestEditor().cacheDataSource(ds);
		getTestEditor().markDirty();
	}

	protected LoadTestEditor getTestEditor() {
		return m_testEditor;
	}

	protected List<DataSource> getDataSources() {
		return LTTestUtil.getDataSources(m_anchorElement, true, true);
	}

	public Object[] getResult() {
		return m_result;
	}

	/**
	 * Empty hook; subclasses can refresh views per updated substituter.
	 */
	protected void refresh(Substituter su) {
		
	}

	public List<Substituter> getSubstituters() {
		return m_substituters;
	}

	public void setAnchorElement(CBActionElement element) {
		m_anchorElement = element;
	}

	/**
	 * Unlike the constructor, which keeps the caller's list, this copies the entries into a new
	 * list.
	 */
	public void setSubstituters(List<Substituter> list) {
		m_substituters = new ArrayList<Substituter>();
		m_substituters.addAll(list);
	}
	
	public String[] getSupportedDataSourceTypes() {
		return supportedDataSourceTypes;
	}

	public void setSupportedDataSourceTypes(String[] supportedDataSourceTypes) {
		this.supportedDataSourceTypes = supportedDataSourceTypes;
	}
	
	public void setDataSourceDimensions(int dim) {
		dataSourceDimensions = dim;
	}

	public void setTestEditor(LoadTestEditor testEditor) {
		m_testEditor = testEditor;
		// Clearing the editor also drops the anchor and replaces the substituters with an empty
		// list.
		if(m_testEditor == null)
		{
			m_anchorElement = null;	
			setSubstituters(new ArrayList<Substituter>());
		}		
	}
}
