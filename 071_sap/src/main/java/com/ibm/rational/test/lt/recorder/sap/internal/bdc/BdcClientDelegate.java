/*
 * Runs an external BDC recording program as a child process, using connection settings read from
 * the client configuration. A background thread streams the program's standard output, line by
 * line, as message packets to the bound BDC recorder. When that output ends, on kill, or on a
 * launch failure, stop reads the result file the program wrote and sends its contents as one data
 * packet with a normal stop. If no readable file exists, stop reports an aborted stop instead. The
 * synchronized stopped flag makes stop act only once, although both the reader thread and kill
 * call it.
 */
package com.ibm.rational.test.lt.recorder.sap.internal.bdc;

import com.ibm.rational.test.lt.recorder.core.extensibility.BaseClientDelegate;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;

public class BdcClientDelegate extends BaseClientDelegate implements Runnable {

	/**
	 * Set only when the launch succeeds and stays null otherwise, which is why stop checks it
	 * before destroying.
	 */
	private Process process = null;
	/**
	 * Set before the launch is attempted, so stop can always test it.
	 */
	private File result = null;
	private boolean stopped = false;
	/**
	 * The exception's localized message is appended after the trailing space.
	 */
	private final static String BDC_RECORDER_ERROR_EXCEPTION = "bdcRecorderErrorException "; //$NON-NLS-1$
	private final static String BDC_RECORDER_ERROR_ABORTED = "bdcRecorderErrorAborted"; //$NON-NLS-1$

	@Override
	public void start() {
		sendStarted();
		String exec = getContext().getClientConfiguration().getString(
				BdcConstants.BDC_EXEC);
		String host = getContext().getClientConfiguration().getString(
				BdcConstants.BDC_HOST);
		String systemNumber = getContext().getClientConfiguration().getString(
				BdcConstants.BDC_SYSTEM_NUMBER);
		String client = getContext().getClientConfiguration().getString(
				BdcConstants.BDC_CLIENT);
		String user = getContext().getClientConfiguration().getString(
				BdcConstants.BDC_USER);
		String encodedPassword = getContext().getClientConfiguration()
				.getString(BdcConstants.BDC_ENCODED_PASS);
		String language = getContext().getClientConfiguration().getString(
				BdcConstants.BDC_LANGUAGE);
		String code = getContext().getClientConfiguration().getString(
				BdcConstants.BDC_CODE);
		String filename = getContext().getClientConfiguration().getString(
				BdcConstants.BDC_FILENAME);

		// The old file is removed first so that a file left by an earlier run is not captured as
		// this run's result; a failed delete is only logged.
		result = new File(filename);
		// if the result file exists, delete it.
		if (result.exists())
			deleteFile(result.getAbsolutePath());
		try {

			// Arguments go in this fixed order. Standard error is inherited by this JVM, so only
			// standard output reaches run.
			process = new ProcessBuilder(exec, host, systemNumber, client, user,
					encodedPassword, language, code, filename)
					.redirectError(ProcessBuilder.Redirect.INHERIT).start();
			// Reading on a separate thread lets start return while the program runs.
			new Thread(this).start();
		} catch (Exception e) {
			// A launch failure is reported as a message packet, then stop ends the recording.
			captureMessage(BDC_RECORDER_ERROR_EXCEPTION
					+ e.getLocalizedMessage());
			stop();
		}
	}

	private void deleteFile(String path) {
		try {
			FileSystem fileSystem = FileSystems.getDefault();
			Path pathObj = fileSystem.getPath(path);
			Files.delete(pathObj);
		} catch (Exception e) {
			getContext().getLog().logError(e);
		}
	}

	@Override
	public void run() {
		String line = null;
		// Reads until the child closes its output, sending one message packet for each line.
		try ( BufferedReader br = new BufferedReader(
				new InputStreamReader(process.getInputStream()));) {
			while ((line = br.readLine()) != null)
				captureMessage(line);
		} catch (Exception e) {
			captureMessage(BDC_RECORDER_ERROR_EXCEPTION
					+ e.getLocalizedMessage());
		}
		// Ends the recording as soon as output ends or reading fails.
		stop();
	}

	/**
	 * Stop the client when task is complete
	 */
	@Override
	public synchronized void stop() {
		if (stopped)
			return;
		stopped = true;
		// The result file decides the outcome: a readable regular file gives a data packet and a
		// normal stop, anything else gives an aborted message and sendStopped(true).
		if (result.exists() && result.isFile() && result.canRead()) {
			captureResultFile(result);
			sendStopped(false);
		} else {
			captureMessage(BDC_RECORDER_ERROR_ABORTED);
			sendStopped(true);
		}
		// The process is destroyed only after its result has been captured.
		if (process != null)
			process.destroy();
	}

	@Override
	public void kill() {
		stop();
	}
	
	// Trigger messages to recorder delegate for capturing
	private void captureMessage(String message) {
		BdcPacket packet = new BdcPacketMessage(message);
		BdcRecorderDelegate recorder = getRecorderInstance();
		// Without a bound recorder the packet is dropped silently.
		if (recorder != null)
			recorder.bdcPacketCaptured(packet);
	}

	// Trigger data to recorder delegate for capturing
	private void captureData(String data) {
		BdcPacket packet = new BdcPacketData(data);
		BdcRecorderDelegate recorder = getRecorderInstance();
		if (recorder != null)
			recorder.bdcPacketCaptured(packet);
	}

	private void captureResultFile(File file) {
		try (BufferedReader bufferedReader = new BufferedReader(
				new FileReader(file));) {
			// Lines "A" and "B" become "A\r\nB\r\n"; an empty file yields a data packet with empty
			// text.
			String fileline = bufferedReader.readLine();
			StringBuilder captureData = new StringBuilder();
			while (fileline != null) {
				captureData.append(fileline + BdcConstants.BDC_LINE_SEPARATOR);
				fileline = bufferedReader.readLine();
			}
			captureData(captureData.toString());
		} catch (Exception e) {
			getContext().getLog().logError(e);
		}

	}

	private BdcRecorderDelegate getRecorderInstance() {
		try {
			// Uses the first bound recorder id; an empty array throws, which is caught and logged,
			// and null is returned.
			short ids[] = getContext().getBoundRecorderIds(true);
			return (BdcRecorderDelegate) getContext().getBoundRecorderProperty(
					ids[0], "com.ibm.rational.test.lt.recorder.sap.bdcRecorder"); //$NON-NLS-1$
		} catch (Exception e) {
			getContext().getLog().logError(e);
		}
		return null;
	}
}
