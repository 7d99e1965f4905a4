package com.ibm.rational.test.mt.documentmodel.impl.datapool.value.managers;

/**
 * For an index that is not valid, implementations return null rather than failing.
 */
public interface IStringTableLookup
{
    /**
     * Use the object id (i.e. string index) to find the corresponding object.
     * 
     * @param o string index mapping to the corresponding object's string value.
     * @return the corresponding string value, or null if the index is not valid.
     */
    public String doLookup(Object o);
}
