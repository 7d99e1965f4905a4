/*
 * Copies an Apache HttpEntity onto a servlet response: the content type, the content encoding, the
 * length or chunking, and then the body bytes. A null entity writes nothing, so the status and
 * headers the caller already set form the whole response.
 */
package com.ibm.rational.test.lt.server.util;

import com.ibm.rational.test.lt.core.utils.NextgenEncodeUtil;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public class ServletEntityUtilities
{

    public static void respond( HttpServletResponse resp, HttpEntity apacheEntity)
            throws IOException {
        if (apacheEntity == null) {
            return;
        }
        
        Header contentHdr = apacheEntity.getContentType();
        if (contentHdr != null) {
            resp.setContentType( contentHdr.getValue() );
        }
        
        Header encodingHdr = apacheEntity.getContentEncoding();
        if (encodingHdr != null) {
            resp.setHeader("Content-Encoding", NextgenEncodeUtil.utf16_To_urlUtf8(encodingHdr.getValue() ));
        }
        
        if (apacheEntity.isChunked()) {
            resp.setHeader("Transfer-Encoding", "chunked" );
        } else {
            long contLen = apacheEntity.getContentLength();
            // A negative length means the entity's size is unknown, so no Content-Length is set
            // and the container frames the body itself.
            if (contLen >= 0) {
                resp.setContentLength( (int) contLen );
            }
        }
        apacheEntity.writeTo( resp.getOutputStream() );        
    }

}
