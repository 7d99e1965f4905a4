/*
 * Holds the protocol translators contributed to the "protocolTranslator" extension point, built
 * once by a lazily created single instance. Creating that instance scans the extension registry;
 * for each "translator" element whose class can be instantiated it records the name, Field_Name
 * attribute and translator object. Index accessors read that list by position and return null for
 * indexes outside the count recorded at the end of the scan.
 */
package com.ibm.rational.test.lt.ui.socket.layout;

import com.ibm.rational.test.lt.core.socket.log.Log;
import com.ibm.rational.test.lt.ui.socket.Activator;
import com.ibm.rational.test.lt.ui.socket.LogConstants;
import com.ibm.rational.test.lt.ui.socket.layout.field.IProtocolTranslator;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public class SckMemoTranslatorExtensionPoint {

	private SckMemoTranslatorExtensionPoint()
	{
		initializeRegisteredTranslator();
	}
	
	private static SckMemoTranslatorExtensionPoint instance = null;
	
	/**
	 * The first call creates the instance, and with it runs the registry scan; later calls return
	 * that same object.
	 */
	public static SckMemoTranslatorExtensionPoint instance()
	{
		if( instance == null)
			instance = new SckMemoTranslatorExtensionPoint();
		return instance;
	}

	public int getTranslatorCount()
	{
		return allMemoRegisteredTranslator.size();
	}
	
	public String getName(int i)
	{
		// Bounds use the count saved at the end of initialization.
		if( i < 0 ||  i >= size ) return null;
		return allMemoRegisteredTranslator.get(i).name;
	}
	
	public String getFieldName(int i)
	{
		if( i < 0 ||  i >= size ) return null;
		return allMemoRegisteredTranslator.get(i).fieldName;
		
	}
	
	public IProtocolTranslator getTranslator(int i)
	{
		if( i < 0 ||  i >= size ) return null;
		return allMemoRegisteredTranslator.get(i).translator;
	}
	
	/**
	 * Count of registered translators, set at the end of initializeRegisteredTranslator.
	 */
	private static int size = 0;
	
	private class MemoRegisteredTranslator 
	{
		String name;
		String fieldName;
		IProtocolTranslator translator;
		
		public MemoRegisteredTranslator(String name, String fieldName , IProtocolTranslator translator )
		{
			this.name = name;
			this.fieldName = fieldName;
			this.translator = translator;
		}
	}
	
	/**
	 * Entries are appended in configuration-element order, so an index here matches the order the
	 * registry reports them.
	 */
	private static List<MemoRegisteredTranslator> allMemoRegisteredTranslator = new ArrayList<MemoRegisteredTranslator>();

	public void initializeRegisteredTranslator()
	{
		
		IExtensionRegistry registry = Platform.getExtensionRegistry();
        IExtensionPoint extPoint = registry.getExtensionPoint("com.ibm.rational.test.lt.ui.socket.protocolTranslator"); //$NON-NLS-1$
       
		// With no such extension point, the list stays empty and the count is 0.
		if (extPoint != null)
        {
            IConfigurationElement[] members = extPoint.getConfigurationElements();

            for (int i = 0; i < members.length; i++)
            {
                IConfigurationElement element = members[i];

                // Elements of other kinds are skipped.
                if ("translator".equals(element.getName())) //$NON-NLS-1$
                {
                    String name = element.getAttribute("name"); //$NON-NLS-1$
                    String fieldName = element.getAttribute("Field_Name"); //$NON-NLS-1$

                    IProtocolTranslator translator = null;
                    try
                    {
                        // Instantiates the class attribute; on failure the error is logged and the
                        // contribution is left out.
                        translator = (IProtocolTranslator) element.createExecutableExtension("class"); //$NON-NLS-1$
                    }
                    catch (CoreException e)
                    {
                        Log.log(Activator.getDefault(), LogConstants.RPKH0180W_PROTOCOL_TRANSLATOR_INSTANCE_CREATION, e);
                    }

                    if (translator != null)
                    {
                    	allMemoRegisteredTranslator.add(new MemoRegisteredTranslator(name,fieldName,translator));
                    }


                }
            }
        }
		// Snapshot the count used by the bounds checks.
		size = allMemoRegisteredTranslator.size();
	}
	
	
}
