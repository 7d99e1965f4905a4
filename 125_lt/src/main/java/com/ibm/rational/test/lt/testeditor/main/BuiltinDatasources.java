/*
 * Tree content and label provider for choosing a built-in data source. Roots come from two
 * extension points. Categories are kept only when the test has the feature they need. Descriptors
 * with a category id are listed under that category, and those without one appear at top level
 * after the categories. When asked, descriptors also expand to the test's existing
 * BuiltInDataSource objects, and with the subst flag those expand to their consumers. The last
 * choice is stored as a pair of strings in a dialog-settings section and matched against the
 * loaded entries.
 */
package com.ibm.rational.test.lt.testeditor.main;

import com.ibm.icu.text.MessageFormat;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.test.common.models.behavior.cbdata.BuiltInDataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceConsumer;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.control.CBOperand;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopConditionDataSource;
import com.ibm.rational.test.common.models.behavior.value.CBValueDataSource;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.common.models.behavior.variables.CBVarSet;
import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.dc.DataCorrelatorUiDescriptor;
import com.ibm.rational.test.lt.testeditor.dc.IDataCorrelatorUIDescriptor;
import com.ibm.rational.test.lt.testeditor.dc.IDataCorrelatorUIDescriptor2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;
import org.osgi.framework.Bundle;

public class BuiltinDatasources implements ITreeContentProvider, ILabelProvider {
	
	static final String CATEGORY_EPID = "dataCorrelationUICategory";//$NON-NLS-1$
	static final String DESCRIPTOR_EPID = "dataCorrelatorUIDescriptor";//$NON-NLS-1$
	
	/**
	 * Tree roots: the sorted category elements first, then any uncategorized descriptors in load
	 * order.
	 */
	ArrayList m_categories = null;
	/**
	 * Category element mapped to its descriptors sorted by label; stays null when no descriptor
	 * extensions exist.
	 */
	LinkedHashMap m_datasources = null;
	private LoadTestEditor m_testEditor; 
	private Object m_lastSelection;
	private static final String LAST_SELECTION = "lastSelection";//$NON-NLS-1$
	/**
	 * Stored selection pair: either category id and label, or class name and category label.
	 */
	String[] m_last = new String[2];
	/**
	 * Descriptor GUID mapped to its descriptor; used to find the descriptor for a
	 * BuiltInDataSource from its sub type.
	 */
	private HashMap m_allDatasources;
	private boolean m_showExistsing = false;
	/**
	 * When true, BuiltInDataSource nodes expand to their consumers.
	 */
	private boolean sub;
	
	/**
	 * Creates a new instance of BuiltinDatasources<br>
	 *  
	 * @param testEditor - 
	 * 		Editor for this CBTest.
	 * 
	 */
	public BuiltinDatasources(LoadTestEditor testEditor) {
		m_testEditor = testEditor;
		m_categories = new ArrayList();
		m_allDatasources = new HashMap();
		// Must run before loading, which compares each entry with m_last.
		readLastSelection ();
		loadDescriptors();
	}
	public BuiltinDatasources(LoadTestEditor testEditor, boolean subst) {
		m_testEditor = testEditor;
		m_categories = new ArrayList();
		m_allDatasources = new HashMap();
		readLastSelection ();
		loadDescriptors();
		// Set after loading; the loading steps do not read it.
		this.sub = subst;
	}
	private void readLastSelection() {
		IDialogSettings ds = getDialogSettings();
		String[] data = ds.getArray(LAST_SELECTION);
		// With nothing stored, m_last stays null and no entry is matched as the last selection.
		if (data == null) 			
			return;
		m_last[0] = data[0];
		m_last[1] = data[1];
	}
	private void loadDescriptors() {
		org.eclipse.core.runtime.IExtensionRegistry r = Platform.getExtensionRegistry();
		IExtensionPoint extPoint = r.getExtensionPoint(LoadTestEditorPlugin.getInstance().getBundle().getSymbolicName(),DESCRIPTOR_EPID);

		IExtension[] extensions = extPoint.getExtensions();
		// Returning here leaves m_datasources null and skips loadCategories.
		if (extensions.length == 0) 
			return;
		// Categories are loaded first so that the category ids below can be resolved.
		Map map = loadCategories ();
		m_datasources = new LinkedHashMap(extensions.length);
		for (int j = 0; j < extensions.length; j++) {
			IExtension e =extensions[j];
			IConfigurationElement[] configurationElements = e.getConfigurationElements();
			for (int k = 0; k < configurationElements.length; k++) {
				IConfigurationElement descriptor = configurationElements[k];
				String cat_id = getCategoryId(descriptor);				
				ArrayList ds = null;
				// A descriptor with a missing or empty category id gets no list and goes to the
				// roots.
				if ((cat_id != null) && (cat_id.length() > 0)) {
					Object cat = map.get(cat_id);
					// The category exists but was filtered out by its feature check, so its
					// descriptors are dropped as well.
					if (cat == null)
						continue; //category not loaded because missing feature 
					ds = (ArrayList) m_datasources.get(cat);
					if (ds == null) {
						ds = new ArrayList();
						m_datasources.put(cat, ds);
					}				
				}				
				try {
					Object exe = descriptor.createExecutableExtension("class");
					// This exception is not a CoreException, so the handler below does not catch
					// it and it leaves the constructor.
					if (! ( exe instanceof IDataCorrelatorUIDescriptor)) {
						throw new IllegalArgumentException(exe.getClass().getName());
					}
					if (ds != null)
						ds.add(exe);
					else {
						m_categories.add(exe);
					}
					IDataCorrelatorUIDescriptor desc = (IDataCorrelatorUIDescriptor) exe;
					// Each descriptor gets its own settings subsection, named by its GUID, under
					// the shared section.
					IDialogSettings settings = TestEditorPlugin.getDefault().getDialogSettingsSection(desc.getGuid(),getDialogSettings());
					desc.setDialogSettings(settings);
					// If two descriptors share a GUID, the later one replaces the earlier here,
					// but both stay in the tree.
					m_allDatasources.put(desc.getGuid(), desc);

					// Only the first matching descriptor or category becomes the last selection.
					if (( m_last[0] != null) && (m_last[1] != null) && ( m_lastSelection == null)) {
						if (( m_last[0].equals(desc.getCatID())) && ( m_last[1].equals(desc.getLabel())))
							m_lastSelection = exe;
						}
					
				}catch (CoreException e1) {
					System.err.println(e1);
					continue;
				}
			}
		}
		// Sorts each category's descriptors by label; an entry that is not a descriptor sorts with
		// an empty label.
		Set keys = m_datasources.keySet();
		for (Iterator iter = keys.iterator(); iter.hasNext();) {
			ArrayList vals = (ArrayList) m_datasources.get(iter.next());
			Collections.sort(vals, new Comparator(){
				public int compare(Object o1, Object o2) {
					String name1 = "";//$NON-NLS-1$
					String name2 = "";//$NON-NLS-1$
					if (o1 instanceof IDataCorrelatorUIDescriptor) 
						name1 = ((IDataCorrelatorUIDescriptor)o1).getLabel();
					if (o2 instanceof IDataCorrelatorUIDescriptor) 
						name2 = ((IDataCorrelatorUIDescriptor)o2).getLabel();
					return name1.compareTo(name2);
				}});						
		}
		return;		
	}
	/**
	 * Returns category id mapped to category element for each category whose feature is present,
	 * and adds those categories to m_categories.
	 */
	private Map loadCategories() {
		Map map = new HashMap();
		org.eclipse.core.runtime.IExtensionRegistry r = Platform.getExtensionRegistry();
		IExtensionPoint extPoint = r.getExtensionPoint(LoadTestEditorPlugin.getInstance().getBundle().getSymbolicName(),CATEGORY_EPID);

		IExtension[] extensions = extPoint.getExtensions();
		if (extensions.length == 0) 
			return map;
		List list = m_testEditor.getLtTest().getResources().getFeatures();
		for (int j = 0; j < extensions.length; j++) {
			IExtension e = extensions[j];
			IConfigurationElement[] configurationElements = e.getConfigurationElements();
			for (int k = 0; k < configurationElements.length; k++) {
				IConfigurationElement cat = configurationElements[k];
				// The optional feature a category needs; see checkFeature.
				String feature = cat.getAttribute("feature");				
				if (checkFeature(list, feature)) {
					String cat_id = getCategoryId(cat);				
					map.put(cat_id, cat);
					m_categories.add(cat);
					if (( m_last[0] != null) && (m_last[1] != null) && ( m_lastSelection == null)) {
						// matches what setDefaultSelection stores for a category: class name and label
						if (( m_last[0].equals(cat.getClass().getName())) && ( m_last[1].equals(getCategorylabel(cat))))
							m_lastSelection = cat;
					}
				}
			}
		}
		// m_categories holds only categories at this point, because the uncategorized descriptors
		// are appended after this sort. The mixed-type branches would place configuration elements
		// first.
		Collections.sort(m_categories, new Comparator(){
			public int compare(Object o1, Object o2) {
				String name1 = "";//$NON-NLS-1$
				String name2 = "";//$NON-NLS-1$
				if (o1 instanceof IConfigurationElement) {
					if (! (o2 instanceof IConfigurationElement))
						return -1;
					
					name1 = getCategorylabel((IConfigurationElement) o1);
				}
				if (o2 instanceof IConfigurationElement) {
					if (! (o1 instanceof IConfigurationElement))
						return 1;
					
					name2 = getCategorylabel((IConfigurationElement) o2);
				}
				return name1.compareTo(name2);
			}});				
				
		
		return map;
	}
	/**
	 * A null or empty feature always passes; otherwise some LTFeature of the test must have
	 * exactly that value.
	 */
	private boolean checkFeature(List list, String feature) {
		if ((feature == null) || (feature.length() == 0))
			return true;
		LTFeature f;
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			f = (LTFeature) iter.next();
			if ( f.getValue().equals(feature))
				return true;			
		}
		return false;
	}
	//ITreeContentProvider
	public Object[] getChildren(Object parentElement) {
		// A data source expands to its consumers only in substitution mode; otherwise it is a
		// leaf.
		if (parentElement instanceof BuiltInDataSource && sub)  {
			return ((BuiltInDataSource)parentElement).getConsumers().toArray();
		}
		if (parentElement instanceof BuiltInDataSource) {
			return Collections.EMPTY_LIST.toArray();
		}
		if (parentElement instanceof IDataCorrelatorUIDescriptor) {
			// Descriptors expand only when existing sources are shown; the children are the test's
			// built-in data sources created with this descriptor's GUID.
			if (! m_showExistsing)
				return Collections.EMPTY_LIST.toArray();
			IDataCorrelatorUIDescriptor d = (IDataCorrelatorUIDescriptor) parentElement;
			return m_testEditor.getLtTest().getResources().getBuiltInDataSources(d.getGuid()).toArray();
		}
		// Any other element is looked up as a category; an unknown element gets no children.
		List list = (ArrayList) m_datasources.get(parentElement);		
		if (list == null)
			list = Collections.EMPTY_LIST;
		return list.toArray();
	}
	
	/**
	 * Returns null for a descriptor at top level and the owning category for a categorized one.
	 * For a data source it returns the descriptor registered under its sub type.
	 */
	public Object getParent(Object element) {
   		if (element instanceof IDataCorrelatorUIDescriptor) {
			IDataCorrelatorUIDescriptor d = (IDataCorrelatorUIDescriptor) element;
			
			d.getCatID();
			for (int i = 0; i < m_categories.size(); i++) {
				Object o = m_categories.get(i);
 				if (o == element)
					return null;
				if (o instanceof IConfigurationElement) {
					ArrayList ds = (ArrayList) m_datasources.get(o);
					if ((ds != null) && ds.contains(element))
						return o;
				}
				
			}			 
   		}
   		if (element instanceof BuiltInDataSource) {
   			BuiltInDataSource bids = (BuiltInDataSource) element;
   			Object o = m_allDatasources.get(bids.getSubType());
			System.err.println(1);
   			return o;
   		}
		return null;
	}
	/**
	 * Follows the same cases as getChildren, so the expand arrows match the children actually
	 * returned.
	 */
	public boolean hasChildren(Object element) {
		if (element instanceof BuiltInDataSource) {
			if (sub && getChildren(element).length > 0)
				return true;
			return false;
		}
		if (element instanceof IDataCorrelatorUIDescriptor) {
			if (m_showExistsing && getChildren(element).length > 0)
				return true;
			return false;
		}
		List list = (ArrayList) m_datasources.get(element);		
		if ((list == null) || (list.size() <= 0))
			return false;

		return true;
	}
    //part of ILabelProvider
	public Image getImage(Object element) {
		Image image = null;
		// Category icons are loaded from the bundle that declares the category. Consumers take the
		// image of their parent element.
		if (element instanceof IConfigurationElement) {
			IConfigurationElement ce = (IConfigurationElement) element;
			image = getCategoryImage(ce);
		}else if (element instanceof IDataCorrelatorUIDescriptor) {
			image = ((IDataCorrelatorUIDescriptor)element).getImage();
		}else if (element instanceof BuiltInDataSource) {
			BuiltInDataSource bids = (BuiltInDataSource) element;
			// The data source's sub type must be a registered GUID; the descriptor found supplies
			// the image.
			IDataCorrelatorUIDescriptor desc = ( IDataCorrelatorUIDescriptor)m_allDatasources.get(bids.getSubType());			 
			image = desc.getImage();
		} else if (element instanceof Substituter) {
			Substituter su = (Substituter) element;
			image = m_testEditor.getImageFor(su.getParent());
		} else if (element instanceof CBOperand) {
			CBOperand op = (CBOperand) element;
			image = m_testEditor.getImageFor(op.getParent());
		} else
			image = m_testEditor.getImageFor(element);
		return image;
	}

	public ImageDescriptor getImageDescriptor(Object object) {
		ImageDescriptor d = null;
		if (object instanceof BuiltInDataSource) {
			BuiltInDataSource bids = (BuiltInDataSource) object;
			IDataCorrelatorUIDescriptor desc = ( IDataCorrelatorUIDescriptor)m_allDatasources.get(bids.getSubType());			 
			d = desc.getImageDescriptor();
		}
		return d;
	}
    public String getText(Object element) {
		String name = "";//$NON-NLS-1$
		if (element instanceof IConfigurationElement) {
			IConfigurationElement ce = (IConfigurationElement) element;
			name = getCategorylabel(ce);
		} else if (element instanceof IDataCorrelatorUIDescriptor) {
			name = ((IDataCorrelatorUIDescriptor)element).getLabel();
		}else if (element instanceof BuiltInDataSource) {
			BuiltInDataSource bids = (BuiltInDataSource) element;
			IDataCorrelatorUIDescriptor desc = ( IDataCorrelatorUIDescriptor)m_allDatasources.get(bids.getSubType());	
			name = desc.getLabel(bids);
			List list = bids.getConsumers();
			// With no consumers the label uses the "unused" form. Otherwise the first consumer
			// adds its detail: the substituted string, the variable name, or the loop condition's
			// name.
			if (list.size() == 0){
				name = LoadTestEditorPlugin.getPluginHelper().getString("BuiltInDataSource.label.unused",name);//$NON-NLS-1$
			}else {
				Object o = list.get(0);
				if (o instanceof Substituter) {
					Substituter su = (Substituter) o;
					name = LoadTestEditorPlugin.getPluginHelper().getString("BuiltInDataSource.label", new String[]{name,su.getSubstitutedString()});//$NON-NLS-1$
				} else if (o instanceof CBValueDataSource) {
					CBValueDataSource v = (CBValueDataSource) o;
					o = v.getParent();
					// A value data source sits either under a variable or under a variable set,
					// and the set supplies its variable.
					CBVar vr =  o instanceof CBVar ? (CBVar) o : ((CBVarSet) o).getCBVar();
					name = LoadTestEditorPlugin.getPluginHelper().getString("BuiltInDataSource.label", new String[]{name,vr.getName()});//$NON-NLS-1$
				} else if (o instanceof CBLoopConditionDataSource) {
					CBLoopConditionDataSource v = (CBLoopConditionDataSource) o;
					o = v.getParent();
					name = LoadTestEditorPlugin.getPluginHelper().getString("BuiltInDataSource.label", new String[]{name,v.getName()});//$NON-NLS-1$
				}
						
			}			
		} else if (element instanceof DataSourceConsumer) {			
			name = m_testEditor.getLabelFor(element);
		}
		return name;
	}
	
	//ITreeContentProvider
	public Object[] getElements(Object inputElement) {
		// The roots are the same whatever the viewer input is.
		return m_categories.toArray();
	}
	//ITreeContentProvider
		public void dispose() {
			
		}
	//ITreeContentProvider
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		
	}
	public void addListener(ILabelProviderListener listener) {
		
	}
	public boolean isLabelProperty(Object element, String property) {
		
		return false;
	}
	public void removeListener(ILabelProviderListener listener) {
	
	}
	/**
	 * Persists the choice so later instances preselect it. A category is stored as its element
	 * class name and label, which loadCategories compares against. A descriptor is stored as its
	 * category id and label.
	 */
	public void setDefaultSelection(Object lastSelection) {
		if ((lastSelection == null) || (lastSelection == m_lastSelection))
			return;
		m_lastSelection = lastSelection;
		IDialogSettings ds = getDialogSettings();
		String[] args;
		if (lastSelection instanceof IConfigurationElement) {
			args = new String [] {lastSelection.getClass().getName(), getCategorylabel((IConfigurationElement)lastSelection)};
		} else {
			DataCorrelatorUiDescriptor d = (DataCorrelatorUiDescriptor)lastSelection;
			args = new String [] {d.getCatID(), d.getLabel()};
		}
		ds.put(LAST_SELECTION, args);
	}
	
	private IDialogSettings getDialogSettings() {
		IDialogSettings ds = LoadTestEditorPlugin.getInstance().getDialogSettings();
		IDialogSettings _ds = ds.getSection("defaultBuiltinDataSourceSelection"); //$NON-NLS-1$
		// The section is created on first use, so callers never receive null.
		if (_ds == null)
			_ds = ds.addNewSection("defaultBuiltinDataSourceSelection"); //$NON-NLS-1$
		return _ds;
	}
	public Object getLastSelection() {
		return m_lastSelection;
	}
	
	public static String getCategoryId(IConfigurationElement c) {
		return c.getAttribute("category_id");//$NON-NLS-1$
	}
	public static String getCategorylabel(IConfigurationElement c) {
		return c.getAttribute("label");//$NON-NLS-1$
	}
	public static Image getCategoryImage(IConfigurationElement c) {
		String iname = c.getAttribute("icon");//$NON-NLS-1$
		// The icon path is resolved against the bundle named by the declaring extension's
		// namespace.
		Bundle bundle = Platform.getBundle(c.getDeclaringExtension().getNamespace());
		return LoadTestEditorPlugin.getInstance().getImageManager().getImageFromFileName(bundle, iname);	
	}
	public boolean isShowExistsing() {
		return m_showExistsing;
	}
	public void setShowExistsing(boolean showExistsing) {
		m_showExistsing = showExistsing;
	} 
	/**
	 * Only descriptors that implement the extended interface have their options reset; the others
	 * are left unchanged.
	 */
	public void clearOptions() {
		Iterator iter = m_allDatasources.values().iterator();
		while (iter.hasNext()) {
			IDataCorrelatorUIDescriptor desc = (IDataCorrelatorUIDescriptor) iter.next();
			if (desc instanceof IDataCorrelatorUIDescriptor2) {
				((IDataCorrelatorUIDescriptor2) desc).resetOptions();
			}
		}		
	}
	/**
	 * Combines the descriptor's label with this source's tree text through the
	 * "Name.And.Descriptor.Mask" pattern.
	 */
	public String getSectionDescripton(BuiltInDataSource bids) {
		String str = getText(bids);
		IDataCorrelatorUIDescriptor desc = ( IDataCorrelatorUIDescriptor)m_allDatasources.get(bids.getSubType());
		String name = desc.getLabel();
		str = MessageFormat.format(TestEditorPlugin.getString("Name.And.Descriptor.Mask"),new Object[]{name, str});
		return str;
	}
	/**
	 * Returns the provider's own GUID-to-descriptor map, so changes to it affect lookups here.
	 */
	public HashMap getHashMap() {
		return m_allDatasources;
	}


	
}
