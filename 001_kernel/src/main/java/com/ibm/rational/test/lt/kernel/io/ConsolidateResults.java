/*
 * Reads a comma-separated results file where each line holding a comma is one test run, and sorts
 * each field into a per-column list by its position. It then averages the numeric columns, sums
 * the pass and fail counts, and derives work-percentage and CPU-per-throughput figures against
 * fixed ideal byte counts. It writes one header row and one value row to kernelconsolidated.csv.
 * It writes the same rows plus a readable summary to kernelconsolidated.dat. Every step runs in
 * sequence inside main, and the nested logger traces each parsed token to kernelconsolidated.log
 * as it goes.
 */
package com.ibm.rational.test.lt.kernel.io;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Command-line entry point only; all state lives in local variables of main, so each run starts
 * fresh and reads the whole input before any average is computed.
 */
public class ConsolidateResults {

	/**
	 * Minimal file logger shared by the parsing code; every public method is synchronized on the
	 * instance, so lines from several threads never interleave within one entry.
	 */
	public static class EasyLog {
		private PrintWriter pw = null;
		/**
		 * SimpleDateFormat is not thread-safe; it is only touched inside the synchronized log
		 * method, which keeps concurrent formatting from corrupting timestamps.
		 */
		private SimpleDateFormat df = new SimpleDateFormat("MMM dd HH:mm:ss.SSS ");
		/**
		 * When true, each message is also echoed to standard output without the timestamp; it
		 * starts false.
		 */
		private boolean out = false;

		/**
		 * Appends the platform separator only when missing, so "logs" and "logs/" both resolve to
		 * the same file path.
		 */
		public EasyLog(String dir, String name) {
			String sep = System.getProperty("file.separator");
			if (!dir.endsWith(sep))
				dir += sep;
			try {
				// Any failure to open the file is swallowed and leaves pw null; log(String) then
				// skips the file write instead of failing. The writer autoflushes on println, so
				// each entry reaches disk immediately.
				pw = new PrintWriter(new FileWriter(dir + name, false), true);
			} catch (Exception x) {
			}
		}

		/**
		 * Opens name plus ".log" in overwrite mode, so any log left by an earlier run is
		 * truncated.
		 */
		public EasyLog(String name, boolean username, boolean append) {
			try {
				pw = new PrintWriter(new FileWriter(name + ".log", false), true);
			} catch (Exception x) {
			}
		}

		public EasyLog(String name, boolean username) {
			this(name, username, false);
		}

		public EasyLog(String name) {
			this(name, false, false);
		}

		/**
		 * Produces lines such as "Jan 05 13:02:07.123 message <main>": a timestamp with a trailing
		 * space, the text, then the calling thread's name in angle brackets.
		 */
		public synchronized void log(String s) {
			if (pw != null) {
				Calendar cal = Calendar.getInstance();
				pw.println(df.format(cal.getTime()) + s + " <" + Thread.currentThread().getName() + ">");
			}
			if (out)
				System.out.println(s);
		}

		/**
		 * Renders the stack trace into an in-memory buffer first, so the whole trace becomes a
		 * single timestamped entry; the nested log call re-enters the same monitor without
		 * blocking.
		 */
		public synchronized void log(Throwable t) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			t.printStackTrace(new PrintWriter(baos, true));
			log(baos.toString());
			pw.flush();
		}

		/**
		 * Clearing pw after closing makes later log(String) calls skip the file write rather than
		 * write to a closed stream.
		 */
		public synchronized void close() {
			pw.close();
			pw = null;
		}

	}

	/**
	 * Control runs straight through: argument parsing, reading every line, averaging, derived
	 * ratios, then the CSV and the .dat output. Only IOException is caught; a
	 * NumberFormatException from a bad number, or the integer division when no data lines exist,
	 * ends main with an uncaught exception.
	 */
	public static void main(String[] args) {
		try {

			// Creates kernelconsolidated.log in the current working directory; the logger is never
			// closed, but autoflush has already written every entry.
			EasyLog logger = new EasyLog("kernelconsolidated");
			// These three, and the string settings declared below, hold one value only, so when
			// several lines are read the last line's value is the one reported.
			String recordName = "";
			String os = "";
			String date = "";
			
			// One list per numeric column. A line with fewer fields adds nothing to the trailing
			// lists, so lists can differ in length and each average divides by its own list's
			// size.
			Vector <Integer> numUsers = new Vector<Integer>();
			Vector <Float> bytesRecv = new Vector<Float>();
			Vector <Float> cpuPercentage = new Vector<Float>();
			Vector <Float> procCPUPercentage = new Vector<Float>();
			Vector <Float> numProcessors = new Vector<Float>();
			Vector <Float> cpuSeconds = new Vector<Float>();
			Vector <Float> kbInUse = new Vector<Float>();
			Vector <Float> kbPerUser = new Vector<Float>();
			Vector <Float> procVM = new Vector<Float>();
			Vector <Float> procVMPerUser = new Vector<Float>();
			Vector <Float> procWorkingSetPeak = new Vector<Float>();
			Vector <Float> kbJVMHeap = new Vector<Float>();
			Vector <Float> kbJVMHeapPerUser = new Vector<Float>();
			Vector <Float> receiveRate = new Vector<Float>();
			Vector <Float> sendRate = new Vector<Float>();
			Vector <Float> rampInternal = new Vector<Float>();
			Vector <Float> runTime = new Vector<Float>();
			Vector <Float> connectionsOpened = new Vector<Float>();
			Vector <Float> connectionsClosed = new Vector<Float>();
			Vector <Float> openConnections = new Vector<Float>();
			Vector <Float> retryCalls = new Vector<Float>();
			Vector <Float> peerClose = new Vector<Float>();
			Vector <Integer> pass = new Vector<Integer>();
			Vector <Integer> fail = new Vector<Integer>();
			Vector <Float> procVirtualBytes = new Vector<Float>();
			Vector <Float> procVirtualBytesPeak = new Vector<Float>();
			Vector <Float> procWorkingSet = new Vector<Float>();
			Vector <Float> procPageFileBytes = new Vector<Float>();
			Vector <Float> procPageFileBytesPeak = new Vector<Float>();
			
					
			String javaInfo = null;
			String logLevel = null;
			String historyLevel = null;
			String statisticsLevel = null;
			String maxHeap = null;
			String buildInfo = null;
			String remote = null;
			// Controls whether the header row is written to both output files; cleared by the
			// -notitle argument.
			boolean title = true;

			// KB added to the average memory in use for the adjusted values
			long memoryAdjustment = 40960;  
			
			// Theoretical bytes received per test run, by number of users.
			long theoretical_1 = 2126232;
			// Every value is theoretical_1 multiplied by the user count, for example 2126232 * 100
			// = 212623200. Values up to 2126232000 still fit in an int literal; from 4252464000
			// on, the L suffix is required.
			long theoretical_100 = 212623200;
			long theoretical_500 = 1063116000;
			long theoretical_1000 = 2126232000;
			long theoretical_2000 = 4252464000L;
			long theoretical_3000 = 6378696000L;
			long theoretical_4000 = 8504928000L;

			// theoretical receive rate.
			double theoRecvRate_1 = theoretical_1 / 6.0;
			// Each ideal rate is the matching byte total divided by 6.0, kept as double so no
			// fraction is lost.
			double theoRecvRate_100 = theoretical_100 / 6.0;
			double theoRecvRate_500 = theoretical_500 / 6.0;
			double theoRecvRate_1000 = theoretical_1000 / 6.0;
			double theoRecvRate_2000 = theoretical_2000 / 6.0;
			double theoRecvRate_3000 = theoretical_3000 / 6.0;
			double theoRecvRate_4000 = theoretical_4000 / 6.0;
			
			// Determine if a "no title" flag was passed and get file name
			String kernelFileName=null;
			// "-notitle" matches in any case; every other argument overwrites the file name, so
			// for "-NoTitle a.dat b.dat" the header is dropped and b.dat is read.
			if (args.length > 0) {
				for (int i = 0; i < args.length; i++) {
					if (args[i].compareToIgnoreCase("-notitle") == 0) {
						title = false;
						continue;
					}
					kernelFileName=args[i];
				}
			}

			// Use default if it wasn't passed
			if (kernelFileName==null) {
				// Without a file argument, the input is kernelio.dat in the JVM temporary
				// directory.
				kernelFileName=System.getProperty("java.io.tmpdir") + System.getProperty("file.separator") + "kernelio.dat";
			}
			BufferedReader dis = new BufferedReader(new FileReader(kernelFileName));

			String readLine = null;
			// Lines without a comma, such as blank lines, are skipped entirely and do not count as
			// runs.
			while ((readLine = dis.readLine()) != null) {
				if (readLine.indexOf(',') != -1) {
					// StringTokenizer drops empty tokens, so "a,,b" yields two tokens and every
					// later field shifts one position left; an input field must never be empty or
					// it lands in the wrong column.
					StringTokenizer st = new StringTokenizer(readLine, ",");
					logger.log(readLine);
					logger.log("tokens=" + st.countTokens());
					int i = 0;
					while (st.hasMoreTokens()) {
						String value = st.nextToken();
						logger.log("   token " + i + " is '" + value + "'");
						// The token position alone selects the column, so the order here must
						// match the order in which the input file was written.
						switch (i) {
						case 0:
							recordName = value;
							break;
						case 1:
							os = value;
							break;
						case 2:
							date = value;
							break;
						case 3:
							// new Integer and new Float throw NumberFormatException on text such
							// as "n/a", which escapes the IOException handler below.
							numUsers.add(new Integer(value));
							break;
						case 4:
							bytesRecv.add(new Float(value));
							break;
						case 5:
							cpuPercentage.add(new Float(value));
							break;
						case 6:
							procCPUPercentage.add(new Float(value));
							break;
						case 7:
							numProcessors.add(new Float(value));
							break;
						case 8:
							cpuSeconds.add(new Float(value));
							break;
						case 9:
							kbInUse.add(new Float(value));
							break;
						case 10:
							kbPerUser.add(new Float(value));
							break;
						case 11:
							procVM.add(new Float(value));
							break;
						case 12:
							procVMPerUser.add(new Float(value));
							break;
						case 13:
							procWorkingSetPeak.add(new Float(value));
							break;
						case 14:
							kbJVMHeap.add(new Float(value));
							break;
						case 15:
							kbJVMHeapPerUser.add(new Float(value));
							break;
						case 16:
							receiveRate.add(new Float(value));
							break;
						case 17:
							sendRate.add(new Float(value));
							break;
						case 18:
							rampInternal.add(new Float(value));
							break;
						case 19:
							runTime.add(new Float(value));
							break;
						case 20:
							connectionsOpened.add(new Float(value));
							break;
						case 21:
							connectionsClosed.add(new Float(value));
							break;
						case 22:
							openConnections.add(new Float(value));
							break;
						case 23:
							retryCalls.add(new Float(value));
							break;
						case 24:
							peerClose.add(new Float(value));
							break;
						case 25:
							// Positions 25 to 31 are settings copied as text; because they were
							// split on commas, they can never contain a comma that would break the
							// CSV row.
							logLevel = value;
							break;
						case 26:
							historyLevel = value;
							break;
						case 27:
							statisticsLevel = value;
							break;
						case 28:
							maxHeap = value;
							break;
						case 29:
							buildInfo = value;
							break;
						case 30:
							remote = value;
							break;
						case 31:
							javaInfo = value;
							break;
						case 32:
							pass.add(new Integer(value));
							break;
						case 33:
							fail.add(new Integer(value));
							break;
						case 34:
							logger.log("procVirtualBytes add " + value);
							procVirtualBytes.add(new Float(value));
							break;
						case 35:
							logger.log("procVirtualBytesPeak add " + value);
							procVirtualBytesPeak.add(new Float(value));
							break;
						case 36:
							logger.log("procWorkingSet add " + value);
							procWorkingSet.add(new Float(value));
							break;
						case 37:
							logger.log("procPageFileBytes add " + value);
							procPageFileBytes.add(new Float(value));
							break;
						case 38:
							logger.log("procPageFileBytesPeak add " + value);
							procPageFileBytesPeak.add(new Float(value));
							break;
						// Tokens past position 38 are ignored.
						default:
							break;
                    
						}
						i++;
					}
				}
			}
			dis.close();
			
			// Summed as an int and divided as an int, so the average truncates: runs of 100 and
			// 101 users give 201 / 2 = 100.
			int avgNumUsers = 0;
			logger.log("there are " + numUsers.size() + " entries");
			
			for (int i = 0; i < numUsers.size(); i++) {
				Integer usersInt = numUsers.get(i);
				avgNumUsers += usersInt.intValue();
			}
			
			// With no data lines the size is zero and this integer division throws
			// ArithmeticException before any file is written.
			avgNumUsers /= numUsers.size();
			
			
			float avgBytesRecv = 0;
			
			for (int i = 0; i < bytesRecv.size(); i++) {
				Float f = bytesRecv.get(i);
				avgBytesRecv += f.floatValue();
			}
			
			// Float averages of an empty list come out as 0 / 0, which is NaN, and print as "NaN"
			// in both outputs.
			avgBytesRecv /= (float) bytesRecv.size();
			
			float avgCpuPercentage = 0;
			
			for (int i = 0; i < cpuPercentage.size(); i++) {
				Float f = cpuPercentage.get(i);
				avgCpuPercentage += f.floatValue();
			}
			
			avgCpuPercentage /= (float) cpuPercentage.size();
			
			float avgprocCPUPercentage = 0;
			
			for (int i = 0; i < procCPUPercentage.size(); i++) {
				Float f = procCPUPercentage.get(i);
				avgprocCPUPercentage += f.floatValue();
			}
			
			avgprocCPUPercentage /= (float) procCPUPercentage.size();
			
			float avgnumProcessors = 0;
			
			for (int i = 0; i < numProcessors.size(); i++) {
				Float f = numProcessors.get(i);
				avgnumProcessors += f.floatValue();
			}
			
			avgnumProcessors /= (float) numProcessors.size();
			
			float avgCpuSeconds = 0;
			
			for (int i = 0; i < cpuSeconds.size(); i++) {
				Float f = cpuSeconds.get(i);
				avgCpuSeconds += f.floatValue();
			}
			
			avgCpuSeconds /= (float) cpuSeconds.size();

			float avgkbInUse = 0;
			
			for (int i = 0; i < kbInUse.size(); i++) {
				Float f = kbInUse.get(i);
				avgkbInUse += f.floatValue();
			}
			
			avgkbInUse /= (float) kbInUse.size();
			
			float avgkbPerUser = 0;
			
			for (int i = 0; i < kbPerUser.size(); i++) {
				Float f = kbPerUser.get(i);
				avgkbPerUser += f.floatValue();
			}
			
			avgkbPerUser /= (float) kbPerUser.size();
			
			// Adds the fixed 40960 KB to the average in use. For example, an average of 59040 KB
			// becomes 100000 KB, and with 100 users the adjusted per-user value is 100000 / 100 =
			// 1000.
			float avgkbInUseAdjusted = avgkbInUse + memoryAdjustment;
			float avgkbPerUserAdjusted = avgkbInUseAdjusted / avgNumUsers;
			
			
			float avgProcVM = 0;
			
			for (int i = 0; i < procVM.size(); i++) {
				Float f = procVM.get(i);
				avgProcVM += f.floatValue();
			}
			
			avgProcVM /= (float) procVM.size();

			float avgProcVMPerUser = 0;
			
			for (int i = 0; i < procVMPerUser.size(); i++) {
				Float f = procVMPerUser.get(i);
				avgProcVMPerUser += f.floatValue();
			}
			
			avgProcVMPerUser /= (float) procVMPerUser.size();
			
			float avgProcWorkingSetPeak = 0;
			
			for (int i = 0; i < procWorkingSetPeak.size(); i++) {
				Float f = procWorkingSetPeak.get(i);
				avgProcWorkingSetPeak += f.floatValue();
			}
			
			avgProcWorkingSetPeak /= (float) procWorkingSetPeak.size();
			
			float avgkbJVMHeap = 0;
			
			for (int i = 0; i < kbJVMHeap.size(); i++) {
				Float f = kbJVMHeap.get(i);
				avgkbJVMHeap += f.floatValue();
			}
			
			avgkbJVMHeap /= (float) kbJVMHeap.size();
			
			float avgkbJVMHeapPerUser = 0;
			
			for (int i = 0; i < kbJVMHeapPerUser.size(); i++) {
				Float f = kbJVMHeapPerUser.get(i);
				avgkbJVMHeapPerUser += f.floatValue();
			}
			
			avgkbJVMHeapPerUser /= (float) kbJVMHeapPerUser.size();
			
			float avgReceiveRate = 0;
			
			for (int i = 0; i < receiveRate.size(); i++) {
				Float f = receiveRate.get(i);
				avgReceiveRate += f.floatValue();
			}
			
			avgReceiveRate /= (float) receiveRate.size();
			
			float avgSendRate = 0;
			
			for (int i = 0; i < sendRate.size(); i++) {
				Float f = sendRate.get(i);
				avgSendRate += f.floatValue();
			}
			
			avgSendRate /= (float) sendRate.size();
			
			float avgRampInternal = 0;
			
			for (int i = 0; i < rampInternal.size(); i++) {
				Float f = rampInternal.get(i);
				avgRampInternal += f.floatValue();
			}
			
			avgRampInternal /= (float) rampInternal.size();
			
			float avgRunTime = 0;
			
			for (int i = 0; i < runTime.size(); i++) {
				Float f = runTime.get(i);
				avgRunTime += f.floatValue();
			}
			
			avgRunTime /= (float) runTime.size();

			float avgConnectionsOpened = 0;
			
			for (int i = 0; i < connectionsOpened.size(); i++) {
				Float f = connectionsOpened.get(i);
				avgConnectionsOpened += f.floatValue();
			}
			
			avgConnectionsOpened /= (float) connectionsOpened.size();

			float avgConnectionsClosed = 0;
			
			for (int i = 0; i < connectionsClosed.size(); i++) {
				Float f = connectionsClosed.get(i);
				avgConnectionsClosed += f.floatValue();
			}
			
			avgConnectionsClosed /= (float) connectionsClosed.size();

			float avgOpenConnections = 0;
			
			for (int i = 0; i < openConnections.size(); i++) {
				Float f = openConnections.get(i);
				avgOpenConnections += f.floatValue();
			}
			
			avgOpenConnections /= (float) openConnections.size();

			float avgRetryCalls = 0;
			
			for (int i = 0; i < retryCalls.size(); i++) {
				Float f = retryCalls.get(i);
				avgRetryCalls += f.floatValue();
			}
			
			avgRetryCalls /= (float) retryCalls.size();

			float avgPeerClose = 0;
			
			for (int i = 0; i < peerClose.size(); i++) {
				Float f = peerClose.get(i);
				avgPeerClose += f.floatValue();
			}
			
			avgPeerClose /= (float) peerClose.size();

			// Pass and fail counts are totals across runs, not averages, so they are not divided
			// by the run count.
			int totalPass = 0;
			
			for (int i = 0; i < pass.size(); i++) {
				Integer passes = pass.get(i);
				totalPass += passes;
			}
			
            
			int totalFail = 0;
			
			for (int i = 0; i < fail.size(); i++) {
				Integer failures = fail.get(i);
				totalFail += failures;
			}
			
			float avgkbProcVirtualBytes = 0;
			
			for (int i = 0; i < procVirtualBytes.size(); i++) {
				Float f = procVirtualBytes.get(i);
				avgkbProcVirtualBytes += f.floatValue();
			}
			
			avgkbProcVirtualBytes /= (float) procVirtualBytes.size();
			
			logger.log("Average KB procVirtual Bytes = " + avgkbProcVirtualBytes);

			float avgkbProcVirtualBytesPeak = 0;
			
			for (int i = 0; i < procVirtualBytesPeak.size(); i++) {
				Float f = procVirtualBytesPeak.get(i);
				avgkbProcVirtualBytesPeak += f.floatValue();
			}
			
			avgkbProcVirtualBytesPeak /= (float) procVirtualBytesPeak.size();
			
			logger.log("Average KB procVirtual Bytes Peak = " + avgkbProcVirtualBytesPeak);
	
			float avgkbProcWorkingSet = 0;
			
			for (int i = 0; i < procWorkingSet.size(); i++) {
				Float f = procWorkingSet.get(i);
				avgkbProcWorkingSet += f.floatValue();
			}
			
			avgkbProcWorkingSet /= (float) procWorkingSet.size();
			
			logger.log("Average KB proc working set = " + avgkbProcWorkingSet);

			float avgkbProcPageFileBytes = 0;
			
			for (int i = 0; i < procPageFileBytes.size(); i++) {
				Float f = procPageFileBytes.get(i);
				avgkbProcPageFileBytes += f.floatValue();
			}
			
			avgkbProcPageFileBytes /= (float) procPageFileBytes.size();
			
			logger.log("Average KB proc page file bytes = " + avgkbProcPageFileBytes);
		
			float avgkbProcPageFileBytesPeak = 0;
			
			for (int i = 0; i < procPageFileBytesPeak.size(); i++) {
				Float f = procPageFileBytesPeak.get(i);
				avgkbProcPageFileBytesPeak += f.floatValue();
			}
			
			avgkbProcPageFileBytesPeak /= (float) procPageFileBytesPeak.size();
			
			logger.log("Average KB proc page file bytes peak = " + avgkbProcPageFileBytesPeak);
			
			
            double actualWorkPercentage = 0;
            double recvRateRelativeToIdeal = 0;
            // Only the exact user counts listed here have an ideal. Any other truncated average,
            // such as 250, leaves both ratios at 0, which later makes normalizedCPU Infinity, or
            // NaN when CPU is also zero.
            switch(avgNumUsers) { 
            case 1: 
                // avgBytesRecv is float and the theoretical value is long, so the division is done
                // in float and then widened to double.
                actualWorkPercentage = avgBytesRecv / theoretical_1; 
                // The receive rate is scaled by 1024 before being compared with the ideal rate in
                // bytes; a result of 1.0 means the ideal rate was reached exactly.
                recvRateRelativeToIdeal = ((avgReceiveRate * 1024) / theoRecvRate_1); 
                break; 
            case 100: 
                actualWorkPercentage = avgBytesRecv / theoretical_100; 
                recvRateRelativeToIdeal = ((avgReceiveRate * 1024) / theoRecvRate_100); 
                break; 
            case 500: 
                actualWorkPercentage = avgBytesRecv / theoretical_500; 
                recvRateRelativeToIdeal = ((avgReceiveRate * 1024) / theoRecvRate_500); 
                break; 
            case 1000: 
                actualWorkPercentage = avgBytesRecv / theoretical_1000; 
                recvRateRelativeToIdeal = ((avgReceiveRate * 1024) / theoRecvRate_1000); 
                break; 
            case 2000: 
                actualWorkPercentage = avgBytesRecv / theoretical_2000; 
                recvRateRelativeToIdeal = ((avgReceiveRate * 1024) / theoRecvRate_2000); 
                break; 
            case 3000: 
                actualWorkPercentage = avgBytesRecv / theoretical_3000; 
                recvRateRelativeToIdeal = ((avgReceiveRate * 1024) / theoRecvRate_3000); 
                break; 
            case 4000: 
                actualWorkPercentage = avgBytesRecv / theoretical_4000; 
                recvRateRelativeToIdeal = ((avgReceiveRate * 1024) / theoRecvRate_4000); 
                break; 
        
            }
            // Converts the ratio to a percentage: 106311600 bytes with 100 users gives 106311600 /
            // 212623200 = 0.5, reported as 50.00%.
            actualWorkPercentage = actualWorkPercentage * 100;
           
			// Avg MB received per second:  avg receive rate / 60 sec / 1024
            double recvRateMBPerSec = 0;
            // For example, an average rate of 61440 gives 61440 / 60 / 1024 = 1.0.
            recvRateMBPerSec = ((avgReceiveRate / 60) / 1024);
            
            // Percentage CPU per work done.
            double normalizedCPU = 0;
            // Divides CPU by the relative receive rate, so 40% CPU at a relative rate of 0.5 gives
            // 80, the CPU that full ideal throughput would imply.
            normalizedCPU = (avgCpuPercentage / recvRateRelativeToIdeal);
            
            // Percentage CPU per MB/sec received
            double percentageCPUPerMBPerSec = 0;
            // A receive rate of zero makes this Infinity, or NaN if CPU is also zero.
            percentageCPUPerMBPerSec = (avgCpuPercentage / recvRateMBPerSec);
            
            // convert null fields to default values
            if (remote == null || remote.equalsIgnoreCase("") || remote.equalsIgnoreCase("Unknown")) {
            	// A missing value, an empty value or "Unknown" in any case is reported as "Agent".
            	remote = "Agent";
            }
            
            
            float pingTPS = 0;
            // Applies only when the last line's record name contains this marker. Transactions per
            // second are bytes divided by 372 per transaction, divided by run time in seconds:
            // 3720000 bytes over 10000 ms gives 10000 / 10 = 1000.
            if (recordName.contains("SchCPUPingServlet")) {
            	final int PINGSIZE = 372;
            	pingTPS = avgBytesRecv / PINGSIZE / (avgRunTime / 1000F);
            }

			System.out.println("Creating kernelconsolidated.csv");
			
			// DecimalFormat rounds half-even by default, so zeroDigits turns 2.5 into "2" and 3.5
			// into "4".
			DecimalFormat twoDigits = new DecimalFormat("0.00");
			DecimalFormat zeroDigits = new DecimalFormat("0");
			DecimalFormat fiveDigits = new DecimalFormat("0.00000");
			DecimalFormat sixDigits = new DecimalFormat("0.000000");		
			
			// Records to be used for spread sheet.
			FileWriter csvfw = new FileWriter("kernelconsolidated.csv", false);
			// Autoflush plus the explicit close below ensure the single row is on disk before the
			// .dat file is started; the file lands in the working directory and replaces any
			// earlier one.
			PrintWriter csvpw = new PrintWriter(csvfw, true);
			
			// The column order here must stay aligned with csvValues below; each RESERVED title is
			// matched by an empty cell in the value row.
			String csvTitles = "Name,O/S,Date,Num Runs,Num Pass," +
					           "Num Fail,Avg Users,Avg Bytes Recv,RESERVED," +
			                   "Actual Work Percentage,Avg CPU % Total,Process CPU % (in processor-core units)," +
					           "Num Processors,Avg CPU Seconds,Normalized CPU," +
					           "%CPU/MB,RESERVED,Avg KB," +
					           "Avg KB/User,Avg KB adjusted,Avg KB/User adjusted," +
					           "RESERVED,RESERVED,RESERVED," +
					           "Avg Proc VM KB,Avg Proc VM KB/User,Proc Peak VM KB," +
					           "Avg KB JVM Heap,Avg KB JVM Heap/User,Avg Bytes/min Recv," +
					           "RESERVED,RESERVED,Recv rate relative to ideal," +
					           "Recv rate mb/sec,Avg Bytes/min Sent,Avg Ramp Internal," +
					           "Avg Run Time,Avg Conn Opened,Avg Conn Closed," +
					           "Avg Open Conn,Avg Retry,Avg Peer Close," +
					           "Log Level,History Level,Statistics Level," +
					           "Max Heap,Build,Master/Agent," +
					           "JVM Info,Memory adjustment,Ping TPS," +
					           "Avg KB Proc Virtual Bytes,Proc Peak Virtual Bytes KB,Avg KB Proc Working Set," +
					           "Avg KB Proc Page File Bytes,Proc Peak Page File Bytes KB";
							   
							   
			// Num Runs is taken from the bytesRecv list size, that is, the number of lines that
			// reached position 4. Doubled commas emit the empty RESERVED cells, and the cell after
			// the JVM info is empty under the memory adjustment title. Max heap is wrapped in
			// angle brackets, and ping TPS stays empty when it is zero.
			String csvValues = recordName + "," + os + "," + date + "," + bytesRecv.size() + "," + totalPass + "," +
					totalFail + "," + avgNumUsers + "," + avgBytesRecv + ",," + 
					twoDigits.format(actualWorkPercentage) + "%," +
					avgCpuPercentage + "," + avgprocCPUPercentage + "," + avgnumProcessors + "," + avgCpuSeconds + ","                     + 
					sixDigits.format(normalizedCPU) + "," + sixDigits.format(percentageCPUPerMBPerSec) + ",," +
	                avgkbInUse + "," + avgkbPerUser + "," + avgkbInUseAdjusted + "," + avgkbPerUserAdjusted + ",,,," +
						avgProcVM + "," + avgProcVMPerUser + "," + avgProcWorkingSetPeak + "," + avgkbJVMHeap + "," + avgkbJVMHeapPerUser + "," +
							avgReceiveRate + ",,," + fiveDigits.format(recvRateRelativeToIdeal) +"," +
							fiveDigits.format(recvRateMBPerSec) + "," + avgSendRate + "," + avgRampInternal + "," + avgRunTime + "," +
							zeroDigits.format(avgConnectionsOpened) + "," + zeroDigits.format(avgConnectionsClosed) + "," + zeroDigits.format(avgOpenConnections) + "," + avgRetryCalls + "," + avgPeerClose + "," +
							logLevel + "," + historyLevel + "," + statisticsLevel + ",<" +  maxHeap + ">," + buildInfo + "," + remote + "," + javaInfo + ",," + (pingTPS!=0?zeroDigits.format(pingTPS):"") + "," +
							avgkbProcVirtualBytes + "," + avgkbProcVirtualBytesPeak + "," + avgkbProcWorkingSet + "," + avgkbProcPageFileBytes + "," + avgkbProcPageFileBytesPeak;
							 
			
			// The header row is written only when -notitle was not passed, so rows from several
			// runs can be appended into one sheet.
			if (title) csvpw.println(csvTitles);
			csvpw.println(csvValues);
			csvpw.close();
			
			
			System.out.println("Creating kernelconsolidated.dat");
			
			// The .dat file starts with the same header and value rows as the CSV, then adds the
			// labelled summary.
			FileWriter fw = new FileWriter("kernelconsolidated.dat", false);
			PrintWriter pw = new PrintWriter(fw, true);

			if (title) pw.println(csvTitles);
			pw.println(csvValues);
			
			
			// The summary mirrors the CSV values, but most figures are fixed to two decimals, or
			// to whole numbers for connection counts.
			pw.println("Consolidated results for '" + recordName.toString() + "'");
			pw.println("Date:  " + date);
			pw.println("Test runs:  " + bytesRecv.size());
			pw.println("Num Pass:  " + totalPass);
			pw.println("Num Fail:  " + totalFail);
			pw.println("Avg Users:  " + avgNumUsers);
			// Converts bytes to MB with 1048576, while the cast in the next statement truncates
			// the raw byte count toward zero.
			float avgMBRecv = avgBytesRecv / (1024 * 1024);
			pw.println("Avg Bytes Recv:  " + twoDigits.format(avgMBRecv) + " MB (" + 
                                      (int)avgBytesRecv + " bytes)");
			pw.println("Avg CPU:  " + twoDigits.format(avgCpuPercentage));
			pw.println("Avg Process CPU:  " + twoDigits.format(avgprocCPUPercentage));
			pw.println("Num Processors:  " + twoDigits.format(avgnumProcessors));
			pw.println("Avg CPU Seconds:  " + twoDigits.format(avgCpuSeconds));
			pw.println("Avg KB:  " + twoDigits.format(avgkbInUse));
			pw.println("Avg KB/User:  " + twoDigits.format(avgkbPerUser));
			pw.println("Avg KB Adjusted:  " + twoDigits.format(avgkbInUseAdjusted));
			pw.println("Avg KB/User Adjusted:  " + twoDigits.format(avgkbPerUserAdjusted));
			pw.println("Avg KB Proc VM:  " + twoDigits.format(avgProcVM));
			pw.println("Avg KB Proc VM/User:  " + twoDigits.format(avgProcVMPerUser));
			pw.println("Avg KB Proc Working Set:  " + twoDigits.format(avgkbProcWorkingSet));
			pw.println("Avg KB Proc Working Set Peak:  " + twoDigits.format(avgProcWorkingSetPeak));
			pw.println("Avg KB Proc Virtual Bytes:  " + twoDigits.format(avgkbProcVirtualBytes));
			pw.println("Avg KB Proc Virtual Bytes Peak:  " + twoDigits.format(avgkbProcVirtualBytesPeak));
			pw.println("Avg KB Proc Page File Bytes:  " + twoDigits.format(avgkbProcPageFileBytes));
			pw.println("Avg KB Proc Page File Bytes Peak:  " + twoDigits.format(avgkbProcPageFileBytesPeak));
			pw.println("Avg KB JVM Heap:  " + twoDigits.format(avgkbJVMHeap));
			pw.println("Avg KB JVM Heap/User:  " + twoDigits.format(avgkbJVMHeapPerUser));
			pw.println("Avg Bytes/min Recv: " + twoDigits.format(avgReceiveRate) + " MB");
			pw.println("Avg Bytes/min Sent: " + twoDigits.format(avgSendRate) + " MB");
			pw.println("Avg Ramp Internal: " + twoDigits.format(avgRampInternal) + " millis");
			pw.println("Avg Run Time: " + avgRunTime);
			pw.println("Avg Conn Opened: " + zeroDigits.format(avgConnectionsOpened));
			pw.println("Avg Conn Closed: " + zeroDigits.format(avgConnectionsClosed));
			pw.println("Avg Open Conn: " + zeroDigits.format(avgOpenConnections));
			pw.println("Avg Retry: " + zeroDigits.format(avgRetryCalls));
			pw.println("Avg Peer Close: " + zeroDigits.format(avgPeerClose));
			pw.println("Log Level: " + logLevel);
			pw.println("History Level: " + historyLevel);
			pw.println("Statistics Level: " + statisticsLevel);
			pw.println("Max Heap: " + maxHeap);
			pw.println("Build: " + buildInfo);
			pw.println("Master/Agent: " + remote);
			pw.println("JVM Info: " + javaInfo);

			pw.close();	
			
		} catch (IOException io) {
			// Any read or write failure ends the JVM with status 1, so the completion message
			// below is printed only after both files were written.
			io.printStackTrace();
			System.exit(1);

		}
       
		// Reached only when main did not exit through the handler above or an uncaught exception.
		System.out.println("Completed successfully");
       
	}
       
	}
