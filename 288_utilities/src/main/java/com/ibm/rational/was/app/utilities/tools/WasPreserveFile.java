package com.ibm.rational.was.app.utilities.tools;

import java.io.PrintWriter;

public class WasPreserveFile {

	public WasPreserveFile() {
	}

	public static void main(String[] args) {
		WasPreserveFile app = new WasPreserveFile();
		app.run(args, new PrintWriter(System.err));
	}

	public void run(String[] args, PrintWriter out) {
		// Parse the cell name from a sample serverInfo string.
		System.out.println(parseCellName("WebSphere:cell=dfltCell,node=dfltNode,server=server1"));
	}

	/**
	 * Placeholder for validating the run arguments; always returns false.
	 * 
	 * @param wasProfileLocation
	 * @param cellName
	 * @param relativeFileLocation
	 */
	private boolean validateArguments(String wasProfileLocation,
			String cellName, String relativeFileLocation, PrintWriter out) {
		boolean validated = false;

		return validated;
	}

	/**
	 * Method to parse the cell name from the server information string that is
	 * of the format "WebSphere:cell=dfltCell,node=dfltNode,server=server1"
	 * 
	 * @param serverInformation
	 * @return the cell name, or null if none is present
	 */
	private String parseCellName(String serverInformation) {
		String cellName = null;
		int indexStart = serverInformation.indexOf("cell=");
		int indexEnd = serverInformation.indexOf(",", indexStart);
		if (indexStart > -1) {
			// the cell entry may be the last one in the string
			if (indexEnd < 0) {
				indexEnd = serverInformation.length();
			}
			cellName = serverInformation.substring(indexStart + 5, indexEnd);
			if (cellName == null || cellName.equals("")) {
				cellName = null;
			}
		}
		return cellName;
	}

	/**
	 * Helper method to construct the file location; currently returns the
	 * profile location only.
	 * 
	 * @param wasProfileLocation
	 * @param cellName
	 * @param relativeFileLocation
	 */
	private String constructFileLocation(String wasProfileLocation,
			String cellName, String relativeFileLocation) {
		StringBuffer location = new StringBuffer(wasProfileLocation);

		return location.toString();
	}

}
