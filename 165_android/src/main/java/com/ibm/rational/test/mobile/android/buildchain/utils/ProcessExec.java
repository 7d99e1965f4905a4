/*
 * Runs an external command to completion, reading its standard output and error streams on two
 * background threads while the calling thread waits for the exit code. On exit code 0 the captured
 * standard output is appended to the caller's builder, if one is given. On a nonzero code, an
 * error stream naming OutOfMemoryError raises an Error, and any other failure becomes a
 * ProcessExecException carrying the exit code and both streams. The shorter exec overloads pass
 * null for the working directory or the output builder.
 */
package com.ibm.rational.test.mobile.android.buildchain.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/*
 * A simple tool around Process that also consumes appropriately its streams and wraps error management.
 */
public final class ProcessExec {

	private static class ProcessStreamConsumer extends Thread {

		private BufferedReader reader;
		private StringBuilder consumed;

		public ProcessStreamConsumer(InputStream stream) {
			try {
				// Decodes the child's bytes as UTF-8, not the platform default charset.
				reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
			} catch (UnsupportedEncodingException ex) {
				// UTF-8 is always supported
			}
			consumed = new StringBuilder();
		}

		@Override
		public void run() {
			try {
				String line;
				// readLine strips line terminators, so each line gets "\n" back; a last line with
				// no newline still ends with one.
				while ((line = reader.readLine()) != null) {
					consumed.append(line).append("\n");
				}
			} catch (IOException ex) {
				// Text read before the failure is kept, and this note follows it, so getConsumed
				// still returns partial output.
				consumed.append("(Stream not entirely consumed because of ").append(ex.toString()).append(")");
			} finally {
				try {
					reader.close();
				} catch (IOException ex) {
					// Ouch, can't close that ?
				}
			}
		}

		/**
		 * The result is only complete once the thread has ended, which is why exec joins both
		 * consumers first.
		 */
		public String getConsumed() {
			return consumed.toString();
		}

	}

	public static class ProcessExecException extends Exception {

		public ProcessExecException(String command, String output) {
			// Joined with no separator, so the message reads "Cannot exec command: [a, b]"
			// followed directly by the exit code and stream text.
			this(command + output, (Throwable) null);
		}

		public ProcessExecException(String command, Throwable cause) {
			super("Cannot exec command: " + command, cause);
		}

	}

	public static void exec(String[] command) throws ProcessExecException {
		exec(command, null, null);
	}

	public static void exec(String[] command, String workingDirectory) throws ProcessExecException {
		exec(command, workingDirectory, null);
	}

	public static void exec(String[] command, StringBuilder processOutput) throws ProcessExecException {
		exec(command, null, processOutput);
	}

	public static void exec(String[] command, String workingDirectory, StringBuilder processOutput) throws ProcessExecException {
		try {
			// A null environment makes the child inherit this process's environment, and a null
			// directory uses the current working directory.
			Process process = Runtime.getRuntime().exec(command, null, (workingDirectory != null ? new File(workingDirectory) : null));

			ProcessStreamConsumer stdOutputStreamConsumer = new ProcessStreamConsumer(process.getInputStream());
			stdOutputStreamConsumer.start();

			ProcessStreamConsumer errOutputStreamConsumer = new ProcessStreamConsumer(process.getErrorStream());
			errOutputStreamConsumer.start();

			// Note that no time out is managed here

			final int exitValue = process.waitFor();
			// Wait until both streams are entirely consumed before reading them
			stdOutputStreamConsumer.join();
			errOutputStreamConsumer.join();
			// On success the error stream's text is dropped, even when it is not empty.
			if (exitValue == 0) {
				if (processOutput != null) {
					processOutput.append(stdOutputStreamConsumer.getConsumed());
				}
			} else {
				String errOutput = errOutputStreamConsumer.getConsumed();
				// Matches the fully qualified name "java.lang.OutOfMemoryError" anywhere in the
				// error output.
				if (errOutput.contains(OutOfMemoryError.class.getName())) {
					throw new Error(Arrays.toString(command), new OutOfMemoryError(errOutput));
				} else {
					throw new ProcessExecException(Arrays.toString(command), "\nExit code: " + exitValue + "\nProcess output stream:\n" + stdOutputStreamConsumer.getConsumed() + "\nProcess error stream:\n" + errOutput);
				}
			}
		} catch (IOException ex) {
			throw new ProcessExecException(Arrays.toString(command), ex);
		} catch (InterruptedException ex) {
			throw new ProcessExecException(Arrays.toString(command), ex);
		}

	}

}
