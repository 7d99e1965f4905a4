/*
 * Exports a log document's event tree as CSV rows appended to a UTF-8 file, reporting problems
 * through getLastError rather than by throwing. run picks the field separator from the default
 * locale, rebuilds the localized header, walks the root events depth-first through
 * formatAndExportEvent into one buffer, and writes that buffer in a single append. The header goes
 * only into the first run's output for each instance. SEPARATOR and HEADER are static, so every
 * instance shares the values set by the most recent run.
 */
package com.ibm.rational.test.mt.exporter.formatter.csv;

import com.ibm.icu.text.DateFormat;
import com.ibm.icu.text.DecimalFormatSymbols;
import com.ibm.rational.test.mt.execution.providers.StepLabelProviderUtil;
import com.ibm.rational.test.mt.exporter.interfaces.IMTAExportFormatter;
import com.ibm.rational.test.mt.interfaces.ILogDocument;
import com.ibm.rational.test.mt.rmtdatamodel.model.impl.LogEvent;
import com.ibm.rational.test.mt.util.Trace;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.hyades.models.common.common.impl.CMNAnnotationImpl;

public class CsvFormatter implements IMTAExportFormatter {

    private ILogDocument m_logDoc;
    private String m_destFile;
    private String m_lastErr = null;

    /**
     * Reassigned by every run and read by formatAndExportEvent and its quoting check, so rows use
     * whatever separator the latest run chose.
     */
    private static String SEPARATOR = ",";

    private static DateFormat dateFormatter = DateFormat.getDateTimeInstance();
    
    private static String HEADER;
    
    static final String FILE_EXTENSION = ".csv";
    
	/**
	 * Set as soon as the header enters the buffer, even if the later write fails, so a failed
	 * first run leaves the header out of later runs.
	 */
	private boolean bHeaderWritten = false;

    public CsvFormatter() {
        this(null, null);
    }

    public CsvFormatter(ILogDocument logDoc, String destFile) {
        m_logDoc = logDoc;
        m_destFile = destFile;
    }

    public void setLogDocument(Object logDoc) {
        m_logDoc = (ILogDocument) logDoc;
    }

    public void setDestinationFile(String destFile) {
        m_destFile = destFile;
    }

    public String getDestinationFile() {
    	String fileName = formatFileExtension(m_destFile);
        return fileName;
    }

    public String getLastError() {
        return m_lastErr;
    }

    public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
    	// Cleared first so getLastError reports only this run's outcome.
    	m_lastErr = null;
    	Locale curLoc = Locale.getDefault();
    	DecimalFormatSymbols numSeparator = new DecimalFormatSymbols(curLoc);
    	
    	// A grouping separator of ',' keeps commas; any other, such as '.', switches to ';'.
    	if (numSeparator.getGroupingSeparator() == ',') {
    		SEPARATOR = ",";
    	} else {
    		SEPARATOR = ";";
    	}
    	
    	HEADER = Message.fmt("export.formatter.header.file") + SEPARATOR +
    			 Message.fmt("export.formatter.header.type") + SEPARATOR +
    			 Message.fmt("export.formatter.header.scope") + SEPARATOR +
    			 Message.fmt("export.formatter.header.name") + SEPARATOR +
    			 Message.fmt("export.formatter.header.text") + SEPARATOR +
    			 Message.fmt("export.formatter.header.result") + SEPARATOR +
    			 Message.fmt("export.formatter.header.time") + SEPARATOR +
    			 Message.fmt("export.formatter.header.properties") + SEPARATOR +
    			 Message.fmt("export.formatter.header.attachments") + "\r\n";
    	
        // Without a log document nothing is written and no error is recorded. The header
        // above is still rebuilt.
        if (m_logDoc == null) {
            return;
        }
        String fileName = formatFileExtension(m_destFile);
        File exportFile = new File(fileName);
        // Only an existing read-only file is refused here; a missing file is created by
        // FileOutputStream.
        if (exportFile.exists()) {
            if (!exportFile.canWrite()) {
                m_lastErr = Message.fmt("export.formatter.file.write_protected", fileName);
                return;
            }
        }
        monitor.beginTask(Message.fmt("export.formatter.monitor.begintask"), IProgressMonitor.UNKNOWN);
        // Root events are passed at level 0, so they produce no row themselves; only their
        // descendants do.
        ArrayList list = m_logDoc.getRootEvents();
        Iterator it = list.iterator();
        StringBuffer buffer;
        if (!bHeaderWritten) {
        	buffer = new StringBuffer(HEADER);
        	bHeaderWritten = true;
        } else {
        	buffer = new StringBuffer();
        }
        
        while (it.hasNext()) {
            LogEvent e = (LogEvent) it.next();
            formatAndExportEvent(e, buffer, monitor, 0);
        }
        // This blank line ends each run's block, separating successive exports appended to the
        // same file.
        buffer.append("\r\n");
        OutputStreamWriter writer = null;
        try {
            monitor.setTaskName(Message.fmt("export.formatter.monitor.writing") + " " + fileName);
            
            // Append mode means repeated runs to the same path add to the file instead of
            // replacing it.
            writer = new OutputStreamWriter(new FileOutputStream(fileName, true /*appendMode*/), Charset.forName("UTF-8"));
            writer.write(buffer.toString());
            writer.flush();
            writer.close();
        } catch (FileNotFoundException e) {
            // FileOutputStream raises this when the file cannot be opened, for instance when it is
            // locked by another program.
            m_lastErr = Message.fmt("export.formatter.file_already_open", fileName);
            Trace.trace(this, m_lastErr);
        } catch (Exception ex) {
            m_lastErr = Message.fmt("export.formatter.error", fileName, ex.getMessage());
            Trace.trace(this, m_lastErr);
        } finally {
            // Covers the case where write or flush threw before the close in the try block was
            // reached.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ioe) {
                    Trace.trace(this, ioe.toString());
                }
            }
        }
        monitor.done();
    }

    /**
     * Emits one row of nine fields, in header order, for each event at level 1 or deeper, then
     * recurses into children with level + 1, so each parent's row comes before its children's
     * rows.
     */
    private void formatAndExportEvent(LogEvent event, StringBuffer buffer, IProgressMonitor monitor, int level) {
    	// The first column holds only the log document's file name, without its directory.
    	File file = new File(m_logDoc.getFileName());
        monitor.setTaskName(Message.fmt("export.formatter.monitor.event") + " " + event.getName());

        if (level > 0) {
	        buffer.append(file.getName());

	        if (event.getType() != null) {	        
	        	buffer.append(SEPARATOR + StepLabelProviderUtil.getText(event.getType()));
	        } else {
	        	// An empty field is still delimited so the column count stays aligned with the
	        	// header.
	        	buffer.append(SEPARATOR);
	        }
	        
	        String scopePropValue = event.getProperty("Scope");
	        // replace turns a missing Scope into an empty, unquoted field.
	        buffer.append(SEPARATOR + replace(scopePropValue));
            buffer.append(SEPARATOR + replace(event.getName()));
	        buffer.append(SEPARATOR + replace(event.getText()));

	        String sResult = event.getProperty("Result");
	        if (sResult != null) {
	      	  buffer.append(SEPARATOR + replace(sResult));
	        }else {
	      	  buffer.append(SEPARATOR);
	        }
	        // The timestamp is taken as epoch milliseconds and formatted with the default locale's
	        // date-time style; it is quoted because it may contain the separator.
	        Date date = new Date(event.getTimestamp());
	        String sDate = dateFormatter.format(date);
	        buffer.append(SEPARATOR + replace(sDate));
	        	        
	        Map props = event.getProperties();
	        Set propsSet = props.keySet();
	        Iterator itr = propsSet.iterator();
	        String properties = ""; //$NON-NLS-1$

	        // Pairs are joined as key=value with " | " in the map's key order; null values are
	        // skipped.
	        while (itr.hasNext()) {
	            String keyName = (String) itr.next();
	            String value = (String) props.get(keyName);
	            if(value!=null){
	                properties = properties + keyName + "=" + value + " | ";
	            }
	        }
	        // Strips the trailing " | ", e.g. "a=1 | b=2 | " becomes "a=1 | b=2".
	        if(properties.contains("|")){
	            properties = properties.substring(0,properties.lastIndexOf(" |"));
	        }
	        
	        if (properties.length() > 0) {
	        	// Quoted only when a pair holds the separator, a quote or a line break.
	        	buffer.append(SEPARATOR + (properties.matches("[^\"\r\n" + SEPARATOR + "]*") ? properties : replace(properties)));
	        } else {
	        	buffer.append(SEPARATOR);
	        }

	        // Attachment paths are joined with " | "; any attachment whose path cannot be read is
	        // traced and left out.
	        String allAttachments = "";
	        ArrayList attachments = event.getAttachments();
	        if(attachments!=null){
        		for (Iterator iterator = attachments.iterator(); iterator.hasNext();) {
	                CMNAnnotationImpl ann = (CMNAnnotationImpl) iterator.next();
	                try {
	                	String filePath = ann.getFileAnnotation().toFileString();
	                	allAttachments = allAttachments + filePath + " | ";
	                } catch (IOException ioe) {
	                    Trace.trace(this, ioe.toString());
	                }
	            }
        	}    
	        if(allAttachments.length() > 0){
	        	// Cuts at the last '|', so "x.txt | y.txt | " becomes "x.txt | y.txt " with its
	        	// trailing space kept.
	        	allAttachments = allAttachments.substring(0,allAttachments.lastIndexOf('|'));   
	        }
        	buffer.append(SEPARATOR + replace(allAttachments));

	        buffer.append("\r\n");
        }
        
        // Children are visited at every level, including level 0, which is how rows under the
        // roots are reached.
        if (event.hasChildren()) {
            ArrayList children = event.getChildren();
            Iterator it = children.iterator();
            while (it.hasNext()) {
                LogEvent child = (LogEvent) it.next();
                formatAndExportEvent(child, buffer, monitor, level + 1);
            }
        }
    }

    /**
     * Replaces whatever follows the last dot of the file name with ".csv", or appends it when there is
     * no dot. For example, "out.txt" and "out" both become "out.csv". A null name throws
     * NullPointerException.
     */
    private String formatFileExtension(String file) {
    	String fileName = file;
         int pos = file.lastIndexOf(".");
         // A dot counts only when it follows the last path separator, e.g. "dir.v1/out" becomes
         // "dir.v1/out.csv".
         if (pos > Math.max(file.lastIndexOf('/'), file.lastIndexOf('\\'))) {
             fileName = fileName.substring(0, pos);
         }   
    	fileName = fileName + FILE_EXTENSION;
    	return fileName;
    }
    
	/**
	 * Quotes a field and doubles any embedded quotes, e.g. He said "hi" becomes "He said ""hi""".
	 * Null gives "" and an empty string stays unquoted.
	 */
	private String replace(String str){
		if (str == null) return "";
		if (str.length() == 0) return str;
        
	    String sReplaced = str.replaceAll("\"", "\"\"");
        String sRetVal = "\"" + sReplaced + "\"" ;
        return sRetVal;
    }
}
