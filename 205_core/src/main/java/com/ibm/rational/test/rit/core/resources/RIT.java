package com.ibm.rational.test.rit.core.resources;

/**
 * RIT resource types, with their type name, file extension,
 * editable and container properties and display priority.
 */
public enum RIT {
	/**
	 * Project is the only type built as non-editable. Environment and Test cannot contain
	 * children. Grouping types share priority 10 and most components share 2.
	 */
	Project ("project", ".ghp", true, 1, false),
	Environment ("environment_resource", ".ghe", false, 2),
	Test ("test_resource", ".tsq", false, 3),

	WmbServiceComponent ("wmb_service_component", ".wmbsc", true, 2),
	InfrastructureComponent ("infrastructure_component_resource", ".icm", true, 2),
	Operation ("operation_resource", ".opr", true, 2),
	SwaggerDefinition ("swagger_definition", ".swag", true, 2),
	PhysicalGrouping ("physical_grouping_resource", ".pgp", true, 10),
	WsdlServiceComponent ("wsdl_service_component", ".wsc", true, 2),
	
	Grouping ("grouping_resource", ".ggp", true, 10),
	ScaContainer ("sca_container_resource", ".sca", true, 2),
	BwProject ("bw_project_resource", ".bwp", true, 2),
	WmisService ("wmis_service_component", ".wmc", true, 2),
	CustomGrouping ("custom_grouping_resource", ".cgp", true, 10),
	Dtl ("dtl_resource", ".dtl", true, 2),
	ServiceComponent ("service_component_resource", ".scm", true, 2),
	SapService ("sap_service_component", ".sap", true, 2),
	WadlService ("wadl_service_component", ".wdl", true, 2),
	WasService ("was_service_component", ".was", true, 2),
	LogicalGrouping("logical_grouping_resource", ".lgp", true, 10),
	
	;

	private String type;
	private String file_extension;
	private boolean is_editable_resource;
	private boolean can_be_container;
	private int priority;

	/**
	 * This constructor always marks the type as an editable resource.
	 */
	RIT(String _type, String _ext, boolean can_be_container, int prio) {
		this.type = _type;
		this.file_extension = _ext;
		this.can_be_container = can_be_container;
		this.is_editable_resource = true;
		this.priority = prio;
	}

	RIT(String _type, String _ext, boolean can_be_container, int prio, boolean editable_resource) {
		this.type = _type;
		this.file_extension = _ext;
		this.can_be_container = can_be_container;
		this.is_editable_resource = editable_resource;
		this.priority = prio;
	}
	
	/**
	 * Return the type name of the asset
	 */
	public String getType() {
		return type;
	}
	
	/**
	 * return extension of asset files (may start with a dot)
	 */
	public String getFileExtension() {
		return file_extension;
	}

	/**
	 * return true if type have an editable resource.
	 */
	public boolean isEditableResource() {
		return is_editable_resource;
	}
	
	/**
	 * return true if the type is allowed to have children in the RIT model.
	 */
	public boolean isContainer() {
		return can_be_container;
	}
	/**
	 * return the display order in the tree
	 */
	public int getPriority() {
		return priority;
	}
	/**
	 * Removes one leading dot, e.g. ".ghp" gives "ghp". The extension must be non-empty.
	 */
	public String getFileExtensionNoDot() {
		if ( file_extension.charAt(0) == '.') return file_extension.substring(1);
		return file_extension;
	}
	/**
	 * The extension is taken from the last dot and keeps the dot, e.g. "a.b.tsq" gives ".tsq". A
	 * name without a dot gives null. Matching is case-sensitive, so "X.TSQ" gives null, and the
	 * first constant in declaration order wins.
	 */
	public static RIT fromFilename(String filename) {
		if (filename ==null) return null;
		int idx = filename.lastIndexOf('.');
		String ext = null;
		if (idx >= 0) ext = filename.substring(idx);
		for ( RIT type : values() ) {
			if (type.file_extension.equals(ext)) return type;
		}
		return null;
	}
	
	/**
	 * Exact, case-sensitive match on the type name; no match gives null.
	 */
	public static RIT fromType(String type) {
		if (type == null) return null;
		for ( RIT rtype : values()) {
			if (rtype.type.equals(type)) return rtype;
		}
		return null;
	}
}
