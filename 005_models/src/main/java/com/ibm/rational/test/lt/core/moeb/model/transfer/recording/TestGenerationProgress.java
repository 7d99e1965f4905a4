package com.ibm.rational.test.lt.core.moeb.model.transfer.recording;

/** How far a test generation has gone. */
public class TestGenerationProgress {
}
