package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq;

/**
 * Holds only constants for message formats, character sets, encodings, message types, persistence,
 * priority and SSL cipher suites.
 */
public class MQMD {
    
	
    /** Format for non-MQ structured data */
	public static final String MQFMT_NONE = "";	//$NON-NLS-1$
    /** Format 'MQSTR' */
	public static final String MQFMT_STRING = "MQSTR";	//$NON-NLS-1$
    /** The default format for a message (alias of MQFMT_NONE) */
	public static final String MQFMT_DEFAULT = MQFMT_NONE;
    
    /*  Maximum length of a format name */
	public static final int MQFMT_MAX_LENGTH                       = 8;
    
    /* Coded character set identifiers */
	public static final int CHARSET_COMMON_ASCII = 850;
	public static final int CHARSET_ISO_ASCII    = 819;
	public static final int CHARSET_EBCDIC       =  37;    
	public static final int CHARSET_UNICODE      =1200;
	public static final int CHARSET_UTF8         =1208;
    /* Integer encoding, normal byte order       */
	public static final int ENCODING_INTEGER_NORMAL    = 1;
    /* Integer encoding, reversed byte order     */
	public static final int ENCODING_INTEGER_REVERSED  = 2;
    /* Packed decimal encoding, normal byte order       */
	public static final int ENCODING_DECIMAL_NORMAL    = 16;
    /* Packed decimal encoding, reversed byte order     */
	public static final int ENCODING_DECIMAL_REVERSED  = 32;
    /* Floating point encoding conforms to the IEEE 754 floating point format   */
	public static final int ENCODING_FLOAT_NORMAL      = 256;
    /* IEEE floating point encoding, reversed byte order       */
	public static final int ENCODING_FLOAT_REVERSED    = 512;
    /* System/390 floating point encoding   */
	public static final int ENCODING_FLOAT_S390        = 768;

	
	/**
	 * Each mask isolates one field of a combined encoding value: integer 0x003 (1 or 2), decimal
	 * 0x030 (16 or 32), float 0x300 (256, 512 or 768). For example, 273 = 256 + 16 + 1 means float
	 * normal, decimal normal and integer normal.
	 */
	public static final int ENC_INTEGER_MASK   = 0x003 ;
	public static final int ENC_DECIMAL_MASK   = 0x030 ;
	public static final int ENC_FLOAT_MASK     = 0x300 ;					
	                                                                   

    
	/**
	 * Each message type is a single bit, not a sequence number; datagram is the default.
	 */
	public static final int MESSAGE_TYPE_DATAGRAM = 8;
	public static final int MESSAGE_TYPE_REQUEST  = 1;
	public static final int MESSAGE_TYPE_REPLY    = 2;
	public static final int MESSAGE_TYPE_REPORT   = 4;
	public static final int MESSAGE_TYPE_DEFAULT  = MESSAGE_TYPE_DATAGRAM;
	
	
	
	// persistence type
	public static final int PERSISTENCE_NOT_PERSISTENT = 0;
	public static final int PERSISTENCE_PERSISTENT     = 1;
	
	public static final int PERSISTENCE_DEFAULT = PERSISTENCE_NOT_PERSISTENT;
	// Priority type	
	public static final int PRIORITY_MIN = 0;
	public static final int PRIORITY_MAX = 9;
	/**
	 * The default lies outside the 0 to 9 range of PRIORITY_MIN and PRIORITY_MAX, so a range check
	 * has to let it through separately.
	 */
	public static final int PRIORITY_DEFAULT = -1;
	
	
	// Cipher suite name constants.
	public static final String CIPHER_NULL_MD5           = "SSL_RSA_WITH_NULL_MD5";           //Null encryption, standard authentication, and MD5 hashing
	public static final String CIPHER_NULL_SHA           = "SSL_RSA_WITH_NULL_SHA";           //Null encryption, standard authentication, and SHA-1 hashing
	public static final String CIPHER_RC4_MD5_EXPORT     = "SSL_RSA_EXPORT_WITH_RC4_40_MD5";  //RC4 encryption with a 40-bit encryption key and MD5 hashing
	public static final String CIPHER_RC4_MD5_US         = "SSL_RSA_WITH_RC4_128_MD5";        //RC4 encryption with a 128-bit encryption key and MD5 hashing
	public static final String CIPHER_RC4_SHA_US         = "SSL_RSA_WITH_RC4_128_SHA";        //RC4 encryption with a 128-bit encryption key and SHA hashing
	public static final String CIPHER_DES_SHA_EXPORT     = "SSL_RSA_WITH_DES_CBC_SHA";
	public static final String CIPHER_TRIPLE_DES_SHA_US  = "SSL_RSA_WITH_3DES_EDE_CBC_SHA";   //Triple DES encryption and SHA hashing

	// SSL and FIPS ** 
	public static final String CIPHER_FIPS_WITH_DES_CBC_SHA     = "SSL_RSA_FIPS_WITH_DES_CBC_SHA";
	public static final String CIPHER_FIPS_WITH_3DES_EDE_CBC_SHA= "SSL_RSA_FIPS_WITH_3DES_EDE_CBC_SHA";

}
