/*
 * Wraps a PerfectoTestInvocation model element for the lightweight model. Its variables come from
 * the execution arguments, and its test path is exposed as the single invoked test. getVariables
 * and getVariableUse both split the arguments on spaces and pass each token through getVariable,
 * so they agree on what counts as a variable.
 */
package com.ibm.rational.test.rtw.perfecto.models.lightweight;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBErrorType;
import com.ibm.rational.test.common.models.behavior.CBStorageLocation;
import com.ibm.rational.test.common.models.behavior.lightweight.extensibility.EmptyLightweightElement;
import com.ibm.rational.test.common.models.behavior.lightweight.extensibility.ILightweightType;
import com.ibm.rational.test.common.models.behavior.lightweight.var.IVar;
import com.ibm.rational.test.common.models.behavior.lightweight.var.IVarObject;
import com.ibm.rational.test.common.models.behavior.lightweight.var.VariableUseStatus;
import com.ibm.rational.test.rtw.perfecto.models.perfectoBehavior.PerfectoTestInvocation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

import org.eclipse.core.runtime.Path;

public class PerfectoLightweightTestInvocation extends EmptyLightweightElement {

	private static class PerfectoArgument implements IVar {
		private final String name;
		
		public PerfectoArgument(String varName){
			this.name = varName;
		}

		@Override
		public String getName() {
			return this.name;
		}

		@Override
		public Object getParent() {
			// variable are only defined at the root, so they have no parent.
			return null;
		}

		@Override
		public String getInitialValue() {
			return "";
		}

		@Override
		public CBErrorType getErrorBehavior() {
			return CBErrorType.FATAL;
		}

		@Override
		public CBStorageLocation getStorageLocation() {
			return CBStorageLocation.USER;
		}
		
	}
	private final PerfectoTestInvocation invocation;
	
	
	public PerfectoLightweightTestInvocation(PerfectoTestInvocation invoke) {
		this.invocation = invoke;
	}
    
    @Override
	public CBActionElement getElement() {
		return invocation;
	}
    
    @Override
    public boolean hasVariables() {
    	return true;
    }
    
    
    @Override
	public List<IVarObject> getVariables() {
		String  execArgs = invocation.getExecutionArguments();
		if(execArgs == null){
			return Collections.emptyList();
		}
		ArrayList<IVarObject> ret = new ArrayList<>();
		// Only the space character delimits tokens, and runs of spaces give no empty tokens; tabs
		// stay inside a token. For "-a %user %x% 5" only one variable results, user, because "%x%"
		// ends with a percent and is skipped.
		StringTokenizer token = new StringTokenizer(execArgs," ");
		while (token.hasMoreTokens()) {
			String var = getVariable(token.nextToken());
			if(var != null){
				// Duplicates are not merged, so a name repeated in the arguments appears twice in
				// the result.
				ret.add(new PerfectoArgument(var));
			}
		}
		
		return ret;
	}
    /**
     * Extract Variable name from Token
     */
    private static String getVariable(String arg){
    	if(arg == null || arg.isEmpty()){
    		return null;
      	} else if(arg.startsWith("%") && !arg.endsWith("%")){
      		return arg.substring(1);
      	}
    	return null;
    	
    }
   
    @Override
    public Collection<String> getFeatures(boolean recurse) {
    	return  Arrays.asList("com.ibm.rational.test.rtw.se",
    			"com.ibm.rational.test.rtw.perfecto");
    }
	
    @Override
    public VariableUseStatus getVariableUse(String varName) {
    	String  execArgs = invocation.getExecutionArguments();
    	if(execArgs != null){
			StringTokenizer token = new StringTokenizer(execArgs," ");
			while (token.hasMoreTokens()) {
				String var = getVariable(token.nextToken());
				// varName is dereferenced here, so a null name with non-null arguments throws
				// NullPointerException; with null arguments the result is UNUSED.
				if(varName.equals(var)){
					return VariableUseStatus.USED;
				}
			}
    	}
    	return VariableUseStatus.UNUSED;
    }
    
    @Override
    public ILightweightType[] getSupportedChildrenTypes() {
    	return new ILightweightType[] {
    			ILightweightType.INVOKED_TESTS
    	};
    }
    
    @Override
    public boolean hasChildren(ILightweightType type) {
    	if(type == ILightweightType.INVOKED_TESTS){
    		return true;
    	}
    	return super.hasChildren(type);
    }
    
    @Override
    public Collection<?> getChildren(ILightweightType type, boolean recurse) {
        if (type == ILightweightType.INVOKED_TESTS) {
        	String path = invocation.getTestPath();
            // A null or empty test path still yields one child, Path.EMPTY, so this stays
            // consistent with hasChildren, which always reports invoked tests.
            return Collections.singleton(path != null && !path.isEmpty() ? Path.fromPortableString(path) : Path.EMPTY);
        }
        return super.getChildren(type, recurse);
    }
   

}
