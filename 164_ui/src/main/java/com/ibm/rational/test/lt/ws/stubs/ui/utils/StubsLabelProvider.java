/*
 * Gives stub model elements their tree icon and display text. Icons come from STUBS_IMG by element
 * type, and text comes from the element name. Long names are cut to 150 characters, line breaks
 * become spaces, and section descriptions stop at their fifth line.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.utils;

import com.ibm.rational.common.test.editor.framework.extensions.ExtLabelProvider;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubCase;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubOperation;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubResponse;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubService;
import com.ibm.rational.test.lt.ws.stubs.ui.action.STUBACTMSG;
import com.ibm.rational.ttt.common.ui.utils.POOL;

import javax.xml.namespace.QName;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;

public class StubsLabelProvider extends ExtLabelProvider
{
	public StubsLabelProvider()
	{
	}

	/**
	 * Any element that is not an operation, case or response, including services, gets the service
	 * icon.
	 */
	public String getImageName(Object element)
	{
		if (element instanceof StubOperation)
			return STUBS_IMG.I_OPERATION;
		else if (element instanceof StubCase)
			return STUBS_IMG.I_CASE;
		else if (element instanceof StubResponse)
			return STUBS_IMG.I_RESPONSE;
		return STUBS_IMG.I_SERVICE;
	}

	@Override
	protected ImageRegistry getImageRegistry() {
		// No registry is returned; getImage and getImageDescriptor load through STUBS_IMG instead.
		return null;
	}

	public final Image getImage(Object element)
	{
		String name = getImageName(element);
        return STUBS_IMG.Get(POOL.OBJ16, name); 
	}

	public final ImageDescriptor getImageDescriptor(CBActionElement ac)
	{
		return STUBS_IMG.GetDescriptor(POOL.OBJ16, getImageName(ac));
	}

	/**
	 * A default case shows the localized default label instead of its stored name.
	 */
	public static String getStubCaseText(StubCase sc)
	{
		if (sc.isDefault())
			return STUBACTMSG.DEFAULT_CASE;
		String basename = sc.getName();
		return basename;
	}

	/**
	 * Service names may be stored as a QName string such as "{urn:x}Svc"; QName.valueOf returns
	 * the local part "Svc". A plain name has no namespace, so it comes back unchanged. If parsing
	 * throws, the raw name is shown.
	 */
	private String getStubServiceText(StubService ss)
	{
		String basename = ss.getName();
		try{
			QName qn = QName.valueOf(basename);
			return qn.getLocalPart();
		}
		catch(Exception e){}
		return basename;
	}

	/**
	 * Services and cases have their own text rules; every other element is cast to CBBlock and
	 * shows its name.
	 */
	public String getText(Object element)
	{
		String s;
		if (element instanceof StubService)
			s = getStubServiceText((StubService)element);
		else if (element instanceof StubCase)
			s = getStubCaseText((StubCase)element);
		else
			s = ((CBBlock)element).getName();

		
		// *****************************************
		// truncate the display string if too long
		// *****************************************
		
		final int MAX = 150; 
		// The overflow flag is taken before cutting, so a 200-character name becomes its first 150
		// characters plus "...", 153 in all.
		boolean trunc_it = s.length() > MAX;
		if (trunc_it) s = s.substring(0, MAX);
		// Carriage returns are stripped only when a newline is present; each newline then becomes
		// one space, so the label stays on one line.
		if (s.indexOf("\n") >= 0) 
		{
			s = s.replace("\r", ""); //$NON-NLS-1$ //$NON-NLS-2$
			s = s.replace("\n", " "); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (trunc_it) s += "..."; //$NON-NLS-1$
		
		return s;
	}


	
	/**
	 * Counts newlines in the inherited description. If a fifth newline is found, the text is cut
	 * two characters before it and "..." is added. A text with four or fewer newlines is returned
	 * unchanged.
	 */
	public String getSectionDescription(CBActionElement element)
	{
		// *****************************************
		// truncate the section description if
		// too long
		// *****************************************
		
		String d = super.getSectionDescription(element);
		int i = d.indexOf("\n");  //$NON-NLS-1$
		if (i >= 0) 
		{
			int line=1;
			while (line < 5)
			{
				i=d.indexOf("\n",i+1);  //$NON-NLS-1$
				if (i < 0)
					break;
				line++;
			}
			if (line==5)
			{
				d = d.substring(0,i-2);
				d= d + "...";  //$NON-NLS-1$
			}
			return d;
		}
		else return d;
	}
	
}
