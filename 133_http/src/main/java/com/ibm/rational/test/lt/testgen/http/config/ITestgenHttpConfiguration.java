/*
 * Read-only access to the three HTTP test generation handlers a configuration holds;
 * TestgenHttpConfiguration fills them once when built, and any of them may be null.
 */
package com.ibm.rational.test.lt.testgen.http.config;

import com.ibm.rational.test.lt.testgen.http.IPageBoundaryDetector;
import com.ibm.rational.test.lt.testgen.http.IPageTitleHandler;
import com.ibm.rational.test.lt.testgen.http.IPrefacePageHandler;

public interface ITestgenHttpConfiguration
{
	public IPrefacePageHandler   getPrefacePageHandler  ();
	public IPageTitleHandler     getPageTitleHandler    ();
	public IPageBoundaryDetector getPageBoundaryDetector();
}
