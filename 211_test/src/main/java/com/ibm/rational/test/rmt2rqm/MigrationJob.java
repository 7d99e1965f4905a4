/*
 * Migrates selected test documents, keywords, datapools and execution logs to a remote test
 * repository over HTTP, then reports the outcome. StartMigration runs the work in a forked
 * progress dialog. It takes either the per-file asset path or the four-pass project path,
 * depending on MigrationContext, and afterwards shows an HTML report on the UI thread. Each
 * migrate method opens a source document through DocumentManager, builds an artifact URL from an
 * external id, checks for an existing artifact and asks before overwriting, copies the content
 * tree, uploads attachments, then saves. The static counters, log list and progress monitor are
 * shared by all of these methods and are reset at the start of each run.
 */
package com.ibm.rational.test.rmt2rqm;

import com.ibm.rational.test.mt.documentmanager.DocumentException;
import com.ibm.rational.test.mt.documentmanager.DocumentManager;
import com.ibm.rational.test.mt.documentmanager.IAttachment;
import com.ibm.rational.test.mt.documentmanager.IDatapool;
import com.ibm.rational.test.mt.documentmanager.IDocument;
import com.ibm.rational.test.mt.documentmanager.IDocumentFactory;
import com.ibm.rational.test.mt.documentmanager.ILogDocument;
import com.ibm.rational.test.mt.documentmanager.ILogEvent;
import com.ibm.rational.test.mt.documentmanager.IStatement;
import com.ibm.rational.test.mt.infrastructure.debug.Assert;
import com.ibm.rational.test.mt.infrastructure.debug.Debug;
import com.ibm.rational.test.mt.infrastructure.misc.HtmlUtil;
import com.ibm.rational.test.rmt2rqm.dialogs.ReportDialog;
import com.ibm.rational.test.rqm.client.RQMConnectionHelper;

import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Shell;

/**
 * All members are static, so every run reads and writes the same counters, log list and monitor.
 */
public class MigrationJob 
{
	// progress monitor instance
	private static IProgressMonitor s_monitor = null;
	
	/**
	 * Per-run tallies, zeroed by ResetCounters and printed by GetMigrationStatisticsLog; the
	 * attachment pair is updated inside the upload methods rather than by the per-file loops.
	 */
	private static int s_nrScriptsMigrated = 0;
	private static int s_nrScriptsFailed = 0;
	private static int s_nrKeywordsMigrated = 0;
	private static int s_nrKeywordsFailed = 0;
	private static int s_nrLogsMigrated = 0;
	private static int s_nrLogsFailed = 0;
	private static int s_nrDatapoolsMigrated = 0;
	private static int s_nrDatapoolsFailed = 0;
	private static int s_nrAttachmentsMigrated = 0;
	private static int s_nrAttachmentsFailed = 0;
	
	/**
	 * Fixed name of the CSV that AttachDatapool writes into the TEMP directory; each datapool
	 * deletes and rewrites this same file before uploading it.
	 */
	private static final String TEMP_DATAPOOL_FILENAME = "datapool.csv";
	
	/**
	 * Called at the top of every run so a second migration in the same session does not add to the
	 * previous totals.
	 */
	private static void ResetCounters()
	{
		s_nrScriptsMigrated = 0;
		s_nrScriptsFailed = 0;
		s_nrKeywordsMigrated = 0;
		s_nrKeywordsFailed = 0;
		s_nrLogsMigrated = 0;
		s_nrLogsFailed = 0;
		s_nrDatapoolsMigrated = 0;
		s_nrDatapoolsFailed = 0;
		s_nrAttachmentsMigrated = 0;
		s_nrAttachmentsFailed = 0;
	}
	
	/**
	 * Runs on the UI thread. The first block returns only when the forked worker has finished, and
	 * only then does the second block build and show the report. run(true, false, ...) forks the
	 * work to a non-UI thread and disables cancel, which is why overwrite prompts later go through
	 * syncExec.
	 */
	public static void StartMigration()
	{
		try
		{
			ProgressMonitorDialog dlg = new ProgressMonitorDialog(Activator.getShell());
			dlg.run(true, false, new IRunnableWithProgress() 
			{
				public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException 
				{
					// The monitor must be published before any migrate method runs, since they all
					// reach it through the static field.
					s_monitor = monitor;
					ResetCounters();
					// The list is cleared here rather than after the report, so the report built
					// below reads only this run's entries.
					s_LogItems.clear();
					MigrationContext.SetMigrationInProgress(true);
					String timeStamp = Debug.GetTimeStamp();
					LogAddItem("Migration Started @ " + timeStamp, LogItem.LOG_ITEM_TYPE_INFO, "", "");
					// The task size is the total item count; in project mode each of the four
					// passes calls worked only for items with its own suffix, so the ticks stay
					// within this total.
					int nrWorkItems = 0;
					String[] items = MigrationContext.GetMigrationItems();
					if (items != null)
					{
						nrWorkItems = items.length;
						s_monitor.beginTask("Migrating...", nrWorkItems);
					}
					// false selects one pass over the list by file suffix; true runs the ordered
					// datapool, keyword, script and log passes.
					if (MigrationContext.GetMigrateProject() == false)
					{
						MigrateAssets();
					}
					else
					{
						MigrateProjects();
					}
					monitor.done();
				}
			});
		}
		catch (Exception e) 
		{
			// An exception thrown in the worker arrives here wrapped by the dialog and is only
			// printed; the report below is still shown with whatever was logged.
			Debug.PrintfException(e);
		}

		// syncExec runs the report on the UI thread and waits for it; it starts after dlg.run has
		// returned, so every counter and log entry from the worker is final.
		Activator.getDisplay(null).syncExec(new Runnable() 
		{
			public void run() 
			{
				String timeStamp = Debug.GetTimeStamp();
				LogAddItem("Migration Complete @ " + timeStamp, LogItem.LOG_ITEM_TYPE_INFO, "", "");
				// show logs
				String logText = LogEmitText();
				Debug.PrintfInfo("Logging: " + logText);
				ReportDialog reportDialog = new ReportDialog(Activator.getShell(), logText);
				reportDialog.open();
				// Clearing the monitor and resetting the context ends the run's shared state.
				s_monitor = null;
				
				MigrationContext.SetDefaults();
				
				Debug.PrintfInfo("Migration Completed!");
			}
		});
	}

	/**
	 * Handles non-project mode with one loop and one progress tick per item. Names ending in rmt
	 * go through MigrateScript and names ending in execution go through MigrateLog; any other
	 * suffix does nothing, yet is still logged as migrated and ticked.
	 */
	private static void MigrateAssets() 
	{
		String[] migrationItems = MigrationContext.GetMigrationItems();
		if ((migrationItems != null) && (migrationItems.length >0))
		{
			Debug.PrintfInfo("Number of assets to be migrated: " + migrationItems.length);
			// This first loop only lists the items, so the debug output shows the whole batch
			// before any upload starts.
			for (int i=0; i<migrationItems.length; i++)
				Debug.PrintfInfo("Asset to be migrated [" + i +"]: " + migrationItems[i]);
			for (int i = 0; i<migrationItems.length; i++)
			{
				String fileName = migrationItems[i];
				Debug.PrintfInfo("Migrating Asset[" + i + "]: " + fileName);
				LogAddItem("Migrating artifact: " + fileName, LogItem.LOG_ITEM_TYPE_INFO, "", "");
				s_monitor.subTask(fileName);
				try
				{
					// The suffix tests have no dot, so any name ending in these letters matches.
					if (fileName.endsWith("rmt"))
					{
						MigrateScript(fileName, false);
						s_nrScriptsMigrated ++;
					}
					else if (fileName.endsWith("execution"))
					{
						MigrateLog(fileName);
						s_nrLogsMigrated ++;
					}
					LogAddItem("Migrated artifact: " + fileName, LogItem.LOG_ITEM_TYPE_INFO, "", "");
					LogAddItem("-----------------------------------------------------------------------", "", "", "");
				}
				catch(Throwable t)
				{
					// Throwable is caught so one bad file, including a runtime error, only bumps
					// the failure counter for its kind and the loop moves on.
					t.printStackTrace();
					Debug.PrintfException(t);
					Debug.PrintfError("Error migrating asset: " + fileName);
					LogAddItem("Error saving artifact", LogItem.LOG_ITEM_TYPE_ERROR, fileName, "");
					LogAddItem("***--------------------------------------------------------------------", LogItem.LOG_ITEM_TYPE_ERROR, "", "");
					if (fileName.endsWith("rmt"))
						s_nrScriptsFailed ++;
					else if (fileName.endsWith("execution"))
						s_nrLogsFailed ++;
				}
				finally
				{
					// finally ticks the monitor on success and on failure alike, keeping the tick
					// count equal to the item count.
					s_monitor.worked(1);
				}
			}
		}
	}
	
	/**
	 * Datapools go first because scripts put their datapool's external URL into the create
	 * options. Logs go last because each log migrates or looks up its script.
	 */
	private static void MigrateProjects() 
	{
		MigrateProjectDatapools();
		MigrateProjectKeywords();
		MigrateProjectScripts();
		MigrateProjectLogs();  
	}

	/**
	 * Creates the named test case only when a GET on its URL does not answer 200; a
	 * DocumentException is logged and swallowed, so the calling log migration goes on.
	 */
	private static void MigrateTestCase(String testCaseName)
	{
		boolean artifactExist = false;
		String migTestCaseUrl = MigrationUtil.GetTestCaseArtifactUrl();
		artifactExist = CheckArtifactExists(migTestCaseUrl + "/" + testCaseName);
		if (artifactExist == false)
		{
		    try
		    {
		    	MigrationUtil.MigrateTestCase(testCaseName);
		    }
		    catch (DocumentException e)
		    {
		    	LogAddItem("Error migrating test case", LogItem.LOG_ITEM_TYPE_ERROR, e.toString(), "");
		    }
		}
	}
	
	/**
	 * Same pattern as MigrateTestCase, applied to the execution work item of the given name.
	 */
	private static void MigrateEWI(String ewiName)
	{
		boolean artifactExist = false;
		String migEwiUrl = MigrationUtil.GetEWIArtifactUrl();
		artifactExist = CheckArtifactExists(migEwiUrl + "/" + ewiName);
		if (artifactExist == false)
		{
		    try
		    {
		    	MigrationUtil.MigrateEWI(ewiName);
		    }
		    catch (DocumentException e)
		    {
		    	LogAddItem("Error migrating ewi", LogItem.LOG_ITEM_TYPE_ERROR, e.toString(), "");
		    }
		}
	}
	
	
	/**
	 * Project pass one: only items ending in rftdp are handled, each through MigrateDatapool with
	 * its own tick and counters.
	 */
	private static void MigrateProjectDatapools()
	{
		String[] migrationItems = MigrationContext.GetMigrationItems();
		if ((migrationItems != null) && (migrationItems.length >0))
		{
			for (int i = 0; i<migrationItems.length; i++)
			{
				String artifactName = migrationItems[i];
				if (artifactName.endsWith("rftdp"))
				{
					Debug.PrintfInfo("Migrating Datapool: " + artifactName);
					LogAddItem("Migrating Datapool: " + artifactName, LogItem.LOG_ITEM_TYPE_INFO, "", "");
					s_monitor.subTask(artifactName);
					try
					{
						MigrateDatapool(artifactName);
						s_nrDatapoolsMigrated ++;
						LogAddItem("Migrated Datapool: " + artifactName, LogItem.LOG_ITEM_TYPE_INFO, "", "");
						LogAddItem("-----------------------------------------------------------------------", "", "", "");
					}
					catch(Throwable t)
					{
						t.printStackTrace();
						Debug.PrintfException(t);
						Debug.PrintfError("Error migrating Datapool: " + artifactName);
						LogAddItem("Error saving artifact", LogItem.LOG_ITEM_TYPE_ERROR, artifactName, "");
						s_nrDatapoolsFailed ++;
					}
					finally
					{
						s_monitor.worked(1);
					}
				}
			}
		}
	}
	
	/**
	 * Project pass two handles items ending in kwd. The source is opened a second time here only
	 * to read its unique id and path. These form the external id passed to
	 * MigrationUtil.MigrateKeyword after MigrateScript has created the target document.
	 */
	private static void MigrateProjectKeywords()
	{
		String[] migrationItems = MigrationContext.GetMigrationItems();
		if ((migrationItems != null) && (migrationItems.length >0))
		{
			for (int i = 0; i<migrationItems.length; i++)
			{
				String artifactName = migrationItems[i];
				if (artifactName.endsWith("kwd"))
				{
					Debug.PrintfInfo("Migrating Keyword: " + artifactName);
					LogAddItem("Migrating Keyword: " + artifactName, LogItem.LOG_ITEM_TYPE_INFO, "", "");
					s_monitor.subTask(artifactName);
					try
					{
						IDocument rmtDocument = DocumentManager.getInstance().openDocument(artifactName);
						// MigrateScript can return null, for example when credentials are missing
						// or an overwrite is declined; the next lines then throw, and the
						// Throwable catch counts it as a failed keyword.
						IDocument rqmKeywordDocument = MigrateScript(artifactName, false);
						String path = MigrationUtil.GenerateExternalId(rmtDocument.getUniqueId(), rmtDocument.getPath());
						MigrationUtil.MigrateKeyword(rqmKeywordDocument, rqmKeywordDocument.getRootStatement().getDisplayText(), rmtDocument, path);
						s_nrKeywordsMigrated ++;
						LogAddItem("Migrated Keyword: " + artifactName, LogItem.LOG_ITEM_TYPE_INFO, "", "");
						LogAddItem("-----------------------------------------------------------------------", "", "", "");
					}
					catch(Throwable t)
					{
						t.printStackTrace();
						Debug.PrintfException(t);
						Debug.PrintfError("Error migrating Keyword: " + artifactName);
						LogAddItem("Error saving artifact", LogItem.LOG_ITEM_TYPE_ERROR, artifactName, "");
						s_nrKeywordsFailed ++;
					}
					finally
					{
						s_monitor.worked(1);
					}
				}
			}
		}
	}
	
	/**
	 * Project pass three handles items ending in rmt, with the same shape as the keyword pass but
	 * without the extra keyword registration.
	 */
	private static void MigrateProjectScripts()
	{
		String[] migrationItems = MigrationContext.GetMigrationItems();
		if ((migrationItems != null) && (migrationItems.length >0))
		{
			for (int i = 0; i<migrationItems.length; i++)
			{
				String artifactName = migrationItems[i];
				if (artifactName.endsWith("rmt"))
				{
					s_monitor.subTask(artifactName);
					Debug.PrintfInfo("Migrating Script: " + artifactName);
					LogAddItem("Migrating Script: " + artifactName, LogItem.LOG_ITEM_TYPE_INFO, "", "");
					try
					{
						MigrateScript(artifactName, false);
						s_nrScriptsMigrated ++;
						LogAddItem("Migrated Script: " + artifactName, LogItem.LOG_ITEM_TYPE_INFO, "", "");
						LogAddItem("-----------------------------------------------------------------------", "", "", "");
					}
					catch(Throwable t)
					{
						t.printStackTrace();
						Debug.PrintfException(t);
						Debug.PrintfError("Error migrating Keyword: " + artifactName);
						LogAddItem("Error saving artifact", LogItem.LOG_ITEM_TYPE_ERROR, artifactName, "");
						s_nrScriptsFailed ++;
					}
					finally
					{
						s_monitor.worked(1);
					}
				}
			}
		}
	}
	
	/**
	 * Project pass four handles items ending in execution; it runs last so that MigrateLog's
	 * script lookup finds the scripts created by pass three.
	 */
	private static void MigrateProjectLogs()
	{
		String[] migrationItems = MigrationContext.GetMigrationItems();
		if ((migrationItems != null) && (migrationItems.length >0))
		{
			for (int i = 0; i<migrationItems.length; i++)
			{
				String artifactName = migrationItems[i];
				if (artifactName.endsWith("execution"))
				{
					s_monitor.subTask(artifactName);
					Debug.PrintfInfo("Migrating Log: " + artifactName);
					LogAddItem("Migrating Log: " + artifactName, LogItem.LOG_ITEM_TYPE_INFO, "", "");
					try
					{
						MigrateLog(artifactName);
						s_nrLogsMigrated ++;
						LogAddItem("Migrated Log: " + artifactName, LogItem.LOG_ITEM_TYPE_INFO, "", "");
						LogAddItem("-----------------------------------------------------------------------", "", "", "");
					}
					catch(Throwable t)
					{
						t.printStackTrace();
						Debug.PrintfException(t);
						Debug.PrintfError("Error migrating log: " + artifactName);
						LogAddItem("Error saving artifact", LogItem.LOG_ITEM_TYPE_ERROR, artifactName, "");
						s_nrLogsFailed ++;
					}
					finally
					{
						s_monitor.worked(1);
					}
				}
			}
		}
	}

	/**
	 * Migrates one execution log and returns the created target log, or null when the source
	 * cannot be opened, the URL or credentials are missing, or an overwrite is declined. Failures
	 * after opening are logged and rethrown, so callers count them; an open failure only logs and
	 * returns null.
	 */
	private static ILogDocument MigrateLog(String fileName) throws Exception
	{
		// Init
		ILogDocument rmtLogDocument = null;
		ILogDocument rqmLogDocument = null;
		
		Assert.Validate(fileName != null);
		
		// open document
		try
		{
			rmtLogDocument = DocumentManager.getInstance().openLogDocument(fileName, null);
		}
		catch (DocumentException de)
		{
			rmtLogDocument = null;
			de.printStackTrace();
			LogAddItem("Cannot open RMT Log document", LogItem.LOG_ITEM_TYPE_ERROR, fileName, "");
		}

		if (rmtLogDocument != null)
		{
			String rqmLogDocumentUrl = MigrationUtil.GetLogArtifactUrl();
			String rqmLogin = MigrationContext.GetRepositoryLogin();
			String rqmPassword = MigrationContext.GetRepositoryPassword();
			boolean rqmLoginAsOwner = MigrationContext.GetUseLoginAsOwner();
			
			// All three values must be set; otherwise nothing is created and null is returned
			// without an error.
			if ((rqmLogDocumentUrl != null) && (rqmLogin != null) && (rqmPassword != null))
			{
				HashMap options = new HashMap();
				options.put("login", rqmLogin);
				options.put("password", rqmPassword);
				// The owner is the login when the login-as-owner option is on, and otherwise the
				// literal anonymous.
				options.put("owner", (rqmLoginAsOwner == true ? rqmLogin : "anonymous"));
				rqmLogDocumentUrl += ("/" + MigrationUtil.GenerateExternalId(rmtLogDocument.getId(), fileName));
				
				boolean doMigration = true;
				// With overwrite-all set, the existence check is skipped and the log is written
				// regardless.
				if ((OverwriteAll() == false) && CheckArtifactExists(rqmLogDocumentUrl))
				{
					doMigration = VerifyOverwriteAsset(rqmLogDocumentUrl);
				}
				// create log in RQM
				if (doMigration == true)
				{
					try
					{
						// create log document
						// first, get the corresponding RQM script
						String associatedScript = rmtLogDocument.getScriptPath();
						if (associatedScript == null)
						{
							LogAddItem("Associated script does not exist", LogItem.LOG_ITEM_TYPE_ERROR, fileName, rqmLogDocumentUrl);
							throw new DocumentException("Associated script does not exist for " + rqmLogDocumentUrl);
						}
						boolean checkIfScriptExists = true;
						// true makes MigrateScript hand back the existing target script without
						// rewriting it, when that script exists and overwrite-all is off;
						// otherwise the script is migrated first.
						IDocument rqmScript = MigrateScript(associatedScript, checkIfScriptExists);
						// Without a script document the log is not created; the validation step
						// below still runs if it is enabled.
						if (rqmScript != null) 
						{
							options.put("testscript", rqmScript.getPath());
							options.put("groupToSteps", new Boolean(MigrationContext.GetConvertGroupToSteps())); 	
							rqmLogDocument = DocumentManager.getInstance().createLogDocument(rqmLogDocumentUrl, options);
							rqmLogDocument.setName(rmtLogDocument.getName());
							// Both fixed artifacts are created only by the first log that finds
							// them missing; the statistics report names them whenever any log was
							// migrated.
							MigrateTestCase("RMTMigration");
							MigrateEWI("RMTMigrationEWI");	
							// The event tree is copied before save, so the save sends the whole
							// log.
							MigrateLog(rmtLogDocument, rqmLogDocument);
							rqmLogDocument.save();
						}
						if (MigrationContext.GetValidateCreateActions())
						{	
							boolean artifactExist = CheckArtifactExists(rqmLogDocumentUrl);
							if (artifactExist == false)
							{
								LogAddItem("Artifact does not exist after migration", LogItem.LOG_ITEM_TYPE_ERROR, fileName, rqmLogDocumentUrl);
								throw new DocumentException("Artifact does not exist after migration " + rqmLogDocumentUrl);
							}
						}
					}
					catch (DocumentException de)
					{
						de.printStackTrace();
						Debug.PrintfException(de);
						LogAddItem("Error saving RQM script", LogItem.LOG_ITEM_TYPE_ERROR, fileName, rqmLogDocumentUrl);
						throw de;
					}
				}
			}
		}
		return rqmLogDocument;
	}
	
	/**
	 * Copies each top-level event into a fresh target event. The root target event is registered
	 * with addRootEvent before recursion and passed with a null parent, so MigrateLogEvent does
	 * not also attach it as a child.
	 */
	private static void MigrateLog(ILogDocument rmtLogDocument, ILogDocument rqmLogDocument)
	{
		// initialization
		Assert.Validate(rmtLogDocument != null);
		Assert.Validate(rqmLogDocument != null);
		List rmtLogRootEvents = rmtLogDocument.getRootLogEvents();
		
		for (int i=0; (rmtLogRootEvents != null) && (i<rmtLogRootEvents.size()); i++)
		{
			ILogEvent rmtLogEvent = (ILogEvent)rmtLogRootEvents.get(i);
			
			ILogEvent rqmLogEvent = rqmLogDocument.createLogEvent();
			
			rqmLogDocument.addRootEvent(rqmLogEvent);
			
			MigrateLogEvent(rmtLogEvent, rqmLogEvent, null);
		}
	}
	
	/**
	 * Depth-first copy. It fills the target event, attaches it to its parent if there is one, then
	 * creates one new event per source child from the same target document and recurses. Each
	 * child is attached when its own recursion starts, so source order is kept.
	 */
	private static void MigrateLogEvent(ILogEvent rmtLogEvent, ILogEvent rqmLogEvent, ILogEvent rqmLogEventParent)
	{
		Assert.Validate(rmtLogEvent != null);
		Assert.Validate(rqmLogEvent != null);
		int nrChildren = 0;
		
		CopyLogEvent(rmtLogEvent, rqmLogEvent);
		nrChildren = rmtLogEvent.getChildren().size();
		if (rqmLogEventParent !=null) rqmLogEventParent.addChild(rqmLogEvent);
		for (int i = 0; i < nrChildren; i++)
		{
			ILogEvent rmtChild = rmtLogEvent.getChild(i);
			ILogEvent rqmChild = rqmLogEvent.getLogDocument().createLogEvent();
			MigrateLogEvent (rmtChild, rqmChild, rqmLogEvent);
		}
	}
	
	/**
	 * Copies the scalar fields, uploads each attachment file and records it as a property, then
	 * copies every source property by key. Properties are copied last, so a source property with
	 * the same name as an attachment property replaces it.
	 */
	private static void CopyLogEvent(ILogEvent rmtLogEvent, ILogEvent rqmLogEvent)
	{
		Assert.Validate(rmtLogEvent != null);
		Assert.Validate(rqmLogEvent != null);
		String propertyValue = null;
		String propertyName = null;
		String uuid = null; 
		
		rqmLogEvent.setName(rmtLogEvent.getName());
		rqmLogEvent.setResult(rmtLogEvent.getResult());
		rqmLogEvent.setText(rmtLogEvent.getText());
		
		rqmLogEvent.setTimeStamp(rmtLogEvent.getTimestamp());
		rqmLogEvent.setType(rmtLogEvent.getType());
		
		List attachments = rmtLogEvent.getAttachments();
		if (attachments != null)
		{
			for (int i = 0; i < attachments.size(); i++)
			{
				String attachmentFile = (String)(attachments.get(i));
				// MigrateAttachment returns name:id:size:uuid, and the text after the last colon
				// goes into the key; for example, the value shot.png:12:3456:ab7 is stored under
				// fileName:id:size:uuidab7, so each attachment is keyed by its uuid.
				propertyValue = MigrateAttachment(attachmentFile);
				int indexOfUuid = propertyValue.lastIndexOf(":");
				uuid = propertyValue.substring(indexOfUuid + 1);
				propertyName = "fileName:id:size:uuid" + uuid;
				rqmLogEvent.setProperty(propertyName, propertyValue);
			}
		}
		// Hashtable enumeration order is unspecified, so the properties are set in no fixed order.
		Hashtable properties = rmtLogEvent.getProperties();
		if (properties != null)
		{
			Enumeration props = properties.keys();
			while(props.hasMoreElements())
			{
				Object name = props.nextElement();
				Object value = properties.get(name);
				rqmLogEvent.setProperty((String)name, value);
			}
		}
	}
	
	private static String MigrateContent(String fileName)
	{
		Assert.Validate(fileName != null);
		// post file content
		String location = MigrationUtil.GetContentArtifactUrl();
		if (location != null)
		{
			try
			{
				URL url = new URL(location);
				Map retMap = RQMConnectionHelper.postFileToServer(url, fileName);
				Integer responseCode = (Integer)retMap.get("rqm_responseCode");
				if ((responseCode.intValue() == HttpURLConnection.HTTP_OK) ||
						(responseCode.intValue() == HttpURLConnection.HTTP_CREATED))
				{
					String responseContent = retMap.get("rqm_responseContent").toString();
					location = url.getProtocol() + "://" + url.getHost() + ":" + url.getPort() + url.getPath() + "/" + ExtractAttachmentId(responseContent);
					s_nrAttachmentsMigrated ++;
				}
				else
				{
					location = null;
					s_nrAttachmentsFailed ++;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				Debug.PrintfException(e);
				Debug.PrintfError("Error migrating content " + fileName);
				LogAddItem("Error migrating attachment: " + fileName, LogItem.LOG_ITEM_TYPE_ERROR, fileName, location);
				location = null;
				s_nrAttachmentsFailed ++;
			}
		}
		return location;
	}
	
	/**
	 * Works like MigrateContent but returns the attachment descriptor used by CopyLogEvent instead
	 * of a URL, and an empty string on failure. The upload reply fields map as follows: the first
	 * is the uuid, the second the size and the third the id. The result is therefore
	 * name:third:second:first.
	 */
	private static String MigrateAttachment(String fileName)
	{
		Assert.Validate(fileName != null);
		// post file content
		String location = MigrationUtil.GetContentArtifactUrl();
		String attachmentProperty = "";
		if (location != null)
		{
			try
			{
				URL url = new URL(location);
				Map retMap = RQMConnectionHelper.postFileToServer(url, fileName);
				Integer responseCode = (Integer)retMap.get("rqm_responseCode");
				if ((responseCode.intValue() == HttpURLConnection.HTTP_OK) ||
						(responseCode.intValue() == HttpURLConnection.HTTP_CREATED))
				{
					String responseContent = retMap.get("rqm_responseContent").toString();
					String attachmentUUID = ExtractAttachmentId(responseContent);
					String id = ExtractId(responseContent);
					String size = ExtractAttachmentSize(responseContent);
					String fileNameWithoutPath = "";
					// Only backslash separators are stripped; for example, C:\logs\shot.png gives
					// shot.png, and with no backslash lastIndexOf returns -1 and the whole name is
					// kept.
					int indexOfPathSeparator = fileName.lastIndexOf("\\");
					fileNameWithoutPath = fileName.substring(indexOfPathSeparator+1);					
					attachmentProperty = fileNameWithoutPath + ":" + id + ":" + size + ":" + attachmentUUID;
					s_nrAttachmentsMigrated ++;
				}
				else
				{
					location = null;
					s_nrAttachmentsFailed ++;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				Debug.PrintfException(e);
				Debug.PrintfError("Error migrating content " + fileName);
				LogAddItem("Error migrating attachment: " + fileName, LogItem.LOG_ITEM_TYPE_ERROR, fileName, location);
				location = null;
				s_nrAttachmentsFailed ++;
			}
		}
		return attachmentProperty;
	}
	
	/**
	 * Migrates one rftdp datapool. It uploads the rows as a CSV attachment, creates the target
	 * datapool pointing at that attachment and declares the same variables. Open and save errors
	 * are logged and rethrown, so the project pass counts them.
	 */
	private static void MigrateDatapool(String dpName) throws Exception
	{
		// Init
		IDatapool rmtDatapool = null;
		IDatapool rqmDatapool = null;
		Assert.Validate(dpName != null);

		// open document
		try
		{
			rmtDatapool = DocumentManager.getInstance().openDatapool(dpName, null);
		}
		catch (DocumentException de)
		{
			de.printStackTrace();
			Debug.PrintfException(de);
			LogAddItem("Cannot open RMT datapool", LogItem.LOG_ITEM_TYPE_ERROR, dpName, "");
			throw de;
		}

		if (rmtDatapool != null)
		{			
			String rmtDatapoolId = rmtDatapool.getId();
			Assert.Validate(rmtDatapoolId != null);
			rmtDatapoolId = rmtDatapoolId.replace(':', '_');

			String rqmDatapoolUrl = MigrationUtil.GetDatapoolArtifactUrl();
			// The external id is built from the raw datapool id and the file name, matching how
			// MigrateScript builds a script's datapool reference from the opened datapool.
			rqmDatapoolUrl += ("/" + MigrationUtil.GenerateExternalId(rmtDatapool.getId(), dpName));
			
			IDocumentFactory rqmDocumentFactory = DocumentManager.getInstance().getCorrespondingDocumentFactory(rqmDatapoolUrl);
		
			
			// create datapool in RQM
			try
			{
			String attachmentId = AttachDatapool(rmtDatapool);
			// A null id means the upload reply could not be parsed; creation is then skipped
			// without an error.
			if (attachmentId != null)
			{
				int maxFieldLength = GetMaxFieldLength(rmtDatapool);
				HashMap options = new HashMap();
				options.put("datapool_attachment", attachmentId);
				options.put("max_field_length",new Integer(maxFieldLength));
				// The name is the text between the last backslash and .rftdp; for example,
				// C:\proj\Orders.rftdp gives Orders. The substring requires that extension to be
				// present.
				int lastIndexofSlash = dpName.lastIndexOf("\\");
				int lastIndexofExt = dpName.lastIndexOf(".rftdp");
				String datapoolName = dpName.substring(lastIndexofSlash+1, lastIndexofExt);
				options.put("datapool_name",datapoolName);
				rqmDatapool =  rqmDocumentFactory.createDatapool(rqmDatapoolUrl, options);
				List vars = rmtDatapool.getVariables();
				Hashtable varsMap = new Hashtable();
				// Variable names are trimmed, a null name becomes its index, and a repeated name
				// gets suffixes appended until it is unique: a, a, a become a, a - 2, a - 2 - 3.
				// AttachDatapool applies the same rule to its CSV header, and the two must stay
				// identical so that variables match columns.
				for (int i=0; (vars!= null) && (i < vars.size()) ; i++) 
				{
                	String v = (String) vars.get(i);	                    	
                	v=(v != null)?v.trim():Integer.toString(i);
                	int varnameindex = 2;
                	while (varsMap.containsKey(v))
                    {                    		
                    	v += " - "+Integer.toString(varnameindex++);
                    }
                    varsMap.put(v, Boolean.TRUE);
					rqmDatapool.addVariable(v);
				}
				rqmDatapool.save();
				if (MigrationContext.GetValidateCreateActions())
				{	
					boolean artifactExist = CheckArtifactExists(rqmDatapoolUrl);
					if (artifactExist == false)
					{
						LogAddItem("Artifact does not exist after migration", LogItem.LOG_ITEM_TYPE_ERROR, dpName, rqmDatapoolUrl);
						throw new DocumentException("Artifact does not exist after migration " + rqmDatapoolUrl);
					}
				}
			}
			}
			catch (DocumentException de)
			{
				Debug.PrintfException(de);
				de.printStackTrace();
				LogAddItem("Cannot save RQM Datapool", LogItem.LOG_ITEM_TYPE_ERROR, dpName, "");
				throw de;
			}
		}
	}
	
	/**
	 * Returns the longest toString length over every cell, or 0 when there are no variables or
	 * rows; the result is passed as max_field_length when the datapool is created.
	 */
	private static int GetMaxFieldLength(IDatapool rmtDatapool) 
	{
		int maxFieldLength = 0;
		List vars = rmtDatapool.getVariables();
		int varCount = (vars != null)?vars.size():0;
		int nrRecords = rmtDatapool.getRowCount();
		
		if(vars != null)
		{
			for (int i = 0; i < nrRecords; i++)
			{
				for (int j = 0; j< varCount; j++)
				{
					Object value = rmtDatapool.getValue(i, (String)vars.get(j));
					if((value != null) && (maxFieldLength < value.toString().length()))
							maxFieldLength = value.toString().length(); 
				}
			}
		}
		else
		{
			return maxFieldLength;
		}
		
		return maxFieldLength;
	}

	/**
	 * Writes the datapool as UTF-8 CSV in the TEMP directory, uploads it to the content URL and
	 * returns the attachment id from the reply. A status other than 200/201 becomes a
	 * DocumentException; every exception is printed and rethrown to MigrateDatapool.
	 */
	private static String AttachDatapool(IDatapool rmtDatapool) throws Exception
	{
		// Init
		Assert.Validate(rmtDatapool != null);
		String attachmentId = null;
		
		// get datapool path to be attached
		String file = System.getenv("TEMP") + File.separator + TEMP_DATAPOOL_FILENAME; // temp path
		
		// open & create file
		File dpFile = new File(file);
		PrintStream ps = null;
		// The old file is deleted first so no rows from a previous datapool remain.
		if (dpFile.exists()) dpFile.delete();
		try
		{
			ps = new PrintStream (dpFile, "UTF-8");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Debug.PrintfException(e);
			throw e;
		}

		// write first line - variables
		List vars = rmtDatapool.getVariables();
		// The header holds each variable as "name:STRING", joined by commas, for example
		// "id:STRING","name:STRING"; with no variables the header line is empty and no rows are
		// written.
		String varLine = "";
		if (vars != null)
		{
			Hashtable varsMap = new Hashtable();
			for (int i = 0; i< vars.size(); i++)
			{
				String varname = (String)vars.get(i);
				varname=(varname != null)?varname.trim():Integer.toString(i);
				int varnameindex = 2;
                while (varsMap.containsKey(varname))
                {                    		
                    varname += " - "+Integer.toString(varnameindex++);
                }
                varsMap.put(varname, Boolean.TRUE);
				varLine += ((i == 0)?"":",") + "\""+varname+ ":STRING" + "\"";
			}
		}
		ps.println(varLine);

		// write data
		int nrRecords = rmtDatapool.getRowCount();
		int varCount = (vars != null)?vars.size():0;
		if (vars != null)
		{
			for (int i = 0; i < nrRecords; i++)
			{
				String record = "";
				for (int j = 0; j< varCount; j++)
				{
					Object value = rmtDatapool.getValue(i, (String)vars.get(j));
					// Every value is quoted and null becomes an empty field; for example, the row
					// 1, null is written as "1","".
					record +=  ((j == 0? "" : ",") +  "\"" + (value != null ? value.toString() : "") + "\"");
				}
				ps.println(record);
			}
		}

		// close file
		ps.flush();
		ps.close();

		// post file content
		String location = MigrationUtil.GetContentArtifactUrl();
		try
		{
			URL url = new URL(location);
			Map retMap = RQMConnectionHelper.postFileToServer(url, dpFile.getAbsolutePath());
			Integer responseCode = (Integer)retMap.get("rqm_responseCode");
			if ((responseCode.intValue() == HttpURLConnection.HTTP_OK) ||
					(responseCode.intValue() == HttpURLConnection.HTTP_CREATED))
			{
				String responseContent = retMap.get("rqm_responseContent").toString();
				attachmentId = ExtractAttachmentId(responseContent);
			}
			else
			{
				throw new DocumentException("Error sending datapool as attachment on RQM server: " + location);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Debug.PrintfException(e);
			throw e;
		}
		return attachmentId;
	}

	/**
	 * Migrates one script or keyword file and returns the target document. With
	 * onlyCheckIfScriptExists true and overwrite-all off, an existing target is returned as a
	 * handle without migrating; with overwrite-all on, the check is skipped and the script is
	 * written again. Returns null when credentials are missing, an overwrite is declined or no
	 * factory is found; open and save errors are rethrown.
	 */
	private static IDocument MigrateScript(String fileName, boolean onlyCheckIfScriptExists) throws Exception
	{
		// Init
		IDocument rmtDocument = null;
		IDocument rqmDocument = null;
		Assert.Validate(fileName != null);


		// initialize datapool attachment property
		IDatapool rmtDatapool = null;
		String dpExtId = "";


		// open document
		try
		{
			rmtDocument = DocumentManager.getInstance().openDocument(fileName);

			if (MigrationContext.GetMigrateProject() ==true)
			{
				// In project mode the root's __DatapoolName__ property names a project-relative
				// datapool; a missing file leaves dpExtId empty, and an open error also clears the
				// reference.
				String dpName = rmtDocument.getRootStatement().getProperty("__DatapoolName__");
				if ((dpName != null) && (dpName.length() > 1))
				{
					// Slashes become backslashes and the first character is dropped; for example,
					// /dp/Orders.rftdp becomes dp\Orders.rftdp, which is appended directly to the
					// project root.
					dpName = dpName.replace('/', '\\');
					dpName = dpName.substring(1);
					String projectPath = MigrationUtil.GetProjectRootDirectory(rmtDocument.getPath());
					String dpUrl = MigrationUtil.GetDatapoolArtifactUrl();
					try
					{
						File file = new File(projectPath + dpName);
						if (file.exists())
						{
							rmtDatapool = DocumentManager.getInstance().openDatapool(projectPath + dpName, null);
							dpExtId = MigrationUtil.GenerateExternalId(rmtDatapool.getId(), projectPath + dpName);
							dpExtId = dpUrl + "/" + dpExtId;
						}
					}
					catch (Exception e)
					{
						LogAddItem("Cannot open associated datapool", LogItem.LOG_ITEM_TYPE_WARNING, dpName, "");
						dpName = null;
						dpExtId = "";
					}
				}
			}
		}
		catch (DocumentException de)
		{
			rmtDocument = null;
			de.printStackTrace();
			LogAddItem("Cannot open RMT document", LogItem.LOG_ITEM_TYPE_ERROR, fileName, "");
			throw de;
		}

		if (rmtDocument != null)
		{
			String rqmDocumentUrl = MigrationUtil.GetScriptArtifactUrl();
			String rqmLogin = MigrationContext.GetRepositoryLogin();
			String rqmPassword = MigrationContext.GetRepositoryPassword();
			boolean rqmLoginAsOwner = MigrationContext.GetUseLoginAsOwner();
			if ((rqmDocumentUrl != null) && (rqmLogin != null) && (rqmPassword != null))
			{
				HashMap options = new HashMap();
				options.put("login", rqmLogin);
				options.put("password", rqmPassword);
				options.put("owner", (rqmLoginAsOwner == true ? rqmLogin : "anonymous"));
				options.put("groupsToStatements", (MigrationContext.GetConvertGroupToSteps() == true ? "true" : "false"));
				options.put("vpAsExpected", (MigrationContext.GetMigrateVpAsExpected() == true ? "true" : "false"));

				options.put("vpAsExpectedText", MigrationContext.GetMigrateVpDescriptionText());
				options.put("", dpExtId);

				rqmDocumentUrl += ("/" + MigrationUtil.GenerateExternalId(rmtDocument.getUniqueId(), rmtDocument.getPath()));
				boolean doMigration = true;

				// Check if asset exists; when only checking, the existing script is returned.
				if (OverwriteAll() == false)
				{
					boolean artifactExist = CheckArtifactExists(rqmDocumentUrl);
					if (artifactExist == true)
					{
						if (onlyCheckIfScriptExists == true)
						{
		    	            IDocumentFactory rqmDocumentFactory = DocumentManager.getInstance().getCorrespondingDocumentFactory(rqmDocumentUrl);
		    	            rqmDocument = rqmDocumentFactory.createDocument(rqmDocumentUrl);
		    	            return rqmDocument;
						}
	    	            else
	    	            {
		    				doMigration = VerifyOverwriteAsset(rqmDocumentUrl);
	    	            }
					}
				}
				// create script in RQM
				if (doMigration == true)
				{
	                IDocumentFactory rqmDocumentFactory = DocumentManager.getInstance().getCorrespondingDocumentFactory(rqmDocumentUrl);
					if (rqmDocumentFactory != null)
					{
						rqmDocumentFactory.configure(options);
						try
						{
							rqmDocument = rqmDocumentFactory.createDocument(rqmDocumentUrl);
							// The whole statement tree is copied before save; with validation on,
							// a GET must find the artifact afterwards, or the script is reported
							// as failed.
							MigrateScript(rmtDocument, rqmDocument);
							rqmDocument.save();
							if (MigrationContext.GetValidateCreateActions())
							{	
								boolean artifactExist = CheckArtifactExists(rqmDocumentUrl);
								if (artifactExist == false)
								{
									LogAddItem("Artifact does not exist after migration", LogItem.LOG_ITEM_TYPE_ERROR, fileName, rqmDocumentUrl);
									throw new DocumentException("Artifact does not exist after migration " + rqmDocumentUrl);
								}
							}
						}
						catch (DocumentException de)
						{
							de.printStackTrace();
		 					Debug.PrintfException(de);
		 					LogAddItem("Error saving RQM script", LogItem.LOG_ITEM_TYPE_ERROR, fileName, rqmDocumentUrl);
		 					throw de;
						}
					}
				}
			}
		}

		return rqmDocument;
	}
	
	/**
	 * A setting of 0 means overwrite everything, and callers then skip the existence GET; a
	 * YES_TO_ALL answer in VerifyOverwriteAsset sets 0, so later calls skip it too.
	 */
	private static boolean OverwriteAll()
	{
		// 0: overwrite all artifacts
		if (MigrationContext.GetOverwriteAllArtifacts() == 0)
			return true;
		else
			return false;
	}

	/**
	 * Decides whether an existing artifact is replaced. A setting of 0 answers yes and 1 answers
	 * no, both without a prompt. Any other value opens OverwriteDialog on the UI thread through
	 * syncExec, since this code runs on the forked worker. The to-all answers store 0 or 1, so
	 * later calls stop asking.
	 */
	private static boolean VerifyOverwriteAsset(String rqmDocumentUrl)
	{
		int userChoice = 0;
		boolean doMigration = false;

		// 0: yes to all, 1: no to all, otherwise ask the user
		userChoice = MigrationContext.GetOverwriteAllArtifacts();
		if (userChoice == 0)
		{
			doMigration = true;
		}
		else if (userChoice == 1)
		{
			doMigration = false;
		}
		else
		{
    		OverwriteDialog overwriteDialog = new OverwriteDialog(Activator.getShell(), rqmDocumentUrl);
			// syncExec waits for the dialog, so getChoice below reads the answer after it has been
			// set.
			Activator.getDisplay(null).syncExec(overwriteDialog);
			userChoice = overwriteDialog.getChoice();
			if (userChoice == OverwriteDialog.YES)
			{
				doMigration = true;
			}
			else if (userChoice == OverwriteDialog.YES_TO_ALL)
			{
				doMigration = true;
				MigrationContext.SetOverwriteAllArtifacts(0);
			}
			else if (userChoice == OverwriteDialog.NO_TO_ALL)
			{
				doMigration = false;    								
				MigrationContext.SetOverwriteAllArtifacts(1);
			}
			else
			{
				// NO, CANCEL and any other result, such as closing the dialog, skip this artifact
				// only.
				doMigration = false;
			}
		}
		return doMigration;	
	}
	
	/**
	 * Turns a non-local statement into a separate keyword document. It opens the script the
	 * statement points at, finds the statement there by id, copies it under a new document's root
	 * and registers it through MigrationUtil.MigrateKeyword. Returns null when the script cannot
	 * be opened, the statement is not found or a DocumentException occurs.
	 */
	private static IDocument ConvertScriptStatementToKeyword(IStatement rmtStatement)
	{
		Assert.Validate(rmtStatement != null);
		IDocument rmtDocument = null;
		IDocument rqmKeywordDocument = null;
		IStatement actualStatement = null;
		
		try
		{
			rmtDocument = DocumentManager.getInstance().openDocument(rmtStatement.getPath());
		}
		catch (DocumentException de)
		{
			rmtDocument = null;
			de.printStackTrace();
			Debug.PrintfException(de);
			LogAddItem("Error opening script" + rmtStatement.getPath(), LogItem.LOG_ITEM_TYPE_ERROR, rmtStatement.getPath(), "");
		}
		
		if (rmtDocument != null)
		{
			actualStatement = rmtDocument.getStatementById(rmtStatement.getId());
		}
		
		if (actualStatement != null)
		{
			String scriptPath = MigrationUtil.GetScriptArtifactUrl();
			if (scriptPath != null)
			{
				String path;
				// In project mode the id comes from the referenced document, the same inputs the
				// keyword pass uses for that kwd file; otherwise it comes from the statement
				// itself.
				if (MigrationContext.GetMigrateProject()==true)
				    path = MigrationUtil.GenerateExternalId(rmtDocument.getUniqueId(), rmtDocument.getPath());
				else
					path = MigrationUtil.GenerateExternalId(actualStatement.getId(), actualStatement.getPath());
				scriptPath += ("/" + path);
				// create document
				try
				{	
					rqmKeywordDocument = DocumentManager.getInstance().createDocument(scriptPath);
					IStatement rqmChild = rqmKeywordDocument.createStatement(actualStatement.getType());					
					MigrateScriptStatement(actualStatement, rqmChild, rqmKeywordDocument.getRootStatement());
					// The root takes the rich text of the referencing statement, while the copied
					// child gets the referenced statement's own text.
					rqmKeywordDocument.getRootStatement().setRichText(rmtStatement.getRichText());
					
					rqmKeywordDocument.setName(actualStatement.getDisplayText());
					
					// The document is saved here only when reuse-to-keyword conversion is on; the
					// existence GET runs regardless of the overwrite-all setting, and
					// VerifyOverwriteAsset then decides.
					if (MigrationContext.GetConvertReuseToKeywords())
					{
						// check if document exists
						boolean doMigration = true;
						boolean artifactExist = CheckArtifactExists(scriptPath);
						if (artifactExist == true)
						{
							doMigration = VerifyOverwriteAsset(scriptPath);
						}
						// persist document
						if (doMigration == true)
						{
							rqmKeywordDocument.save();
						}
					}
					// Project mode registers the keyword with the root's display text and the
					// source document; otherwise it uses the document name and no source.
					if (MigrationContext.GetMigrateProject() == true)
					{
				         MigrationUtil.MigrateKeyword(rqmKeywordDocument, rqmKeywordDocument.getRootStatement().getDisplayText(), rmtDocument, path);  
					}
					else
					{
						 MigrationUtil.MigrateKeyword(rqmKeywordDocument, rqmKeywordDocument.getName(), null, path);
					}
					if (MigrationContext.GetValidateCreateActions())
					{	
						boolean artifactExist = CheckArtifactExists(scriptPath);
						if (artifactExist == false)
						{
							LogAddItem("Artifact does not exist after migration", LogItem.LOG_ITEM_TYPE_ERROR, rmtStatement.getPath(), path);
							throw new DocumentException("Artifact does not exist after migration " + scriptPath);
						}
					}
				}
				catch (DocumentException de)
				{
					rqmKeywordDocument = null;
					de.printStackTrace();
					Debug.PrintfException(de);
					LogAddItem("Error saving RQM script: "+ scriptPath, LogItem.LOG_ITEM_TYPE_ERROR, actualStatement.getPath(), path);
				}
			}
		}
		
		return rqmKeywordDocument;
	}
	
	/**
	 * Names the target after the source, then copies the statement tree from the root. Keyword
	 * files take the source document's name. Script files take the file name without its
	 * extension, for example C:\s\Login.rmt gives Login, and only when the file exists on disk.
	 */
	private static void MigrateScript(IDocument rmtDocument, IDocument rqmDocument)
	{
		// initialization
		Assert.Validate(rmtDocument != null);
		Assert.Validate(rqmDocument != null);
		String fileName = rmtDocument.getPath();
		if (fileName.endsWith("kwd"))
			rqmDocument.setName(rmtDocument.getName());
		else if (fileName.endsWith("rmt"))
		{
			
			  File rmtFile = new File(rmtDocument.getPath());
			  if (rmtFile !=null && rmtFile.exists())
			  {
			  fileName = rmtFile.getName();
			  int ix= fileName.lastIndexOf('.');
			  // ix > 0 keeps a name whose only dot is its first character, such as .rmt, whole.
			  if (ix>0)   fileName =fileName.substring(0, ix);
			  rqmDocument.setName(fileName);				  
			  }
		}
		// migrate statements			
		MigrateScriptStatement(rmtDocument.getRootStatement(), rqmDocument.getRootStatement(), null);
	}
	
	/**
	 * Copies one statement and its subtree and returns the number of attachments listed in it.
	 * Local statements are copied in place with their children, and so are non-local ones when
	 * neither reuse conversion nor project mode is on. Other non-local statements become a keyword
	 * reference with the keyword's path and title and no children; if conversion returns null, the
	 * target stays empty but is still attached to the parent.
	 */
	private static int MigrateScriptStatement(IStatement rmtStatement, IStatement rqmStatement, IStatement rqmStatementParent)
	{
		Assert.Validate(rmtStatement != null);
		Assert.Validate(rqmStatement != null);
		int nrChildren = 0;
		IDocument keywordDocument;
		int attachmentsSize = 0;
		
		if (rmtStatement.isLocal())
		{
			attachmentsSize = CopyScriptStatement(rmtStatement, rqmStatement);
			nrChildren = rmtStatement.getChildrenCount();
		}
		else if (MigrationContext.GetConvertReuseToKeywords()|| MigrationContext.GetMigrateProject())
		{
			// migrate as keyword
			keywordDocument = ConvertScriptStatementToKeyword(rmtStatement);
			if (keywordDocument != null)
			{
				rqmStatement.setPath(keywordDocument.getPath());
				// reuse statement type
				if (MigrationContext.GetConvertReuseToKeywords())
					rqmStatement.setType(IStatement.TYPE_KEYWORD);
				String title = keywordDocument.getName();
				title = (title == null ? "" : title);
				rqmStatement.setTitle(title);
				String richText = rmtStatement.getRichText();
				richText = (richText == null ? "" : richText);
			}
		}
		else
		{
			attachmentsSize = CopyScriptStatement(rmtStatement, rqmStatement);
			nrChildren = rmtStatement.getChildrenCount();
		}

		// The target is attached after it is filled and before its children are processed, so the
		// children are added beneath it in source order.
		if (rqmStatementParent !=null) rqmStatementParent.addChild(rqmStatement);
		for (int i = 0; i < nrChildren; i++)
		{
			IStatement rmtChild = rmtStatement.getChild(i);
			// Children of type TYPE_DELETED are not migrated.
			if (rmtChild.getType() != IStatement.TYPE_DELETED)
			{
				// Each target child is created from the parent's document with the source child's
				// type and then filled by the recursive call.
				IStatement rqmChild = rqmStatement.getDocument().createStatement(rmtChild.getType());
				attachmentsSize += MigrateScriptStatement(rmtChild, rqmChild, rqmStatement);
			}
		}

		return attachmentsSize;
	}
	
	/**
	 * Copies type, title, cleaned rich text, properties and attachments into the target, and
	 * returns the count of listed attachments rather than uploaded ones. A DocumentException is
	 * logged here and not rethrown, so one bad statement does not stop the script.
	 */
	private static int CopyScriptStatement(IStatement rmtStatement, IStatement rqmStatement)
	{

		Assert.Validate(rmtStatement != null);
		Assert.Validate(rqmStatement != null);
		int attachmentsSize = 0;
		try
		{
			rqmStatement.setType(rmtStatement.getType());
			String title = rmtStatement.getTitle();
			title = (title == null ? "" : title);
			rqmStatement.setTitle(title);
			String richText = rmtStatement.getRichText();
			richText = (richText == null ? "" : richText);
			richText = RemoveUnwantedTags(richText);	
			rqmStatement.setRichText(richText);
			rqmStatement.setPath(rqmStatement.getDocument().getPath());

			// copy properties
			Set keySet = rmtStatement.getProperties().keySet();
			Iterator iter = keySet.iterator();
			while (iter.hasNext())
			{
				String key = (String)iter.next();
				// Type and .Defects are skipped; the type has already been copied through setType
				// above.
				if (key.equals("Type")||(key.equals(".Defects")))
					continue;
				String value = rmtStatement.getProperty(key);
				rqmStatement.setProperty(key, value);
			}

			// copy content
			List attachments = rmtStatement.getAttachments();
			if (attachments != null)
			{
				attachmentsSize = attachments.size();
				for (int i = 0; i < attachmentsSize; i++)
				{
					IAttachment attachment = (IAttachment)attachments.get(i);

					// Each attachment is uploaded and added to the target; for internal ones, the
					// rich-text links are then pointed at the new location.
					String link = MigrateContent(attachment, rqmStatement);
					if ((attachment.isInternalAttachment() == true) && (link != null))
					{
						richText = rqmStatement.getRichText();
						richText = FixReferences(attachment, richText, link);
						rqmStatement.setRichText(richText);
					}
				}
			}
			// FixHtmlAttributes and the tag stripping run once more here because FixReferences may
			// have changed the text after the first clean-up.
			rqmStatement.setRichText(RemoveUnwantedTags(HtmlUtil.FixHtmlAttributes(rqmStatement.getRichText())));
		}
		catch (DocumentException de)
		{
			de.printStackTrace();
			Debug.PrintfException(de);
			LogAddItem("Error copying statement: " + rmtStatement.getId() + ": " + rmtStatement.getPlainText(), 
					LogItem.LOG_ITEM_TYPE_ERROR, rmtStatement.getPath(), rqmStatement.getPath());
		}
		return attachmentsSize;
	}
	
	/**
	 * Applies three HtmlUtil steps in order: body content, then text tag content, then datapool
	 * entry replacement; each step is skipped when the previous one yields null.
	 */
	private static String RemoveUnwantedTags(String htmlText)
	{
		if (htmlText != null)
			htmlText = HtmlUtil.GetBodyTagContent(htmlText);
		if (htmlText != null)
			htmlText = HtmlUtil.GetTextTagContent(htmlText);
		if (htmlText != null)
			htmlText = HtmlUtil.ReplaceDatapoolEntries(htmlText);
		return htmlText;
	}

	/**
	 * Rewrites links to an internal attachment inside rich text. Splitting on double quotes makes
	 * every quoted attribute value a separate segment. Each segment that parses as a URL goes
	 * through FixLink, and the segments are then joined back with quotes. For example, <img
	 * src="file:/a/pic.png"> splits into <img src=, file:/a/pic.png and >, and only the middle
	 * segment is checked.
	 */
	private static String FixReferences(IAttachment attachment, String text, String link)
	{
		Assert.Validate(text != null);
		Assert.Validate(link != null);
		Assert.Validate(attachment != null);
		String strs[] = text.split("\"");
		String attachmentPath = attachment.getAttachmentPath();
		for (int i = 0; (attachmentPath != null) && 
				(strs != null) && (i < strs.length); i++)
		{
			try
			{
				// new URL serves only as a test; a MalformedURLException just leaves the segment
				// unchanged.
				new URL(strs[i]);
				strs[i] = FixLink(strs[i], attachment.getURI(), link);
			}
			catch (Exception e)
			{
			}
		}

		text = strs[0];
		for (int i = 1; i < strs.length; i++)
		{
			text += "\"" + strs[i]; 
		}
		return text;
	}

	/**
	 * Replaces oldLink with newLink when the last path segment of oldLink starts with the last
	 * segment of attachmentUri, compared as is or ignoring case, and appends a closing quote and
	 * an id attribute. For example, oldLink file:/a/pic.png, attachmentUri x/pic.png and newLink
	 * /svc/123 give /svc/123" id="123. After FixReferences rejoins the segments this reads
	 * src="/svc/123" id="123".
	 */
	private static String FixLink(String oldLink, String attachmentUri, String newLink)
	{
		Assert.Validate(oldLink != null);
		Assert.Validate(newLink != null);
		Assert.Validate(attachmentUri != null);

		String fixedLink = oldLink;
		int index = oldLink.lastIndexOf('/');
		if (index >= 0)
		{
			String linkFile = oldLink.substring(index + 1);
			int index2 = attachmentUri.lastIndexOf('/');
			if (index2 >= 0)
			{
				attachmentUri = attachmentUri.substring(index2 + 1);
			}
			// if contain the name of the attached file
			if ((linkFile.startsWith(attachmentUri)) || 
					(linkFile.toLowerCase().startsWith(attachmentUri.toLowerCase())))
			{
				fixedLink = newLink;
				index = fixedLink.lastIndexOf('/');
				if (index >= 0)
				{
					String id = fixedLink.substring(index + 1);
					fixedLink += ("\" id=\"" + id);
				}
			}
		}
		return fixedLink;
	}

	/**
	 * Uploads one statement attachment, creates a matching attachment on the target statement and
	 * returns its location, or null on failure. Internal attachments get a server-relative path
	 * built from the repository URL's path, a fixed service path and the attachment id. External
	 * ones get an absolute URL built from the content URL.
	 */
	private static String MigrateContent(IAttachment attachment, IStatement rqmStatement)
	{
		Assert.Validate(attachment != null);
		Assert.Validate(rqmStatement != null);
		IAttachment rqmAttachment = null;
		// post file content
		String location = MigrationUtil.GetContentArtifactUrl();
		if (location != null)
		{
			try
			{
				URL url = new URL(location);
				Map retMap = RQMConnectionHelper.postFileToServer(url, attachment.getAttachmentPath());
				Integer responseCode = (Integer)retMap.get("rqm_responseCode");
				if ((responseCode.intValue() == HttpURLConnection.HTTP_OK) ||
						(responseCode.intValue() == HttpURLConnection.HTTP_CREATED))
				{
					String responseContent = retMap.get("rqm_responseContent").toString();
					if (attachment.isInternalAttachment() == true)
					{
						URL repository = new URL(MigrationContext.GetRepositoryUrl());
						String path = repository.getPath();
						// A trailing slash is dropped so the join below does not produce a double
						// slash; for example, /qm/ becomes /qm.
						if (path.endsWith("/"))
							path = path.substring(0, path.length() - 1);
						location = path + "/web/dojo/../../service/com.ibm.rqm.planning.service.internal.rest.IAttachmentRestService"+ "/" + ExtractAttachmentId(responseContent);
					}
					else
					{
						location = url.getProtocol() + "://" + url.getHost() + ":" + url.getPort() + url.getPath() + "/" + ExtractAttachmentId(responseContent);
					}
					// create attachment in RQM
					rqmAttachment = rqmStatement.getDocument().createAttachment(location, false);
					rqmStatement.addAttachment(rqmAttachment);
					s_nrAttachmentsMigrated ++;
				}
				else
				{
					location = null;
					s_nrAttachmentsFailed ++;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				Debug.PrintfException(e);
				Debug.PrintfError("Error migrating content " + attachment.getAttachmentPath());
				LogAddItem("Error migrating attachment: " + attachment.getAttachmentPath(), LogItem.LOG_ITEM_TYPE_ERROR, attachment.getAttachmentPath(), location);
				location = null;
				s_nrAttachmentsFailed ++;
			}
		}
		return location;
	}
	
	/**
	 * Returns the first of three comma-separated fields between the upload-response prefix and the
	 * closing tags; returns null when the prefix is missing or the field count is not exactly
	 * three.
	 */
	private static String ExtractAttachmentId(String rqmContent)
	{
		String attachmentId = null;
		// expected content: <html><body>File Upload Response:<three comma-separated fields></body></html>
		if ((rqmContent != null) && (rqmContent.startsWith("<html><body>File Upload Response:")))
		{
		   // substring after the prefix
		   int beg_index = "<html><body>File Upload Response:".length();
		   int end_index = rqmContent.indexOf("</body></html>");
		   // A reply without the closing tags makes substring throw; every caller runs this inside
		   // a try and treats it as an upload failure.
		   rqmContent = rqmContent.substring(beg_index, end_index);
		   if (rqmContent != null)
		   {
			   String[] results = rqmContent.split(",");
			   if ((results != null) && (results.length == 3))
			   {
				   attachmentId = results[0];
			   }
		   }
		}
		return attachmentId;
	}

	/**
	 * Parses the reply the same way as ExtractAttachmentId but returns the third field; for
	 * example, the body u1,2048,77 gives 77.
	 */
	private static String ExtractId(String rqmContent)
	{
		String Id = null;
		// expected content: <html><body>File Upload Response:<three comma-separated fields></body></html>
		if ((rqmContent != null) && (rqmContent.startsWith("<html><body>File Upload Response:")))
		{
		   // substring after the prefix
		   int beg_index = "<html><body>File Upload Response:".length();
		   int end_index = rqmContent.indexOf("</body></html>");
		   rqmContent = rqmContent.substring(beg_index, end_index);
		   if (rqmContent != null)
		   {
			   String[] results = rqmContent.split(",");
			   if ((results != null) && (results.length == 3))
			   {
				   Id = results[2];
			   }
		   }
		}
		return Id;
	}
	/**
	 * Returns the second field of the same reply; for example, 2048 for u1,2048,77.
	 */
	private static String ExtractAttachmentSize(String rqmContent)
	{
		String size = null;
		// expected content: <html><body>File Upload Response:<three comma-separated fields></body></html>
		if ((rqmContent != null) && (rqmContent.startsWith("<html><body>File Upload Response:")))
		{
		   // substring after the prefix
		   int beg_index = "<html><body>File Upload Response:".length();
		   int end_index = rqmContent.indexOf("</body></html>");
		   rqmContent = rqmContent.substring(beg_index, end_index);
		   if (rqmContent != null)
		   {
			   String[] results = rqmContent.split(",");
			   if ((results != null) && (results.length == 3))
			   {
				   size = results[1];
			   }
		   }
		}
		return size;
	}
	
	/**
	 * Issues a GET and reports true only for status 200; a null URL, any other status or any
	 * exception, such as a malformed URL or a failed connection, counts as absent.
	 */
	private static boolean CheckArtifactExists(String artifactUrl)
	{
		boolean exist = false;
		URL url = null;
		if (artifactUrl != null)
		{
			try
			{
				url = new URL(artifactUrl);
				Map retMap = RQMConnectionHelper.getFromServer(url);
				Integer responseCode = (Integer)retMap.get("rqm_responseCode");
				if (responseCode.intValue() == HttpURLConnection.HTTP_OK)
				{
					exist = true;
				}
			}
			catch (Exception e)
			{
			}
		}
		return exist;
	}
	
	/**
	 * One report line holding its type, its source and target artifacts, and its creation time.
	 */
	public static class LogItem
	{
		public static final String LOG_ITEM_TYPE_ERROR = "ERROR";
		public static final String LOG_ITEM_TYPE_INFO = "INFO";
		public static final String LOG_ITEM_TYPE_WARNING = "WARNING";
		private String m_srcArtifact = null;
		private String m_targetArtifact = null;
		private String m_logString = null;
		private String m_logType = null;
		/**
		 * Creation time in milliseconds; getDate prints nothing while it is not positive.
		 */
		private long date = -1;

		/**
		 * A null or blank type marks a plain line, such as a separator, and keeps the text as is.
		 * Any other type prefixes the source artifact: source a.rmt with text Error saving
		 * artifact gives a.rmt: Error saving artifact, while an empty source gives a leading
		 * colon.
		 */
		public LogItem(String logString, String logType, String srcArtifact, String targetArtifact)
		{
			m_logType = logType;
			m_srcArtifact = srcArtifact;
			m_targetArtifact = targetArtifact;
			if ((logType == null) || (logType.trim().length() <= 0)) 
			{
				m_logString = logString;
			}
			else
			{
				m_logString = srcArtifact + ": " + logString;
			}
			date = System.currentTimeMillis();
			// Every entry is also echoed to standard output when it is created.
			System.out.println("LOG: " + getDate() + m_logType + ": " + m_logString);
		}

		/**
		 * Renders the entry as a body fragment in a monospace font, red for ERROR, blue for
		 * WARNING and black otherwise; a null message gives an empty string.
		 */
		public String toHtmlString()
		{
			String htmlLogItem = "";
			if (m_logString != null)
			{
				htmlLogItem += "<body>";
				if (LOG_ITEM_TYPE_ERROR.equals(m_logType))
				{
					htmlLogItem += "<font face=\"Courier New\" size=\"2\" color=\"red\">" + getDate() + m_logType + ": " + m_logString + "</font>";
				}
				else if (LOG_ITEM_TYPE_WARNING.equals(m_logType))
				{
					htmlLogItem += "<font face=\"Courier New\" size=\"2\" color=\"blue\">" + getDate() + m_logType + ": " + m_logString + "</font>";
				}
				else
				{
					htmlLogItem += "<font face=\"Courier New\" size=\"2\" color=\"black\">" + getDate() + m_logType + ": " + m_logString + "</font>";
				}
				htmlLogItem += "</body><br>";
			}
			return htmlLogItem;
		}
		/**
		 * Formats the creation time with the default locale's time format plus a trailing space,
		 * so callers can prepend it directly.
		 */
		public String getDate()
		{
			return (date > 0 ? DateFormat.getTimeInstance().format(new Date(date)) + " " : "");
		}
	}
	
	/**
	 * Shared by the worker thread, which appends to it during the run, and the UI thread, which
	 * reads it after the worker has finished; it is cleared at the start of each run.
	 */
	private static List s_LogItems = new ArrayList();
	
	/**
	 * Public, so entries can be added from outside this class; entries added outside a run are
	 * cleared when the next run starts.
	 */
	public static void LogAddItem(String logString, String logType, String srcArtifact, String targetArtifact)
	{
		LogItem logItem = new LogItem(logString, logType, srcArtifact, targetArtifact);
		s_LogItems.add(logItem);
	}
	
	/**
	 * Builds the report as one HTML string: options, the log heading, every entry in insertion
	 * order, then the statistics.
	 */
	private static String LogEmitText()
	{
		String logString = "<html>";
		logString += (GetMigrationOptionsLog() + "<hr>");
		logString += "<body><font face=\"Courier New\" size=\"4\" color=\"black\"><b>Migration Log:</b></font><br></body>";
		for (int i = 0; i<s_LogItems.size(); i++)
		{
			LogItem item = (LogItem)s_LogItems.get(i);
			logString += item.toHtmlString();
		}
		logString += "<hr>";
		logString += GetMigrationStatisticsLog();
		logString += "</html>";
		return logString;
	}
	
	/**
	 * Lists the connection and mode settings, without the password; the item count line appears
	 * only when the item list is non-null.
	 */
	private static String GetMigrationOptionsLog()
	{
		String migrationOptions = "<body><font face=\"Courier New\" size=\"4\" color=\"black\"><b>Migration Options:</b></font><br>";
		migrationOptions += ("<font face=\"Courier New\" size=\"2\" color=\"black\">");
		// server
		migrationOptions += "Server: " + MigrationContext.GetRepositoryUrl() + "<br>";
		// user name
		migrationOptions += "Username: " + MigrationContext.GetRepositoryLogin() + "<br>";
		// project area
		migrationOptions += "Project Area: " + MigrationUtil.getRQMProjAreaName() + "<br>";
		// project option
		migrationOptions += "Migrating Project: " + MigrationContext.GetMigrateProject() + "<br>";
		// migrate reuse to keywords
		migrationOptions += "Convert Reuse to Keywords: " + (MigrationContext.GetConvertReuseToKeywords() == true ? "TRUE" : "FALSE") + "<br>";
		// items count
		String[] items = MigrationContext.GetMigrationItems();
		if (items != null)
		{
			migrationOptions += "Number of artifacts to migrate: " + items.length + "<br>";
		}
		migrationOptions += ("</font></body>");
		return migrationOptions;
	}
	
	/**
	 * Prints all ten counters; the two fixed artifacts created by MigrateLog are mentioned only
	 * when at least one log was migrated.
	 */
	private static String GetMigrationStatisticsLog()
	{
		String migrationStatistics = "<body><font face=\"Courier New\" size=\"4\" color=\"black\"><b>Migration Statistics:</b></font><br>";
		migrationStatistics += ("<font face=\"Courier New\" size=\"2\" color=\"black\">");
		// scripts migrated
		migrationStatistics += "Number of Scripts Migrated: " + s_nrScriptsMigrated + "<br>";
		// scripts failed
		migrationStatistics += "Number of Scripts Failed: " + s_nrScriptsFailed + "<br>";
		// logs migrated
		migrationStatistics += "Number of Logs Migrated: " + s_nrLogsMigrated + "<br>";
		// logs failed
		migrationStatistics += "Number of Logs Failed: " + s_nrLogsFailed + "<br>";
		// keywords migrated
		migrationStatistics += "Number of Keywords Migrated: " + s_nrKeywordsMigrated + "<br>";
		// keywords failed
		migrationStatistics += "Number of Keywords Failed: " + s_nrKeywordsFailed + "<br>";
		// datapools migrated
		migrationStatistics += "Number of Datapools Migrated: " + s_nrDatapoolsMigrated + "<br>";
		// datapools failed
		migrationStatistics += "Number of Datapools Failed: " + s_nrDatapoolsFailed + "<br>";
		// attachments migrated
		migrationStatistics += "Number of Attachments Migrated: " + s_nrAttachmentsMigrated + "<br>";
		// attachments failed
		migrationStatistics += "Number of Attachments Failed: " + s_nrAttachmentsFailed + "<br>";
		if (s_nrLogsMigrated > 0)
		{
			migrationStatistics += "Number of TestCases created:  1 (RMTMigration)<br>";
			migrationStatistics += "Number of TER created:  1 (RMTMigrationEWI)";
		}
		migrationStatistics += ("</font></body>");
		return migrationStatistics;
	}
	
	/**
	 * Five-button overwrite prompt. MessageDialog.open returns the index of the pressed button, so
	 * the constants must follow the label order given to super. As a Runnable it can be opened on
	 * the UI thread through syncExec, and the answer is kept for getChoice.
	 */
	public static class OverwriteDialog extends MessageDialog implements Runnable
	{
		public static int YES = 0, YES_TO_ALL = 1, NO = 2, NO_TO_ALL = 3, CANCEL = 4;
		/**
		 * Holds YES until run stores the dialog's result.
		 */
		private int m_choice = YES;
		public OverwriteDialog(Shell parent, String artifactPath) 
		{
			super(parent, "RMT to RQM Migration", null, "Artifact " + artifactPath + "already exist. Overwrite?", 
			MessageDialog.QUESTION, new String[] {IDialogConstants.YES_LABEL, IDialogConstants.YES_TO_ALL_LABEL, 
					IDialogConstants.NO_LABEL, IDialogConstants.NO_TO_ALL_LABEL, IDialogConstants.CANCEL_LABEL}, YES);
		}
		public void run() 
		{
			m_choice = open();
		}
		public int getChoice()
		{
			return m_choice;
		}
	}
}
