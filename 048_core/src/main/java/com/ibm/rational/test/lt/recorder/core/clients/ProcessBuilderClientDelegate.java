package com.ibm.rational.test.lt.recorder.core.clients;

import com.ibm.rational.test.lt.recorder.core.extensibility.BaseClientDelegate;
import com.ibm.rational.test.lt.recorder.core.extensibility.DelegateInitializeException;
import com.ibm.rational.test.lt.recorder.core.extensibility.IClientContext;
import com.ibm.rational.test.lt.recorder.core.internal.clients.ClientsMessages;
import com.ibm.rational.test.lt.recorder.core.internal.clients.IExecutableRecordingComponentConsoleProvider;
import com.ibm.rational.test.lt.recorder.core.internal.clients.SystemConsoleProvider;
import com.ibm.rational.test.lt.recorder.core.internal.util.ConsoleRedirector;
import com.ibm.rational.test.lt.recorder.core.internal.util.DebugConsoleRedirector;
import com.ibm.rational.test.lt.recorder.core.internal.util.ExecutableRecordingComponentConsoleManager;
import com.ibm.rational.test.lt.recorder.core.internal.util.NativeLibrariesPathUtil;
import com.ibm.rational.test.lt.recorder.core.message.UserMessage;
import com.ibm.rational.test.lt.recorder.core.packet.OutputConsoleType;
import com.ibm.rational.test.lt.recorder.core.session.IClient;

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

import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.util.NLS;

/**
 * An executable client delegate based on the {@link ProcessBuilder}
 * facilities.
 * <p>
 * The process output and error streams are always consumed. They are shown in
 * a user console when enabled through {@link #setShowOutConsole(boolean)} and
 * {@link #setShowErrConsole(boolean)}, otherwise they are sent to a hidden
 * debug console. The user console may also feed the process standard input
 * when {@link #setShowInConsole(boolean)} is enabled.</p>
 * <p>
 * If {@link #setWaitForProcessTreeTermination(boolean)} has been enabled on
 * Windows, the process is launched through the native wait-for program of the
 * recorder core, so that the termination of the whole process tree can be
 * waited for.
 * </p>
 * @see #setWaitForProcessTreeTermination(boolean)
 * @see #setShowOutConsole(boolean)
 * @see #setShowErrConsole(boolean)
 */
public abstract class ProcessBuilderClientDelegate extends AbstractExecutableClientDelegate
{
	/**
	 * The settings of the process to launch, stored inside a standard JDK
	 * process builder object.
	 */
	private ProcessBuilder builder;

	/**
	 * The name of the process to launch. Equals the name of the application
	 * file.
	 */
	private String applicationName;

	/**
	 * The process being executed or <b>null</b> if it hasn't been started
	 * already.
	 */
	private Process process;

	/**
	 * <b>true</b> when the application standard input is redirected.
	 */
	private boolean showInConsole;

	/**
	 * <b>true</b> when the application standard output is redirected.
	 */
	private boolean showOutConsole;

	/**
	 * <b>true</b> when the application error output is redirected.
	 */
	private boolean showErrConsole;

	/**
	 * <b>true</b> when waiting for the process tree termination before shutting
	 * down the execution component too.
	 */
	private boolean waitForProcessTreeTermination;

	/**
	 * Stores the exit code of the process once it has completed. <b>null</b>
	 * while the process is running, or if it could not be started or waiting
	 * for it was interrupted.
	 */
	private Integer processExitValue;

	@Override
	public void initialize(IClientContext context) throws DelegateInitializeException {
		super.initialize(context);
		// The setters and getters use this builder, so they need initialize to have run first.
		this.builder = new ProcessBuilder();
	}

	/**
	 * Starts the process monitor thread which will launch the application and
	 * redirect its streams if appropriate.
	 */
	public final void start() {
		// Returns at once; the monitor thread is named like "ProcessMonitor[app.exe]".
		Thread t = new Thread(new ProcessMonitor(), new StringBuilder("ProcessMonitor[") //$NON-NLS-1$
				.append(this.applicationName).append("]").toString()); //$NON-NLS-1$
		t.start();
	}

	/**
	 * Asks the user to close the application if it is still running.
	 */
	public final void stop() {
		// The exit value is also null when the process never started or waiting was interrupted,
		// and the message is still sent then.
		if (this.processExitValue == null) {
			getContext().dispatchMessage(new UserMessage(NLS.bind(ClientsMessages.PROCESS_CLIENT_CLOSE_MESSAGE, this.applicationName)));
		}
	}

	public final void kill() {
		this.process.destroy();
	}

	/**
	 * Called by the process monitor when the monitored process has
	 * terminated (or the application failed to start). Children processes may
	 * perform additional cleanups here.
	 * <p>This method is not called if {@link #processAboutToStart()}
	 * failed.</p>
	 * @param hasFailed
	 *            <b>true</b> if an abnormal condition was met.
	 */
	protected void processTerminated(boolean hasFailed)
	{
	}

	/**
	 * Called by the parent monitor just inside the process monitor thread
	 * before starting the child process. Subclasses may perform the platform
	 * specific initializations (which may eventually fail) before the process
	 * is effectively started.
	 */
	protected void processAboutToStart() throws Exception
	{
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

	@Override
	protected void setProgramPath(File path)
	{
		List<String> command = this.builder.command();

		if(command == null) {
			command = new ArrayList<String>(1);
			this.builder.command(command);
		}
		// The first call inserts the path, and later calls replace index 0 while keeping the
		// arguments already set.
		if(command.size() == 0) {
			command.add(path.getAbsolutePath());
		} else {
			command.set(0, path.getAbsolutePath());
		}
		// Used in the monitor thread name, in user messages and by the stream redirectors.
		this.applicationName = path.getName();
	}

	@Override
	protected void setArguments(List<String> args) {
		if(args == null) {
			args = Collections.emptyList();
		}

		List<String> command = this.builder.command();
		if(command == null || command.size() == 0) {
			command = new ArrayList<String>();
			this.builder.command(command);
			// A null placeholder reserves index 0 so arguments start at index 1; setProgramPath
			// later overwrites it through set(0, ...).
			command.add(null);
		}

		// Keeps index 0, the program path, and replaces every argument, e.g. [/bin/app, -a, -b]
		// with [-c] becomes [/bin/app, -c].
		command.subList(1, command.size()).clear();
		command.addAll(args);
	}

	@Override
	protected void setEnvironment(Map<String, String> environment)
	{
		// Clears the variables the builder inherited from the current process, so the child gets
		// only the given ones; the map must not be null.
		this.builder.environment().clear();
		for (Map.Entry<String, String> entry : environment.entrySet()) {
			if (entry.getValue() != null) {
				this.builder.environment().put(entry.getKey(), entry.getValue());
			}
		}
	}

	@Override
	protected void setWorkingDirectory(File dir)
	{
		this.builder.directory(dir.getAbsoluteFile());
	}

	@Override
	protected void setShowOutConsole(boolean show)
	{
		this.showOutConsole=show;
	}

	@Override
	protected void setShowErrConsole(boolean show)
	{
		this.showErrConsole=show;
	}

	@Override
	protected void setShowInConsole(boolean show)
	{
		this.showInConsole=show;
	}

	@Override
	protected void setWaitForProcessTreeTermination(boolean wait)
	{
		// On other platforms the flag stays false, so the request is ignored and the command is
		// never wrapped.
		if (Platform.OS_WIN32.equals(Platform.getOS())) { 
			this.waitForProcessTreeTermination=wait;
		}
	}
	
	@Override
	protected File getProgramPath()
	{
		List<String> cmd=this.builder.command();
		if(cmd == null || cmd.size()==0) {
			return null;
		} else {
			return new File(cmd.get(0));
		}
	}

	@Override
	protected List<String> getArguments()
	{
		List<String> cmd=this.builder.command();
		if(cmd == null || cmd.size()==0) {
			return Collections.emptyList();
		} else {
			// Returns a copy, so callers cannot change the stored command.
			return new ArrayList<String>(cmd.subList(1, cmd.size()));
		}
	}

	@Override
	protected File getWorkingDirectory()
	{
		return this.builder.directory();
	}

	@Override
	protected Map<String, String> getEnvironment()
	{
		// Returns a copy, so callers cannot change the stored environment.
		return new HashMap<String, String>(this.builder.environment());
	}

	@Override
	protected boolean isShowOutConsole()
	{
		return this.showOutConsole;
	}

	@Override
	protected boolean isShowErrConsole()
	{
		return this.showErrConsole;
	}

	@Override
	protected boolean isShowInConsole()
	{
		return this.showInConsole;
	}

	@Override
	protected boolean isWaitForProcessTreeTermination()
	{
		return this.waitForProcessTreeTermination;
	}

	private class ProcessMonitor implements Runnable
	{
		public void run()
		{
			boolean failed;

			try	{
				processAboutToStart();
				// Stays true until the process has started, so a runtime exception from the launch
				// still ends in processTerminated(true) and a failed stop.
				failed=true;
			} catch(Throwable t) {
				getContext().getLog().logError(t);
				// A failure here reports the stop at once and returns, so processTerminated is not
				// called, as its contract states.
				sendStopped(true);
				return;
			}

			try	{
				IClient client=(IClient)getContext();
				StreamsRedirector redirector = new StreamsRedirector(client);
				
				try {
					// The process must be assigned before the redirector starts, because the
					// redirector reads this process's streams.
					process=toConcreteBuilder(builder).start();
					sendStarted();
					failed=false;
					redirector.start();
					try	{
						// Blocks until the process exits; a non-null exit value then keeps stop()
						// from asking the user to close the application.
						processExitValue=process.waitFor();
					} catch(InterruptedException e)	{
						// An interrupted monitor destroys the child and leaves processExitValue
						// null, so the run counts as failed.
						process.destroy();
						failed=true;
					}
	
				} catch (IOException e) {
					getContext().dispatchMessage(new UserMessage(NLS.bind(ClientsMessages.PROCESS_CLIENT_EXEC_FAILED, applicationName)));
					getContext().getLog().logError(e);
					failed = true;
				} finally {
					// The console providers are terminated before the redirector threads are
					// joined; join swallows interruption and may return early.
					redirector.dispose();
					redirector.join();
				}
				
			} finally {
				try	{
					// Runs after every started or failed launch; an exception thrown here turns
					// the outcome into a failure.
					processTerminated(failed);
				} catch(Throwable t) {
					getContext().getLog().logError(t);
					failed=true;
				}
				sendStopped(failed);
			}
		}
	}

	/**
	 * Utility class used to redirect streams to the underlying RCP console both
	 * for error reporting or debugging.
	 */
	private class StreamsRedirector
	{
		/**
		 * Reference to the parent client object.
		 */
		private final IClient client;
		
		/**
		 * Lazy console provider which manages the user visible streams. It is
		 * created only if redirection is turned on.
		 */
		private IExecutableRecordingComponentConsoleProvider userConsoleProvider;

		/**
		 * Lazy console provider for instances that have been configured to  be
		 * hidden.
		 */
		private IExecutableRecordingComponentConsoleProvider hiddenConsoleProvider;

		/**
		 * Thread handling the redirection if standard input is enabled.
		 */
		private Thread in;

		/**
		 * Thread handling the redirection of the standard output.
		 */
		private Thread out;

		/**
		 * Thread handling the redirection of the error output.
		 */
		private Thread err;

		public StreamsRedirector(IClient client) {
			this.client = client;
		}

		/**
		 * Returns a lazy console provider. It is created on the first call;
		 * further calls return the same instance.
		 * @return the console provider.
		 */
		private IExecutableRecordingComponentConsoleProvider getUserConsoleProvider()
		{
			if(this.userConsoleProvider==null) {
				this.userConsoleProvider = ExecutableRecordingComponentConsoleManager.INSTANCE.newRedirector(client);
			}

			return this.userConsoleProvider;
		}
		
		private IExecutableRecordingComponentConsoleProvider getHiddenConsoleProvider()
		{
			if(this.hiddenConsoleProvider==null) {
				this.hiddenConsoleProvider = new SystemConsoleProvider();
			}
			
			return hiddenConsoleProvider;
		}

		private IExecutableRecordingComponentConsoleProvider getConsoleProvider(boolean show) {
			if (show) {
				return getUserConsoleProvider();
			} else {
				return getHiddenConsoleProvider();
			}
		}

		/**
		 * Returns a thread redirecting to the user console, or to the debug
		 * console if user redirections are disabled.
		 */
		private Thread createRedirectorThread(boolean show, InputStream is, OutputStream os) {
			if (show) {
				return new ConsoleRedirector(applicationName, is, os);
			} else {
				// The hidden provider stream is wrapped in a PrintStream for the debug redirector.
				return new DebugConsoleRedirector(applicationName, is, new PrintStream(os));
			}			
		}
		
		private OutputStream getOutputStream(OutputConsoleType outputConsoleType) {
			switch(outputConsoleType) {
			case OUT:
				return getConsoleProvider(showOutConsole).getOutputStream();
			case ERR:
				return getConsoleProvider(showErrConsole).getErrorStream();
			}
			// Only OUT and ERR are handled; any other type throws.
			throw new IllegalStateException();
		}
		
		private InputStream getInputStream() {
			if(showInConsole) {
				return getUserConsoleProvider().getInputStream();
			} else {
				// Null means no input thread is created and the process standard input is not fed.
				return null;
			}
		}
		
		public void start() {
			// redirect both output and error streams
			this.out=newConsoleRedirector(OutputConsoleType.OUT, process.getInputStream());
			this.err=newConsoleRedirector(OutputConsoleType.ERR, process.getErrorStream());
		
			InputStream consoleInputStream = getInputStream();			
			if(consoleInputStream!=null) {
				// Copies the user console input into the process standard input.
				in=new ConsoleRedirector(applicationName, consoleInputStream, process.getOutputStream());
			}
	
			this.out.start();
			this.err.start();
			if(this.in!=null) {
				this.in.start();
			}
		}
	
		public void join() {
			try {
				if(this.out != null) this.out.join();
				if (this.err != null) this.err.join();
				if (this.in != null) this.in.join();
			} catch(InterruptedException e) {
				/* cancelled, do nothing */
			}
		}
		
		public void dispose() {
			if(this.userConsoleProvider!=null) {
				try	{
					this.userConsoleProvider.terminate();
				} catch(Throwable t) {
					ProcessBuilderClientDelegate.this.getContext().getLog().logError(t);
				}				
			}
			if(this.hiddenConsoleProvider!=null) {
				try {
					this.hiddenConsoleProvider.terminate();
				} catch(Throwable e) {
					ProcessBuilderClientDelegate.this.getContext().getLog().logError(e);
				}
			}
		}
	
		/**
		 * Creates the thread redirecting the given process stream to the
		 * matching console. The thread is not started.
		 * @return the thread used to redirect the stream.
		 */
		private Thread newConsoleRedirector(OutputConsoleType consoleType, InputStream is) {
			OutputStream os = getOutputStream(consoleType);
			switch (consoleType) {
			case OUT:
				return createRedirectorThread(showOutConsole, is, os);
			case ERR:
				return createRedirectorThread(showErrConsole, is, os);
			}
			// Only OUT and ERR are handled; any other type throws.
			throw new IllegalStateException();
		}
	}
	
	/**
	 * Based on the provided parameters, determines the process launcher to be
	 * used.
	 * 
	 * @return Either the previously used process builder, either a new one built
	 *         in order to allow the process tree termination to be waited for.
	 */
	private ProcessBuilder toConcreteBuilder(ProcessBuilder builder)
	{
		// Builds a separate builder with the wait-for program first, e.g. [waitForPath, /bin/app,
		// -x], copying the directory, error merging and environment; the stored builder is left
		// unchanged.
		if(waitForProcessTreeTermination) {
			String WaitForPath=NativeLibrariesPathUtil.getRecorderCoreWaitForPath();
			// Without a wait-for program, the original command is launched directly.
			if(WaitForPath!=null) {
				ArrayList<String> newCommandline=new ArrayList<String>();
				newCommandline.add(WaitForPath);
				newCommandline.addAll(builder.command());
				ProcessBuilder ret = new ProcessBuilder(newCommandline);
				ret.directory(builder.directory());
				ret.redirectErrorStream(builder.redirectErrorStream());
				ret.environment().clear();
				ret.environment().putAll(builder.environment());
				return ret;
			}
		}
		return builder;
	}

	protected static List<String> explodeCommand(String command)
	{
		if(command == null) {
			return null;
		}

		// Splits on whitespace only, with no quote handling, so "a \"b c\"" yields [a, "b, c"]; an
		// empty string gives an empty list, and null gives null, which setArguments treats as no
		// arguments.
		StringTokenizer st=new StringTokenizer(command);
		ArrayList<String> ret=new ArrayList<String>(st.countTokens());
		while(st.hasMoreTokens()) {
			ret.add(st.nextToken());
		}
		return ret;
	}

	/**
	 * Joins with single spaces; explodeCommand reverses this only when no element contains
	 * whitespace.
	 */
	protected static String compactCommand(List<String> command)
	{
		StringBuilder sb=new StringBuilder();
		for(String c:command) {
			if(sb.length() > 0) {
				sb.append(' ');
			}
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * Entries split at the first '=', so "A=1;B;C=x=y" gives {A=1, B=null, C=x=y}; empty entries
	 * are skipped, and env must not be null.
	 */
	protected static Map<String, String> explodeEnvironment(String env)
	{
		HashMap<String, String> ret = new HashMap<String, String>();

		StringTokenizer st=new StringTokenizer(env, ";"); //$NON-NLS-1$
		while(st.hasMoreTokens()) {
			String entry=st.nextToken();
			int idx=entry.indexOf("="); //$NON-NLS-1$
			if(idx == -1) {
				ret.put(entry, null);
			} else {
				ret.put(entry.substring(0, idx), entry.substring(idx + 1));
			}
		}
		return ret;
	}

	/**
	 * Null values are written as a bare key, so explodeEnvironment maps them back to null; entry
	 * order follows the map's iteration.
	 */
	protected static String compactEnvironment(Map<String,String> env)
	{
		StringBuilder sb=new StringBuilder();

		for(Map.Entry<String, String> entry:env.entrySet()) {
			if(sb.length() > 0) {
				sb.append(';');
			}

			sb.append(entry.getKey());
			if(entry.getValue() != null) {
				sb.append('=');
				sb.append(entry.getValue());
			}
		}

		return sb.toString();
	}
}
