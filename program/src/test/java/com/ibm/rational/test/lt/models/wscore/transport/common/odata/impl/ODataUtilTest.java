package com.ibm.rational.test.lt.models.wscore.transport.common.odata.impl;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The OData rules: a boundary is quoted when a MIME token can't hold it; GET is the query method;
 * the version headers of OData 4 and of OData 2 and 3 are found whatever their case.
 */
public class ODataUtilTest {

	private static List<SimpleProperty> headers(String... names) {
		SimpleProperty[] properties = new SimpleProperty[names.length];
		for (int i = 0; i < names.length; i++)
			properties[i] = UtilsCreationUtil.createSimpleProperty(names[i], "4.0");
		return Arrays.asList(properties);
	}

	@Test
	void boundariesMethodsAndVersionHeaders() {
		assertFalse(ODataUtil.needToQuote("batch_5209ca33-1880-4c00-99ab-b51dc212bf6f"));
		assertTrue(ODataUtil.needToQuote("batch one"));
		assertTrue(ODataUtil.needToQuote("batch:1"));
		assertFalse(ODataUtil.needToQuote(null));

		assertTrue(ODataUtil.queryMethod("get"));
		assertFalse(ODataUtil.queryMethod("POST"));

		assertTrue(ODataUtil.hasODataPropertyVersion(headers("Accept", "odata-version")));
		assertTrue(ODataUtil.hasODataPropertyVersion(headers("DataServiceVersion")));
		assertFalse(ODataUtil.hasODataPropertyVersion(headers("OData-MaxVersion")));
	}
}
