/*
 * An event block that knows its enclosing CitrixWindow, either given at construction or resolved
 * lazily from its parent.
 */
package com.ibm.rational.test.lt.testgen.citrix.lttest;

public class CitrixGenericEvent extends CitrixBlock 
{
	protected CitrixWindow winParent		= null;

	public CitrixWindow getParentWindow()
	{
		// Resolves once and caches; a null result is retried on later calls.
		if (winParent== null)
			winParent = GetParentWindow(this.getParent());
		
		return winParent;
	}
	
	public void setParentWindow(CitrixWindow thisWin )
	{
		winParent=thisWin ;
	}
	
    protected CitrixGenericEvent() 
    { 
    	this(null); 
    }
    
    protected CitrixGenericEvent(CitrixWindow thisWin) 
    { 
       if (thisWin != null)
       {
           setParentWindow(thisWin);
           thisWin.addElement(this);
        }
    }
}
