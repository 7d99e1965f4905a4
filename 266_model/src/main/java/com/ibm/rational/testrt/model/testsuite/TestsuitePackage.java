package com.ibm.rational.testrt.model.testsuite;

import com.ibm.rational.testrt.model.testsuite.impl.TestsuitePackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * <!-- begin-user-doc -->
 * The <b>Package</b> for the model.
 * It contains accessors for the meta objects to represent
 * <ul>
 *   <li>each class,</li>
 *   <li>each feature of each class,</li>
 *   <li>each enum,</li>
 *   <li>and each data type</li>
 * </ul>
 * <!-- end-user-doc -->
 * @see com.ibm.rational.testrt.model.testsuite.TestsuiteFactory
 * @model kind="package"
 * @generated
 */
public interface TestsuitePackage extends EPackage {

	/**
	 * The package name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNAME = "testsuite";

	/**
	 * The package namespace URI.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_URI = "http:///com/ibm/rational/testrt/model/testsuite.ecore";

	/**
	 * The package namespace name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_PREFIX = "com.ibm.rational.testrt.model.testsuite";

	/**
	 * The singleton instance of the package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	TestsuitePackage eINSTANCE = TestsuitePackageImpl.init();
	

	  
	/**
	 * The meta object id for the '{@link com.ibm.rational.testrt.model.testsuite.impl.RequirementImpl <em>Requirement</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.testrt.model.testsuite.impl.RequirementImpl
	 * @see com.ibm.rational.testrt.model.testsuite.impl.TestsuitePackageImpl#getRequirement()
	 * @generated
	 */
	  int REQUIREMENT = 0;
	  
	  /**
	 * The meta object id for the '{@link com.ibm.rational.testrt.model.testsuite.impl.ContextFileCategoryImpl <em>Context Category</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.testrt.model.testsuite.impl.ContextFileCategoryImpl
	 * @see com.ibm.rational.testrt.model.testsuite.impl.TestsuitePackageImpl#getContextFileCategory()
	 * @generated
	 */
  int CONTEXT_FILE_CATEGORY = 1;

  
  
   /**
	 * The meta object id for the '{@link com.ibm.rational.testrt.model.testsuite.impl.ContextFileImpl <em>Context File</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.testrt.model.testsuite.impl.ContextFileImpl
	 * @see com.ibm.rational.testrt.model.testsuite.impl.TestsuitePackageImpl#getContextFile()
	 * @generated
	 */
	int CONTEXT_FILE = 2;

  
	/**
	  * The meta object id for the '{@link com.ibm.rational.testrt.model.testsuite.impl.StubbedFunctionImpl <em>Stubbed Function</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ibm.rational.testrt.model.testsuite.impl.StubbedFunctionImpl
		 * @see com.ibm.rational.testrt.model.testsuite.impl.TestsuitePackageImpl#getStubbedFunction()
		 * @generated
		 */
	  	int STUBBED_FUNCTION = 3;

	

	  /**
	 * The meta object id for the '{@link com.ibm.rational.testrt.model.testsuite.impl.InstanciationParameterImpl <em>Instanciation Parameter</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.testrt.model.testsuite.impl.InstanciationParameterImpl
	 * @see com.ibm.rational.testrt.model.testsuite.impl.TestsuitePackageImpl#getInstanciationParameter()
	 * @generated
	 */
	  int INSTANCIATION_PARAMETER = 4;

	  int REQUIREMENT__ID = 0;
	  int REQUIREMENT__NAME = 1;
	  int REQUIREMENT__COMMENT = 2;
	/**
	 * The number of structural features of the '<em>Requirement</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	  int REQUIREMENT__ATTRIBUTES = 3;

	  int REQUIREMENT_FEATURE_COUNT = 4;
	  
	  
	  int CONTEXT_FILE_CATEGORY__ID = 0;
	  int CONTEXT_FILE_CATEGORY__FILES = 1;
	/**
	 * The number of structural features of the '<em>Context Category</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	int CONTEXT_FILE_CATEGORY_FEATURE_COUNT = 2;

	  
	 /**
	 * The feature id for the ContextFile model.
	 * @see com.ibm.rational.testrt.model.testsuite.impl.ContextFileImpl
	 * @generated 
	 */  
	  int CONTEXT_FILE__IS_BUILD = 0;
	  int CONTEXT_FILE__IS_INSTRUMENTED = 1;
	  int CONTEXT_FILE__PORTABLE_PATH = 2;
	  int CONTEXT_FILE__IS_STUB = 3;
	  int CONTEXT_FILE__STUBBED_SYMBOLS = 4;  
	/**
	 * The number of structural features of the '<em>Context File</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	  int CONTEXT_FILE_FEATURE_COUNT = 5;
	  
	
	  /**
	 * The feature id for the StubbedFunction model.
	 * @see com.ibm.rational.testrt.model.testsuite.impl.StubbedFunctionImpl
	 * @generated 
	 */ 
	  
	  int STUBBED_FUNCTION__ID = 0;
	  int STUBBED_FUNCTION__SYMBOL_NAME = 1;
	 /**
	 * The number of structural features of the '<em>Stubbed Function</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	  int STUBBED_FUNCTION_FEATURE_COUNT = 2;
	  
	  
	/**
	 * The feature id for the InstanciationParameter model.
	 * @see com.ibm.rational.testrt.model.testsuite.impl.InstanciationParameterImpl
	 * @generated 
	 */  
	  int INSTANCIATION_PARAMETER__ID = 0;
	  int INSTANCIATION_PARAMETER__VALUE = 1;
	  int INSTANCIATION_PARAMETER__PARAMETER_ID = 2;	 
	/**
	 * The number of structural features of the '<em>Instanciation Parameter</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	  int INSTANCIATION_PARAMETER_FEATURE_COUNT = 3;

	  /**
	 * Returns the meta object for class '{@link com.ibm.rational.testrt.model.testsuite.InstanciationParameter <em>Instanciation Parameter</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Instanciation Parameter</em>'.
	 * @see com.ibm.rational.testrt.model.testsuite.InstanciationParameter
	 * @generated
	 */
	  EClass getInstanciationParameter();

	  /**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.testrt.model.testsuite.InstanciationParameter#getValue()}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Value</em>'.
	 * @see com.ibm.rational.testrt.model.testsuite.InstanciationParameter#getValue()
	 * @see #getInstanciationParameter()
	 * @generated
	 */
	  EAttribute getInstanciationParameter_Value();

  
    /**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.testrt.model.testsuite.InstanciationParameter#getParameterId()}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>parameter Id</em>'.
	 * @see com.ibm.rational.testrt.model.testsuite.InstanciationParameter#getParameterId()
	 * @see #getInstanciationParameter()
	 * @generated
	 */
	  EAttribute getInstanciationParameter_ParameterId();


		/**
		 * Returns the meta object for class '{@link com.ibm.rational.testrt.model.testsuite.Requirement <em>Requirement</em>}'.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @return the meta object for class '<em>Requirement</em>'.
		 * @see com.ibm.rational.testrt.model.testsuite.Requirement
		 * @generated
		 */
		EClass getRequirement();

		/**
		 * Returns the meta object for the attribute '{@link com.ibm.rational.testrt.model.testsuite.Requirement#getName()}'.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @return the meta object for the attribute '<em>Name</em>'.
		 * @see com.ibm.rational.testrt.model.testsuite.Requirement#getName()
		 * @see #getRequirement()
		 * @generated
		 */
		EAttribute getRequirement_Name();

		/**
		 * Returns the meta object for the attribute '{@link com.ibm.rational.testrt.model.testsuite.Requirement#getComment()}'.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @return the meta object for the attribute '<em>Comment</em>'.
		 * @see com.ibm.rational.testrt.model.testsuite.Requirement#getComment()
		 * @see #getRequirement()
		 * @generated
		 */
		EAttribute getRequirement_Comment();

		EReference getRequirement_Attributes();

		/**
		 * Returns the meta object for class '{@link com.ibm.rational.testrt.model.testsuite.ContextFileCategory <em>Context Category</em>}'.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @return the meta object for class '<em>Context Category</em>'.
		 * @see com.ibm.rational.testrt.model.testsuite.ContextFileCategory
		 * @generated
		 */
		EClass getContextFileCategory();

		/**
		 * Returns the meta object for the attribute '{@link com.ibm.rational.testrt.model.testsuite.ContextFileCategory#getId()}'.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @return the meta object for the attribute '<em>Id</em>'.
		 * @see com.ibm.rational.testrt.model.testsuite.ContextFileCategory#getId()
		 * @see #getContextFileCategory()
		 * @generated
		 */
		EAttribute getContextFileCategory_Id();

		/**
		 * Returns the meta object for the containment reference '{@link com.ibm.rational.testrt.model.testsuite.ContextFileCategory#getFiles()}'.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @return the meta object for the containment reference '<em>Files</em>'.
		 * @see com.ibm.rational.testrt.model.testsuite.ContextFileCategory#getFiles()
		 * @see #getContextFileCategory()
		 * @generated
		 */
		EReference getContextFileCategory_Files();	
	/**
	 * Returns the meta object for class '{@link com.ibm.rational.testrt.model.testsuite.ContextFile <em>Context File</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Context File</em>'.
	 * @see com.ibm.rational.testrt.model.testsuite.ContextFile
	 * @generated
	 */
	EClass getContextFile();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.testrt.model.testsuite.ContextFile#getIsBuild()}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Is Build</em>'.
	 * @see com.ibm.rational.testrt.model.testsuite.ContextFile#getIsBuild()
	 * @see #getContextFile()
	 * @generated
	 */
	EAttribute getContextFile_IsBuild();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.testrt.model.testsuite.ContextFile#getIsInstrumented()}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Is Instrumented</em>'.
	 * @see com.ibm.rational.testrt.model.testsuite.ContextFile#getIsInstrumented()
	 * @see #getContextFile()
	 * @generated
	 */
	EAttribute getContextFile_IsInstrumented();

	
	
	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.testrt.model.testsuite.ContextFile#getPortablePath()}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Portable Path</em>'.
	 * @see com.ibm.rational.testrt.model.testsuite.ContextFile#getPortablePath()
	 * @see #getContextFile()
	 * @generated
	 */
	EAttribute getContextFile_PortablePath();
	

	
	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.testrt.model.testsuite.ContextFile#getIsStub()}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Is Stub</em>'.
	 * @see com.ibm.rational.testrt.model.testsuite.ContextFile#getIsStub()
	 * @see #getContextFile()
	 * @generated
	 */
	EAttribute getContextFile_IsStub();

	/**
	 * Returns the meta object for the reference list '{@link com.ibm.rational.testrt.model.testsuite.ContextFile#getStubbedSymbols()}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference list '<em>Stubbed Symbols</em>'.
	 * @see com.ibm.rational.testrt.model.testsuite.ContextFile#getStubbedSymbols()
	 * @see #getContextFile()
	 * @generated
	 */
	EReference getContextFile_StubbedSymbols();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.testrt.model.testsuite.StubbedFunction <em>Stubbed Function</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Stubbed Function</em>'.
	 * @see com.ibm.rational.testrt.model.testsuite.StubbedFunction
	 * @generated
	 */
	EClass getStubbedFunction();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.testrt.model.testsuite.StubbedFunction#getSymbolName()}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>SymbolName</em>'.
	 * @see com.ibm.rational.testrt.model.testsuite.StubbedFunction#getSymbolName()
	 * @see #getStubbedFunction()
	 * @generated
	 */
	EAttribute getStubbedFunction_SymbolName();

	
	

	  /**
	 * Returns the factory that creates the instances of the model.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the factory that creates the instances of the model.
	 * @generated
	 */
	  TestsuiteFactory getTestsuiteFactory();


  /**
 * <!-- begin-user-doc -->
 * Defines literals for the meta objects that represent
 * <ul>
 *   <li>each class,</li>
 *   <li>each feature of each class,</li>
 *   <li>each enum,</li>
 *   <li>and each data type</li>
 * </ul>
 * <!-- end-user-doc -->
 * @generated
 */
  interface Literals   {
	  
	  EClass INSTANCIATION_PARAMETER =  eINSTANCE.getInstanciationParameter();
	  EAttribute INSTANCIATION_PARAMETER__VALUE = eINSTANCE.getInstanciationParameter_Value();
		EAttribute INSTANCIATION_PARAMETER__PARAMETER_ID = eINSTANCE.getInstanciationParameter_ParameterId();
		EClass REQUIREMENT =  eINSTANCE.getRequirement();
		EAttribute REQUIREMENT__NAME = eINSTANCE.getRequirement_Name();
		EAttribute REQUIREMENT__COMMENT = eINSTANCE.getRequirement_Comment();
		

		EClass CONTEXT_FILE_CATEGORY =  eINSTANCE.getContextFileCategory();		
		EAttribute CONTEXT_FILE_CATEGORY__ID = eINSTANCE.getContextFileCategory_Id();
		EReference CONTEXT_FILE_CATEGORY__FILES = eINSTANCE.getContextFileCategory_Files();
		
		EClass CONTEXT_FILE =  eINSTANCE.getContextFile();
		EAttribute CONTEXT_FILE__IS_BUILD = eINSTANCE.getContextFile_IsBuild();
		EAttribute CONTEXT_FILE__IS_INSTRUMENTED = eINSTANCE.getContextFile_IsInstrumented();
		EAttribute CONTEXT_FILE__PORTABLE_PATH = eINSTANCE.getContextFile_PortablePath();
		
		EAttribute CONTEXT_FILE__IS_STUB = eINSTANCE.getContextFile_IsStub();
		EReference CONTEXT_FILE__STUBBED_SYMBOLS = eINSTANCE.getContextFile_StubbedSymbols();
		
		EClass STUBBED_FUNCTION =  eINSTANCE.getStubbedFunction();		
		EAttribute STUBBED_FUNCTION__SYMBOL_NAME = eINSTANCE.getStubbedFunction_SymbolName();
		
	}

} //TestsuitePackage
