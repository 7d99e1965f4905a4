package com.ibm.rational.user.common.internal;

import com.ibm.rational.user.common.internal.impl.UserPackageImpl;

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
 * @see com.ibm.rational.user.common.internal.UserFactory
 * @model kind="package"
 * @generated
 */
public interface UserPackage extends EPackage {
	/**
	 * The package name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNAME = "user"; //$NON-NLS-1$

	/**
	 * The package namespace URI.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
    String eNS_URI = "com.ibm.rational.user"; //$NON-NLS-1$

	/**
	 * The package namespace name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_PREFIX = "user"; //$NON-NLS-1$

	/**
	 * The singleton instance of the package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	UserPackage eINSTANCE = UserPackageImpl.init();

	/**
	 * The meta object id for the '<em>User Facade</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.user.common.internal.impl.UserPackageImpl#getUserFacade()
	 * @generated
	 */
    int USER_FACADE = 1;
	
	/**
     * The number of structural features of the '<em>User Facade</em>' class.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    int USER_FACADE_FEATURE_COUNT = 0;

    /**
     * The meta object id for the '{@link com.ibm.rational.user.common.internal.impl.UserImpl <em>USER</em>}' class.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see com.ibm.rational.user.common.internal.impl.UserImpl
     * @see com.ibm.rational.user.common.internal.impl.UserPackageImpl#getUser()
     * @generated
     */
	int USER = 0;

	/**
     * The feature id for the '<em><b>Name</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
	int USER__NAME = 0;

	/**
     * The feature id for the '<em><b>Item Id</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
	int USER__ITEM_ID = 1;

	/**
     * The number of structural features of the '<em>USER</em>' class.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
	int USER_FEATURE_COUNT = 2;

	/**
     * The meta object id for the '{@link com.ibm.rational.user.common.internal.impl.GroupImpl <em>GROUP</em>}' class.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see com.ibm.rational.user.common.internal.impl.GroupImpl
     * @see com.ibm.rational.user.common.internal.impl.UserPackageImpl#getGroup()
     * @generated
     */
	int GROUP = 2;

	/**
     * The feature id for the '<em><b>Name</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
	int GROUP__NAME = USER__NAME;

	/**
     * The feature id for the '<em><b>Item Id</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
	int GROUP__ITEM_ID = USER__ITEM_ID;

	/**
     * The feature id for the '<em><b>Members</b></em>' reference list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
	int GROUP__MEMBERS = USER_FEATURE_COUNT + 0;

	/**
     * The number of structural features of the '<em>GROUP</em>' class.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
	int GROUP_FEATURE_COUNT = USER_FEATURE_COUNT + 1;

    int GROUP_FACADE = 3;
    
    int GROUP_FACADE_FEATURE_COUNT = 0;
   

	/**
	 * The meta object id for the '<em>User Attribute Facade</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.user.common.internal.impl.UserPackageImpl#getUserAttributeFacade()
	 * @generated
	 */
    int USER_ATTRIBUTE_FACADE = 5;
	
    /**
     * The number of structural features of the '<em>Attribute Facade</em>' class.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
	int USER_ATTRIBUTE_FACADE_FEATURE_COUNT = 0;
	
	/**
     * The meta object id for the '{@link com.ibm.rational.user.common.internal.impl.UserAttributeImpl <em>USER ATTRIBUTE</em>}' class.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see com.ibm.rational.user.common.internal.impl.UserAttributeImpl
     * @see com.ibm.rational.user.common.internal.impl.UserPackageImpl#getUserAttribute()
     * @generated
     */
	int USER_ATTRIBUTE = 4;

	/**
     * The feature id for the '<em><b>Name</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
	int USER_ATTRIBUTE__NAME = 0;

	/**
     * The feature id for the '<em><b>Password</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
	int USER_ATTRIBUTE__PASSWORD = 1;

	/**
     * The feature id for the '<em><b>First Name</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
	int USER_ATTRIBUTE__FIRST_NAME = 2;

	/**
     * The feature id for the '<em><b>Last Name</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
	int USER_ATTRIBUTE__LAST_NAME = 3;

	/**
     * The feature id for the '<em><b>Screen Name</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
	int USER_ATTRIBUTE__SCREEN_NAME = 4;

	/**
     * The feature id for the '<em><b>Email</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
	int USER_ATTRIBUTE__EMAIL = 5;

	/**
     * The number of structural features of the '<em>USER ATTRIBUTE</em>' class.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
	int USER_ATTRIBUTE_FEATURE_COUNT = 6;

    /**
     * The meta object id for the '{@link com.ibm.rational.user.common.internal.impl.UserCredentialHandleImpl <em>USER CREDENTIAL HANDLE</em>}' class.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see com.ibm.rational.user.common.internal.impl.UserCredentialHandleImpl
     * @see com.ibm.rational.user.common.internal.impl.UserPackageImpl#getUserCredentialHandle()
     * @generated
     */
    int USER_CREDENTIAL_HANDLE = 7;

    /**
     * The meta object id for the '{@link com.ibm.rational.user.common.internal.impl.UserCredentialImpl <em>USER CREDENTIAL</em>}' class.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see com.ibm.rational.user.common.internal.impl.UserCredentialImpl
     * @see com.ibm.rational.user.common.internal.impl.UserPackageImpl#getUserCredential()
     * @generated
     */
    int USER_CREDENTIAL = 6;

    /**
     * The feature id for the '<em><b>State Id</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    int USER_CREDENTIAL__STATE_ID = 0;

    /**
     * The feature id for the '<em><b>Item Id</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    int USER_CREDENTIAL__ITEM_ID = 1;

    /**
     * The feature id for the '<em><b>Origin</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    int USER_CREDENTIAL__ORIGIN = 2;

    /**
     * The feature id for the '<em><b>Immutable</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    int USER_CREDENTIAL__IMMUTABLE = 3;

	/**
     * The feature id for the '<em><b>Modified</b></em>' feature.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    int USER_CREDENTIAL__MODIFIED = 4;

	/**
     * The feature id for the '<em><b>Modified By</b></em>' feature.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    int USER_CREDENTIAL__MODIFIED_BY = 5;

	/**
     * The feature id for the '<em><b>Working Copy</b></em>' feature.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    int USER_CREDENTIAL__WORKING_COPY = 6;

	/**
     * The feature id for the '<em><b>String Extensions</b></em>' feature.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    int USER_CREDENTIAL__STRING_EXTENSIONS = 7;

	/**
     * The feature id for the '<em><b>Int Extensions</b></em>' feature.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    int USER_CREDENTIAL__INT_EXTENSIONS = 8;

	/**
     * The feature id for the '<em><b>Boolean Extensions</b></em>' feature.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    int USER_CREDENTIAL__BOOLEAN_EXTENSIONS = 9;

	/**
     * The feature id for the '<em><b>Timestamp Extensions</b></em>' feature.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    int USER_CREDENTIAL__TIMESTAMP_EXTENSIONS = 10;

	/**
     * The feature id for the '<em><b>Long Extensions</b></em>' feature.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    int USER_CREDENTIAL__LONG_EXTENSIONS = 11;

	/**
     * The feature id for the '<em><b>Large String Extensions</b></em>' feature.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    int USER_CREDENTIAL__LARGE_STRING_EXTENSIONS = 12;

	/**
     * The feature id for the '<em><b>Medium String Extensions</b></em>' feature.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    int USER_CREDENTIAL__MEDIUM_STRING_EXTENSIONS = 13;

	/**
     * The feature id for the '<em><b>Big Decimal Extensions</b></em>' feature.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    int USER_CREDENTIAL__BIG_DECIMAL_EXTENSIONS = 14;

	/**
     * The feature id for the '<em><b>Merge Predecessor</b></em>' feature.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    int USER_CREDENTIAL__MERGE_PREDECESSOR = 15;

	/**
     * The feature id for the '<em><b>Working Copy Predecessor</b></em>' feature.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    int USER_CREDENTIAL__WORKING_COPY_PREDECESSOR = 16;

	/**
     * The feature id for the '<em><b>Working Copy Merge Predecessor</b></em>' feature.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    int USER_CREDENTIAL__WORKING_COPY_MERGE_PREDECESSOR = 17;

    /**
     * The feature id for the '<em><b>Predecessor</b></em>' feature.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    int USER_CREDENTIAL__PREDECESSOR = 18;

    /**
     * The feature id for the '<em><b>Name</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    int USER_CREDENTIAL__NAME = 19;

    /**
     * The feature id for the '<em><b>Password</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    int USER_CREDENTIAL__PASSWORD = 20;

    /**
     * The number of structural features of the '<em>USER CREDENTIAL</em>' class.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    int USER_CREDENTIAL_FEATURE_COUNT = 21;

	/**
     * The feature id for the '<em><b>State Id</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    int USER_CREDENTIAL_HANDLE__STATE_ID = 0;

	/**
     * The feature id for the '<em><b>Item Id</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    int USER_CREDENTIAL_HANDLE__ITEM_ID = 1;

	/**
     * The feature id for the '<em><b>Origin</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    int USER_CREDENTIAL_HANDLE__ORIGIN = 2;

	/**
     * The feature id for the '<em><b>Immutable</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    int USER_CREDENTIAL_HANDLE__IMMUTABLE = 3;

	/**
     * The number of structural features of the '<em>USER CREDENTIAL HANDLE</em>' class.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     * @ordered
     */
    int USER_CREDENTIAL_HANDLE_FEATURE_COUNT = 4;

    int USER_CREDENTIAL_HANDLE_FACADE = 8;
    
    int USER_CREDENTIAL_HANDLE_FACADE_FEATURE_COUNT = 0;
    
    int USER_CREDENTIAL_FACADE = 9;
    
    int USER_CREDENTIAL_FACADE_FEATURE_COUNT = 0;

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.user.common.internal.User <em>USER</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>USER</em>'.
	 * @see com.ibm.rational.user.common.internal.User
	 * @generated
	 */
	EClass getUser();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.user.common.internal.User#getName <em>Name</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Name</em>'.
	 * @see com.ibm.rational.user.common.internal.User#getName()
	 * @see #getUser()
	 * @generated
	 */
    EAttribute getUser_Name();

    /**
	 * Returns the meta object for class '{@link com.ibm.rational.user.common.internal.Group <em>Group</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Group</em>'.
	 * @see com.ibm.rational.user.common.internal.Group
	 * @generated
	 */
    EClass getGroup();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.user.common.internal.User <em>USER</em>} facade'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>USER</em>'.
	 * @see com.ibm.rational.user.common.internal.User
	 * @generated
	 */
	EClass getUserFacade();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.user.common.internal.User#getItemId <em>Item Id</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Item Id</em>'.
	 * @see com.ibm.rational.user.common.internal.User#getItemId()
	 * @see #getUser()
	 * @generated
	 */
    EAttribute getUser_ItemId();

	/**
	 * Returns the meta object for the reference list '{@link com.ibm.rational.user.common.internal.Group#getMembers <em>Members</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference list '<em>Members</em>'.
	 * @see com.ibm.rational.user.common.internal.Group#getMembers()
	 * @see #getGroup()
	 * @generated
	 */
    EReference getGroup_Members();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.user.common.internal.Group <em>Group</em>} facade'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Group</em>'.
	 * @see com.ibm.rational.user.common.internal.Group
	 * @generated
	 */
	EClass getGroupFacade();

	EClass getUserAttribute();

	EAttribute getUserAttribute_Name();

	EAttribute getUserAttribute_Password();

	EAttribute getUserAttribute_FirstName();

	EAttribute getUserAttribute_LastName();

	EAttribute getUserAttribute_ScreenName();

	EAttribute getUserAttribute_Email();

    /**
     * Returns the meta object for class '{@link com.ibm.rational.user.common.internal.UserAttribute <em>USER ATTRIBUTE</em>} facade'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the meta object for class '<em>USER ATTRIBUTE</em>'.
     * @see com.ibm.rational.user.common.internal.UserAttribute
     * @generated
     */
    EClass getUserAttributeFacade();
    
    /**
	 * Returns the meta object for class '{@link com.ibm.rational.user.common.internal.UserCredential <em>User Credential</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>User Credential</em>'.
	 * @see com.ibm.rational.user.common.internal.UserCredential
	 * @generated
	 */
    EClass getUserCredential();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.user.common.internal.UserCredential#getName <em>Name</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Name</em>'.
	 * @see com.ibm.rational.user.common.internal.UserCredential#getName()
	 * @see #getUserCredential()
	 * @generated
	 */
    EAttribute getUserCredential_Name();

    /**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.user.common.internal.UserCredential#getPassword <em>Password</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Password</em>'.
	 * @see com.ibm.rational.user.common.internal.UserCredential#getPassword()
	 * @see #getUserCredential()
	 * @generated
	 */
    EAttribute getUserCredential_Password();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.user.common.internal.UserCredentialHandle <em>User Credential Handle</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>User Credential Handle</em>'.
	 * @see com.ibm.rational.user.common.internal.UserCredentialHandle
	 * @generated
	 */
    EClass getUserCredentialHandle();

    /**
	 * Returns the meta object for class '{@link com.ibm.rational.user.common.internal.UserCredentialHandle <em>User Credential Handle</em>} Facade'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>User Credential Handle</em>'.
	 * @see com.ibm.rational.user.common.internal.UserCredentialHandle
	 * @generated
	 */
    EClass getUserCredentialHandleFacade();

    /**
	 * Returns the meta object for class '{@link com.ibm.rational.user.common.internal.UserCredential <em>User Credential</em>} Facade'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>User Credential</em>'.
	 * @see com.ibm.rational.user.common.internal.UserCredential
	 * @generated
	 */
    EClass getUserCredentialFacade();

    /**
	 * Returns the factory that creates the instances of the model.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the factory that creates the instances of the model.
	 * @generated
	 */
	UserFactory getUserFactory();

	interface Literals {
		/**
		 * The meta object literal for the '{@link com.ibm.rational.user.common.internal.impl.UserImpl <em>USER</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ibm.rational.user.common.internal.impl.UserImpl
		 * @see com.ibm.rational.user.common.internal.impl.UserPackageImpl#getUser()
		 * @generated
		 */
        EClass USER = UserPackage.eINSTANCE.getUser();

		/**
		 * The meta object literal for the '<em><b>Name</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
        EAttribute USER__NAME = UserPackage.eINSTANCE.getUser_Name();

		/**
		 * The meta object literal for the '<em><b>Item Id</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
        EAttribute USER__ITEM_ID = UserPackage.eINSTANCE.getUser_ItemId();
		
        /** 
         * The meta object literal for the '<em><b>User Facade</b></em>' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EClass USER_FACADE = UserPackage.eINSTANCE.getUserFacade();

		/**
		 * The meta object literal for the '{@link com.ibm.rational.user.common.internal.impl.GroupImpl <em>GROUP</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ibm.rational.user.common.internal.impl.GroupImpl
		 * @see com.ibm.rational.user.common.internal.impl.UserPackageImpl#getGroup()
		 * @generated
		 */
        EClass GROUP = UserPackage.eINSTANCE.getGroup();

		/**
		 * The meta object literal for the '<em><b>Members</b></em>' reference list feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
        EReference GROUP__MEMBERS = UserPackage.eINSTANCE.getGroup_Members();

		/** 
         * The meta object literal for the '<em><b>Group Facade</b></em>' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EClass GROUP_FACADE = UserPackage.eINSTANCE.getGroupFacade();

		/**
		 * The meta object literal for the '{@link com.ibm.rational.user.common.internal.impl.UserAttributeImpl <em>USER ATTRIBUTE</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ibm.rational.user.common.internal.impl.UserAttributeImpl
		 * @see com.ibm.rational.user.common.internal.impl.UserPackageImpl#getUserAttribute()
		 * @generated
		 */
        EClass USER_ATTRIBUTE = UserPackage.eINSTANCE.getUserAttribute();

		/**
		 * The meta object literal for the '<em><b>Name</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
        EAttribute USER_ATTRIBUTE__NAME = UserPackage.eINSTANCE.getUserAttribute_Name();

		/**
		 * The meta object literal for the '<em><b>Password</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
        EAttribute USER_ATTRIBUTE__PASSWORD = UserPackage.eINSTANCE.getUserAttribute_Password();

		/**
		 * The meta object literal for the '<em><b>First Name</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
        EAttribute USER_ATTRIBUTE__FIRST_NAME = UserPackage.eINSTANCE.getUserAttribute_FirstName();

		/**
		 * The meta object literal for the '<em><b>Last Name</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
        EAttribute USER_ATTRIBUTE__LAST_NAME = UserPackage.eINSTANCE.getUserAttribute_LastName();

		/**
		 * The meta object literal for the '<em><b>Screen Name</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
        EAttribute USER_ATTRIBUTE__SCREEN_NAME = UserPackage.eINSTANCE.getUserAttribute_ScreenName();

		/**
		 * The meta object literal for the '<em><b>Email</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
        EAttribute USER_ATTRIBUTE__EMAIL = UserPackage.eINSTANCE.getUserAttribute_Email();

		/** 
         * The meta object literal for the '<em><b>User Attribute Facade</b></em>' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EClass USER_ATTRIBUTE_FACADE = UserPackage.eINSTANCE.getUserAttributeFacade();
		
        /**
		 * The meta object literal for the '{@link com.ibm.rational.user.common.internal.impl.UserCredentialImpl <em>USER CREDENTIAL</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ibm.rational.user.common.internal.impl.UserCredentialImpl
		 * @see com.ibm.rational.user.common.internal.impl.UserPackageImpl#getUserCredential()
		 * @generated
		 */
		EClass USER_CREDENTIAL = UserPackage.eINSTANCE.getUserCredential();
		
		/**
		 * The meta object literal for the '<em><b>Name</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute USER_CREDENTIAL__NAME = UserPackage.eINSTANCE.getUserCredential_Name();

		/**
		 * The meta object literal for the '<em><b>Password</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute USER_CREDENTIAL__PASSWORD = UserPackage.eINSTANCE.getUserCredential_Password();
		
		/**
		 * The meta object literal for the '{@link com.ibm.rational.user.common.internal.impl.UserCredentialHandleImpl <em>USER CREDENTIAL HANDLE</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ibm.rational.user.common.internal.impl.UserCredentialHandleImpl
		 * @see com.ibm.rational.user.common.internal.impl.UserPackageImpl#getUserCredentialHandle()
		 * @generated
		 */
		EClass USER_CREDENTIAL_HANDLE = UserPackage.eINSTANCE.getUserCredentialHandle();

		/** 
         * The meta object literal for the '<em><b>User Credential Handle Facade</b></em>' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EClass USER_CREDENTIAL_HANDLE_FACADE = UserPackage.eINSTANCE.getUserCredentialHandleFacade();

		/** 
         * The meta object literal for the '<em><b>User Credential Facade</b></em>' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EClass USER_CREDENTIAL_FACADE = UserPackage.eINSTANCE.getUserCredentialFacade();

	}

} //UserPackage
