package com.ibm.rational.test.lt.kernel.logging.impl;

import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.kernel.engine.impl.Engine;
import com.ibm.rational.test.lt.kernel.logging.ICacheFile;
import com.ibm.rational.test.lt.kernel.logging.IReader;
import com.ibm.rational.test.lt.kernel.logging.IWriter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.RandomAccessFile;

/**
 * This class provides a wrapper around a File that will be used as a data cache.
 *
 */
public class CacheFile implements ICacheFile {

    private static final String ENCODING = "UTF-8"; //$NON-NLS-1$
    private String fullPathName = null;
    private File cacheFile = null;

    /**
     * The class used for reading to the file (this is used for encoding)
     *
     */
    private class CacheFileReader implements IReader {

        private BufferedReader reader;
        private File f;

        private CacheFileReader( File f ) throws FileNotFoundException {
            this.f = f;
            // The reader is opened on the same file the writer has just created, so it sees what
            // the writer flushes.
            if ( pdLog.wouldLog( subComp, 15 ) ) {
                pdLog.log( subComp, "RPXE5115I_CACHEFILEOPEN_R", 15, new String []{ f.getName() } ); //$NON-NLS-1$
            }

            if ( f != null ) {
                try {
                    reader = new BufferedReader( new InputStreamReader(new FileInputStream( f ), ENCODING ) );
                } catch (FileNotFoundException e ) {
                    reader = null;
                    if ( pdLog.wouldLog( subComp, 49 ) ) {
                        pdLog.log( subComp, "RPXE4100W_CACHEFILEOPEN", 49, new String []{ f.getName() }, e ); //$NON-NLS-1$
                    }
                    // Rethrown so initCacheFile clears all three handles. Any other failure is
                    // only logged and leaves reader null, so read() returns null.
                    throw e;
                } catch (Exception e ) {
                    reader = null;
                    if ( pdLog.wouldLog( subComp, 49 ) ) {
                        pdLog.log( subComp, "RPXE4100W_CACHEFILEOPEN", 49, new String []{ f.getName() }, e ); //$NON-NLS-1$
                    }
                }
            }
        }


        /**
         * Returns the next line of the cache file.
         *
         */
        public String read() {
            if ( reader != null ) {
                try {
                    String result = null;
                    // Skip empty lines and lines whose first character is a
                    // null character (left behind by unCache).
                    // however, still need to watch for null as result
                    while ( result == null || result.length() == 0 || result.charAt( 0 ) == '\0' ) {
                        String candidate = reader.readLine();
                        if ( candidate == null ) {
                            result = null;
                            break;
                        } else {
                            result = candidate;
                        }
                    }
                    return result;
                } catch (Exception e) {
                    // A read error is logged and reported to the caller the same way as end of
                    // file, by returning null.
                    if ( pdLog.wouldLog( subComp, 69 ) ) {
                        pdLog.log( subComp, "RPXE4108E_CACHEFILEREADLN", 69, new String []{ f.getName() }, e ); //$NON-NLS-1$
                    }
                    return null;
                }
            } else {
                return null;
            }
        }


        /**
         * Close the reader
         */
        public void close() {
            if ( reader != null ) {
                try {
                    reader.close();
                } catch (Exception e) {
                    if ( pdLog.wouldLog( subComp, 69 ) ) {
                        pdLog.log( subComp, "RPXE4101E_CACHEFILECLOSE", 69, new String []{ f.getName() }, e ); //$NON-NLS-1$
                    }
                }
            }
            // Cleared so read() returns null after close and a second close does nothing.
            reader = null;
        }

    }

    /**
     * The class that wraps the Java println method.
     *
     */
    private class CacheFileWriter implements IWriter {

        private PrintWriter printer;
        private File f = null;

        private CacheFileWriter( File f)  throws FileNotFoundException {
            this.f = f;
            if ( pdLog.wouldLog( subComp, 15 ) ) {
                pdLog.log( subComp, "RPXE5101I_CACHEFILEOPEN_W", 15, new String []{ f.getName() } ); //$NON-NLS-1$
            }
            try {
                // use the autoflush version of the PrinWriter constructor
                printer = new PrintWriter(new OutputStreamWriter(new FileOutputStream( f ),ENCODING) , true );
            } catch (FileNotFoundException e ) {
                printer = null;
                if ( pdLog.wouldLog( subComp, 49 ) ) {
                    pdLog.log( subComp, "RPXE4100W_CACHEFILEOPEN", 49, new String []{ f.getName() }, e ); //$NON-NLS-1$
                }
                throw e;
            } catch (Exception e ) {
                printer = null;
                if ( pdLog.wouldLog( subComp, 49 ) ) {
                    pdLog.log( subComp, "RPXE4100W_CACHEFILEOPEN", 49, new String []{ f.getName() }, e ); //$NON-NLS-1$
                }
            }
        }

        /**
         * Writes the object to the cache. Because the cache is implemented as a String, the toString method of the
         * object is called first.
         *
         * @param obj
         *            the object to write.
         */
        public void write(Object obj) {
            writeObject( obj );
        }

        /**
         * Writes the object to the cache. Because the cache is implemented as a String, the toString method of the
         * object is called first.
         *
         * @param obj
         *            the object to write.
         */
        public int writeObject(Object obj) {
            int result = 0;
            if ( printer != null ) {
                printer.println( obj.toString() );
                // This is the length in chars, without the line separator. The UTF-8 byte count is
                // larger for non-ASCII text.
                result = obj.toString().length();
            }
            return result;
        }

        /**
         * Closes the cache file.
         *
         */
        public void close() {
            if ( printer != null ) {
                try {
                    printer.close();
                } catch (Exception e) {
                    if ( pdLog.wouldLog( subComp, 69 ) ) {
                        pdLog.log( subComp, "RPXE4101E_CACHEFILECLOSE", 69, new String []{ f.getName() }, e ); //$NON-NLS-1$
                    }
                }
            }
        }

    }

    /**
     * Inner class that is used to rewrite zeros over bytes in the cache file.
     *
     */
    public class CacheFileUnWriter {
        private RandomAccessFile raf = null;
        private String fName = null;
        /**
         * The separator length is 1 for "\n" and 2 for "\r\n". unCache subtracts it so the
         * separator bytes are kept.
         */
        private int lineSeparatorLength = System.getProperty( "line.separator", "" ).length(); // $NON-NLS-1$; //$NON-NLS-2$
        /**
         * Constructor.
         *
         * @param f
         *            the file to rewrite.
         * @throws FileNotFoundException
         */
        @SuppressWarnings("synthetic-access")
        private CacheFileUnWriter( File f) throws FileNotFoundException {
            try {
                fName = f.getAbsolutePath();
                raf = new RandomAccessFile( f, "rw"); //$NON-NLS-1$
            } catch (FileNotFoundException e ) {
                raf = null;
                if ( pdLog.wouldLog( subComp, 49 ) ) {
                    pdLog.log( subComp, "RPXE4111W_CACHEFILERAOPEN", 49, new String []{ f.getName() }, e ); //$NON-NLS-1$
                }
                throw e;
            } catch (Exception e ) {
                raf = null;
                if ( pdLog.wouldLog( subComp, 49 ) ) {
                    pdLog.log( subComp, "RPXE4111W_CACHEFILERAOPEN", 49, new String []{ f.getName() }, e ); //$NON-NLS-1$
                }
            }
        }

        /**
         * Uncache method that given a position and a length (back up to the beginning of the cacherecord) rewrites the
         * file with zeros for that region, excluding the line separator.
         *
         * @param offset
         *            the position in the cache file.
         * @param len
         *            the length of the record, including the line separator.
         */
        public void unCache(long offset, int len) {
            // Precondition: len >= lineSeparatorLength. A smaller value gives a negative array
            // size, which the IOException catch does not handle. For example, a 12-byte record
            // plus "\r\n" gives len 14, and 12 zero bytes are written. The line break stays, so
            // the reader sees that line as a blank-out and skips it.
            len = len - lineSeparatorLength;
            // A new byte array is all zeros, so it is written unchanged.
            byte[] bytes = new byte[len];
            try {
                raf.seek( offset );
                raf.write( bytes );
            } catch (IOException e) {
                if ( pdLog.wouldLog( subComp, 49 ) ) {
                    // The logged length is the reduced one, which excludes the separator.
                    pdLog.log( subComp, "RPXE4112W_CACHEFILEREWRITE", 49, new String []{ fName, Integer.toString( len ), Long.toString( offset ) }, e ); //$NON-NLS-1$
                }
            }
        }

        /**
         * Closes the access to the file.
         *
         */
        public void close() {
            if ( raf != null ) {
                try {
                    raf.close();
                } catch (Exception e) {
                    if ( pdLog.wouldLog( subComp, 69 ) ) {
                        pdLog.log( subComp, "RPXE4101E_CACHEFILECLOSE", 69, new String []{ fName }, e ); //$NON-NLS-1$
                    }
                }
            }
        }

    }


    private CacheFileReader reader = null;
    private CacheFileWriter writer = null;
    private CacheFileUnWriter unWriter = null;
    /**
     * These are static so the inner reader, writer and unWriter classes can log through them.
     */
    private static IPDExecutionLog pdLog = PDExecutionLog.INSTANCE;
    private static ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;

    public CacheFile(String fileName ) {
        fullPathName = makeFullName( fileName );
        cacheFile = new File( fullPathName );
        initCacheFile();
    }

    public CacheFile( File file ) {
        fullPathName = file.getAbsolutePath();
        cacheFile = file;
        initCacheFile();
    }

    /**
     * Called by both constructors to open the writer, reader and unWriter. If the file cannot be opened, all three
     * are left null.
     */
    private void initCacheFile() {
        // The order matters. FileOutputStream creates or truncates the file, so the reader opened
        // next can always find it. Opening the reader first would throw FileNotFoundException for
        // a new file.
        try {
            writer = new CacheFileWriter( cacheFile );
            reader = new CacheFileReader( cacheFile);
            unWriter = new CacheFileUnWriter( cacheFile );
        } catch (FileNotFoundException e) {
            // After this the getters return null, so callers must check before use.
            writer = null;
            reader = null;
            unWriter = null;
        }
    }

    /**
     * Static method that returns the base directory for the cache file: the engine's deployment directory if
     * available, otherwise the system temporary directory.
     *
     */
    public static String getCacheFileDir() {
        Engine engine = Engine.getInstance();
        // Engine.getInstance() may return null, and so may the deployment directory. In both cases
        // the JVM temp directory is used.
        String tempDir = engine == null ? null : engine.getDeploymentDirectory();
        if ( tempDir == null ) {
            tempDir = System.getProperty( "java.io.tmpdir" ); //$NON-NLS-1$
        }
        return tempDir;
    }


    /**
     * Static method so that other parts of the logging code can also get at the full path name.
     *
     * @param fileName
     *            the file name.
     * @return the full path name.
     */
    public static String makeFullName(String fileName) {
        String fullPathName = null;
        if ( pdLog.wouldLog( subComp, 15 ) ) {
            pdLog.log( subComp, "RPXE5100I_CACHEFILE", 15, new String []{ fileName } ); //$NON-NLS-1$
        }
        if ( fileName != null && !fileName.equals( "" ) ) { //$NON-NLS-1$
            String fileDirName = getCacheFileDir();
            // For example, "/tmp" + "/" + "run.cache" gives "/tmp/run.cache".
            fullPathName = fileDirName + System.getProperty( "file.separator" ) + fileName; //$NON-NLS-1$
        }
        if ( pdLog.wouldLog( subComp, 15 ) ) {
            pdLog.log( subComp, "RPXE5114I_CACHEFULLNAME", 15, new String []{ fileName, fullPathName } ); //$NON-NLS-1$
        }
        return fullPathName;
    }

    /**
     * Get the reader for the cache file.
     */
    public IReader getReader(){
        return reader;
    }


    /**
     * Get the writer for the cache file.
     */
    public IWriter getWriter(){
        return writer;
    }

    /**
     *
     * Get the unWriter for this cache file, allows access to method that let you rewrite zeros into the cache file.
     */
    public CacheFileUnWriter getUnWriter(){
        return unWriter;
    }

    /**
     * Get the size of the cache file.
     * @return long The size of the file, 0 if the cacheFile is null
     *
     */
    public long getSize() {
        long size = 0;
        // Recreate the file object from the path if it has been cleared
        if (( cacheFile == null ) && ( fullPathName != null )) {
            cacheFile = new File( fullPathName );
        }
        if (cacheFile != null) {
            size = cacheFile.length();
        }
        return size;
    }


    /**
     * Close the reader, the writer and the unWriter.
     */
    public void close(){
        if ( reader != null ) reader.close();
        if ( writer != null ) writer.close();
        if ( unWriter != null ) unWriter.close();
    }

    /**
     * Delete the cache file.
     *
     */
    public void delete(){
        // Recreate the file object from the path if it has been cleared
        if (( cacheFile == null ) && ( fullPathName != null )) {
            cacheFile  =  new File(fullPathName) ;
        }
        if ( cacheFile != null ) {
            try {
                cacheFile.delete();
                // Cleared so getName() returns null after delete, while getSize and delete still
                // work from fullPathName.
                cacheFile = null;
            } catch (Exception e ) {};
        }
    }

    public String getName() {
        return ( cacheFile != null ? cacheFile.getName() : null ) ;
    }

}
