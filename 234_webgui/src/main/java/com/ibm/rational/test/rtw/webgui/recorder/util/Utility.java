package com.ibm.rational.test.rtw.webgui.recorder.util;

import com.ibm.rational.test.lt.provider.util.FileCopyUtils;
import com.ibm.rational.test.lt.recorder.core.extensibility.IClientDecoratorContext;
import com.ibm.rational.test.lt.recorder.core.extensibility.UnsupportedPropertyException;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.rtw.webgui.recorder.packet.WebGuiAppPacket;
import com.ibm.team.json.JSONObject;

import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Base64;

import javax.imageio.ImageIO;

/**
 * Helpers of the web UI recorder's decorators, settings and snapshot handlers: what the recording
 * session asks of the browser (HTTP recording through the proxy recorder), file copies, and the
 * snapshots of the recorded actions.
 */
public class Utility {

	/** The recorder property holding the port of the proxy recorder that records the HTTP traffic. */
	private static final String PROXY_RECORDER_PORT = "proxyRecorderPort"; //$NON-NLS-1$
	/** The recorder option that starts the recorder with the session (the recorder's default: true). */
	private static final String RECORDER_ACTIVE_ON_STARTUP = "recorderActiveOnStartup"; //$NON-NLS-1$
	/** The proxy recorder recording HTTP (and its socket level variant), as against SOCKS. */
	private static final String HTTP_PROXY_RECORDER = "com.ibm.rational.test.lt.recorder.http.common.core.http"; //$NON-NLS-1$
	/** The action's snapshot (a PNG, in Base64 or a data URL) and its key in the recorded JSON. */
	private static final String IMAGE_DATA = "imageData"; //$NON-NLS-1$
	private static final String ACTION_ID = "actionId"; //$NON-NLS-1$

	/** Whether the browser is recorded for a performance test: a proxy recorder records its traffic. */
	public static boolean isPerformanceTestEnabled(IClientDecoratorContext context) {
		try {
			return context.getRecorderProperty(PROXY_RECORDER_PORT) instanceof Integer;
		} catch (UnsupportedPropertyException e) {
			return false;
		}
	}

	/** Whether the recorder of the browser's traffic records from the start of the session. */
	public static boolean isRecorderActiveOnStartup(IClientDecoratorContext context) {
		return context.getRecorderConfiguration().getBoolean(RECORDER_ACTIVE_ON_STARTUP, true);
	}

	/** Whether the browser's traffic is recorded by the HTTP proxy recorder. */
	public static boolean isHttpRecording(IClientDecoratorContext context) {
		String type = context.getRecorderConfiguration().getType();
		return type != null && type.startsWith(HTTP_PROXY_RECORDER);
	}

	public static void copyFile(String from, String to) throws IOException {
		FileCopyUtils.copyFile(from, to);
	}

	/** The snapshot that the browser sent with a recorded action, or null when it sent none. */
	public static BufferedImage getBufferedImageFomJson(JSONObject json) throws IOException {
		Object data = json.get(IMAGE_DATA);
		if (data == null || data.toString().isEmpty())
			return null;
		String text = data.toString();
		byte[] bytes = Base64.getDecoder().decode(text.substring(text.indexOf(',') + 1));
		return ImageIO.read(new ByteArrayInputStream(bytes));
	}

	/** A snapshot of the screen, taken when the browser sent none for an action. */
	public static BufferedImage takeScreenshot(JSONObject json) throws Exception {
		return new Robot().createScreenCapture(new Rectangle(Toolkit.getDefaultToolkit().getScreenSize()));
	}

	/** The key under which an action's snapshot is kept: its action id. */
	public static String getKeyForImage(JSONObject json) {
		Object id = json.get(ACTION_ID);
		return id == null ? null : id.toString();
	}

	/** The address of the application that a packet opens (a web UI application packet's host URL), else null. */
	public static String getHostUrl(IRecorderPacket packet) {
		return packet instanceof WebGuiAppPacket ? ((WebGuiAppPacket) packet).getHostUrl() : null;
	}
}
