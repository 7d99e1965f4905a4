/*
 * Base for tools that run an external tagging command on a background thread, parse the tag file
 * it writes, and report the outcome to registered listeners. Subclasses supply the command line,
 * the expected tag file name and the parser. tags() runs the process in the temp directory and
 * copies its merged output to the given stream. When the exit value is 0, it parses the tag file
 * and turns a parse failure into 1. Listeners are then called through the default SWT display.
 */
package com.ibm.rational.testrealtime.test.tags;

import com.ibm.rational.testrt.core.common.TestRT;

import java.io.File;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Display;

public abstract class TaggingTool {
	
	/**
	 * A copy-on-write list lets listeners be added or removed while the worker thread iterates
	 * over it.
	 */
	private List<ITaggingListener> listeners = new CopyOnWriteArrayList<ITaggingListener>();
	
	/**
	 * Adds TaggingListener for notification purpose
	 */
	public void addTaggingListener(ITaggingListener listener) {
		listeners.add(listener);
	}
	
	/**
	 * Removes TaggingListener
	 */
	public void removeaggingListener(ITaggingListener listener) {
		listeners.remove(listener);
	}
	
	/**
	 * Returns the command line of the tagging tool 
	 */
	protected abstract String[] getCommandLine(IFile tagFile); 
	
	/**
	 * Reads the tag file content
	 */
	protected abstract boolean analyseTagFile(File tagFile);
	
	/**
	 * Returns the tag file name for the tool 
	 */
	protected abstract String getTagFilename();
	
	public void tags(final IFile file, OutputStream out, final IProgressMonitor monitor) {		
		(new Thread(new Runnable() {
			public void run() {
				int exitValue = 0;
				String workingDir = TestRT.getTempDir();				
				try {					
					monitor.worked(1);	
					// Error output is merged into standard output, so the single copy below drains
					// both streams.
					Process proc = new ProcessBuilder(getCommandLine(file)).directory(new File(workingDir)).redirectErrorStream(true).start();
					proc.getInputStream().transferTo(out);
					exitValue = proc.waitFor();
					
				} catch (Exception e) {
					// If the process fails to start, the copy fails or the wait is interrupted,
					// the result is exit value 1.
					exitValue = 1;
				}				
				
				if(exitValue==0) {					
					File tf = new File(workingDir+File.separatorChar+getTagFilename());
					// A missing tag file leaves the exit value at 0 without any analysis.
					if(tf.exists()) {
						exitValue = analyseTagFile(tf) ? 0 : 1;
					}
				}
				Iterator<ITaggingListener> it = listeners.iterator();			
				final int exval = exitValue; 
				while(it.hasNext()) {
					final ITaggingListener listener = it.next();
					// Each notification is posted asynchronously to the display thread. exval is a
					// final copy so the inner class can capture it.
					Display.getDefault().asyncExec(new Runnable() {
						public void run() { listener.terminated(exval, TaggingTool.this); }					
					});
				}
			}
		})).start();	
	}
}
