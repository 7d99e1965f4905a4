/*
 * Labels navigator report files as "name [date]". The name is the file name up to its last
 * underscore. The date comes from the creationTime property, read as milliseconds since the epoch
 * and formatted as a medium date and time in the default locale. When the property does not parse,
 * the time is taken from the file name instead. null is returned when there is no workspace file,
 * no property or no underscore.
 */
package com.ibm.rational.test.lt.report.moeb.navigator;

import com.ibm.icu.text.DateFormat;
import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.lt.workspace.model.ITestFile;

import java.util.Date;
import java.util.Locale;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.BaseLabelProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;

public class MoebReportLabelProvider extends BaseLabelProvider implements ILabelProvider {
	/**
	 * Built once for each provider, so the locale is fixed when the provider is created.
	 */
	private DateFormat dateTimeInstance = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM,
			Locale.getDefault());

	@Override
	public Image getImage(final Object element) {
		return null;
	}

	@Override
	public String getText(Object element) {
		if (element instanceof IFile) {
			ITestFile file = LtWorkspace.INSTANCE.getRoot().findFile(((IFile) element).getFullPath());
			if (file != null) {
				String createdAt = file.getProperty("creationTime");
				if (createdAt != null) {
					String filename = file.getName();
					int delimiter = filename.lastIndexOf('_');
					String datestring = "";
					try {
						// try the time stored in the property
						datestring = getFormatedDate(createdAt);
					} catch (Exception e) {
						// fall back to the time string in the file name
						createdAt = filename.substring(delimiter + 1, filename.length() - 11);
						try {
							datestring = getFormatedDate(createdAt);
						} catch (Exception f) {
							datestring = createdAt;
						}
					}
					// A name without an underscore gets no label, even if a date was found.
					if (delimiter != -1) {
						filename = filename.substring(0, delimiter);
						return NLS.bind("{0} [{1}]", filename, datestring);
					}
				}
			}
		}
		return null;
	}

	private String getFormatedDate(String createdAt) {
		// Long.valueOf throws on text that is not a number, and getText catches that to fall back.
		Date d = new Date(Long.valueOf(createdAt).longValue());
		return dateTimeInstance.format(d);
	}

}
