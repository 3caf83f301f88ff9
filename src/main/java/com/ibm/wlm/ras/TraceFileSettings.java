package com.ibm.wlm.ras;

/**
 * Names a trace file and how it rotates, as a FileHandler takes them. Equal settings share one
 * file handler in the TraceManager.
 */
public final class TraceFileSettings {

	private final String name;
	private final int limit;
	private final int count;
	private final boolean append;

	/**
	 * Creates trace file settings.
	 * 
	 * @param aName the file name pattern, as FileHandler reads it.
	 * @param aLimit the most bytes to write to one file, 0 for no limit.
	 * @param aCount the number of files to rotate through, at least 1.
	 * @param isAppend true to append to an existing file.
	 */
	public TraceFileSettings(String aName, int aLimit, int aCount, boolean isAppend) {
		name = aName;
		limit = aLimit;
		count = aCount;
		append = isAppend;
	}

	public String getName() {
		return (name);
	}

	public int getLimit() {
		return (limit);
	}

	public int getCount() {
		return (count);
	}

	public boolean isAppend() {
		return (append);
	}

	public boolean equals(Object o) {
		if (!(o instanceof TraceFileSettings))
			return (false);
		TraceFileSettings other = (TraceFileSettings) o;
		return (name.equals(other.name) && limit == other.limit
				&& count == other.count && append == other.append);
	}

	public int hashCode() {
		return (name.hashCode() + 31 * limit + 17 * count + (append ? 1 : 0));
	}

	public String toString() {
		return (name + "," + limit + "," + count + "," + append);
	}
}
