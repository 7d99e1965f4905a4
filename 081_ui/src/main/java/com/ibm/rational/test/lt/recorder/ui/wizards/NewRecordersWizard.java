package com.ibm.rational.test.lt.recorder.ui.wizards;

import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;

import org.eclipse.ui.IWorkbenchWizard;

/**
 * This class should be derived by people that define and implement their new
 * recorder client or proxy.
 */
public abstract class NewRecordersWizard extends SubWizard implements IWorkbenchWizard
{
  private RecorderConfiguration[] recorderConfigurations;

  /**
   * Initializes the wizard with the recorder configuration to complete.
   * 
   * @param recorderConfiguration
   *          the recorder's {@link RecorderConfiguration} instance, or null.
   *          This instance should be completed with the data the user wants to
   *          remember.
   * @see #setRecorderConfigurations(RecorderConfiguration[])
   */
  public void initialize(RecorderConfiguration recorderConfiguration)
  {
    // Set default one item array
    if(recorderConfiguration != null) {
      // A null argument gives a zero-length array, not null. The getter only returns null if a
      // subclass passes null to setRecorderConfigurations.
      this.recorderConfigurations = new RecorderConfiguration[] { recorderConfiguration };
    } else {
      // No recorder configuration given: empty array
      this.recorderConfigurations = new RecorderConfiguration[] { };
    }
  }

  /**
   * Returns the {@link RecorderConfiguration} instances passed to the
   * {@link #initialize(RecorderConfiguration)} call or set with
   * {@link #setRecorderConfigurations(RecorderConfiguration[])}.
   */
  public final RecorderConfiguration[] getRecorderConfigurations()
  {
    return recorderConfigurations;
  }

  /**
   * Sets the {@link RecorderConfiguration} instances.
   * 
   * @param recorderConfigurations
   *          the {@link RecorderConfiguration} or
   *          {@link RecorderConfiguration}s the recorder wizard could create.
   */
  protected final void setRecorderConfigurations(RecorderConfiguration[] recorderConfigurations)
  {
    // Kept by reference, not copied. A later initialize call replaces it.
    this.recorderConfigurations = recorderConfigurations;
  }
}
