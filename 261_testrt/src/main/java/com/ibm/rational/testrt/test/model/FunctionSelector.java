/*
 * Filters CDT declarations down to functions, with whether bare declarations qualify fixed at
 * construction.
 */
package com.ibm.rational.testrt.test.model;

import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.IDeclaration;
import org.eclipse.cdt.core.model.IFunction;

public class FunctionSelector implements ITestAssetSelector {

	private boolean include_declarations; 
	
	public FunctionSelector(boolean includeDeclarations) {
		this.include_declarations = includeDeclarations;
	}
	
	public boolean select(IDeclaration asset) {
		// With the flag set, both function definitions and declarations pass by element type;
		// otherwise only elements implementing IFunction pass.
		if(include_declarations) {
			// element types of function definitions and function declarations
			if(asset.getElementType() != ICElement.C_FUNCTION && asset.getElementType() != ICElement.C_FUNCTION_DECLARATION)
				return false;
			else return true;
		} else {
			return asset instanceof IFunction;
		}
	}
	
	public boolean isIncludeDeclarations() {
		return this.include_declarations;
	}
}
