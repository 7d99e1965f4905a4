/*
 * A modal dialog that shows a directory tree filtered by file extension, acting as its own tree
 * content provider and selection listener, with a nested label provider. Children come either from
 * a static cache of HierarchyNode objects whose payloads are File objects, or straight from disk
 * while the cache is absent or a build is running. A background HierarchyNodeCachePrepare thread
 * builds or refreshes that cache, and the static root, root string and running flag are shared by
 * every instance and by the worker. A selection enables OK only for a file, or also for a folder
 * when onlyFolders is set, and stores its path in fileName.
 */
package com.ibm.rational.test.mt.rmtdatamodel.core.util;

import com.ibm.rational.test.mt.infrastructure.hierarchy.HierarchyNode;
import com.ibm.rational.test.mt.infrastructure.hierarchy.IHierarchyNode;
import com.ibm.rational.test.mt.rmtdatamodel.core.icons.MtUIImages;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * A generic FileSelectionDialog which displays the filestructure in a tree
 * keeps a string array of extensions from which users are allowed choose files
 *
 */
public class FileSelectionDialog extends Dialog implements ITreeContentProvider, ISelectionChangedListener {

	/**
	 * This is the viewer input, and getChildren turns the String into a single File, so the tree's
	 * only top item is the root folder itself.
	 */
	protected String rootDirectory = null;
	protected String[] extensions = null;
	protected boolean onlyFolders = false;
	protected String dialogTitle = null;

	protected Group group = null;
	protected TreeViewer fileTreeViewer = null;
	/**
	 * Path of the current acceptable selection, or null when OK is disabled.
	 */
	protected String fileName = null;


	/**
	 * Cache root shared across all dialogs, and null means no cache, so getChildren reads the
	 * disk.
	 */
	protected static HierarchyNode treeRoot = null;

	/**
	 * Set before the worker starts and kept for the whole build; getChildren reads the disk instead
	 * of the cache while it is true.
	 */
	private static volatile boolean hierarchyNodeCachePrepareThreadRunning = false;

	/**
	 * Path used by the next no-argument cache build, cleared by the worker when it finishes, but
	 * only if it still holds the same string object.
	 */
	private static volatile String rootFileString = null;

	private static Image appIcon = null;

	/**
	 * Set by getNodeForThisFile on a match, and callers reset it to null before each search.
	 */
	private IHierarchyNode foundNode = null;

	public void resetTheTree()
	{
		// Dropping the root makes the next worker build the whole tree from its path instead of
		// patching a subtree.
		treeRoot = null;
	}


	public void createResourceTreeCache(String projectRootDirectory)
	{
		// The thread's constructor also copies the path into rootFileString, and the flag is set
		// before start so getChildren avoids the half-built cache even before run begins.
		Thread t = new HierarchyNodeCachePrepare(this, projectRootDirectory);
		hierarchyNodeCachePrepareThreadRunning = true;
		t.start();
	}

	public void createResourceTreeCache()
	{
		// Builds from whatever rootFileString holds when this is called.
		Thread t = new HierarchyNodeCachePrepare(this);
		hierarchyNodeCachePrepareThreadRunning = true;
		t.start();
	}


	public boolean isHierarchyNodeCachePrepareThreadRunning() {
		return hierarchyNodeCachePrepareThreadRunning;
	}




  /**
   * Worker that builds or refreshes the static cache from rootPath, reading the owner's filters.
   */
  static class HierarchyNodeCachePrepare extends Thread
  {
	  final FileSelectionDialog owner;
	  private final String rootPath;
	  /**
	   * This constructor should be used when you know the string for which the tree rebuild has to be attempted
	   * @param dialog
	   * @param projectRootDirectory
	   */
	HierarchyNodeCachePrepare( FileSelectionDialog dialog, String projectRootDirectory) {
      super();
      owner = dialog;
      // Kept by this thread, so run builds from this path.
      rootPath = projectRootDirectory;
      rootFileString = projectRootDirectory;
	}
    /**
     * this constructor should be used only when you do not know the String to begin the magic at
     * @param dialog
     */
	HierarchyNodeCachePrepare( FileSelectionDialog dialog) {
      super();
      owner = dialog;
      // The path is read once here, so setRootFileString calls made after construction do not
      // change this build.
      rootPath = rootFileString;
	}

	public void run() {
		  hierarchyNodeCachePrepareThreadRunning = true;
		  try {
			  //we reconstruct the tree cache
			  if(treeRoot == null) {
				  treeRoot = new HierarchyNode();
				  treeRoot.setPayload(new File(rootPath));
				  populateHierarchyOfNodes(treeRoot);
			  } else {
				  reconstructThisSubTree(rootPath);
			  }
			  // This is a reference comparison, so the shared string is cleared only if no other
			  // call replaced it during the build.
			  if (rootFileString == rootPath) setRootFileString(null);//when we are done, we reset this
		  } finally {
			  // The finally block clears the flag even if the walk throws, so getChildren goes
			  // back to using the cache.
			  hierarchyNodeCachePrepareThreadRunning = false;
		  }

	  }


    /**
     * This routine recursively decends the complete tree hierarchy and creates the hierarch tree
     * with payload being the corresponding File object for the IHierarchyNode that is created
     * @param currentNode
     */
  	public void populateHierarchyOfNodes(IHierarchyNode currentNode) {

		 File element = (File) currentNode.getPayload();

		 if (element instanceof File) {
   	         // Clearing first lets the same node be repopulated on a rebuild without doubling its
   	         // children.
   	         currentNode.getChildren().clear();//flush all childern to avoid duplication
	   		 File file = element;

			 if (file.exists() && file.isDirectory()) {
				 // filterFiles applies the owner's extension and onlyFolders rules, so the cache
				 // holds only what the dialog would show, and each File child is wrapped in a new
				 // node and filled depth-first before it is attached.
				 Object[] children = owner.filterFiles(file.getPath(),file.list());//get the list of children for this dir

	             for(int i =0; children != null && i<children.length;i++) {

	            	 Object ele = children[i];
	            	 IHierarchyNode childNode = new HierarchyNode();
	            	 childNode.setPayload(ele);
	            	 populateHierarchyOfNodes(childNode);
	            	 currentNode.addChild(childNode);
	              }

			   }
  		 }
	}


	private void reconstructThisSubTree(String rootFileString) {

		File currentRootFile = new File(rootFileString);

		//look for this file in the existing tree
		owner.foundNode = null;
		// A found node is refreshed in place, keeping the rest of the cache, and a miss
		// repopulates everything under treeRoot.
		IHierarchyNode currentRootNode =  owner.getNodeForThisFile(currentRootFile, treeRoot);
		if( currentRootNode != null)   {
  			populateHierarchyOfNodes(currentRootNode);
  		} else {//not found in the tree, so we rebuild from the root
           populateHierarchyOfNodes(treeRoot);
  		 }

	}
  }

  /**
   * THis methid searche the cached treeRoot for the corresponding file. In case it does not find it return null
   * @param file
   * @param currentNode
   * @return
   */
	private IHierarchyNode getNodeForThisFile(File file, IHierarchyNode currentNode) {
		// Depth-first search comparing canonical paths, so /a/./b matches /a/b, and an IOException
		// from getCanonicalPath makes the search return null.
		File currentNodeFile = (File) currentNode.getPayload();
		 	 try {
			 if (file.getCanonicalPath().equals(currentNodeFile.getCanonicalPath())) {
					foundNode = currentNode;
					return currentNode;
			 } else {
						List childNodes = currentNode.getChildren();
						if (childNodes != null && !childNodes.isEmpty())  {
							for (int i = 0; i < childNodes.size(); i++) {
								IHierarchyNode childNode = (IHierarchyNode) childNodes.get(i);

								IHierarchyNode node =  getNodeForThisFile(file, childNode);
								if (node != null)
								{
									return node;
								}else if ( foundNode != null)
								{
									return null;
								}
								} //for

							 return null;//not found here, so we must return
						  } else
						  {
							return null;//as we hit a dead end in this branch
						  }
			 		}
			}catch(IOException e) {}
			return null;//that we have hit a wall
	 	}


	public FileSelectionDialog(Shell shell, String rootDirectory, String [] extensions, boolean onlyFolders, String dialogTitle) {
		super(shell);
		// The dialog is resizable and blocks the rest of the application while open.
		super.setShellStyle(super.getShellStyle() | SWT.RESIZE | SWT.APPLICATION_MODAL );
		// The icon image is created once and kept in a static field shared by all instances.
		if (appIcon == null) appIcon = MtUIImages.MT_APP_ICON.createImage();
		this.setDefaultImage(appIcon);
		this.rootDirectory = rootDirectory;
		this.extensions = extensions;
		this.onlyFolders = onlyFolders;
		this.dialogTitle = dialogTitle;
	}

	public FileSelectionDialog(Shell shell, String rootDirectory, String [] extensions) {
		this(shell, rootDirectory, extensions, false, null);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		if(dialogTitle == null) {
			shell.setText(Message.fmt("fileselectiondialog.title")); //$NON-NLS-1$
		} else {
			// A given title is appended after " - " to the generic title.
			shell.setText(new StringBuffer(String.valueOf(Message.fmt("fileselectiondialog.title"))).append(" - ").append(dialogTitle).toString()); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * This determines the initial location and size of the dialog
	 *
	 * @see org.eclipse.jface.window.Window#initializeBounds()
	 */
	protected void initializeBounds() {
		super.initializeBounds();

		// A fixed position of 200,200 and a size of 350 by 500 replace the bounds computed by the
		// superclass.
		this.getShell().setBounds(200, 200, 350, 500);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent) {
		Composite comp = (Composite) super.createDialogArea(parent);
		group = new Group(comp, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		group.setLayout(layout);
		group.setLayoutData(new GridData(GridData.FILL_BOTH));
		group.setText(Message.fmt("fileselectiondialog.group_text")); //$NON-NLS-1$

		fileTreeViewer = new TreeViewer(group, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		fileTreeViewer.getControl().setLayoutData(new GridData(GridData.FILL_BOTH));

		fileTreeViewer.setContentProvider(this);
		fileTreeViewer.setLabelProvider(new FileSelectionDialogLabelProvider(this));
		// The root String becomes one File item through getElements and getChildren.
		fileTreeViewer.setInput(rootDirectory);
		fileTreeViewer.expandToLevel(1);
		fileTreeViewer.addSelectionChangedListener(this);

		return comp;
	}

	/**
	 * Empty or multiple selections leave both the OK button and fileName unchanged.
	 */
	public void selectionChanged(SelectionChangedEvent event) {

		if (event.getSelection().isEmpty()) {
			return;
		}
		if (event.getSelection() instanceof IStructuredSelection) {
			IStructuredSelection selection = (IStructuredSelection) event.getSelection();
			if (selection.size() == 1) {
				Object element = selection.getFirstElement();
				if (element instanceof File) {
					File possibleFolder = (File) element;
					// A plain file is always acceptable, a folder only in folder mode, and
					// anything else disables OK and clears the path.
					if (!possibleFolder.isDirectory()) {
						this.getButton(IDialogConstants.OK_ID).setEnabled(true);
						this.fileName = ((File) element).getPath();
					}else if (onlyFolders) {// as it is a directory
						this.getButton(IDialogConstants.OK_ID).setEnabled(true);
						this.fileName = ((File) element).getPath();
					} else {
						this.getButton(IDialogConstants.OK_ID).setEnabled(false);
						this.fileName = null;
					}
				} else if (element instanceof IHierarchyNode) {
					File possibleFolder = (File) ((IHierarchyNode)element).getPayload();
					if (!possibleFolder.isDirectory()) {
						this.getButton(IDialogConstants.OK_ID).setEnabled(true);
						this.fileName = possibleFolder.getPath();
					}else if (onlyFolders) {// as it is a directory
						this.getButton(IDialogConstants.OK_ID).setEnabled(true);
						this.fileName = possibleFolder.getPath();
					} else {
						this.getButton(IDialogConstants.OK_ID).setEnabled(false);
						this.fileName = null;
					}
				} else {
					this.getButton(IDialogConstants.OK_ID).setEnabled(false);
					this.fileName = null;
				}
			}
		}
	}

	public String getFileName() {
		return this.fileName;
	}

	public Object[] getChildren(Object element) {
		Object[] objects = null;
		// The cache is used only when it is built and no worker is running, and otherwise each
		// call lists the disk.
		if (treeRoot != null && !isHierarchyNodeCachePrepareThreadRunning()) {
			if (element instanceof String) {
				String file = (String) element;
				ArrayList files = new ArrayList();
				files.add(new File(file));
				objects = files.toArray();
			} else if (element instanceof File) {
				File file = (File) element;
				objects = null;
				foundNode = null;
				// A File found in the cache yields its nodes' child IHierarchyNode objects, so
				// deeper levels are nodes rather than File objects, while a File not in the cache
				// falls back to a disk listing.
				IHierarchyNode node = getNodeForThisFile(file, treeRoot);
				if (node != null) {
			 	 List children = node.getChildren();
			 	 objects = list2Array(children);
				} else if (file.exists() && file.isDirectory()) {
					objects = filterFiles(file.getPath(),file.list());
				}

			 } else if (element instanceof IHierarchyNode) {
			   	 IHierarchyNode node = (IHierarchyNode)element;
			 	 List children = node.getChildren();
			 	 objects = list2Array(children);
			  }
		} else {
			// In disk mode every expansion lists the directory again through filterFiles.
			if (element instanceof File) {
				File file = (File) element;
				if (file.exists() && file.isDirectory()) {
					objects = filterFiles(file.getPath(),file.list());
				  }
			} else if (element instanceof String) {
				String file = (String) element;
				ArrayList files = new ArrayList();
				files.add(new File(file));
				objects = files.toArray();
			}
		}
		return objects;
	}

	/**
	 * Copies the node list into an array, and a null list gives null.
	 */
	private Object[] list2Array(List children) {
		 Object[] objects = null;
	 	 if (children != null) {
	 		objects = new Object[children.size()];
	 		 for (int i = 0; i < children.size(); i++) {
	 			 objects[i] = children.get(i);
	 		 }
	 		 return objects;
	 	 }
		return objects;
	}

	public Object getParent(Object element) {
		if (element instanceof File) {
			// A File's parent is returned as a path String, not a File.
			return ((File)element).getParent();
		} else if (element instanceof IHierarchyNode) {
			return ((IHierarchyNode)element).getParent();
		}else {
		   return null;
		}
	}

	public boolean hasChildren(Object element) {
		if (element instanceof File) {
			// Any directory File reports children even if it is empty or filtered to nothing,
			// while a node reports them only when its cached list is non-empty.
			return ((File)element).isDirectory();
		} else if (element instanceof IHierarchyNode) {
			return ! ((IHierarchyNode)element).getChildren().isEmpty();
		}
		else {
		   return false;
		}
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		// we do nothing here
	}

	public Object[] getElements(Object inputElement) {
		return getChildren(inputElement);
	}

	public void dispose() {
		//nothing
	}

	/**
	 * Builds parent, separator and name for each entry, e.g. items a.rmt, b.txt and sub under /p
	 * with extension rmt yield /p/a.rmt and /p/sub, and in folder mode only /p/sub. A null items
	 * array, which File.list gives for a non-directory or an I/O error, returns null.
	 */
	private Object[] filterFiles(String parentDirectory, String[] items) {
		Object[] children = null;

			if (items != null) {
				ArrayList files = new ArrayList();
				for (int i = 0; i < items.length; i++) {
					File file = new File(new StringBuffer(String.valueOf(parentDirectory)).append(File.separator).append(items[i]).toString());
					if (file.exists()) {
						if (onlyFolders) {
							if (file.isDirectory()) {
								files.add(new File(new StringBuffer(String.valueOf(parentDirectory)).append(File.separator).append(items[i]).toString()));
							}
						} else if (file.isDirectory()) {
							files.add(new File(new StringBuffer(String.valueOf(parentDirectory)).append(File.separator).append(items[i]).toString()));
						} else if (matchExtensions(items[i])) {
							files.add(new File(new StringBuffer(String.valueOf(parentDirectory)).append(File.separator).append(items[i]).toString()));
						}
					}
				}
				children = files.toArray();
			}
		return children;
	}

	private boolean matchExtensions(String fileName) {
		boolean matched = false;

		if (extensions != null && extensions.length > 0 && fileName != null && fileName.length() > 0) {
			for (int i = 0; i < extensions.length; i++) {
				// The match is a case-sensitive suffix test on "." plus the extension, and with no
				// extensions no file matches, so only folders appear.
				if (fileName.endsWith(new StringBuffer(".").append(extensions[i]).toString())) { //$NON-NLS-1$
					matched = true;
					break;
				}
			}
		}
		return matched;
	}

	private static class FileSelectionDialogLabelProvider extends LabelProvider {
		private Image folderImage = null;
		private Image fileImage = null;
		final FileSelectionDialog owner;

		public FileSelectionDialogLabelProvider(FileSelectionDialog dialog) {
			super();
			owner = dialog;
			// These are shared workbench images fetched once per provider, not images created
			// here.
			fileImage = PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_FILE);
			folderImage = PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_FOLDER);
		}

		public Image getImage(Object element) {
			if(element instanceof IHierarchyNode) {
			   // A path that no longer exists gets no image.
			   File file = (File) ((IHierarchyNode)element).getPayload();
			   if (file.exists()) {
				  if (file.isDirectory()) {
					return folderImage;
				  } else {
					return fileImage;
				  }
			   }
			} else if(element instanceof File) {
				File file = (File) element;
				if (file.exists()) {
					if (file.isDirectory()) {
						return folderImage;
					} else {
						return fileImage;
					}
				}
			}
			return null;
		}

		public String getText(Object element) {
			if(element instanceof IHierarchyNode) {
			   // A path that no longer exists gets an empty label.
			   File file = (File) ((IHierarchyNode)element).getPayload();
			   if (file.exists()) {
				  return file.getName();
			   }
			} else if(element instanceof File) {
				File file = (File) element;
				if (file.exists()) {
					return file.getName();
				}
			}
			return ""; //$NON-NLS-1$
		}
	}

	/**
	 * The value is static, so it affects every dialog and the next no-argument cache build.
	 */
	public static void setRootFileString(String fileName) {
		rootFileString = fileName;

	}


	/**
	 * @return Returns the rootFileString.
	 */
	public static String getRootFileString() {
		return rootFileString;
	}

}
