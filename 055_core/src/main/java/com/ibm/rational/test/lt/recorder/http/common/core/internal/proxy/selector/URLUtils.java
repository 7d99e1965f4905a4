/*
 * Converts a URL to a URI through the multi-part URI constructor, which quotes characters that are
 * illegal in each part; the user info and the fragment are dropped.
 */
package com.ibm.rational.test.lt.recorder.http.common.core.internal.proxy.selector;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * 
 * Raw utility functions for handling URLs
 * 
 * 
 */
public class URLUtils {
    
    public static URI createURI(URL url) throws UnsupportedEncodingException {
        try {
            return new URI(url.getProtocol(), null, url.getHost(), url.getPort(), url.getPath(), url.getQuery(), null);
        } catch (URISyntaxException e) {
            // The checked syntax error is rethrown unchecked, so callers handle only the declared
            // encoding exception.
            throw new IllegalArgumentException(e);
        }
    }
}
