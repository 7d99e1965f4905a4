/*
 * Wraps a native COM interface pointer, held as an int, and gives every proxy subclass its
 * identity and lifetime. Equality and hashing go through native pointer comparison or GUID
 * strings. The pointer is released when it is replaced or when the object is finalized.
 */
package com.torlavex.rhapsody.core;

class RPInterface
{

	/**
	 * Pointer handed to the native methods; zero marks an absent or already released interface.
	 */
	protected int m_COMInterface;

	/**
	Constructs the proxy about the specified COM interface pointer.
*/
	public RPInterface(int COMInterface)
	{
		m_COMInterface = COMInterface;
	}

	public int getComInterface()
	{
		return m_COMInterface;
	}

	/**
	Model elements are compared through their COM interfaces, graphic elements by the value of their "GUID" graphical property.
*/
	public boolean equals(Object a_obj)
	{
		boolean ret = super.equals(a_obj);

		// Two references to the same object are equal. Otherwise model elements are compared
		// natively, and graphic elements by their "GUID" property strings.
		if (ret == false)
		{
			if (a_obj instanceof IRPModelElement && this instanceof IRPModelElement)
			{
				return compareInterfaces(m_COMInterface, ((RPInterface)a_obj).m_COMInterface);
			}
			else if (a_obj instanceof IRPGraphElement && this instanceof IRPGraphElement)
			{
				String thisValue = null;
				String otherValue = null;

				IRPGraphicalProperty graphicalProperty = ((IRPGraphElement)this).getGraphicalProperty("GUID");
				if (graphicalProperty != null)
				{
					thisValue = graphicalProperty.getValue();
				}

				graphicalProperty = ((IRPGraphElement)a_obj).getGraphicalProperty("GUID");
				if (graphicalProperty != null)
				{
					otherValue = graphicalProperty.getValue();
				}

				// Graphic elements with no GUID property are never equal to a different object.
				ret = (thisValue != null && otherValue != null && thisValue.compareTo(otherValue) == 0);
			}
		}
		return ret;
	}

	/**
	Hashes the GUID of the element when one is available, falling back to the default hash code.
*/
	public int hashCode()
	{
		String hashValue = null;

		if (this instanceof IRPModelElement)
		{
			hashValue = ((IRPModelElement)this).getGUID();
		}
		else if (this instanceof IRPGraphElement)
		{
			IRPGraphicalProperty graphicalProperty = ((IRPGraphElement)this).getGraphicalProperty("GUID");
			if (graphicalProperty != null)
			{
				hashValue = graphicalProperty.getValue();
			}
		}

		if (hashValue != null)
		{
			int hash = 7;
			// This gives 31 * 7 = 217 plus the GUID string's hash code.
			return 31 * hash + (null == hashValue ? 0 : hashValue.hashCode());
		}
		return super.hashCode();
	}

	public static void setDelayedReleaseInterfacesMode(boolean delayedReleaseMode)
	{
		// Does nothing.
	}

	protected static native void releaseInterface(int COMInterface);

	protected native boolean compareInterfaces(int COMInterface1, int COMInterface2);

	protected void assignNewCOMInterface(int COMInterface)
	{
		// The old pointer is released before it is overwritten, so the proxy holds only one
		// interface at a time.
		RPInterface.releaseInterface(m_COMInterface);

		m_COMInterface = COMInterface;
	}

	@Override
	protected void finalize() throws Throwable
	{
		// Zeroing after release means no later path releases the same pointer again.
		if (m_COMInterface != 0)
		{
			  RPInterface.releaseInterface(m_COMInterface);
			  m_COMInterface = 0;
		}

		super.finalize();
	}

}
