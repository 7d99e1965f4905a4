package com.ibm.team.jfs.app.util.renamestatus;

import com.ibm.team.jfs.app.util.nls.NLS;
import com.ibm.team.jfs.internal.app.util.nls.Messages;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The answer that a server gives while it is being renamed: "service unavailable", with a page that
 * points at the rename's status on the team server (JTS), whose URL the rename's event file names
 * ("serverRenameStatusUrl").
 */
public final class RenameInProgressMessageGenerator {

	public static final String SERVER_RENAME_STATUS_URL = "serverRenameStatusUrl"; //$NON-NLS-1$

	private RenameInProgressMessageGenerator() {
	}

	/** @return the JTS's rename status URL that the event file names, or null when it names none */
	public static String getServerRenameStatusUrlForJtsFromEventFile(File mappingEventFile) throws IOException {
		Properties event = new Properties();
		try (InputStream in = new FileInputStream(mappingEventFile)) {
			event.load(in);
		}
		return event.getProperty(SERVER_RENAME_STATUS_URL);
	}

	public static void generateInProgressMessage(HttpServletRequest request, HttpServletResponse response,
			String serverRenameStatusUrl) throws IOException {
		response.setStatus(HttpServletResponse.SC_SERVICE_UNAVAILABLE);
		response.setContentType("text/html; charset=UTF-8"); //$NON-NLS-1$
		PrintWriter out = response.getWriter();
		out.print("<html><body><p>"); //$NON-NLS-1$
		out.print(escape(Messages.getServerString("RenameInProgressMessageGenerator.InProgress"))); //$NON-NLS-1$
		out.print("</p>"); //$NON-NLS-1$
		if (serverRenameStatusUrl != null) {
			out.print("<p><a href=\"" + escape(serverRenameStatusUrl) + "\">"); //$NON-NLS-1$ //$NON-NLS-2$
			out.print(escape(NLS.bind(Messages.getServerString("RenameInProgressMessageGenerator.Status"), serverRenameStatusUrl))); //$NON-NLS-1$
			out.print("</a></p>"); //$NON-NLS-1$
		}
		out.print("</body></html>"); //$NON-NLS-1$
		out.flush();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
	}
}
