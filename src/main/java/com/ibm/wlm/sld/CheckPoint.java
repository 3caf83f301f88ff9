package com.ibm.wlm.sld;

import java.util.Date;

/**
 * A check point represents a point of time at which some object
 * has been created or manipulated and by which user. This check
 * point is used in SLDs to determine the creation as well as the
 * last modification point.
 */
public class CheckPoint {
	
	static String copyright() {
		return "\n\nLicensed Materials - Property of IBM\nPackage: com.ibm.wlm\n(C) Copyright IBM Corp. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	}

	/**
	 * Constant used to replace an user ID if this ID cannot be
	 * retrieved from the environment.
	 */
	public static final String NONAME = "N.N.";
	
	/**
	 * Set only in the constructor. It can be null when passed so through CheckPoint(Date, String).
	 */
	private Date   checkDate;
	
	private String checkUser;
	
	/**
	 * Creates a check point consisting of the given date and the
	 * given user ID.
	 * @param date Date of the check point
	 * @param user User ID of the check point
	 */
	public CheckPoint(Date date, String user) {
		checkDate = date;
		checkUser = user; 
	}
	
	/**
	 * Creates a check point for the given user at the current time.
	 * @param user User ID of the check point
	 */
	public CheckPoint(String user) {
		this(new Date(), user);
	}
	
	/**
	 * Creates a check point with the given date. The user ID
	 * is retrieved from the environment.
	 * @param date Date of the check point
	 */
	public CheckPoint(Date date) {
		this(date, CheckPoint.determineUser());
	}
	
	/**
	 * Creates a check point at the current time and determines
	 * the current user. 
	 */
	public CheckPoint() {
		this(new Date(), CheckPoint.determineUser());
	}
	
	/**
	 * Returns the date for the check point.
	 * @return Date of check point.
	 */
	public Date getDate() {
		return checkDate;
	}
	
	/**
	 * Returns the user ID for the check point.
	 * @return User ID
	 */
	public String getUser() {
		return checkUser;
	}
	
	/**
	 * Determines the current user ID. 
	 * @return User ID (or {@link #NONAME}).
	 */
	public static String determineUser () {
		// A missing user.name gives NONAME. Longer names are cut to 8 characters, so
		// "administrator" becomes "administ".
		String user = System.getProperty("user.name");
		if ( user == null ) 
			return NONAME;
		if ( user.length() > 8 )
			user = user.substring(0,8);
		return user;
	}
	
	/**
	 * Merges two check points together, thereby selecting the
	 * newest one. 
	 * @param o1 First check to be compared
	 * @param o2 Second check to be compared
	 * @return The newest check point of the two.
	 */
	public static CheckPoint merge (CheckPoint o1, CheckPoint o2) {
		// A null point, or one without a date, always loses. Two null inputs return null. With
		// both dates set, o1 wins only when strictly later, so ties return o2.
		if ( o1 == null || o1.checkDate == null )
			return o2;
		if ( o2 == null || o2.checkDate == null )
			return o1;
		if ( o1.checkDate.compareTo(o2.checkDate) > 0 )
			return o1;
		else
			return o2;
	}
	
	/**
	 * Compares the current object with another object. 
	 * @param o Object to be compared for.
	 * @return Comparison result (see <i>java.lang.Comparable</i> for
	 *         details).
	 * @exception ClassCastException The second object to be compared
	 *            for is not a <i>CheckPoint</i>.
	 */
	public int compareTo (Object o) {
	   // A null own date sorts before everything except a null argument or an undated CheckPoint,
	   // which compare equal. A null argument, or a CheckPoint without a date, sorts after this
	   // one when this date is set. Any other type throws ClassCastException.
	   if ( checkDate == null && o == null )
	       return 0;
	   if ( checkDate == null )
	       return ( o instanceof CheckPoint && ((CheckPoint) o).checkDate == null ) ? 0 : -1;
	   if ( o == null )
	       return 1;
	   if ( o instanceof CheckPoint ) {
	       Date other = ((CheckPoint) o).checkDate;
	       if ( other == null )
	           return 1;
	       return checkDate.compareTo(other);
	   }
       throw new ClassCastException();
	}
	

}
