package com.ibm.wlm.ped;

/**
 * Holds the copyright notice that the classes of this package return from copyright().
 */
class Copyright {
	static String copyright = "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.wlm\n(C) Copyright Example Corp. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
}
