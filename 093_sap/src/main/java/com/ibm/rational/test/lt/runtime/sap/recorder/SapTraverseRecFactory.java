package com.ibm.rational.test.lt.runtime.sap.recorder;

import com.ibm.rational.test.lt.runtime.sap.bridge.GuiComponent;
import com.ibm.rational.test.lt.runtime.sap.bridge.GuiComponentCollection;

/**
 * Traverses the components of a SAP GUI window into recorded components.
 */
public class SapTraverseRecFactory {

	/** The window and every component in it. */
	public static SapTraverseRec traverseGui(GuiComponent component) {
		SapTraverseRec rec = new SapTraverseRec();
		rec.name = component.get_Name();
		rec.type = component.get_Type();
		rec.id = component.get_Id();
		rec.text = textFilter(component.get_Text());
		rec.tooltip = textFilter(component.get_Tooltip());
		GuiComponentCollection children = component.get_Children();
		int length = children == null ? 0 : children.get_Length();
		rec.children = new SapTraverseRec[length];
		for (int i = 0; i < length; i++) {
			rec.children[i] = traverseGui(children.ElementAt(i));
		}
		return rec;
	}

	/** The text without the control characters that a test file can't hold (tabs and line ends stay); null gives "". */
	public static String textFilter(String text) {
		if (text == null) {
			return ""; //$NON-NLS-1$
		}
		StringBuilder filtered = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c >= 0x20 || c == '\t' || c == '\n' || c == '\r') {
				filtered.append(c);
			}
		}
		return filtered.toString();
	}
}
