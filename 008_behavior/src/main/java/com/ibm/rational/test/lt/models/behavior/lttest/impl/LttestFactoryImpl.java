package com.ibm.rational.test.lt.models.behavior.lttest.impl;

import com.ibm.rational.test.common.models.behavior.BehaviorFactory;
import com.ibm.rational.test.common.models.behavior.CBTestSupport;
import com.ibm.rational.test.common.models.behavior.CBVersion;
import com.ibm.rational.test.common.models.behavior.exceptions.CommonModelException;
import com.ibm.rational.test.common.models.behavior.internal.listeners.CBListener;
import com.ibm.rational.test.common.models.behavior.internal.listeners.CBNotifier;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.common.models.behavior.variables.CBVarContainer;
import com.ibm.rational.test.common.models.behavior.variables.VariablesFactory;
import com.ibm.rational.test.common.models.behavior.variables.impl.CBVarImpl;
import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.models.behavior.LTModelPlugin;
import com.ibm.rational.test.lt.models.behavior.exceptions.LTModelException;
import com.ibm.rational.test.lt.models.behavior.lttest.AttachedFile;
import com.ibm.rational.test.lt.models.behavior.lttest.AttachedFileProxy;
import com.ibm.rational.test.lt.models.behavior.lttest.DataTransformOptions;
import com.ibm.rational.test.lt.models.behavior.lttest.Datapool;
import com.ibm.rational.test.lt.models.behavior.lttest.DatapoolAccessMode;
import com.ibm.rational.test.lt.models.behavior.lttest.DatapoolReadType;
import com.ibm.rational.test.lt.models.behavior.lttest.LTAnnotationFile;
import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;
import com.ibm.rational.test.lt.models.behavior.lttest.LTLoop;
import com.ibm.rational.test.lt.models.behavior.lttest.LTOptions;
import com.ibm.rational.test.lt.models.behavior.lttest.LTPicture;
import com.ibm.rational.test.lt.models.behavior.lttest.LTProperties;
import com.ibm.rational.test.lt.models.behavior.lttest.LTResources;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTransaction;
import com.ibm.rational.test.lt.models.behavior.lttest.LTValidator;
import com.ibm.rational.test.lt.models.behavior.lttest.LTVariable;
import com.ibm.rational.test.lt.models.behavior.lttest.LTVariableFieldValue;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage;
import com.ibm.rational.test.lt.models.behavior.lttest.RuleFileOptions;
import com.ibm.rational.test.lt.models.behavior.lttest.TestOptions;

import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;
import org.eclipse.hyades.models.common.facades.behavioral.impl.FacadeResourceFactoryImpl;
import org.eclipse.hyades.models.common.facades.behavioral.impl.HyadesFactory;
import org.eclipse.hyades.models.common.testprofile.TPFTestSuite;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model Factory.
 * <!-- end-user-doc -->
 * @generated NOT
 */
public class LttestFactoryImpl extends EFactoryImpl implements LttestFactory {

	/**
	 * Creates an instance of the factory.
	 * <!-- begin-user-doc -->
	 * Returns the factory registered for the package namespace, or a new
	 * factory if none is registered or the lookup fails.
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public static LttestFactory init() {
		try {
			LttestFactory theLttestFactory = (LttestFactory)EPackage.Registry.INSTANCE.getEFactory("http:///LTBehaviorModel/behavior/lttest.ecore"); 
			if (theLttestFactory != null) {
				return theLttestFactory;
			}
		}
		catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new LttestFactoryImpl();
	}

	/**
	 * Constructor
	 */
	public LttestFactoryImpl() {
		super();
	}
	
	/**
	 * @generated
	 */
	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
			case 0: return createLTTest();
			case 10: return createLTTransaction();
			case 9: return createDatapool();
			case 11: return createLTOptions();
			case 2: return createLTProperties();
			case 12: return createLTLoop();
			case 13: return createLTVariable();
			case 14: return createLTVariableFieldValue();
			case 15: return createLTVar();
			case 16: return createLTPicture();
			case 17: return createRuleFileOptions();
			case 18: return createTestOptions();
			case 19: return createDataTransformOptions();
			case 7: return createAttachedFile();
			case 8: return createAttachedFileProxy();
			case 3: return createLTResources();
			case 4: return createLTFeature();
			case 6: return createLTAnnotationFile(); 
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * @generated
	 */
	public Object createFromString(EDataType eDataType, String initialValue) {
		switch (eDataType.getClassifierID()) {
			case 22:
				return createDatapoolReadTypeFromString(eDataType, initialValue);
			case 21:
				return createDatapoolAccessModeFromString(eDataType, initialValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * @generated
	 */
	public String convertToString(EDataType eDataType, Object instanceValue) {
		switch (eDataType.getClassifierID()) {
			case 22:
				return convertDatapoolReadTypeToString(eDataType, instanceValue);
			case 21:
				return convertDatapoolAccessModeToString(eDataType, instanceValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * Always returns null; the variants taking a test, a resource or a name build the test.
	 * <!-- end-user-doc -->
	 * @generated NOT
	 * @see com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory#createLTTest()
	 */
	@Override
	public LTTest createLTTest() {
		return null;
	}

	/**
	 * <!-- begin-user-doc -->
	 * An implementation of the model object '<em>LT Transaction</em>'.
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public LTTransaction createLTTransaction() {
		LTTransactionImpl ltTransaction = new LTTransactionImpl();
		return ltTransaction;
	}

	/**
	 * <!-- begin-user-doc -->
	 * An implementation of the model object '<em>Datapool</em>'.
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Datapool createDatapool() {
		DatapoolImpl datapool = new DatapoolImpl();
		return datapool;
	}

	/**
	 * <!-- begin-user-doc -->
	 * An implementation of the model object '<em>LT Options</em>'.
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public LTOptions createLTOptions() {
		LTOptionsImpl ltOptions = new LTOptionsImpl();
		return ltOptions;
	}

	/**
	 * <!-- begin-user-doc -->
	 * An implementation of the model object '<em>LT Version</em>'.
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public CBVersion createLTVersion() {
		return BehaviorUtil.createCurrentCBVersion();
	}

	/**
	 * <!-- begin-user-doc -->
	 * An implementation of the model object '<em>LT Properties</em>'.
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public LTProperties createLTProperties() {
		LTPropertiesImpl ltProperties = new LTPropertiesImpl();
		return ltProperties;
	}

	/**
	 * <!-- begin-user-doc -->
	 * An implementation of the model object '<em>LT Loop</em>'.
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public LTLoop createLTLoop() {
		LTLoopImpl ltLoop = new LTLoopImpl();
		return ltLoop;
	}

	/**
	 * <!-- begin-user-doc -->
	 * An implementation of the model object '<em>LT Variable</em>'.
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public LTVariable createLTVariable() {
		LTVariableImpl ltVariable = new LTVariableImpl();
		return ltVariable;
	}

	/**
	 * <!-- begin-user-doc -->
	 * An implementation of the model object '<em>LT Variable Field Value</em>'.
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public LTVariableFieldValue createLTVariableFieldValue() {
		LTVariableFieldValueImpl ltVariableFieldValue = new LTVariableFieldValueImpl();
		return ltVariableFieldValue;
	}

	/**
	 * <!-- begin-user-doc -->
	 * Creates a '<em>LT Var</em>' object.
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	@Override
	public CBVar createLTVar() {
		CBVarImpl ltVar = new CBVarImpl();
		return ltVar;
	}

	/**
	 * <!-- begin-user-doc -->
	 * An implementation of the model object '<em>LT Picture</em>'.
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public LTPicture createLTPicture() {
		LTPictureImpl ltPicture = new LTPictureImpl();
		return ltPicture;
	}

	/**
	 * <!-- begin-user-doc -->
	 * An implementation of the model object '<em>Rule File Options</em>'.
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public RuleFileOptions createRuleFileOptions() {
		RuleFileOptionsImpl ruleFileOptions = new RuleFileOptionsImpl();
		return ruleFileOptions;
	}

	/**
	 * <!-- begin-user-doc -->
	 * An implementation of the model object '<em>Test Options</em>'.
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public TestOptions createTestOptions() {
		TestOptionsImpl testOptions = new TestOptionsImpl();
		return testOptions;
	}

	/**
	 * <!-- begin-user-doc -->
	 * An implementation of the model object '<em>Data Transform Options</em>'.
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public DataTransformOptions createDataTransformOptions() {
		DataTransformOptionsImpl dataTransformOptions = new DataTransformOptionsImpl();
		return dataTransformOptions;
	}

	/**
	 * <!-- begin-user-doc -->
	 * Returns the enumeration value corresponding to the literal.
	 * Throws an IllegalArgumentException if none exists.
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public DatapoolReadType createDatapoolReadTypeFromString(EDataType eDataType, String initialValue) {
		DatapoolReadType result = DatapoolReadType.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	/**
	 * <!-- begin-user-doc -->
	 * Returns the literal for the data type.
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String convertDatapoolReadTypeToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * <!-- begin-user-doc -->
	 * An implementation of the model object '<em>Attached File</em>'.
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public AttachedFile createAttachedFile() {
		AttachedFileImpl attachedFile = new AttachedFileImpl();
		return attachedFile;
	}

	/**
	 * <!-- begin-user-doc -->
	 * An implementation of the model object '<em>Attached File Proxy</em>'.
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public AttachedFileProxy createAttachedFileProxy() {
		AttachedFileProxyImpl attachedFileProxy = new AttachedFileProxyImpl();
		return attachedFileProxy;
	}

	/**
	 * <!-- begin-user-doc -->
	 * Returns the enumeration value corresponding to the literal.
	 * Throws an IllegalArgumentException if none exists.
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public DatapoolAccessMode createDatapoolAccessModeFromString(EDataType eDataType, String initialValue) {
		DatapoolAccessMode result = DatapoolAccessMode.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	/**
	 * <!-- begin-user-doc -->
	 * Returns the literal for the data type.
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String convertDatapoolAccessModeToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}
	 
	/**
	 * @generated
	 */
	@Override
	public LTResources createLTResources() {
		LTResourcesImpl ltResources = new LTResourcesImpl();
		return ltResources;
	} 
	 
	/**
	 * @generated
	 */
	@Override
	public LTFeature createLTFeature() {
		LTFeatureImpl ltFeature = new LTFeatureImpl();
		return ltFeature;
	} 
	 
	/**
	 * @generated
	 */
	@Override
	public LTAnnotationFile createLTAnnotationFile(){
		LTAnnotationFileImpl ltAnnotationFile = new LTAnnotationFileImpl();
		return ltAnnotationFile;
	}

	/**
	 * @generated
	 */
	@Override
	public LttestPackage getLttestPackage() {
		return (LttestPackage)getEPackage();
	}

	/** 
	 * <!-- begin-user-doc -->
	 * Returns the package supported by this factory.
	 * @deprecated <code>LttestPackage.eINSTANCE</code> should be used instead.
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Deprecated
	public static LttestPackage getPackage() {
		return LttestPackage.eINSTANCE;
	} 

	// gennot BEGIN method createLTTest
	/**
	 * Build a LtTest object based on the FacadeModel test. <br>
	 * @param test			: The facade Model Test where the current LTTest will be attached. <br>
	 * @return	the new creates LTTest.
	 * @see com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory#createLTTest(ITestSuite)
	 */
	@Override
	public LTTest createLTTest(ITestSuite test) {
		LTTest ltTest = new LTTestImpl();

		// We get the Hyades testImplementor
		if (test.getImplementor() == null) {
			HyadesFactory.INSTANCE.createImplementor(test, false);
		}
		ltTest.setTest(test);
		// Give the test a name if it has none
		String name = ltTest.getName();
		if (name == null || name.length()==0){
			// Build a name for the test from the resource file name, without its extension
			Resource resource = ((TPFTestSuite)test).eResource();
			if (resource == null)
			{
				name = "TemporaryName"; 
			}
			else
			{
				name = resource.getURI().toString();
				int start = name.lastIndexOf('/')+1, end = name.lastIndexOf('.');
				name = name.substring(start, end < start ? name.length() : end);
			}
			ltTest.setName(name);
		}
		
		// Build a specific type for LTTest
		ltTest.setType("com.ibm.rational.test.lt.lttest");

		// Stamp the test with the current model version
		ltTest.setVersion(createLTVersion());
		
		// Behavior Name 
		if ((ltTest.getBehaviorName() == null) || ltTest.getBehaviorName().equalsIgnoreCase("")) {
			ltTest.setBehaviorName(name + "_behavior");
		}

		// Resources management 
		if (ltTest.getResources() == null) {
			LTResources resources = LttestFactory.eINSTANCE.createLTResources();
			ltTest.setResources(resources);

			// Set the LT feature 
			LTFeature feature = LttestFactory.eINSTANCE.createLTFeature();
			feature.setValue("com.ibm.rational.test.lt.feature.lt");
			ltTest.getResources().getFeatures().add(feature);
		}
		
		// Build the options
		if (ltTest.getCoreOptions() == null) {
			ltTest.setCoreOptions(BehaviorFactory.eINSTANCE.createCBTestOptions());
		}
		
		TestOptions opts = LttestFactory.eINSTANCE.createTestOptions();
		ltTest.getOptions().add(opts);
		
		// Annotation File management
		LTAnnotationFile annoFile = LttestFactory.eINSTANCE.createLTAnnotationFile();
		ltTest.getResources().setAnnotationFile(annoFile);
		
		CBTestSupport supp = BehaviorFactory.eINSTANCE.createCBTestSupport();
		ltTest.getElements().add(0, supp);
		CBVarContainer cont = VariablesFactory.eINSTANCE.createCBVarContainer();
		supp.setVarContainer(cont);
		supp.setConfigConnections(BehaviorFactory.eINSTANCE.createCBElementContainer());
		
		// Finally : Register listeners
		((CBNotifier) ltTest).addListener((CBListener) ltTest.getResources());
		((CBNotifier) ltTest).addListener((CBListener) ltTest.getResources().getAnnotationFile());
		
		// Mark the test as newly created
		ltTest.setTempAttribute("LTTEST_NEW", "LTTEST_NEW");
		
		return ltTest;
	}
	// gennot END method createLTTest
	
	/**
	 * Build an LtTest object based on a resource for which no model is present yet <br>
	 * @param 	resource:	The resource which doesn't contain any test yet. <br><br>
	 * @return	the new creates LTTest.
	 * @see com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory#createLTTest(Resource)
	 */
	@Override
	public LTTest createLTTest(Resource resource) {
		// Build a test suite and attach the given resource to it.
		ITestSuite test = HyadesFactory.INSTANCE.createTestSuite(resource);
		
		// Create the LT Test
		LTTest ltTest = createLTTest(test);
		return ltTest;
	}
 	
	/**
	 * Build an LtTest attached to a new (unsaved) Resource <br>
	 * The resource will have the same name as the test
	 * @param 	name : The name of the test used to build a new resource. <br><br>
	 * @return	the new created LTTest. <br>
	 * @see com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory#createLTTest(String)
	 */
	@Override
	public LTTest createLTTest(String name) {
		// First create a new Resource (not saved yet)
		Path path = new Path(name);
		URI uri = URI.createPlatformResourceURI(path.toString());
		Resource resource = new FacadeResourceFactoryImpl().createResource(uri);
		
		// Then, create the new LT test
		LTTest test = createLTTest(resource);
		return test;
	}

 	// gennot BEGIN METHOD CBTest loadLTTest(ITestSuite test)
	   
	/**
	 * Load a new LTTest from a facade Model Test <br>
	 * If the version of the test requires it, the test is migrated.
	 * The resource of the test is marked as not modified afterwards.
	 * 
	 * @param test
	 *            Facade Model test that must be used to build the new "LTTest"
	 * @return the new LTTest
	 * @see com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory#loadLTTest(ITestSuite)
	 */
	@Override
	public LTTest loadLTTest(ITestSuite test) throws LTModelException {
		LTTest ltTest = new LTTestImpl();
		try {
			// Attach the facade test
			ltTest.setTest(test);
			
			// Check version.					
			CBVersion version = ltTest.getVersion();
			if (ltTest.needMigration(version)){
				ltTest.migrate(version);
			}			
			
			// Init Test options if missing
			if (ltTest.getCoreOptions()==null){
				ltTest.setCoreOptions(BehaviorFactory.eINSTANCE.createCBTestOptions());
			}

		} catch (CommonModelException e) {
			throw e;
		} catch (Exception e) {
			throw new LTModelException(9999, null, e);			
		}
		
		// Be sure that the resource is not modified
		((EObject)test).eResource().setModified(false);
		
		// Invoke isWellFormed to init the status value of the validator
		((LTValidator)ltTest.getValidator()).isWellFormed();		
		return ltTest;
	}
	 // gennot END METHOD loadLTTest
	
	/**
	 * Loads the test from its path.
	 * <br><br>
	 * Any failure is logged and reported as an LTModelException.
	 * <br><br>  
	 * @see com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory#loadLTTest(String)
	 */
	@Override
	public LTTest loadLTTest(String path) {
		try {
			// Load the Hyades model as a test model, and inner load the Lttest from it.
			ITestSuite test = BehaviorUtil.loadTestSuite(path);
			return loadLTTest(test);
		} catch (Exception e) {
			PDLog.INSTANCE.log(LTModelPlugin.getDefault(), "RPTL0006W_ERROR_BAD_FILE_PATH", 49, new String [] {path}, e );  //$NON-NLS-1$
			if (e instanceof LTModelException) {
				LTModelException me = (LTModelException)e;
				if (me.getCode() == 1001) { // unknown feature
					PDLog.INSTANCE.log(LTModelPlugin.getDefault(), "RPTL0007W_ERROR_UNKNOWN_FEATURE", 49, new String [] {me.getStatus().getMessage()} );  //$NON-NLS-1$
				}
			}
			throw new LTModelException(1002, path, e);
		}
	}	    
}
