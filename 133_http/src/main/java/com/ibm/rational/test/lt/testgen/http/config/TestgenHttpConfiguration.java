/*
 * Holds one preface page handler, one page title handler and one page boundary detector, each
 * created once at construction through the TestgenHttpFactory singleton and returned unchanged by
 * the getters. A getter returns null when no extension registered the type that was asked for.
 */
package com.ibm.rational.test.lt.testgen.http.config;

import com.ibm.rational.test.lt.testgen.http.IPageBoundaryDetector;
import com.ibm.rational.test.lt.testgen.http.IPageTitleHandler;
import com.ibm.rational.test.lt.testgen.http.IPrefacePageHandler;

public class TestgenHttpConfiguration implements ITestgenHttpConfiguration
{
	private IPrefacePageHandler   prefacePageHandler             = null;
	private IPageTitleHandler     pageTitleHandler               = null;
	private IPageBoundaryDetector pageBoundaryDetector           = null;
	
	public TestgenHttpConfiguration() throws ConfigurationException
	{
		super();
		createExtensions();
	}

	public IPrefacePageHandler getPrefacePageHandler()
	{
		return prefacePageHandler;
	}
	
	public IPageTitleHandler getPageTitleHandler()
	{
		return pageTitleHandler;
	}
	
	public IPageBoundaryDetector getPageBoundaryDetector()
	{
		return pageBoundaryDetector;
	}
	
	/**
	 * Each lookup passes the extension point id as the type key, so a handler is found only if its
	 * extension declares a type attribute equal to that id; any ConfigurationException escapes the
	 * constructor.
	 */
	private void createExtensions() throws ConfigurationException
	{
		ITestgenHttpFactory factory = TestgenHttpFactory.getInstance();
		
		String preferred = IHttpConfigConstants.EXT_PT_ID_PREFACEPAGE_HANDLER;
		
		prefacePageHandler = factory.getPrefacePageHandler(preferred);
		
		preferred = IHttpConfigConstants.EXT_PT_ID_PAGE_TITLE_HANDLER;
		
		pageTitleHandler = factory.getPageTitleHandler(preferred);

		preferred = IHttpConfigConstants.EXT_PT_ID_PAGE_BOUNDARY_DETECTOR;
		
		pageBoundaryDetector = factory.getPageBoundaryDetector(preferred);
	}
}
