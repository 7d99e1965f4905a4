/*
 * Binds application details to applications.json, saved via JSONUtils and copied into final and
 * live zips.
 */
package com.ibm.rational.test.lt.report.moeb.logger.persistance;

import com.ibm.rational.test.lt.core.moeb.model.transfer.applications.ApplicationDetails;

public class ApplicationDetailsLogElement extends AbstractMoebLogElements<ApplicationDetails>{

	@Override
	public String getFileName() {
		return "applications.json";
	}
}
