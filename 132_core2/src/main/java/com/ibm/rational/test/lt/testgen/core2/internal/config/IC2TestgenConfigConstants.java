package com.ibm.rational.test.lt.testgen.core2.internal.config;

/**
 * <code>IC2TestgenConfigConstants</code> defines constants related to the configuration of
 * test generation.
 */
public interface IC2TestgenConfigConstants
{
    /** The id of the extension point for the specification of test generators. */
    public static final String EXT_PT_ID_TEST_GENERATOR = "testGenerator";
    
    /** The id of the extension point for the specification of protocol-handling
     * processes.
     */
    public static final String EXT_PT_ID_PROTOCOL_HANDLER = "protocolHandler";
    
    /** The value of the "type" attribute for the core extensions that are part of this
     * plug-in.
     */
    public static final String EXT_TYPE_CORE = "testgenCore2Extensions";
    
    /** The "type" attribute. */
    public static final String EXT_ATTRIBUTE_TYPE = "type";
    
    /** The "enabled" attribute. */
    public static final String EXT_ATTRIBUTE_ENABLED = "enabled";
    
    /** Attribute value indicating "enabled". */
    public static final String EXT_ATTRIBUTE_1 = "1";
    
    /** Attribute value indicating "disabled". */
    public static final String EXT_ATTRIBUTE_0 = "0";
    
    /** The "class" attribute. */
    public static final String EXT_ATTRIBUTE_CLASS = "class";
}
