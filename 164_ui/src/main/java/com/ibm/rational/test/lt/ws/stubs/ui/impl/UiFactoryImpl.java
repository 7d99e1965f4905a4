/*
 * An EMF factory that creates the stub server and stub file model objects. init first asks the
 * global package registry for the factory registered under this package's namespace URI. If none
 * is registered, or the lookup throws, the error is logged and a new instance is returned. create
 * picks the object to build from the classifier ID: 0 gives a stub server, 1 gives a stub file,
 * and any other ID is rejected.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.impl;

import com.ibm.rational.test.lt.ws.stubs.ui.SvcStubFile;
import com.ibm.rational.test.lt.ws.stubs.ui.SvcStubServer;
import com.ibm.rational.test.lt.ws.stubs.ui.UiFactory;
import com.ibm.rational.test.lt.ws.stubs.ui.UiPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * An implementation of the model <b>Factory</b>.
 */
public class UiFactoryImpl extends EFactoryImpl implements UiFactory {
    /**
     * Creates the default factory implementation.
     */
    public static UiFactory init() {
        try {
            // The registered factory is preferred so that every caller shares the one registered
            // instance when one exists.
            UiFactory theUiFactory = (UiFactory)EPackage.Registry.INSTANCE
                    .getEFactory("http:///com2/ibm/rational/test/lt/ws/stubs/ui.ecore"); //$NON-NLS-1$
            if(theUiFactory != null) {
                return theUiFactory;
            }
        } catch(Exception exception) {
            EcorePlugin.INSTANCE.log(exception);
        }
        // Reached when no factory is registered or the lookup failed.
        return new UiFactoryImpl();
    }

    /**
     * Creates an instance of the factory.
     */
    public UiFactoryImpl() {
        super();
    }

    public EObject create(EClass eClass) {
        // The IDs match the order of the classifiers in UiPackage; an unknown classifier throws
        // IllegalArgumentException and never returns null.
        switch(eClass.getClassifierID()) {
        case 0:
            return createSvcStubServer();
        case 1:
            return createSvcStubFile();
        default:
            throw new IllegalArgumentException("The class '" + eClass.getName() //$NON-NLS-1$
                    + "' is not a valid classifier"); //$NON-NLS-1$
        }
    }

    @Override
    public SvcStubServer createSvcStubServer() {
        SvcStubServerImpl svcStubServer = new SvcStubServerImpl();
        return svcStubServer;
    }

    @Override
    public SvcStubFile createSvcStubFile() {
        // The constructor is protected but visible here because the factory is in the same
        // package, so outside code builds stub objects through this factory.
        SvcStubFileImpl svcStubFile = new SvcStubFileImpl();
        return svcStubFile;
    }

    @Override
    public UiPackage getUiPackage() {
        // The cast holds because this factory's EPackage is the UiPackage.
        return (UiPackage)getEPackage();
    }

    @Deprecated
    public static UiPackage getPackage() {
        return UiPackage.eINSTANCE;
    }

}
