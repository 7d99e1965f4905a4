/*
 * Packs run result files into a zip archive, extracts entries from one, and builds and parses run
 * file names of the form base.millis.extension. getDefaultFileName stamps a name with the current
 * time. getDate, getDisplayedItems and getDisplayedNameAndDate split such a name back into a base
 * and a formatted date, the last of them through the CRMSG template.
 */
package com.ibm.rational.testrt.core.run;

import com.ibm.icu.util.Calendar;
import com.ibm.rational.testrt.core.common.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.osgi.util.NLS;

public class RunUtils
{

	/**
	 * With run and xyz as arguments, a clock reading of 1000 ms gives run.1000.xyz.
	 */
	public static String getDefaultFileName(String testsuiteFileName, String extension)
	{
		long date = Calendar.getInstance().getTimeInMillis();
		return testsuiteFileName + "." + date + "." + extension;
	}
	
	/**
	 * Builds the new archive in memory because the same file is both read and replaced. Existing
	 * entries are copied first, then the result files from the listed keys, then an entry named
	 * after the xtp file that lists the added names, one per CRLF line. A null map leaves the
	 * archive untouched.
	 */
	public static void addToZippedResult(IFile zipFile, Map<String, Set<String>> fileNameslist, String xtp) throws IOException
	{
		byte[] buffer = new byte[512];
		ZipFile zf = null;
		ZipOutputStream zipOut = null;
		InputStream source = null;
		
		if (fileNameslist == null)
			return;
		
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			zipOut = new ZipOutputStream(bytes);
	
			zf = new ZipFile(zipFile.getLocation().toFile());
	
			for (Enumeration<? extends ZipEntry> elem = zf.entries(); elem.hasMoreElements();)
			{
				ZipEntry e = elem.nextElement();
				source = zf.getInputStream(e);
	
				zipOut.putNextEntry(new ZipEntry(e.getName()));
	
				for (int count = source.read(buffer); count > 0; count = source.read(buffer))
					zipOut.write(buffer, 0, count);
	
				source.close();
			}
			
			IPath rootPath = new Path(""); //$NON-NLS-1$
			Set<String> dirList = fileNameslist.get("DIR"); //$NON-NLS-1$
			if (dirList != null && dirList.size() > 0)
			{
				// Only the first path in the DIR set becomes the base for relative names.
				rootPath = new Path(dirList.iterator().next());
			}
			
			List<String> resultFiles = new ArrayList<String>();
			for (String key : fileNameslist.keySet())
			{
				// Only these keys contribute files; DIR and any other key are skipped.
				if (
						(!key.equals("FDC")) && //$NON-NLS-1$
						(!key.equals("TIO")) && //$NON-NLS-1$
						(!key.equals("TSF")) && //$NON-NLS-1$
						(!key.equals("TDF")) && //$NON-NLS-1$
						(!key.equals("TQF")) && //$NON-NLS-1$
						(!key.equals("TPF")) && //$NON-NLS-1$
						(!key.equals("RTX")) && //$NON-NLS-1$
						(!key.equals("CRC")) && //$NON-NLS-1$
						(!key.equals("XRD")) && //$NON-NLS-1$
						(!key.equals("LOG")) && //$NON-NLS-1$
						(!key.equals("MET")) //$NON-NLS-1$
						)
					continue;
				for (String fileName: fileNameslist.get(key))
				{
					Path filePath = new Path(fileName);
					if (!filePath.isAbsolute())
					{
						// Once rootPath is set from the xtp parent folder, it stays set for every
						// later relative file.
						if (rootPath.isEmpty())
							rootPath = new Path(xtp).removeLastSegments(1); //if root path is not set, then it is the xtp path
						fileName = rootPath.append(filePath).toPortableString();
					}
						
					File file = new File(fileName);
					// Files missing on disk are skipped and are not listed in the xtp entry.
					if (!file.exists())
						continue;
					// Entries use the bare file name. A second file with the same name, or one
					// matching an existing entry, makes putNextEntry throw a ZipException.
					ZipEntry entry = new ZipEntry(file.getName());
					resultFiles.add(file.getName());
		
					zipOut.putNextEntry(entry);
					source = new FileInputStream(file);
					for (int count = source.read(buffer); count > 0; count = source.read(buffer))
						zipOut.write(buffer, 0, count);
					source.close();
				}
			}
			File file = new File(xtp);
			ZipEntry entry = new ZipEntry(file.getName());
			zipOut.putNextEntry(entry);
			for (String fileName: resultFiles)
			{
				String aline = fileName + "\r\n"; //$NON-NLS-1$
				zipOut.write(aline.getBytes());
			}
			zipOut.close();
			zf.close();
			// The archive is overwritten only after zf has been closed, so it is no longer open
			// for reading.
			OutputStream fileOut = new FileOutputStream(zipFile.getLocation().toFile());
			try
			{
				bytes.writeTo(fileOut);
			}
			finally
			{
				fileOut.close();
			}
		}
		finally
		{
			// Only a failure closing source is logged.
			try
			{
				if (source != null)
					source.close();
			}
			catch(Exception e)
			{
				Log.log(Log.TSCR0006E_UNEXPECTED_EXCEPTION, e);
			}
			try
			{
				if (zipOut != null)
					zipOut.close();
			}
			catch(Exception e){}
			try
			{
				if (zf != null)
					zf.close();
			}
			catch(Exception e){}
		}
	}
	
	/**
	 * Writes only entries whose names begin with a slash, appending each name to directory, and
	 * returns the portable paths of the files written. Entries that would land outside directory
	 * are skipped. An existing file is overwritten, and a missing parent folder makes
	 * FileOutputStream throw.
	 */
	public static List<String> extractFromZippedFile(IFile zipFile, IPath directory) throws IOException
	{
		List<String> retfiles = new ArrayList<String>();

		byte[] buffer = new byte[512];
		InputStream inStream = null;
		ZipFile zf = null;
		ZipInputStream zipIn = null;
		InputStream source = null;
		OutputStream out = null;

		try
		{
			inStream = new FileInputStream(zipFile.getLocation().toFile());
			zipIn = new ZipInputStream(inStream);
	
			zf = new ZipFile(zipFile.getLocation().toFile());
	
			for (Enumeration<? extends ZipEntry> elem = zf.entries(); elem.hasMoreElements();)
			{
				ZipEntry e = elem.nextElement();
				if (e.getName().matches("\\/.*")) //$NON-NLS-1$
				{
					IPath targetpath = directory.append(new Path(e.getName()));
					if (!isInsideDirectory(directory, targetpath))
						continue;
					out = new FileOutputStream(targetpath.toOSString());
					source = zf.getInputStream(e);
					for (int count = source.read(buffer); count > 0; count = source.read(buffer))
					{
						zipIn.read(buffer, 0, count);
						out.write(buffer, 0, count);
					}
					source.close();
					out.close();
					retfiles.add(targetpath.toPortableString());
				}
			}
			return retfiles;
		}
		finally
		{
			try
			{
				if (source != null)
					source.close();
			}
			catch(Exception e){}
			try
			{
				if (out != null)
					out.close();
			}
			catch(Exception e){}
			try
			{
				if (zipIn != null)
					zipIn.close();
			}
			catch(Exception e){}
			try
			{
				if (inStream != null)
					inStream.close();
			}
			catch(Exception e){}
			try
			{
				if (zf != null)
					zf.close();
			}
			catch(Exception e){}
		}
	}

	/**
	 * With directory /out, the target /out/sub/f leaves segments sub and f after the prefix and
	 * passes; any '..' among those segments fails.
	 */
	private static boolean isInsideDirectory(IPath directory, IPath target)
	{
		if (!directory.isPrefixOf(target))
			return false;
		for (String segment : target.removeFirstSegments(directory.segmentCount()).segments())
		{
			if ("..".equals(segment)) //$NON-NLS-1$
				return false;
		}
		return true;
	}

	/**
	 * [0] -> displayed name
	 * [1] -> human readable date
	 */
	public static String[]  getDisplayedItems(String path, String extension)
	{
		String name = (new Path(path)).lastSegment();
		int idxext = name.lastIndexOf("."+extension); //$NON-NLS-1$
		// A name without the extension yields a one-element array holding the name; a name that
		// starts with the extension yields one empty string. For run.1000.xyz with extension xyz,
		// idxext is 8 and the base becomes run.1000.
		if (idxext <= 0)
			return new String[] {idxext < 0 ? name : ""}; //$NON-NLS-1$
		name = name.substring(0, idxext);
		int idxdate = name.lastIndexOf("."); //$NON-NLS-1$
		String cooldate = ""; //$NON-NLS-1$
		// The text after the last dot must parse as a long, or parseLong throws. For run.1000 this
		// gives the name run and the date 1000 ms after the epoch, formatted for the default
		// locale.
		if (idxdate != -1)
		{
			String sdate = name.substring(idxdate + 1, name.length());
			long date = Long.parseLong(sdate);
			name = name.substring(0, idxdate);
			
			cooldate = DateFormat.getDateTimeInstance().format(new Date(date));
		}
		else
		{
			// Without a dot, an underscore is tried as the separator, so run_1000 is split the
			// same way.
			idxdate = name.lastIndexOf("_"); //$NON-NLS-1$
			if (idxdate != -1)
			{
				String sdate = name.substring(idxdate + 1, name.length());
				long date = Long.parseLong(sdate);
				name = name.substring(0, idxdate);
				
				cooldate = DateFormat.getDateTimeInstance().format(new Date(date));
			}
		}
		cooldate = cooldate.replace(",", ""); //$NON-NLS-1$ //$NON-NLS-2$
		return new String[] {name, cooldate};
	}
	
	public static long  getDate(String path, String extension)
	{
		String name = (new Path(path)).lastSegment();
		int idxext = name.lastIndexOf("."+extension); //$NON-NLS-1$
		// Returns -1 when the extension is absent, starts the name, or has no dot before it; a
		// non-numeric date part makes parseLong throw.
		if (idxext <= 0)
			return -1L;
		name = name.substring(0, idxext);
		int idxdate = name.lastIndexOf("."); //$NON-NLS-1$
		
		if (idxdate != -1)
		{
			String sdate = name.substring(idxdate + 1, name.length());
			long date = Long.parseLong(sdate);
			return date;
		}
		return -1L;
	}
	
	/**
	 * Retourne une chaine qui contient le nom de la campagne et la date au format lisible.
	 * @param path
	 * @param extension
	 * @return String
	 */
	public static String getDisplayedNameAndDate(String path, String extension)
	{
		String name = (new Path(path)).lastSegment();
		int idxext = name.lastIndexOf("."+extension); //$NON-NLS-1$
		// Has no underscore fallback: a name without a date dot returns the whole path unchanged.
		if (idxext <= 0)
			return idxext < 0 ? name : ""; //$NON-NLS-1$
		name = name.substring(0, idxext);
		int idxdate = name.lastIndexOf("."); //$NON-NLS-1$
		
		String cooldate = ""; //$NON-NLS-1$
		if (idxdate != -1)
		{
			String sdate = name.substring(idxdate + 1, name.length());
			long date = Long.parseLong(sdate);
			name = name.substring(0, idxdate);
			
			cooldate = DateFormat.getDateTimeInstance().format(new Date(date));
		}
		else
		{
			return path;
		}
		cooldate = cooldate.replace(",", ""); //$NON-NLS-1$ //$NON-NLS-2$
		// The base name is argument 0 of the template and the date is argument 1.
		return NLS.bind(CRMSG.DisplayedRunFileName, new Object[] {name, cooldate});
	}
	public static String getDisplayedNameAndDate(IFile runFile, String extension)
	{
		// Only the file name is passed, so the no-date case returns just that name.
		String name = runFile.getName();
		return getDisplayedNameAndDate(name, extension);
	}

}
