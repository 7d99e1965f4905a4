/*
 * Defines the link ids (hrefs) of MQ protocol fields as constants and classifies any field id
 * against them. The constructor is private, so only the constants declared here exist. Ids without
 * a trailing '@' are tested with equals. The encoding ids ending in '@' are tested with
 * startsWith, so suffixed ids count. IsProtocolMQField combines the other two tests with prefix
 * tests on the alias-name and SOAP action ids.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.mq;

import com.ibm.rational.ttt.common.ui.blocks.msg.MSGFields;

public class MQFields {
	
	/**
	 * "MQ@" prefixed to the shared alias field href, so the part after '@' is the generic alias
	 * id.
	 */
	public static final MQFields CONFIGURATION_ALIAS_NAME = new MQFields("MQ@" + MSGFields.F_PROTOCOL_CONFIGURATION_ALIAS_NAME.getHRef()); //$NON-NLS-1$
	
	public static final MQFields SOAP_ACTION = new MQFields("SOAP_ACTION_MQ.ws.ibm.com");	//$NON-NLS-1$
	public static final MQFields MD_CHARACTER_SET = new MQFields("CHARSET_MD_MQ.ws.ibm.com");	//$NON-NLS-1$
	public static final MQFields MD_FORMAT = new MQFields("FORMAT_MD_MQ.ws.ibm.com");	//$NON-NLS-1$
	public static final MQFields MD_MESSAGE_TYPE = new MQFields("TYPE_MD_MQ.ws.ibm.com");	//$NON-NLS-1$
	public static final MQFields MD_PERSISTENCE_TYPE = new MQFields("PERSIS_TYPE_MD_MQ.ws.ibm.com");	//$NON-NLS-1$
	public static final MQFields MD_PRIORITY = new MQFields("PRIORITY_MD_MQ.ws.ibm.com");	//$NON-NLS-1$

	/**
	 * The trailing '@' marks these ids as prefixes: ids such as "INT_ENC_MD_MQ.ws.ibm.com@x" still
	 * match through startsWith.
	 */
	public static final MQFields MD_ENCODING_INTEGER = new MQFields("INT_ENC_MD_MQ.ws.ibm.com@");	//$NON-NLS-1$
	public static final MQFields MD_ENCODING_DECIMAL = new MQFields("DEC_ENC_MD_MQ.ws.ibm.com@");	//$NON-NLS-1$
	public static final MQFields MD_ENCODING_FLOAT = new MQFields("FLOAT_ENC_MD_MQ.ws.ibm.com@");	//$NON-NLS-1$
	
	public static final MQFields CUSTOMIZE_MSG_HEADER = new MQFields("CUSTO_MSG_HDR.ws.ibm.com@");	//$NON-NLS-1$
	public static final MQFields MCD_FOLDER = new MQFields("MCD_FOLDER.ws.ibm.com@");	//$NON-NLS-1$
	public static final MQFields USR_FOLDER = new MQFields("USR_FOLDER.ws.ibm.com@");	//$NON-NLS-1$

	
	
	private String href;

	public static boolean IsProtocolMQField( final String fieldId )
	{
		// A null id is simply not an MQ field, rather than an error.
		if (fieldId==null) return false;
		
		// These two checks use startsWith, so "SOAP_ACTION_MQ.ws.ibm.comX" also counts as an MQ
		// field.
		return fieldId.startsWith( CONFIGURATION_ALIAS_NAME.getHRef())
		   || fieldId.startsWith(SOAP_ACTION.getHRef())
		   || IsProtocolMQMessageDescriptorField(fieldId)
		   || IsProtocolMQCustomizeMessageHeaderField(fieldId);
		
	}
	
	public static boolean IsProtocolMQMessageDescriptorField( final String fieldId )
	{
		if (fieldId==null) return false;
		
		return fieldId.equals(MD_CHARACTER_SET.getHRef())
		   || fieldId.equals(MD_FORMAT.getHRef())
		   || fieldId.equals(MD_MESSAGE_TYPE.getHRef())
		   || fieldId.equals(MD_PERSISTENCE_TYPE.getHRef())
		   || fieldId.equals(MD_PRIORITY.getHRef())
		   || fieldId.startsWith(MD_ENCODING_INTEGER.getHRef())
		   || fieldId.startsWith(MD_ENCODING_DECIMAL.getHRef())
		   || fieldId.startsWith(MD_ENCODING_FLOAT.getHRef())
		   ;
		
	}
	
	public static boolean IsProtocolMQCustomizeMessageHeaderField( final String fieldId )
	{
		if (fieldId==null) return false;
		
		// Exact matches only: the '@' is part of each id, so "CUSTO_MSG_HDR.ws.ibm.com@1" is not
		// matched here.
		return fieldId.equals(CUSTOMIZE_MSG_HEADER.getHRef())
		   || fieldId.equals(MCD_FOLDER.getHRef())
		   || fieldId.equals(USR_FOLDER.getHRef())
		  ;
	}
	
	
	
	
	/**
	 * Private, so the constants above are the only instances and each carries a fixed href.
	 */
	private MQFields( final String href ) {
		this.href = href;	
	}
	
	public String getHRef() {
		return this.href;
	}
	

	
}
