package com.ibm.rational.testrt.viewers.ui.trace;

import com.ibm.rational.testrt.util.XMLPrintStream;
import com.ibm.rational.testrt.viewers.core.filter.XMLParseException;
import com.ibm.rational.testrt.viewers.ui.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.xsd.XSDDiagnostic;
import org.eclipse.xsd.util.XSDParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Central class to manage triggers between start and stop.
 * 
 * It allows listeners to be notified of changes applied to general triggers. The triggers are saved in the project file .trctriggers
 * 
 * @see QATrigger 
 */
public class TRCTriggerManager {
	private ArrayList<IListener> listeners;

	/**
	 * Add a new listener
	 * @param lis
	 */
	public void addListener(IListener lis){
		if(listeners==null)
			listeners = new ArrayList<IListener>();
		listeners.add(lis);
	}
	/**
	 * Remove a listener
	 * @param lis
	 */
	public void removeListener(IListener lis){
		if(listeners!=null)
			listeners.remove(lis);
	}
	/**
	 * One manager is shared per project and counted by its users; Get creates it lazily and the
	 * last dispose removes it.
	 */
	private static HashMap<IProject,TRCTriggerManager> managers;
	private QATrigger start = new QATrigger();
	private QATrigger stop;
	private IProject project;
	private int count;


	/**
	 * Get (or create if does not exists) a trigger manager for a specific project. Triggers are loaded.
	 * @param prj
	 * @return
	 */
	public static TRCTriggerManager Get(IProject prj){
		TRCTriggerManager mgr=null;
		if(managers==null)
			managers = new HashMap<IProject,TRCTriggerManager>();
		else
			mgr = managers.get(prj);
		// The first request for a project builds the manager, loads .trctriggers and starts the
		// count at 1. Later requests reuse it and add one, so each Get needs one matching dispose.
		if(mgr==null){
			mgr = new TRCTriggerManager(prj);
			mgr.loadFromResources();
			// The constructor already creates both triggers, so these checks only recreate a
			// trigger that is null after loading.
			if (mgr.start == null) {
				mgr.start = new QATrigger();
				mgr.start.setType(QATrigger.Type.T_START);
			}
			if (mgr.stop == null) {
				mgr.stop = new QATrigger();
				mgr.stop.setType(QATrigger.Type.T_STOP);
			}

			mgr.count = 1;
			managers.put(prj,mgr);
		}else
			mgr.count++;
		return mgr;
	}

	/**
	 * unlink the local manager.
	 */
	public void dispose(){
		count--;
		// The entry is matched by identity and removed only when the last user disposes. The next
		// Get then builds and reloads a fresh manager.
		if(count==0){
			Set<Map.Entry<IProject, TRCTriggerManager>> set = managers.entrySet();
			for (Iterator iterator = set.iterator(); iterator.hasNext();) {
				Map.Entry<IProject, TRCTriggerManager> E = (Map.Entry<IProject, TRCTriggerManager>) iterator.next();
				if(E.getValue()==this){
					managers.remove(E.getKey());
					break;
				}
			}
		}
	}

	protected TRCTriggerManager(IProject p){
		start.setType(QATrigger.Type.T_START);
		stop = new QATrigger();
		stop.setType(QATrigger.Type.T_STOP);
		project = p;
	}
	/**
	 * returns a trigger to start.
	 * @return
	 */
	public QATrigger getTriggerStart(){
		return start;
	}
	/**
	 * returns a trigger to stop. 
	 * @return
	 */
	public QATrigger getTriggerStop(){
		return stop;
	}

	/**
	 * Changes trigger objects.
	 * @param _start
	 * @param _stop
	 */
	public void setTriggers(QATrigger _start,QATrigger _stop){
		start = _start;
		stop = _stop;
	}

	/**
	 * Notify all listeners of a trigger change.
	 */
	public void fireTriggerChanged(){
		if(listeners!=null)
			for (IListener L : listeners) L.triggersChanged();
		// Every notification also rewrites .trctriggers after the listeners run. A failed save is
		// logged, not thrown.
		saveToResources();
	}

	/**
	 * A missing file keeps the default triggers. Read and parse errors are logged here instead of
	 * reaching the caller.
	 */
	private void loadFromResources(){
		IFile file = project.getFile(getFileName());
		if(file.exists()){
			try{
				InputStream is = file.getContents(true);
				try{
					loadTriggers(is);
				}finally{
					is.close();
				}
			}catch (Exception x) {
				Log.log(Log.TSVU0001E_UNEXPECTED_EXCEPTION,x);
			}
		}
	}

	private String getFileName() {
		return ".trctriggers"; //$NON-NLS-1$
	}
	
	/**
	 * Load triggers from an inputStream
	 * @param is
	 * @throws XMLParseException
	 */
	public void loadTriggers(InputStream is) throws XMLParseException {
		XSDParser parser = new XSDParser(new HashMap());
		parser.parse(is);
		// All diagnostics are joined into the exception, one per line as line:column:message.
		// Neither trigger is touched in that case.
		if (parser.getDiagnostics().size() > 0) {
			String msg = ""; //$NON-NLS-1$
			for (XSDDiagnostic D : parser.getDiagnostics())
				msg += "\n" + D.getLine() + ":" + D.getColumn() + ":" + D.getMessage(); //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$
			throw new XMLParseException(msg);
		}
		Document doc = parser.getDocument();
		xmlLoad(doc, doc.getDocumentElement());
	}
	
	/**
	 * Load triggers configuration from an XML DOM
	 * @param _doc
	 * @param _elm
	 */
	protected void xmlLoad(Document _doc, Element _elm) {
		// Only direct children named start or stop are read, and other elements are ignored. The
		// type is set again after loading, so the element name decides it.
		for (Node n = _elm.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element){
				Element ee = (Element) n;
				if (E_START.equals(ee.getNodeName())) {
					start.xmlLoad(_doc, ee);
					start.setType(QATrigger.Type.T_START);
				}else
					if (E_STOP.equals(ee.getNodeName())) {
						stop.xmlLoad(_doc, ee);
						stop.setType(QATrigger.Type.T_STOP);
					}
			}
	}
	/**
	 * return <B>true</B> unless both start and stop triggers are "always"
	 * @return
	 */
	public boolean hasTrigger(){
		if(start.what()==QATrigger.What.W_ALWAYS && stop.what()==QATrigger.What.W_ALWAYS)
			return false;
		else
			return true;
	}
	private void saveToResources(){
		IFile file = project.getFile(this.getFileName());
		ByteArrayOutputStream bos = new ByteArrayOutputStream(4096);
		try{
			// create the XML stream
			saveTriggers(bos);
			// The whole document is built in memory before the file is touched, so a serialization
			// error leaves the file as it was.
			byte[] buff = bos.toByteArray();
			bos.close();
			InputStream is = new ByteArrayInputStream(buff);
			if(file.exists())
				file.setContents(is,IFile.FORCE, new NullProgressMonitor());
			else
				file.create(is, IFile.FORCE, new NullProgressMonitor());
		}catch (Exception x) {
			Log.log(Log.TSVU0022E_CANNOT_SAVE_TRIGGERS,x);
		}
	}
	
	/**
	 * Writes a triggers element holding start and stop, the same names xmlLoad reads back.
	 */
	public void saveTriggers(OutputStream bos) throws UnsupportedEncodingException {
		XMLPrintStream ps = new XMLPrintStream(bos);
		ps.startElement("triggers"); //$NON-NLS-1$
			ps.startElement(E_START);
			start.xmlSave(ps);
			ps.closeElement(E_START);
			ps.startElement(E_STOP);
			stop.xmlSave(ps);
			ps.closeElement(E_STOP);
		ps.closeElement("triggers"); //$NON-NLS-1$
		ps.endXML();
	}

	static final private String E_START="start"; //$NON-NLS-1$
	static final private String E_STOP="stop"; //$NON-NLS-1$
	
	/**
	 * Listener notified when triggers change
	 */
	public interface IListener {
		public void triggersChanged();
	}


}
