/*
 * Presents the datapools of the editor's test as a tab of the data source view and lets the user
 * pick or create a datapool data source. createContents must run first, because it stores the
 * editor and the viewer that setInput, canCreateNew and create rely on. A data source counts as a
 * datapool only if it is a DatapoolHarvester. isSupported also rejects it when the harvester or
 * its parent datapool carries a model error. create picks between a datapool wizard and a column
 * wizard, depending on whether the page has a substitution target.
 */
package com.ibm.rational.test.lt.testeditor.views;

import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.Datapool;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolHarvester;
import com.ibm.rational.test.lt.models.behavior.internal.lttest.LTFeatureManager;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.common.ColumnSelectionWizardDialog;
import com.ibm.rational.test.lt.testeditor.common.DatapoolSelectionWizardDialog;
import com.ibm.rational.test.lt.testeditor.common.DatapoolUtil;
import com.ibm.rational.test.lt.testeditor.dc.InvalidDatapoolFilter;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

public final class DatapoolsCategory extends AbstractDataViewCategory implements INewDataSourceCreator {

	/**
	 * Set by createContents and null until then.
	 */
	LoadTestEditor m_editor;

	public DatapoolsCategory() {
		super(true);
	}
	
	@Override
	public Control createContents(CTabItem item, LoadTestEditor editor) {
	    	    
		this.m_editor = editor; 
		Composite parent = new Composite(item.getParent(), SWT.NONE);
		parent.setLayout(new GridLayout());
		TreeViewer viewer = DatapoolUtil.createDatapoolUi(editor, parent, 10, true);
		viewer.addFilter(new InvalidDatapoolFilter());
		viewer.setInput(editor.getLtTest());
		viewer.addDoubleClickListener(this);
		convertToDragSource(viewer.getControl());
		
		setViewer(viewer);
		return parent;
	}
			
	@Override
	public void setInput(Object input) {
		// The argument is not used. The tree re-reads the test and, when nothing is selected,
		// reselects the editor's last datapool and reveals it.
		getViewer().refresh(true);
		IStructuredSelection sel = (IStructuredSelection) getViewer().getSelection();
		if(sel.isEmpty() && m_editor.getLastDatapool()!=null) {
			getViewer().setSelection(new StructuredSelection(m_editor.getLastDatapool()), true);
		}
	}
	
	@Override
	public void setSelection(ISelection selection) {
		getViewer().setSelection(selection, true);
	}

	
	
	@Override
	public String getId() {
		return ICategoriesIDs.CAT_DATAPOOL_ID;
	}

	@Override
	public ISelectionProvider getClientSelectionProvider() {
		return getViewer();
	}

	@Override
	public boolean isValidType(DataSource ds) {
		return ( ds instanceof DatapoolHarvester);
	}
		
	public boolean isSupported(ISubstitutionTargetProvider substitutionTarget, Object dataSource) {
		if(!(dataSource instanceof DatapoolHarvester))
			return false;
		DatapoolHarvester dph = (DatapoolHarvester) dataSource;
		if(ModelStateManager.hasError(dph))
			return false;
		Datapool dp = (Datapool)dph.getParent();
		if(ModelStateManager.hasError(dp))
			return false;
		return super.isSupported(substitutionTarget, dataSource);
	}


	public boolean canCreateNew() {
		// The cast assumes the test's resources are an LTFeatureManager, and the check uses the
		// fully qualified Datapool class name.
		LTFeatureManager fm = (LTFeatureManager) m_editor.getLtTest().getResources();
		return fm.canAdd("com.ibm.rational.test.common.models.behavior.cbdata.Datapool"); 
	}

	@Override
	public DataSource create() {
		DataSource ds = null;
		ISubstitutionTargetProvider target = this.getPage().getSubstitutionTarget();
		// With no target, the user picks a datapool in a blocking wizard, and the first harvester
		// of the chosen datapool is selected and returned. With a target, the column wizard is
		// seeded with the target's substitution range and column name.
		if (target == null) {
			DatapoolSelectionWizardDialog d = new DatapoolSelectionWizardDialog(Display.getCurrent().getActiveShell(), m_editor);		
			d.setBlockOnOpen(true);
			d.create();
			if (d.open() == Window.OK) {			
				// refresh the tree to ensure new datapools are displayed
				getViewer().refresh();
				// Any failure here is swallowed and the method falls through to return null, the
				// same result as a cancel. One example is a datapool with no harvesters, which
				// makes get(0) throw.
				try{
					Datapool dp = d.getDatapool();
					DatapoolHarvester dh = dp.getHarvesters().get(0);
					getViewer().setSelection(new StructuredSelection(dh), true);
					return dh;
				} catch(Exception ex) {
					//ignore
				}
			}		
		}else{
			ColumnSelectionWizardDialog d = new ColumnSelectionWizardDialog(Display.getCurrent().getActiveShell(), m_editor, target.getSubstitutionRange(), target.getColumnName());
			d.create();
			if(d.open() == Window.OK){
				ds = d.getHarvester();
				// After a column is bound, the details are refreshed and the test is marked
				// modified and dirty so the change can be saved. On cancel, ds stays null.
				m_editor.refreshDetails();
				ModelStateManager.setStatusModified(m_editor.getTest(),null, m_editor);
				m_editor.markDirty();
			}
		}
		return ds;
	}
	
	@Override
	public void updateAction(Action action) {
		action.setImageDescriptor(LoadTestEditorPlugin.getInstance().getImageManager().getImageDescriptor("datapool_variable.gif"));
		action.setToolTipText(LoadTestEditorPlugin.getResourceString("Tooltip.New.Datapool"));		
	}

	@Override
	public boolean needsDecoding() {
		return true;
	}

}
