package com.ibm.rational.test.mt.bootstrap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.util.Date;

import org.eclipse.hyades.test.common.event.ExecutionEvent;
import org.eclipse.hyades.test.common.event.MessageEvent;
import org.eclipse.hyades.test.common.runner.HyadesRunner;
import org.eclipse.hyades.test.common.util.BaseString;

public class StartMtProcess {

	/**
	 * The name of the system property which provides the
	 * location of the RMT install directory.
	 */
	public final static String INSTALL_DIR_PROPERTY = "com.ibm.rational.test.mt.install_dir";

	private static String installDir = null;

	private static final String UTF8 = "UTF-8";

	private static boolean DEBUG = false;
	private static String debugFileName = null;

	public static void main(String[] args) {

		debugFileName = System.getProperty("rational_mt.main.debug_file");
		// An unset or empty debug file property turns tracing off.
		if (debugFileName == null || debugFileName.equals("")) {
			DEBUG = false;
		} else {
			DEBUG = true;
		}

		if (DEBUG) {
			for (int i = 0; i < args.length; i++) {
				debug("StartMtProcess: " + i + ": " + args[i]);
			}
		}

		try {

			/*
			 * RMT install directory will be read from a property.
			 */
			installDir = System.getProperty(INSTALL_DIR_PROPERTY);

			if(DEBUG) debug("MT Install Dir: " + installDir);

			// Install directory problems are checked before the runner exists, so they reach the
			// outer catch and end with status 1.
			if(installDir == null || installDir.equals(""))
				throw new NoMtInstallDirectoryException();

			if (! new File(installDir).exists())
				throw new InvalidMtInstallDirectoryException();

			File doc = null;
			String tptpOptions = null;

			int numArgs = (args != null ? args.length : 0);
			for(int i = 0; i < numArgs; i++) {
				String arg = args[i];
				if (DEBUG) debug("Process arg: " + arg);

				// Strips at most one leading and one trailing double quote, so a quoted
				// "document=..." argument still matches the prefix below.
				if(arg.startsWith("\"")) {
					arg = arg.substring(1);
				}
				if(arg.endsWith("\"")) {
					arg = arg.substring(0, arg.length()-1);
				}

				// The prefix "document=" is 9 characters long, so the path starts at index 9. Any
				// other argument replaces tptpOptions, so only the last one is kept.
				if (arg.startsWith("document=")) {
					doc = new File(arg.substring(9));
				} else {
					tptpOptions = arg;
				}
			}

			// The runner receives the arguments unchanged, including the document argument and any
			// quotes.
			final LocalHyadesRunner hr = new LocalHyadesRunner(args);

			try {

				final String hierarchyId; 
				if(doc != null) {
					hierarchyId = doc.getName();
				} else {
					hierarchyId = "RMT"; 
				}
				// Output is redirected before the document is checked, so from here on anything
				// printed goes to the runner rather than the console.
				hr.stdout = new AgentConsoleStream(hr, AgentConsoleStream.OUT, hierarchyId);
				hr.stderr = new AgentConsoleStream(hr, AgentConsoleStream.ERR, hierarchyId);
				System.setOut(new PrintStream(hr.stdout, false, UTF8));
				System.setErr(new PrintStream(hr.stderr, false, UTF8));



				/*
				 * Run the RMT document
				 */
				if(DEBUG) debug("Run RMT Script: " + doc);

				// These checks are inside the inner try, so a missing or absent document is
				// reported as an execution event instead of ending the process with status 1.
				if(doc == null) {
					throw new InvalidDocumentSpecificationException();
				}
				if (! doc.exists()) {
					throw new InvalidDocumentSpecificationException(doc.getPath());
				}

				if(DEBUG) debug("java.library.path [" +
						System.getProperty("java.library.path") + "]"); //$NON-NLS-1$
				if(DEBUG) debug("java.class.path [" +
						System.getProperty("java.class.path") + "]"); //$NON-NLS-1$

				hr.writeExecutionEvent("<EXECUTION>");

				final String rmtcommand = installDir + "/" + "rtMt.exe";

				final String tptpMsgFile = File.createTempFile("rmt_log_", ".tmp").getPath();
				new File(tptpMsgFile).deleteOnExit();

				// Have to surround path and filename in double quotes in case of spaces
				final String command = '"' + rmtcommand + '"' + " -x " + '"' + doc.getPath() + '"' + " -tptpTempLog " + '"' + tptpMsgFile + '"' + " -tptp " + tptpOptions;
				if(DEBUG) debug(command); //$NON-NLS-1$
				// rtMt.exe runs with the document's folder as its working directory.
				final Process rtp = Runtime.getRuntime().exec(command, null, doc.getParentFile());

				if(DEBUG) debug("wait for rtMt.exe");

				// Hang around and wait for rtMt process to complete

				waitFor(rtp);

				if(DEBUG) debug("process complete");

				// Process RMT tptp messages returned via a file
				processTPTPTempLog(hr, tptpMsgFile);

				hr.sendMessageToAttachedClient("TestSuite completed successfuly", 0);
				hr.sendMessageToAttachedClient("STOP", 0);
				if(DEBUG) debug("HyadesRunner: stop run");

			} catch(Throwable th) {

				if(DEBUG) debug("HyadesRunner: exception: " + th.getClass().getName() + ": " + th.getMessage());
				MessageEvent ee = new MessageEvent();
				((ExecutionEvent) ee).setText(BaseString.getStackTrace(th));
				ee.setSeverity(1);
				((ExecutionEvent) ee).setId("RFT TestSuite Failure");
				((ExecutionEvent) ee).setParentId("ROOT"); //$NON-NLS-1$
				hr.writeExecutionEvent(((ExecutionEvent) ee).toString());

			} finally {

				if(DEBUG) debug("HyadesRunner: detach from the RAC");
				// Written whether the run succeeded or failed.
				hr.writeExecutionEvent("</EXECUTION>");
			}

			if(DEBUG) debug("HyadesRunner: done");

			try {
				Thread.sleep(5000);
			} catch (Throwable t) {
			}

			// Exits 0 even when the inner block reported a failure. Only errors outside it, such
			// as a bad install directory, exit with 1.
			System.exit(0);

		} catch (Throwable er) {

			System.err.println(er);
			if (DEBUG) er.printStackTrace();
			System.exit(1);

		}
	}

	/**
	 * Keeps waiting even if this thread is interrupted. After an interrupt, exitValue() throws
	 * IllegalThreadStateException while the process is still running, so the loop goes on.
	 */
	private static int waitFor(Process p) {
		boolean terminated = false;
		while (! terminated) {
			// Just use the attribute that throws exception,
			// since we want to keep on waiting for the process
			// to finish, but still have a way to get the exit value.
			try {
				p.waitFor();
				terminated = true;
			} catch (InterruptedException ie) {
				try {
					p.exitValue();
					terminated = true;
				} catch (IllegalThreadStateException itse) {
					terminated = false;
				}
			}
		}
		return p.exitValue();
	}


	/**
	 * Read messages from temporary file and write them to Runner.
	 * 
	 * The messages are in the format <type><length><message>, the length
	 * given as four characters, least significant first.
	 */
	private static void processTPTPTempLog(LocalHyadesRunner hr, String tempLogFileName) throws IOException
	{
		File tempFile = new File(tempLogFileName);

		debug("Read: messages: " + tempLogFileName);
		debug("Read: log file exists: " + tempFile.exists());


		// A missing temp log means the run produced no messages; nothing is reported.
		if (! tempFile.exists()) return;

		InputStreamReader is = null;
		try {
			is = new InputStreamReader(new FileInputStream(tempFile), UTF8);

			// Each record is one type character, four length characters, then that many message
			// characters. Reading stops once the reader reports no more buffered input.
			while (is.ready()) {
				int type = is.read();
				int len = getMessageLength(is.read(), is.read(), is.read(), is.read());
				debug("Read: type: " + type + ": length: " + len);

				char[] msg = new char[len];

				int off = 0;
				while (off < len) {
					int n = is.read(msg, off, len - off);
					if (n < 0) break;
					off += n;
				}

				debug("Read: message: " + new String(msg));

				// Type 0 records are execution events; any other type is passed on as a plain log
				// message.
				if(type == 0)
					hr.writeExecutionEvent(new String(msg));
				else
					hr.logMessageUTF8(new String(msg));
			}

		} finally {
			is.close();
		}

	}

	private static int getMessageLength(int b1, int b2, int b3, int b4)
	{
		debug("MessageLength: " + b1 + "," + b2 + "," + b3 + "," + b4);
		// Length is little-endian, lowest unit first: 5, 1, 0, 0 gives 5 + 256 = 261 characters.
		return b1 + (256*b2) + (65536*b3) + (16777216*b4);
	}

	protected static void debug(String message)
	{
		if (DEBUG) {
			try {
				// Opens the trace file in append mode on every call, so traces from earlier runs
				// are kept.
				FileOutputStream fos = new FileOutputStream(debugFileName, true);
				OutputStreamWriter osw = new OutputStreamWriter(fos, UTF8);
				PrintWriter pw = new PrintWriter(osw, true);
				// prepend the time and issuer
				pw.println(getTime() + " +++ MtBootstrap: " + message);
				pw.close();
			} catch(IOException ioe) {
				// A failure to open the trace file is reported once; later failures are silent.
				if(!alreadyWarnedAboutTraceFailure) {
					System.err.println("Unable to open DebugTrace file [" + ioe + "]");
					alreadyWarnedAboutTraceFailure = true;
				}
			}
		}
	}

	private static boolean alreadyWarnedAboutTraceFailure = false;
    private static String getTime()
    {
        return DateFormat.getTimeInstance().format(new Date(System.currentTimeMillis()));
    }


	private static class AgentConsoleStream extends OutputStream {

		public final static int OUT = 0;
		public final static int ERR = 1;

		private int mode;
		private LocalHyadesRunner runner;
		private StringBuffer buffer = new StringBuffer();
		private ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		private String parentId = "ROOT";
		private String hierarchyId;

		public AgentConsoleStream(LocalHyadesRunner runner, int mode, String hierarchyId) {
			super();
			this.mode = mode;
			this.runner = runner;
			this.hierarchyId = hierarchyId;
		}

		/**
		 * Buffers output and sends it on each newline. Bytes are decoded as UTF-8 when sent.
		 */
		public void write(int b) {
			bytes.write(b);
			if (b == '\n') {
				flush();
			}
		}
		/**
		 * An empty buffer sends nothing. Each flush sends one MessageEvent labelled by stream and
		 * then clears the buffer.
		 */
		public void flush() {
			if (bytes.size() > 0) {
				try {
					buffer.append(bytes.toString(UTF8));
				} catch (UnsupportedEncodingException e) {
					buffer.append(bytes.toString());
				}
				bytes.reset();
			}
			if (buffer.length() > 0) {
				MessageEvent ee = new MessageEvent();
				ee.setSeverity(0);
				ee.setParentId(parentId);
				if (mode == OUT) {
					ee.setText("System.out:\n" + buffer.toString());
					ee.setName("System.out");
				} else if (mode == ERR) {
					ee.setText("System.err:\n" + buffer.toString());
					ee.setName("System.err");
				} else {
					ee.setText(buffer.toString());
				}
				runner.logMessageUTF8(ee.toString());
				buffer.delete(0, buffer.length());
			}
		}
	}

	/**
	 * A HyadesRunner supporting sending unencoded UNICODE messages to the tester.
	 */
	public static class LocalHyadesRunner extends HyadesRunner {

		protected AgentConsoleStream stdout = null;
		protected AgentConsoleStream stderr = null;

		public LocalHyadesRunner(String[] args) {
			super(args);
		}

		/**
		 * Send a message to attached client.
		 *
		 * @param message the message to send
		 * @param severity the message's severity
		 */
		public void sendMessageToAttachedClient(String message, int severity) {
			super.agent.sendMessageToAttachedClient(message, severity);
		}

    	/**
         * Log a string message through the main socket the runner is attached to.
         * Suitable for UNICODE messages.
         *
         * @param message the string message
         */
        public void logMessageUTF8(String message) {
        	super.agent.logMessageUTF8(message);
        }

		public void writeExecutionEvent(String message) {
			StartMtProcess.debug("BootstrapHyadesRunner: writeExecEvent: " + message);
			super.writeExecEvent(message);
		}
	}



	/**
	 * When the MT install directory has not been specified or is empty.
	 */
	public static class NoMtInstallDirectoryException extends RuntimeException {
		/**
		 * Uninitialized constructor
		 */
		public NoMtInstallDirectoryException() {
			super();
		}

		/**
		 * Constructs exception with associated error message
		 *
		 * @param s error message
		 */
		public NoMtInstallDirectoryException(String s) {
			super(s);
		}
	}



	/**
	 * When the MT install directory has been specified but does not exist.
	 */
	public static class InvalidMtInstallDirectoryException extends RuntimeException {
		/**
		 * Uninitialized constructor
		 */
		public InvalidMtInstallDirectoryException() {
			super();
		}

		/**
		 * Constructs exception with associated error message
		 *
		 * @param s error message
		 */
		public InvalidMtInstallDirectoryException(String s) {
			super(s);
		}
	}



	/**
	 * When the document has not been specified or does not exist
	 */
	public static class InvalidDocumentSpecificationException extends RuntimeException {
		/**
		 * Uninitialized constructor
		 */
		public InvalidDocumentSpecificationException() {
			super();
		}

		/**
		 * Constructs exception with associated error message
		 *
		 * @param s error message
		 */
		public InvalidDocumentSpecificationException(String s) {
			super(s);
		}
	}

}
