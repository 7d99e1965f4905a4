package com.torlavex.rhapsody.core;

/**
 * Proxy for a link. Each getter and setter maps one to one onto a native call on this proxy's
 * handle. Nothing is cached here, so a get always reads back from native code.
 */
public class RPLink extends RPUnit implements IRPLink
{
	//## begin IRPLink.implementation%42AA5BF9039F.declarations preserve=yes

	//## end IRPLink.implementation%42AA5BF9039F.declarations

	public RPLink(int COMInterface)
	{
		// The superclass holds the handle, which is sent as the last argument of every native
		// call.
		super(COMInterface);

		//## begin IRPLink.IRPLink%42AA5BF9039F.body preserve=yes
		//## end IRPLink.IRPLink%42AA5BF9039F.body
	}

	public String getEnd1Multiplicity ()
	{
		//## begin RPLink.getEnd1Multiplicity%1107092922.body preserve=yes

		// call native method implementation
		return	getEnd1MultiplicityNative(m_COMInterface);

		//## end RPLink.getEnd1Multiplicity%1107092922.body
	}

	protected native String getEnd1MultiplicityNative (int COMInterface);

	/**
	Returns the name of end 1 of this link.
*/
	public String getEnd1Name ()
	{
		//## begin RPLink.getEnd1Name%1107092923.body preserve=yes

		// call native method implementation
		return	getEnd1NameNative(m_COMInterface);

		//## end RPLink.getEnd1Name%1107092923.body
	}

	protected native String getEnd1NameNative (int COMInterface);

	public String getEnd2Multiplicity ()
	{
		//## begin RPLink.getEnd2Multiplicity%1107092924.body preserve=yes

		// call native method implementation
		return	getEnd2MultiplicityNative(m_COMInterface);

		//## end RPLink.getEnd2Multiplicity%1107092924.body
	}

	protected native String getEnd2MultiplicityNative (int COMInterface);

	/**
	Returns the name of end 2 of this link.
*/
	/* 
	* Object end2 name 
	*/
	public String getEnd2Name ()
	{
		//## begin RPLink.getEnd2Name%1107092925.body preserve=yes

		// call native method implementation
		return	getEnd2NameNative(m_COMInterface);

		//## end RPLink.getEnd2Name%1107092925.body
	}

	protected native String getEnd2NameNative (int COMInterface);

	/**
	Returns the object where this IRPLink starts.
*/
	/* 
	* Start object reference 
	*/
	public IRPInstance getFrom ()
	{
		//## begin RPLink.getFrom%1107092926.body preserve=yes

		// call native method implementation
		return	getFromNative(m_COMInterface);

		//## end RPLink.getFrom%1107092926.body
	}

	/**
	 * getFrom returns the start typed as IRPInstance, while getFromElement returns the originating
	 * element typed as IRPModelElement. These are separate native calls.
	 */
	protected native IRPInstance getFromNative (int COMInterface);

	/**
	Returns the element from which this link may have originated.
*/
	public IRPModelElement getFromElement ()
	{
		//## begin RPLink.getFromElement%1107092927.body preserve=yes

		// call native method implementation
		return	getFromElementNative(m_COMInterface);

		//## end RPLink.getFromElement%1107092927.body
	}

	protected native IRPModelElement getFromElementNative (int COMInterface);

	/**
	Returns the class port associated with this link, if any.
*/
	/* 
	* Get the class port associated with this link if any
	*
	*/
	public IRPPort getFromPort ()
	{
		//## begin RPLink.getFromPort%1107092928.body preserve=yes

		// call native method implementation
		return	getFromPortNative(m_COMInterface);

		//## end RPLink.getFromPort%1107092928.body
	}

	/**
	 * Class ports and SysML ports have separate native getters on each end, so a link can be asked
	 * for either kind.
	 */
	protected native IRPPort getFromPortNative (int COMInterface);

	/**
	Returns the from SysML port associated with this connector, if any.
*/
	/* 
	* Get the SysML port associated with this connector if any
	*
	*/
	public IRPSysMLPort getFromSysMLPort ()
	{
		//## begin IRPLink.getFromSysMLPort%42AA5EEC034E.body preserve=yes 

		// call native method implementation
		return getFromSysMLPortNative(m_COMInterface);
		//## end IRPLink.getFromSysMLPort%42AA5EEC034E.body
	}

	protected native IRPSysMLPort getFromSysMLPortNative (int COMInterface);

	/**
	Returns the relation that this actual link instantiates.
*/
	/* 
	* Get the relation that this link instantiates
	*/
	public IRPRelation getInstantiates ()
	{
		//## begin RPLink.getInstantiates%1107092929.body preserve=yes

		// call native method implementation
		return	getInstantiatesNative(m_COMInterface);

		//## end RPLink.getInstantiates%1107092929.body
	}

	protected native IRPRelation getInstantiatesNative (int COMInterface);

	/**
	Returns the other link of a pair of linked links.  
*/
	/* 
	* The other object link associated to this object link.
	*/
	public IRPLink getOther ()
	{
		//## begin RPLink.getOther%1107092930.body preserve=yes

		// call native method implementation
		return	getOtherNative(m_COMInterface);

		//## end RPLink.getOther%1107092930.body
	}

	/**
	 * Returns the paired link from native code. No pairing is kept or checked on the Java side.
	 */
	protected native IRPLink getOtherNative (int COMInterface);

	/**
	Returns the object where this IRPLink goes or instantiates.
*/
	/* 
	* Target object reference 
	*/
	public IRPInstance getTo ()
	{
		//## begin RPLink.getTo%1107092931.body preserve=yes

		// call native method implementation
		return	getToNative(m_COMInterface);

		//## end RPLink.getTo%1107092931.body
	}

	protected native IRPInstance getToNative (int COMInterface);

	/**
	This operation returns the element to which this link points.
*/
	public IRPModelElement getToElement ()
	{
		//## begin RPLink.getToElement%1107092932.body preserve=yes

		// call native method implementation
		return	getToElementNative(m_COMInterface);

		//## end RPLink.getToElement%1107092932.body
	}

	protected native IRPModelElement getToElementNative (int COMInterface);

	/**
	Returns the class port associated with this link, if any.
*/
	/* 
	* Get the class port associated with this link if any
	*
	*/
	public IRPPort getToPort ()
	{
		//## begin RPLink.getToPort%1107092933.body preserve=yes

		// call native method implementation
		return	getToPortNative(m_COMInterface);

		//## end RPLink.getToPort%1107092933.body
	}

	protected native IRPPort getToPortNative (int COMInterface);

	/**
	Returns the to SysML Port associated with this connector, if any.
*/
	/* 
	* Get the SysML port associated with this connector if any
	*
	*/
	public IRPSysMLPort getToSysMLPort ()
	{
		//## begin IRPLink.getToSysMLPort%42AA5F0203B9.body preserve=yes 

		// call native method implementation
		return getToSysMLPortNative(m_COMInterface);
		//## end IRPLink.getToSysMLPort%42AA5F0203B9.body
	}

	protected native IRPSysMLPort getToSysMLPortNative (int COMInterface);

	public void setEnd1Multiplicity (String multi)
	{
		//## begin RPLink.setEnd1Multiplicity%1107092934.body preserve=yes

		// call native method implementation
		setEnd1MultiplicityNative(multi, m_COMInterface);

		//## end RPLink.setEnd1Multiplicity%1107092934.body
	}

	/**
	 * The multiplicity is passed as a plain string with no format check on this side. End 1 and
	 * end 2 each have their own native setter.
	 */
	protected native void setEnd1MultiplicityNative (String multi, int COMInterface);

	public void setEnd1Name (String name)
	{
		//## begin RPLink.setEnd1Name%1107092935.body preserve=yes

		// call native method implementation
		setEnd1NameNative(name, m_COMInterface);

		//## end RPLink.setEnd1Name%1107092935.body
	}

	/**
	 * Link end names pass through unchanged. Null is not converted here.
	 */
	protected native void setEnd1NameNative (String name, int COMInterface);

	public void setEnd2Multiplicity (String multi)
	{
		//## begin RPLink.setEnd2Multiplicity%1107092936.body preserve=yes

		// call native method implementation
		setEnd2MultiplicityNative(multi, m_COMInterface);

		//## end RPLink.setEnd2Multiplicity%1107092936.body
	}

	protected native void setEnd2MultiplicityNative (String multi, int COMInterface);

	public void setEnd2Name (String name)
	{
		//## begin RPLink.setEnd2Name%1107092937.body preserve=yes

		// call native method implementation
		setEnd2NameNative(name, m_COMInterface);

		//## end RPLink.setEnd2Name%1107092937.body
	}

	protected native void setEnd2NameNative (String name, int COMInterface);

	/**
	 * A null relation is sent as 0. A non-null one must be an RPRelation instance, or the cast
	 * throws ClassCastException.
	 */
	public void setInstantiates (IRPRelation relation)
	{
		//## begin RPLink.setInstantiates%1107092938.body preserve=yes

		// call native method implementation
		setInstantiatesNative(
			relation == null ? 0 : ((RPRelation)relation).m_COMInterface,
			m_COMInterface);

		//## end RPLink.setInstantiates%1107092938.body
	}

	protected native void setInstantiatesNative (int relation, int COMInterface);

	//## begin IRPLink.implementation%42AA5BF9039F.epilog preserve=yes
	//## end IRPLink.implementation%42AA5BF9039F.epilog
}
