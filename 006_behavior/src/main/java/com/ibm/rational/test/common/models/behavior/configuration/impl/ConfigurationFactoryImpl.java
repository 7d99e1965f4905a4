/*
 * Creates the configuration model's objects and converts its two enum types to and from strings.
 * EMF calls create with an EClass and calls the two string methods with an EDataType. Each of
 * these switches on the classifier ID, hands off to a typed method, and throws
 * IllegalArgumentException for any ID outside its cases. The typed create methods build bare
 * instances with no container and no values set, and the enum converters use the enums' literal
 * strings in both directions.
 */
package com.ibm.rational.test.common.models.behavior.configuration.impl;

import com.ibm.rational.test.common.models.behavior.configuration.ConfigurationFactory;
import com.ibm.rational.test.common.models.behavior.configuration.ConfigurationPackage;
import com.ibm.rational.test.common.models.behavior.configuration.BasicAuthentication;
import com.ibm.rational.test.common.models.behavior.configuration.ConfigConnection;
import com.ibm.rational.test.common.models.behavior.configuration.ConnectionRecord;
import com.ibm.rational.test.common.models.behavior.configuration.Kerberos;
import com.ibm.rational.test.common.models.behavior.configuration.NTLM;
import com.ibm.rational.test.common.models.behavior.configuration.Proxy;
import com.ibm.rational.test.common.models.behavior.configuration.SSL;
import com.ibm.rational.test.common.models.behavior.configuration.SSLProtocol;
import com.ibm.rational.test.common.models.behavior.configuration.ServerNameIndicationType;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

public class ConfigurationFactoryImpl extends EFactoryImpl implements ConfigurationFactory {

	public static ConfigurationFactory init() {
		try {
			// Prefers the factory already registered under the package's namespace URI, so callers
			// share one instance; a lookup that throws is logged and treated as absent.
			ConfigurationFactory theFactory = (ConfigurationFactory) EPackage.Registry.INSTANCE.getEFactory(ConfigurationPackage.eNS_URI);
			if (theFactory != null)
				return theFactory;
		} catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		// Reached when nothing is registered or the lookup threw; the new factory is not put into
		// the registry here.
		return new ConfigurationFactoryImpl();
	}

	public ConfigurationFactoryImpl() {
		super();
	}

	@Override
	public EObject create(EClass eClass) {
		// Only the seven concrete classes have cases; abstract ones, such as the authentication
		// base or the connection-setting types, fall to the default and throw.
		switch (eClass.getClassifierID()) {
			case ConfigurationPackage.CONNECTION_RECORD: return createConnectionRecord();
			case ConfigurationPackage.NTLM: return createNTLM();
			case ConfigurationPackage.KERBEROS: return createKerberos();
			case ConfigurationPackage.BASIC_AUTHENTICATION: return createBasicAuthentication();
			case ConfigurationPackage.PROXY: return createProxy();
			case ConfigurationPackage.SSL: return createSSL();
			case ConfigurationPackage.CONFIG_CONNECTION: return createConfigConnection();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public Object createFromString(EDataType eDataType, String initialValue) {
		// Used when a string value is read back, including attribute default literals such as the
		// protocol default "SSLv3".
		switch (eDataType.getClassifierID()) {
			case ConfigurationPackage.SSL_PROTOCOL: return createSSLProtocolFromString(eDataType, initialValue);
			case ConfigurationPackage.SERVER_NAME_INDICATION_TYPE: return createServerNameIndicationTypeFromString(eDataType, initialValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public String convertToString(EDataType eDataType, Object instanceValue) {
		switch (eDataType.getClassifierID()) {
			case ConfigurationPackage.SSL_PROTOCOL: return convertSSLProtocolToString(eDataType, instanceValue);
			case ConfigurationPackage.SERVER_NAME_INDICATION_TYPE: return convertServerNameIndicationTypeToString(eDataType, instanceValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	public ConnectionRecord createConnectionRecord() {
		// Returns a new record with no container; the caller places it, for example in a
		// configuration's connections list.
		ConnectionRecordImpl o = new ConnectionRecordImpl();
		return o;
	}

	public NTLM createNTLM() {
		NTLMImpl o = new NTLMImpl();
		return o;
	}

	public Kerberos createKerberos() {
		KerberosImpl o = new KerberosImpl();
		return o;
	}

	public BasicAuthentication createBasicAuthentication() {
		BasicAuthenticationImpl o = new BasicAuthenticationImpl();
		return o;
	}

	public Proxy createProxy() {
		ProxyImpl o = new ProxyImpl();
		return o;
	}

	public SSL createSSL() {
		SSLImpl o = new SSLImpl();
		return o;
	}

	public ConfigConnection createConfigConnection() {
		ConfigConnectionImpl o = new ConfigConnectionImpl();
		return o;
	}

	public SSLProtocol createSSLProtocolFromString(EDataType eDataType, String initialValue) {
		// Looks up by literal, so "TLSv1" gives TL_SV1, while "TL_SV1" or null gives null and
		// leads to the exception below.
		SSLProtocol result = SSLProtocol.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertSSLProtocolToString(EDataType eDataType, Object instanceValue) {
		// toString returns the literal, so the output reads back through
		// createSSLProtocolFromString; null maps to null.
		return instanceValue == null ? null : instanceValue.toString();
	}

	public ServerNameIndicationType createServerNameIndicationTypeFromString(EDataType eDataType, String initialValue) {
		// Same literal lookup: "ON" gives ON, while "on" fails the case-sensitive match and
		// throws.
		ServerNameIndicationType result = ServerNameIndicationType.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertServerNameIndicationTypeToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public ConfigurationPackage getConfigurationPackage() {
		// Casts the package this factory belongs to; the package constructor is what links the
		// two.
		return (ConfigurationPackage) getEPackage();
	}
}
