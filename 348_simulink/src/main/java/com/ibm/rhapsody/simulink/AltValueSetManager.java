/*
 * Reads a CSV of alternative attribute values, one data row per simulation run. The constructor
 * consumes the header row and maps each column name after the first to its column index. Each call
 * to next() then loads one data row, and getRunName, getDefaultValue and getAttributeValue read
 * from that current row. close() releases the reader. Column 0 holds the run name, and the other
 * columns hold values keyed by a dotted model path. The lookups need next() to have returned true
 * first.
 */
package com.ibm.rhapsody.simulink;

import com.torlavex.rhapsody.core.IRPAttribute;
import com.torlavex.rhapsody.core.IRPInstance;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class AltValueSetManager
{
    public static final String COPY_RIGHT = "(C) Copyright Example Vendor 2012. All rights reserved.";

    /**
     * Stays open for the manager's lifetime after a successful construction, until close() is
     * called.
     */
    private BufferedReader csvReader = null;
    /**
     * Maps each trimmed, unquoted header name to its column index. If two headers share a name,
     * put overwrites, so the later column wins.
     */
    private Map<String, Integer> name2index = null;
    /**
     * Cleaned cells of the current data row, with the run name at index 0. It stays null until
     * next() has loaded a row.
     */
    private String[] values = null;
    /**
     * Counts the data rows read so far, so the first row gets the default name "Run_1".
     */
    private int runNo = 0;

    public AltValueSetManager(File csvFile) throws SimulinkIntegratorException {
        boolean opened = false;
        try {
            csvReader = new BufferedReader(new FileReader(csvFile));
            String line = csvReader.readLine();
            // A header with only the run-name column, such as "Run", gets past this check but
            // splits into one name and fails the next one. "Run,Pkg.Block.gain" gives two names,
            // and the gain path maps to index 1.
            if (line == null || line.trim().isEmpty()) {
                throw new SimulinkIntegratorException("No alternative value is defined in the CSV file!");
            }
            String[] names = line.split(",");
            if (names.length <= 1) {
                throw new SimulinkIntegratorException("No alternative value is defined in the CSV file!");
            }
            name2index = new HashMap<String, Integer>();
            for (int i = 1; i < names.length; i++) {
                String name = getContent(names[i]);
                name2index.put(name, new Integer(i));
            }
            // Set only after the whole header is read, so the finally block leaves the reader open
            // for next().
            opened = true;
        } catch (IOException e) {
            throw new SimulinkIntegratorException("Cannot read the CSV file: " + csvFile.getName());
        } finally {
            // Runs on every failure path, including the SimulinkIntegratorExceptions thrown inside
            // the try, since opened is still false for them.
            if (!opened && csvReader != null) {
                try {
                    csvReader.close();
                } catch (IOException e) {
                    // The original failure is the one reported.
                }
            }
        }
    }

    public boolean next() throws SimulinkIntegratorException {
        try {
            String line = csvReader.readLine();
            if (line == null) {
                return false;
            } else {
                runNo++;
            }
            values = line.split(",");
            // String.split drops trailing empty strings, so a line made only of commas yields
            // length 0. It is turned into one empty cell so that the run name still gets a
            // default.
            if (values.length == 0) {
                values = new String[1];
                values[0] = "";
            }
            // Trailing empty cells are dropped by split, so a row shorter than the header leaves
            // those columns out of range. For example, on the third row, the line ` "", 5 ,` gives
            // cells "Run_3" and "5".
            for (int i = 0; i < values.length; i++) {
                String value = getContent(values[i]);
                if (!value.isEmpty()) {
                    values[i] = value;
                } else if (i == 0) {
                    // In case of the run name, generates a default name.
                    values[i] = "Run_" + runNo;
                } else {
                    values[i] = null;
                }
            }
            return true;
        } catch (IOException e) {
            throw new SimulinkIntegratorException("Cannot read the CSV file!");
        }
    }

    public String getRunName() {
        return values[0];
    }

    /**
     * Trims the cell, strips one pair of surrounding double quotes, then trims again, so `" a "`
     * becomes `a`. A lone `"` has length 1 and is kept as it is.
     */
    private String getContent(String str) {
        String content = str.trim();
        if (content.length() >= 2 && content.startsWith("\"") && content.endsWith("\"")) {
            content = content.substring(1, content.length() - 1).trim();
        }
        return content;
    }

    public String getDefaultValue(IRPAttribute attribute) {
        // Turns the model's "::" separators into dots so the path matches a header name, e.g.
        // "Pkg::Block::gain" becomes "Pkg.Block.gain".
        String name = attribute.getFullPathName().replace("::", ".");
        return getValue(name);
    }

    public String getAttributeValue(IRPInstance instance, String attributeName) {
        // Builds the instance's dotted path plus the attribute name, e.g. "Pkg.sys.gain", for the
        // same header lookup.
        String name = instance.getFullPathName().replace("::", ".") + "." + attributeName;
        return getValue(name);
    }

    private String getValue(String name) {
        Integer index = name2index.get(name);
        if (index == null) {
            return null;
        }
        int i = index;
        // Index 0 is the run name, so i > 0 excludes it. An unknown name, an index past the end of
        // a short row, or an empty cell all give null.
        if (i > 0 && i < values.length) {
            return values[i];
        } else {
            return null;
        }
    }

    public void close() throws SimulinkIntegratorException {
        try {
            csvReader.close();
        } catch (IOException e) {
            throw new SimulinkIntegratorException("Cannot close the CSV file!");
        }
    }
}
