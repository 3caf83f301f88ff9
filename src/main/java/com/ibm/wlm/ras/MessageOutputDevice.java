package com.ibm.wlm.ras;

import com.ibm.wlm.error.WSEMessage;

/**
 * Shows the messages that the WSELogger logs, for example in a console or status line.
 */
public interface MessageOutputDevice {

	/**
	 * Writes one message.
	 * 
	 * @param message the message to write.
	 */
	void writeMessage(WSEMessage message);
}
