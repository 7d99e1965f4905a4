package com.ibm.rational.test.lt.provider.datatransform.adapters.impl.svl;

import java.util.List;

/**
 * this class is just a dummy implementation of the dictionary provider 
 */
public class EmptyDictionary implements ISlvDictionary {

    /**
     * Null and -1 are the interface's not-found answers, so every lookup here misses and nothing
     * is ever stored.
     */
    public String getDictionaryString(int id) {
        return null;
    }

    public int getDictionaryId(String x) {
        return -1 ;
    }

    public void setDynamicDictionary(List<String> data, boolean reset) {
        // Nothing to do
    }
}
