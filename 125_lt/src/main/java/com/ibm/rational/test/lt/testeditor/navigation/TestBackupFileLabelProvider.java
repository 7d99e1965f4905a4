package com.ibm.rational.test.lt.testeditor.navigation;

import com.ibm.icu.text.DateFormat;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.osgi.util.NLS;

public class TestBackupFileLabelProvider extends LabelProvider
{
	/**
	 * Constructor.
	 */
	public TestBackupFileLabelProvider ()
	{
		super();
	}

	/**
	 * Returns the text for an element. the element is an IFile.
	 * @param o
	 * @return String
	 */
	public String getText (Object o)
	{
		if (!(o instanceof IFile)) return null;

		IFile file = (IFile) o;

		//Parse out the original file name and the backup time.
		IPath path = file.getFullPath().removeFileExtension();
		// Expected form is name.testsuite-part.time; e.g. "Suite.ts.12345" gives name "Suite" and
		// time text "12345".
		String baseName = path.lastSegment();
		int indexOfDot = baseName.lastIndexOf(".");
		if (indexOfDot < 0)
		{
			//Not according to format.
			return null;
		}
		// If the only dot is at index 0, the search starts at -1 and returns -1.
		int testsuiteIndex = baseName.lastIndexOf(".", indexOfDot - 1);
		if (testsuiteIndex < 0)
		{
			//Not according to format.
			return null;
		}

		String timeText = baseName.substring(indexOfDot + 1);
		String name = baseName.substring(0, testsuiteIndex);
		long time = 0;
		try
		{
			// An unparsable time is logged and shown as 0, the epoch, instead of dropping the
			// file.
			time = Long.parseLong(timeText);
		}
		catch (NumberFormatException x)
		{
            LoadTestEditorPlugin.getInstance().logError(x);
		}

		DateFormat dateFormat = DateFormat.getDateTimeInstance();
		// The long is taken as milliseconds since the epoch.
		String formattedTime = dateFormat.format(time);

		name = NLS.bind(MSG.RDCBKP_backup, name, formattedTime);

		return name;
	}
}
