/*
 * Declares a two-way table between JPI and URL prefixes: add, remove and update exact pairs, test
 * and fetch by either side, rewrite a string whose start matches a stored prefix, and list every
 * pair. In MappingTable the rewriting methods return their input unchanged when no prefix matches.
 */
package com.ibm.team.jfs.app.util.jpimapping.internal;

import com.ibm.team.jfs.app.util.jpimapping.JPIMappingException;
import com.ibm.team.jfs.app.util.jpimapping.URIPair;

import java.util.List;

/**
 * simple JPI/URL table a la {<JPI, URL>}
 */
public interface IMappingTable {

    public void addMapping(String jpi, String url);

    public void clear();

    public boolean isEmpty();

    public String jpiToUrl(String jpi) throws JPIMappingException;

    public String urlToJpi(String url) throws JPIMappingException;
    
    public void removeMapping(String url);
    
    public boolean entryExistsForUrl(String url);
    
    public boolean entryExistsForJpi(String jpi);
    
    public List<URIPair> getAllInternalMappings() throws JPIMappingException;
    
    public void updateUrl(String oldUrl, String newUrl);
    
    public String getJpi(String url);
    
    public String getUrl(String jpi);
    
    /**
     * In MappingTable this returns null when inputString does not start with checkPrefix, and
     * otherwise swaps that prefix for replacePrefix.
     */
    public String checkAndReplace(String inputString, String checkPrefix, String replacePrefix);
}
