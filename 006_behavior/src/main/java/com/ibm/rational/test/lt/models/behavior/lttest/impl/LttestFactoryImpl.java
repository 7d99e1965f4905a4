/*
 * Builds the model objects of the lttest package. The reflective create switch maps classifier IDs
 * to the typed create methods, and createFromString and convertToString handle only the datapool
 * access-mode enumeration, ID 12. createLTTest(ITestSuite) wraps a test suite in a new test, names
 * it after the suite's resource file, and stamps a type and version 6.1.0.0. It adds an HTTP
 * feature when the test has no resources, and it appends HTTP options on every call. The Resource
 * and path overloads first make a suite and then delegate to it, while loadLTTest wraps an
 * existing suite without any of these defaults.
 */
package com.ibm.rational.test.lt.models.behavior.lttest.impl;

import com.ibm.rational.test.common.models.behavior.BehaviorFactory;
import com.ibm.rational.test.common.models.behavior.CBVersion;
import com.ibm.rational.test.lt.models.behavior.exceptions.LTModelException;
import com.ibm.rational.test.lt.models.behavior.http.HTTPOptions;
import com.ibm.rational.test.lt.models.behavior.http.HttpFactory;
import com.ibm.rational.test.lt.models.behavior.lttest.Datapool;
import com.ibm.rational.test.lt.models.behavior.lttest.DatapoolAccessMode;
import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;
import com.ibm.rational.test.lt.models.behavior.lttest.LTLoop;
import com.ibm.rational.test.lt.models.behavior.lttest.LTOptions;
import com.ibm.rational.test.lt.models.behavior.lttest.LTProperties;
import com.ibm.rational.test.lt.models.behavior.lttest.LTResources;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTransaction;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage;

import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.impl.XMLResourceImpl;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;
import org.eclipse.hyades.models.common.facades.behavioral.impl.HyadesFactory;
import org.eclipse.hyades.models.common.testprofile.TPFTestSuite;

/**
 * <!-- begin-user-doc --> An implementation of the model <b>Factory</b>. <!--
 * end-user-doc -->
 */
public class LttestFactoryImpl extends EFactoryImpl
		implements
			LttestFactory {

	/**
	 * Creates an instance of the factory.
	 */
	public LttestFactoryImpl() {
		super();
	}

	/**
	 * IDs that are not listed, such as 3 to 5 and any ID above 11, reach the default branch and
	 * throw.
	 */
	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
			case 0 :
				return createLTTest();
			case 1 :
				return createLTTransaction();
			case 2 :
				return createDatapool();
			case 6 :
				return createLTOptions();
			case 7 :
				return createLTVersion();
			case 8 :
				return createLTProperties();
			case 9 :
				return createLTLoop();
			case 10 :
				return createLTResources();
			case 11 :
				return createLTFeature();
			default :
				throw new IllegalArgumentException("The class '"
						+ eClass.getName() + "' is not a valid classifier");
		}
	}

	public Object createFromString(EDataType eDataType, String initialValue) {
		switch (eDataType.getClassifierID()) {
			// An unknown literal makes get return null, which is turned into an exception here
			// rather than handed back.
			case 12 : {
				DatapoolAccessMode result = DatapoolAccessMode.get(initialValue);
				if (result == null)
					throw new IllegalArgumentException("The value '"
							+ initialValue + "' is not a valid enumerator of '"
							+ eDataType.getName() + "'");
				return result;
			}
			default :
				throw new IllegalArgumentException("The datatype '"
						+ eDataType.getName() + "' is not a valid classifier");
		}
	}

	public String convertToString(EDataType eDataType, Object instanceValue) {
		switch (eDataType.getClassifierID()) {
			case 12 : {
				// A null value stays null; any other value is written as its toString text.
				return instanceValue == null ? null : instanceValue.toString();
			}
			default :
				throw new IllegalArgumentException("The datatype '"
						+ eDataType.getName() + "' is not a valid classifier");
		}
	}

	public LTTest createLTTest() {
		return null;
	}

	public LTTransaction createLTTransaction() {
		return new LTTransactionImpl();
	}

	public Datapool createDatapool() {
		return new DatapoolImpl();
	}

	public LTOptions createLTOptions() {
		return new LTOptionsImpl();
	}

	/**
	 * This returns a CBVersion from the behavior factory, not an instance of this package's
	 * version class.
	 */
	public CBVersion createLTVersion() {
		return BehaviorFactory.eINSTANCE.createCBVersion();
	}

	public LTProperties createLTProperties() {
		return new LTPropertiesImpl();
	}

	public LTLoop createLTLoop() {
		return new LTLoopImpl();
	}

	public LTResources createLTResources() {
		return new LTResourcesImpl();
	}

	public LTFeature createLTFeature() {
		return new LTFeatureImpl();
	}

	public LttestPackage getLttestPackage() {
		return (LttestPackage)getEPackage();
	}

	public static LttestPackage getPackage() {
		return LttestPackage.eINSTANCE;
	}

	public LTTest createLTTest(ITestSuite ts) {
		LTTest ltTest = new LTTestImpl();
		// A suite with no implementor gets one before it is attached to the new test.
		if (ts.getImplementor() == null) {
			HyadesFactory.INSTANCE.createImplementor(ts, false);
		}
		ltTest.setTest(ts);
		String fileName = null;
		String testSuiteName = null;
		// The cast needs the suite to be a TPFTestSuite; any other ITestSuite implementation
		// throws ClassCastException.
		Resource ltTestResource = ((TPFTestSuite)ts).eResource();
		if (ltTestResource == null) {
			// use a placeholder name if resource is not available
			testSuiteName = "TemporaryName"; //$NON-NLS-1$
		} else {			
			// For example, /proj/tests/Login.testsuite gives Login; without a '.' after the last
			// '/', the whole file name is kept.
			fileName = ltTestResource.getURI().path();
			// get test name as file name
			int start = fileName.lastIndexOf('/') + 1, end = fileName.lastIndexOf('.');
			testSuiteName = fileName.substring(start, end < start ? fileName.length() : end);
		}
		// A name that is already present is kept; an empty or missing name becomes the
		// file-derived name, or the placeholder when the suite has no resource.
		if (ltTest.getName() == null || ltTest.getName().equalsIgnoreCase("")) { //$NON-NLS-1$
			ltTest.setName(testSuiteName);
		}
		
		String ltType = "com.ibm.rational.test.lt.lttest"; //$NON-NLS-1$
		ltTest.setType(ltType);

		// The version is set first and then filled in through getVersion(). The numbers 6, 1 and 0
		// match the defaults that LTVersionImpl declares for major, minor and revision.
		CBVersion ltVersion = BehaviorFactory.eINSTANCE.createCBVersion();
		ltTest.setVersion(ltVersion);
		ltTest.getVersion().setMajor(6);
		ltTest.getVersion().setMinor(1);
		ltTest.getVersion().setRevision(0);
		ltTest.getVersion().setDelta(0);
		if (ltTest.getBehaviorName() == null || ltTest.getBehaviorName().equalsIgnoreCase("")) { //$NON-NLS-1$
			// For example, the name Login gives Login_behavior, and a suite with no resource gives
			// TemporaryName_behavior.
			String behName = testSuiteName + "_behavior";//$NON-NLS-1$
			ltTest.setBehaviorName(behName);
		}
		// create and add HTTP resource and options
		if (ltTest.getResources() == null) {
			// Existing resources are left as they are, with no check that they hold the HTTP
			// feature.
			ltTest.setResources(LttestFactory.eINSTANCE.createLTResources());
			LTFeature httpFeature = LttestFactory.eINSTANCE.createLTFeature();
			httpFeature.setValue("com.ibm.rational.test.lt.feature.http"); //$NON-NLS-1$
			ltTest.getResources().getFeatures().add(httpFeature);
		}

		// Unlike the resources step, this has no guard, so each call appends another HTTP options
		// object.
		HTTPOptions httpOptions = HttpFactory.eINSTANCE.createHTTPOptions();
		ltTest.getOptions().add(httpOptions);
		return ltTest;
	}

	public LTTest createLTTest(Resource r) {
		// The suite is created in the given resource, and the work is then delegated to the
		// ITestSuite overload.
		return createLTTest(HyadesFactory.INSTANCE.createTestSuite(r));
	}

	public LTTest createLTTest(String traceServerPath) {
		URI tURI = URI.createPlatformResourceURI(new Path(traceServerPath)
				.toString());
		// The resource is built from the platform URI but not loaded, so the new suite starts out
		// empty.
		XMLResourceImpl xmiResource = new XMLResourceImpl(tURI);
		return createLTTest(xmiResource);
	}

	public LTTest loadLTTest(ITestSuite ts) throws LTModelException {
		LTTest ltTest = new LTTestImpl();
		// No name, type, version or options are set here. Clearing the modified flag keeps loading
		// alone from marking the resource dirty. The suite must belong to a resource, because a
		// null eResource() would throw NullPointerException.
		ltTest.setTest(ts);
		((EObject)ts).eResource().setModified(false);
		return ltTest;
	}

	public LTTest loadLTTest(String traceLogName) {
		ITestSuite ts = HyadesFactory.INSTANCE.loadTestSuite(traceLogName);
		return loadLTTest(ts);
	}

} //LttestFactoryImpl
