package com.ibm.rational.test.lt.recorder.core.deploy;

import java.util.List;

/**
 * An entry is a classpath entry.
 */
public interface IEntry {
    /**
     * Converts the current entry to absolute paths.
     * @return the paths of the current entry.
     */
    List<String> toLocations();
}
