// Stand-in for the installer's platform utilities (Installation Manager); only runProcess, which
// the application-server tools call to run the server's command-line scripts.
package com.ibm.cic.common.core.api.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;

public class PlatformUtils {

	/**
	 * Runs a command in a folder with the given environment (null: this process's), copies its
	 * standard output and error to the writers and waits for it to end.
	 *
	 * @return the command's exit status
	 */
	public static int runProcess(String[] cmd, String[] envp, File workingDirectory, Writer out, Writer err) throws IOException {
		Process process = Runtime.getRuntime().exec(cmd, envp, workingDirectory);
		process.getOutputStream().close();
		Thread errCopy = copy(process.getErrorStream(), err);
		Thread outCopy = copy(process.getInputStream(), out);
		try {
			int exit = process.waitFor();
			outCopy.join();
			errCopy.join();
			return exit;
		} catch (InterruptedException e) {
			process.destroy();
			Thread.currentThread().interrupt();
			throw new IOException(e);
		}
	}

	private static Thread copy(InputStream in, Writer to) {
		Thread t = new Thread(() -> {
			try (Reader r = new InputStreamReader(in, Charset.defaultCharset())) {
				char[] buf = new char[4096];
				for (int n; (n = r.read(buf)) != -1;) {
					synchronized (to) {
						to.write(buf, 0, n);
					}
				}
			} catch (IOException e) {
				// the process ended or its stream was closed
			}
		});
		t.start();
		return t;
	}
}
