package com.ibm.wlm.ras;

/**
 * Is told by the TraceManager whenever its trace configuration changes.
 */
public interface TraceConfigurationChanceListener {

	/**
	 * Called after a trace level or trace file has changed.
	 */
	void traceConfigurationChanged();
}
