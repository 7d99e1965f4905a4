// Stand-in for the maker's UI test report schema (com.hcl.onetest.ui.report.ctrdp), written through the
// results log library (com.hcl.onetest.results.log) stand-in.
package com.hcl.onetest.ui.report.ctrdp;

import com.hcl.onetest.results.log.fluent.annotations.LogDispatch;
import com.hcl.onetest.results.log.fluent.annotations.LogProperty;
import com.hcl.onetest.results.log.fluent.schema.base.Element;

import java.util.Map;

/**
 * The UI test report schema: the iterations of the tests under an element that another log shared
 * (named by its share id), and the application, configuration and platform that they ran on.
 */
public interface UITestSchema {
	@LogDispatch(LogDispatch.DispatchOperation.GET_SHARED)
	Element getParent(String shareId);

	UIIteration createUIIteration(Element parent, @LogProperty(name = "name") String name,
			@LogProperty(name = "testUid") String testUid, @LogProperty(name = "iterationUid") String iterationUid,
			@LogProperty(name = "location") String location, @LogProperty(name = "startTime") long startTime,
			@LogProperty(name = "iterationCount") long iterationCount);

	void aut(Element parent, @LogProperty(name = "aut") Map<String, String> aut);

	void config(Element parent, @LogProperty(name = "config") Map<String, String> config);

	void platform(Element parent, @LogProperty(name = "platform") Map<String, String> platform);
}
