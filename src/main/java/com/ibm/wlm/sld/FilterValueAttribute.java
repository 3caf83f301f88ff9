package com.ibm.wlm.sld;

import com.ibm.wlm.error.WSEError;
import com.ibm.wlm.error.WSEFatalError;
import com.ibm.wlm.error.WSEMessage;

import java.util.Vector;

/**
 * Value attribute that names a classification group or holds a filter pattern. The lookup path
 * passed to the superclass is where group references are searched. Values are stored as Pattern
 * objects, and null means undefined.
 */
class FilterValueAttribute extends IdRefAttribute {

	static String copyright() {
		return "\n\nLicensed Materials - Property of Examplesoft\nPackage: com.ibm.wlm\n"
			+ "(C) Copyright Examplesoft Ltd. 2006. All Rights Reserved.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n\n";
	}

	FilterValueAttribute(String name) {
		super(name, 2,
			  "ServiceDefinition/ClassificationGroups/ClassificationGroup",
			  null, null, null, false);
		// Values longer than 8 characters fail the vicinity checks with 9844. The display width
		// matches the length limit.
		maxLength = 8;
		maxWidth = maxLength;
	}

	@Override
	public void setValueInternal(String newValue) throws WSEMessage {
		setPatternValue(parseValue(newValue));
	}

	protected Pattern parseValue(String v) throws WSEMessage {
		try {
			// A null or empty string becomes null, so setPatternValue treats it as undefined
			// rather than as an empty pattern.
			if (v == null || v.length() <= 0) return null;
			return new Pattern(v, true);
		} catch (PatternFormatException e) {
			// A syntax error is fatal, so setPatternValue is never reached and the previous value
			// and its references stay as they were.
			throw new WSEFatalError("9850", v, getUIName());
		}
	}
	
	@Override
	public void newValue(String v) {
		// The prior reference records are dropped before the value is replaced. Only a non-null
		// value leads to the OK state.
		cleanup(null);
		if (v == null) {
			value = null;
			if (disposition == 1) setState(new WSEError("9849", getUIName()));
		} else {
			try {
				value = new Pattern(v);
				setOkState();
			} catch (PatternFormatException e) {
				e.printStackTrace();
				setState(new WSEError("9850", v, getUIName()));
			}
		}
	}

	@Override
	void updateValue(String v) {
		if (v == null) {
			value = null;
			if (disposition == 1) setState(new WSEError("9849", getUIName()));
		} else {
			try {
				value = new Pattern(v);
				setOkState();
			} catch (PatternFormatException e) {
				e.printStackTrace();
				setState(new WSEError("9850", v, getUIName()));
			}
		}
	}


	@Override
	public void setPatternValue(Pattern newValue) throws WSEMessage {
		Pattern v = null;

		// null <-> empty string
		if (newValue == null || newValue.length() == 0) {
			v = null;
		} else {
			v = newValue;
		}

		// Order matters: validate first, then replace. A fatal error leaves the old value and
		// references intact. Any other error still installs the value and rebinds references
		// before the error becomes the state.
		try {
			// first check vicinity conflicts ...
			checkVicinityIntegrity(v);

			// ... then take over the value
			cleanup(null);  // discard records from prior reference
			value = v;
			establishIntegrity();
			setOkState();
		} catch (WSEFatalError e) {
			// Fatal error: Do NOT assign the invalid value
			throw e;
		} catch (WSEMessage e) {
			// Invalid value: Assign the value but report the error
			cleanup(null);  // discard records from prior reference
			value = v;
			establishIntegrity();
			throw setState(e);
		}
	}

	/**
	 * Checks run in order and the first failure is thrown. Example: with maxLength 8, a 9
	 * character value fails with 9844 before any character check. Character positions are reported
	 * 1-based.
	 */
	protected void checkVicinityIntegrity(Pattern v) throws WSEMessage {
		String val = null;

		if (v == null || v.length() == 0) {
			if (disposition == 1) {
				throw new WSEError("9849", getUIName());
			}
		} else {
			val = v.toString();

			if (maxLength > 0 && val.length() > maxLength) {
				throw new WSEError("9844", getUIName(),
					java.lang.Integer.toString(maxLength));
			}

			if (allowedFirstCharacters != null) {
				boolean ok = false;
				char c = val.charAt(0);
				for ( int i = 0; i < allowedFirstCharacters.length; i++) {
					if ( c == allowedFirstCharacters[i]) {
						ok = true;
						break;
					}
				}
				if (!ok) {
					throw new WSEError("9922",
						java.lang.Integer.toString(1),
						getUIName());
				}
			}

			if (allowedCharacters != null) {
				for (int j=0; j<val.length(); j++) {
					boolean ok = false;
					char c = val.charAt(j);
					for ( int i = 0; i < allowedCharacters.length; i++) {
						if ( c == allowedCharacters[i]) {
							ok = true;
							break;
						}
					}
					if (!ok) {
						throw new WSEError("9922",
							java.lang.Integer.toString(j+1),
							getUIName());
					}
				}
			}

			// Only under a classification rule are spaces rejected and qualifier types checked.
			// Return codes -1..-3 give 9850 and -4 gives 9844 with limit 3; any other code is
			// accepted.
			if (getParent() instanceof ClassificationRule) {
				String ft = null;

				// Classification Rule ...
				// Pattern value must be free of spaces
				// Some qualifier types also check simple
				// pattern syntax constraints
				
				// get Qualifier Type
				try {
					ft = (String) getParent().getAttributeValue("QualifierType");
				} catch (WSEMessage e) {
					// ignore
				}

				if (val.indexOf(' ') >= 0) {
					throw new WSEError("9846", getUIName());
				}
				if (ft != null) {
					if (ft.equals("Perform")) {
						int rc = v.isValidPerformanceGroupValue();
						switch (rc) {
							case -4:  throw new WSEError("9844", getUIName(), Integer.toString(3));
							case -3:
							case -2:
							case -1:  throw new WSEError("9850", v.toString(), ft);
							case 0:   break;  // value ok
							default:  break;
						}
					} else if (ft.equals("Priority")) {
						int rc = v.isValidPriorityValue();
						switch (rc) {
							case -3:
							case -2:
							case -1:  throw new WSEError("9850", v.toString(), ft);
							case 0:   break;  // value ok
							default:  break;
						}
					} else if (ft.endsWith("Group")) {
						// Refine group name reference
						PolicyElement refGroup = null;
						IdAttribute ida = null;
						
						Vector pv = getParent().findElements(context);
						if (pv != null) {
							for (int i=0; i<pv.size(); i++) {
								PolicyElement p = (PolicyElement) pv.elementAt(i);
								ida = p.getPrimaryIdAttribute();
								if (ida != null) {
									if (val.equals(ida.getValue())) {
										refGroup = p;
										break;
									}
								}
							}
						}
						if (refGroup != null) {
							String type = (String) refGroup.getAttributeValue("QualifierType");
							if (type != null) {
								if (ft.startsWith(type)) {
									// Okay
									// Value has suitable qualifier type
								} else {
									// Invalid qualifier/resource combination
									throw new WSEError("9850", val, ft);
								}
							}
						} else {
							// Refered classification group does NOT exist
							throw new WSEError("9850", val, ft);
						}
					}
				}
			}

		}

		// Validate references connected with any of the value semantics
		// Receiving party is the parent, but validation delegates
		// this only to this attribute and passes 'v' as the new
		// value to be validated (which might be 'undefined' = null as well)
		if (getParent() != null) getParent().validateNewValue(this, v);
	}

	@Override
	void establishIntegrity() {
		// Existing references are kept, so callers call cleanup(null) before this. A missing or
		// mismatched group only leaves the value unlinked; no error is raised. adapted is true
		// only when a link was made.
		adapted = false;
		if (referencedPolicyElement != null) return;
		if (value == null) return;

		String ft = null;

		// get Qualifier Type
		try {
			ft = (String) getParent().getAttributeValue("QualifierType");
		} catch (WSEMessage e) {
			// ignore
		}

		if (ft != null && ft.endsWith("Group")) {
			// Refine group name reference
			PolicyElement refGroup = null;
			IdAttribute ida = null;
		
			Vector pv = getParent().findElements(context);
			if (pv != null) {
				for (int i=0; i<pv.size(); i++) {
					PolicyElement p = (PolicyElement) pv.elementAt(i);
					ida = p.getPrimaryIdAttribute();
					if (ida != null) {
						if ((value.toString()).equals(ida.getValue())) {
							refGroup = p;
							break;
						}
					}
				}
			}
			if (refGroup != null) {
				String type = null;
				try {
					type = (String) refGroup.getAttributeValue("QualifierType");
				} catch (WSEMessage e) {
					// ignore
				}
				if (type != null) {
					if (ft.startsWith(type)) {
						// Okay
						// Value has suitable qualifier type
						referencedPolicyElement = refGroup;
						// ida still belongs to the matched group, because the search loop breaks
						// on the first match.
						ida.addReference(this);
						adapted = true;
						return;
					} else {
						// Invalid qualifier/resource combination
						// Just consider as dangling
					}
				}
			} else {
				// Refered classification group does NOT exist
				// Just consider as dangling
			}
		}
	}

	/**
	 * Same checks as checkVicinityIntegrity, applied to the stored value. For group qualifiers it
	 * also rebinds the reference.
	 */
	@Override
	protected void checkVicinityState() throws WSEMessage {
		String val = null;
		Pattern v = (Pattern) value;

		if (v == null || v.toString().length() == 0) {
			if (disposition == 1) {
				throw new WSEError("9849", getUIName());
			}
		} else {
			val = v.toString();

			if (maxLength > 0 && val.length() > maxLength) {
				throw new WSEError("9844", getUIName(),
					java.lang.Integer.toString(maxLength));
			}

			if (allowedFirstCharacters != null) {
				boolean ok = false;
				char c = val.charAt(0);
				for ( int i = 0; i < allowedFirstCharacters.length; i++) {
					if ( c == allowedFirstCharacters[i]) {
						ok = true;
						break;
					}
				}
				if (!ok) {
					throw new WSEError("9922",
						java.lang.Integer.toString(1),
						getUIName());
				}
			}

			if (allowedCharacters != null) {
				for (int j=0; j<val.length(); j++) {
					boolean ok = false;
					char c = val.charAt(j);
					for ( int i = 0; i < allowedCharacters.length; i++) {
						if ( c == allowedCharacters[i]) {
							ok = true;
							break;
						}
					}
					if (!ok) {
						throw new WSEError("9922",
							java.lang.Integer.toString(j+1),
							getUIName());
					}
				}
			}

			if (getParent() instanceof ClassificationRule) {
				String ft = null;

				// Classification Rule ...
				// Pattern value must be free of spaces
				// Some qualifier types also check simple
				// pattern syntax constraints
				
				// get Qualifier Type
				try {
					ft = (String) getParent().getAttributeValue("QualifierType");
				} catch (WSEMessage e) {
					// ignore
				}

				if (val.indexOf(' ') >= 0) {
					throw new WSEError("9846", getUIName());
				}
				if (ft != null) {
					if (ft.equals("Perform")) {
						int rc = v.isValidPerformanceGroupValue();
						switch (rc) {
							case -4:  throw new WSEError("9844", getUIName(), Integer.toString(3));
							case -3:
							case -2:
							case -1:  throw new WSEError("9850", v.toString(), ft);
							case 0:   break;  // value ok
							default:  break;
						}
					} else if (ft.equals("Priority")) {
						int rc = v.isValidPriorityValue();
						switch (rc) {
							case -3:
							case -2:
							case -1:  throw new WSEError("9850", v.toString(), ft);
							case 0:   break;  // value ok
							default:  break;
						}
					} else if (ft.endsWith("Group")) {
						// The value may now name a different group, so old references are
						// discarded before the search.
						cleanup(null);    // discard old references

						// Refine group name reference
						PolicyElement refGroup = null;
						Vector pv = getParent().findElements(context);
						if (pv != null) {
							for (int i=0; i<pv.size(); i++) {
								PolicyElement p = (PolicyElement) pv.elementAt(i);
								IdAttribute ida = p.getPrimaryIdAttribute();
								if (ida != null) {
									if (val.equals(ida.getValue())) {
										refGroup = p;
										// The link is recorded on the id match, before the type
										// check, so it remains even when 9850 follows.
										referencedPolicyElement = p;
										ida.addReference(this);
										break;
									}
								}
							}
						}
						if (refGroup != null) {
							String type = (String) refGroup.getAttributeValue("QualifierType");
							if (type != null) {
								if (ft.startsWith(type)) {
									// Okay
									// Value has suitable qualifier type
								} else {
									// Invalid qualifier/resource combination
									throw new WSEError("9850", val, ft);
								}
							}
						} else {
							// Refered classification group does NOT exist
							throw new WSEError("9850", val, ft);
						}
					} else {
						// Non-group qualifier types hold no group reference.
						cleanup(null);    // discard old references
					}	
				}
			}

		}

		// Validate references connected with any of the value semantics
		// Receiving party is the parent, but validation delegates
		// this only to this attribute and passes 'v' as the new
		// value to be validated (which might be 'undefined' = null as well)
		if (getParent() != null) getParent().validateNewValue(this, v);
	}

	@Override
	public Pattern getPatternValue() {
		if (value == null) return null;
		return (Pattern) value;
	}

	/**
	 * Returns null unless the qualifier type ends with "Group". Otherwise it lists the ids of
	 * groups whose type is a prefix of it or is unset. The array is empty, not null, when no group
	 * qualifies.
	 */
	@Override
	public String[] getPossibleValues() {
		String ft = null;

		// Determine Qualifier Type
		try {
			ft = (String) getParent().getAttributeValue("QualifierType");
		} catch (WSEMessage e) {
			// ignore
		}

		// For group qualifiers only!!
		if (ft == null || !ft.endsWith("Group")) return null;

		// List other matching classification groups
		Vector vv = new Vector();  // used to accumulate qualifying values
		String sugValue = null;

		// Enumerate the classification group namespaces ...
		Vector pv = getParent().findElements(context);
		if (pv != null) {
			// For each of the classification groups
			for (int i=0; i<pv.size(); i++) {
				PolicyElement cg = (PolicyElement) pv.elementAt(i);
				sugValue = cg.getIdAttribute().getValue();
				String type = null;
				try {
					type = (String) cg.getAttributeValue("QualifierType");
				} catch (WSEMessage e) {
					// ignore
				}
				// Groups without an id value are not offered.
				if (sugValue != null) {
					if (type != null) {
						if (ft.startsWith(type)) vv.add(sugValue);
					} else {
						vv.add(sugValue);
					}
				}
			}
		}
		String sa[] = new String[vv.size()];
		for (int i=0; i<vv.size(); i++) {
			sa[i] = (String) vv.elementAt(i);
		}
		return sa;
	}

}
