// Stand-in for the Hyades/TPTP event annotation: a file (its name, type and contents) attached to an
// execution event, written as an <annotation/> child of the event's element.
package org.eclipse.hyades.test.common.event;

import java.nio.charset.StandardCharsets;

import org.eclipse.hyades.test.common.util.XMLUtil;

public class EventAnnotation {
	private String fileName;
	private String type;
	private byte[] contents;

	public String getFileName() { return fileName; }
	/** @return the name of the attached file */
	public String getFile() { return fileName; }
	/** Attaches that file: its name, and its contents read now (none when it cannot be read). */
	public void setFile(java.io.File file) {
		this.fileName = file.getName();
		try {
			this.contents = java.nio.file.Files.readAllBytes(file.toPath());
		} catch (java.io.IOException e) {
			this.contents = null;
		}
	}
	public void setFileName(String fileName) { this.fileName = fileName; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public byte[] getContents() { return contents; }
	public void setContents(byte[] contents) { this.contents = contents; }

	@Override
	public String toString() {
		return "<annotation" + XMLUtil.createXMLAttribute("fileName", fileName, false) + XMLUtil.createXMLAttribute("type", type, false) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				+ XMLUtil.createXMLAttribute("contents", contents == null ? null : new String(contents, StandardCharsets.UTF_8), false) + "/>"; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
