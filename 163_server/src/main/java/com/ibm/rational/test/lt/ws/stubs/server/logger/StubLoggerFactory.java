package com.ibm.rational.test.lt.ws.stubs.server.logger;

import com.ibm.rational.test.lt.ws.stubs.server.logger.xml.XMLTokenizer;
import com.ibm.rational.test.lt.ws.stubs.server.model.ResponseContents;
import com.ibm.rational.test.lt.ws.stubs.server.model.ServerProperties;
import com.ibm.rational.test.lt.ws.stubs.server.model.Stub;
import com.ibm.rational.test.lt.ws.stubs.server.request.HttpRequestHandler;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * Makes the log of a stub: an XML file of the stubs' log folder (served by the stub server),
 * holding the server, the stub and each exchange as the log level asks.
 */
public final class StubLoggerFactory {

	private StubLoggerFactory() {
	}

	public static IStubLogger createLoggerForStub(Stub stub, ServerProperties props, LoggingLevelAndOptions options) {
		return new XmlStubLogger(stub, props, options);
	}

	private static final class XmlStubLogger implements IStubLogger {
		private static final String ROOT = "<stublog>\r\n"; //$NON-NLS-1$
		private static final String ROOT_END = "</stublog>\r\n"; //$NON-NLS-1$

		private final Stub stub;
		private final ServerProperties props;
		private final LoggingLevelAndOptions options;
		private File file;

		XmlStubLogger(Stub stub, ServerProperties props, LoggingLevelAndOptions options) {
			this.stub = stub;
			this.props = props;
			this.options = options;
		}

		public void initializeLog() throws Exception {
			if (!options.canLog())
				return;
			file = FileForStubsLoggingUtil.createLogFile(props.getResourcesLocation(), stub.getID(), stub.getName());
			if (file.exists() && options.preservePreviousFile())
				return;
			String head = XMLTokenizer.getProlog() + ROOT + XMLTokenizer.getStubsServerInformation(stub)
					+ XMLTokenizer.getStubsInformation(stub) + ROOT_END;
			RandomAccessFile out = new RandomAccessFile(file, "rw"); //$NON-NLS-1$
			try {
				out.setLength(0);
				out.write(head.getBytes("UTF-8")); //$NON-NLS-1$
			} finally {
				out.close();
			}
		}

		/** Writes the exchange before the root's end tag, so that the file stays a whole document. */
		public synchronized void log(HttpRequestHandler input, ResponseContents answer) throws Exception {
			if (file == null)
				return;
			String entry = LoggingFilter.toLog(options, input, answer, props);
			byte[] end = ROOT_END.getBytes("UTF-8"); //$NON-NLS-1$
			RandomAccessFile out = new RandomAccessFile(file, "rw"); //$NON-NLS-1$
			try {
				out.seek(Math.max(0, out.length() - end.length));
				out.write(entry.getBytes("UTF-8")); //$NON-NLS-1$
				out.write(end);
			} finally {
				out.close();
			}
		}

		public ServerProperties getServerProperties() {
			return props;
		}

		/** The log's URL on the stub server, or an empty string when the stub logs nothing. */
		public String getLogLocation() {
			if (file == null)
				return ""; //$NON-NLS-1$
			return props.getServerURL() + FileForStubsLoggingUtil.LOG_FOLDER + '/' + stub.getID() + '/' + file.getName();
		}
	}
}
