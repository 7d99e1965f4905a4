package com.ibm.rational.test.lt.models.wscore.datapooling;

/**
 * Several tags overlap: "X" ends "FX", "A-" ends "FA-", "Tx" starts "TxRet", "U" ends "LS-U", and
 * "T-" and "t-" differ only in case. A prefix or substring search must try the longer tag first
 * and compare case-sensitively.
 */
public interface IDatapoolingModel {
	//
	// datapooling tags definitions
	//
	/** Serves to separate fields in a tag definition */
	public static final String TAG_COORD_SEPARATOR_CHAR = "?"; //$NON-NLS-1$
	/**
	 * Function call separator between the unique entry point identifier and the
	 * function path.
	 * <p>
	 * Function path format: function name + "/" + argument name + "?" + XML
	 * path + "/" + argument name + "?" + XML path + "**&#47;-ws-&#47;**"
	 */
	public static final String TAG_COORD_SPLIT_CHAR = "/"; //$NON-NLS-1$

	/**
	 * A function location tag (function path) is always terminated by this end
	 * separator.
	 */
	public static final String TAG_COORD_END_SEP = "**/-ws-/**"; //$NON-NLS-1$

	/**
	 * XMLFragment function call tag.
	 */
	public static final String TAG_XmlFragmentCall = "FX"; //$NON-NLS-1$

	/**
	 * XMLFragment function return tag.
	 */
	public static final String TAG_XmlFragmentRet = "FA-"; //$NON-NLS-1$

	/**
	 * XMLEltPath function call tag.
	 */
	public static final String TAG_XmlEltCall = "X"; //$NON-NLS-1$

	/**
	 * XMLEltPath function return tag.
	 */
	public static final String TAG_XmlEltRet = "A-"; //$NON-NLS-1$

	/**
	 * Return value tag.
	 * <p>
	 * Return property take the twin function location tag. ex:
	 * [R-][function location Tag]
	 */
	public static final String TAG_ReturnProp = "R-"; //$NON-NLS-1$
	/**
	 * Cookie value tag.
	 * <p>
	 * Cookie take the twin function location tag. ex:
	 * [C-]GET?/params/id?V((the path of a resource))
	 */
	public static final String TAG_Cookie = "C-"; //$NON-NLS-1$
	/**
	 * Header value tag.
	 * <p>
	 * Header take the twin function location tag. ex:
	 * [H-]GET?/params/id?V((the path of a resource))
	 */
	public static final String TAG_Header = "H-"; //$NON-NLS-1$
	/**
	 * MQMD choice value tag.
	 * <p>
	 * MQMD-MQN?mqmd.MQNChoice?name=value[;name=value...] =>
	 * Datapooling?CoordinateTag Example: MQMD-MQN?mqmd.None?name=value=value
	 */
	public static final String TAG_MQMD_MQN = "MQMD-"; //$NON-NLS-1$
	/**
	 * MQNITEM value tag.
	 * <p>
	 * MQNITEM-mqmd.MQNChoice?name=value[;name=value...] => CoordinateTag
	 */
	public static final String TAG_MQMD_MQNITEM = "MQNITEM-"; //$NON-NLS-1$
	/**
	 * RestParam value data pooling.
	 * <p>
	 * Datapooling?/params/id?W-GET?[Rest Paramater anchor]
	 */
	public static final String TAG_RestParam = "W-"; //$NON-NLS-1$
	/**
	 * Attribute data pooling zone
	 * <p>
	 * Datapooling?/getPersonDocsResponse/<XML node element>.Attr-
	 * <Attribute Name>
	 */
	public static final String TAG_Attribute = "T-"; //$NON-NLS-1$
	/**
	 * Attribute return value tag.
	 * <p>
	 * AttributeRet take the twin function location tag. ex:
	 * [t-]GET?/params/id?U((the path of a resource))
	 */
	public static final String TAG_AttributeRet = "t-"; //$NON-NLS-1$
	/**
	 * Http URL value data pooling.
	 * <p>
	 * Datapooling?/HTTP all body?Uhttp://www...
	 */
	public static final String TAG_HttpUrl = "U"; //$NON-NLS-1$
	/**
	 * Operation name data pooling start value.
	 * <p>
	 * Datapooling?Modulelocation?CNoperation name?other args
	 */
	public static final String TAG_CallName = "CN"; //$NON-NLS-1$
	/**
	 * RestHttpResourceTag value data pooling.
	 * <p>
	 * Datapooling?/HTTP all body?V((the path of a resource))
	 */
	public static final String TAG_HttpResource = "V"; //$NON-NLS-1$
	/**
	 * Special tag to replace response property on the fly.
	 */
	public static final String TAG_XmlPath = "P"; //$NON-NLS-1$
	/**
	 * LS ME URL tag
	 */
	public static final String TAG_LocalSecurityRS = "LS-U"; //$NON-NLS-1$

	/**
	 * Shares the "LS-" prefix with TAG_LocalSecurityRS; only the last character differs.
	 */
	public static final String TAG_LocalSecurityProp = "LS-R"; //$NON-NLS-1$
	/**
	 * XMLText function call tag.
	 */
	public static final String TAG_TextEltCall = "Tx"; //$NON-NLS-1$

	/**
	 * XMLText function return tag.
	 */
	public static final String TAG_TextEltRet = "TxRet"; //$NON-NLS-1$

	/**
	 * Special tag to follow the index in list
	 */
	public static final String TAG_INDEX_In_List = "INDEX_IN_LIST"; //$NON-NLS-1$

	/**
	 * This value occurs inside every Mime and Dime attachment tag and the three ".imeAttachmentVP"
	 * tags, so a substring search for it matches all of them.
	 */
	public static final String TAG_imeAtt = "imeAtt"; //$NON-NLS-1$

	/**
	 * Mime and Dime tags pair up by suffix: Resource-, MimeType-, Format-, ContentId-. Only Mime
	 * has a PropertyValue- tag.
	 */
	public static final String TAG_MimeAttachmentResource = "MimeAttResource-"; //$NON-NLS-1$

	public static final String TAG_MimeAttachmentMimeType = "MimeAttMimeType-"; //$NON-NLS-1$

	public static final String TAG_MimeAttachmentEncodingFormat = "MimeAttFormat-"; //$NON-NLS-1$

	public static final String TAG_MimeAttachmentContentId = "MimeAttContentId-"; //$NON-NLS-1$
	public static final String TAG_MimeAttachmentPropertyValue = "MimeAttPropertyValue-"; //$NON-NLS-1$

	public static final String TAG_DimeAttachmentResource = "DimeAttResource-"; //$NON-NLS-1$

	/**
	 * The value reads "DimeAttMimeType-" despite the constant name, and differs from the Mime
	 * counterpart only in the first letter.
	 */
	public static final String TAG_DimeAttachmentDimeType = "DimeAttMimeType-"; //$NON-NLS-1$

	public static final String TAG_DimeAttachmentEncodingFormat = "DimeAttFormat-"; //$NON-NLS-1$

	public static final String TAG_DimeAttachmentContentId = "DimeAttContentId-"; //$NON-NLS-1$

	/**
	 * The leading dot is part of the tag; the three VP tags share the ".imeAttachmentVP" prefix.
	 */
	public static final String TAG_AttachmentVPIndex = ".imeAttachmentVPIndex-"; //$NON-NLS-1$

	public static final String TAG_AttachmentVPSize = ".imeAttachmentVPSize-"; //$NON-NLS-1$

	public static final String TAG_AttachmentVPMimeDimeType = ".imeAttachmentVPType-"; //$NON-NLS-1$

	public static final String TAG_QueryVPQuery = "QueryVpQueryValue-"; //$NON-NLS-1$

	public static final String TAG_QueryVPReqNodes = "QueryVpReqNodesValue-"; //$NON-NLS-1$

	public static final String TAG_VPPropertyValue = "VPPropertyValue-"; //$NON-NLS-1$

	public static final String TAG_SSL_ALIAS_NAME = "SSLAliasNameTag"; //$NON-NLS-1$

	public static final String TAG_SSL_TRUST_ALIAS_NAME = "SSLTrustAliasNameTag"; //$NON-NLS-1$

	/**
	 * return cookie Header.
	 */
	public static final String SERVER_PROVIDED_COOKIE_SIGNER = "Set-Cookie"; //$NON-NLS-1$
	/**
	 * request (provided by the client) cookie Header.
	 */
	public static final String CLIENT_PROVIDED_COOKIE_SIGNER = "Cookie"; //$NON-NLS-1$
	
	/**
	 * Call and return tags differ only in the last letter, C versus R.
	 */
	public static final String TAG_BinaryContentCall = "BINARY_CTC"; //$NON-NLS-1$

	public static final String TAG_BinaryContentReturn = "BINARY_CTR"; //$NON-NLS-1$
}
