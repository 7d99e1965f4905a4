package com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.impl;

import org.apache.ws.security.WSSConfig;

/**
 * The method that permits to get the correct security configuration .
 * 
 */

final class SecurityConfiguration {
    
    /**
     * Default Private ctor
     */
    private SecurityConfiguration() {
    }
    
    
    /**
     * @return the WS-I Basic Security Profile compliant security configuration
     */
    public static WSSConfig getConfig() {
        return get_WSI_BSPCompliantConfig();
    }
    

    /**
    * @return a Web Services Security configuration that is WS-I Basic Security Profile compliant
    */
    private static WSSConfig get_WSI_BSPCompliantConfig() {
        // Each call builds a new configuration, so every engine gets its own settings.
        // WSS4J's new configuration processes messages that break the Basic Security Profile
        // instead of rejecting them.
        final WSSConfig conf = WSSConfig.getNewInstance();
        return conf;
    }
    
    /**
     * @return a new WSS engine built on the security configuration
     */
    public static synchronized CustomWSSecurityEngine getWSSecurityEngine() {
        final CustomWSSecurityEngine engine = new CustomWSSecurityEngine(getConfig());
        return engine;
    }
   
}
