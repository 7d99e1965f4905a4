/*
 * Extracts every entry of a zip archive into a target directory, reading the archive from a file
 * or from a stream the caller supplies. unzipTo streams each file entry through a 4 KB buffer into
 * the path that getExtractedFile rebuilds under the base directory, which also creates that path's
 * parent folders.
 */
package com.ibm.rational.test.rit.runtime.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnzipDirectory {
	
	File zipFile = null;
	InputStream zipIn = null;
	
	public UnzipDirectory(File theZipFile){
		zipFile = theZipFile;
	}
	
	public UnzipDirectory(InputStream theInputStream){
		zipIn = theInputStream;
	}
   
 
   public void unzipTo(File directory) throws IOException
   {
       InputStream fIn = null;
       ZipInputStream zIn = null;
       try
       {
          if(zipFile != null)
        	  fIn = new FileInputStream( zipFile );
          else
        	  fIn = zipIn;
          zIn = new ZipInputStream( fIn );
          for( ZipEntry zEntry = zIn.getNextEntry();
                        zEntry != null;
                        zEntry = zIn.getNextEntry() )
          {
             File extractedFile = getExtractedFile( directory, zEntry.getName() );
             // Directory entries only need the directory to exist
             if( zEntry.isDirectory() )
             {
                extractedFile.mkdirs();
                continue;
             }
             FileOutputStream fOut = null;
             try
             {
                fOut = new FileOutputStream( extractedFile );
                byte[] buffer = new byte[ 4096 ];
                int len;
                while( ( len = zIn.read( buffer ) ) > 0 )
                {
                   fOut.write( buffer, 0, len );
                }
             }
             finally
             {
                if( fOut != null )
                {
                   fOut.close();
                }
             }
          }
       }
       finally
       {
          // The source stream is closed here even if extraction throws, so a stream passed to the
          // constructor is also closed once unzipTo returns.
          if( fIn != null )
          {
             fIn.close();
          }
          if( zIn != null )
          {
             zIn.close();
          }
       }
   }
   
   File getExtractedFile( File baseDirectory, String zipRelativePath )
   {
      // Splits on both forward and back slashes, so "a/../b.txt" gives "a", "..", "b.txt"; the
      // ".." is skipped and the result is base/a/b.txt.
      String[] parts = zipRelativePath.split( "[\\\\/]" );
      File endPath = baseDirectory;
      for( String part : parts )
      {
         // Relative path segments are ignored so entries stay inside the base directory
         if( part.length() > 0 && !part.equals( "." ) && !part.equals( ".." ) )
         {
            endPath = new File( endPath, part );
         }
      }
      // Parent folders are created here, before unzipTo opens the output stream for the file.
      endPath.getParentFile().mkdirs();
      return endPath;
   }

}
