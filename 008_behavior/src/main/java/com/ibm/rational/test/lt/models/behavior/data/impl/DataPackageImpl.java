/*
 * Builds and serves the Ecore metadata for the data part of the behavior model: eighteen classes
 * and one enum covering harvesters, substituters, data sources, their proxies and hosts. init()
 * obtains the single package instance and then runs two phases across this package and four
 * related ones. In the first phase, createPackageContents makes empty classes and their features.
 * In the second, initializePackageContents fills in supertypes, types, bounds, operations and enum
 * literals, which may refer across packages only once every package has finished the first phase.
 * The getters return those classes, and return features by position in each class's own feature
 * list, so they work only after createPackageContents has run.
 */
package com.ibm.rational.test.lt.models.behavior.data.impl;

import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.lt.models.behavior.common.CommonPackage;
import com.ibm.rational.test.lt.models.behavior.common.impl.CommonPackageImpl;
import com.ibm.rational.test.lt.models.behavior.data.Arbitrary;
import com.ibm.rational.test.lt.models.behavior.data.ArbitraryInputProxy;
import com.ibm.rational.test.lt.models.behavior.data.BuiltInDataSource;
import com.ibm.rational.test.lt.models.behavior.data.BuiltInSubstituter;
import com.ibm.rational.test.lt.models.behavior.data.CoreHarvester;
import com.ibm.rational.test.lt.models.behavior.data.CorrelationHarvester;
import com.ibm.rational.test.lt.models.behavior.data.CreationType;
import com.ibm.rational.test.lt.models.behavior.data.DataCorrelation;
import com.ibm.rational.test.lt.models.behavior.data.DataFactory;
import com.ibm.rational.test.lt.models.behavior.data.DataPackage;
import com.ibm.rational.test.lt.models.behavior.data.DataSource;
import com.ibm.rational.test.lt.models.behavior.data.DataSourceConsumer;
import com.ibm.rational.test.lt.models.behavior.data.DataSourceConsumerProxy;
import com.ibm.rational.test.lt.models.behavior.data.DataSourceHost;
import com.ibm.rational.test.lt.models.behavior.data.DataSourceProxy;
import com.ibm.rational.test.lt.models.behavior.data.DatapoolHarvester;
import com.ibm.rational.test.lt.models.behavior.data.Substituter;
import com.ibm.rational.test.lt.models.behavior.data.SubstituterHost;
import com.ibm.rational.test.lt.models.behavior.data.SubstituterProxy;
import com.ibm.rational.test.lt.models.behavior.data.SubstitutionType;
import com.ibm.rational.test.lt.models.behavior.data.SubstitutionTypeFile;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage;
import com.ibm.rational.test.lt.models.behavior.lttest.impl.LttestPackageImpl;
import com.ibm.rational.test.lt.models.behavior.security.SecurityPackage;
import com.ibm.rational.test.lt.models.behavior.security.impl.SecurityPackageImpl;
import com.ibm.rational.test.lt.models.behavior.vps.VpsPackage;
import com.ibm.rational.test.lt.models.behavior.vps.impl.VpsPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EOperation;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EParameter;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

public class DataPackageImpl extends EPackageImpl implements DataPackage {
	
	/**
	 * Every classifier field stays null until createPackageContents assigns it; before then the
	 * matching getter returns null, and a feature getter on that class throws a
	 * NullPointerException.
	 */
	private EClass	correlationHarvesterEClass	= null;
	private EClass	coreHarvesterEClass			= null;
	private EClass	dataCorrelationEClass		= null;
	private EClass	datapoolHarvesterEClass		= null;
	private EClass	substituterEClass			= null;
	private EClass	arbitraryEClass				= null;
	private EClass	dataSourceEClass			= null;
	private EClass	substituterProxyEClass		= null;
	private EClass	dataSourceProxyEClass		= null;
	private EClass	substitutionTypeEClass		= null;
	private EClass	arbitraryInputProxyEClass	= null;
	private EClass	dataSourceHostEClass		= null;
	private EClass	substituterHostEClass		= null;
	private EEnum	creationTypeEEnum			= null;
	private EClass	dataSourceConsumerEClass	= null;
	private EClass	dataSourceConsumerProxyEClass = null;

	/**
	 * Assigned in createPackageContents like the fields above; these hold the built-in data
	 * source, the built-in substituter and the file substitution type.
	 */
	private EClass	builtInDataSourceEClass		= null;
	private EClass	builtInSubstituterEClass    = null;
	private EClass	substitutionTypeFileEClass  = null;
	
	/**
	 * Private, so instances come only from init(), which first checks the registry for an existing
	 * one. DataFactory.eINSTANCE becomes the package's factory, which getDataFactory later
	 * returns.
	 */
	private DataPackageImpl() {
		super("http:///LTBehaviorModel/behavior/data.ecore", DataFactory.eINSTANCE);
	}
	
	/**
	 * Static and so shared by all callers of init(); once it is true, init() skips construction
	 * entirely.
	 */
	private static boolean	isInited	= false;
	
	/**
	 * Returns the package, building it on first use. Order matters here: the flag is set first,
	 * the dependent packages are obtained next, every package creates its contents before any
	 * package initializes them, and only this package is frozen at the end.
	 */
	public static DataPackage init() {
		// This path has no field to return, so it answers with whatever the registry holds under
		// the namespace URI.
		if (isInited)
			return (DataPackage) EPackage.Registry.INSTANCE.getEPackage("http:///LTBehaviorModel/behavior/data.ecore");
		
		// Reuses a DataPackageImpl already held in the registry under this URI, and otherwise
		// constructs a new one.
		DataPackageImpl theDataPackage = (DataPackageImpl) (EPackage.Registry.INSTANCE.getEPackage("http:///LTBehaviorModel/behavior/data.ecore") instanceof DataPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///LTBehaviorModel/behavior/data.ecore")
				: new DataPackageImpl());
		
		// Raised before any other package is touched, so any call back into init() while those
		// packages load takes the early return instead of building a second instance.
		isInited = true;
		
		// Initialize simple dependencies
		BehaviorPackage.eINSTANCE.eClass();

		// Obtain or create and register interdependencies
		CommonPackageImpl theCommonPackage = (CommonPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///LTBehaviorModel/behavior/common.ecore") instanceof CommonPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///LTBehaviorModel/behavior/common.ecore") : CommonPackage.eINSTANCE);
		// Same pattern as for the common package: the registered implementation if it has the
		// expected type, else the interface's eINSTANCE. The cast therefore requires eINSTANCE to
		// be that implementation class.
		LttestPackageImpl theLttestPackage = (LttestPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///LTBehaviorModel/behavior/lttest.ecore") instanceof LttestPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///LTBehaviorModel/behavior/lttest.ecore") : LttestPackage.eINSTANCE);
		// Neither this package's metadata nor initializePackageContents takes classifiers from the
		// vps or security package, yet both still go through the two phases below together with
		// the others.
		VpsPackageImpl theVpsPackage = (VpsPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///LTBehaviorModel/behavior/vps.ecore") instanceof VpsPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///LTBehaviorModel/behavior/vps.ecore") : VpsPackage.eINSTANCE);
		
		SecurityPackageImpl theSecurityPackage = (SecurityPackageImpl) (EPackage.Registry.INSTANCE
				.getEPackage("http:///LTBehaviorModel/behavior/security.ecore") instanceof SecurityPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///LTBehaviorModel/behavior/security.ecore") : SecurityPackage.eINSTANCE);
		
		// Create package meta-data objects
		theDataPackage.createPackageContents();
		// All five packages create their contents before any package initializes. Initializing
		// this package needs classes such as LTBlock, LTInternational and ProxyElement from the
		// common and lttest packages to exist already. This package's own guard turns a repeat
		// call into a no-op.
		theCommonPackage.createPackageContents();
		theLttestPackage.createPackageContents();
		theVpsPackage.createPackageContents();
		theSecurityPackage.createPackageContents();
		
		// Initialize created meta-data
		theDataPackage.initializePackageContents();
		// Each package may now refer to classes of the others, because all of them were created in
		// the phase above.
		theCommonPackage.initializePackageContents();
		theLttestPackage.initializePackageContents();
		theVpsPackage.initializePackageContents();
		theSecurityPackage.initializePackageContents();

		// Mark meta-data to indicate it can't be changed
		theDataPackage.freeze();

		// Only this package was frozen above; the four dependent packages are not frozen by this
		// method.
		return theDataPackage;
	}
	
	/**
	 * Class getters return the stored EClass as is; they do no lookup and need
	 * createPackageContents to have run.
	 */
	public EClass getCorrelationHarvester() {
		return correlationHarvesterEClass;
	}
	
	/**
	 * Feature getters index getEStructuralFeatures(), which holds only the class's own features in
	 * the order createPackageContents made them. Index 0 here is the first createEAttribute call
	 * for this class (feature id 12) and index 1 the second (id 13). Reordering those calls
	 * without changing the indices would return the wrong feature.
	 */
	public EAttribute getCorrelationHarvester_RegEx() {
		return (EAttribute) correlationHarvesterEClass.getEStructuralFeatures().get(0);
	}
	
	public EAttribute getCorrelationHarvester_Occurrence() {
		return (EAttribute) correlationHarvesterEClass.getEStructuralFeatures().get(1);
	}
	
	public EClass getCoreHarvester() {
		return coreHarvesterEClass;
	}
	
	/**
	 * CoreHarvester's four own attributes sit at indices 0 to 3 in creation order:
	 * harvestedAttribute, harvestedString, length and offset, made with ids 8 to 11.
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
	
	public EClass getDataCorrelation() {
		return dataCorrelationEClass;
	}
	
	public EClass getDatapoolHarvester() {
		return datapoolHarvesterEClass;
	}
	
	/**
	 * Indices 0 to 3 follow the DatapoolHarvester calls with ids 8 to 11: column, columnName,
	 * columnId and encrypted.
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
	
	public EClass getSubstituter() {
		return substituterEClass;
	}
	
	/**
	 * Substituter has eleven own features that mix attributes and references, and each getter's
	 * cast must match what was made at that position. Indices 7 and 8 are the references with ids
	 * 12 and 13, index 9 the attribute with id 14, and index 10 the reference with id 15.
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
	 * A reference to exactly one DataSource that does not contain it. Index 8 is a separate
	 * reference that contains a DataSourceProxy.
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
	
	public EClass getArbitrary() {
		return arbitraryEClass;
	}
	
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
	
	/**
	 * Arbitrary has four string attributes at 0 to 3, then inputsProxy (containment) at 4 and
	 * inputs (non-containment) at 5, made with ids 12 and 13.
	 */
	public EReference getArbitrary_InputsProxy() {
		return (EReference) arbitraryEClass.getEStructuralFeatures().get(4);
	}
	
	public EReference getArbitrary_Inputs() {
		return (EReference) arbitraryEClass.getEStructuralFeatures().get(5);
	}
	
	public EClass getDataSource() {
		return dataSourceEClass;
	}
	
	/**
	 * DataSource's own features are consumers at 0, consumersProxy at 1 and createdBy at 2, made
	 * with ids 5, 6 and 7. Classes extending only DataSource number their own features from 8.
	 */
	public EReference getDataSource_Consumers() {
		return (EReference) dataSourceEClass.getEStructuralFeatures().get(0);
	}
	
	public EReference getDataSource_ConsumersProxy() {
		return (EReference) dataSourceEClass.getEStructuralFeatures().get(1);
	}
	
	public EAttribute getDataSource_CreatedBy() {
		return (EAttribute) dataSourceEClass.getEStructuralFeatures().get(2);
	}
	
	public EClass getSubstituterProxy() {
		return substituterProxyEClass;
	}
	
	public EClass getDataSourceProxy() {
		return dataSourceProxyEClass;
	}
	
	public EClass getSubstitutionType() {
		return substitutionTypeEClass;
	}
	
	public EClass getArbitraryInputProxy() {
		return arbitraryInputProxyEClass;
	}
	
	public EClass getDataSourceHost() {
		return dataSourceHostEClass;
	}
	
	/**
	 * DataSourceHost's single feature was made with id 0 because its only supertype,
	 * DataCorrelation, declares no features and has no supertype.
	 */
	public EReference getDataSourceHost_DataSources()
	{
		return (EReference) dataSourceHostEClass.getEStructuralFeatures().get(0);
	}
	
	public EClass getSubstituterHost() {
		return substituterHostEClass;
	}
	
	public EReference getSubstituterHost_Substituters() {
		return (EReference) substituterHostEClass.getEStructuralFeatures().get(0);
	}
	
	/**
	 * Typed as EEnum rather than EClass; its literals AUTOMATIC, MANUAL and RULE are added in
	 * initializePackageContents.
	 */
	public EEnum getCreationType() {
		return creationTypeEEnum;
	}
	
	public EClass getDataSourceConsumer() {
		return dataSourceConsumerEClass;
	}
	/**
	 * The proxy classes declare no features of their own; each one only gains the lttest
	 * ProxyElement class as a supertype.
	 */
	public EClass getDataSourceConsumerProxy() {
		return dataSourceConsumerProxyEClass;
	}

	public EClass getBuiltInDataSource() {
		return builtInDataSourceEClass;
	}
	
	/**
	 * BuiltInDataSource's own features are projectId, className, subType and projectName at 0 to
	 * 3, plus the inputArguments reference at 4, made with ids 8 to 12.
	 */
	public EAttribute getBuiltInDataSource_ProjectId()
	{
	    return (EAttribute)builtInDataSourceEClass.getEStructuralFeatures().get(0);
	}
	
	public EAttribute getBuiltInDataSource_ClassName()
	{
	    return (EAttribute)builtInDataSourceEClass.getEStructuralFeatures().get(1);
	}
	
	public EAttribute getBuiltInDataSource_SubType()
	{
	    return (EAttribute)builtInDataSourceEClass.getEStructuralFeatures().get(2);
	}
	
	public EAttribute getBuiltInDataSource_ProjectName()
	{
	    return (EAttribute)builtInDataSourceEClass.getEStructuralFeatures().get(3);
	}
	
	public EReference getBuiltInDataSource_InputArguments()
	{
	    return (EReference)builtInDataSourceEClass.getEStructuralFeatures().get(4);
	}
	
	/**
	 * BuiltInSubstituter extends Substituter, whose features end at id 15, so its single reference
	 * argumentPairs was made with id 16 and sits at index 0.
	 */
	public EClass getBuiltInSubstituter() {
		return builtInSubstituterEClass;
	}
	
	public EReference getBuiltInSubstituter_ArgumentPairs() {
		return (EReference)builtInSubstituterEClass.getEStructuralFeatures().get(0);
	}
	
	public EClass getSubstitutionTypeFile() {
		return substitutionTypeFileEClass;
	}

	/**
	 * deploy is SubstitutionTypeFile's only own attribute, made with id 5 after the features
	 * SubstitutionType inherits from LTBlock.
	 */
	public EAttribute getSubstitutionTypeFile_Deploy() {
		return (EAttribute)substitutionTypeFileEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Casts the factory given to the constructor back to DataFactory.
	 */
	public DataFactory getDataFactory() {
		return (DataFactory) getEFactoryInstance();
	}
	
	/**
	 * Per-instance guard, so a second call leaves the classes that were already built untouched.
	 */
	private boolean	isCreated	= false;
	
	/**
	 * Creates every classifier and its own features, but no types, names or supertypes. The number
	 * given to createEClass is the classifier id, and the number given to createEAttribute or
	 * createEReference is the feature id within the class, counting inherited features. For
	 * example, CoreHarvester's attributes take 8 to 11, so CorrelationHarvester, which extends it,
	 * starts at 12. These ids must agree with the supertypes set in initializePackageContents.
	 */
	public void createPackageContents() {
		// A repeat call returns at once, so the fields are assigned only once and the getters keep
		// returning the same objects.
		if (isCreated)
			return;
		isCreated = true;
		
		// Create classes and their features
		correlationHarvesterEClass = createEClass(0);
		createEAttribute(correlationHarvesterEClass, 12);
		createEAttribute(correlationHarvesterEClass, 13);
		
		coreHarvesterEClass = createEClass(1);
		createEAttribute(coreHarvesterEClass, 8);
		createEAttribute(coreHarvesterEClass, 9);
		createEAttribute(coreHarvesterEClass, 10);
		createEAttribute(coreHarvesterEClass, 11);
		
		// DataSource starts at 5 because its only supertype, the common package's LTBlock, takes
		// ids 0 to 4.
		dataSourceEClass = createEClass(2);
		createEReference(dataSourceEClass, 5);
		createEReference(dataSourceEClass, 6);
		createEAttribute(dataSourceEClass, 7);
		
		// DataSourceConsumer declares no features and gets no supertype. Substituter and Arbitrary
		// extend it, and DataSource.consumers refers to it.
		dataSourceConsumerEClass = createEClass(3);
		dataSourceConsumerProxyEClass = createEClass(4);
		datapoolHarvesterEClass = createEClass(5);
		createEAttribute(datapoolHarvesterEClass, 8);
		createEAttribute(datapoolHarvesterEClass, 9);
		createEAttribute(datapoolHarvesterEClass, 10);
		createEAttribute(datapoolHarvesterEClass, 11);
		
		// Numbered like DatapoolHarvester because both extend only DataSource: four attributes
		// with ids 8 to 11, then one reference with id 12.
		builtInDataSourceEClass = createEClass(6);
		createEAttribute(builtInDataSourceEClass, 8);
		createEAttribute(builtInDataSourceEClass, 9);
		createEAttribute(builtInDataSourceEClass, 10);
		createEAttribute(builtInDataSourceEClass, 11);
		createEReference(builtInDataSourceEClass, 12);
		
		// DataCorrelation has no features, only the two operations added in
		// initializePackageContents, so the hosts extending it number their own features from 0.
		dataCorrelationEClass = createEClass(7);
		
		// Substituter's ids run from 5 to 15 as one sequence, whether the feature is an attribute
		// or a reference. The call order here fixes the indices 0 to 10 that its getters use.
		substituterEClass = createEClass(8);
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
		
		dataSourceProxyEClass = createEClass(9);
		
		substitutionTypeEClass = createEClass(10);
		
		arbitraryEClass = createEClass(11);
		createEAttribute(arbitraryEClass, 8);
		createEAttribute(arbitraryEClass, 9);
		createEAttribute(arbitraryEClass, 10);
		createEAttribute(arbitraryEClass, 11);
		createEReference(arbitraryEClass, 12);
		createEReference(arbitraryEClass, 13);
		
		arbitraryInputProxyEClass = createEClass(12);
		
		substituterProxyEClass = createEClass(13);
		
		dataSourceHostEClass = createEClass(14);
		createEReference(dataSourceHostEClass, 0);
		
		builtInSubstituterEClass = createEClass(15);
		createEReference(builtInSubstituterEClass, 16);
		
		substitutionTypeFileEClass = createEClass(16);
		createEAttribute(substitutionTypeFileEClass, 5);
		
		// Mirrors DataSourceHost: one reference with id 0, after the featureless DataCorrelation.
		substituterHostEClass = createEClass(17);
		createEReference(substituterHostEClass, 0);
		
		// Create enums
		creationTypeEEnum = createEEnum(18);
		
	}
	
	/**
	 * Guards initializePackageContents the same way isCreated guards createPackageContents.
	 */
	private boolean	isInitialized	= false;
	
	/**
	 * Completes the classes made by createPackageContents. It sets the package identity, the
	 * supertypes, each class's Java interface and abstract flag, each feature's type, name,
	 * default and bounds, the operations and the enum literals, and then creates the package
	 * resource. It must run after createPackageContents of this package and of the common and
	 * lttest packages, whose classes it references.
	 */
	public void initializePackageContents() {
		if (isInitialized)
			return;
		isInitialized = true;
		
		// Initialize package
		setName("data");
		// This namespace URI is the same string that init() and the constructor use, so changing
		// one without the others would make init() miss the registered instance.
		setNsPrefix("LTBehaviorModel.behavior.data");
		setNsURI("http:///LTBehaviorModel/behavior/data.ecore");
		
		// Obtain other dependent packages
		CommonPackage theCommonPackage = (CommonPackage) EPackage.Registry.INSTANCE
				.getEPackage("http:///LTBehaviorModel/behavior/common.ecore");
		// Both lookups expect these packages to be in the registry already; init() obtains both
		// before calling this method.
		LttestPackage theLttestPackage = (LttestPackage) EPackage.Registry.INSTANCE
				.getEPackage("http:///LTBehaviorModel/behavior/lttest.ecore");
		
		// Add supertypes to classes
		correlationHarvesterEClass.getESuperTypes().add(getCoreHarvester());
		// Inherited features are numbered in supertype order, before the class's own, so the ids
		// chosen in createPackageContents assume these supertypes in this order.
		// CorrelationHarvester's 12 and 13 follow from CoreHarvester's last id, 11.
		coreHarvesterEClass.getESuperTypes().add(getDataSource());
		coreHarvesterEClass.getESuperTypes().add(theCommonPackage.getLTInternational());
		dataSourceEClass.getESuperTypes().add(theCommonPackage.getLTBlock());
		dataSourceConsumerProxyEClass.getESuperTypes().add(theLttestPackage.getProxyElement());
		datapoolHarvesterEClass.getESuperTypes().add(getDataSource());
		builtInDataSourceEClass.getESuperTypes().add(getDataSource());
		substituterEClass.getESuperTypes().add(theCommonPackage.getLTBlock());
		substituterEClass.getESuperTypes().add(getDataSourceConsumer());
		substituterEClass.getESuperTypes().add(theCommonPackage.getLTInternational());
		dataSourceProxyEClass.getESuperTypes().add(theLttestPackage.getProxyElement());
		substitutionTypeEClass.getESuperTypes().add(theCommonPackage.getLTBlock());
		arbitraryEClass.getESuperTypes().add(getDataSource());
		arbitraryEClass.getESuperTypes().add(getDataSourceConsumer());
		arbitraryInputProxyEClass.getESuperTypes().add(theLttestPackage.getProxyElement());
		substituterProxyEClass.getESuperTypes().add(theLttestPackage.getProxyElement());
		dataSourceHostEClass.getESuperTypes().add(getDataCorrelation());
		// BuiltInSubstituter inherits all eleven Substituter features, which is why its own
		// reference was numbered 16, that is 5 plus 11.
		builtInSubstituterEClass.getESuperTypes().add(getSubstituter());
		substitutionTypeFileEClass.getESuperTypes().add(getSubstitutionType());
        // Both host classes extend DataCorrelation and so inherit its getAttributeValue and
        // getCharset operations.
        substituterHostEClass.getESuperTypes().add(getDataCorrelation());
		
		// Initialize classes and features; add operations and parameters
		initEClass(correlationHarvesterEClass, CorrelationHarvester.class,
				"CorrelationHarvester", false, false, true); //$NON-NLS-1$
		// In initEAttribute, the flags after the container class are transient, volatile,
		// changeable, unsettable, ID, unique, derived and ordered. Every attribute in this method
		// passes false, false, true, false, false, true, false, false, so each one is a stored,
		// changeable, non-derived value.
		initEAttribute(getCorrelationHarvester_RegEx(), ecorePackage.getEString(),
				"regEx", "", 0, 1, CorrelationHarvester.class, false, false, true, false, false, true, false, false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// Integer attributes such as occurrence pass a null default literal, so they fall back to
		// the data type's default, which is 0 for an int.
		initEAttribute(getCorrelationHarvester_Occurrence(), ecorePackage.getEInt(),
				"occurrence", null, 0, 1, CorrelationHarvester.class, false, false, true, false, false, true, false, false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		
		initEClass(coreHarvesterEClass, CoreHarvester.class, "CoreHarvester", false, false, true); //$NON-NLS-1$
		initEAttribute(getCoreHarvester_HarvestedAttribute(), ecorePackage.getEString(),
				"harvestedAttribute", "", 0, 1, CoreHarvester.class, false, false, true, false, false, true, false, false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		initEAttribute(getCoreHarvester_HarvestedString(), ecorePackage.getEString(),
				"harvestedString", "", 0, 1, CoreHarvester.class, false, false, true, false, false, true, false, false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		initEAttribute(getCoreHarvester_Length(), ecorePackage.getEInt(),
				"length", null, 0, 1, CoreHarvester.class, false, false, true, false, false, true, false, false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		initEAttribute(getCoreHarvester_Offset(), ecorePackage.getEInt(),
				"offset", null, 0, 1, CoreHarvester.class, false, false, true, false, false, true, false, false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		
		// The fourth argument makes DataSource abstract, as it also does for DataCorrelation and
		// SubstitutionType below. Every other class passes false there, and the interface flag is
		// false throughout.
		initEClass(dataSourceEClass, DataSource.class, "DataSource", true, false, true); //$NON-NLS-1$
		// In initEReference, the flags after the container class are transient, volatile,
		// changeable, containment, resolve proxies, unsettable, unique, derived and ordered.
		// consumers is therefore an unbounded (-1), non-containment, proxy-resolving list.
		// consumersProxy, on the next line, is a containment list that does not resolve proxies.
		initEReference(getDataSource_Consumers(), this.getDataSourceConsumer(), null, "consumers", null, 0, -1, DataSource.class, false, false, true, false, true, false, true, false, true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		initEReference(getDataSource_ConsumersProxy(), this.getDataSourceConsumerProxy(), null, "consumersProxy", null, 0, -1, DataSource.class, false, false, true, true, false, false, true, false, true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// createdBy is required (lower bound 1) and defaults to the literal named AUTOMATIC, which
		// must match a literal added to CreationType at the end of this method.
		initEAttribute(getDataSource_CreatedBy(), this.getCreationType(), "createdBy", "AUTOMATIC", 1, 1, DataSource.class, false, false, true, false, false, true, false, false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// A null return type makes unlink a void operation, and it takes no parameters.
		addEOperation(dataSourceEClass, null, "unlink"); //$NON-NLS-1$
		
		initEClass(dataSourceConsumerEClass, DataSourceConsumer.class, "DataSourceConsumer", false, false, true); //$NON-NLS-1$

		initEClass(dataSourceConsumerProxyEClass, DataSourceConsumerProxy.class, "DataSourceConsumerProxy", false, false, true);	 //$NON-NLS-1$

		initEClass(datapoolHarvesterEClass, DatapoolHarvester.class,
				"DatapoolHarvester", false, false, true); //$NON-NLS-1$
		initEAttribute(getDatapoolHarvester_Column(), ecorePackage.getEInt(),
				"column", null, 0, 1, DatapoolHarvester.class, false, false, true, false, false, true, false, false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		initEAttribute(getDatapoolHarvester_ColumnName(), ecorePackage.getEString(),
				"columnName", "", 0, 1, DatapoolHarvester.class, false, false, true, false, false, true, false, false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		initEAttribute(getDatapoolHarvester_ColumnId(), ecorePackage.getEString(),
				"columnId", "", 0, 1, DatapoolHarvester.class, false, false, true, false, false, true, false, false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// Unlike the other DatapoolHarvester attributes, encrypted has lower bound 1 and the
		// default literal "false".
		initEAttribute(getDatapoolHarvester_Encrypted(), ecorePackage.getEBoolean(),
				"encrypted", "false", 1, 1, DatapoolHarvester.class, false, false, true, false, false, true, false, false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		
		initEClass(builtInDataSourceEClass, BuiltInDataSource.class, "BuiltInDataSource", false, false, true); //$NON-NLS-1$
        initEAttribute(this.getBuiltInDataSource_ProjectId(), ecorePackage.getEString(),"projectId", "", 0, 1, BuiltInDataSource.class, false, false, true, false, false, true, false, false ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        initEAttribute(this.getBuiltInDataSource_ClassName(), ecorePackage.getEString(),"className", "", 0, 1, BuiltInDataSource.class, false, false, true, false, false, true, false, false ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        initEAttribute(this.getBuiltInDataSource_SubType(), ecorePackage.getEString(),"subType", "", 0, 1, BuiltInDataSource.class, false, false, true, false, false, true, false, false ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        initEAttribute(this.getBuiltInDataSource_ProjectName(), ecorePackage.getEString(),"projectName", "", 0, 1, BuiltInDataSource.class, false, false, true, false, false, true, false, false ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // inputArguments contains any number of name-value pairs, typed by the common package's
        // LTNameValuePair class.
        initEReference(this.getBuiltInDataSource_InputArguments(), theCommonPackage.getLTNameValuePair(), null, "inputArguments", null, 0, -1, BuiltInDataSource.class, false, false, true, true, false, false, true, false, true ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		initEClass(dataCorrelationEClass, DataCorrelation.class, "DataCorrelation", true, false, true); //$NON-NLS-1$
		// Uses the local seven-argument addEOperation to declare a String result with bounds 1..1
		// that is unique and unordered. addEParameter appends to the operation just made, so the
		// next line gives getAttributeValue its single String parameter.
		EOperation op = addEOperation(dataCorrelationEClass, ecorePackage.getEString(), "getAttributeValue", 1, 1, true, false); //$NON-NLS-1$
		addEParameter(op, ecorePackage.getEString(), "attribute", 1, 1, true, false); //$NON-NLS-1$
		op = addEOperation(dataCorrelationEClass, ecorePackage.getEString(), "getCharset", 1, 1, true, false); //$NON-NLS-1$
		addEParameter(op, ecorePackage.getEString(), "attribute", 1, 1, true, false); //$NON-NLS-1$
		
		initEClass(substituterEClass, Substituter.class, "Substituter", false, false, true); //$NON-NLS-1$
		initEAttribute(getSubstituter_SubstitutedAttribute(), ecorePackage.getEString(),
				"substitutedAttribute", "", 0, 1, Substituter.class, false, false, true, false, false, true, false, false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		initEAttribute(getSubstituter_Length(), ecorePackage.getEInt(),
				"length", null, 0, 1, Substituter.class, false, false, true, false, false, true, false, false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		initEAttribute(getSubstituter_Offset(), ecorePackage.getEInt(),
				"offset", null, 0, 1, Substituter.class, false, false, true, false, false, true, false, false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		initEAttribute(getSubstituter_RegEx(), ecorePackage.getEString(),
				"regEx", "", 0, 1, Substituter.class, false, false, true, false, false, true, false, false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		initEAttribute(getSubstituter_SubstitutedString(), ecorePackage.getEString(),
				"substitutedString", "", 0, 1, Substituter.class, false, false, true, false, false, true, false, false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		initEAttribute(getSubstituter_Encode(), ecorePackage.getEBoolean(),
				"encode", null, 0, 1, Substituter.class, false, false, true, false, false, true, false, false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		initEAttribute(getSubstituter_VaraibleName(), ecorePackage.getEString(),
				"varaibleName", "", 0, 1, Substituter.class, false, false, true, false, false, true, false, false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// dataSource is a required single reference (1..1) that does not contain its target and
		// resolves proxies. datasourceProxy, on the next line, is also 1..1 but contains its
		// DataSourceProxy.
		initEReference(getSubstituter_DataSource(), this.getDataSource(), null, "dataSource", null, 1, 1, Substituter.class, false, false, true, false, true, false, true, false, true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		initEReference(getSubstituter_DatasourceProxy(), this.getDataSourceProxy(), null, "datasourceProxy", null, 1, 1, Substituter.class, false, false, true, true, false, false, true, false, true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		initEAttribute(getSubstituter_CreatedBy(), this.getCreationType(), "createdBy", "AUTOMATIC", 1, 1, Substituter.class, false, false, true, false, false, true, false, false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// substitutionType is optional (0..1) and contained, and it is the only reference in this
		// method whose ordered flag is false.
		initEReference(getSubstituter_SubstitutionType(), this.getSubstitutionType(), null, "substitutionType", null, 0, 1, Substituter.class, false, false, true, true, false, false, true, false, false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        initEClass(dataSourceProxyEClass, DataSourceProxy.class, "DataSourceProxy", false, false, true); //$NON-NLS-1$

		// SubstitutionType is abstract and declares no features; SubstitutionTypeFile extends it
		// and adds deploy.
		initEClass(substitutionTypeEClass, SubstitutionType.class, "SubstitutionType", true, false, true); //$NON-NLS-1$
		initEClass(arbitraryEClass, Arbitrary.class, "Arbitrary", false, false, true); //$NON-NLS-1$
		initEAttribute(getArbitrary_ClassName(), ecorePackage.getEString(), "className", "", 0, 1, Arbitrary.class, false, false, true, false, false, true, false, false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        initEAttribute(getArbitrary_ReturnValue(), ecorePackage.getEString(), "returnValue", "", 0, 1, Arbitrary.class, false, false, true, false, false, true, false, false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        initEAttribute(getArbitrary_ProjectName(), ecorePackage.getEString(), "projectName", "", 0, 1, Arbitrary.class, false, false, true, false, false, true, false, false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        initEAttribute(getArbitrary_ProjectID(), ecorePackage.getEString(), "projectID", "", 0, 1, Arbitrary.class, false, false, true, false, false, true, false, false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // Arbitrary pairs a containment list of ArbitraryInputProxy objects with a
        // non-containment, proxy-resolving list of DataSource inputs. This is the same split as
        // DataSource's consumers and consumersProxy.
        initEReference(getArbitrary_InputsProxy(), this.getArbitraryInputProxy(), null, "inputsProxy", null, 0, -1, Arbitrary.class, false, false, true, true, false, false, true, false, true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        initEReference(getArbitrary_Inputs(), this.getDataSource(), null, "inputs", null, 0, -1, Arbitrary.class, false, false, true, false, true, false, true, false, true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        initEClass(arbitraryInputProxyEClass, ArbitraryInputProxy.class, "ArbitraryInputProxy", false, false, true); //$NON-NLS-1$

        initEClass(substituterProxyEClass, SubstituterProxy.class, "SubstituterProxy", false, false, true); //$NON-NLS-1$
        initEClass(dataSourceHostEClass, DataSourceHost.class, "DataSourceHost", false, false, true); //$NON-NLS-1$
		// The host contains an unbounded list of data sources, and dataSourcesToDisplay is a void
		// operation without parameters.
		initEReference(getDataSourceHost_DataSources(), this.getDataSource(), null, "dataSources", null, 0, -1, DataSourceHost.class, false, false, true, true, false, false, true, false, true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		addEOperation(dataSourceHostEClass, null, "dataSourcesToDisplay"); //$NON-NLS-1$
        
        initEClass(builtInSubstituterEClass, BuiltInSubstituter.class, "BuiltInSubstituter", false, false, true); //$NON-NLS-1$
        initEReference(getBuiltInSubstituter_ArgumentPairs(), theCommonPackage.getLTNameValuePair(), null, "argumentPairs", null, 0, -1, BuiltInSubstituter.class, false, false, true, true, false, false, true, false, true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        
        initEClass(substitutionTypeFileEClass, SubstitutionTypeFile.class, "SubstitutionTypeFile", false, false, true); //$NON-NLS-1$
		// deploy is required (1..1) with the default literal "false".
		initEAttribute(getSubstitutionTypeFile_Deploy(), ecorePackage.getEBoolean(), "deploy", "false", 1, 1, SubstitutionTypeFile.class, false, false, true, false, false, true, false, false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

        initEClass(substituterHostEClass, SubstituterHost.class, "SubstituterHost", false, false, true); //$NON-NLS-1$
		// Same shape as DataSourceHost: a containment list of substituters plus a void
		// substitutersToDisplay operation.
		initEReference(getSubstituterHost_Substituters(), this.getSubstituter(), null, "substituters", null, 0, -1, SubstituterHost.class, false, false, true, true, false, false, true, false, true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		addEOperation(substituterHostEClass, null, "substitutersToDisplay"); //$NON-NLS-1$

        // Initialize enums and add enum literals
        initEEnum(creationTypeEEnum, CreationType.class, "CreationType"); //$NON-NLS-1$
        // The literal AUTOMATIC added here is the one named by the createdBy defaults above. After
        // the last literal, createResource places the package in a resource whose URI is the
        // namespace URI.
        addEEnumLiteral(creationTypeEEnum, CreationType.AUTOMATIC);
        addEEnumLiteral(creationTypeEEnum, CreationType.MANUAL);
        addEEnumLiteral(creationTypeEEnum, CreationType.RULE);
		
		// Create resource
		createResource("http:///LTBehaviorModel/behavior/data.ecore");
		
	}
	
	/**
	 * Calls the five-argument addEOperation, then sets uniqueness and ordering on the operation it
	 * returns. initializePackageContents uses this overload only for DataCorrelation's two
	 * String-returning operations.
	 */
	protected EOperation addEOperation(EClass owner, EClassifier type, String name,
			int lowerBound, int upperBound, boolean isUnique, boolean isOrdered) {
		EOperation o = addEOperation(owner, type, name, lowerBound, upperBound);
		o.setUnique(isUnique);
		o.setOrdered(isOrdered);
		return o;
	}
	
	/**
	 * Makes a parameter through ecoreFactory and sets its type, name, bounds, uniqueness and
	 * ordering. Because each parameter is appended to the operation's list, parameter order is
	 * call order.
	 */
	protected EParameter addEParameter(EOperation owner, EClassifier type, String name,
			int lowerBound, int upperBound, boolean isUnique, boolean isOrdered) {
		EParameter p = ecoreFactory.createEParameter();
		p.setEType(type);
		p.setName(name);
		p.setLowerBound(lowerBound);
		p.setUpperBound(upperBound);
		p.setUnique(isUnique);
		p.setOrdered(isOrdered);
		// Adding the parameter to getEParameters() is what attaches it to the operation. The same
		// object is returned, so a caller can adjust it further.
		owner.getEParameters().add(p);
		return p;
	}
	
}
