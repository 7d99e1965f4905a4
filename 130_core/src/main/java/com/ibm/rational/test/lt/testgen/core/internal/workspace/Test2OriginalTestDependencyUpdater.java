/*
 * Keeps a test's generation configuration in step when the test it names under the originalTest
 * key is moved or deleted. update parses the UTF-8 configuration string from the test's
 * TestOptions. If that key names the moved-from path, update rewrites or removes it and stores the
 * serialized result back. getChangeName gives the matching label.
 */
package com.ibm.rational.test.lt.testgen.core.internal.workspace;

import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.TestOptions;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGenerationConfiguration;
import com.ibm.rational.test.lt.testgen.core.configuration.TestgenConfigurationFactory;
import com.ibm.rational.test.lt.testgen.core.internal.TestgenPlugin;
import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceUpdateTrigger;
import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceUpdater;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.osgi.util.NLS;

public class Test2OriginalTestDependencyUpdater implements ITestResourceUpdater {

	public ISchedulingRule getUpdateRule(IFile resource, ITestResourceUpdateTrigger trigger) {
		return RULE_MODEL;
	}

	public String getChangeName(IFile resource, ITestResourceUpdateTrigger trigger) {
		// A null moved-to path means the target was deleted, so the remove message is used.
		boolean del = (trigger.getMovedTo() == null);

		String origTestRef = trigger.getAffectedDependency().getTarget().getPath().toPortableString();
    	String msg= (del ? Messages.T2T_REMOVE_REF : Messages.T2T_UPDATE_REF);

    	return NLS.bind(msg, origTestRef);
	}

	public boolean update(IFile resource, Object model, ITestResourceUpdateTrigger trigger) {
		LTTest test = (LTTest)model;
		
		TestOptions to = BehaviorUtil.findClassTypeInList(test.getOptions(), TestOptions.class);
		// Each missing piece, or a parse failure, returns false, meaning no change was made.
		if (to == null)
			return false;

		String genconf = to.getTestGenConfig();
		if (genconf == null)
			return false;
		
		TestGenerationConfiguration tc;
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(genconf.getBytes("UTF-8")); //$NON-NLS-1$
			tc = (TestGenerationConfiguration) TestgenConfigurationFactory.INSTANCE.load(bais);
		} catch (Exception e) {
			return false;
		} 
		
		String e = tc.getString("originalTest"); //$NON-NLS-1$
		if (e == null)  {
			return false;
		}
		
		IPath oldPath = trigger.getMovedFrom();
		IPath newPath = trigger.getMovedTo();
		
		// getMovedFrom must not be null here. Example: originalTest "/proj/old", moved from
		// "/proj/old" to "/proj/new", becomes "/proj/new"; a different stored path is left
		// untouched.
		if(e.equals(oldPath.toPortableString())) {
			if(newPath!=null)
				tc.setString("originalTest", newPath.toPortableString()); //$NON-NLS-1$
			else tc.remove("originalTest"); //$NON-NLS-1$
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try {
				tc.write(baos);
				to.setTestGenConfig(new String(baos.toByteArray(), "UTF-8")); //$NON-NLS-1$
				return true;
			} catch(Exception ex) {
				TestgenPlugin.getDefault().logError(ex);
			}
		}
		
		return false;
	}
}

/* EOF */
