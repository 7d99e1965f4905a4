package com.ibm.rational.test.lt.core.moeb.model.transfer.status;

/** The answer of a service action that returns no object. */
public class StatusMessage {
}
