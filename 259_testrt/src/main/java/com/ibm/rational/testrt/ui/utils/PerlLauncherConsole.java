/*
 * Provides a message console in the debug console font with stdout and stderr streams colored like
 * launch output; writing to either stream brings the console forward. Field initializers run after
 * the superclass constructor and before the rest of this constructor, so both streams exist when
 * they are configured.
 */
package com.ibm.rational.testrt.ui.utils;

import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.debug.ui.console.ConsoleColorProvider;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.ui.console.MessageConsole;
import org.eclipse.ui.console.MessageConsoleStream;

public class PerlLauncherConsole extends MessageConsole {
 
  public PerlLauncherConsole(String name, ImageDescriptor imageDescriptor) {
    super(name, imageDescriptor);
    
    setFont(JFaceResources.getFont(IDebugUIConstants.PREF_CONSOLE_FONT));
    
    ConsoleColorProvider fpro = new ConsoleColorProvider();
    
    // stdout
    stdout.setActivateOnWrite(true);
    stdout.setColor(fpro.getColor(IDebugUIConstants.ID_STANDARD_OUTPUT_STREAM));
    // stderr
    stderr.setActivateOnWrite(true);
    stderr.setColor(fpro.getColor(IDebugUIConstants.ID_STANDARD_ERROR_STREAM));
  }

  /**
   * Each call opens a new stream with stdout styling and returns it; the stdout field is left
   * unchanged.
   */
  public MessageConsoleStream getStdout() {

    ConsoleColorProvider fpro = new ConsoleColorProvider();
    
    // stdout
    MessageConsoleStream stdout = newMessageStream();
    stdout.setActivateOnWrite(true);
    stdout.setColor(fpro.getColor(IDebugUIConstants.ID_STANDARD_OUTPUT_STREAM));
    return stdout;
  }

  /**
   * Each call opens a new stream with stderr styling and stores it in the stderr field, replacing
   * the earlier one.
   */
  public MessageConsoleStream getStderr() {

    ConsoleColorProvider fpro = new ConsoleColorProvider();
    
    // stderr
    stderr = newMessageStream();
    stderr.setActivateOnWrite(true);
    stderr.setColor(fpro.getColor(IDebugUIConstants.ID_STANDARD_ERROR_STREAM));
    return stderr;
  }
  
  private MessageConsoleStream stdout = newMessageStream();
  private MessageConsoleStream stderr = newMessageStream();  
}
