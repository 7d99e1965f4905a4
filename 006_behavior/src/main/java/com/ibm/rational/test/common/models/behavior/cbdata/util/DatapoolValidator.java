package com.ibm.rational.test.common.models.behavior.cbdata.util;

import com.ibm.rational.test.common.models.behavior.CBValidator;
import com.ibm.rational.test.common.models.behavior.cbdata.Datapool;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;

/**
 * The check of a datapool of a test: its file must be in the workspace.
 */
public class DatapoolValidator implements CBValidator {
	protected Datapool datapool;

	public DatapoolValidator(Datapool datapool) {
		this.datapool = datapool;
	}

	public boolean validate() {
		String path = datapool.getPath();
		return path != null && ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(path)).exists();
	}

	public void cleanup() {
	}
}
