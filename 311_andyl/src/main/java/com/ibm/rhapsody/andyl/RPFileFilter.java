package com.ibm.rhapsody.andyl;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/** Shows folders and the files with the given extension, such as ".rpy". */
public class RPFileFilter extends FileFilter {
	private final String extension;

	public RPFileFilter(String extension) {
		this.extension = extension;
	}

	public boolean accept(File f) {
		return f.isDirectory() || f.getName().toLowerCase().endsWith(extension.toLowerCase());
	}

	public String getDescription() {
		return "*" + extension;
	}
}
