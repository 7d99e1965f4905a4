package com.ibm.rational.test.lt.logviewer.forms.extensions.provisional;

import java.util.List;

import org.eclipse.hyades.models.common.testprofile.TPFVerdictEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;

/**
 * A group of verdicts that the log viewer shows together: its verdict events, the name of the
 * verdict that it stands for, the label, color and image with which it is shown, and the traversal
 * of its verdicts when a provider doesn't load them all (null otherwise).
 */
public class VerdictCategory {

	private final List<TPFVerdictEvent> verdicts;
	private final String name;
	private final String label;
	private final RGB color;
	private final Image image;
	private final ITestLogVerdictTraversal traversal;

	public VerdictCategory(List<TPFVerdictEvent> verdicts, String name, String label, RGB color, Image image, ITestLogVerdictTraversal traversal) {
		this.verdicts = verdicts;
		this.name = name;
		this.label = label;
		this.color = color;
		this.image = image;
		this.traversal = traversal;
	}

	public List<TPFVerdictEvent> getVerdicts() {
		return verdicts;
	}

	public int getNumVerdicts() {
		return verdicts == null ? 0 : verdicts.size();
	}

	public String getName() {
		return name;
	}

	public String getLabel() {
		return label;
	}

	public RGB getColor() {
		return color;
	}
}
