/*
 * Root log element type, kept apart from ICtrdpKAction, whose only event is end, annotated as the
 * element's end event; both workbench execution types extend it.
 */
package com.ibm.rational.test.lt.kernel.fluent;

import com.hcl.onetest.results.log.fluent.annotations.LogElement;
import com.hcl.onetest.results.log.fluent.annotations.LogEndEvent;
import com.hcl.onetest.results.log.fluent.schema.base.Element;

@LogElement(extend = Element.class)
public interface ICtrdpWorkbenchElement extends Element {
	@LogEndEvent
	void end();
}
