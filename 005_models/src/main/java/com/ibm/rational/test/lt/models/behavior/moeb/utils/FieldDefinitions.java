/*
 * Encodes where a model element sits below its enclosing TestStep as a field id, and parses such
 * ids back. getFieldId walks up through the containers, turning each one into a type prefix plus
 * its id. parseFieldId splits an id on the separator and, given a parent, resolves each segment
 * among the children of the element found before it.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.utils;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.moeb.test.SecondaryTestLocation;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestExpression;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestLocation;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameter;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestProperty;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep;
import com.ibm.rational.test.lt.models.behavior.moeb.test.WidgetIdentifier;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

public final class FieldDefinitions {
	private static final String PREFIX = "MOEB_FIELD";
	public static final String SEPARATOR = "/";
	
	public enum ElementId {
		TestParameter("TPM:"),
		TestLocation("TLC:"),
		SecondaryTestLocation("STL:"),
		TestExpression("TEX:"),
		IdentifiedBy("IDB:"),
		WidgetIdentifier("WID:");

		private String prefix;
		private ElementId(String p){
			prefix = p;
		}
		public String getPrefix(){ return prefix; }
	}

	public static String getPrefix(){
		return PREFIX + SEPARATOR;
	}
	
	public static boolean isField(String field_name){
		if(field_name == null) return false;
		if(field_name.startsWith(getPrefix()))
			return true;
		else 
			return false;
	}
	
	/**
	 * Example: TestParameter p1 in TestLocation l1 in a TestStep gives MOEB_FIELD/TLC:l1/TPM:p1. A
	 * TestStep argument gives "". Any unhandled container on the way throws an Error.
	 */
	public static String getFieldId(EObject p){
		if(p == null) return null;
		
		List<String> r_path = new ArrayList<String>();
		EObject e = p;
		while(e != null && !(e instanceof TestStep)){
			
			// The first matching type in this chain wins; TestProperty uses the IdentifiedBy
			// prefix.
			if(e instanceof TestProperty){
				String fn = SEPARATOR + ElementId.IdentifiedBy.prefix + ((TestProperty)e).getId();
				r_path.add(fn);
			}else
			if(e instanceof TestParameter){ 
				final String fn = SEPARATOR + ElementId.TestParameter.prefix + ((TestParameter)e).getId();
				r_path.add(fn);
			}else
			if(e instanceof SecondaryTestLocation){
				final String fn = SEPARATOR + ElementId.SecondaryTestLocation.prefix + ((SecondaryTestLocation)e).getId();
				r_path.add(fn);
			}else
			if(e instanceof TestLocation){
				final String fn = SEPARATOR + ElementId.TestLocation.prefix + ((TestLocation)e).getId();
				r_path.add(fn);
			}else
			if(e instanceof TestExpression){
				TestExpression ex = (TestExpression)e;
				final String fn = SEPARATOR +ElementId.TestExpression.prefix + ex.getId();
				r_path.add(fn);
			}else
			if(e instanceof WidgetIdentifier){
				WidgetIdentifier wi = (WidgetIdentifier)e;
				final String fn = SEPARATOR +ElementId.WidgetIdentifier.prefix + wi.getId();
				r_path.add(fn);
			}else{
				throw new Error("unhandled class: "+e);
			}
			e = e.eContainer();
		}
		// Segments were collected innermost first, so they are appended in reverse after the head.
		if (r_path.size()  > 0 ){
			r_path.add(PREFIX);
			StringBuilder sb = new StringBuilder();
			for(int i = r_path.size()-1;i>=0;--i)
				sb.append( r_path.get(i) );
			return sb.toString();
		}else{
			return "";
		}
	}

	public static class Element{
		public CBActionElement model;
		public ElementId field_element;
		public String cb_action_element_id;
	}
	
	public static class ParseResult{
		public EObject parent;
		public Element[] elements;
		/**
		 * index in the source string
		 */
		public int index;
	}
	
	/**
	 * Returns null for a null name, a missing MOEB_FIELD head, an unknown prefix or an empty id
	 * (MOEB_FIELD/TPM: fails). With a parent, each segment must match a directly contained
	 * CBActionElement of the previous match, or null results. With no parent, model stays null.
	 * index is always -1.
	 */
	public static ParseResult parseFieldId(String field_name, EObject parent){
		if(field_name == null) return null;
		final String[] split = field_name.split(SEPARATOR);
		if(split.length == 0) return null;
		if(!PREFIX.equals( split[0])) return null;
		EObject curr_parent = parent;
		final List<Element> es = new ArrayList<Element>();
		for(int i = 1; i < split.length; ++i){
			ElementId eid = null;
			for(ElementId ei : ElementId.values()){
				if(split[i].startsWith( ei.prefix )){
					eid = ei;
					break;
				}
			}
			if(eid == null) return null;
			String cb_action_element_id = null;
			if(split[i].length() > eid.prefix.length()){
				cb_action_element_id = split[i].substring(eid.prefix.length());
			}
			if(cb_action_element_id == null) return null;
			Element e = new Element();
			e.cb_action_element_id = cb_action_element_id;
			e.field_element = eid;
			if(curr_parent != null){
				List<EObject> contents = curr_parent.eContents();
				for(EObject c : contents){
					if(c instanceof CBActionElement){
						final CBActionElement cb = (CBActionElement)c;
						if(cb_action_element_id.equals( cb.getId() )){
							e.model = cb;
							break;
						}
					}
				}
				if(parent != null && e.model == null) return null;
			}
			es.add(e);
			curr_parent = e.model;
		}
		ParseResult r = new ParseResult();
		r.elements = es.toArray(new Element[0]);
		r.index = -1;
		r.parent = parent;
		
		return r;
	}
	
	
}
