/*
 * Provides the server-side extension points, a server URL, an RTB viewer and a log, through static
 * getters backed by one instance chosen at class initialization. The instance is located by
 * StatsCoreExtensions under the key server with this class's loader and wrapped in
 * CheckedExtensions. If anything fails during lookup or construction, a DefaultExtensions takes
 * its place and the failure is logged through that fallback's console log. Once the fallback is in
 * place, the log keeps working but the URL and viewer getters throw.
 */
package com.ibm.rational.test.lt.server.analytics.internal.extensibility;

import com.ibm.rational.test.lt.execution.stats.IStatsLog;
import com.ibm.rational.test.lt.execution.stats.core.internal.extensibility.StatsCoreExtensions;
import com.ibm.rational.test.lt.execution.stats.util.log.ConsoleLog;
import com.ibm.rational.test.lt.server.analytics.extensibility.IServerUrl;
import com.ibm.rational.test.lt.server.analytics.extensibility.IStatsServerExtensions;
import com.ibm.rational.test.lt.server.analytics.rtb.IRtbViewer;

public class StatsServerExtensions {
	/**
	 * Key passed to the extension lookup, and also quoted in the fallback's error message.
	 */
	private static final String EXTENSIONS_CLASS = "server";

	/**
	 * Assigned only inside the static initializer, so it holds one instance for the life of the
	 * class.
	 */
	private static IStatsServerExtensions extensions;

	static {
		try {
			extensions = new CheckedExtensions( (IStatsServerExtensions) StatsCoreExtensions
							.findInstance( StatsServerExtensions.class.getClassLoader(),
											EXTENSIONS_CLASS ) );
		} catch ( Throwable e ) {
			// Catching Throwable also covers a ClassCastException from the cast and any failure
			// inside the CheckedExtensions constructor, so class initialization itself still
			// completes.
			extensions = new DefaultExtensions();
			extensions.getLog().logError( e );
		}
	}
	
	public static IServerUrl getServerUrl() {
		return extensions.getServerUrl();
	}
	
	public static IRtbViewer getRtbViewer() {
		return extensions.getRtbViewer();
	}

	public static IStatsLog getLog() {
		return extensions.getLog();
	}

	private StatsServerExtensions() {
	}

	private static final class DefaultExtensions implements IStatsServerExtensions {
		private IStatsLog log = new ConsoleLog();

		public DefaultExtensions() {
		}

		/**
		 * Always throws. The return null statements after each call are never reached.
		 */
		private static void exception() {
			throw new IllegalStateException(
							"No extensions class defined. Define a file META-INF/analytics.extensions with property "
											+ EXTENSIONS_CLASS
											+ " set to a class name that implements "
											+ IStatsServerExtensions.class.getName() );
		}

		@Override
		public IServerUrl getServerUrl() {
			exception();
			return null;
		}
		
		@Override
		public IRtbViewer getRtbViewer() {
			exception();
			return null;
		}

		@Override
		public IStatsLog getLog() {
			return log;
		}
	}

	/**
	 * Wrapper that turns a null server URL from the loaded implementation into an
	 * IllegalStateException naming that implementation's class.
	 */
	private static final class CheckedExtensions implements IStatsServerExtensions {
		private final IStatsServerExtensions unchecked;
		private final IStatsLog log;

		public CheckedExtensions( IStatsServerExtensions unchecked ) {
			this.unchecked = unchecked;
			// The log is read once at construction; a null log is replaced by a ConsoleLog here,
			// so getLog never returns null.
			IStatsLog tempLog = unchecked.getLog();
			if ( tempLog == null ) {
				tempLog = new ConsoleLog();
			}
			this.log = tempLog;
		}

		private <T> T checkNotNull( T object, String name ) {
			if ( object == null ) { throw new IllegalStateException( "Null " + name + " returned by "
							+ unchecked.getClass().getName() ); }
			return object;
		}

		@Override
		public IServerUrl getServerUrl() {
			return checkNotNull( unchecked.getServerUrl(), "server URL" );
		}
		
		@Override
		public IRtbViewer getRtbViewer() {
			// The RTB viewer is passed through without checkNotNull, so a null from the
			// implementation reaches callers as is.
			return unchecked.getRtbViewer();
		}

		@Override
		public IStatsLog getLog() {
			// a null log was replaced by a default implementation without complaint
			return log;
		}
	}
}
