/*
 * Accumulates one routine's profiling figures. Call counts and local and total times are summed,
 * while min keeps the smallest value seen and max the largest. A min of -1 means no minimum was
 * recorded, and addMin skips -1, so such records never overwrite a real minimum.
 */
package com.ibm.rational.testrt.viewers.core.qvi.tqf;

import com.ibm.rational.testrt.viewers.core.tdf.TDFDBMessage;

public class TQFRoutine {

	private TDFDBMessage model_;
	private long calls_;
	private long local_;
	private long total_;
	private long min_;
	private long max_;
	private boolean filtered_;
	
	
	public TQFRoutine(TDFDBMessage _model) {
		model_ = _model;
		calls_ = 0;
		local_ = 0;
		total_ = 0;
		min_ = -1; //TODO voir si le cas ou le min est à zero...
		max_ = 0;
		filtered_ = false;
	}
	
	/**
	 * Copies every field, so summaries can merge into the copy without changing the source.
	 */
	public TQFRoutine(TQFRoutine from_) {
		model_ = from_.model_;
		calls_ = from_.calls_;
		local_ = from_.local_;
		total_ = from_.total_;
		min_ = from_.min_;
		max_ = from_.max_;
		filtered_ = from_.filtered_;
	}
	
	public TDFDBMessage model() {
		return model_;
	}
	
	public long getCalls() {
		return calls_;
	}
	
	public long getLocal() {
		return local_;
	}
	
	public long getTotal() {
		return total_;
	}
	
	public boolean hasMinMax() {
		if (min_ != -1)
			return true;
		else return false;
	}
	
	public long getMin() {
		return min_;
	}

	public long getMax() {
		return max_;
	}
	
	/**
	 * Integer average of local time per call; throws ArithmeticException when calls_ is zero.
	 */
	public long getAverage() {
		return local_ / calls_;
	}
	
	public void addCalls(long _calls) {
		calls_ += _calls;
	}
	
	public void addLocal(long _local) {
		local_ += _local;
	}
	
	public void addTotal(long _total) {
		total_ += _total;
	}
	
	public void addMin(long _min) {
		if (_min != -1 && (min_ == -1 || _min < min_))
			min_ = _min;
	}

	public void addMax(long _max) {
		if (_max > max_)
			max_ = _max;
	}

	public boolean filtered() {
		return filtered_;
	}
	
	public void setFiltered(boolean _f) {
		filtered_ = _f;
	}
}
