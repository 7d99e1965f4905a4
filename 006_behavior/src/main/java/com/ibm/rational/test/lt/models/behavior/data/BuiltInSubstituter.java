/*
 * A substituter that adds a list of argument pairs, feature id 9.
 */
package com.ibm.rational.test.lt.models.behavior.data;

import org.eclipse.emf.common.util.EList;

public interface BuiltInSubstituter extends Substituter {

	public EList getArgumentPairs();

}
