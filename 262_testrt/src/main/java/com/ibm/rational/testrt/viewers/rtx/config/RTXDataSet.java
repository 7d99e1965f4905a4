/*
 * A growable buffer of float samples for one named series, with display, enable and style flags.
 * Only the first count entries of the backing array hold data; append, insert and remove keep that
 * prefix packed and call checkSize before writing. minValue and maxValue report what the last
 * updateMinMax call found.
 */
package com.ibm.rational.testrt.viewers.rtx.config;

public class RTXDataSet
{
	private String name;
	private int count;
	private float[] values;
	private float min;
	private float max;
	private boolean display_if_time;
	private boolean display_as_x;
	private boolean display_as_y;
	private boolean display_as_z;
	private boolean enabled;
	private boolean name_is_default;
	private int style_index;


	public RTXDataSet(String _name)
	{
		name = _name;
		count = 0;
		values = new float[10];
		max = 0;
		min = 0;
		enabled = true;
		style_index = 0;
	}

	/**
	 * Uses the given array itself as the backing store, so _count must not exceed its length and
	 * later edits show through to the caller's array.
	 */
	public RTXDataSet(String _name, float[] _values, int _count)
	{
		name = _name;
		count = _count;
		values = _values;
		max = 0;
		min = 0;
		enabled = true;
		style_index = 0;
	}
	
	public int getStyleIndex()
	{
		return style_index;
	}
	
	public void setStyleIndex(int si)
	{
		style_index = si;
	}
	
	public boolean isEnabled()
	{
		return enabled;
	}
	
	public boolean isDisplayIfTime()
	{
		return display_if_time;
	}
	
	public boolean isDisplayAsX()
	{
		return display_as_x;
	}
	
	public boolean isDisplayAsY()
	{
		return display_as_y;
	}
	
	public boolean isDisplayAsZ()
	{
		return display_as_z;
	}
	
	public void setEnabled(boolean en)
	{
		enabled = en;
	}
	
	public void setDisplayIfTime(boolean displayIfTime)
	{
		this.display_if_time = displayIfTime;
	}

	public void setDisplayAsX(boolean displayAsX)
	{
		this.display_as_x = displayAsX;
	}

	public void setDisplayAsY(boolean displayAsY)
	{
		this.display_as_y = displayAsY;
	}
	
	public void setDisplayAsZ(boolean displayAsZ)
	{
		this.display_as_z = displayAsZ;
	}
	
	public boolean isDefaultName()
	{
		return this.name_is_default;
	}
	
	public void setDefaultName(boolean d)
	{
		this.name_is_default = d;
	}

	public void append(float _value)
	{
		checkSize(1);
		values[count] = _value;
		count++;
	}

	/**
	 * Grows when count + incr reaches the capacity, to capacity + incr + 10, copying the first
	 * count values; e.g. capacity 10, count 9, incr 1 gives a new capacity of 21.
	 */
	private void checkSize(int incr)
	{
		int ncount = count + incr;
		if (ncount >= values.length)
		{
			float[] na = new float[values.length + incr + 10];
			for (int i = 0; i < count; i++)
			{
				na[i] = values[i];
			}
			values = na;
		}
	}
	
	public float getValue(int index)
	{
		if (index < 0 || index >= count) 
			throw new ArrayIndexOutOfBoundsException();
		return values[index];
	}
	
	public void setValue(int index, float v)
	{
		if (index < 0 || index >= count) 
			throw new ArrayIndexOutOfBoundsException();
		values[index] = v;
	}
	
	public void insertValue(int index, float v) 
	{
		if (index < 0 || index > count) 
			throw new ArrayIndexOutOfBoundsException();
		checkSize(1);
		if (index < count)
		{
			// Shifts from the top down so each value moves before its slot is overwritten.
			for (int i = count; i > index; i--)
			{
				values[i] = values[i-1];
			}
		}
		values[index] = v;
		count++;
	}
	
	public void remove(int index)
	{
		if (index < 0 || index >=count) 
			throw new ArrayIndexOutOfBoundsException();
		if (index == count-1)
		{
			count --;
		}
		else
		{
			for (int i = index; i < count - 1; i++)
			{
				values[i] = values[i+1];
			}
			count--;
		}
	}
	
	/**
	 * index may equal count. A range that runs past the end truncates at index, e.g. count 5 and
	 * remove(3, 5) leaves 3. A range that fits shifts the tail left, e.g. remove(1, 2) moves
	 * values 3 and 4 to slots 1 and 2 and leaves 3. A _count of zero or less does nothing.
	 */
	public void remove(int index, int _count)
	{
		if (index < 0 || index > count) 
			throw new ArrayIndexOutOfBoundsException();
		if (_count > 0)
		{
			if (index + _count - 1 < count)
			{
				int i = index;
				for (int j = index + _count; j < count; j++)
				{
					values[i] = values[j];
					i++;
				}
				count -= _count;
			}
			else
			{
				count = index;
			}
		}
	}
	
	public String getName()
	{
		return name;
	}
	
	public void setName(String _name)
	{
		name = _name;
	}

	public int getCount() 
	{
		return count;
	}

	public float minValue()
	{
		return min;
	}
	
	public float maxValue()
	{
		return max;
	}
	
	public void updateMinMax()
	{
		// NaN samples are skipped; with no samples, or only NaN ones, both bounds stay NaN. Before
		// the first call both are 0, as the constructors set them.
		max = Float.NaN;
		min = Float.NaN;
		if (count > 0)
		{
			boolean inited = false;
			for (int i = 0; i < count; i++)
			{
				float v = values[i];
				if (! Float.isNaN(v))
				{
					if (inited)
					{
						if (v < min) min = v;
						else if (v > max) max = v;
					}
					else
					{
						max = v;
						min = v;
						inited = true;
					}
				}
			}
		}
	}
	
	/**
	 * Returns the backing array itself, which may be longer than getCount(); entries past count
	 * are not data.
	 */
	public float[] getValues()
	{
		return values;
	}
	
	public void insertValues(int index, float[] newValues, int len)
	{
		if (index < 0 || index > count || len > newValues.length) 
			throw new ArrayIndexOutOfBoundsException();
		checkSize(len);
		if (index < count)
		{
			// Walks downward so the tail moves len slots right without overwriting values not yet
			// moved.
			for (int i = count - 1; i >= index; i--)
			{
				values[i + len] = values[i];
			}
		}
		for (int i = 0; i < len; i++)
		{
			values[index + i] = newValues[i];
		}
		count += len;
	}
	
	public void appendValues(float _value, int _count)
	{
		checkSize(_count);
		for (int i = 0; i < _count; i++)
		{
			values[count++] = _value;
		}
	}
}
