/*
 * Runs the migration tool either as a command-line utility or as a small workbench GUI, choosing
 * between them from the launch arguments. run first points the debug log under the user's home
 * folder, then hands the arguments to handleCommandLineArguments; only when that finds no known
 * command does it create a display and start the workbench. In command mode, -root walks a
 * directory tree recursively and writes or deletes a ".uid" file next to each ".rmt" script, and
 * -getscriptuuid prints one script's UUID. The nested advisors set up the GUI: one visible action
 * set, a fixed perspective, and a non-resizable 700x450 window with the tool title and icon.
 */
package com.ibm.rational.test.rmt2rqm;

import com.ibm.rational.test.mt.infrastructure.debug.Debug;

import java.io.File;
import java.io.PrintWriter;

import org.eclipse.core.runtime.IPlatformRunnable;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.eclipse.ui.internal.registry.IActionSetDescriptor;

/**
 * This class controls all aspects of the application's execution
*/

public class Application implements IPlatformRunnable {

   public Application() {
      super();
   }

   /**
    * Returned by LocalWorkbenchAdvisor as the perspective every new window opens with.
    */
   public static final String DEFAULT_PERSPECTIVE_ID = "com.ibm.rational.test.rmt2rqm.Perspective";
   /**
    * Folder and file name joined under the user's home folder to form the debug log path in run.
    */
   private static final String DEBUG_DIR = "rmt2rqm";
   private static final String DEBUG_FILE = "rmt2rqm.log";
   
   public static final String RMT_FILE_EXTENSION = ".rmt";
   public static final String KEYWORD_FILE_EXTENSION = ".kwd";
   public static final String KEYWORD_LIBRARY_FILE_EXTENSION = ".kwl";
   public static final String LOG_FILE_EXTENSION = ".execution";
   public static final String PAUSED_LOG_FILE_EXTENSION = ".rmtplog";
   public static final String DATAPOOL_FILE_EXTENSION = ".rftdp";
   
   // commands and usage/help
   private static final String[] COMMAND = new String[] { "-root", "-getscriptuuid" };
   /**
    * COMMAND_USAGE and COMMAND_HELP are parallel to COMMAND: entry i describes COMMAND[i], so
    * printUsage can index all three with one value and the three arrays must keep the same order
    * and length.
    */
   private static final String[] COMMAND_USAGE = new String[] {
   	   	"\tUsage: -root [-cleanuuid] <root_directory>",
   	   	"\tUsage: -getscriptuuid <script_path>",
   	   };
   private static final String[] COMMAND_HELP = new String[] {
   		"\tThis command accepts a root directory path and extracts the UUID of the RMT scripts within that directory,\n\t" +
   		"or any sub directory thereof. The UUID is stored inside the files named '<script_file>.id.<uuid>'.\n\t" +
   		"If the -cleanuuid option is specified, all the generated UUID files are cleaned up.",
	   	"\tThis command accepts a script file path and extracts the UUID of the script.\n\t" +
	   	"The UUID is printed onto the standard output.",
	   	};

	/** 
	 * Called by the Eclipse platform at startup time.
	 *
	 * @param args the arguments passed on the command line to the startup
	 *             executable.
	 */

   public Object run(Object args) throws Exception {
      // check for command mode
      String[] arguments = (String[]) args;
      // Prefers USERPROFILE and falls back to HOMEPATH; for a home of "C:\home" the log becomes
      // "C:\home\rmt2rqm\rmt2rqm.log".
      String dbgFile = System.getenv("USERPROFILE");
      if( dbgFile==null )
    	  dbgFile = System.getenv("HOMEPATH");
      // When neither variable is set the debug file path is left as it was.
      if( dbgFile!=null ) {
    	  dbgFile = dbgFile + java.io.File.separator + DEBUG_DIR + java.io.File.separator + DEBUG_FILE;
		  Debug.SetDebugFilePath(dbgFile);
      }
      // A true result means a command ran (or its usage was printed), so the method returns
      // EXIT_OK without ever creating a display.
      if( !handleCommandLineArguments(arguments) ) {      
	      //-----------------
	      // start user mode
	      //-----------------
	      Display display = PlatformUI.createDisplay();
	
	      try {
	          // Blocks until the workbench closes; a restart request from the workbench is passed
	          // on to the platform as EXIT_RESTART.
	          int returnCode = PlatformUI.createAndRunWorkbench(display, new LocalWorkbenchAdvisor());
	          if (returnCode == PlatformUI.RETURN_RESTART) {
	              return IPlatformRunnable.EXIT_RESTART;
	          }
	          return IPlatformRunnable.EXIT_OK;
	      } finally {
	          // Runs on both normal return and exception so the display created above is always
	          // released.
	          if( display != null ) {
	        	  display.dispose();
	          }
	      }
      }
      return IPlatformRunnable.EXIT_OK;

	
	}

	/**
	 * Parses the command line arguments
	 * 
	 * @param arguments the command line arguments
	 * @return false if no command found in the arguments thus entering user mode
	 */

   private boolean handleCommandLineArguments( String[] arguments ) {
      // Becomes true as soon as a recognised command is seen, even if it then fails, so a bad
      // command prints usage instead of opening the GUI.
      boolean status = false;
      int commandIndex = -1;

      // A null argument array skips the loop, leaving status false and starting the GUI.
      for( int i=0; arguments != null && i < arguments.length; i++ ) {
         try {
            commandIndex = getCommandIndex( arguments[i] );
            // Tokens that are not commands are skipped, so unknown arguments alone also lead to
            // GUI mode.
            if( commandIndex >= 0 ) {
               String command = COMMAND[commandIndex];
               // -root <root_directory>
               if( arguments[i].equalsIgnoreCase( "-root" ) ) {
                  status = true;
                  // Advancing i consumes the command's operand; if the command is the last
                  // argument, the index goes past the array, the exception is caught below and the
                  // usage for that command is printed.
                  i++;
                  String sToken = arguments[i];
                  // Unlike the command names, the -cleanuuid option is matched case-sensitively;
                  // after it, one more token is read as the root directory.
                  if( sToken.equals("-cleanuuid") ) {
               	  	i++;
               	  	cleanUUIDFiles(arguments[i]);
               	  } else {
                  	createUUIDFiles(sToken);
                  }
	           }
               // -getscriptuuid <script_path>
               	else if( arguments[i].equalsIgnoreCase( "-getscriptuuid" ) ) {
                  	status = true;
                  	i++;
               	  	String sScriptPath = arguments[i];               	  	
               	  	// The UUID is printed to standard output so a calling script can capture it.
               	  	String sUuid = MigrationUtil.GetUuidOfScript(sScriptPath);
               	  	System.out.println(sUuid);
	           	}

            }
         }
         catch( Exception e ) {
            // Any failure while handling a command, including a missing operand, is reported by
            // printing usage; the loop then carries on with the remaining arguments.
            status = true;
            printUsage( commandIndex );
         }
      }

      return status;
   }

   /**
    * Gets the command index representing the parameter name in an application argument
    * 
    * @param cmd the application argument
    * @return the parameter index or -1 if no parameter found
    */

   private int getCommandIndex( String cmd ) {
      int cmdIndex = -1;

      // Case-insensitive match, so "-ROOT" and "-root" both give index 0; the first match wins.
      for( int i=0; i < COMMAND.length; i++ ) {
         if( COMMAND[i].equalsIgnoreCase( cmd ) ) {
            cmdIndex = i;
            break;
         }
      }
      return cmdIndex;
   }


	/**
	 * Prints help about command in the standard output
	 * 
	 * @param commandIndex the parameter index entered by the user
	 */

   private void printUsage( int commandIndex ) {
      System.out.println( "RMT2RQM Migration Application" );

      // A negative index prints usage and help for every command; otherwise only the failing
      // command's entry is shown.
      if( commandIndex <= -1 ) {
         for( int i=0; i < COMMAND.length; i++ ) {
        	 System.out.println( COMMAND_USAGE[i] );
        	 System.out.println( COMMAND_HELP[i] );
             System.out.println();
         }
      }
      else {
    	  System.out.println( COMMAND_USAGE[commandIndex] );
    	  System.out.println( COMMAND_HELP[commandIndex] );
          System.out.println();
      }
   }

   
   /**
    * Configures the workbench: only the tool's own action set is shown at start and every window
    * opens in DEFAULT_PERSPECTIVE_ID.
    */
   public class LocalWorkbenchAdvisor extends WorkbenchAdvisor {
      public void initialize(IWorkbenchConfigurer configurer) {
         // initialize the action sets
         IActionSetDescriptor[] desc =
         WorkbenchPlugin.getDefault().getActionSetRegistry().getActionSets();

         // Null descriptors are skipped; every other registered action set is hidden unless its id
         // equals Perspective.DEFAULT_ACTIONSET_ID.
         for( int iAS=0; iAS < desc.length; iAS++ ) {
            if(  desc[iAS] != null ) {
               String s = desc[iAS].getId();
               if( s.equals(Perspective.DEFAULT_ACTIONSET_ID) ) {
                  desc[iAS].setInitiallyVisible(true);
               } else {
                  desc[iAS].setInitiallyVisible(false);
               }
            }
         }
      }

      public String getInitialWindowPerspectiveId() {
         return DEFAULT_PERSPECTIVE_ID;
      }

      public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer windowConfigurer) {
         return new LocalWorkbenchWindowAdvisor(windowConfigurer);
      }
   }


   /**
    * Shapes each workbench window: menu bar and status line on, cool bar, perspective bar and
    * progress indicator off.
    */
   public class LocalWorkbenchWindowAdvisor extends WorkbenchWindowAdvisor {

      private IWorkbenchWindowConfigurer winConfigurer = null;
      private static final int DEFAULT_WIDTH = 700;
      private static final int DEFAULT_HEIGHT = 450;
      public static final String RMT2RQM_TOOL_TITLE = "RMT to RQM Migration";
      private static final String RMT_ICON_16="rmt_16.gif";
      private static final String IMAGES_FOLDER="images";

      public LocalWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer windowConfigurer) {
         super(windowConfigurer);
         this.winConfigurer = windowConfigurer;
      }

      public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer configurer) {
         return new LocalActionBarAdvisor(configurer);
      }

      public void preWindowOpen() {
         super.preWindowOpen();

         winConfigurer.setShowMenuBar(true);
         winConfigurer.setShowCoolBar(false);
         winConfigurer.setShowPerspectiveBar(false);
         winConfigurer.setShowProgressIndicator(false);
         winConfigurer.setShowStatusLine(true);

         // Set the initial size of the main window.
         Point initialSize = new Point(DEFAULT_WIDTH, DEFAULT_HEIGHT);

         winConfigurer.setInitialSize(initialSize);
         // Clears only the SWT.RESIZE bit from the existing style, so the window keeps its 700x450
         // size while other style bits stay as configured.
         winConfigurer.setShellStyle( winConfigurer.getShellStyle() & ~SWT.RESIZE);

      }

      public void postWindowOpen() {
         super.postWindowOpen();

         Shell shell = winConfigurer.getWindow().getShell();
         winConfigurer.setTitle( RMT2RQM_TOOL_TITLE );

          // getApplicationImage returns null when the icon cannot be loaded, in which case the
          // shell keeps its default image.
          Image image = Activator.getApplicationImage();
         if( image != null )
         {
            shell.setImage(image);
         }         
      }
   }

   public class LocalActionBarAdvisor extends ActionBarAdvisor {
	      public LocalActionBarAdvisor(IActionBarConfigurer configurer) {
	         super(configurer);
	      }
	   }

   
   /**
    * Recurses into every subdirectory; an unreadable path or a non-directory makes listFiles
    * return null and the call returns without work. For "a.rmt" the base name is "a" and the UUID
    * file is "a.uid" in the same folder.
    */
   private void createUUIDFiles(String sRootDir) {
	   File directory = new File(sRootDir);
	   File[] fileList = directory.listFiles();
	   if (fileList == null)
		   return;
	   for (int i = 0; i < fileList.length; i++) {
		   File currentFile = fileList[i];
		   if (currentFile.isDirectory()) {
			   createUUIDFiles(currentFile.getAbsolutePath());
		   } else {
			   String sCurrentFile = currentFile.getName();
			   if (sCurrentFile.endsWith(RMT_FILE_EXTENSION)) {
	   		   	// The check above guarantees a dot exists, so the base name is everything before
	   		   	// the last dot.
	   		   	int nIndex = sCurrentFile.lastIndexOf(".");
	   		   	if (nIndex != -1) {
	   		   		boolean bFound = false;
	   		   		String sBaseName = sCurrentFile.substring(0, nIndex);
	   		   		for (int j = 0; j < fileList.length; j++) {
	   		   			String sUUIDCandidate = fileList[j].getName();
	   		   			// Any sibling starting with "<base>.uid" counts as already present, so
	   		   			// existing UUID files are left untouched and reruns do not rewrite them.
	   		   			if (sUUIDCandidate.startsWith(sBaseName + ".uid")) {
	   		   				bFound = true;
	   		   				break;
	   		   			}
	   		   		}
	   		   		if (!bFound) {
		   		   		PrintWriter pw = null;
		   		   		try {
		   		   			// The script's UUID is combined with its absolute path to form the
		   		   			// external id written to the file; a failure here is printed and only
		   		   			// that script is skipped.
		   		   			String uuid = MigrationUtil.GetUuidOfScript(currentFile.getAbsolutePath());
		   		   			uuid = MigrationUtil.GenerateExternalId(uuid, currentFile.getAbsolutePath());
		   		   			String sUUIDName = sBaseName + ".uid";
		   		   			String sUUIDFileName = currentFile.getParent() + File.separator + sUUIDName;
		   		   			File fUUIDFile = new File(sUUIDFileName);
		   		   			if( fUUIDFile.exists())
		   		   				fUUIDFile.delete();
		   		   			fUUIDFile.createNewFile();
		   		   			// The writer is closed in finally so the file handle is released even
		   		   			// if writing fails.
		   		   			pw = new PrintWriter(fUUIDFile);
		   		   			pw.print(uuid);
		   		   		} catch (Exception e) {
		   		   			e.printStackTrace();
		   		   		} finally {
		   		   			if (pw != null)
		   		   				pw.close();
		   		   		}

	   		   		}
	   		   	}
			   }
		   }	   
	   }
   }

   /**
    * Mirrors createUUIDFiles: walks the same tree, but for each ".rmt" script deletes every
    * sibling whose name starts with "<base>.uid", so "a.uid" and "a.uidx" next to "a.rmt" would
    * both go. Files matching that prefix with no ".rmt" next to them are kept.
    */
   private void cleanUUIDFiles(String sRootDir) {
	   File directory = new File(sRootDir);
	   File[] fileList = directory.listFiles();
	   if (fileList == null)
		   return;
	   for (int i = 0; i < fileList.length; i++) {
		   File currentFile = fileList[i];
		   if (currentFile.isDirectory()) {
			   cleanUUIDFiles(currentFile.getAbsolutePath());
		   } else {
			   String sCurrentFile = currentFile.getName();
			   if (sCurrentFile.endsWith(RMT_FILE_EXTENSION)) {
	   		   	int nIndex = sCurrentFile.lastIndexOf(".");
	   		   	if (nIndex != -1) {
		   		   	String sBaseName = sCurrentFile.substring(0, nIndex);
	   		   		for (int j = 0; j < fileList.length; j++) {
	   		   			String sUUIDCandidate = fileList[j].getName();
	   		   			if (sUUIDCandidate.startsWith(sBaseName + ".uid")) {
		   		   			try {
			   		   			File fUUIDFile = new File(currentFile.getParent() + File.separator + sUUIDCandidate);
			   		   			fUUIDFile.delete();
		   		   			} catch (Exception e) {
		   		   				e.printStackTrace();
		   		   			} 
	   		   			}
	   		   		}
	   		   	}
			   }
		   }	   
	   }
   }

}
