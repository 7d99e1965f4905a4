/*
 * Creates handlers by type name; TestgenHttpFactory returns null for an unregistered type and
 * throws ConfigurationException when the registered class cannot be instantiated or does not
 * implement the requested interface.
 */
package com.ibm.rational.test.lt.testgen.http.config;

import com.ibm.rational.test.lt.testgen.http.IPageBoundaryDetector;
import com.ibm.rational.test.lt.testgen.http.IPageTitleHandler;
import com.ibm.rational.test.lt.testgen.http.IPrefacePageHandler;

public interface ITestgenHttpFactory
{
	public IPrefacePageHandler   getPrefacePageHandler  (String type) throws ConfigurationException;
	public IPageTitleHandler     getPageTitleHandler    (String type) throws ConfigurationException;
	public IPageBoundaryDetector getPageBoundaryDetector(String type) throws ConfigurationException;
}
