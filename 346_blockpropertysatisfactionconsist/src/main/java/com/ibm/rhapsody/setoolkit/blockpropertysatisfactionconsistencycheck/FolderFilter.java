package com.ibm.rhapsody.setoolkit.blockpropertysatisfactionconsistencycheck;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/** Shows folders only; the description is shown in the chooser, "Folders" when empty. */
public class FolderFilter extends FileFilter {
	private final String description;

	public FolderFilter(String description) {
		this.description = description;
	}

	public boolean accept(File f) {
		return f.isDirectory();
	}

	public String getDescription() {
		return description.isEmpty() ? "Folders" : description;
	}
}
