package com.ibm.rational.test.lt.models.behavior.lttest.util;

import com.ibm.rational.test.common.models.behavior.CBAction;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBAssetMigration;
import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.common.models.behavior.CBBlockElement;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.models.behavior.CBLoop;
import com.ibm.rational.test.common.models.behavior.CBNameValuePair;
import com.ibm.rational.test.common.models.behavior.CBNamedElement;
import com.ibm.rational.test.common.models.behavior.CBSyncPointHost;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.common.models.behavior.CBTransaction;
import com.ibm.rational.test.common.models.behavior.IExportElement;
import com.ibm.rational.test.common.models.behavior.cbdata.CBAttribute;
import com.ibm.rational.test.common.models.behavior.cbdata.CBElementModifier;
import com.ibm.rational.test.common.models.behavior.cbdata.DataCorrelation;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.common.models.behavior.edit.CBCloneable;
import com.ibm.rational.test.common.models.behavior.edit.CBEdit;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorHost;
import com.ibm.rational.test.common.models.behavior.requirements.CBArmEnabled;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.common.models.behavior.variables.CBVarCommon;
import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;
import com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled;
import com.ibm.rational.test.lt.models.behavior.common.LTBlock;
import com.ibm.rational.test.lt.models.behavior.common.LTElementModifier;
import com.ibm.rational.test.lt.models.behavior.common.LTNameValuePair;
import com.ibm.rational.test.lt.models.behavior.data.DataSource;
import com.ibm.rational.test.lt.models.behavior.lttest.AttachedFile;
import com.ibm.rational.test.lt.models.behavior.lttest.AttachedFileProxy;
import com.ibm.rational.test.lt.models.behavior.lttest.DataTransformOptions;
import com.ibm.rational.test.lt.models.behavior.lttest.Datapool;
import com.ibm.rational.test.lt.models.behavior.lttest.LTAnnotationFile;
import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;
import com.ibm.rational.test.lt.models.behavior.lttest.LTLoop;
import com.ibm.rational.test.lt.models.behavior.lttest.LTOptions;
import com.ibm.rational.test.lt.models.behavior.lttest.LTPicture;
import com.ibm.rational.test.lt.models.behavior.lttest.LTProperties;
import com.ibm.rational.test.lt.models.behavior.lttest.LTResources;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTransaction;
import com.ibm.rational.test.lt.models.behavior.lttest.LTVar;
import com.ibm.rational.test.lt.models.behavior.lttest.LTVariable;
import com.ibm.rational.test.lt.models.behavior.lttest.LTVariableFieldValue;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage;
import com.ibm.rational.test.lt.models.behavior.lttest.Option;
import com.ibm.rational.test.lt.models.behavior.lttest.ProxyElement;
import com.ibm.rational.test.lt.models.behavior.lttest.RuleFileOptions;
import com.ibm.rational.test.lt.models.behavior.lttest.TestOptions;
import com.ibm.rational.test.lt.models.behavior.lttest.VerificationPoint;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * The <b>Adapter Factory</b> for the model.
 * It provides an adapter <code>createXXX</code> method for each class of the model.
 * <!-- end-user-doc -->
 * @see com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage
 * @generated
 */
public class LttestAdapterFactory extends AdapterFactoryImpl {
	/**
	 * The cached model package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected static LttestPackage modelPackage;

	/**
	 * Creates an instance of the adapter factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public LttestAdapterFactory() {
		if (modelPackage == null) {
			modelPackage = LttestPackage.eINSTANCE;
		}
	}

	

	/**
	 * Returns whether this factory is applicable for the type of the object.
	 * <!-- begin-user-doc -->
	 * This implementation returns <code>true</code> if the object is either the model's package or is an instance object of the model.
	 * <!-- end-user-doc -->
	 * @return whether this factory is applicable for the type of the object.
	 * @generated
	 */
	public boolean isFactoryForType(Object object) {
		if (object == modelPackage) {
			return true;
		}
		if (object instanceof EObject) {
			if (((EObject)object).eClass().getEPackage() == modelPackage) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	/**
	 * The switch that delegates to the <code>createXXX</code> methods.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected LttestSwitch<Adapter> modelSwitch =
		new LttestSwitch<Adapter>() {
			public Adapter caseLTTest(LTTest object) {
				return createLTTestAdapter();
			}
			public Adapter caseOption(Option object) {
				return createOptionAdapter();
			}
			public Adapter caseLTProperties(LTProperties object) {
				return createLTPropertiesAdapter();
			}
			public Adapter caseLTResources(LTResources object) {
				return createLTResourcesAdapter();
			}
			public Adapter caseLTFeature(LTFeature object) {
				return createLTFeatureAdapter();
			}
			public Adapter caseVerificationPoint(VerificationPoint object) {
				return createVerificationPointAdapter();
			}
			public Adapter caseLTAnnotationFile(LTAnnotationFile object) {
				return createLTAnnotationFileAdapter();
			}
			public Adapter caseAttachedFile(AttachedFile object) {
				return createAttachedFileAdapter();
			}
			public Adapter caseAttachedFileProxy(AttachedFileProxy object) {
				return createAttachedFileProxyAdapter();
			}
			public Adapter caseDatapool(Datapool object) {
				return createDatapoolAdapter();
			}
			public Adapter caseLTTransaction(LTTransaction object) {
				return createLTTransactionAdapter();
			}
			public Adapter caseLTOptions(LTOptions object) {
				return createLTOptionsAdapter();
			}
			public Adapter caseLTLoop(LTLoop object) {
				return createLTLoopAdapter();
			}
			public Adapter caseLTVariable(LTVariable object) {
				return createLTVariableAdapter();
			}
			public Adapter caseLTVariableFieldValue(LTVariableFieldValue object) {
				return createLTVariableFieldValueAdapter();
			}
			public Adapter caseLTVar(LTVar object) {
				return createLTVarAdapter();
			}
			public Adapter caseLTPicture(LTPicture object) {
				return createLTPictureAdapter();
			}
			public Adapter caseRuleFileOptions(RuleFileOptions object) {
				return createRuleFileOptionsAdapter();
			}
			public Adapter caseTestOptions(TestOptions object) {
				return createTestOptionsAdapter();
			}
			public Adapter caseDataTransformOptions(DataTransformOptions object) {
				return createDataTransformOptionsAdapter();
			}
			public Adapter caseProxyElement(ProxyElement object) {
				return createProxyElementAdapter();
			}
			public Adapter caseCBNamedElement(CBNamedElement object) {
				return createCBNamedElementAdapter();
			}
			public Adapter caseCBCloneable(CBCloneable object) {
				return createCBCloneableAdapter();
			}
			public Adapter caseCBActionElement(CBActionElement object) {
				return createCBActionElementAdapter();
			}
			public Adapter caseCBAssetMigration(CBAssetMigration object) {
				return createCBAssetMigrationAdapter();
			}
			public Adapter caseCBErrorHost(CBErrorHost object) {
				return createCBErrorHostAdapter();
			}
			public Adapter caseCBTest(CBTest object) {
				return createCBTestAdapter();
			}
			public Adapter caseCBArmEnabled(CBArmEnabled object) {
				return createCBArmEnabledAdapter();
			}
			public Adapter caseLTArmEnabled(LTArmEnabled object) {
				return createLTArmEnabledAdapter();
			}
			public Adapter caseCBElementHost(CBElementHost object) {
				return createCBElementHostAdapter();
			}
			public Adapter caseCBSyncPointHost(CBSyncPointHost object) {
				return createCBSyncPointHostAdapter();
			}
			public Adapter caseCBEdit(CBEdit object) {
				return createCBEditAdapter();
			}
			public Adapter caseCBBlockElement(CBBlockElement object) {
				return createCBBlockElementAdapter();
			}
			public Adapter caseCBBlock(CBBlock object) {
				return createCBBlockAdapter();
			}
			public Adapter caseLTBlock(LTBlock object) {
				return createLTBlockAdapter();
			}
			public Adapter caseCBNameValuePair(CBNameValuePair object) {
				return createCBNameValuePairAdapter();
			}
			public Adapter caseLTNameValuePair(LTNameValuePair object) {
				return createLTNameValuePairAdapter();
			}
			public Adapter caseCBAction(CBAction object) {
				return createCBActionAdapter();
			}
			public Adapter caseCbdata_Datapool(com.ibm.rational.test.common.models.behavior.cbdata.Datapool object) {
				return createCbdata_DatapoolAdapter();
			}
			public Adapter caseCBAttribute(CBAttribute object) {
				return createCBAttributeAdapter();
			}
			public Adapter caseCBElementModifier(CBElementModifier object) {
				return createCBElementModifierAdapter();
			}
			public Adapter caseDataCorrelation(DataCorrelation object) {
				return createDataCorrelationAdapter();
			}
			public Adapter caseSubstituterHost(SubstituterHost object) {
				return createSubstituterHostAdapter();
			}
			public Adapter caseIExportElement(IExportElement object) {
				return createIExportElementAdapter();
			}
			public Adapter caseCBTransaction(CBTransaction object) {
				return createCBTransactionAdapter();
			}
			public Adapter caseCBLoop(CBLoop object) {
				return createCBLoopAdapter();
			}
			public Adapter caseDataSource(DataSource object) {
				return createDataSourceAdapter();
			}
			public Adapter caseData_DataCorrelation(com.ibm.rational.test.lt.models.behavior.data.DataCorrelation object) {
				return createData_DataCorrelationAdapter();
			}
			public Adapter caseData_SubstituterHost(com.ibm.rational.test.lt.models.behavior.data.SubstituterHost object) {
				return createData_SubstituterHostAdapter();
			}
			public Adapter caseLTElementModifier(LTElementModifier object) {
				return createLTElementModifierAdapter();
			}
			public Adapter caseCbdata_DataSource(com.ibm.rational.test.common.models.behavior.cbdata.DataSource object) {
				return createCbdata_DataSourceAdapter();
			}
			public Adapter caseCBVarCommon(CBVarCommon object) {
				return createCBVarCommonAdapter();
			}
			public Adapter caseCBVar(CBVar object) {
				return createCBVarAdapter();
			}
			public Adapter caseLTAnnotation(LTAnnotation object) {
				return createLTAnnotationAdapter();
			}
			public Adapter defaultCase(EObject object) {
				return createEObjectAdapter();
			}
		};

	/**
	 * Creates an adapter for the <code>target</code>.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param target the object to adapt.
	 * @return the adapter for the <code>target</code>.
	 * @generated
	 */
	public Adapter createAdapter(Notifier target) {
		return modelSwitch.doSwitch((EObject) target);
	}


	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.lttest.LTTest <em>LT Test</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.lttest.LTTest
	 * @generated
	 */
	public Adapter createLTTestAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.lttest.LTTransaction <em>LT Transaction</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.lttest.LTTransaction
	 * @generated
	 */
	public Adapter createLTTransactionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.lttest.Datapool <em>Datapool</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.lttest.Datapool
	 * @generated
	 */
	public Adapter createDatapoolAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.lttest.ProxyElement <em>Proxy Element</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.lttest.ProxyElement
	 * @generated
	 */
	public Adapter createProxyElementAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.CBNamedElement <em>CB Named Element</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.CBNamedElement
	 * @generated
	 */
	public Adapter createCBNamedElementAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.CBAssetMigration <em>CB Asset Migration</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.CBAssetMigration
	 * @generated
	 */
	public Adapter createCBAssetMigrationAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.errors.CBErrorHost <em>CB Error Host</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.errors.CBErrorHost
	 * @generated
	 */
	public Adapter createCBErrorHostAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.lttest.VerificationPoint <em>Verification Point</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.lttest.VerificationPoint
	 * @generated
	 */
	public Adapter createVerificationPointAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.lttest.LTAnnotationFile <em>LT Annotation File</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.lttest.LTAnnotationFile
	 * @generated
	 */
	public Adapter createLTAnnotationFileAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.lttest.Option <em>Option</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.lttest.Option
	 * @generated
	 */
	public Adapter createOptionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.lttest.LTOptions <em>LT Options</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.lttest.LTOptions
	 * @generated
	 */
	public Adapter createLTOptionsAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.lttest.LTProperties <em>LT Properties</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.lttest.LTProperties
	 * @generated
	 */
	public Adapter createLTPropertiesAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.lttest.LTLoop <em>LT Loop</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.lttest.LTLoop
	 * @generated
	 */
	public Adapter createLTLoopAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.lttest.LTVariable <em>LT Variable</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.lttest.LTVariable
	 * @generated
	 */
	public Adapter createLTVariableAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.lttest.LTVariableFieldValue <em>LT Variable Field Value</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.lttest.LTVariableFieldValue
	 * @generated
	 */
	public Adapter createLTVariableFieldValueAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.lttest.LTVar <em>LT Var</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.lttest.LTVar
	 * @generated
	 */
	public Adapter createLTVarAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.lttest.LTPicture <em>LT Picture</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.lttest.LTPicture
	 * @generated
	 */
	public Adapter createLTPictureAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.lttest.RuleFileOptions <em>Rule File Options</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.lttest.RuleFileOptions
	 * @generated
	 */
	public Adapter createRuleFileOptionsAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.lttest.TestOptions <em>Test Options</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.lttest.TestOptions
	 * @generated
	 */
	public Adapter createTestOptionsAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.lttest.DataTransformOptions <em>Data Transform Options</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.lttest.DataTransformOptions
	 * @generated
	 */
	public Adapter createDataTransformOptionsAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.lttest.AttachedFile <em>Attached File</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.lttest.AttachedFile
	 * @generated
	 */
	public Adapter createAttachedFileAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.lttest.AttachedFileProxy <em>Attached File Proxy</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.lttest.AttachedFileProxy
	 * @generated
	 */
	public Adapter createAttachedFileProxyAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.lttest.LTResources <em>LT Resources</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.lttest.LTResources
	 * @generated
	 */
	public Adapter createLTResourcesAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.lttest.LTFeature <em>LT Feature</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.lttest.LTFeature
	 * @generated
	 */
	public Adapter createLTFeatureAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.CBBlock <em>CB Block</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.CBBlock
	 * @generated
	 */
	public Adapter createCBBlockAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.common.LTBlock <em>Common Block</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.common.LTBlock
	 * @generated
	 */
	public Adapter createLTBlockAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.CBNameValuePair <em>CB Name Value Pair</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.CBNameValuePair
	 * @generated
	 */
	public Adapter createCBNameValuePairAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.CBTest <em>CB Test</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.CBTest
	 * @generated
	 */
	public Adapter createCBTestAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.requirements.CBArmEnabled <em>CB Arm Enabled</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.requirements.CBArmEnabled
	 * @generated
	 */
	public Adapter createCBArmEnabledAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled <em>Arm Enabled</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled
	 * @generated
	 */
	public Adapter createLTArmEnabledAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.CBElementHost <em>CB Element Host</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.CBElementHost
	 * @generated
	 */
	public Adapter createCBElementHostAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.CBSyncPointHost <em>CB Sync Point Host</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.CBSyncPointHost
	 * @generated
	 */
	public Adapter createCBSyncPointHostAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.edit.CBCloneable <em>CB Cloneable</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.edit.CBCloneable
	 * @generated
	 */
	public Adapter createCBCloneableAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.CBActionElement <em>CB Action Element</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.CBActionElement
	 * @generated
	 */
	public Adapter createCBActionElementAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.edit.CBEdit <em>CB Edit</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.edit.CBEdit
	 * @generated
	 */
	public Adapter createCBEditAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.CBBlockElement <em>CB Block Element</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.CBBlockElement
	 * @generated
	 */
	public Adapter createCBBlockElementAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.CBAction <em>CB Action</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.CBAction
	 * @generated
	 */
	public Adapter createCBActionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.cbdata.Datapool <em>Datapool</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.cbdata.Datapool
	 * @generated
	 */
	public Adapter createCbdata_DatapoolAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.cbdata.CBAttribute <em>CB Attribute</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.cbdata.CBAttribute
	 * @generated
	 */
	public Adapter createCBAttributeAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.cbdata.CBElementModifier <em>CB Element Modifier</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.cbdata.CBElementModifier
	 * @generated
	 */
	public Adapter createCBElementModifierAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.CBTransaction <em>CB Transaction</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.CBTransaction
	 * @generated
	 */
	public Adapter createCBTransactionAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.CBLoop <em>CB Loop</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.CBLoop
	 * @generated
	 */
	public Adapter createCBLoopAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost <em>Substituter Host</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost
	 * @generated
	 */
	public Adapter createSubstituterHostAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.IExportElement <em>IExport Element</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.IExportElement
	 * @generated
	 */
	public Adapter createIExportElementAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.common.LTElementModifier <em>Common Element Modifier</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.common.LTElementModifier
	 * @generated
	 */
	public Adapter createLTElementModifierAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.cbdata.DataSource <em>Data Source</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.cbdata.DataSource
	 * @generated
	 */
	public Adapter createCbdata_DataSourceAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.variables.CBVarCommon <em>CB Var Common</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.variables.CBVarCommon
	 * @generated
	 */
	public Adapter createCBVarCommonAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.variables.CBVar <em>CB Var</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.variables.CBVar
	 * @generated
	 */
	public Adapter createCBVarAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.common.LTAnnotation <em>Annotation</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.common.LTAnnotation
	 * @generated
	 */
	public Adapter createLTAnnotationAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.data.DataSource <em>Data Source</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.data.DataSource
	 * @generated
	 */
	public Adapter createDataSourceAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.data.DataCorrelation <em>Data Correlation</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.data.DataCorrelation
	 * @generated
	 */
	public Adapter createData_DataCorrelationAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.data.SubstituterHost <em>Substituter Host</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.data.SubstituterHost
	 * @generated
	 */
	public Adapter createData_SubstituterHostAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.cbdata.DataCorrelation <em>Data Correlation</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.common.models.behavior.cbdata.DataCorrelation
	 * @generated
	 */
	public Adapter createDataCorrelationAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.common.LTNameValuePair <em>Common Name Value Pair</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.ibm.rational.test.lt.models.behavior.common.LTNameValuePair
	 * @generated
	 */
	public Adapter createLTNameValuePairAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for the default case.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @generated
	 */
	public Adapter createEObjectAdapter() {
		return null;
	}

}
