/*
 * Dispatches on an EObject's model class and calls a type-specific case method. It moves from the
 * most specific HTTP type to its protocol-level parent and then to defaultCase, stopping at the
 * first non-null result. Every case method here returns null, so subclasses override only the
 * cases they need. Objects whose class belongs to another package are resolved through their first
 * supertype until an HTTP class, or a class with no supertypes, is reached.
 */
package com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.protocol.http.util;

import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.protocol.http.HttpCallConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.protocol.http.HttpPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.ConnectionType;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpProtocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.Proxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.SSLConnection;

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

public class HttpSwitch {
		/**
		 * Static and shared across instances; it is separate from the factory's field of the same
		 * name and is filled from HttpPackage.eINSTANCE on the first construction.
		 */
		protected static HttpPackage modelPackage;

		
    public HttpSwitch() {
	        if (modelPackage == null) {
	            modelPackage = HttpPackage.eINSTANCE;
	        }
	    }
			
    /**
     * theEObject must not be null, because its EClass is read first.
     */
    public Object doSwitch(EObject theEObject) {
        return doSwitch(theEObject.eClass(), theEObject);
    }

    /**
     * Only the first listed supertype is followed, so for a class with several supertypes the
     * others are never tried, and a root class outside the package ends at defaultCase. Example: a
     * class from another package whose first supertype is the HttpProtocol class is dispatched as
     * classifier 3.
     */
    protected Object doSwitch(EClass theEClass, EObject theEObject) {
        if (theEClass.eContainer() == modelPackage) {
            return doSwitch(theEClass.getClassifierID(), theEObject);
        } else {
            List eSuperTypes = theEClass.getESuperTypes();
            return
                eSuperTypes.isEmpty() ?
                    defaultCase(theEObject) :
                    doSwitch((EClass)eSuperTypes.get(0), theEObject);
        }
    }

    // classifier IDs of the classes in HttpPackage
    protected Object doSwitch(int classifierID, EObject theEObject) {
    		// Each ID case casts to its own class, so the IDs must match the package's classifier
    		// numbering; an ID outside 0 to 5 goes straight to defaultCase. Example:
    		// HttpCallConfigurationAlias (ID 2) tries its own case, then
    		// caseProtocolConfigurationAlias, then defaultCase.
    		Object result = null;
        switch (classifierID) {
            case 0: {
                SSLConnection sslConnection = (SSLConnection)theEObject;
                result = caseSSLConnection(sslConnection);
                if (result == null) result = defaultCase(theEObject);
                break;
            }
            case 1: {
                Proxy proxy = (Proxy)theEObject;
                result = caseProxy(proxy);
                if (result == null) result = defaultCase(theEObject);
                break;
            }
            case 2: {
                HttpCallConfigurationAlias httpCallConfigurationAlias = (HttpCallConfigurationAlias)theEObject;
                result = caseHttpCallConfigurationAlias(httpCallConfigurationAlias);
                if (result == null) result = caseProtocolConfigurationAlias(httpCallConfigurationAlias);
                if (result == null) result = defaultCase(theEObject);
                break;
            }
            case 3: {
                HttpProtocol httpProtocol = (HttpProtocol)theEObject;
                result = caseHttpProtocol(httpProtocol);
                if (result == null) result = caseProtocol(httpProtocol);
                if (result == null) result = defaultCase(theEObject);
                break;
            }
            case 4: {
                ConnectionType connectionType = (ConnectionType)theEObject;
                result = caseConnectionType(connectionType);
                if (result == null) result = defaultCase(theEObject);
                break;
            }
            case 5: {
                HttpCallConfiguration httpCallConfiguration = (HttpCallConfiguration)theEObject;
                result = caseHttpCallConfiguration(httpCallConfiguration);
                if (result == null) result = caseProtocolConfiguration(httpCallConfiguration);
                if (result == null) result = defaultCase(theEObject);
                break;
            }
            default: result = defaultCase(theEObject);
        }
        return result;
	}

		public Object caseSSLConnection(SSLConnection object) {
	    return null;
		}
	
		public Object caseProxy(Proxy object) {
	    return null;
		}
	
		public Object caseHttpCallConfigurationAlias(HttpCallConfigurationAlias object) {
	    return null;
		}
	
		public Object caseHttpProtocol(HttpProtocol object) {
	    return null;
		}
	
		public Object caseConnectionType(ConnectionType object) {
	    return null;
		}
	
		public Object caseHttpCallConfiguration(HttpCallConfiguration object) {
	    return null;
		}
	
		/**
		 * Reached only as the fallback after caseHttpCallConfiguration returns null; no classifier
		 * ID calls it directly.
		 */
		public Object caseProtocolConfiguration(ProtocolConfiguration object) {
	    return null;
		}
	
		public Object caseProtocol(Protocol object) {
	    return null;
		}
	
		public Object caseProtocolConfigurationAlias(ProtocolConfigurationAlias object) {
	    return null;
		}
	
		/**
		 * Last step on every ID path; returning null here makes doSwitch return null.
		 */
		public Object defaultCase(EObject object) {
	    return null;
	}

}
