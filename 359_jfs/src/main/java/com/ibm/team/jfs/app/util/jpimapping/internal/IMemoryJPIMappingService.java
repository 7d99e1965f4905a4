package com.ibm.team.jfs.app.util.jpimapping.internal;

import com.ibm.team.jfs.app.util.jpimapping.IJPIMappingService;
import com.ibm.team.jfs.app.util.jpimapping.JPIMappingException;
import com.ibm.team.jfs.app.util.jpimapping.URIPair;

import java.util.List;

/**
 * Represents an interface for managing a collection of JPI mappings in memory.
 */
public interface IMemoryJPIMappingService extends IJPIMappingService {

    //Public API
    public void clear();

    /**
     * @param jpi the mapped uri
     * @param url the uri
     * @return associated list of pair operations that have been done
     * @throws JPIMappingException
     */
    public List<URIPairOperation> addPair(String jpi, String url) throws JPIMappingException;

    /**
     * Bulk addition of mappings
     * @param urlMappings list of mappings to add, already encapsulated as URIPairs
     * @return associated list of pair operations that have been done
     * @throws JPIMappingException
     */
    public List<URIPairOperation> addPairs(List<URIPair> urlMappings) throws JPIMappingException;

    //Public API
    public List<URIPair> getAllInternalMappings() throws JPIMappingException;

    /**
     * This is redeclared here only to document it as part of the contract. Every object already
     * inherits toString from Object, so implementers gain no extra obligation.
     */
    @Override
	public String toString();
}
