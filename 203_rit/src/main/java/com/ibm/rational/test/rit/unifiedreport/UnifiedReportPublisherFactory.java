package com.ibm.rational.test.rit.unifiedreport;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This interface is used to get a UnifiedReportPublisher instance which is mainly used for publishing test and iteration to Unified Report
 */

public interface UnifiedReportPublisherFactory {
	
	static Logger  logger = Logger.getLogger(UnifiedReportPublisherFactory.class.getName());

	/**
	 * Get UnifiedReportPublisherInstance.
	 * @return UnifiedReportPublisherInstance
	 */
	UnifiedReportPublisher getUnifiedReportPublisher(String parentCompoundTestID, String parentTestName, String testName, String testID);
	
	public static UnifiedReportPublisher getUnifiedReportPublisherInstance(String parentCompoundTestID, String parentTestName, String testName, String testID){
		UnifiedReportPublisherFactory ritFactory;
		try {			
			// The implementation is loaded by name, so this package has no compile-time dependency
			// on it. If the class is absent, the error is logged and null is returned.
			Class<?> c = Class.forName("com.ibm.rational.test.rit.rtw.unifiedreport.RITUnifiedReportPublisherFactory");
			// Requires an accessible no-argument constructor.
			ritFactory = (UnifiedReportPublisherFactory) c.newInstance();
			return ritFactory.getUnifiedReportPublisher(parentCompoundTestID, parentTestName, testName ,testID);
		} catch (ClassNotFoundException | InstantiationException
				| IllegalAccessException e) {
			logger.log(Level.SEVERE, "Exception = " + e, e);
		}
		// Callers must handle a null publisher.
		return null;
	}

}
