/*
 * Builds and holds the Ecore metadata of the cbdata model: its classes, their attributes and
 * references, and four enumerations. init creates the instance, or reuses one already registered,
 * brings in the other packages of the common model, and runs two passes over all of them:
 * createPackageContents makes each classifier and feature empty, then initializePackageContents
 * fills in names, supertypes, types, bounds and defaults, which may point into the other packages.
 * The typed getters hand those objects out; feature getters pick a class's own features by
 * position, so they depend on the order of the create calls.
 */
package com.ibm.rational.test.common.models.behavior.cbdata.impl;

import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.cbdata.Arbitrary;
import com.ibm.rational.test.common.models.behavior.cbdata.ArbitraryInputProxy;
import com.ibm.rational.test.common.models.behavior.cbdata.BuiltInDataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.CBAttribute;
import com.ibm.rational.test.common.models.behavior.cbdata.CBElementModifier;
import com.ibm.rational.test.common.models.behavior.cbdata.CBInternational;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataFactory;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataPackage;
import com.ibm.rational.test.common.models.behavior.cbdata.CoreHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.CorrelationHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.CreationType;
import com.ibm.rational.test.common.models.behavior.cbdata.CustomPostProcessor;
import com.ibm.rational.test.common.models.behavior.cbdata.CustomPreProcessor;
import com.ibm.rational.test.common.models.behavior.cbdata.DataCorrelation;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceConsumer;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceConsumerProxy;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceHost;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceProxy;
import com.ibm.rational.test.common.models.behavior.cbdata.Datapool;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolAccessMode;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceOperation;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceController;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolReadType;
import com.ibm.rational.test.common.models.behavior.cbdata.ICustomProcessorParticipant;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterProxy;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstitutionType;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstitutionTypeFile;
import com.ibm.rational.test.common.models.behavior.configuration.ConfigurationPackage;
import com.ibm.rational.test.common.models.behavior.configuration.impl.ConfigurationPackageImpl;
import com.ibm.rational.test.common.models.behavior.control.ControlPackage;
import com.ibm.rational.test.common.models.behavior.control.impl.ControlPackageImpl;
import com.ibm.rational.test.common.models.behavior.edit.EditPackage;
import com.ibm.rational.test.common.models.behavior.edit.impl.EditPackageImpl;
import com.ibm.rational.test.common.models.behavior.errors.ErrorsPackage;
import com.ibm.rational.test.common.models.behavior.errors.impl.ErrorsPackageImpl;
import com.ibm.rational.test.common.models.behavior.impl.BehaviorPackageImpl;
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
 * The metadata of the cbdata model. The packages of the common model refer to each other, so the
 * first one initialized creates and initializes them all.
 */
public class CbdataPackageImpl extends EPackageImpl implements CbdataPackage {
	/**
	 * Each field holds one classifier of the package, null until createPackageContents assigns it;
	 * the getters below return these fields as they are, so before that pass they return null.
	 */
	private EClass cBAttributeEClass = null;
	private EClass cBElementModifierEClass = null;
	private EClass cBInternationalEClass = null;
	private EClass dataCorrelationEClass = null;
	private EClass substituterHostEClass = null;
	private EClass dataSourceHostEClass = null;
	private EClass dataSourceConsumerEClass = null;
	private EClass dataSourceProxyEClass = null;
	private EClass dataSourceConsumerProxyEClass = null;
	private EClass arbitraryInputProxyEClass = null;
	private EClass dataSourceEClass = null;
	private EClass coreHarvesterEClass = null;
	private EClass correlationHarvesterEClass = null;
	private EClass datapoolHarvesterEClass = null;
	private EClass builtInDataSourceEClass = null;
	private EClass arbitraryEClass = null;
	private EClass customPreProcessorEClass = null;
	private EClass customPostProcessorEClass = null;
	private EClass substitutionTypeEClass = null;
	private EClass substitutionTypeFileEClass = null;
	private EClass substituterEClass = null;
	private EClass datapoolEClass = null;
	private EClass iCustomProcessorParticipantEClass = null;
	private EClass substituterProxyEClass = null;
	/**
	 * Enumeration classifiers; their literals are added from the Java enums in
	 * initializePackageContents.
	 */
	private EEnum creationTypeEEnum = null;
	private EEnum datapoolAccessModeEEnum = null;
	private EEnum datapoolReadTypeEEnum = null;
	private EClass dataSourceControllerEClass = null;
	private EEnum dataSourceOperationEEnum = null;

	/**
	 * Only init calls this constructor; it binds the package to its namespace URI and to
	 * CbdataFactory.eINSTANCE, which getCbdataFactory later returns.
	 */
	private CbdataPackageImpl() {
		super(eNS_URI, CbdataFactory.eINSTANCE);
	}

	/**
	 * Static, so it guards init across every caller; set before the dependent packages are
	 * touched, so a nested call made while they initialize takes the early return instead of
	 * building a second package.
	 */
	private static boolean isInited = false;

	public static CbdataPackage init() {
		// After the first run the instance is fetched from the global registry, where init stores
		// it at its end.
		if (isInited)
			return (CbdataPackage) EPackage.Registry.INSTANCE.getEPackage(CbdataPackage.eNS_URI);
		// The registry entry may already be this package or something else, such as a descriptor;
		// only an existing CbdataPackageImpl is reused, otherwise a new one is built.
		Object registered = EPackage.Registry.INSTANCE.get(eNS_URI);
		CbdataPackageImpl theCbdataPackage = (CbdataPackageImpl) (registered instanceof CbdataPackageImpl ? registered : new CbdataPackageImpl());
		isInited = true;
		// Touches the Ecore package so its data types, read later through ecorePackage.getEString
		// and similar calls, exist before any initialization step uses them.
		EcorePackage.eINSTANCE.eClass();
		// Each dependent package is taken from the registry when it is already there as its
		// implementation class, otherwise its eINSTANCE is touched to obtain it; the initialize
		// steps refer across packages, so all must exist before any is filled in.
		Object registeredBehaviorPackage = EPackage.Registry.INSTANCE.getEPackage(BehaviorPackage.eNS_URI);
		BehaviorPackageImpl theBehaviorPackage = (BehaviorPackageImpl) (registeredBehaviorPackage instanceof BehaviorPackageImpl ? registeredBehaviorPackage : BehaviorPackage.eINSTANCE);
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

		// First pass: every package creates its empty classifiers and features, so the second pass
		// can link to any of them in any package, whatever the order.
		theCbdataPackage.createPackageContents();
		theBehaviorPackage.createPackageContents();
		theRequirementsPackage.createPackageContents();
		theValuePackage.createPackageContents();
		theVariablesPackage.createPackageContents();
		theErrorsPackage.createPackageContents();
		theControlPackage.createPackageContents();
		theLoopPackage.createPackageContents();
		theConfigurationPackage.createPackageContents();
		theSelectorsPackage.createPackageContents();
		theEditPackage.createPackageContents();

		// Second pass: names, supertypes, types and defaults are set; this package's isCreated and
		// isInitialized flags make repeated calls of either pass do nothing.
		theCbdataPackage.initializePackageContents();
		theBehaviorPackage.initializePackageContents();
		theRequirementsPackage.initializePackageContents();
		theValuePackage.initializePackageContents();
		theVariablesPackage.initializePackageContents();
		theErrorsPackage.initializePackageContents();
		theControlPackage.initializePackageContents();
		theLoopPackage.initializePackageContents();
		theConfigurationPackage.initializePackageContents();
		theSelectorsPackage.initializePackageContents();
		theEditPackage.initializePackageContents();

		// Only the cbdata package is frozen and registered in this method; after freeze EMF treats
		// its metadata as final.
		theCbdataPackage.freeze();
		// Replaces whatever entry the namespace URI had, such as a descriptor, so later registry
		// lookups and the early return above get this instance.
		EPackage.Registry.INSTANCE.put(CbdataPackage.eNS_URI, theCbdataPackage);
		return theCbdataPackage;
	}

	/**
	 * Classifier getters simply return the fields filled by createPackageContents.
	 */
	public EClass getCBAttribute() {
		return cBAttributeEClass;
	}

	public EClass getCBElementModifier() {
		return cBElementModifierEClass;
	}

	public EClass getCBInternational() {
		return cBInternationalEClass;
	}

	public EClass getDataCorrelation() {
		return dataCorrelationEClass;
	}

	public EClass getSubstituterHost() {
		return substituterHostEClass;
	}

	/**
	 * Feature getters index the class's own feature list, which follows the order of that class's
	 * create calls in createPackageContents; substituters is the only one here, so index 0.
	 */
	public EReference getSubstituterHost_Substituters() {
		return (EReference) substituterHostEClass.getEStructuralFeatures().get(0);
	}

	public EClass getDataSourceHost() {
		return dataSourceHostEClass;
	}

	public EReference getDataSourceHost_DataSources() {
		return (EReference) dataSourceHostEClass.getEStructuralFeatures().get(0);
	}

	public EClass getDataSourceConsumer() {
		return dataSourceConsumerEClass;
	}

	public EClass getDataSourceProxy() {
		return dataSourceProxyEClass;
	}

	public EAttribute getDataSourceProxy_Href() {
		return (EAttribute) dataSourceProxyEClass.getEStructuralFeatures().get(0);
	}

	public EClass getDataSourceConsumerProxy() {
		return dataSourceConsumerProxyEClass;
	}

	public EAttribute getDataSourceConsumerProxy_Href() {
		return (EAttribute) dataSourceConsumerProxyEClass.getEStructuralFeatures().get(0);
	}

	public EClass getArbitraryInputProxy() {
		return arbitraryInputProxyEClass;
	}

	public EAttribute getArbitraryInputProxy_Href() {
		return (EAttribute) arbitraryInputProxyEClass.getEStructuralFeatures().get(0);
	}

	public EClass getDataSource() {
		return dataSourceEClass;
	}

	/**
	 * consumers sits at index 1 because createPackageContents creates the createdBy attribute (ID
	 * 5) before the two references (IDs 6 and 7); reordering those calls would shift every index
	 * in these getters.
	 */
	public EReference getDataSource_Consumers() {
		return (EReference) dataSourceEClass.getEStructuralFeatures().get(1);
	}

	public EReference getDataSource_ConsumersProxy() {
		return (EReference) dataSourceEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * Index 0: the first feature created for DataSource.
	 */
	public EAttribute getDataSource_CreatedBy() {
		return (EAttribute) dataSourceEClass.getEStructuralFeatures().get(0);
	}

	public EClass getCoreHarvester() {
		return coreHarvesterEClass;
	}

	/**
	 * Indexes 0 to 3 follow feature IDs 8 to 11 created for CoreHarvester, in the order
	 * harvestedAttribute, harvestedString, length, offset.
	 */
	public EAttribute getCoreHarvester_HarvestedAttribute() {
		return (EAttribute) coreHarvesterEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getCoreHarvester_HarvestedString() {
		return (EAttribute) coreHarvesterEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getCoreHarvester_Length() {
		return (EAttribute) coreHarvesterEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getCoreHarvester_Offset() {
		return (EAttribute) coreHarvesterEClass.getEStructuralFeatures().get(3);
	}

	public EClass getCorrelationHarvester() {
		return correlationHarvesterEClass;
	}

	/**
	 * The list restarts at 0 although the feature IDs start at 12, because it holds only features
	 * declared on CorrelationHarvester, not the four inherited from CoreHarvester.
	 */
	public EAttribute getCorrelationHarvester_RegEx() {
		return (EAttribute) correlationHarvesterEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getCorrelationHarvester_Occurrence() {
		return (EAttribute) correlationHarvesterEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getCorrelationHarvester_LowestOccurrence() {
		return (EAttribute) correlationHarvesterEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getCorrelationHarvester_HighestOccurrence() {
		return (EAttribute) correlationHarvesterEClass.getEStructuralFeatures().get(3);
	}

	public EClass getDatapoolHarvester() {
		return datapoolHarvesterEClass;
	}

	/**
	 * Indexes 0 to 3 match column, columnName, columnId and encrypted, created with IDs 8 to 11.
	 */
	public EAttribute getDatapoolHarvester_Column() {
		return (EAttribute) datapoolHarvesterEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getDatapoolHarvester_ColumnName() {
		return (EAttribute) datapoolHarvesterEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getDatapoolHarvester_ColumnId() {
		return (EAttribute) datapoolHarvesterEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getDatapoolHarvester_Encrypted() {
		return (EAttribute) datapoolHarvesterEClass.getEStructuralFeatures().get(3);
	}

	public EClass getBuiltInDataSource() {
		return builtInDataSourceEClass;
	}

	/**
	 * Six attributes come first at indexes 0 to 5 and the inputArguments reference last at 6, as
	 * created with IDs 8 to 14.
	 */
	public EAttribute getBuiltInDataSource_ProjectId() {
		return (EAttribute) builtInDataSourceEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getBuiltInDataSource_ClassName() {
		return (EAttribute) builtInDataSourceEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getBuiltInDataSource_SubType() {
		return (EAttribute) builtInDataSourceEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getBuiltInDataSource_ProjectName() {
		return (EAttribute) builtInDataSourceEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getBuiltInDataSource_ExecuteAlways() {
		return (EAttribute) builtInDataSourceEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getBuiltInDataSource_IsAction() {
		return (EAttribute) builtInDataSourceEClass.getEStructuralFeatures().get(5);
	}

	public EReference getBuiltInDataSource_InputArguments() {
		return (EReference) builtInDataSourceEClass.getEStructuralFeatures().get(6);
	}

	public EClass getArbitrary() {
		return arbitraryEClass;
	}

	/**
	 * Four string attributes at 0 to 3, then the inputsProxy and inputs references at 4 and 5.
	 */
	public EAttribute getArbitrary_ClassName() {
		return (EAttribute) arbitraryEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getArbitrary_ReturnValue() {
		return (EAttribute) arbitraryEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getArbitrary_ProjectName() {
		return (EAttribute) arbitraryEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getArbitrary_ProjectID() {
		return (EAttribute) arbitraryEClass.getEStructuralFeatures().get(3);
	}

	public EReference getArbitrary_InputsProxy() {
		return (EReference) arbitraryEClass.getEStructuralFeatures().get(4);
	}

	public EReference getArbitrary_Inputs() {
		return (EReference) arbitraryEClass.getEStructuralFeatures().get(5);
	}

	public EClass getCustomPreProcessor() {
		return customPreProcessorEClass;
	}

	/**
	 * The sole own feature of the pre-processor class, hence index 0; the post-processor getter
	 * below works the same way.
	 */
	public EAttribute getCustomPreProcessor_ClassName() {
		return (EAttribute) customPreProcessorEClass.getEStructuralFeatures().get(0);
	}

	public EClass getCustomPostProcessor() {
		return customPostProcessorEClass;
	}

	public EAttribute getCustomPostProcessor_ClassName() {
		return (EAttribute) customPostProcessorEClass.getEStructuralFeatures().get(0);
	}

	public EClass getSubstitutionType() {
		return substitutionTypeEClass;
	}

	public EClass getSubstitutionTypeFile() {
		return substitutionTypeFileEClass;
	}

	public EAttribute getSubstitutionTypeFile_Deploy() {
		return (EAttribute) substitutionTypeFileEClass.getEStructuralFeatures().get(0);
	}

	public EClass getSubstituter() {
		return substituterEClass;
	}

	/**
	 * Substituter mixes kinds: seven attributes at 0 to 6, references at 7 and 8, the createdBy
	 * attribute at 9 and the substitutionType reference at 10, matching the create order for IDs 5
	 * to 15.
	 */
	public EAttribute getSubstituter_SubstitutedAttribute() {
		return (EAttribute) substituterEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getSubstituter_Length() {
		return (EAttribute) substituterEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getSubstituter_Offset() {
		return (EAttribute) substituterEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getSubstituter_RegEx() {
		return (EAttribute) substituterEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getSubstituter_SubstitutedString() {
		return (EAttribute) substituterEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getSubstituter_Encode() {
		return (EAttribute) substituterEClass.getEStructuralFeatures().get(5);
	}

	public EAttribute getSubstituter_VaraibleName() {
		return (EAttribute) substituterEClass.getEStructuralFeatures().get(6);
	}

	/**
	 * Index 7 holds the first reference created for Substituter, ID 12, the one the
	 * DataSourceConsumer default methods follow to this substituter's data source.
	 */
	public EReference getSubstituter_DataSource() {
		return (EReference) substituterEClass.getEStructuralFeatures().get(7);
	}

	public EReference getSubstituter_DatasourceProxy() {
		return (EReference) substituterEClass.getEStructuralFeatures().get(8);
	}

	public EAttribute getSubstituter_CreatedBy() {
		return (EAttribute) substituterEClass.getEStructuralFeatures().get(9);
	}

	public EReference getSubstituter_SubstitutionType() {
		return (EReference) substituterEClass.getEStructuralFeatures().get(10);
	}

	public EClass getDatapool() {
		return datapoolEClass;
	}

	/**
	 * Datapool's fourteen own features: readType through oncePerUser at 0 to 6, harvesters at 7,
	 * then encrypted and the five tdf attributes at 8 to 13.
	 */
	public EAttribute getDatapool_ReadType() {
		return (EAttribute) datapoolEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getDatapool_Href() {
		return (EAttribute) datapoolEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getDatapool_Access() {
		return (EAttribute) datapoolEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getDatapool_Path() {
		return (EAttribute) datapoolEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getDatapool_Wrap() {
		return (EAttribute) datapoolEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getDatapool_DatapoolId() {
		return (EAttribute) datapoolEClass.getEStructuralFeatures().get(5);
	}

	public EAttribute getDatapool_OncePerUser() {
		return (EAttribute) datapoolEClass.getEStructuralFeatures().get(6);
	}

	/**
	 * The only reference among Datapool's features, created with ID 15 between the attributes with
	 * IDs 14 and 16.
	 */
	public EReference getDatapool_Harvesters() {
		return (EReference) datapoolEClass.getEStructuralFeatures().get(7);
	}

	public EAttribute getDatapool_Encrypted() {
		return (EAttribute) datapoolEClass.getEStructuralFeatures().get(8);
	}

	public EAttribute getDatapool_TdfGeneration() {
		return (EAttribute) datapoolEClass.getEStructuralFeatures().get(9);
	}

	public EAttribute getDatapool_TdfType() {
		return (EAttribute) datapoolEClass.getEStructuralFeatures().get(10);
	}

	public EAttribute getDatapool_TdfSize() {
		return (EAttribute) datapoolEClass.getEStructuralFeatures().get(11);
	}

	public EAttribute getDatapool_TdfSeed() {
		return (EAttribute) datapoolEClass.getEStructuralFeatures().get(12);
	}

	public EAttribute getDatapool_TdfServer() {
		return (EAttribute) datapoolEClass.getEStructuralFeatures().get(13);
	}

	public EClass getICustomProcessorParticipant() {
		return iCustomProcessorParticipantEClass;
	}

	/**
	 * This class gets no supertypes in initializePackageContents and its features are created from
	 * ID 0, so index and ID coincide: four attributes at 0 to 3, the two processor references at 4
	 * and 5.
	 */
	public EAttribute getICustomProcessorParticipant_PreProcessorInterface() {
		return (EAttribute) iCustomProcessorParticipantEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getICustomProcessorParticipant_PostProcessorInterface() {
		return (EAttribute) iCustomProcessorParticipantEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getICustomProcessorParticipant_PreProcessorArgumentString() {
		return (EAttribute) iCustomProcessorParticipantEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getICustomProcessorParticipant_PostProcessorArgumentString() {
		return (EAttribute) iCustomProcessorParticipantEClass.getEStructuralFeatures().get(3);
	}

	public EReference getICustomProcessorParticipant_PreProcessor() {
		return (EReference) iCustomProcessorParticipantEClass.getEStructuralFeatures().get(4);
	}

	public EReference getICustomProcessorParticipant_PostProcessor() {
		return (EReference) iCustomProcessorParticipantEClass.getEStructuralFeatures().get(5);
	}

	public EClass getSubstituterProxy() {
		return substituterProxyEClass;
	}

	/**
	 * Single href attribute at index 0, created with ID 3 after the features inherited from
	 * CBAction.
	 */
	public EAttribute getSubstituterProxy_Href() {
		return (EAttribute) substituterProxyEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Enumeration getters return EEnums created with classifier IDs 24 to 26 and filled with their
	 * Java literals in initializePackageContents.
	 */
	public EEnum getCreationType() {
		return creationTypeEEnum;
	}

	public EEnum getDatapoolAccessMode() {
		return datapoolAccessModeEEnum;
	}

	public EEnum getDatapoolReadType() {
		return datapoolReadTypeEEnum;
	}

	public EClass getDataSourceController() {
		return dataSourceControllerEClass;
	}

	/**
	 * operation at index 0 and dataSource at 1, created with IDs 3 and 4.
	 */
	public EAttribute getDataSourceController_Operation() {
		return (EAttribute) dataSourceControllerEClass.getEStructuralFeatures().get(0);
	}

	public EReference getDataSourceController_DataSource() {
		return (EReference) dataSourceControllerEClass.getEStructuralFeatures().get(1);
	}

	public EEnum getDataSourceOperation() {
		return dataSourceOperationEEnum;
	}

	/**
	 * The factory given to the constructor, cast back to its cbdata interface.
	 */
	public CbdataFactory getCbdataFactory() {
		return (CbdataFactory) getEFactoryInstance();
	}

	/**
	 * Guards createPackageContents so the classifiers are built only once, however many times it
	 * is called.
	 */
	private boolean isCreated = false;

	/**
	 * Creates each classifier and feature with an ID but no name or type;
	 * initializePackageContents completes them, so the two must run in that order.
	 */
	public void createPackageContents() {
		if (isCreated)
			return;
		isCreated = true;
		// Classifier IDs 0 to 28 are given in creation order, enums included; the factory's
		// switches compare getClassifierID against these numbers.
		cBAttributeEClass = createEClass(0);
		cBElementModifierEClass = createEClass(1);
		cBInternationalEClass = createEClass(2);
		dataCorrelationEClass = createEClass(3);
		substituterHostEClass = createEClass(4);
		// Feature IDs count inherited features first; SubstituterHost's supertypes get no features
		// here, so its one reference is 0.
		createEReference(substituterHostEClass, 0);
		dataSourceHostEClass = createEClass(5);
		createEReference(dataSourceHostEClass, 0);
		dataSourceConsumerEClass = createEClass(6);
		dataSourceProxyEClass = createEClass(7);
		// ID 3: the own features of classes under CBAction start at 3, those under CBBlock at 5,
		// as the calls below show.
		createEAttribute(dataSourceProxyEClass, 3);
		dataSourceConsumerProxyEClass = createEClass(8);
		createEAttribute(dataSourceConsumerProxyEClass, 3);
		arbitraryInputProxyEClass = createEClass(9);
		createEAttribute(arbitraryInputProxyEClass, 3);
		dataSourceEClass = createEClass(10);
		// DataSource, under CBBlock, adds IDs 5 to 7, so its concrete subclasses below start their
		// own features at 8.
		createEAttribute(dataSourceEClass, 5);
		createEReference(dataSourceEClass, 6);
		createEReference(dataSourceEClass, 7);
		coreHarvesterEClass = createEClass(11);
		// CoreHarvester takes 8 to 11; its CBInternational supertype contributes no features here.
		createEAttribute(coreHarvesterEClass, 8);
		createEAttribute(coreHarvesterEClass, 9);
		createEAttribute(coreHarvesterEClass, 10);
		createEAttribute(coreHarvesterEClass, 11);
		correlationHarvesterEClass = createEClass(12);
		// CorrelationHarvester continues at 12 because it inherits CoreHarvester's 8 to 11 on top
		// of the eight it gets through DataSource.
		createEAttribute(correlationHarvesterEClass, 12);
		createEAttribute(correlationHarvesterEClass, 13);
		createEAttribute(correlationHarvesterEClass, 14);
		createEAttribute(correlationHarvesterEClass, 15);
		datapoolHarvesterEClass = createEClass(13);
		// DatapoolHarvester extends DataSource directly, so its IDs restart at 8.
		createEAttribute(datapoolHarvesterEClass, 8);
		createEAttribute(datapoolHarvesterEClass, 9);
		createEAttribute(datapoolHarvesterEClass, 10);
		createEAttribute(datapoolHarvesterEClass, 11);
		builtInDataSourceEClass = createEClass(14);
		createEAttribute(builtInDataSourceEClass, 8);
		createEAttribute(builtInDataSourceEClass, 9);
		createEAttribute(builtInDataSourceEClass, 10);
		createEAttribute(builtInDataSourceEClass, 11);
		createEAttribute(builtInDataSourceEClass, 12);
		createEAttribute(builtInDataSourceEClass, 13);
		createEReference(builtInDataSourceEClass, 14);
		arbitraryEClass = createEClass(15);
		// Arbitrary's features start at 8 like the other DataSource subclasses;
		// DataSourceConsumer, its second supertype, adds none here.
		createEAttribute(arbitraryEClass, 8);
		createEAttribute(arbitraryEClass, 9);
		createEAttribute(arbitraryEClass, 10);
		createEAttribute(arbitraryEClass, 11);
		createEReference(arbitraryEClass, 12);
		createEReference(arbitraryEClass, 13);
		customPreProcessorEClass = createEClass(16);
		// The custom processor classes sit under CBBlock, so className is ID 5 in each.
		createEAttribute(customPreProcessorEClass, 5);
		customPostProcessorEClass = createEClass(17);
		createEAttribute(customPostProcessorEClass, 5);
		// No features: SubstitutionType is abstract, and SubstitutionTypeFile below only adds
		// deploy at ID 5.
		substitutionTypeEClass = createEClass(18);
		substitutionTypeFileEClass = createEClass(19);
		createEAttribute(substitutionTypeFileEClass, 5);
		// Substituter's eleven own features take IDs 5 to 15 in the order its feature getters
		// index them.
		substituterEClass = createEClass(20);
		createEAttribute(substituterEClass, 5);
		createEAttribute(substituterEClass, 6);
		createEAttribute(substituterEClass, 7);
		createEAttribute(substituterEClass, 8);
		createEAttribute(substituterEClass, 9);
		createEAttribute(substituterEClass, 10);
		createEAttribute(substituterEClass, 11);
		createEReference(substituterEClass, 12);
		createEReference(substituterEClass, 13);
		createEAttribute(substituterEClass, 14);
		createEReference(substituterEClass, 15);
		// Datapool's fourteen features take IDs 8 to 21; harvesters, its only reference, is ID 15.
		datapoolEClass = createEClass(21);
		createEAttribute(datapoolEClass, 8);
		createEAttribute(datapoolEClass, 9);
		createEAttribute(datapoolEClass, 10);
		createEAttribute(datapoolEClass, 11);
		createEAttribute(datapoolEClass, 12);
		createEAttribute(datapoolEClass, 13);
		createEAttribute(datapoolEClass, 14);
		createEReference(datapoolEClass, 15);
		createEAttribute(datapoolEClass, 16);
		createEAttribute(datapoolEClass, 17);
		createEAttribute(datapoolEClass, 18);
		createEAttribute(datapoolEClass, 19);
		createEAttribute(datapoolEClass, 20);
		createEAttribute(datapoolEClass, 21);
		// This mixin gets no supertypes here, so its features start at 0.
		iCustomProcessorParticipantEClass = createEClass(22);
		createEAttribute(iCustomProcessorParticipantEClass, 0);
		createEAttribute(iCustomProcessorParticipantEClass, 1);
		createEAttribute(iCustomProcessorParticipantEClass, 2);
		createEAttribute(iCustomProcessorParticipantEClass, 3);
		createEReference(iCustomProcessorParticipantEClass, 4);
		createEReference(iCustomProcessorParticipantEClass, 5);
		substituterProxyEClass = createEClass(23);
		createEAttribute(substituterProxyEClass, 3);
		// Enums share the classifier ID sequence with the classes.
		creationTypeEEnum = createEEnum(24);
		datapoolAccessModeEEnum = createEEnum(25);
		datapoolReadTypeEEnum = createEEnum(26);
		// Created after the three enums, so it takes classifier ID 27 and the operation enum after
		// it 28.
		dataSourceControllerEClass = createEClass(27);
		createEAttribute(dataSourceControllerEClass, 3);
		createEReference(dataSourceControllerEClass, 4);
		dataSourceOperationEEnum = createEEnum(28);
	}

	/**
	 * Guards initializePackageContents the way isCreated guards the first pass.
	 */
	private boolean isInitialized = false;

	/**
	 * Fills in what createPackageContents left empty: package names, supertypes, class flags,
	 * feature types, bounds and defaults, and enum literals, then places the package in a
	 * resource. It reads classifiers of the behavior package, so that package must already have
	 * created its contents, as init arranges.
	 */
	public void initializePackageContents() {
		if (isInitialized)
			return;
		isInitialized = true;
		// eNAME, eNS_PREFIX and eNS_URI are constants this class gets from CbdataPackage.
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);
		// Taken from the registry rather than passed in, so the behavior package must be
		// registered before this runs; its CBAction, CBBlock and CBNameValuePair serve as
		// supertypes and types below.
		BehaviorPackage theBehaviorPackage = (BehaviorPackage) EPackage.Registry.INSTANCE.getEPackage(BehaviorPackage.eNS_URI);

		// Supertype order matters: the features of each supertype are numbered in the order the
		// supertypes are added, which the feature IDs in createPackageContents assume.
		cBInternationalEClass.getESuperTypes().add(this.getCBElementModifier());
		dataCorrelationEClass.getESuperTypes().add(this.getCBAttribute());
		dataCorrelationEClass.getESuperTypes().add(this.getCBElementModifier());
		substituterHostEClass.getESuperTypes().add(this.getDataCorrelation());
		dataSourceHostEClass.getESuperTypes().add(this.getDataCorrelation());
		dataSourceProxyEClass.getESuperTypes().add(theBehaviorPackage.getCBAction());
		dataSourceConsumerProxyEClass.getESuperTypes().add(theBehaviorPackage.getCBAction());
		arbitraryInputProxyEClass.getESuperTypes().add(theBehaviorPackage.getCBAction());
		dataSourceEClass.getESuperTypes().add(theBehaviorPackage.getCBBlock());
		coreHarvesterEClass.getESuperTypes().add(this.getDataSource());
		// DataSource is added first, giving CoreHarvester DataSource's IDs 0 to 7 before its own 8
		// to 11.
		coreHarvesterEClass.getESuperTypes().add(this.getCBInternational());
		correlationHarvesterEClass.getESuperTypes().add(this.getCoreHarvester());
		datapoolHarvesterEClass.getESuperTypes().add(this.getDataSource());
		builtInDataSourceEClass.getESuperTypes().add(this.getDataSource());
		arbitraryEClass.getESuperTypes().add(this.getDataSource());
		// Making Arbitrary a DataSourceConsumer lets the default getDataSources and unlink methods
		// scan its references, where they pick up inputs.
		arbitraryEClass.getESuperTypes().add(this.getDataSourceConsumer());
		customPreProcessorEClass.getESuperTypes().add(theBehaviorPackage.getCBBlock());
		customPostProcessorEClass.getESuperTypes().add(theBehaviorPackage.getCBBlock());
		substitutionTypeEClass.getESuperTypes().add(theBehaviorPackage.getCBBlock());
		substitutionTypeFileEClass.getESuperTypes().add(this.getSubstitutionType());
		substituterEClass.getESuperTypes().add(theBehaviorPackage.getCBBlock());
		substituterEClass.getESuperTypes().add(this.getCBInternational());
		// As a DataSourceConsumer, a Substituter has its dataSource reference found by the
		// consumer default methods; its datasourceProxy is skipped as a containment.
		substituterEClass.getESuperTypes().add(this.getDataSourceConsumer());
		datapoolEClass.getESuperTypes().add(this.getDataSource());
		substituterProxyEClass.getESuperTypes().add(theBehaviorPackage.getCBAction());
		dataSourceControllerEClass.getESuperTypes().add(theBehaviorPackage.getCBAction());

		// Arguments after the name: abstract flag, interface flag, and whether a generated Java
		// class backs it; abstract classes have no case in the factory's create switch.
		initEClass(cBAttributeEClass, CBAttribute.class, "CBAttribute", IS_ABSTRACT, IS_INTERFACE, true);
		initEClass(cBElementModifierEClass, CBElementModifier.class, "CBElementModifier", IS_ABSTRACT, IS_INTERFACE, true);
		initEClass(cBInternationalEClass, CBInternational.class, "CBInternational", IS_ABSTRACT, IS_INTERFACE, true);
		initEClass(dataCorrelationEClass, DataCorrelation.class, "DataCorrelation", IS_ABSTRACT, IS_INTERFACE, true);
		initEClass(substituterHostEClass, SubstituterHost.class, "SubstituterHost", IS_ABSTRACT, IS_INTERFACE, true);
		// Bounds 0 and -1 make an unbounded list; IS_COMPOSITE makes the substituters children of
		// the host, so adding one to another container moves it out of this one.
		initEReference(getSubstituterHost_Substituters(), this.getSubstituter(), null, "substituters", null, 0, -1, SubstituterHost.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEClass(dataSourceHostEClass, DataSourceHost.class, "DataSourceHost", IS_ABSTRACT, IS_INTERFACE, true);
		// Same shape as substituters, here for data sources, so each data source has a single
		// container.
		initEReference(getDataSourceHost_DataSources(), this.getDataSource(), null, "dataSources", null, 0, -1, DataSourceHost.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEClass(dataSourceConsumerEClass, DataSourceConsumer.class, "DataSourceConsumer", IS_ABSTRACT, IS_INTERFACE, true);
		// Proxy classes are concrete, and each holds only an optional href string (bounds 0 and 1)
		// with no default.
		initEClass(dataSourceProxyEClass, DataSourceProxy.class, "DataSourceProxy", !IS_ABSTRACT, !IS_INTERFACE, true);
		initEAttribute(getDataSourceProxy_Href(), ecorePackage.getEString(), "href", null, 0, 1, DataSourceProxy.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEClass(dataSourceConsumerProxyEClass, DataSourceConsumerProxy.class, "DataSourceConsumerProxy", !IS_ABSTRACT, !IS_INTERFACE, true);
		initEAttribute(getDataSourceConsumerProxy_Href(), ecorePackage.getEString(), "href", null, 0, 1, DataSourceConsumerProxy.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEClass(arbitraryInputProxyEClass, ArbitraryInputProxy.class, "ArbitraryInputProxy", !IS_ABSTRACT, !IS_INTERFACE, true);
		initEAttribute(getArbitraryInputProxy_Href(), ecorePackage.getEString(), "href", null, 0, 1, ArbitraryInputProxy.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Abstract, so a concrete data source is one of the subclasses the factory builds, such as
		// Datapool or BuiltInDataSource.
		initEClass(dataSourceEClass, DataSource.class, "DataSource", IS_ABSTRACT, !IS_INTERFACE, true);
		// Non-containment, unbounded, resolving proxies, and with no opposite: EMF does not pair
		// it with the consumers' own references to the data source, so DataSource.unlink and
		// DataSourceConsumer.unlink update both sides themselves.
		initEReference(getDataSource_Consumers(), this.getDataSourceConsumer(), null, "consumers", null, 0, -1, DataSource.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The consumer proxies, by contrast, are owned by the data source.
		initEReference(getDataSource_ConsumersProxy(), this.getDataSourceConsumerProxy(), null, "consumersProxy", null, 0, -1, DataSource.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Default literal "MANUAL" is turned into a CreationType by the cbdata factory's
		// createFromString, which parses it with CreationType.get.
		initEAttribute(getDataSource_CreatedBy(), this.getCreationType(), "createdBy", "MANUAL", 0, 1, DataSource.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Abstract, so CorrelationHarvester, the class here that extends it, is what the factory
		// creates.
		initEClass(coreHarvesterEClass, CoreHarvester.class, "CoreHarvester", IS_ABSTRACT, !IS_INTERFACE, true);
		initEAttribute(getCoreHarvester_HarvestedAttribute(), ecorePackage.getEString(), "harvestedAttribute", null, 0, 1, CoreHarvester.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCoreHarvester_HarvestedString(), ecorePackage.getEString(), "harvestedString", null, 0, 1, CoreHarvester.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCoreHarvester_Length(), ecorePackage.getEInt(), "length", null, 0, 1, CoreHarvester.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCoreHarvester_Offset(), ecorePackage.getEInt(), "offset", null, 0, 1, CoreHarvester.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEClass(correlationHarvesterEClass, CorrelationHarvester.class, "CorrelationHarvester", !IS_ABSTRACT, !IS_INTERFACE, true);
		initEAttribute(getCorrelationHarvester_RegEx(), ecorePackage.getEString(), "regEx", null, 0, 1, CorrelationHarvester.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Default literal "1": a new CorrelationHarvester reports occurrence 1, while
		// lowestOccurrence and highestOccurrence, with no literal, report 0.
		initEAttribute(getCorrelationHarvester_Occurrence(), ecorePackage.getEInt(), "occurrence", "1", 0, 1, CorrelationHarvester.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCorrelationHarvester_LowestOccurrence(), ecorePackage.getEInt(), "lowestOccurrence", null, 0, 1, CorrelationHarvester.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCorrelationHarvester_HighestOccurrence(), ecorePackage.getEInt(), "highestOccurrence", null, 0, 1, CorrelationHarvester.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEClass(datapoolHarvesterEClass, DatapoolHarvester.class, "DatapoolHarvester", !IS_ABSTRACT, !IS_INTERFACE, true);
		initEAttribute(getDatapoolHarvester_Column(), ecorePackage.getEInt(), "column", null, 0, 1, DatapoolHarvester.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDatapoolHarvester_ColumnName(), ecorePackage.getEString(), "columnName", null, 0, 1, DatapoolHarvester.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDatapoolHarvester_ColumnId(), ecorePackage.getEString(), "columnId", null, 0, 1, DatapoolHarvester.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDatapoolHarvester_Encrypted(), ecorePackage.getEBoolean(), "encrypted", null, 0, 1, DatapoolHarvester.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEClass(builtInDataSourceEClass, BuiltInDataSource.class, "BuiltInDataSource", !IS_ABSTRACT, !IS_INTERFACE, true);
		initEAttribute(getBuiltInDataSource_ProjectId(), ecorePackage.getEString(), "projectId", null, 0, 1, BuiltInDataSource.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getBuiltInDataSource_ClassName(), ecorePackage.getEString(), "className", null, 0, 1, BuiltInDataSource.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getBuiltInDataSource_SubType(), ecorePackage.getEString(), "subType", null, 0, 1, BuiltInDataSource.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getBuiltInDataSource_ProjectName(), ecorePackage.getEString(), "projectName", null, 0, 1, BuiltInDataSource.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getBuiltInDataSource_ExecuteAlways(), ecorePackage.getEBoolean(), "executeAlways", null, 0, 1, BuiltInDataSource.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getBuiltInDataSource_IsAction(), ecorePackage.getEBoolean(), "isAction", null, 0, 1, BuiltInDataSource.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The name-value pair type comes from the behavior package; the list is contained, so the
		// arguments belong to this data source.
		initEReference(getBuiltInDataSource_InputArguments(), theBehaviorPackage.getCBNameValuePair(), null, "inputArguments", null, 0, -1, BuiltInDataSource.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEClass(arbitraryEClass, Arbitrary.class, "Arbitrary", !IS_ABSTRACT, !IS_INTERFACE, true);
		initEAttribute(getArbitrary_ClassName(), ecorePackage.getEString(), "className", null, 0, 1, Arbitrary.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getArbitrary_ReturnValue(), ecorePackage.getEString(), "returnValue", null, 0, 1, Arbitrary.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getArbitrary_ProjectName(), ecorePackage.getEString(), "projectName", null, 0, 1, Arbitrary.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getArbitrary_ProjectID(), ecorePackage.getEString(), "projectID", null, 0, 1, Arbitrary.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The proxies are owned by the Arbitrary, while inputs below only point at data sources
		// kept elsewhere and resolves proxies on read.
		initEReference(getArbitrary_InputsProxy(), this.getArbitraryInputProxy(), null, "inputsProxy", null, 0, -1, Arbitrary.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getArbitrary_Inputs(), this.getDataSource(), null, "inputs", null, 0, -1, Arbitrary.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEClass(customPreProcessorEClass, CustomPreProcessor.class, "CustomPreProcessor", !IS_ABSTRACT, !IS_INTERFACE, true);
		initEAttribute(getCustomPreProcessor_ClassName(), ecorePackage.getEString(), "className", null, 0, 1, CustomPreProcessor.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEClass(customPostProcessorEClass, CustomPostProcessor.class, "CustomPostProcessor", !IS_ABSTRACT, !IS_INTERFACE, true);
		initEAttribute(getCustomPostProcessor_ClassName(), ecorePackage.getEString(), "className", null, 0, 1, CustomPostProcessor.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Abstract with no features: SubstitutionTypeFile is the subclass the factory can create.
		initEClass(substitutionTypeEClass, SubstitutionType.class, "SubstitutionType", IS_ABSTRACT, !IS_INTERFACE, true);
		initEClass(substitutionTypeFileEClass, SubstitutionTypeFile.class, "SubstitutionTypeFile", !IS_ABSTRACT, !IS_INTERFACE, true);
		initEAttribute(getSubstitutionTypeFile_Deploy(), ecorePackage.getEBoolean(), "deploy", null, 0, 1, SubstitutionTypeFile.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEClass(substituterEClass, Substituter.class, "Substituter", !IS_ABSTRACT, !IS_INTERFACE, true);
		initEAttribute(getSubstituter_SubstitutedAttribute(), ecorePackage.getEString(), "substitutedAttribute", null, 0, 1, Substituter.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getSubstituter_Length(), ecorePackage.getEInt(), "length", null, 0, 1, Substituter.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getSubstituter_Offset(), ecorePackage.getEInt(), "offset", null, 0, 1, Substituter.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getSubstituter_RegEx(), ecorePackage.getEString(), "regEx", null, 0, 1, Substituter.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getSubstituter_SubstitutedString(), ecorePackage.getEString(), "substitutedString", null, 0, 1, Substituter.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getSubstituter_Encode(), ecorePackage.getEBoolean(), "encode", null, 0, 1, Substituter.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getSubstituter_VaraibleName(), ecorePackage.getEString(), "varaibleName", null, 0, 1, Substituter.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Single non-containment reference to a data source, resolved on read, with no opposite
		// declared.
		initEReference(getSubstituter_DataSource(), this.getDataSource(), null, "dataSource", null, 0, 1, Substituter.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// A single contained proxy owned by the substituter; the DataSourceConsumer methods skip
		// it as a containment.
		initEReference(getSubstituter_DatasourceProxy(), this.getDataSourceProxy(), null, "datasourceProxy", null, 0, 1, Substituter.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getSubstituter_CreatedBy(), this.getCreationType(), "createdBy", "MANUAL", 0, 1, Substituter.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Contained and typed by the abstract SubstitutionType, so it holds a concrete subclass
		// such as SubstitutionTypeFile.
		initEReference(getSubstituter_SubstitutionType(), this.getSubstitutionType(), null, "substitutionType", null, 0, 1, Substituter.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEClass(datapoolEClass, Datapool.class, "Datapool", !IS_ABSTRACT, !IS_INTERFACE, true);
		// Default literal SEQUENTIAL is parsed through createDatapoolReadTypeFromString, so a new
		// Datapool has read type SEQUENTIAL until set.
		initEAttribute(getDatapool_ReadType(), this.getDatapoolReadType(), "readType", "SEQUENTIAL", 0, 1, Datapool.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDatapool_Href(), ecorePackage.getEString(), "href", null, 0, 1, Datapool.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// PRIVATE likewise becomes a new Datapool's access mode.
		initEAttribute(getDatapool_Access(), this.getDatapoolAccessMode(), "access", "PRIVATE", 0, 1, Datapool.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDatapool_Path(), ecorePackage.getEString(), "path", null, 0, 1, Datapool.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The only boolean in the package with a default literal: wrap starts true, while
		// oncePerUser, encrypted and the others start false.
		initEAttribute(getDatapool_Wrap(), ecorePackage.getEBoolean(), "wrap", "true", 0, 1, Datapool.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDatapool_DatapoolId(), ecorePackage.getEString(), "datapoolId", null, 0, 1, Datapool.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDatapool_OncePerUser(), ecorePackage.getEBoolean(), "oncePerUser", null, 0, 1, Datapool.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Harvesters are contained in the datapool, so each belongs to one datapool at a time.
		initEReference(getDatapool_Harvesters(), this.getDatapoolHarvester(), null, "harvesters", null, 0, -1, Datapool.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDatapool_Encrypted(), ecorePackage.getEBoolean(), "encrypted", null, 0, 1, Datapool.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDatapool_TdfGeneration(), ecorePackage.getEBoolean(), "tdfGeneration", null, 0, 1, Datapool.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDatapool_TdfType(), ecorePackage.getEString(), "tdfType", null, 0, 1, Datapool.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDatapool_TdfSize(), ecorePackage.getEInt(), "tdfSize", null, 0, 1, Datapool.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// ELong maps to Java long, matching getTdfSeed, while tdfSize beside it is EInt.
		initEAttribute(getDatapool_TdfSeed(), ecorePackage.getELong(), "tdfSeed", null, 0, 1, Datapool.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getDatapool_TdfServer(), ecorePackage.getEString(), "tdfServer", null, 0, 1, Datapool.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Abstract interface class: elements take its features by listing it as a supertype, never
		// by creation through the factory.
		initEClass(iCustomProcessorParticipantEClass, ICustomProcessorParticipant.class, "ICustomProcessorParticipant", IS_ABSTRACT, IS_INTERFACE, true);
		initEAttribute(getICustomProcessorParticipant_PreProcessorInterface(), ecorePackage.getEString(), "preProcessorInterface", null, 0, 1, ICustomProcessorParticipant.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getICustomProcessorParticipant_PostProcessorInterface(), ecorePackage.getEString(), "postProcessorInterface", null, 0, 1, ICustomProcessorParticipant.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getICustomProcessorParticipant_PreProcessorArgumentString(), ecorePackage.getEString(), "preProcessorArgumentString", null, 0, 1, ICustomProcessorParticipant.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getICustomProcessorParticipant_PostProcessorArgumentString(), ecorePackage.getEString(), "postProcessorArgumentString", null, 0, 1, ICustomProcessorParticipant.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Contained single pre- and post-processor blocks; setting a new one detaches the previous
		// block from this element.
		initEReference(getICustomProcessorParticipant_PreProcessor(), this.getCustomPreProcessor(), null, "preProcessor", null, 0, 1, ICustomProcessorParticipant.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getICustomProcessorParticipant_PostProcessor(), this.getCustomPostProcessor(), null, "postProcessor", null, 0, 1, ICustomProcessorParticipant.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEClass(substituterProxyEClass, SubstituterProxy.class, "SubstituterProxy", !IS_ABSTRACT, !IS_INTERFACE, true);
		initEAttribute(getSubstituterProxy_Href(), ecorePackage.getEString(), "href", null, 0, 1, SubstituterProxy.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Literals are added from the Java enums in declaration order, so each EEnum's literal
		// list mirrors its Java enum.
		initEEnum(creationTypeEEnum, CreationType.class, "CreationType");
		addEEnumLiteral(creationTypeEEnum, CreationType.MANUAL);
		addEEnumLiteral(creationTypeEEnum, CreationType.AUTOMATIC);
		addEEnumLiteral(creationTypeEEnum, CreationType.RULE);
		initEEnum(datapoolAccessModeEEnum, DatapoolAccessMode.class, "DatapoolAccessMode");
		addEEnumLiteral(datapoolAccessModeEEnum, DatapoolAccessMode.PRIVATE);
		addEEnumLiteral(datapoolAccessModeEEnum, DatapoolAccessMode.SHARED_PER_TEST_EXECUTION);
		addEEnumLiteral(datapoolAccessModeEEnum, DatapoolAccessMode.SHARED_ALL_TEST_EXECUTION);
		initEEnum(datapoolReadTypeEEnum, DatapoolReadType.class, "DatapoolReadType");
		addEEnumLiteral(datapoolReadTypeEEnum, DatapoolReadType.SEQUENTIAL);
		addEEnumLiteral(datapoolReadTypeEEnum, DatapoolReadType.RANDOM);
		addEEnumLiteral(datapoolReadTypeEEnum, DatapoolReadType.SHUFFLED);
		initEClass(dataSourceControllerEClass, DataSourceController.class, "DataSourceController", !IS_ABSTRACT, !IS_INTERFACE, true);
		// Default literal INCREMENT is parsed by DataSourceOperation.get, so a new controller has
		// operation INCREMENT until set.
		initEAttribute(getDataSourceController_Operation(), this.getDataSourceOperation(), "operation", "INCREMENT", 0, 1, DataSourceController.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Non-containment and resolving proxies; DataSourceController is not given
		// DataSourceConsumer as a supertype here, so the consumer default methods do not see this
		// reference.
		initEReference(getDataSourceController_DataSource(), this.getDataSource(), null, "dataSource", null, 0, 1, DataSourceController.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEEnum(dataSourceOperationEEnum, DataSourceOperation.class, "DataSourceOperation");
		addEEnumLiteral(dataSourceOperationEEnum, DataSourceOperation.INCREMENT);
		addEEnumLiteral(dataSourceOperationEEnum, DataSourceOperation.RESET);

		// Puts the finished package in a resource named by its namespace URI, so model files can
		// refer to its classifiers through that URI.
		createResource(eNS_URI);
	}
}
