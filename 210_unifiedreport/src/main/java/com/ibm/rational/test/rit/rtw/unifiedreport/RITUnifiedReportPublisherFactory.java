/*
 * Creates a new RITUnifiedReportPublisher for each request and passes the four identifiers
 * straight through, so each call triggers registration with the injector service.
 */
package com.ibm.rational.test.rit.rtw.unifiedreport;

import com.ibm.rational.test.rit.unifiedreport.UnifiedReportPublisher;
import com.ibm.rational.test.rit.unifiedreport.UnifiedReportPublisherFactory;

public class RITUnifiedReportPublisherFactory implements UnifiedReportPublisherFactory {

	@Override
	public UnifiedReportPublisher getUnifiedReportPublisher(String parentCompundTestId, String parentTestName,String testName,
			String testId) {
		return new RITUnifiedReportPublisher(parentCompundTestId,parentTestName,testName,testId);
	}
}
