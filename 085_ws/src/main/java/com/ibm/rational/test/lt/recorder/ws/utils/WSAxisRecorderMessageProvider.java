/*
 * Supplies the Axis client recorder ID to the shared message provider base class through its
 * single override.
 */
package com.ibm.rational.test.lt.recorder.ws.utils;

public class WSAxisRecorderMessageProvider extends WSAbstractRecorderMessageProvider {

    /** 
     * @see com.ibm.rational.test.lt.recorder.ws.utils.WSAbstractRecorderMessageProvider#getRecorderId()
     */
    @Override
    public String getRecorderId() {
        return "com.ibm.rational.test.lt.recorder.ws.axis.WSAxisClientRecorder";
    }

}
