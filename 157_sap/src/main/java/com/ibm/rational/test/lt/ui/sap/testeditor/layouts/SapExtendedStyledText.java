/*
 * A text field bound to a SAP test element: when given a SapCommand, it edits the command's first
 * SapCommandElement child instead, or nothing if the command has no children. It turns on harvest,
 * substitution, plain-text and jump-to features according to whether that resolved element is a
 * DataSourceHost or a SubstituterHost. setHostElement repeats the resolution, then reloads the
 * text from the resolved element's attribute and re-parses it for coloring. Decoding leaves text
 * unchanged.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.layouts;

import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCommand;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCommandElement;
import com.ibm.rational.test.lt.models.behavior.data.DataSourceHost;
import com.ibm.rational.test.lt.models.behavior.data.SubstituterHost;
import com.ibm.rational.test.lt.testeditor.common.ExtendedStyledText;
import com.ibm.rational.test.lt.ui.sap.SapUiPlugin;

import org.eclipse.emf.common.util.EList;
import org.eclipse.swt.custom.StyledText;

public class SapExtendedStyledText extends ExtendedStyledText {
	
	/**
	 * When true, substitution features stay off even if the resolved element is a SubstituterHost;
	 * only the five-argument constructor sets it.
	 */
	private boolean withoutSub_ = false;
	
	public SapExtendedStyledText(ExtLayoutProvider layoutP,
			CBActionElement repository, StyledText stext, String attKey) {
		
		// needed for attributes management "attribute" is taken from MODEL  
		super(layoutP, getDSorSub(repository), stext, attKey ); 
		
		// The two checks below are separate, not else-if, so an element that is both host kinds
		// gets both sets of features.
		CBActionElement re = getDSorSub(repository);
		
		if (re instanceof DataSourceHost) {
			setHarvestEnabled(true);
			setPlainTextEnabled(true);
			setJumpToEnabled(true);
		}
		if (re instanceof SubstituterHost) {
			setSubstitutionEnabled(true);
			setPlainTextEnabled(true);
			setJumpToEnabled(true);
		}
		
		
	}
	

	public SapExtendedStyledText(ExtLayoutProvider layoutP,
			CBActionElement repository, StyledText stext, String attKey, boolean withoutSub) {
		
		// needed for attributes management "attribute" is taken from MODEL  
		super(layoutP, getDSorSub(repository), stext, attKey ); 
		
		this.withoutSub_=withoutSub;
		
		CBActionElement re = getDSorSub(repository);
		
		if (re instanceof DataSourceHost) {
			setHarvestEnabled(true);
			setPlainTextEnabled(true);
			setJumpToEnabled(true);
		}
		// Same as the first constructor, except substitution is skipped when withoutSub_ is set.
		if (re instanceof SubstituterHost && ! this.withoutSub_) {
			setSubstitutionEnabled(true);
			setPlainTextEnabled(true);
			setJumpToEnabled(true);
		}
		
		
	}
	

	public void setHostElement(CBActionElement element){
		
		CBActionElement re = getDSorSub(element);
		
		super.setHostElement(re);
		
		if (re instanceof DataSourceHost) {
			setHarvestEnabled(true);
			setPlainTextEnabled(true);
			setJumpToEnabled(true);
		}
		if (re instanceof SubstituterHost && ! withoutSub_) {
			setSubstitutionEnabled(true);
			setPlainTextEnabled(true);
			setJumpToEnabled(true);
		}
		
		// reload the text from the resolved host element
		if (getStyledText() != null ) {
			// Listeners are detached while the text is replaced and reattached after the cue
			// update, so the reload does not fire them.
			removeListeners();
			String attKey = getAttrName(); 
			String value = null;
			if (re instanceof DataSourceHost ){
				DataSourceHost dsh = (DataSourceHost)re;
				value = dsh.getAttributeValue(attKey);
			}else if (re instanceof SubstituterHost ){
				SubstituterHost sh = (SubstituterHost)re;
				value = sh.getAttributeValue(attKey);
			}else if(re != null){
				// A resolved element of any other type raises an Error; a null element skips these
				// branches and loads empty text.
				throw new Error( SapUiPlugin.getResourceString("TestEditor.Layout.SapExtendedStyledTextError",  re.getType()));
			}
			if (value == null){
				value = "";
			}
			super.setText(value);
			getCue().updateCue(true);
			addListeners();
			
			/**
			 * ensure the text is well colored after RELOAD to reload element
			 * -> parsing 
			 */
			parse();
		
		}
		
	}
	
	
    /**
     * Example: a SapCommand whose first element is a SapCommandElement resolves to that child; a
     * null or empty element list gives null; a different first element, or any non-SapCommand
     * input, returns the input itself.
     */
    private static CBActionElement getDSorSub( CBActionElement hostelement){
      
     if ( hostelement instanceof SapCommand){
    	 SapCommand sapcommand = (SapCommand)hostelement;
          EList data_element_list = sapcommand.getElements();
     
          if (data_element_list == null || data_element_list.isEmpty()) {
        	  return null;
          }
         
          Object  oanyelement = data_element_list.get(0); 
          if ( oanyelement instanceof SapCommandElement){
        	 SapCommandElement sapce = (SapCommandElement)oanyelement; 
        	 return sapce;
          }
          return hostelement;
              
     }
     return hostelement;
     
    }
    
    /**
     * Returns the element held by the superclass, which the constructors and setHostElement set to
     * the resolved element rather than the SapCommand passed in.
     */
    protected CBActionElement getRelatedHostElement(){
    	  return super.getHostElement();
    }
    
    
    /**
     *  override: returns the text unchanged, no decoding
     */
    protected String doDecode(String text) {
    	return text;
    } 
	
}
