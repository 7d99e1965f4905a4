package com.ibm.rational.test.common.schedule.workload.impl;

import com.ibm.rational.test.common.models.behavior.impl.CBBlockImpl;
import com.ibm.rational.test.common.schedule.workload.WorkloadPackage;
import com.ibm.rational.test.common.schedule.workload.WorkloadSupporter;

import java.util.Collections;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.emf.ecore.EClass;

/**
 * The base of the workload's supporters; their features are kept in the object's settings. What a
 * supporter depends on (as a dependency provider): the feature that it names, no other file or
 * project than those that it lists itself.
 */
public abstract class WorkloadSupporterImpl extends CBBlockImpl implements WorkloadSupporter {

	@Override
	protected EClass eStaticClass() {
		return WorkloadPackage.eINSTANCE.getWorkloadSupporter();
	}

	public Set<String> getFeatures() {
		String feature = (String) eGet(WorkloadPackage.eINSTANCE.getWorkloadSupporter().getEStructuralFeature("feature"), true); //$NON-NLS-1$
		return feature == null ? Collections.<String> emptySet() : Collections.singleton(feature);
	}

	public Set<IFile> getArbitraryDependentFiles() {
		return Collections.emptySet();
	}

	public Set<IProject> getProjects() {
		return Collections.emptySet();
	}
}
