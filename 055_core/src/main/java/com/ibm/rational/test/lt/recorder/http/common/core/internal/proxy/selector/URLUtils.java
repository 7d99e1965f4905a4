package com.ibm.rational.test.lt.recorder.http.common.core.internal.proxy.selector;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 
 * Raw utility functions for handling URLs
 * 
 * 
 */
public class URLUtils {
    
    private static String getEncodedFile(String file) throws UnsupportedEncodingException {
        if(file==null) {
            return null;
        }
        if(file.length()>0) {
            // drop the leading character before encoding
            return URLEncoder.encode(file.substring(1), "UTF-8"); //$NON-NLS-1$
        }
        return file;
    }
    
    public static URI createURI(URL url) throws UnsupportedEncodingException {
        try {
            return new URI(url.getProtocol(), null, url.getHost(), url.getPort(), url.getPath(), url.getQuery(), null);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
