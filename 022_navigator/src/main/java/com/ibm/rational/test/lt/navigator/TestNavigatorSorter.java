/*
 * Orders navigator tree elements for a JFace viewer. Containers (workspace containers, test
 * containers and logical folders) sort before every other element. After that the chosen criterion
 * applies: name alone, type label then name, or local timestamp then name. Names come from a
 * category name comparator when the element's test resource type maps to a category that supplies
 * one; otherwise they come from the resource or from the viewer's label provider. These
 * comparators are created on first use and cached per category. The criterion can be written to
 * and read back from an IMemento.
 */
package com.ibm.rational.test.lt.navigator;

import com.ibm.rational.test.lt.navigator.internal.LtNavigatorPlugin;
import com.ibm.rational.test.lt.navigator.internal.extensibility.TestNavigatorExtensionRegistry;
import com.ibm.rational.test.lt.navigator.internal.extensibility.TestResourceCategoryDescriptor;
import com.ibm.rational.test.lt.navigator.internal.model.LogicalFolder;
import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.lt.workspace.model.ITestContainer;
import com.ibm.rational.test.lt.workspace.model.ITestFile;
import com.ibm.rational.test.lt.workspace.model.ITestProject;
import com.ibm.rational.test.lt.workspace.model.ITestResource;
import com.ibm.rational.test.lt.workspace.model.ITestWorkspaceRoot;

import java.text.Collator;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.ui.IMemento;

public class TestNavigatorSorter extends ViewerSorter {

    public static final String ID = "com.ibm.rational.test.lt.navigator.sorter";

    /**
     * Allowed values for criteria. Any other value makes compare throw IllegalStateException.
     */
    public final static int NAME = 1; // use the default alphabetical order
    public final static int TYPE = 2; // different from NAME for non navigable resources
    public final static int DATE = 3; // chronological

    private final TestNavigatorExtensionRegistry registry;
    private final ITestWorkspaceRoot root;
    /**
     * Caches one name comparator per category, created on first use by getNameComparator.
     */
    private final Map<TestResourceCategoryDescriptor, ITestFileComparator> comparators = new HashMap<TestResourceCategoryDescriptor, ITestFileComparator>();

    /**
     * Both constructors fix the extension registry and the workspace root when the sorter is
     * created.
     */
    public TestNavigatorSorter() {
        registry = LtNavigatorPlugin.getDefault().getExtensionRegistry();
        root = LtWorkspace.INSTANCE.getRoot();
    }
    
    public TestNavigatorSorter(Collator collator) {
        super(collator);
        registry = LtNavigatorPlugin.getDefault().getExtensionRegistry();
        root = LtWorkspace.INSTANCE.getRoot();
    }

    /**
     * Defaults to NAME. setCriteria does not check the value; an invalid one only fails later in
     * compare.
     */
    private int criteria = NAME;
    public void setCriteria(int criteria) {
        this.criteria = criteria;
    }

    /**
     * Every element is in the same category, so all ordering happens in compare.
     */
    @Override
    public int category(Object element) {
        return 0;
    }

    private static boolean isContainer(Object e) {
        if (e instanceof IContainer || e instanceof ITestContainer || e instanceof LogicalFolder) {
            return true;
        } else {
            return false;
        }
    }
    
    @Override
    public int compare(Viewer viewer, Object e1, Object e2) {
    	
        // Containers at the top of members
        boolean isContainer1 = isContainer(e1);
        boolean isContainer2 = isContainer(e2);
        // Only a mixed pair is decided here. Two containers, or two non-containers, go on to the
        // criterion.
        if      (isContainer1 && !isContainer2) return -1;
        else if (isContainer2 && !isContainer1) return 1;

        int c = criteria;
        
        // Two logical folders of a project are always ordered by their category labels, whatever
        // criterion is set.
        if (e1 instanceof LogicalFolder && e2 instanceof LogicalFolder // Forced speed-up
                && ((LogicalFolder) e1).getResource() instanceof ITestProject) {
            c = NAME;
        }

        switch (c) {
            case NAME:
                return compareNames(viewer, e1, e2);
            case TYPE:
                // A mixed pair has already returned, so when the first element is a container the
                // second is one too. Containers therefore always sort by name under TYPE.
                if (isContainer1) {
                    return compareNames(viewer, e1, e2);
                } else {
                    return compareTypes(viewer, e1, e2);	
                }
            case DATE:
                return compareDates(viewer, e1, e2);
            default:
                throw new IllegalStateException();
        }
    }
    
    /**
     * The one-element arrays act as out parameters that report which category comparator, if any,
     * produced each label. On a label tie, if both labels came from comparators, the first
     * element's comparator decides. Otherwise the type labels decide. Example: two test files both
     * labelled "login" by their categories are ordered by that comparator.
     */
    private int compareNames(Viewer viewer, Object e1, Object e2) {
        ITestFileComparator[] nc1 = new ITestFileComparator[1];
        ITestFileComparator[] nc2 = new ITestFileComparator[1];
        // Labels are compared with the superclass's comparator.
        int c = getComparator().compare(getName(viewer, e1, nc1), getName(viewer, e2, nc2));
        if (c != 0) return c;
        if (nc1[0] != null && nc2[0] != null) return nc1[0].compare(e1, e2);
        return compareOnlyTypes(e1, e2);
    }

    private TestResourceCategoryDescriptor getCategory(Object e) {
        if (e instanceof IFile) { // use the ITestFile even if not yet refreshed
            ITestFile testFile = root.findFile(((IFile)e).getFullPath());
            if (testFile != null) e = testFile;
        }
        if (e instanceof ITestFile) {
            String trt = ((ITestFile)e).getResourceType();
            // A test file with no resource type has no category.
            if (trt != null) {
                return registry.getTestResourceCategoryForResourceType(trt);
            }
        }
        return null;
    }
    
    /**
     * Fallback order: the category comparator's label, then the test or workspace resource name,
     * then for logical folders the category label or the resource name, and finally the viewer's
     * label text. That last case requires the viewer to be a ContentViewer.
     */
    private String getName(Viewer viewer, Object e, ITestFileComparator[] refNameComparator) {
        TestResourceCategoryDescriptor category = getCategory(e);
        if (category != null) {
            ITestFileComparator nameComparator = getNameComparator(category);
            if (nameComparator != null) {
                String name = nameComparator.getComparisonLabel(e);
                // A comparator may decline an element by returning null. refNameComparator is set
                // only when its label is actually used.
                if (name != null) {
                    refNameComparator[0] = nameComparator;
                    return name;
                }
            }
        }
        
        if (e instanceof ITestResource) {
            return ((ITestResource)e).getName();
        } else if (e instanceof IResource) {
            return ((IResource)e).getName();
        } else if (e instanceof LogicalFolder) {
            LogicalFolder lf = (LogicalFolder)e;
            if (lf.getResource() instanceof ITestProject) {
                return lf.getCategory().getLabel();
            } else {
                return lf.getResource().getName();
            }
        } else {
            IBaseLabelProvider prov = ((ContentViewer)viewer).getLabelProvider();
            if (prov instanceof ILabelProvider) {
                ILabelProvider lprov = (ILabelProvider)prov;
                return lprov.getText(e);
            } else {
                return e.toString();
            }
        }
    }
    
    /**
     * The cache is keyed by the category descriptor.
     */
    private ITestFileComparator getNameComparator(TestResourceCategoryDescriptor category) {
        ITestFileComparator ret = comparators.get(category);
        if (ret == null) {
            ret = category.createNameComparator();
            comparators.put(category, ret);
        }
        return ret;
    }

    /**
     * Type label first, then name. compareNames can fall back to type again, which gives the same
     * result here.
     */
    private int compareTypes(Viewer viewer, Object e1, Object e2) {
        int c = compareOnlyTypes(e1, e2);
    	if (c != 0) return c;
        return compareNames(viewer, e1, e2);
    }
    
    private int compareOnlyTypes(Object e1, Object e2) {
        return getComparator().compare(getType(e1), getType(e2));
    }
    
    /**
     * Uses the category label when there is one, otherwise the file extension. Extension-less
     * resources and non-resources all get "" and sort together.
     */
    private String getType(Object e) {
        TestResourceCategoryDescriptor category = getCategory(e);
        if (category != null) {
            return category.getLabel();
        } else {
            if (e instanceof ITestResource) {
                e = ((ITestResource)e).getResource();
            }
            if (e instanceof IResource) {
                String ext = ((IResource)e).getFileExtension();
                if (ext != null) {
                    return ext;
                } else {
                    return "";
                }
            } else {
                return "";
            }
        }
    }
    
    /**
     * Older resources sort first. Test resources use their underlying resource. Other
     * non-resources get -1, and equal timestamps fall back to name order.
     */
    public int compareDates(Viewer viewer, Object e1, Object e2) {
        long date1 = -1;
        long date2 = -1;
        // Test resources are compared by their underlying workspace resource.
        Object r1 = (e1 instanceof ITestResource) ? ((ITestResource)e1).getResource() : e1;
        Object r2 = (e2 instanceof ITestResource) ? ((ITestResource)e2).getResource() : e2;
        if (r1 instanceof IResource) {
            date1 = ((IResource)r1).getLocalTimeStamp();
        }
        if (r2 instanceof IResource) {
            date2 = ((IResource)r2).getLocalTimeStamp();
        }
        if (date1 != date2) {
            // Compares explicitly instead of subtracting, because the difference of two long
            // timestamps could overflow an int. Example: stamps 5 and 9 give -1.
            return (date1 < date2) ? -1 : 1;
        } else {
            return compareNames(viewer, e1, e2);
        }
    }

    public int getCriteria() {
        return criteria;
    }

    /**
     * Key under which the criterion is stored in the memento.
     */
    private static final String MEMENTO_STATE = "sorterState";
    public void saveState(IMemento memento) {
        memento.putInteger(MEMENTO_STATE, getCriteria());
    }

    /**
     * Returns true only when a stored criterion exists and differs from the current one, in which
     * case it is applied. A null memento, a missing key or an equal value changes nothing and
     * returns false. The stored value is not checked against NAME, TYPE and DATE.
     */
    public boolean restoreState(IMemento memento) {
        if (memento == null) return false;
        Integer criteria = memento.getInteger(MEMENTO_STATE);
        if (criteria != null && criteria.intValue() != getCriteria()) {
            setCriteria(criteria.intValue());
            return true;
        } else {
            return false;
        }
    }

}
