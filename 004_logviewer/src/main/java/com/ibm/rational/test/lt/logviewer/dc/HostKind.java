/*
 * Distinguishes a data source host from a substituter host.
 */
package com.ibm.rational.test.lt.logviewer.dc;

public enum HostKind {

	DATA_SOURCE_HOST, SUBSTITUTER_HOST;

}
