package com.ibm.rational.test.lt.recorder.core.internal;

import org.eclipse.osgi.util.NLS;

/**
 * Manager of messages to use in recorder core plugin
 */
public class RecorderMessages extends NLS {
  /**
   * NLS.initializeMessages in the static block uses this name to find the properties bundle. It
   * fills each public static String field below from the key with the same name.
   */
  private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.recorder.core.internal.RecorderMessages"; //$NON-NLS-1$

  /**
   * Fields must stay public, static, non-final Strings, because NLS assigns them by reflection.
   * Renaming a field means renaming its key in the bundle too.
   */
  public static String EXTERNAL_RECORDER_EXEC_PROBLEM;
  public static String EXTERNAL_RECORDER_CLOSE_MESSAGE;
  public static String ABST_RECREADER_NEWER_VERSION;
  public static String ABST_RECREADER_INVALID_FORMAT;
  public static String RecorderPlugin_UNEXPECTED_EXCEPTION;
  public static String PREREQ_INTERROR;
  public static String PACKET_MISSING_EXTENSION;
  public static String ANNOTATION_MISSING_EXTENSION;

  // Messages related to RecordingSession / deployment.
  public static String DELEGATER_COMPONENT_INITIALIZE_ERROR;
  /**
   * Fields of this class are only read. NLS writes every one of them once, when the class is
   * initialized.
   */
  public static String DELEGATER_COMPONENT_INITIALIZE_INTERNAL_ERROR;
  public static String DELEGATER_COMPONENT_COMMAND_ERROR;

  public static String RECSESSION_COMPONENT_PROBLEM;
  public static String RECSESSION_CLOSE_PROBLEM;

  /**
   * Display texts for recording session states, one field per state name.
   */
  public static String RECSESSION_STATE_NOT_STARTED;
  public static String RECSESSION_STATE_STARTING_RECORDERS;
  public static String RECSESSION_STATE_STARTING_CLIENTS;
  public static String RECSESSION_STATE_DEPLOYING;
  public static String RECSESSION_STATE_UNDEPLOYING;
  public static String RECSESSION_STATE_STOPPING_CLIENTS;
  public static String RECSESSION_STATE_STOPPING_RECORDERS;
  public static String RECSESSION_STATE_TERMINATED;
  public static String RECSESSION_STATE_ACTIVE;
  public static String RECSESSION_STATE_LOCKED;
  public static String RECSESSION_STATE_CONVERTING;

  /** Message reporting a problem when accessing the output stream of a session. */
  public static String RECSESSION_OUTPUT_PROBLEM;

  /** Message reporting a problem when saving packets in a packet file. */
  public static String RECSESSION_PACKET_SAVE_PROBLEM;

  /** Message reporting a problem when restoring packets from a packet file. */
  public static String RECSESSION_RESTORE_PROBLEM;

  /** Message reporting the impossibility of writing a recsession output. */
  public static String RECSESSION_NO_OUTPUT;

  /** Message reporting the invalid location of the recsession file. */
  public static String RECSESSION_INVALID_LOCATION;

  public static String RECSESSION_NAME;

  /**
   * Messages about deployment problems and about amendments made at unexpected points in a
   * session's life.
   */
  public static String RECSESSION_DEPLOY_PROBLEM;
  public static String RECSESSION_EARLY_AMENDMENT;
  public static String RECSESSION_POSTMORTEM_AMENDMENT;
  public static String RECSESSION_AMENDMENT_WHILE_TERMINATING;

  /** Message reporting that the packet provider is not able to encode a type of packet. */
  public static String RECSESSION_FACTORY_UNKNOWN_RECORDER;
  /** Message reporting that the packet provider is not able to encode */
  public static String RECSESSION_FACTORY_MISSING_RECORDER_LABEL;
  /** Message reporting that the producer is not able to open its output */
  public static String RECSESSION_PRODUCER_OPEN_OUTPUT_FAILED;
  /** Message reporting that the packet provider is not able to encode a type of client. */
  public static String RECSESSION_FACTORY_UNKNOWN_CLIENT;
  /** Message reporting that the packet provider is not able to encode */
  public static String RECSESSION_FACTORY_MSSING_CLIENT_LABEL;
  /** Message reporting that the created session failed to load the recorder decorator. */
  public static String RECSESSION_FACTORY_REC_DECORATOR_INTERROR;
  /** Message reporting that the created session failed to load the client decorator. */
  public static String RECSESSION_FACTORY_CLIENT_DECORATOR_INTERROR;
  /** Message reporting that the created session failed to load the recording session decorator. */
  public static String RECSESSION_FACTORY_SESSION_DECORATOR_INTERROR;
  /** Message reporting the cancellation of the loading or creation of a recording session. */
  public static String RECSESSION_FACTORY_STATUS_CANCELED;

  /** Message reporting that components cannot be replaced while the session is converted. */
  public static String RECSESSION_UPG_CANT_REPLACE;
  /** Message reporting that the upgrade cannot be performed because of an internal error. */
  public static String RECSESSION_UPG_INT_ERROR;
  /** Message reporting a problem when writing recorder upgraded resources. */
  public static String RECSESSION_UPG_RES_ERROR;
  /** Message reporting that the upgrade has succeeded */
  public static String RECSESSION_UPG_SUCCESS;
  /** Message reporting that a conversion is already underway */
  public static String RECSESSION_ALREADY_UPGRADING;
  /** Message reporting the followup of a recording conversion */
  public static String RECSESSION_CONVERT_JOB;

  /** Error writing the content of an attachment. */
  public static String RECWRITER_ATTCH_CLOSE_ERROR;
  /** Error sealing the integrity of an attachment. */
  public static String RECWRITER_ATTCH_SEAL_ERROR;
  /** Error writing a file describing the content of the auxiliaries. */
  public static String RECWRITER_AUX_CLOSE_ERROR;
  /** Error writing the closing data in the packet file. */
  public static String RECWRITER_CLOSE_ERROR;
  /** Error writing the metadata describing the content of the packet file. */
  public static String RECWRITER_METADATA_WRITE_ERROR;

  /**
   * Client command labels, client state names and the message used when client termination is
   * assumed.
   */
  public static String CLIENT_EXECUTION_CANCELLED;
  public static String CLIENT_START_COMMAND;
  public static String CLIENT_STOP_COMMAND;
  public static String CLIENT_KILL_COMMAND;
  public static String CLIENT_PRESTART_COMMAND;
  public static String CLIENT_POSTSTOP_COMMAND;
  public static String CLIENT_STATE_NOT_STARTED;
  public static String CLIENT_STATE_STARTING;
  public static String CLIENT_STATE_RUNNING;
  public static String CLIENT_STATE_STOPPING;
  public static String CLIENT_STATE_TERMINATED;
  public static String CLIENT_TERMINATION_ASSUMED;

  /**
   * Recorder command labels and state names, mirroring the client group above.
   */
  public static String RECORDER_EXECUTION_CANCELLED;
  public static String RECORDER_START_COMMAND;
  public static String RECORDER_STOP_COMMAND;
  public static String RECORDER_PAUSE_COMMAND;
  public static String RECORDER_RESUME_COMMAND;
  public static String RECORDER_STATE_NOT_STARTED;
  public static String RECORDER_STATE_STARTING;
  public static String RECORDER_STATE_RECORDING;
  public static String RECORDER_STATE_PAUSED;
  public static String RECORDER_STATE_STOPPING;
  public static String RECORDER_STATE_TERMINATED;
  public static String RECORDER_TERMINATION_ASSUMED;

  static {
    // initialize resource bundle
    NLS.initializeMessages(BUNDLE_NAME, RecorderMessages.class);
  }

  /**
   * Private: the class only holds static message fields and is never instantiated.
   */
  private RecorderMessages() {
    // Nothing to do
  }
}
