package com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl;

import org.apache.ws.security.WSSConfig;

/**
 * Provides the WS-Security configuration and security engine.
 *
 */
final class SecurityConfiguration {
    private SecurityConfiguration() {};
    
    public static WSSConfig getConfig() {
         
         return get_WSI_BSPCompliantConfig();
    }
    
    /*
     *  Configuration that also processes non-compliant messages.
     */
    private static WSSConfig get_WSI_BSPCompliantConfig() {
        // WSS4J's new configuration processes messages that break the compliance rules rather than
        // rejecting them.
        final WSSConfig conf = WSSConfig.getNewInstance();
        
        return conf;
    }

    /**
     * Creates a new security engine using the configuration above.
     */
    synchronized public static CustomWSSecurityEngine getWSSecurityEngine()       
    {
    	// Every call builds a fresh engine with a fresh configuration, so callers never share one.
    	final CustomWSSecurityEngine engine = new CustomWSSecurityEngine(getConfig());
        
    	return engine;

    }
}
