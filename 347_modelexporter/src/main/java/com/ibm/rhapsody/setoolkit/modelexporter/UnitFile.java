/*
 * Records one save unit's file name, display name and directory, and joins them into a
 * slash-separated full path at construction.
 */
package com.ibm.rhapsody.setoolkit.modelexporter;

import com.torlavex.rhapsody.core.IRPUnit;

public class UnitFile {
    public String fileName;
    public String filePath;
    public String fullFileName;
    public String name;
    
    public UnitFile(IRPUnit u) {
        fileName = u.getFilename();
        name = u.getName();
        filePath = u.getCurrentDirectory();
        fullFileName = filePath + "/" + fileName;
    }
}
