package com.ibm.rational.test.lt.models.behavior.data;

import org.eclipse.emf.common.util.EList;

/**
 * A data correlation whose single feature is a containment list of substituters.
 */
public interface SubstituterHost extends DataCorrelation {


	public EList getSubstituters();
	
	public void substitutersToDisplay();
	
	
}
