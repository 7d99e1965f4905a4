/*
 * Builds and holds the Ecore metadata of the behavior model: one EClass or EEnum object per model
 * type, with its features, supertypes and enumeration literals. init builds it in two passes
 * across this package and ten sibling packages. In the first pass every package creates its bare
 * classifiers and features. In the second pass every package wires supertypes, feature types and
 * bounds, because that work refers to classifiers owned by the others. The flags isInited,
 * isCreated and isInitialized keep each step from running twice. Getters return the stored
 * classifiers and reach features by their position in the owning class's own feature list, so they
 * depend on the order of the calls in createPackageContents.
 */
package com.ibm.rational.test.common.models.behavior.impl;

import com.ibm.rational.test.common.models.behavior.BehaviorFactory;
import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.CBAction;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBAssetMigration;
import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.common.models.behavior.CBBlockElement;
import com.ibm.rational.test.common.models.behavior.CBComment;
import com.ibm.rational.test.common.models.behavior.CBDelay;
import com.ibm.rational.test.common.models.behavior.CBElementContainer;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.models.behavior.CBErrorType;
import com.ibm.rational.test.common.models.behavior.CBListElement;
import com.ibm.rational.test.common.models.behavior.CBListElementProxy;
import com.ibm.rational.test.common.models.behavior.CBLocation;
import com.ibm.rational.test.common.models.behavior.CBLoop;
import com.ibm.rational.test.common.models.behavior.CBNameValuePair;
import com.ibm.rational.test.common.models.behavior.CBNamedElement;
import com.ibm.rational.test.common.models.behavior.CBOption;
import com.ibm.rational.test.common.models.behavior.CBStorageLocation;
import com.ibm.rational.test.common.models.behavior.CBSyncPoint;
import com.ibm.rational.test.common.models.behavior.CBSyncPointHost;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.common.models.behavior.CBTestOptions;
import com.ibm.rational.test.common.models.behavior.CBTestSupport;
import com.ibm.rational.test.common.models.behavior.CBTime;
import com.ibm.rational.test.common.models.behavior.CBTimeUnit;
import com.ibm.rational.test.common.models.behavior.CBTransaction;
import com.ibm.rational.test.common.models.behavior.CBVariable;
import com.ibm.rational.test.common.models.behavior.CBVariableContainer;
import com.ibm.rational.test.common.models.behavior.CBVariableFieldValue;
import com.ibm.rational.test.common.models.behavior.CBVersion;
import com.ibm.rational.test.common.models.behavior.CBWeightedBlock;
import com.ibm.rational.test.common.models.behavior.IExportElement;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataPackage;
import com.ibm.rational.test.common.models.behavior.cbdata.impl.CbdataPackageImpl;
import com.ibm.rational.test.common.models.behavior.configuration.ConfigurationPackage;
import com.ibm.rational.test.common.models.behavior.configuration.impl.ConfigurationPackageImpl;
import com.ibm.rational.test.common.models.behavior.control.ControlPackage;
import com.ibm.rational.test.common.models.behavior.control.impl.ControlPackageImpl;
import com.ibm.rational.test.common.models.behavior.edit.EditPackage;
import com.ibm.rational.test.common.models.behavior.edit.impl.EditPackageImpl;
import com.ibm.rational.test.common.models.behavior.errors.ErrorsPackage;
import com.ibm.rational.test.common.models.behavior.errors.impl.ErrorsPackageImpl;
import com.ibm.rational.test.common.models.behavior.loop.LoopPackage;
import com.ibm.rational.test.common.models.behavior.loop.impl.LoopPackageImpl;
import com.ibm.rational.test.common.models.behavior.requirements.RequirementsPackage;
import com.ibm.rational.test.common.models.behavior.requirements.impl.RequirementsPackageImpl;
import com.ibm.rational.test.common.models.behavior.selectors.SelectorsPackage;
import com.ibm.rational.test.common.models.behavior.selectors.impl.SelectorsPackageImpl;
import com.ibm.rational.test.common.models.behavior.value.ValuePackage;
import com.ibm.rational.test.common.models.behavior.value.impl.ValuePackageImpl;
import com.ibm.rational.test.common.models.behavior.variables.VariablesPackage;
import com.ibm.rational.test.common.models.behavior.variables.impl.VariablesPackageImpl;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * The metadata of the behavior model. The packages of the common model refer to each other, so the
 * first one initialized creates and initializes them all.
 */
public class BehaviorPackageImpl extends EPackageImpl implements BehaviorPackage {
	/**
	 * Each field holds one classifier built by createPackageContents and stays null until that
	 * runs, so every getter returns null before init. Features are not kept in fields; their
	 * getters find them in the owning class's feature list.
	 */
	private EClass cBNamedElementEClass = null;
	private EClass cBActionElementEClass = null;
	private EClass cBActionEClass = null;
	private EClass cBBlockElementEClass = null;
	private EClass cBBlockEClass = null;
	private EClass cBElementHostEClass = null;
	private EClass cBSyncPointHostEClass = null;
	private EClass cBAssetMigrationEClass = null;
	private EClass iExportElementEClass = null;
	private EClass cBListElementEClass = null;
	private EClass cBCommentEClass = null;
	private EClass cBNameValuePairEClass = null;
	private EClass cBVersionEClass = null;
	private EClass cBOptionEClass = null;
	private EClass cBTestOptionsEClass = null;
	private EClass cBLocationEClass = null;
	private EClass cBSyncPointEClass = null;
	private EClass cBElementContainerEClass = null;
	private EClass cBTestSupportEClass = null;
	private EClass cBTestEClass = null;
	private EClass cBTransactionEClass = null;
	private EClass cBLoopEClass = null;
	private EClass cBVariableContainerEClass = null;
	private EClass cBVariableEClass = null;
	private EClass cBVariableFieldValueEClass = null;
	private EClass cBListElementProxyEClass = null;
	private EClass cBTimeEClass = null;
	private EClass cBDelayEClass = null;
	private EClass cBWeightedBlockEClass = null;
	private EClass cBTestInvocationEClass = null;

	private EClass cBCompoundTestInvocationEClass = null;
	private EClass cBRateGeneratorEClass = null;
	private EClass cBDatapoolMapperEClass = null;
	/**
	 * The three enumerations; their literals are added at the end of initializePackageContents.
	 */
	private EEnum cBStorageLocationEEnum = null;
	private EEnum cBErrorTypeEEnum = null;
	private EEnum cBTimeUnitEEnum = null;

	/**
	 * Private, so init is the only way to build one. It passes the namespace URI and the factory
	 * instance that getBehaviorFactory later returns.
	 */
	private BehaviorPackageImpl() {
		super(eNS_URI, BehaviorFactory.eINSTANCE);
	}

	/**
	 * Static, so it is shared by all instances. After the first init, every later call only reads
	 * the registry.
	 */
	private static boolean isInited = false;

	public static BehaviorPackage init() {
		// Later calls return the registry entry rather than building again, including any call
		// made from a sibling's init while the first call is still running.
		if (isInited)
			return (BehaviorPackage) EPackage.Registry.INSTANCE.getEPackage(BehaviorPackage.eNS_URI);
		// A registry entry that is not a BehaviorPackageImpl (nothing, or some other registered
		// object) is ignored and a new instance is built. An existing implementation is reused so
		// that no second copy of the metadata appears.
		Object registered = EPackage.Registry.INSTANCE.get(eNS_URI);
		BehaviorPackageImpl theBehaviorPackage = (BehaviorPackageImpl) (registered instanceof BehaviorPackageImpl ? registered : new BehaviorPackageImpl());
		// Set before any sibling package is touched. If resolving a sibling's eINSTANCE leads back
		// into this method, the guard above then ends the recursion.
		isInited = true;
		// Calling eClass makes sure the Ecore package is ready, since the attributes below take
		// their types (EInt, EString, ELong, EBoolean, EJavaObject) from it.
		EcorePackage.eINSTANCE.eClass();
		// Each sibling is taken from the registry when its implementation is already there, and
		// otherwise through its interface's eINSTANCE. The cast to the Impl class requires that
		// either source yields the implementation, since both passes below are called on it.
		Object registeredCbdataPackage = EPackage.Registry.INSTANCE.getEPackage(CbdataPackage.eNS_URI);
		CbdataPackageImpl theCbdataPackage = (CbdataPackageImpl) (registeredCbdataPackage instanceof CbdataPackageImpl ? registeredCbdataPackage : CbdataPackage.eINSTANCE);
		Object registeredRequirementsPackage = EPackage.Registry.INSTANCE.getEPackage(RequirementsPackage.eNS_URI);
		RequirementsPackageImpl theRequirementsPackage = (RequirementsPackageImpl) (registeredRequirementsPackage instanceof RequirementsPackageImpl ? registeredRequirementsPackage : RequirementsPackage.eINSTANCE);
		Object registeredValuePackage = EPackage.Registry.INSTANCE.getEPackage(ValuePackage.eNS_URI);
		ValuePackageImpl theValuePackage = (ValuePackageImpl) (registeredValuePackage instanceof ValuePackageImpl ? registeredValuePackage : ValuePackage.eINSTANCE);
		Object registeredVariablesPackage = EPackage.Registry.INSTANCE.getEPackage(VariablesPackage.eNS_URI);
		VariablesPackageImpl theVariablesPackage = (VariablesPackageImpl) (registeredVariablesPackage instanceof VariablesPackageImpl ? registeredVariablesPackage : VariablesPackage.eINSTANCE);
		Object registeredErrorsPackage = EPackage.Registry.INSTANCE.getEPackage(ErrorsPackage.eNS_URI);
		ErrorsPackageImpl theErrorsPackage = (ErrorsPackageImpl) (registeredErrorsPackage instanceof ErrorsPackageImpl ? registeredErrorsPackage : ErrorsPackage.eINSTANCE);
		Object registeredControlPackage = EPackage.Registry.INSTANCE.getEPackage(ControlPackage.eNS_URI);
		ControlPackageImpl theControlPackage = (ControlPackageImpl) (registeredControlPackage instanceof ControlPackageImpl ? registeredControlPackage : ControlPackage.eINSTANCE);
		Object registeredLoopPackage = EPackage.Registry.INSTANCE.getEPackage(LoopPackage.eNS_URI);
		LoopPackageImpl theLoopPackage = (LoopPackageImpl) (registeredLoopPackage instanceof LoopPackageImpl ? registeredLoopPackage : LoopPackage.eINSTANCE);
		Object registeredConfigurationPackage = EPackage.Registry.INSTANCE.getEPackage(ConfigurationPackage.eNS_URI);
		ConfigurationPackageImpl theConfigurationPackage = (ConfigurationPackageImpl) (registeredConfigurationPackage instanceof ConfigurationPackageImpl ? registeredConfigurationPackage : ConfigurationPackage.eINSTANCE);
		Object registeredSelectorsPackage = EPackage.Registry.INSTANCE.getEPackage(SelectorsPackage.eNS_URI);
		SelectorsPackageImpl theSelectorsPackage = (SelectorsPackageImpl) (registeredSelectorsPackage instanceof SelectorsPackageImpl ? registeredSelectorsPackage : SelectorsPackage.eINSTANCE);
		Object registeredEditPackage = EPackage.Registry.INSTANCE.getEPackage(EditPackage.eNS_URI);
		EditPackageImpl theEditPackage = (EditPackageImpl) (registeredEditPackage instanceof EditPackageImpl ? registeredEditPackage : EditPackage.eINSTANCE);

		// First pass: every package builds its bare classifiers and features. No package can set
		// supertypes or feature types yet, because those refer to classifiers of the others, such
		// as CBCloneable in the edit package or CBErrorHost in the errors package. This package's
		// own call does nothing if it has already run (isCreated).
		theBehaviorPackage.createPackageContents();
		theCbdataPackage.createPackageContents();
		theRequirementsPackage.createPackageContents();
		theValuePackage.createPackageContents();
		theVariablesPackage.createPackageContents();
		theErrorsPackage.createPackageContents();
		theControlPackage.createPackageContents();
		theLoopPackage.createPackageContents();
		theConfigurationPackage.createPackageContents();
		theSelectorsPackage.createPackageContents();
		theEditPackage.createPackageContents();

		// Second pass. It starts only after all eleven packages have built their classifiers, so
		// every cross-package getter used inside initializePackageContents returns an object
		// rather than null.
		theBehaviorPackage.initializePackageContents();
		theCbdataPackage.initializePackageContents();
		theRequirementsPackage.initializePackageContents();
		theValuePackage.initializePackageContents();
		theVariablesPackage.initializePackageContents();
		theErrorsPackage.initializePackageContents();
		theControlPackage.initializePackageContents();
		theLoopPackage.initializePackageContents();
		theConfigurationPackage.initializePackageContents();
		theSelectorsPackage.initializePackageContents();
		theEditPackage.initializePackageContents();

		// Marks the finished metadata as frozen. This comes after both passes, once init no longer
		// changes any classifier.
		theBehaviorPackage.freeze();
		// Stores the package under its namespace URI, replacing whatever entry was there. Later
		// init calls and BehaviorFactoryImpl.init look it up by that URI.
		EPackage.Registry.INSTANCE.put(BehaviorPackage.eNS_URI, theBehaviorPackage);
		return theBehaviorPackage;
	}

	/**
	 * Returns the stored classifier; it is null until createPackageContents has run.
	 */
	public EClass getCBNamedElement() {
		return cBNamedElementEClass;
	}

	public EClass getCBActionElement() {
		return cBActionElementEClass;
	}

	/**
	 * Features are read by position in the class's own structural feature list. That list follows
	 * the order of the createEAttribute/createEReference calls for the class in
	 * createPackageContents: disabledCount, transformID and alwaysLog are positions 0, 1 and 2.
	 * Reordering those calls changes what each getter returns, and the cast fails if an attribute
	 * and a reference swap places.
	 */
	public EAttribute getCBActionElement_DisabledCount() {
		return (EAttribute) cBActionElementEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getCBActionElement_TransformID() {
		return (EAttribute) cBActionElementEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getCBActionElement_AlwaysLog() {
		return (EAttribute) cBActionElementEClass.getEStructuralFeatures().get(2);
	}

	public EClass getCBAction() {
		return cBActionEClass;
	}

	public EClass getCBBlockElement() {
		return cBBlockElementEClass;
	}

	/**
	 * Position 0 here, although the reference was created with feature ID 3. The ID places the
	 * feature among all features of the class, inherited ones first, and CBActionElement's own
	 * three hold IDs 0 to 2. The list read here holds only this class's own features.
	 */
	public EReference getCBBlockElement_CBRequirementTarget() {
		return (EReference) cBBlockElementEClass.getEStructuralFeatures().get(0);
	}

	public EClass getCBBlock() {
		return cBBlockEClass;
	}

	public EClass getCBElementHost() {
		return cBElementHostEClass;
	}

	/**
	 * The only feature CBElementHost declares, so it sits at position 0. Classes that take this
	 * host as a supertype, such as CBTransaction, CBLoop and CBWeightedBlock, inherit it rather
	 * than declaring their own.
	 */
	public EReference getCBElementHost_Elements() {
		return (EReference) cBElementHostEClass.getEStructuralFeatures().get(0);
	}

	public EClass getCBSyncPointHost() {
		return cBSyncPointHostEClass;
	}

	public EClass getCBAssetMigration() {
		return cBAssetMigrationEClass;
	}

	public EClass getIExportElement() {
		return iExportElementEClass;
	}

	public EClass getCBListElement() {
		return cBListElementEClass;
	}

	public EClass getCBComment() {
		return cBCommentEClass;
	}

	/**
	 * Position 0 for the class's only own attribute, although createPackageContents gives it
	 * feature ID 5.
	 */
	public EAttribute getCBComment_CommentText() {
		return (EAttribute) cBCommentEClass.getEStructuralFeatures().get(0);
	}

	public EClass getCBNameValuePair() {
		return cBNameValuePairEClass;
	}

	public EAttribute getCBNameValuePair_Value() {
		return (EAttribute) cBNameValuePairEClass.getEStructuralFeatures().get(0);
	}

	public EClass getCBVersion() {
		return cBVersionEClass;
	}

	/**
	 * For CBVersion the feature IDs 0 to 3 and the list positions coincide.
	 */
	public EAttribute getCBVersion_Major() {
		return (EAttribute) cBVersionEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getCBVersion_Minor() {
		return (EAttribute) cBVersionEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getCBVersion_Revision() {
		return (EAttribute) cBVersionEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getCBVersion_Delta() {
		return (EAttribute) cBVersionEClass.getEStructuralFeatures().get(3);
	}

	public EClass getCBOption() {
		return cBOptionEClass;
	}

	public EClass getCBTestOptions() {
		return cBTestOptionsEClass;
	}

	public EClass getCBLocation() {
		return cBLocationEClass;
	}

	public EAttribute getCBLocation_LocationURI() {
		return (EAttribute) cBLocationEClass.getEStructuralFeatures().get(0);
	}

	public EClass getCBSyncPoint() {
		return cBSyncPointEClass;
	}

	public EClass getCBElementContainer() {
		return cBElementContainerEClass;
	}

	public EClass getCBTestSupport() {
		return cBTestSupportEClass;
	}

	/**
	 * Positions 0 and 1 hold the references created with IDs 5 and 6.
	 */
	public EReference getCBTestSupport_VarContainer() {
		return (EReference) cBTestSupportEClass.getEStructuralFeatures().get(0);
	}

	public EReference getCBTestSupport_ConfigConnections() {
		return (EReference) cBTestSupportEClass.getEStructuralFeatures().get(1);
	}

	public EClass getCBTest() {
		return cBTestEClass;
	}

	/**
	 * CBTest's nine own features sit at positions 0 to 8 and were created with IDs 4 to 12, so
	 * position n has ID n + 4. For example, RTBLocations is position 6 and ID 10.
	 */
	public EReference getCBTest_CBRequirementTarget() {
		return (EReference) cBTestEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getCBTest_BehaviorName() {
		return (EAttribute) cBTestEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getCBTest_AutoDescription() {
		return (EAttribute) cBTestEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * name, description and type are declared transient, volatile and derived in
	 * initializePackageContents, so they are not written when a test is saved.
	 */
	public EAttribute getCBTest_Name() {
		return (EAttribute) cBTestEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getCBTest_Description() {
		return (EAttribute) cBTestEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getCBTest_Type() {
		return (EAttribute) cBTestEClass.getEStructuralFeatures().get(5);
	}

	public EReference getCBTest_RTBLocations() {
		return (EReference) cBTestEClass.getEStructuralFeatures().get(6);
	}

	public EReference getCBTest_CoreOptions() {
		return (EReference) cBTestEClass.getEStructuralFeatures().get(7);
	}

	public EReference getCBTest_Datapools() {
		return (EReference) cBTestEClass.getEStructuralFeatures().get(8);
	}

	public EClass getCBTransaction() {
		return cBTransactionEClass;
	}

	/**
	 * charset is CBTransaction's only own feature, created with ID 9.
	 */
	public EAttribute getCBTransaction_Charset() {
		return (EAttribute) cBTransactionEClass.getEStructuralFeatures().get(0);
	}

	public EClass getCBLoop() {
		return cBLoopEClass;
	}

	/**
	 * Positions 0 to 6 follow the call order in createPackageContents, where those features take
	 * IDs 7 to 13. The loop condition at position 5 is the only reference among the attributes, so
	 * its getter casts to EReference.
	 */
	public EAttribute getCBLoop_EnablePacing() {
		return (EAttribute) cBLoopEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getCBLoop_PacingRate() {
		return (EAttribute) cBLoopEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getCBLoop_PacingRatePeriod() {
		return (EAttribute) cBLoopEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getCBLoop_InitialDelay() {
		return (EAttribute) cBLoopEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getCBLoop_RandomDistribution() {
		return (EAttribute) cBLoopEClass.getEStructuralFeatures().get(4);
	}

	public EReference getCBLoop_LoopCondition() {
		return (EReference) cBLoopEClass.getEStructuralFeatures().get(5);
	}

	public EAttribute getCBLoop_FinishLoopIterationBeforeStop() {
		return (EAttribute) cBLoopEClass.getEStructuralFeatures().get(6);
	}

	public EClass getCBVariableContainer() {
		return cBVariableContainerEClass;
	}

	public EReference getCBVariableContainer_Variables() {
		return (EReference) cBVariableContainerEClass.getEStructuralFeatures().get(0);
	}

	public EClass getCBVariable() {
		return cBVariableEClass;
	}

	/**
	 * variableDef and fieldValues are positions 0 and 1, created with IDs 5 and 6.
	 */
	public EReference getCBVariable_VariableDef() {
		return (EReference) cBVariableEClass.getEStructuralFeatures().get(0);
	}

	public EReference getCBVariable_FieldValues() {
		return (EReference) cBVariableEClass.getEStructuralFeatures().get(1);
	}

	public EClass getCBVariableFieldValue() {
		return cBVariableFieldValueEClass;
	}

	/**
	 * fieldName and fieldValue are positions 0 and 1, created with IDs 5 and 6.
	 */
	public EAttribute getCBVariableFieldValue_FieldName() {
		return (EAttribute) cBVariableFieldValueEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getCBVariableFieldValue_FieldValue() {
		return (EAttribute) cBVariableFieldValueEClass.getEStructuralFeatures().get(1);
	}

	public EClass getCBListElementProxy() {
		return cBListElementProxyEClass;
	}

	/**
	 * href is CBListElementProxy's only own feature: position 0, created with ID 3.
	 */
	public EAttribute getCBListElementProxy_Href() {
		return (EAttribute) cBListElementProxyEClass.getEStructuralFeatures().get(0);
	}

	public EClass getCBTime() {
		return cBTimeEClass;
	}

	/**
	 * duration and unit are positions 0 and 1, created with IDs 3 and 4.
	 */
	public EAttribute getCBTime_Duration() {
		return (EAttribute) cBTimeEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getCBTime_Unit() {
		return (EAttribute) cBTimeEClass.getEStructuralFeatures().get(1);
	}

	public EClass getCBDelay() {
		return cBDelayEClass;
	}

	/**
	 * Positions 0 and 1 of CBDelay, created with IDs 6 and 7. Both are plain ints in the metadata.
	 */
	public EAttribute getCBDelay_DelayTime() {
		return (EAttribute) cBDelayEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getCBDelay_DelayTimeUnits() {
		return (EAttribute) cBDelayEClass.getEStructuralFeatures().get(1);
	}

	public EClass getCBTestInvocation() {
		return cBTestInvocationEClass;
	}

	/**
	 * CBTestInvocation's single own attribute, created after the enumerations. Its compound
	 * subclass inherits it rather than declaring one.
	 */
	public EAttribute getCBTestInvocation_TestPath() {
		return (EAttribute) cBTestInvocationEClass.getEStructuralFeatures().get(0);
	}

	public EClass getCBRateGenerator() {
		return cBRateGeneratorEClass;
	}

	/**
	 * The three rate-generator attributes are positions 0 to 2, in the order of their
	 * createEAttribute calls. The class also inherits every CBLoop feature through its supertype.
	 */
	public EAttribute getCBRateGenerator_RateGenerationType() {
		return (EAttribute) cBRateGeneratorEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getCBRateGenerator_RateDistributionType() {
		return (EAttribute) cBRateGeneratorEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getCBRateGenerator_Uniform_variance() {
		return (EAttribute) cBRateGeneratorEClass.getEStructuralFeatures().get(2);
	}

	public EClass getCBCompoundTestInvocation() {
		return cBCompoundTestInvocationEClass;
	}

	public EClass getCBDatapoolMapper() {
		return cBDatapoolMapperEClass;
	}

	/**
	 * datapool and columnVarMap are the mapper's two references, positions 0 and 1.
	 */
	public EReference getCBDatapoolMapper_Datapool() {
		return (EReference) cBDatapoolMapperEClass.getEStructuralFeatures().get(0);
	}

	public EReference getCBDatapoolMapper_ColumnVarMap() {
		return (EReference) cBDatapoolMapperEClass.getEStructuralFeatures().get(1);
	}

	public EClass getCBWeightedBlock() {
		return cBWeightedBlockEClass;
	}

	/**
	 * The only own feature of CBWeightedBlock, created with ID 6.
	 */
	public EAttribute getCBWeightedBlock_Weight() {
		return (EAttribute) cBWeightedBlockEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Enumerations have no features; these getters return the EEnum objects whose literals are
	 * added in initializePackageContents.
	 */
	public EEnum getCBStorageLocation() {
		return cBStorageLocationEEnum;
	}

	public EEnum getCBErrorType() {
		return cBErrorTypeEEnum;
	}

	public EEnum getCBTimeUnit() {
		return cBTimeUnitEEnum;
	}

	public BehaviorFactory getBehaviorFactory() {
		// Casts the factory given to the constructor; EMF's generic creation of this package's
		// objects goes through it.
		return (BehaviorFactory) getEFactoryInstance();
	}

	/**
	 * Per-instance guard. init calls createPackageContents on every package, and running it a
	 * second time would add a second set of classifiers to the package.
	 */
	private boolean isCreated = false;

	/**
	 * Each createEClass/createEEnum call takes a classifier ID, which must match the
	 * BehaviorPackage constant that BehaviorFactoryImpl.create switches on. Each
	 * createEAttribute/createEReference call takes a feature ID. The getters above use neither ID;
	 * they rely on the order of these calls within each class.
	 */
	public void createPackageContents() {
		if (isCreated)
			return;
		isCreated = true;
		cBNamedElementEClass = createEClass(0);
		cBActionElementEClass = createEClass(1);
		// CBActionElement's three attributes take IDs 0 to 2. The features of its direct
		// subclasses CBNameValuePair and CBBlockElement follow at ID 3.
		createEAttribute(cBActionElementEClass, 0);
		createEAttribute(cBActionElementEClass, 1);
		createEAttribute(cBActionElementEClass, 2);
		cBActionEClass = createEClass(2);
		cBBlockElementEClass = createEClass(3);
		createEReference(cBBlockElementEClass, 3);
		cBBlockEClass = createEClass(4);
		cBElementHostEClass = createEClass(5);
		createEReference(cBElementHostEClass, 0);
		cBSyncPointHostEClass = createEClass(6);
		cBAssetMigrationEClass = createEClass(7);
		iExportElementEClass = createEClass(8);
		cBListElementEClass = createEClass(9);
		cBCommentEClass = createEClass(10);
		// ID 5 for CBComment's only own attribute, while its getter reads position 0.
		createEAttribute(cBCommentEClass, 5);
		cBNameValuePairEClass = createEClass(11);
		createEAttribute(cBNameValuePairEClass, 3);
		cBVersionEClass = createEClass(12);
		createEAttribute(cBVersionEClass, 0);
		createEAttribute(cBVersionEClass, 1);
		createEAttribute(cBVersionEClass, 2);
		createEAttribute(cBVersionEClass, 3);
		cBOptionEClass = createEClass(13);
		cBTestOptionsEClass = createEClass(14);
		cBLocationEClass = createEClass(15);
		createEAttribute(cBLocationEClass, 5);
		cBSyncPointEClass = createEClass(16);
		cBElementContainerEClass = createEClass(17);
		cBTestSupportEClass = createEClass(18);
		createEReference(cBTestSupportEClass, 5);
		createEReference(cBTestSupportEClass, 6);
		// CBTest takes IDs 4 to 12 in the order one reference, five attributes, three references;
		// the getters read these as positions 0 to 8.
		cBTestEClass = createEClass(19);
		createEReference(cBTestEClass, 4);
		createEAttribute(cBTestEClass, 5);
		createEAttribute(cBTestEClass, 6);
		createEAttribute(cBTestEClass, 7);
		createEAttribute(cBTestEClass, 8);
		createEAttribute(cBTestEClass, 9);
		createEReference(cBTestEClass, 10);
		createEReference(cBTestEClass, 11);
		createEReference(cBTestEClass, 12);
		cBTransactionEClass = createEClass(20);
		createEAttribute(cBTransactionEClass, 9);
		cBLoopEClass = createEClass(21);
		createEAttribute(cBLoopEClass, 7);
		createEAttribute(cBLoopEClass, 8);
		createEAttribute(cBLoopEClass, 9);
		createEAttribute(cBLoopEClass, 10);
		createEAttribute(cBLoopEClass, 11);
		createEReference(cBLoopEClass, 12);
		createEAttribute(cBLoopEClass, 13);
		cBVariableContainerEClass = createEClass(22);
		createEReference(cBVariableContainerEClass, 5);
		cBVariableEClass = createEClass(23);
		createEReference(cBVariableEClass, 5);
		createEReference(cBVariableEClass, 6);
		cBVariableFieldValueEClass = createEClass(24);
		createEAttribute(cBVariableFieldValueEClass, 5);
		createEAttribute(cBVariableFieldValueEClass, 6);
		cBListElementProxyEClass = createEClass(25);
		createEAttribute(cBListElementProxyEClass, 3);
		cBTimeEClass = createEClass(26);
		createEAttribute(cBTimeEClass, 3);
		createEAttribute(cBTimeEClass, 4);
		cBDelayEClass = createEClass(27);
		createEAttribute(cBDelayEClass, 6);
		createEAttribute(cBDelayEClass, 7);
		cBWeightedBlockEClass = createEClass(28);
		createEAttribute(cBWeightedBlockEClass, 6);
		// The enumerations take classifier IDs 29 to 31, directly after the 29 classes numbered 0
		// to 28.
		cBStorageLocationEEnum = createEEnum(29);
		cBErrorTypeEEnum = createEEnum(30);
		cBTimeUnitEEnum = createEEnum(31);
		// These four classes use the BehaviorPackage constants as IDs instead of literal numbers,
		// and they are built after the enumerations.
		cBTestInvocationEClass = createEClass(CB_TEST_INVOCATION);
		createEAttribute(cBTestInvocationEClass, 0);
		cBRateGeneratorEClass = createEClass(CB_RATE_GENERATOR);
		createEAttribute(cBRateGeneratorEClass, 0);
		createEAttribute(cBRateGeneratorEClass, 1);
		createEAttribute(cBRateGeneratorEClass, 2);
		cBDatapoolMapperEClass = createEClass(CB_DATAPOOL_MAPPER);
		createEReference(cBDatapoolMapperEClass, 0);
		createEReference(cBDatapoolMapperEClass, 1);
		cBCompoundTestInvocationEClass = createEClass(CB_COMPOUND_TEST_INVOCATION);
	}

	/**
	 * Per-instance guard for the second pass, like isCreated for the first.
	 */
	private boolean isInitialized = false;

	/**
	 * Must run after createPackageContents on this package and on every sibling package it reads.
	 * It fills in the classifiers those calls made and links them across packages.
	 */
	public void initializePackageContents() {
		if (isInitialized)
			return;
		isInitialized = true;
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);
		// init resolves every sibling before this pass runs. The registry lookup returns null for
		// a URI with nothing registered, and the first use below would then throw.
		EditPackage theEditPackage = (EditPackage) EPackage.Registry.INSTANCE.getEPackage(EditPackage.eNS_URI);
		RequirementsPackage theRequirementsPackage = (RequirementsPackage) EPackage.Registry.INSTANCE.getEPackage(RequirementsPackage.eNS_URI);
		ErrorsPackage theErrorsPackage = (ErrorsPackage) EPackage.Registry.INSTANCE.getEPackage(ErrorsPackage.eNS_URI);
		VariablesPackage theVariablesPackage = (VariablesPackage) EPackage.Registry.INSTANCE.getEPackage(VariablesPackage.eNS_URI);
		CbdataPackage theCbdataPackage = (CbdataPackage) EPackage.Registry.INSTANCE.getEPackage(CbdataPackage.eNS_URI);
		LoopPackage theLoopPackage = (LoopPackage) EPackage.Registry.INSTANCE.getEPackage(LoopPackage.eNS_URI);

		// Supertypes are attached before any initEClass call. The order of the add calls sets the
		// order of each class's supertypes, and with it the order in which inherited features are
		// counted.
		cBActionElementEClass.getESuperTypes().add(this.getCBNamedElement());
		cBActionElementEClass.getESuperTypes().add(theEditPackage.getCBCloneable());
		cBActionEClass.getESuperTypes().add(this.getCBActionElement());
		cBBlockElementEClass.getESuperTypes().add(this.getCBActionElement());
		cBBlockElementEClass.getESuperTypes().add(theEditPackage.getCBEdit());
		cBBlockEClass.getESuperTypes().add(this.getCBBlockElement());
		cBBlockEClass.getESuperTypes().add(theErrorsPackage.getCBErrorHost());
		cBCommentEClass.getESuperTypes().add(this.getCBBlock());
		cBCommentEClass.getESuperTypes().add(this.getIExportElement());
		cBNameValuePairEClass.getESuperTypes().add(this.getCBActionElement());
		cBOptionEClass.getESuperTypes().add(this.getCBBlock());
		cBTestOptionsEClass.getESuperTypes().add(this.getCBBlock());
		cBLocationEClass.getESuperTypes().add(this.getCBBlock());
		cBSyncPointEClass.getESuperTypes().add(this.getCBBlock());
		cBElementContainerEClass.getESuperTypes().add(this.getCBBlock());
		cBElementContainerEClass.getESuperTypes().add(this.getCBElementHost());
		cBTestSupportEClass.getESuperTypes().add(this.getCBBlock());
		cBTestEClass.getESuperTypes().add(this.getCBActionElement());
		cBTestEClass.getESuperTypes().add(this.getCBAssetMigration());
		cBTestEClass.getESuperTypes().add(theErrorsPackage.getCBErrorHost());
		// CBTransaction and CBLoop each combine a block with an element host, a substituter host,
		// a sync point host and the export marker, so both can hold child elements. A transaction
		// also has CBArmEnabled as a supertype.
		cBTransactionEClass.getESuperTypes().add(this.getCBBlock());
		cBTransactionEClass.getESuperTypes().add(theRequirementsPackage.getCBArmEnabled());
		cBTransactionEClass.getESuperTypes().add(this.getCBElementHost());
		cBTransactionEClass.getESuperTypes().add(theCbdataPackage.getSubstituterHost());
		cBTransactionEClass.getESuperTypes().add(this.getCBSyncPointHost());
		cBTransactionEClass.getESuperTypes().add(this.getIExportElement());
		cBLoopEClass.getESuperTypes().add(this.getCBBlock());
		cBLoopEClass.getESuperTypes().add(this.getCBElementHost());
		cBLoopEClass.getESuperTypes().add(theCbdataPackage.getSubstituterHost());
		cBLoopEClass.getESuperTypes().add(this.getCBSyncPointHost());
		cBLoopEClass.getESuperTypes().add(this.getIExportElement());
		cBVariableContainerEClass.getESuperTypes().add(this.getCBBlock());
		cBVariableEClass.getESuperTypes().add(this.getCBBlock());
		cBVariableFieldValueEClass.getESuperTypes().add(this.getCBBlock());
		cBListElementProxyEClass.getESuperTypes().add(this.getCBAction());
		cBTimeEClass.getESuperTypes().add(this.getCBAction());
		cBDelayEClass.getESuperTypes().add(this.getCBBlock());
		cBDelayEClass.getESuperTypes().add(theCbdataPackage.getSubstituterHost());
		cBWeightedBlockEClass.getESuperTypes().add(this.getCBBlock());
		cBWeightedBlockEClass.getESuperTypes().add(this.getCBElementHost());

		// initEClass sets the Java interface, the name and whether the class is abstract or an
		// interface. Only classes marked not abstract have a branch in BehaviorFactoryImpl.create.
		initEClass(cBNamedElementEClass, CBNamedElement.class, "CBNamedElement", IS_ABSTRACT, IS_INTERFACE, true);
		initEClass(cBActionElementEClass, CBActionElement.class, "CBActionElement", IS_ABSTRACT, !IS_INTERFACE, true);
		// After the name come the default value (null here), the lower and upper bounds (0 and 1:
		// optional and single) and the owning Java interface. None of CBActionElement's attributes
		// is transient, so all of them are saved.
		initEAttribute(getCBActionElement_DisabledCount(), ecorePackage.getEInt(), "disabledCount", null, 0, 1, CBActionElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCBActionElement_TransformID(), ecorePackage.getEString(), "transformID", null, 0, 1, CBActionElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCBActionElement_AlwaysLog(), ecorePackage.getEBoolean(), "alwaysLog", null, 0, 1, CBActionElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEClass(cBActionEClass, CBAction.class, "CBAction", IS_ABSTRACT, !IS_INTERFACE, true);
		initEClass(cBBlockElementEClass, CBBlockElement.class, "CBBlockElement", IS_ABSTRACT, !IS_INTERFACE, true);
		// A containing reference that does not resolve proxies: the requirement target is owned by
		// the block element and saved inside it.
		initEReference(getCBBlockElement_CBRequirementTarget(), theRequirementsPackage.getCBRequirementTarget(), null, "CBRequirementTarget", null, 0, 1, CBBlockElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEClass(cBBlockEClass, CBBlock.class, "CBBlock", IS_ABSTRACT, !IS_INTERFACE, true);
		initEClass(cBElementHostEClass, CBElementHost.class, "CBElementHost", IS_ABSTRACT, IS_INTERFACE, true);
		// An upper bound of -1 makes elements a list, and IS_COMPOSITE makes the host own its
		// entries. Adding an element to one host's list therefore removes it from its previous
		// container.
		initEReference(getCBElementHost_Elements(), this.getCBActionElement(), null, "elements", null, 0, -1, CBElementHost.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEClass(cBSyncPointHostEClass, CBSyncPointHost.class, "CBSyncPointHost", IS_ABSTRACT, IS_INTERFACE, true);
		initEClass(cBAssetMigrationEClass, CBAssetMigration.class, "CBAssetMigration", IS_ABSTRACT, IS_INTERFACE, true);
		initEClass(iExportElementEClass, IExportElement.class, "IExportElement", IS_ABSTRACT, IS_INTERFACE, true);
		initEClass(cBListElementEClass, CBListElement.class, "CBListElement", IS_ABSTRACT, IS_INTERFACE, true);
		initEClass(cBCommentEClass, CBComment.class, "CBComment", !IS_ABSTRACT, !IS_INTERFACE, true);
		initEAttribute(getCBComment_CommentText(), ecorePackage.getEString(), "commentText", null, 0, 1, CBComment.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEClass(cBNameValuePairEClass, CBNameValuePair.class, "CBNameValuePair", !IS_ABSTRACT, !IS_INTERFACE, true);
		initEAttribute(getCBNameValuePair_Value(), ecorePackage.getEString(), "value", null, 0, 1, CBNameValuePair.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEClass(cBVersionEClass, CBVersion.class, "CBVersion", !IS_ABSTRACT, !IS_INTERFACE, true);
		initEAttribute(getCBVersion_Major(), ecorePackage.getEInt(), "major", null, 0, 1, CBVersion.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCBVersion_Minor(), ecorePackage.getEInt(), "minor", null, 0, 1, CBVersion.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCBVersion_Revision(), ecorePackage.getEInt(), "revision", null, 0, 1, CBVersion.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCBVersion_Delta(), ecorePackage.getEInt(), "delta", null, 0, 1, CBVersion.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEClass(cBOptionEClass, CBOption.class, "CBOption", IS_ABSTRACT, !IS_INTERFACE, true);
		initEClass(cBTestOptionsEClass, CBTestOptions.class, "CBTestOptions", !IS_ABSTRACT, !IS_INTERFACE, true);
		initEClass(cBLocationEClass, CBLocation.class, "CBLocation", !IS_ABSTRACT, !IS_INTERFACE, true);
		initEAttribute(getCBLocation_LocationURI(), ecorePackage.getEString(), "locationURI", null, 0, 1, CBLocation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEClass(cBSyncPointEClass, CBSyncPoint.class, "CBSyncPoint", !IS_ABSTRACT, !IS_INTERFACE, true);
		initEClass(cBElementContainerEClass, CBElementContainer.class, "CBElementContainer", !IS_ABSTRACT, !IS_INTERFACE, true);
		initEClass(cBTestSupportEClass, CBTestSupport.class, "CBTestSupport", !IS_ABSTRACT, !IS_INTERFACE, true);
		// Both test-support references are single, optional and containing.
		initEReference(getCBTestSupport_VarContainer(), theVariablesPackage.getCBVarContainer(), null, "varContainer", null, 0, 1, CBTestSupport.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getCBTestSupport_ConfigConnections(), this.getCBElementContainer(), null, "configConnections", null, 0, 1, CBTestSupport.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEClass(cBTestEClass, CBTest.class, "CBTest", IS_ABSTRACT, !IS_INTERFACE, true);
		initEReference(getCBTest_CBRequirementTarget(), theRequirementsPackage.getCBRequirementTarget(), null, "CBRequirementTarget", null, 0, 1, CBTest.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCBTest_BehaviorName(), ecorePackage.getEString(), "behaviorName", null, 0, 1, CBTest.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCBTest_AutoDescription(), ecorePackage.getEString(), "autoDescription", null, 0, 1, CBTest.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// These three attributes are transient, volatile and derived, so EMF treats them as
		// computed and does not serialize them.
		initEAttribute(getCBTest_Name(), ecorePackage.getEString(), "name", null, 0, 1, CBTest.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEAttribute(getCBTest_Description(), ecorePackage.getEString(), "description", null, 0, 1, CBTest.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEAttribute(getCBTest_Type(), ecorePackage.getEString(), "type", null, 0, 1, CBTest.class, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		// RTBLocations and datapools are containment lists (upper bound -1); coreOptions holds at
		// most one contained object.
		initEReference(getCBTest_RTBLocations(), this.getCBLocation(), null, "RTBLocations", null, 0, -1, CBTest.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getCBTest_CoreOptions(), this.getCBTestOptions(), null, "coreOptions", null, 0, 1, CBTest.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getCBTest_Datapools(), theCbdataPackage.getDatapool(), null, "datapools", null, 0, -1, CBTest.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEClass(cBTransactionEClass, CBTransaction.class, "CBTransaction", !IS_ABSTRACT, !IS_INTERFACE, true);
		initEAttribute(getCBTransaction_Charset(), ecorePackage.getEString(), "charset", null, 0, 1, CBTransaction.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEClass(cBLoopEClass, CBLoop.class, "CBLoop", !IS_ABSTRACT, !IS_INTERFACE, true);
		initEAttribute(getCBLoop_EnablePacing(), ecorePackage.getEBoolean(), "enablePacing", null, 0, 1, CBLoop.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Default literals are given as text and read through the attribute's data type. A loop
		// whose values were never set has pacingRate 1 and pacingRatePeriod 60000.
		initEAttribute(getCBLoop_PacingRate(), ecorePackage.getELong(), "pacingRate", "1", 0, 1, CBLoop.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCBLoop_PacingRatePeriod(), ecorePackage.getELong(), "pacingRatePeriod", "60000", 0, 1, CBLoop.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCBLoop_InitialDelay(), ecorePackage.getEBoolean(), "initialDelay", null, 0, 1, CBLoop.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// randomDistribution is the only CBLoop boolean with a default of true; the other booleans
		// fall back to false.
		initEAttribute(getCBLoop_RandomDistribution(), ecorePackage.getEBoolean(), "randomDistribution", "true", 0, 1, CBLoop.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getCBLoop_LoopCondition(), theLoopPackage.getCBLoopCondition(), null, "loopCondition", null, 0, 1, CBLoop.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCBLoop_FinishLoopIterationBeforeStop(), ecorePackage.getEBoolean(), "finishLoopIterationBeforeStop", null, 0, 1, CBLoop.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEClass(cBVariableContainerEClass, CBVariableContainer.class, "CBVariableContainer", !IS_ABSTRACT, !IS_INTERFACE, true);
		initEReference(getCBVariableContainer_Variables(), this.getCBVariable(), null, "variables", null, 0, -1, CBVariableContainer.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEClass(cBVariableEClass, CBVariable.class, "CBVariable", !IS_ABSTRACT, !IS_INTERFACE, true);
		initEReference(getCBVariable_VariableDef(), this.getCBNameValuePair(), null, "variableDef", null, 0, 1, CBVariable.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getCBVariable_FieldValues(), this.getCBVariableFieldValue(), null, "fieldValues", null, 0, -1, CBVariable.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEClass(cBVariableFieldValueEClass, CBVariableFieldValue.class, "CBVariableFieldValue", !IS_ABSTRACT, !IS_INTERFACE, true);
		initEAttribute(getCBVariableFieldValue_FieldName(), ecorePackage.getEString(), "fieldName", null, 0, 1, CBVariableFieldValue.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// fieldValue is typed EJavaObject and transient, so it can hold any object at run time but
		// is not saved; fieldName is saved.
		initEAttribute(getCBVariableFieldValue_FieldValue(), ecorePackage.getEJavaObject(), "fieldValue", null, 0, 1, CBVariableFieldValue.class, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEClass(cBListElementProxyEClass, CBListElementProxy.class, "CBListElementProxy", !IS_ABSTRACT, !IS_INTERFACE, true);
		initEAttribute(getCBListElementProxy_Href(), ecorePackage.getEString(), "href", null, 0, 1, CBListElementProxy.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEClass(cBTimeEClass, CBTime.class, "CBTime", !IS_ABSTRACT, !IS_INTERFACE, true);
		initEAttribute(getCBTime_Duration(), ecorePackage.getELong(), "duration", null, 0, 1, CBTime.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The default unit is given by literal name. It must match one of the CBTimeUnit literals
		// added at the end of this method (MILLISECONDS or MINUTES).
		initEAttribute(getCBTime_Unit(), this.getCBTimeUnit(), "unit", "MILLISECONDS", 0, 1, CBTime.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEClass(cBDelayEClass, CBDelay.class, "CBDelay", !IS_ABSTRACT, !IS_INTERFACE, true);
		// delayTime and delayTimeUnits are both plain ints; the metadata does not tie the units to
		// the CBTimeUnit enumeration.
		initEAttribute(getCBDelay_DelayTime(), ecorePackage.getEInt(), "delayTime", null, 0, 1, CBDelay.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCBDelay_DelayTimeUnits(), ecorePackage.getEInt(), "delayTimeUnits", null, 0, 1, CBDelay.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEClass(cBWeightedBlockEClass, com.ibm.rational.test.common.models.behavior.selectors.CBWeightedBlock.class, "CBWeightedBlock", !IS_ABSTRACT, !IS_INTERFACE, true);
		initEAttribute(getCBWeightedBlock_Weight(), ecorePackage.getEInt(), "weight", null, 0, 1, CBWeightedBlock.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// These four classes get their supertypes here, just before their own initEClass, rather
		// than in the supertype block above. Test invocations and datapool mappers are blocks;
		// rate generators are loops.
		cBTestInvocationEClass.getESuperTypes().add(this.getCBBlock());
		initEClass(cBTestInvocationEClass, com.ibm.rational.test.common.models.behavior.CBTestInvocation.class, "CBTestInvocation", !IS_ABSTRACT, !IS_INTERFACE, true);
		initEAttribute(getCBTestInvocation_TestPath(), ecorePackage.getEString(), "testPath", null, 0, 1, com.ibm.rational.test.common.models.behavior.CBTestInvocation.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// As a CBLoop subtype, a rate generator inherits every loop feature and every host role
		// declared above.
		cBRateGeneratorEClass.getESuperTypes().add(this.getCBLoop());
		initEClass(cBRateGeneratorEClass, com.ibm.rational.test.common.models.behavior.rateGenerator.CBRateGenerator.class, "CBRateGenerator", !IS_ABSTRACT, !IS_INTERFACE, true);
		initEAttribute(getCBRateGenerator_RateGenerationType(), ecorePackage.getEString(), "rateGenerationType", null, 0, 1, com.ibm.rational.test.common.models.behavior.rateGenerator.CBRateGenerator.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCBRateGenerator_RateDistributionType(), ecorePackage.getEString(), "rateDistributionType", null, 0, 1, com.ibm.rational.test.common.models.behavior.rateGenerator.CBRateGenerator.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCBRateGenerator_Uniform_variance(), ecorePackage.getELong(), "uniform_variance", null, 0, 1, com.ibm.rational.test.common.models.behavior.rateGenerator.CBRateGenerator.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		cBDatapoolMapperEClass.getESuperTypes().add(this.getCBBlock());
		initEClass(cBDatapoolMapperEClass, com.ibm.rational.test.common.models.behavior.cbdata.CBDatapoolMapper.class, "CBDatapoolMapper", !IS_ABSTRACT, !IS_INTERFACE, true);
		// The mapper owns one datapool and a list of CBNameValuePair entries, both held by
		// containment.
		initEReference(getCBDatapoolMapper_Datapool(), theCbdataPackage.getDatapool(), null, "datapool", null, 0, 1, com.ibm.rational.test.common.models.behavior.cbdata.CBDatapoolMapper.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getCBDatapoolMapper_ColumnVarMap(), this.getCBNameValuePair(), null, "columnVarMap", null, 0, -1, com.ibm.rational.test.common.models.behavior.cbdata.CBDatapoolMapper.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The compound invocation takes the test invocation's EClass as its supertype, so it
		// inherits testPath and the block features.
		cBCompoundTestInvocationEClass.getESuperTypes().add(cBTestInvocationEClass);
		initEClass(cBCompoundTestInvocationEClass, com.ibm.rational.test.common.models.behavior.CBCompoundTestInvocation.class, "CBCompoundTestInvocation", !IS_ABSTRACT, !IS_INTERFACE, true); //$NON-NLS-1$
		// addEEnumLiteral registers each Java enumerator as a literal of the EEnum, in the order
		// of these calls.
		initEEnum(cBStorageLocationEEnum, CBStorageLocation.class, "CBStorageLocation");
		addEEnumLiteral(cBStorageLocationEEnum, CBStorageLocation.LOCAL);
		addEEnumLiteral(cBStorageLocationEEnum, CBStorageLocation.USER);
		addEEnumLiteral(cBStorageLocationEEnum, CBStorageLocation.GLOBAL);
		initEEnum(cBErrorTypeEEnum, CBErrorType.class, "CBErrorType");
		addEEnumLiteral(cBErrorTypeEEnum, CBErrorType.IGNORE);
		addEEnumLiteral(cBErrorTypeEEnum, CBErrorType.INFO);
		addEEnumLiteral(cBErrorTypeEEnum, CBErrorType.WARNING);
		addEEnumLiteral(cBErrorTypeEEnum, CBErrorType.FATAL);
		// CBTimeUnit has exactly two literals, and CBTime's default unit names the first of them.
		initEEnum(cBTimeUnitEEnum, CBTimeUnit.class, "CBTimeUnit");
		addEEnumLiteral(cBTimeUnitEEnum, CBTimeUnit.MILLISECONDS);
		addEEnumLiteral(cBTimeUnitEEnum, CBTimeUnit.MINUTES);

		// Puts the finished package into a resource whose URI is the namespace URI, so models can
		// refer to these classifiers by that URI.
		createResource(eNS_URI);
	}
}
