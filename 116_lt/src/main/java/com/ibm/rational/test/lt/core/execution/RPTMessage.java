/*
 * Carries one text message, set at construction and read back by getMessage.
 */
package com.ibm.rational.test.lt.core.execution;

/**
 * Holds a text message.
 *
 */
public class RPTMessage {
    private String msg;

    public RPTMessage(String msg) {
        this.msg = msg;
    }
    
    public String getMessage() {
        return msg;
    }
}
