/*
 * Builds an in-memory raw store of four counters under the folder "Run", reads it through a paced
 * store of 1000 ms, and checks the text of each counter's intervals. It then checks the same store
 * cumulated from interval 1 and rescaled into 2 s intervals. The raw store is filled first, and
 * the paced views are made from it afterwards.
 */
package com.ibm.rational.test.lt.execution.stats.store;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.rational.test.lt.execution.stats.descriptor.definition.AggregationType;
import com.ibm.rational.test.lt.execution.stats.store.tree.ICounter;
import com.ibm.rational.test.lt.execution.stats.store.value.LongValue;
import com.ibm.rational.test.lt.execution.stats.store.value.PositiveLongValue;
import com.ibm.rational.test.lt.execution.stats.store.value.TextValue;
import com.ibm.rational.test.lt.execution.stats.store.value.Value;
import com.ibm.rational.test.lt.execution.stats.store.write.ICounterFolderHandle;
import com.ibm.rational.test.lt.execution.stats.store.write.ICounterHandle;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * A run's observations as a paced store reads them (1 s intervals): a count counts an interval's
 * occurrences, a level holds its last value, measures give their average, a text its last; cumulated
 * and rescaled values merge intervals the same way.
 */
class PacedStatsStoreTest {

	/**
	 * Joins the text of each interval's value with single spaces. An interval without a value
	 * gives empty text, so it shows as a doubled space, as in "20  5 ".
	 */
	private static String values(PacedStatsStore store, ICounter c) {
		List<String> l = new ArrayList<String>();
		for (Value v : store.values(c))
			l.add(PacedValues.text(v));
		return String.join(" ", l);
	}

	@Test
	void eachKindOfCounterGivesItsIntervalsValues() throws Exception {
		// Observations are in milliseconds. Interval k of the 1000 ms pace holds those from k*1000
		// up to, but not including, (k+1)*1000. For example, the count at 3500 falls in interval
		// 3.
		MemoryRawStatsStore raw = new MemoryRawStatsStore();
		ICounterFolderHandle run = raw.addCounterFolder("Run", null);
		ICounterHandle count = raw.addCounter("Attempts", AggregationType.COUNT_BASIC, run);
		ICounterHandle level = raw.addCounter("Active Users", AggregationType.INCREMENT_BASIC, run);
		ICounterHandle measure = raw.addCounter("Response Time", AggregationType.VALUE_AVERAGE, run);
		ICounterHandle text = raw.addCounter("Status", AggregationType.TEXT_NONE, run);
		raw.addObservation(0, new PositiveLongValue(1), count);
		raw.addObservation(500, new PositiveLongValue(1), count);
		raw.addObservation(3500, new PositiveLongValue(1), count);
		raw.addObservation(100, new LongValue(1), level);
		raw.addObservation(1500, new LongValue(1), level);
		raw.addObservation(3000, new LongValue(-2), level);
		raw.addObservation(200, new PositiveLongValue(10), measure);
		raw.addObservation(300, new PositiveLongValue(30), measure);
		raw.addObservation(2100, new PositiveLongValue(5), measure);
		raw.addObservation(1200, new TextValue("started"), text);

		// Four intervals, 0 to 3, because the last observation is at 3500.
		PacedStatsStore store = PacedStatsStore.of(raw, 1000, false);
		// The counters come back in the order they were added, so c[0] to c[3] are the count, the
		// level, the measure and the text, in that order.
		ICounter[] c = raw.getRoot().getChild("Run").getCounters().toArray(new ICounter[0]);
		assertEquals(4, store.getObservationsCount(true));
		// The count has two observations in interval 0 (at 0 and 500) and one in interval 3 (at
		// 3500).
		assertEquals("2 0 0 1", values(store, c[0]));
		// The level goes +1 (100), +1 (1500) and -2 (3000), so it reads 1, 2, 2, 0.
		assertEquals("1 2 2 0", values(store, c[1]));
		// Interval 0 averages 10 and 30 into 20; interval 2 holds 5; intervals 1 and 3 are empty.
		assertEquals("20  5 ", values(store, c[2]));
		assertEquals(" started started started", values(store, c[3]));

		PacedStatsStore cumulated = store.getCumulatedData(1);
		assertEquals(" 0 0 1", values(cumulated, c[0]));
		assertEquals(" 2 2 0", values(cumulated, c[1]));
		assertEquals("  5 5", values(cumulated, c[2]));

		// Rescaling intervals 0 to 4 by 2 gives two 2000 ms intervals. The count sums 2+0 and 0+1,
		// the level keeps its last values 2 and 0, and the measure keeps 20 and 5.
		PacedStatsStore rescaled = store.rescaled(store.createRescale(0, 4, 2));
		assertEquals(2000, rescaled.getPace());
		assertEquals("2 1", values(rescaled, c[0]));
		assertEquals("2 0", values(rescaled, c[1]));
		assertEquals("20 5", values(rescaled, c[2]));
	}
}
