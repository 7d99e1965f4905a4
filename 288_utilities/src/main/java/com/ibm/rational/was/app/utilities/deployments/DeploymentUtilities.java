/*
 * Runs an external command through PlatformUtils.runProcess and writes its standard output and
 * standard error into two files, which the deployment actions read back afterwards.
 */
package com.ibm.rational.was.app.utilities.deployments;

import com.ibm.cic.common.core.api.utils.PlatformUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class DeploymentUtilities {

	/**
	 * Run external program as a process
	 * 
	 * @param cmds
	 * @param workingDirectory
	 * @param fileOut
	 * @param fileErr
	 * @param pWriter
	 * @return always -1
	 */
	public static int runProgram(String[] cmds, File workingDirectory,
			File fileOut, File fileErr, PrintWriter pWriter)
	{
		// No later code assigns this value, so runProgram returns -1 on every path, whether or not
		// the process succeeds.
		int exitCode = -1;

		try {
			// make sure no old files exist from an old deployment
			if (fileOut.exists()) {
				// A file that exists but is not writable is left in place, and opening the
				// FileWriter below may then fail.
				if (fileOut.canWrite())
					fileOut.delete();
			}

			if (fileErr.exists()) {
				if (fileErr.canWrite())
					fileErr.delete();
			}

			FileWriter outFileWriter = new FileWriter(fileOut);
			FileWriter errFileWriter;
			try {
				errFileWriter = new FileWriter(fileErr);
			} catch (IOException e) {
				// Closes the already opened output writer before rethrowing, so a failure on the
				// error file leaves no handle open.
				outFileWriter.close();
				throw e;
			}
			BufferedWriter outBufferedWriter = new BufferedWriter(
					outFileWriter);
			BufferedWriter errBufferedWriter = new BufferedWriter(
					errFileWriter);

			try {
				PlatformUtils.runProcess(cmds, null, workingDirectory,
						outBufferedWriter, errBufferedWriter);

				outBufferedWriter.flush();
				errBufferedWriter.flush();
			} finally {
				try {
					outBufferedWriter.close();
				} finally {
					errBufferedWriter.close();
				}
				outFileWriter.close();
				errFileWriter.close();
			}
		} catch (IOException e) {
			// The IOException is reported and swallowed, so callers get no exception.
			pWriter.write("IOException Error Occured in the select application server panel while runProgram"
					+ e.getMessage());
			e.printStackTrace();
		}

		return exitCode;
	}
}
