/*
 * Copies one file to another path, and replaces an existing destination only when overwrite is
 * set. The String overload wraps both paths in File objects and delegates to the File overload.
 * That overload validates both files, opens the two streams and passes them to copyStream, which
 * moves the bytes in chunks of 256. A missing or unreadable source, or an existing but unwritable
 * destination, raises IllegalArgumentException; an IOException is printed and reported as false.
 */
package com.ibm.rational.update.jre;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;

public class CopyUtils {
	public static boolean copyFile(String srcFile, String destFile, boolean overwrite){
		File src = new File(srcFile);
		File dest = new File(destFile);
		return copyFile(src, dest, overwrite);
	}
	public static boolean copyFile(File srcFile, File destFile, boolean overwrite){
		boolean rc = false; 
		if(!srcFile.exists()){
			Object [] args = new Object[]{srcFile.getPath()};
			throw new IllegalArgumentException(MessageFormat.format("copyFile: Missing source file [{0}].", args));
		}
		// An existing destination with overwrite off is skipped quietly: false comes back before
		// the readability checks run.
		if(destFile.exists() && !overwrite){
			return false;
		}
		if(!srcFile.canRead()){
			Object [] args = new Object[]{srcFile.getPath()};
			throw new IllegalArgumentException(MessageFormat.format("copyFile: source file [{0}]is not readable.", args));
		}
		if(destFile.exists() && !destFile.canWrite()){
			Object [] args = new Object[]{destFile.getPath()};
			throw new IllegalArgumentException(MessageFormat.format("copyFile: source file [{0}] is not writeable.", args));
		}
		try{
			FileInputStream in = new FileInputStream(srcFile);
			try{
				FileOutputStream out = new FileOutputStream(destFile);
				try{
					copyStream(in, out);
				}
				finally{
					out.close();
				}
			}
			finally{
				in.close();
			}
			// Reached only when both streams opened and the copy finished without an IOException.
			rc = true;
		}
		catch(IOException e){
			e.printStackTrace();
		}
		return rc;
	}
	
	public static void copyStream(FileInputStream in, FileOutputStream out) throws IOException {
		synchronized(in){ 
			synchronized(out){
				byte [] b = new byte[256]; 
				int br; 
				// read returns -1 at end of file, and a final partial read (say 100 bytes) writes
				// only br bytes.
				while ( (br = in.read(b)) != -1 ) 
					out.write(b, 0, br); 
			} 
		} 
		in.close();
		out.close();
	} 
	
}
