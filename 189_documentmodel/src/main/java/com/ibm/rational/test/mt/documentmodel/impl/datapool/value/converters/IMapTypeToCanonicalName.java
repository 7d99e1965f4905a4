package com.ibm.rational.test.mt.documentmodel.impl.datapool.value.converters;

/**
 * Maps a type, or its class name, to the canonical name under which values of that type are
 * listed.
 */
public interface IMapTypeToCanonicalName
{
    /**
     * Map a type to a canonical name.
     * @param cls - the Class to be mapped.
     * @return the name corresponding to the Class.
     */
    public String getCanonicalNameForType(Class cls);

    /**
     * Map a type name to a canonical name.
     * @param sType - the Class name to be mapped.
     * @return the name corresponding to the Class name.
     */
    public String getCanonicalNameForTypeName(String sType);
}
