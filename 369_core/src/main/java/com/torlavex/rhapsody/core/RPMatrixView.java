package com.torlavex.rhapsody.core;

/**
 * Proxy for a matrix view. Scopes and layout are read from and written to native code on each
 * call, with nothing cached here.
 */
public class RPMatrixView extends RPUnit implements IRPMatrixView
{
	//## begin IRPMatrixView.implementation%42AA5BF903AF.declarations preserve=yes

	//## end IRPMatrixView.implementation%42AA5BF903AF.declarations

	public RPMatrixView(int COMInterface)
	{
		super(COMInterface);

		//## begin IRPMatrixView.IRPMatrixView%42AA5BF903AF.body preserve=yes
		//## end IRPMatrixView.IRPMatrixView%42AA5BF903AF.body
	}

	/**
	The GetFromScope member method returns the concrete scope for the From Scope object.
*/
	public IRPCollection getFromScope ()
	{
		//## begin IRPMatrixView.getFromScope%42AA5BF903B5.body preserve=yes 

		// call native method implementation
		return GetFromScopeNative(m_COMInterface);
		//## end IRPMatrixView.getFromScope%42AA5BF903B5.body
	}

	/**
	 * Native names in this class start with a capital letter. JNI binds by the exact name, so this
	 * spelling must be kept.
	 */
	protected native IRPCollection GetFromScopeNative (int COMInterface);

	/**
	Use this member method to get a collection of images where imageFilePrefix is the image file prefix and exportType is the export option.
*/
	public IRPCollection getImageCollection (String imageFilePrefix, String exportType, String exportData)
	{
		//## begin IRPMatrixView.getImageCollection%42AA5BF903BB.body preserve=yes 

		// call native method implementation
		return GetImageCollectionNative(
				imageFilePrefix,
				exportType,
				exportData,
				m_COMInterface);
		//## end IRPMatrixView.getImageCollection%42AA5BF903BB.body
	}

	/**
	 * The three strings are passed exactly as given, and none is checked on this side.
	 */
	protected native IRPCollection GetImageCollectionNative (String imageFilePrefix, String exportType, String exportData, int COMInterface);

	/**
	Use this member method to get the reference layout associated with the current matrix view.
*/
	public IRPMatrixLayout getItsMatrixLayout ()
	{
		//## begin IRPMatrixView.getItsMatrixLayout%42AA5BF903C1.body preserve=yes 

		// call native method implementation
		return GetItsMatrixLayoutNative(m_COMInterface);
		//## end IRPMatrixView.getItsMatrixLayout%42AA5BF903C1.body
	}

	protected native IRPMatrixLayout GetItsMatrixLayoutNative (int COMInterface);

	/**
	Use this member method to get the concrete scope for the To Scope object.
*/
	public IRPCollection getToScope ()
	{
		//## begin IRPMatrixView.getToScope%42AA5BF903C7.body preserve=yes 

		// call native method implementation
		return GetToScopeNative(m_COMInterface);
		//## end IRPMatrixView.getToScope%42AA5BF903C7.body
	}

	protected native IRPCollection GetToScopeNative (int COMInterface);

	/**
	Use this member method to set the From Scope object to the given IRPCollection instance.
*/
	public void setFromScope (IRPCollection value)
	{
		//## begin IRPMatrixView.setFromScope%42AA5BF903CA.body preserve=yes 

		// call native method implementation
		SetFromScopeNative(
			value == null ? 0 : ((RPCollection)value).m_COMInterface,
			m_COMInterface);
		//## end IRPMatrixView.setFromScope%42AA5BF903CA.body
	}

	/**
	 * A null collection is sent as 0, and a non-null one must be an RPCollection.
	 */
	protected native void SetFromScopeNative (int value, int COMInterface);

	/**
	Use this member method to associate the reference layout with the current matrix view.  
*/
	public void setItsMatrixLayout (IRPMatrixLayout value)
	{
		//## begin IRPMatrixView.setItsMatrixLayout%42AA5BF903CF.body preserve=yes 

		// call native method implementation
		SetItsMatrixLayoutNative(
			value == null ? 0 : ((RPMatrixLayout)value).m_COMInterface,
			m_COMInterface);
		//## end IRPMatrixView.setItsMatrixLayout%42AA5BF903CF.body
	}

	/**
	 * A null layout is sent as 0, and a non-null one must be an RPMatrixLayout.
	 */
	protected native void SetItsMatrixLayoutNative (int value, int COMInterface);

	/**
	Use this member method to set the To Scope object to the given IRPCollection instance.
*/
	public void setToScope (IRPCollection value)
	{
		//## begin IRPMatrixView.setToScope%42AA5BF903D5.body preserve=yes 

		// call native method implementation
		SetToScopeNative(
			value == null ? 0 : ((RPCollection)value).m_COMInterface,
			m_COMInterface);
		//## end IRPMatrixView.setToScope%42AA5BF903D5.body
	}

	protected native void SetToScopeNative (int value, int COMInterface);

	public int getIncludeDescendantsFromScope()
	{
		// call native method implementation
		return getIncludeDescendantsFromScopeNative(m_COMInterface);
	}

	/**
	 * The include-descendants flags travel as int in both directions with no conversion. The from
	 * scope and the to scope each have their own flag.
	 */
	protected native int getIncludeDescendantsFromScopeNative (int COMInterface);

	public int getIncludeDescendantsToScope()
	{
		// call native method implementation
		return getIncludeDescendantsToScopeNative(m_COMInterface);
	}

	protected native int getIncludeDescendantsToScopeNative (int COMInterface);

	public void open()
	{
		// call native method implementation
		openNative(m_COMInterface);
	}

	protected native void openNative (int COMInterface);

	public void setIncludeDescendantsFromScope(int value)
	{
		// call native method implementation
		setIncludeDescendantsFromScopeNative(value, m_COMInterface);
	}

	protected native void setIncludeDescendantsFromScopeNative (int value, int COMInterface);

	public void setIncludeDescendantsToScope(int value)
	{
		// call native method implementation
		setIncludeDescendantsToScopeNative(value, m_COMInterface);
	}

	protected native void setIncludeDescendantsToScopeNative (int value, int COMInterface);

	//## begin IRPMatrixView.implementation%42AA5BF903AF.epilog preserve=yes
	//## end IRPMatrixView.implementation%42AA5BF903AF.epilog
}
