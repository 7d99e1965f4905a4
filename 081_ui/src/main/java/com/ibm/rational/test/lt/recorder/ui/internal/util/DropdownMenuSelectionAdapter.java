/*
 * Drives a toolbar drop-down that offers wizards for new performance test projects and a new
 * folder, then selects what was created in the page's tree. The first selection builds the menu:
 * one item per new-wizard contribution flagged as a project in the configured category, a
 * separator, and a new-folder item. Each item opens its wizard in a dialog while a workspace
 * listener stores the added project or folder in a shared field. After OK the tree is refreshed
 * and updateSelection reveals the resource and calls contentChanged on the page. A click on the
 * button body runs the first real item, and a click on the arrow toggles the menu.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.util;

import com.ibm.rational.test.lt.ui.wizards.INewPerformanceTestProjectWizard;
import com.ibm.rational.test.lt.recorder.ui.internal.RecorderUiPlugin;
import com.ibm.rational.test.lt.recorder.ui.internal.wizards.Messages;
import com.ibm.rational.test.lt.recorder.ui.utils.POOL;

import java.net.URL;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.wizards.newresource.BasicNewFolderResourceWizard;

public class DropdownMenuSelectionAdapter extends SelectionAdapter {
	
	/**
	 * Category id compared with each new-wizard contribution's category attribute to decide which
	 * wizards appear in the menu.
	 */
	public static final String NEW_TEST_WIZARD_CATEGORY = "org.eclipse.hyades.test.ui.wizards.new";

	/**
	 * Built on the first selection and reused for every later one; null means not built yet.
	 */
	private Menu menu = null;
	/**
	 * Set by the project listener when a project is added while a wizard runs; reset to null
	 * before each run so a project from an earlier run is not selected.
	 */
	private IProject newProject = null;
	/**
	 * Same role as newProject, filled by the folder listener for the new-folder wizard.
	 */
	private IFolder newFolder = null;
	private String newProjectWizardCategory = NEW_TEST_WIZARD_CATEGORY;
	/**
	 * Supplies the shell that owns the menu, the tree whose selection seeds each wizard and shows
	 * the result, and the content-changed callback.
	 */
	private IPageMenuInterface page;
	
	
	
	
	public DropdownMenuSelectionAdapter(IPageMenuInterface page) {
		super();
		this.page = page;
	}
		
	public void widgetSelected(SelectionEvent selectionevent) {
		if (menu == null) {
			menu = new Menu(page.getShell());
			
			// this listens for changes in the workspace. We use it to keep a
			// handle on the new project if the project wizard creates one.
			final IResourceChangeListener newProjectListener = new IResourceChangeListener() {
				public void resourceChanged(IResourceChangeEvent event) {
					IResourceDelta delta = event.getDelta();
					if (delta != null) {
						try {
							delta.accept(new IResourceDeltaVisitor() {
								public boolean visit(IResourceDelta delta) throws CoreException {
									IResource resource = delta.getResource();
									int typeFromDelta = resource.getType();
									// Keeps the last project added in this change; returning true
									// for every non-file resource lets the visitor descend, since
									// only files have no children.
									if (typeFromDelta == IResource.PROJECT) {
										if (delta.getKind() == IResourceDelta.ADDED) {
											newProject = (IProject) resource;
										}
									}
									if (typeFromDelta != IResource.FILE) {
										return true;
									}
									return false;
								}
							});
						} catch (CoreException e) {
							RecorderUiPlugin.getDefault().logError(e);
						}
					}
				}
			};
			
			// this listens for changes in the workspace. We use it to keep a
			// handle on the new folder if the folder wizard creates one.
			final IResourceChangeListener newFolderListener = new IResourceChangeListener() {
				public void resourceChanged(IResourceChangeEvent event) {
					IResourceDelta delta = event.getDelta();
					if (delta != null) {
						try {
							delta.accept(new IResourceDeltaVisitor() {
								public boolean visit(IResourceDelta delta) throws CoreException {
									IResource resource = delta.getResource();
									int typeFromDelta = resource.getType();
									// Same walk as the project listener, but keeps the last added
									// folder at any depth.
									if (typeFromDelta == IResource.FOLDER) {
										if (delta.getKind() == IResourceDelta.ADDED) {
											newFolder = (IFolder) resource;
										}
									}
									if (typeFromDelta != IResource.FILE) {
										return true;
									}
									return false;
								}
							});
						} catch (CoreException e) {
							RecorderUiPlugin.getDefault().logError(e);
						}
					}
				}
			};
						
			int newProjectWizardMenuCount = 0;
			if (newProjectWizardCategory != null) {
				IExtensionRegistry reg = Platform.getExtensionRegistry();
				IExtensionPoint newWizards = reg.getExtensionPoint("org.eclipse.ui.newWizards");
				if (newWizards != null) {
					IConfigurationElement[] wizards = newWizards.getConfigurationElements();
					for (int i = 0; i < wizards.length; i++) {
						final IConfigurationElement element = wizards[i];
						// An item is made only for wizard elements whose project attribute parses
						// as true and whose category matches; a missing project attribute parses
						// as false, so such wizards are skipped.
						if ("wizard".equals(element.getName()) && Boolean.parseBoolean(element.getAttribute("project")) && newProjectWizardCategory.equals(element.getAttribute("category"))) {
							// Create the menu item
							MenuItem newProjectItem = new MenuItem(menu, SWT.NONE);
							newProjectItem.setText(element.getAttribute("name"));
							// Set the image for the menu item
							Image image = null;
							try {
								// The icon attribute is resolved relative to the root of the
								// declaring bundle; any failure here is logged and leaves image
								// null.
								URL entry = Platform.getBundle(element.getDeclaringExtension().getNamespaceIdentifier()).getEntry("/");
								URL url = new URL(entry, element.getAttribute("icon"));
								image = ImageDescriptor.createFromURL(url).createImage(false);
							} catch (Exception e) {
								RecorderUiPlugin.getDefault().logError(e);
								// the shared wizard image is used below as a fallback
							}
							if (image != null) {
								newProjectItem.setImage(image);
								final Image ownedImage = image;
								// This image was created for this item, so it is disposed together
								// with the item to free the SWT resource.
								newProjectItem.addDisposeListener(new DisposeListener() {
									public void widgetDisposed(DisposeEvent e) {
										ownedImage.dispose();
									}
								});
							} else{
								// Shared workbench images belong to the workbench and are not
								// disposed here.
								newProjectItem.setImage(RecUiImages.GetSharedImage(ISharedImages.IMG_TOOL_NEW_WIZARD));
							}
	
							// Add a listener to handle the menu item selection
							SelectionAdapter listener = new SelectionAdapter() {
								public void widgetSelected(SelectionEvent event) {
									// The menu is hidden before the modal wizard dialog opens.
									menu.setVisible(false);
									try {
										// Create a new instance of this selection's
										// "new" wizard
										INewWizard wizard = (INewWizard) element.createExecutableExtension("class");
										if (wizard instanceof INewPerformanceTestProjectWizard) {
											INewPerformanceTestProjectWizard wizard2 = (INewPerformanceTestProjectWizard) wizard;
											wizard2.setLaunchRecording(false);// do not launch a recording from this wizard
										}			
										
										// The tree's current selection becomes the wizard's
										// starting selection, for example the folder the new
										// resource goes into.
										wizard.init(PlatformUI.getWorkbench(), (IStructuredSelection)page.getTreeViewer().getSelection());
										WizardDialog wizardDialog = new WizardDialog(Display.getCurrent().getActiveShell(), wizard);
										wizardDialog.create();
	
										// The field is cleared and the listener registered only
										// for the dialog's lifetime, so only resources added
										// during this run are caught; the finally block
										// unregisters it even if opening the dialog throws.
										newProject = null;
										ResourcesPlugin.getWorkspace().addResourceChangeListener(newProjectListener, IResourceChangeEvent.POST_CHANGE);
										int result = wizardDialog.open();
										// Cancel, or OK with no project added, leaves the tree as
										// it was.
										if (result == Window.OK && newProject != null) {
											page.getTreeViewer().refresh(true);
											updateSelection(new StructuredSelection(newProject));
										}
									} catch (Exception e) {
										RecorderUiPlugin.getDefault().logError(e);
									} finally {
										ResourcesPlugin.getWorkspace().removeResourceChangeListener(newProjectListener);
									}
								}
							};
							newProjectItem.addSelectionListener(listener);
							newProjectWizardMenuCount++;
						}
					}
				}
			}
			
			// add separator
			new MenuItem(menu, SWT.SEPARATOR);
	
			//New folder
			MenuItem newFolderItem = new MenuItem(menu, SWT.NONE);
			newFolderItem.setText(Messages.FILE_PAGE_NEW_FOLDER_MENU_ITEM_TEXT);
			newFolderItem.setImage(RecUiImages.Get(POOL.ETOOL16, RecUiImages.ET_NEW_FOLDER_WIZARD));
	
			// Add a listener to handle the menu item selection
			SelectionAdapter listener = new SelectionAdapter() {
				public void widgetSelected(SelectionEvent event) {
					// The menu is hidden before the modal wizard dialog opens.
					menu.setVisible(false);
					// Create a new instance of the "new folder" wizard
					BasicNewFolderResourceWizard wizard = new BasicNewFolderResourceWizard();
					wizard.init(PlatformUI.getWorkbench(), (IStructuredSelection)page.getTreeViewer().getSelection());
					WizardDialog wizardDialog = new WizardDialog(
							Display.getCurrent().getActiveShell(), wizard);
					wizardDialog.create();
					try {
						// Same capture pattern as the project items: clear, listen only while the
						// dialog is open, and unregister in finally.
						newFolder = null;
						ResourcesPlugin.getWorkspace().addResourceChangeListener(newFolderListener, IResourceChangeEvent.POST_CHANGE);
						int result = wizardDialog.open();
						if (result == Window.OK && newFolder != null) {
							page.getTreeViewer().refresh(true);
							updateSelection(new StructuredSelection(newFolder));
						}
					} finally {
						ResourcesPlugin.getWorkspace().removeResourceChangeListener(newFolderListener);
					}
				}
			};
			newFolderItem.addSelectionListener(listener);
		}
		
		// A synthetic selection is sent to the first item that is not a separator, so a body click
		// acts like choosing it; when no wizard contribution matched, the separator comes first
		// and is skipped, so the folder item runs.
		if (selectionevent.detail != SWT.ARROW) {
			//click in the box or return/space pressed: run the first item
			MenuItem[] items = menu.getItems();
			for (int i = 0; i < items.length; i++) {
				if ((items[i] != null) && ((items[i].getStyle() & SWT.SEPARATOR) == 0)) {
					Event event = new Event();
					event.type = SWT.Selection;
					event.widget = items[i];
					items[i].notifyListeners(SWT.Selection, event);
					return;
				}
			}
		} else {
			//Click is on the arrow part
			boolean visible = menu.getVisible();
			if (!visible) {
				ToolItem item = (ToolItem) selectionevent.widget;
				// The menu is placed at the tool item's bottom-left corner in display coordinates;
				// for an item at display (100, 40) with height 22, the menu opens at (100, 62).
				Rectangle itemBounds = item.getBounds();
				Point itemLocation = item.getParent().toDisplay(
						new Point(itemBounds.x, itemBounds.y));
				menu.setLocation(itemLocation.x, itemLocation.y
						+ itemBounds.height);
			}
			menu.setVisible(!visible);
		}
	}
	
	/**
	 * Expands the parent one level so the new resource can be shown, selects and reveals it, then
	 * tells the page its content changed; the page is notified even when no resource could be
	 * resolved.
	 */
	private void updateSelection(IStructuredSelection newSelection) {
		IResource resourceToSelect = getResource(newSelection);		
		if(resourceToSelect != null){
			final IContainer parentContainer = resourceToSelect.getParent();
			// Only the workspace root has no parent.
			if (parentContainer != null) {
				page.getTreeViewer().expandToLevel(parentContainer, 1);
			}			
			page.getTreeViewer().setSelection(new StructuredSelection(resourceToSelect), true);
		}
		Event event = new Event();
		event.type = SWT.Selection;
		event.widget = page.getTreeViewer().getTree();
		//tell the page its content has changed
        page.contentChanged();
	}
	
	/**
	 * Returns the first element as a resource, either directly or through its IResource adapter;
	 * null for a null or empty selection or an element that is neither.
	 */
	private IResource getResource(IStructuredSelection s) {
		if (s != null) {
			Object o = s.getFirstElement();
			if (o instanceof IResource) {
				return (IResource)o;
			} else if (o instanceof IAdaptable) {
				return ((IAdaptable)o).getAdapter(IResource.class);
			}
		}
		return null;
	}

}
