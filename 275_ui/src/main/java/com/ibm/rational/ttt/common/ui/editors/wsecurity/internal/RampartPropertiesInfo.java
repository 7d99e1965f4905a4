package com.ibm.rational.ttt.common.ui.editors.wsecurity.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * A property of a policy's security configuration that the configuration dialog offers: its id
 * (the property's name in the model), the name and description shown, the label of its name
 * field, and whether its value is credentials (a name and a password).
 */
public class RampartPropertiesInfo {

	private final String id, name, label, description;
	private final boolean credentials;

	public RampartPropertiesInfo(String id, String name, String label, String description) {
		this(id, name, label, description, false);
	}

	private RampartPropertiesInfo(String id, String name, String label, String description, boolean credentials) {
		this.id = id;
		this.name = name;
		this.label = label;
		this.description = description;
		this.credentials = credentials;
	}

	public String getPropertyID() {
		return id;
	}

	public String getPropertyName() {
		return name;
	}

	public String getPropertyLabel() {
		return label;
	}

	public String getPropertyDescription() {
		return description;
	}

	public boolean isCredentials() {
		return credentials;
	}

	/** The predefined properties, in the order that the dialog lists them. */
	public static List<RampartPropertiesInfo> getPredefinedRampartProperties() {
		List<RampartPropertiesInfo> l = new ArrayList<RampartPropertiesInfo>();
		l.add(new RampartPropertiesInfo("NAME_CREDENTIALS", WSSEMSG.ARCED_CredentialsName, "NAME_CREDENTIALS", WSSEMSG.ARCED_CredentialsDesc, true)); //$NON-NLS-1$ //$NON-NLS-2$
		l.add(new RampartPropertiesInfo("NAME_USER", WSSEMSG.ARCED_UserName, "NAME_USER", WSSEMSG.ARCED_UserDesc)); //$NON-NLS-1$ //$NON-NLS-2$
		l.add(new RampartPropertiesInfo("NAME_ENCRYPTION_USER", WSSEMSG.ARCED_EncryptionUserName, "NAME_ENCRYPTION_USER", WSSEMSG.ARCED_EncryptionUserDesc)); //$NON-NLS-1$ //$NON-NLS-2$
		l.add(new RampartPropertiesInfo("NAME_USER_CERT_ALIAS", WSSEMSG.ARCED_UserCertAliasName, "NAME_USER_CERT_ALIAS", WSSEMSG.ARCED_UserCertAliasDesc)); //$NON-NLS-1$ //$NON-NLS-2$
		l.add(new RampartPropertiesInfo("NAME_TIMESTAMP_MAX_SKEW", WSSEMSG.ARCED_MaxSkewName, "NAME_TIMESTAMP_MAX_SKEW", WSSEMSG.ARCED_MaxSkewDesc)); //$NON-NLS-1$ //$NON-NLS-2$
		l.add(new RampartPropertiesInfo("NAME_TIMESTAMP_PRECISION", WSSEMSG.ARCED_PrecisionName, "NAME_TIMESTAMP_PRECISION", WSSEMSG.ARCED_PrecisionDesc)); //$NON-NLS-1$ //$NON-NLS-2$
		l.add(new RampartPropertiesInfo("NAME_PASSWORD_CALLBACK", WSSEMSG.ARCED_PasswordCallbackName, "NAME_PASSWORD_CALLBACK", WSSEMSG.ARCED_PasswordCallbackDesc, true)); //$NON-NLS-1$ //$NON-NLS-2$
		l.add(new RampartPropertiesInfo("NAME_POLICY_VALIDATOR", WSSEMSG.ARCED_PolicyValidatorName, "NAME_POLICY_VALIDATOR", WSSEMSG.ARCED_PolicyValidatorDesc)); //$NON-NLS-1$ //$NON-NLS-2$
		l.add(new RampartPropertiesInfo("NAME_TOKEN_STORE", WSSEMSG.ARCED_TokenStoreName, "NAME_TOKEN_STORE", WSSEMSG.ARCED_TokenStoreDesc)); //$NON-NLS-1$ //$NON-NLS-2$
		l.add(new RampartPropertiesInfo("NAME_USE_NONCE_FOR_USER_NAME_TOKEN", WSSEMSG.ARCED_UseNonceForUserNameTokenName, "NAME_USE_NONCE_FOR_USER_NAME_TOKEN", WSSEMSG.ARCED_UseNonceForUserNameTokenDesc)); //$NON-NLS-1$ //$NON-NLS-2$
		l.add(new RampartPropertiesInfo("NAME_USE_TIMESTAMP_FOR_USER_NAME_TOKEN", WSSEMSG.ARCED_UseTimeStampForUserNameTokenName, "NAME_USE_TIMESTAMP_FOR_USER_NAME_TOKEN", WSSEMSG.ARCED_UseTimeStampForUserNameTokenDesc)); //$NON-NLS-1$ //$NON-NLS-2$
		return l;
	}
}
