/*
 * Finds the datapools for a test launch: it maps the test's EMF resource to its workspace file,
 * asks a DatapoolInformationProvider for the datapool paths it reports as encrypted, and loads
 * each one from disk. Errors while listing or loading are printed and skipped, so the caller gets
 * an array of whatever loaded, which may be empty.
 */
package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.rational.test.lt.core.utils.EMFExtract;
import com.ibm.rational.test.lt.testeditor.dc.DatapoolInformationProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.hyades.models.common.datapool.Common_DatapoolFactory;
import org.eclipse.hyades.models.common.datapool.DPLDatapool;
import org.eclipse.hyades.models.common.facades.behavioral.impl.FacadeResourceImpl;
import org.eclipse.hyades.models.common.testprofile.TPFDeployment;
import org.eclipse.hyades.models.common.testprofile.TPFTest;
import org.eclipse.hyades.test.core.launch.extensions.ILaunchconfigDatapoolHandler;

/**
 * Datapool handler
 */
public class LaunchconfigDatapoolHandler  implements ILaunchconfigDatapoolHandler
{

	/**
	 * @see org.eclipse.hyades.test.core.launch.extensions.ILaunchconfigDatapoolHandler#getAllDatapools(org.eclipse.hyades.models.common.testprofile.TPFTest, org.eclipse.hyades.models.common.testprofile.TPFDeployment)
	 */
	public DPLDatapool[] getAllDatapools(TPFTest test, TPFDeployment deployment) 
	{
		// test file name
		FacadeResourceImpl fr = (FacadeResourceImpl) test.eResource();
		IFile file = EMFExtract.getIFileFromURI(fr.getURI());
		DatapoolInformationProvider dif = new DatapoolInformationProvider();
			
		// get list of datapools
		List<DPLDatapool> datapools = new ArrayList<DPLDatapool>();
		try
		{
			// Each returned name is resolved as a path from the workspace root; a null list leaves
			// the result empty.
			List<String> datapoolFileNames = dif.getEncryptedDatapools(file);
			// load the datapools
			if (datapoolFileNames != null)
			{
				Iterator<String> iterator = datapoolFileNames.iterator();
				while(iterator.hasNext())
				{
					// The per-file try lets one missing or unreadable datapool drop only that
					// entry while the rest still load. For example, a null from findMember throws
					// at getLocation and is caught here.
					try
					{
						IFile dpfile=(IFile)file.getWorkspace().getRoot().findMember(iterator.next());
						// The workspace file is turned into its file-system location, because the
						// factory loads from a java.io.File.
						datapools.add(Common_DatapoolFactory.eINSTANCE.load(dpfile.getLocation().toFile(),false));
					}						
					catch(Exception ex)
					{
						ex.printStackTrace();
					}	
				}						
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
				
		// convert list to array
		return datapools.toArray(new DPLDatapool[datapools.size()]);
	}

}
