/*
 * Stores one attribute string and checks other strings for an exact, case-sensitive match against
 * it through a Comparator bound to that string.
 */
package com.ibm.rational.test.lt.testeditor.common;

import java.util.Comparator;

import org.eclipse.core.runtime.Assert;

public class DefaultAttributeMatcher implements Comparator<String>{
	private String m_myAttribute;    
    public DefaultAttributeMatcher(final String myAttribute){
        setAttribute(myAttribute);
    }
    
    /**
     * True only on exact equality: "Host" against "host" gives false.
     */
    public boolean attributeMatch(final String otherAttribute) {
        if (compare(getMyAttribute(), otherAttribute) == 0)
            return true;
        else
            return false;
    }
    
    
    protected String getMyAttribute() {
        return m_myAttribute;
    }    
    
    @Override
    public int compare(final String myAttribute, final String otherAttribute) {    	
        // Fails unless the first argument equals the stored attribute, so this comparator only
        // compares that one string against others.
        Assert.isTrue(getMyAttribute().equals(myAttribute));
        return getMyAttribute().compareTo(otherAttribute);        
    }
    
    protected void setAttribute(final String myAttribute) {
        m_myAttribute =  myAttribute;
    }
}
