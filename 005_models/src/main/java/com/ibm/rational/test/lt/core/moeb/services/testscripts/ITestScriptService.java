package com.ibm.rational.test.lt.core.moeb.services.testscripts;

import com.ibm.rational.test.lt.core.moeb.model.transfer.status.StatusMessage;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscripts.TestScript;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscripts.TestScriptAbstract;
import com.ibm.rational.test.lt.core.moeb.model.transfer.utils.AbstractPageResponse;
import com.ibm.rational.test.lt.core.moeb.services.transfer.annotations.RequestParameter;
import com.ibm.rational.test.lt.core.moeb.services.transfer.annotations.UrlEncodedAction;

import java.io.IOException;

/** The service of the test scripts kept on the workbench; a script is saved by a JSON post. */
public interface ITestScriptService {
	/**
	 * The query of a list of test scripts ("PAGE" or "ALL"): a page from firstIndex, or, when it is
	 * negative, the page holding the script uid; only the scripts whose name holds name and of the
	 * application appUid when they are given, sorted by sortKey.
	 */
	public static class GetTestScriptListArgs {
		public String query;
		public int pageSize;
		public int firstIndex = -1;
		public String uid;
		public String name;
		public String appUid;
		public String sortKey;
		public boolean sortAscending = true;
	}

	@UrlEncodedAction("delete")
	public StatusMessage deleteTestScript(@RequestParameter("uid") String uid) throws IOException;

	@UrlEncodedAction("grammarId")
	public String[] getGrammarIds(@RequestParameter("uid") String uid) throws IOException;

	@UrlEncodedAction("details")
	public TestScript getTestScriptDetails(@RequestParameter("uid") String uid) throws IOException;

	@UrlEncodedAction("abstract")
	public TestScriptAbstract getTestScriptAbstract(@RequestParameter("uid") String uid) throws IOException;

	@UrlEncodedAction("list")
	public AbstractPageResponse<TestScriptAbstract> getTestScriptList(GetTestScriptListArgs args) throws IOException;
}
