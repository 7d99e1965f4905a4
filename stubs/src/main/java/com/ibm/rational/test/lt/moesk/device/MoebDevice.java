// Stand-in for a mobile device (a host) that the workbench's mobile and web UI services serve: it
// registers at the devices service as an Android device that is ready, and uploads a recording that
// its caller gives it to the recording logs service, as a device's client does (a multipart file
// part "recordinglogfile" with the application's, the device's and the recording's ids).
package com.ibm.rational.test.lt.moesk.device;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

public class MoebDevice {
	private static final String SERVICES = "moeb/service/com.ibm.rational.test.lt.core.moeb.services."; //$NON-NLS-1$

	private final String workbench;
	private final String uid;
	private final String description;

	/** A device of that uid and description for the workbench at the address (ending with a slash). */
	public MoebDevice(String workbench, String uid, String description) {
		this.workbench = workbench;
		this.uid = uid;
		this.description = description;
	}

	/** Registers the device; the workbench's answer (JSON). */
	public String register() throws IOException {
		JsonObject device = new JsonObject();
		device.addProperty("uid", uid); //$NON-NLS-1$
		device.addProperty("description", description); //$NON-NLS-1$
		device.addProperty("type", "Android"); //$NON-NLS-1$ //$NON-NLS-2$
		device.addProperty("state", "Ready"); //$NON-NLS-1$ //$NON-NLS-2$
		HttpURLConnection c = open(SERVICES + "devices.IDeviceService/?action=register", "application/json"); //$NON-NLS-1$ //$NON-NLS-2$
		c.setRequestProperty("Moeb-Device-Timestamp", Long.toString(System.currentTimeMillis())); //$NON-NLS-1$
		return send(c, device.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** Uploads the recording of the application; the workbench's answer (JSON). */
	public String uploadRecording(File recording, String applicationUid, String recordingUid) throws IOException {
		String boundary = UUID.randomUUID().toString();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		String file = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"recordinglogfile\"; filename=\"" //$NON-NLS-1$ //$NON-NLS-2$
				+ recording.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n"; //$NON-NLS-1$
		body.write(file.getBytes(StandardCharsets.UTF_8));
		body.write(Files.readAllBytes(recording.toPath()));
		String[][] texts = { { "autuid", applicationUid }, { "deviceuid", uid }, { "recordinguid", recordingUid } }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		for (String[] text : texts)
			body.write(("\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + text[0] + "\"\r\n\r\n" + text[1]) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					.getBytes(StandardCharsets.UTF_8));
		body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$ //$NON-NLS-2$
		String answer = send(open(SERVICES + "recordinglogs.IRecordingLogsService/?action=upload", //$NON-NLS-1$
				"multipart/form-data; boundary=" + boundary), body.toByteArray()); //$NON-NLS-1$
		// a multipart upload is answered in a page's text area: [<json>]
		return answer.substring(answer.indexOf('[') + 1, answer.lastIndexOf(']'));
	}

	private HttpURLConnection open(String path, String contentType) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(workbench + path).openConnection();
		c.setRequestMethod("POST"); //$NON-NLS-1$
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", contentType); //$NON-NLS-1$
		return c;
	}

	private static String send(HttpURLConnection c, byte[] body) throws IOException {
		try (OutputStream out = c.getOutputStream()) {
			out.write(body);
		}
		if (c.getResponseCode() != HttpURLConnection.HTTP_OK)
			throw new IOException(c.getResponseCode() + " " + c.getResponseMessage()); //$NON-NLS-1$
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** workbench-address application-uid recording-file: registers a device and uploads the recording. */
	public static void main(String[] args) throws IOException {
		MoebDevice device = new MoebDevice(args[0].endsWith("/") ? args[0] : args[0] + '/', "device-" + UUID.randomUUID(), "Stand-in device"); //$NON-NLS-1$ //$NON-NLS-2$
		System.out.println(device.register());
		System.out.println(device.uploadRecording(new File(args[2]), args[1], UUID.randomUUID().toString()));
	}
}
