package com.ibm.rational.test.lt.core.sap.models.elements;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * A run of a SAP function (BAPI) through the Java connector: its code, and its lines of data
 * (JcoDataLine) in elements. A data file holds the code on its first line, then one line of data
 * a line, its values separated by tabs.
 */
public class JcoExecution extends SapModelElement {

	public static final String SAP_LINE_SEPARATOR = "\n"; //$NON-NLS-1$
	public static final String SAP_WORD_SEPARATOR = "\t"; //$NON-NLS-1$

	public JcoExecution() {
		super();
	}

	public String getSapCode() {
		return getString("sapCode"); //$NON-NLS-1$
	}

	public void setSapCode(String code) {
		set("sapCode", code); //$NON-NLS-1$
	}

	/** The lines of data as a data file holds them. */
	public String getSapDataImage() {
		StringBuilder image = new StringBuilder();
		for (Object e : getElements()) {
			if (e instanceof JcoDataLine) {
				image.append(((JcoDataLine) e).getLabelName()).append(SAP_LINE_SEPARATOR);
			}
		}
		return image.toString();
	}

	/**
	 * Reads a data file into the execution (a new one when null); answers it, or null when no file
	 * of that name stands (none chosen, or a name being typed).
	 */
	public static JcoExecution loadFile(JcoExecution execution, String fileName) throws IOException {
		if (fileName == null || !new File(fileName).isFile()) {
			return null;
		}
		List<String> lines = Files.readAllLines(new File(fileName).toPath(), StandardCharsets.UTF_8);
		if (execution == null) {
			execution = new JcoExecution();
		}
		execution.getElements().clear();
		execution.setSapCode(lines.isEmpty() ? "" : lines.get(0).trim()); //$NON-NLS-1$
		for (String line : lines.subList(Math.min(1, lines.size()), lines.size())) {
			if (line.trim().length() == 0) {
				continue;
			}
			JcoDataLine dataLine = new JcoDataLine();
			for (String value : line.split(SAP_WORD_SEPARATOR, -1)) {
				JcoDataCell cell = new JcoDataCell();
				cell.setSapData(value);
				dataLine.getElements().add(cell);
			}
			execution.getElements().add(dataLine);
		}
		return execution;
	}
}
