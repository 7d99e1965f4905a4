package com.ibm.rational.test.lt.core.moeb.model.transfer.recording;

/** The answer to a request to generate a test from a recording. */
public class GenerateTestResponse {
}
