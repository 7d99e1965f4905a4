// Stand-in for the maker's UI test report schema (com.hcl.onetest.ui.report.ctrdp), written through the
// results log library (com.hcl.onetest.results.log) stand-in.
package com.hcl.onetest.ui.report.ctrdp;

import com.hcl.onetest.results.log.Verdict;
import com.hcl.onetest.results.log.fluent.annotations.LogElement;
import com.hcl.onetest.results.log.fluent.annotations.LogEndEvent;
import com.hcl.onetest.results.log.fluent.annotations.LogProperty;

/** A step of an iteration, ended with its verdict. */
@LogElement("UIStep")
public interface UIStep extends UIElement {
	@LogEndEvent
	void complete(@LogProperty(name = "verdict") Verdict verdict);
}
