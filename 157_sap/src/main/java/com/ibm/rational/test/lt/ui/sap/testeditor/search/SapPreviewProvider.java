/*
 * Turns a search match back into the full text of the field it was found in, for the search
 * preview and for replacement. getText reads the match's field id and picks the screen or command
 * property that field stands for. It returns that property's current value, or an empty string
 * when no branch applies. Event matches are resolved through the event's first child command. One
 * shared instance from getInstance serves both SapScreenComparator's preview and its doReplace,
 * which edits the string returned here.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.search;

import com.ibm.rational.common.test.editor.framework.kernel.search.FieldMatch;
import com.ibm.rational.common.test.editor.framework.kernel.search.PreviewProvider;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCallMethod;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCommand;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCommandElement;
import com.ibm.rational.test.lt.core.sap.models.elements.SapEvent;
import com.ibm.rational.test.lt.core.sap.models.elements.SapGetProperty;
import com.ibm.rational.test.lt.core.sap.models.elements.SapScreen;
import com.ibm.rational.test.lt.core.sap.models.elements.SapSetProperty;
import com.ibm.rational.test.lt.core.sap.models.elements.SapVPScreenTitle;
import com.ibm.rational.test.lt.ui.sap.SapUiPlugin;

import java.util.Iterator;

import org.eclipse.emf.common.util.EList;

/**
 * The preview provider.
 */
public class SapPreviewProvider extends PreviewProvider {

	/**
	 * Created lazily on the first getInstance call; the class keeps no other state, so this single
	 * instance serves every caller.
	 */
	private static SapPreviewProvider theInstance = null;
	/**
	 * @return the instance.
	 */
	public static SapPreviewProvider getInstance(){
		if(theInstance==null)
			theInstance = new SapPreviewProvider();
		return theInstance;
	}

	/**
	 * Returns the text of the field designated by the given match.
	 */
	public String getText(FieldMatch fmatch) {
		// Returned unchanged when the field id matches no branch or the parent is not of an
		// expected type.
		String ret="";
		
		Object parent = fmatch.getParent();
		
		// 
		// SCREEN FIELDS
		//
		String field = fmatch.getFieldId();
		if (SearchCst.SEARCH_SAP_SCREEN_TITLE.equals(field) )
		{
			// The title field reads getLabelName and the label field reads getName, the same
			// pairing SapScreenComparator searches under these ids, so match offsets line up with
			// this text.
			SapScreen screen = (SapScreen)parent;
			ret = screen.getLabelName();
		}
		else
		if (SearchCst.SEARCH_SAP_SCREEN_LABEL.equals(field) )
		{
			SapScreen screen = (SapScreen)parent;
			ret = screen.getName();
		}
		else
		if (SearchCst.SEARCH_SAP_SCREEN_EXPECTED_VALUE.equals(field))
		{
			SapScreen screen = (SapScreen)parent;
			SapVPScreenTitle vp = screen.getSapVPScreenTitle();
			// A screen without a title verification point yields an empty string and logs a
			// warning with the screen's label name.
			if (vp!=null)			
				ret = vp.getTitle();
			else SapUiPlugin.log("RPSC0002W_NO_VPT_IN_SCREEN", screen.getLabelName());
				
		}
		else
			
		//
		// COMMAND FIELDS
		//
		if (SearchCst.SEARCH_SAP_EVENT_LABEL.equals(field) )
		{
			if (parent instanceof SapCommand) {
				SapCommand cmd = (SapCommand)parent;
				ret = cmd.getName();
			}
			else 
			if (parent instanceof SapEvent) {
				SapEvent cmd = (SapEvent)parent;
				ret = cmd.getName();
			}
		}
		else
		if (SearchCst.SEARCH_SAP_EVENT_NAME.equals(field) )
		{
			SapCommand cmd = null;
			// transform the parent from SapEvent to SapCommand
			if (parent instanceof SapEvent) {
				SapEvent ev = (SapEvent) parent;
				// Expects the event to hold at least one element; on an empty list next() throws
				// NoSuchElementException.
				parent = ev.getElements().iterator().next();
			}
			
			// retrieve the SAP name from the command
			if (parent instanceof SapSetProperty || parent instanceof SapGetProperty)
			{
				// Set, get and call-method commands all give their SAP name; any other command
				// type leaves the result empty.
				cmd = (SapCommand)parent;
				ret = cmd.getSapName();
			}
			else
			if (parent instanceof SapCallMethod)
			{
				cmd = (SapCommand)parent;
				ret = cmd.getSapName();
			}
		}
		else
		if (SearchCst.SEARCH_SAP_EVENT_VALUE.equals(field))
		{
			SapCommand cmd = null;
			SapCommandElement elem = null;
			// transform the parent from SapEvent to SapCommand
			if (parent instanceof SapEvent) {
				SapEvent ev = (SapEvent) parent;
				parent = ev.getElements().iterator().next();
			}
			// retrieve the command's text value
			if (parent instanceof SapSetProperty) {
				cmd = (SapCommand)parent;
				// Set and get commands keep their value in their first child element.
				elem = ((SapCommandElement) cmd.getElements().iterator().next());
				ret =elem.getSapValue();
			}
			else 
			if (parent instanceof SapGetProperty) {
				cmd = (SapCommand)parent;
				elem = ((SapCommandElement) cmd.getElements().iterator().next());
				ret = elem.getSapValue();
			}
			else
			if (parent instanceof SapCallMethod) {
				cmd = (SapCommand)parent;
				
				// get the field rank (from its name)
				String toBeParsed = fmatch.getFieldName();
				// The last character of the field name is a digit giving a 1-based position:
				// subtracting 48, the code of '0', turns a name ending in "3" into rank 3. The
				// loop then advances three times and keeps the third element. If the command has
				// fewer elements, the last one reached is kept, and rank 0 leaves elem null and
				// the result empty.
				int rank = toBeParsed.charAt(toBeParsed.length()-1)-48;
				EList<CBActionElement> sapCdeElements = cmd.getElements();
				Iterator<CBActionElement> it = sapCdeElements.iterator();
				elem = null;
				for (int i=0 ; i<rank ; i++)
				{
					if (it.hasNext())
						elem = (SapCommandElement)it.next();
				}
				if (elem!=null)
					ret = elem.getSapValue();
				
				return ret;
			}
		}
		else
		if (SearchCst.SEARCH_SAP_EVENT_EXPECTED_VALUE.equals(field)) 
		{
			// transform the parent from SapEvent to SapCommand
			if (parent instanceof SapEvent) {
				SapEvent ev = (SapEvent) parent;
				parent = ev.getElements().iterator().next();
			}
			
			// Only get-property commands carry an expected value; for other types the result stays
			// empty.
			if (parent instanceof SapGetProperty)
			{
				SapGetProperty getP = (SapGetProperty)parent;
				ret = getP.getSapExpectedValue();
			}
		}
		return ret;
	}
}
