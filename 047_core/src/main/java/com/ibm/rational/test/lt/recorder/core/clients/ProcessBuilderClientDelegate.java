/*
 * Launches and supervises an external program through a ProcessBuilder, whose command list keeps
 * the program path at index 0 and the arguments after it. The setters fill the builder, so
 * initialize must run first because it creates the builder. start runs a monitor thread that calls
 * the processAboutToStart hook, launches the process (optionally behind a native wait helper),
 * reports it started, pipes its streams to consoles and waits for it to exit. It then calls
 * processTerminated and reports it stopped. The monitor thread writes process and
 * processExitValue, and stop and kill read them from the caller's thread.
 */
package com.ibm.rational.test.lt.recorder.core.clients;

import com.ibm.rational.test.lt.recorder.core.extensibility.DelegateInitializeException;
import com.ibm.rational.test.lt.recorder.core.extensibility.IClientContext;
import com.ibm.rational.test.lt.recorder.core.internal.RecorderLog;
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

import org.eclipse.osgi.util.NLS;

/**
 * Abstract implementation of an executable client delegate 
 * based on an instance of {@link ProcessBuilder}.
 * 
 */
@SuppressWarnings("restriction")
public abstract class ProcessBuilderClientDelegate extends AbstractExecutableClientDelegate {

    /**
     * Created in initialize; holds the command, working directory and environment used to launch
     * the process.
     */
    private ProcessBuilder builder;
    private String applicationName;
    /**
     * Null until the monitor thread has launched the process.
     */
    private Process process;
    private boolean showInConsole;
    private boolean showOutConsole;
    private boolean showErrConsole;
    private boolean waitForProcessTreeTermination;
    /**
     * Stays null until waitFor returns, so it is also null when launching failed or the wait was
     * interrupted.
     */
    private Integer processExitValue;
    
    @Override
    public void initialize(IClientContext context) throws DelegateInitializeException {
        // A fresh ProcessBuilder starts with a copy of this JVM's environment, so the child
        // inherits it unless setEnvironment replaces it.
        super.initialize(context);
        // default initializations
        builder = new ProcessBuilder();
    }
    
    /**
     * Starts a thread to monitor the process lifecycle
     */
    public final void start() {
        // The name uses applicationName as it is now, so a path set later inside
        // processAboutToStart does not appear in it; for example "ProcessMonitor[run.sh]".
        Thread t = new Thread(new ProcessMonitor(), "ProcessMonitor[" + applicationName + "]"); //$NON-NLS-1$ //$NON-NLS-2$

		t.start();
    }

    /**
     * Asks the user to close the application if the process has not
     * terminated yet.
     */
    public final void stop() {
        // A null exit value is read as "still running"; this only shows the user a message and
        // never ends the process itself.
        if (processExitValue == null) {
            getContext().dispatchMessage(new UserMessage(
                    NLS.bind(ClientsMessages.PROCESS_CLIENT_CLOSE_MESSAGE, applicationName)
            ));
        }

    }

    /**
     * Kills the process by means of {@link Process#destroy()}.
     */
    public final void kill() {
    	process.destroy();
    }

    /**
     * Invoked after the process has terminated its lifecycle.
     * @param failed true if the process creation failed or an exception
     * occurred while communicating with the process.
     */
    protected void processTerminated(boolean failed) {
		// do nothing; override if needed
	}

    /**
     * Invoked before the process is about to start.
     * <br>
     * Invoking {@link #setProgramPath(File)}, {@link #setArguments(List)},
     * {@link #setEnvironment(Map)} and {@link #setWorkingDirectory(File)}
     * during this method is appropriate.
     * @throws Exception if anything goes wrong during process initialization
     */
    protected void processAboutToStart() throws Exception {
		// do nothing; override if needed
	}
    
    
    
    
    protected void setProgramPath(String path) {
    	setProgramPath(new File(path));
    }
    
    /**
     * Splits on whitespace only, so quoting is not honoured: "-a 'x y'" becomes the three
     * arguments -a, 'x and y'.
     */
    protected void setArguments(String compactArguments) {
    	setArguments(explodeCommand(compactArguments));
    }
    
    protected void setWorkingDirectory(String dir) {
    	setWorkingDirectory(new File(dir));
    }
    
    /**
     * "A=1;B" yields A=1 and B with no value; the Map overload drops null-valued entries after
     * clearing, so B is simply absent from the child's environment.
     */
    protected void setEnvironment(String environment) {
    	setEnvironment(explodeEnvironment(environment));
    }
    
    
    @Override
    protected void setProgramPath(File path) {
        // Only slot 0 is replaced, so arguments set earlier are kept whichever setter runs first.
        List<String> command = builder.command();
        if (command == null) {
        	command = new ArrayList<String>(1);
        	builder.command(command);
        }
        if (command.size() == 0) {
        	command.add(path.getAbsolutePath());
        }
        else {
        	command.set(0, path.getAbsolutePath());
        }
        // Only the file name is kept for messages and thread names, for example run.sh for
        // /opt/app/run.sh.
        applicationName = path.getName();
    }

    @Override
    protected void setArguments(List<String> args) {
        if (args == null) {
        	// A null list clears all arguments.
        	args = Collections.emptyList();
        }
        List<String> command = builder.command();
        if (command == null || command.size() == 0) {
        	command = new ArrayList<String>();
            builder.command(command);
        	// A null placeholder reserves slot 0 for the program path, so arguments always start
        	// at index 1 until setProgramPath fills it.
        	command.add(null);
        }
        // Removes the old arguments first, so the call replaces them rather than appending.
        command.subList(1, command.size()).clear();
        command.addAll(args);
    }

    @Override
    protected void setEnvironment(Map<String, String> environment) {
        // Clearing first means the child sees only the given entries, not the inherited
        // environment.
        builder.environment().clear();
        for (Map.Entry<String, String> entry : environment.entrySet()) {
            if (entry.getValue() != null) {
                builder.environment().put(entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    protected void setWorkingDirectory(File dir) {
        // A relative directory is resolved against this JVM's current directory at the time of the
        // call.
        builder.directory(dir.getAbsoluteFile());
    }

    @Override
    protected void setShowOutConsole(boolean show) {
        this.showOutConsole = show;
    }

    @Override
    protected void setShowErrConsole(boolean show) {
        this.showErrConsole = show;
    }

    @Override
    protected void setShowInConsole(boolean show) {
        this.showInConsole = show;
    }

    @Override
    protected final void setWaitForProcessTreeTermination(boolean wait) {
        this.waitForProcessTreeTermination = wait;
    }

    @Override
    protected File getProgramPath() {
    	List<String> cmd = builder.command();
    	return cmd == null || cmd.size() == 0 ? null : new File(cmd.get(0));
    }
    
    @Override
    protected List<String> getArguments() {
    	List<String> cmd = builder.command();
        // Returns a copy, so changes by the caller do not reach the builder.
        return cmd == null || cmd.size() == 0 ? Collections.<String>emptyList() : new ArrayList<String>(cmd.subList(1, cmd.size()));
    }
  
    @Override
    protected File getWorkingDirectory() {
    	return builder.directory();
    }
    
    @Override
    protected Map<String, String> getEnvironment() {
        // Returns a copy, so changes by the caller do not reach the builder.
        return new HashMap<String, String>(builder.environment());
    }

    @Override
    protected boolean isShowOutConsole() {
        return showOutConsole;
    }

    @Override
    protected boolean isShowErrConsole() {
        return showErrConsole;
    }

    @Override
    protected boolean isShowInConsole() {
        return showInConsole;
    }

    @Override
    protected boolean isWaitForProcessTreeTermination() {
    	return waitForProcessTreeTermination;
    }
    

	private class ProcessMonitor implements Runnable { 
        @Override
        public void run() {
            // Stays true unless the process actually started; it is reset to true when the wait is
            // interrupted or processTerminated throws.
            boolean failed = true;
            try {
                processAboutToStart();
            }
            catch (Throwable t) {
            	getContext().getLog().logError(t);
            	// A failed hook reports the stop and returns at once, so processTerminated is not
            	// called in this case.
            	sendStopped(true);
            	return;
            }
            
            try {
                // The context must also implement IClient, or this cast throws and only the outer
                // finally runs.
                IClient client = (IClient) getContext();
            	StreamsRedirector redirector = new StreamsRedirector(client);
            	try {
	                // The process may be launched through a wrapping builder from
	                // toConcreteBuilder, and then the exit value is the wrapper's.
	                process = toConcreteBuilder(builder).start();
                    sendStarted();
                    failed = false;
                    redirector.start();
                    try {
                        processExitValue = Integer.valueOf(process.waitFor());
                    }
	                catch (InterruptedException e) {
	                    // interrupted while waiting: destroy the process
	                    process.destroy();
	                    failed = true;
	                }
            	}
                catch (IOException e) {
                	// An IOException here means the process could not be launched, so the user is
                	// told and redirector.start is never reached.
                	getContext().dispatchMessage(new UserMessage(NLS.bind(ClientsMessages.PROCESS_CLIENT_EXEC_FAILED, applicationName)));
                	getContext().getLog().logError(e);
                	failed = true;
                }
                finally {
                	// Runs on every path; join skips threads that were never created.
                	redirector.dispose();
                	redirector.join();
                }
            }
            finally {
            	// A throwing override is logged and turns the result into a failure, and
            	// sendStopped is still sent.
            	try {
            		processTerminated(failed);
            	}
                catch (Throwable t) {
                	getContext().getLog().logError(t);
                	failed = true;
                }
            	
            	sendStopped(failed);
            }
        }
    }
    
    /**
     * When waiting for the whole process tree, the command is prefixed with a native helper found
     * for the executable: [app, -x] becomes [helperPath, app, -x]. If no helper path exists or the
     * lookup throws, the original builder is returned unchanged.
     */
    private ProcessBuilder toConcreteBuilder(ProcessBuilder builder) {
        if (waitForProcessTreeTermination) {
            File exeFile = new File(builder.command().get(0));
            try {
                String waitForPath = NativeLibrariesPathUtil.getWaitForPathFromBinary(exeFile);
                if (waitForPath == null) {
                    return builder;
                }
                List<String> newCommandline = new ArrayList<String>();
                newCommandline.add(waitForPath);
                newCommandline.addAll(builder.command());
                ProcessBuilder ret = new ProcessBuilder(newCommandline);
                // The new builder copies the directory, the stream merging and the exact
                // environment, so only the command line differs.
                ret.directory(builder.directory());
                ret.redirectErrorStream(builder.redirectErrorStream());
                ret.environment().clear();
                ret.environment().putAll(builder.environment());
                return ret;
            }
            catch (IOException e) {
                RecorderLog.logError(ClientsMessages.WAITFOR_PATH_NOT_FOUND);
            }
        }
        return builder;
        
    }
    
	/**
	 * Utility class to redirect streams
	 */
	private class StreamsRedirector
	{

		private final IClient client;
		/**
		 * Both providers are created lazily, so dispose terminates only those that were actually
		 * used.
		 */
		private IExecutableRecordingComponentConsoleProvider userConsoleProvider;
		private IExecutableRecordingComponentConsoleProvider hiddenConsoleProvider; 

		private Thread in;
		private Thread out;
		private Thread err;

		public StreamsRedirector(IClient client) {
			this.client = client;
		}
		
		private IExecutableRecordingComponentConsoleProvider getUserConsoleProvider() {
			if (userConsoleProvider == null) {
				userConsoleProvider = ExecutableRecordingComponentConsoleManager.INSTANCE.newRedirector(client);
			}
			return userConsoleProvider;
		}

		private IExecutableRecordingComponentConsoleProvider getHiddenConsoleProvider() {
			if (hiddenConsoleProvider == null) {
				hiddenConsoleProvider = new SystemConsoleProvider();
			}
			return hiddenConsoleProvider;
		}

		private IExecutableRecordingComponentConsoleProvider getConsoleProvider(boolean show) {
			return show ? getUserConsoleProvider() : getHiddenConsoleProvider();
		}
		
		/**
		 * Shown streams go through a ConsoleRedirector; hidden ones go to a DebugConsoleRedirector
		 * that writes through a PrintStream wrapping the provider's stream.
		 */
		private Thread createRedirectorThread(boolean show, InputStream is, OutputStream os) {
			if (show) {
				return new ConsoleRedirector(applicationName, is, os);
			}
			else {
				return new DebugConsoleRedirector(applicationName, is, new PrintStream(os));
			}
		}

		/**
		 * OUT and ERR each pick the user or hidden provider by their own flag; any other enum
		 * value throws.
		 */
		private OutputStream getOutputStream(OutputConsoleType outputConsoleType) {
			switch (outputConsoleType) {
			case OUT:
				return getConsoleProvider(showOutConsole).getOutputStream();
			case ERR:
				return getConsoleProvider(showErrConsole).getErrorStream();
			}
			throw new IllegalStateException();
		}

		private InputStream getInputStream() {
			// Returning null means the child's standard input is never fed from a console.
			if (showInConsole) {
				return getUserConsoleProvider().getInputStream();
			}
			else {
				return null;
			}
		}

		public void start() {
			// The process's input stream is the child's standard output, and its error stream is
			// the child's standard error.
			out = newConsoleRedirector(OutputConsoleType.OUT, process.getInputStream());
			err = newConsoleRedirector(OutputConsoleType.ERR, process.getErrorStream());
			InputStream consoleInputStream = getInputStream();
			if (consoleInputStream != null) {
				in = new ConsoleRedirector(applicationName, consoleInputStream, process.getOutputStream());
			}

			// All threads are created before any is started.
			out.start();
			err.start();
			if (in != null) {
				in.start(); 
			}
		}
		
		public void join() {
			try {
				// If interrupted, the InterruptedException is swallowed and the remaining threads
				// are not joined.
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
		 * Each provider is terminated in its own try block, so a failure in one does not skip the
		 * other.
		 */
		public void dispose() {
			if (userConsoleProvider != null) {
				try {
					userConsoleProvider.terminate();
				}
				catch (Throwable t) {
					getContext().getLog().logError(t);
				}
			}
			if (hiddenConsoleProvider != null) {
				try {
					hiddenConsoleProvider.terminate();
				}
				catch (Throwable t) {
					getContext().getLog().logError(t);
				}
			}
		}
		
		/**
		 * The output stream is fetched first, which may lazily create a provider, and then it is
		 * paired with the matching show flag.
		 */
		private Thread newConsoleRedirector(OutputConsoleType consoleType, InputStream is) {
			OutputStream os = getOutputStream(consoleType);
			switch (consoleType) {
			case OUT:
				return createRedirectorThread(showOutConsole, is, os);
			case ERR:
				return createRedirectorThread(showErrConsole, is, os);
			}
			throw new IllegalStateException();
		}
		
	}
	

    /* static utility methods */


    protected static List<String> explodeCommand(String command) {
    	// A null command gives null, which setArguments treats as no arguments.
    	if (command == null) {
    		return null;
    	}
        // Uses the default delimiters, so spaces, tabs and line breaks all separate tokens.
        StringTokenizer st = new StringTokenizer(command);
        ArrayList<String> ret = new ArrayList<String>(st.countTokens());
        while (st.hasMoreTokens()) {
        	ret.add(st.nextToken());
        }
        return ret;
    }
    
    /**
     * This is the inverse of explodeCommand only when no element contains whitespace: ["a", "b c"]
     * gives "a b c", which explodes into three tokens.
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

    protected static Map<String, String> explodeEnvironment(String env) {
        HashMap<String, String> ret = new HashMap<String, String>();
        // Empty entries are skipped, so "A=1;;B=2" gives two entries; a duplicate key keeps its
        // last value.
        StringTokenizer st = new StringTokenizer(env, ";"); //$NON-NLS-1$
        while (st.hasMoreTokens()) {
            String entry = st.nextToken();
            int idx = entry.indexOf("="); //$NON-NLS-1$
            if (idx == -1) {
                ret.put(entry, null);
            }
            else {
                // The split is at the first '=', so "A=x=y" maps A to "x=y".
                ret.put(entry.substring(0, idx), entry.substring(idx + 1));
            }
        }
        return ret;
    }
    
    protected static String compactEnvironment(Map<String, String> env) {
    	StringBuilder sb = new StringBuilder();
    	for (Map.Entry<String,String> entry : env.entrySet()) {
    		if (sb.length() > 0) {
    			sb.append(';');
    		}
    		sb.append(entry.getKey());
    		// A key without a value is written bare, which explodeEnvironment reads back as a null
    		// value; entries follow the map's iteration order.
    		if (entry.getValue() != null) {
    			sb.append('=').append(entry.getValue());
    		}
    	}
    	return sb.toString();
    }
    

}
