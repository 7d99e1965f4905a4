package com.ibm.rational.test.lt.core.moeb.services.applications;

import com.ibm.rational.test.lt.core.moeb.model.transfer.applications.ApplicationAbstract;
import com.ibm.rational.test.lt.core.moeb.model.transfer.applications.ApplicationDetails;
import com.ibm.rational.test.lt.core.moeb.model.transfer.status.StatusMessage;
import com.ibm.rational.test.lt.core.moeb.model.transfer.utils.AbstractPageResponse;
import com.ibm.rational.test.lt.core.moeb.model.transfer.utils.OsType;
import com.ibm.rational.test.lt.core.moeb.services.FileDownload;
import com.ibm.rational.test.lt.core.moeb.services.transfer.annotations.RequestParameter;
import com.ibm.rational.test.lt.core.moeb.services.transfer.annotations.UrlEncodedAction;

import java.io.IOException;

/** The service of the managed applications. */
public interface IApplicationService {
	/**
	 * The query of a list of applications: a page of pageSize applications from firstIndex, or,
	 * when firstIndex is negative, the page holding the application uid; "ALL" and "ALLDETAILS"
	 * list them all. Only the selected operating systems are listed when some are.
	 */
	public static class GetApplicationListArgs {
		public String query;
		public int pageSize = 10;
		public int firstIndex = -1;
		public String uid;
		public String sortKey;
		public boolean sortAscending = true;
		public OsType[] selectedOs;
	}

	/** The applications of the given uids. */
	public static class GetAbstractsArg {
		public String[] uid;
	}

	@UrlEncodedAction("abstract")
	public ApplicationAbstract getApplicationAbstract(@RequestParameter("uid") String uid) throws IOException;

	@UrlEncodedAction("abstracts")
	public ApplicationAbstract[] getApplicationAbstracts(GetAbstractsArg a) throws IOException;

	@UrlEncodedAction("delete")
	public StatusMessage deleteApplication(@RequestParameter("uid") String uid) throws IOException;

	@UrlEncodedAction("details")
	public ApplicationDetails getApplicationDetails(@RequestParameter("uid") String uid) throws IOException;

	@UrlEncodedAction("appIcon")
	public FileDownload getApplicationIcon(@RequestParameter("uid") String uid) throws IOException;

	@UrlEncodedAction("list")
	public AbstractPageResponse<ApplicationAbstract> getApplicationList(GetApplicationListArgs p) throws IOException;
}
