package com.ibm.rational.test.rtw.rft.codegen.lib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.KeyValue;

import org.junit.jupiter.api.Test;

/** The row of a data set that a functional test script reports, read into the log's key values. */
class RtwFtLoggerTest {

	@Test
	void dataSetRowIsSplitOnCommasUnlessItHasOneColon() {
		KeyValue[] row = RtwFtLogger.getDataSetMap("{ user:ann,city:Paris }");
		assertEquals(2, row.length);
		assertEquals("user", row[0].key);
		assertEquals("ann", row[0].value);
		assertEquals("city", row[1].key);
		assertEquals("Paris", row[1].value);

		row = RtwFtLogger.getDataSetMap("{ items:a,b }");
		assertEquals(1, row.length);
		assertEquals("a,b", row[0].value);

		assertNull(RtwFtLogger.getDataSetMap(""));
	}
}
