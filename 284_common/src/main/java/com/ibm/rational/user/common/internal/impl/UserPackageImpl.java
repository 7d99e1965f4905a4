/*
 * Builds and sets up the Ecore metadata for the "com.ibm.rational.user" model: ten classes, their
 * attributes and one reference, their supertypes, and the key/value annotations attached to them.
 * The static init() method drives it in a fixed order: it reuses or constructs the single package
 * object, makes sure the repository package is set up, creates the bare classes and features, then
 * wires types, multiplicities and annotations, and finally freezes the result. The getters return
 * objects built during creation, so they only return usable values after createPackageContents has
 * run.
 */
package com.ibm.rational.user.common.internal.impl;

import com.ibm.rational.user.common.IGroup;
import com.ibm.rational.user.common.IUser;
import com.ibm.rational.user.common.IUserAttribute;
import com.ibm.rational.user.common.IUserCredential;
import com.ibm.rational.user.common.IUserCredentialHandle;
import com.ibm.rational.user.common.internal.Group;
import com.ibm.rational.user.common.internal.User;
import com.ibm.rational.user.common.internal.UserAttribute;
import com.ibm.rational.user.common.internal.UserCredential;
import com.ibm.rational.user.common.internal.UserCredentialHandle;
import com.ibm.rational.user.common.internal.UserFactory;
import com.ibm.rational.user.common.internal.UserPackage;
import com.ibm.team.repository.common.model.RepositoryPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * An implementation of the model <b>Package</b>.
 */
public class UserPackageImpl extends EPackageImpl implements UserPackage {

	/**
	 * Each of these EClass fields stays null until createPackageContents fills it, and the getters
	 * below hand them out unchanged.
	 */
	private EClass userEClass = null;

	private EClass userFacadeEClass = null;

	private EClass groupEClass = null;

	private EClass groupFacadeEClass = null;

	private EClass userAttributeEClass = null;

	private EClass userAttributeFacadeEClass = null;

	private EClass userCredentialEClass = null;

	private EClass userCredentialHandleEClass = null;

	private EClass userCredentialHandleFacadeEClass = null;

	private EClass userCredentialFacadeEClass = null;

	/**
	 * Static, so it guards setup for the whole class, while isCreated and isInitialized guard each
	 * instance's two setup phases separately.
	 */
	private static boolean isInited = false;

	private boolean isCreated = false;

	private boolean isInitialized = false;

	private UserPackageImpl() {
		// The namespace string passed here is the same one used as the registry key in init() and
		// set again by setNsURI during initialization.
		super("com.ibm.rational.user", UserFactory.eINSTANCE);
	}

	public static UserPackage init() {
		// isInited is set before the contents are built, so a second call made while setup is
		// still running returns at this check instead of building the package again.
		if (isInited) return (UserPackage)EPackage.Registry.INSTANCE.getEPackage("com.ibm.rational.user");
		
		// Obtain or create package
		UserPackageImpl theUserPackage = (UserPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("com.ibm.rational.user") instanceof UserPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("com.ibm.rational.user") : new UserPackageImpl());
		
		// The flag is raised before any setup work, so a failure later in this method leaves it
		// true and later calls only do the registry lookup.
		isInited = true;
		
		// Initialize simple dependencies
		RepositoryPackage.eINSTANCE.eClass();
		
		// Create package meta-data objects
		theUserPackage.createPackageContents();
		
		// Initialize created meta-data
		theUserPackage.initializePackageContents();
		
		// Mark meta-data to indicate it can't be changed
		theUserPackage.freeze();

		// The package is frozen by this point, so callers receive read-only metadata.
		return theUserPackage;
	}

	public EClass getUser() {
		return userEClass;
	}

	/**
	 * The index is the position among the features declared by User itself, in the order
	 * createPackageContents created them, so name must be created first and itemId second.
	 */
	public EAttribute getUser_Name() {
		return (EAttribute)userEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getUser_ItemId() {
		return (EAttribute)userEClass.getEStructuralFeatures().get(1);
	}

	public EClass getUserFacade() {
		return userFacadeEClass;
	}

	public EClass getGroup() {
		return groupEClass;
	}

	/**
	 * The list index 0 differs from the feature id 2 given to members at creation, because this
	 * list holds only the features Group declares and not those it inherits from User.
	 */
	public EReference getGroup_Members() {
		return (EReference)groupEClass.getEStructuralFeatures().get(0);
	}

	public EClass getGroupFacade() {
		return groupFacadeEClass;
	}

	public EClass getUserAttribute() {
		return userAttributeEClass;
	}

	public EAttribute getUserAttribute_Name() {
		return (EAttribute)userAttributeEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getUserAttribute_Password() {
		return (EAttribute)userAttributeEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getUserAttribute_FirstName() {
		return (EAttribute)userAttributeEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getUserAttribute_LastName() {
		return (EAttribute)userAttributeEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getUserAttribute_ScreenName() {
		return (EAttribute)userAttributeEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getUserAttribute_Email() {
		return (EAttribute)userAttributeEClass.getEStructuralFeatures().get(5);
	}

	public EClass getUserAttributeFacade() {
		return userAttributeFacadeEClass;
	}

	public EClass getUserCredential() {
		return userCredentialEClass;
	}

	/**
	 * Indexes 0 and 1 here match the features created with ids 19 and 20, since the list counts
	 * only UserCredential's own features.
	 */
	public EAttribute getUserCredential_Name() {
		return (EAttribute)userCredentialEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getUserCredential_Password() {
		return (EAttribute)userCredentialEClass.getEStructuralFeatures().get(1);
	}

	public EClass getUserCredentialHandle() {
		return userCredentialHandleEClass;
	}

	public EClass getUserCredentialHandleFacade() {
		return userCredentialHandleFacadeEClass;
	}

	public EClass getUserCredentialFacade() {
		return userCredentialFacadeEClass;
	}

	/**
	 * The factory passed to the constructor is returned through the base class and cast back to
	 * the model's own factory type.
	 */
	public UserFactory getUserFactory() {
		return (UserFactory)getEFactoryInstance();
	}

	public void createPackageContents() {
		// Makes creation happen once per instance, so a repeated call cannot add duplicate classes
		// or features.
		if (isCreated) return;
		isCreated = true;

		// Create classes and their features
		userEClass = createEClass(0);
		// These two creation calls fix the list positions that getUser_Name and getUser_ItemId
		// read.
		createEAttribute(userEClass, 0);
		createEAttribute(userEClass, 1);

		// Class ids run 0 to 9 in the order the classes are created here.
		userFacadeEClass = createEClass(1);

		groupEClass = createEClass(2);
		// feature id follows the features inherited from User
		createEReference(groupEClass, 2);

		groupFacadeEClass = createEClass(3);

		userAttributeEClass = createEClass(4);
		createEAttribute(userAttributeEClass, 0);
		createEAttribute(userAttributeEClass, 1);
		createEAttribute(userAttributeEClass, 2);
		createEAttribute(userAttributeEClass, 3);
		createEAttribute(userAttributeEClass, 4);
		createEAttribute(userAttributeEClass, 5);

		userAttributeFacadeEClass = createEClass(5);

		userCredentialEClass = createEClass(6);
		// feature ids follow the features inherited from Auditable
		createEAttribute(userCredentialEClass, 19);
		createEAttribute(userCredentialEClass, 20);

		userCredentialHandleEClass = createEClass(7);

		userCredentialHandleFacadeEClass = createEClass(8);

		userCredentialFacadeEClass = createEClass(9);
	}

	public void initializePackageContents() {
		// Same once-only guard as creation; this phase also depends on creation having run,
		// because it reads the features created there.
		if (isInitialized) return;
		isInitialized = true;

		// Initialize package
		setName("user");
		setNsPrefix("user");
		// The namespace URI matches the key that init() uses to look the package up in the
		// registry.
		setNsURI("com.ibm.rational.user");

		// Obtain other dependent packages
		RepositoryPackage theRepositoryPackage = (RepositoryPackage)EPackage.Registry.INSTANCE.getEPackage("com.ibm.team.repository");

		// Add supertypes to classes
		userEClass.getESuperTypes().add(this.getUserFacade());
		// Giving Group the User supertype first is what lets it inherit name and itemId as
		// features 0 and 1 and puts members at id 2.
		groupEClass.getESuperTypes().add(this.getUser());
		groupEClass.getESuperTypes().add(this.getGroupFacade());
		userAttributeEClass.getESuperTypes().add(this.getUserAttributeFacade());
		// Supertypes are added in this order, Auditable first; the inherited features ahead of
		// UserCredential's own therefore number 19 (ids 0 to 18), which matches the ids 19 and 20
		// used at creation.
		userCredentialEClass.getESuperTypes().add(theRepositoryPackage.getAuditable());
		userCredentialEClass.getESuperTypes().add(this.getUserCredentialHandle());
		userCredentialEClass.getESuperTypes().add(this.getUserCredentialFacade());
		// The handle class gets only AuditableHandle and its facade as supertypes, and declares no
		// features of its own.
		userCredentialHandleEClass.getESuperTypes().add(theRepositoryPackage.getAuditableHandle());
		userCredentialHandleEClass.getESuperTypes().add(this.getUserCredentialHandleFacade());

		// Initialize classes and features; add operations and parameters
		initEClass(userEClass, User.class, "User", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Each attribute here allows 0 to 1 values and is unsettable, so an object can tell an
		// explicit null apart from a value that was never set.
		initEAttribute(getUser_Name(), ecorePackage.getEString(), "name", null, 0, 1, User.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getUser_ItemId(), theRepositoryPackage.getUUID(), "itemId", null, 0, 1, User.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Facade classes are abstract interfaces bound to the public I-types, with no generated
		// instance class.
		initEClass(userFacadeEClass, IUser.class, "UserFacade", IS_ABSTRACT, IS_INTERFACE, !IS_GENERATED_INSTANCE_CLASS);

		initEClass(groupEClass, Group.class, "Group", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// members is many-valued (upper bound -1), typed by the user facade rather than User, not
		// a containment, resolves proxies, and its order is not kept.
		initEReference(getGroup_Members(), this.getUserFacade(), null, "members", null, 0, -1, Group.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(groupFacadeEClass, IGroup.class, "GroupFacade", IS_ABSTRACT, IS_INTERFACE, !IS_GENERATED_INSTANCE_CLASS);

		initEClass(userAttributeEClass, UserAttribute.class, "UserAttribute", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getUserAttribute_Name(), ecorePackage.getEString(), "name", null, 0, 1, UserAttribute.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getUserAttribute_Password(), ecorePackage.getEString(), "password", null, 0, 1, UserAttribute.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getUserAttribute_FirstName(), ecorePackage.getEString(), "firstName", null, 0, 1, UserAttribute.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getUserAttribute_LastName(), ecorePackage.getEString(), "lastName", null, 0, 1, UserAttribute.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getUserAttribute_ScreenName(), ecorePackage.getEString(), "screenName", null, 0, 1, UserAttribute.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getUserAttribute_Email(), ecorePackage.getEString(), "email", null, 0, 1, UserAttribute.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(userAttributeFacadeEClass, IUserAttribute.class, "UserAttributeFacade", IS_ABSTRACT, IS_INTERFACE, !IS_GENERATED_INSTANCE_CLASS);

		// Only name and password are declared here; the other features of UserCredential come from
		// its supertypes.
		initEClass(userCredentialEClass, UserCredential.class, "UserCredential", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getUserCredential_Name(), ecorePackage.getEString(), "name", null, 0, 1, UserCredential.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getUserCredential_Password(), ecorePackage.getEString(), "password", null, 0, 1, UserCredential.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(userCredentialHandleEClass, UserCredentialHandle.class, "UserCredentialHandle", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(userCredentialHandleFacadeEClass, IUserCredentialHandle.class, "UserCredentialHandleFacade", IS_ABSTRACT, IS_INTERFACE, !IS_GENERATED_INSTANCE_CLASS);

		initEClass(userCredentialFacadeEClass, IUserCredential.class, "UserCredentialFacade", IS_ABSTRACT, IS_INTERFACE, !IS_GENERATED_INSTANCE_CLASS);

		// Create resource
		createResource("com.ibm.rational.user");

		// Create annotations
		// teamPackage
		createTeamPackageAnnotations();
		// teamClass
		createTeamClassAnnotations();
		// queryableProperty
		createQueryablePropertyAnnotations();
		// teamAttribute
		createTeamAttributeAnnotations();
	}

	/**
	 * Initializes the annotations for <b>teamPackage</b>.
	 */
	protected void createTeamPackageAnnotations() {
		String source = "teamPackage";				
		// The string array holds alternating keys and values, so it must always have an even
		// length.
		addAnnotation
		  (this, 
		   source, 
		   new String[] {
			 "clientBasePackage", "com.ibm.rational",
			 "clientPackageSuffix", "common.internal",
			 "dbMapQueryablePropertiesOnly", "false",
			 "version", "1.0"
		   });
	}

	/**
	 * Initializes the annotations for <b>teamClass</b>.
	 */
	protected void createTeamClassAnnotations() {
		String source = "teamClass";				
		// The three non-persistent classes (User, Group, UserAttribute) all carry dbPersistable
		// and hasHandle set to false.
		addAnnotation
		  (userEClass, 
		   source, 
		   new String[] {
			 "allowsStateExtensions", "false",
			 "dbPersistable", "false",
			 "hasHandle", "false",
			 "queryModelVisibility", "DEFAULT"
		   });
		// Each facade class is annotated only with the name of the concrete class it stands for.
		addAnnotation
		  (userFacadeEClass, 
		   source, 
		   new String[] {
			 "facadeForClass", "User"
		   });
		addAnnotation
		  (groupEClass, 
		   source, 
		   new String[] {
			 "allowsStateExtensions", "false",
			 "dbPersistable", "false",
			 "hasHandle", "false",
			 "queryModelVisibility", "DEFAULT"
		   });
		addAnnotation
		  (groupFacadeEClass, 
		   source, 
		   new String[] {
			 "facadeForClass", "Group"
		   });
		addAnnotation
		  (userAttributeEClass, 
		   source, 
		   new String[] {
			 "allowsStateExtensions", "false",
			 "dbPersistable", "false",
			 "hasHandle", "false",
			 "queryModelVisibility", "DEFAULT"
		   });
		addAnnotation
		  (userAttributeFacadeEClass, 
		   source, 
		   new String[] {
			 "facadeForClass", "UserAttribute"
		   });
		// UserCredential and UserCredentialHandle are the only two classes here marked persistable
		// and with a handle, which fits their Auditable and AuditableHandle supertypes.
		addAnnotation
		  (userCredentialEClass, 
		   source, 
		   new String[] {
			 "allowsStateExtensions", "false",
			 "dbPersistable", "true",
			 "hasHandle", "true",
			 "queryModelVisibility", "DEFAULT"
		   });
		addAnnotation
		  (userCredentialHandleEClass, 
		   source, 
		   new String[] {
			 "allowsStateExtensions", "false",
			 "dbPersistable", "true",
			 "hasHandle", "true",
			 "queryModelVisibility", "DEFAULT"
		   });
		addAnnotation
		  (userCredentialHandleFacadeEClass, 
		   source, 
		   new String[] {
			 "facadeForClass", "UserCredentialHandle"
		   });
		addAnnotation
		  (userCredentialFacadeEClass, 
		   source, 
		   new String[] {
			 "facadeForClass", "UserCredential"
		   });
	}

	/**
	 * Initializes the annotations for <b>queryableProperty</b>.
	 */
	protected void createQueryablePropertyAnnotations() {
		String source = "queryableProperty";				
		// UserCredential's name is the only feature given a queryable-property annotation, and it
		// marks the name as unique.
		addAnnotation
		  (getUserCredential_Name(), 
		   source, 
		   new String[] {
			 "unique", "true"
		   });
	}

	/**
	 * Initializes the annotations for <b>teamAttribute</b>.
	 */
	protected void createTeamAttributeAnnotations() {
		String source = "teamAttribute";				
		// The credential name is marked as not belonging to the handle, and it uses the small
		// database string size.
		addAnnotation
		  (getUserCredential_Name(), 
		   source, 
		   new String[] {
			 "belongsToHandle", "false",
			 "dbStringSize", "SMALL"
		   });
		// The password gets only the string size entry, with no belongsToHandle key.
		addAnnotation
		  (getUserCredential_Password(), 
		   source, 
		   new String[] {
			 "dbStringSize", "SMALL"
		   });
	}

} // UserPackageImpl
