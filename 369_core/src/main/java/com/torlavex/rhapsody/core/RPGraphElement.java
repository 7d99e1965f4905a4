package com.torlavex.rhapsody.core;

/**
 * Proxy for one graphic element. Distinct proxies compare equal only when both carry a "GUID"
 * graphical property with the same value. Every call reads from native code, so no property is
 * cached here.
 */
public class RPGraphElement extends RPInterface implements IRPGraphElement
{
	//## begin IRPGraphElement.implementation%42A89DFB0271.declarations preserve=yes

	//## end IRPGraphElement.implementation%42A89DFB0271.declarations

	public RPGraphElement(int COMInterface)
	{
		// RPInterface stores the handle, and its finalize releases it once the proxy is collected.
		super(COMInterface);

		//## begin IRPGraphElement.IRPGraphElement%42A89DFB0271.body preserve=yes

		//## end IRPGraphElement.IRPGraphElement%42A89DFB0271.body
	}

	//## Other Operations (specified)
	/**
	Add a new graphical property to the list of the element's graphical properties
*/
	public void addProperty (String name, String value, String description)
	{
		//## begin IRPGraphElement.addProperty%42A5264A009C.body preserve=yes 

		addPropertyNative(name, value, description, m_COMInterface);
		//## end IRPGraphElement.addProperty%42A5264A009C.body
	}

	/**
	 * The strings go to native code as given. Null strings are not mapped to anything here, unlike
	 * object arguments elsewhere, which become 0.
	 */
	protected native void addPropertyNative (String name, String value, String description, int COMInterface);

	/**
	Restores the default format of the element.
*/
	public void applyDefaultFormat ()
	{
		//## begin IRPGraphElement.applyDefaultFormat%42B23BAC005C.body preserve=yes 

		applyDefaultFormatNative(m_COMInterface);
		//## end IRPGraphElement.applyDefaultFormat%42B23BAC005C.body
	}

	protected native void applyDefaultFormatNative (int COMInterface);

	/**
	Returns a collection of all graphical properties of the element.
*/
	public IRPCollection getAllGraphicalProperties ()
	{
		//## begin IRPGraphElement.getAllGraphicalProperties%42578EA80053.body preserve=yes 

		// call native method implementation
		return getAllGraphicalPropertiesNative(m_COMInterface);

		//## end IRPGraphElement.getAllGraphicalProperties%42578EA80053.body
	}

	protected native IRPCollection getAllGraphicalPropertiesNative (int COMInterface);

	/**
	Returns a collection of all properties of the element.
*/
	public IRPCollection getAllProperties ()
	{
		//## begin RPGraphElement.getAllProperties%1107092941.body preserve=yes

		// call native method implementation
		return	getAllPropertiesNative(m_COMInterface);

		//## end RPGraphElement.getAllProperties%1107092941.body
	}

	protected native IRPCollection getAllPropertiesNative (int COMInterface);

	/**
	Returns the filename of the displayed image, if this is a graphical element which can display an image.
*/
	public String getAssociatedImage ()
	{
		//## begin IRPGraphElement.getAssociatedImage%42DC73080193.body preserve=yes

		// call the native method implementation
		return getAssociatedImageNative(m_COMInterface);

		//## end IRPGraphElement.getAssociatedImage%42DC73080193.body
	}

	protected native String getAssociatedImageNative (int COMInterface);

	/**
	Returns the diagram containing the graphical element 
*/
	public IRPDiagram getDiagram ()
	{
		//## begin RPGraphElement.getDiagram%1107092942.body preserve=yes

		// call native method implementation
		return	getDiagramNative(m_COMInterface);

		//## end RPGraphElement.getDiagram%1107092942.body
	}

	protected native IRPDiagram getDiagramNative (int COMInterface);

	/**
	Returns the graphical parent of this graphic element.
*/
	public IRPGraphElement getGraphicalParent ()
	{
		//## begin RPGraphElement.getGraphicalParent%1107092943.body preserve=yes

		// call native method implementation
		return	getGraphicalParentNative(m_COMInterface);

		//## end RPGraphElement.getGraphicalParent%1107092943.body
	}

	protected native IRPGraphElement getGraphicalParentNative (int COMInterface);

	/**
	Returns the graphical property specified by name.
*/
	public IRPGraphicalProperty getGraphicalProperty (String name)
	{
		//## begin RPGraphElement.getGraphicalProperty%1107092944.body preserve=yes

		// call native method implementation
		return	getGraphicalPropertyNative(name, m_COMInterface);

		//## end RPGraphElement.getGraphicalProperty%1107092944.body
	}

	/**
	 * RPInterface.equals and hashCode call this with "GUID". A null result there makes equality
	 * fall back to identity and hashing fall back to the default hash code, so changes here alter
	 * how graphic elements compare.
	 */
	protected native IRPGraphicalProperty getGraphicalPropertyNative (String name, int COMInterface);

	public String getInterfaceName ()
	{
		//## begin RPGraphElement.getInterfaceName%1107092945.body preserve=yes

		// call native method implementation
		return	getInterfaceNameNative(m_COMInterface);

		//## end RPGraphElement.getInterfaceName%1107092945.body
	}

	protected native String getInterfaceNameNative (int COMInterface);

	/**
	Returns a collection of the local properties defined only for this element.
*/
	public IRPCollection getLocalProperties ()
	{
		//## begin RPGraphElement.getLocalProperties%1107092946.body preserve=yes

		// call native method implementation
		return	getLocalPropertiesNative(m_COMInterface);

		//## end RPGraphElement.getLocalProperties%1107092946.body
	}

	protected native IRPCollection getLocalPropertiesNative (int COMInterface);

	/**
	Returns the model object represented by the graphic element.
*/
	public IRPModelElement getModelObject ()
	{
		//## begin RPGraphElement.getModelObject%1107092947.body preserve=yes

		// call native method implementation
		return	getModelObjectNative(m_COMInterface);

		//## end RPGraphElement.getModelObject%1107092947.body
	}

	protected native IRPModelElement getModelObjectNative (int COMInterface);

	public String getPropertyValue (String name)
	{
		//## begin RPGraphElement.getPropertyValue%1107092948.body preserve=yes

		// call native method implementation
		return	getPropertyValueNative(name, m_COMInterface);

		//## end RPGraphElement.getPropertyValue%1107092948.body
	}

	protected native String getPropertyValueNative (String name, int COMInterface);

	/**
	Remove a graphical property from the list of the element's properties. 
*/
	public void removeProperty (String name)
	{
		//## begin RPGraphElement.removeProperty%1107092949.body preserve=yes

		// call native method implementation
		removePropertyNative(name, m_COMInterface);

		//## end RPGraphElement.removeProperty%1107092949.body
	}

	protected native void removePropertyNative (String name, int COMInterface);

	/**
	Sets the graphic element to display the specified image as its associated picture.
*/
	public void setAssociatedImage (String imagePath)
	{
		//## begin IRPGraphElement.setAssociatedImage%42DC71030120.body preserve=yes

		// call the native method implementation
		setAssociatedImageNative(imagePath, m_COMInterface);

		//## end IRPGraphElement.setAssociatedImage%42DC71030120.body
	}

	protected native void setAssociatedImageNative (String imagePath, int COMInterface);

	/**
	Sets the graphical property specified by name to value.
*/
	public void setGraphicalProperty (String name, String value)
	{
		//## begin RPGraphElement.setGraphicalProperty%1107092950.body preserve=yes

		// call native method implementation
		setGraphicalPropertyNative(
			name,
			value,
			m_COMInterface);

		//## end RPGraphElement.setGraphicalProperty%1107092950.body
	}

	/**
	 * setGraphicalPropertyNative and setPropertyValueNative are separate native entry points, so
	 * each public setter reaches only its own.
	 */
	protected native void setGraphicalPropertyNative (String name, String value, int COMInterface);

	public void setPropertyValue (String name, String value)
	{
		//## begin RPGraphElement.setPropertyValue%1107092951.body preserve=yes

		// call native method implementation
		setPropertyValueNative(
			name,
			value,
			m_COMInterface);

		//## end RPGraphElement.setPropertyValue%1107092951.body
	}

	protected native void setPropertyValueNative (String name, String value, int COMInterface);

	//## begin IRPGraphElement.implementation%42A89DFB0271.epilog preserve=yes
	//## end IRPGraphElement.implementation%42A89DFB0271.epilog
}
