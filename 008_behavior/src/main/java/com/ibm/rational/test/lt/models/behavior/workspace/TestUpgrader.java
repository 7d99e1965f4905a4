/*
 * Upgrades a test file by loading it as an LTTest and saving it again, reporting progress in two
 * steps. The workspace refresh rule for the file is returned as the scheduling rule for the
 * upgrade. The result is OK after a save, CANCEL if the monitor is cancelled after loading, or
 * ERROR carrying the exception if saving fails.
 */
package com.ibm.rational.test.lt.models.behavior.workspace;

import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceUpgrader;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.osgi.util.NLS;

public class TestUpgrader implements ITestResourceUpgrader {

	/*
	 * (non-Javadoc)
	 * @see com.ibm.rational.test.lt.workspace.extensibility.ITestResourceUpgrader#getUpgradeRule(org.eclipse.core.resources.IFile)
	 */
	@Override
	public ISchedulingRule getUpgradeRule(IFile testFile) {
		return ResourcesPlugin.getWorkspace().getRuleFactory().refreshRule(testFile);		
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.rational.test.lt.workspace.extensibility.ITestResourceUpgrader#upgrade(org.eclipse.core.resources.IFile, org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	public IStatus upgrade(IFile testFile, IProgressMonitor upgradeMonitor) {
		final SubMonitor progress = SubMonitor.convert(upgradeMonitor, 2);
		// Loading happens outside the try, so an exception here escapes without a status and the
		// finally block does not run.
		final LTTest test = LttestFactory.eINSTANCE.loadLTTest(testFile.getFullPath().toString());
		
		progress.worked(1);
		
		try {
			if(!progress.isCanceled()) {
				test.save();
				progress.worked(1);
				return new Status(IStatus.OK, "com.ibm.rational.test.lt.models.behavior", null); //$NON-NLS-1$
			} else {
				return new Status(IStatus.CANCEL, "com.ibm.rational.test.lt.models.behavior", null); //$NON-NLS-1$
			}
		} catch(Exception e) {
			return new Status(IStatus.ERROR, "com.ibm.rational.test.lt.models.behavior", NLS.bind(Messages.TU_SAVE_FAILED, testFile.getFullPath().toPortableString()), e); //$NON-NLS-1$
		} finally {
			// Unloading in finally releases the model whether the save succeeds, fails or is
			// skipped on cancel.
			test.unload();
		}		
	}
	
}
