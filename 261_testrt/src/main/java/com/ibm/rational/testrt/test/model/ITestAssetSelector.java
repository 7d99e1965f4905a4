/*
 * Decides which CDT declarations count as test assets and reports whether declarations are
 * included.
 */
package com.ibm.rational.testrt.test.model;

import org.eclipse.cdt.core.model.IDeclaration;

public interface ITestAssetSelector {

	public boolean select(IDeclaration asset);

	public boolean isIncludeDeclarations();

}
