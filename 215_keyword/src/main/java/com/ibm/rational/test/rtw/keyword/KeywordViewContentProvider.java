/*
 * Supplies a tree viewer with keywords fetched through RQMConnect and with each keyword's steps,
 * which load lazily. getElements turns a project area name, or a next/previous page label, into
 * KeywordNode objects through loadKeywords. loadKeywords returns those nodes at once and schedules
 * a KeywordDetailer job. That job fetches each keyword's steps in the background and has
 * KeywordUpdator refresh each node on the UI thread. Nodes cache their steps behind a retrieved
 * flag, so later calls from the viewer reuse them. inputChanged must run before any update,
 * because the updater casts the stored viewer to TreeViewer.
 */
package com.ibm.rational.test.rtw.keyword;

import com.ibm.rqm.keyword.library.RQMConnect;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Display;

public class KeywordViewContentProvider implements IStructuredContentProvider, ITreeContentProvider {

	
	/**
	 * Leaf row for one keyword step; type holds the step kind reported by RQMConnect, and parent
	 * links back to the owning KeywordNode so getParent can answer.
	 */
	class KeywordStepNode implements IAdaptable {
		private String name;
		private String type;
		private KeywordNode parent;
		
		public KeywordStepNode(String name) {
			this.name = name;			
		}
		public KeywordStepNode(String type, String name) {
			this.type = type;
			this.name = name;			
		}
		
		public String getName() {
			return name;
		}
		
		public String getType() {
			return type;
		}
		
		public void setParent(KeywordNode parent) {
			this.parent = parent;
		}
		public KeywordNode getParent() {
			return this.parent;
		}
		
		public String toString() {
			return getName();
		}
		
		public Object getAdapter(Class key) {
			
			return null;
		}		
	}
	
	class KeywordNode extends KeywordStepNode {
		private ArrayList<KeywordStepNode> children;
		private URL keywordId;
		/**
		 * False until getChildren has fetched the steps; setReload(true) clears it so the next
		 * getChildren fetches again.
		 */
		private boolean retrieved = false;
				
		public KeywordNode(String name, URL keywordId) {
			super(name);
			this.keywordId = keywordId;
			children = new ArrayList<KeywordStepNode>();
		}
						
		public URL getId() {
			return keywordId;
		}
		
		public void addChild(KeywordStepNode child) {
			children.add(child);
			child.setParent(this);			
		}
		
		public void removeChild(KeywordStepNode child) {
			children.remove(child);
			child.setParent(null);
		}
						
		/**
		 * Synchronized because both the KeywordDetailer job and the viewer may ask for children:
		 * the first caller fetches and later callers get the cached list. Each RQMConnect entry
		 * holds the type at index 0 and the step text at index 1, both trimmed; null entries and
		 * entries shorter than two are dropped. A keyword with an empty name is never fetched and
		 * returns its current list.
		 */
		public synchronized KeywordStepNode[] getChildren() {
			String desMsg;
			String name = getName();			
			if (!name.equals("") && !isRetrieved()) {		
				children.clear();
				//Retrieve the keyword steps
				desMsg = Messages.getString("KEYWORD_DESCRIPTION");
				List<String[]> keywordSteps = RQMConnect.getKeywordSteps(name, keywordId, desMsg);
				if (keywordSteps != null) {
					for (int i = 0; i < keywordSteps.size(); i ++) {
						String[] typeAndStep = keywordSteps.get(i);
						if (typeAndStep != null && typeAndStep.length >= 2) {
							addChild(new KeywordStepNode(typeAndStep[0].toString().trim(), (typeAndStep[1].toString()).trim()));
						}
					}
				}
					
				// Set even when the fetch returned null, so the fetch is not repeated until
				// setReload(true).
				retrieved = true;
			}
			
			return children.toArray(new KeywordStepNode[children.size()]);
		}
		
		/**
		 * Counts only steps already loaded, so an unfetched keyword shows no expander until
		 * KeywordUpdator calls setHasChildren after the fetch.
		 */
		public boolean hasChildren() {
			if (children.size() > 0) {
				return true;
			}
			return false;			
		}
		
		public boolean isRetrieved() {
			return retrieved;
		}
		
		public int getStepCount() {
			return children.size();			
		}
		
		public void setReload(boolean reload) {
			this.retrieved = !reload;
		}
	}
	private String searchTag = null;
	private Viewer viewer = null;
	private KeywordDetailer detailer = null;
	private String projArea = null;
 
	private static Object [] EMPTY_ARRAY = {};	    
    
	/**
	 * One instance is reused for a whole job run; syncExec blocks the job thread until the UI
	 * thread has refreshed the label and the expander, so the keyword field is not overwritten in
	 * the middle of an update.
	 */
	private final class KeywordUpdator implements Runnable {
		KeywordNode keyword = null;
		
		protected void update(KeywordNode keyword) {
			this.keyword = keyword;
			
			Display.getDefault().syncExec(this);			
		}
		
		public void run() {
			((TreeViewer)viewer).update(keyword, null);
			((TreeViewer)viewer).setHasChildren(keyword, keyword.getStepCount() > 0);
		}
	}
	    
    /**
     * Background job that retrieves the steps of each keyword
     */
    private class KeywordDetailer extends Job {
    	ArrayList<KeywordNode> keywords = null;
    	boolean stopped = false;
    	
    	public KeywordDetailer(ArrayList<KeywordNode> keywords) {
    		super(Messages.getString("KEYWORD_RETRIEVEING_STEPS")); //$NON-NLS-1$
    		this.keywords = keywords;
    	}
    	
    	protected IStatus run(IProgressMonitor monitor) {
    		Iterator<KeywordNode> iterator = keywords.iterator();
    		KeywordUpdator updator = new KeywordUpdator();
    		
    		// The stopped flag is checked only between keywords, so after stop the keyword being
    		// fetched still finishes.
    		while (iterator.hasNext() && !stopped) {
    			KeywordNode keyword = iterator.next();
    			keyword.getChildren();
    			updator.update(keyword);    			
    		}
    		    		
    		return Status.OK_STATUS;
    	}    	
    	
    	private void stop() {
    		this.stopped = true;
    	}
    }
    
    @Override
	public void inputChanged(Viewer v, Object oldInput, Object newInput) {		
		viewer = v;
	}

	public void dispose() {}
	
	public void setSearchTag(String tag) {
		searchTag = tag;		
	}
	
	public void setProjectArea(String project) {		
		projArea = project;
	}
	// IStructuredContentProvider

	@Override
	public Object[] getElements(Object parent) {
		if (parent == null) {
			return EMPTY_ARRAY;			
		}
		
		// A String input is either one of the localized next/previous page labels, which page
		// through the stored project area, or a project area name to load from the start.
		if (parent instanceof String) {
			String actionStr = (String)parent;
			if (Messages.getString("KEYWORD_NEXT_SET").equals(actionStr)) {
				return loadKeywords(projArea, "next");
			} else if (Messages.getString("KEYWORD_PREV_SET").equals(actionStr)) {
				return loadKeywords(projArea, "prev");
			}
			return loadKeywords((String)parent, null);
		} else if (parent instanceof KeywordNode) {
			return ((KeywordNode)parent).getChildren();
		}
		
		return EMPTY_ARRAY;
	}
	
	// ITreeContentProvider
	@Override
	public Object getParent(Object child) {
		if (child instanceof KeywordStepNode) {
			return ((KeywordStepNode)child).getParent();
		}
		return null;
	}
			
	@Override
	public Object[] getChildren(Object parent) {
		if (parent instanceof KeywordNode) {
			return ((KeywordNode)parent).getChildren();
		}
		return new Object[0];
	}

	@Override
	public boolean hasChildren(Object parent) {
		if (parent instanceof KeywordNode) {
			return ((KeywordNode)parent).hasChildren();
		}
		return false;
	}
	

	private Object[] loadKeywords(String projectAreaName, String keywordSet) {
		// Stop the earlier job so it does not keep fetching steps for keywords that are no longer
		// shown.
		if (detailer != null) {
			detailer.stop();
		}
		//Get the project area alias before passing to RQM method
		String projectArea = RQMConnect.getProjectAreaAliasForName(projectAreaName);		
		
		// searchTag comes from setSearchTag and may still be null; keywordSet is null for a first
		// load, or "next" or "prev" for paging.
		List<String[]> keywords = RQMConnect.getKeywords(searchTag, projectArea, keywordSet);
		if (keywords == null || keywords.size() == 0) {
			return EMPTY_ARRAY;
		}
	
		ArrayList<KeywordNode> nodes = new ArrayList<KeywordNode>();
		for (int i = 0; i < keywords.size(); i ++) {
			String[] titleAndId = keywords.get(i);
			KeywordNode kwNode = null;
			try {
				// Each entry carries the keyword title at index 0 and its URL at index 1.
				kwNode = new KeywordNode(titleAndId[0], new URL(titleAndId[1]));
			}
			catch (MalformedURLException e) {
				Display.getDefault().syncExec(new Runnable() {
					public void run() {
						MessageDialog.openWarning(Display.getCurrent().getActiveShell(), Messages.getString("KEYWORD_REFRESH_KEYWORDS"), e.getMessage()); //$NON-NLS-1$ 
					}					
				});
				continue;
			}
			nodes.add(kwNode);
		}
		detailer = new KeywordDetailer(nodes);
		detailer.schedule();
		
		// Returned before any steps are fetched, so the label provider marks these nodes as
		// loading until the job updates them.
		return nodes.toArray();
	}
	
	
}
