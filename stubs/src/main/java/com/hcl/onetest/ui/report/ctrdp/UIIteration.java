// Stand-in for the maker's UI test report schema (com.hcl.onetest.ui.report.ctrdp), written through the
// results log library (com.hcl.onetest.results.log) stand-in.
package com.hcl.onetest.ui.report.ctrdp;

import com.hcl.onetest.results.log.fluent.annotations.LogElement;
import com.hcl.onetest.results.log.fluent.annotations.LogEndEvent;
import com.hcl.onetest.results.log.fluent.annotations.LogProperty;

import java.io.InputStream;

/** An iteration of a script: its steps, each with its snapshot when it has one. */
@LogElement("UIIteration")
public interface UIIteration extends UIElement {
	UIStep createUIStep(@LogProperty(name = "name") String name, @LogProperty(name = "testUid") String testUid,
			@LogProperty(name = "stepUid") String stepUid, @LogProperty(name = "description") String description);

	/** The snapshot is kept as an attachment of the log, of that content type. */
	UIStep createUIStep(@LogProperty(name = "name") String name, @LogProperty(name = "testUid") String testUid,
			@LogProperty(name = "stepUid") String stepUid, @LogProperty(name = "description") String description,
			@LogProperty(name = "snapshot") InputStream snapshot, @LogProperty(name = "contentType") String contentType);

	@LogEndEvent
	void complete();
}
