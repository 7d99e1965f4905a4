/*
 * Singleton that turns model objects into text through a pluggable IGrammarResolver, which is
 * loaded from an Eclipse extension point when the class is initialized. The constructor scans the
 * configuration elements named "resolver" that have a class attribute and instantiates each one.
 * getStatement delegates to the loaded resolver and maps both an absent resolver and a null result
 * to "". write prefixes TestStep text with "Step: ", indents it with BehaviorUtil and writes the
 * bytes using the platform default charset.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.grammar.util;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep;

import java.io.BufferedOutputStream;
import java.io.IOException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;

public class GrammarResolver {
	    public static GrammarResolver instance = new GrammarResolver();
	    private IGrammarResolver resolver = null;
	    private String EXPORT_INDENT = "export_indent";  //$NON-NLS-1$
	    /**
	     * write returns without output while this is false, whereas getStatement still works and
	     * returns "".
	     */
	    private boolean resolverLoaded = false;
	    
	    private GrammarResolver() {	
			IExtensionPoint extPoint = Platform.getExtensionRegistry()
					.getExtensionPoint("com.ibm.rational.test.lt.models.behavior.moeb.grammarResolver"); //$NON-NLS-1$

			if(extPoint != null){
				IConfigurationElement[] members = extPoint.getConfigurationElements();

				for(int i=0;  i < members.length; i++){
					IConfigurationElement element = members[i];
					if ("resolver".equals(element.getName())){ //$NON-NLS-1$
						String cls = element.getAttribute("class"); //$NON-NLS-1$
						if (cls != null){
							try {
								// Each successful element replaces the previous resolver, so the
								// last loadable one is used; a CoreException leaves the earlier
								// resolver in place.
								resolver = (IGrammarResolver)element.createExecutableExtension("class"); //$NON-NLS-1$
								resolverLoaded = true;
							} catch (CoreException e){									
							}
						}
					}
				}
			}

	    }
	    
	    public String getStatement(Object object){
	    	String string = resolver == null ? "" : resolver.getStatement(object); //$NON-NLS-1$
	    	return (string == null) ? "" : string; //$NON-NLS-1$
	    }
	    
	    public void write(BufferedOutputStream stream, Object object, int indentLevel) throws IOException
	    {
			if (!resolverLoaded)
				return;
	    	String text = getStatement(object);
	    	StringBuffer output = null;
	    	if (object instanceof TestStep)
	    	{
		    	output = new StringBuffer("Step: ");  //$NON-NLS-1$
		    	output.append(text);
	    	}
	    	else
	    	{
	    		output = new StringBuffer(text);
	    	}
	    	text = BehaviorUtil.indent(output.toString(),indentLevel);
	    	stream.write(text.getBytes());	
	    }

	    /**
	     * Walks up the ancestors, stopping before the root (the parent that has no parent), and
	     * takes the first indent stored there; it then adds one and stores the result on the
	     * element. Example: if the nearest marked ancestor holds "2", the element gets 3; if none
	     * is marked, it gets 1.
	     */
	    private int findIndent(CBActionElement element)
	    {
	    	int countIndent = 0;

	    	for (CBActionElement parent = element.getParent() ; parent != null && parent.getParent() != null ; parent = parent.getParent())
	    	{
	    		String countString = (String)parent.getTempAttribute(EXPORT_INDENT);
	    		if (countString != null)
	    		{
	    			countIndent = new Integer(countString);
	    			break;
	    		}
	    	}
	    	countIndent++;
	    	element.setTempAttribute(EXPORT_INDENT, new Integer(countIndent).toString());
	    	return countIndent;
	    }
}
