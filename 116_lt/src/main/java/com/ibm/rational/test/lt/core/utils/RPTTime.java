/*
 * Keeps one process-wide clock, chosen when the class initializes, and serves it through the
 * static currentTimeMillis. Static counters record calls and disagreements between a
 * nanoTime-based clock and the system clock, but only RPTNanoTimeChecked raises them. main is a
 * manual benchmark harness: each numbered test compares the cost, drift or resolution of
 * System.currentTimeMillis, System.nanoTime and this clock, and prints the results.
 */
package com.ibm.rational.test.lt.core.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Time source for RPT. Uses System.currentTimeMillis() by default, or a clock
 * based on System.nanoTime() (aligned to the system clock at creation) when
 * the rptNanoTime system property is set.
 */

public class RPTTime {
	/**
	 * Building this instance runs the constructor, which sets the static clock. It therefore has
	 * to run during class initialization, before any call to currentTimeMillis.
	 */
	private static final RPTTime INSTANCE = new RPTTime();
	/**
	 * Has no initializer, so the value set while INSTANCE is built is not reset afterwards. Any
	 * later new RPTTime() replaces the clock for every caller.
	 */
	private static IRPTTime rptTime;
	private static long numCalls;
	private static long num16Violations;
	private static long num50Violations;

	public RPTTime() {
		RPTTimeFactory factory = new RPTTimeFactory();
		rptTime = factory.getRPTTime();
	}
	
	public static long currentTimeMillis() {
		return rptTime.currentTimeMillis();
	}
	
	/**
	 * The increments are synchronized on the class, while the getters read without a lock.
	 */
	public static synchronized void incNumCalls() {
		++numCalls;
	}
	public static long getNumCalls() {
		return numCalls;
	}
	
	public static synchronized void incNum16Violations() {
		++num16Violations;
	}
	public static long getNum16Violations() {
		return num16Violations;
	}
	
	public static synchronized void incNum50Violations() {
		++num50Violations;
	}
	public static long getNum50Violations() {
		return num50Violations;
	}

	interface IRPTTime {
		public abstract long currentTimeMillis();
	}
	
	/**
	 * An inner class, so it needs an enclosing RPTTime and is created from the constructor. The
	 * presence of the property, with any value, selects the nano clock.
	 */
	class RPTTimeFactory {
		public IRPTTime getRPTTime() {
			if (System.getProperty("rptNanoTime") != null) {
				return new RPTNanoTime();
			} else {
				return new RPTSystemTime();
			}
		}
	}

	class RPTSystemTime implements IRPTTime {
		public long currentTimeMillis() {
			return System.currentTimeMillis();
		}
	}
	
	class RPTNanoTime implements IRPTTime {
		private long offset;
		private final long nanoPerMillis = 1000 * 1000;

		public RPTNanoTime() {
			// The offset lines up nanoTime-derived milliseconds with the wall clock once, at
			// creation. Example: nanoTime 5,000,000,000 ns gives 5000 ms; with a system time of
			// 1,000,000 the offset is -995,000. A later nanoTime of 5,250,000,000 then reads 5250
			// + 995,000 = 1,000,250.
			offset = (System.nanoTime() / nanoPerMillis)
					- System.currentTimeMillis();
		}

		public long currentTimeMillis() {
			return (System.nanoTime() / nanoPerMillis) - offset;
		}
	}
	
	class RPTNanoTimeChecked extends RPTNanoTime {
		public long currentTimeMillis() {
			long nanoNow = super.currentTimeMillis();
			long ctm = System.currentTimeMillis();
			// A disagreement counts only if it is over 16 ms on the first reading and again on a
			// fresh reading. The first difference decides the bucket. Example: first 60 and
			// recheck 20 count as a 50 ms violation; first 20 and recheck 10 count nothing.
			long howLongIsNow = Math.abs(nanoNow - ctm);
			if (howLongIsNow > 16) {
				// recheck once before counting a violation
				if (Math.abs(super.currentTimeMillis() - ctm) > 16) {
					if( howLongIsNow > 50 ) {
						incNum50Violations();
					} else {
						incNum16Violations();
					}
				}
			}
			incNumCalls();
			// Returns the first reading, not the rechecked one.
			return nanoNow;
		}
	}
	
	public static void main(String[] args) {
		if (args.length == 0) {
			System.out.println("Usage:  RPTTime TESTNUM");
			System.out.println("Example:  RPTTime 1");
			System.out.println("Tests");
			System.out.println("   1 - Time to execute 10,000,000 ctm, nano and RPTTime");
			System.out.println("   2 - Look for drift between ctm and nano with six 10-minute tests");
			System.out.println("   3 - Two-day drift study against internet time server");
			System.out.println("   4 - Compare nanoTime with ctm measuring short burst of work");
			System.exit(0);
		}
		// Only the first character is checked, so "12" runs test 1. "5" runs nanofact even though
		// the usage text does not list it, and any other character does nothing.
		if (args[0].charAt(0) == '1') {
			compareTest();
		} else if (args[0].charAt(0) == '2') {
			extendedTest();
		} else if (args[0].charAt(0) == '3') {
			internetTimeServerTest();
		} else if (args[0].charAt(0) == '4') {
			ctmfact();
		} else if (args[0].charAt(0) == '5') {
			nanofact();
		}
	}
	
	/**
	 * Run counts on different timing methods
	 */
	public static void compareTest() {
		long start = System.currentTimeMillis();
		for (int i = 0; i < 10000000; i++) {
			System.currentTimeMillis();
		}
		long ctmTime = (System.currentTimeMillis() - start);
		
		start = System.currentTimeMillis();
		for (int i = 0; i < 10000000; i++) {
			System.nanoTime();
		}
		long nanoTime = (System.currentTimeMillis() - start);
		
		start = System.currentTimeMillis();
		for (int i = 0; i < 10000000; i++) {
			currentTimeMillis();
		}
		long rptTime = (System.currentTimeMillis() - start);
		
		System.out.println("System.currentTimeMillis() = " + ctmTime);
		System.out.println("System.nanoTime() = " + nanoTime);
		System.out.println("RPTTime.currentTimeMillis() = " + rptTime);
		// These counters stay at zero unless the active clock is the checked variant.
		System.out.println("Number of nano calls = " + numCalls);
		System.out.println("Number of 16ms violations = " + num16Violations);
		System.out.println("Number of 50ms violations = " + num50Violations);
	}

	public static void extendedTest() {
		
		/* First sanity check */
		long start = System.currentTimeMillis();
		for (int i = 0; i < 10000000; i++) {
			System.currentTimeMillis();
		}
		long ctmTime = (System.currentTimeMillis() - start);
		
		start = System.currentTimeMillis();
		for (int i = 0; i < 10000000; i++) {
			System.nanoTime();
		}
		long nanoTime = (System.currentTimeMillis() - start);
		
		start = System.currentTimeMillis();
		for (int i = 0; i < 10000000; i++) {
			currentTimeMillis();
		}
		long rptTime = (System.currentTimeMillis() - start);
		
		System.out.println("System.currentTimeMillis() = " + ctmTime);
		System.out.println("System.nanoTime() = " + nanoTime);
		System.out.println("RPTTime.currentTimeMillis() = " + rptTime);
		System.out.println("Number of nano calls = " + numCalls);
		System.out.println("Number of 16ms violations = " + num16Violations);
		System.out.println("Number of 50ms violations = " + num50Violations);

		/* 10 minute tests */
		long calls;
		long v16;
		long v50;
		// Six rounds. Each one snapshots the counters so that it reports only its own calls and
		// violations.
		for (int i = 0; i < 6; ++i) {
			calls = numCalls;
			v16 = num16Violations;
			v50 = num50Violations;
			start = System.currentTimeMillis();
			// The deadline comes from the system clock, but the loop waits on this class's clock,
			// so the printed duration shows how far the two moved apart over about ten minutes.
			long end = start + 10 * 60 * 1000;
			
			while (currentTimeMillis() < end) {
				// Just waste some time
			}
			
			long duration = System.currentTimeMillis() - start;
			// Set individual test numbers (subtract the starting numbers)
			calls = numCalls - calls;
			v16 = num16Violations - v16;
			v50 = num50Violations - v50;
			System.out.println("\n10 minute test duration = " + duration);
			System.out.println("Number of nano calls = " + calls);
			// Integer rate per 1000 calls, guarded against zero calls. Example: 30 violations in
			// 6000 calls prints 5.
			System.out.println("Number of 16ms violations = " + v16 + "  ( " + (calls == 0 ? 0 : (v16 * 1000) / calls) +" per 1000 )");
			System.out.println("Number of 50ms violations = " + v50 + "  ( " + (calls == 0 ? 0 : (v50 * 1000) / calls) +" per 1000 )");
		}
	}

	public static void internetTimeServerTest() {
		long oneHour = (60 * 60 * 1000);
		// 49 hours, giving one sample per hour. If an exception escapes, such as an interrupted
		// sleep, the remaining time is not reduced and the loop samples again at once.
		long totalTestTime = (49 * oneHour);
		SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss.SSS ");
		long ctm, nano, rpttime;
		
		while (totalTestTime > 0) {
			try {
				ctm = System.currentTimeMillis();
				nano = System.nanoTime();
				rpttime = currentTimeMillis();
				System.out.println("System.currentTimeMillis()=" + ctm);
				System.out.println("Date using System.currentTimeMillis() is " + df.format(new Date(ctm)));
				System.out.println("System.nanoTime()=" + nano);
				System.out.println("RPTTime.currentTimeMillis()=" + rpttime);
				System.out.println("Date using RPTTime is " + df.format(new Date(rpttime)));
				System.out.println("Internet Time Server:");
				internetTimeServer();

				Thread.sleep(oneHour);
				totalTestTime -= oneHour;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void internetTimeServer() {
		try {
			// runs an external SntpClient class from the working directory
			File f = new File("SntpClient.class");
			// Only warns. The process is launched anyway, and its failure shows up in what it
			// prints or in an exception.
			if( !f.exists() ) {
				System.out.println("Error:  Attempt to access internet time server likely to fail");
				System.out.println("internetTimeServer() requires SntpClient.class & NtpMessage.class");
				System.out.println("You may be able to get source at " +
						"http://support.ntp.org/bin/view/Support/JavaSntpClient");
			}
			Process proc = Runtime.getRuntime().exec(
					"java SntpClient nist1-dc.ustiming.org");
	        InputStream istr = proc.getInputStream();
	        BufferedReader br = new BufferedReader(new InputStreamReader(istr));
	        String str = null;
	        // Echoes the child's standard output until end of stream. Its error stream is not
	        // read.
	        while ((str = br.readLine()) != null) {
	        	System.out.println(str);
	        }
	        proc.destroy();
	        proc.waitFor();
	        br.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fixed CPU work: 10,000,000 passes of 21 multiplications, with the result thrown away, giving
	 * the timing tests something to measure.
	 */
	public static void factorial() {
		long l;
		for (int i = 0; i < 10000000; i++) {
			l = 1L;
			for (int j = 0; j <= 20; j++) {
				l = l * j;
			}
		}
	}
	
	public static void ctmfact() {
		long start, end;
		long avg = 0;
		long zeros = 0;
		for (int i = 0; i < 1000; i++) {
			start = System.currentTimeMillis();
			factorial();
			end = System.currentTimeMillis();
			// Counts runs that finished within one tick of the millisecond clock, so start and end
			// read the same value.
			if (end == start) {
				zeros ++;
			}
			avg += end - start;
		}
		// The sum of per-run milliseconds divided by the 1000 runs, truncated.
		System.out.println("ctm avg = " + (avg/1000));
		System.out.println("ctm zeros = " + zeros);
	}
	
	public static void nanofact() {
		long start, end;
		long avg = 0;
		long zeros = 0;
		for (int i = 0; i < 1000; i++) {
			start = System.nanoTime();
			factorial();
			end = System.nanoTime();
			if (end == start) {
				zeros ++;
			}
			// Each run is cut down to whole milliseconds before being added, so a run of 750,000
			// ns adds 0. Zeros here count only identical nanoTime readings.
			avg += (end - start)/(1000 * 1000);
		}
		System.out.println("nano avg = " + (avg/1000));
		System.out.println("nano zeros = " + zeros);
	}
}
