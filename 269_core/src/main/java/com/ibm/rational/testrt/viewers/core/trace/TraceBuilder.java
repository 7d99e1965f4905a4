/*
 * Loads a trace from a zip archive, found through an Eclipse IFile, into a TDF and then keeps the
 * TCF that TDF yields. The constructor reads the TCF list once. A caller must set the TDF with
 * setTdf before calling buildContent, which reads every .tsf entry, then optionally lists and
 * reads .tdf entries, and finally stores tdf.tcf(). Only errors reported during the .tsf pass set
 * tsf_has_errors_.
 */
package com.ibm.rational.testrt.viewers.core.trace;

import com.ibm.rational.testrt.viewers.core.MSG;
import com.ibm.rational.testrt.viewers.core.tcf.TCF;
import com.ibm.rational.testrt.viewers.core.tdf.TDF;
import com.ibm.rational.testrt.viewers.core.utils.LogErrorHandler;
import com.ibm.rational.testrt.viewers.core.utils.TCFUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.eclipse.core.resources.IFile;

public class TraceBuilder
{
	private TDF      tdf;
	private TCF      tcf;
	private TCF.List tcfs;
	private ArrayList<String> tdfnames_;
	private int      c_tdf_name_;
	private boolean  loading;
	private boolean tsf_has_errors_;
	/**
	 * Both extensions are compared against lowercased entry names, so they must stay lowercase to
	 * match.
	 */
	public static final String eTSF = ".tsf";
	public static final String eTDF = ".tdf";
	private boolean load_tdf_list;
	private boolean load_tdf;

	public TraceBuilder()
	{
		init();
	}

	private void init()
	{
		c_tdf_name_ = 0;
		try {
			// If reading fails, the stack trace is printed and tcfs stays null, so getTcfs can
			// return null.
			tcfs = TCFUtils.readTCFList(new LogErrorHandler());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isTsf_has_errors_() {
		return tsf_has_errors_;
	}

	public void setTsf_has_errors_(boolean tsf_has_errors_) {
		this.tsf_has_errors_ = tsf_has_errors_;
	}

	public TDF getTdf() {
		return tdf;
	}

	public TCF.List getTcfs() {
		return tcfs;
	}

	public ArrayList<String> getTdfnames_()
	{
		return this.tdfnames_;
	}
	public void setTdfnames_(final ArrayList<String> tdfnames)
	{
		this.tdfnames_ = tdfnames;
	}
	
	public TCF getTcf() {
		return tcf;
	}

	public void setTcf(TCF tcf) {
		this.tcf = tcf;
	}

	public void setTdf(TDF tdf) {
		this.tdf = tdf;
	}

	public int getC_tdf_name_() {
		return c_tdf_name_;
	}

	public void setC_tdf_name_(int c_tdf_name_) {
		this.c_tdf_name_ = c_tdf_name_;
	}

	public boolean isLoading() {
		return loading;
	}
	
	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	private void createTDF()
	  {
	    // The handler records each error as usual and also raises tsf_has_errors_. The flag is
	    // reset after the handler is installed, so each build starts from false.
	    tdf.setErrorHandler(new LogErrorHandler()
	      {
	        @Override
	        public void add(final int type, final String message, final String filename, final int line, final int col)
	          {
	            super.add(type, message, filename, line, col);
	            tsf_has_errors_ = true;
	          }
	      });
	    tsf_has_errors_ = false;
	  }
	
	private static class RefreshException extends Exception
	  {
	    private static final long serialVersionUID = 1L;

	    RefreshException(final String msg)
	      {
	        super(msg);
	      }

	    RefreshException(final String msg, final Throwable t)
	      {
	        super(msg, t);
	      }
	    
	  }
	
	public void buildContent(final IFile input, final boolean load_tdf_list, final boolean load_tdf) throws Exception
	{
		try
		{
			createTDF();
			ZipFile zf = null;
			try
			{
				zf = new ZipFile(input.getLocation().toFile());
				Enumeration<? extends ZipEntry> elem = zf.entries();
				// Counts the .tsf entries, plus one when load_tdf is set. For example, an archive
				// with no .tsf entry still reaches the reading passes when load_tdf is true,
				// because the count becomes 1. With load_tdf false, nothing is read.
				int total_count = 0;
				for (; elem.hasMoreElements();) 
				{
					final ZipEntry e = elem.nextElement();
					final String ename = e.getName().toLowerCase();
					if (ename.endsWith(eTSF))
						total_count++;
				}
				if (load_tdf)
					total_count++;

				if (total_count > 0)
				{
					elem = zf.entries();
					for (; elem.hasMoreElements();) 
					{
						final ZipEntry e = elem.nextElement();
						final String ename = e.getName().toLowerCase();
						if (ename.endsWith(eTSF))
						{
							final InputStream is = zf.getInputStream(e);
							tdf.read(is, e.getName(), null);
							is.close();
						}
					}

					elem = zf.entries();
					
					if (load_tdf_list)
					{
						tdfnames_ = new ArrayList<String>();
						c_tdf_name_ = 0;
					}
					if (load_tdf_list || load_tdf)
					{

						// From here on, read errors go to a plain handler and no longer set
						// tsf_has_errors_.
						tdf.setErrorHandler(new LogErrorHandler());
						for (; elem.hasMoreElements();) 
						{
							final ZipEntry e = elem.nextElement();
							final String ename = e.getName().toLowerCase();
							if (ename.endsWith(eTDF))
							{   
								if (load_tdf_list)
									tdfnames_.add(e.getName());

								// When load_tdf_list is set, an entry is read only if its name
								// equals tdfnames_ at c_tdf_name_, which was just reset to 0. So
								// only the first .tdf entry in archive order is read, and the rest
								// are only listed. Without load_tdf_list, every .tdf entry is
								// read.
								if (load_tdf_list && (!load_tdf_list || !tdfnames_.get(c_tdf_name_).equals(e.getName())))
									continue;
   
								final InputStream is = zf.getInputStream(e);
								tdf.read(is, e.getName(), null);
								is.close();
							}
						}
   
					}
				}

				// This runs even when no entry was read.
				tcf = tdf.tcf();
			}
			catch(IOException x)
			{
				throw new RefreshException(MSG.TRC_load_error, x);
			}
			catch(IllegalStateException x)
			{
				throw new RefreshException(MSG.TRC_load_error, x);
			}
			finally
			{
				if (zf != null)
				{
					try 
					{
						zf.close();
					} 
					catch (IOException x) {
						// Because this is thrown from finally, it replaces any exception already
						// leaving the try block.
						throw new RefreshException(MSG.TRC_close_error, x);
					}
				}
			}
		}
		finally
		{
			// loading is cleared on every exit, normal or thrown. buildContent never sets it, so
			// callers raise it with setLoading.
			loading = false;
		}

	}

}
