/*
 * Shows each open keyword library as its own panel in a resizable sash and connects each panel's
 * tree to header buttons, keyboard, mouse, context menu and drag and drop. addLibrary builds a
 * KeywordComposite panel whose TreeViewer shows the library document; in view mode 0 it also wires
 * drag and drop and stores the list of open library paths for the project. A drag puts an
 * MTTransfer with source 6 into the application-wide LocalSelectionTransfer. A drop reloads a
 * library that changed on disk, otherwise batches insertions into CompositeOperations, saves and
 * refreshes; the source panel's dragFinished then removes moved elements when the drop stamped
 * dest 6. The sash is registered with the Activator as a file save listener, and modelChange
 * passes each event to every panel's content provider.
 */
package com.ibm.rational.test.mt.keywords.views;

import com.ibm.rational.test.mt.documentmanager.IStatement;
import com.ibm.rational.test.mt.keywords.actions.CreateFolderAction;
import com.ibm.rational.test.mt.keywords.actions.EditKeywordAction;
import com.ibm.rational.test.mt.keywords.actions.NewKeywordAction;
import com.ibm.rational.test.mt.keywords.actions.NewLibraryAction;
import com.ibm.rational.test.mt.keywords.actions.RemoveKeywordAction;
import com.ibm.rational.test.mt.keywords.actions.RenameKeywordAction;
import com.ibm.rational.test.mt.keywords.ui.NewKeywordDialog;
import com.ibm.rational.test.mt.keywords.util.ButtonAccessibleListener;
import com.ibm.rational.test.mt.keywords.util.KeywordUtils;
import com.ibm.rational.test.mt.keywords.util.Message;
import com.ibm.rational.test.mt.keywords.util.ProjectUtils;
import com.ibm.rational.test.mt.rmtdatamodel.Activator;
import com.ibm.rational.test.mt.rmtdatamodel.icons.MtUIImages;
import com.ibm.rational.test.mt.rmtdatamodel.model.IModelChangeListener;
import com.ibm.rational.test.mt.rmtdatamodel.model.IModelDocument;
import com.ibm.rational.test.mt.rmtdatamodel.model.IModelElement;
import com.ibm.rational.test.mt.rmtdatamodel.model.MTModel;
import com.ibm.rational.test.mt.rmtdatamodel.model.impl.CompositeMoveOperation;
import com.ibm.rational.test.mt.rmtdatamodel.model.impl.CompositeOperation;
import com.ibm.rational.test.mt.rmtdatamodel.model.impl.ModelDocument;
import com.ibm.rational.test.mt.rmtdatamodel.model.impl.ModelElement;
import com.ibm.rational.test.mt.rmtdatamodel.model.impl.ModelEvent;
import com.ibm.rational.test.mt.rmtdatamodel.providers.TestContentProvider;
import com.ibm.rational.test.mt.rmtdatamodel.providers.TestLabelProvider;
import com.ibm.rational.test.mt.rmtdatamodel.util.MTTransfer;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IElementComparer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Each child that is a KeywordComposite is one library panel. isAlreadyAdded and saveLibSet scan
 * getChildren() and skip panels whose getLib() is null, which is the placeholder that addLibrary
 * builds for a null library. Selection and drag state lives in fields of the sash and is shared by
 * all of its panels.
 */
public class KeywordSash extends SashForm implements IModelChangeListener  {

	/**
	 * Static and shared. It refers to the most recently constructed sash and is cleared when
	 * that sash is disposed. The listeners below act on their own instance.
	 */
	private static KeywordSash self;
	
	
	/**
	 * Pointer positions within a hovered tree item, as computed by getDragRelativeLocation: above
	 * the item, on it, or below it. The drag-over and drop code maps them to insert-before,
	 * insert-into and insert-after.
	 */
	private static final int RELATIVE_TOP    = 0;
	private static final int RELATIVE_ON     = 1;
	private static final int RELATIVE_BOTTOM = 2;

	
	/**
	 * Every drag source and drop target in this sash offers both transfers, in this order. Code
	 * later reads types[0] back as the LocalSelectionTransfer, so the order of the array matters.
	 * JFace's LocalSelectionTransfer is a singleton, so its selection is visible to every view in
	 * the application.
	 */
	final LocalSelectionTransfer mtTransfer = LocalSelectionTransfer.getTransfer();
    final TextTransfer           sodcTransfer  = TextTransfer.getInstance();
    final Transfer[]             types = new Transfer[] {mtTransfer, sodcTransfer};
	
	 /**
	  * Undoable batches built by the drop methods. cOp inserts into the target library. cOp2
	  * replaces dropped local source elements in their own document. Both are reset to null at the
	  * start of each drop.
	  */
	 private CompositeOperation cOp = null;
	 private CompositeOperation cOp2 = null;
	/**
	 * SASH_WIDTH is the SashForm field that sets the width of the dividers between panels.
	 * Registering with the Activator is what routes events to modelChange, and dispose removes the
	 * registration again.
	 */
	public KeywordSash(Composite parent, int style) {
		super(parent, style);
		SASH_WIDTH = 5;
		self = this;
		Activator.addFileSaveListener(this);
	}
	
	public void dispose() {
		// Cleared only while it still refers to this sash.
		if (self == this) {
			self = null;
		}
		// Unregisters from the Activator before the widgets are disposed.
		Activator.removeFileSaveListener(this);
		super.dispose();
	}
	
	private KeywordSash getSelf() {
		return this;
	}
	
		/**
		 * Set by the owning view. Every tree selection is forwarded to it, and createContextMenu
		 * passes it to NewLibraryAction when the menu is built. So setView must run before
		 * addLibrary, or that action is created with a null view.
		 */
		private KeywordLibraryView theView;
		public void setView(KeywordLibraryView view){
			theView = view;
		}

	/**
	 * Adds one panel for lib, unless a panel with an equal ModelDocument already exists. A null
	 * lib gets a panel holding only a 'no library' label. The header is a label on the left and
	 * four buttons anchored to the right edge, and the tree fills the rest of the panel below
	 * them.
	 */
	public void addLibrary(IModelDocument lib) {
		
		
		// The duplicate check also runs for null. It finds no match because null is not a
		// ModelDocument, so a null lib goes on to the placeholder branch.
		if(isAlreadyAdded(lib))
			return;
		
		if(lib != null) {
			// The refresh, focus and drop handlers set the same mode on each document they reload,
			// so every document a panel shows uses immediate save.
			lib.SetImmediateSave(true);
			
			final KeywordComposite treeComposite = new KeywordComposite(this, SWT.NONE);
			treeComposite.setLib(lib);
			FormLayout treeLayout = new FormLayout();
			treeComposite.setLayout(treeLayout);
			
			// The maximize button toggles, and its current image is the only record of the state:
			// the handler compares images to decide whether to maximize this panel or restore the
			// normal layout.
			final Button minButton = new Button(treeComposite, SWT.PUSH);
			minButton.setImage(MtUIImages.MT_MAXIMIZE_IMAGE);
			minButton.setToolTipText(Message.fmt("com.ibm.rational.test.mt.keywords.views.keywordsash.maximize.tooltip"));
			FormData fd = new FormData();
			fd.top = new FormAttachment(0, 0);
			// Keeps the button 20 pixels wide against the right edge of the panel. The other
			// header buttons are placed leftwards from it, one after another.
			fd.left = new FormAttachment(100, -20);
			fd.right = new FormAttachment(100, 0);
			minButton.setLayoutData(fd);
			minButton.addSelectionListener( new SelectionListener() {

				// Both selection callbacks run the same toggle. setMaximizedControl(null) gives
				// the space back to every panel of the sash.
				public void widgetDefaultSelected(SelectionEvent e) {
					if(minButton.getImage().equals(MtUIImages.MT_MAXIMIZE_IMAGE)) {
						KeywordSash.this.setMaximizedControl(treeComposite);
						minButton.setImage(MtUIImages.MT_RESTORE_IMAGE);
						minButton.setToolTipText(Message.fmt("com.ibm.rational.test.mt.keywords.views.keywordsash.restore.tooltip"));
					} else {
						KeywordSash.this.setMaximizedControl(null);
						minButton.setImage(MtUIImages.MT_MAXIMIZE_IMAGE);
						minButton.setToolTipText(Message.fmt("com.ibm.rational.test.mt.keywords.views.keywordsash.maximize.tooltip"));
					}
				}

				public void widgetSelected(SelectionEvent e) {
					if(minButton.getImage().equals(MtUIImages.MT_MAXIMIZE_IMAGE)) {
						KeywordSash.this.setMaximizedControl(treeComposite);
						minButton.setImage(MtUIImages.MT_RESTORE_IMAGE);
						minButton.setToolTipText(Message.fmt("com.ibm.rational.test.mt.keywords.views.keywordsash.restore.tooltip"));
					} else {
						KeywordSash.this.setMaximizedControl(null);
						minButton.setImage(MtUIImages.MT_MAXIMIZE_IMAGE);
						minButton.setToolTipText(Message.fmt("com.ibm.rational.test.mt.keywords.views.keywordsash.maximize.tooltip"));
					}
				}
				
			});
			minButton.getAccessible().addAccessibleListener(new ButtonAccessibleListener(minButton));			
			
			Button closeButton = new Button(treeComposite, SWT.PUSH);
			closeButton.setImage(MtUIImages.MT_CLOSE_IMAGE);
			closeButton.setToolTipText(Message.fmt("com.ibm.rational.test.mt.keywords.views.keywordsash.close.tooltip"));
			fd = new FormData();
			fd.top = new FormAttachment(0, 0);
			// The left edge is attached to minButton's right side minus 40, and the width is 20.
			// For a panel of width W the button therefore spans W-40 to W-20, directly left of
			// minButton.
			fd.left = new FormAttachment(minButton, -40);
			fd.width = 20;
			closeButton.setLayoutData(fd);
			closeButton.addSelectionListener(new SelectionListener() {

				public void widgetDefaultSelected(SelectionEvent e) {
					// The order matters. The panel is disposed before saveLibSet scans the
					// children, so the closed library is no longer in the saved path list;
					// layout() then spreads the remaining panels.
					KeywordLibraryView.removeLibraryFromList(treeComposite.getLib().getName());
					treeComposite.dispose();
					
					saveLibSet();
					KeywordSash.this.layout(); 
				}

				public void widgetSelected(SelectionEvent e) {
					KeywordLibraryView.removeLibraryFromList(treeComposite.getLib().getName());
					treeComposite.dispose();

					saveLibSet();
					KeywordSash.this.layout();
				}

			});	
			closeButton.getAccessible().addAccessibleListener(new ButtonAccessibleListener(closeButton));
			
			Button refreshButton = new Button(treeComposite, SWT.PUSH);
			refreshButton.setImage(MtUIImages.MT_REFRESH_IMAGE);
			refreshButton.setToolTipText(Message.fmt("com.ibm.rational.test.mt.keywords.views.keywordsash.refresh.tooltip"));
			fd = new FormData();
			fd.top = new FormAttachment(0, 0);
			// The left edge sits 48 pixels left of closeButton's right side, which is at W-68 for
			// a panel of width W.
			fd.left = new FormAttachment(closeButton, -48);
			refreshButton.setLayoutData(fd);
			refreshButton.addSelectionListener(new SelectionListener(){

				// Reloads the panel from its file. If the file no longer exists, the view clears
				// the panel and an error box names the file. Otherwise a fresh MTModel reopens the
				// document, which becomes both the viewer input and the panel's library. Expanded
				// paths are captured before the input is replaced and reapplied afterwards. They
				// can match items of the new document because the comparer set below matches
				// elements by ID, not by object identity.
				public void widgetDefaultSelected(SelectionEvent e) {						
					
					if(treeComposite == null) {
						return;
					}
					
					String kwdLibrary = treeComposite.getLib().getURI().toFileString();
					
					File kwdLibFile = new File(kwdLibrary);
					// Items are cleared before the existence check, so the tree is emptied in both
					// branches.
					treeComposite.getViewer().getTree().clearAll(true);
					
					if(!kwdLibFile.exists()){
						String kwdFileName = kwdLibFile.getName();
						KeywordLibraryView.clearLibSash(treeComposite);							
							
						MessageBox msgBox = new MessageBox(com.ibm.rational.test.mt.keywords.Activator.getShell(), SWT.ICON_ERROR);
						msgBox.setMessage(Message.fmt("rmt.keywordsash.nolib_accesible", kwdFileName));
						// The dialog title depends on the view mode. KEYWORD_VIEW_MODE_RFT gets
						// its own title key; every other mode gets the generic error title.
						if (KeywordLibraryView.getKeywordViewMode() == KeywordLibraryView.KEYWORD_VIEW_MODE_RFT) {
							msgBox.setText(Message.fmt("messagedialog.RFT_title"));
						} else {
							msgBox.setText(Message.fmt("messagedialog.error_title"));
						}
						msgBox.open();
						return;
					}					
					
					TreePath[] restoreExpaned = treeComposite.getViewer().getExpandedTreePaths();
					
					MTModel model = new MTModel();
					IModelDocument newDoc = model.openDocument(kwdLibrary);
					newDoc.SetImmediateSave(true);
					treeComposite.getViewer().getTree().clearAll(true);
					treeComposite.getViewer().setInput(newDoc);
					treeComposite.setLib(newDoc);
					treeComposite.getViewer().refresh();
					treeComposite.getViewer().setExpandedTreePaths(restoreExpaned);
				}

				public void widgetSelected(SelectionEvent e) {
					// A plain click runs the same reload as a default selection.
					widgetDefaultSelected(e);
					
				}
				
			});
			refreshButton.getAccessible().addAccessibleListener(new ButtonAccessibleListener(refreshButton));	
			
			Button newKeywordButton = new Button(treeComposite, SWT.PUSH);
			newKeywordButton.setImage(MtUIImages.MT_NEW_KEYWORD_IMAGE);
			newKeywordButton.setToolTipText(Message.fmt("keywordsash.newkeywordbutton.tooltip"));
			fd = new FormData();
			fd.top = new FormAttachment(0, 0);
			fd.left = new FormAttachment(refreshButton, -56);
			newKeywordButton.setLayoutData(fd);
			newKeywordButton.addSelectionListener(new SelectionListener(){

				public void widgetDefaultSelected(SelectionEvent e) {						
					// A new action bound to this panel is built on every press, so it always acts
					// on the panel's current library and viewer.
					NewKeywordAction nka = new NewKeywordAction(treeComposite);
					nka.run();
				}

				public void widgetSelected(SelectionEvent e) {
					NewKeywordAction nka = new NewKeywordAction(treeComposite);
					nka.run();
				}
				
			});
			newKeywordButton.getAccessible().addAccessibleListener(new ButtonAccessibleListener(newKeywordButton));	
			
			Label label = new Label(treeComposite, SWT.CENTER | SWT.BORDER);
			label.setText(lib.getLibraryDisplayName());
			// The tooltip shows the library description and, on a second line, its file path.
			label.setToolTipText(lib.getLibraryDescription() + "\r\n" + lib.getURI().toFileString());
			fd = new FormData();
			fd.top = new FormAttachment(0, 5);
			fd.left = new FormAttachment(0, 5);
			fd.right = new FormAttachment(newKeywordButton, -3);
			label.setLayoutData(fd);
			
			final TreeViewer treeViewer;
			Tree tree;
			// View mode 1 gets a single-selection tree and all other modes allow multiple
			// selection. Mode 1 also turns off double-click editing below.
			if ( KeywordLibraryView.getKeywordViewMode () == 1 ) {
				tree = new Tree(treeComposite, SWT.SINGLE | SWT.BORDER);
			} else {
				tree = new Tree(treeComposite, SWT.MULTI | SWT.BORDER);
			}
			treeViewer = new TreeViewer(tree);
			treeComposite.setViewer(treeViewer);
			TestContentProvider testProvider = new TestContentProvider();
			treeComposite.setContentProvider(testProvider);
			treeViewer.setContentProvider(testProvider);
			treeViewer.setLabelProvider(new TestLabelProvider());
			treeViewer.setInput(lib);
			// On first display the tree opens two levels deep.
			treeViewer.expandToLevel(2);
			// Elements and documents are equal when their getID() values are equal. Once a reload
			// has built new objects, expanded paths and selections saved from the old document
			// still find their items. An element is never equal to a document, and any other pair
			// of types never matches.
			treeViewer.setComparer(new IElementComparer() {

				public boolean equals(Object first, Object second) {
					
					if((first instanceof IModelElement) && (second instanceof IModelElement)) {
						IModelElement aEle = (IModelElement)first;
						IModelElement bEle = (IModelElement)second;
						return aEle.getID().equals(bEle.getID());
					}
					
					if((first instanceof IModelDocument) && (second instanceof IModelDocument)) {
						IModelDocument aDoc = (IModelDocument)first;
						IModelDocument bDoc = (IModelDocument)second;
						return aDoc.getID().equals(bDoc.getID());
					}						
					
					return false;
				}

				public int hashCode(Object element) {
					
					// A constant hash puts every element in one bucket. That stays consistent with
					// the ID-based equals, because elements that are equal always share a hash.
					return 0;
				}
				
			});
			
			treeViewer.getTree().addKeyListener(new org.eclipse.swt.events.KeyListener() {

				public void keyReleased(KeyEvent e) {
					
					
				}

				public void keyPressed(KeyEvent e) {
					// Delete runs a remove action and Enter runs an edit action, each built fresh
					// for this panel. Both keys work in every view mode, unlike double-click.
					if(e.keyCode == SWT.DEL) {
						RemoveKeywordAction action = new RemoveKeywordAction(treeComposite);
						action.run();
					}
					if(e.keyCode == SWT.CR) {
						EditKeywordAction action = new EditKeywordAction(treeComposite);
						action.run();
					}
					
				}
				
			});
			
			treeViewer.getTree().addMouseListener(new MouseListener() {
				public void mouseDoubleClick(MouseEvent e) {
					// In view mode 1 a double-click does nothing.
					if ( KeywordLibraryView.getKeywordViewMode () == 1 ) {
						return;
					}
                    EditKeywordAction action = new EditKeywordAction(treeComposite);
                    action.run();		
				}

				public void mouseDown(MouseEvent e) {}

				public void mouseUp(MouseEvent e) {}
			});

			

			treeViewer.addSelectionChangedListener(new ISelectionChangedListener() {

				public void selectionChanged(SelectionChangedEvent event) {
					// Forwards every selection change to the owning view, so theView must already
					// be set when the user first selects an item.
					theView.fireSelectionChanged(event);
				}
				
			});
			
			treeViewer.addSelectionChangedListener(new ISelectionChangedListener() {

				public void selectionChanged(SelectionChangedEvent event) {
					if(event.getSelection() instanceof IStructuredSelection)
					{
						IStructuredSelection sel = (IStructuredSelection) event.getSelection();						
						
						// Records the first selected element, or null for an empty selection. As
						// the library it records the data of the tree's first top-level item.
						// getItem(0) needs the tree to have at least one item, and both casts need
						// ModelElement data.
						selectedElement = sel.getFirstElement();
						
						selectedTreeViewer = (TreeViewer) event.getSource();
						ModelElement modEle = (ModelElement)(selectedTreeViewer.getTree().getItem(0).getData());
						selectedLibrary = modEle;
						// The same two values back getSelectedElement, getSelectedLibrary and the
						// context menu outside view mode 0. They hold the last selection made in
						// any panel of this sash.
						KeywordLibraryView.notifyKeywordSelectionChanged((ModelElement)selectedElement, (ModelElement)selectedLibrary);
					}

				}
				
			});
			
			fd = new FormData();
			// The tree starts below the header buttons and stretches to the panel's left, right
			// and bottom edges.
			fd.top = new FormAttachment(minButton, 0);
			fd.left = new FormAttachment(0, 0);
			fd.bottom = new FormAttachment(100, 0);
			fd.right = new FormAttachment(100, 0);
			treeViewer.getControl().setLayoutData(fd);
			createContextMenu(treeComposite);

			// Drag and drop and the saved library list exist only in view mode 0. saveLibSet
			// checks the mode again on its own, because the close button also calls it.
			if ( KeywordLibraryView.getKeywordViewMode () == 0 ) {
				setupDragAndDrop(treeViewer);
				saveLibSet();
			}
			
			// The close button later removes this same getName() value from the view's list.
			KeywordLibraryView.addLibraryToList(lib.getName());


			// Gaining focus checks the library file. A missing file clears the panel and shows the
			// same error as the refresh button. Otherwise checkForModifiedLibrary is asked, and
			// when it returns true the document is reloaded as in refresh. showingDialog is raised
			// around that check, and any focus event that arrives while it is set returns at once.
			treeViewer.getControl().addFocusListener(new FocusListener() {
				public void focusGained(FocusEvent e) {
					if(showingDialog) {
						return;
					}
					String kwdLibrary = treeComposite.getLib().getURI().toFileString();
					
					File kwdLibFile = new File(kwdLibrary);
					if(!kwdLibFile.exists()){
						String kwdFileName = kwdLibFile.getName();
						KeywordLibraryView.clearLibSash(treeComposite);							
							
						MessageBox msgBox = new MessageBox(com.ibm.rational.test.mt.keywords.Activator.getShell(), SWT.ICON_ERROR);
						msgBox.setMessage(Message.fmt("rmt.keywordsash.nolib_accesible", kwdFileName));
						if (KeywordLibraryView.getKeywordViewMode() == KeywordLibraryView.KEYWORD_VIEW_MODE_RFT) {
							msgBox.setText(Message.fmt("messagedialog.RFT_title"));
						} else {
							msgBox.setText(Message.fmt("messagedialog.error_title"));
						}
						msgBox.open();
					} else 	{					
						showingDialog = true;
						if(KeywordUtils.checkForModifiedLibrary(treeComposite.getLib(), true)) {
							TreePath[] restoreExpaned = treeComposite.getViewer().getExpandedTreePaths();
							MTModel model = new MTModel();
							IModelDocument newDoc = model.openDocument(kwdLibrary);
							newDoc.SetImmediateSave(true);
							treeComposite.getViewer().getTree().clearAll(true);
							treeComposite.getViewer().setInput(newDoc);
							treeComposite.setLib(newDoc);
							treeComposite.getViewer().refresh();
							treeComposite.getViewer().setExpandedTreePaths(restoreExpaned);							
						}
						showingDialog = false;
					}
				}

				public void focusLost(FocusEvent e) {
				}
			});
		} else {
			KeywordComposite treeComposite = new KeywordComposite(this, SWT.NONE);
			treeComposite.setLib(lib);
			Label label = new Label(treeComposite, SWT.LEFT_TO_RIGHT | SWT.BORDER);
			label.setText(Message.fmt("rmt.keywordsash.nolib"));
			
		}

	}
	
	/**
	 * Compares library with each panel's document using ModelDocument.equals. Both objects must be
	 * ModelDocument instances, so null, and any other IModelDocument implementation, is never
	 * reported as already added.
	 */
	private boolean isAlreadyAdded(IModelDocument library) {
		   
		Control[] children = this.getChildren();
		for(int i = 0; i < children.length; i++) {
			if( children[i] instanceof KeywordComposite ) {
				KeywordComposite comp = (KeywordComposite)children[i];
				IModelDocument doc = comp.getLib();
				if(doc != null)
					if(library instanceof ModelDocument)
						if(doc instanceof ModelDocument)
							if (((ModelDocument)doc).equals((ModelDocument)library) ) {
								return true;
							}
			}
		}
		
		return false;
	}
	
	
	/**
	 * The last selection made in any panel of this sash, shared by all panels. Only the selection
	 * listener installed by addLibrary writes these three fields.
	 */
	private Object selectedElement = null;
	private Object selectedLibrary = null;
	private TreeViewer selectedTreeViewer = null;
	
	
	/**
	 * The selection captured each time the context menu opens in view mode 0. The enablement rules
	 * in the menu listener read it.
	 */
	TreeItem [] items;
	/**
	 * Builds one set of actions for the panel. The menu manager empties and refills the menu every
	 * time it is shown, so items and enablement always reflect the selection at that moment.
	 */
	private void createContextMenu(final KeywordComposite composite) {
        final TreeViewer viewer = composite.getViewer();
        final Action newKeywordAction = new NewKeywordAction(composite); 
        final Action RemoveKeyword = new RemoveKeywordAction(composite);   
        final Action EditKeyword = new EditKeywordAction(composite);
        final Action RenameKeyword = new RenameKeywordAction(composite);
        final Action NewFolder = new CreateFolderAction(composite);
        // Takes the view current when the menu is built, which is why setView has to come before
        // addLibrary.
        final Action newLibraryAction = new NewLibraryAction(getTheView());
        newLibraryAction.setText(Message.fmt("newlibraryaction.context.text") ); //$NON-NLS-1$
        MenuManager menuMgr = new MenuManager("#ViewLabPopUp"); //$NON-NLS-1$
        menuMgr.setRemoveAllWhenShown(true);
        menuMgr.addMenuListener(new IMenuListener() {	

        	MenuManager newSubMenu = null;						
            public void menuAboutToShow(final IMenuManager menuManager) {
            	// A new submenu is built for each showing. In view mode 0 the three creation
            	// actions are added to it directly, and its own listener adds them again each time
            	// the submenu, which also empties itself when shown, is displayed.
            	newSubMenu = new MenuManager( Message.fmt("keywordexploreractiongroup.submenu.new") );
            	if(KeywordLibraryView.getKeywordViewMode () == 0)
            	{	            	
		            items = viewer.getTree().getSelection();
	                newSubMenu.setRemoveAllWhenShown(true);
	                newSubMenu.addMenuListener( new IMenuListener(){
						public void menuAboutToShow(IMenuManager menuManager) {										
							menuManager.add(newKeywordAction);
							menuManager.add(NewFolder);
							menuManager.add(newLibraryAction);
						}								
	                });
	                newSubMenu.add(newKeywordAction);
	                newSubMenu.add(NewFolder);
	                newSubMenu.add(newLibraryAction);
	                menuManager.add(newSubMenu);
	                menuManager.add(new Separator());
	                menuManager.add(EditKeyword);
	                menuManager.add(RenameKeyword);
	                menuManager.add(new Separator());
	                menuManager.add(RemoveKeyword);
	                menuManager.add(new Separator());
	                
	                //Selection < 1 
	                if ( items.length == 0 ) {
	                	newKeywordAction.setEnabled (true );
	                	newLibraryAction.setEnabled (true);
	                	RemoveKeyword.setEnabled (false); 
	                	NewFolder.setEnabled(false);
	                	EditKeyword.setEnabled(false);
	                	RenameKeyword.setEnabled(false);
	                } 
	                
	                // With several items selected, only Remove and New Library stay enabled.
	                if ( items.length > 1 ) {
		                RemoveKeyword.setEnabled (true );
		                newLibraryAction.setEnabled (true);
		                newKeywordAction.setEnabled (false );
		                NewFolder.setEnabled(false);
		                EditKeyword.setEnabled(false);
	                	RenameKeyword.setEnabled(false);
	                } else if ( items.length == 1 ) {
	                	
	                	// With one item selected, the branches are tried in order. A root block of
	                	// type TYPE_GROUP reaches the second branch. A non-local keyword reaches
	                	// the keyword branch before the non-local one. So a local keyword enables
	                	// Remove, Edit and Rename, while a non-local non-keyword enables only Edit
	                	// and New Library.
	                	IModelElement ele = (IModelElement)items[0].getData(); 

	                	// A local element of type TYPE_GROUP that is not the root block allows everything
	                	// except Edit.
	                	if((ele.getType() == IStatement.TYPE_GROUP ) &&
	                		!ele.equals(ele.getDocument().getRootBlock()) &&
	                		ele.isLocal()) {
		                	newKeywordAction.setEnabled (true );
		                	NewFolder.setEnabled(true);
			                RemoveKeyword.setEnabled (true );
			                RenameKeyword.setEnabled(true);
		                	newLibraryAction.setEnabled (true);
		                	EditKeyword.setEnabled(false);
				        }
	                	else if(ele.equals(ele.getDocument().getRootBlock())){
	                		newKeywordAction.setEnabled (true );
		                	NewFolder.setEnabled(true);
		                	newLibraryAction.setEnabled (true);
		                	EditKeyword.setEnabled(false);
				            RemoveKeyword.setEnabled (false );
				            RenameKeyword.setEnabled(false);
				        }
	                	else if (ele.getType() == IStatement.TYPE_KEYWORD ) {
			                RemoveKeyword.setEnabled (true );
			                EditKeyword.setEnabled(true);
			                RenameKeyword.setEnabled(true);
		                	newLibraryAction.setEnabled (true);
		                	NewFolder.setEnabled(false);
		                	newKeywordAction.setEnabled (false);
				        } else if( !ele.isLocal()) {
		                	EditKeyword.setEnabled(true);
		                	newLibraryAction.setEnabled (true);
		                	newKeywordAction.setEnabled (false);
	                		NewFolder.setEnabled(false);
	                		RenameKeyword.setEnabled(false);
			                RemoveKeyword.setEnabled (false );
				        } else {
		                	newKeywordAction.setEnabled (false);
		                	NewFolder.setEnabled(false);
		                	EditKeyword.setEnabled(false);
		                	RenameKeyword.setEnabled(false);
			                RemoveKeyword.setEnabled (false );
		                	newLibraryAction.setEnabled (true);
				        }
	                }
            	}
            	else
            	{
	                newSubMenu.setRemoveAllWhenShown(true);	
	                
	                // Outside view mode 0 the menu depends on the last selection in any panel, not
	                // only this one. A selected element that is not a library group hands the menu
	                // to the view's handler instance; otherwise a single new-keyword item titled
	                // with the dialog title text is shown.
	                if( selectedElement != null && (!isKeywordLibraryObject((ModelElement) selectedElement) ))
	                {
	                	((IKeywordViewHandler)KeywordLibraryView.getFthandlerInstance()).updateContextMenu(menuManager, viewer, KeywordSash.this);
	                }
	                else
	        		{
	        			menuManager.add(new NewKeywordAction(composite, Message.fmt("newkeyworddialog.title_bar.text")));			 
	        		}
            	}
            }				
        });

        // The menu is attached to this panel's tree only.
        Menu menu = menuMgr.createContextMenu(viewer.getTree());
        viewer.getTree().setMenu(menu);
        
    }	
	
	/**
	 * True only for an element of type TYPE_GROUP whose document root carries a non-empty
	 * __LibraryDisplayName__ property.
	 */
	private boolean isKeywordLibraryObject(ModelElement element)
	{
		boolean flag = false;
		
		int type = element.getType();
	
		if(type == IStatement.TYPE_GROUP)
		{
			flag = true;
		}
		
		if(flag)
		{
			// The property is read from the root block of the element's document, not from the
			// element itself. Every group in a library that has a display name therefore counts.
			String str =element.getDocument().getRootBlock().getProperty("__LibraryDisplayName__");
						
			if(str == null || str.equals(""))
			{
				flag = false;
			}
		}
		
		return flag;
	}
	

	/**
	 * Appends each panel's file path followed by '|' and stores the result for the open project.
	 * Two libraries A and B give the string 'A|B|'. Panels without a library are skipped, and
	 * outside view mode 0 nothing is stored.
	 */
	private void saveLibSet() {
		if ( KeywordLibraryView.getKeywordViewMode () == 0 ) {
			Control[] children = this.getChildren();
			String fileString = "";
			for(int i = 0; i < children.length; i++) {
				if( children[i] instanceof KeywordComposite ) {
					KeywordComposite comp = (KeywordComposite)children[i];
					IModelDocument doc = comp.getLib();
					
					if(doc != null) {
						fileString =  fileString + doc.getURI().toFileString() + "|";
					}
				}
			}
			KeywordUtils.saveLibraryListForProject(ProjectUtils.getOpenProject(), fileString);
		}
	}
	
	
	/**
	 * True when me, or any ancestor of it below the root block, is already in elements. The walk
	 * stops at the root block, which is never checked itself. For example, with folder F already
	 * listed, a keyword inside F returns true.
	 */
	private boolean isParentAdded(IModelElement me, ArrayList elements)
	{
		boolean flag = false;
		
		if(elements.contains(me))
		{
			flag = true;
			return flag;
		}
				
		IModelElement parent = me.getParent();

				
		while((parent != null) && (parent != me.getDocument().getRootBlock()))
		{
			if(elements.contains(parent))
			{
				flag = true;
				break;
			}

			parent = parent.getParent();	
		}

		return flag;
	}
	

	/**
	 * The library of the tree where the latest drag in this sash started. dragStart sets it and
	 * isDragSourceAndDropTargetFromSameKWLibrary reads it. It is not cleared after a drag, so it
	 * keeps its last value.
	 */
	IModelDocument sourceLib = null;
	/**
	 * Makes the tree both a drag source and a drop target for copy and move. The source publishes
	 * its selection as an MTTransfer with source 6. The target checks placement in dragOver. A
	 * drop into a keyword panel stamps dest 6 on that same shared object, and dragFinished on the
	 * source then reads it to remove moved elements.
	 */
	private void setupDragAndDrop(final TreeViewer viewer)
	{
		int operations = DND.DROP_COPY | DND.DROP_MOVE;
		
        DragSource source = new DragSource(viewer.getTree(), operations);
        source.setTransfer(types);

        source.addDragListener(new DragSourceListener() {
			public void dragStart(DragSourceEvent event) {
				// Editor drag and drop is switched on through the resolver only when one is
				// installed. The text-transfer code below tests the same field for null.
				if ( com.ibm.rational.test.mt.keywords.Activator.editorTransferResolver != null ) {
					com.ibm.rational.test.mt.keywords.Activator.editorTransferResolver.enableEditorDragDrop(true);
				}
				TreeItem [] selection = viewer.getTree().getSelection();
				if (selection.length > 0) {
					event.doit = true;	

					IStructuredSelection theSelection = (IStructuredSelection) viewer.getSelection();
					
					DragSource source = (DragSource)event.getSource();			
					Tree tree = (Tree)source.getControl();
					KeywordComposite treeComposite = (KeywordComposite)tree.getParent();		
					// The library is recorded before the veto loop runs, so even a cancelled drag
					// updates sourceLib.
					sourceLib = treeComposite.getLib();
					
					for (Iterator iter = theSelection.iterator(); iter.hasNext();) {
						ModelElement ele = (ModelElement)iter.next();
						// The root block and elements of type TYPE_DELETED cannot be dragged. One such
						// element in the selection cancels the whole drag.
						if (ele.equals(ele.getDocument().getRootBlock()) || ele.getType() == IStatement.TYPE_DELETED) {
							event.doit = false;
							return;
						}															
					}
					
				} else {
					event.doit = false;
					return;
				}
				
				// The transfer is published at drag start, so drop targets can inspect it in
				// dragOver before any data is requested. dragSetData later builds an equivalent
				// object with the same source and selection.
				LocalSelectionTransfer lst = (LocalSelectionTransfer)types[0];
				MTTransfer transfer = new MTTransfer();
				transfer.setSource(6);
				transfer.setData(viewer.getSelection());
				lst.setSelection(transfer);
			}
	
			public void dragSetData(DragSourceEvent event) {
				if (LocalSelectionTransfer.getTransfer().isSupportedType(event.dataType)) {
					MTTransfer transfer = new MTTransfer();
					transfer.setSource(6);
					transfer.setData(viewer.getSelection());
					event.data = transfer;
					return;
				}
           		if (TextTransfer.getInstance().isSupportedType(event.dataType) && 
     					com.ibm.rational.test.mt.keywords.Activator.editorTransferResolver != null) {
					// A text request receives an empty string as its data. The actual elements are
					// handed to the editor through the resolver's element list.
					event.data = "";//$NON-NLS-1$
					// Get the selected elements
					// Depending on selection get the appropriate 
					// statements 
					// to transfer
					ArrayList dndElementList = new ArrayList();
					IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();
					for (Iterator iter = selection.iterator(); iter.hasNext();) {
						ModelElement ele = (ModelElement) iter.next();
						IModelElement eleParent = ele.getParent();
						if (eleParent != ele.getDocument().getRootBlock()) {
							// A non-local element that is not directly under the root block is
							// replaced by its nearest ancestor that is local or of type TYPE_KEYWORD.
							while  (!ele.isLocal() && (ele.getType() != IStatement.TYPE_KEYWORD)) {
								ele = (ModelElement) ele.getParent();
							}
						} 
						// Elements that are already listed, or that have a listed ancestor below
						// the root block, are skipped. A folder dragged together with some of its
						// children is sent as the folder alone, provided the folder comes first in
						// the selection.
						if (!isParentAdded(ele, dndElementList)) {
							dndElementList.add(ele);
						}
					}
                    com.ibm.rational.test.mt.keywords.Activator.editorTransferResolver.setDNDElementList(dndElementList);
				}
			}

			// Acts only when a drop in a keyword panel stamped dest 6 and the operation was a
			// move. Each moved element whose parent is local gets a remove operation, batched into
			// one composite that uses the first such element's undo context. The source library is
			// then saved and its tree refreshed, and a failed save shows an error box.
			public void dragFinished(DragSourceEvent event) {
				LocalSelectionTransfer lst = (LocalSelectionTransfer)types[0];
				MTTransfer mtTransfer = (MTTransfer)lst.getSelection();
				
				CompositeOperation cOp3 = null;
				
				if(mtTransfer.getDest() == 6) {
					if(event.detail == DND.DROP_MOVE) {
						StructuredSelection sourceSel = (StructuredSelection) mtTransfer.getData();
						
						Iterator iter = sourceSel.iterator();
						while (iter.hasNext()) {
							ModelElement ele = (ModelElement) iter.next();
							if(ele.getParent().isLocal()) {
								if(cOp3 == null){
									cOp3 =new CompositeOperation(Message.fmt("favoritesview.addstatements"), ele.getDocument().getModelUndoContext()); //$NON-NLS-1$
								}
								if (cOp3 != null) {
									cOp3.add(ele.getParent().getRemoveOperation(ele));
								}
							}
						}
						
						if(cOp3 != null) {
							cOp3.executeOperation();
						}
				        DragSource source = (DragSource)event.getSource();			
						Tree tree = (Tree)source.getControl();
						KeywordComposite treeComposite = (KeywordComposite)tree.getParent();		
						
						
						try{
							treeComposite.getLib().save();
						} catch (Exception e){
							showSaveError(e);
						}
						treeComposite.getViewer().refresh();
					}
					
				}
			}
	        
        });

        DropTarget target = new DropTarget(viewer.getTree(),operations);
        target.setTransfer(types);
        target.addDropListener(new DropTargetAdapter() {
        	// The operation the user currently asks for, copy or move. It is cached on enter and
        	// whenever the modifier keys change, so dragOver can restore it after another branch
        	// has forced DROP_COPY or DROP_NONE.
        	int m_CurrentOp = 0;
			public void dragEnter(DropTargetEvent event) {				
				m_CurrentOp = event.detail;
//				 Check for MT transfer
				for (int i = 0; i < event.dataTypes.length; i++) {
					if (mtTransfer.isSupportedType(event.dataTypes[i])) {
						event.currentDataType = event.dataTypes[i];
						return;
					}
				}
//				Check for SODC transfer
				for (int i = 0; i < event.dataTypes.length; i++) {
					if (sodcTransfer.isSupportedType(event.dataTypes[i])) {
						event.currentDataType = event.dataTypes[i];
						return;
					}
				}
			}

			/*
			 * Cache the current operation
			 */
        	public void dragOperationChanged(DropTargetEvent event) {
				m_CurrentOp = event.detail;
			}
			
			/*
			 * Check type and delegate
			 */
            public void dragOver(DropTargetEvent event) {
            	// Feedback is reset to select, expand and scroll on every move. The type-specific
            	// handlers then narrow it, or veto the drop by setting DROP_NONE.
            	event.feedback = DND.FEEDBACK_SELECT | DND.FEEDBACK_EXPAND | DND.FEEDBACK_SCROLL;
                if (LocalSelectionTransfer.getTransfer().isSupportedType(event.currentDataType)) {
                	dragOverMtTransfer (event);
				} else if (TextTransfer.getInstance().isSupportedType(event.currentDataType)) {
                	dragOverSodcTransfer (event);
				}
			}
 
            /*
             * The MT DnD is treated different than the normal DnD
             * @param event
             */
            private void dragOverMtTransfer(DropTargetEvent event) {
            	// Vetoes the drag unless the shared transfer holds an MTTransfer. Over empty
            	// space, a drag whose source is not 6 is allowed as a copy and a drag with source
            	// 6 is refused. Over an item, other sources are forced to copy while source 6
            	// keeps the user's operation, and then any dragged element can still veto.
            	LocalSelectionTransfer lst = mtTransfer;
				if ( ! (lst.getSelection() instanceof MTTransfer) ) {
					event.detail = DND.DROP_NONE;
					return;
				}
				MTTransfer mtTransferType = (MTTransfer)lst.getSelection();
				
				if (event.item == null) {
					if(mtTransferType.getSource() != 6){
						event.detail = DND.DROP_COPY;
					} else {
						event.detail = DND.DROP_NONE;
					}
					return;
				}
				ModelElement destEle = (ModelElement)event.item.getData();
				int relativeLocation = getDragRelativeLocation(event);
				
				if(mtTransferType.getSource() != 6){
					event.detail = DND.DROP_COPY;
				} else {
					event.detail = m_CurrentOp;
				}

				StructuredSelection sourceSel = (StructuredSelection) mtTransferType.getData();
				Iterator iter = sourceSel.iterator();
				while (iter.hasNext()) {
					ModelElement ele = (ModelElement) iter.next();
					// Refuses a drop onto a descendant of a dragged element.
					if(ele.isAncestorOf(destEle)) {
						event.detail = DND.DROP_NONE;
						return;
					}					
					
					// Refuses a target that is neither local nor a folder when it lies in the same
					// document as the dragged element.
					if(!destEle.isLocal() && !destEle.isFolder() && ele.getModelDocument().equals(destEle.getModelDocument()))
					{
						event.detail = DND.DROP_NONE;
						return;
					}
					// An MT drop from a keyword library view is refused unless sourceLib, recorded
					// at the last drag start in this sash, equals this tree's library.
					if(mtTransferType.getSource() == 6 && !isDragSourceAndDropTargetFromSameKWLibrary(event)){
						event.detail = DND.DROP_NONE;
						return;
					}
				}

				// A local folder accepts a drop before it, into it or after it, depending on
				// pointer position. A target whose parent is local accepts only insertions between
				// items: a folder only above it, any other item before or after it, with the
				// middle counted as before. Every other target is refused.
				if (destEle.isLocal() && destEle.isFolder()) {
					event.feedback = DND.FEEDBACK_EXPAND | DND.FEEDBACK_SCROLL;
					if (relativeLocation == RELATIVE_TOP) {
						event.feedback |= DND.FEEDBACK_INSERT_BEFORE;
					} else if (relativeLocation == RELATIVE_BOTTOM) {
						event.feedback |= DND.FEEDBACK_INSERT_AFTER;
					} else {
						event.feedback |= DND.FEEDBACK_SELECT;
					}
				} else if (destEle.getParent().isLocal()) {
					if (destEle.isFolder()) {
						if (relativeLocation == RELATIVE_TOP) {
							event.feedback |= DND.FEEDBACK_INSERT_BEFORE;
							return;
						}
						event.detail = DND.DROP_NONE;
					} else {
						event.feedback = DND.FEEDBACK_EXPAND | DND.FEEDBACK_SCROLL;
						if (relativeLocation == RELATIVE_TOP) {
							event.feedback |= DND.FEEDBACK_INSERT_BEFORE;
						} else if (relativeLocation == RELATIVE_BOTTOM) {
							event.feedback |= DND.FEEDBACK_INSERT_AFTER;
						} else {
							event.feedback |= DND.FEEDBACK_INSERT_BEFORE;
						}
					}
				} else {
					event.detail = DND.DROP_NONE;
				}
				
			}

            /*
             * Drag-over feedback for text transfers
             * @param event
             */
			private void dragOverSodcTransfer(DropTargetEvent event){
				if (event.item == null) {
					event.detail = DND.DROP_COPY;
					return;
				}
				ModelElement destEle = (ModelElement)event.item.getData();
				int relativeLocation = getDragRelativeLocation(event);
				event.detail = m_CurrentOp;
				if (destEle.isLocal() && destEle.isFolder()) {
					event.feedback = DND.FEEDBACK_EXPAND | DND.FEEDBACK_SCROLL;
					if (relativeLocation == RELATIVE_TOP) {
						event.feedback |= DND.FEEDBACK_INSERT_BEFORE;
					} else if (relativeLocation == RELATIVE_BOTTOM) {
						event.feedback |= DND.FEEDBACK_INSERT_AFTER;
					} else {
						event.feedback |= DND.FEEDBACK_SELECT;
					}
				} else if (destEle.getParent().isLocal()) {
					if (destEle.isFolder()) {
						if (relativeLocation == RELATIVE_TOP) {
							event.feedback |= DND.FEEDBACK_INSERT_BEFORE;
							return;
						}
						event.detail = DND.DROP_NONE;
					} else {
						event.feedback = DND.FEEDBACK_EXPAND | DND.FEEDBACK_SCROLL;
						if (relativeLocation == RELATIVE_TOP) {
							event.feedback |= DND.FEEDBACK_INSERT_BEFORE;
						} else if (relativeLocation == RELATIVE_BOTTOM) {
							event.feedback |= DND.FEEDBACK_INSERT_AFTER;
						} else {
							event.feedback |= DND.FEEDBACK_INSERT_BEFORE;
						}
					}
				} else {
					event.detail = DND.DROP_NONE;
				}
			}
			
			/*
			 * Drop node logic
			 */
            public void drop(DropTargetEvent event) {

            	// Before anything is inserted, the target library is compared with its file. If
            	// checkForModifiedLibrary reports a change, the tree is reloaded with its
            	// expansion restored and the drop ends without inserting anything.
            	DropTarget target = (DropTarget)event.getSource();			
				Tree tree = (Tree)target.getControl();
				KeywordComposite treeComposite = (KeywordComposite)tree.getParent();
				
				String kwdLibrary = treeComposite.getLib().getURI().toFileString();
				
				 
				showingDialog = true;
				
				if(KeywordUtils.checkForModifiedLibrary(treeComposite.getLib(), true)) {
					TreePath[] restoreExpaned = treeComposite.getViewer().getExpandedTreePaths();
					MTModel model = new MTModel();
					IModelDocument newDoc = model.openDocument(kwdLibrary);
					newDoc.SetImmediateSave(true);
					treeComposite.getViewer().getTree().clearAll(true);
					treeComposite.getViewer().setInput(newDoc);
					treeComposite.setLib(newDoc);
					treeComposite.getViewer().refresh();
					treeComposite.getViewer().setExpandedTreePaths(restoreExpaned);
					showingDialog = false;					
					return;
				}					
				showingDialog = false;
				
                // A drop that carries no data is cancelled.
                if (event.data == null) {
                    event.detail = DND.DROP_NONE;
                    return;
                }
                
                if (LocalSelectionTransfer.getTransfer().isSupportedType(event.currentDataType)) {
                	dropMtTransfer(event);
                } else if (TextTransfer.getInstance().isSupportedType(event.currentDataType)) {
                	// Text drops are always treated as copies.
                	event.detail = DND.DROP_COPY;
                	dropSodcTransfer(event);
                }
                // After either kind of drop the target library is saved and its tree refreshed. A
                // failed save shows the exception text.
                try{
            	treeComposite.getLib().save();
                } catch(Exception e){
                	showSaveError(e);
                }
                treeComposite.getViewer().refresh();
            }
        });

    }
	
	/**
	 * Maps the pointer from display coordinates into the tree and compares it with the item's
	 * bounds. A folder row is split into quarters: the top quarter is TOP, the bottom quarter is
	 * BOTTOM and the middle half is ON. Any other row is split at its middle. With top 100 and
	 * height 20, y 105 gives TOP, y 115 gives BOTTOM, and y exactly 110 passes neither test and
	 * stays ON.
	 */
	private int getDragRelativeLocation(DropTargetEvent event) {
		int retval = RELATIVE_ON;

		TreeItem item = (TreeItem)event.item;
		Rectangle rect = item.getBounds();
		final Display display = com.ibm.rational.test.mt.keywords.Activator.getDisplay(null);
			Point mappedPoint = display.map(null, item.getParent() , new Point(event.x, event.y));
		ModelElement ele = (ModelElement)event.item.getData();

		int itemTop = rect.y;
		int itemHeight = rect.height;
		int itemBottom = itemTop + itemHeight; 

		if (ele.isFolder()) {
			int dividingLine = itemHeight / 4;
			if (mappedPoint.y < itemTop + dividingLine) {
				retval = RELATIVE_TOP;
			} else if (mappedPoint.y > itemBottom - dividingLine) {
				retval = RELATIVE_BOTTOM;
			} else {
				retval = RELATIVE_ON;
			}
		} else {
			int dividingLine = itemHeight / 2;
			if (mappedPoint.y < itemTop + dividingLine) {
				retval = RELATIVE_TOP;
			} else if (mappedPoint.y > itemBottom - dividingLine) {
				retval = RELATIVE_BOTTOM;
			} 
		}
		// The root block is never TOP, so nothing can be placed before it.
		if (ele.equals(ele.getDocument().getRootBlock())) {
			if (retval == RELATIVE_TOP) {
				retval = RELATIVE_ON;
			}
		}
		
		return retval;
	}
	
	/**
	 * True only when a drag started in a tree of this sash whose library equals the target tree's
	 * library. A null sourceLib always gives false.
	 */
	private boolean isDragSourceAndDropTargetFromSameKWLibrary(DropTargetEvent event){
    	DropTarget target = (DropTarget)event.getSource();			
		Tree tree = (Tree)target.getControl();
		KeywordComposite treeComposite = (KeywordComposite)tree.getParent();
		IModelDocument targetLib = treeComposite.getLib();
		if(sourceLib != null && sourceLib.equals(targetLib))
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Raised while checkForModifiedLibrary runs in focusGained and in drop. While it is true,
	 * focusGained in every panel returns without checking the file.
	 */
	private boolean showingDialog = false;
	
	private void showSaveError(Exception e) {
		MessageBox msgBox = new MessageBox(com.ibm.rational.test.mt.keywords.Activator.getShell(), SWT.ICON_ERROR);
		// The message is the exception's toString(), which includes its class name.
		msgBox.setMessage(e.toString());
		msgBox.setText(Message.fmt("messagedialog.error_title"));
		msgBox.open();
	}
	
	/**
	 * Builds cOp in the target's undo context: a move uses a CompositeMoveOperation, and a copy is
	 * accepted only from the outline (source 1) or from a source 6 transfer, otherwise the method
	 * returns with nothing changed. Each element is copied into the target and placed by pointer
	 * position. A local source element from a non-library source is then replaced in its own
	 * document through cOp2. cOp executes before cOp2.
	 */
	private void dropMtTransfer(DropTargetEvent event) {
		int originalIndex = -1;
		// Fetching the elements also stamps dest 6 on the shared transfer, before the copy checks
		// below run.
		Object [] elements = getDragSourceMtTransfer();
		IModelElement ele = null;
		ModelElement newEle = null;
	
		DropTarget target = (DropTarget)event.getSource();			
		Tree tree = (Tree)target.getControl();
		KeywordComposite treeComposite = (KeywordComposite)tree.getParent();		
		IModelDocument lib = treeComposite.getLib();

		cOp = null;
		cOp2 = null;

		if (event.detail == DND.DROP_MOVE) {
			// A move only adds to the target. Removing the elements from the source is left to the
			// source panel's dragFinished.
			cOp =new CompositeMoveOperation(lib.getModelUndoContext());
		} else if (event.detail == DND.DROP_COPY) {
			if (isFromOutline()) {
				cOp =new CompositeOperation(Message.fmt("favoritesview.addstatements"), lib.getModelUndoContext()); //$NON-NLS-1$
				
			} else if (isFromLibrary(mtTransfer)) {
				cOp =new CompositeOperation(Message.fmt("favoritesview.copystatements"), lib.getModelUndoContext()); //$NON-NLS-1$
			} else {
				return;
			}
		}
		for(int i=0; i < elements.length; i++) {
			ele = (IModelElement) elements[i];
			// Keywords, and blocks coming from a library or the outline, are copied as they are;
			// anything else becomes a new keyword named by the user
			if ((isFromLibrary(mtTransfer) || isFromOutline()) && ((ele.getType() == IStatement.TYPE_KEYWORD) ||
					(ele.getType() == IStatement.TYPE_GROUP))){
				// The copy into the target library is placed below like any other new element.
				newEle = (ModelElement)ele.copyToDocument(lib);
			} else if(ele.getType() != IStatement.TYPE_KEYWORD){
				NewKeywordDialog dlg = new NewKeywordDialog(com.ibm.rational.test.mt.keywords.Activator.getShell());
				String name = "";	//$NON-NLS-1$
				dlg.setName(ele.getDisplayName());
				int result = dlg.open();
				if(result != IDialogConstants.OK_ID) {
					continue;
				}
				name = dlg.getName();
				IModelDocument newdoc = KeywordUtils.createKeywordFromEle(ele, name);
				if (newdoc == null) {
					continue;
				}
				ModelElement newKWD = (ModelElement)newdoc.getRootBlock();
				newEle = (ModelElement)newKWD.copyToDocument(lib);
			} else {
			newEle = (ModelElement)ele.copyToDocument(lib);
			}

		 
			// Dropped over empty space, the new element is appended to the library's root block.
			if (event.item == null) {
				ModelElement rootBlock = (ModelElement) lib.getRootBlock();
				cOp.add(rootBlock.getAddStatementOperation(newEle));
			} else {
				ModelElement destEle = (ModelElement)event.item.getData();
				ModelElement parentEle = (ModelElement)destEle.getParent();
				int index = 0;
				if (parentEle != null) {
					// index is the target's position within its parent, looked up by ID and
					// invocation ID. A target without a parent keeps index 0.
					index = parentEle.getStatementIndex(destEle.getID(),destEle.getInvocationID());
				}
				int relativeLocation = getDragRelativeLocation(event);

				if (destEle.isFolder() && destEle.isLocal()) {
					if (relativeLocation == RELATIVE_TOP) {
						// originalIndex is fixed by the first element and then increases by one,
						// so a multi-element drop lands as a contiguous run in selection order.
						// For example, three elements dropped above the item at index 4 go to 4, 5
						// and 6.
						if(originalIndex == -1)
						{
							originalIndex = index;
						}
						
						cOp.add(parentEle.getAddStatementOperation(originalIndex++, newEle));
					} else if (relativeLocation == RELATIVE_BOTTOM) {
						TreeItem item = (TreeItem)event.item; 
						// Below an expanded folder the elements go to the start of the folder, at
						// 0, 1 and so on. Below a collapsed folder they follow it in the parent,
						// starting at index + 1.
						if (item.getExpanded()) {
							if(originalIndex == -1)
							{
								originalIndex = 0;
							}	
							cOp.add(destEle.getAddStatementOperation(originalIndex++, newEle));
						} else {
							if(originalIndex == -1)
							{
								originalIndex = index + 1;
							}
							cOp.add(parentEle.getAddStatementOperation(originalIndex++, newEle));
						}
					} else {
						// Dropped onto the middle of a local folder, each element is appended
						// inside the folder without an index.
						cOp.add(destEle.getAddStatementOperation(newEle));
					}
				} else {
					// For targets that are not local folders, TOP inserts at the target's own
					// index and any other position inserts right after it.
					if(relativeLocation == RELATIVE_TOP)
					{
						if(originalIndex == -1)
						{
							originalIndex = index;
						}	
						cOp.add(parentEle.getAddStatementOperation(originalIndex++, newEle));
					}
					else
					{
						if(originalIndex == -1)
						{
							originalIndex = index + 1;
						}						
						cOp.add(parentEle.getAddStatementOperation(originalIndex++, newEle));						
					}
				}
			}
			// Unless the transfer's source is 6, each local source element is replaced in its own
			// document: a remove followed by an add of a copy of the new element at the element's
			// former index. cOp2 takes the undo context of the first such element.
			if (!isFromLibrary(mtTransfer) && ele.isLocal()) {
				if(cOp2 == null){
					cOp2 =new CompositeOperation(Message.fmt("favoritesview.addstatements"), ele.getDocument().getModelUndoContext()); //$NON-NLS-1$
				}
				
				
				int index = ele.getParent().getStatementIndex(ele.getID(),ele.getInvocationID());
				cOp2.add(ele.getParent().getRemoveOperation(ele));
				cOp2.add(ele.getParent().getAddStatementOperation(index, newEle.copyToDocument(ele.getDocument())));
			}
		}	
		// cOp2 is cleared after it runs, while cOp keeps its last batch until the next drop resets
		// it.
		if(cOp != null) {
			cOp.executeOperation();
		}
		if(cOp2 != null){
			cOp2.executeOperation();
			cOp2 = null;
		}
	}
	
	/**
	 * Same placement and replacement logic as dropMtTransfer, for statements supplied by the
	 * editor's resolver, and always as an add batch. isFromLibrary gives false for a TextTransfer,
	 * so every non-keyword element opens the naming dialog and every local element is replaced in
	 * its source document.
	 */
	private void dropSodcTransfer(DropTargetEvent event) {
		int originalIndex = -1;
		
		DropTarget target = (DropTarget)event.getSource();			
		Tree tree = (Tree)target.getControl();
		KeywordComposite treeComposite = (KeywordComposite)tree.getParent();		
		IModelDocument lib = treeComposite.getLib();
		
		cOp = null;
		cOp2 = null;
		Object [] elements = getDragSourceStatements();
		IModelElement ele = null;
		ModelElement newEle = null;

		System.out.println("KeywordSash.dropSodc");
		for(int i=0; i < elements.length; i++) {
			IModelElement me = (IModelElement)elements[i];
			System.out.println("Element[" + i + "]: " + me.getDisplayName());
		}
		
		// Unlike the local-transfer path, the batch is always created, with no check of the
		// operation or the source.
		cOp =new CompositeOperation(Message.fmt("favoritesview.addstatements"), lib.getModelUndoContext()); //$NON-NLS-1$
		
		for(int i=0; i < elements.length; i++) {
			ele = (IModelElement) elements[i];
			// Anything but a keyword becomes a new keyword named by the user
			if (!isFromLibrary(sodcTransfer) && (ele.getType() != IStatement.TYPE_KEYWORD)){ 
				NewKeywordDialog dlg = new NewKeywordDialog(com.ibm.rational.test.mt.keywords.Activator.getShell());
				String name = "";	//$NON-NLS-1$
				dlg.setName(ele.getDisplayName());
				int result = dlg.open();
				if(result != IDialogConstants.OK_ID) {
					continue;
				}
				name = dlg.getName();
				IModelDocument newdoc = KeywordUtils.createKeywordFromEle(ele, name);
				if (newdoc == null) {
					continue;
				}
				ModelElement newKWD = (ModelElement)newdoc.getRootBlock();
				newEle = (ModelElement)newKWD.copyToDocument(lib);
			} else {
			newEle = (ModelElement)ele.copyToDocument(lib);
			}

		 
			if (event.item == null) {
				ModelElement rootBlock = (ModelElement) lib.getRootBlock();
				cOp.add(rootBlock.getAddStatementOperation(newEle));
			} else {
				ModelElement destEle = (ModelElement)event.item.getData();
				ModelElement parentEle = (ModelElement)destEle.getParent();
				int index = 0;
				if (parentEle != null) {
					index = parentEle.getStatementIndex(destEle.getID(),destEle.getInvocationID());
				}
				int relativeLocation = getDragRelativeLocation(event);

				if (destEle.isFolder() && destEle.isLocal()) {
					if (relativeLocation == RELATIVE_TOP) {
						if(originalIndex == -1)
						{
							originalIndex = index;
						}
						
						cOp.add(parentEle.getAddStatementOperation(originalIndex++, newEle));
					} else if (relativeLocation == RELATIVE_BOTTOM) {
						TreeItem item = (TreeItem)event.item; 
						if (item.getExpanded()) {
							if(originalIndex == -1)
							{
								originalIndex = 0;
							}	
							cOp.add(destEle.getAddStatementOperation(originalIndex++, newEle));
						} else {
							if(originalIndex == -1)
							{
								originalIndex = index + 1;
							}
							cOp.add(parentEle.getAddStatementOperation(originalIndex++, newEle));
						}
					} else {
						cOp.add(destEle.getAddStatementOperation(newEle));
					}
				} else {
					if(relativeLocation == RELATIVE_TOP)
					{
						if(originalIndex == -1)
						{
							originalIndex = index;
						}	
						cOp.add(parentEle.getAddStatementOperation(originalIndex++, newEle));
					}
					else
					{
						if(originalIndex == -1)
						{
							originalIndex = index + 1;
						}						
						cOp.add(parentEle.getAddStatementOperation(originalIndex++, newEle));						
					}
				}
			}
			if (!isFromLibrary(sodcTransfer) && ele.isLocal()) {
				if(cOp2 == null){
					cOp2 =new CompositeOperation(Message.fmt("favoritesview.addstatements"), ele.getDocument().getModelUndoContext()); //$NON-NLS-1$
				}
				
				
				int index = ele.getParent().getStatementIndex(ele.getID(),ele.getInvocationID());
				cOp2.add(ele.getParent().getRemoveOperation(ele));
				cOp2.add(ele.getParent().getAddStatementOperation(index, newEle.copyToDocument(ele.getDocument())));
			}
		}	
		if(cOp != null) {
			cOp.executeOperation();
		}
		if(cOp2 != null){
			cOp2.executeOperation();
			cOp2 = null;
		}
	}
	
	/**
	 * Returns the dragged elements, leaving out those whose direct parent is already in the
	 * result; elements directly under the root block are always kept. A selection of folder F
	 * followed by a child of F gives just F. It returns an empty array when the shared transfer
	 * holds no MTTransfer.
	 */
	private Object [] getDragSourceMtTransfer() {
		Vector elements = new Vector();
		LocalSelectionTransfer lst = mtTransfer;
		if ( ! (lst.getSelection() instanceof MTTransfer) ) {
			return elements.toArray();
		}
		MTTransfer mtTransferType = (MTTransfer)lst.getSelection();
		
		if (mtTransferType == null) { 
			return elements.toArray();
		}

		// This stamp is what the source panel's dragFinished checks before it removes moved
		// elements.
		mtTransferType.setDest(6);

		StructuredSelection sourceSel = (StructuredSelection) mtTransferType.getData();
		Iterator iter = sourceSel.iterator();
		while (iter.hasNext()) {
			ModelElement ele = (ModelElement) iter.next();
			IModelDocument m_editDocument = ele.getDocument();
			
			IModelElement eleParent = ele.getParent();
			if (eleParent != m_editDocument.getRootBlock()) {
				int index = elements.indexOf(eleParent);
				if (index > -1) {
					continue;
				}
			}
			elements.add(ele);
		}
		
		return elements.toArray();
	}
	
	/**
	 * True only for a LocalSelectionTransfer whose selection has source 6. A text transfer, or any
	 * other transfer type, gives false.
	 */
	private boolean isFromLibrary(Transfer lst) {
		if(lst instanceof LocalSelectionTransfer) {
			MTTransfer mtTransferType = (MTTransfer)((LocalSelectionTransfer)lst).getSelection();
			if (mtTransferType != null && mtTransferType.getSource() == 6) {
				return true;
			} else {
				return false;
			}
		} else if(lst instanceof TextTransfer) {
			return false;
		} else {
			return false;
		}
	}
	
	/**
	 * True when the shared transfer holds an MTTransfer whose source is 1.
	 */
	private boolean isFromOutline() {
		LocalSelectionTransfer lst = mtTransfer;
		if ( lst.getSelection() instanceof MTTransfer) {
			MTTransfer mtTransferType = (MTTransfer)lst.getSelection();
			if (mtTransferType != null && mtTransferType.getSource() == 1) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}
	
	/**
	 * Returns an empty array when no resolver is installed; otherwise it returns the statements
	 * selected in the resolver.
	 */
	private Object [] getDragSourceStatements() {
		Vector elements = new Vector();
		if ( com.ibm.rational.test.mt.keywords.Activator.editorTransferResolver == null ) {
			return elements.toArray();
		}
		return com.ibm.rational.test.mt.keywords.Activator.editorTransferResolver.getSelectedStatements();
	}
	
	/**
	 * Returns at once for a disposed sash; otherwise it passes the event to the content provider
	 * of each panel that has one.
	 */
	public void modelChange(ModelEvent event) {
		if(isDisposed()) {
			return;
		}
		Control[] children = getChildren();
		if(children != null && children.length > 0){
			for(int i = 0; i < children.length; i++) {
				if( children[i] instanceof KeywordComposite ) {
					KeywordComposite comp = (KeywordComposite)children[i];
					if(comp != null && comp.getContentProvider() != null)
						comp.getContentProvider().modelChange(event);
				}
			}
		}
		
	}
	
	/**
	 * The last element selected in any panel of this sash, or null before the first selection.
	 */
	public Object getSelectedElement(){
		return selectedElement;
	}
	
	/**
	 * The data of the first top-level item of the tree where the last selection happened.
	 */
	public Object getSelectedLibrary(){
		return selectedLibrary;
	}
	
	   public KeywordLibraryView getTheView() {
	    return theView;
	 }
	   
		public void handleDoubleClick(DoubleClickEvent event) {
		}  
		
		
		/**
		 * While this is true, the focus-time file check is skipped in every panel. drop and
		 * focusGained set it back to false when their own checks end.
		 */
		public void setShowingDialog(boolean showingDialog) {
			this.showingDialog = showingDialog;
		}
}
