package com.ibm.rqm.adapter.rtc.common.internal.rest.dto;

import com.ibm.rqm.adapter.rtc.common.internal.rest.dto.impl.RestFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc --> The <b>Factory</b> for the model. It provides a create method for each non-abstract class of
 * the model. <!-- end-user-doc -->
 * 
 * @see com.ibm.rqm.adapter.rtc.common.internal.rest.dto.RestPackage
 * @generated
 */
public interface RestFactory extends EFactory {
    /**
     * The singleton instance of the factory. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    RestFactory eINSTANCE = RestFactoryImpl.init();

    /**
     * Returns a new object of class '<em>Team Concert Project Area Connection</em>'. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * 
     * @return a new object of class '<em>Team Concert Project Area Connection</em>'.
     * @generated
     */
    TeamConcertProjectAreaConnection createTeamConcertProjectAreaConnection();

    /**
     * Returns a new object of class '<em>Work Item Reference</em>'. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @return a new object of class '<em>Work Item Reference</em>'.
     * @generated
     */
    WorkItemReference createWorkItemReference();

    /**
     * Returns the package supported by this factory. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @return the package supported by this factory.
     * @generated
     */
    RestPackage getRestPackage();

} // RestFactory
