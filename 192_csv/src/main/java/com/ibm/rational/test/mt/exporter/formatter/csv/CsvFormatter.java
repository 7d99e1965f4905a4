package com.ibm.rational.test.mt.exporter.formatter.csv;

import com.ibm.rational.test.mt.execution.providers.StepLabelProviderUtil;
import com.ibm.rational.test.mt.exporter.interfaces.IMTAExportFormatter;
import com.ibm.rational.test.mt.model.impl.LogDocument;
import com.ibm.rational.test.mt.model.impl.LogEvent;
import com.ibm.rational.test.mt.util.Trace;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * <pre>
 * Implementation of the IMTAExportFormatter interface for formatting logs as CSV files.
 * </pre>
 * 
 *
 */
public class CsvFormatter implements IMTAExportFormatter{

	private LogDocument m_logDoc ;
	private String m_destFile ;
	private String m_lastErr = null ;
	
	static final String SEPARATOR = "," ;
	/**
	 * The column order here must match the field order appended in formatAndExportEvent.
	 */
	static final String HEADER =    Message.fmt("export.formatter.header.file") + SEPARATOR +   //$NON-NLS-1$
									Message.fmt("export.formatter.header.type") + SEPARATOR +   //$NON-NLS-1$
									Message.fmt("export.formatter.header.name") + SEPARATOR +   //$NON-NLS-1$ 
									Message.fmt("export.formatter.header.text") + SEPARATOR +   //$NON-NLS-1$
									Message.fmt("export.formatter.header.result") + SEPARATOR + //$NON-NLS-1$
									Message.fmt("export.formatter.header.time")  + "\r\n" ;    //$NON-NLS-1$   
	static final String FILE_EXTENSION = ".csv" ; //$NON-NLS-1$
	
	private boolean bHeaderWritten = false ;
	
	public CsvFormatter(){
		this(null,null) ;
	}
	
	public CsvFormatter(LogDocument doc, String destFile){
		m_logDoc = doc ;
		m_destFile = destFile ;
	}

	

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.mt.exporter.interfaces.IMTAExportFormatter#setLogDocument(java.lang.Object)
	 */
	public void setLogDocument(Object logDoc) {
		// Arguments of any other type are ignored and the previous document is kept.
		if( logDoc instanceof LogDocument ){
			m_logDoc = (LogDocument)logDoc ;
		}

	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.mt.exporter.interfaces.IMTAExportFormatter#setDestinationFile(java.lang.String)
	 */
	public void setDestinationFile(String destinationFile) {
		m_destFile = destinationFile ;

	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.mt.exporter.interfaces.IMTAExportFormatter#getLastError()
	 */
	public String getLastError() {
		return m_lastErr ;
	}
	

	/* (non-Javadoc)
	 * @see org.eclipse.jface.operation.IRunnableWithProgress#run(org.eclipse.core.runtime.IProgressMonitor)
	 */
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		m_lastErr = null ;
		// With no document nothing is written, the monitor is never started, and no error is
		// recorded.
		if( m_logDoc == null ){ return ;}

		monitor.beginTask(Message.fmt("export.formatter.monitor.begintask"), IProgressMonitor.UNKNOWN); //$NON-NLS-1$
		Iterator it = m_logDoc.getRootEvents().iterator() ;
		
		StringBuffer buffer ; 
		// The header goes only into the first run of this instance; a new instance appending to an
		// existing file writes it again.
		if(!bHeaderWritten){
			buffer = new StringBuffer(HEADER);
			bHeaderWritten = true ;
		}
		else{
			buffer = new StringBuffer();
		}
		
		while(it.hasNext()){
			LogEvent event = (LogEvent)it.next() ;
			formatAndExportEvent(event, buffer, monitor, 0) ;
		}
		
		String destFile = formatFileExtension(m_destFile) ;
		// Ends the output with a blank line, which separates the blocks of successive appended
		// runs.
		buffer.append("\r\n") ;
		
		try{
			//Saving the exported events to the disk
			//-----------------------------------------
			monitor.setTaskName(Message.fmt("export.formatter.monitor.writing") + " " + destFile); //$NON-NLS-1$
			// The second argument opens the file in append mode, so each run adds to any existing
			// content instead of replacing it.
			FileWriter writer = new FileWriter(destFile, true) ;
			try{
				writer.write(buffer.toString()) ;
			}finally{
				writer.close() ;
			}
			
		}catch(Exception e){
			
			// Write failures are reported through getLastError instead of being thrown, and
			// monitor.done still runs.
			String msg = "Error writing exported mta execution results to the file \"" + destFile + "\"." +  //$NON-NLS-1$ //$NON-NLS-2$
			             "Exception is:" + e.getMessage() ; //$NON-NLS-1$
			Trace.trace(this, msg) ; 
			m_lastErr = msg ;
		}
		
		monitor.done() ;
	}

	/**
	 * Formats the event as a put of the output string buffer, and also invokes itself recursively
	 * to process all of the non-leaf children events.
	 * 
	 * @param event
	 * @param buffer
	 * @param monitor
	 * @param level
	 */
	private void formatAndExportEvent(LogEvent event, StringBuffer buffer, IProgressMonitor monitor, int level){
		
		//Do not add event for log file objects, only its rootEvents
		File file = new File(m_logDoc.getFileName());
		monitor.setTaskName(Message.fmt("export.formatter.monitor.event") + " " + event.getName()); //$NON-NLS-1$ //$NON-NLS-2$
		// Level 0 events are the document's root events; only their descendants become rows.
		if( level > 0){
			//Store the event in the buffer using custom format
			buffer.append(file.getName());
			String tmp; 
			if(event.getType() != null) {
				tmp = StepLabelProviderUtil.getText(event.getType());
				buffer.append(SEPARATOR + tmp);	//$NON-NLS-1$
			}
			else{
				buffer.append(SEPARATOR);
			}
			buffer.append(SEPARATOR + replace(event.getName()));	//$NON-NLS-1$
			buffer.append(SEPARATOR + replace(event.getText()));	//$NON-NLS-1$
			String result = event.getProperty("Result"); //$NON-NLS-1$
			buffer.append(SEPARATOR + replace(result));
			
			Date date = new Date(event.getTimestamp());
			// SS prints milliseconds padded to at least two digits.
			SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss:SS"); //$NON-NLS-1$
			String timestamp = format.format(date);
			
			buffer.append(SEPARATOR + replace(timestamp));	//$NON-NLS-1$
			buffer.append("\r\n") ;		//$NON-NLS-1$
		}
		
		if(event.hasChildren()){
			// Exporting sub-elements. 
			Iterator it = event.getChildren().iterator() ; 
			while(it.hasNext()){
				LogEvent child = (LogEvent)it.next() ;			
				formatAndExportEvent(child, buffer, monitor, level+1) ;
			}
		}			
	}
	
	/**
	 * Adds the C,S,V separators to the output stream to ensure that different fields
	 * are arranged in separate columns.
	 * 
	 * @param buffer
	 * @param count
	 */
	private void addSeparator(StringBuffer buffer, int count)
	{
		for(int i = 0; i < count; i++){
			buffer.append(SEPARATOR) ;
		}
	}
	
	
	/**
	 * Replaces any extension in the file name with the ".csv" extension.
	 *  
	 * @param destFile
	 */
	private String formatFileExtension(String destFile)
	{
		String formatedFile = destFile ;
		
		// For example "out.txt" becomes "out.csv" and "out" becomes "out.csv"; this runs outside
		// the try, so a null destination throws rather than setting the last error.
		int ndx = destFile.lastIndexOf(".") ; //$NON-NLS-1$
		int sep = Math.max(destFile.lastIndexOf('/'), destFile.lastIndexOf('\\')) ;
		if(ndx > sep){
			formatedFile = formatedFile.substring(0, ndx) ;
		}
		
		formatedFile += FILE_EXTENSION ;
		
		return formatedFile ;
	}
	
	private String replace(String value){
		// An empty value stays unquoted; others are wrapped in quotes with inner quotes doubled,
		// so He said "x" becomes "He said ""x""".
		if(value == null) return "";
		if(value.length() == 0) return value;
		String ret = value.replaceAll("\"", "\"\"");
		ret = "\"" + ret + "\"";
		return ret;
	}
	
}
