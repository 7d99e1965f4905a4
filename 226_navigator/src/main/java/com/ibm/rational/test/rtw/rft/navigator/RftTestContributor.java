/*
 * Marks a test suite as a functional-test script when its cached code-generation metadata lists
 * the functional-test feature. It then records the files the suite depends on and copies its
 * domain property into the navigator metadata. Dependencies are the project's datastore
 * definition, .classpath and .project, the script's Java source, and the paths GetExportFiles
 * reports for that source. All of them are stored under one dependency key as project files.
 */
package com.ibm.rational.test.rtw.rft.navigator;

import com.ibm.rational.test.lt.models.behavior.extensions.metadata.MetadataCacheFactory;
import com.ibm.rational.test.lt.models.behavior.extensions.metadata.MetadataCacheReader;
import com.ibm.rational.test.lt.models.behavior.lttest.LTProperties;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.workspace.extensibility.ITestFileMetadata;
import com.ibm.rational.test.rtw.rft.navigator.action.GetExportFiles;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;
import org.eclipse.hyades.models.common.facades.behavioral.impl.HyadesFactory;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.actions.ActionContext;

public class RftTestContributor extends AbstractFtAssetContributor {

	
	public static final String FT_TEST_NAVIGATOR_TYPE = "com.ibm.rational.test.rtw.rft.navigator.rftScripts";
	private static final String FT_TEST_DEPENDANTS = "FtScriptDependants";
	private final static String DATASTORE_DEFINITION = "resources/DatastoreDefinition.rftdsd"; 
	private static final String CLASSPATH = ".classpath";
	private static final String PROJECT = ".project";
	private static final String TESTSUITE_EXT = ".testsuite";
	private static final String JAVA_EXT = ".java";
	private static final String RTW_RFT_FEATURE_TYPE = "com.ibm.rational.test.rtw.rft";
	private static final String DOMAIN = "domain";

	public RftTestContributor() {

	}

	@Override
	public void contributeToFtAsset(IFile file, ITestFileMetadata metadata,
			Object data) {
		
		// Reads from the metadata cache keyed by the file's workspace path instead of parsing the
		// suite.
		MetadataCacheReader reader = MetadataCacheFactory
				.getMetadataCacheReader(file.getFullPath().toString());

		@SuppressWarnings("unchecked")
		Collection<String> features = (Collection<String>) reader
				.getCachedMetadataValue("codegenMetadataProvider",
						"primaryFeatures");

		// A suite with no cached features, or whose features do not include this one, is left
		// untouched.
		if (features != null && features.contains(RTW_RFT_FEATURE_TYPE)) {
			metadata.setResourceType(FT_TEST_NAVIGATOR_TYPE, null);
			addDependantFile(file, metadata);
			addDomainInformation(file, metadata);
		}
	}

	private void addDomainInformation(IFile file, ITestFileMetadata metadata) {
		try {
			if (file != null && file.getLocation() != null) {
				ITestSuite ts = HyadesFactory.INSTANCE.loadTestSuite(file
						.getLocation().toPortableString());
				ts.setType("com.ibm.rational.test.lt.lttest");
				LTTest ltTest = LttestFactory.eINSTANCE.loadLTTest(ts);
				LTProperties ltProperties = ltTest.getProperties();
				// A missing properties object or domain value adds nothing. Any failure is printed
				// and only the domain is skipped; the type and dependencies already recorded stay.
				if (ltProperties != null) {
					String propValue = ltProperties
							.getStringProperty(DOMAIN);
					if (propValue != null) {
						metadata.setProperty(DOMAIN, propValue);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void addDependantFile(IFile file, ITestFileMetadata metaData) {

		IFile dependantFile;
		IProject proj = file.getProject();

		// These are workspace handles, so they are added whether or not the files exist.
		dependantFile = proj.getFile(new Path(DATASTORE_DEFINITION));
		metaData.addDependency(FT_TEST_DEPENDANTS, dependantFile);

		dependantFile = proj.getFile(new Path(CLASSPATH));
		metaData.addDependency(FT_TEST_DEPENDANTS, dependantFile);

		dependantFile = proj.getFile(new Path(PROJECT));
		metaData.addDependency(FT_TEST_DEPENDANTS, dependantFile);
 
		String scriptName = file.getProjectRelativePath().toPortableString();
		// The Java path comes from the project-relative suite path, e.g. src/pkg/a.testsuite
		// becomes src/pkg/a.java. Every occurrence of the extension is removed.
		String basePath = scriptName.replace(TESTSUITE_EXT, ""); 
		String javaPath = basePath + JAVA_EXT;
		
		dependantFile = proj.getFile((new Path(javaPath)));
		metaData.addDependency(FT_TEST_DEPENDANTS, dependantFile);

		//resolve the dependencies.
	   	 GetExportFiles gef = new	GetExportFiles(new ActionContext (new StructuredSelection (dependantFile)), file.getLocation().toPortableString());
	   	 // GetExportFiles is run directly on the Java source, given the suite's file-system
	   	 // location, and its list is read right after. A null list ends the method with only the
	   	 // fixed dependencies and the Java source recorded.
	   	 gef.run();
	   	 ArrayList<String> dependantList = gef.getDependantList();
	   	 if (dependantList == null) {
	   		 return;
	   	 }
		
		for (String ftAsset : dependantList) {
		   
			 // Each reported entry is taken as a path relative to the suite's project.
			 dependantFile = file.getProject().getFile(new Path(ftAsset));
			 metaData.addDependency(FT_TEST_DEPENDANTS, dependantFile);
		}
	}
}
