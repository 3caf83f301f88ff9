/*
 * Carries a message ID, a severity letter and optional string parameters as a checked exception,
 * and turns them into text from three resource bundles keyed by the ID: message text, explanations
 * and hints. The bundles are static and shared by every instance. The first lookup that finds its
 * bundle null calls load, which fills all three at once. Each lookup formats the bundle text with
 * the parameters through MessageFormat, and the WithoutId variants drop the text up to the first
 * space. When a bundle cannot be found, a fallback string built from the ID and severity is
 * returned instead.
 */
package com.ibm.wlm.error;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Represents a message in the WSE message repository.
 */
public class WSEMessage
extends java.lang.Exception
implements java.lang.Cloneable, java.io.Serializable
{
	static String copyright()
	{
		return
			"\n\nLicensed Materials - Property of Example Corp.\n" +
			"Package: com.ibm.wlm\n" +
			"(C) Copyright Example Corp. 2006. All Rights Reserved.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with Example Corp." +
			"\n\n";
	}

	/**
	 * Stays null until the first lookup, and is reassigned by every call to load, which also
	 * reloads the other two bundles.
	 */
	static ResourceBundle messages = null;
    static ResourceBundle explanations = null;
    static ResourceBundle userResponses = null;

	/**
	 * May be null, which getParameterCount reports as zero parameters.
	 */
	private String[] parms;
	private final String id;
	/**
	 * Starts as UNKNOWN and changes only through setSeverity; it is appended directly after the ID
	 * in fallback and getMessage text.
	 */
	private char severity;

	// Message severities
	public final static char WARNING =       'W';
	public final static char ERROR =         'E';
	public final static char INFO =          'I';
    public final static char UNKNOWN =       'U';

	public WSEMessage(String messageId)
	{
		id = messageId;
		severity = UNKNOWN;
		parms = null;
	}

	public WSEMessage(String messageId, String[] parameters)
	{
		this( messageId );
		// Keeps the caller's array itself, so later changes to its entries show up in the
		// formatted text.
		parms = parameters;
	}

	public WSEMessage(String messageId, String parameter1, String parameter2)
	{
		this(
			messageId,
			new String[] { parameter1, parameter2 });
	}

	public WSEMessage(String messageId, String parameter1, String parameter2, String parameter3)
	{
		this(
			messageId,
			new String[] { parameter1, parameter2, parameter3 });
	}

	public WSEMessage(String messageId, String parameter)
	{
		this(
			messageId,
			new String[] { parameter });
	}

	protected void setSeverity(char newSeverity)
	{
		severity = newSeverity;
	}

	/**
	 * Load the message, explanation and hint ResourceBundles
	 */
	private static void load()
	{
		// Each bundle falls back from the default locale to Locale.UK; if both lookups fail, the
		// field keeps its previous value, which is null on a first load.
		try
		{
			messages =
				ResourceBundle.getBundle(
				"com/ibm/wlm/ras/WSEMessages",
				Locale.getDefault());
		}
		catch (MissingResourceException e)
		{
			// No messages file for the default locale.  Try UK English
			try
			{
				messages =
					ResourceBundle.getBundle(
					"com/ibm/wlm/ras/WSEMessages",
						Locale.UK);
			}
			catch (MissingResourceException e2)
			{
				// Bundle not available; messages stays null
			}
		}
		
		try
		{
			explanations = 
				ResourceBundle.getBundle( 
				"com/ibm/wlm/ras/WSEExplanations",
				Locale.getDefault() );
		}
		catch (MissingResourceException e)
		{
			// No explanations file for the default locale.
			try
			{
				explanations =
					ResourceBundle.getBundle(
					"com/ibm/wlm/ras/WSEExplanations",
					Locale.UK);
			}
			catch (MissingResourceException e2)
			{
				// Bundle not available; explanations stays null
			}
		}	
		try
		{
			userResponses = 
				ResourceBundle.getBundle( 
				"com/ibm/wlm/ras/WSEHints",
				Locale.getDefault() );
		}
		catch (MissingResourceException e)
		{
			// No user responses file for the default locale.
			try
			{
				userResponses =
					ResourceBundle.getBundle(
					"com/ibm/wlm/ras/WSEHints",
					Locale.UK);
			}
			catch (MissingResourceException e2)
			{
				// Bundle not available; userResponses stays null
			}
		}
	}

	public String getLocalizedMessage()
	{
		String message = null;
		
		// If the bundle is still missing after loading, load runs again on every later call.
		if (messages == null)
			load();

		if (messages != null)
		{
			try
			{
				message = messages.getString( id );
				message = MessageFormat.format( message, parms );
			}
			catch (MissingResourceException e)
			{
				// A key absent from the bundle lands here and falls through to the fallback text
				// below.
				message = null;
			}
		}
		if (message == null)
		{
			// For example, ID "WSE0001", severity 'U' and one parameter "x" give "Message not
			// found for ID WSE0001U Parm1 = x".
			message = "Message not found for ID " + id + severity;

			for (int k = 0; k < getParameterCount(); k++)
				message += " Parm" + (k + 1) + " = " + parms[k];
		}

		return message;
	}

	/**
	 * Get the message text without the Message ID
	 */
	public String getLocalizedMessageWithoutId()
	{
		String message;

		if (messages == null)
			load();

		if (messages != null)
		{
			// Unlike getLocalizedMessage, a missing key is not caught here, so
			// MissingResourceException reaches the caller.
			message = messages.getString( id );
			message = MessageFormat.format( message, parms );

			// Drops everything up to and including the first space, so "WSE0001E Server down"
			// becomes "Server down"; with no space, indexOf gives -1 and the whole string is kept.
			return message.substring( message.indexOf(' ')+1 );
		}
		else
		{
			message = "Message not found for ID " + id + severity;

			for (int k = 0; k < getParameterCount(); k++)
				message += " Parm" + (k + 1) + " = " + parms[k];

			return message;
		}
	}

    public String getLocalizedExplanationWithoutId()
	{
		String message;		

		if (explanations == null)
			load();

		if (explanations != null)
		{
			message = explanations.getString( id );
			message = MessageFormat.format( message, parms );

			return message.substring( message.indexOf(' ')+1 );
		}
		else
		{
			// Unlike the message fallback, the parameters are not appended.
			message = "Explanation not found for ID " + id + severity;

			return message;
		}
	}

	public String getLocalizedUserResponseWithoutId()
	{
		String message;		

		if (userResponses == null)
			load();

		if (userResponses != null)
		{
			message = userResponses.getString( id );
			message = MessageFormat.format( message, parms );

			return message.substring( message.indexOf(' ')+1 );
		}
		else
		{
			message = "Hint not found for ID " + id + severity;

			return message;
		}
	}

	/**
	 * Override the getMessage method in java.lang.Throwable.
	 * Returns the message ID, severity and parameters rather than the
	 * localized text.
	 */
	public String getMessage()
	{
		// Needs no bundle, so it works even when resource loading fails; ID "WSE0001" with
		// severity 'E' and no parameters gives "Message ID WSE0001E".
		String message = "Message ID " + id + severity;
		for (int i=0; i<getParameterCount(); i++) {
			message += " Parm" + (i + 1) + " = " + parms[i];
		}
		return message;
	}

	/**
	 * Get the message ID.
	 */
	public String getId()
	{
		return id;
	}

	/**
	 * Get the number of message parameters.
	 */
	public int getParameterCount()
	{
		if (parms == null)
			return 0;

		return parms.length;
	}

	/**
	 * Get the parameters associated with this message.
	 */
	public String[] getParameters()
	{
		// Returns a fresh array, so callers cannot replace entries of the held array; it is empty
		// when parms is null.
		String[] result = new String[getParameterCount()];

		for (int i=0; i < getParameterCount(); i++)
		{
			result[i] = parms[i];
		}

		return result;
	}

	/**
	 * Get the severity of this message
	 */
	public char getSeverity()
	{
		return severity;
	}

	/**
	 * Clone this message
	 */
	public Object clone()
	throws java.lang.CloneNotSupportedException
	{
		WSEMessage copy;
		// Object.clone makes a shallow copy, so the copy shares this instance's parms array; the
		// class implements Cloneable, so no exception is thrown here.
		copy = (WSEMessage) super.clone();
		return copy;
	}

}
