package com.ibm.rational.test.lt.execution.rac;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.hyades.models.common.testprofile.TPFTestSuite;

import com.ibm.rational.test.common.schedule.Schedule;
import com.ibm.rational.test.common.schedule.ScheduleFactory;
import com.ibm.rational.test.lt.licensing.feature.Feature;
import com.ibm.rational.test.lt.licensing.feature.FeatureManager;

/**
 * The product's features, and what a schedule about to run holds: the tests that its elements run (the workspace files that
 * they name in their "testPath" attribute).
 */
public class LoadTestInfoManager {

	private Schedule schedule;

	/** Reads the schedule of the test suite. */
	public void initialize(TPFTestSuite suite) {
		schedule = ScheduleFactory.eINSTANCE.createSchedule(suite);
	}

	/** @return the ids of the product's features (those that the licensed features' list declares) */
	public List<String> getAllLTFeatures() {
		List<String> ids = new ArrayList<String>();
		for (Object feature : FeatureManager.instance.getAvailableFeatures())
			ids.add(((Feature) feature).getId());
		return ids;
	}

	/** @return the test files that the schedule runs, null when it runs none */
	public IFile[] getTests(TPFTestSuite suite) {
		if (schedule == null)
			initialize(suite);
		List<IFile> tests = new ArrayList<IFile>();
		if (schedule != null) {
			for (java.util.Iterator<EObject> it = schedule.eAllContents(); it.hasNext();) {
				EObject element = it.next();
				EStructuralFeature path = element.eClass().getEStructuralFeature("testPath"); //$NON-NLS-1$
				if (path != null && element.eGet(path) instanceof String) {
					IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path((String) element.eGet(path)));
					if (!tests.contains(file))
						tests.add(file);
				}
			}
		}
		return tests.isEmpty() ? null : tests.toArray(new IFile[tests.size()]);
	}
}
