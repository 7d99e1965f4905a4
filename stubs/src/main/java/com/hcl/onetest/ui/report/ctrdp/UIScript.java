// Stand-in for the maker's UI test report schema (com.hcl.onetest.ui.report.ctrdp), written through the
// results log library (com.hcl.onetest.results.log) stand-in.
package com.hcl.onetest.ui.report.ctrdp;

import com.hcl.onetest.results.log.fluent.annotations.LogElement;
import com.hcl.onetest.results.log.fluent.annotations.LogEndEvent;

/** A script of a UI test report. */
@LogElement("UIScript")
public interface UIScript extends UIElement {
	@LogEndEvent
	void complete();
}
