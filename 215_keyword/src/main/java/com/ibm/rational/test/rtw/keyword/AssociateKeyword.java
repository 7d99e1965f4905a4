/*
 * Links a test script from the workspace to a keyword stored in RQM, using RQMConnect for all
 * server access. associateScriptAndRQMKeyword takes the file from TestSelectionAction and opens
 * SharePrefixWizard. Its ConfigurationPage lets the user choose a local or shared location and,
 * optionally, a channel, and it writes the results into the static fields sharePrefix and channel.
 * After the dialog closes, the method reads those fields and runs scriptAlreadyExist against each
 * remote script on the keyword. It reuses a matching remote script or creates a new one, then
 * updates the keyword. The wizard must therefore run before the lookup, because createControl
 * resets both static fields.
 */
package com.ibm.rational.test.rtw.keyword;

import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_HelpListener;
import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rqm.keyword.library.RQMConnect;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

public class AssociateKeyword
{
  /**
   * Set only by performFinish when the shared radio is chosen; null means a local location.
   * scriptAlreadyExist reads it to pick its matching rule, and it is also passed to
   * associateScriptWithRQM.
   */
  private static String sharePrefix = null;
  /**
   * Holds the map value (not the display key) of the chosen combo entry, or null when the channel
   * checkbox is unchecked; the page's listeners write it and associateScriptAndRQMKeyword reads
   * it.
   */
  static String channel             = null;

  /**
   * Wizard for configuring the script location and channel.
   */
  static public class SharePrefixWizard extends Wizard
  {
    ConfigurationPage m_configurationPage = null;
    private IProject  project             = null;
    private String    scriptLoc           = null;

    /**
     * Constructor.
     * @param project
     * @param scriptLoc
     */
    public SharePrefixWizard(IProject project, String scriptLoc)
    {

      super();
      this.project = project;
      this.scriptLoc = scriptLoc;
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.wizard.Wizard#addPages()
     */
    public void addPages()
    {
      super.addPages();

      m_configurationPage = new ConfigurationPage(project.getLocation().makeUNC(true).toString(), scriptLoc);
      m_configurationPage.setTitle(Messages.getString("KEYWORD_LOCATION_AND_CHANNEL"));
      m_configurationPage.setDescription(Messages.getString("KEYWORD_LOCATION_AND_CHANNEL_DEC"));
      addPage(m_configurationPage);
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.wizard.Wizard#performFinish()
     */
    public boolean performFinish()
    {
      // Only the shared choice needs checking; a local choice finishes with sharePrefix still null
      // from the reset in createControl.
      if (m_configurationPage.sharedResourceRadio.getSelection())
      {
        sharePrefix = m_configurationPage.sharedPrefixSelected;
        // This catches the case where the shared radio is selected but no list entry was ever
        // clicked; returning false keeps the wizard open with the error shown.
        if ((null == sharePrefix) || (0 >= sharePrefix.length()))
        {
          m_configurationPage.setErrorMessage(Messages.getString("KEYWORD_SHAREDLOC_EMPTY"));
          return false;
        }
      }

      return true;
    }

    /**
     * The page displayed in the KW association wizard that collects the script location and channel.
     */
    public static class ConfigurationPage extends WizardPage
    {
      /**
       * These fields are package-visible so the enclosing wizard's performFinish can read
       * sharedResourceRadio and sharedPrefixSelected directly.
       */
      Button                 localResourceRadio;
      Button                 sharedResourceRadio;
      Label                  sharedResourceDescLabel;
      Label                  sharedResourcesLabel;
      /**
       * Holds the clicked list text, which has already been converted by toHostFileName. On a
       * win32 host, for example, a prefix "a/b" is stored as "a\b".
       */
      String                 sharedPrefixSelected;
      org.eclipse.swt.widgets.List sharedLocationList;
      Button                 channelCheckBox;
      Label                  channelLabel;
      Combo                  channelCombo;
      /**
       * Maps each display name shown in channelCombo to the channel value stored in the static
       * channel field; fillChannelCombo fills it.
       */
      Map<String, String>    channels;
      String                 m_project;
      String                 m_scriptloc;

      /**
       * Constructor.
       * @param project
       * @param scriptLoc
       */
      public ConfigurationPage(String project, String scriptLoc)
      {
        super("configurationpage");
        m_project = project;
        m_scriptloc = scriptLoc;
      }

      /**
       * Initialize the share list.
       */
      private void initializeShareList()
      {
        List<String> shares = RQMConnect.getAllSharePrefixes();

        // A null result simply leaves the list empty, and createControl then shows the
        // no-shared-location placeholder.
        if (null == shares)
        {
          return;
        }
        for (int i = 0; i < shares.size(); ++i)
        {
          sharedLocationList.add(FileManager.toHostFileName(shares.get(i)));
        }
      }


      /**
       * Rebuilds the combo from RQMConnect.getChannels(). With no channels it disables both the
       * checkbox and the combo, so the checkbox listener can never index into an empty combo.
       * Entries appear in the map's keySet iteration order.
       */
      public void fillChannelCombo()
      {
        channelCombo.removeAll();
        channels = RQMConnect.getChannels();
        if ((null == channels) || (0 == channels.size()))
        {
          channelCheckBox.setEnabled(false);
          channelCombo.setEnabled(false);
          return;
        }
        Set<String> keys = channels.keySet();
        for (String key : keys)
        {
          channelCombo.add(key);
        }
        // Preselecting index 0 ensures that getSelectionIndex() in the checkbox listener returns a
        // valid index and not -1 before the user touches the combo.
        channelCombo.select(0);
      }

      /*
       * (non-Javadoc)
       * @see WizardPage#createControl(Composite)
       */
      public void createControl(Composite parent)
      {

        Composite topComposite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        topComposite.setLayout(layout);
        topComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

        // Both radios share topComposite, so SWT treats them as one group; the shared radio starts
        // selected.
        localResourceRadio = new Button(topComposite, SWT.RADIO);
        localResourceRadio.setSelection(false);
        localResourceRadio.setText(Messages.getString("KEYWORD_LOCAL_RADIO_LABEL"));
        localResourceRadio.addSelectionListener(new SelectionListener()
        {
          public void widgetSelected(SelectionEvent event)
          {
            sharedResourceDescLabel.setEnabled(false);
            sharedResourcesLabel.setEnabled(false);
            sharedLocationList.setEnabled(false);
            // A local location needs no prefix, so Finish can be enabled at once.
            setPageComplete(true);
          }

          public void widgetDefaultSelected(SelectionEvent event)
          {
          }
        });

        sharedResourceRadio = new Button(topComposite, SWT.RADIO);
        sharedResourceRadio.setSelection(true);
        sharedResourceRadio.setText(Messages.getString("KEYWORD_SHARED_RADIO_LABEL"));
        sharedResourceRadio.addSelectionListener(new SelectionListener()
        {
          public void widgetSelected(SelectionEvent event)
          {
            sharedLocationList.setEnabled(true);
            sharedResourceDescLabel.setEnabled(true);
            sharedResourcesLabel.setEnabled(true);
            // Switching back to shared enables Finish only if a list entry was clicked earlier.
            setPageComplete((null != sharedPrefixSelected) && (!sharedPrefixSelected.isEmpty()));
          }

          public void widgetDefaultSelected(SelectionEvent event)
          {
          }
        });


        // Shared location configuration
        sharedResourceDescLabel = new Label(topComposite, SWT.NONE);
        sharedResourceDescLabel.setText(Messages.getString("KEYWORD_SHARED_RADIO_DESC"));

        // Create description of the shared resources
        sharedResourcesLabel = new Label(topComposite, SWT.NONE);
        sharedResourcesLabel.setText(Messages.getString("KEYWORD_SHAREDLOCATION_CONFIGURED"));
        sharedResourcesLabel.setLayoutData(new GridData());

        // Create the shared locations list
        sharedLocationList = new org.eclipse.swt.widgets.List(topComposite, SWT.SINGLE | SWT.V_SCROLL | SWT.BORDER);
        GridData gd = new GridData(GridData.FILL_BOTH | GridData.HORIZONTAL_ALIGN_FILL);
        gd.heightHint = convertHeightInCharsToPixels(5);
        sharedLocationList.setLayoutData(gd);
        initializeShareList();

        // With no shares, the shared controls are disabled and a placeholder entry is added;
        // disabling the list stops that placeholder from being clicked and taken as a prefix.
        if (sharedLocationList.getItemCount() > 0)
        {
          sharedLocationList.setEnabled(true);
        }
        else
        {
          sharedResourceRadio.setEnabled(false);
          sharedResourceDescLabel.setEnabled(false);
          sharedLocationList.add(Messages.getString("KEYWORD_NO_SHARED_LOCATION"));
          sharedLocationList.setEnabled(false);
        }

        sharedLocationList.addSelectionListener(new SelectionListener()
        {

          public void widgetDefaultSelected(SelectionEvent event)
          {
          }

          public void widgetSelected(SelectionEvent event)
          {
            // The list is SWT.SINGLE, so index 0 of the selection is the one clicked entry.
            sharedPrefixSelected = sharedLocationList.getSelection()[0];
            setPageComplete(true);
          }

        });

        channelLabel = new Label(topComposite, SWT.NONE);
        channelLabel.setLayoutData(new GridData());

        channelCheckBox = new Button(topComposite, SWT.CHECK);
        channelCheckBox.setText(Messages.getString("KEYWORD_CHANNEL"));
        channelCheckBox.setSelection(false);
        channelCheckBox.setLayoutData(new GridData());
        channelCheckBox.addSelectionListener(new SelectionListener()
        {
          public void widgetSelected(SelectionEvent event)
          {
            // Checking the box reads the combo's current selection straight away, because the
            // combo listener fires only when the selection changes.
            if (channelCheckBox.getSelection())
            {
              channelCombo.setEnabled(true);
              int selIndex = channelCombo.getSelectionIndex();
              String key = channelCombo.getItem(selIndex);
              channel = channels.get(key);
            }
            else
            {
              channelCombo.setEnabled(false);
              channel = null;
            }
          }

          public void widgetDefaultSelected(SelectionEvent event)
          {
          }
        });

        // channelCombo is created after the checkbox listener is registered; this is fine because
        // the listener reads the field only when an event arrives.
        channelCombo = new Combo(topComposite, SWT.READ_ONLY | SWT.BORDER | 0x800000);
        GridData data1 = new GridData();
        data1.widthHint = 70;
        channelCombo.setLayoutData(data1);
        channelCombo.setEnabled(false);
        // Must run after both channelCombo and channelCheckBox exist, since it may disable both.
        fillChannelCombo();
        channelCombo.addSelectionListener(new SelectionListener()
        {
          public void widgetSelected(SelectionEvent event)
          {
            int selIndex = channelCombo.getSelectionIndex();
            String key = channelCombo.getItem(selIndex);
            channel = channels.get(key);
          }


          public void widgetDefaultSelected(SelectionEvent event)
          {
          }
        });
        // Resets the static fields so values from an earlier wizard run don't carry over; a null
        // channel matches the unchecked checkbox.
        channel = null;
        sharePrefix = null;
        setControl(parent);
		Dialog.applyDialogFont(parent);
        sharedResourcesLabel.setEnabled(true);
        LT_HelpListener.addHelpListener(parent, "com.ibm.rational.test.rtw.keyword.about_test_loc_config", false);
        parent.setData("help_manual", "true");
        // The page starts incomplete because the shared radio is preselected with no list entry
        // chosen; Finish enables once the user clicks an entry or picks local.
        setPageComplete(false);
      }
    }
  }

  /**
   * Checks if the specified rqm keyword has any associated scripts
   * 
   * @param keyword
   * @return true/false if the specified keyword has any assocaited scripts.
   */
  static public boolean hasAssociatedFTScript(URL keyword)
  {

    // Delegates directly to RQMConnect with the keyword URL.
    return RQMConnect.hasAssociatedFTScript(keyword);

  }

  /**
   * list the names and ids of scripts associated
   * 
   * @param keyword
   * @return a list containing the zero or more hashmaps for the scripts.
   * 
   */
  static public List<HashMap<String, String>> scriptsAssociatedWithKeyword(URL keyword)
  {

    // Delegates to RQMConnect; each map describes one script with string keys and values.
    return RQMConnect.scriptsAssociatedWithKeyword(keyword);
  }

  /**
   * @param remoteScript
   * @param testType
   * @param scriptLocation
   * @param relativePath
   * @return true if the remote script refers to the given script.
   */
  private static boolean scriptAlreadyExist(String remoteScript, String testType, String scriptLocation,
      String relativePath)
  {
    // Check if script already associated.
    Map map = null;
    try 
    {
      // A malformed URL leaves map null, so the method returns false and the script is treated as
      // not yet in RQM.
      map = RQMConnect.getRemoteScriptContents(new URL(remoteScript));
    }
    catch (MalformedURLException  e)
    {
    }
    boolean scriptAlreadyInRQM = false;
    if (null != map)
    {
      String rsType = (String) map.get("type");

      // A remote script matches only when its "type" equals testType; otherwise the result stays
      // false.
      if (testType.equals(rsType))
      {
        String rsManageAdaptor = (String) map.get("manageadapter");
        String rsSharePrefix = (String) map.get("shareprefix");
        String rsRelativePath = (String) map.get("relativepath");
        String rsScriptLocation = (String) map.get("fullpath");

        // The matching rule depends on the static sharePrefix set by the wizard. In shared mode, a
        // match needs manageadapter "false" and the same share prefix and relative path. In local
        // mode, a match needs manageadapter "true" and a fullpath equal to scriptLocation.
        if (null != sharePrefix && (0 < sharePrefix.length()))
        {
          if (rsManageAdaptor.equals("false") && (sharePrefix.equals(rsSharePrefix))
              && (null != rsRelativePath && rsRelativePath.equals(relativePath)))
          {
            scriptAlreadyInRQM = true;
          }
        }
        else
        {
          if (rsManageAdaptor.equals("true") && (null != rsScriptLocation && rsScriptLocation.equals(scriptLocation)))
          {
            scriptAlreadyInRQM = true;
          }
        }
      }
    }
    return scriptAlreadyInRQM;
  }


  /**
   * Associate selected script in workspace with selected keyword in RQM.
   * 
   * @param keywordName
   *          - RQM keyword name.
   * @param keyword
   *          - RQM keyword URL.
   * @param testType
   *          - test type
   */
  static public void associateScriptAndRQMKeyword(String keywordName, URL keyword, String testType)
  {
    Map<String, Object> remoteScripts = new HashMap<String, Object>();
    TestSelectionAction selectAction = new TestSelectionAction();
    // A null file (nothing selected) ends the method without any dialog.
    IFile file = selectAction.getTestForAssociation();
    if (null != file)
    {
      String remoteScriptRef = null;
      String scriptName = file.getName();
      String projectRelativePath = file.getProjectRelativePath().toString();
      String scriptLocation = null;
      String relativePath = null;
      IProject project = file.getProject();
      String projectName = project.getName();

      // Both values are built the same way, as the project name plus the project-relative path.
      // For project "P" and "tests/a.testsuite" on Unix, both become "P/tests/a.testsuite".
      scriptLocation = projectName + File.separator + projectRelativePath;
      relativePath = projectName + File.separator + projectRelativePath;

      // Strips the extension for the RQM script name, so "login.testsuite" becomes "login".
      scriptName = scriptName.replace(".testsuite", "");
      SharePrefixWizard sharePrefixWizard = new SharePrefixWizard(project, scriptLocation);
      // Display.getCurrent() is non-null only on the UI thread, so this method has to be called
      // from there.
      WizardDialog wizardDialog = new WizardDialog(Display.getCurrent().getActiveShell(), sharePrefixWizard);
	  wizardDialog.create();
	  wizardDialog.getShell().setText(Messages.getString("PRODUCT_TITLE"));

      int answer = wizardDialog.open();
      // 1 is JFace's Window.CANCEL; cancelling the wizard abandons the association with no server
      // calls.
      if (answer == 1)
      {
        return;
      }

      String associatedRemoteScript = null;
      boolean scriptAlreadyInRQM = false;
      boolean scriptIsAssociatedWithChannel = false;

      // Check if this script is already associated with the selected keyword.
      remoteScripts = RQMConnect.getRemoteScripts(keyword);
      // 'remoteScripts' keys are defaultscript, channelscript (Arraylist) and number of remotescript0, remotescript1, ... "
      if ((null != remoteScripts) && (remoteScripts.size() > 0))
      {
        // size counts every key, including "channelscript". For keys defaultscript, channelscript,
        // remotescript0 and remotescript1, size goes from 4 to 3; the loop tries indices 0 to 2
        // and stops at the missing remotescript2.
        int size = remoteScripts.size();
        String defaultScript = (String) remoteScripts.get("defaultscript");
        if (defaultScript != null)
        {
          // Check if default script already exits
          scriptAlreadyInRQM = scriptAlreadyExist(defaultScript, testType, scriptLocation, relativePath);
          associatedRemoteScript = defaultScript;
          size--;
        }

        // Remote script which associates with top level and do not has channles. Like default script.
        if (!scriptAlreadyInRQM)
        {
          for (int i = 0; i < size; i++)
          {
            String key = "remotescript".concat(Integer.toString(i));
            String remoteScript = (String) remoteScripts.get(key);
            if (remoteScript == null)
            {
              break;
            }

            scriptAlreadyInRQM = scriptAlreadyExist(remoteScript, testType, scriptLocation, relativePath);
            // This is overwritten on every probe, so after the loop it names a matching script
            // only when scriptAlreadyInRQM is true.
            associatedRemoteScript = remoteScript;
            if (scriptAlreadyInRQM)
            {
              break;
            }
          }
        }

        // Script associated with channel name and its test script.
        if (!scriptAlreadyInRQM && (null != channel))
        {
          ArrayList<HashMap<String, Object>> channelScript =
              (ArrayList<HashMap<String, Object>>) remoteScripts.get("channelscript");
          if (channelScript != null && channelScript.size() > 0)
          {
            // Both the selected channel and each entry's channel go through getChannelName, so
            // names rather than raw values are compared.
            String selectedChannel = RQMConnect.getChannelName(channel);

            for (int i = 0; !scriptAlreadyInRQM && (i < channelScript.size()); i++)
            {
              String channelName = null;
              int testScriptCount = 0;
              HashMap<String,Object> channelMap = channelScript.get(i);
              String chnl = (String) channelMap.get("channel");
              if (chnl != null)
              {
                channelName = RQMConnect.getChannelName(chnl);
              }

              String dScript = (String) channelMap.get("defaultscript");
              if (dScript != null)
              {
                scriptAlreadyInRQM = scriptAlreadyExist(dScript, testType, scriptLocation, relativePath);
                associatedRemoteScript = dScript;
              }

              // A match under a different channel leaves scriptIsAssociatedWithChannel false.
              // scriptAlreadyInRQM stays true, though, which skips the while loop and ends the
              // outer for loop through its condition.
              if (scriptAlreadyInRQM && selectedChannel.equals(channelName))
              {
                scriptIsAssociatedWithChannel = true;
                break;
              }

              // Probes testscript0, testscript1 and so on until a key is missing or a match is
              // found.
              while (!scriptAlreadyInRQM)
              {
                String tScript = (String) channelMap.get("testscript".concat(Integer.toString(testScriptCount++)));
                if (tScript != null)
                {
                  scriptAlreadyInRQM = scriptAlreadyExist(tScript, testType, scriptLocation, relativePath);
                  associatedRemoteScript = tScript;
                  
                  if (scriptAlreadyInRQM && selectedChannel.equals(channelName))
                  {
                    scriptIsAssociatedWithChannel = true;
                    break;
                  }
                }
                else
                {
                    break;
                }
              }
            }
          }
        }
        
        // With a channel, the already-automated message appears only for a match under that same
        // channel. A match elsewhere falls through and reuses that remote script for the channel.
        if (null != channel)
        {
            if (scriptAlreadyInRQM && scriptIsAssociatedWithChannel)
            {
			    String alreadyAssociatedMsg =
				        NLS.bind(Messages.getString("KEYWORD_ALREADY_AUTOMATED"), keywordName, relativePath);
			    MessageDialog.openInformation(Display.getCurrent().getActiveShell(),
			        Messages.getString("PRODUCT_TITLE"), alreadyAssociatedMsg);
			    return;			
            }
        }
        else
        {
        	// Without a channel, any match from the default or remotescriptN entries means there
        	// is nothing to do.
        	if (scriptAlreadyInRQM)
        	{
	            String alreadyAssociatedMsg =
	                NLS.bind(Messages.getString("KEYWORD_ALREADY_AUTOMATED"), keywordName, relativePath);
	            MessageDialog.openInformation(Display.getCurrent().getActiveShell(),
	                Messages.getString("PRODUCT_TITLE"), alreadyAssociatedMsg);
        		return;        		
        	}
        }
      }

      // A reached match (for example, one under another channel) is reused rather than creating a
      // duplicate remote script.
      if (scriptAlreadyInRQM)
      {
    	  remoteScriptRef = associatedRemoteScript;
      }
      else
      {
      	try
      	{
    	// On an exception the failure is logged and remoteScriptRef stays null, which leads to the
    	// upload-failed dialog below.
    	remoteScriptRef =
        RQMConnect.associateScriptWithRQM(testType, relativePath, scriptLocation, sharePrefix, keywordName,
                scriptName);
      	}
      	catch (Exception e)
      	{
            if (PDLog.INSTANCE.wouldLog(RtwKeywordActivator.INSTANCE, 11))
            {
              PDLog.INSTANCE.log(RtwKeywordActivator.INSTANCE, "CRRTWK0003E_CREATE_REMOTE_RQM_SCRIPT",
                      11, new String[] { scriptName });
            }      		
      	}
      }

      // A null reference means either creation failed or associateScriptWithRQM returned null, so
      // the keyword is not updated.
      if (null == remoteScriptRef)
      {
        String uploadFailedMsg = NLS.bind(Messages.getString("KEYWORD_UPLOAD_SCRIPT_FAILED"), relativePath, keywordName);
        MessageDialog.openError(Display.getCurrent().getActiveShell(), Messages.getString("PRODUCT_TITLE"),
        		uploadFailedMsg);
        return;
      }

      boolean makeDefaultScript = true;
      try
      {
        // Passes the remoteScripts map from the earlier lookup together with the static channel,
        // so the update can take the keyword's current scripts into account.
        RQMConnect.updateKeywordWithNewScirpt(keyword, makeDefaultScript, remoteScriptRef, remoteScripts, channel);
      }
      catch (Exception e)
      {
        String associationFailedMsg =
          NLS.bind(Messages.getString("KEYWORD_FAILED_ASSOCIATION"), relativePath, keywordName);
        MessageDialog.openError(Display.getCurrent().getActiveShell(), 
          Messages.getString("PRODUCT_TITLE"), associationFailedMsg);

          if (PDLog.INSTANCE.wouldLog(RtwKeywordActivator.INSTANCE, 11))
          {
            PDLog.INSTANCE.log(RtwKeywordActivator.INSTANCE, "CRRTWK0004E_ASSOCIATE_TEST_FAILED", 11,
                          new String[] { scriptName, keywordName });
          }
     }
    }
  }
}
