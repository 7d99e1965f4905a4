/*
 * Fills in workspace metadata for a test suite file. Zero-length files are skipped; otherwise the
 * uid property is taken from the file's id value. If the metadata cache holds a lowest available
 * version under the test dependencies key, the type and resource type are set from the cache
 * without loading the model. Otherwise the file is loaded as an EMF resource, and when its first
 * root is an ITestSuite its type is used to set them.
 */
package com.ibm.rational.test.lt.models.behavior.workspace;

import com.ibm.rational.test.lt.core.utils.EMFExtract;
import com.ibm.rational.test.lt.models.behavior.extensions.metadata.MetadataCacheFactory;
import com.ibm.rational.test.lt.models.behavior.extensions.metadata.MetadataCacheReader;
import com.ibm.rational.test.lt.workspace.extensibility.ITestFileMetadata;
import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceContributor;

import java.util.HashMap;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;
import org.eclipse.hyades.models.common.facades.behavioral.impl.FacadeResourceFactoryImpl;

public class TestSuiteResourceContributor implements ITestResourceContributor {
	
	static {
		// Runs once when the class is loaded, before any contribute call can load a suite file.
		FacadeResourceFactoryImpl.initializeRequisiteModels();
	}
	
	public void contribute(IFile file, ITestFileMetadata fileMetadata, Object testInstance) {
		
		// A zero-length file on disk gets no metadata at all, not even a uid.
		if (file.getLocation().toFile().length()==0) {
			return;
		}
		
		MetadataCacheReader reader = MetadataCacheFactory
										.getMetadataCacheReader(
												file.getFullPath().toString()
												);
		String lowestAvailableVersion = (String)reader.getCachedMetadataValue("com.ibm.rational.test.lt.testeditor.lowestAvailableVersion", "TEST_DEPENDENCIES"); //$NON-NLS-1$ //$NON-NLS-2$
		
		contributeUID(file, fileMetadata);
		
		// A cached version lets the file be typed without parsing it; the cache reader is passed
		// along with the resource type.
		if (lowestAvailableVersion != null) {
			
			fileMetadata.setProperty("type", "com.ibm.rational.test.lt.lttest");			 //$NON-NLS-1$ //$NON-NLS-2$
			fileMetadata.setResourceType("com.ibm.rational.test.lt.testsuite", reader);		 //$NON-NLS-1$
			
		} else {
			ITestSuite testSuite = loadHyadesTest(file);
			
			if (testSuite!=null) {
				fileMetadata.setProperty("type", testSuite.getType());					 //$NON-NLS-1$
				fileMetadata.setResourceType("com.ibm.rational.test.lt.testsuite", testSuite);		 //$NON-NLS-1$
				
				if ("com.ibm.rational.test.lt.testsuite".equals(fileMetadata.getResourceType())) {	//$NON-NLS-1$
					// resource type was not refined, so clear the contributed metadata
					fileMetadata.setProperty("type", null);
					fileMetadata.setResourceType(null, null);
				}
			}
		}
	}
	
	 private void contributeUID(IFile file, ITestFileMetadata fileMetadata) {
	        HashMap<String, String> m_map = new HashMap<String, String>();
	        EMFExtract.getValues(file, null, null, m_map);
	        //gets the id 
	        final String id = m_map.get("id");
	        // Sets to uid
	        fileMetadata.setProperty("uid", id); //$NON-NLS-1$
	    }
	
	
	private ITestSuite loadHyadesTest(IFile file){
		
		ResourceSet rs1 = new ResourceSetImpl();
		
		// The false flag means the path is not re-encoded and is used as a platform resource path
		// as it stands.
		URI uri = URI.createPlatformResourceURI(file.getFullPath().toPortableString(), false);
		
		Resource testRes;
		EList contents = null;
		
		try {
			testRes = rs1.getResource(uri, true);
			contents = testRes.getContents();
		} catch (Exception x) {
			x.printStackTrace();
			contents = null;
		} 
		
		// Load failures, empty resources and roots of another type all yield null, so the caller
		// sets no type.
		if (contents==null || contents.isEmpty() || !(contents.get(0) instanceof ITestSuite)) {
			return null;
		}
			
		return (ITestSuite)contents.get(0);
		
	}

}
