// Stand-in for the Hyades/TPTP Common Base Event situation: a category name and its type.
package org.eclipse.hyades.logging.events.cbe;

public class Situation {
	private String categoryName;
	private SituationType situationType;

	public void setCategoryName(String name) { categoryName = name; }
	public String getCategoryName() { return categoryName; }
	public void setSituationType(SituationType type) { situationType = type; }
	public SituationType getSituationType() { return situationType; }
}
