/*
 * Builds and registers the EMF metamodel for the behavior data package: fifteen classes for
 * harvesting, substituting and supplying data, with their attributes, references and operations.
 * The static init() gets this package and the six packages it depends on from the global EPackage
 * registry, creating any that are missing. It then runs every package's createPackageContents()
 * before any initializePackageContents(), because initialization links classes across packages.
 * Creation only makes empty EClass, EAttribute and EReference objects in a fixed order.
 * Initialization names them, sets types, bounds and supertypes, and binds each class to a Java
 * interface loaded by name. The typed getters read those objects back by their position in each
 * class's feature list, so they depend on that creation order.
 */
package com.ibm.rational.test.lt.models.behavior.data.impl;

import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.impl.BehaviorPackageImpl;
import com.ibm.rational.test.lt.models.behavior.common.CommonPackage;
import com.ibm.rational.test.lt.models.behavior.common.impl.CommonPackageImpl;
import com.ibm.rational.test.lt.models.behavior.data.DataFactory;
import com.ibm.rational.test.lt.models.behavior.data.DataPackage;
import com.ibm.rational.test.lt.models.behavior.http.HttpPackage;
import com.ibm.rational.test.lt.models.behavior.http.impl.HttpPackageImpl;
import com.ibm.rational.test.lt.models.behavior.http.vp.VpPackage;
import com.ibm.rational.test.lt.models.behavior.http.vp.impl.VpPackageImpl;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage;
import com.ibm.rational.test.lt.models.behavior.lttest.impl.LttestPackageImpl;
import com.ibm.rational.test.lt.models.behavior.vps.VpsPackage;
import com.ibm.rational.test.lt.models.behavior.vps.impl.VpsPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * An implementation of the model <b>Package</b>.
 */
public class DataPackageImpl extends EPackageImpl implements DataPackage {
	/**
	 * Creates an instance of the model <b>Package</b>, registered with
	 * {@link org.eclipse.emf.ecore.EPackage.Registry EPackage.Registry} by the package
	 * package URI value.
	 * <p>Note: the correct way to create the package is via the static
	 * factory method {@link #init init()}, which also performs
	 * initialization of the package, or returns the registered package,
	 * if one already exists.
	 * @see org.eclipse.emf.ecore.EPackage.Registry
	 * @see #init()
	 */
	private DataPackageImpl() {
		// Passing the namespace URI and the factory singleton to the EPackageImpl constructor
		// registers this instance under that URI. Because the constructor is private, only code in
		// this class, in practice init(), can create an instance; init() later looks the instance
		// up by the same URI.
		super("com.ibm.rational.test.lt.models.behavior.data", DataFactory.eINSTANCE);
	}
	
	/**
	 * A flag to remember whether this model has been created, so that it can be created only once.
	 * @see #init()
	 */
	private boolean isCreated = false;

	/**
	 * Metaclass created with class ID 0. Like each EClass field below, it stays null until
	 * createPackageContents() runs. Until then its getter returns null, and the feature getters
	 * that index into it throw NullPointerException.
	 */
	private EClass correlationHarvesterEClass = null;

	/**
	 * Class ID 1. It has no structural features of its own. initializePackageContents() marks it
	 * abstract, gives it two operations and makes it the supertype of both host classes.
	 */
	private EClass dataCorrelationEClass = null;

	/**
	 * Class ID 2, a DataSource subclass with three attributes.
	 */
	private EClass datapoolHarvesterEClass = null;

	/**
	 * Class ID 3. Its nine features, IDs 0 to 8, are the most of any class here, and
	 * BuiltInSubstituter inherits all of them.
	 */
	private EClass substituterEClass = null;

	/**
	 * Class ID 4. It is both a DataSource and a DataSourceConsumer.
	 */
	private EClass arbitraryEClass = null;

	/**
	 * Class ID 5, marked abstract later. It is the supertype of four classes:
	 * CorrelationHarvester, DatapoolHarvester, Arbitrary and BuiltInDataSource.
	 */
	private EClass dataSourceEClass = null;

	/**
	 * Class IDs 6, 7 and 8 are featureless classes whose only supertype is lttest's ProxyElement.
	 */
	private EClass substituterProxyEClass = null;

	private EClass dataSourceProxyEClass = null;

	private EClass arbitraryInputProxyEClass = null;

	/**
	 * Class IDs 9 and 10 are the two hosts. Each has one containment list and extends
	 * DataCorrelation.
	 */
	private EClass dataSourceHostEClass = null;

	private EClass substituterHostEClass = null;

	/**
	 * Class ID 11. It has no features and no supertype; Substituter and Arbitrary inherit from it.
	 */
	private EClass dataSourceConsumerEClass = null;

	private EClass dataSourceConsumerProxyEClass = null;

	/**
	 * Class IDs 13 and 14 hold the built-in variants of a data source and a substituter.
	 */
	private EClass builtInDataSourceEClass = null;

	private EClass builtInSubstituterEClass = null;

	// Instance classes, loaded lazily by name
	static Class correlationHarvesterClass, dataCorrelationClass, datapoolHarvesterClass, substituterClass
	,arbitraryClass, dataSourceClass, substituterProxyClass, dataSourceProxyClass
	,arbitraryInputProxyClass, dataSourceHostClass, substituterHostClass,
	dataSourceConsumerClass, dataSourceConsumerProxyClass, builtInDataSourceClass, builtInSubstituterClass;

	/**
	 * Static, so it is shared by every caller of init() in the class's loader, while isCreated and
	 * isInitialized belong to the one instance.
	 */
	private static boolean isInited = false;

	/**
	 * Creates, registers, and initializes the <b>Package</b> for this
	 * model, and for any others upon which it depends.
	 */
	public static DataPackage init() {
		// Once the flag is set, init() does no more work and returns whatever the registry holds
		// under the namespace URI, normally the instance the first call created or found.
		if (isInited) return (DataPackage)EPackage.Registry.INSTANCE.get("com.ibm.rational.test.lt.models.behavior.data");

		// Obtain or create and register package
		DataPackageImpl theDataPackage = (DataPackageImpl)(EPackage.Registry.INSTANCE.get("com.ibm.rational.test.lt.models.behavior.data") instanceof DataPackageImpl ? EPackage.Registry.INSTANCE.get("com.ibm.rational.test.lt.models.behavior.data") : new DataPackageImpl());

		// The flag is set before the dependent packages are touched. Any re-entrant call to init()
		// made while they are obtained or initialized returns the registry entry instead of
		// building the package a second time.
		isInited = true;

		// Obtain or create and register interdependencies
		HttpPackageImpl theHttpPackage = (HttpPackageImpl)(EPackage.Registry.INSTANCE.get("com.ibm.rational.test.lt.models.behavior.http") instanceof EPackage ? EPackage.Registry.INSTANCE.get("com.ibm.rational.test.lt.models.behavior.http") : HttpPackage.eINSTANCE);
		// Each dependency follows the same rule as the HTTP one just above. If any EPackage is
		// registered under its URI, that object is used; otherwise the interface's eINSTANCE is
		// used. The result is cast to the Impl class, so the registered object must be that class
		// or the cast throws ClassCastException.
		VpPackageImpl theVpPackage = (VpPackageImpl)(EPackage.Registry.INSTANCE.get("com.ibm.rational.test.lt.models.behavior.http.vp") instanceof EPackage ? EPackage.Registry.INSTANCE.get("com.ibm.rational.test.lt.models.behavior.http.vp") : VpPackage.eINSTANCE);
		LttestPackageImpl theLttestPackage = (LttestPackageImpl)(EPackage.Registry.INSTANCE.get("com.ibm.rational.test.lt.models.behavior.lttest") instanceof EPackage ? EPackage.Registry.INSTANCE.get("com.ibm.rational.test.lt.models.behavior.lttest") : LttestPackage.eINSTANCE);
		CommonPackageImpl theCommonPackage = (CommonPackageImpl)(EPackage.Registry.INSTANCE.get("com.ibm.rational.test.lt.models.behavior.common") instanceof EPackage ? EPackage.Registry.INSTANCE.get("com.ibm.rational.test.lt.models.behavior.common") : CommonPackage.eINSTANCE);
		VpsPackageImpl theVpsPackage = (VpsPackageImpl)(EPackage.Registry.INSTANCE.get("com.ibm.rational.test.lt.models.behavior.vps") instanceof EPackage ? EPackage.Registry.INSTANCE.get("com.ibm.rational.test.lt.models.behavior.vps") : VpsPackage.eINSTANCE);
		BehaviorPackageImpl theBehaviorPackage = (BehaviorPackageImpl)(EPackage.Registry.INSTANCE.get("com.ibm.rational.test.common.models.behavior") instanceof EPackage ? EPackage.Registry.INSTANCE.get("com.ibm.rational.test.common.models.behavior") : BehaviorPackage.eINSTANCE);

		// Create package meta-data objects
		theDataPackage.createPackageContents();
		// All seven packages are created before any is initialized. Initialization refers to other
		// packages' classes: this package's initializePackageContents() needs common's LTBlock,
		// LTInternational and LTNameValuePair and lttest's ProxyElement to exist already.
		theHttpPackage.createPackageContents();
		theVpPackage.createPackageContents();
		theLttestPackage.createPackageContents();
		theCommonPackage.createPackageContents();
		theVpsPackage.createPackageContents();
		theBehaviorPackage.createPackageContents();

		// Initialize created meta-data
		theDataPackage.initializePackageContents();
		// Initialization follows in the same order. For this package a second call does nothing
		// because of the isInitialized guard.
		theHttpPackage.initializePackageContents();
		theVpPackage.initializePackageContents();
		theLttestPackage.initializePackageContents();
		theCommonPackage.initializePackageContents();
		theVpsPackage.initializePackageContents();
		theBehaviorPackage.initializePackageContents();

		// The caller gets the same instance whether it was taken from the registry or made here.
		return theDataPackage;
	}

	public EClass getCorrelationHarvester() {
		return correlationHarvesterEClass;
	}

	public EAttribute getCorrelationHarvester_HarvestedAttribute() {
		// Feature getters index getEStructuralFeatures() by creation order, not by the feature ID
		// passed to createEAttribute. harvestedAttribute was created first with ID 2, so it sits
		// at index 0. Reordering the create calls without changing these indexes returns the wrong
		// feature, and the cast fails where an attribute index lands on a reference.
		return (EAttribute)correlationHarvesterEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getCorrelationHarvester_HarvestedString() {
		return (EAttribute)correlationHarvesterEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getCorrelationHarvester_Length() {
		// Example: length is the third attribute created, with ID 4, so it is read from index 2.
		return (EAttribute)correlationHarvesterEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getCorrelationHarvester_Offset() {
		return (EAttribute)correlationHarvesterEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getCorrelationHarvester_RegEx() {
		return (EAttribute)correlationHarvesterEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getCorrelationHarvester_Occurrence() {
		// Last of the six attributes created for this class, with ID 7 at index 5.
		return (EAttribute)correlationHarvesterEClass.getEStructuralFeatures().get(5);
	}

	public EClass getDataCorrelation() {
		// This class has no structural features, only the two operations added during
		// initialization, so there are no feature getters for it.
		return dataCorrelationEClass;
	}

	public EClass getDatapoolHarvester() {
		return datapoolHarvesterEClass;
	}

	public EAttribute getDatapoolHarvester_Column() {
		// The three DatapoolHarvester attributes were created with IDs 2 to 4 and sit at indexes 0
		// to 2.
		return (EAttribute)datapoolHarvesterEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getDatapoolHarvester_ColumnName() {
		return (EAttribute)datapoolHarvesterEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getDatapoolHarvester_ColumnId() {
		return (EAttribute)datapoolHarvesterEClass.getEStructuralFeatures().get(2);
	}

	public EClass getSubstituter() {
		return substituterEClass;
	}

	public EAttribute getSubstituter_SubstitutedAttribute() {
		// Substituter's create calls start at ID 0, so here each ID equals its list index, from 0
		// to 8.
		return (EAttribute)substituterEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getSubstituter_Length() {
		return (EAttribute)substituterEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getSubstituter_Offset() {
		return (EAttribute)substituterEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getSubstituter_RegEx() {
		return (EAttribute)substituterEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getSubstituter_SubstitutedString() {
		return (EAttribute)substituterEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getSubstituter_Encode() {
		return (EAttribute)substituterEClass.getEStructuralFeatures().get(5);
	}

	public EAttribute getSubstituter_VaraibleName() {
		return (EAttribute)substituterEClass.getEStructuralFeatures().get(6);
	}

	public EReference getSubstituter_DataSource() {
		// Index 7 is the first EReference. The cast holds only because all seven attributes,
		// indexes 0 to 6, are created before the two references.
		return (EReference)substituterEClass.getEStructuralFeatures().get(7);
	}

	public EReference getSubstituter_DatasourceProxy() {
		// Index 8: the containment reference to the owned DataSourceProxy.
		return (EReference)substituterEClass.getEStructuralFeatures().get(8);
	}

	public EClass getArbitrary() {
		return arbitraryEClass;
	}

	public EAttribute getArbitrary_ClassName() {
		return (EAttribute)arbitraryEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getArbitrary_ReturnValue() {
		return (EAttribute)arbitraryEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getArbitrary_ProjectName() {
		return (EAttribute)arbitraryEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getArbitrary_ProjectID() {
		return (EAttribute)arbitraryEClass.getEStructuralFeatures().get(3);
	}

	public EReference getArbitrary_InputsProxy() {
		// The Arbitrary references were created last, with IDs 6 and 7, so they sit at indexes 4
		// and 5 after the four attributes.
		return (EReference)arbitraryEClass.getEStructuralFeatures().get(4);
	}

	public EReference getArbitrary_Inputs() {
		return (EReference)arbitraryEClass.getEStructuralFeatures().get(5);
	}

	public EClass getDataSource() {
		return dataSourceEClass;
	}

	public EReference getDataSource_Consumers() {
		// DataSource's two references use IDs 0 and 1, the same as their indexes. The classes that
		// list DataSource as their first supertype start their own IDs at 2.
		return (EReference)dataSourceEClass.getEStructuralFeatures().get(0);
	}

	public EReference getDataSource_ConsumersProxy() {
		return (EReference)dataSourceEClass.getEStructuralFeatures().get(1);
	}

	public EClass getSubstituterProxy() {
		return substituterProxyEClass;
	}

	public EClass getDataSourceProxy() {
		return dataSourceProxyEClass;
	}

	public EClass getArbitraryInputProxy() {
		return arbitraryInputProxyEClass;
	}

	public EClass getDataSourceHost() {
		return dataSourceHostEClass;
	}

	public EReference getDataSourceHost_DataSources() {
		// The only feature of this class, created with ID 0.
		return (EReference)dataSourceHostEClass.getEStructuralFeatures().get(0);
	}

	public EClass getSubstituterHost() {
		return substituterHostEClass;
	}

	public EReference getSubstituterHost_Substituters() {
		// The only feature of this class, created with ID 0.
		return (EReference)substituterHostEClass.getEStructuralFeatures().get(0);
	}

	public EClass getDataSourceConsumer() {
		return dataSourceConsumerEClass;
	}

	public EClass getDataSourceConsumerProxy() {
		return dataSourceConsumerProxyEClass;
	}

	public EClass getBuiltInDataSource() {
		return builtInDataSourceEClass;
	}

	public EAttribute getBuiltInDataSource_ProjectId() {
		// BuiltInDataSource attributes were created with IDs 2 to 5 at indexes 0 to 3; the
		// reference follows at index 4 with ID 6.
		return (EAttribute)builtInDataSourceEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getBuiltInDataSource_ClassName() {
		return (EAttribute)builtInDataSourceEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getBuiltInDataSource_SubType() {
		return (EAttribute)builtInDataSourceEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getBuiltInDataSource_ProjectName() {
		return (EAttribute)builtInDataSourceEClass.getEStructuralFeatures().get(3);
	}

	public EReference getBuiltInDataSource_InputArguments() {
		return (EReference)builtInDataSourceEClass.getEStructuralFeatures().get(4);
	}

	public EClass getBuiltInSubstituter() {
		return builtInSubstituterEClass;
	}

	public EReference getBuiltInSubstituter_ArgumentPairs() {
		// BuiltInSubstituter's only own feature. It was created with ID 9, right after
		// Substituter's nine features (IDs 0 to 8) that it inherits, yet it sits at index 0 of its
		// own list.
		return (EReference)builtInSubstituterEClass.getEStructuralFeatures().get(0);
	}

	public DataFactory getDataFactory() {
		// Returns the factory given to the constructor, cast back to this model's factory
		// interface.
		return (DataFactory)getEFactoryInstance();
	}

	/**
	 * Creates the meta-model objects for the package.  This method is
	 * guarded to have no affect on any invocation but its first.
	 */
	public void createPackageContents() {
		// The guard keeps a second call from replacing the EClass fields with new, empty objects
		// that the already-initialized metamodel would not know about.
		if (isCreated) return;
		isCreated = true;

		// Create classes and their features
		correlationHarvesterEClass = createEClass(0);
		// Each create call appends a new feature with the given feature ID to the owning class's
		// feature list. The order of these calls therefore fixes the indexes the getters use.
		// CorrelationHarvester's IDs run from 2 to 7.
		createEAttribute(correlationHarvesterEClass, 2);
		createEAttribute(correlationHarvesterEClass, 3);
		createEAttribute(correlationHarvesterEClass, 4);
		createEAttribute(correlationHarvesterEClass, 5);
		createEAttribute(correlationHarvesterEClass, 6);
		createEAttribute(correlationHarvesterEClass, 7);

		// Classes without features of their own get only the class object here; their supertypes
		// and operations come in initializePackageContents().
		dataCorrelationEClass = createEClass(1);

		datapoolHarvesterEClass = createEClass(2);
		createEAttribute(datapoolHarvesterEClass, 2);
		createEAttribute(datapoolHarvesterEClass, 3);
		createEAttribute(datapoolHarvesterEClass, 4);

		// Attributes come first, IDs 0 to 6, then references, IDs 7 and 8. The getters' casts to
		// EAttribute and EReference depend on that split.
		substituterEClass = createEClass(3);
		createEAttribute(substituterEClass, 0);
		createEAttribute(substituterEClass, 1);
		createEAttribute(substituterEClass, 2);
		createEAttribute(substituterEClass, 3);
		createEAttribute(substituterEClass, 4);
		createEAttribute(substituterEClass, 5);
		createEAttribute(substituterEClass, 6);
		createEReference(substituterEClass, 7);
		createEReference(substituterEClass, 8);

		// Same layout as CorrelationHarvester: four attributes, IDs 2 to 5, then two references,
		// IDs 6 and 7.
		arbitraryEClass = createEClass(4);
		createEAttribute(arbitraryEClass, 2);
		createEAttribute(arbitraryEClass, 3);
		createEAttribute(arbitraryEClass, 4);
		createEAttribute(arbitraryEClass, 5);
		createEReference(arbitraryEClass, 6);
		createEReference(arbitraryEClass, 7);

		// Two references, consumers then consumersProxy, matching getter indexes 0 and 1.
		dataSourceEClass = createEClass(5);
		createEReference(dataSourceEClass, 0);
		createEReference(dataSourceEClass, 1);

		// The three proxy classes, and DataSourceConsumer and its proxy further down, are created
		// without features.
		substituterProxyEClass = createEClass(6);

		dataSourceProxyEClass = createEClass(7);

		arbitraryInputProxyEClass = createEClass(8);

		// One containment reference with ID 0.
		dataSourceHostEClass = createEClass(9);
		createEReference(dataSourceHostEClass, 0);

		// One containment reference with ID 0.
		substituterHostEClass = createEClass(10);
		createEReference(substituterHostEClass, 0);

		dataSourceConsumerEClass = createEClass(11);

		dataSourceConsumerProxyEClass = createEClass(12);

		// Four attributes with IDs 2 to 5 and one reference with ID 6.
		builtInDataSourceEClass = createEClass(13);
		createEAttribute(builtInDataSourceEClass, 2);
		createEAttribute(builtInDataSourceEClass, 3);
		createEAttribute(builtInDataSourceEClass, 4);
		createEAttribute(builtInDataSourceEClass, 5);
		createEReference(builtInDataSourceEClass, 6);

		builtInSubstituterEClass = createEClass(14);
		// ID 9 continues Substituter's numbering, since BuiltInSubstituter extends Substituter.
		createEReference(builtInSubstituterEClass, 9);
	}

	/**
	 * A flag to remember whether this model has been initialized, so that it can be initialized only once.
	 * @see #init()
	 */
	private boolean isInitialized = false;

	/**
	 * Initializes the package contents after they have been created.
	 * This method is guarded to have no affect on any invocation but its first.
	 */
	public void initializePackageContents() {
		// This method also requires createPackageContents() to have run first. Otherwise the
		// EClass fields are null, and the first supertype line below throws NullPointerException.
		if (isInitialized) return;
		isInitialized = true;

		// Set package name and namespace URI
		setName("data");
		// The namespace URI set here is the same string used as the registry key in init() and in
		// the constructor.
		setNsPrefix("data");
		setNsURI("com.ibm.rational.test.lt.models.behavior.data");

		// Obtain other dependent packages
		CommonPackageImpl theCommonPackage = (CommonPackageImpl)EPackage.Registry.INSTANCE.getEPackage("com.ibm.rational.test.lt.models.behavior.common");
		// Both packages are read from the registry, so they must already be registered, as init()
		// ensures. If either is missing, its first use below fails with NullPointerException.
		LttestPackageImpl theLttestPackage = (LttestPackageImpl)EPackage.Registry.INSTANCE.getEPackage("com.ibm.rational.test.lt.models.behavior.lttest");

		// Add supertypes to classes
		correlationHarvesterEClass.getESuperTypes().add(this.getDataSource());
		// getESuperTypes() keeps insertion order, so CorrelationHarvester has DataSource first and
		// LTInternational second. EMF lists inherited features in supertype order.
		correlationHarvesterEClass.getESuperTypes().add(theCommonPackage.getLTInternational());
		datapoolHarvesterEClass.getESuperTypes().add(this.getDataSource());
		// Substituter gets three supertypes, in order LTBlock, DataSourceConsumer and
		// LTInternational.
		substituterEClass.getESuperTypes().add(theCommonPackage.getLTBlock());
		substituterEClass.getESuperTypes().add(this.getDataSourceConsumer());
		substituterEClass.getESuperTypes().add(theCommonPackage.getLTInternational());
		arbitraryEClass.getESuperTypes().add(this.getDataSource());
		arbitraryEClass.getESuperTypes().add(this.getDataSourceConsumer());
		dataSourceEClass.getESuperTypes().add(theCommonPackage.getLTBlock());
		// Four featureless proxy classes, this one and the ones on the next line and below, each
		// extend only lttest's ProxyElement.
		substituterProxyEClass.getESuperTypes().add(theLttestPackage.getProxyElement());
		dataSourceProxyEClass.getESuperTypes().add(theLttestPackage.getProxyElement());
		arbitraryInputProxyEClass.getESuperTypes().add(theLttestPackage.getProxyElement());
		// Both host classes share DataCorrelation as their supertype, and with it the two
		// operations defined below.
		dataSourceHostEClass.getESuperTypes().add(this.getDataCorrelation());
		substituterHostEClass.getESuperTypes().add(this.getDataCorrelation());
		dataSourceConsumerProxyEClass.getESuperTypes().add(theLttestPackage.getProxyElement());
		builtInDataSourceEClass.getESuperTypes().add(this.getDataSource());
		// BuiltInSubstituter extends Substituter and so inherits its nine features, including the
		// required dataSource and datasourceProxy references.
		builtInSubstituterEClass.getESuperTypes().add(this.getSubstituter());

		// Initialize classes and features; add operations and parameters
		initEClass(correlationHarvesterEClass, correlationHarvesterClass != null ? correlationHarvesterClass : (correlationHarvesterClass=classForName("com.ibm.rational.test.lt.models.behavior.data.CorrelationHarvester")), "CorrelationHarvester", false, false, true);
		// Arguments after the name: no default value, bounds 0 to 1 (optional and single-valued),
		// the containing class, then flags meaning not transient, not volatile, changeable, not
		// unsettable, not an ID, unique, not derived, ordered. Every attribute in this method uses
		// this same flag set.
		initEAttribute(getCorrelationHarvester_HarvestedAttribute(), ecorePackage.getEString(), "harvestedAttribute", null, 0, 1, correlationHarvesterClass != null ? correlationHarvesterClass : (correlationHarvesterClass=classForName("com.ibm.rational.test.lt.models.behavior.data.CorrelationHarvester")), false, false, true, false, false, true, false, true);
		initEAttribute(getCorrelationHarvester_HarvestedString(), ecorePackage.getEString(), "harvestedString", null, 0, 1, correlationHarvesterClass != null ? correlationHarvesterClass : (correlationHarvesterClass=classForName("com.ibm.rational.test.lt.models.behavior.data.CorrelationHarvester")), false, false, true, false, false, true, false, true);
		// Integer-typed, unlike the string attributes around it.
		initEAttribute(getCorrelationHarvester_Length(), ecorePackage.getEInt(), "length", null, 0, 1, correlationHarvesterClass != null ? correlationHarvesterClass : (correlationHarvesterClass=classForName("com.ibm.rational.test.lt.models.behavior.data.CorrelationHarvester")), false, false, true, false, false, true, false, true);
		initEAttribute(getCorrelationHarvester_Offset(), ecorePackage.getEInt(), "offset", null, 0, 1, correlationHarvesterClass != null ? correlationHarvesterClass : (correlationHarvesterClass=classForName("com.ibm.rational.test.lt.models.behavior.data.CorrelationHarvester")), false, false, true, false, false, true, false, true);
		initEAttribute(getCorrelationHarvester_RegEx(), ecorePackage.getEString(), "regEx", null, 0, 1, correlationHarvesterClass != null ? correlationHarvesterClass : (correlationHarvesterClass=classForName("com.ibm.rational.test.lt.models.behavior.data.CorrelationHarvester")), false, false, true, false, false, true, false, true);
		initEAttribute(getCorrelationHarvester_Occurrence(), ecorePackage.getEInt(), "occurrence", null, 0, 1, correlationHarvesterClass != null ? correlationHarvesterClass : (correlationHarvesterClass=classForName("com.ibm.rational.test.lt.models.behavior.data.CorrelationHarvester")), false, false, true, false, false, true, false, true);

		// The first boolean, true here, marks DataCorrelation as abstract.
		initEClass(dataCorrelationEClass, dataCorrelationClass != null ? dataCorrelationClass : (dataCorrelationClass=classForName("com.ibm.rational.test.lt.models.behavior.data.DataCorrelation")), "DataCorrelation", true, false, true);
		// addEOperation returns the new operation, so addEParameter attaches a String parameter
		// named attribute to it in one line. Both operations return EString.
		addEParameter(addEOperation(dataCorrelationEClass, ecorePackage.getEString(), "getAttributeValue"), ecorePackage.getEString(), "attribute");
		addEParameter(addEOperation(dataCorrelationEClass, ecorePackage.getEString(), "getCharset"), ecorePackage.getEString(), "attribute");

		// DatapoolHarvester binds its interface the same way and gets one integer attribute and
		// two string attributes.
		initEClass(datapoolHarvesterEClass, datapoolHarvesterClass != null ? datapoolHarvesterClass : (datapoolHarvesterClass=classForName("com.ibm.rational.test.lt.models.behavior.data.DatapoolHarvester")), "DatapoolHarvester", false, false, true);
		initEAttribute(getDatapoolHarvester_Column(), ecorePackage.getEInt(), "column", null, 0, 1, datapoolHarvesterClass != null ? datapoolHarvesterClass : (datapoolHarvesterClass=classForName("com.ibm.rational.test.lt.models.behavior.data.DatapoolHarvester")), false, false, true, false, false, true, false, true);
		initEAttribute(getDatapoolHarvester_ColumnName(), ecorePackage.getEString(), "columnName", null, 0, 1, datapoolHarvesterClass != null ? datapoolHarvesterClass : (datapoolHarvesterClass=classForName("com.ibm.rational.test.lt.models.behavior.data.DatapoolHarvester")), false, false, true, false, false, true, false, true);
		initEAttribute(getDatapoolHarvester_ColumnId(), ecorePackage.getEString(), "columnId", null, 0, 1, datapoolHarvesterClass != null ? datapoolHarvesterClass : (datapoolHarvesterClass=classForName("com.ibm.rational.test.lt.models.behavior.data.DatapoolHarvester")), false, false, true, false, false, true, false, true);

		// Substituter binds its interface here. Its seven attributes follow in the same order as
		// their create calls.
		initEClass(substituterEClass, substituterClass != null ? substituterClass : (substituterClass=classForName("com.ibm.rational.test.lt.models.behavior.data.Substituter")), "Substituter", false, false, true);
		initEAttribute(getSubstituter_SubstitutedAttribute(), ecorePackage.getEString(), "substitutedAttribute", null, 0, 1, substituterClass != null ? substituterClass : (substituterClass=classForName("com.ibm.rational.test.lt.models.behavior.data.Substituter")), false, false, true, false, false, true, false, true);
		initEAttribute(getSubstituter_Length(), ecorePackage.getEInt(), "length", null, 0, 1, substituterClass != null ? substituterClass : (substituterClass=classForName("com.ibm.rational.test.lt.models.behavior.data.Substituter")), false, false, true, false, false, true, false, true);
		initEAttribute(getSubstituter_Offset(), ecorePackage.getEInt(), "offset", null, 0, 1, substituterClass != null ? substituterClass : (substituterClass=classForName("com.ibm.rational.test.lt.models.behavior.data.Substituter")), false, false, true, false, false, true, false, true);
		initEAttribute(getSubstituter_RegEx(), ecorePackage.getEString(), "regEx", null, 0, 1, substituterClass != null ? substituterClass : (substituterClass=classForName("com.ibm.rational.test.lt.models.behavior.data.Substituter")), false, false, true, false, false, true, false, true);
		initEAttribute(getSubstituter_SubstitutedString(), ecorePackage.getEString(), "substitutedString", null, 0, 1, substituterClass != null ? substituterClass : (substituterClass=classForName("com.ibm.rational.test.lt.models.behavior.data.Substituter")), false, false, true, false, false, true, false, true);
		// The only boolean-typed attribute in the package.
		initEAttribute(getSubstituter_Encode(), ecorePackage.getEBoolean(), "encode", null, 0, 1, substituterClass != null ? substituterClass : (substituterClass=classForName("com.ibm.rational.test.lt.models.behavior.data.Substituter")), false, false, true, false, false, true, false, true);
		initEAttribute(getSubstituter_VaraibleName(), ecorePackage.getEString(), "varaibleName", null, 0, 1, substituterClass != null ? substituterClass : (substituterClass=classForName("com.ibm.rational.test.lt.models.behavior.data.Substituter")), false, false, true, false, false, true, false, true);
		// Bounds 1 to 1 make dataSource required. The flags mark a non-containment cross-reference
		// that resolves proxies. Its opposite is null, so setting it does not update the
		// DataSource's consumers list.
		initEReference(getSubstituter_DataSource(), this.getDataSource(), null, "dataSource", null, 1, 1, substituterClass != null ? substituterClass : (substituterClass=classForName("com.ibm.rational.test.lt.models.behavior.data.Substituter")), false, false, true, false, true, false, true, false, true);
		// Also required, but a containment reference that does not resolve proxies, so the
		// Substituter owns its DataSourceProxy.
		initEReference(getSubstituter_DatasourceProxy(), this.getDataSourceProxy(), null, "datasourceProxy", null, 1, 1, substituterClass != null ? substituterClass : (substituterClass=classForName("com.ibm.rational.test.lt.models.behavior.data.Substituter")), false, false, true, true, false, false, true, false, true);

		initEClass(arbitraryEClass, arbitraryClass != null ? arbitraryClass : (arbitraryClass=classForName("com.ibm.rational.test.lt.models.behavior.data.Arbitrary")), "Arbitrary", false, false, true);
		initEAttribute(getArbitrary_ClassName(), ecorePackage.getEString(), "className", null, 0, 1, arbitraryClass != null ? arbitraryClass : (arbitraryClass=classForName("com.ibm.rational.test.lt.models.behavior.data.Arbitrary")), false, false, true, false, false, true, false, true);
		initEAttribute(getArbitrary_ReturnValue(), ecorePackage.getEString(), "returnValue", null, 0, 1, arbitraryClass != null ? arbitraryClass : (arbitraryClass=classForName("com.ibm.rational.test.lt.models.behavior.data.Arbitrary")), false, false, true, false, false, true, false, true);
		initEAttribute(getArbitrary_ProjectName(), ecorePackage.getEString(), "projectName", null, 0, 1, arbitraryClass != null ? arbitraryClass : (arbitraryClass=classForName("com.ibm.rational.test.lt.models.behavior.data.Arbitrary")), false, false, true, false, false, true, false, true);
		initEAttribute(getArbitrary_ProjectID(), ecorePackage.getEString(), "projectID", null, 0, 1, arbitraryClass != null ? arbitraryClass : (arbitraryClass=classForName("com.ibm.rational.test.lt.models.behavior.data.Arbitrary")), false, false, true, false, false, true, false, true);
		// Upper bound -1 means unbounded. This is a containment list of ArbitraryInputProxy
		// objects owned by the Arbitrary.
		initEReference(getArbitrary_InputsProxy(), this.getArbitraryInputProxy(), null, "inputsProxy", null, 0, -1, arbitraryClass != null ? arbitraryClass : (arbitraryClass=classForName("com.ibm.rational.test.lt.models.behavior.data.Arbitrary")), false, false, true, true, false, false, true, false, true);
		// An unbounded, non-containment list of DataSources that resolves proxies; the inputs stay
		// owned elsewhere.
		initEReference(getArbitrary_Inputs(), this.getDataSource(), null, "inputs", null, 0, -1, arbitraryClass != null ? arbitraryClass : (arbitraryClass=classForName("com.ibm.rational.test.lt.models.behavior.data.Arbitrary")), false, false, true, false, true, false, true, false, true);

		// DataSource is marked abstract, so only its subclasses can be instantiated.
		initEClass(dataSourceEClass, dataSourceClass != null ? dataSourceClass : (dataSourceClass=classForName("com.ibm.rational.test.lt.models.behavior.data.DataSource")), "DataSource", true, false, true);
		// consumers is a non-containment list with no opposite. consumersProxy, next, is the
		// containment list that owns the proxy objects.
		initEReference(getDataSource_Consumers(), this.getDataSourceConsumer(), null, "consumers", null, 0, -1, dataSourceClass != null ? dataSourceClass : (dataSourceClass=classForName("com.ibm.rational.test.lt.models.behavior.data.DataSource")), false, false, true, false, true, false, true, false, true);
		initEReference(getDataSource_ConsumersProxy(), this.getDataSourceConsumerProxy(), null, "consumersProxy", null, 0, -1, dataSourceClass != null ? dataSourceClass : (dataSourceClass=classForName("com.ibm.rational.test.lt.models.behavior.data.DataSource")), false, false, true, true, false, false, true, false, true);
		// A null return type makes unlink a void operation; it has no parameters.
		addEOperation(dataSourceEClass, null, "unlink");

		initEClass(substituterProxyEClass, substituterProxyClass != null ? substituterProxyClass : (substituterProxyClass=classForName("com.ibm.rational.test.lt.models.behavior.data.SubstituterProxy")), "SubstituterProxy", false, false, true);

		initEClass(dataSourceProxyEClass, dataSourceProxyClass != null ? dataSourceProxyClass : (dataSourceProxyClass=classForName("com.ibm.rational.test.lt.models.behavior.data.DataSourceProxy")), "DataSourceProxy", false, false, true);

		initEClass(arbitraryInputProxyEClass, arbitraryInputProxyClass != null ? arbitraryInputProxyClass : (arbitraryInputProxyClass=classForName("com.ibm.rational.test.lt.models.behavior.data.ArbitraryInputProxy")), "ArbitraryInputProxy", false, false, true);

		initEClass(dataSourceHostEClass, dataSourceHostClass != null ? dataSourceHostClass : (dataSourceHostClass=classForName("com.ibm.rational.test.lt.models.behavior.data.DataSourceHost")), "DataSourceHost", false, false, true);
		// A containment list, so the host owns the DataSources it lists.
		initEReference(getDataSourceHost_DataSources(), this.getDataSource(), null, "dataSources", null, 0, -1, dataSourceHostClass != null ? dataSourceHostClass : (dataSourceHostClass=classForName("com.ibm.rational.test.lt.models.behavior.data.DataSourceHost")), false, false, true, true, false, false, true, false, true);
		// Void operation with no parameters.
		addEOperation(dataSourceHostEClass, null, "dataSourcesToDisplay");

		initEClass(substituterHostEClass, substituterHostClass != null ? substituterHostClass : (substituterHostClass=classForName("com.ibm.rational.test.lt.models.behavior.data.SubstituterHost")), "SubstituterHost", false, false, true);
		// A containment list, so the host owns its Substituters.
		initEReference(getSubstituterHost_Substituters(), this.getSubstituter(), null, "substituters", null, 0, -1, substituterHostClass != null ? substituterHostClass : (substituterHostClass=classForName("com.ibm.rational.test.lt.models.behavior.data.SubstituterHost")), false, false, true, true, false, false, true, false, true);
		addEOperation(substituterHostEClass, null, "substitutersToDisplay");

		initEClass(dataSourceConsumerEClass, dataSourceConsumerClass != null ? dataSourceConsumerClass : (dataSourceConsumerClass=classForName("com.ibm.rational.test.lt.models.behavior.data.DataSourceConsumer")), "DataSourceConsumer", false, false, true);

		initEClass(dataSourceConsumerProxyEClass, dataSourceConsumerProxyClass != null ? dataSourceConsumerProxyClass : (dataSourceConsumerProxyClass=classForName("com.ibm.rational.test.lt.models.behavior.data.DataSourceConsumerProxy")), "DataSourceConsumerProxy", false, false, true);

		// BuiltInDataSource gets four string attributes and a reference typed by the common
		// package.
		initEClass(builtInDataSourceEClass, builtInDataSourceClass != null ? builtInDataSourceClass : (builtInDataSourceClass=classForName("com.ibm.rational.test.lt.models.behavior.data.BuiltInDataSource")), "BuiltInDataSource", false, false, true);
		initEAttribute(getBuiltInDataSource_ProjectId(), ecorePackage.getEString(), "projectId", null, 0, 1, builtInDataSourceClass != null ? builtInDataSourceClass : (builtInDataSourceClass=classForName("com.ibm.rational.test.lt.models.behavior.data.BuiltInDataSource")), false, false, true, false, false, true, false, true);
		initEAttribute(getBuiltInDataSource_ClassName(), ecorePackage.getEString(), "className", null, 0, 1, builtInDataSourceClass != null ? builtInDataSourceClass : (builtInDataSourceClass=classForName("com.ibm.rational.test.lt.models.behavior.data.BuiltInDataSource")), false, false, true, false, false, true, false, true);
		initEAttribute(getBuiltInDataSource_SubType(), ecorePackage.getEString(), "subType", null, 0, 1, builtInDataSourceClass != null ? builtInDataSourceClass : (builtInDataSourceClass=classForName("com.ibm.rational.test.lt.models.behavior.data.BuiltInDataSource")), false, false, true, false, false, true, false, true);
		initEAttribute(getBuiltInDataSource_ProjectName(), ecorePackage.getEString(), "projectName", null, 0, 1, builtInDataSourceClass != null ? builtInDataSourceClass : (builtInDataSourceClass=classForName("com.ibm.rational.test.lt.models.behavior.data.BuiltInDataSource")), false, false, true, false, false, true, false, true);
		// Unbounded containment list of common's LTNameValuePair. It is why the common package
		// must be created before this runs.
		initEReference(getBuiltInDataSource_InputArguments(), theCommonPackage.getLTNameValuePair(), null, "inputArguments", null, 0, -1, builtInDataSourceClass != null ? builtInDataSourceClass : (builtInDataSourceClass=classForName("com.ibm.rational.test.lt.models.behavior.data.BuiltInDataSource")), false, false, true, true, false, false, true, false, true);

		initEClass(builtInSubstituterEClass, builtInSubstituterClass != null ? builtInSubstituterClass : (builtInSubstituterClass=classForName("com.ibm.rational.test.lt.models.behavior.data.BuiltInSubstituter")), "BuiltInSubstituter", false, false, true);
		// Same shape as inputArguments. After this line the package is placed in a resource under
		// its namespace URI.
		initEReference(getBuiltInSubstituter_ArgumentPairs(), theCommonPackage.getLTNameValuePair(), null, "argumentPairs", null, 0, -1, builtInSubstituterClass != null ? builtInSubstituterClass : (builtInSubstituterClass=classForName("com.ibm.rational.test.lt.models.behavior.data.BuiltInSubstituter")), false, false, true, true, false, false, true, false, true);

		// Create resource
		createResource("com.ibm.rational.test.lt.models.behavior.data");
	}

	/**
	 * Converts the checked ClassNotFoundException from Class.forName into NoClassDefFoundError, an
	 * unchecked Error carrying the same message. The lazy-loading ternaries can therefore call it
	 * without a throws clause or try block.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		}
		catch(ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

}
