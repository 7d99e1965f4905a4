/*
 * Builds the objects of the HTTP behavior model and converts the package's enum data types to and
 * from strings, as the EMF factory for HttpPackage. Generic callers go through create, which maps
 * a class's classifier ID to one of the typed create methods. Each typed method constructs the
 * matching Impl object, and two overloads also attach an IAction. createFromString and
 * convertToString handle text for the five enum types with IDs 19 to 23. The case numbers are
 * literals and must stay in step with the classifier IDs that HttpPackage assigns, since nothing
 * here checks them against the package.
 */
package com.ibm.rational.test.lt.models.behavior.http.impl;

import com.ibm.rational.test.lt.models.behavior.http.BasicAuthentication;
import com.ibm.rational.test.lt.models.behavior.http.ByteEncoding;
import com.ibm.rational.test.lt.models.behavior.http.ConnectionAuthentication;
import com.ibm.rational.test.lt.models.behavior.http.CypherSuite;
import com.ibm.rational.test.lt.models.behavior.http.HTTPBlock;
import com.ibm.rational.test.lt.models.behavior.http.HTTPOptions;
import com.ibm.rational.test.lt.models.behavior.http.HTTPPage;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequest;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequestData;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequestHeader;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequestProxy;
import com.ibm.rational.test.lt.models.behavior.http.HTTPResponse;
import com.ibm.rational.test.lt.models.behavior.http.HTTPResponseContent;
import com.ibm.rational.test.lt.models.behavior.http.HTTPResponseHeader;
import com.ibm.rational.test.lt.models.behavior.http.HttpFactory;
import com.ibm.rational.test.lt.models.behavior.http.HttpPackage;
import com.ibm.rational.test.lt.models.behavior.http.Kerberos;
import com.ibm.rational.test.lt.models.behavior.http.NTLM;
import com.ibm.rational.test.lt.models.behavior.http.Proxy;
import com.ibm.rational.test.lt.models.behavior.http.ProxyType;
import com.ibm.rational.test.lt.models.behavior.http.SSL;
import com.ibm.rational.test.lt.models.behavior.http.SSLProtocol;
import com.ibm.rational.test.lt.models.behavior.http.ServerConnection;
import com.ibm.rational.test.lt.models.behavior.http.ServerConnectionProxy;
import com.ibm.rational.test.lt.models.behavior.http.TimeoutAction;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.hyades.models.common.facades.behavioral.IAction;

/**
 * <!-- begin-user-doc --> An implementation of the model <b>Factory</b>.
 * <!-- end-user-doc -->
 */
public class HttpFactoryImpl extends EFactoryImpl implements HttpFactory {

   // cases are the classifier IDs of the package's model classes
   public EObject create(EClass eClass) {
      // Dispatch uses the integer ID alone, so the type of the result follows the ID: an EClass
      // that reports ID 14 gets an HTTPPage whatever its name. Any ID without a case below, 4
      // included, reaches the default and throws IllegalArgumentException naming the class.
      switch (eClass.getClassifierID()) {
         case 0:
            return createHTTPRequest();
         case 1:
            return createHTTPBlock();
         case 2:
            return createHTTPResponse();
         case 3:
            return createHTTPResponseHeader();
         case 5:
            return createHTTPResponseContent();
         case 6:
            return createBasicAuthentication();
         case 7:
            return createHTTPRequestHeader();
         case 8:
            return createServerConnectionProxy();
         case 9:
            return createServerConnection();
         case 10:
            return createSSL();
         case 11:
            return createConnectionAuthentication();
         case 12:
            return createProxy();
         case 13:
            return createHTTPRequestData();
         case 14:
            return createHTTPPage();
         case 15:
            return createHTTPRequestProxy();
         case 16:
            return createNTLM();
         case 17:
            return createKerberos();
         case 18:
            return createHTTPOptions();
         default:
            throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
      }
   }

   // cases are the classifier IDs of the package's enum data types
   public Object createFromString(EDataType eDataType, String initialValue) {
      // The same literal IDs must match the data type IDs in HttpPackage; an ID outside 19 to 23
      // throws from the default with the data type's name.
      switch (eDataType.getClassifierID()) {
         case 19:
            CypherSuite result = CypherSuite.get(initialValue);
            // Each enum's static get returns null when no enumerator matches the text, and that
            // null becomes an IllegalArgumentException. So for a known data type this method
            // either returns an enumerator or throws, for example ID 21 with unknown text throws
            // and names both the value and the data type.
            if (result == null)
               throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
            return result;
         case 20:
            SSLProtocol result1 = SSLProtocol.get(initialValue);
            if (result1 == null)
               throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
            return result1;
         case 21:
            ProxyType result2 = ProxyType.get(initialValue);
            if (result2 == null)
               throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
            return result2;
         case 22:
            ByteEncoding result3 = ByteEncoding.get(initialValue);
            if (result3 == null)
               throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
            return result3;
         case 23:
            TimeoutAction result4 = TimeoutAction.get(initialValue);
            if (result4 == null)
               throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
            return result4;
         default:
            throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
      }
   }

   public String convertToString(EDataType eDataType, Object instanceValue) {
      // The text comes from the value's own toString, and a null value gives null rather than an
      // exception; unknown data type IDs throw as they do in createFromString.
      switch (eDataType.getClassifierID()) {
         case 19:
            return instanceValue == null ? null : instanceValue.toString();
         case 20:
            return instanceValue == null ? null : instanceValue.toString();
         case 21:
            return instanceValue == null ? null : instanceValue.toString();
         case 22:
            return instanceValue == null ? null : instanceValue.toString();
         case 23:
            return instanceValue == null ? null : instanceValue.toString();
         default:
            throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
      }
   }

   /**
    * Each no-argument create method here only calls the Impl constructor and returns the object,
    * so any initial state comes from that constructor.
    */
   public HTTPRequest createHTTPRequest() {
      HTTPRequestImpl httpRequest = new HTTPRequestImpl();
      return httpRequest;
   }

   /**
    * Same as the no-argument form, but the given IAction is passed to setAction before the request
    * is returned, so callers receive a request already tied to that action.
    */
   public HTTPRequest createHTTPRequest(IAction action) {
      HTTPRequestImpl httpRequest = new HTTPRequestImpl();
      httpRequest.setAction(action);
      return httpRequest;
   }

   public HTTPResponse createHTTPResponse() {
      HTTPResponseImpl httpResponse = new HTTPResponseImpl();
      return httpResponse;
   }

   public ServerConnection createServerConnection() {
      ServerConnectionImpl serverConnection = new ServerConnectionImpl();
      return serverConnection;
   }

   public HTTPPage createHTTPPage() {
      HTTPPageImpl httpPage = new HTTPPageImpl();
      return httpPage;
   }

   public HTTPRequestHeader createHTTPRequestHeader() {
      HTTPRequestHeaderImpl httpRequestHeader = new HTTPRequestHeaderImpl();
      return httpRequestHeader;
   }

   public HTTPResponseHeader createHTTPResponseHeader() {
      HTTPResponseHeaderImpl httpResponseHeader = new HTTPResponseHeaderImpl();
      return httpResponseHeader;
   }

   public HTTPResponseContent createHTTPResponseContent() {
      HTTPResponseContentImpl httpResponseContent = new HTTPResponseContentImpl();
      return httpResponseContent;
   }

   /**
    * Like createHTTPRequest(IAction): the page gets the action through setAction before any caller
    * sees it.
    */
   public HTTPPage createHTTPPage(IAction action) {
      HTTPPageImpl httpPage = new HTTPPageImpl();
      httpPage.setAction(action);
      return httpPage;
   }

   public SSL createSSL() {
      SSLImpl ssl = new SSLImpl();
      return ssl;
   }

   public BasicAuthentication createBasicAuthentication() {
      BasicAuthenticationImpl basicAuthentication = new BasicAuthenticationImpl();
      return basicAuthentication;
   }

   public ConnectionAuthentication createConnectionAuthentication() {
      ConnectionAuthenticationImpl connectionAuthentication = new ConnectionAuthenticationImpl();
      return connectionAuthentication;
   }

   public Proxy createProxy() {
      ProxyImpl proxy = new ProxyImpl();
      return proxy;
   }

   public HTTPRequestData createHTTPRequestData() {
      HTTPRequestDataImpl httpRequestData = new HTTPRequestDataImpl();
      return httpRequestData;
   }

   public NTLM createNTLM() {
      NTLMImpl ntlm = new NTLMImpl();
      return ntlm;
   }

   public Kerberos createKerberos() {
      KerberosImpl kerberos = new KerberosImpl();
      return kerberos;
   }

   public HTTPRequestProxy createHTTPRequestProxy() {
      HTTPRequestProxyImpl httpRequestProxy = new HTTPRequestProxyImpl();
      return httpRequestProxy;
   }

   public HTTPOptions createHTTPOptions() {
      HTTPOptionsImpl httpOptions = new HTTPOptionsImpl();
      return httpOptions;
   }

   public ServerConnectionProxy createServerConnectionProxy() {
      ServerConnectionProxyImpl serverConnectionProxy = new ServerConnectionProxyImpl();
      return serverConnectionProxy;
   }

   public HTTPBlock createHTTPBlock() {
      HTTPBlockImpl httpBlock = new HTTPBlockImpl();
      return httpBlock;
   }

   /**
    * Casts the package this factory is attached to; a package that is not an HttpPackage makes the
    * cast throw ClassCastException.
    */
   public HttpPackage getHttpPackage() {
      return (HttpPackage) getEPackage();
   }

   /**
    * Static shortcut to the HttpPackage.eINSTANCE singleton, usable without a factory instance.
    */
   public static HttpPackage getPackage() {
      return HttpPackage.eINSTANCE;
   }

}
