package com.ibm.rational.test.lt.requirements.impl;

public class CustomRequirementCandidate extends RequirementCandidate {

	private static Integer	unitializedID	= 0;
	
	
	public CustomRequirementCandidate() {
		
		synchronized (unitializedID) {
			String customUriPath = "Enter \"/\" delimited path the statistical counter - /Folder1/.../FolderN/Name/#|||#/<Mean|Min|Max>";
			modelPath = customUriPath;
		}

		// The description and name start empty rather than matching the initial URI
		name = "";
		descriptionSpec = "";


		dataType = DataType.UNITLESS_NUMBER;
		testElementType = null;
		setFeatureID(null);
		requirementType = RequirementType.CUSTOM;
	}

	
	

	/**
     * Set the description
     * @param desc the description
     */
    public void setDescription(String desc) {
		descriptionSpec = desc;
	}



	public void setName(String name) {
		this.name = name;
	}




	@Override
	public void setModelPath(String modelPath) {
		super.setModelPath(modelPath);
		
		setDescription(modelPath);
		setName(modelPath);
	}


	
	@Override
	public String getModelPath2() {
		/* same thing as model path for extra custom counter */
		return modelPath;
	}

}
