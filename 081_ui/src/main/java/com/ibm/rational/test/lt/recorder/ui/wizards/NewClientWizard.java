package com.ibm.rational.test.lt.recorder.ui.wizards;

import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;

import org.eclipse.ui.IWorkbenchWizard;

/**
 * This class should be derived by people that define and implement their new
 * recorder clients.
 */
public abstract class NewClientWizard extends SubWizard implements IWorkbenchWizard
{
  /**
   * Null until initialize is called. The getter is final and returns whatever was passed,
   * including null.
   */
  private ClientConfiguration configuration;

  /**
   * Initializes the wizard with the client configuration to complete.
   * 
   * @param configuration
   *          is the {@link ClientConfiguration} instance that should be
   *          completed with data the user wants to remember.
   */
  public void initialize(ClientConfiguration configuration)
  {
    this.configuration = configuration;
  }

  /**
   * Returns the {@link ClientConfiguration} instance passed to the
   * {@link #initialize(ClientConfiguration)} call.
   */
  public final ClientConfiguration getClientConfiguration()
  {
    return configuration;
  }
}
