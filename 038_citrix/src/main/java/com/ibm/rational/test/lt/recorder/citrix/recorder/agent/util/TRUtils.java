/*
 * Static helpers that fetch a translated text for a key by passing it to
 * RecorderCitrixSubComponent.getResourceString.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder.agent.util;

import com.ibm.rational.test.lt.recorder.citrix.RecorderCitrixSubComponent;

public class TRUtils {

    // acceso a los textos traducidos del componente
	
    public static String TR(String _key) {
        return RecorderCitrixSubComponent.getResourceString(_key);
    }

    /**
     * Variant that also passes the tokens array, unchanged, with the key to getResourceString.
     */
    public static String TR(String _key, String[] _tokens) {
        return RecorderCitrixSubComponent.getResourceString(_key, _tokens);
    }

}
