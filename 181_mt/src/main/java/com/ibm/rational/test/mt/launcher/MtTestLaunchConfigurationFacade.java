/*
 * Reads and writes this plugin's launch configuration attributes: it looks up the launch
 * configuration type, stores the tested element as an EMF reference and handles a project
 * attribute. getTest is what the launch delegate calls to find the test it runs.
 */
package com.ibm.rational.test.mt.launcher;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.hyades.models.common.testprofile.TPFTest;
import org.eclipse.hyades.test.ui.internal.model.EMFUtil;
import org.eclipse.hyades.test.ui.launch.configurations.TestLaunchConfigurationFacade;

public class MtTestLaunchConfigurationFacade extends
		TestLaunchConfigurationFacade
{
	public static final String LAUNCH_CONFIGURATION_TYPE = "com.ibm.rational.test.mt.mtTestSuite";
	private static final String PROPERTY_TEST = "org.eclipse.hyades.test.ui.launch.test";
    private static final String PROPERTY_PROJECT = "org.eclipse.hyades.test.ui.launch.project";

	public static ILaunchConfigurationType getLaunchConfigurationType()
	{
		return DebugPlugin.getDefault().getLaunchManager()
				.getLaunchConfigurationType(LAUNCH_CONFIGURATION_TYPE);
	}

    /**
     * Resolves the stored reference, then looks the test up again in a new ResourceSetImpl and
     * returns the object found there; it returns null when nothing resolves, when the object is
     * not a TPFTest, or when the second lookup finds nothing.
     */
    public static TPFTest getTest(ILaunchConfiguration config) throws CoreException {
        EObject resolved = resolveEMFReference(config, PROPERTY_TEST);
        if (resolved!=null && resolved instanceof TPFTest) {
        	TPFTest test = (TPFTest) resolved;
        	if (test!=null) {
	        	resolved = EMFUtil.getEObjectInResourceSet(test, new ResourceSetImpl());
	        	if (resolved==null) {
	        		return null;
	        	}
	        	return (TPFTest) resolved;
        	}
        }
        return null;
    }
    
    public static void setTest(ILaunchConfigurationWorkingCopy config, TPFTest test) {
    	storeEMFReference(config, PROPERTY_TEST, test);
    }

    /**
     * Returns the stored value only when it is an Integer; a missing attribute or one of any other
     * type yields 1.
     */
    public static int getMtProject(ILaunchConfiguration config) throws CoreException {
    	Object value = config.getAttributes().get(PROPERTY_PROJECT);
    	return (value instanceof Integer) ? ((Integer) value).intValue() : 1;
    }
    
    public static void setMtProject(ILaunchConfigurationWorkingCopy config)
    {
    	config.setAttribute(PROPERTY_PROJECT, "");
    }

}
