/*
 * Wraps one file or directory as a classpath entry whose only location is its absolute path.
 */
package com.ibm.rational.test.lt.recorder.core.deploy;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * An entry pointing to a file or directory.
 */
public final class FileEntry implements IEntry {

    private final File file;

    public FileEntry(File file) {
        this.file = file;
    }
    
    public List<String> toLocations() {
        return Collections.singletonList(file.getAbsolutePath());
    }

}
