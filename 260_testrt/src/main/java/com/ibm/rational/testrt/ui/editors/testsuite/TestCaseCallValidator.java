/*
 * Checks one test case call and reports problems as UI markers. It clears the old markers, adds
 * one for each parameter with a blank value or one on the call when its test case is gone, then
 * stores the resulting severity on the call.
 */
package com.ibm.rational.testrt.ui.editors.testsuite;

import com.ibm.rational.testrt.model.diagram.TestCaseCall;
import com.ibm.rational.testrt.model.testcase.TestCaseParameterDefinition;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.model.testsuite.InstanciationParameter;
import com.ibm.rational.testrt.util.IMarkerRegistry;
import com.ibm.rational.testrt.util.MarkerUtil;

import org.eclipse.osgi.util.NLS;

public class TestCaseCallValidator {

	private IMarkerRegistry registry;
			
	public TestCaseCallValidator(final IMarkerRegistry mr)
	{
		registry = mr;
	}

	private void removeMarkers(final TestCaseCall model)
	{
		MarkerUtil.removeMarkersUI(model.getExistingId(), (String) null, registry);
	
		for (final InstanciationParameter p : model.getParameters()) 
		{
			MarkerUtil.removeMarkersUI(p.getExistingId(), (String) null, registry);
		}		
	}

	public void validate(final TestCaseCall model) 
	{
		removeMarkers(model);

		// Stays 0 when no problem is found, so a call that has become valid has its earlier
		// severity reset.
		int x_sev = 0;
		
		final TestCase tc = model.getTestCase();
		if ((tc != null) && (tc.eResource() != null)) {
			String pname;
			for (final InstanciationParameter ins : model.getParameters()) 
			{
				String value = ins.getValue();
				if (value != null) value = value.trim();
				// Whitespace counts as empty: a value of three spaces trims to length 0 and is
				// flagged.
				if ((value == null) || (value.length() == 0))
				{
					TestCaseParameterDefinition def = null;
					for (final TestCaseParameterDefinition d : tc.getParameters()) 
					{
						if (ins.getParameterId().equals(d.getExistingId()))
						{
							def = d;
							break;
						}
					}
					// A parameter ID that matches no definition still gets a marker, with ??? as
					// its name.
					pname = (def == null) ? "???" : def.getName();
					MarkerUtil.createMarker(registry, ins, 
							2,
							NLS.bind(TSMSG.TCC_MISSED_PARAMETER_VALUE_MESSAGE, pname), 
							TSMSG.TCC_PARAMETER_MARKER_LOCATION, 
							"parameters.testCaseCall.testSuite.testrt", 
							"tcParamNoValue@PID/ts.testrt.ui",
							"com.ibm.rational.testrt.test.ui.uiproblemmarker");
					x_sev = 2;
					
				}
			}
		}
		else
		{
			MarkerUtil.createMarker(registry, model, 
					2,
					TSMSG.TCC_TEST_CASE_DISAPPEAR_MESSAGE, 
					TSMSG.TCC_MARKER_LOCATION, 
					"testCase.testCaseCall.testSuite.testrt", 
					null,
					"com.ibm.rational.testrt.test.ui.uiproblemmarker");
			x_sev = 2;
		}
		
		model.setMaxSeverity(x_sev);		
	}

}
