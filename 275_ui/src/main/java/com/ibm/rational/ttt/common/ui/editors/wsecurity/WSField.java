/*
 * Lists security-related fields, each tied to a fixed prefix string that ends in '@'. Field ids
 * are matched by prefix: the static checks test a given id with startsWith against getHRef of
 * selected constants, so an id made of a prefix followed by more text still counts.
 * IsCustomSecurityField covers the custom-security prefixes, and IsSecurityField adds many of the
 * WS-Security, addressing, timestamp and SAML ones.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity;

public enum WSField {

	/**
	 * Each prefix contains a single '@', at its end, so no prefix can begin another; a startsWith
	 * test therefore matches at most one constant.
	 */
	SECURITY_ACTOR_NAME("ACTOR_NAME.SECURITY.ws.ibm.com@"), //$NON-NLS-1$
	TIME_STAMP_VALUE("VALUE.TIME_STAMP.ws.ibm.com@"), //$NON-NLS-1$
	WSADDR_REPLYTO_VALUE("VALUE.REPLYTO.ws.ibm.com@"), //$NON-NLS-1$
	USER_NAME_TOKEN_NAME("NAME.UNT.ws.ibm.com@"), //$NON-NLS-1$
	USER_NAME_TOKEN_PASSWORD("PWD.UNT.ws.ibm.com@"), //$NON-NLS-1$
	USER_NAME_TOKEN_PASSWORD_TYPE("PWD_TYPE.UNT.ws.ibm.com@"), //$NON-NLS-1$
	USER_NAME_TOKEN_IDENTIFIER("IDENT.UNT.ws.ibm.com@"), //$NON-NLS-1$
	RAW_KEY_NAME("NAME.RAW_KEY.ws.ibm.com@"), //$NON-NLS-1$
	RAW_KEY_KEY("KEY.RAW_KEY.ws.ibm.com@"), //$NON-NLS-1$
	X509_KEY_NAME("NAME.X509_KEY.ws.ibm.com@"), //$NON-NLS-1$
	X509_KEY_PASSWORD("PWD.X509_KEY.ws.ibm.com@"), //$NON-NLS-1$
	X509_KEY_KEYSTORE_ALIAS_NAME("KSALIAS.X509_KEY.ws.ibm.com@"), //$NON-NLS-1$
	XML_WITH_NODE_SELECTION_XPATH("XPATH.XML_WITH_NODE.ws.ibm.com@"), //$NON-NLS-1$
	XML_WITH_NODE_SELECTION_ACTOR_NAME("ACTOR_NAME.XML_WITH_NODE.ws.ibm.com@"), //$NON-NLS-1$
	XML_WITH_NODE_SELECTION_ISSUER_TYPE("ISSUER_TYPE.XML_WITH_NODE.ws.ibm.com@"), //$NON-NLS-1$
 	XML_ENCRYPTION_SYMETRIC_ENCODING_ALG_NAME("SYM_ENC_ALG_NAME.XML_ENCRYPTION.ws.ibm.com@"), //$NON-NLS-1$
	XML_ENCRYPTION_TRANSPORT_KEY_IDENTIFIER("TRANSPORT_KEY_ID.XML_ENCRYPTION.ws.ibm.com@"), //$NON-NLS-1$
	XML_SIGNATURE_SIGNATURE_ALG_NAME("SIGNATURE_ALG_NAME.XML_SIGNATURE.ws.ibm.com@"), //$NON-NLS-1$
	XML_SIGNATURE_CANONICALIZATION_ALG("CANON_ALG.XML_SIGNATURE.ws.ibm.com@"), //$NON-NLS-1$
	XML_SIGNATURE_DIGEST_ALG("DIGEST_ALG.XML_SIGNATURE.ws.ibm.com@"), //$NON-NLS-1$
	XML_ENCRYPTION_DIGEST_ALG("DIGEST_ALG.XML_ENCRYPTION.ws.ibm.com@"), //$NON-NLS-1$
    /**
     * IsCustomSecurityField tests four of these custom-security constants and leaves out
     * CUSTOM_SECURITY_PROJECT_NAME, so ids with that prefix return false from both checks.
     */
    CUSTOM_SECURITY_CLASS("CUSTOM_SECURITY_CLASS.ws.ibm.com@"), //$NON-NLS-1$
    CUSTOM_SECURITY_ALGO_NAME("CUSTOM_SECURITY_ALGO.ws.ibm.com@"), //$NON-NLS-1$
    CUSTOM_SECURITY_PROJECT_NAME("CUSTOM_SECURITY_PROJECT.ws.ibm.com@"), //$NON-NLS-1$
    CUSTOM_SECURITY_PROPERTY_NAME("CUSTOM_SECURITY_PROP_NAME.ws.ibm.com@"), //$NON-NLS-1$
    CUSTOM_SECURITY_PROPERTY_VALUE("CUSTOM_SECURITY_PROP_VALUE.ws.ibm.com@"), //$NON-NLS-1$
    /**
     * ENCRYPTED_KEY_SIZE is tested by neither check, so ids with its prefix are not reported as
     * security fields.
     */
    ENCRYPTED_KEY_NAME("ENCRYPTED_KEY_NAME.ws.ibm.com@"), //$NON-NLS-1$
    ENCRYPTED_KEY_SIZE("ENCRYPTED_KEY_SIZE.ws.ibm.com@"), //$NON-NLS-1$
    SAML_ISSUER_NAME("SAML_ISSUER_NAME.ws.ibm.com@"), //$NON-NLS-1$
    SAML_SUBJECT_NAME("SAML_SUBJECT_NAME.ws.ibm.com@"), //$NON-NLS-1$
    SAML_SUBJECT_NAMEIP("SAML_SUBJECT_NAMEIP.ws.ibm.com@"), //$NON-NLS-1$
    SAML_SUBJECT_NAMEDNS("SAML_SUBJECT_NAMEDNS.ws.ibm.com@"), //$NON-NLS-1$
    SAML_RESOURCE_NAME("SAML_RESOURCE_NAME.ws.ibm.com@"), //$NON-NLS-1$
    SAML_ACTION_NAME("SAML_ACTION_NAME.ws.ibm.com@"), //$NON-NLS-1$
    SAML_SUBJECTQ_NAME("SAML_SUBJECTQ_NAME.ws.ibm.com@"), //$NON-NLS-1$
    SAML_ASSERTION_TYPE_NAME("SAML_ASSERTION_TYPE_NAME.ws.ibm.com@"), //$NON-NLS-1$
    SAML_CONFIRMATION_NAME("SAML_CONFIRMATION_NAME.ws.ibm.com@"), //$NON-NLS-1$
    SAML_VERSION_NAME("SAML_VERSION_NAME.ws.ibm.com@"), //$NON-NLS-1$
    SAML_ATTRIBUTE_NAME("SAML_ATTRIBUTE_NAME.ws.ibm.com@"), //$NON-NLS-1$
    SAML_ATTRIBUTE_VALUE_NAME("SAML_ATTRIBUTE_VALUE_NAME.ws.ibm.com@"), //$NON-NLS-1$
    ;
	
	/*
	 * Static Helper
	 */
	public static boolean IsCustomSecurityField(String fieldId) {
	    
	    // fieldId must not be null, because the first startsWith would throw. Example:
	    // "CUSTOM_SECURITY_PROP_VALUE.ws.ibm.com@p1" returns true through
	    // CUSTOM_SECURITY_PROPERTY_VALUE, while "CUSTOM_SECURITY_PROJECT.ws.ibm.com@p1" returns
	    // false.
	    if (fieldId.startsWith(CUSTOM_SECURITY_CLASS.getHRef()) ||
	            fieldId.startsWith(CUSTOM_SECURITY_ALGO_NAME.getHRef()) ||   
	            fieldId.startsWith(CUSTOM_SECURITY_PROPERTY_NAME.getHRef()) ||
	            fieldId.startsWith(CUSTOM_SECURITY_PROPERTY_VALUE.getHRef())
	    ) {
	        return true;
	    }
	    
	    return false;
	}
    
    public static boolean IsSecurityField(String fieldId) {	    
	    // Custom prefixes are tried first, then the others in sequence. Since at most one prefix
	    // can match, the order affects only speed. Example: "PWD_TYPE.UNT.ws.ibm.com@x" fails the
	    // USER_NAME_TOKEN_PASSWORD test, because the fourth character is '_' and not '.', and then
	    // matches USER_NAME_TOKEN_PASSWORD_TYPE. As in the custom check, a null id throws.
	    if (IsCustomSecurityField(fieldId) == true
	    		|| fieldId.startsWith(WSADDR_REPLYTO_VALUE.getHRef()) 
	    		|| fieldId.startsWith(SECURITY_ACTOR_NAME.getHRef())
	    		|| fieldId.startsWith(TIME_STAMP_VALUE.getHRef())
	    		|| fieldId.startsWith(USER_NAME_TOKEN_NAME.getHRef())
	    		|| fieldId.startsWith(USER_NAME_TOKEN_PASSWORD.getHRef())
	    		|| fieldId.startsWith(USER_NAME_TOKEN_PASSWORD_TYPE.getHRef())
	    		|| fieldId.startsWith(USER_NAME_TOKEN_IDENTIFIER.getHRef())
	    		|| fieldId.startsWith(RAW_KEY_NAME.getHRef())
	    		|| fieldId.startsWith(RAW_KEY_KEY.getHRef())
	    		|| fieldId.startsWith(X509_KEY_NAME.getHRef())
	    		|| fieldId.startsWith(X509_KEY_PASSWORD.getHRef())
	    		|| fieldId.startsWith(X509_KEY_KEYSTORE_ALIAS_NAME.getHRef())
	    		|| fieldId.startsWith(XML_WITH_NODE_SELECTION_XPATH.getHRef())
	    		|| fieldId.startsWith(XML_WITH_NODE_SELECTION_ISSUER_TYPE.getHRef())
	    		|| fieldId.startsWith(XML_WITH_NODE_SELECTION_ACTOR_NAME.getHRef())
	    		|| fieldId.startsWith(XML_ENCRYPTION_SYMETRIC_ENCODING_ALG_NAME.getHRef())
	    		|| fieldId.startsWith(XML_ENCRYPTION_TRANSPORT_KEY_IDENTIFIER.getHRef())
	    		|| fieldId.startsWith(XML_SIGNATURE_SIGNATURE_ALG_NAME.getHRef())
	    		|| fieldId.startsWith(XML_SIGNATURE_CANONICALIZATION_ALG.getHRef())
	    		|| fieldId.startsWith(XML_SIGNATURE_DIGEST_ALG.getHRef())
	    		|| fieldId.startsWith(XML_ENCRYPTION_DIGEST_ALG.getHRef())
	    		|| fieldId.startsWith(ENCRYPTED_KEY_NAME.getHRef())
	    	    || fieldId.startsWith(SAML_ASSERTION_TYPE_NAME.getHRef())
	            || fieldId.startsWith(SAML_ATTRIBUTE_NAME.getHRef())
	            || fieldId.startsWith(SAML_ATTRIBUTE_VALUE_NAME.getHRef())
	            || fieldId.startsWith(SAML_CONFIRMATION_NAME.getHRef())
	            || fieldId.startsWith(SAML_ISSUER_NAME.getHRef())
	            || fieldId.startsWith(SAML_SUBJECT_NAME.getHRef())
                || fieldId.startsWith(SAML_SUBJECT_NAMEIP.getHRef())
                || fieldId.startsWith(SAML_SUBJECT_NAMEDNS.getHRef())
	            || fieldId.startsWith(SAML_SUBJECTQ_NAME.getHRef())
	            || fieldId.startsWith(SAML_RESOURCE_NAME.getHRef())
	            || fieldId.startsWith(SAML_ACTION_NAME.getHRef())
	            || fieldId.startsWith(SAML_VERSION_NAME.getHRef())
	            )
	    	return true;
	    
	    return false;
	}
	
	/**
	 * Prefix set once by the constructor and read through getHRef. It is never null, because every
	 * constant passes a string literal.
	 */
	private String href = null;
	
	private WSField(String href) {
		this.href = href;
	}
	
	public String getHRef() {
		return this.href;
	}

}
