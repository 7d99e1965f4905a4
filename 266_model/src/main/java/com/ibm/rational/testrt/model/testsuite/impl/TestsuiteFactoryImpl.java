package com.ibm.rational.testrt.model.testsuite.impl;

import com.ibm.rational.testrt.model.testsuite.ContextFile;
import com.ibm.rational.testrt.model.testsuite.ContextFileCategory;
import com.ibm.rational.testrt.model.testsuite.InstanciationParameter;
import com.ibm.rational.testrt.model.testsuite.Requirement;
import com.ibm.rational.testrt.model.testsuite.StubbedFunction;
import com.ibm.rational.testrt.model.testsuite.TestsuiteFactory;
import com.ibm.rational.testrt.model.testsuite.TestsuitePackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * <!-- begin-user-doc -->
 * An implementation of the <b>Factory</b>. 
 * <!-- end-user-doc -->
 * @generated
 */
public class TestsuiteFactoryImpl extends EFactoryImpl implements TestsuiteFactory {
	
	
	/**
	 * Creates the default factory implementation, preferring the one
	 * registered for the package namespace URI.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static TestsuiteFactory init() {
		try {		
			TestsuiteFactory theTestsuiteFactory = (TestsuiteFactory)EPackage.Registry.INSTANCE.getEFactory("http:///com/ibm/rational/testrt/model/testsuite.ecore"); 
			if (theTestsuiteFactory != null) {
				return theTestsuiteFactory;
			}
		}
		catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new TestsuiteFactoryImpl();
	}
	




	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
			case TestsuitePackage.INSTANCIATION_PARAMETER: return createInstanciationParameter();
			case TestsuitePackage.REQUIREMENT: return createRequirement();
			case TestsuitePackage.CONTEXT_FILE_CATEGORY: return createContextFileCategory();
			case TestsuitePackage.CONTEXT_FILE: return createContextFile();
			case TestsuitePackage.STUBBED_FUNCTION: return createStubbedFunction();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public InstanciationParameter createInstanciationParameter() {

		InstanciationParameterImpl instanciationParameter = new InstanciationParameterImpl();
		return instanciationParameter;
	}
	public Requirement createRequirement() {

		RequirementImpl requirement = new RequirementImpl();
		return requirement;
	}
	public ContextFileCategory createContextFileCategory() {

		ContextFileCategoryImpl contextFileCategory = new ContextFileCategoryImpl();
		return contextFileCategory;
	}
	
	public ContextFile createContextFile() {

		ContextFileImpl contextFile = new ContextFileImpl();
		return contextFile;
	}
	
	
	public StubbedFunction createStubbedFunction() {

		StubbedFunctionImpl stubbedFunction = new StubbedFunctionImpl();
		return stubbedFunction;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public TestsuitePackage getTestsuitePackage() {
		return (TestsuitePackage)getEPackage();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Deprecated
	public static TestsuitePackage getPackage() {
		return TestsuitePackage.eINSTANCE;
	}
	


		

} //TestsuiteFactoryImpl
