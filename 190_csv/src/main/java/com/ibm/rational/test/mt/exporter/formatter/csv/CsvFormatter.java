/*
 * Exports a log document's event tree as CSV text appended to a file. A caller supplies the
 * document and destination, by constructor or setters, and then calls run. run picks the field
 * separator from the system locale and builds a localized header. It then walks each root event's
 * descendants depth-first through formatAndExportEvent, building one row per non-root event, and
 * appends the whole buffer to the destination with its extension forced to .csv. Failures are not
 * thrown; they are stored for getLastError, which run clears at its start.
 */
package com.ibm.rational.test.mt.exporter.formatter.csv;

import com.ibm.rational.test.mt.execution.providers.StepLabelProviderUtil;
import com.ibm.rational.test.mt.exporter.interfaces.IMTAExportFormatter;
import com.ibm.rational.test.mt.interfaces.ILogDocument;
import com.ibm.rational.test.mt.model.impl.LogEvent;
import com.ibm.rational.test.mt.util.Trace;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.lang.reflect.InvocationTargetException;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import org.eclipse.core.runtime.IProgressMonitor;

public class CsvFormatter implements IMTAExportFormatter {
    private ILogDocument m_logDoc;
    private String m_destFile;
    /**
     * Null after a run that wrote successfully or had no document; otherwise the localized message
     * for the last failure.
     */
    private String m_lastErr=null;

    /**
     * Static, so the separator chosen by the latest run of any instance is the one every instance
     * uses until another run changes it.
     */
    private static String SEPARATOR=",";
    /**
     * Rebuilt at the start of each run from message keys, joined by SEPARATOR and ended with CRLF.
     */
    private static String HEADER;
    static final String FILE_EXTENSION=".csv";

    // flag to control whether the header is written
    private boolean bHeaderWritten=false;


    public CsvFormatter() {
        this(null, null);
    }

    public CsvFormatter(ILogDocument logDoc, String destFile) {
        m_logDoc = logDoc;
        m_destFile = destFile;
    }

    public void setLogDocument(ILogDocument doc) {
        m_logDoc = doc;
    }

    public void setDestinationFile(String destFile) {
        m_destFile = destFile;
    }

    public String getDestinationFile() {
        // Needs a destination to have been set, since formatFileExtension calls lastIndexOf on the
        // name.
        return formatFileExtension(m_destFile);
    }

    public String getLastError() {
       return m_lastErr;
    }

    public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
        m_lastErr = null;
        String sLanguage = System.getProperty("user.language", "en");
        String sCountry = System.getProperty("user.country", "US");
        Locale locale = new Locale(sLanguage, sCountry);
        // use ';' when ',' is not the locale's grouping separator
        char groupingSep = new DecimalFormatSymbols(locale).getGroupingSeparator();
        // Example: user.language=de with user.country=DE gives '.' as the grouping separator, so
        // fields are joined with ';', while en/US gives ',' and keeps commas.
        if ( groupingSep==',')
        {
        	SEPARATOR = ",";
        }else
        	SEPARATOR = ";";
        
        
    	StringBuffer result = new StringBuffer();
    	
        HEADER =
            result.append(Message.fmt("export.formatter.header.file"))
            .append(SEPARATOR).append(Message.fmt("export.formatter.header.type"))
            .append(SEPARATOR).append(Message.fmt("export.formatter.header.name"))
            .append(SEPARATOR).append(Message.fmt("export.formatter.header.text"))
            .append(SEPARATOR).append(Message.fmt("export.formatter.header.result"))
            .append(SEPARATOR).append(Message.fmt("export.formatter.header.time"))
            .append("\r\n").toString();

        // With no document nothing is written and no error is recorded, but HEADER and SEPARATOR
        // have already been updated by this point.
        if (m_logDoc == null) {
            return;
        }
        
        String outputFile = formatFileExtension(m_destFile);
        File outFile = new File(outputFile);
        // Checked before the monitor task begins, so this early return leaves the monitor
        // untouched.
        if (outFile.exists() && (!outFile.canWrite())) {
            m_lastErr = Message.fmt("export.formatter.file.write_protected", outputFile);
            return;
        }

        monitor.beginTask(Message.fmt("export.formatter.monitor.begintask"), IProgressMonitor.UNKNOWN);

        Iterator it = m_logDoc.getRootEvents().iterator();
        StringBuffer output;

        // The header goes out only on this instance's first run; later runs add rows beneath it
        // because the writer opens in append mode.
        if (!bHeaderWritten) {
            output = new StringBuffer(HEADER);
            bHeaderWritten = true;
        } else {
            output = new StringBuffer();
        }

        while (it.hasNext()) {
            formatAndExportEvent((LogEvent) it.next(), output, monitor, 0);
        }

        // Each run ends its block with an extra CRLF, leaving a blank line between successive
        // appended exports.
        output.append("\r\n");

        // Now write the results out to file
        try {
            monitor.setTaskName(new StringBuffer(Message.fmt("export.formatter.monitor.writing")).append(" ").append(outputFile).toString());
            // The true flag opens in append mode, so existing file content is kept and this run's
            // text goes after it.
            FileWriter m_out = new FileWriter(outputFile, true);
            try {
                m_out.write(output.toString());
            } finally {
                m_out.close();
            }
        } catch (FileNotFoundException fe) {
            // FileWriter throws this whenever the file cannot be opened, and it is reported as
            // already open.
            m_lastErr = Message.fmt("export.formatter.file_already_open", outputFile);
            Trace.trace(this, m_lastErr);
        } catch (Exception e) {
            m_lastErr = Message.fmt("export.formatter.error", outputFile, e.getMessage());
            Trace.trace(this, m_lastErr);
        }
        monitor.done();
    }

    // private methods

    private void formatAndExportEvent(LogEvent event, StringBuffer output, IProgressMonitor monitor, int depth) {
        // Only the last path component of the log document's file name goes into the File column,
        // and it is not quoted.
        File path = new File(m_logDoc.getFileName());
        monitor.setTaskName(new StringBuffer(Message.fmt("export.formatter.monitor.event")).append(" ").append(event.getName()).toString());

        // Roots at depth 0 produce no row but their children do; recursion is pre-order, so each
        // event's row comes before the rows of its descendants.
        if (depth > 0) { // do not include root nodes
            // File
            output.append(path.getName());
            
            // Type
            if ( event.getType() != null )
            {
            	// The type label is appended unquoted, unlike the name, text, result and time
            	// fields.
            	output.append(SEPARATOR + StepLabelProviderUtil.getText(event.getType()));
            } else {
                output.append(SEPARATOR);
            }
            // Name
            output.append(SEPARATOR + replace(event.getName()));
            // Text
            output.append(SEPARATOR + replace(event.getText()));
            // Result
            String result = event.getProperty("Result");
            // A missing Result property yields an empty field, so every row keeps six columns.
            if (result != null) {
                output.append(SEPARATOR + replace(result));
            } else {
                output.append(SEPARATOR);
            }
            // Time
            Date stamp = new Date(event.getTimestamp());

            
            // HH is the 24-hour hour field, and the date and time are separated by two spaces.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss:SS");
            // S is milliseconds padded to at least two digits: 5 ms prints as 05 and 123 ms as
            // 123.
            String ts_3 = sdf.format(stamp);

            output.append(SEPARATOR + replace(ts_3));
            output.append("\r\n");
        }

        if (event.hasChildren()) {
            Iterator it = event.getChildren().iterator();
            while (it.hasNext()) {
                formatAndExportEvent((LogEvent) it.next(), output, monitor, depth + 1);
            }
        }
    }

    private void addSeparator(StringBuffer sb, int count) {
        for (int i = 0; i < count; i++) {
            sb.append(SEPARATOR);
        }
    }

    // Parse the file and add or tack on ".csv" extension to the file name
    private String formatFileExtension(String fileName) {
        String outFile = fileName; 
        int iPos = fileName.lastIndexOf(".");
        // A dot counts as an extension only if it comes after the last forward or back slash:
        // C:\logs\run.v1.txt becomes C:\logs\run.v1.csv, dir.x/run becomes dir.x/run.csv, and with
        // no dot -1 is not greater than -1, so .csv is simply appended.
        if (iPos > Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'))) {
            outFile = outFile.substring(0, iPos);
        }
        StringBuffer sb = new StringBuffer(outFile).append(FILE_EXTENSION);
        outFile = sb.toString();
        return (outFile);
    }

    private String replace(String stringIn) {
        // Quotes a CSV field by doubling embedded double quotes and wrapping the value in quotes:
        // He said "hi" becomes "He said ""hi""". Null becomes an empty field and an empty string
        // stays unquoted.
        if (stringIn==null)
        	return "";
        else if ( stringIn.length() == 0 )
        {
        	return stringIn;
        }else
        {
        	String result = stringIn.replaceAll("\"", "\"\"");
        
	        return "\"" +  result + "\"";
        }
    }
} // class CsvFormatter
