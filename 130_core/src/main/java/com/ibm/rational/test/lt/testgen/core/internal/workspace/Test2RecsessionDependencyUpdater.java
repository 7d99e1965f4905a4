/*
 * Mirrors the originalTest updater for the recsession key. When the file a test's generation
 * configuration names there is moved or deleted, update rewrites or removes that key in the UTF-8
 * configuration string held in the test's TestOptions. getChangeName labels the change with the
 * T2RDU messages.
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

public class Test2RecsessionDependencyUpdater  implements ITestResourceUpdater {

	public ISchedulingRule getUpdateRule(IFile resource, ITestResourceUpdateTrigger trigger) {
		return RULE_MODEL;
	}

	public String getChangeName(IFile resource, ITestResourceUpdateTrigger trigger) {
		// Deletion is signalled by a null moved-to path.
		boolean del = (trigger.getMovedTo() == null);

		String recRef = trigger.getAffectedDependency().getTarget().getPath().toPortableString();
    	String msg= (del ? Messages.T2RDU_REMOVE_REF : Messages.T2RDU_UPDATE_REF);

    	return NLS.bind(msg, recRef);
	}

	public boolean update(IFile resource, Object model, ITestResourceUpdateTrigger trigger) {
		// The cast requires the model to be an LTTest.
		LTTest test = (LTTest)model;
		
		TestOptions to = BehaviorUtil.findClassTypeInList(test.getOptions(), TestOptions.class);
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
			// An unparsable configuration is treated as nothing to update, without logging.
			return false;
		} 
		
		String e = tc.getString("recsession"); //$NON-NLS-1$
		if (e == null)  {
			return false;
		}
		
		IPath oldPath = trigger.getMovedFrom();
		IPath newPath = trigger.getMovedTo();
		
		// Only an exact match of portable path strings triggers a change: recsession "/proj/rec"
		// moved to "/proj/rec2" is rewritten, while a deletion drops the key.
		if(e.equals(oldPath.toPortableString())) {
			if(newPath!=null)
				tc.setString("recsession", newPath.toPortableString()); //$NON-NLS-1$
			else tc.remove("recsession"); //$NON-NLS-1$
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try {
				tc.write(baos);
				to.setTestGenConfig(new String(baos.toByteArray(), "UTF-8")); //$NON-NLS-1$
				// true is returned only after the re-serialized configuration has replaced the
				// stored string.
				return true;
			} catch(Exception ex) {
				TestgenPlugin.getDefault().logError(ex);
			}
		}
		
		// Reached when the path did not match or writing failed.
		return false;
	}


}

/* EOF */
