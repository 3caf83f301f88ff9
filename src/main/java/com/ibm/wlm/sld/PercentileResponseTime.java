package com.ibm.wlm.sld;

import com.ibm.wlm.error.WSEError;
import com.ibm.wlm.error.WSEMessage;

/**
      A percentile response time goal. In addition to the response time goal
      it holds the percentile (1-99) of the work that has to meet the goal.
*/

public class PercentileResponseTime extends ResponseTimeGoal
{

	static String copyright()
	{
		return "\n\nLicensed Materials - Property of Example\n" +
		  "Package: com.ibm.wlm\n" +
		  "(C) Copyright Example Corp. 2006. All Rights Reserved.\n" +
		  "US Government Users Restricted Rights - Use, duplication or\n" +
		  "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	protected static final String PERCENTILE = "Percentile";

	/**
		Creates a default object using the default namespace and the
		permissive validation mode.
	 */
	public PercentileResponseTime()
	{
		this(PolicyNamespace.getDefaultNamespace(1), 1);
	}

	
	public PercentileResponseTime(int mode)
	{
		this(PolicyNamespace.getDefaultNamespace(mode), mode);
	}


	/**
		Creates an object using the the namespace and the
		permissive validation mode.
	*/
	public PercentileResponseTime(PolicyNamespace ns)
	{
		this(ns,1);
	}


	/**
		Creates an empty object with the indicated namespace and mode.
	*/
	public PercentileResponseTime(PolicyNamespace ns, int mode)
	{
		super(ns);

		try
		{
			// Added after the superclass attributes. The value range is 1..99.
			addLast(
			  new IntegerAttribute(
				  PERCENTILE,
				  2,
				  1,
				  99,
				  0));

			// Runs after Percentile is added, so the state includes it.
			determineState(new PolicyEvent(this, 0));
		}
		catch (WSEMessage e)
		{
			// Only a WSEError aborts construction. Other WSEMessage kinds are ignored.
			if (e instanceof WSEError)
			{
				e.printStackTrace();
				throw new ComponentException(
				  "Initialization of " + getType() + " element failed!");
			}
		}
	}

	/**
		Gets the value of element's Percentile attribute (from the attributes description:
		Percentile value expressed in percent (INTEGER[1-99]).)
	*/
	public String getPercentile()
	{
		try
		{
			return this.getAttributeValue(PERCENTILE);
		}
		catch (WSEMessage e)
		{
			throw new ComponentException("PercentileResponseTime.getPercentile()", "Missing attribute");
		}
	}

	/**
		Sets the value of element's Percentile attribute (from the attributes description:
		Percentile value expressed in percent (INTEGER[1-99]).)
	*/
	public void setPercentile(String value) throws WSEMessage
	{
		this.setAttributeValue(PERCENTILE, value);
	}
	
	/**
		Gets the integer value of element's Percentile attribute (from the attributes description:
		Percentile value expressed in percent (INTEGER[1-99]).)
	*/
	public Integer getPercentileInteger()
	{
		try
		{
			return this.getAttributeIntegerValue(PERCENTILE);
		}
		catch (WSEMessage e)
		{
			throw new ComponentException("PercentileResponseTime.getPercentileInteger()", "Missing attribute");
		}
	}

	/**
		Sets the integer value of element's Percentile attribute (from the attributes description:
		Percentile value expressed in percent (INTEGER[1-99]).)
	*/
	public void setPercentileInteger(Integer value) throws WSEMessage
	{
		this.setAttributeIntegerValue(PERCENTILE, value);
	}

	/**
		Returns true if the parameter is a valid element, that can
		be on the left side of this element.
	*/
	protected boolean validPredecessor(PolicyElement pe)
	{
		// Discretionary may follow this element but never precede it.
		if (pe instanceof AverageResponseTime) return true;
		if (pe instanceof PercentileResponseTime) return true;
		if (pe instanceof Velocity) return true;
		return false;
	}

	/**
		Returns true if the parameter is a valid element, that can
		be on the right side of this element.
	*/
	protected boolean validSuccessor(PolicyElement pe)
	{
		if (pe instanceof AverageResponseTime) return true;
		if (pe instanceof PercentileResponseTime) return true;
		if (pe instanceof Velocity) return true;
		if (pe instanceof Discretionary) return true;
		return false;
	}
	
	/** @see com.ibm.wlm.sld.PolicyElement */
	public String[] getPossibleChildTypes()
	{
		return null;
	}

	/** @see com.ibm.wlm.sld.PolicyElement */
	public String[] getPossibleTypesBefore()
	{
		// Offers only the response time types, without Velocity.
		if (!siblingPossible()) return null;
		return new String[] { "AverageResponseTime", "PercentileResponseTime" };
		
	}

	/** @see com.ibm.wlm.sld.PolicyElement */
	public String[] getPossibleTypesAfter()
	{
		if (!siblingPossible()) return null;
		
		// The offers narrow by current successor. After a response time goal, only response time
		// types. After Velocity or Discretionary, Velocity is added. Otherwise all four types.
		PolicyElement pe = getSuccessor();
		
		if (pe instanceof PercentileResponseTime || pe instanceof AverageResponseTime)
		{
		  return new String[] {"AverageResponseTime", "PercentileResponseTime"};
		}
		else
		if (pe instanceof Velocity || pe instanceof Discretionary) 
		{
		  return new String[] {"AverageResponseTime", "PercentileResponseTime", "Velocity"};
		}
		else
		{
		  return new String[] {"AverageResponseTime", "PercentileResponseTime", "Velocity", "Discretionary"};
		}
	}

	/** @see com.ibm.wlm.sld.PolicyElement */
	public String[] getPossibleReplacements()
	{
		// Never offers PercentileResponseTime itself. For example, with a Velocity successor it
		// offers AverageResponseTime and Velocity.
		PolicyElement pa = getSuccessor();
		if (pa instanceof PercentileResponseTime || pa instanceof AverageResponseTime)
		{
			return new String[] { "AverageResponseTime" };
		}
		else if (pa instanceof Velocity || pa instanceof Discretionary)
		{
			return new String[] { "AverageResponseTime", "Velocity" };
		}
		else
		{
			return new String[] { "AverageResponseTime", "Velocity", "Discretionary" };
		}
	}
}
