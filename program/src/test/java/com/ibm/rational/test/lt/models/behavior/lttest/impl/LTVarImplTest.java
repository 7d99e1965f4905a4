/*
 * Checks that LTVarImpl keeps a proxy list that follows its consumer list, with one proxy per
 * consumer, holding its id as href.
 */
package com.ibm.rational.test.lt.models.behavior.lttest.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.ibm.rational.test.lt.models.behavior.common.impl.LTBlockImpl;
import com.ibm.rational.test.lt.models.behavior.data.DataSource;
import com.ibm.rational.test.lt.models.behavior.data.DataSourceConsumer;

/** The consumers of a load test variable are kept as proxies, which are what a saved test stores. */
public class LTVarImplTest {

	/**
	 * A minimal consumer: a block whose id becomes the proxy href, with an unlink that does
	 * nothing.
	 */
	static class Consumer extends LTBlockImpl implements DataSourceConsumer {
		public void unlink(DataSource source) {
		}
	}

	@Test
	void eachConsumerAddedIsKeptOnceAsAProxy() {
		LTVarImpl var = new LTVarImpl() {
		};
		Consumer first = new Consumer(), second = new Consumer();
		first.setId("first");
		second.setId("second");
		var.getConsumers().add(first);
		var.getConsumers().add(second);
		assertEquals(2, var.getConsumersProxy().size());
		// Proxies keep the order in which consumers were added.
		assertEquals("second", var.getConsumersProxy().get(1).getHref());
		// Removing a consumer drops its proxy as well, so "second" moves to index 0.
		var.getConsumers().remove(first);
		assertEquals("second", var.getConsumersProxy().get(0).getHref());
	}
}
