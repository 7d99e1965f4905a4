/*
 * A model element that is also its own Geometry, with a parent link, kind, key, visibility flags
 * and a map of properties keyed by identifier. Creating an element with a parent appends it to
 * that parent's children, so the tree is built in construction order. getProperty reads the stored
 * properties as they are. getProperties adds synthetic visibility and reachability entries.
 * getJSONProperties writes the properties and the bounding box as a one-line JSON string.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.elements;

import com.ibm.team.json.JSONObject;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class MoebElement extends Geometry implements IMoebElement{
	
	private static final long serialVersionUID = 8375356276386734362L;
	
	private IMoebContainer parent;
	private String kind; // the kind of this element e.g. "Frame", "ButtonCtrl", etc.
	private String key; // the key is the element unique id within the mbh file
	private Map<String, IMoebProperty> properties;
	private String grammarId;
	private boolean visible;
	private boolean reachable;
	
	public MoebElement(IMoebContainer parent, String grammarID){
		
		this.parent = parent;
		this.grammarId = grammarID;
		this.properties = new HashMap<String, IMoebProperty>();
		if(parent!=null)
			parent.getChildren().add(this);
		
	}
	
	public Geometry getGeometry(){
		
		return this;
		
	}
	
	public IMoebContainer getParent(){
		
		return parent;
		
	}
	
	/**
	 * Works on a copy of the map, so the synthetic <reachable> and <visible> entries are not
	 * stored. They replace a stored property with the same identifier only in the returned list,
	 * and the list order follows the HashMap.
	 */
	public java.util.List<IMoebProperty> getProperties(){
		HashMap<String, IMoebProperty> _properties = new HashMap<String, IMoebProperty>(properties);
		
		MoebProperty reachableProperty = new MoebProperty("<reachable>", "<reachable>", "Bool", isReachable(), 0);
		_properties.put(reachableProperty.getIdentifier(), reachableProperty);
		MoebProperty visibleProberty = new MoebProperty("<visible>", "<visible>", "Bool", isVisible(), 0);
		_properties.put(visibleProberty.getIdentifier(), visibleProberty);
		
		return new java.util.ArrayList<IMoebProperty>(_properties.values());
		
	}
	
	public IMoebProperty getProperty(String name){
		
		return properties.get(name);
		
	}
	
	public String getKind() {
		return kind;
	}
	
	public void setKind(String kind) {
		this.kind = kind;
	}
	
	public String getKey() {
		return key;
	}
	
	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * A property whose identifier is already present replaces the earlier one.
	 */
	public void addProperty(IMoebProperty prop){
		
		if(prop==null)
			throw new IllegalArgumentException();
		
		properties.put(prop.getIdentifier(), prop);
		
	}
	
	public String getGrammarId(){
		
		return grammarId;
		
	}
	
	/**
	 * These setters change one field only; the kind and the cached area keep their previous
	 * values.
	 */
	public void setX(int x){
		this.x = x;
	}
	
	public void setY(int y){
		this.y = y;
	}
	
	public void setWidth(int w){
		this.width = w;
	}
	
	public void setHeight(int h){
		this.height = h;
	}
	
	public void setGeometry(int x, int y, int w, int h){
		init(x, y, w, h);
	}
	
	/**
	 * Three values make a circle, four are two corners, more than four are polygon points, and
	 * fewer than three do nothing. For {10,20,4,5} the box is x=10, y=20, width 6, height 15.
	 */
	public void setGeometry(int[] ints){
		if(ints.length==3)
			init(ints[0], ints[1], ints[2]);
		else if(ints.length==4){
			init(ints[0], ints[1], Math.abs(ints[0]-ints[2]), Math.abs(ints[1]-ints[3]));
		}else if(ints.length>4)
			init(ints);
	}
	
	public boolean isVisible() {
		return visible;
	}
	
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	public boolean isReachable() {
		return reachable;
	}
	
	public void setReachable(boolean reachable) {
		this.reachable = reachable;
	}

	public String toString(String indent){
		String text = indent + getKind() + " => ";
		text += super.toString();
		for (IMoebProperty prop : properties.values()) {
			text += '\n' + ((MoebProperty) prop).toString(indent);
		}
		return text;
	}
	
	public String toString(){
		
		return toString("");
		
	}

	/**
	 * Collapse runs of spaces in the provided JSON string into a single space
	 * and turn line breaks into spaces.
	 * 
	 * @param json The JSON string .
	 */
	private static String _purgeJSONString(String json) {
		
		StringBuffer stB = new StringBuffer();
		
		char c0, c1;
		c0 = c1 = '\0';
		// For "a  b\n c" the result is "a b c": a newline counts as a space for the next
		// character. Spaces inside JSON string values collapse too.
		for(int i = 0; i < json.length(); i++) {
			c1 = json.charAt(i);
			if(c1 != ' ' && c1!='\n') {
				stB.append(c1);
			} else if(c1 == ' ' && c0 != ' ') {
				stB.append(c1);
			} else if(c1 == '\n' && c0 != ' ') {
				/*
				 * Don't put several eol as well in row
				 * and don't put eol wen previous char is a space.
				 */
				stB.append(' ');
			}
			c0 = (c1 ==  '\n') ? ' ' : c1;
		}
		return stB.toString();
	}
	
	@Override
	public String getJSONProperties() {
		String ret = null;
		try {
			
			JSONObject jsonObject = new JSONObject();
	        // Iterating all the element properties.
	        for (IMoebProperty prop : properties.values()) {
	        	
	        	/*
	        	 * Avoid adding the image type property
	        	 */
	        	if(!"Image".equals(prop.getType())){
		        	jsonObject.put(prop.getIdentifier(), prop.getValue());
	        	}
	           
	        	
	        } 
	        JSONObject jsonGeo = new JSONObject();
	        jsonGeo.put("x", getGeometry().x);
	        jsonGeo.put("y", getGeometry().y);
	        jsonGeo.put("width", getGeometry().width);
	        jsonGeo.put("height", getGeometry().height);
	        
	        // The box goes under the key "Geometry" and replaces any property with that
	        // identifier.
	        jsonObject.put("Geometry", jsonGeo);
	        
	        ret = jsonObject.toString();
	        ret = _purgeJSONString(ret.trim());
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	

}
