/*
 * Marker type: a test step adding no members of its own.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.test;

public interface WebUIRecordedEvents extends TestStep {
}
