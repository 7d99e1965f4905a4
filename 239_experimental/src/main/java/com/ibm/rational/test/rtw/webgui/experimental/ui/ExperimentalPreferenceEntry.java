/*
 * Holds one experimental preference taken from extension metadata: id, label, description, vmarg
 * flag, value type and optional sub-entries. An entry with sub-entries acts as a group. The String
 * setters parse raw attribute text, and compareTo sets the display and processing order.
 */
package com.ibm.rational.test.rtw.webgui.experimental.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ExperimentalPreferenceEntry implements Comparable<ExperimentalPreferenceEntry> {

	
	public static enum PreferenceEntryType{
		BOOLEAN,
		TEXT,
		INTEGER,
		FILE,
		DIRECTORY;
	}

	private String preferenceId;

	private String label;

	private String description;

	private PreferenceEntryType type;

	private boolean vmarg;
	
	private List<ExperimentalPreferenceEntry> subEntries;

	/**
	 * Takes raw attribute strings, so vmarg and type are parsed here.
	 */
	public ExperimentalPreferenceEntry(String preferenceId, String label, String description, String vmarg, String type) {
		super();
		setPreferenceId(preferenceId);
		setLabel(label);
		setDescription(description);
		setVmarg(vmarg);
		setType(type);
	}

	public String getPreferenceId() {
		return preferenceId;
	}

	public String getLabel() {
		return label;
	}

	public String getDescription() {
		return description;
	}
	
	public boolean isVMArg() {
		return vmarg;
	}

	public PreferenceEntryType getType() {
		return type;
	}

	public void addSubEntry(ExperimentalPreferenceEntry entry){
		if(subEntries == null){
			subEntries = new ArrayList<ExperimentalPreferenceEntry>();
		}
		subEntries.add(entry);
	}

	/**
	 * True only for a non-null, non-empty sub-entry list.
	 */
	public boolean hasOwnPreferences(){
		if((subEntries != null)&&(subEntries.size() > 0)){
			return true;
		}else{
			return false;
		}
	}

	public boolean isVmarg() {
		return vmarg;
	}

	public void setVmarg(boolean vmarg) {
		this.vmarg = vmarg;
	}

	/**
	 * parseBoolean gives true only for "true" in any case; null or other text gives false.
	 */
	public void setVmarg(String vmarg) {
		this.vmarg = Boolean.parseBoolean(vmarg);
	}

	/**
	 * Returns null when no sub-entry was added, so check hasOwnPreferences first.
	 */
	public List<ExperimentalPreferenceEntry> getSubEntries() {
		return subEntries;
	}

	public void setSubEntries(List<ExperimentalPreferenceEntry> subEntries) {
		this.subEntries = subEntries;
	}

	public void setPreferenceId(String preferenceId) {
		this.preferenceId = preferenceId;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setType(PreferenceEntryType type) {
		this.type = type;
	}

	/**
	 * Matches case-insensitively, so "file" becomes FILE; null or unknown text falls back to
	 * BOOLEAN.
	 */
	public void setType(String type) {
		PreferenceEntryType defaultpref = PreferenceEntryType.BOOLEAN;
		if(type != null){
			try{ this.type = PreferenceEntryType.valueOf(type.toUpperCase(Locale.ENGLISH)); }catch(IllegalArgumentException e){ this.type = defaultpref; }
		}else{
			this.type = defaultpref;
		}
	}

	/**
	 * Plain entries sort before groups, then by label. Two entries with the same label and
	 * grouping compare as 0, and a sorted set keeps only one of them.
	 */
	public int compareTo(ExperimentalPreferenceEntry entry) {
		if(entry.hasOwnPreferences() == this.hasOwnPreferences()){
			return this.getLabel().compareTo(entry.getLabel());
		}else{
			if(this.hasOwnPreferences()){
				return 1;
			}else
				return -1;
		}
	}
}
