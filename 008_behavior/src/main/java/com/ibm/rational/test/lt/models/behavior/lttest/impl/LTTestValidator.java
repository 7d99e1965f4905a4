/*
 * Validates load tests and prepares them for use. validate checks the test type ID, and for a test
 * stored as a workspace file it compares the lowest version recorded in the metadata cache with
 * the current model version. isWellFormed fills in a default version and an annotation file,
 * registers the resources object and an annotation listener on the test so that added elements
 * reach LTResourcesImpl.fire, and then runs each datapool's validator.
 */
package com.ibm.rational.test.lt.models.behavior.lttest.impl;

import com.ibm.rational.test.common.models.behavior.BehaviorFactory;
import com.ibm.rational.test.common.models.behavior.CBVersion;
import com.ibm.rational.test.common.models.behavior.cbdata.Datapool;
import com.ibm.rational.test.common.models.behavior.exceptions.CommonModelException;
import com.ibm.rational.test.common.models.behavior.impl.CBValidatorImpl;
import com.ibm.rational.test.common.models.behavior.internal.listeners.CBListener;
import com.ibm.rational.test.common.models.behavior.internal.listeners.CBNotifier;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.models.behavior.exceptions.LTModelException;
import com.ibm.rational.test.lt.models.behavior.extensions.metadata.MetadataCacheFactory;
import com.ibm.rational.test.lt.models.behavior.extensions.metadata.MetadataCacheReader;
import com.ibm.rational.test.lt.models.behavior.internal.lttest.LTAnnotationChangeListener;
import com.ibm.rational.test.lt.models.behavior.lttest.LTAnnotationFile;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LTValidator;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.hyades.test.core.util.EMFUtil;

public class LTTestValidator extends CBValidatorImpl implements LTValidator {

	public LTTestValidator(LTTest test) {
		super(test);
	}

	/**
	 * A null type passes; any type other than the load test ID throws LTModelException 1005.
	 */
	public boolean validate() throws LTModelException {
		String type = test.getType();
		
		if (type != null) {
			if (!type.equals("com.ibm.rational.test.lt.lttest")) {
				throw new LTModelException(1005, type, null);
			} else if (test.getTest() != null) {
				
			// A test that is not a workspace file skips the version check and passes.
			if (EMFUtil.getWorkspaceFile((EObject) test.getTest()) != null) {
			MetadataCacheReader reader = MetadataCacheFactory.getMetadataCacheReader(EMFUtil.getWorkspaceFile((EObject) test.getTest()).getFullPath().toString());
			String version = (String) reader.getCachedMetadataValue("com.ibm.rational.test.lt.testeditor.lowestAvailableVersion" , "TEST_DEPENDENCIES");
			// With no cached version the check falls back to the base validator.
			if (version != null) { //could be missing
			/* the first four dot-separated values are used as
			 * major, minor, revision and delta; missing ones count as 0
			 */
				try {
					String[] parts = version.split("\\.");
					int [] numbers = new int[4];
					for (int i= 0; i< 4; i++){
						numbers[i] = parts.length >= i +1 ? Integer.parseInt(parts[i]):0;
					}
					CBVersion ver = BehaviorFactory.eINSTANCE.createCBVersion();
					ver.setMajor(numbers[0]);
					ver.setMinor(numbers[1]);
					ver.setRevision(numbers[2]);
					ver.setDelta(numbers[3]);
					
					// Only NumberFormatException is caught, so this CommonModelException 1003
					// reaches the caller.
					if (BehaviorUtil.isNewerVersion(ver, BehaviorUtil.createCurrentCBVersion())) {
						throw new CommonModelException(1003, ver.toString(), null);
					} else {
						return true;
					}
				} catch (NumberFormatException nfe) {
					// unparsable version: fall back to the basic check
					  return super.validate();
				}
				
			} else {
				// we use basic spec for version check
				 return super.validate();
			}
				
			} else {
				return true; // not a workspace file
			}
			}
		} // type

		return true;
	}

	public boolean isWellFormed() throws LTModelException {
		LTTest test;
		try {
			// A test of another type is wrapped as LTModelException 4.
			test = (LTTest) this.test;
		} catch (Exception e) {
			throw new LTModelException(4, e.toString(), e);
		}

		// set a default test version if missing
		if (test.getVersion() == null) {
			CBVersion testVersion = LttestFactory.eINSTANCE.createLTVersion();
			testVersion.setMajor(6);
			testVersion.setMinor(1);
			testVersion.setRevision(0);
			testVersion.setDelta(0);
			test.setVersion(testVersion);
		}

		// add an annotation file, if we don't have one yet
		if (test.getResources().getAnnotationFile() == null) {
			LTAnnotationFile annoFile = LttestFactory.eINSTANCE.createLTAnnotationFile();
			test.getResources().setAnnotationFile(annoFile);
		}

		// register the resources and the annotation listener
		((CBNotifier) test).addListener((CBListener) test.getResources());
		
		((CBNotifier) test).addListener(new LTAnnotationChangeListener(test));


		// Each datapool validator's result is ignored, and any exception it throws propagates.
		for (int i = 0; i < test.getDatapools().size(); ++i) {
			Datapool dp = test.getDatapools().get(i);
			dp.getValidator().validate();
		}

		return true;
	}

}
