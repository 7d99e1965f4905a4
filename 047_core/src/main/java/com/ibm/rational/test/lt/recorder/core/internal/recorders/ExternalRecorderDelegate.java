/*
 * Runs an external program as a recorder, configured from the recorder configuration and launched
 * through a single ProcessBuilder whose command list holds the program path at index 0 and the
 * arguments after it. start spawns a ProcessMonitor thread that starts the file watchers, launches
 * the process, then wires its stdin, stdout and stderr through StreamsRedirector. Each output
 * stream is routed to a discarded debug stream, to a recorded packet attachment
 * (RecorderConsoleProvider), or to a user console. When the process ends or fails to launch, the
 * monitor releases consoles and watchers in a fixed order and reports the stopped state.
 */
package com.ibm.rational.test.lt.recorder.core.internal.recorders;

import com.ibm.rational.test.lt.recorder.core.extensibility.DelegateInitializeException;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderContext;
import com.ibm.rational.test.lt.recorder.core.internal.RecorderMessages;
import com.ibm.rational.test.lt.recorder.core.internal.clients.IExecutableRecordingComponentConsoleProvider;
import com.ibm.rational.test.lt.recorder.core.internal.clients.SystemConsoleProvider;
import com.ibm.rational.test.lt.recorder.core.internal.util.BufferedConsoleRedirector;
import com.ibm.rational.test.lt.recorder.core.internal.util.ConsoleRedirector;
import com.ibm.rational.test.lt.recorder.core.internal.util.DebugConsoleRedirector;
import com.ibm.rational.test.lt.recorder.core.internal.util.ExecutableRecordingComponentConsoleManager;
import com.ibm.rational.test.lt.recorder.core.message.UserMessage;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.packet.OutputConsoleType;
import com.ibm.rational.test.lt.recorder.core.session.IRecorder;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingComponent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.eclipse.osgi.util.NLS;

public class ExternalRecorderDelegate extends AbstractExternalRecorderDelegate {

	/**
	 * Owns the lifetime of one launch: everything in run happens on the monitor thread, so process
	 * is assigned and then read by StreamsRedirector.start on that same thread.
	 */
	private class ProcessMonitor implements Runnable {
		
		private List<ExternalFileRecorder> fileRecorders;
		
		/**
		 * Builds one watcher per capture option before the process starts, so output written by
		 * the program from its first moment can be seen.
		 */
		private void startFileRecorders() {
			fileRecorders = new ArrayList<ExternalFileRecorder>(capturedFiles.size());
			for(CaptureFileOptions o : capturedFiles) {
				boolean resume = false;
				switch(o.getCaptureMode()) {
				// The old file is removed so only content produced by this run is captured;
				// APPENDED instead asks the watcher to resume on the existing content, and any
				// other mode starts with resume false.
				case DELETE_BEFORE_EXECUTION :
					o.getFile().delete();
					break;
				case APPENDED :
					resume = true;
					break;
					default :
				}
				
				ExternalFileRecorder rec = new ExternalFileRecorder(o.getFile(), resume, getContext());
				fileRecorders.add(rec);
				rec.startMonitoring();
			}
		}
		
		/**
		 * Each watcher gets up to 3000 ms to stop; joinFileRecorders then waits for them with no
		 * limit and ignores interruption.
		 */
		private void stopFileRecorders() {
			for (ExternalFileRecorder r : fileRecorders){
				r.stop(3000);
			}
		}
		
		private void joinFileRecorders() {
			for (ExternalFileRecorder r : fileRecorders){
				try {
					r.join();
				} catch (InterruptedException e) {
				}
			}
			
		}
		
		/**
		 * Order matters. Watchers start before the process, and cleanup runs in the inner finally
		 * whether the launch worked or not. Consoles are terminated before the redirector threads
		 * are joined, and sendStopped sits in the outer finally so a stop is reported even if
		 * setup throws. failed is true only when the process could not be launched.
		 */
		public void run() {
			boolean failed = false;
			try {
				IRecorder recorder = (IRecorder) getContext();
				
				// prepare streams for console redirection
				StreamsRedirector redirector = new StreamsRedirector(recorder);
				
				startFileRecorders();
				
				try {
					// sendStarted follows a successful launch, so a program that cannot be
					// executed never reports started; it goes to the IOException branch with a
					// user message and a logged error.
					process = builder.start();
					sendStarted(recordingEnabled);
					redirector.start();
										
					// wait for process
					try {
						process.waitFor();
					} catch (InterruptedException e) {					
						// Interrupting the monitor thread kills the child process rather than
						// leaving it running unobserved.
						process.destroy();
					}
				} catch (IOException e) {
					getContext().dispatchMessage(
							new UserMessage(NLS.bind(RecorderMessages.EXTERNAL_RECORDER_EXEC_PROBLEM, applicationName)));
					getContext().getLog().logError(e);
					
					failed = true;
				} finally {
					redirector.dispose();
					stopFileRecorders();
					// If builder.start failed, start was never called and the threads are still
					// null; join checks each for null.
					redirector.join();
					joinFileRecorders();
				}					
			} finally {
				sendStopped(failed);
			}			
		}
		
	}

	/**
	 * Connects the three standard streams of the running process to console providers. Providers
	 * are created lazily, so only the kinds the configuration asks for are built.
	 */
	private class StreamsRedirector {
		
		private final IRecorder recorder;
		
		private IExecutableRecordingComponentConsoleProvider userConsoleProvider;		
		private IExecutableRecordingComponentConsoleProvider hiddenConsoleProvider;
		private RecorderConsoleProvider recorderConsoleProvider;
		
		private Thread in; // redirect stdin only if console input is enabled
		private Thread out; // redirect stdout
		private Thread err; // redirect stderr
		
		public StreamsRedirector(IRecorder recorder) {
			this.recorder = recorder;
		}
		
		/**
		 * The user console is shared between stdout, stderr and stdin when several of them use
		 * USER, because the instance is cached.
		 */
		private IExecutableRecordingComponentConsoleProvider getUserConsoleProvider() {
			if (userConsoleProvider == null) {
				userConsoleProvider = ExecutableRecordingComponentConsoleManager.INSTANCE.newRedirector(recorder);
			}
			
			return userConsoleProvider;
		}
		
		private IExecutableRecordingComponentConsoleProvider getHiddenConsoleProvider() {
			if (hiddenConsoleProvider == null) {
				hiddenConsoleProvider = new SystemConsoleProvider();
			}
			
			return hiddenConsoleProvider;
		}

		private RecorderConsoleProvider getRecorderConsoleProvider() {
			if (recorderConsoleProvider == null) {
				recorderConsoleProvider = new RecorderConsoleProvider();
			}
			
			return recorderConsoleProvider;
		}
		
		/**
		 * Maps a redirection mode to its provider: IGNORE to the system console, RECORD to packet
		 * attachments, USER to a user console.
		 */
		private IExecutableRecordingComponentConsoleProvider getConsoleProvider(OutConsoleRedirection redirection) {
			switch(redirection) {
			case IGNORE :
				return getHiddenConsoleProvider();
			case RECORD :
				return getRecorderConsoleProvider();
			case USER :
				return getUserConsoleProvider();
			}
			
			throw new IllegalStateException();
		}

		/**
		 * The thread class must match the provider picked by getConsoleProvider for the same mode;
		 * IGNORE wraps the stream in a PrintStream for the debug redirector.
		 */
		private Thread createRedirectorThread(OutConsoleRedirection redirection, InputStream is, OutputStream os) {
			switch(redirection) {
			case IGNORE :
				return new DebugConsoleRedirector(applicationName, is, new PrintStream(os));
			case RECORD :
				return new BufferedConsoleRedirector(applicationName, is, os);
			case USER :
				return new ConsoleRedirector(applicationName, is, os);
			}
			
			throw new IllegalStateException();
		}

		
		private OutputStream getOutputStream(OutputConsoleType outputConsoleType) {
			switch(outputConsoleType) {
			case OUT:
				return getConsoleProvider(outConsoleRedirection).getOutputStream();
			case ERR:
				return getConsoleProvider(errConsoleRedirection).getErrorStream();
			}
			
			throw new IllegalStateException();
		}
		
		/**
		 * Returns null when console input is off, which makes start skip the stdin thread; only
		 * the user console supplies input, since RecorderConsoleProvider rejects getInputStream.
		 */
		private InputStream getInputStream() {
			if (showInConsole) {
				return getUserConsoleProvider().getInputStream();
			} else {
				return null;
			}
		}
		
		/**
		 * Process stdout and stderr are always pumped, so the child is never left with unread
		 * output; stdin is pumped only when an input stream exists.
		 */
		public void start() {
			out = newConsoleRedirector(OutputConsoleType.OUT, process.getInputStream());
			err = newConsoleRedirector(OutputConsoleType.ERR, process.getErrorStream());
			InputStream inputStream = getInputStream();
			if (inputStream != null) {
				in = new ConsoleRedirector(applicationName, inputStream, process.getOutputStream());
			}
			
			out.start();
			err.start();
			if (in != null) {
				in.start();
			}
		}
		
		/**
		 * Waits for the output threads, then the input thread; an interruption abandons the
		 * remaining joins silently.
		 */
		public void join() {
			try {				
				if (out != null) {
					out.join();
				}
				if (err != null) {
					err.join();
				
				}
				if (in != null) {
					in.join();
				}
			} catch (InterruptedException e) {	
			}
		}
		
		/**
		 * Terminates only the user and system console providers, logging anything they throw so
		 * cleanup in ProcessMonitor.run continues.
		 */
		public void dispose() {
			if (userConsoleProvider != null) {
				try {
					userConsoleProvider.terminate();
				} catch(Throwable t) {
					getContext().getLog().logError(t);
				}
			}
			if (hiddenConsoleProvider != null) {
				try {
					hiddenConsoleProvider.terminate();
				} catch(Throwable t) {
					getContext().getLog().logError(t);
				}
			}
		}
		
		/**
		 * The stream is fetched before the thread is built. In RECORD mode that call already
		 * creates and captures the console packet.
		 */
		private Thread newConsoleRedirector(OutputConsoleType consoleType, InputStream is) {
			OutputStream os = getOutputStream(consoleType);
			
			Thread t = null;
			
			switch(consoleType) {
			case OUT:
				t = createRedirectorThread(outConsoleRedirection, is, os);
				break;
			case ERR:
				t = createRedirectorThread(errConsoleRedirection, is, os);
				break;
			}
			
			if (t == null) {
				throw new IllegalStateException();
			}
			
			return t;
		}
	}
	
	/**
	 * Holds the command, working directory and environment used at launch; the setters below write
	 * into it directly.
	 */
	private ProcessBuilder builder;
	private String applicationName;
	private Process process;
	private boolean showInConsole;
	private boolean recordingEnabled;
	private OutConsoleRedirection outConsoleRedirection;
	private OutConsoleRedirection errConsoleRedirection;
	/**
	 * Starts empty so the monitor can iterate even when no files are configured.
	 */
	private List<CaptureFileOptions> capturedFiles = Collections.emptyList();
	
	public ExternalRecorderDelegate() {
	}

	/**
	 * Reads the keys path, arguments, workingDirectory, environment, consoleIn, consoleOut,
	 * consoleErr and captureFiles. Directory and environment are applied only when present,
	 * console input defaults to off, and both outputs default to IGNORE. The builder must be
	 * created first because every setter writes into it.
	 */
	@Override
	public void initialize(IRecorderContext context) throws DelegateInitializeException {
		super.initialize(context);
		
		builder = new ProcessBuilder();
		
		setProgramPath(context.getRecorderConfiguration().getString("path"));
		setArguments(context.getRecorderConfiguration().getString("arguments"));
		String dir = context.getRecorderConfiguration().getString("workingDirectory");
		if (dir != null) {
			setWorkingDirectory(dir);
		}
		String env = context.getRecorderConfiguration().getString("environment");
		if (env != null) {
			setEnvironment(env);
		}
		setShowInConsole(context.getRecorderConfiguration().getBoolean("consoleIn", false));
		setOutConsoleRedirection(OutputConsoleType.OUT, context.getRecorderConfiguration().getEnum("consoleOut", OutConsoleRedirection.IGNORE));
		setOutConsoleRedirection(OutputConsoleType.ERR, context.getRecorderConfiguration().getEnum("consoleErr", OutConsoleRedirection.IGNORE));
		setCapturedFilesAsString(context.getRecorderConfiguration().getList("captureFiles"));
	}
	
	protected void setProgramPath(String path) {
		setProgramPath(new File(path));
	}
	
	protected void setArguments(String compactArguments) {
		setArguments(explodeCommand(compactArguments));
	}
	
	protected void setWorkingDirectory(String dir) {
		setWorkingDirectory(new File(dir));
	}
	
	protected void setEnvironment(String environment) {
		setEnvironment(explodeEnvironment(environment));
	}
	
	
	/**
	 * A null list becomes an empty one; each entry is parsed by CaptureFileOptions.fromString.
	 */
	protected void setCapturedFilesAsString(List<String> files) {
		if (files != null) {
			ArrayList<CaptureFileOptions> ret = new ArrayList<CaptureFileOptions>(files.size());
			
			for (String p : files) {
				ret.add(CaptureFileOptions.fromString(p));
			}
			
			setCapturedFiles(ret);
		} else {
			List<CaptureFileOptions> empty = Collections.emptyList();
			setCapturedFiles(empty);
		}
	}
	
	/**
	 * Replaces or creates slot 0 of the command and keeps any arguments already set, so path and
	 * arguments may be set in either order. The file name, not the full path, becomes
	 * applicationName, which is used in messages and the monitor thread name.
	 */
	@Override
	protected void setProgramPath(File path) {	
		List<String> command = builder.command();
		if (command == null) {
			command = new ArrayList<String>(1);
			builder.command(command);
		}
		if (command.size() == 0) {
			command.add(path.getAbsolutePath());
		} else {
			command.set(0, path.getAbsolutePath());
		}
		
		this.applicationName = path.getName();
	}

	/**
	 * A null list means no arguments.
	 */
	@Override
	protected void setArguments(List<String> args) {
		if (args == null) {
			args = Collections.emptyList();
		}
		List<String> command = builder.command();
		// A null placeholder reserves slot 0 for the program path when arguments are set first.
		if (command == null || command.size() == 0) {
			command = new ArrayList<String>();
			builder.command(command);
			command.add(null);
		}
		
		// Drops previous arguments but keeps the path, e.g. [/bin/app, a, b] with args [x] becomes
		// [/bin/app, x].
		command.subList(1, command.size()).clear();
		command.addAll(args);
	}

	@Override
	protected void setEnvironment(Map<String, String> environment) {
		// clear previous variables
		builder.environment().clear();
		
		// The builder environment was cleared just above, so the child inherits nothing. Entries
		// without a value, such as B from "B", are skipped and end up unset.
		for (Map.Entry<String, String> entry : environment.entrySet()) {
			if (entry.getValue() != null) {
				builder.environment().put(entry.getKey(), entry.getValue());
			}
		}
	}



	@Override
	protected void setWorkingDirectory(File dir) {
		builder.directory(dir.getAbsoluteFile());
	}



	@Override
	protected void setShowInConsole(boolean show) {
		showInConsole = show;
		
	}


	/**
	 * Any output type other than OUT or ERR is ignored here, while the getter throws for it.
	 */
	@Override
	protected void setOutConsoleRedirection(OutputConsoleType outputConsoleType, OutConsoleRedirection redirection) {
		switch(outputConsoleType) {
		case OUT :
			outConsoleRedirection = redirection;
			break;
		case ERR :
			errConsoleRedirection = redirection;
			break;
		}
		
	}

	@Override
	protected void setCapturedFiles(List<CaptureFileOptions> options) {
		capturedFiles = options;		
	}

	/**
	 * Rebuilds a File from slot 0 of the command, which holds the absolute path set by
	 * setProgramPath.
	 */
	@Override
	protected File getProgramPath() {
		List<String> cmd = builder.command();
		if (cmd == null || cmd.size() == 0) {
			return null;
		} else {
			return new File(cmd.get(0));
		}
	}

	/**
	 * Returns a copy, so callers cannot change the builder command through it.
	 */
	@Override
	protected List<String> getArguments() {
		List<String> cmd = builder.command();
		if (cmd == null || cmd.size() == 0) {
			return Collections.emptyList();
		} else {
			return new ArrayList<String>(cmd.subList(1, cmd.size()));
		}
	}

	@Override
	protected File getWorkingDirectory() {
		return builder.directory();
	}

	/**
	 * A copy of what the child will receive, not the live builder map.
	 */
	@Override
	protected Map<String, String> getEnvironment() {
		return new HashMap<String, String>(builder.environment());
	}


	@Override
	protected boolean isShowInConsole() {
		return showInConsole;
	}

	@Override
	protected OutConsoleRedirection getOutConsoleRedirection(OutputConsoleType outputConsoleType) {
		switch(outputConsoleType) {
		case OUT :
			return outConsoleRedirection;
		case ERR :
			return errConsoleRedirection;
		}
		
		throw new IllegalStateException();
		
	}

	@Override
	protected List<CaptureFileOptions> getCapturedFiles() {
		return new ArrayList<CaptureFileOptions>(capturedFiles);
	}
	
	/**
	 * pause and resume notify only on an actual state change, so repeated calls send one event.
	 */
	public void pause() {
		if (recordingEnabled) {
			recordingEnabled = false;
			sendPaused();
		}
	}

	public void resume() {
		if (!recordingEnabled) {
			recordingEnabled = true;
			sendResumed();
		}
	}

	/**
	 * Starts the target process from a monitoring thread.
	 */
	public void start(boolean recordingEnabled) {
		// The flag is stored before the thread starts, so run passes the requested state to
		// sendStarted.
		Thread t = new Thread(new ProcessMonitor(), new StringBuilder("ProcessMonitor[").append(applicationName).append("]").toString());
		
		this.recordingEnabled = recordingEnabled;
		t.start();
	}
	
	/**
	 * Only informs the user by a message naming the application; it neither destroys the process
	 * nor interrupts the monitor thread.
	 */
	public void stop() {		
		getContext().dispatchMessage(
				new UserMessage(NLS.bind(RecorderMessages.EXTERNAL_RECORDER_CLOSE_MESSAGE, applicationName)));
	}

	
	
	
	/**
	 * Splits on whitespace with no quoting, e.g. "-a  b" gives [-a, b]; an argument containing
	 * spaces cannot be expressed. A null input returns null, which setArguments treats as no
	 * arguments.
	 */
	protected static List<String> explodeCommand(String command) {
		if (command == null) {
			return null;
		}
		
		StringTokenizer st = new StringTokenizer(command);
		ArrayList<String> ret = new ArrayList<String>(st.countTokens());
		while(st.hasMoreTokens()) {
			ret.add(st.nextToken());
		}
		return ret;
	}
	
	/**
	 * Inverse of explodeCommand, joining with single spaces.
	 */
	protected static String compactCommand(List<String> command) {
		StringBuilder sb = new StringBuilder();
		for (String c : command) {
			if (sb.length() > 0) {
				sb.append(' ');
			}
			sb.append(c);
		}
		return sb.toString();
	}
	
	/**
	 * Splits a semicolon list into files; empty tokens are dropped by StringTokenizer, so "a;;b"
	 * gives two files.
	 */
	protected static List<File> explodeFileList(String list) {
		if (list == null) {
			return null;
		}
		
		StringTokenizer st = new StringTokenizer(list, ";"); //$NON-NLS-1$
		ArrayList<File> ret = new ArrayList<File>(st.countTokens());
		while(st.hasMoreTokens()) {
			ret.add(new File(st.nextToken()));
		}
		return ret;
	}
	
	protected static String compactFileList(List<File> list) {
		StringBuilder sb = new StringBuilder();
		for (File f : list) {
			if (sb.length() > 0) {
				sb.append(';'); //$NON-NLS-1$
			}
			sb.append(f.getAbsolutePath());
		}
		return sb.toString();
	}
	
	/**
	 * Parses NAME=VALUE pairs separated by semicolons. The split is at the first '=', so "C=x=y"
	 * maps C to "x=y", and "B" maps B to null.
	 */
	protected static Map<String, String> explodeEnvironment(String env) {
		HashMap<String, String> ret = new HashMap<String, String>();
		
		StringTokenizer st = new StringTokenizer(env, ";"); //$NON-NLS-1$
		while(st.hasMoreTokens()) {
			String entry = st.nextToken();
			int idx = entry.indexOf("="); //$NON-NLS-1$
			if (idx == -1) {
				ret.put(entry, null);
			} else {
				ret.put(entry.substring(0, idx), entry.substring(idx + 1));
			}
		}
		
		return ret;
	}
	
	/**
	 * Inverse of explodeEnvironment: null values are written as a bare name, so they survive a
	 * round trip.
	 */
	protected static String compactEnvironment(Map<String, String> env) {
		StringBuilder sb = new StringBuilder();
		
		for(Map.Entry<String, String> entry : env.entrySet()) {
			if (sb.length() > 0) {
				sb.append(';');
			}
			sb.append(entry.getKey());
			if (entry.getValue() != null) {
				sb.append('=');
				sb.append(entry.getValue());
			}
		}
		
		return sb.toString();
	}
	
	
	/**
	 * Sends process output into the recording: each stream is backed by a packet attachment
	 * created on first use and captured at once with the time of that first request.
	 */
	private class RecorderConsoleProvider implements IExecutableRecordingComponentConsoleProvider {
		
		private OutputStream outStream;
		private OutputStream errStream;

		public void initialize(IRecordingComponent component) {
			// do nothing
		}
		
		/**
		 * At most one ERR packet is created per provider; later calls return the same attachment
		 * stream.
		 */
		public OutputStream getErrorStream() {
			if (errStream == null) {
				ExternalRecorderConsoleOutputPacket packet = new ExternalRecorderConsoleOutputPacket(OutputConsoleType.ERR, getContext().getComponentUniqueId());
				packet.setStartTimeStamp(getContext().currentTime());
				IPacketAttachment attachment = getContext().createPacketAttachment();
				packet.setContent(attachment );				
				errStream = attachment.getOutputStream();
				
				getContext().packetCaptured(packet);
			}
			
			return errStream;
		}

		public InputStream getInputStream() {
			throw new UnsupportedOperationException();
		}

		public OutputStream getOutputStream() {
			if (outStream == null) {
				ExternalRecorderConsoleOutputPacket packet = new ExternalRecorderConsoleOutputPacket(OutputConsoleType.OUT, getContext().getComponentUniqueId());
				packet.setStartTimeStamp(getContext().currentTime());
				IPacketAttachment attachment = getContext().createPacketAttachment();
				packet.setContent(attachment );
				outStream = attachment.getOutputStream();

				getContext().packetCaptured(packet);
			}
			
			return outStream;
		}

		/**
		 * Closing the attachment streams ends the captured content; each failure is logged
		 * separately, so one failing close does not skip the other.
		 */
		public void terminate() {
			if (errStream != null) {
				try {
					errStream.close();
				} catch (IOException e) {
					getContext().getLog().logError(e);
				}
			}			
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
					getContext().getLog().logError(e);
				}
			}		
		}		
	}
}
