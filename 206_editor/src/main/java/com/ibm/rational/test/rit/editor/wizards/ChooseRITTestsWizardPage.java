/*
 * Wizard page that lists a project's test assets in a filterable tree and records which test files
 * the user picks. createControl connects the viewer to a flat content provider, a styled label
 * provider and a name comparator. Each selection change rebuilds the list of chosen files and
 * recomputes whether the page is complete. The page is complete only while at least one test is
 * selected, and a double-click then moves to the next page. Callers read the result through
 * getSelection.
 */
package com.ibm.rational.test.rit.editor.wizards;

import com.ibm.rational.test.rit.core.resources.RIT;
import com.ibm.rational.test.rit.core.resources.RITAsset;
import com.ibm.rational.test.rit.core.resources.RITResources;
import com.ibm.rational.test.rit.core.resources.RITResourcesPool;
import com.ibm.rational.test.rit.editor.log.Log;
import com.ibm.rational.test.rit.editor.utils.IMG;
import com.ibm.rational.test.rit.editor.utils.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider.IStyledLabelProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.TextStyle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;

public class ChooseRITTestsWizardPage extends WizardPage
implements ISelectionChangedListener, IDoubleClickListener // so that the 'Next' button is activated by default after selecting one or more items
{
	private TreeViewer viewer;
	private IProject project;
	private ArrayList<IFile> selection; // the selected test files
	/**
	 * True when the page serves schedule creation; it picks the page description and the
	 * no-selection error message.
	 */
	private boolean made_to_create_shedule;

	public ChooseRITTestsWizardPage(boolean is_for_schedule, IProject project, String pageName) {
		super(pageName);
		this.project = project;
		this.made_to_create_shedule = is_for_schedule;
		this.setTitle(MSG.CRT_page_title);
		if (is_for_schedule) {
			this.setDescription(MSG.CRT_createSchedule_page_description);
		} else {
			this.setDescription(MSG.CRT_createCompoundTest_page_description);
		}
		
		selection = new ArrayList<IFile>();
	}

	private void loadDialogSettings() {
	}

	public void saveDialogSettings() {

	}

	/**
	 * Returns the live list, which selectionChanged clears and refills, so a reference kept by a
	 * caller follows later selection changes.
	 */
	public List<IFile> getSelection() {
		return selection;
	}

	@Override
	public void createControl(Composite parent) {
		Composite c = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout(1, false);
		c.setLayout(gl);
		setControl(c);
		
    	PlatformUI.getWorkbench().getHelpSystem().setHelp(c, "com.ibm.rational.test.rit.editor.riwp0020");

		// Matches on the full visible label, which includes the parent's name and the folder path,
		// so typing an operation or folder name also finds its tests.
		PatternFilter filter = new PatternFilter() {
			@Override
			protected boolean isLeafMatch(Viewer viewer, Object element) {
				IBaseLabelProvider blp = ((StructuredViewer)viewer).getLabelProvider();
				String labelText = null;
				if (blp instanceof DelegatingStyledCellLabelProvider) {
					IStyledLabelProvider slp = ((DelegatingStyledCellLabelProvider) blp).getStyledStringProvider();
					StyledString ss = slp.getStyledText(element);
					if (ss != null) {
						labelText = ss.getString();
					}
				} else {
					labelText = ((ILabelProvider) blp).getText(element);
				}
				if (labelText == null)
					return false;
				return wordMatches(labelText);
			}
		};
	
		FilteredTree ft = new FilteredTree(c, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER , filter, true);
		viewer = ft.getViewer();

		// Wrapping LP lets the tree draw the parent name and path in theme colors while the filter
		// can still read a plain-text label.
		DelegatingStyledCellLabelProvider sclp = new DelegatingStyledCellLabelProvider(new LP());
		viewer.setLabelProvider(sclp);
		
		viewer.setContentProvider(new CP());
		viewer.setComparator(new RITAssetComparator());
		viewer.addSelectionChangedListener(this);
		viewer.addDoubleClickListener(this);

		ft.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// The project is the viewer input; CP turns it into the project's test assets.
		viewer.setInput(project); // resources are automatically loaded

		loadDialogSettings();

		// The page starts incomplete without showing an error, since nothing is selected yet.
		checkPageComplete(false);
	}

	/**
	 * Completion is reset to false before being set from the selection; messages are cleared and
	 * the error is shown only when display_error is true.
	 */
	private void checkPageComplete(boolean display_error) {
		if (display_error) {
			setErrorMessage(null);
			setMessage(null, WizardPage.WARNING);
		}
		setPageComplete(false);

		if (this.selection.size() == 0) {
			if (display_error) {
				if (made_to_create_shedule) {
					setErrorMessage(MSG.CRT_createSchedule_no_test_selected_message);
				} else {
					setErrorMessage(MSG.CRT_createCompoundTest_no_test_selected_message);
				}
			}
		} else {
			setPageComplete(true);
		}
	}
	
	@Override
	public void doubleClick(DoubleClickEvent e) {
		if (this.isPageComplete()) {
			this.getContainer().showPage(this.getNextPage());
		}
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void selectionChanged(SelectionChangedEvent e) {
		// The list is rebuilt from scratch so it mirrors the current tree selection. Non-asset
		// elements and assets of other types are skipped, and each test's file comes from its
		// "iFile" entry.
		ISelection sel = e.getSelection();
		selection.clear();
		if (sel instanceof IStructuredSelection) {
			IStructuredSelection ss = (IStructuredSelection) sel;
			Iterator iterator = ss.iterator();
			while (iterator.hasNext()) {
				Object o = iterator.next();
				if (o instanceof RITAsset) {
					RITAsset asset = (RITAsset) o;
					if (asset.getType() == RIT.Test) {
						IFile file = (IFile) asset.get("iFile");
						selection.add(file);
					}
				}
			}
		}
		checkPageComplete(true);
	}

///////////// CP /////////////////

	private class CP implements ITreeContentProvider {
		private RITResources res;

		@Override
		public Object[] getElements(Object e) {
			if (e instanceof IProject) {
				IProject prj = (IProject) e;
				try {
					res = RITResourcesPool.get().getResources(prj);
					List<RITAsset> assets = res.getAssets(RIT.Test);
					return assets.toArray();
				} catch (CoreException x) {
					Log.log(Log.RRITUI1001E_UNEXPECTED_EXCEPTION, x);
					return null;
				}
			}
			return null;
		}

		@Override
		public boolean hasChildren(Object o) {
			return false;
		}

		@Override
		public Object[] getChildren(Object o) {
			return null;
		}

		/**
		 * Parents follow the asset hierarchy even though the tree shows only top-level tests.
		 */
		@Override
		public Object getParent(Object o) {
			if (o instanceof RITAsset) {
				RITAsset asset = (RITAsset) o;
				RITAsset parent = asset.getParent();
				return parent;
			}
			return null;
		}
	}

///////////// LP /////////////////

	private class LP implements ILabelProvider, IStyledLabelProvider
	{
		@Override
		public void addListener(ILabelProviderListener listener) {
			
		}

		@Override
		public void dispose() {
			
		}

		@Override
		public boolean isLabelProperty(Object element, String property) {
			return false;
		}

		@Override
		public void removeListener(ILabelProviderListener listener) {
			
		}

		@Override
		public Image getImage(Object o) {
			if (o instanceof RITAsset) {
				RITAsset asset = (RITAsset) o;
				return IMG.Get(asset);
			}
			return null;
		}
		
		/**
		 * Plain text is derived from the styled label so the filter sees the same string the tree
		 * draws.
		 */
		@Override
		public String getText(Object o) {
			StyledString ss = getStyledText(o);
			return ss == null ? null : ss.getString();
		}

	    /**
	     * The color is looked up in the current theme's registry on every applyStyles call, not
	     * cached.
	     */
	    private StyledString.Styler sty_op = new StyledString.Styler() {
			@Override
			public void applyStyles(TextStyle ts) {
				ts.foreground = PlatformUI.getWorkbench().getThemeManager().getCurrentTheme().getColorRegistry().get("COUNTER_COLOR");	
			}
		};
		
	    private StyledString.Styler sty_path = new StyledString.Styler() {
			@Override
			public void applyStyles(TextStyle ts) {
				ts.foreground = PlatformUI.getWorkbench().getThemeManager().getCurrentTheme().getColorRegistry().get("DECORATIONS_COLOR");
			}
		};

		/**
		 * Test labels read "name  parent  /path", e.g. test T under Op under Folder, where Folder
		 * has no parent: Op gives "Op", Folder gives "Folder/Op", and the leading slash makes "T
		 * Op  /Folder/Op". Projects show their name and other elements an empty string.
		 */
		@Override
		public StyledString getStyledText(Object element) {
			if (element instanceof RITAsset) {
				RITAsset asset = (RITAsset) element;
				String name = asset.getName();
				
				StyledString s = new StyledString(name);
				
				if (asset.getType() == RIT.Test) {
					RITAsset op = asset.getParent();
					s.append("  ");
					s.append(op.getName(), sty_op);
					
					StringBuilder sb = new StringBuilder();
					RITAsset ancestor = op;
					while (ancestor != null) {						
						if (sb.length() > 0) {
							sb.insert(0, "/");
						}
						sb.insert(0, ancestor.getName());
						ancestor = ancestor.getParent();
					}
					sb.insert(0, "/");
					if (sb.length() > 0) {
						s.append("  ");
						s.append(sb.toString(), sty_path);
					}
				}
				return s;
			} else if (element instanceof IProject) {
				return new StyledString(((IProject) element).getName());
			} else {
				return new StyledString();
			}
		}
	}

////////////////// Comparator ///////////////////

	private static class RITAssetComparator extends ViewerComparator {
		/**
		 * Non-asset elements and unnamed assets compare as the empty string and so sort first;
		 * names are compared ignoring case in String order, not with the locale collator.
		 */
		@Override
		public int compare(Viewer viewer, Object first, Object second) {
			String a = (first instanceof RITAsset) ? ((RITAsset) first).getName() : null;
			String b = (second instanceof RITAsset) ? ((RITAsset) second).getName() : null;
			if (a == null)
				a = Util.EMPTY_STR;
			if (b == null)
				b = Util.EMPTY_STR;
			return a.compareToIgnoreCase(b);
		}
	}
}
