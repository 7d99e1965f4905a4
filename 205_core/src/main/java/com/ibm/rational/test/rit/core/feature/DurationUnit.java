package com.ibm.rational.test.rit.core.feature;

/**
 * A duration expressed in minutes or hours.
 */
public class DurationUnit{
	
	/**
	 * The unit.
	 */
	public static enum Unit{
		/**
		 * in minuts.
		 */
		Minuts,
		
		/**
		 * in hours.
		 */
		Hours,
	}
	
	private long duration;
	private Unit unit;
	
	/**
	 * Creates a duration.
	 * @param duration the duration.
	 * @param unit the unit.
	 */
	public DurationUnit(long duration, Unit unit) {
		this.duration=duration;
		this.unit=unit;
	}
	
	/**
	 * Returns the duration.
	 * @return the duration.
	 */
	public long getDuration() {
		return duration;
	}
	
	/**
	 * Returns the unit.
	 * @return the unit.
	 */
	public Unit getUnit() {
		return unit;
	}
	
	/**
	 * Sets the duration.
	 * @param d the duration.
	 */
	public void setDuration(long d) {
		this.duration=d;
	}
	
	/**
	 * Sets the unit.
	 * @param u the unit.
	 */
	public void setUnit (Unit u) {
		this.unit=u;
	}
	
	/**
	 * Returns the number of milliseconds associated to this duration unit.
	 * @return the number of milliseconds.
	 */
	public long getMilliseconds() {
		// Two minutes gives 2*60*1000 = 120000 ms, and two hours gives 7200000 ms. There is no
		// overflow check, so very large durations wrap.
		long d = duration * 60 * 1000;
		
		if (unit == Unit.Hours) {
			d = d * 60;
		}
		return d;
	}
	
	/**
	 * {@inheritDoc}.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof DurationUnit) {
			DurationUnit du = (DurationUnit) obj;
			
			if (du.duration != this.duration) {
				return false;
			}
			
			if (du.unit != this.unit) {
				return false;
			}
			
			return true;
		} else {
			// obj is not a DurationUnit here, so this is always false.
			return super.equals(obj);
		}
	}
	
	/**
	 * {@inheritDoc}.
	 */
	@Override
	public int hashCode() {
		int h = (int) (duration ^ (duration >>> 32));
		return 31 * h + (unit == null ? 0 : unit.ordinal() + 1);
	}
	
	/**
	 * Returns a string code.
	 * @return the code.
	 */
	public String getCode() {
		// The code is the number followed by the enum name, for example "15Minuts" or "2Hours".
		// fromCode reverses this.
		return Long.toString(duration) + unit.name();
	}
	
	
	/**
	 * Returns the unit for the code.
	 * @param code the code.
	 * @return the duration or <code>null</code>.
	 */
	public static DurationUnit fromCode(String code) {
		if (code == null) {
			return null;
		}
		
		for (Unit u : Unit.values()) {
			int idx = code.lastIndexOf(u.name());
			// idx > 0 needs at least one character before the unit name, so "Hours" alone yields
			// null. Text after the last unit name is not checked.
			if (idx > 0) {
				String num = code.substring(0, idx);
				try {
					// Negative numbers such as "-5Minuts" are accepted.
					long dur = Long.parseLong(num);
					DurationUnit du = new DurationUnit(dur, u);
					return du;
				} catch (NumberFormatException e) {
					// Try next unit
				}
			}
		}
		
		return null;
	}
}
