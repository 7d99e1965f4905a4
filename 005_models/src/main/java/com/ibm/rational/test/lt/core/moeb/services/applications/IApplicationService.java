package com.ibm.rational.test.lt.core.moeb.services.applications;

/** The service of the managed applications. */
public interface IApplicationService {
	/** The query of a list of applications. */
	public static class GetApplicationListArgs {
		public String query;
	}
}
