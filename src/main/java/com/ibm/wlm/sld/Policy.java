/*
 * Named element for a whole policy. It has no relatives path, and it holds a policy id and a user
 * id outside the attribute model. It can convert its element tree to another namespace.
 */
package com.ibm.wlm.sld;

import com.ibm.wlm.error.WSEMessage;
import com.ibm.wlm.error.WSEWarning;

public class Policy extends NamedElement
{

	static String copyright()
	{
		return "\n\nLicensed Materials - Property of Example\n" +
		  "Package: com.ibm.wlm\n" +
		  "(C) Copyright Example Corp. 2006. All Rights Reserved.\n" +
		  "US Government Users Restricted Rights - Use, duplication or\n" +
		  "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	private String policyId;

	protected void setPolicyId(String pid)
	{
		policyId = pid;
	}

	final String policyId()
	{
		return policyId;
	}

	private String userId = "N.N.";

	public void setUserId(String uid)
	{
		userId = uid;
	}

	final String userId()
	{
		return userId;
	}

	static final boolean comparable(Policy a, Policy b)
	{
		// A null on either side counts as comparable. Otherwise the policyIds must match, where
		// two unset (null) policyIds match each other.
		if (a == null || b == null) return true;
		if (a.policyId() == null ? b.policyId() != null : !a.policyId().equals(b.policyId())) return false;
		return true;
	}

	int mode = 0;

	public Policy(PolicyNamespace ns)
	{
		super(ns);
	}

   /**
    * Null is passed to the Name IdAttribute created in the NamedElement constructor.
    */
   protected String getPathToRelatives()
   {
   	return null;
   }

	public void transformTo(PolicyNamespace ns) throws WSEMessage
	{
		// The check is an identity test, so an equal but distinct namespace object still triggers
		// the transformation.
		if (getNamespace() == ns) return;
		// A WSEWarning is discarded; any other WSEMessage reaches the caller.
		try {
			transformElementTreeTo(ns);
		} catch (WSEWarning e) {
			// warnings are ignored
		}
	}

}
