/*
 * Wraps a table view element for Java, forwarding every call to a native method with the inherited
 * m_COMInterface handle. The calls read and set its table layout, scope collection and
 * include-descendants flag, fetch an image collection, and open the view.
 */
package com.torlavex.rhapsody.core;

/**
 * Class RPTableView 
 * 
 *  Represents a table view model element
 */
public class RPTableView extends RPUnit implements IRPTableView
{
  public RPTableView( int comObj ) 
  { 
	  super( comObj );
 	 }


	public IRPCollection getImageCollection( String itemName, String itemType, String stereotype ) 
	{
		// Several native names here start with a capital letter. JNI binds by exact name, so that
		// spelling must stay as declared.
		return GetImageCollectionNative( itemName, itemType, stereotype, m_COMInterface );
	}
	protected native IRPCollection GetImageCollectionNative( String itemName, String itemType, String stereotype, int comInterface );

	public IRPTableLayout getItsTableLayout(  ) 
	{
		return GetItsTableLayoutNative( m_COMInterface );
	}
	protected native IRPTableLayout GetItsTableLayoutNative( int comInterface );

	public IRPCollection getScope(  ) 
	{
		return GetScopeNative( m_COMInterface );
	}
	protected native IRPCollection GetScopeNative( int comInterface );

	public void setItsTableLayout( IRPTableLayout pObject ) 
	{
	    // pObject must be an RPTableLayout, or null sent as 0.
	    SetItsTableLayoutNative( pObject == null ? 0 : ((RPTableLayout)pObject).m_COMInterface, m_COMInterface );
	}
	protected native void SetItsTableLayoutNative( int pObjectInterface, int comInterface );

	public void setScope( IRPCollection pObject ) 
	{
	    // The scope collection must be an RPCollection or null; other IRPCollection
	    // implementations throw ClassCastException.
	    SetScopeNative( pObject == null ? 0 : ((RPCollection)pObject).m_COMInterface, m_COMInterface );
	}
	protected native void SetScopeNative( int pObjectInterface, int comInterface );

	public int getIncludeDescendants(  ) 
	{
	    return getIncludeDescendantsNative( m_COMInterface );
	}
    protected native int getIncludeDescendantsNative( int comInterface );

	public void open(  ) 
	{
	    openNative( m_COMInterface );
	}
	protected native void openNative( int comInterface );

	public void setIncludeDescendants( int newVal ) 
	{
	    // newVal is an int flag forwarded without normalising to 0 or 1.
	    setIncludeDescendantsNative( newVal, m_COMInterface );
	}
	protected native void setIncludeDescendantsNative( int newVal, int comInterface );

}
