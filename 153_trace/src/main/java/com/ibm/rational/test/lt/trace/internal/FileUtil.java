/*
 * Static file helpers for temporary annotation storage: finding the system temp directory, copying
 * a file through channels, collecting every file under a directory and deleting a directory tree.
 * listAllFiles and deltree both recurse into subdirectories.
 */
package com.ibm.rational.test.lt.trace.internal;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.security.AccessController;
import java.util.Vector;

import compat.sun.security.action.GetPropertyAction;

public class FileUtil {
	
	/**
	 * Returns the system temporary directory (java.io.tmpdir)
	 */
	public static File getTempDir()
	{
	    final String propName = "java.io.tmpdir"; //$NON-NLS-1$
	    // The property is read inside doPrivileged, so permission checks stop at this class rather
	    // than at its callers.
	    String prop = AccessController.doPrivileged
	     (new GetPropertyAction(propName));		
	    return new File(prop);
	}

	/**
	 * Returns false on any IOException instead of throwing, and the destination may already be
	 * partly written by then.
	 */
	public static boolean copyFile( final String oldFullFileName,
									final String newFullFileName ) {
		FileInputStream fileInputStream = null;
		FileOutputStream fileOutputStream = null;
		try {
			fileInputStream = new FileInputStream( oldFullFileName );
			fileOutputStream = new FileOutputStream( newFullFileName );
			
			final FileChannel sourceChannel = fileInputStream.getChannel();
			final FileChannel destinationChannel = fileOutputStream.getChannel();
			destinationChannel.transferFrom(
				sourceChannel, 0, sourceChannel.size() );
				
			sourceChannel.close();
			destinationChannel.close();
		} catch( IOException exception ) {
			return false;
		} finally {
			// Both streams are closed even when the copy fails.
			closeQuietly( fileInputStream );
			closeQuietly( fileOutputStream );
		}
		
		return true;
	}

	private static void closeQuietly( final Closeable closeable ) {
		if( closeable != null ) {
			try {
				closeable.close();
			} catch( IOException exception ) {
				// ignored
			}
		}
	}

	public static File[] listAllFiles(File dir)
	{
		Vector files = new Vector(); 
		File[] allFiles = new File[0];
		File[] childFiles = dir.listFiles();
		// A plain file or a directory that cannot be listed yields null, not an empty array.
		if (childFiles == null) {
			return null;
		}
		for(int i = 0 ; i < childFiles.length; i++)
		{
			if(childFiles[i].isFile())
				files.add(childFiles[i]);
			else {
				File[] subDir = listAllFiles(childFiles[i]);
				if (subDir != null) {
					for (int j = 0; j < subDir.length; j++) 
						files.add(subDir[j]);
				}
			}
		}
		
		// An empty tree also yields null. For example, a directory holding a/x.txt and an empty b
		// returns just [a/x.txt], while one holding only b returns null, so callers must check for
		// null.
		if (files.isEmpty()) {
			return null;
		}
		else
			return (File[])files.toArray(allFiles);
	}
	
	/**
	 * Children are deleted first, because File.delete fails on a non-empty directory. A path that
	 * does not exist counts as success. Only the final delete decides the result, so a child that
	 * could not be removed shows up as false here.
	 */
	public static boolean deltree(File dir)
	{
		if(dir.exists()){
			if(dir.isFile())
			{
				return dir.delete();
			}
			
			File[] files = dir.listFiles() ;
			if (files != null) {
				for(int i = 0 ; i < files.length ; i++)
					deltree(files[i]);
			}
			
			return dir.delete();
		}
		
		return true;
	}
}
