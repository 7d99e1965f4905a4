package com.ibm.rational.test.lt.ws.stubs.server.model;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TextNodeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.ws.stubs.server.agent.StubServerCommand;

/**
 * Reads a value out of a request envelope so that it can be put into a response later.
 */
public class Harvester {

	private String id;
	private String xpath;
	private int offset;
	private int length;
	
	// Set when this harvester harvests values in a contains case
	private boolean harvestsContainsCase = false;

	public Harvester(String id, String xpath, String regExp, int offset, int length) {
		this.id = id;
		this.xpath = xpath;
		this.offset = offset;
		this.length = length;
	}
	
	/*
	 * Reads the text found at the xpath (optionally prefixed) in the client envelope
	 * and returns the part selected by offset and length. The regExp given to the
	 * constructor is not used.
	 */
	public String harvest(XmlElement clientEnvelope, String xpathPrefix) {
		
		// The prefix is joined by plain concatenation, so it must carry its own separator.
		String xp = (xpathPrefix == null)?xpath:(xpathPrefix+xpath);
		TreeElement[] elts = StubServerCommand.pathToTreeElements(clientEnvelope,xp);

		if(elts == null || (elts != null && elts.length==0))
			return null;
	
		TextNodeElement tne = null;
		// Only the first match is used. Its text is the element itself or its first child when
		// that child is a text node; otherwise the result is null.
		if(elts[0] instanceof TextNodeElement)
			tne = (TextNodeElement)elts[0];
		else if(elts[0].getChilds() != null && !elts[0].getChilds().isEmpty()) {
			Object o = elts[0].getChilds().get(0);
			if(o instanceof TextNodeElement)
				tne = (TextNodeElement)o;
		}
		if(tne != null) {
			String str = tne.getText();
			// A length of -1 takes the rest of the string
			if(length == -1) {
				return str.substring(offset);
			} else {
				// Example: for text "ABCDEFG" with offset 2, length 3 gives "CDE", and length 10
				// is clipped to "CDEFG". The offset must not exceed the text length.
				int end = offset+length;
				if(end > str.length()){
					end = str.length();
				}
				return str.substring(offset,end);
			}
		}
		return null;
	}
	
	public String getId() {
		return id;
	}
	
	public boolean isHarvestingContainsCase() {
		return harvestsContainsCase;
	}
	
	/**
	 * Tells that this harvester is going to harvest values in a CONTAINS case (and NOT
	 * in default cases).
	 */
	public void setHarvestingContainsCase() {
		harvestsContainsCase = true;
	}
}
