/*
 * Holds a SimpleEvent together with the execution and iteration ids it belongs to. The fields are
 * set once in the constructor and only read through getters.
 */
package com.ibm.rational.test.lt.report.moeb.logger.impl;

import com.ibm.rational.test.lt.report.moeb.unifiedreport.SimpleEvent;

public class QueueElement {
    private String iterationId;
    private SimpleEvent sEvent;
    private String executionId;
    public QueueElement(String execId,String iterId,SimpleEvent event) {
        iterationId = iterId;
        sEvent = event;
        executionId = execId;
    }
    public String getIterationId() {
        return iterationId;
    }
    public SimpleEvent getSimpleEvent() {
        return sEvent;
    }
    public String getExecutionId() {
        return executionId;
    }

}
