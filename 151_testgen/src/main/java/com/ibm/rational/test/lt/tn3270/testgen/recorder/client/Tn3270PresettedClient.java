package com.ibm.rational.test.lt.tn3270.testgen.recorder.client;

import com.ibm.rational.test.lt.recorder.core.clients.ProcessBuilderClientDelegate;
import com.ibm.rational.test.lt.recorder.core.extensibility.DelegateInitializeException;
import com.ibm.rational.test.lt.recorder.core.extensibility.IClientContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Super class for pre-set Client in TN3270 protocol
 * (May use a sessionFile or not)
 *
 */
public abstract class Tn3270PresettedClient extends ProcessBuilderClientDelegate{

  /** Name of the data-set for session-file or empty */
  public static final String DS_SESSION_FILE = "sessionFile"; //$NON-NLS-1$

  @Override
  public void initialize(IClientContext context) throws DelegateInitializeException{
    super.initialize(context);
    // A null value means no session file. The executable is picked for that case and no arguments
    // are set.
    String command = context.getClientConfiguration().getString(DS_SESSION_FILE);
    setProgramPath(getExeLocation(command!=null));
    if (command != null){
      List<String> arguments = new ArrayList<String>();
      // Trimmed before the space check so that stray outer blanks do not force quoting.
      command = command.trim();
      // quote paths containing spaces so they are passed as a single argument
      if (command.contains(" ")){ //$NON-NLS-1$
        // Only a leading quote is checked. For example, C:\My Files\a.ws becomes "C:\My
        // Files\a.ws".
        if (!command.startsWith("\"")){ //$NON-NLS-1$
          command =  "\""+command+"\""; //$NON-NLS-1$ //$NON-NLS-2$
        }
      }
      arguments.add(command);
      setArguments(arguments);
    }
  }
  
  /**
   * Retrieve location of correct executable
   * @param sessionFileUsed true if a session file is passed to the client
   */
  protected abstract String getExeLocation(boolean sessionFileUsed);
}
