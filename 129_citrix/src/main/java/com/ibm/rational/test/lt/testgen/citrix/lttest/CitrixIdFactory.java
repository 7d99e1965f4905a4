package com.ibm.rational.test.lt.testgen.citrix.lttest;

/**
 * CitrixIdFactory take care of counting Citrix blocks, since we need to 
 * associate each block with a unique id.
 * 
 */
public class CitrixIdFactory
{
    static private int _uniqueId = 0;
    
    public CitrixIdFactory(){
        
    }
    
    /**
     * Returns the value, then advances it: 0, then 1, 2, and so on.
     */
    public static int getCitrixUniqueId(){
       return _uniqueId++;   
    }
    
    /**
     * Raises the counter above newBound, e.g. 3 and 7 give 8.
     */
    public static void maximizeUniqueIDWith(int newBound)
    {
    	if (newBound >= _uniqueId)
    		_uniqueId = newBound + 1;
    }

}
