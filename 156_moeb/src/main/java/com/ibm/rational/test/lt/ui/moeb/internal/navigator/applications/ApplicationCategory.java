/*
 * Empty marker type used as the single navigator node grouping incoming applications.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.navigator.applications;

public class ApplicationCategory {
}
