package com.ibm.rational.test.lt.core.sap.models.elements;

import java.util.ArrayList;
import java.util.List;

/**
 * A command that calls a method of its component with its parameters; its returned value may be
 * verified, and in a tree a node may be searched for by its text.
 */
public class SapCallMethod extends SapVPCommand {

	public SapCallMethod() {
		super();
	}

	public SapCallMethod(String name) {
		super(name, "M"); //$NON-NLS-1$
	}

	/** The values passed to the method: those that are not returned, expected or searched for. */
	public List<SapCommandElement> getSapParameters() {
		List<SapCommandElement> parameters = new ArrayList<SapCommandElement>();
		for (Object e : getElements()) {
			if (e instanceof SapCommandElement) {
				SapCommandElement element = (SapCommandElement) e;
				if (!element.isSapReturn() && !element.isExpectedValue() && !element.isSapText()) {
					parameters.add(element);
				}
			}
		}
		return parameters;
	}

	public SapCommandElement getSapReturnElement() {
		return findElement("sapReturn"); //$NON-NLS-1$
	}

	public SapCommandElement getSapTextElement() {
		return findElement("sapText"); //$NON-NLS-1$
	}

	/** Sets the text searched for, adding it when the command has none. */
	public void setSapText(String text) {
		SapCommandElement element = getSapTextElement();
		if (element == null) {
			element = new SapCommandElement(String.class.getName(), text);
			element.setSapText(true);
			getElements().add(element);
		} else {
			element.setSapValue(text);
		}
	}
}
