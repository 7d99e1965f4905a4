/*
 * Adds the ID of each EObject it is given to the resource's precomputed traversal named
 * "requirements_all", holding the resource weakly between init and cleanup.
 */
package com.ibm.rational.test.lt.requirements.precomputedtraversal;

import com.ibm.rational.test.lt.models.demandload.DemandLoadResourceExtended;
import com.ibm.rational.test.lt.models.demandload.precomputedtraversals.IPreComputedTraversalProvider;

import java.lang.ref.WeakReference;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;

public class RequirementsTraversalProvider implements IPreComputedTraversalProvider {
	public static final String REQUIREMENTS_TRAVERSAL_PREFACE = "requirements_";
	public static final String ALL_REQUIREMENTS = "all";

	private WeakReference<DemandLoadResourceExtended> dlr;
	/**
	 * Tracks only the previous object, so consecutive repeats are recorded once, while a repeat
	 * after another object is recorded again.
	 */
	private EObject lastProcessed = null;

	@Override
	public void cleanup() {
		this.lastProcessed = null;
		this.dlr = null;
	}

	@Override
	public void init(Resource resource) {
		// Throws ClassCastException unless the resource is a DemandLoadResourceExtended.
		this.dlr = new WeakReference<DemandLoadResourceExtended>((DemandLoadResourceExtended) resource);
	}

	@Override
	public void processEObject(EObject obj) {
		if(obj != lastProcessed){
			// Requires init first; the traversal name is the prefix plus "all".
			dlr.get().addEObjectIDToPreComputedTraversal(REQUIREMENTS_TRAVERSAL_PREFACE +
					ALL_REQUIREMENTS,
					dlr.get().getId(obj, true));
		}
		lastProcessed = obj;
	}
}
