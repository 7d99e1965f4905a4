/*
 * Streams a trace simulation to an XML file as it is replayed: the constructor opens the file and
 * writes the header and the opening REPORT element, writeXMLFile is called once per trace event to
 * write one element, writeXMLThreads and writeXMLThreadsInfo wrap their lists in a container
 * element, and closeXMLFile ends REPORT and closes the stream. Every event element gets a name,
 * time, branch_number, covered_branch and heapsize attribute, plus attributes for its kind. The
 * writer and the held-back message are shared across calls, so events must arrive in trace order
 * and closeXMLFile must come last.
 */
package com.ibm.rational.testrt.viewers.core.xml;

import com.ibm.rational.testrt.viewers.core.Log;
import com.ibm.rational.testrt.viewers.core.tcf.Glyph;
import com.ibm.rational.testrt.viewers.core.tdf.TDFDefinitionBlock;
import com.ibm.rational.testrt.viewers.core.tdf.TDFFactory;
import com.ibm.rational.testrt.viewers.core.tdf.TDFGlyph;
import com.ibm.rational.testrt.viewers.core.tdf.TDFInstance;
import com.ibm.rational.testrt.viewers.core.tdf.TDFInstanceDelete;
import com.ibm.rational.testrt.viewers.core.tdf.TDFMessage;
import com.ibm.rational.testrt.viewers.core.tdf.TDFMessageCall;
import com.ibm.rational.testrt.viewers.core.tdf.TDFMessageReturn;
import com.ibm.rational.testrt.viewers.core.tdf.TDFNote;
import com.ibm.rational.testrt.viewers.core.tdf.TDFObject;
import com.ibm.rational.testrt.viewers.core.tdf.TDFThread;
import com.ibm.rational.testrt.viewers.core.tdf.TDFThreadInfo;
import com.ibm.rational.testrt.viewers.core.tdf.TDFThreadList;
import com.ibm.rational.testrt.viewers.core.tdf.utils.TDFThreadInfoList;
import com.ibm.rational.testrt.viewers.core.utils.XMLUtils;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

import org.eclipse.core.resources.IFile;

/**
 * Write a TDF simulation into a XML file.
 */
public class TraceXMLBuilder extends TDFFactory {
	
	/**
	 * Value of the REPORT element's type attribute.
	 */
	private static final String RT_TOOL = "runtime tracing";
	/**
	 * Name used for an endpoint that is null, standing for the world outside the traced instances.
	 */
	private static final String RT_WORLD = "World";
	
	private static final String RT_NAME = "name";
	private static final String RT_TIME = "time";
	private static final String RT_FROM = "from";
	private static final String RT_START_TIME = "start_time";
	private static final String RT_TO = "to";
	private static final String RT_STATUS = "status";
	private static final String RT_BRANCH_NUMBER = "branch_number";
	private static final String RT_COVERED_BRANCH = "covered_branch";
	private static final String RT_HEAPSIZE = "heapsize";
	

	/**
	 * Element names, one per kind of trace event.
	 */
	private static final String RT_NOTE = "NOTE";
	private static final String RT_INSTANCE = "INSTANCE";
	private static final String RT_INSTANCE_DELETE = "INSTANCE_DELETE";
	private static final String RT_MESSAGE = "MESSAGE";
	private static final String RT_GLYPH = "GLYPH";
	private static final String RT_RETURN = "RETURN";
	private static final String RT_CALL = "CALL";
	
	private static final String RT_THREAD = "THREAD";

	private static final String RT_THREAD_INFO = "THREAD_INFO";
	private static final String RT_NUM = "num";
	private static final String RT_STATE_NAME = "state_name";
	private static final String RT_ACTIVATED = "activated";
	private static final String RT_THREAD_REF = "thread";

	/**
	 * Container elements wrapping the whole thread list and the thread info list.
	 */
	private static final String RT_THREAD_LIST = "THREADS";
	
	private static final String RT_THREADINFO_LIST = "THREADS_INFO";
	
	
	/**
	 * Stays null when the file could not be opened; every public writer then returns at once.
	 */
	private BufferedWriter out;
	
	// A MESSAGE without "to" indicates a RUNNING MESSAGE.
	// We need to know the next INSTANCE to know if it is a RUNNING MESSAGE or not.
	// That's why we need to keep this "msgBeforeInstance" object around for 1 loop.
	private TDFMessage msgBeforeInstance;
	
    public TraceXMLBuilder(final IFile xmlFile, final String xslFileName) {
    	super();
        try {
			// If this throws, out stays null; if only the header or start element fails, out is
			// set but the file lacks its head.
			final FileWriter fstream = new FileWriter(xmlFile.getLocation().toPortableString());
			out = new BufferedWriter(fstream);
			
			// Head of xml file
			XMLUtils.writeHeader(out, xslFileName);
			
			// Body 
			final String reportTag = "REPORT" + XMLUtils.addAttribute("type", RT_TOOL, false); 
			XMLUtils.writeStartElement(out, reportTag);
			
	    } catch (IOException e) {
			Log.log(Log.TSVC0001E_UNEXPECTED_EXCEPTION, e);
		}
   }
    
    /**
     * Close the XML file.
     */
    public void closeXMLFile() {
  	  // Nothing to close if opening failed in the constructor.
  	  if (out == null)
  		  return;

  	  try {
			/* End of body */
			try {
				// The inner finally closes the stream even when writing the end tag fails; either
				// failure is logged by the outer catch.
				XMLUtils.writeEndElement(out, "REPORT");
			} finally {
  		    /* Close the output stream */
  		    out.close();
			}
  		   
  	  } catch (IOException e) {
  			Log.log(Log.TSVU0013E_XML_CLOSE_ERROR, e);
  	  }
    }
    
	@Override
    public void writeXMLFile(TDFObject arg, final String instanceName, final long time, final int branchNumber, final int coveredBranch, final long heapSize) {
        if (out == null)
            return;
        String tag = "";
        // time comes first for now; name is prepended at the end so it becomes the first
        // attribute.
        String attrs = XMLUtils.addAttribute(RT_TIME, Long.toString(time));
  
        if(arg instanceof TDFNote) {
        	tag = RT_NOTE;
        	attrs += buildNoteAttrs((TDFNote) arg);
        } else if(arg instanceof TDFMessage) {
        	final TDFMessage msg = (TDFMessage) arg;
        	// Running Message detection...
        	final String nameTo = getInstanceName(msg.to());
        	// An empty target name means the target instance has no model, so the message is held
        	// until the next event shows whether an instance follows; one with an empty target
        	// that arrives while another is held is written at once.
        	if (nameTo.equals("")==true && msgBeforeInstance==null) {
        		msgBeforeInstance=msg;
        	} else {
    			// Reached for resolved targets, including "World" for a null target, and when a
    			// message is already held.
    			tag = RT_MESSAGE;
    			attrs += buildMessageAttrs(msg);
    			msgBeforeInstance=null;
        	}
        	// Message Thread detection...
        	if(msg.messageThread() != null) {
        		// Added even for a held message, but then discarded because a held message is not
        		// written.
        		attrs += XMLUtils.addAttribute(RT_THREAD_REF, Long.toString(msg.messageThread().num()));
        	}
        } else if(arg instanceof TDFInstance) {
        	// Detect Running Message not detected...
        	if (msgBeforeInstance!=null) {
        		// Flushes the held message before this instance. In that recursive call the target
        		// name is still empty but msgBeforeInstance is set, so the message takes the
        		// MESSAGE branch and clears the hold. It carries this instance's time, branch
        		// counts and heap size, and its own modelName as name. For example, a held message
        		// followed by an instance at time 120 is written as a MESSAGE with time="120" just
        		// before the INSTANCE element.
        		writeXMLFile(msgBeforeInstance, msgBeforeInstance.modelName(), time, branchNumber, coveredBranch, heapSize);
        	}
        	tag = RT_INSTANCE;
        } else if(arg instanceof TDFGlyph) {
        	tag = RT_GLYPH;
        	attrs += buildGlyphAttrs((TDFGlyph) arg);
        } else if(arg instanceof TDFMessageReturn) {
        	tag = RT_RETURN;
        	attrs += buildReturnAttrs((TDFMessageReturn) arg);
        } else if(arg instanceof TDFInstanceDelete) {
        	tag = RT_INSTANCE_DELETE;
        	attrs += buildInstanceDeleteAttrs((TDFInstanceDelete) arg);
        } else if(arg instanceof TDFMessageCall) {
        	tag = RT_CALL;
        	attrs += buildCallAttrs((TDFMessageCall) arg);
        } else if(arg instanceof TDFThread) {
        	tag = RT_THREAD;
        	attrs += buildThreadAttrs((TDFThread) arg);
        } else if(arg instanceof TDFThreadInfo) {
        	tag = RT_THREAD_INFO;
        	attrs += buildThreadInfoAttrs((TDFThreadInfo) arg);
        } else if(arg instanceof TDFDefinitionBlock) {
        	// Definition blocks produce no element at all.
        	return;
        }
        attrs += XMLUtils.addAttribute(RT_BRANCH_NUMBER, String.valueOf(branchNumber));
        attrs += XMLUtils.addAttribute(RT_COVERED_BRANCH, String.valueOf(coveredBranch));

        attrs += XMLUtils.addAttribute(RT_HEAPSIZE, Long.toString(heapSize));
    
       /* The instance name is considered as the "name" attribute */
        final String localInstanceName = instanceName==null?"":instanceName;
        // A null instance name becomes an empty name attribute.
        attrs = XMLUtils.addAttribute(RT_NAME, localInstanceName) + attrs;
  
	       try {
	    	   /* Write the element */
	    	   if (arg != msgBeforeInstance) {
	    		   // Skipped only for the message being held back, so a held message produces no
	    		   // element until it is flushed.
	    		   XMLUtils.writeElementWithAttrs(out, tag, attrs);
	    	   }
			} catch (IOException e) {
				// Write failures are logged, not thrown, so the rest of the trace is still
				// processed.
				Log.log(Log.TSVU0012E_XML_WRITE_ERROR, e);
			}
    }
    
	/**
	 * Get instance name of a TDFInstance.
	 */
	private String getInstanceName(final TDFInstance ins) {
		// "" is the marker that writeXMLFile uses to detect a running message.
		String ret = "";
		if(ins == null) {
			// A missing instance is reported as the world.
			ret = RT_WORLD;
		} else if(ins.model() != null) {
			// Only instances with a model have their name used.
			ret = ins.name();
		}
		return ret;
	}
	
	/**
	 * Build attributes for element NOTE
	 * 
	 * @param note TDF note
	 * @return XML format attributes
	 */
	private String buildNoteAttrs(final TDFNote note) {
		// The note's attachment is cast to an instance, so a note attached to anything else fails
		// here.
		return XMLUtils.addAttribute(RT_TO, getInstanceName((TDFInstance) note.attachedTo()));
	}
	
	private String buildMessageAttrs(final TDFMessage msg) {
		String ret = XMLUtils.addAttribute(RT_FROM, getInstanceName(msg.from()));
		ret += XMLUtils.addAttribute(RT_TO, getInstanceName(msg.to()));
		return ret;
	}
	
	private String buildGlyphAttrs(final TDFGlyph glyph) {
		String ret = XMLUtils.addAttribute(RT_TO, getInstanceName((TDFInstance) glyph.attachedTo()));
		// status is "true" only when the glyph's model type is CALL_FAILED.
		ret += XMLUtils.addAttribute(RT_STATUS, Boolean.toString(glyph.glyphModel().type() == Glyph.Type.CALL_FAILED));
		return ret;
	}
	
	private String buildReturnAttrs(final TDFMessageReturn ret) {
		// from and to are swapped relative to the original message, because a return goes from
		// callee back to caller.
		String attrs = XMLUtils.addAttribute(RT_FROM, getInstanceName(ret.message().to()));
		attrs += XMLUtils.addAttribute(RT_TO, getInstanceName(ret.message().from()));
		return attrs;
	}
	
	private String buildInstanceDeleteAttrs(final TDFInstanceDelete ins) {
		return XMLUtils.addAttribute(RT_TO, getInstanceName(ins.instance()));
	}

	private String buildCallAttrs(final TDFMessageCall call) {
		// start_time is the call's own time, separate from the time attribute taken from the
		// writeXMLFile argument.
		return XMLUtils.addAttribute(RT_START_TIME, Long.toString(call.time()));
	}
	
	private String buildThreadAttrs(final TDFThread thread) {
		return XMLUtils.addAttribute(RT_NUM, Long.toString(thread.num()));
	}
	
	private String buildThreadInfoAttrs(final TDFThreadInfo tinfo) {
		String attrs = XMLUtils.addAttribute(RT_STATE_NAME, tinfo.stateName());
		attrs += XMLUtils.addAttribute(RT_ACTIVATED, Boolean.toString(tinfo.activated()));
		attrs += XMLUtils.addAttribute(RT_NUM, Long.toString(tinfo.num()));
		return attrs;
	}


	
	
    /**
     * Writes all threads in an xml file.
     * 
     * @param threads - the thread list.
     */
	public void writeXMLThreads(TDFThreadList threads) {
		if (out == null)
			return;
		try {
			// Start of the thread list
			XMLUtils.writeStartElement(out, RT_THREAD_LIST);
			
			// Each thread goes through writeXMLFile with branch counts of 0; write errors inside
			// it are logged there, so only start or end tag failures reach this catch.
			for (TDFThread th : threads) {
				writeXMLFile(th, th.name(), th.time(), 0, 0, th.heapSize());
			}
			
			// End of the thread list
			XMLUtils.writeEndElement(out, RT_THREAD_LIST);
			
		} catch (IOException e) {
			// A failure on the start tag skips the whole loop and the end tag.
			Log.log(Log.TSVU0012E_XML_WRITE_ERROR, e);
		}
	}
	
    /**
     * Writes all threadinfos in an xml file.
     * 
     * @param threadInfos - the threadinfo list.
     */
	public void writeXMLThreadsInfo(final TDFThreadInfoList threadInfos) {
		if (out == null)
			return;
		try {
			// Start of the thread info list
			XMLUtils.writeStartElement(out, RT_THREADINFO_LIST);
			
			for (TDFThreadInfo th : threadInfos) {
			   // Same pattern as the thread list: branch counts are 0, and time and heap size come
			   // from each info.
			   writeXMLFile(th, th.name(), th.time(), 0, 0, th.heapSize());
			}
			
			// End of the thread info list
			XMLUtils.writeEndElement(out, RT_THREADINFO_LIST);
			
		} catch (IOException e) {
			// A failure on the start tag skips every thread info and the closing THREADS_INFO tag.
			Log.log(Log.TSVU0012E_XML_WRITE_ERROR, e);
		}
	}

}
