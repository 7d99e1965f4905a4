package com.ibm.rational.test.lt.testgen.http2.extensibility;

import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.IHttpPacket;

import java.io.IOException;

/**
 * Decides whether a packet starts a new page; reading the packet may throw IOException.
 */
public interface IPageBoundaryDetector {
    /**
     * Returns true if the packet is the beginning of a new page
     * @param packet The received packet
     * @return boolean Returns true if the packet begins a new page
     */
    boolean isPageBoundary(IHttpPacket packet) throws IOException;
}
