/*
 * Checks that two data areas with the same name, executed in an outer and an inner container, are
 * each found from their own container with their own value.
 */
package com.ibm.rational.test.lt.kernel.action.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** A data area registers with the container it runs in. */
class KDataAreaTest {
	@Test
	void anAreaInAnInnerContainerHidesTheOuterAreaOfItsName() {
		Container outer = new Container(null, "outer");
		Container inner = new Container(outer, "inner");
		KDataArea outerArea = new KDataArea(outer, "area");
		KDataArea innerArea = new KDataArea(inner, "area");
		outerArea.put("key", "outer");
		innerArea.put("key", "inner");
		// Both areas must execute before the lookups, because the lookups go through the
		// containers and not through the area objects.
		outerArea.execute();
		innerArea.execute();
		assertEquals("inner", inner.findDataArea("area").get("key"));
		assertEquals("outer", outer.findDataArea("area").get("key"));
	}
}
