/*
 * Builds the navigator tree for a project's SIP application model, for a JFace tree viewer. A
 * project, or a Java project mapped to its project, yields its SipApp model object. The SipApp
 * yields six grouping items (siplets, mappings, main servlet, references, security, listeners),
 * and each item expands into lists read from that SipApp. hasChildren answers the same questions
 * per type without showing the lists, and getParent maps some nodes back up. The constructor
 * registers a workspace resource listener that only dispose removes, so each provider must be
 * disposed once.
 */
package com.ibm.siptools.v11.navigator;

import com.ibm.siptools.common.util.SipToolkitUtil;
import com.ibm.siptools.v11.core.ServletMapping;
import com.ibm.siptools.v11.core.ServletSelection;
import com.ibm.siptools.v11.core.SipApp;
import com.ibm.siptools.v11.plugin.SIP11ToolsPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.ElementChangedEvent;
import org.eclipse.jdt.core.IElementChangedListener;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jem.util.emf.workbench.ProjectUtilities;
import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jst.javaee.web.Servlet;

/**
 * This class is the concrete implementation of an ITreeContentProvider for
 * SIP project file model.
 * 
 */
public class SIPProjectNavigatorContentProvider implements
		ITreeContentProvider, IElementChangedListener
{

	/**
	 * Set by inputChanged to the viewer the provider is attached to.
	 */
	protected AbstractTreeViewer	currentViewer				=	null;

	/**
	 * Holds the exact listener instance registered in the constructor, because dispose needs that
	 * same reference to unregister it.
	 */
	protected IResourceChangeListener resourceChangeListener;

	public SIPProjectNavigatorContentProvider()
	{
		super();
    	
		// The single-argument addResourceChangeListener below subscribes this listener to
		// post-change, pre-close and pre-delete events.
		resourceChangeListener =
    		new IResourceChangeListener(){
    			
    			public void resourceChanged(IResourceChangeEvent event){

    				// The delta is null for pre-close and pre-delete events, which is why the walk
    				// below is guarded.
    				IResourceDelta delta = event.getDelta();
    				try{
    					class ResourceDeltaVisitor implements IResourceDeltaVisitor{
    						private boolean	isChanged	=	false;
    						
    						private boolean	isRemoved	=	false;
    						
    						private IResource	res	=	null;
    						
    						/**
    						 * Returning true makes accept descend into every child delta, so the
    						 * whole changed subtree is visited.
    						 */
    						public boolean visit(IResourceDelta d){
    							return true;    							
    						}
    						
    						public boolean	isChanged(){
    							return this.isChanged;
    						}
    						
    						public boolean	isRemoved(){
    							return this.isRemoved;
    						}
    						
    						public IResource	getResource(){
    							return this.res;
    						}
    					}
    					
    					ResourceDeltaVisitor visitor = new ResourceDeltaVisitor();
    					if (delta != null)
    						delta.accept(visitor);
    					
    				} catch (CoreException	exception){
    					// A CoreException from the walk is logged at info level with its message
    					// only and is not rethrown, so it never reaches the workspace's
    					// notification loop.
    					SIP11ToolsPlugin.getLocalLogger().info(exception.getMessage());
    				}
    			}
    		};
    	ResourcesPlugin.getWorkspace().addResourceChangeListener(resourceChangeListener);
	}

	/**
	 * Dispatches on the element's runtime type. When no branch matches, or the chosen lists are
	 * empty, it returns an empty array, never null.
	 */
	public Object[] getChildren(Object parentElement)
	{
		Object[]	retVal	=	new Object[0];
		
		// This is the case when the user chooses a Java project.
		// We get the content associated to its web project.
		if (parentElement instanceof IJavaProject)
			parentElement = ((IJavaProject)parentElement).getProject();
		
		// Yields at most one child: the project's model object, and only when it is a SipApp. A
		// null or other model object leaves the result empty.
		if (parentElement instanceof IProject){
			ArrayList<Object> children = new ArrayList<Object>();
			
			// Add the sip model object to the navigator
			Object	sipApp = SipToolkitUtil.getSIPModelProvider(
					(IProject)parentElement).getModelObject();
			if (sipApp instanceof SipApp)
				children.add(sipApp);
			
			// Fill out the end result array.
			if (children.size() > 0)
				retVal = children.toArray();
			
		}else if (parentElement instanceof SipApp){
			// The six grouping items are returned even when their lists are empty; hasChildren
			// decides whether each shows an expand arrow. Their order here is the display order.
			ArrayList<Object>	retList	=	new ArrayList<Object>();
			
			retList.add(new SipletItem((SipApp)parentElement));
			retList.add(new SipMappingItem((SipApp)parentElement));
			retList.add(new SipMainServletItem((SipApp)parentElement));
			retList.add(new ReferencesItem((SipApp)parentElement));
			retList.add(new SecurityItem((SipApp)parentElement));
			retList.add(new ListenersItem((SipApp)parentElement));
			
			retVal = retList.toArray();
			
		}else if (parentElement instanceof SipletItem){
			SipApp sipApp	=	((SipletItem)parentElement).getParent();
			List<?>	tmpList	=	sipApp.getServlet();
    		if (tmpList != null && !tmpList.isEmpty()){
    			retVal = tmpList.toArray();
    		}
    	}else if (parentElement instanceof Servlet){
    		// A siplet node expands into its init parameters.
    		Servlet siplet = ((Servlet)parentElement);
    		List<?> tmpList = siplet.getInitParams();
    		if (tmpList!=null && !tmpList.isEmpty())
    			retVal = tmpList.toArray();
    	}else if (parentElement instanceof SipMappingItem){
    		// Flattens the mappings of every servlet selection, in selection order.
    		// getServletSelection must not return null, since its iterator is taken unchecked.
    		SipApp sipApp	=	((SipMappingItem)parentElement).getParent();
    		List<ServletSelection> servletSelections = sipApp.getServletSelection();
    		Iterator<ServletSelection> ssIter = servletSelections.iterator();
    		ArrayList<Object>						tmpList			=	new ArrayList<Object>();
    		while (ssIter.hasNext()){
    			ServletSelection	ss	=	ssIter.next();
    			tmpList.addAll(ss.getServletMapping());
    		}
			if (tmpList != null && !tmpList.isEmpty()){
				retVal = tmpList.toArray();
			}
    	}else if (parentElement instanceof SipMainServletItem){
    		// For each selection that names a main servlet, the servlet with that name is looked
    		// up. Names with no match are dropped. If two selections name the same servlet, it
    		// appears twice; for example, selections "A" and "A" with servlet A defined give [A,
    		// A].
    		SipApp sipApp	=	((SipMainServletItem)parentElement).getParent();
    		List<?>						servletSelections		=	sipApp.getServletSelection();
    		Iterator<?>						ssIter					=	servletSelections.iterator();
    		ArrayList<Servlet>			tmpList					=	new ArrayList<Servlet>();
    		List<?>	servlets			=	sipApp.getServlet();
    		
    		ServletSelection	ss;
    		while (ssIter.hasNext()){
    			ss = (ServletSelection)ssIter.next();
    			String					mainServlet				=	ss.getMainServlet();
    			if (mainServlet != null){
    				Servlet servlet = getServletFromMainServlet(mainServlet, servlets);
    				if (servlet != null)
    					tmpList.add(servlet);
    			}
    		}
    		
			if (tmpList != null && !tmpList.isEmpty()){
				retVal = tmpList.toArray();
			}
    		
    	}else if (parentElement instanceof ReferencesItem){
    		// Concatenates six reference kinds in this order: EJB refs, EJB local refs, resource
    		// refs, resource env refs, message destination refs, service refs. Null or empty lists
    		// are skipped.
    		SipApp sipApp	=	((ReferencesItem)parentElement).getParent();
    		
    		List<?>	tmpList	=	null;
			ArrayList<Object>	retList	=	new ArrayList<Object>();
			
			tmpList	=	sipApp.getEjbRefs();
			if (tmpList != null && !tmpList.isEmpty())
				retList.addAll(tmpList);
			
			tmpList	=	sipApp.getEjbLocalRefs();
			if (tmpList != null && !tmpList.isEmpty())
				retList.addAll(tmpList);
			
			tmpList	=	sipApp.getResourceRefs();
			if (tmpList != null && !tmpList.isEmpty())
				retList.addAll(tmpList);
			
			tmpList	=	sipApp.getResourceEnvRefs();
			if (tmpList != null && !tmpList.isEmpty())
				retList.addAll(tmpList);
			
			tmpList	=	sipApp.getMessageDestinationRefs();
			if (tmpList != null && !tmpList.isEmpty())
				retList.addAll(tmpList);
			
			tmpList	=	sipApp.getServiceRefs();
			if (tmpList != null && !tmpList.isEmpty())
				retList.addAll(tmpList);
			
			retVal = retList.toArray();
    	}else if (parentElement instanceof SecurityItem){
    		// Security roles come first, then security constraints.
    		SipApp sipApp	=	((SecurityItem)parentElement).getParent();
    		
    		List<?>	tmpList	=	null;
			ArrayList<Object>	retList	=	new ArrayList<Object>();
			
			tmpList	=	sipApp.getSecurityRole();
			if (tmpList != null && !tmpList.isEmpty())
				retList.addAll(tmpList);
			
			tmpList	=	sipApp.getSecurityConstraint();
			if (tmpList != null && !tmpList.isEmpty())
				retList.addAll(tmpList);
			
			retVal = retList.toArray();
    	}else if (parentElement instanceof ListenersItem){
    		SipApp sipApp	=	((ListenersItem)parentElement).getParent();
    		List<?> tmpList = sipApp.getListener();
    		if (tmpList!=null && !tmpList.isEmpty())
    			retVal = tmpList.toArray();
    	}
		
		return retVal;
	}

	/**
	 * Only a SipApp, a SipletItem or a SipMappingItem gets a parent. A SipApp maps to its project,
	 * and the two items map to their SipApp. Every other element yields null.
	 */
	public Object getParent(Object element)
	{
		Object	retVal	=	null;
		
		if (element instanceof SipApp){
			retVal = ProjectUtilities.getProject((SipApp)element);
			
    	}else if (element instanceof SipletItem){
    		retVal = ((SipletItem)element).getParent();
    		
    	}else if (element instanceof SipMappingItem){
    		retVal = ((SipMappingItem)element).getParent();
    	}
		
		return retVal;
	}

	/**
	 * Mirrors getChildren type by type. A SipApp is always expandable because it always has its
	 * six grouping items. Types not listed here, including projects, return false.
	 */
	public boolean hasChildren(Object element)
	{
		boolean	retVal	=	false;
		
		if (element instanceof SipApp){
			retVal = true;
		}else if (element instanceof SipletItem){
			SipApp sipApp = ((SipletItem)element).getParent();
			List<?> siplets = sipApp.getServlet();
			retVal = (siplets != null && siplets.size() > 0);
		}else if (element instanceof SipMappingItem){
			SipApp sipApp	=	((SipMappingItem)element).getParent();
			
    		// Builds the same flattened mapping list as getChildren, so the arrow matches what
    		// expansion shows.
    		List<ServletSelection> 	servletSelections		=	sipApp.getServletSelection();
    		Iterator<ServletSelection>	ssIter					=	servletSelections.iterator();
    		ArrayList<ServletMapping>	tmpList					=	new ArrayList<ServletMapping>();
    		while (ssIter.hasNext()){
    			ServletSelection	ss	=	ssIter.next();
    			tmpList.addAll(ss.getServletMapping());
    		}
    		
    		if (tmpList != null && !tmpList.isEmpty())
    			return true;
		}else if (element instanceof SipMainServletItem){
			SipApp sipApp	=	((SipMainServletItem)element).getParent();
			
    		List<?>						servletSelections		=	sipApp.getServletSelection();
    		Iterator<?>						ssIter					=	servletSelections.iterator();
    		ArrayList<String>			tmpList					=	new ArrayList<String>();
    		while (ssIter.hasNext()){
    			ServletSelection	ss	=	(ServletSelection)ssIter.next();
    			String	mainServlet	=	ss.getMainServlet();
    			// Uses the same name lookup as getChildren. The result is true exactly when at
    			// least one selection's main servlet resolves to a defined servlet.
    			if (mainServlet != null && getServletFromMainServlet(mainServlet, sipApp.getServlet()) != null)
    				tmpList.add(mainServlet);
    		}
    		
    		if (tmpList != null && !tmpList.isEmpty())
    			return true;
    		
    	}else if (element instanceof ReferencesItem){
    		SipApp sipApp	=	((ReferencesItem)element).getParent();
    		
    		// The checks run in a different order from getChildren, which does not matter: any
    		// non-empty kind returns true at once.
    		List<?> refs = sipApp.getEjbLocalRefs();
    		if (refs != null && refs.size()>0) return true;
    		
    		refs = sipApp.getEjbRefs();
    		if (refs != null && refs.size()>0) return true;
    		
    		refs = sipApp.getResourceEnvRefs();
    		if (refs != null && refs.size()>0) return true;
    		
    		refs = sipApp.getResourceRefs();
    		if (refs != null && refs.size()>0) return true;
    		
    		refs = sipApp.getMessageDestinationRefs();
    		if (refs != null && refs.size()>0) return true;
    		
    		refs = sipApp.getServiceRefs();
    		if (refs != null && refs.size()>0) return true;
    		
    		retVal = false;
    	}else if (element instanceof SecurityItem){
    		SipApp sipApp	=	((SecurityItem)element).getParent();
    		
    		List<?> secs = sipApp.getSecurityRole();
    		
    		if (secs != null && secs.size()>0) return true;
    		
    		secs = sipApp.getSecurityConstraint();
    		if (secs != null && secs.size()>0) return true;
    		
    		retVal = false;
    	}else if (element instanceof ListenersItem){
    		SipApp sipApp	=	((ListenersItem)element).getParent();
    		List<?> listeners = sipApp.getListener();
    		retVal = (listeners != null && listeners.size()>0);
    	}else if (element instanceof Servlet){
    		Servlet siplet = ((Servlet)element);
    		List<?> tmpList = siplet.getInitParams();
    		retVal = (tmpList != null && tmpList.size() > 0);
    	}
		return retVal;
	}

	public Object[] getElements(Object inputElement)
	{
		return null;
	}

	/**
	 * Unregisters the constructor's listener. Without this, the workspace keeps references to the
	 * listener and to this provider.
	 */
	public void dispose()
	{
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(resourceChangeListener);
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
	{
		// The viewer must be an AbstractTreeViewer; any other Viewer makes this cast throw
		// ClassCastException.
		currentViewer	=	(AbstractTreeViewer)viewer;
	}

	public void elementChanged(ElementChangedEvent event)
	{}

	
	/**
	 * Linear search by exact, case-sensitive name equality, where the first match wins and null
	 * means no servlet has that name. For example, "Proxy" against servlets named "Reg" and
	 * "Proxy" returns the second.
	 */
	private Servlet getServletFromMainServlet(String	mainServlet, List<?> servlets){
		Iterator<?>	servletIter	=	servlets.iterator();
		while (servletIter.hasNext()){
			Servlet	servlet	=	(Servlet)servletIter.next();
			if (servlet.getServletName().equals(mainServlet)){
				return servlet;
			}
		}
		return null;
	}
}
