package com.ibm.rational.test.lt.models.behavior.http.internal.extension;

import com.ibm.rational.test.lt.models.behavior.common.impl.LTBlockImpl;
import com.ibm.rational.test.lt.models.behavior.extensions.ElementFactory;
import com.ibm.rational.test.lt.models.behavior.http.HttpFactory;

/**
 * Factory that creates HTTP model elements, by implementation class name,
 * as LTBlocks.
 */
public class HTTPElementFactory implements ElementFactory
{
	    

	public HTTPElementFactory()
    {
    }

	/**
	 * Create an instance of the specified class.
	 * 
	 * @param implName The fully qualified name of the implementation class.
	 * 
	 * @return Instance if successfully instantiated, {@code null} otherwise.
	 */
	public LTBlockImpl createElement(String implName)
	{
		LTBlockImpl implInstance = null;
		
		// Only this exact, case-sensitive class name is supported; any other name returns null,
		// and a null implName throws NullPointerException.
		if (implName.equals("com.ibm.rational.test.lt.models.behavior.http.HTTPOptions"))
		{
			implInstance = (LTBlockImpl) HttpFactory.eINSTANCE.createHTTPOptions();
		}

		return implInstance;
	}
}
