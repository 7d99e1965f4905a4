/*
 * Creates the objects of the user model. init returns the factory registered for the package's
 * namespace, or a new one, and create maps a class's classifier ID to the matching constructor.
 * Each typed create method builds one implementation object, and the package accessors return the
 * package this factory serves.
 */
package com.ibm.rational.user.common.internal.impl;

import com.ibm.rational.user.common.internal.Group;
import com.ibm.rational.user.common.internal.User;
import com.ibm.rational.user.common.internal.UserAttribute;
import com.ibm.rational.user.common.internal.UserCredential;
import com.ibm.rational.user.common.internal.UserCredentialHandle;
import com.ibm.rational.user.common.internal.UserFactory;
import com.ibm.rational.user.common.internal.UserPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

public class UserFactoryImpl extends EFactoryImpl implements UserFactory {
	
	/**
	 * Any exception from the registry lookup or the cast, such as a registered factory of another
	 * type, is logged. A new factory, which this method does not register, is then returned, as it
	 * also is when no entry exists.
	 */
	public static UserFactory init() {
		try {
			UserFactory theUserFactory = (UserFactory)EPackage.Registry.INSTANCE.getEFactory("com.ibm.rational.user");
			if (theUserFactory != null) {
				return theUserFactory;
			}
		}
		catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new UserFactoryImpl();
	} 
	
	
	public UserFactoryImpl() {
		super();
	}

	
	public EObject create(EClass eClass) {
		// Only classifier IDs 0, 2, 4, 6 and 7 can be created here; any other ID throws
		// IllegalArgumentException naming the class.
		switch (eClass.getClassifierID()) {
			case 0: return (EObject)createUser();
			case 2: return (EObject)createGroup();
			case 4: return (EObject)createUserAttribute(); 
			case 6: return (EObject)createUserCredential(); 
			case 7: return (EObject)createUserCredentialHandle(); 
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		} 
	} 
	
	
	public User createUser() {
		UserImpl user = new UserImpl();
		return user;
	} 

	
	public Group createGroup() {
		GroupImpl group = new GroupImpl();
		return group;
	}
	  
	
	public UserAttribute createUserAttribute() {
		UserAttributeImpl userAttribute = new UserAttributeImpl();
		return userAttribute;
	}

	
	public UserCredential createUserCredential() {
		UserCredentialImpl userCredential = new UserCredentialImpl();
		return userCredential;
	} 

	
	public UserCredentialHandle createUserCredentialHandle() {
		UserCredentialHandleImpl userCredentialHandle = new UserCredentialHandleImpl();
		return userCredentialHandle;
	}
	  
	
	public UserPackage getUserPackage() {
		return (UserPackage)getEPackage();
	}

	
	public static UserPackage getPackage() {
		return UserPackage.eINSTANCE;
	} 
	
} // UserFactoryImpl
