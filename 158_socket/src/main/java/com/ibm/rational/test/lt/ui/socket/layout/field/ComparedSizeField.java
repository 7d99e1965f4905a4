package com.ibm.rational.test.lt.ui.socket.layout.field;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.core.socket.model.SckSizeVP;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelatingTextAttrField;
import com.ibm.rational.test.lt.testeditor.dc.DataBoundStyleRange;
import com.ibm.rational.test.lt.ui.socket.layout.AbstractSckLayoutProvider;

import org.eclipse.swt.SWT;

/**
 * Dynamic Data correlation ({@link Substituter}) UI node dedicated to size VPs.
 * It is restricted to the whole field.
 * Harvesting and encoding are not enabled. 
 *
 */
public class ComparedSizeField extends DataCorrelatingTextAttrField
{
  ///// CONSTRUCTION
	
  /**
	 * Constructor
	 * @param provider : the parent layout provider
	 */
	public ComparedSizeField(AbstractSckLayoutProvider provider)
	{
		super(provider, SWT.NONE, Integer.MAX_VALUE);
    setHarvestEnabled(false, false);
    setEncodingEnabled(false);
    setWholeText1DcOnly(true); // whole text fields of this sort must be handled in its entirety
	}
  
	///// DATACORRELATINGFIELD API
  
	/**
	 * @see com.ibm.rational.test.lt.testeditor.common.DataCorrelatingTextAttrField#getFieldName()
	 */
	public String getFieldName()
	{
		// Fixed name used for this field.
		return "size vp value";
	}

  /**
   * @see com.ibm.rational.test.lt.testeditor.common.DataCorrelatingTextAttrField#getRelatedHostElement()
   * The related host element is the host element itself.
   */
  protected CBActionElement getRelatedHostElement()
  {
    return getHostElement();
  }
	
  /**
	 * @see com.ibm.rational.common.test.editor.framework.kernel.AbstractAttributeField#getTextValue()
	 */
	public String getTextValue()
	{
	  SckSizeVP sizeVP = (SckSizeVP) getLayoutProvider().getSelection();
		// The expected size is shown as decimal text, for example 128 becomes "128".
		int expectedSize = sizeVP.getExpectedSize();
		return Integer.toString(expectedSize);
	}

	
	/**
	 * @see com.ibm.rational.common.test.editor.framework.kernel.AbstractAttributeField#setTextValue(java.lang.String)
	 */
	public void setTextValue(String value)
	{
	  SckSizeVP sizeVP = (SckSizeVP) getLayoutProvider().getSelection();
		// Only a plain decimal int is stored; blank or non-numeric text (not trimmed), as while the
		// user retypes the size, leaves the model as it is.
		try {
			sizeVP.setExpectedSize(Integer.parseInt(value));
		} catch (NumberFormatException e) {
			return;
		}
		
    // must update the display not just of the label but also the model tree viewer,
    // as the display name of ancestors consists in concatenation of fields
    ((AbstractSckLayoutProvider)getLayoutProvider()).updateModelObjectName(sizeVP);
    
		((AbstractSckLayoutProvider)getLayoutProvider()).checkErrors();
	}


  @Override
  protected DataBoundStyleRange addSubstituter(Substituter su, boolean isNew, DataBoundStyleRange sr)
  {
    // The superclass call runs first, so the element name is rebuilt after the substituter is
    // attached.
    DataBoundStyleRange ret = super.addSubstituter(su, isNew, sr);
    SckSizeVP sizeVP = (SckSizeVP) getLayoutProvider().getSelection();
    ((AbstractSckLayoutProvider)getLayoutProvider()).updateModelObjectName(sizeVP); // see setTextValue()
    return ret;
  }
  
  @Override
  protected boolean removeDataCorrelation(boolean isFieldRef)
  {
    // The correlation is removed first, so the rebuilt name no longer includes it.
    boolean ret = super.removeDataCorrelation(isFieldRef);
    SckSizeVP sizeVP = (SckSizeVP) getLayoutProvider().getSelection();
    ((AbstractSckLayoutProvider)getLayoutProvider()).updateModelObjectName(sizeVP); // see setTextValue()
    return ret;
  }
}
