package com.ibm.wlm.sld;

/**
 * Thrown when a text cannot be read as a pattern, for example a null or empty one.
 */
class PatternFormatException extends Exception
{
	PatternFormatException(String message)
	{
		super(message);
	}
}
