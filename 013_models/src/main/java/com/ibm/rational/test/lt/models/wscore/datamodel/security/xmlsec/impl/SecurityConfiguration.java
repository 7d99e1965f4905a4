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
        final WSSConfig conf = WSSConfig.getNewInstance();
        // Messages that break the compliance rules are still processed rather than rejected.
        conf.setProcessNonCompliantMessages(true);
        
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
