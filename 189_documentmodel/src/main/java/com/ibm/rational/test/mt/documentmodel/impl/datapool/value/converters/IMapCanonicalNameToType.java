package com.ibm.rational.test.mt.documentmodel.impl.datapool.value.converters;

/**
 * Callers must handle a null result when a canonical name has no mapping.
 */
public interface IMapCanonicalNameToType
{
    /**
     * Map a canonical name to the corresponding type.
     * @param sCanonicalName - the name to be mapped.
     * @return the Class corresponding to the name, or null if none exists.
     */
    public Class getTypeForCanonicalName(String sCanonicalName);

    /**
     * Map a canonical name to a type name.
     * @param sCanonicalName - the name to be mapped.
     * @return the Class name corresponding to the name, or null if none exists.
     */
    public String getTypeNameForCanonicalName(String sCanonicalName);
}
