/*
 * Turns a workspace file whose extension is rmt, in any letter case, into the first TPFTestSuite
 * among its loaded EMF roots. When the file leaves the suite's name or type unset, defaults are
 * filled in. Other files, and files without a suite root, yield null.
 */
package com.ibm.rational.test.mt.navigator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.hyades.models.common.testprofile.TPFTestSuite;
import org.eclipse.hyades.test.ui.IHyadesTestNavigatorConverter;
import org.eclipse.hyades.test.ui.internal.model.EMFUtil;

/**
 * This class converts a .rmt resource into a TestSuite.
 */
public class RmtHTNConverter implements IHyadesTestNavigatorConverter
{

	public void setInitializationData(IConfigurationElement config,
			String propertyName, Object data) throws CoreException
	{
	}

	public Object getObjectFromResource(IResource resource)
	{
		String fileExt = resource.getFileExtension();
		if (fileExt != null && fileExt.equalsIgnoreCase("rmt"))
		{
			EObject[] roots = EMFUtil.load(null, (IFile) resource);
			for (int i = 0; i < roots.length; i++)
			{
				// only the first test suite root is returned
				if (roots[i] instanceof TPFTestSuite)
				{
					TPFTestSuite suite = (TPFTestSuite) roots[i];
					// A null or empty suite name is replaced by the file's full name, extension
					// included, so for example login.rmt is named login.rmt.
					if ((suite.getName() == null)
						|| suite.getName().equals(""))
					{
						suite.setName(resource.getName());
					}
					if (suite.getType() == null)
					{
						suite.setType("com.ibm.rational.test.mt.mtTestSuite");
					}
					return suite;
				}
			}
		}
		return null;
	}

}
