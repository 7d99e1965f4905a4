package com.ibm.rational.test.lt.testgen.http2.extensibility;

import com.ibm.rational.test.lt.models.behavior.http.HTTPPage;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.IHttpPacket;

import java.io.IOException;

/**
 * Classifies packets against the preface page of the current connection.
 */
public interface IPrefacePageHandler {
    /**
     * State of the current connection with respect to its preface page.
     * 
     */
    public enum InPrefaceStatus {
        // This is not the preface page
        NotInPreface,
        
        // The current packet belongs to the preface page
        InPreface,
        
        // The preface page had been sent already, so the current packet is not part of it
        AlreadyInPreface
    }
    
    /**
     * Tells whether the packet belongs to the preface page
     * @param packet The received packet
     * @return InPrefaceStatus The status of the packet with respect to the preface page
     */
    InPrefaceStatus belongsToPrefacePage(IHttpPacket packet) throws IOException;
    
    /**
     * Builds the preface page for the given test; packets reported as InPreface belong to this
     * page.
     */
    HTTPPage createPrefacePage(LTTest generatingTest);
}
