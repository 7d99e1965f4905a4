/*
 * Abstract base for statistics-backed candidates. The constructor stores the counter URI and
 * render hint, sets the default operand and clears the error flag. Name, description, unit and a
 * second model path are filled in afterwards through setters. getComponent returns the URI and
 * getPercentile the render hint.
 */
package com.ibm.rational.test.lt.requirements.impl;

public abstract class  StatsRequirementCandidate extends RequirementCandidate { 

	
    /* key requirement input information - specific information to key off to fetch the data */
    private String countUri;
    private String renderHint;
    
    private String modelPath2;
	
	public StatsRequirementCandidate(String countUri, String renderHint) {
		defaultOperand = DEFAULT_OPERAND;
		setError(false);
		this.countUri = countUri;
		this.renderHint = renderHint;
	}
	
	public void setDescriptionSpec(String name){
		this.descriptionSpec = name;
	}
	

	public void setName(String name) {
		this.name = name;
	}

	public void setUnit(DataType type){
		this.dataType = type;
	}
	
	public String getComponent(){
		return countUri;
	}
	
	public String getPercentile(){
		return renderHint;
	}

	public void setModelPath2(String modelPath2) {
		this.modelPath2 = modelPath2;
	}

	@Override
	public String getModelPath2() {
		
		// Stays null until setModelPath2 is called.
		return modelPath2;
	}

}
