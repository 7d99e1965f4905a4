/*
 * Keeps one project's filter list, shares it through a static project-keyed cache with a reference
 * count, and persists it as XML in a project file named by the subclass. Get returns the cached
 * manager, or builds a new one through the factory and loads the file. Each Get should be paired
 * with a dispose call. fireFilterChanged notifies listeners and then rewrites the file. The match
 * method accepts data when any enabled filter matches it.
 */
package com.ibm.rational.testrt.viewers.core.filter;

import com.ibm.rational.testrt.util.XMLPrintStream;
import com.ibm.rational.testrt.viewers.core.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.xsd.XSDDiagnostic;
import org.eclipse.xsd.util.XSDParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class QAFilterManager{
	private ArrayList<IListener> listeners;
	private static HashMap<IProject, QAFilterManager> managers;
	private QAFilterList filters = new QAFilterList();
	private int count;
	private IProject project;
	protected abstract String getFileName();
	protected abstract QAFilterList xmlLoad(Document doc, Element root);
	
	public interface IListener{
		void filtersChanged();
	}
	
	public void addListener(IListener lis){
		if( listeners == null )
			listeners = new ArrayList<IListener>();
		listeners.add(lis);
	}

	public void removeListener(IListener lis){
		if( listeners != null )
			listeners.remove(lis);
	}

	/**
	 * Reuses the cached manager only when its class is assignable from clazz; otherwise a new
	 * manager replaces the cache entry and its count starts at 1. Example: two Get calls for the
	 * same project with a matching class leave count at 2.
	 */
	public static QAFilterManager Get(IProject prj, IFilterManagerFactory factory, Class<?> clazz){
		QAFilterManager mgr = null;
		if( managers == null ){
			managers = new HashMap<IProject, QAFilterManager>();
		}else{
			mgr = managers.get(prj);
		}
		if( mgr == null || !mgr.getClass().isAssignableFrom(clazz) ){
			mgr = factory.newFilterManager(prj);
			mgr.loadFromResources();
			if( mgr.filters == null )
				mgr.filters = new QAFilterList();
			mgr.count = 1;
			managers.put(prj, mgr);
		}else{
			mgr.count++;
		}
		return mgr;
	}
	
	/**
	 * Decrements the reference count and, at zero, removes this manager's entry by identity, so a
	 * newer manager cached for the same project stays. Returning right after the remove stops
	 * iteration over the now-modified map.
	 */
	public void dispose(){
		count--;
		if( count == 0 ){
			for( Iterator<Map.Entry<IProject, QAFilterManager>> i = managers.entrySet().iterator(); i.hasNext(); ){
				Map.Entry<IProject, QAFilterManager> E = i.next();
				if( E.getValue() == this ){
					managers.remove(E.getKey());
					return;
				}
			}
		}
	}
	
	protected QAFilterManager(IProject p){
		project = p;
	}

	public QAFilterList getFilters(){
		return filters;
	}

	public void setFilters(QAFilterList fs){
		filters = fs;
	}

	public void fireFilterChanged(){
		if( listeners != null ){
			for( IListener L : listeners ){
				L.filtersChanged();
			}
		}
		saveToResources();
	}

	/**
	 * A missing file keeps the initial empty list. Read or parse failures are logged, and a null
	 * result from loadFilters also keeps the current list.
	 */
	private void loadFromResources(){
		IFile file = project.getFile(getFileName());
		if( file.exists() ){
			try{
				InputStream is = file.getContents(true);
				QAFilterList fl;
				try{
					fl = loadFilters(is);
				}finally{
					is.close();
				}
				if( fl != null ){
					this.filters = fl;
				}
			}catch( Exception x ){
				Log.log(Log.TSVC0001E_UNEXPECTED_EXCEPTION, x);
			}
		}
	}

	public void saveFilters(QAFilterList _list, OutputStream bos) throws UnsupportedEncodingException{
		XMLPrintStream p = new XMLPrintStream(bos);
		p.startElement("filters");
		for( QAFilter F : _list ){
			F.xmlSave(p);
		}
		p.closeElement("filters");
		p.endXML();
	}

	/**
	 * Any parser diagnostic aborts loading with an XMLParseException whose message holds one
	 * line:column:message entry per diagnostic. Otherwise the root element goes to the subclass
	 * xmlLoad.
	 */
	public QAFilterList loadFilters(InputStream is) throws XMLParseException{
		XSDParser parser = new XSDParser(new HashMap<String, Object>());
		parser.parse(is);

		if( parser.getDiagnostics().size() > 0 ){
			String msg = "";
			for( XSDDiagnostic D : parser.getDiagnostics() ){
				msg += "\n" + D.getLine() + ":" + D.getColumn() + ":" + D.getMessage();
			}
			throw new XMLParseException(msg);
		}

		Document doc = parser.getDocument();
		QAFilterList l = xmlLoad(doc, doc.getDocumentElement());
		return l;
	}

	public boolean hasFilter(){
		for( QAFilter F : filters ){
			if( F.isEnabled() ){
				return true;
			}
		}
		return false;
	}

	private void saveToResources(){
		IFile file = project.getFile(getFileName());
		// Serialises into memory first, so a failure during serialisation is logged before the
		// project file is touched.
		ByteArrayOutputStream bos = new ByteArrayOutputStream(4096);
		try{
			saveFilters(filters, bos);
			byte[] buff = bos.toByteArray();
			bos.close();
			InputStream is = new ByteArrayInputStream(buff);
			// Uses setContents for an existing file and create otherwise; FORCE writes even when
			// the workspace is out of sync with disk.
			if( file.exists() ){
				file.setContents(is, IResource.FORCE, new NullProgressMonitor());
			}else{
				file.create(is, IResource.FORCE, new NullProgressMonitor());
			}
		}catch( Exception x ){
			Log.log(Log.TSVC0004E_CANNOT_SAVE_FILTER, x);
		}
	}

	public abstract QAFilter createFilter(QAFilter template);

	public boolean match(Object _data, Object _context){
		for( QAFilter f : filters ){
			if( f.isEnabled() ){
				if( f.match(_data, _context) ){
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns the first filter whose name equals filter_name; a null name or no match gives null.
	 */
	public QAFilter forName(String filter_name){
		if( filter_name != null ){
			for( QAFilter f : filters ){
				if( filter_name.equals(f.getFilterName()) ){
					return f;
				}
			}
		}
		return null;
	}
}
