/*
 * Holds a text value and reports it as a TextObservation only when it was set since the last
 * report. The first report also carries this node's Descriptor and CounterDescriptor, plus those
 * of any ancestors not yet defined. The observation's memberDescriptor is the counter id, which is
 * the node's xmlId plus ".t".
 */
package com.ibm.rational.test.lt.kernel.impl;

import com.ibm.rational.test.lt.kernel.IText;

import org.eclipse.hyades.test.common.util.XMLUtil;

/*
 * Text statistic
 */
public class Text extends StatTree implements IText {


	private boolean modified;
	private String textId;
	private final String textIdMarker = ".t";
	private String definitionTag;

	private String text;

	public Text(){
		super();
		modified = false;
		textId = "unitialized";
		definitionTag="unitialized";
		type=StatType.TEXT;
		setDefinitionTag("Scalar cumulative");
		// setText marks the stat as modified, so reset follows to keep a new Text silent until a
		// caller sets its text.
		setText(null);
		reset();
	}

	public void reset() {
		modified = false;
	}

	public void setDefinitionTag(String tag) {
		definitionTag = tag;		
	}

	// this will get a marker appended to it too
	public void setXmlId(String id) {
		super.setXmlId(id);
		textId = id+ textIdMarker;	
	}
	
	public synchronized void setText(String s){
		text=s;
		modified = true;
	}

	public synchronized String makeDefinition() {
		StringBuffer sb = new StringBuffer();

		if (isDefined) return null;

		// Relies on parent being set, as getStat does after construction.
		String parentString = parent.makeDefinition();
		if (parentString != null) sb.append(parentString);
		sb.append(XMLdefinition("Descriptor",xmlId,name,parent.getXmlId(),description));
		sb.append(XMLdefinition("CounterDescriptor",textId,definitionTag,xmlId,definitionTag+description));
		isDefined = true;
		return sb.toString();
	}

	public String XMLObservation(String memberDescriptor, long time, String text){
		StringBuffer sb = new StringBuffer();
		
		sb.append("<");
		sb.append("TextObservation");
		
		sb.append(XMLUtil.createXMLAttribute("memberDescriptor",memberDescriptor,false));
		sb.append(XMLUtil.createXMLAttribute("time",Long.toString(time),false));
		sb.append(XMLUtil.createXMLAttribute("value",text,false));
		
		sb.append("/>\n");

		return sb.toString();		
	}
	
	public synchronized String makeObservation(long time) {
		StringBuffer sb = new StringBuffer();
		
		String definitionString;
		String observationString;

		if (!modified) return null;
		
		definitionString = makeDefinition();
		if (definitionString != null) sb.append(definitionString);
		observationString = XMLObservation(textId,time,text);
		sb.append(observationString);
		// Clearing the flag means a later collection returns null unless setText is called again,
		// even with the same text.
		reset();
		return sb.toString();
	}
}
