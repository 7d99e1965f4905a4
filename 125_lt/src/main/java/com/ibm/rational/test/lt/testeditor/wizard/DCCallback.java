/*
 * Before substituters and data sources are deleted from a test, records the parent elements they
 * belong to and marks each one as modified in the load test editor. Both callbacks share one list
 * of affected parents, so a parent touched by several deletions is flagged only once. Each
 * callback returns true, so the deletion always goes ahead.
 */
package com.ibm.rational.test.lt.testeditor.wizard;

import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.CorrelationHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.datacorrelation.testgen.IDCCallBack;
import com.ibm.rational.test.lt.models.behavior.common.LTElementModifier;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import java.util.ArrayList;
import java.util.List;

public class DCCallback implements IDCCallBack {
	private LoadTestEditor testEditor;
	/**
	 * Parents already marked as modified; the contains check scans this list, so each parent is
	 * stored only once per callback instance.
	 */
	private List<CBActionElement> m_affectedParents;
	
	public DCCallback(LoadTestEditor testEditor) {
		super();
		this.testEditor = testEditor;
		m_affectedParents = new ArrayList<CBActionElement>();
	}

	public boolean beforeDelete(Substituter sub) {
		storeParent(sub.getParent());
		//check if encrypted fields are being removed
		if (sub.getDataSource() != null && sub.getDataSource() instanceof DatapoolHarvester) {
			DatapoolHarvester dph = (DatapoolHarvester) sub.getDataSource();
			if (dph.isEncrypted() && sub.getParent() instanceof LTElementModifier) {
			}
		}
		return true;
	}

	private void storeParent(CBActionElement parent) {
		if (!m_affectedParents.contains(parent)) {
			m_affectedParents.add(parent);
			// Reached only the first time a parent is seen.
			ModelStateManager.setStatusModified(parent, null, testEditor);
		}
		
	}

	public boolean beforeDelete(DataSource ds) {
		storeParent(ds.getParent());
		if (ds instanceof CorrelationHarvester) {
			// A deleted correlation harvester is also dropped from the editor's cache of data
			// sources, so the cache no longer holds it.
			this.testEditor.getCachedDataSources().remove(ds);
		}
		return true;
	}

}
