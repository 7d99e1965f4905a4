/*
 * Writes a harvested value into a copy of a response envelope. It finds the first element at the
 * xpath and its text, taken from the element itself or its first child. It then replaces the part
 * that starts at offset and runs for length characters. The regExp given to the constructor is not
 * used.
 */
package com.ibm.rational.test.lt.ws.stubs.server.model;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TextNodeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.ws.stubs.server.agent.StubServerCommand;

public class Substituter {

	private String id;
	private String xpath;
	private int offset;
	private int length;

	public Substituter(String id, String xpath, String regExp, int offset, int length) {
		this.id = id;
		this.xpath = xpath;
		this.offset = offset;
		this.length = length;
	}

	/**
	 * Always returns the clone, unchanged when the xpath finds nothing or no text node is found.
	 */
	public TreeElement substitute(TreeElement responseEnvelope, String harvestedValue) {

		// We work on a clone of the response to keep it unchanged for future use
		TreeElement ret = responseEnvelope.createClone();
		
		TreeElement[] elts = StubServerCommand.pathToTreeElements(ret,xpath);

		if(elts == null || (elts != null && elts.length==0))
			return ret;

		TextNodeElement tne = null;
		if(elts[0] instanceof TextNodeElement)
			tne = (TextNodeElement)elts[0];
		else if(elts[0].getChilds() != null && !elts[0].getChilds().isEmpty()) {
			Object o = elts[0].getChilds().get(0);
			if(o instanceof TextNodeElement)
				tne = (TextNodeElement)o;
		}
		
		if(tne != null) {
			String str = tne.getText();

			// For example, text "abcdef" with offset 2, length 3 and value "XY" gives
			// "ab"+"XY"+"f" = "abXYf". With length 10, the suffix is empty and the result is
			// "abXY".
			String prefix = new String();
			if(offset > 0)
				prefix = str.substring(0,offset);

			String suffix = new String();
			if(offset+length < str.length())
				suffix = str.substring(offset+length);

			tne.setText(prefix+harvestedValue+suffix);
		}

		return ret;
	}

	public String getId() {
		return id;
	}

}
