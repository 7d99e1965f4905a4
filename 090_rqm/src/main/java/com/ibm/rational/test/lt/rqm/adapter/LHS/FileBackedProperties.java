/*
 * Keeps a java.util.Properties map mirrored in a file. The file constructor loads any existing
 * contents, and setProperty rewrites the whole file whenever a value actually changes. Instances
 * built with the no-argument constructor have no file, so they are written only through
 * store(OutputStream, String).
 */
package com.ibm.rational.test.lt.rqm.adapter.LHS;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

class FileBackedProperties {

    private static final long serialVersionUID = 1680421879340323997L;
    private static final String COMMENTS = "RQM Resource caching file.  Safe to delete."; //$NON-NLS-1$
    
    File fFile;
    protected Properties fProperties;
    
    public FileBackedProperties(File file) throws IOException
    {
        fProperties = new Properties();
       
        this.fFile = file;
        
        // A missing file is not an error: the map starts empty and the file is created on the
        // first store.
        if(file.exists())
        {
            FileInputStream fileIn = new FileInputStream(file);
            try{
                fProperties.load(fileIn);
            }finally{
                fileIn.close();
            }
        }
    }
    
    public FileBackedProperties()
    {
        fProperties = new Properties();
    }

    /**
     * Returns the previous value. The file is written only when the key is new or the value
     * differs, so setting "a" to "x" twice writes once. A write failure is printed rather than
     * thrown, so the in-memory map keeps the new value even if the file does not.
     */
    protected Object setProperty(String aKey, String aValue) {

        String oldValue = this.fProperties.getProperty(aKey);
        
        Object obj = fProperties.setProperty(aKey, aValue);
        
        if(oldValue == null || oldValue.compareTo(aValue) != 0){
            //If the value being set is different than the old value
            //persist to the cache file
            try {
                store();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        
        return obj;
    }
    
    

    /**
     * Truncates the file and rewrites every entry under the COMMENTS header. The stream is closed
     * even if writing fails.
     */
    protected void store()
            throws IOException {
        
        FileOutputStream fileOut = null;
        
        try{
            fileOut = new FileOutputStream(fFile);
            fProperties.store(fileOut, COMMENTS);
        }finally{
            if(fileOut != null){
                fileOut.close();
            }
        }
    }
    
    /**
     * Writes to the caller's stream and leaves it open for the caller to close.
     */
    protected void store(OutputStream out, String aComments) throws IOException {
        fProperties.store(out, aComments);
    }
    
}
