/*
 * Holds the settings for one chart axis: title, unit label, auto-scaling, and three kinds of
 * graduation (line, unit and dot), each with a show flag and a step. It also holds optional
 * minimum and maximum hints, each with a flag saying whether it applies. toXML writes one small
 * child element per setting inside whatever element the caller has opened, and the caller must
 * close that element. fromXML reads those children back. Any missing element or attribute keeps
 * the current value, so loading onto a fresh instance falls back to the constructor defaults.
 */
package com.ibm.rational.testrt.viewers.rtx.config;

import com.ibm.rational.testrt.util.XMLParser;
import com.ibm.rational.testrt.util.XMLPrintStream;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Class RTX Axis Configuration
 * contains the configuration for an axe
 * 
 */
public class RTXAxisConfig {	
	// axis configuration
	private boolean autoscale;
	
	private String title;
	
	private String unit;
	
	private boolean show_title;
	
	private boolean show_line;
	
	private boolean show_dot;
	
	private boolean show_unit;

	private float step_line;

	private float step_dot;
	
	private float step_unit;
	
	/**
	 * The flag alone decides whether min_hint is used. The value is kept, and saved, even while
	 * the flag is false.
	 */
	private boolean have_min_hint;
	
	/**
	 * Same rule as have_min_hint, applied to max_hint.
	 */
	private boolean have_max_hint;
	
	private float min_hint;
	
	private float max_hint;

	/* XML-tags */
	private static final String E_TITLE			= "title";
	private static final String E_AUTO_SCALE 	= "auto_scale";
	private static final String E_UNIT_NAME 	= "unit_name";
	private static final String E_LINE 			= "line";
	private static final String E_UNIT 			= "unit";
	private static final String E_MIN_HINT		= "min_hint";
	private static final String E_MAX_HINT 		= "max_hint";
	private static final String E_DOT 			= "dot";
	
	private static final String A_SHOW			= "show";
	private static final String A_VALUE			= "value";
	
	/**
	 * These values apply until setters or fromXML change them, and fromXML keeps any of them that
	 * the XML does not supply.
	 */
	public RTXAxisConfig() {
		this.show_title = false;
		this.unit = "";
		this.title = "";
		this.autoscale = true;

		this.show_line = true;
		this.step_line = 1.0f;

		this.show_unit = true;
		this.step_unit = 1.0f;

		this.show_dot = true;
		this.step_dot = .5f;

		this.have_min_hint = false;
		this.min_hint = 0.0f;
		this.have_max_hint = false;
		this.max_hint = 1.0f;
	}

	/**
	 * Copies every field one by one. The two Strings are immutable, so sharing them between source
	 * and copy is harmless.
	 */
	public RTXAxisConfig(RTXAxisConfig src) {
		this.title = src.title;
		this.unit = src.unit;
		this.show_title = src.show_title;
		this.autoscale = src.autoscale;
		this.show_line = src.show_line;
		this.step_line = src.step_line;
		this.show_unit = src.show_unit;
		this.step_unit = src.step_unit;
		this.show_dot = src.show_dot;
		this.step_dot = src.step_dot;
		this.have_min_hint = src.have_min_hint;
		this.min_hint = src.min_hint;
		this.have_max_hint = src.have_max_hint;
		this.max_hint = src.max_hint;
	}

	public boolean isShowTitle() {
		return this.show_title;
	}

	public boolean isAutoScale() {
		return this.autoscale;
	}

	public boolean isShowLine() {
		return this.show_line;
	}

	public boolean isShowUnit() {
		return this.show_unit;
	}

	public boolean isShowDot() {
		return this.show_dot;
	}

	public String getTitle() {
		return this.title;
	}

	public String getUnit() {
		return this.unit;
	}

	public boolean haveMinHint() {
		return this.have_min_hint;
	}

	public boolean haveMaxHint() {
		return this.have_max_hint;
	}
	
	public float getMinHint() {
		return this.min_hint;
	}
	
	public float getMaxHint() {
		return this.max_hint;
	}
	
	public void setShowTitle(boolean show) {
		this.show_title = show;
	}

	public void setAutoScale(boolean auto) {
		this.autoscale = auto;
	}

	public void setShowLine(boolean show) {
		this.show_line = show;
	}

	public void setShowUnit(boolean show) {
		this.show_unit = show;
	}

	public void setShowDot(boolean show) {
		this.show_dot = show;
	}

	public void setTitle(String text) {
		this.title = text;
	}

	public void setUnit(String text) {
		this.unit = text;
	}
	
	public void setHaveMinHint(boolean have) {
		this.have_min_hint = have;
	}
	

	public void setHaveMaxHint(boolean have) {
		this.have_max_hint = have;
	}
	
	public void setMinHint(float value) {
		this.min_hint = value;
	}

	public void setMaxHint(float value) {
		this.max_hint = value;
	}

	public float getStepLine() {
		return this.step_line;
	}

	public float getStepUnit() {
		return this.step_unit;
	}

	public float getStepDot() {
		return this.step_dot;
	}
		
	public void setStepLine(float value) {
		this.step_line = value;
	}

	public void setStepUnit(float value) {
		this.step_unit = value;
	}

	public void setStepDot(float value) {
		this.step_dot = value;
	}
	
	/**
	 * Each element stores its flag in "show" and its setting in "value". The min and max hint
	 * flags are stored under "show" as well.
	 */
	protected void toXML(XMLPrintStream ps) {
		ps.addElement(E_TITLE, A_SHOW, this.show_title, A_VALUE, this.title);
		ps.addElement(E_UNIT_NAME, A_VALUE, this.unit);
		ps.addElement(E_AUTO_SCALE, A_VALUE, this.autoscale);
		ps.addElement(E_LINE, A_SHOW, this.show_line, A_VALUE, this.step_line);
		ps.addElement(E_UNIT, A_SHOW, this.show_unit, A_VALUE, this.step_unit);
		ps.addElement(E_DOT, A_SHOW, this.show_dot, A_VALUE, this.step_dot);
		ps.addElement(E_MIN_HINT, A_SHOW, this.have_min_hint, A_VALUE, this.min_hint);
		ps.addElement(E_MAX_HINT, A_SHOW, this.have_max_hint, A_VALUE, this.max_hint);
	}

	/**
	 * Child elements with unknown tags are ignored. If a tag repeats, the last one wins, because
	 * each read starts from the value just set.
	 */
	protected void fromXML(Element element) {
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				Element child = (Element) node;
				String tag = child.getTagName();
				if (E_TITLE.equals(tag)) {
					this.show_title = XMLParser.getAttr(child, A_SHOW, this.show_title);
					this.title = XMLParser.getAttr(child, A_VALUE, this.title);
				}
				else if (E_UNIT_NAME.equals(tag)) {
					this.unit = XMLParser.getAttr(child, A_VALUE, this.unit);
				}
				else if (E_AUTO_SCALE.equals(tag)) {
					this.autoscale = XMLParser.getAttr(child, A_VALUE, this.autoscale);
				}
				else if (E_LINE.equals(tag)) {
					this.show_line = XMLParser.getAttr(child, A_SHOW, this.show_line);		
					this.step_line = XMLParser.getAttr(child, A_VALUE, this.step_line);
				}
				else if (E_UNIT.equals(tag)) {
					this.show_unit = XMLParser.getAttr(child, A_SHOW, this.show_unit);
					this.step_unit = XMLParser.getAttr(child, A_VALUE, this.step_unit);	
				}
				else if (E_DOT.equals(tag)) {
					this.show_dot = XMLParser.getAttr(child, A_SHOW, this.show_dot);
					this.step_dot = XMLParser.getAttr(child, A_VALUE, this.step_dot);	
				}
				else if (E_MIN_HINT.equals(tag)) {
					this.have_min_hint = XMLParser.getAttr(child, A_SHOW, this.have_min_hint);
					this.min_hint = XMLParser.getAttr(child, A_VALUE, this.min_hint);	
				}
				else if (E_MAX_HINT.equals(tag)) {
					this.have_max_hint = XMLParser.getAttr(child, A_SHOW, this.have_max_hint);
					this.max_hint = XMLParser.getAttr(child, A_VALUE, this.max_hint);	
				}
			}
		}	
	}
}
