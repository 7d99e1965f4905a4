package com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.AdaptationFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.AdaptationPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceResolver;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model Factory.
 * <!-- end-user-doc -->
 * @generated
 */
public class AdaptationFactoryImpl extends EFactoryImpl implements AdaptationFactory {
    /**
     * Creates the default factory implementation.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public static AdaptationFactory init() {
        try {
            AdaptationFactory theAdaptationFactory = (AdaptationFactory)EPackage.Registry.INSTANCE.getEFactory("http:///com/ibm/rational/test/lt/models/wscore/datamodel/adaptation.ecore"); //$NON-NLS-1$ 
            if (theAdaptationFactory != null) {
                return theAdaptationFactory;
            }
        }
        catch (Exception exception) {
            EcorePlugin.INSTANCE.log(exception);
        }
        return new AdaptationFactoryImpl();
    }

    /**
     * Creates an instance of the factory.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public AdaptationFactoryImpl() {
        super();
    }

    public EObject create(EClass eClass) {
        switch (eClass.getClassifierID()) {
            case AdaptationPackage.RESOURCE_PROXY: return createResourceProxy();
            case AdaptationPackage.RESOURCE_RESOLVER: return createResourceResolver();
            default:
                throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");  //$NON-NLS-1$//$NON-NLS-2$
        }
    }

    public ResourceProxy createResourceProxy() {
        ResourceProxyImpl resourceProxy = new ResourceProxyImpl();
        return resourceProxy;
    }

    public ResourceResolver createResourceResolver() {
        ResourceResolverImpl resourceResolver = new ResourceResolverImpl();
        return resourceResolver;
    }

    public AdaptationPackage getAdaptationPackage() {
        return (AdaptationPackage)getEPackage();
    }

	public static AdaptationPackage getPackage() {
        return AdaptationPackage.eINSTANCE;
    }

} //AdaptationFactoryImpl
