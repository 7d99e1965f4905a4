package com.ibm.rational.test.lt.provider.datatransform.adapters.impl.svl;

import java.util.List;

/**
 * A miss is reported as null for strings and -1 for ids. Ids are indexes into the list given to
 * setDynamicDictionary.
 */
public interface ISlvDictionary {
    /**
     * 
     * @param id
     * @return null if id not in dictionary or requested string otherwise
     */
    public String getDictionaryString(int id) ;
    /**
     * 
     * not null value
     * @param x element to search
     * @return id in dictionary or -1 not in it 
     */
    public int getDictionaryId(String x) ;
    /**
     * set dynamic dictionary
     * @param dictData list of strings to set as dictionary.
     *        index of the object in the dictData list should be according to the id
     */
    public void setDynamicDictionary(List<String> dictData, boolean append);
}
