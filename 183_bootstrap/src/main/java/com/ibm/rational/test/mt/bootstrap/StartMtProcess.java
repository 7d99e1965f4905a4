package com.ibm.rational.test.mt.bootstrap;

import com.ibm.icu.text.DateFormat;

import java.io.BufferedReader;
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
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Date;

import org.eclipse.hyades.test.common.event.MessageEvent;
import org.eclipse.hyades.test.common.runner.HyadesRunner;
import org.eclipse.hyades.test.common.util.BaseString;

/**
 * Bootstrap that runs an RMT document. Unicode file paths are handed over
 * through a temporary link file, and the UTF-8 encoded log file written by RMT
 * is processed with a UTF-8 agent writer.
 */
public class StartMtProcess {

	/* MT Install directory property */
	public static final String INSTALL_DIR_PROPERTY = "com.ibm.rational.test.mt.install_dir"; //$NON-NLS-1$

	/* RMT Install directory */
	private static String installDir = null;

	/* UTF-8 Charset */
	private static final String UTF8 = "UTF-8"; //$NON-NLS-1$

	/**
	 * Debug mode
	 */
	private static boolean DEBUG = false;

	private static String debugFileName = null;

	private static boolean alreadyWarnedAboutTraceFailure = false;

	/**
	 * Entry point for remote execution
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		/* Debug */
		debugFileName = System.getProperty("rational_mt.main.debug_file"); //$NON-NLS-1$
		// Debug tracing is on only when the trace file property is set and not empty.
		DEBUG = debugFileName != null && !debugFileName.equals(""); //$NON-NLS-1$
		if (DEBUG) {
			for (int i = 0; i < args.length; i++) {
				debug("StartMtProcess: " + i + ": " + args[i]); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}

		try {
			/* Get the MT Install directory */
			installDir = System.getProperty(INSTALL_DIR_PROPERTY);
			if (DEBUG) {
				debug("MT Install Dir: " + installDir); //$NON-NLS-1$
			}
			// An empty property value is treated the same as an unset one.
			if (installDir == null || installDir.equals("")) { //$NON-NLS-1$
				throw new NoMtInstallDirectoryException();
			} else {
				File dir = new File(installDir);
				if (!dir.exists()) {
					throw new InvalidMtInstallDirectoryException();
				}
			}

			/* Parse submitted arguments */
			File document = null;
			File rootFolder = null;
			boolean isRemote = false;
			String tptpGuid = null;
			int n = args != null ? args.length : 0;
			for (int i = 0; i < n; i++) {
				String a = args[i];
				if (DEBUG) {
					debug("Process arg: " + a); //$NON-NLS-1$
				}
				// One surrounding quote is stripped from each end, so a quoted argument still
				// matches the prefixes below.
				if (a.startsWith("\"")) { //$NON-NLS-1$
					a = a.substring(1);
				}
				if (a.endsWith("\"")) { //$NON-NLS-1$
					a = a.substring(0, a.length() - 1);
				}
				// The substring offsets equal the prefix lengths: "document=" is 9 chars,
				// "rootfolder=" 11 and "remote=" 7.
				if (a.startsWith("document=")) { //$NON-NLS-1$
					document = new File(a.substring(9));
				} else if (a.startsWith("rootfolder=")) { //$NON-NLS-1$
					rootFolder = new File(a.substring(11));
				} else if (a.startsWith("remote=")) { //$NON-NLS-1$
					// Boolean.valueOf is true only for "true" in any case; any other value means a
					// local run.
					isRemote = Boolean.valueOf(a.substring(7)).booleanValue();
				} else {
					// Any argument without a known prefix is taken as the TPTP id; when there are
					// several, the last one wins.
					tptpGuid = a;
				}
			}

			/* Fall back to the runner's test id as TPTP log id */
			if (tptpGuid == null) {
				// Used only when no argument supplied an id.
				tptpGuid = System.getProperty("hyades.runner.testID"); //$NON-NLS-1$
			}

			if (DEBUG) {
				debug("Create runner: " + args); //$NON-NLS-1$
			}
			LocalHyadesRunner runner = new LocalHyadesRunner(args);

			try {
				// Without a document "RMT" is used, so the streams can be set up before the
				// document check below throws.
				String hierarchyId = (document != null) ? document.getName()
						: "RMT"; //$NON-NLS-1$
				if (DEBUG) {
					debug("Remap IO: " + hierarchyId); //$NON-NLS-1$
				}
				runner.stdout = new AgentConsoleStream(runner,
						AgentConsoleStream.OUT, hierarchyId);
				runner.stderr = new AgentConsoleStream(runner,
						AgentConsoleStream.ERR, hierarchyId);
				// From here on, output printed by this process is turned into agent messages line
				// by line, not written to the console.
				System.setOut(new PrintStream(runner.stdout, false, UTF8));
				System.setErr(new PrintStream(runner.stderr, false, UTF8));

				if (DEBUG) {
					debug("Run RMT Script: " + document); //$NON-NLS-1$
				}

				/* Validate script */
				if (document == null) {
					throw new InvalidDocumentSpecificationException();
				} else if (isRemote && !document.exists()) {
					throw new InvalidDocumentSpecificationException(document
							.getPath());
				}

				if (DEBUG) {
					debug("java.library.path [" + System.getProperty("java.library.path") + "]"); //$NON-NLS-1$ //$NON-NLS-2$
				}
				if (DEBUG) {
					debug("java.class.path [" + System.getProperty("java.class.path") + "]"); //$NON-NLS-1$ //$NON-NLS-2$
				}

				/* Start of the execution events */
				runner.writeExecutionEvent("<EXECUTION>"); //$NON-NLS-1$

				/* Select single process mode or server mode */
				String multiRmtMode = System.getenv("RMT_REMOTE_EXECUTION_SINGLE_MODE"); //$NON-NLS-1$

				// Any value of the variable, even an empty one, selects single process mode; only
				// an unset variable selects server mode.
				if (multiRmtMode != null) {
					/* Single Process Model */
					String cmd = installDir + File.separatorChar + "rtMt.exe"; //$NON-NLS-1$
					String tempTptpLog = File.createTempFile("rmt_log_", ".tmp") //$NON-NLS-1$ //$NON-NLS-2$
							.getPath();

					// The link file must outlive the rtMt.exe run, so it is deleted only after the
					// temp log is processed.
					File rmtLinkFileName = createRmtLinkFile(document);
					String docName = rmtLinkFileName != null ? rmtLinkFileName
							.getPath() : document.getPath();

					String inCmd = "\"" + cmd + "\"" + " -x" + " \"" + docName + "\"" + " -tptpTempLog" + " \"" + tempTptpLog + "\"" + " -tptp "
							+ tptpGuid;
					if (DEBUG) {
						debug(inCmd);
					}
					printLog("StartMtProcess: Executing command: " + inCmd); //$NON-NLS-1$
					// The process runs in the document's folder; a null parent makes exec use the
					// current working directory.
					Process p = Runtime.getRuntime().exec(inCmd, null,
							document.getParentFile());

					/* Wait for process to complete */
					if (DEBUG) {
						debug("wait for rtMt.exe"); //$NON-NLS-1$
					}
					printLog("StartMtProcess: Waiting for process"); //$NON-NLS-1$
					waitFor(p);

					if (DEBUG) {
						debug("process complete"); //$NON-NLS-1$
					}

					/* Process temp log file */
					printLog("StartMtProcess: Processing temporary log file: " + tempTptpLog); //$NON-NLS-1$
					processTPTPTempLog(runner, tempTptpLog);

					/* Clean up rmt link file */
					if (rmtLinkFileName != null) {
						deleteFile(rmtLinkFileName);
					}

				} else {
					/* Server mode using a socket connection */
					String portVal = System.getenv("RMT_SERVER_PORT_NUMBER"); //$NON-NLS-1$
					// 5555 is used when RMT_SERVER_PORT_NUMBER is unset or not a number;
					// Integer.valueOf throws in both cases and the error is only logged.
					int portNumber = 5555;

					try {
						portNumber = Integer.valueOf(portVal).intValue();
					} catch (Exception e) {
						printLog(e);
					}

					Socket socket = null;
					PrintWriter out = null;
					BufferedReader in = null;
					String hostName = null;

					boolean rMTInstanceExist = false;
					boolean isSocketActive = false;
					try {
						hostName = InetAddress.getLocalHost().getHostName();
						// A successful connect means an RMT server is already listening on this
						// port, so no new instance is started.
						socket = new Socket(hostName, portNumber);
						rMTInstanceExist = true;
						isSocketActive = true;

					} catch (UnknownHostException e) {
						printLog(e);
					} catch (IOException e) {
						printLog(e);
					}

					if (!rMTInstanceExist) {
						/* Starting a new server instance of rmt */
						String cmd = installDir + File.separator + "rtMt.exe"; //$NON-NLS-1$
						cmd = "\"" + cmd + "\"" + "  -startserver"; //$NON-NLS-1$
						printLog("StartMtProcess: Starting new RMT instance: " + cmd); //$NON-NLS-1$
						Runtime.getRuntime().exec(cmd, null,
								document.getParentFile());

						/* Wait till the Socket becomes active */

						do {
							printLog("StartMtProcess: Waiting for socket to become active"); //$NON-NLS-1$

							try {

								Thread.sleep(10000); /* 10 seconds */
								socket = new Socket(hostName, portNumber);
								isSocketActive = true;
							}

							catch (UnknownHostException e) {
								printLog(e);
							}

							catch (InterruptedException e) {
								printLog(e);
							} catch (Throwable t) {
								printLog(t);
							}
						} while (!isSocketActive);

					}
					String tptpUTF8MessageFile = null;
					File rmtLinkFileName = null;

					if (isSocketActive == true) {
						try {
							/* The server is running; communicate with it over the socket */

							printLog("StartMtProcess: Socket is now active!"); //$NON-NLS-1$
							out = new PrintWriter(socket.getOutputStream(), true);
							in = new BufferedReader(new InputStreamReader(
									socket.getInputStream()));

							/* Compose and send the TPTP message to the socket */

							tptpUTF8MessageFile = File.createTempFile(
									"rmt_log_", ".tmp")
									.getPath(); //$NON-NLS-1$ //$NON-NLS-2$
							rmtLinkFileName = createRmtLinkFile(document);
							String docName = rmtLinkFileName != null ? rmtLinkFileName
									.getPath()
									: document.getPath();

							String message = "tptp_execute -x \"" + docName
									+ "\" -tptpTempLog \"" + tptpUTF8MessageFile
									+ "\" -tptp " + tptpGuid; //$NON-NLS-1$
							printLog("StartMtProcess: Sending message: " + message); //$NON-NLS-1$
							out.println(message);
							out.flush();

							/* Wait for the server's response */
							String fromServer = null;
							printLog("StartMtProcess: Waiting for response..."); //$NON-NLS-1$
							// Only one response line is read, and it is only logged; the temp log
							// is processed whatever the reply.
							fromServer = in.readLine();
							if (fromServer != null) {
								printLog("StartMtProcess: Response message: " + fromServer); //$NON-NLS-1$
							}

						} catch (Throwable t) {
							printLog(t);
							throw t;
						} finally {
							if (out != null) {
								out.close();
							}
							if (in != null) {
								in.close();
							}
							socket.close();
							printLog("StartMtProcess: Closing socket and its streams"); //$NON-NLS-1$
						}
					}

					/* Process temp log file */
					printLog("StartMtProcess: Processing temporary log file: " + tptpUTF8MessageFile); //$NON-NLS-1$
					processTPTPTempLog(runner, tptpUTF8MessageFile);

					/* Clean up rmt link file */
					if (rmtLinkFileName != null) {
						deleteFile(rmtLinkFileName);
					}

				}

				printLog("StartMtProcess: Sending STOP message to agent"); //$NON-NLS-1$
				runner.sendMessageToAttachedClient("TestSuite completed successfuly", //$NON-NLS-1$
						0);
				runner.sendMessageToAttachedClient("STOP", //$NON-NLS-1$
						0);

				if (DEBUG) {
					debug("HyadesRunner: stop run"); //$NON-NLS-1$
				}
			} catch (Throwable t) {

				printLog("StartMtProcess: Unknown Exception: " + t.getMessage()); //$NON-NLS-1$
				printLog(t);

				if (DEBUG) {
					debug("HyadesRunner: exception: " + t.getClass().getName() //$NON-NLS-1$
							+ ": " + t.getMessage()); //$NON-NLS-1$
				}
				// Any failure is reported to the agent as a severity 1 event under ROOT, carrying
				// the stack trace.
				MessageEvent messageEvent = new MessageEvent();
				messageEvent.setText(BaseString.getStackTrace(t));
				messageEvent.setSeverity(1);
				messageEvent.setId("RFT TestSuite Failure"); //$NON-NLS-1$
				messageEvent.setParentId("ROOT"); //$NON-NLS-1$
				runner.writeExecutionEvent(messageEvent.toString());
			} finally {

				if (DEBUG) {
					debug("HyadesRunner: detach from the RAC"); //$NON-NLS-1$
				}
				printLog("StartMtProcess: Sending execution end tag"); //$NON-NLS-1$
				// The closing tag is written in every case, matching the <EXECUTION> tag sent
				// earlier.
				runner.writeExecutionEvent("</EXECUTION>"); //$NON-NLS-1$
			}
			if (DEBUG) {
				debug("HyadesRunner: done"); //$NON-NLS-1$
			}

			/*
			 * Pause before trying to delete the temp directories.
			 */
			try {
				// The root folder is deleted only after this 5-second pause.
				Thread.sleep(5000);
			} catch (Throwable t) {
			}

			/* Delete temporary execution folder unpacked by the bootstrap */
			try {
				if (rootFolder != null) {
					deleteDirectory(rootFolder);
				}
			}

			catch (Throwable exc) {
				/* Unable to remove root folder */
				if (DEBUG)
					debug("*** HyadesRunner: Unable to remove root folder: " + exc); //$NON-NLS-1$
			}

			printLog("StartMtProcess: About to exit"); //$NON-NLS-1$

			// halt ends the JVM without running shutdown hooks, so nothing after this call runs in
			// normal operation and the exit status is always 0 here.
			Runtime.getRuntime().halt(0);
			printLog("StartMtProcess: OOPS!!! Should not come here"); //$NON-NLS-1$
		} catch (Throwable t) {
			// Reached when the install directory is missing or invalid, before any runner exists,
			// and the process exits with status 1.
			System.err.println(t);
			if (DEBUG) {
				t.printStackTrace();
			}
			System.exit(1);
		}
	}

	private static File createRmtLinkFile(File document) {
		File rmtLinkFileName = null;

		String docPathName = document.getPath();

		// A link file is written only when the path has a char above 127; plain ASCII paths are
		// passed to rtMt.exe directly.
		if (containsMultiByteChar(docPathName)) {
			try {
				rmtLinkFileName = File.createTempFile("rmt_link_", //$NON-NLS-1$
						".rmtlink"); //$NON-NLS-1$
				OutputStreamWriter writer = new OutputStreamWriter(
						new FileOutputStream(rmtLinkFileName), UTF8);
				writer.write(docPathName);
				writer.flush();
				writer.close();
			} catch (java.io.IOException e) {
				// drop through and reset rmtLinkFileName
				rmtLinkFileName = null;
			}
		}

		return rmtLinkFileName;
	}

	private static boolean containsMultiByteChar(String string) {
		char[] chars = string.toCharArray();
		int n = chars != null ? chars.length : 0;
		for (int i = 0; i < n; i++) {
			// Chars above 127 are outside ASCII, e.g. a path containing 'é' (233) returns true.
			if (chars[i] > 127) {
				return true;
			}
		}

		return false;
	}

	private static void deleteFile(File file) {
		try {
			file.delete();
		} catch (Throwable exc) {
			/* Unable to remove file */
			if (DEBUG)
				debug("*** HyadesRunner: Unable to remove file: " + exc); //$NON-NLS-1$
		}
	}

	private static void deleteDirectory(File file) {
		try {
			File[] files = file.listFiles();
			int n = files != null ? files.length : 0;
			for (int i = 0; i < n; i++) {
				// Deletion is depth-first, so each folder is emptied before it is deleted; a
				// failed File.delete returns false and is ignored.
				if (files[i].isDirectory()) {
					deleteDirectory(files[i]);
				} else {
					files[i].delete();
				}
			}
			file.delete();
		} catch (Throwable exc) {
			/* Unable to remove nested folder */
			if (DEBUG)
				debug("*** HyadesRunner: Unable to remove nested folder: " + exc); //$NON-NLS-1$
		}
	}

	/**
	 * Waits until the process has exited; an interrupt ends the wait only if exitValue shows the
	 * process has already finished.
	 */
	private static int waitFor(Process p) {
		boolean done = false;
		while (!done) {
			try {
				printLog("StartMtProcess: Starting Waiting for the process"); //$NON-NLS-1$
				int exitValue = p.waitFor();
				if (DEBUG) {
					debug("RMT exit code: " + exitValue); //$NON-NLS-1$
				}
				printLog("StartMtProcess: RMT exit code: " + exitValue); //$NON-NLS-1$
				done = true;
			} catch (InterruptedException exc) {
				/* Interrupted: finished only if the process has already exited */

				printLog(exc);

				try {
					// exitValue throws IllegalThreadStateException while the process is still
					// running.
					p.exitValue();
					done = true;
				} catch (IllegalThreadStateException ex) {

					printLog(ex);
					done = false;

				}
			}
		}
		int exitValue = p.exitValue();
		printLog("StartMtProcess: waitFor complete; RMT exit code: " + exitValue); //$NON-NLS-1$

		return exitValue;
	}

	private static void processTPTPTempLog(LocalHyadesRunner runner,
			String fileName) throws IOException {

		File f = new File(fileName);
		if (DEBUG) {
			debug("Read: messages: " + fileName); //$NON-NLS-1$
		}
		if (DEBUG) {
			debug("Read: log file exists: " + f.exists()); //$NON-NLS-1$
		}
		if (f.exists()) {
			InputStreamReader in = null;
			try {
				in = new InputStreamReader(new FileInputStream(f), UTF8);
				/* Each record: type, 4-byte little-endian length, message */
				while (in.ready()) {
					int type = in.read();
					int b0 = in.read();
					int b1 = in.read();
					int b2 = in.read();
					int b3 = in.read();
					int len = getMessageLength(b0, b1, b2, b3);
					if (DEBUG) {
						debug("Read: type: " + type + ": length: " + len); //$NON-NLS-1$
					}
					char[] msg = new char[len];
					int off = 0;
					while (off < len) {
						int n = in.read(msg, off, len - off);
						if (n < 0) break;
						off += n;
					}
					if (DEBUG) {
						debug("Read: message: " + new String(msg)); //$NON-NLS-1$
					}

					// Type 0 records become execution events; any other type goes to the agent as
					// a UTF-8 log message.
					if (type == 0) {
						runner.writeExecutionEvent(new String(msg));
					} else {
						runner.logMessageUTF8(new String(msg));
					}

				}
			}

			finally {
				in.close();
				deleteFile(f);
			}
		}
	}

	private static int getMessageLength(int b0, int b1, int b2, int b3) {
		if (DEBUG) {
			debug("MessageLength: " + b0 + "," + b1 + "," + b2 + "," + b3); //$NON-NLS-1$
		}
		// Length is little-endian across the four values, e.g. 16, 1, 0, 0 gives 16 + 1*256 = 272.
		return b0 + b1 * 256 + b2 * 65536 + b3 * 16777216;
	}

	/**
	 * Bootstrap-specific wrapper around the HyadesRunner class
	 */
	public static class LocalHyadesRunner extends HyadesRunner {
		protected AgentConsoleStream stdout = null;
		protected AgentConsoleStream stderr = null;

		/**
		 * Exposes agent calls of HyadesRunner to the bootstrap; writeExecutionEvent adds debug
		 * traces around the inherited write.
		 */
		public LocalHyadesRunner(String[] arguments) {
			super(arguments);
		}

		public void sendMessageToAttachedClient(String e, int channel) {
			agent.sendMessageToAttachedClient(e, channel);
		}

		public void logMessageUTF8(String msg) {
			agent.logMessageUTF8(msg);
		}

		public void writeExecutionEvent(String e) {
			StartMtProcess.debug(("BootstrapHyadesRunner: writeExecEvent: " + e)); //$NON-NLS-1$
			super.writeExecEvent(e);
			StartMtProcess.debug("BootstrapHyadesRunner: done writeExecEvent"); //$NON-NLS-1$
		}
	}

	/**
	 * Exception designating the case where an operation is requested and the
	 * MT-RMT Install directory has not been specified with the
	 * <code>INSTALL_DIR_PROPERTY</code> system property
	 */
	public static class NoMtInstallDirectoryException extends RuntimeException {
		private static final long serialVersionUID = 0L;

		public NoMtInstallDirectoryException() {
			super();
		}

		public NoMtInstallDirectoryException(String reason) {
			super(reason);
		}
	}

	/**
	 * Exception designating the case where the system property specified for the
	 * MT-RMT Install directory does not correspond to an existing directory
	 */
	public static class InvalidMtInstallDirectoryException extends
			RuntimeException {
		private static final long serialVersionUID = 0L;

		public InvalidMtInstallDirectoryException() {
			super();
		}

		public InvalidMtInstallDirectoryException(String reason) {
			super(reason);
		}
	}

	/**
	 * Exception designating the case where a RMT-MT document to execute has not
	 * been specified
	 */
	public static class InvalidDocumentSpecificationException extends
			RuntimeException {
		private static final long serialVersionUID = 0L;

		public InvalidDocumentSpecificationException() {
			super();
		}

		public InvalidDocumentSpecificationException(String reason) {
			super(reason);
		}
	}

	/**
	 * Output stream that collects characters along a buffer and prints a
	 * buffered message every time a newline character is found
	 */
	private static class AgentConsoleStream extends OutputStream {
		public static final int OUT = 0;
		public static final int ERR = 1;

		private int mode;

		private LocalHyadesRunner runner;

		private ByteArrayOutputStream buffer = new ByteArrayOutputStream();

		private String parentId = "ROOT"; //$NON-NLS-1$

		public AgentConsoleStream(LocalHyadesRunner r, int mode,
				String hierarchyId) {
			this.mode = mode;
			this.runner = r;
		}

		/**
		 * Each written byte is buffered, and a newline sends the buffered line, decoded as UTF-8,
		 * as one message.
		 */
		public void write(int c) {
			buffer.write(c);

			if (c == '\n') {
				flush();
			}
		}

		/**
		 * An empty buffer sends nothing, and the buffer is cleared after every message so no line
		 * is sent twice.
		 */
		public void flush() {
			if (buffer.size() > 0) {
				String text = bufferText();
				MessageEvent messageEvent = new MessageEvent();

				messageEvent.setSeverity(0);
				messageEvent.setParentId(this.parentId);

				if (mode == OUT) {
					messageEvent.setText("System.out:\n" + text); //$NON-NLS-1$
					messageEvent.setName("System.out"); //$NON-NLS-1$
				} else if (mode == ERR) {
					messageEvent.setText("System.err:\n" + text); //$NON-NLS-1$
					messageEvent.setName("System.err"); //$NON-NLS-1$
				} else {
					messageEvent.setText(text);
				}

				runner.logMessageUTF8(messageEvent.toString());

				buffer.reset();
			}
		}

		private String bufferText() {
			try {
				return buffer.toString(UTF8);
			} catch (java.io.UnsupportedEncodingException e) {
				return buffer.toString();
			}
		}

	}

	/* Write to debug output */
	protected static void debug(String msg) {
		if (DEBUG) {
			try {
				FileOutputStream fos = new FileOutputStream(debugFileName, true);
				OutputStreamWriter osw = new OutputStreamWriter(fos, UTF8);
				PrintWriter out = new PrintWriter(osw, true);
				out.println(getTime() + " +++ MtBootstrap: " + msg); //$NON-NLS-1$
				out.close();
			} catch (IOException exc) {
				if (!alreadyWarnedAboutTraceFailure) {
					System.err
							.println("Unable to open DebugTrace file [" + exc + "]"); //$NON-NLS-1$ //$NON-NLS-2$
					alreadyWarnedAboutTraceFailure = true;
				}
			}
		}
	}

	private static String getTime() {
		DateFormat timeFormat = DateFormat
				.getTimeInstance();
		return timeFormat.format(new Date(System
				.currentTimeMillis()));
	}

	/**
	 * Appends one line to MtDebugJava.log under APPDATA; any failure drops the line silently.
	 */
	private static void printLog(String message) {
		String fName = "MtDebugJava.log"; //$NON-NLS-1$
		String appData = System.getenv("APPDATA"); //$NON-NLS-1$

		File file = new File(appData + File.separator + fName);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (Exception e) {
				return;
			}
		}

		RandomAccessFile randomFile = null;
		try {
			randomFile = new RandomAccessFile(appData + File.separator + fName, //$NON-NLS-1$
					"rw"); //$NON-NLS-1$
		} catch (Exception e) {
			return;
		}
		try {
			randomFile.seek(randomFile.length());
		} catch (Exception e) {

		}
		try {
			// writeBytes keeps only the low eight bits of each char.
			randomFile.writeBytes(message + "\n"); //$NON-NLS-1$
		} catch (Exception e) {

		}

		try {
			randomFile.close();
		} catch (Exception e) {

		}
	}

	/**
	 * Only the stack frames are written, not the exception's class or message.
	 */
	private static void printLog(Throwable t) {
		String fName = "MtDebugJava.log"; //$NON-NLS-1$
		String appData = System.getenv("APPDATA"); //$NON-NLS-1$

		File file = new File(appData + File.separator + fName);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (Exception e) {
				return;
			}
		}

		RandomAccessFile randomFile = null;
		try {
			randomFile = new RandomAccessFile(appData + File.separator + fName, //$NON-NLS-1$
					"rw"); //$NON-NLS-1$
		} catch (Exception e) {
			return;
		}
		try {
			randomFile.seek(randomFile.length());
		} catch (Exception e) {

		}
		try {
			StackTraceElement[] elements = t.getStackTrace();
			for (int i = 0; i < elements.length; i++) {
				randomFile.writeBytes(elements[i].toString() + "\n"); //$NON-NLS-1$
			}
		} catch (Exception e) {

		}

		try {
			randomFile.close();
		} catch (Exception e) {

		}
	}

}
