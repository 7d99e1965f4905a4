package com.ibm.rqm.adapter.rtc.common.internal.rest.dto.impl;

import com.ibm.rqm.adapter.rtc.common.internal.rest.dto.RestFactory;
import com.ibm.rqm.adapter.rtc.common.internal.rest.dto.RestPackage;
import com.ibm.rqm.adapter.rtc.common.internal.rest.dto.TeamConcertProjectAreaConnection;
import com.ibm.rqm.adapter.rtc.common.internal.rest.dto.WorkItemReference;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * <!-- begin-user-doc --> An implementation of the model <b>Factory</b>.
 * <!-- end-user-doc -->
 * @generated
 */
public class RestFactoryImpl extends EFactoryImpl implements RestFactory {
    /**
     * Creates the default factory implementation.
     * <!-- begin-user-doc -->
     *
     * <!-- end-user-doc -->
     * @generated
     */
    public static RestFactory init() {
        try {
            RestFactory theRestFactory = (RestFactory)EPackage.Registry.INSTANCE.getEFactory("com.ibm.rqm.adapter.rtc.rest.dto");
            if (theRestFactory != null)
            {
                return theRestFactory;
            }
        }
        catch (Exception exception)
        {
            EcorePlugin.INSTANCE.log(exception);
        }
        return new RestFactoryImpl();
    }

    public EObject create(EClass eClass) {
        switch (eClass.getClassifierID())
        {
            case 0:
            {
                return (EObject)createTeamConcertProjectAreaConnection();
            }
            case 1:
            {
                return (EObject)createWorkItemReference();
            }
            default:
            {
                throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
            }
        }
    }

    public TeamConcertProjectAreaConnection createTeamConcertProjectAreaConnection() {
        TeamConcertProjectAreaConnectionImpl teamConcertProjectAreaConnection = new TeamConcertProjectAreaConnectionImpl();
        return teamConcertProjectAreaConnection;
    }

    public WorkItemReference createWorkItemReference() {
        WorkItemReferenceImpl workItemReference = new WorkItemReferenceImpl();
        return workItemReference;
    }

    /**
     * Returns the rest package associated with this factory.
     * <!-- begin-user-doc -->
     *
     * <!-- end-user-doc -->
     * @return the rest package
     * @generated
     */
    public RestPackage getRestPackage() {
        return (RestPackage)getEPackage();
    }

    /**
     * Returns the singleton rest package.
     */
    public static RestPackage getPackage() {
        return RestPackage.eINSTANCE;
    }

} //RestFactoryImpl
