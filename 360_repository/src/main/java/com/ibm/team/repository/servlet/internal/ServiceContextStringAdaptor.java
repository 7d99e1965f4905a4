/*
 * Wraps a TeamServiceContext in an anonymous object whose toString renders the context's fields as
 * a labelled, tab-indented block with one line per field. Nothing is formatted until toString is
 * called, and each call reads the context's current values again.
 */
package com.ibm.team.repository.servlet.internal;

import com.ibm.team.repository.service.internal.TeamServiceContext;

public class ServiceContextStringAdaptor {

	/**
	 * Each field becomes a tab, the label, a colon and a space, the value and a newline; label
	 * "UserId" with value v gives "\tUserId: v\n", and %s prints a null value as "null".
	 */
	private static final String nvpFormat = "\t%s: %s\n"; //$NON-NLS-1$
	
	public static Object getInstance(final TeamServiceContext tsc) {
		return new Object() {
			public String toString() {
				// The null check happens only here, so getInstance accepts a null context and the
				// returned object prints the single word null.
				if (tsc == null)
					return "null"; //$NON-NLS-1$
				StringBuilder buf = new StringBuilder();
				buf.append("TeamServiceContext state\n"); //$NON-NLS-1$
				buf.append(String.format(nvpFormat, "Content encoding", //$NON-NLS-1$
						tsc.getContentEncoding()));
				buf.append(String.format(nvpFormat, "Contributor record UUID", //$NON-NLS-1$
						tsc.getContributorRecordUUID()));
				buf.append(String.format(nvpFormat, "Original Contributor Record UUID", //$NON-NLS-1$
						tsc.getOriginalContributorRecordUUID()));
				buf.append(String.format(nvpFormat, "Contributor UUID", tsc //$NON-NLS-1$
						.getContributorUUID()));
				buf.append(String.format(nvpFormat, "Original Contributor UUID", //$NON-NLS-1$
						tsc.getOriginalContributorUUID()));
				buf.append(String.format(nvpFormat, "Request method", tsc //$NON-NLS-1$
						.getMethod()));
				buf.append(String.format(nvpFormat, "Repository URL", //$NON-NLS-1$
						tsc.getRepositoryURL()));
				buf.append(String.format(nvpFormat, "Request Repository URL", //$NON-NLS-1$
								tsc.getRequestRepositoryURL()));
				buf.append(String.format(nvpFormat, "Local server URL", //$NON-NLS-1$
								tsc.getLocalServerURL()));
				buf.append(String.format(nvpFormat, "UserId", tsc.getUserid())); //$NON-NLS-1$
				buf.append(String.format(nvpFormat, "Is executing in method", //$NON-NLS-1$
						Boolean.toString(tsc.executingInMethod())));
				buf.append(String.format(nvpFormat, "Is Impersonating User", //$NON-NLS-1$
								Boolean.toString(tsc.isImpersonatingUser())));
				return buf.toString();
			}
		};
	}
}
