package com.ibm.rational.test.lt.datacorrelation.rules.ui.util;

import com.ibm.rational.test.common.models.behavior.refactoring.RPTModelChange;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.common.models.behavior.value.CBValueString;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.models.behavior.lttest.RuleFileOptions;

import java.util.Iterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.emf.common.util.URI;

/**
 * The change that a refactoring (move, rename or deletion of a rules file) makes in a test whose
 * data correlation options name the rules file.
 */
public class LTModelRuleChange extends RPTModelChange {

	/**
	 * @param changeType the test's property that names rules files
	 * @param fileURI the test
	 * @param origPath the former path of the rules file
	 * @param newPath its new path; null when it was deleted
	 */
	public LTModelRuleChange(String changeType, URI fileURI, IPath origPath, IPath newPath) {
		super(changeType, fileURI, origPath, newPath);
	}

	/** The test's rules options name the rules file by its new path (or no more). */
	public void makeChange(IFile file) {
		LTTest test = LttestFactory.eINSTANCE.loadLTTest(fileURI.toPlatformString(true));
		RuleFileOptions options = BehaviorUtil.findClassTypeInList(test.getOptions(), RuleFileOptions.class);
		boolean changed = false;
		if (options != null) {
			for (Iterator<CBValueString> it = options.getRuleFileNames().iterator(); it.hasNext();) {
				CBValueString name = it.next();
				if (origPath.toPortableString().equals(name.getValue())) {
					if (newPath == null) {
						it.remove();
					} else {
						name.setValue(newPath.toPortableString());
					}
					changed = true;
				}
			}
		}
		try {
			if (changed) {
				test.save();
				file.refreshLocal(IResource.DEPTH_ZERO, null);
			}
			test.unload();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
