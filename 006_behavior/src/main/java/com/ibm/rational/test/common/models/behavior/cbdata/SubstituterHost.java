/*
 * Data correlation element that owns, as contained children, a list of substituters.
 */
package com.ibm.rational.test.common.models.behavior.cbdata;

import org.eclipse.emf.common.util.EList;

public interface SubstituterHost extends DataCorrelation {
	EList<Substituter> getSubstituters();
}
