package com.ibm.rational.testrt.viewers.ui.met;

import java.util.ArrayList;
import java.util.Map;

/** Computes given metrics from functions to higher level */
public class MetricProcessor 
{
	private MetElement element;
	/** Add extension for temp metrics*/
	private static final String _STD_SUM_TMP = "_STDSUMELM";
	private static final String _CNT_TMP = "_CNT";
	private static final String _STD2_SUM_TMP = "_STDSUMELM2";
	private static final String _CNT2_TMP = "_CNT2";
	
	public MetricProcessor(MetElement elm)
	{
		element = elm;
	}
	/**
	 * Pass 1 must finish on the whole tree before pass 2 starts, because pass 2 needs sums and
	 * counts that already cover every descendant. Example: children with values 2 and 4 give the
	 * parent X_SUM 6, X_MAX 4 and X_CNT 2, then X_AVG 3, squared deviations 1 + 1 = 2, and X_STD
	 * sqrt(2 / 2) = 1.
	 */
	public void computeMetrics()
	{
		this.computeMetricsPass1();
		this.computeMetricsPass2();
	}
	private void computeMetricsPass1()
	{
		// Compute sum of children
		if (element.childElements() != null)
		{
			// Children run first so their own sums, maxima and counts are complete before they are
			// passed up.
			for (MetElement E : element.childElements())
			{
				MetricProcessor p = new MetricProcessor(E);
				p.computeMetricsPass1();
			}
		}
		if (element.getParent() != null)
		{
			MetElement parent = element.getParent();
			for (Map.Entry<String, MetMetric> E : element.childMetrics().entrySet())
			{
				MetMetric M = E.getValue();
				String key = M.getKey();
		
				// Already aggregated keys keep their name on the parent, so sums and counts keep
				// adding up, and maxima keep rising, through every ancestor.
				if (key.endsWith("_SUM") || key.endsWith("_SUM2"))
				{
					this.addToParentMetric(M, parent, key);
				}
				else if (key.endsWith("_MAX") || key.endsWith("_MAX2"))
				{
					this.maxToParentMetric(M, parent, key);
				}
				else if (key.endsWith("_CNT") || key.endsWith("_CNT2"))
				{
					this.addToParentMetric(M, parent, key);
				}
				else if (key.endsWith("_AVG") || key.endsWith("_STD") || key.endsWith("_AVG2") || key.endsWith("_STD2"))
				{
					// Nothing, mean value are computed on the fly when we have the chance to compute them correctly
				}
				else
				{
					// A raw metric X adds its value to X_SUM and X_MAX on the parent, and adds one
					// to X_CNT.
					this.addToParentMetric(M, parent, key + "_SUM");
					this.maxToParentMetric(M, parent, key + "_MAX");
					this.addToParentMetric(1f, parent, key + "_CNT");
					// The _SUM2, _MAX2 and _CNT2 set only collects values from methods,
					// constructors and destructors.
					if (this.isObjectViewElement(this.element))
					{
						this.addToParentMetric(M, parent, key + "_SUM2");
						this.maxToParentMetric(M, parent, key + "_MAX2");
						this.addToParentMetric(1f, parent, key + "_CNT2");
					}
				}
			}
		}
	}
	private boolean isObjectViewElement(MetElement elm) 
	{
		TagType tt = elm.getType();
		if (tt == TagType.METHOD || tt == TagType.CONSTRUCTOR || tt == TagType.DESTRUCTOR)
		{
			return true;
		}
		return false;
	}
	private void computeMetricsPass2()
	{
		// Keys are collected first and the results stored afterwards, so the metric map is not
		// changed while it is being iterated.
		ArrayList<String> key_to_process = new ArrayList<String>();
		ArrayList<String> key_to_process_2 = new ArrayList<String>();
		// First loop to compute mean for childs
		for (Map.Entry<String, MetMetric> E : element.childMetrics().entrySet())
		{
			MetMetric M = E.getValue();
			String key = M.getKey();
			if (key.endsWith(_CNT_TMP))
			{
				String key_metric = key.substring(0, key.length() - _CNT_TMP.length());
				key_to_process.add(key_metric);
				continue;
			}
			if (key.endsWith(_CNT2_TMP))
			{
				String key_metric = key.substring(0, key.length() - _CNT2_TMP.length());
				key_to_process_2.add(key_metric);
				continue;
			}
		}
		// Averages of this element are stored before its children run, because each child measures
		// its deviation against this element's X_AVG.
		this.computeAverage(key_to_process,"_SUM",_CNT_TMP,"_AVG");
		this.computeAverage(key_to_process_2,"_SUM2",_CNT2_TMP,"_AVG2");
		// Compute standard deviation of children
		if (element.childElements() != null)
		{
			for (MetElement E : element.childElements())
			{
				MetricProcessor p = new MetricProcessor(E);
				p.computeMetricsPass2();
			}
		}
		if (element.getParent() != null)
		{
			MetElement parent = element.getParent();
			for (Map.Entry<String, MetMetric> E : element.childMetrics().entrySet())
			{
				MetMetric M = E.getValue();
				String key = M.getKey();
		
				if (key.endsWith("_SUM") || key.endsWith("_SUM2"))
				{
					// Nothing, already computed in pass1
				}
				else if (key.endsWith("_MAX") || key.endsWith("_MAX2"))
				{
					// Nothing, already computed in pass1
				}
				else if (key.endsWith(_CNT_TMP) || key.endsWith(_CNT2_TMP))
				{
					// Nothing, already computed in pass1
				}
				else if (key.endsWith(_STD_SUM_TMP))
				{
					// Squared deviations gathered from deeper descendants are added upward, the
					// same way sums are in pass 1.
					this.addToParentMetric(M, parent, key);
				}
				else if (key.endsWith(_STD2_SUM_TMP))
				{
					this.addToParentMetric(M, parent, key);
				}
				else if (key.endsWith("_AVG") || key.endsWith("_STD") || key.endsWith("_AVG2") || key.endsWith("_STD2"))
				{
					// Nothing, mean value are computed on the fly when we have the chance to compute them correctly
				}
				else
				{
					// The parent's X_AVG exists here because pass 1 gave the parent X_SUM and
					// X_CNT for every raw X of its children. Likewise, _AVG2 only exists for
					// object view children.
					this.addMeanSquareToParentMetric(M, parent, key + _STD_SUM_TMP, key + "_AVG"); 
					// We certainly have not init the mean of mean, but this is a good approximation
					if (this.isObjectViewElement(this.element))
					{
						this.addMeanSquareToParentMetric(M, parent, key + _STD2_SUM_TMP, key + "_AVG2");
					}
				}
			}
		}
		// Loop to compute standard deviation
		this.computeStandardDeviation(key_to_process,_STD_SUM_TMP,_CNT_TMP,"_STD");
		this.computeStandardDeviation(key_to_process_2,_STD2_SUM_TMP,_CNT2_TMP,"_STD2");
		// Temporary entries are dropped only after they were passed to the parent above. The
		// parent keeps its own entries until its own pass 2 ends.
		this.removeTempMetrics(key_to_process, _CNT_TMP, _STD_SUM_TMP);
		this.removeTempMetrics(key_to_process_2, _CNT2_TMP, _STD2_SUM_TMP);
	}
	private void removeTempMetrics(ArrayList<String> key_to_process, String _cnt_tmp, String _std_sum_tmp) 
	{
		for (String key : key_to_process)
		{
			element.childMetrics().remove(key + _cnt_tmp);
			element.childMetrics().remove(key + _std_sum_tmp);
		}
		
	}
	private void computeStandardDeviation(ArrayList<String> key_to_process, String _std_sum_tmp, String _cnt_tmp, String _std) 
	{
		for (String key : key_to_process)
		{
			MetMetric m_stdsumelm = element.childMetrics().get(key + _std_sum_tmp);
			MetMetric m_cnt =  element.childMetrics().get(key + _cnt_tmp);
			String key_std = key + _std;
			MetMetric m_std = new MetMetric(element, key_std);
			// The result is the square root of the summed squared deviations divided by the count.
			// A zero count gives 0.
			if (m_cnt.getValue() == 0)
			{
				m_std.setValue(0);
			}
			else
			{
				m_std.setValue((float)Math.sqrt(m_stdsumelm.getValue()/m_cnt.getValue()));
			}
			this.element.childMetrics().put(key_std, m_std);
		}
	}
	private void computeAverage(ArrayList<String> key_to_process, String _sum, String _cnt_tmp, String _mean) 
	{
		for (String key : key_to_process)
		{
			MetMetric m_sum = element.childMetrics().get(key + _sum);
			MetMetric m_cnt =  element.childMetrics().get(key + _cnt_tmp);
			float avg;
			// A key without both a matching sum and count gets no average.
			if (m_sum == null || m_cnt == null)
			{
				continue;
			}
			if (m_cnt.getValue() == 0)
			{
				avg = 0;
			}
			else
			{
				avg = m_sum.getValue()/m_cnt.getValue();
			}
			String key_avg = key + _mean;
			MetMetric mavg = new MetMetric(this.element, key_avg);
			mavg.setValue(avg);
			this.element.childMetrics().put(key_avg, mavg);
		}
	}
	private void addMeanSquareToParentMetric(MetMetric M,MetElement parent, String parent_key_std_sum, String parent_key_mean) 
	{
		MetMetric m  = parent.childMetrics().get(parent_key_std_sum);
		MetMetric m_mean = parent.childMetrics().get(parent_key_mean);
		float value = M.getValue()-m_mean.getValue();
		value = value*value;
		if (m == null)
		{
			m = new MetMetric(parent, parent_key_std_sum);
			m.setValue(value);
			parent.childMetrics().put(parent_key_std_sum, m);
		}
		else
		{
			m.setValue(m.getValue()+value);
		}
	}
	private void addToParentMetric(MetMetric M,MetElement parent, String parent_key) 
	{
		this.addToParentMetric(M.getValue(), parent, parent_key); 
	}
	/**
	 * The first value creates the parent entry, and later values accumulate into it.
	 */
	private void addToParentMetric(float value,MetElement parent, String parent_key) 
	{
		MetMetric m  = parent.childMetrics().get(parent_key);
		if (m == null)
		{
			m = new MetMetric(parent, parent_key);
			m.setValue(value);
			parent.childMetrics().put(parent_key, m);
		}
		else
		{
			m.setValue(m.getValue()+value);
		}
	}
	private void maxToParentMetric(MetMetric M, MetElement parent, String parent_key)
	{
		MetMetric m  = parent.childMetrics().get(parent_key);
		if (m == null)
		{
			m = new MetMetric(parent, parent_key);
			m.setValue(M.getValue());
			parent.childMetrics().put(parent_key, m);
		}
		else
		{
			m.setValue(Math.max(m.getValue(),M.getValue()));
		}
	}
}
