/*
 * Builds EMF adapters for objects of the HTTP model package by passing each target through an
 * HttpSwitch whose case methods each call one matching create method. Every create method here
 * returns null, so a subclass picks which types get adapters by overriding those methods. When a
 * specific case returns null, the switch falls back to the parent-type case and then to the
 * EObject case. The package reference is cached in a static field that all instances share.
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

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

public class HttpAdapterFactory extends AdapterFactoryImpl {
		/**
		 * Shared by every instance, set on the first construction and compared by identity in
		 * isFactoryForType.
		 */
		protected static HttpPackage modelPackage;

		
		public HttpAdapterFactory() {
			if (modelPackage == null) {
				modelPackage = HttpPackage.eINSTANCE;
			}
		}
		
		/**
		 * True for the package object itself or for any EObject whose EClass belongs to that
		 * package; null and other objects give false. An object whose class is declared in another
		 * package is not claimed here, even if that class extends an HTTP class.
		 */
		public boolean isFactoryForType(Object object) {
			if (object == modelPackage) {
				return true;
			}
			if (object instanceof EObject) {
				return ((EObject)object).eClass().getEPackage() == modelPackage;
			}
			return false;
		}
		
		/**
		 * Each override returns the result of one create method. For an HttpProtocol with no
		 * overrides, caseHttpProtocol yields null, the switch then tries caseProtocol and finally
		 * defaultCase, so createEObjectAdapter decides the result.
		 */
		protected HttpSwitch modelSwitch =
			new HttpSwitch() {
				public Object caseSSLConnection(SSLConnection object) {
					return createSSLConnectionAdapter();
				}
				public Object caseProxy(Proxy object) {
					return createProxyAdapter();
				}
				public Object caseHttpCallConfigurationAlias(HttpCallConfigurationAlias object) {
					return createHttpCallConfigurationAliasAdapter();
				}
				public Object caseHttpProtocol(HttpProtocol object) {
					return createHttpProtocolAdapter();
				}
				public Object caseConnectionType(ConnectionType object) {
					return createConnectionTypeAdapter();
				}
				public Object caseHttpCallConfiguration(HttpCallConfiguration object) {
					return createHttpCallConfigurationAdapter();
				}
				public Object caseProtocolConfigurationAlias(ProtocolConfigurationAlias object) {
					return createProtocolConfigurationAliasAdapter();
				}
				public Object caseProtocol(Protocol object) {
					return createProtocolAdapter();
				}
				public Object caseProtocolConfiguration(ProtocolConfiguration object) {
					return createProtocolConfigurationAdapter();
				}
				public Object defaultCase(EObject object) {
					return createEObjectAdapter();
				}
			};
			
		/**
		 * target must be an EObject, because it is cast before dispatch. The result stays null
		 * unless a subclass overrides a create method that the switch reaches.
		 */
		public Adapter createAdapter(Notifier target) {
			return (Adapter)modelSwitch.doSwitch((EObject)target);
		}

		public Adapter createSSLConnectionAdapter() {
			return null;
		}
	
		public Adapter createProxyAdapter() {
			return null;
		}
	
		public Adapter createHttpCallConfigurationAliasAdapter() {
			return null;
		}
	
		public Adapter createHttpProtocolAdapter() {
			return null;
		}
	
		public Adapter createConnectionTypeAdapter() {
			return null;
		}
	
		public Adapter createHttpCallConfigurationAdapter() {
			return null;
		}
	
		public Adapter createProtocolConfigurationAdapter() {
			return null;
		}
	
		public Adapter createProtocolAdapter() {
			return null;
		}
	
		public Adapter createProtocolConfigurationAliasAdapter() {
			return null;
		}
	
		public Adapter createEObjectAdapter() {
			return null;
		}

}
