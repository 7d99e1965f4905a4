/*
 * Defines and builds the Ecore metadata for the IPOT options model: the IPOTOptions,
 * ResourceLocation and ResponseTimeBreakdown classes, their features, and the DetailLevel enum.
 * Callers obtain it through the static init(), which creates this package along with the behavior
 * and schedule packages it depends on. It then runs the creation phase of all three before the
 * initialization phase of any of them. createPackageContents allocates empty classes and features
 * in a fixed order, which the index-based getters rely on. initializePackageContents then names
 * them, links supertypes and types across packages, and sets bounds and defaults.
 */
package com.ibm.rational.test.lt.models.ipot.options.impl;

import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.impl.BehaviorPackageImpl;
import com.ibm.rational.test.common.schedule.SchedulePackage;
import com.ibm.rational.test.common.schedule.impl.SchedulePackageImpl;
import com.ibm.rational.test.lt.models.ipot.options.DetailLevel;
import com.ibm.rational.test.lt.models.ipot.options.IPOTOptions;
import com.ibm.rational.test.lt.models.ipot.options.OptionsFactory;
import com.ibm.rational.test.lt.models.ipot.options.OptionsPackage;
import com.ibm.rational.test.lt.models.ipot.options.ResourceLocation;
import com.ibm.rational.test.lt.models.ipot.options.ResponseTimeBreakdown;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Each cached classifier stays null until createPackageContents runs, so the getters return null
 * or throw before then.
 */
public class OptionsPackageImpl extends EPackageImpl implements OptionsPackage {
	private EClass ipotOptionsEClass = null;
	private EClass resourceLocationEClass = null;
	private EClass responseTimeBreakdownEClass = null;
	private EEnum detailLevelEEnum = null;
	private OptionsPackageImpl() {
		super("http:///com/ibm/rational/test/lt/models/ipot/options.ecore", OptionsFactory.eINSTANCE);
	}
	private static boolean isInited = false;
	/**
	 * A repeat call returns the registry's instance instead of building another. A registry entry
	 * that is already an OptionsPackageImpl is reused in place of a new instance.
	 */
	public static OptionsPackage init() {
		if (isInited)
			return (OptionsPackage)EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/rational/test/lt/models/ipot/options.ecore");
		OptionsPackageImpl theOptionsPackage = (OptionsPackageImpl)(EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/ipot/options.ecore") instanceof OptionsPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http:///com/ibm/rational/test/lt/models/ipot/options.ecore")
				: new OptionsPackageImpl());
		// The flag is set before the dependent packages are touched, so a re-entrant call made
		// while they load returns early instead of constructing a second instance.
		isInited = true;
		// The behavior and schedule packages are taken from the registry when it already holds
		// their implementations, otherwise from their static eINSTANCE.
		BehaviorPackageImpl theBehaviorPackage = (BehaviorPackageImpl)(EPackage.Registry.INSTANCE
				.getEPackage("com.ibm.rational.test.common.models.behavior") instanceof BehaviorPackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("com.ibm.rational.test.common.models.behavior")
				: BehaviorPackage.eINSTANCE);
		SchedulePackageImpl theSchedulePackage = (SchedulePackageImpl)(EPackage.Registry.INSTANCE
				.getEPackage("http://com/ibm/rational/test/common/schedule.ecore") instanceof SchedulePackageImpl ? EPackage.Registry.INSTANCE
				.getEPackage("http://com/ibm/rational/test/common/schedule.ecore")
				: SchedulePackage.eINSTANCE);
		// Every package creates its contents before any is initialized. Initialization reads
		// classifiers from the other packages, such as CBOption, CBBlock and AmountType, which
		// would still be null if their creation phase had not run.
		theOptionsPackage.createPackageContents();
		theBehaviorPackage.createPackageContents();
		theSchedulePackage.createPackageContents();
		theOptionsPackage.initializePackageContents();
		theBehaviorPackage.initializePackageContents();
		theSchedulePackage.initializePackageContents();
		// Marks the finished package as frozen once all metadata is in place.
		theOptionsPackage.freeze();
		return theOptionsPackage;
	}
	public EClass getIPOTOptions() {
		return ipotOptionsEClass;
	}
	/**
	 * Each getter reads the class's own features by position, which matches the order of the
	 * createE* calls. Feature ID minus 5 gives the index: the reference created with ID 13 is the
	 * ninth call, so it sits at index 8.
	 */
	public EReference getIPOTOptions_Locations() {
		return (EReference)ipotOptionsEClass.getEStructuralFeatures().get(0);
	}
	public EAttribute getIPOTOptions_EnableResourceMonitoring() {
		return (EAttribute)ipotOptionsEClass.getEStructuralFeatures().get(1);
	}
	public EAttribute getIPOTOptions_IgnoreInvalidResources() {
		return (EAttribute)ipotOptionsEClass.getEStructuralFeatures().get(2);
	}
	public EAttribute getIPOTOptions_DetailLevel() {
		return (EAttribute)ipotOptionsEClass.getEStructuralFeatures().get(3);
	}
	public EAttribute getIPOTOptions_EnableSampleResponseTime() {
		return (EAttribute)ipotOptionsEClass.getEStructuralFeatures().get(4);
	}
	public EAttribute getIPOTOptions_SampleResponseTimeSize() {
		return (EAttribute)ipotOptionsEClass.getEStructuralFeatures().get(5);
	}
	public EAttribute getIPOTOptions_SampleResponseTimeType() {
		return (EAttribute)ipotOptionsEClass.getEStructuralFeatures().get(6);
	}
	public EAttribute getIPOTOptions_EnableResponseTimeBreakdown() {
		return (EAttribute)ipotOptionsEClass.getEStructuralFeatures().get(7);
	}
	public EReference getIPOTOptions_ResponseTimeList() {
		return (EReference)ipotOptionsEClass.getEStructuralFeatures().get(8);
	}
	public EClass getResourceLocation() {
		return resourceLocationEClass;
	}
	public EAttribute getResourceLocation_LocationURI() {
		return (EAttribute)resourceLocationEClass.getEStructuralFeatures().get(0);
	}
	public EClass getResponseTimeBreakdown() {
		return responseTimeBreakdownEClass;
	}
	public EAttribute getResponseTimeBreakdown_TestURI() {
		return (EAttribute)responseTimeBreakdownEClass.getEStructuralFeatures().get(0);
	}
	public EEnum getDetailLevel() {
		return detailLevelEEnum;
	}
	/**
	 * Casts the factory that was handed to the constructor.
	 */
	public OptionsFactory getOptionsFactory() {
		return(OptionsFactory)getEFactoryInstance();
	}
	private boolean isCreated = false;
	/**
	 * The guard makes repeated calls harmless, since init() may reach this from more than one
	 * package's setup.
	 */
	public void createPackageContents() {
		if (isCreated)
			return;
		isCreated = true;
		// Classifier IDs 0 to 3 are assigned in creation order. Feature IDs for each class start
		// at 5, the same number ResponseTimeBreakdownImpl switches on for testURI. Reordering
		// these calls shifts both the IDs and the getter indices.
		ipotOptionsEClass = createEClass(0);
		createEReference(ipotOptionsEClass, 5);
		createEAttribute(ipotOptionsEClass, 6);
		createEAttribute(ipotOptionsEClass, 7);
		createEAttribute(ipotOptionsEClass, 8);
		createEAttribute(ipotOptionsEClass, 9);
		createEAttribute(ipotOptionsEClass, 10);
		createEAttribute(ipotOptionsEClass, 11);
		createEAttribute(ipotOptionsEClass, 12);
		createEReference(ipotOptionsEClass, 13);
		resourceLocationEClass = createEClass(1);
		createEAttribute(resourceLocationEClass, 5);
		responseTimeBreakdownEClass = createEClass(2);
		createEAttribute(responseTimeBreakdownEClass, 5);
		detailLevelEEnum = createEEnum(3);
	}
	private boolean isInitialized = false;
	/**
	 * Runs once and requires createPackageContents to have run first, because it fills in the
	 * objects that phase allocated.
	 */
	public void initializePackageContents() {
		if (isInitialized)
			return;
		isInitialized = true;
		setName("options");
		setNsPrefix("com.ibm.rational.test.lt.models.ipot.options");
		setNsURI("http:///com/ibm/rational/test/lt/models/ipot/options.ecore");
		// Both dependencies must already be registered under these URIs, or the casts and the
		// later getCBOption, getCBBlock and getAmountType calls fail.
		BehaviorPackage theBehaviorPackage = (BehaviorPackage)EPackage.Registry.INSTANCE
				.getEPackage("com.ibm.rational.test.common.models.behavior");
		SchedulePackage theSchedulePackage = (SchedulePackage)EPackage.Registry.INSTANCE
				.getEPackage("http://com/ibm/rational/test/common/schedule.ecore");
		ipotOptionsEClass.getESuperTypes().add(theBehaviorPackage.getCBOption());
		resourceLocationEClass.getESuperTypes().add(theBehaviorPackage.getCBBlock());
		responseTimeBreakdownEClass.getESuperTypes().add(theBehaviorPackage.getCBBlock());
		// The trailing flags mark each class as concrete and not an interface.
		initEClass(ipotOptionsEClass, com.ibm.rational.test.lt.models.ipot.options.IPOTOptions.class, "IPOTOptions", false, false, true);
		// Lower bound 0 and upper bound -1 make locations an unbounded many-valued reference. Its
		// flags mark it changeable, proxy-resolving, unique and ordered, but not containment.
		initEReference(getIPOTOptions_Locations(), getResourceLocation(), null, "locations", null, 0, -1, com.ibm.rational.test.lt.models.ipot.options.IPOTOptions.class, false, false, true, false, true, false, true, false, true);
		// Each attribute has bounds 1..1, so it is single-valued and required. The string "false"
		// is parsed as the default value through the EBoolean type.
		initEAttribute(getIPOTOptions_EnableResourceMonitoring(), ecorePackage.getEBoolean(), "enableResourceMonitoring", "false", 1, 1, com.ibm.rational.test.lt.models.ipot.options.IPOTOptions.class, false, false, true, false, false, true, false, true);
		initEAttribute(getIPOTOptions_IgnoreInvalidResources(), ecorePackage.getEBoolean(), "ignoreInvalidResources", "false", 1, 1, com.ibm.rational.test.lt.models.ipot.options.IPOTOptions.class, false, false, true, false, false, true, false, true);
		// No default literal is given here, unlike the boolean flags and the size of 100.
		initEAttribute(getIPOTOptions_DetailLevel(), getDetailLevel(), "detailLevel", null, 1, 1, com.ibm.rational.test.lt.models.ipot.options.IPOTOptions.class, false, false, true, false, false, true, false, true);
		initEAttribute(getIPOTOptions_EnableSampleResponseTime(), ecorePackage.getEBoolean(), "enableSampleResponseTime", "false", 1, 1, com.ibm.rational.test.lt.models.ipot.options.IPOTOptions.class, false, false, true, false, false, true, false, true);
		// The sample size defaults to 100. Whether that counts requests or a percentage is
		// presumably chosen by sampleResponseTimeType, whose values come from the schedule
		// package's AmountType.
		initEAttribute(getIPOTOptions_SampleResponseTimeSize(), ecorePackage.getEInt(), "sampleResponseTimeSize", "100", 1, 1, com.ibm.rational.test.lt.models.ipot.options.IPOTOptions.class, false, false, true, false, false, true, false, true);
		initEAttribute(getIPOTOptions_SampleResponseTimeType(), theSchedulePackage.getAmountType(), "sampleResponseTimeType", null, 1, 1, com.ibm.rational.test.lt.models.ipot.options.IPOTOptions.class, false, false, true, false, false, true, false, true);
		initEAttribute(getIPOTOptions_EnableResponseTimeBreakdown(), ecorePackage.getEBoolean(), "enableResponseTimeBreakdown", "false", 1, 1, com.ibm.rational.test.lt.models.ipot.options.IPOTOptions.class, false, false, true, false, false, true, false, true);
		initEReference(getIPOTOptions_ResponseTimeList(), getResponseTimeBreakdown(), null, "responseTimeList", null, 0, -1, com.ibm.rational.test.lt.models.ipot.options.IPOTOptions.class, false, false, true, false, true, false, true, false, true);
		initEClass(resourceLocationEClass, ResourceLocation.class, "ResourceLocation", false, false, true);
		initEAttribute(getResourceLocation_LocationURI(), ecorePackage.getEString(), "locationURI", null, 1, 1, ResourceLocation.class, false, false, true, false, false, true, false, true);
		initEClass(responseTimeBreakdownEClass, ResponseTimeBreakdown.class, "ResponseTimeBreakdown", false, false, true);
		initEAttribute(getResponseTimeBreakdown_TestURI(), ecorePackage.getEString(), "testURI", null, 1, 1, ResponseTimeBreakdown.class, false, false, true, false, false, true, false, true);
		initEEnum(detailLevelEEnum, DetailLevel.class, "DetailLevel");
		// Literals are added in the order NONE, LOW, MEDIUM, HIGH, ALL, which fixes their order in
		// the enum's literal list.
		addEEnumLiteral(detailLevelEEnum, DetailLevel.NONE_LITERAL);
		addEEnumLiteral(detailLevelEEnum, DetailLevel.LOW_LITERAL);
		addEEnumLiteral(detailLevelEEnum, DetailLevel.MEDIUM_LITERAL);
		addEEnumLiteral(detailLevelEEnum, DetailLevel.HIGH_LITERAL);
		addEEnumLiteral(detailLevelEEnum, DetailLevel.ALL_LITERAL);
		// Attaches the package to a resource under its namespace URI so its classifiers can be
		// addressed by URI.
		createResource("http:///com/ibm/rational/test/lt/models/ipot/options.ecore");
	}
}
