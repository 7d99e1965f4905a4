/*
 * Checks that getCheckedOutLicenseCount blocks until a count is set for its feature. After a
 * clear, a reader waits again, and a set call for any feature wakes it.
 */
package com.ibm.rational.test.lt.licensing;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class RPTLicenseCounterTest {

	@Test
	void aWaitingReaderGetsTheCountOnceItIsSet() throws Exception {
		CompletableFuture<Integer> reader = CompletableFuture.supplyAsync(
				() -> RPTLicenseCounter.getCheckedOutLicenseCount("feature.a"));
		// The sleep only gives the reader time to block; isDone being false shows it is still
		// waiting.
		Thread.sleep(200);
		assertFalse(reader.isDone());
		RPTLicenseCounter.setCheckedOutLicenseCount("feature.a", 7);
		assertEquals(7, reader.get(10, TimeUnit.SECONDS));
		assertEquals(7, RPTLicenseCounter.getCheckedOutLicenseCount("feature.a"));
	}

	@Test
	void aClearedCountIsWaitedForAgainAndAnotherFeatureWakesItWithNone() throws Exception {
		RPTLicenseCounter.setCheckedOutLicenseCount("feature.b", 3);
		RPTLicenseCounter.clearCheckedOutLicenseCount("feature.b");
		CompletableFuture<Integer> reader = CompletableFuture.supplyAsync(
				() -> RPTLicenseCounter.getCheckedOutLicenseCount("feature.b"));
		Thread.sleep(200);
		assertFalse(reader.isDone());
		RPTLicenseCounter.setCheckedOutLicenseCount("feature.c", 4);
		// Setting feature.c wakes the feature.b reader, which returns 0 because its own count
		// stays cleared.
		assertEquals(0, reader.get(10, TimeUnit.SECONDS));
	}
}
