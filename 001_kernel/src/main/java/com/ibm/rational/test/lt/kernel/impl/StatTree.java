/*
 * Keeps a tree of named statistics, where each child is found or created by name and type under
 * its parent. getStat builds the tree lazily and gives each new node a process-wide numeric XML
 * id. makeDefinition walks up the parents, so a node's Descriptor comes after any ancestor
 * Descriptors not yet emitted. The isDefined flag keeps each definition to one emission; the root
 * starts defined and so is never written. Structure nodes yield no observation, and subclasses
 * override makeObservation to report values.
 */
package com.ibm.rational.test.lt.kernel.impl;

import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.kernel.IStatTree;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.hyades.test.common.util.XMLUtil;

public class StatTree implements IStatTree {
	private static StatTree instance = null;
	private Map children; // can be iterated with synchronization on this
	
	protected StatTree parent ; // the parent is available to the persistent stats extensions
	protected String name ;
	protected StatType type ;
	private static int nextId=0;
	protected String xmlId;
	protected String description;
	protected boolean isDefined;
	
	private IPDExecutionLog pdLog = PDExecutionLog.INSTANCE;
	private ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;

	/**
	 * The counter is static, so the lock is on the class rather than the instance; ids are unique
	 * across every tree and run "0", "1", "2" in creation order.
	 */
	private  String nextXmlId(){
		synchronized (StatTree.class) {
			return Integer.toString(nextId++);
		}
	}

	private class Key {
		String name;
		StatType type;
		
		public Key(String name, StatType type){
			this.name = name;
			this.type = type;
		}
		
		public int hashCode(){
			int nameHash = name.hashCode();
			int typeHash = type.hashCode();
			
			return nameHash * typeHash;
		}
		
		boolean equals(Key k2){
			boolean nametest = name.equals(k2.name);
			boolean typetest = type==k2.type;
			
			return nametest & typetest;
		}
	}


	// only used by getStatistics
	protected StatTree(){
		super();
		children = Collections.synchronizedMap(new HashMap());
		parent = null;
		name = null;
		type = null;
		// lets not worry about xmlid for now...
		xmlId=null;
		description=null;
		isDefined=false;
	}
	// root
	public static synchronized StatTree getInstance(){
		if (instance == null){
			instance = new StatTree();
			instance.type = StatType.STRUCTURE;
			instance.name = "root";
			instance.description = "root of all statistical model data";
			instance.isDefined = true;
		}
		return instance;
	}

	public void setDescription(String description){
		this.description = description;
	}
	
	public String getDescription(){
		return description;
	}
	
	protected void setXmlId(String s){
		xmlId = s;
	}
	protected String getXmlId(){
		return xmlId;
	}

	/**
	 * Combines name and type, so "Run" with STRUCTURE gives "Run_STRUCTURE" and one name can hold
	 * one child per type.
	 */
	private String keyStr(String name, StatType type){
		return name+"_"+type.toString();
	}

	/** gets the child stat of specified name and type
	 * stat is created in this if it does not exist yet
	 * 
	 * @param name
	 * @param type
	 * @return the child stat
	 */
	public synchronized StatTree getStat(String name, StatType type){
		String key = keyStr(name,type);
		StatTree result = (StatTree) children.get(key);
		
		// Lookup and creation both happen under this node's lock, so two threads asking for the
		// same stat get the same object.
		if (result==null){
			switch (type.intValue())
			{
				case StatType.iAVERAGE:
					result = new Average();
					result.setXmlId(nextXmlId());
					break;
				case StatType.iRATE:
					result = new Rate();
					result.setXmlId(nextXmlId());
					break;
				case StatType.iSCALAR:
					result = new Scalar();
					result.setXmlId(nextXmlId());
					break;
				case StatType.iSTATIC:
					result = new Static();
					result.setXmlId(nextXmlId());
					break;
				case StatType.iRANGE:
					result = new Range();
					result.setXmlId(nextXmlId());
					break;
				case StatType.iSTRUCTURE:
					result = new StatTree();
					result.setXmlId(nextXmlId());
					break;
				case StatType.iTEXT:
					result = new Text();
					result.setXmlId(nextXmlId());
					break;
				default:
					result = null;
					break;
			}
			// name, parent and type are set after construction and overwrite the type the subclass
			// constructors assign. The id is set first so subclasses can derive their own ids from
			// it.
			children.put(key,result);
			result.name = name;
			result.parent = this;
			result.type = type;
		}
		
		return result;
	}
	
	/**
	 * Returns the live synchronized map itself, so iteration needs the lock noted on the field.
	 */
	public Map getChildren(){
		return children;
	}
	
	
	/*
	 * This method creates the XML "definition" of a stat.
	 * The description attribute is only written when this stat has a description.
	 */
	public String XMLdefinition(String tagString, String id, String name, String parentId, String description){
		StringBuffer sb = new StringBuffer();
		sb.append("<"+tagString);
		sb.append(XMLUtil.createXMLAttribute("id",id,false));
		sb.append(XMLUtil.createXMLAttribute("name",name,false));
		if (parentId != null){
			sb.append(XMLUtil.createXMLAttribute("parent",parentId,false));
		}
		sb.append(">");
		if (this.description != null){
			sb.append(XMLUtil.createXMLAttribute("description",description,true));
		}
		sb.append("</"+tagString+">\n");
		
		return sb.toString();
	}

	public synchronized String makeDefinition(){
		StringBuffer sb = new StringBuffer();
		String parentString=null;

		// A node that is already defined returns null, so callers append nothing on a second call.
		if (isDefined) return null;
		
		// For a child of the root, parent.makeDefinition() returns null because the root is
		// pre-defined, and parent.getXmlId() is null, so the Descriptor gets no parent attribute.
		if (parent != null){
			parentString = parent.makeDefinition();
			if (parentString != null) sb.append(parentString);
			sb.append(XMLdefinition("Descriptor",xmlId,name,parent.getXmlId(),description));
		} else {
			sb.append(XMLdefinition("Descriptor",xmlId,name,null,description));
		}
		isDefined = true;
		return sb.toString();
	}

	/**
	 * A null result tells collectors to append nothing for this node.
	 */
	public String makeObservation(long timeInsert){
		return null;
	}
}
