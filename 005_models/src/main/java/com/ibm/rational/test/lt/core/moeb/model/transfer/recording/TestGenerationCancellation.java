package com.ibm.rational.test.lt.core.moeb.model.transfer.recording;

/** The answer to cancelling a test generation. */
public class TestGenerationCancellation {
}
