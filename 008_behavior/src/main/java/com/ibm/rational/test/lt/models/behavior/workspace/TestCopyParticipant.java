/*
 * Adjusts a test file produced by a suite copy: the file is loaded as an LTTest, given a fresh
 * GUID and the new name, saved, and then refreshed in the workspace so the saved content is seen.
 */
package com.ibm.rational.test.lt.models.behavior.workspace;

import com.ibm.rational.test.common.models.behavior.workspace.TestSuiteCopyParticipant;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.hyades.loaders.util.Guid;

public class TestCopyParticipant extends TestSuiteCopyParticipant {

	/**
	 * This method is overridden to obtain a {@link LTTest} and set the name.
	 * 
	 * @see com.ibm.rational.test.common.models.behavior.workspace.TestSuiteCopyParticipant#setTestName(org.eclipse.core.resources.IFile,
	 *      java.lang.String)
	 */
	@Override
	protected void setTestName(IFile newResource, String newName) throws Exception {
		LTTest test = LttestFactory.eINSTANCE.loadLTTest(newResource.getFullPath()
		        .toPortableString());
		// A new id keeps the copy from carrying the same test identifier as the file it was copied
		// from.
		test.getTest().setId(new Guid().toString());
		test.setName(newName);
		test.save();
		// Depth zero refreshes only this file, which is the only resource the save touched.
		newResource.refreshLocal(IResource.DEPTH_ZERO, new NullProgressMonitor());
	}
}
