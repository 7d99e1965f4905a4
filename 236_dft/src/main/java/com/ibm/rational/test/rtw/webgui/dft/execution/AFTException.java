package com.ibm.rational.test.rtw.webgui.dft.execution;

/**
 * Checked exception for AFT suite setup; AFTTests throws it when a selected item yields no valid
 * test.
 */
public class AFTException extends Exception {
	
	private static final long serialVersionUID = 3053610934789856334L;

	/**
	 * Message only, no cause attached.
	 */
	public AFTException(String s)
	  {
	    super(s);
	  }

	  /**
	   * Construct a new exception with a detail string and a passed exception.
	   * @param s detail of exception
	   * @param detailException exception on which this exception is based as a cause.
	   */
	  public AFTException(String s, Throwable detailException)
	  {
	    super(s, detailException);
	  }

	  /**
	   * Construct a new exception with a passed exception.
	   * @param detailException exception on which this exception is based as a cause.
	   */
	  public AFTException(Throwable detailException)
	  {
	    super(detailException);
	  }
	  
	  
	  
	}
