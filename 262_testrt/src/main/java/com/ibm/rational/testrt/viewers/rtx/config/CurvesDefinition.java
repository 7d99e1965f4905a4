/*
 * Keeps an ordered list of curve definitions of mixed kinds. clone copies it deeply by cloning
 * every definition. toXML wraps each definition's own XML in one curve_defs element. fromXML
 * rebuilds the list, choosing the definition subclass from each child's tag name. getByName finds
 * a definition by the same display name that GetName produces.
 */
package com.ibm.rational.testrt.viewers.rtx.config;

import com.ibm.rational.testrt.util.XMLPrintStream;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CurvesDefinition extends ArrayList<AbstractCurveDefinition> {
	
	private static final long serialVersionUID = 1L;

	/* XML-Tags */
	public static final String 		E_CURVE_DEFS = "curve_defs";

	@Override
	public CurvesDefinition clone() {
		CurvesDefinition cln = new CurvesDefinition();
		for(AbstractCurveDefinition def : this) cln.add(def.clone());
		return cln;
	}
	
	/**
	 * A definition flagged as default has no stored name of its own, so it shows a localized name
	 * chosen by its type; any other definition returns getName().
	 */
	public static String GetName(AbstractCurveDefinition def) {
		if((def.isDefault())) {
			if(def instanceof CurveDefinitionXYZ) return MSG.CUD_defaultNameXYZ;
			else if(def instanceof CurveDefinitionXY) return MSG.CUD_defaultNameXY;
			else if(def instanceof CurveDefinitionX) return MSG.CUD_defaultNameCurve;
			else return MSG.CUD_defaultName;
		}
		else return def.getName();
	}
	
	public void toXML(XMLPrintStream ps) {
		ps.startElement(E_CURVE_DEFS);
		for(AbstractCurveDefinition def : this) def.toXML(ps);
		ps.closeElement(E_CURVE_DEFS);
	}

	public void fromXML(Element elm, RTXData datas) {
		// Clearing first makes loading replace the list rather than extend it.
		this.clear();
		for(Node node = elm.getFirstChild(); node != null; node = node.getNextSibling()) {
			if(node instanceof Element) {
				Element child = (Element)node;
				String name = child.getNodeName();
				AbstractCurveDefinition def = null;
				if("envelope".equals(name)) {
					def = new CurveDefinitionEnvelope();
					def.fromXML(child, datas);
				}
				else if("candlestick".equals(name)) {
					def = new CurveDefinitionCandleStick();
					def.fromXML(child, datas);
				}
				else if("curves".equals(name)) {
					def = new CurveDefinitionX(null, true);
					def.fromXML(child, datas);
				}
				else if("xy_curves".equals(name)) {
					def = new CurveDefinitionXY(null, true);
					def.fromXML(child, datas);
				}
				else if(CurveDefinitionXYZ.E_XYZ.equals(name)) {
					def = new CurveDefinitionXYZ(null, true);
					def.fromXML(child, datas);
				}
				// Children with unrecognized tags leave def null and are skipped; recognized ones
				// are added in document order.
				if(def != null) this.add(def);
			}
		}		
	}
	
	/**
	 * Names are compared through GetName, so a default definition matches its localized type name.
	 * The first match wins, and a null name returns null.
	 */
	public AbstractCurveDefinition getByName(String name) {
		if (name == null) return null;
		for (AbstractCurveDefinition def : this) 
			if(name.equals(GetName(def))) return def;
		return null;
	}
}
