/*
 * Loads, saves and discards the LTTest model behind a test file. loadResource builds the model
 * from the file's full portable path. saveResource saves the model, unloads it and refreshes the
 * file. discardChanges unloads without saving, and getSaveRule supplies the refresh rule that the
 * save step needs.
 */
package com.ibm.rational.test.lt.models.behavior.workspace;

import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceModelLoader;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.ISchedulingRule;

public class LTTestModelLoader implements ITestResourceModelLoader {

	@Override
	public Object loadResource(IFile file) {
		return LttestFactory.eINSTANCE.loadLTTest(file.getFullPath().toPortableString());
	}

	@Override
	public void saveResource(IFile file, Object model) throws CoreException {
		try {
			LTTest test = (LTTest) model;
			// The save must come before unload. The depth-zero refresh afterward makes the
			// workspace pick up the newly written file alone.
			test.save();
			test.unload();
			file.refreshLocal(IFile.DEPTH_ZERO, new NullProgressMonitor());
		} catch (Exception e) {
			// Any failure in these steps is rethrown as an error CoreException, with the original
			// exception as its cause.
			throw new CoreException(new Status(IStatus.ERROR, "com.ibm.rational.test.lt.models.behavior", //$NON-NLS-1$
					Messages.LTML_SAVE_FAILED, e));
		}
	}

	@Override
	public void discardChanges(IFile file, Object model) throws CoreException {
		LTTest test = (LTTest) model;
		test.unload();
	}

	@Override
	public ISchedulingRule getSaveRule(IFile file) {
		return ResourcesPlugin.getWorkspace().getRuleFactory().refreshRule(file);
	}
}
