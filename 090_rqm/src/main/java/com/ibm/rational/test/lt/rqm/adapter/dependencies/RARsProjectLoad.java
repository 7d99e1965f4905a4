package com.ibm.rational.test.lt.rqm.adapter.dependencies;

import com.ibm.rational.test.lt.rqm.adapter.AdapterLogger;
import com.ibm.rational.test.lt.rqm.adapter.AdapterPlugin;
import com.ibm.rational.test.lt.rqm.adapter.LHS.LHSContext;
import com.ibm.rational.test.lt.rqm.adapter.LHS.LHSWorkspaceManager;
import com.ibm.rational.test.lt.rqm.adapter.execution.QMRPTAdapter;

import java.io.File;

/**
 * Loading of the projects that a share (left-hand side) holds: a clean of the share, asked for by a
 * file named "clean" in the adapter's tmp folder, empties the share's cache before the next run so
 * that every file is fetched again.
 */
public class RARsProjectLoad {

	public static void checkForClean(QMRPTAdapter adapterInstance, String leftHandSide) {
		File clean = new File(AdapterPlugin.getDefault().getAdapterRootDirectory() + "tmp/clean"); //$NON-NLS-1$
		LHSWorkspaceManager manager = adapterInstance.getLHSWorkspaceManager();
		if (!clean.exists() || manager == null)
			return;
		try {
			LHSContext context = manager.switchLHSContext(leftHandSide);
			// the share's cache file; the next context of the share reads it anew
			new File(context.getBasePath().toFile(), ".rqmcache").delete(); //$NON-NLS-1$
			manager.clearCurrentLSHContext();
			clean.delete();
		} catch (Exception e) {
			AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), "RPTX1001E_RQM_UNEXPECTED_ERROR", 15, e); //$NON-NLS-1$
		}
	}
}
