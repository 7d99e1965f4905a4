/*
 * After the inherited tested-variable checks, adds errors for declarations with an empty name and
 * for names shared by more than one declaration. The severity from the superclass is threaded
 * through each createError call, so the result reflects every error raised.
 */
package com.ibm.rational.testrt.ui.editors.testsuite;

import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.TestedVariableValidator;
import com.ibm.rational.testrt.ui.utils.Toolkit;
import com.ibm.rational.testrt.util.IMarkerRegistry;

import java.util.List;

import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;

public class TestSuiteDeclarationsValidator extends TestedVariableValidator
{
	//
	// CREATION
	//
	
	public TestSuiteDeclarationsValidator(String _field_id, IMarkerRegistry _reg, ICProject _prj, String _location, Shell _shell)
		{
		super(_field_id,_reg,_prj,_location,_shell);
		}

	//
	// TESTSUITE DECLARATIONS VALIDATOR
	//
	
	@Override
	public int validate(EObjectWithID root_id, List<TestedVariable> vars) throws CModelException
		{
		int sev = super.validate(root_id, vars);
		
		// Validate names
		
		boolean[] dn = new boolean[vars.size()];
		for(int i=0;i<vars.size();i++)
			{
			TestedVariable v = vars.get(i);
			String name = v.getName();
			if(!Toolkit.IsEmpty(name))
				{
				// Search duplicates
				
				for(int j=i+1;j<vars.size();j++)
					{
					TestedVariable w = vars.get(j);
					String name2 = w.getName();
					// For names a, b, a, a: at index 0 both later a entries get errors and index 0
					// gets one; at index 2 the match with index 3 is skipped as already flagged.
					if(name.equals(name2)&&!dn[j])
						{
						// Add duplicated error for v if not already done
						
						if(!dn[i])
							{	
							// createError returns the updated severity, which replaces sev.
							sev = createError(sev,root_id,v,NLS.bind(TSMSG.TSDV_DECL_DUPLICATED_ERROR_MSG,name),"dupNameDecl@PID/ts.testrt.ui"); //$NON-NLS-1$
							dn[i] = true;
							}
						
						// Add duplicated error for w
						
						sev = createError(sev,root_id,w,NLS.bind(TSMSG.TSDV_DECL_DUPLICATED_ERROR_MSG,name),"dupNameDecl@PID/ts.testrt.ui"); //$NON-NLS-1$
						dn[j] = true;
						}
					}
				}
			else
				{
				// Add unnamed variable error
				
				sev = createError(sev,root_id,v,TSMSG.TSDV_DECL_UNNAMED_ERROR_MSG,"unnamedDecl@PID/ts.testrt.ui"); //$NON-NLS-1$
				}
			}
		
		// Return
		
		return sev;
		}
	}
