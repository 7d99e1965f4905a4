package com.ibm.rational.test.lt.rqm.adapter.assets;

import com.ibm.rational.test.common.models.behavior.CBVersion;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.common.schedule.ScenarioTestsuite;
import com.ibm.rational.test.common.schedule.Schedule;
import com.ibm.rational.test.common.schedule.impl.ScheduleFactoryImpl;
import com.ibm.rational.test.lt.core.logging.ILTPlugin;
import com.ibm.rational.test.lt.core.utils.EMFExtract;
import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.rqm.adapter.AdapterLogger;
import com.ibm.rational.test.lt.rqm.adapter.AdapterPlugin;
import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.lt.workspace.model.ITestDependency;
import com.ibm.rational.test.lt.workspace.model.ITestFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.hyades.models.common.testprofile.TPFTestSuite;

/**
 * Returns the list of dependencies links with this given Performance testsuite.
 */
public class DiscoverTestAssetInfo {

	/**
	 * Target file; the constructor stores it without any check.
	 */
	IFile ifileTestsuite;

	String discoverInfo;

	/**
	 * Stays null until discover() runs, so getTestDepends() returns null before the first call.
	 */
	ArrayList<ITestDependency> dependsList = null;
	
	private static AdapterLogger adapterLog = AdapterLogger.getInstance();
	private static ILTPlugin adapterPlugin = AdapterPlugin.getDefault();
	
	static final String WS_FEATURE = "com.ibm.rational.test.lt.ws.feature"; //$NON-NLS-1$

	public DiscoverTestAssetInfo(IFile aIFile) {
		ifileTestsuite = aIFile;
	}

	public ArrayList<ITestDependency> discover() throws IOException {
		adapterLog.log(adapterPlugin, "RPTX1024I_START_DISCOVERING_TESTSUITE", 11, //$NON-NLS-1$
				new String[] { ifileTestsuite.toString() });
		// A fresh list on every call, so calling discover() again does not accumulate entries.
		dependsList = new ArrayList<ITestDependency>();
		

		//pre-RPT 8.0 assets need to be upgraded before their dependencies
		//are discovered and before they can be run

		ITestFile testFile = LtWorkspace.INSTANCE.getRoot().findFile(ifileTestsuite.getFullPath());
		// is80Test returns false for a missing version, so unversioned assets of these types also
		// go down the upgrade path.
		if( testFile != null && 
			("com.ibm.rational.test.lt.test".equals(testFile.getResourceType()) ||  //$NON-NLS-1$
			"com.ibm.rational.test.lt.schedule".equals(testFile.getResourceType()) ||  //$NON-NLS-1$
			"com.ibm.rational.test.lt.scenario".equals(testFile.getResourceType())) &&  //$NON-NLS-1$
			!is80Test(testFile) ) {
				
			//Ensure that RQM reports an error when a testsuite
			//for a pre-RPT 8.0 SOA client is attempted to be imported:
			//we explicitly error-out so the testsuite is not added to the test plan
			//since we do not support pre-RPT 8.0 SOA clients
			
			boolean anUpgrade = false;
			if( "com.ibm.rational.test.common.schedule.Schedule".equals(testFile.getResourceType()) ||  //$NON-NLS-1$
				"com.ibm.rational.test.common.schedule.RateSchedule".equals(testFile.getResourceType()) ||  //$NON-NLS-1$
				"com.ibm.rational.test.lt.scenario".equals(testFile.getResourceType()) ) {	//$NON-NLS-1$
				anUpgrade = true;
			}
			else if( isSOATest() ) {
				
				//For pre-RPT 8.0 SOA clients we simply do not support, so report back to RQM
				//an error so the pre-RPT 8.0 SOA testsuite does not end up in the RQM TestPlan
				String errMsg = adapterLog.prepareMessage(adapterPlugin,
						"RPTX2036E_ERROR_PRE80_SOA_RQM", 69, //$NON-NLS-1$
						new String[] {});
				
				adapterLog.log(adapterPlugin, "RPTX2036E_ERROR_PRE80_SOA_RQM", 69); //$NON-NLS-1$
				//the pre-RPT 8.0 SOA testsuite cannot be upgraded, so we remove it
				try {
					// Forced delete. A failure is ignored so that the error below is still thrown
					// to RQM.
					ifileTestsuite.delete(true, null );
				} catch (CoreException e) {
					;	//just do nothing, if it fails, it isn't the end of the world....
				}
				// Thrown after the delete so the caller never adds this testsuite.
				throw new IOException( errMsg ); 
			}
			else {
				anUpgrade = true;
			}
			
			if( anUpgrade ) {
			
				// Loaded outside the try below, so a load failure here propagates unwrapped rather
				// than as RPTX2035E.
				TPFTestSuite suite = getTestSuiteFromIFile();
				
				try {
					
					adapterLog.log(adapterPlugin, "RPTX1068I_UPGRADING_START", 11,  //$NON-NLS-1$
							new String[] { ifileTestsuite.toString() });
					// The upgraded model is saved back to the same file, so the dependency lookup
					// below sees the upgraded content.
					loadAndUpgrade(suite, testFile.getResourceType());
					adapterLog.log(adapterPlugin, "RPTX1069I_UPGRADING_END", 11, //$NON-NLS-1$
							new String[] { ifileTestsuite.toString() });
				}
				catch(Exception ex) {
					String errMsg = adapterLog.prepareMessage(adapterPlugin,
							"RPTX2035E_ERROR_UPDATING_ASSET", 69 , //$NON-NLS-1$
							new String[] { ifileTestsuite.toString() });
					
					adapterLog.log(adapterPlugin, "RPTX2035E_ERROR_UPDATING_ASSET",		//$NON-NLS-1$
							69, 
							new String[] {ifileTestsuite.toString()} , ex);
					
					// The cause is appended to the message text because IOException is built from
					// the message alone.
					throw new IOException( errMsg + " " + ex );
				}
			}
		}

		//Producing the message again once the testsuite is updated
		adapterLog.log(adapterPlugin,"RPTX1024I_START_DISCOVERING_TESTSUITE", 11,  //$NON-NLS-1$
					new String[] { ifileTestsuite.toString() });

		// Get the dependend assets
		if( testFile != null ) {
			// Skipped when the file is not in LtWorkspace; dependsList then stays empty.
			discoverAssetDepends(testFile);
		}
		
		adapterLog.log(adapterPlugin, "RPTX1024I_START_DISCOVERING_TESTSUITE",  //$NON-NLS-1$
				11, 
				new String[] { ifileTestsuite.toString(), discoverInfo });

		return dependsList;
	}
	
	/**
	 * Uses a new ResourceSet, independent of any copy already loaded elsewhere. Assumes the first
	 * root object is a TPFTestSuite; an empty resource or another root type throws at runtime.
	 */
	private TPFTestSuite getTestSuiteFromIFile() {
		TPFTestSuite ret;
		ResourceSet rsSet = new ResourceSetImpl();
		URI uri = URI.createPlatformResourceURI(ifileTestsuite.getFullPath().toString());
		Resource testRes = rsSet.getResource(uri, true);
		EList contents = testRes.getContents();
		ret = (TPFTestSuite)contents.get(0);
		return ret;
	}
	
	/**
	 * Each branch saves and then unloads the model. Any other resource type is left untouched. For
	 * tests, feature values are also collected into testFeatures, which is created on the first
	 * feature.
	 */
	private void loadAndUpgrade(TPFTestSuite suite, String resourceType) throws Exception {
		if (resourceType.equals("com.ibm.rational.test.lt.schedule")) { //$NON-NLS-1$
			Schedule sch = ScheduleFactoryImpl.eINSTANCE.createSchedule(suite);
			sch.save();
			sch.unload();
		} else if (resourceType.equals("com.ibm.rational.test.lt.test")) {  //$NON-NLS-1$
			LTTest test = LttestFactory.eINSTANCE.loadLTTest(suite);
			test.save();
			Iterator<LTFeature> iter = test.getResources().getFeatures().iterator();
			while (iter.hasNext()) {
				LTFeature aFeature = iter.next();
				if (testFeatures == null) {
					testFeatures = new ArrayList<String>();
				}
				testFeatures.add(aFeature.getValue());
			}
			test.unload();
		} else if (resourceType.equals("com.ibm.rational.test.lt.scenario")) { //$NON-NLS-1$
			ScenarioTestsuite sch = ScheduleFactoryImpl.eINSTANCE.loadScenarioTestsuite(suite);
			sch.save();
			sch.unload();
		}
	}
	
	/**
	 * Only the first Properties entry is examined. Its keys "0", "1", ... are read in order until
	 * one is missing, so a gap in the numbering ends the scan. Returns true when any value equals
	 * WS_FEATURE.
	 */
	private boolean isSOATest() {
		boolean isSOAAsset = false;
		ArrayList propertyList = new ArrayList();
		String[] strElements = { "datapoolId", //$NON-NLS-1$
		"path", //$NON-NLS-1$
		"wrap", //$NON-NLS-1$
		"access", //$NON-NLS-1$
		"com.ibm.rational.test.common.models.behavior.CBActionElement.type", //$NON-NLS-1$
		"value", //$NON-NLS-1$
		"path", //$NON-NLS-1$
		"name"}; //$NON-NLS-1$

		EMFExtract.getValues(ifileTestsuite, null, "interactionfragments", null, null, "properties", //$NON-NLS-1$ //$NON-NLS-2$
			"name", strElements, propertyList); //$NON-NLS-1$
		
		int size = propertyList.size();
		if (size > 0) {
			Properties props = (Properties) propertyList.get(0);
			if (!props.isEmpty()) {
				boolean found = false;
				int index = 0;
				while (!found) {
					String featureName = props.getProperty(Integer.toString(index));
					index++;

					if (featureName == null) {
						break;
					}
					else if (featureName.compareTo(WS_FEATURE) == 0) {
						found = true;
						isSOAAsset = true;
					}
				}
			}
		}
		return isSOAAsset;
	}

	private List<String> testFeatures = null;
	
	private boolean is80Test(ITestFile testFile) {
		String version = testFile.getVersion();
		if (version == null)
			return false;
		CBVersion cbVersion = BehaviorUtil.parseVersion(version);
		CBVersion minVersion = BehaviorUtil.parseVersion("8.0.0.0"); //$NON-NLS-1$
		return !BehaviorUtil.isOlderVersion(cbVersion, minVersion);
	}

	/**
	 * Appends to dependsList, so it must run after discover() has created the list.
	 */
	private void discoverAssetDepends(ITestFile testFile) {
		Iterator dependIterator = testFile.getDependencies(null, 1).iterator();
		while (dependIterator.hasNext()) {
			ITestDependency dependLink = (ITestDependency) dependIterator.next();
			dependsList.add(dependLink);
		}

	}

	public String toString() {
		return this.discoverInfo;
	}

	public ArrayList<ITestDependency> getTestDepends() {
		return dependsList;
	}
}
