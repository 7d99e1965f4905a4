// Stand-in for the Hyades/TPTP trace model option: a key and a value.
package org.eclipse.hyades.models.hierarchy;

public class TRCOption {
	private String key;
	private String value;

	public String getKey() { return key; }
	public void setKey(String key) { this.key = key; }
	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }
}
