/*
 * Answers GET with the newest majordomo zip bundled under webRoot/boot/. It lists that bundle
 * folder, keeps names of the form Majordomo_<n>_<m>.zip, sorts them newest first and compares the
 * top name with the client's version parameter. A match gives 304; otherwise the client is
 * redirected to /boot/<name>, or gets 404 if no zip exists.
 */
package com.ibm.rational.test.lt.server.execution.deployment;

import com.ibm.rational.test.lt.server.execution.ServerExecutionBundle;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Hook to examine available majordomos and redirect to the latest.
 * 
 * It picks up zipfiles contained under webRoot/boot/ in this OSGi bundle.
 */
public class UpdateMajordomoService extends HttpServlet {

	private static final long serialVersionUID = 882885415041128792L;

	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		String[] latest = this.findLatestDomo();
		String versionClientRunning = req.getParameter("version");
		// The version parameter is compared with the whole file name, e.g. 'Majordomo_3_2.zip',
		// not just its numbers.
		if (versionClientRunning != null && latest.length > 0 && latest[0].compareTo(versionClientRunning) == 0) {
			resp.setStatus(HttpServletResponse.SC_NOT_MODIFIED);
		} else if (latest.length > 0) {
			resp.sendRedirect("/boot/" + URLEncoder.encode(latest[0]));
		} else {
			resp.sendError(HttpServletResponse.SC_NOT_FOUND, "There are no available majordomos");
		}
	}

	private String[] findLatestDomo() {
		final String PATSTR = "Majordomo_(\\d+?)_(\\d+?)[.]zip";
		final Pattern p = Pattern.compile(PATSTR);
		ArrayList<String> files = new ArrayList<String>();
		String PREFIX = "webRoot/boot/";
		// A null result means the folder is absent and is treated like an empty folder.
		Enumeration<String> fileEnum = ServerExecutionBundle.getContext().getBundle().getEntryPaths(PREFIX);
		if (fileEnum == null) {
			return new String[0];
		}
		while (fileEnum.hasMoreElements()) {
			String url = fileEnum.nextElement();
			String fileName = url.substring(PREFIX.length());
			// Entries in subfolders keep a slash in fileName and so never match.
			if (fileName.matches(PATSTR)) {
				files.add(fileName);
			}
		}
		String[] ary = new String[files.size()];
		files.toArray(ary);
		// newest version first
		Arrays.sort(ary, new Comparator<String>() {
			@Override
			public int compare(String o1, String o2) {
				Matcher m1 = p.matcher(o1);
				Matcher m2 = p.matcher(o2);
				m1.matches();
				m2.matches();

				long left1 = Long.parseLong(m1.group(1));
				long left2 = Long.parseLong(m1.group(2));
				long right1 = Long.parseLong(m2.group(1));
				long right2 = Long.parseLong(m2.group(2));
				if (left1 == right1) {
					return (int) (right2 - left2);
				}

				return (int) (right1 - left1);
			}
		});
		return ary;
	}
}
