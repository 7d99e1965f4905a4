/*
 * Multiple initialize expression that holds an EList of simple children.
 */
package com.ibm.rational.testrt.model.testedvariable;

import org.eclipse.emf.common.util.EList;

public interface InitExpForeach extends InitExpMultiple {

	EList<InitExpSimple> getChildren();

}
