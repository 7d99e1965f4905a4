package com.ibm.rhapsody.samples.cppUserSimplifiers.utils;

import java.util.LinkedList;

/**
 * Reporter
 * simple center for getting all messages and dispatching them to all defined reporters.
 * each reporter deals with a message in its own way...
 */
public class Reporter {

		/**
		 * This is static and shared by every caller; with no reporters added, report does nothing.
		 */
		private static LinkedList<AbstractReporter> mConcreteReporters = new LinkedList<AbstractReporter>();
		
		public static void report( String message) {
			for( AbstractReporter reporter: mConcreteReporters) {
				// A reporter that adds reporters while a report is in progress makes this loop
				// throw ConcurrentModificationException.
				reporter.report( message);
			}		
		}
		
		public static void addReporter( AbstractReporter reporter) {
			// Duplicates are not checked, so a reporter added twice gets every message twice.
			mConcreteReporters.add( reporter);
		}
		
		public static void removeAllReporters() {
			mConcreteReporters.clear();
		}
		
}
