package com.ibm.rational.test.lt.recorder.ui.wizards;

import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;

import org.eclipse.ui.IWorkbenchWizard;

/**
 * This class should be derived by people that define and implement their new
 * recorder clients.
 */
public abstract class NewRecorderClientWizard extends SubWizard implements IWorkbenchWizard
{
  private ClientConfiguration clientConfiguration;
  /**
   * After initialize this holds one element or none, never null. setRecorderConfigurations may
   * replace it with any array, null included. The getter hands out this same array, not a copy.
   */
  private RecorderConfiguration[] recorderConfigurations;

  /** A whole recording session's configuration that the wizard made (through another recording wizard), or null */
  private RecordingSessionConfiguration configuration;

  /**
   * Initializes the wizard with the client and recorder configurations to
   * complete.
   * 
   * @param clientConfiguration
   *          the {@link ClientConfiguration} instance containing the
   *          configuration of the client. This {@link ClientConfiguration}
   *          instance should be completed with the data the user wants to
   *          remember.
   * @param recorderConfiguration
   *          the recorder's {@link RecorderConfiguration} instance, or null.
   *          This instance should be completed with the data the user wants to
   *          remember.
   * @see #setRecorderConfigurations(RecorderConfiguration[])
   */
  public void initialize(ClientConfiguration clientConfiguration, RecorderConfiguration recorderConfiguration)
  {
    this.clientConfiguration = clientConfiguration;
    // Set default one item array
    if(recorderConfiguration != null) {
      // Example: initialize(c, r) stores [r], and initialize(c, null) stores a zero-length array,
      // so callers can loop without a null check.
      this.recorderConfigurations = new RecorderConfiguration[] { recorderConfiguration };
    } else {
      // No recorder configuration given: empty array
      this.recorderConfigurations = new RecorderConfiguration[] { };
    }
  }

  /**
   * Returns the {@link RecorderConfiguration} instances passed to the
   * {@link #initialize(ClientConfiguration, RecorderConfiguration)} call or
   * set with {@link #setRecorderConfigurations(RecorderConfiguration[])}.
   */
  public final RecorderConfiguration[] getRecorderConfigurations()
  {
    return recorderConfigurations;
  }

  /**
   * Returns the {@link ClientConfiguration} instance passed to the
   * {@link #initialize(ClientConfiguration, RecorderConfiguration)} call.
   */
  public final ClientConfiguration getClientConfiguration()
  {
    return clientConfiguration;
  }

  /**
   * Sets the {@link RecorderConfiguration} instances.
   * 
   * @param recorderConfigurations
   *          the {@link RecorderConfiguration} or
   *          {@link RecorderConfiguration}s the client wizard could create.
   */
  protected final void setRecorderConfigurations(RecorderConfiguration[] recorderConfigurations)
  {
    // Stored by reference without copying. Call it after initialize, because a later initialize
    // call overwrites it.
    this.recorderConfigurations = recorderConfigurations;
  }

  /**
   * Sets the whole recording session's configuration that this wizard made, in place of its
   * client's and recorders' configurations.
   */
  protected final void setConfiguration(RecordingSessionConfiguration configuration)
  {
    this.configuration = configuration;
  }

  /** @return the whole recording session's configuration that the wizard made, or null */
  public final RecordingSessionConfiguration getConfiguration()
  {
    return configuration;
  }
}
