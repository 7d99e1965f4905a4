// Stand-in for the team server (the repository that the servlets run in; no server here):
// its rules about items' features.
package com.ibm.team.repository.common.internal.util;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;

public class ItemUtil {

	/** Whether the class's feature is stored: a feature of the class that is neither transient nor derived. */
	public static boolean isPersistent(EClass eClass, EStructuralFeature feature) {
		return eClass.getEAllStructuralFeatures().contains(feature) && !feature.isTransient() && !feature.isDerived();
	}
}
