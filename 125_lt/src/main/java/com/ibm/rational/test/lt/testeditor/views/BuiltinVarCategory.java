/*
 * Lists built-in data sources in a single-column tree and lets the user create new ones.
 * createContents must run before the other methods: it stores the editor and builds one
 * BuiltinDatasources object that serves at once as label provider, content provider and input of
 * the viewer. create opens the data-correlator selection wizard seeded with the current
 * substitution target's text. On OK it caches the new source in the editor, marks the editor dirty
 * and selects the source in the tree. setInput ignores its argument and only refreshes the tree.
 */
package com.ibm.rational.test.lt.testeditor.views;

import com.ibm.rational.test.common.models.behavior.cbdata.BuiltInDataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.BuiltinDatasources;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.wizard.DatacorrelatorSelectionWizardDialog;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Tree;

public class BuiltinVarCategory extends AbstractDataViewCategory implements INewDataSourceCreator {

	private LoadTestEditor m_editor;
	BuiltinDatasources m_bids;

	public BuiltinVarCategory() {
		super(true);
	}

	/**
	 * @see com.ibm.rational.test.lt.testeditor.views.IDataSourceCategory#createContents(org.eclipse.swt.custom.CTabItem, com.ibm.rational.test.lt.testeditor.main.LoadTestEditor)
	 */
	public Control createContents(CTabItem item, LoadTestEditor editor) {
		m_editor = editor;
		m_bids = new BuiltinDatasources(m_editor);
		// The category's provider has setShowExistsing turned on, while create turns the wizard's
		// setShowExisting off, so the tree and the wizard differ in this respect.
		m_bids.setShowExistsing(true);
		Tree tree = new Tree(item.getParent(), SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);
		tree.setHeaderVisible(false);
		tree.setLinesVisible(false);
		TreeViewer viewer = new TreeViewer(tree);
		// Level 1 shows only the top-level items, without expanding them.
		viewer.setAutoExpandLevel(1);
		viewer.setLabelProvider(m_bids);
		viewer.setContentProvider(m_bids);
		viewer.setInput(m_bids);
		convertToDragSource(tree);
		setViewer(viewer);
		return tree;
	}

	/**
	 * @see com.ibm.rational.test.lt.testeditor.views.IDataSourceCategory#getClientSelectionProvider()
	 */
	public ISelectionProvider getClientSelectionProvider() {
		// Clients get selections straight from the tree viewer created in createContents.
		return getViewer();
	}

	/**
	 * @see com.ibm.rational.test.lt.testeditor.views.IDataSourceCategory#getId()
	 */
	public String getId() {
		return "BuiltinDS.Category.ID";//$NON-NLS-1$
	}

	/**
	 * @see com.ibm.rational.test.lt.testeditor.views.IDataSourceCategory#setInput(java.lang.Object)
	 */
	public void setInput(Object input) {
		((TreeViewer) getViewer()).refresh(true);
	}

	/**
	 * @see com.ibm.rational.test.lt.testeditor.views.IDataSourceCategory#isValidType(com.ibm.rational.test.common.models.behavior.cbdata.DataSource)
	 */
	public boolean isValidType(DataSource ds) {
		return ds instanceof com.ibm.rational.test.common.models.behavior.cbdata.BuiltInDataSource;
	}

	public boolean canCreateNew() {
		return true;
	}

	/**
	 * @see com.ibm.rational.test.lt.testeditor.views.INewDataSourceCreator#create()
	 */
	public DataSource create() {
		BuiltInDataSource bids = null;
		try{
			// Stays empty when the page has no substitution target, so the wizard then opens with
			// an empty selection string.
			String selection = "";
			if( getPage().getSubstitutionTarget() != null ){
				selection = getPage().getSubstitutionTarget().getSubstitutionRange();
			}
			DatacorrelatorSelectionWizardDialog w = new DatacorrelatorSelectionWizardDialog(
					getPage().getSite().getShell(), m_editor, null, null, selection );
			w.setBlockOnOpen(true);
			// The wizard is set up to neither show existing sources nor substitute, so it only
			// produces a new data source and leaves binding to the caller.
			w.getDatacorrelatorSelectionWizard().setShowExisting(false);
			w.getDatacorrelatorSelectionWizard().setDoSubstitute(false);
			// Cancelling leaves bids null, and nothing is cached or marked dirty.
			if (w.open() == Dialog.OK) {
				bids = w.getDataSource();
				m_editor.cacheDataSource(bids);
				m_editor.markDirty();
				getViewer().refresh();
				getViewer().setSelection(new StructuredSelection(bids), true);
			}
		}catch( Exception t ){
			// Any exception is printed and swallowed. The method then returns null if the failure
			// came before getDataSource, or the new source if the failure came afterwards, for
			// example during the refresh.
			System.err.println(t);
		}
		return bids;
	}

	/**
	 * @see com.ibm.rational.test.lt.testeditor.views.INewDataSourceCreator#updateAction(org.eclipse.jface.action.Action)
	 */
	public void updateAction(Action action) {
		// Gives the toolbar action that triggers create its icon and its tooltip.
		action
				.setImageDescriptor(LoadTestEditorPlugin.getInstance()
						.getImageManager().getImageDescriptor(
								"bids_category.gif"));//$NON-NLS-1$
		action
				.setToolTipText(LoadTestEditorPlugin
						.getResourceString("Tooltip.New.BIDS"));//$NON-NLS-1$
	}
}
