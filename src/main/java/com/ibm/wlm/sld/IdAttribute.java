package com.ibm.wlm.sld;

import com.ibm.wlm.error.WSEError;
import com.ibm.wlm.error.WSEFatalError;
import com.ibm.wlm.error.WSEMessage;

import java.util.Locale;
import java.util.Vector;

/**
 * This class represents ID attributes.<br>
 * <br>
 * If the attribute is changed, all referencing IdRefAttribute's are updated.<br>
 * <br>
 * Setting the value implicitly performs uppercasing.
 */
public class IdAttribute extends TextAttribute
{
	static String copyright()
	{
		return "\n\nLicensed Materials - Property of Examplesoft\nPackage: com.ibm.wlm\n(C) Copyright Examplesoft Corp. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.\n\n";
	}

	/** The reserved values. */
	protected String[] reservedValues;

	/** The reserved prefixes. */
	protected String[] reservedPrefixes;

	/** The reserved characters. */
	protected char[] reservedCharacters;

	/** The flag for case sensitivity of the name. */
	protected boolean considerCase;

	/** The path to the relatives for uniqueness. */
	protected String pathToRelatives;

	/** The references from other attributes. */
	protected Vector references;

	/**
	 * Holds the value from before establishIntegrity() adapted it. resetAdaptation() restores it
	 * and then clears it.
	 */
	private TextValue oldValue;

	/**
	 * The constructor for this class. Aside from the name and length, a path
	 * to peer elements which are used for the uniqueness check may be given.
	 * Also, reserved characters, prefixes or values may be passed.
	 *
	 * @param name the attribute's name
	 * @param dpy the attribute's display
	 * @param length the maximum length
	 * @param path path to other referents (used for uniqueness)
	 * @param resChars the reserved characters, may be omitted
	 * @param resPrefixes the reserved prefixes, may be omitted
	 * @param resValues the reserved values
	 * @param caseSensitive allow for case-sensitive comparison
	 */
	IdAttribute(String name, int dpy, int length, String path, char[] resChars, String[] resPrefixes, String[] resValues, boolean caseSensitive)
	{
		super(name, dpy, length);
		pathToRelatives = path;
		reservedValues = resValues;
		reservedPrefixes = resPrefixes;
		reservedCharacters = resChars;
		considerCase = caseSensitive;
		value = null;
		references = null;
		oldValue = null;
	}
	
	/**
	 * Disconnects the referencing attributes. If the "top" element
	 * is given, references from within the sub-tree of "top" are kept.
	 */
	void cleanup(PolicyElement top)
	{
		if (references != null)
		{
			// The loop runs backwards because matching references are removed from the vector
			// inside it.
			for (int i = references.size()-1; i >= 0; --i)
			{
				IdRefAttribute ra = (IdRefAttribute)references.elementAt(i);
				boolean	disconnectF = true;
				// References whose parent lies in top's sub-tree stay connected. With a null top,
				// every reference is disconnected.
				if (top != null && ra.getParent().isForefather(top))
				{
					disconnectF = false;
				}
				if (disconnectF)
				{
					ra.disconnect();
					references.removeElement(ra);
				}
			}
			// An empty list is replaced by null, which the other methods test for.
			if (references.size() == 0)
			{
				references = null;
			}
		}
	}

	/**
	 * Makes a clone.
	 *
	 * @return the clone of this instance (back references are removed)
	 */
	public Object clone() throws CloneNotSupportedException
	{
		IdAttribute copy = (IdAttribute)super.clone();
		// The reserved arrays are copied, so changing the clone's arrays leaves this instance
		// untouched.
		if (copy.pathToRelatives != null)
		{
			copy.pathToRelatives = new String(copy.pathToRelatives);
		}
		if (copy.reservedValues != null)
		{
			copy.reservedValues = (String[])copy.reservedValues.clone();
			for (int i = 0; i < copy.reservedValues.length; ++i)
			{
				copy.reservedValues[i] = new String(copy.reservedValues[i]);
			}
		}
		if (copy.reservedPrefixes != null)
		{
			copy.reservedPrefixes = (String[])copy.reservedPrefixes.clone();
			for (int i = 0; i < copy.reservedPrefixes.length; ++i)
			{
				copy.reservedPrefixes[i] = new String(copy.reservedPrefixes[i]);
			}
		}
		if (copy.reservedCharacters != null)
		{
			copy.reservedCharacters = (char[])copy.reservedCharacters.clone();
		}

		/* clear references */

		copy.references = null;
		// oldValue is cleared too, so resetAdaptation() on the clone restores nothing.
		copy.oldValue = null;
		
		return copy;
	}

	/**
	 * This method shall answer if an element may be removed from a
	 * policy's hierarchy or whether it is still referenced from outside
	 * the sub-tree.
	 *
	 * @param top represents the ancestor, whose sub-tree may contain references
	 */
	boolean isRemovable(PolicyElement top)
	{
		/* reserved values must not be removed ever */

		if (value != null && reservedValues != null)
		{
			for (int i = 0; i < reservedValues.length; ++i)
			{
				// This comparison follows considerCase. Without it, a value differing from a
				// reserved one only in case also blocks removal.
				if (equalValues(value.toString(), reservedValues[i]))
				{
					return false;
				}
			}
		}

		/* referring elements must be within the sub-tree of top */

		if (references != null)
		{
			for (int i = 0; i < references.size(); ++i)
			{
				IdRefAttribute idr = (IdRefAttribute)references.elementAt(i);
				// A single reference from outside top's sub-tree is enough to block removal.
				if (!idr.getParent().isForefather(top))
				{
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Adds an IdRefAttribute element to the list of references held.
	 *
	 * @param idr reference
	 */
	void addReference(IdRefAttribute idr)
	{
		if (references == null)
		{
			references = new Vector();
		}
		// Adding the same reference twice keeps only one entry.
		if (!references.contains(idr))
		{
			references.addElement(idr);
		}

		checkState(idr);
	}

	/**
	 * Removes an IdRefAttribute element from the list of references.
	 *
	 * @param idr reference
	 */
	void removeReference(IdRefAttribute idr)
	{
		// references is null while none are held, so this call must only follow a matching
		// addReference().
		references.removeElement(idr);
		if (references.size() == 0)
		{
			references = null;
		}

		checkState(idr);
	}
	
	/**
	 * Recalculates the parent's errors or state depending on the
	 * reference attribute's parent type.
	 * @param idr the reference attribute
	 */
	private void checkState(IdRefAttribute idr)
	{
		// Only service class and report class parents react. The type of the reference's parent
		// decides between recalculating errors and recalculating state.
		if (getParent() != null)
		{
			if (getParent() instanceof ServiceClass)
			{
				if (idr.getParent() != null)
				{
					if (idr.getParent() instanceof ServiceClassOverride)
					{
						PolicyErrorList pel = new PolicyErrorList();
						getParent().determineMyErrors(pel);
					}
					else if (idr.getParent() instanceof ClassificationRule ||
							 idr.getParent() instanceof Classification)
					{
						getParent().determineState(new PolicyEvent(this, 1));
					}
				}
			}
			else if (getParent() instanceof ReportClass)
			{
				if (idr.getParent() instanceof ClassificationRule ||
					idr.getParent() instanceof Classification)
				{
					getParent().determineState(new PolicyEvent(this, 1));
				}
			}
		}
	}
	
	/**
	 * Returns if there are any references to this attribute.
	 */
	boolean hasReferences()
	{
		if (references == null)
		{
			return false;
		}
		
		return (references.size() > 0);
	}

	/**
	 * Returns the list of referencing elements.
	 *
	 * @return an indexed set with parents of IdRefAttribute's
	 */
	public PolicyElement[] getReferencingElements()
	{
		if (references == null)
		{
			return new PolicyElement[0];
		}
		PolicyElement[] pea = new PolicyElement[references.size()];
		for (int i = 0; i < references.size(); ++i)
		{
			pea[i] = ((IdRefAttribute)references.elementAt(i)).getParent();
		}
		return pea;
	}
	
	/**
	 * Passes a notification to all referencing attributes.
	 *
	 * @param pes the notification
	 */
	public void notifyReferencingAttributes(int pes)
	{
		if (references == null)
		{
			return;
		}
		for (int i = 0; i < references.size(); ++i)
		{
			((IdRefAttribute)references.elementAt(i)).notify(pes);
		}
	}
	
	/**
	 * The default implementation just returns the string.
	 * If the value starts with '?', the string is no real
	 * value and null is returned.
	 * @return the attribute value
	 */
	public String getValue()
	{
		String v = getValueInternal();
		
		// Values starting with '?' are internal placeholders and read as null.
		if (v != null && v.startsWith("?"))
		{
			return null;
		}
		
		return v;
	}
	
	/**
	 * Sets the attribute value. Values beginning with '?'
	 * are reserved for temporary internal values and
	 * are rejected.
	 * @param newValue the new value
	 * @throws WSEMessage if the setting of the value failed
	 */
	public void setValue(String newValue) throws WSEMessage
	{
		if (newValue != null && newValue.startsWith("?"))
		{
			// Callers cannot set a placeholder this way; only setValueInternal() can.
			throw new WSEFatalError("9850",newValue,getUIName());
		}
		setValueInternal(newValue);
	}
	
	/**
	 * Sets the attribute value.
	 * @param newValue the new value of the attribute
	 * @throws WSEMessage if the setting of the value failed or a warning might be sent out
	 */
	public void setValueInternal(String newValue) throws WSEMessage
	{
		/* we are using uppercase names always: */

		if (newValue != null)
		{
			// Locale.US keeps the uppercasing independent of the default locale, so for example
			// the Turkish dotted and dotless i do not change the result.
			newValue = newValue.toUpperCase(Locale.US);
		}

		WSEMessage e = null;
		try
		{
			/* a violation of uniqueness is thrown at once;
			 * other messages are thrown after the referencers
			 * have been updated
			 */

			checkUniqueness(newValue);

			super.setValueInternal(newValue);
		}
		catch (WSEFatalError e1)
		{
			// Uniqueness failures propagate before the value or any referencer has changed.
			throw e1;
		}
		catch (WSEMessage e1)
		{
			// Other messages are held back so the referencers are still updated. They are rethrown
			// at the end.
			e = e1;
		}

		// A null or empty value becomes a placeholder: "?", then the current millis, then the
		// "@..." tail of toString(). This gives referencers a per-object value instead of nothing.
		if (newValue == null || newValue.length() == 0)
		{
			/* use a temporary dummy value (time and the object's hash) */
			value = new Text("?"+System.currentTimeMillis()+toString().substring(toString().indexOf("@")));
		}

		/* in any case, update referencers */

		if (references != null)
		{
			String v = null;
			// Referencers receive the stored value, including a placeholder.
			if (value != null)
			{
				v = value.toString();
			}
			
			for (int i = 0; i < references.size(); ++i)
			{
				((IdRefAttribute)references.elementAt(i)).updateValue(v);
			}
		}
		
		if (e != null)
		{
			throw e;
		}
	}

	/**
	 * Checks the integrity of the new value with regard to reserved
	 * strings and the value of some peer which must not be the same.
	 * Further checks are left to the super class' method.
	 *
	 * @param v the new value
	 */
	protected void checkVicinityIntegrity(String v) throws WSEMessage
	{
		if (v != null)
		{
			/* the dummy value can only be set to temporary value
			 * - this is treated like null, but also invalid
			 */
			
			if (v.startsWith("?") && disposition == 1)
			{
				throw new WSEError("9849",getUIName());
			}
			
			/* we will determine a reserved character's presence
			 * in the string. Then, we use the reserved prefixes
			 * for further checking
			 */

			if (reservedCharacters != null)
			{
				for (int i = 0; i < reservedCharacters.length; ++i)
				{
					if (v.indexOf(reservedCharacters[i]) >= 0)
					{
						throw new WSEError("9850",v,getUIName());
					}
				}
			}

			if (reservedPrefixes != null)
			{
				for (int i = 0; i < reservedPrefixes.length; ++i)
				{
					if (v.startsWith(reservedPrefixes[i]))
					{
						throw new WSEError("9850",v,getUIName());
					}
				}
			}
			
			if (reservedValues != null)
			{
				for (int i = 0; i < reservedValues.length; ++i)
				{
					// Reserved values are matched case-sensitively here, unlike in isRemovable(),
					// which follows considerCase.
					if (reservedValues[i].equals(v))
					{
						throw new WSEError("9850",v,getUIName());
					}
				}
			}

			/* check for duplicates (ids must be unique) */

			checkUniqueness(v);
		}
		
		super.checkVicinityIntegrity(v);
	}

	/**
	 * IdAttribute uses the raw internal value to be passed
	 * to checkVicinityIntegrity().
	 *
	 * @throws WSEMessage validation failure
	 */
	protected void checkVicinityState() throws WSEMessage
	{
		String val = null;
		if (value != null)
		{
			val = value.toString();
		}

		checkVicinityIntegrity(val);
	}

	/**
	 * Checks the uniqueness of some string.
	 *
	 * @param v value to be checked for uniqueness
	 */
	void checkUniqueness(String v) throws WSEFatalError
	{
		if (pathToRelatives != null && getParent() != null && v != null)
		{
			// Peers are found through pathToRelatives. Without a path, a parent or a value, there
			// is nothing to check.
			Vector rv = getParent().findElements(pathToRelatives);
			if (rv == null)
			{
				return;
			}
			/* exclude ourselves */
			rv.removeElement(getParent());

			/* temporarily set the value to compare the parent with its peers */
			TextValue oldValue = value;
			// equalNames() reads the value through the parent, so the candidate is installed
			// briefly and restored on both exits.
			value = new Text(v);
			for (int i = 0; i < rv.size(); ++i)
			{
				// Placeholders read as null through getValue(), so they never collide with another
				// value.
				if (equalNames(getParent(), (PolicyElement)rv.elementAt(i)))
				{
					value = oldValue;
					throw new WSEFatalError("9851",getParent().getUIType(),getUIName());
				}
			}
			value = oldValue;
		}
	}

	/**
	 * IdAttribute uses the raw internal value to be passed
	 * to checkUniqueness().
	 *
	 * @param adapt flags establishIntegrity()
	 * @throws WSEFatalError validation failure
	 */
	void checkIntegrity(boolean adapt) throws WSEFatalError
	{
		// With adapt set, conflicts are resolved by establishIntegrity() instead of being
		// reported.
		if (adapt)
		{
			return;
		}

		String val = null;
		if (value != null)
		{
			val = value.toString();
		}

		/* check for uniqueness of the attribute value in the policy */

		checkUniqueness(val);
	}

	/**
	 * If uniqueness is violated by the value, a new value is created by
	 * appending some number which is increased until uniqueness is achieved.
	 *
	 * @param adapt whether the value is to be adapted
	 */
	void establishIntegrity(boolean adapt)
	{
		if (!adapt)
		{
			return;
		}

		String val = null;
		if (value != null)
		{
			val = value.toString();
		}

		try
		{
			// A null value never throws here, so a null value is never adapted.
			checkUniqueness(val);
		}
		catch (WSEFatalError e)
		{
			int loop = 0;
			boolean loopAgain = false;
			do
			{
				++loop;
				String v = val;
				// Suffixes _1, _2 and so on are tried in turn, cutting the base to fit maxLength.
				// With maxLength 8, "PAYROLLX" becomes "PAYROL_1".
				String suffix = "_"+Integer.toString(loop);
				if (v.length()+suffix.length() > maxLength)
				{
					v = v.substring(0, Math.max(0,maxLength-suffix.length()));
				}
				v = v+suffix;

				if (v.length() > maxLength)
				{
					// This is reached only when the suffix alone is longer than maxLength.
					throw new ComponentException("IdAttribute.establishIntegrity");
				}

				/* Loop until a unique value is found:
				 */

				loopAgain = false;
				try
				{
					checkUniqueness(v);
				}
				catch (WSEFatalError e1)
				{
					loopAgain = true;
				}
				if (!loopAgain)
				{
					// The pre-adaptation value is kept for resetAdaptation(). Messages from
					// setting the new value are ignored.
					oldValue = value;
					try
					{
						setValueInternal(v);
					}
					catch (WSEMessage e1) {}
				}
			}
			while (loopAgain);
		}
	}

	/**
	 * Resets the value adapted by establishIntegrity().
	 *
	 * @param adapt flags whether the old value is restored
	 */
	void resetAdaptation(boolean adapt)
	{
		if (adapt)
		{
			if (oldValue != null)
			{
				try
				{
					// Restoring through setValueInternal() also updates the referencers.
					setValueInternal(oldValue.toString());
				}
				catch (WSEMessage e) {}
			}
		}
		// oldValue is cleared in every case, so a later reset does nothing.
		oldValue = null;
	}

	/**
	 * Compares the id attribute values of two elements.
	 *
	 * @param first the current object
	 * @param second the object to be compared with
	 * @return true if all id attribute values of first match those of second
	 */
	private static boolean equalNames(PolicyElement first, PolicyElement second)
	{
		/* if the element types differ, both must have the same
		 * number of id attributes to be comparable
		 */
		
		if (!first.getType().equals(second.getType()))
		{
			// Elements of different types are comparable only when they have the same number of id
			// attributes.
			int ac = 0;
			for (int i = 0; i < first.attributeCount(); ++i)
			{
				if (first.getAttributeAt(i) instanceof IdAttribute)
				{
					++ac;
				}
			}
			for (int i = 0; i < second.attributeCount(); ++i)
			{
				if (second.getAttributeAt(i) instanceof IdAttribute)
				{
					--ac;
				}
			}

			if (ac != 0)
			{
				return false;
			}
		}

		try
		{
			for (int i = 0; i < first.attributeCount(); ++i)
			{
				PolicyAttribute pa = first.getAttributeAt(i);
				if (pa instanceof IdAttribute)
				{
					// Each attribute name of first is looked up in second. If that lookup fails,
					// the elements count as different.
					String vb = second.getAttributeValue(pa.getName());
					String va = pa.getValue();
					/* a missing value never matches */
					if (va == null || vb == null)
					{
						return false;
					}
					// The first element's attribute decides whether case matters.
					if (!((IdAttribute)pa).equalValues(va, vb))
					{
						return false;
					}
				}
			}
		}
		catch (WSEMessage e)
		{
			return false;
		}
		return true;
	}

	/**
	 * Observes the case sensitivity of the comparison.
	 *
	 * @param first the value to check against
	 * @param second the value for comparison
	 * @return true if both strings are considered equal
	 */
	private boolean equalValues(String first, String second)
	{
		/* if the attribute's value is not specified, it is not equal
		 * to any other:
		 */
		
		if (first == null)
		{
			// An unset value equals nothing, not even another unset value.
			return false;
		}
		if (considerCase)
		{
			return first.equals(second);
		}
		return first.equalsIgnoreCase(second);
	}
}
