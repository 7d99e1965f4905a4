package com.ibm.rational.test.lt.testgen.http2.extensibility;

import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.IHttpPacket;

import java.io.IOException;

/**
 * Supplies a page title from a packet; null means this packet gives no title.
 */
public interface IPageTitleHandler {
    /**
     * Returns the HTTP page title given the current packet, if any.
     * @param packet The current packet
     * @return The page title, or null if not applicable
     */
    String extractPageTitle(IHttpPacket packet) throws IOException;
}
