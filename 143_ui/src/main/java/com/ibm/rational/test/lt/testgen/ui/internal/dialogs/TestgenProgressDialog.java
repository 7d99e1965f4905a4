/*
 * Shows a progress dialog while test generation runs as a workspace job, then turns it into a
 * results view from which generated test files can be opened. open() builds the log control and
 * the TestGenerator first, because the dialog's widgets read outputFiles and log when aboutToRun()
 * creates them. The job reports progress both to its own monitor and to the dialog's monitor. When
 * the job ends, finishedRun() is posted to the UI thread. Depending on the log's worst severity,
 * the number of openable tests and the "openEditor" preference, it closes the dialog, opens the
 * tests, or leaves the dialog up for the user.
 */
package com.ibm.rational.test.lt.testgen.ui.internal.dialogs;

import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.core.util.LogMessageSeverity;
import com.ibm.rational.test.lt.testgen.core.TestGenerator;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGenerationConfiguration;
import com.ibm.rational.test.lt.ui.util.RptWizardUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.hyades.test.ui.UiPlugin;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.events.IExpansionListener;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.progress.IProgressConstants;
import org.eclipse.ui.statushandlers.StatusManager;

public class TestgenProgressDialog extends ProgressMonitorDialog
{
   /**
    * Offset from CLIENT_ID so this button's id cannot collide with the standard dialog ids handled
    * by the superclass.
    */
   private static final int BACKGROUND_ID = IDialogConstants.CLIENT_ID + 1;

   private Button runInBackgroundButton;
   private Button openButton;
   /**
    * Created only when there is more than one output file, so it stays null in the single-file
    * case; every use checks for null or runs only when there are several files.
    */
   private CheckboxTableViewer viewer;
   private ExpandableComposite logToggle;
   private TestGenerationLogControl log;
   private Font boldFont;
   private TestGenerator testGenerator;
   /**
    * Assigned in open() from the generator before any widget is built; the button label, the table
    * and getTestsToOpen() all depend on it.
    */
   private List<IFile> outputFiles;
   /**
    * Set on the job thread when generation is cancelled, and read on the UI thread by
    * finishedRun() to pick the overall status text.
    */
   private boolean canceled;
   /**
    * Stays null if generation threw or was cancelled, so testGenerationClosed() can receive null.
    */
   private LTTest generatedTest;
   /**
    * Kept so the background button can clear PROPERTY_IN_DIALOG on the running job.
    */
   private WorkspaceJob testgenJob;

   public TestgenProgressDialog( Shell parentShell )
   {
      super( parentShell );
      // Adds RESIZE to the inherited style; adjustWindowSize() later keeps whatever width the user
      // chose.
      setShellStyle( getShellStyle() | SWT.RESIZE );
   }

   
   @Override
   protected void configureShell( Shell shell )
   {
      super.configureShell( shell );
      shell.setText( Messages.PROGRESS_PAGE_TITLE );
   }
   
   @Override
   protected void createButtonsForButtonBar( Composite parent )
   {
      // Buttons appear in creation order, so Background and Open sit before the inherited Cancel
      // button.
      createRunInBackgroundButton( parent );
      createOpenButton( parent );
      super.createButtonsForButtonBar( parent );
   }

   private void createRunInBackgroundButton( Composite parent )
   {
      runInBackgroundButton = createButton( parent, BACKGROUND_ID, Messages.PROGRESS_PAGE_BACKGROUND, false );
   }

   private void createOpenButton( Composite parent )
   {
      // Uses the singular label only when exactly one file will be produced, e.g. size 1 gives
      // PROGRESS_PAGE_OPEN and size 3 gives PROGRESS_PAGE_OPENS.
      openButton = createButton( parent, IDialogConstants.OPEN_ID, outputFiles.size() == 1 ? Messages.PROGRESS_PAGE_OPEN
               : Messages.PROGRESS_PAGE_OPENS, false );
      // Stays disabled until finishedRun() finds no fatal message and at least one existing test
      // to open.
      openButton.setEnabled( false );
   }

   @Override
   protected Control createDialogArea( Composite parent )
   {
      Composite composite = (Composite) super.createDialogArea( parent );
      // A single output file needs no choice, so the check table is built only for two or more
      // files.
      if( outputFiles.size() > 1 )
      {
         Control c = createMultipleTestsTable( composite );
         // Spans two columns so the table covers both the icon and message columns of the
         // inherited layout.
         c.setLayoutData( new GridData( GridData.FILL, GridData.FILL, true, true, 2, 1 ) );
      }
      logToggle = new ExpandableComposite( composite, SWT.NONE );
      logToggle.setText( Messages.PROGRESS_PAGE_LOG );
      logToggle.setLayoutData(new GridData( GridData.FILL, GridData.FILL, true, true, 2, 1 ) );
      // Derives a bold variant of the parent's first font; SWT fonts created here must be disposed
      // explicitly, which the dispose listener below does.
      FontData fontData = parent.getFont().getFontData()[0];
      fontData.setStyle( SWT.BOLD );
      boldFont = new Font( parent.getDisplay(), fontData );
      logToggle.setFont( boldFont );
      logToggle.addExpansionListener( new IExpansionListener()
      {
         public void expansionStateChanged( ExpansionEvent e )
         {
            adjustWindowSize();
         }

         public void expansionStateChanging( ExpansionEvent e )
         {
         }
      } );
      logToggle.addDisposeListener( new DisposeListener()
      {
         public void widgetDisposed( DisposeEvent e )
         {
            boldFont.dispose();
         }
      } );
      // The log control is built inside the expandable section, so it is hidden until expanded by
      // the user or by importantMessageIssued().
      Control c = log.createControl( logToggle );
      logToggle.setClient( c );
      return composite;
   }

   /**
    * Keeps the current width and asks the shell for its preferred height at that width, so
    * expanding the log grows the window vertically without resetting a user's resize.
    */
   protected void adjustWindowSize()
   {
      Point current = getShell().getSize();
      Point size = getShell().computeSize( current.x, SWT.DEFAULT );
      getShell().setSize( current.x, size.y );
   }

   private Control createMultipleTestsTable( Composite parent )
   {
      Composite tableContainer = new Composite( parent, SWT.NONE );
      TableColumnLayout tableLayout = new TableColumnLayout();
      tableContainer.setLayout( tableLayout );
      viewer = CheckboxTableViewer.newCheckList( tableContainer, SWT.FULL_SELECTION | SWT.BORDER );
      viewer.setContentProvider( new ContentProvider() );
      // Disabled while generation runs; finishedRun() enables it only when the log has no fatal
      // message.
      viewer.getTable().setEnabled( false );
      createTestNameColumn( viewer, tableLayout );
      viewer.setInput( outputFiles );
      return tableContainer;
   }

   private void createTestNameColumn( TableViewer table, TableColumnLayout tableLayout )
   {
      TableViewerColumn testName = new TableViewerColumn( table, SWT.LEFT );
      testName.setLabelProvider( new ColumnLabelProvider()
      {
         @Override
         public String getText( Object element )
         {
            return ( (IFile) element ).getName();
         }
      } );
      testName.getColumn().setText( Messages.PROGRESS_PAGE_TEST_NAME );
      // The single column takes all of the table width under TableColumnLayout.
      tableLayout.setColumnData( testName.getColumn(), new ColumnWeightData( 7 ) );
   }

   private static class ContentProvider implements IStructuredContentProvider
   {
      public Object[] getElements( Object inputElement )
      {
         // Expects the viewer input to be a List, here outputFiles, and shows its elements in list
         // order.
         return ( (List<?>) inputElement ).toArray();
      }

      public void dispose()
      {
      }

      public void inputChanged( Viewer viewer, Object oldInput, Object newInput )
      {
      }
   }

   /**
    * Returns without opening the dialog if the generator cannot be created; otherwise it opens the
    * dialog and schedules the job, then returns while generation continues in the background.
    */
   public void open( TestGenerationConfiguration configuration, IRecordingSession recordingSession,
            boolean showDebugMessages )
   {
      try
      {
         // Anonymous subclass so that generator callbacks can update this dialog's widgets.
         log = new TestGenerationLogControl( showDebugMessages )
         {
            @Override
            public void testGenerated( final IFile testFile )
            {
               // Ticks each finished file in the multi-file table; in the single-file case there
               // is no table to update.
               if( viewer != null )
               {
                  // Posted with asyncExec because SWT widgets may be touched only on the UI
                  // thread.
                  Display.getDefault().asyncExec( new Runnable()
                  {
                     public void run()
                     {
                        viewer.setChecked( testFile, true );
                     }
                  } );
               }
            }

            @Override
            protected void importantMessageIssued()
            {
               // Expands the log and grows the window whenever the log reports an important
               // message, on the UI thread.
               Display.getDefault().asyncExec( new Runnable()
               {
                  public void run()
                  {
                     logToggle.setExpanded( true );
                     adjustWindowSize();
                  }
               } );
            }
         };
         testGenerator = new TestGenerator( configuration, recordingSession, log );
         // Must be set before aboutToRun(), because creating the dialog calls
         // createButtonsForButtonBar and createDialogArea, which read it.
         outputFiles = testGenerator.getOutputFiles();
      }
      catch( CoreException e )
      {
         // Failure to build the generator is shown to the user and also written to the platform
         // log.
         IStatus status = new Status( Status.ERROR, "com.ibm.rational.test.lt.testgen.ui", e.getLocalizedMessage(), e );
         ErrorDialog.openError( getParentShell(), Messages.PROGRESS_PAGE_TITLE,
                  Messages.PROGRESS_PAGE_INTERNAL_ERROR, status );
         StatusManager.getManager().handle( status, StatusManager.LOG );
         return;
      }
      setCancelable( true );
      // Creates and opens the dialog shell and raises the nesting depth that finishedRun() lowers
      // again.
      aboutToRun();
      // The dialog's own monitor is wrapped together with the shell's display, so the job thread
      // can feed it.
      final IProgressMonitor uiMonitor = new AccumulatingProgressMonitor( getProgressMonitor(), getShell()
               .getDisplay() );
      testgenJob = new WorkspaceJob( Messages.PROGRESS_PAGE_TITLE )
      {
         @Override
         public IStatus runInWorkspace( IProgressMonitor monitor ) throws CoreException
         {
            try
            {
               // Fans every progress call out to both monitors, so either the job's cancel or the
               // dialog's Cancel button stops generation.
               IProgressMonitor mm = new MultipleProgressMonitor( new IProgressMonitor[] { monitor, uiMonitor } );
               generatedTest = testGenerator.generateTest( mm );
            }
            catch( OperationCanceledException e )
            {
               // Cancellation is reported as a fatal log entry, so finishedRun() will not enable
               // opening tests.
               log.logMessage( LogMessageSeverity.FATAL, Messages.PROGRESS_PAGE_CANCELED,
                        Messages.PROGRESS_PAGE_COMPONENT_NAME );
               canceled = true;
               // Cancellation returns OK, and so does the normal path; failures are shown through
               // the log control rather than through the job status.
               return new Status( Status.OK, "com.ibm.rational.test.lt.testgen.ui", null );
            }
            catch( CoreException e )
            {
               IStatus status = new Status( Status.ERROR, "com.ibm.rational.test.lt.testgen.ui", e.getLocalizedMessage(), e );
               StatusManager.getManager().handle( status, StatusManager.LOG );
               log.logMessage( LogMessageSeverity.FATAL,
                        status.getMessage() + Messages.PROGRESS_PAGE_SEE_LOG,
                        Messages.PROGRESS_PAGE_COMPONENT_NAME );
            }
            catch( Throwable t )
            {
               // Some throwables have no message; the simple class name is used so the log entry
               // is never "null".
               String msg = t.getLocalizedMessage();
               if( msg == null )
               {
                  msg = t.getClass().getSimpleName();
               }
               IStatus status = new Status( Status.ERROR, "com.ibm.rational.test.lt.testgen.ui", Messages.PROGRESS_PAGE_INTERNAL_ERROR
                        + msg, t );
               StatusManager.getManager().handle( status, StatusManager.LOG );
               log.logMessage( LogMessageSeverity.FATAL,
                        status.getMessage() + Messages.PROGRESS_PAGE_SEE_LOG,
                        Messages.PROGRESS_PAGE_COMPONENT_NAME );
            }
            return new Status( Status.OK, "com.ibm.rational.test.lt.testgen.ui", null );
         }
      };
      // Locks the whole workspace root, so no other workspace job can change resources while tests
      // are written.
      testgenJob.setRule( ResourcesPlugin.getWorkspace().getRoot() );
      // Marks the job as shown in a dialog; the background button clears this.
      testgenJob.setProperty( IProgressConstants.PROPERTY_IN_DIALOG, Boolean.TRUE );
      testgenJob.addJobChangeListener( new JobChangeAdapter()
      {
         @Override
         public void done( IJobChangeEvent event )
         {
            // done() may run on a non-UI thread, so finishedRun() is posted to the display.
            getShell().getDisplay().asyncExec( new Runnable()
            {
               public void run()
               {
                  finishedRun();
               }
            } );
         }
      } );
      testgenJob.schedule();
   }

   /**
    * Forwards every call to each monitor in array order, which lets one running task update both
    * the job progress and the dialog.
    */
   private class MultipleProgressMonitor implements IProgressMonitor 
   {
      private final IProgressMonitor[] monitors;

      public MultipleProgressMonitor( IProgressMonitor[] monitors )
      {
         this.monitors = monitors;
      }

      public void beginTask( String name, int totalWork )
      {
         for( IProgressMonitor m: monitors )
         {
            m.beginTask( name, totalWork );
         }
      }

      public void done()
      {
         for( IProgressMonitor m: monitors )
         {
            m.done();
         }
      }

      public void internalWorked( double work )
      {
         for( IProgressMonitor m: monitors )
         {
            m.internalWorked( work );
         }
      }

      /**
       * Reports cancelled as soon as any one monitor is cancelled; later monitors are not asked.
       */
      public boolean isCanceled()
      {
         for( IProgressMonitor m: monitors )
         {
            if( m.isCanceled() )
            {
               return true;
            }
         }
         return false;
      }

      public void setCanceled( boolean value )
      {
         for( IProgressMonitor m: monitors )
         {
            m.setCanceled( value );
         }
      }

      public void setTaskName( String name )
      {
         for( IProgressMonitor m: monitors )
         {
            m.setTaskName( name );
         }
      }

      public void subTask( String name )
      {
         for( IProgressMonitor m: monitors )
         {
            m.subTask( name );
         }
      }

      public void worked( int work )
      {
         for( IProgressMonitor m: monitors )
         {
            m.worked( work );
         }
      }
   }

   protected void finishedRun()
   {
      // Running in the background no longer makes sense once the job has finished.
      runInBackgroundButton.setEnabled( false );
      // Lowers the nesting depth that aboutToRun() raised.
      decrementNestingDepth();
      String displayTestgenResults = shouldDisplayTestgenResults();
      if( displayTestgenResults.equals( "never" ) )
      {
          // Results are not to be shown, just close automatically
          testGenerationClosed( this.generatedTest );
          // Called before cancelling because the CANCEL path in buttonPressed() does not call
          // testGenerationClosed().
          buttonPressed( IDialogConstants.CANCEL_ID );
          return;
      }
      else if (displayTestgenResults.equals ("always"))
      {
          // The OPEN path opens the tests, closes the dialog and calls testGenerationClosed()
          // itself.
          buttonPressed( IDialogConstants.OPEN_ID );
          return;
      }
      // Shows the shell again in case the background button hid it; any preference value other
      // than never or always reaches this point.
      getShell().setVisible( true );
      clearCursors();
      cancel.setText( Messages.TG_PROGRESS_DLG_CLOSE );
      // Changing the button data changes the id that buttonPressed() receives, so pressing Close
      // takes the OK_ID branch and calls testGenerationClosed().
      cancel.setData( new Integer( IDialogConstants.OK_ID ) );
      cancel.setEnabled( true );
      message = log.getOverallStatus( canceled );
      messageLabel.setText( message );
      messageLabel.setToolTipText( null );
      messageLabel.update();
      subTaskLabel.setText( log.getConclusionMessage() );
      log.complete();
      // Relies on severity ordering: only a worst message below FATAL lets the user open tests or
      // change the selection.
      if( log.getHighestSeverityMessage().compareTo( LogMessageSeverity.FATAL ) < 0 )
      {
         // Re-evaluated on every check change so Open is enabled only while at least one checked
         // file exists.
         openButton.setEnabled( !getTestsToOpen().isEmpty() );
         if( viewer != null )
         {
            viewer.getTable().setEnabled( true );
            viewer.addCheckStateListener( new ICheckStateListener()
            {
               public void checkStateChanged( CheckStateChangedEvent event )
               {
                  openButton.setEnabled( !getTestsToOpen().isEmpty() );
               }
            } );
         }
      }
      // With nothing logged there is nothing to expand, so the section is disabled.
      if( !log.hasAnyMessages() )
      {
         logToggle.setEnabled( false );
      }
   }

    /**
     * Called with the resulting test when the test generation dialog is closed by opening
     * the tests or by closing the dialog.
     */
    protected void testGenerationClosed(LTTest generatedTest)
    {
    }

    @Override
   protected void buttonPressed( int buttonId )
   {
      // Opens the tests, then closes the dialog and reports the generated test, which may be null.
      if( buttonId == IDialogConstants.OPEN_ID )
      {
         openSelectedTests();
         setReturnCode( OK );
         close();
         testGenerationClosed(this.generatedTest);
      }
      else if( buttonId == BACKGROUND_ID )
      {
         // Hides the dialog while the job keeps running; finishedRun() shows it again if the
         // results are to be prompted.
         getShell().setVisible( false );
         testgenJob.setProperty( IProgressConstants.PROPERTY_IN_DIALOG, Boolean.FALSE );
      }
      else
      {
         // Only OK, which the Close button sends after the run, reports the result here; CANCEL
         // and other ids go straight to the superclass.
         if( buttonId == IDialogConstants.OK_ID )
         {
            testGenerationClosed(this.generatedTest);
         }
         super.buttonPressed( buttonId );
      }
   }

   /**
    * Returns only files that exist on disk; with one output file there is no table, so that file
    * is used directly, and with several only checked files count.
    */
   private List<IFile> getTestsToOpen()
   {
      if( outputFiles.isEmpty() )
      {
         return Collections.emptyList();
      }
      else if( outputFiles.size() == 1 )
      {
         if( outputFiles.get( 0 ).exists() )
         {
            // Returns the outputFiles list itself rather than a copy.
            return outputFiles;
         }
         else
         {
            return Collections.emptyList();
         }
      }
      ArrayList<IFile> ret = new ArrayList<IFile>();
      for( Object o: viewer.getCheckedElements() )
      {
         IFile f = (IFile) o;
         if( f.exists() )
         {
            ret.add( f );
         }
      }
      return ret;
   }

   public void openSelectedTests()
   {
      // Does nothing if the generator was never built or if any message reached FATAL.
      if( testGenerator != null && log.getHighestSeverityMessage() != LogMessageSeverity.FATAL )
      {
         IWorkbenchPage activePage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
         // Only the first opened editor receives true from openEditor's third argument.
         boolean first = true;
         for( IFile file: getTestsToOpen() )
         {
            RptWizardUtil.openEditor( activePage, file, first );
            first = false;
         }
      }
   }
   
   /**
    * Returns "prompt" when there is a warning or worse, or when more than one test can be opened;
    * otherwise it returns the "openEditor" preference, which finishedRun() compares with never and
    * always.
    */
   private String shouldDisplayTestgenResults()
   {
      if( log.getHighestSeverityMessage().compareTo( LogMessageSeverity.WARNING ) >= 0 )
      {
         return "prompt";
      }
      if( getTestsToOpen().size() > 1 )
      {
         return "prompt";
      }
      IPreferenceStore store = UiPlugin.getInstance().getPreferenceStore();
      return store.getString( "openEditor" );
   }
}
