/*
 * Selects only CDT variable declarations, rejecting every other declaration kind, and returns
 * false when asked whether declarations are included.
 */
package com.ibm.rational.testrt.test.model;

import org.eclipse.cdt.core.model.IDeclaration;
import org.eclipse.cdt.core.model.IVariableDeclaration;

public class VariableSelector implements ITestAssetSelector {
	public boolean select(IDeclaration asset) {
		return asset instanceof IVariableDeclaration;
	}
	public boolean isIncludeDeclarations() {
		return false;
	}
}
