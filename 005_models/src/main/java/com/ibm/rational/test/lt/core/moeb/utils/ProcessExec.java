package com.ibm.rational.test.lt.core.moeb.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs an external command: its arguments are added one by one, its environment completed, and
 * each run's exit code, standard output and error output kept for the caller. Both streams are
 * consumed on their own threads while the process runs.
 */
public class ProcessExec {

	/** A command that could not be run. */
	public static class ProcessException extends Exception {
		private static final long serialVersionUID = 1L;

		public ProcessException(String message, Throwable cause) {
			super(message, cause);
		}
	}

	/** A command that ran and failed (exit code other than 0). */
	public static class ProcessExecException extends ProcessException {
		private static final long serialVersionUID = 1L;

		public ProcessExecException(String message, Throwable cause) {
			super(message, cause);
		}
	}

	/** Reads a stream to its end on its own thread, line by line. */
	public static class ProcessStreamConsumer extends Thread {
		private final BufferedReader reader;
		private final StringBuilder consumed = new StringBuilder();

		/**
		 * @param encoding the stream's encoding, or null for the platform's
		 */
		public ProcessStreamConsumer(InputStream stream, String encoding) throws ProcessException {
			try {
				reader = new BufferedReader(encoding == null ? new InputStreamReader(stream) : new InputStreamReader(stream, encoding));
			} catch (UnsupportedEncodingException e) {
				throw new ProcessException(e.getMessage(), e);
			}
			setDaemon(true);
		}

		@Override
		public void run() {
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					synchronized (consumed) {
						consumed.append(line).append('\n');
					}
				}
			} catch (IOException e) {
				synchronized (consumed) {
					consumed.append("(stream not entirely read: ").append(e).append(")"); //$NON-NLS-1$ //$NON-NLS-2$
				}
			} finally {
				try {
					reader.close();
				} catch (IOException e) {
					// nothing more to read
				}
			}
		}

		public String getConsumed() {
			synchronized (consumed) {
				return consumed.toString();
			}
		}
	}

	private final List<String> cmd = new ArrayList<String>();
	private final String workingDirectory;
	private final String encoding;
	private final Map<String, String> env = new HashMap<String, String>();
	private int lastExitCode = -1;
	private String lastStdOut = ""; //$NON-NLS-1$
	private String lastStdErr = ""; //$NON-NLS-1$

	/**
	 * @param cmd the command and its first arguments
	 * @param workingDirectory the folder it runs in, or null for the current one
	 * @param encoding the encoding of its output, or null for the platform's
	 */
	public ProcessExec(String[] cmd, String workingDirectory, String encoding) throws ProcessException {
		this.cmd.addAll(Arrays.asList(cmd));
		this.workingDirectory = workingDirectory;
		this.encoding = encoding;
	}

	/** The variables added to the command's environment (which is this process's otherwise). */
	public Map<String, String> getEnv() {
		return env;
	}

	/** Adds an argument; a null one is skipped. */
	public ProcessExec addCmdArg(String arg) {
		if (arg != null) {
			cmd.add(arg);
		}
		return this;
	}

	public List<String> getCmd() {
		return cmd;
	}

	/**
	 * Runs the command and waits for its end.
	 * @return its exit code
	 * @throws ProcessException when it can't be started or the wait is interrupted
	 */
	public int exec() throws ProcessException {
		ProcessBuilder builder = new ProcessBuilder(cmd);
		if (workingDirectory != null) {
			builder.directory(new File(workingDirectory));
		}
		builder.environment().putAll(env);
		try {
			Process process = builder.start();
			process.getOutputStream().close();
			ProcessStreamConsumer out = new ProcessStreamConsumer(process.getInputStream(), encoding);
			ProcessStreamConsumer err = new ProcessStreamConsumer(process.getErrorStream(), encoding);
			out.start();
			err.start();
			lastExitCode = process.waitFor();
			out.join();
			err.join();
			lastStdOut = out.getConsumed();
			lastStdErr = err.getConsumed();
			return lastExitCode;
		} catch (IOException e) {
			throw new ProcessException(toString() + ": " + e.getMessage(), e); //$NON-NLS-1$
		} catch (InterruptedException e) {
			throw new ProcessException(toString() + ": " + e.getMessage(), e); //$NON-NLS-1$
		}
	}

	public int getLastExitCode() {
		return lastExitCode;
	}

	public String getLastStdOut() {
		return lastStdOut;
	}

	public String getLastStdErr() {
		return lastStdErr;
	}

	public static void exec(String[] command) throws ProcessException {
		exec(command, null, null);
	}

	public static void exec(String[] command, StringBuilder processOutput) throws ProcessException {
		exec(command, processOutput, null);
	}

	/**
	 * Runs a command; its standard output goes to processOutput (when given) if it ends well.
	 * @throws ProcessExecException when it ends with an exit code other than 0
	 */
	public static void exec(String[] command, StringBuilder processOutput, String encoding) throws ProcessException {
		ProcessExec processExec = new ProcessExec(command, null, encoding);
		int exitCode = processExec.exec();
		if (exitCode != 0) {
			throw new ProcessExecException(processExec + "\nExit code: " + exitCode + "\nProcess output stream:\n" //$NON-NLS-1$ //$NON-NLS-2$
					+ processExec.getLastStdOut() + "\nProcess error stream:\n" + processExec.getLastStdErr(), null); //$NON-NLS-1$
		}
		if (processOutput != null) {
			processOutput.append(processExec.getLastStdOut());
		}
	}

	@Override
	public String toString() {
		return cmd.toString();
	}
}
