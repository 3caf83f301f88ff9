package com.ibm.wlm.sld;

import com.ibm.wlm.error.WSEError;
import com.ibm.wlm.error.WSEMessage;
import com.ibm.wlm.error.WSEWarning;

/**
 * This abstract class represents a service class goal with an
 * importance/duration pair of attributes.<br>
 * <br>
 * Attribute importance should not be lower than that of a predecessor goal.<br>
 * <br>
 * Attribute duration ranges from 1 to 999999999. It must be specified as soon
 * as a successor is attached, and must be absent otherwise.
 */
public abstract class GoalWithImportance extends ServiceClassGoal
{

	static String copyright()
	{
		return "\n\nLicensed Materials - Property of Examplesoft\nPackage: com.ibm.wlm\n(C) Copyright Examplesoft Corp. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.\n\n";
	}

	/** The Importance attribute. */
	protected static final String IMPORTANCE = "Importance";

	/** The Duration attribute. */
	protected static final String DURATION = "Duration";

	/**
	 * The constructor for this class.
	 * @param ns the namespace
	 */
	protected GoalWithImportance(PolicyNamespace ns)
	{
		super(ns);

		try
		{
			// The anonymous subclass makes the offered importance values depend on this goal's
			// neighbours and on the policy's function level, instead of always offering the fixed
			// list.
			PolicyAttribute attribute = new EnumerationAttribute(
				IMPORTANCE,
				2,
				PolicyConstant.IMPORTANCE_VALUES,
				0)
			{
				public String[] getPossibleValues()
				{
					// getParent() is expected to be the GoalWithImportance that added this
					// attribute.
					return ((GoalWithImportance)getParent()).getPossibleImportanceValues();
				}
			};
			addFirst(attribute);
			attribute = new IntegerAttribute(
				DURATION,
				2,
				1,
				999999999,
				0);
			attribute.setDisposition(0);
			addLast(attribute);
		}
		catch (WSEMessage e)
		{
			// Only errors abort construction. Warnings and other messages raised while setting up
			// the attributes are ignored.
			if (e instanceof WSEError)
			{
				e.printStackTrace();
				throw new ComponentException("Initialization of " + getType() + " element failed!");
			}
		}
	}

	/**
	 * Returns the importance attribute's value.
	 * @return the importance attribute's value
	 */
	public String getImportance()
	{
		try
		{
			return this.getAttributeValue(IMPORTANCE);
		}
		catch (WSEMessage e)
		{
			throw new ComponentException("GoalWithImportance.getImportance()", "Missing attribute");
		}
	}

	/**
	 * Sets the importance attribute's value.
	 * @param value the new value
	 * @throws WSEMessage if setting the attribute failed
	 */
	public void setImportance(String value) throws WSEMessage
	{
		setAttributeValue(IMPORTANCE, value);
	}

	/**
	 * Returns the importance attribute's integer value.
	 * @return the importance attribute's integer value
	 */
	public Integer getImportanceInteger()
	{
		try
		{
			return this.getAttributeIntegerValue(IMPORTANCE);
		}
		catch (WSEMessage e)
		{
			throw new ComponentException("GoalWithImportance.getImportanceInteger()", "Missing attribute");
		}
	}

	/**
	 * Sets the importance attribute's integer value.
	 * @param value the new value
	 * @throws WSEMessage if setting the attribute failed
	 */
	public void setImportanceInteger(Integer value) throws WSEMessage
	{
		setAttributeIntegerValue(IMPORTANCE, value);
	}

	/**
	 * Returns the duration attribute's value.
	 * @return the duration attribute's value
	 */
	public String getDuration()
	{
		try
		{
			return this.getAttributeValue(DURATION);
		}
		catch (WSEMessage e)
		{
			throw new ComponentException("GoalWithImportance.getDuration()", "Missing attribute");
		}
	}

	/**
	 * Sets the duration attribute's value.
	 * @param value the new value
	 * @throws WSEMessage if setting the attribute failed
	 */
	public void setDuration(String value) throws WSEMessage
	{
		Integer ivalue = null;
		// A null value skips parsing and clears the duration.
		if (value != null)
		{
			IntegerAttribute ia = (IntegerAttribute)this.getAttribute(DURATION);
			ivalue = ia.parseValue(value);
		}

		setAttributeIntegerValue(DURATION, ivalue);
	}

	/**
	 * Returns the duration attribute's integer value.
	 * @return the duration attribute's integer value
	 */
	public Integer getDurationInteger()
	{
		try
		{
			return this.getAttributeIntegerValue(DURATION);
		}
		catch (WSEMessage e)
		{
			throw new ComponentException("GoalWithImportance.getDurationInteger()", "Missing attribute");
		}
	}

	/**
	 * Sets the duration attribute's integer value.
	 * @param value the new value
	 * @throws WSEMessage if setting the attribute failed
	 */
	public void setDurationInteger(Integer value) throws WSEMessage
	{
		setAttributeIntegerValue(DURATION, value);
	}

	/**
	 * Checks a new value of the duration or importance attribute.
	 * @param pa the attribute to be tested
	 * @param value the new value
	 * @throws WSEMessage with the result of the check (ok, warning, error)
	 */
	void validateNewValue(PolicyAttribute pa, Integer value) throws WSEMessage
	{
		/* Duration attribute ensures successor relationship */
		
		if (pa.getName().equals(DURATION))
		{
			// Duration must be set exactly when a successor exists. A value without a successor is
			// an error, and so is a missing value with one.
			PolicyElement succ = getSuccessor();
			if (succ == null)
			{
				if (value != null)
				{
					throw new WSEError("9837",PolicyConstant.xmlToUi(getType()+"."+DURATION));
				}
			}
			else
			{
				if (value == null)
				{
					throw new WSEError("9838",PolicyConstant.xmlToUi(getType()+"."+DURATION));
				}
			}
		}
		
		/* For the importance attribute, there is a relationship
		 * between the value of this attribute and its
		 * predecessor.
		 */
		
		else if (pa.getName().equals(IMPORTANCE))
		{
			PolicyElement pred = getPredecessor();
			if (pred != null)
			{
				Integer predI = null;
				try
				{
					// An unreadable predecessor importance counts as absent, so no comparison is
					// made.
					predI = pred.getAttributeIntegerValue(IMPORTANCE);
				}
				catch (WSEMessage e) {}
				// Only a value numerically below the predecessor's is reported. An equal or higher
				// value passes.
				if (predI != null && predI.compareTo(value) > 0)
				{
					/* From function level 011 on, a decreasing importance
					 * is an error, otherwise only a warning.
					 */
					boolean error = false;
					Policy pol = getPolicy();
					// With no policy, or with a function level below WLM_LEVEL_011, the same
					// condition is only a warning.
					if (pol != null && PolicyNamespace.WLM_LEVEL_011.compareTo(pol.getFunctionLevel()) <= 0)
					{
						error = true;
					}
					if (error)
					{
						throw new WSEError("9858", PolicyConstant.xmlToUi(getType()+"."+IMPORTANCE),PolicyConstant.xmlToUi(getType()+"."+IMPORTANCE));
					}
					else
					{
						throw new WSEWarning("9867", PolicyConstant.xmlToUi(getType()+"."+IMPORTANCE),PolicyConstant.xmlToUi(getType()+"."+IMPORTANCE));
					}
				}
			}
		}
		
		// The superclass check runs only when none of the checks above threw.
		super.validateNewValue(pa, value);
	}

	/**
	 * Returns the possible values for the importance attribute.
	 */
	private String[] getPossibleImportanceValues()
	{
		// Below WLM_LEVEL_011, or without a policy, every importance value is offered.
		boolean error = false;
		Policy pol = getPolicy();
		if (pol != null && PolicyNamespace.WLM_LEVEL_011.compareTo(pol.getFunctionLevel()) <= 0)
		{
			error = true;
		}
		if (!error)
		{
			return PolicyConstant.IMPORTANCE_VALUES;
		}
		
		Integer predI = null;
		PolicyElement pred = getPredecessor();
		if (pred != null)
		{
			try
			{
				predI = pred.getAttributeIntegerValue(IMPORTANCE);
			}
			catch (WSEMessage e) {}
		}
		// With no predecessor value, the range starts at index 0.
		if (predI == null)
		{
			predI = new Integer(0);
		}

		Integer succI = null;
		PolicyElement succ = getSuccessor();
		if (succ != null)
		{
			try
			{
				succI = succ.getAttributeIntegerValue(IMPORTANCE);
			}
			catch (WSEMessage e) {}
		}
		// With no successor value, or one below the predecessor's, the range runs to the last
		// entry.
		if (succI == null || succI.compareTo(predI) < 0)
		{
			succI = new Integer(PolicyConstant.IMPORTANCE_VALUES.length - 1);
		}
		
		// Integer importances are used directly as indices, and both ends are inclusive. A
		// predecessor of 2 and a successor of 4 give three entries: indices 2, 3 and 4.
		String[] vv = new String[succI.intValue()-predI.intValue()+1];
		for (int k = 0; k <= succI.intValue() - predI.intValue(); ++k)
		{
			vv[k] = PolicyConstant.IMPORTANCE_VALUES[predI.intValue() + k];
		}
		return vv;
	}
}
