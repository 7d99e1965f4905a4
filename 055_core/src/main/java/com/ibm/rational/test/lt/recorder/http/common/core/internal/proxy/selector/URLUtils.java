package com.ibm.rational.test.lt.recorder.http.common.core.internal.proxy.selector;

import java.io.UnsupportedEncodingException;
import java.net.URI;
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
        return URI.create(url.getProtocol() + ":" + "//" + url.getHost() + "/" + getEncodedFile(url.getFile())); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    }
}
