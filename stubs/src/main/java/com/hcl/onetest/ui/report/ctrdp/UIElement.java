// Stand-in for the maker's UI test report schema (com.hcl.onetest.ui.report.ctrdp), written through the
// results log library (com.hcl.onetest.results.log) stand-in.
package com.hcl.onetest.ui.report.ctrdp;

import com.hcl.onetest.results.log.fluent.annotations.LogElement;
import com.hcl.onetest.results.log.fluent.schema.base.Element;

/** An element of a UI test report: a script, an iteration of it or a step. */
@LogElement(extend = Element.class)
public interface UIElement extends Element {
}
