/*
 * Drives a drop-down tool item on a wizard page that lets the user create a project or folder and
 * then selects the result in the page's tree. On the first click it lazily builds a menu listing
 * every project wizard registered under newProjectWizardCategory, then a separator and a New
 * Folder item. Each item opens its wizard while a temporary workspace listener records the project
 * or folder that gets added; on OK the tree is refreshed, the new resource is selected and the
 * page is told its content changed. Clicking the button body runs the first item, and clicking the
 * arrow toggles the menu.
 */
package com.ibm.rational.test.lt.ui.internal.utils;

import com.ibm.rational.test.lt.ui.internal.LtUiPlugin;
import com.ibm.rational.test.lt.ui.internal.Messages;
import com.ibm.rational.test.lt.ui.util.LtUiImages;
import com.ibm.rational.test.lt.ui.wizards.INewPerformanceTestProjectWizard;
import com.ibm.rational.ttt.common.protocols.ui.utils.POOL;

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
import org.eclipse.core.runtime.jobs.Job;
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
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.wizards.newresource.BasicNewFolderResourceWizard;

/**
 * A generic class for anyone who wants to add a Tool Item Dropdown menu to a
 * wizard page, offering project and folder creation
 */
public class DropdownMenuSelectionAdapter extends SelectionAdapter
{
	public static final String NEW_TEST_WIZARD_CATEGORY="org.eclipse.hyades.test.ui.wizards.new";
	
	/**
	 * Built on the first selection and reused afterwards; the two listeners created alongside it
	 * are reused too.
	 */
	private Menu menu = null;
	/**
	 * Written by the workspace listeners while a wizard dialog is open and read once the dialog
	 * closes; it is reset to null before each dialog so a resource from an earlier run is not
	 * selected.
	 */
	private IProject newProject = null;
	private IFolder newFolder = null;
	private IPageMenuInterface page;
	/**
	 * Only wizards whose category attribute equals this value are offered; it starts as
	 * NEW_TEST_WIZARD_CATEGORY and nothing shown here changes it.
	 */
	private String newProjectWizardCategory=NEW_TEST_WIZARD_CATEGORY;
	
	public DropdownMenuSelectionAdapter(IPageMenuInterface page)
	{
		this.page=page;
	}
	
	public void widgetSelected(SelectionEvent event)
	{
		if (menu == null)
		{
			MenuItem newMenuItem;
			
			menu = new Menu(page.getShell());
			
			IResourceChangeListener newProjectListener =
				new IResourceChangeListener()
				{
					public void resourceChanged(IResourceChangeEvent resourceChangeEvent)
					{
						IResourceDelta delta = resourceChangeEvent.getDelta();
						if (delta != null)
						{
							try
							{
								delta.accept(new IResourceDeltaVisitor()
								{
									// The visitor returns true for every non-file resource so the
									// walk descends from the workspace root into projects; if
									// several projects are added in one change, the last one
									// visited wins.
									public boolean visit(IResourceDelta delta)
										throws CoreException
									{
										IResource newResource = delta.getResource();
										int resourceType = newResource.getType();
										if (resourceType == IResource.PROJECT &&
												delta.getKind() == IResourceDelta.ADDED)
										{
											newProject = (IProject) newResource;
										}
										if (resourceType != IResource.FILE)
										{
											return true;
										}
										return false;
									}
								});
							}
							catch (CoreException exception)
							{
								LtUiPlugin.getDefault().logError(exception);
							}
						}
					}
				};
			IResourceChangeListener newFolderListener =
				new IResourceChangeListener()
				{
					public void resourceChanged(IResourceChangeEvent resourceChangeEvent)
					{
						IResourceDelta delta = resourceChangeEvent.getDelta();
						if (delta != null)
						{
							try
							{
								delta.accept(new IResourceDeltaVisitor()
								{
									public boolean visit(IResourceDelta delta)
										throws CoreException
									{
										IResource newResource = delta.getResource();
										int resourceType = newResource.getType();
										if (resourceType == IResource.FOLDER &&
												delta.getKind() == IResourceDelta.ADDED)
										{
											// Same walk as the project listener, but it records
											// folders, so when nested folders are added together
											// the last one visited is kept.
											newFolder = (IFolder) newResource;
										}
										if (resourceType != IResource.FILE)
										{
											return true;
										}
										return false;
									}
								});
							}
							catch (CoreException exception)
							{
								LtUiPlugin.getDefault().logError(exception);
							}
						}
					}
				};
			
			if (newProjectWizardCategory != null)
			{
				IExtensionRegistry registry = Platform.getExtensionRegistry();
				IExtensionPoint point = registry.getExtensionPoint("org.eclipse.ui.newWizards");
				if (point != null)
				{
					IConfigurationElement[] elements = point.getConfigurationElements();
					for (int counter = 0; counter < elements.length; counter++)
					{
						IConfigurationElement configurationElement = elements[counter];
						// A contribution qualifies only when it is a wizard element, has
						// project="true" and belongs to the configured category;
						// Boolean.parseBoolean treats a missing project attribute as false.
						if ("wizard".equals(configurationElement.getName()) &&
								Boolean.parseBoolean(configurationElement.getAttribute("project")) &&
								newProjectWizardCategory.equals(configurationElement.getAttribute("category")))
						{
							newMenuItem = new MenuItem(menu, SWT.NONE);
							
							newMenuItem.setText(configurationElement.getAttribute("name")); //$NON-NLS-1$
							
							Image newMenuItemImage = null;
							
							try
							{
								// The icon path is resolved relative to the root entry of the
								// bundle that declares the extension; any exception here is logged
								// and the generic wizard image is used instead.
								ImageDescriptor imageDesc =
									ImageDescriptor.createFromURL(
										new URL(
											Platform.getBundle(
													configurationElement.
														getDeclaringExtension().
															getNamespaceIdentifier()).getEntry("/"),
											configurationElement.getAttribute("icon")));
								newMenuItemImage = imageDesc.createImage(false);
							}
							catch (Exception exception)
							{
								LtUiPlugin.getDefault().logError(exception);							
							}
							
							if (newMenuItemImage != null)
							{
								newMenuItem.setImage(newMenuItemImage);
								// The created image belongs to this menu item and is disposed with
								// it, while the shared image set in the else branch is not
								// disposed here.
								final Image ownedImage = newMenuItemImage;
								newMenuItem.addDisposeListener(new DisposeListener()
								{
									public void widgetDisposed(DisposeEvent disposeEvent)
									{
										ownedImage.dispose();
									}
								});
							}
							else
							{
								newMenuItem.setImage(LtUiImages.INSTANCE.getSharedImage("IMG_TOOL_NEW_WIZARD"));
							}
			
							newMenuItem.addSelectionListener(new SelectionAdapter()
							{
								public void widgetSelected(SelectionEvent selectionEvent)
								{
									menu.setVisible(false);
									try
									{
										// A new wizard instance is created from the class
										// attribute each time the item is chosen.
										INewWizard newProjectWizard = (INewWizard) configurationElement.createExecutableExtension("class");
										
										if (newProjectWizard instanceof INewPerformanceTestProjectWizard)
										{
											((INewPerformanceTestProjectWizard) newProjectWizard).setLaunchRecording(false);
										}
										
										// The cast assumes the page's tree viewer reports a
										// structured selection, which becomes the wizard's initial
										// selection.
										newProjectWizard.init(PlatformUI.getWorkbench(), (IStructuredSelection) page.getTreeViewer().getSelection());
										WizardDialog newProjectWizardDialog = new WizardDialog(Display.getCurrent().getActiveShell(), newProjectWizard);
										newProjectWizardDialog.create();
										
										// Reset before the listener is registered so that only a
										// project added during this dialog can trigger the
										// selection update.
										newProject = null;
										
										ResourcesPlugin.getWorkspace().addResourceChangeListener(newProjectListener, IResourceChangeEvent.POST_CHANGE);
										
										// If the wizard finishes but no project addition was seen,
										// nothing is selected and the page is not notified.
										if (newProjectWizardDialog.open() == Window.OK && newProject != null)
										{
											page.getTreeViewer().refresh(true);
							            	updateSelection(new StructuredSelection(newProject));
										}
									}
									catch (Exception exception)
									{
										LtUiPlugin.getDefault().logError(exception);
									}
									finally
									{
										// Stop listening.
										ResourcesPlugin.getWorkspace().removeResourceChangeListener(newProjectListener);
									}
								}
							});
						}
					}
				}
			}
			
			// When no project wizard matched, the separator becomes the first item; the
			// button-body click skips it and runs New Folder.
			newMenuItem = new MenuItem(menu, SWT.SEPARATOR);
			
			newMenuItem = new MenuItem(menu, SWT.NONE);			
			newMenuItem.setText(Messages.FILE_PAGE_NEW_FOLDER_MENU_ITEM_TEXT);
			newMenuItem.setImage(LtUiImages.INSTANCE.get(POOL.ETOOL16,"newfolder_wiz.gif"));

			// Evaluated once while the menu is built: the item is enabled only if the building
			// thread holds no scheduling rule, and later changes do not update it.
			newMenuItem.setEnabled(Job.getJobManager().currentRule()==null);
			newMenuItem.addSelectionListener(new SelectionAdapter()
			{
				public void widgetSelected(SelectionEvent selectionEvent)
				{
					menu.setVisible(false);
					BasicNewFolderResourceWizard newFolderWizard = new BasicNewFolderResourceWizard();
					newFolderWizard.init(PlatformUI.getWorkbench(), (IStructuredSelection) page.getTreeViewer().getSelection());
					WizardDialog newFolderWizardDialog =
						new WizardDialog(Display.getCurrent().getActiveShell(), newFolderWizard);
					newFolderWizardDialog.create();
					try
					{
						// Same reset, register, open and unregister sequence as the project item;
						// the finally block removes the listener even if the dialog throws.
						newFolder = null;
						
						ResourcesPlugin.getWorkspace().addResourceChangeListener(newFolderListener, IResourceChangeEvent.POST_CHANGE);
						
						if (newFolderWizardDialog.open() == Window.OK && newFolder != null)
						{
							page.getTreeViewer().refresh(true);
			            	updateSelection(new StructuredSelection(newFolder));
						}
					}
					finally
					{
						ResourcesPlugin.getWorkspace().removeResourceChangeListener(newFolderListener);
					}
				}
			});
			
		}
		
		// A click on the button body sends a synthetic selection to the first non-separator item,
		// which is the first listed project wizard, or New Folder when none matched.
		if (event.detail != SWT.ARROW)
		{
			MenuItem[] menuItems = menu.getItems();			
			for (int counter = 0; counter < menuItems.length; counter++)
			{
				if (menuItems[counter] != null &&
						(menuItems[counter].getStyle() & SWT.SEPARATOR) == 0)
				{
					Event menuSelectionEvent = new Event();
					menuSelectionEvent.type = SWT.Selection;
					menuSelectionEvent.widget = menuItems[counter];
					
					menuItems[counter].notifyListeners(SWT.Selection, menuSelectionEvent);
					
					break;
				}
			}
		}
		else
		{
			boolean isMenuVisible = menu.getVisible();
			
			// Before showing, the menu is placed at the tool item's bottom-left corner, converted
			// from toolbar coordinates to display coordinates.
			if (!isMenuVisible)
			{
				ToolItem toolItem = ((ToolItem) event.widget);
				Rectangle rect = toolItem.getBounds();
				Point p = toolItem.getParent().toDisplay(new Point(rect.x, rect.y));
				menu.setLocation(p.x, p.y + rect.height);				
			}
			
			// The arrow toggles visibility, so a second arrow click hides an open menu.
			menu.setVisible(!isMenuVisible);            		
		}
	}
	
	/**
	 * Expands the new resource's parent one level, selects and reveals the resource, then calls
	 * contentChanged(true) on the page even when no resource could be derived from the selection.
	 */
	private void updateSelection(IStructuredSelection selection)
    {
		IResource resource = getResource(selection);
        if (resource != null)
        {
            IContainer parent = resource.getParent();
            if (parent != null)
            {
            	page.getTreeViewer().expandToLevel(parent, 1);
            }
            page.getTreeViewer().setSelection(new StructuredSelection(resource), true);
        }
        
        Event menuSelectionEvent = new Event();
		menuSelectionEvent.type = SWT.Selection;
		menuSelectionEvent.widget = page.getTreeViewer().getTree();
		
		page.contentChanged(true);
    }
	
	/**
	 * Returns the first selected element as an IResource, either directly or through its IResource
	 * adapter; the result is null for a null or empty selection or for an element that is neither.
	 */
	private IResource getResource(IStructuredSelection selection) {
        if (selection == null)
            return null;

        Object firstElement = selection.getFirstElement();
        IResource resource = null;
        if (firstElement instanceof IResource)
            resource = (IResource) firstElement;
        else if (firstElement instanceof IAdaptable)
            resource = ((IAdaptable) firstElement).getAdapter(IResource.class);
        return resource;
    }


}
