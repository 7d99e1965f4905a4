/*
 * Provides a base wizard page where the user picks, by radio button, one of several sources for an
 * application and enters a description. Subclasses register each source as an AbstractChoice
 * through addChoice inside createChoicesControl. The page keeps the registered choices keyed by
 * id, and the selected id in shared state. Selecting a radio button calls setChoice, which enables
 * only the matching choice's controls and re-runs checkPageComplete. That method hands validation
 * to the selected choice, then adds the missing-description warning. The selected choice and the
 * description are restored from, and saved to, a named dialog settings section.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.wizards;

import com.ibm.rational.test.common.editor.framework.dialog.ResourceSelectionDialog;
import com.ibm.rational.test.common.editor.framework.dialog.ResourceSelectionProvider;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.BuildChainManager;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.Toolkit;
import com.ibm.rational.test.lt.webui.buildchain.WebUIBuildChain;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

// Wizard page letting the user choose where the application comes from
// (for instance a managed application from the workspace), and give a description.
public abstract class AbstractAddApplicationChoiceWizardPage
	extends WizardPage
	implements ModifyListener
{
	/**
	 * Id of the workspace managed-application choice; it is also its key in choices and the value
	 * stored for it in dialog settings.
	 */
	protected static final String C_WorkspaceAppResource = "WorkspaceAppResource";

	/**
	 * Id of the selected choice; it must be a key of choices by the time checkPageComplete runs,
	 * because the looked-up choice is used without a null check.
	 */
	protected String choice;
	/**
	 * Registered choices keyed by id, filled by addChoice; HashMap iteration order is unspecified,
	 * so the loops over it must not depend on order.
	 */
	protected Map<String, AbstractChoice> choices;

	protected Text txt_description;
	protected Label lbl_description;
	protected Label img_description;
	protected Label lbl_description_2;

	/**
	 * One selectable source: it owns a radio button created by addChoice plus its own controls,
	 * validates itself, and reads and writes its own keys in the page's settings section.
	 */
	protected abstract class AbstractChoice
		implements SelectionListener
	{
		protected Button rb_choice;

		protected AbstractChoice(){
		}

		protected abstract String getChoiceId();

		protected abstract String getChoiceLabel();

		protected abstract void createControl(Composite parent);

		protected abstract void setChoiceEnabled(boolean enabled);

		protected abstract void loadDialogSettings(IDialogSettings ds);
		protected abstract void saveDialogSettings(IDialogSettings ds);

		/**
		 * Implementations set error messages only when display_error is true and may call
		 * setPageComplete(true) when valid; the page has already set it to false before calling.
		 */
		protected abstract void checkChoiceComplete(boolean display_error);

		public void widgetDefaultSelected(SelectionEvent e) {
		}

		/**
		 * Selecting the radio button switches the page to this choice; subclasses route their own
		 * buttons first and fall back here, and any other source throws an Error.
		 */
		public void widgetSelected(SelectionEvent e) {
			Object src= e.getSource();
			if(src==rb_choice) setChoice(getChoiceId()); else
				throw new Error("unhandled source: "+e.getSource());
		}
	}

	abstract protected String getDefaultChoice();

	protected AbstractChoice getChoice(String id){
		return choices.get(id);
	}

	/**
	 * Choice picking a managed application file with extension ma from the workspace through a
	 * resource dialog; the chosen path is shown in a read-only field.
	 */
	protected class WorkspaceAppResourceChoice
		extends AbstractChoice
	{
		private Label lbl_appres;
		private Label img_appres;
		protected Text txt_appres;
		private Button btn_appres;

		protected WorkspaceAppResourceChoice(){
			super();
		}

		protected String getChoiceId(){
			return C_WorkspaceAppResource;
		}
		protected String getChoiceLabel(){
			return MSG.ADAPP_fromWorkspaceAppResource_label;
		}

		protected void createControl(Composite parent) {
			Composite s= new Composite(parent, SWT.NONE);

			// Indents the row by 20 pixels under its radio button, and removes the inner margins.
			GridData gd= new GridData(SWT.FILL, SWT.FILL, true, false);
			gd.horizontalIndent= 20;
			s.setLayoutData(gd);

			GridLayout gl= new GridLayout(5, false);
			gl.marginHeight= 0;
			gl.marginWidth= 0;
			s.setLayout(gl);

			img_appres= new Label(s, SWT.NULL);
			img_appres.setImage(IMG.Get("obj16/app_16.gif"));

			lbl_appres= new Label(s, SWT.NULL);
			lbl_appres.setText(MSG.ADAPP_appResource_label);

			txt_appres= new Text(s, SWT.BORDER|SWT.READ_ONLY);
			txt_appres.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

			btn_appres= new Button(s, SWT.PUSH);
			btn_appres.setText("...");
			btn_appres.addSelectionListener(this);
		}

		protected void setChoiceEnabled(boolean enabled) {
			img_appres.setEnabled(enabled);
			lbl_appres.setEnabled(enabled);
			txt_appres.setEnabled(enabled);
			btn_appres.setEnabled(enabled);
			// The read-only field takes the editor background when enabled and its parent's
			// background when disabled.
			if(enabled) txt_appres.setBackground(Toolkit.getDefaultEditorBackground());
				else
			txt_appres.setBackground(txt_appres.getParent().getBackground());
		}

		protected void loadDialogSettings(IDialogSettings ds) {
		}

		protected void saveDialogSettings(IDialogSettings ds) {
		}

		/**
		 * Checks run in order: empty path, path not found, resource not a file, and the file's
		 * application already registered by uid; the first failure sets its error and returns. For
		 * example a folder path such as /proj/apps fails the IFile test. Only a file whose uid has
		 * no registered application completes the page, with a warning added when the description
		 * is empty.
		 */
		protected void checkChoiceComplete(boolean display_error){
			if(txt_appres.getText().length()==0){
				if(display_error) setErrorMessage(MSG.ADAPP_workspaceAppResource_error);
				} else {
			// findMember resolves the path against the workspace root, matching the full portable
			// path written by doWorkspaceAppResource.
			IResource r= ResourcesPlugin.getWorkspace().getRoot().findMember(txt_appres.getText());
			if(r==null || !r.exists()){
				if(display_error) setErrorMessage(MSG.ADAPP_InvalidWorkspaceAppResource_error);
				return;
				}
			if(!(r instanceof IFile)){
				if(display_error) setErrorMessage(MSG.ADAPP_InvalidWorkspaceAppResource_error);
				return;
				}
			IFile f= (IFile)r;
			String uid= ApplicationManager.getManagedApplicationUid(f);
			Application app= ApplicationManager.getApplication(uid);
			if(app!=null){
				if(display_error) setErrorMessage(NLS.bind(MSG.ADAPP_applicationAlreadyAdded_error, ApplicationManager.getApplicationName(app)));
				return;
				}
			if( (txt_description.getText().length()==0) && display_error){
				setMessage(MSG.ADAPP_noDescription_warning, WARNING);
				}
			setPageComplete(true);
				}
			}

		public void widgetSelected(SelectionEvent e) {
			Object src= e.getSource();
			if(src==btn_appres) doWorkspaceAppResource(); else
				super.widgetSelected(e);
		}

		/**
		 * Opens the selection dialog only when the scan finds at least one file whose application
		 * is not registered; otherwise it shows an information message.
		 */
		private void doWorkspaceAppResource(){
			ResourceSelectionProvider provider= new ApplicationProvider("ma",false);
			ResourceSelectionDialog dlg= new ResourceSelectionDialog(
					btn_appres.getShell(),
					provider,
					MSG.ADAPP_appResourceDialog_title,
					MSG.ADAPP_appResourceDialog_message,
					"com.ibm.rational.test.lt.ui.moeb.mwwp0041",
					false,
					true);

			// Containers pass so the tree can be browsed; a file under a container passes only
			// when its extension is ma and its uid maps to no registered application.
			dlg.setFilter( new ViewerFilter() {
				public boolean select(Viewer viewer, Object parent, Object element) {
					if(
							(parent instanceof IContainer) &&
							(element instanceof IFile) )
					{
						IFile f= (IFile)element;
						String ext= f.getFileExtension();
						if("ma".equals(ext)){
							String uid= ApplicationManager.getManagedApplicationUid(f);
							if(ApplicationManager.getApplication(uid)==null){
								return true;
								}
							}
						return false;
						}
					else {
						// For elements whose parent is not a container, only containers pass.
						return (element instanceof IContainer);
						}
					}
				});

			if(!canOpenDialog(provider)) {
				MessageDialog.openInformation(btn_appres.getShell(), MSG.ADAPP_NoManagedAppFoundInfoTitle, MSG.ADAPP_NoManagedAppFoundInfoMessage);
				} else if (dlg.open() == Window.OK)
			{
				// The filter lets only IFile elements through as files, which the cast relies on.
				IFile f= (IFile)dlg.getFirstResult();
				txt_appres.setText(f.getFullPath().toPortableString());
				// Extracts the package the managed application came from into the build chain
				// upload directory; when it is an existing .wui file with a non-empty description,
				// that description pre-fills the description field, which itself triggers
				// modifyText.
				File originalPackage= ApplicationManager.extractOriginalPackage(f, BuildChainManager.getUploadDirectory());
				if(originalPackage!=null && originalPackage.exists() && originalPackage.getName().endsWith(".wui")){
				WebUIBuildChain.WebUIData data= WebUIBuildChain.parseDataFile(originalPackage);
				if(data!=null && !Toolkit.IsEmpty(data.description)){
				txt_description.setText(data.description);
				}
				}
			// re-check the page, clearing any previous error or warning message
			checkPageComplete(true);
			}
		}

		/**
		 * Scans the provider's top-level elements under the workspace root, then each one's
		 * children, and stops at the first IFile whose uid has no registered application. It
		 * applies only the uid test, not the extension test of the dialog filter.
		 */
		class ApplicationCheckerRunnable implements Runnable{

			/**
			 * Stays false when the root has no elements or no eligible file is found.
			 */
			private boolean canOpen = false;
			private ResourceSelectionProvider provider;

			public ApplicationCheckerRunnable(ResourceSelectionProvider provider){
				this.provider = provider;
			}

			public void run() {
				Object[] appFolders = provider.getElements(ResourcesPlugin.getWorkspace().getRoot());

				if (appFolders.length > 0){

					for (Object folder : appFolders)
					{
						Object[] appsInFolder = provider.getElements(folder);

						for (Object element : appsInFolder )
						{
							if (element instanceof IFile){
								IFile f= (IFile)element;
								String uid = ApplicationManager.getManagedApplicationUid(f);
								if(ApplicationManager.getApplication(uid) == null){
									canOpen = true;
									return;
								}
							}
						}
					}
				}

			}

			public boolean canOpen(){
				return canOpen;
			}
		}

		/**
		 * showWhile runs the scan on the calling UI thread under a busy cursor, so the result is
		 * ready when it returns.
		 */
		private boolean canOpenDialog(ResourceSelectionProvider provider) {
			ApplicationCheckerRunnable runnable = new ApplicationCheckerRunnable(provider);
			BusyIndicator.showWhile(btn_appres.getDisplay(), runnable);
			return runnable.canOpen();
		}

	}

	/**
	 * Resource provider restricted to the given extension; the boolean selects one of two mode
	 * values passed to the superclass.
	 */
	protected static class ApplicationProvider extends ResourceSelectionProvider{
		public ApplicationProvider(String ext, boolean include_app_from_bin){
			super(ext, null, null, false, include_app_from_bin ? 2 : 6);
			}
		}

	/**
	 * choice is set before choices exists, so getDefaultChoice must not rely on the map; a
	 * subclass override also runs before that subclass's own field initializers.
	 */
	public AbstractAddApplicationChoiceWizardPage(String pageName) {
		super(pageName);
		setTitle(MSG.ADAPP_page_title);
		setDescription(MSG.ADAPP_page_description);
		setImageDescriptor(IMG.GetImageDescriptor("wizban/add_application_wiz.gif"));
		choice= getDefaultChoice();
		choices= new HashMap<String, AbstractChoice>();
	}

	protected abstract String getDialogSettingsSectionName();

	/**
	 * Without a saved section, selects the default choice, enables only it, and returns without
	 * validating. With a section, restores description and choice, syncs the radio buttons, lets
	 * each choice load its own keys, then validates silently.
	 */
	protected void loadDialogSettings(){
		IDialogSettings ds= getDialogSettings().getSection(getDialogSettingsSectionName());
		if(ds==null){
			choice= getDefaultChoice();
			for(Map.Entry<String, AbstractChoice> c:choices.entrySet()){
				boolean its_me= c.getValue().getChoiceId().equals(choice);
				c.getValue().rb_choice.setSelection(its_me);
				c.getValue().setChoiceEnabled(its_me);
				}
			return;
			}
		String s;
		s= ds.get("description@AddAppChoiceWPage");
		if(s!=null){
			// The listener is detached so restoring the text does not run checkPageComplete with
			// messages shown while the radio buttons are not yet synchronized.
			txt_description.removeModifyListener(this);
			txt_description.setText(s);
			txt_description.addModifyListener(this);
			} 
			
		s= ds.get("choice@AddAppChoiceWPage");
		// A missing or empty stored choice falls back to the default.
		if(s!=null && s.length()>0){
			choice= s;
			} else {
			choice= getDefaultChoice();
			}

		for(Map.Entry<String, AbstractChoice> c:choices.entrySet()){
			boolean its_me= c.getValue().getChoiceId().equals(choice);
			c.getValue().rb_choice.setSelection(its_me);
			c.getValue().setChoiceEnabled(its_me);
			}

		for(Map.Entry<String, AbstractChoice> c:choices.entrySet()){
			c.getValue().loadDialogSettings(ds);
			}
		checkPageComplete(false);
		}

	public void saveDialogSettings(){
		// Creates the section on first save; the page's keys carry the @AddAppChoiceWPage suffix,
		// while each choice writes its own keys into the same section.
		IDialogSettings ds= getDialogSettings().getSection(getDialogSettingsSectionName());
		if(ds==null){
			ds= new DialogSettings(getDialogSettingsSectionName());
			getDialogSettings().addSection(ds);
			}

		ds.put("description@AddAppChoiceWPage", txt_description.getText());
		ds.put("choice@AddAppChoiceWPage", choice);

		for(Map.Entry<String, AbstractChoice> c:choices.entrySet()){
			c.getValue().saveDialogSettings(ds);
			}
		}

	protected abstract String getPageHelpContextId();

	/**
	 * Builds the prompt label, the group of choices filled by the subclass, then the description
	 * group; loadDialogSettings must come after txt_description and all radio buttons exist,
	 * because it writes to them.
	 */
	public void createControl(Composite parent) {
		Composite c= new Composite(parent, SWT.NONE);
		c.setLayout(new GridLayout(1, false));
		this.setControl(c);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(c, getPageHelpContextId());

		Label l;
		l= new Label(c, SWT.WRAP);
		l.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		l.setText(MSG.ADAPP_from_label);

		Group g;
		g= new Group(c, SWT.NONE);
		g.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		g.setLayout(new GridLayout());
		createChoicesControl(g);

		g= new Group(c, SWT.NONE);
		g.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		g.setLayout(new GridLayout(3, false));

		lbl_description= new Label(g, SWT.NULL);
		lbl_description.setText(MSG.ADAPP_descriptionAdvice_label);
		// The advice label spans all three columns, so the icon, label and text share the next
		// row.
		lbl_description.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 3, 1));

		img_description= new Label(g, SWT.NULL);
		img_description.setImage(IMG.Get("obj16/field_16.gif"));

		lbl_description_2= new Label(g, SWT.NULL);
		lbl_description_2.setText(MSG.ADAPP_description_label);

		txt_description= new Text(g, SWT.SINGLE|SWT.BORDER);
		txt_description.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		txt_description.addModifyListener(this);

		loadDialogSettings();

		checkPageComplete(false);
		}

	protected abstract void createChoicesControl(Composite parent);

	/**
	 * Registers the choice and creates its radio button before the choice's own controls, so they
	 * appear in that order in the parent; the choice listens to its own radio button.
	 */
	protected void addChoice(Composite parent, AbstractChoice c){
		choices.put(c.getChoiceId(), c);
		c.rb_choice= new Button(parent, SWT.RADIO);
		c.rb_choice.setText(c.getChoiceLabel());
		c.rb_choice.setSelection(choice==c.getChoiceId());
		c.rb_choice.addSelectionListener(c);
		c.createControl(parent);
		}

	/**
	 * Clears messages when showing them, marks the page incomplete, then lets the selected choice
	 * validate. In silent mode the result is whatever the choice set. With display_error, a choice
	 * error or warning ends here; otherwise the empty-description warning is added and the page is
	 * marked complete.
	 */
	protected void checkPageComplete(boolean display_error){
		if(display_error){
			setErrorMessage(null);
			setMessage(null, WARNING);
			setMessage(null, NONE);
			}
		setPageComplete(false);
		AbstractChoice c= choices.get(choice);
		c.checkChoiceComplete(display_error);
		if(!display_error) return;
		if(!Toolkit.IsEmpty(getErrorMessage())) return;
		// A warning such as the empty-description one set by WorkspaceAppResourceChoice makes the
		// type reach WARNING, so it is not added twice.
		if(getMessageType()>=WARNING) return;
		if( (txt_description.getText().length()==0) && display_error){
			setMessage(MSG.ADAPP_noDescription_warning, WARNING);
			}
		setPageComplete(true);
		}

	/**
	 * Each edit of the description revalidates with messages shown, so the warning appears or
	 * clears while typing.
	 */
	public void modifyText(ModifyEvent e) {
		checkPageComplete(true);
		}

	public String getChoice(){
		return choice;
		}

	public String getDescription(){
		return txt_description.getText();
		}

	private void setDescriptionEnabled(boolean b){
		lbl_description.setEnabled(b);
		img_description.setEnabled(b);
		lbl_description_2.setEnabled(b);
		txt_description.setEnabled(b);
		}

	/**
	 * Enables only the controls of the choice with the matching id and re-enables the description
	 * before revalidating with messages.
	 */
	protected void setChoice(String _choice){
		choice= _choice;
		for(Map.Entry<String, AbstractChoice> c:choices.entrySet()){
			c.getValue().setChoiceEnabled(c.getValue().getChoiceId().equals(choice));
			}
		setDescriptionEnabled(true);
		checkPageComplete(true);
		}
	}
