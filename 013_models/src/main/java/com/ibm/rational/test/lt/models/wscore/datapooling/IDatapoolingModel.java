package com.ibm.rational.test.lt.models.wscore.datapooling;

public interface IDatapoolingModel
{

	/**
	 * Les separateur permettant de delimiter les différentes parties des coordonnees
	 */
	static final String TAG_COORD_SEPARATOR_CHAR = "?";

	/**
	 * indique le séparateur permettant de delimiter un indentifiant entre les parties qui le compose
	 */
	static final String TAG_COORD_SPLIT_CHAR = "/";

	/**
	 * indique le séparateur permettant de signaler la fin d'une partie d'un indentifiant
	 */
	static final String TAG_COORD_END_SEP = "**/-ws-/**";

	/**
	 * Indique le tag d'un call de noeud xml uniquement
	 */
	static final String TAG_XmlEltCall = "X";

	/**
	 * Indique le tag d'un call d'une proprie retour uniquement
	 */
	static final String TAG_XmlEltRet = "A-";
	
	/**
	 * Utilise par le studio pour notifier qu'il s'agit d'une propriété
	 */
	static final String TAG_ReturnProp = "R-";
	
	/**
	 * Utilisea par le studio pour spécifier qu'il s'agit d'un Cookie
	 */
	static final String TAG_Cookie = "C-";
	
	/**
	 * Utilisea par le studio pour spécifier qu'il s'agit d'un Header
	 */
	static final String TAG_Header = "H-";
	
	/**
	 * Utilisea par le studio pour spécifier qu'il s'agit d'un attribut
	 */
	static final String TAG_Attribute = "T-";
	
	/**
	 * Utilisea par le studio pour spécifier qu'il s'agit d'un attribut de retour
	 */
	static final String TAG_AttributeRet = "t-";
	
	/**
	 * Specifie l'URL pour laquelle la credential est prévu
	 */
	static final String TAG_HttpUrl = "U";
	

	
	/**
	 * Indique le tag d'un call d'une proprie
	 */
	static final String TAG_XmlPath = "P";
	
	/**
	 * Identifiant 'Localsecurity' associe au url
	 */
	static final String TAG_LocalSecurityRS = "LS-U";

	/**
	 * Identifiant 'Localsecurity' associe a la  proprie
	 */
	static final String TAG_LocalSecurityProp = "LS-R";
	
	
	/**
	 * la signature donne au cookie dit 'server provided'
	 */
	static final String SERVER_PROVIDED_COOKIE_SIGNER = "Set-Cookie";

	/**
	 * la signature donne au cookie dit 'client provided'
	 */
	static final String CLIENT_PROVIDED_COOKIE_SIGNER = "Cookie";

}
