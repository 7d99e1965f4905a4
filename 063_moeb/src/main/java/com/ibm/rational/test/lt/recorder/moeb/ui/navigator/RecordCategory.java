package com.ibm.rational.test.lt.recorder.moeb.ui.navigator;

/**
 * Represents the navigator category grouping the recording logs.
 *
 */
public class RecordCategory {
}
