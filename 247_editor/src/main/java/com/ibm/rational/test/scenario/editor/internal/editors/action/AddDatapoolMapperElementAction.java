/*
 * Adds a datapool mapper element after the user picks a datapool file. run first opens the file
 * chooser and stores the file's info and portable path in fields. Only then does the inherited run
 * create the element. createNewModelObject fills the new mapper with a Datapool reference and one
 * name/value pair per column.
 */
package com.ibm.rational.test.scenario.editor.internal.editors.action;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.kernel.actions.NewModelElementAction;
import com.ibm.rational.test.common.models.behavior.BehaviorFactory;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBNameValuePair;
import com.ibm.rational.test.common.models.behavior.cbdata.CBDatapoolMapper;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataFactory;
import com.ibm.rational.test.common.models.behavior.cbdata.Datapool;
import com.ibm.rational.test.lt.core.utils.DatapoolFastAccess;
import com.ibm.rational.test.scenario.editor.internal.editors.layout.DatapoolMapperLayoutProvider;

import org.eclipse.core.resources.IFile;

@SuppressWarnings("restriction")
public class AddDatapoolMapperElementAction extends NewModelElementAction {
	/**
	 * Set by selectDatapool and read later in createNewModelObject, so selectDatapool must run
	 * before the element is created.
	 */
	private DatapoolFastAccess.DatapoolInfo info;
	private String path;
	
	@Override
	protected CBActionElement createNewModelObject(IAddChangeContext acc) {
		// The cast assumes the inherited factory produces a CBDatapoolMapper for this action.
		CBDatapoolMapper mapper = (CBDatapoolMapper) super.createNewModelObject(acc);

		// If gatherInfo returned null, the mapper is returned with no datapool and no column
		// pairs.
		if(info != null) {
			Datapool datapool = CbdataFactory.eINSTANCE.createDatapool();
			datapool.setName(info.getName());
			datapool.setPath(path);
			mapper.setDatapool(datapool);
	
			// build column var map
			for(Object o : info.getColumns()) {
				DatapoolFastAccess.ColumnInfo colInfo = (DatapoolFastAccess.ColumnInfo) o;
				CBNameValuePair col = BehaviorFactory.eINSTANCE.createCBNameValuePair();
				col.setName(colInfo.colName);
				// Each column maps to a variable of the same name; for example, a column "city"
				// becomes the pair city=city.
				col.setValue(colInfo.colName);
				mapper.getColumnVarMap().add(col);
			}
		}	

		return mapper;
	}

	@Override
	public void run() {
		// If the user cancels the file chooser, the action stops before any element is created.
		if(!selectDatapool()) {
			return;
		}
		super.run();
	}
	
	private boolean selectDatapool() {
		IFile f = DatapoolMapperLayoutProvider.selectDatapool(getTestEditor().getSite().getShell(), null);
		if(f != null) {
			DatapoolFastAccess fa = new DatapoolFastAccess();
			info = fa.gatherInfo(f);
			// Stored as the workspace full path in portable form with forward slashes.
			path = f.getFullPath().toPortableString();
			return true;
		} else {
			return false;
		}
	}
}
