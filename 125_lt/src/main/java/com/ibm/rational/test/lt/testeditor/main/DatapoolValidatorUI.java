package com.ibm.rational.test.lt.testeditor.main;

import com.ibm.rational.common.test.editor.framework.PluginHelper;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceConsumer;
import com.ibm.rational.test.common.models.behavior.cbdata.Datapool;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.util.CBDataUtil;
import com.ibm.rational.test.common.models.behavior.cbdata.util.DatapoolValidator;
import com.ibm.rational.test.lt.core.LTCorePlugin;
import com.ibm.rational.test.lt.core.utils.DatapoolFastAccess;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.common.DataEncrypter;
import com.ibm.rational.test.lt.testeditor.common.DatapoolSelectionWizardDialog;
import com.ibm.rational.test.lt.testeditor.common.DatapoolUtil;
import com.ibm.rational.test.lt.testeditor.common.ReplaceHarvesterDialog;

import java.util.List;
import java.util.Set;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;

public class DatapoolValidatorUI
{
	/**
	 * Returned by promptToReplaceDatapool when the user answers NO; doVerifyDatapoolFile treats
	 * this null as a request to drop the whole datapool.
	 */
	static String ACTION_NO = null;
	
	/**
	 * Returns false after the datapool was dropped or its column changes were committed and saved;
	 * returns true when nothing needed changing or the user left the datapool as it was.
	 */
	public static boolean doVerifyDatapoolFile( final LoadTestEditor editor, final Datapool dp )
	{
		final DatapoolValidator validator = dp.getValidator();
		boolean exists = validator.fileExists();
		
		String newFile = null;
		
		boolean promptedToReplaceDatapool = false;
			
		// Main loop. Do:
		// - check that the file exists, find a new file if not
		// - re-scan again, prompt to fix harvester names if necessary
		// - take care of removed harvesters, ask whether to fix / scope of fix, etc
		// - restart the loop if necessary
		
		DatapoolValidator.EncryptionChangeHandler encHandler;
		
		while ( true )
		{	
			// The replace prompt is shown at most once per attempt; the flag is reset only when
			// the fallback path also turns out to be missing.
			if ( ! exists && ! promptedToReplaceDatapool )
			{
				promptedToReplaceDatapool = true;
				newFile = promptToReplaceDatapool( editor, validator, true );
				if ( newFile == null )
				{
					// The user asked to drop the complete datapool.
					dropDatapool(dp, editor);
					editor.markDirty();
					return false;
				}
				
				
		    	// An empty name means CANCEL, or user interactions are disabled; the datapool is
		    	// left untouched.
		    	if ( newFile.length() == 0 )
				{
					// The user has neglected to pick a new file, or could not find a new file.
					return true;
				}
		    	
		    	// There's a new file AND it exists. Great.
		    	validator.cleanup();
		    	validator.setNewFilePath(newFile, true);
				exists = true;
			}
			
			else
			{
				validator.validate();
			}
			
			// Reached with a missing file only when the replace prompt was already shown on an
			// earlier pass.
			if ( !exists )
			{
				// We're here because the existing file doesn't exist, and either there's no new file or
				// the user didn't want the dialog. So go directly to the file selection dialog.
				newFile = newDatapoolFileName( editor, validator.getNewFilePath(), validator );
				if ( newFile.length() != 0 )
				{
					validator.setNewFilePath( newFile, true);
					exists = true;
				}
				else
				{
					// Couldn't pick a file. That's OK.
					// Try again with the default scenario, that is, user dialogs on and the current datapool path
					// as the new path.
					validator.setNewFilePath( dp.getPath(), true);
					exists = validator.fileExists();
					if ( !exists )
					{
						// Loop through again, without any assumptions
						promptedToReplaceDatapool = false;						
						continue;
					}
				}
			}
	
			if ( !validator.needChanges() )
			{
				// Datapool file exists and is fully up to date
				return true;
			}
			
			// Ok, some changes will be made to the datapool. Make sure that the editor
			// is dirty, because the changes we make right now are not traced on the stacks.
	
			editor.markDirty();
			
			// Make sure to respect the encryption status over the datapool when we change its columns !
			
			encHandler =   (harvester,encrypt)->{
				// Called during commit for each affected harvester; only Substituter consumers are
				// encrypted or decrypted, and other consumer types are left alone.
				if ( encrypt )
				{
					for ( DataSourceConsumer c : harvester.getConsumers() )
					{
						if ( c instanceof Substituter )
						{
							DataEncrypter.encrypt( (Substituter)c, editor, true );
						}
					}
				}
				else
				{
					for ( DataSourceConsumer c : harvester.getConsumers() )
					{
						if ( c instanceof Substituter )
						{
							DataEncrypter.decrypt( (Substituter)c, null, true, null, editor );
						}
					}
				}
			};
	
			// newFile stays non-null once a replacement was chosen, so header renames are matched
			// against that file rather than the old path.
			if ( newFile != null )
			{
				// This indicates the user has picked a *new* datapool.
				handleHarvesterNameChanges( editor, dp, newFile );
				
				// Header renames are applied before the validator rescans, so the new scan sees
				// the updated column names.
				validator.cleanup();
				validator.validate();
				validator.setNewFilePath(newFile, true);
			}
			else
			{
				handleHarvesterNameChanges( editor, dp, dp.getPath() );
				validator.cleanup();
				validator.validate();
			}
			
			// Here, file exists and harvesters are fine
			
			// One last problem, is that we may have lost some harvesters. Prompt the user
			// to see what to do.
			if ( validator.getHarvestersToRemove().isEmpty() )
			{
				// Here, we have a file, and it may have changed name or order of harvesters,
				// but still accomodate all the harvesters we have with a legitimate home.
				// We do want to save this back.
				validator.commitChanges(true,encHandler);
				
				removeDatapoolIfEmpty( editor, dp );
				
				LoadTestEditorPlugin.getLogger().logInfo("I0008_COLUMNS_REFRESHED",validator.getNewFilePath());
				return false;
			}
			
			// Which action will we take. Note : warning always has a YES / NO / CANCEL button.
			switch ( warnAboutLossOfHarvesters( validator, editor) )
			{
				// Values come from warnAboutLossOfHarvesters: 2 is YES, 3 is NO, and any other
				// value falls through to the CANCEL handling below.
				case 2:
					// Selection was "YES": remove the lost harvesters and save.
					StringBuffer sb = new StringBuffer();
					// The log text lists every removed harvester, used or not, separated by
					// commas, and is built before the commit runs.
					listHarvesters( validator, sb, true, false );
					
					validator.commitChanges(true,encHandler);
					LoadTestEditorPlugin.getLogger().logWarning("W0008_COLUMNS_REMOVED", sb.toString() );
					removeDatapoolIfEmpty( editor, dp );
					
					return false;
					
				case 3:
					// Selection was "NO": don't save anything.
					validator.commitChanges(false,null);
					return true;
			}
			
			// Selection was "CANCEL" or the dialog was closed.
			// Commit the changes on the datapool. Makes us lose only harvesters which
			// had no consumer anyway. Try again.
			validator.commitChanges(false,null);
			// Leaving promptedToReplaceDatapool set means the next pass skips the YES/NO/CANCEL
			// replace prompt and goes straight to the file selection wizard.
			exists = false;
		}
	}


	private static void removeDatapoolIfEmpty(LoadTestEditor editor, Datapool dp) {
		int harvestersLeft = dp.getHarvesters().size();
		if ( harvestersLeft == 0 )
		{
			// There's no datapool left. Make sure to drop the datapool itself so that we do not fall into
			// a loop trying to keep the empty datapool.

			dropDatapool(dp,editor);
		}
	}


	private static void dropDatapool(Datapool dp, LoadTestEditor editor)
	{
		// Drop the complete datapool.
		LoadTestEditorPlugin.getLogger().logWarning("W0007_DATAPOOL_REMOVED", dp.getPath() );
		editor.removeDatapools(new Object[] { dp });
	}


	// Returns 2 for YES (or nothing to remove), 3 for NO, 1 otherwise.
	private static int warnAboutLossOfHarvesters(DatapoolValidator validator, LoadTestEditor editor) {
		if ( validator.getHarvestersToRemove().isEmpty() )
		{
			return 2;
		}
		
		// Admonish the user that we lost datapool columns
		final PluginHelper helper = LoadTestEditorPlugin.getPluginHelper();
		final String title = helper.getString("DP.Missing.Title",
				new String[] { editor.getEditorName(), helper.getString("DP.Refresh.Title")});
		
		StringBuffer prompt = new StringBuffer();
		prompt.append( helper.getString("DP.Refresh.Prompt.1", new String[] {editor.getLtTest().getName(), validator.getDatapool().getPath()}));
		prompt.append( helper.getString("DP.Refresh.Prompt.2", new String[] {editor.getEditorName(), validator.getNewFilePath()}));
		listHarvesters( validator, prompt, false, true );
		prompt.append( helper.getString("DP.Refresh.Prompt.3"));
		prompt.append( helper.getString("DP.Refresh.Prompt.Last"));
				
		// YES is the default button; closing the dialog returns -1, which is handled like CANCEL.
		final MessageDialog promptWhatToDo = new MessageDialog(Display.getDefault().getActiveShell(), title,null, prompt.toString() ,
				MessageDialog.QUESTION, new String[] { IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL, IDialogConstants.CANCEL_LABEL }, 0);
		final int selectedAction = promptWhatToDo.open();
		
		if ( selectedAction == 0 )
		{
			return 2;
		}
		
		else if ( selectedAction == 1 )
		{
			return 3;
		}
		
		return 1;
	}


	private static void listHarvesters(DatapoolValidator validator, StringBuffer prompt, boolean all, boolean onlyUsed) 
	{
		final PluginHelper helper = LoadTestEditorPlugin.getPluginHelper();
		Set<DatapoolHarvester> unreferenced = validator.getHarvestersToRemove();
		int count = 0;
		// Only decides whether the "more" line is added; short prompts use 5.
		int max = all ? 65535 : 5;
		for ( DatapoolHarvester dph : unreferenced )
		{
			if ( count >= max )
			{
				break;
			}
			count++;
			List<DataSourceConsumer> substituters = dph.getConsumers();
			boolean taken = false;
			
			if ( substituters.size() > 0 )
			{
				taken = true;
				prompt.append(helper.getString("DP.Refresh.Used", 
						new String[] { dph.getColumnName(), String.valueOf(substituters.size()) }));
			}
			else if ( !onlyUsed )
			{
				taken = true;
				prompt.append( helper.getString("DP.Refresh.UnUsed", dph.getColumnName()));
			}
			else
			{
				count--;
			}

			if ( taken ) 
			{
				// Commas keep the log entry on one line; the dialog lists one harvester per line.
				prompt.append( all ? ',' : '\n' ); 					
			}
		}
		
		if ( count >= max && unreferenced.size() > count )
		{
			int size =  unreferenced.size();
			prompt.append(helper.getString("DP.Refresh.Prompt.More", String.valueOf(size-count)));
		}
	}

	
	/**
	 * Returns ACTION_NO for NO, an empty string for CANCEL or when interactions are disabled, and
	 * otherwise the chosen file name. If ask is false, the question is skipped and the wizard is
	 * reopened until a file is picked.
	 */
	static String promptToReplaceDatapool( final LoadTestEditor editor, final DatapoolValidator validator, boolean ask )
	{
		if( TestEditorPlugin.DISABLE_USER_INTERACTIONS ) return "";  //$NON-NLS-1$
		
		final PluginHelper phelper = LoadTestEditorPlugin.getPluginHelper();
		final String title = phelper.getString("DP.Missing.Title",
				new String[] { editor.getEditorName(), editor.getLtTest().getName()});

		final Datapool datapool = validator.getDatapool();
		final String fileName = datapool.getPath();
		final String oldName = datapool.getName();
		final List<DataSourceConsumer> dependants = DatapoolUtil.getDependentSubstituters(datapool);
		
		String prompt1 = phelper.getString("DP.Prompt.1", new String[] { oldName, fileName });
		String prompt2 = phelper.getString("DP.Prompt.2", String.valueOf(dependants.size()));

		// The two delimiters leave a blank line between the two prompt parts.
		final MessageDialog promptWhatToDo = new MessageDialog(Display.getDefault().getActiveShell(), title,null, prompt1 + Text.DELIMITER + Text.DELIMITER + prompt2,
				MessageDialog.QUESTION, new String[] { IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL, IDialogConstants.CANCEL_LABEL }, 0);
		
		String selectedName = null;
		do
		{
			if ( ask )
			{
				final int selectedAction = promptWhatToDo.open();
				if (selectedAction == 1)
					return ACTION_NO;  // NO
				else if ( selectedAction == 2)
					return "";       // CANCEL
			}
			
			selectedName = newDatapoolFileName( editor, fileName, validator );
		}
		while ( selectedName.length() <= 0 );
		
		return selectedName;
	}

	private static String newDatapoolFileName(LoadTestEditor editor, String fileName, DatapoolValidator validator) 
	{
		// Stays empty when the wizard is cancelled or closed; callers test length, not null.
		String newName = "";
		final DatapoolSelectionWizardDialog w = new DatapoolSelectionWizardDialog(Display.getDefault().getActiveShell(),
				editor, validator);
		w.setFilenameOnly(true);
		w.create();
		if (w.open() == Window.OK) {
			newName = w.getSelectedFilename();
		}
		return newName;
	}

	private static void handleHarvesterNameChanges(LoadTestEditor editor, final Datapool datapool, final String newFilenamePath) 
	{
		// A null result means there is nothing to reconcile. objs[0] is cast to the missing
		// harvesters and objs[1] to the header names.
		Object[] objs = CBDataUtil.compareHeadersAndPromptIfDifferent(datapool, newFilenamePath);
		if (null == objs)
			return;

		@SuppressWarnings("unchecked")
		List<DatapoolHarvester> missingHarvesters = (List<DatapoolHarvester>) objs[0];
		@SuppressWarnings("unchecked")
		List<String> changedHeaders = (List<String>) objs[1];

		if (missingHarvesters.size() > 0) {
			boolean proceed = MessageDialog.openConfirm(Display.getCurrent().getActiveShell(), 
					LoadTestEditorPlugin.getPluginHelper().getString("Headers.Change.Title"),
					LoadTestEditorPlugin.getPluginHelper().getString("Headers.Change.Message"));
			
			if (proceed) {
				// Replace as many as possible
				int i = 0;
				// Headers are offered in order, one dialog each, until either list runs out; a
				// header whose dialog is cancelled is kept and becomes a new harvester below.
				while (i < missingHarvesters.size() && i < changedHeaders.size()) {
					ReplaceHarvesterDialog rhd = new ReplaceHarvesterDialog(Display.getCurrent().getActiveShell(), missingHarvesters, editor);
					rhd.setTitle(LTCorePlugin.getPerformanceTesterName());
					rhd.setMessage(LoadTestEditorPlugin.getPluginHelper().getString("Select.Harvester.Title", changedHeaders.get(i)));
					if (rhd.open() == Window.OK) {
						List<DatapoolHarvester> results = rhd.getSelectedHarvesters();
						// Only the first selected harvester is used; it takes the header name at
						// index i.
						int idx = datapool.getHarvesters().indexOf(results.get(0));
						datapool.getHarvesters().get(idx).setColumnName(changedHeaders.get(i));
						// remove this one from list to process
						missingHarvesters.remove(results.get(0));
						changedHeaders.remove(changedHeaders.get(i));
						// model has changed
						editor.markDirty();
						// Both lists lost an element, so the same index now holds the next header.
						i--; // get next set
					}
					i++;
				}
			} else {
				// no longer used
				changedHeaders.clear();
			}
		} 
		
		// Every header left over, whether unmatched or present when no harvester was missing, gets
		// a new harvester and marks the editor dirty.
		for (String colName : changedHeaders) {
			DatapoolFastAccess.ColumnInfo colInfo;
			colInfo = DatapoolFastAccess.convert(-1, colName);
			DatapoolUtil.createHarvesterX(datapool, colInfo, colName);
			// model has changed
			editor.markDirty();
		}
	}
	
	
	
}
