package com.ibm.wlm.sld;

import com.ibm.wlm.error.WSEError;
import com.ibm.wlm.error.WSEFatalError;
import com.ibm.wlm.error.WSEMessage;

import java.math.BigDecimal;
import java.util.Vector;

/**
 * This Fixpoint class represents WSEs Double datatype.
 * It includes the main fixpoint attribute functionallity needed
 * and attribute support for maximum and minimum also.
 */
public class FixpointAttribute extends PolicyAttribute
{
	/** minimum allowed value */
	private double minimum;
	/** maximum allowed value */
	private double maximum;
	/** precision of attribute in number of digits after decimal '.' */
	private int precision;
	/** type of relative constraint */
	private int vicinityConstraint;
	/** referenced neighbour attribute name */
	private String vicinityAttributeName;
	/**
	 * Optional array to select relatives like sibling Goals to those
	 * this element is compared with/to. The elements of this array
	 * are passed as parameter to findElements(selector) of this
	 * parent objects element.
	 * @see findElements
	 */
	private String[] pathToRelatives;
	/** String value of fixpoint value */
	protected String value;


	static String copyright() {
		return "\n\nLicensed Materials - Property of Examplesoft\nPackage: com.ibm.wlm\n"
			+ "(C) Copyright Examplesoft Ltd. 2006. All Rights Reserved.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n\n";
	}

	/**
	 * Constructor for a FixpointAttribute for direct
	 * client use by specification of an attribute type,
	 * the limits (min/max) and a precision (number of dec places).
	 *
	 * @param name String containing the name for this attribute
	 * @param kind int according to PolicyAttribute type definitions
	 * @param min double minimum allowed value
	 * @param max double maximum allowed value
	 * @param prec int precision length
	 */
	FixpointAttribute(String name,
		int kind,
		double min,
		double max,
		int prec,
		int vic) {
			this(name, kind, min, max, prec, vic, null);
	}

	/**
	 * Constructor for a FixpointAttribute for direct
	 * client use by specification of an attribute type,
	 * the limits (min/max), a precision (number of dec places) and
	 * eventual comparisons with independent relatives.
	 *
	 * @param name String containing the name for this attribute
	 * @param kind int according to PolicyAttribute type definitions
	 * @param min double minimum allowed value
	 * @param max double maximum allowed value
	 * @param prec int precision length
	 * @param paths String[] containing the relative paths
	 */
	FixpointAttribute(String name,
		int kind,
		double min,
		double max,
		int prec,
		int vic,
		String[] paths) {
			this(name, kind, min, max, prec, vic, paths, null);
	}

	/**
	 * Constructor for a FixpointAttribute for direct
	 * client use by specification of an attribute type,
	 * the limits (min/max), a precision (number of dec places) and
	 * eventual comparisons with independent relatives.
	 *
	 * @param name String containing the name for this attribute
	 * @param kind int according to PolicyAttribute type definitions
	 * @param min double minimum allowed value
	 * @param max double maximum allowed value
	 * @param prec int precision length
	 * @param paths String[] containing the relative paths
	 * @param vicn parent neighbour attribute name
	 */
	FixpointAttribute(String name,
		int kind,
		double min,
		double max,
		int prec,
		int vic,
		String[] paths,
		String vicn) {
			super(name, kind);

			// width: integer digits of max, decimal point and decimal places
			maxWidth = (int)Math.max(0, Math.log10(max)) + 1 + 1 /* decimal point */ + prec;
			minimum = min;
			maximum = max;
			precision = prec;

			vicinityConstraint = vic;
			pathToRelatives = paths;
			vicinityAttributeName = vicn;

			value = null;
	}

	/**
	 * Clones a FixpointAttribute element
	 * @return Object
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// The array is copied so the clone does not share its path selectors with this attribute.
		FixpointAttribute a = (FixpointAttribute) super.clone();
		if (a.pathToRelatives != null) {
			a.pathToRelatives = (String[]) a.pathToRelatives.clone();
			for (int i=0; i<a.pathToRelatives.length; i++) {
				a.pathToRelatives[i] = new String(a.pathToRelatives[i]);
			}
		}
		if (a.vicinityAttributeName != null) {
			a.vicinityAttributeName = new String(a.vicinityAttributeName);
		}
		if (a.value != null) {
			a.value = new String(a.value);
		}
		return a;
	}

	/**
	 * Compares this attribute to a given other (sibling)
	 * element with respect to a special semantic
	 * @param o Object
	 * @return int
	 */
	@Override
	public int compareTo(Object o) {
		// An undefined value sorts before any defined one. A non-FixpointAttribute argument throws
		// ClassCastException.
		if (value == null && (o == null || (o instanceof FixpointAttribute && ((FixpointAttribute) o).value == null))) return 0;
		if (value == null) return -1;
		if (o == null) return 1;

		if (o instanceof FixpointAttribute) {
			Double d = ((FixpointAttribute) o).getFixpointValue();
			if (d == null) return 1;
			return (getFixpointValue()).compareTo(d);
		}
		throw new ClassCastException();
	}

	/**
	 * Sets the value of this attribute by using common
	 * attribute semantics.
	 * @param newValue String
	 *
	 * Precision is truncated to set 'prec' decimal digits
	 * or is extended with zeroes to exactly reach 'prec'
	 * digits.
	 */
	@Override
	void setValueInternal(String newValue) throws WSEMessage {
		Double newDouble = null;

		if (newValue == null || newValue.length() <= 0) {
			value = null;
			newDouble = null;
		} else {
			try {
				// The value is parsed before anything is assigned, so a fatal error leaves the
				// previous value unchanged.
				newDouble = new Double(newValue);
			} catch (NumberFormatException e) {
				throw new WSEFatalError("9850", newValue, getUIName());
			}

			value = newValue;  // set raw value
			if ((value.indexOf('E') >= 0 || value.indexOf('e') >= 0) && !newDouble.isInfinite()) {
				value = new BigDecimal(newDouble.toString()).toPlainString();
			}

			// precision handling:
			// at this point a valid double is ensured
			int p = value.indexOf(".");
			// With precision 2, "3.14159" becomes "3.14" and "3" becomes "3.00". A value that
			// already has a point is only shortened, so "3.1" stays "3.1".
			if (p >= 0) {
				if (value.length() -1 -p > precision) {
					value = value.substring(0,p + precision + 1);
				}
			} else {
				int y = 0;
				if (p == -1) {
					value = value + ".";
					y = precision;
				} else {
					y = precision - (value.length() - 1 - p);
					if (y < 0) {
						value = value.substring(0,p + precision + 1);
						y = 0;
					}
				}
				for (int i = 0; i < y; i++) {
					value = value + "0";
				}
			}
		}

		// now try vicinity constraints and satisifying
		try {
			// Range and neighbour checks use the parsed double, not the truncated string. On
			// failure the string stays assigned and the error becomes the state.
			checkVicinityIntegrity(newDouble);
			setOkState();
		} catch (WSEMessage e) {
			// Invalid value: Assign the value but report the error
			throw setState(e);
		}
	}

	/**
	 * Returns this elements value. This is a reference
	 * to the original value used during construction or
	 * setValue and therefore must not be used for changing
	 * this elements value.
	 * Manipulations must be done on an extra copy!
	 * @return String
	 */
	@Override
	public String getValueInternal() {
		return value;
	}

	/**
	 * Sets the fixpoint value of this attribute using
	 * common attribute semantics
	 * @param newValue Double
	 */
	@Override
	public final void setFixpointValue(Double newValue) throws WSEMessage {
		String newString = null;
		if (newValue != null) {
			newString = newValue.toString();
		}
		setValue(newString);
	}

	/**
	 * Retrieves the actual fixpoint value of this attribute.
	 * This is a copy of this elements original value
	 * to be protected against unauthorized changes to this
	 * element.
	 * @return Double
	 */
	@Override
	public final Double getFixpointValue() {
		// A new Double is returned on each call. An unparsable stored string reads as null.
		if (value == null) return null;
		try {
			return new Double(value);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Bounds are inclusive. Without a parent only the range is checked. With no attribute name,
	 * the same attribute of the predecessor element is compared as a against this value as b. With
	 * a name, this value is a and the named sibling attribute is b.
	 */
	protected void checkVicinityIntegrity(Double v) throws WSEMessage {

		if (v == null) {
			if (disposition == 1) {
				throw new WSEError("9849", getUIName());
			}
		} else {
			if (v.doubleValue() < minimum) {
				throw setState(new WSEError("9853",
					getUIName(),
					Double.toString(minimum)));
			} else if (v.doubleValue() > maximum) {
				throw setState(new WSEError("9854",
					getUIName(),
					Double.toString(maximum)));
			}
		}

		if (getParent() == null) return;

		if (vicinityConstraint != 0) {
			if (vicinityAttributeName == null) {
				PolicyElement predPE = getParent().getPredecessor();
				if (predPE != null) {
					Double predI = null;
					try {
						predI = predPE.getAttributeFixpointValue(getName());
					} catch (WSEMessage e) {
						// ignore
					}
					if (predI != null) checkVicinityConstraint(predI, v, predPE, 0);
				}
			} else {
				// Specialty: compare always with dedicated attribute 'vicinityAttributeName'
				Double vicI = null;
				try {
					vicI= getParent().getAttributeFixpointValue(vicinityAttributeName);
				} catch (WSEMessage e) {
					// ignore
				}
				// Requires applies only when this value is set, and then to an unset partner too.
				if (vicinityConstraint == 5) {
					if (v != null) checkVicinityConstraint(v, vicI, getParent(), 2);
				} else if (vicI != null) checkVicinityConstraint(v, vicI, getParent(), 2);
			}
		}

		if (pathToRelatives != null) {
			// check against relative elements,
			// but stop as soon as possibly first relatives matching with the selectors are found
			// (Theoretically available alternativa selectors are not used!)
			Vector rv = null;
			// Only the first selector that yields a vector is used.
			for (int i=0; i<pathToRelatives.length; i++) {
				rv = getParent().findElements(pathToRelatives[i]);
				if (rv != null) break;
			}
			if (rv != null) {
				rv.removeElement(getParent()); // remove own element
				for (int i=0; i<rv.size(); i++) {
					PolicyElement relPE = (PolicyElement) rv.elementAt(i);
					Double relI = null;
					try {
						relI = relPE.getAttributeFixpointValue(getName());
					} catch (WSEError e) {
						// ignore
					}
					// Equal values among relatives are rejected with 9851.
					if (relI != null && v != null && relI.compareTo(v) == 0) {
						throw new WSEError("9851", getParent().getUIType(), getUIName());
					}
				}
			}
		}

		// Validate references connected with any of the value semantics
		// Receiving party is the parent, but validation delegates
		// this only to this attribute and passes 'v' as the new
		// value to be validated (which might be 'undefined' = null as well)
		getParent().validateNewValue(this, v);
	}

	/**
	 * Checks, depending on the sort of constraint:
	 * - for emptyness
	 * - values for defineness
	 * - comparisons to fulfill ordering
	 */
	private void checkVicinityConstraint(Double a, // predecessor value
		Double b, // successor value
		PolicyElement e, // neighbor element a or b resp.
		int option) // 0 = predecessor, 2 = parent attribute
		throws WSEMessage {

		// special cases: emptyness
		if (vicinityConstraint == 5) {
			if (b == null) throw new WSEError("9837", getUIName());
			return;
		} else if (vicinityConstraint == 6) {
			if (b != null) throw new WSEError("9838", getUIName());
			return;
		}

		if (a == null || b == null) return;

		switch (vicinityConstraint) {
			case 1 :
				if (a.compareTo(b) >= 0) {
					switch (option) {
						case 0: throw new WSEError("9857", getUIName(), getUIName());
						case 1: throw new WSEError("9859", getUIName(), getUIName());
						case 2: throw new WSEError("9863",
								getUIName(),
								PolicyConstant.xmlToUi(e.getType() + "." + vicinityAttributeName));
						default: // error
					}
				}
				break;
			case 2 :
				if (a.compareTo(b) > 0) {
					switch (option) {
						case 0: throw new WSEError("9858", getUIName(), getUIName());
						case 1: throw new WSEError("9860", getUIName(), getUIName());
						case 2: throw new WSEError("9864",
								getUIName(),
								PolicyConstant.xmlToUi(e.getType() + "." + vicinityAttributeName));
						default: // error
					}
				}
				break;
			case 3 :
				if (a.compareTo(b) < 0) {
					switch (option) {
						case 0: throw new WSEError("9856", getUIName(), getUIName());
						case 1: throw new WSEError("9862", getUIName(), getUIName());
						case 2: throw new WSEError("9866",
							getUIName(),
							PolicyConstant.xmlToUi(e.getType() + "." + vicinityAttributeName));
						default: // error
					}
				}
				break;
			case 4 :
				if (a.compareTo(b) <= 0) {
					switch (option) {
						case 0: throw new WSEError("9855", getUIName(), getUIName());
						case 1: throw new WSEError("9861", getUIName(), getUIName());
						case 2: throw new WSEError("9865",
								getUIName(),
								PolicyConstant.xmlToUi(e.getType() + "." + vicinityAttributeName));
						default: // error
					}
				}
				break;
			default:	// nothing
		}
	}

	/**
	 * Acts on a state change of an element. Implements common
	 * dependency checks for a fixpoint attribute element. These are:
	 * - vicinity
	 */
	@Override
	protected void checkVicinityState() throws WSEMessage {
		Double dValue = null;
		if (value != null) {
			try {
				// An unparsable stored string is checked as undefined.
				dValue = new Double(value);
			} catch (NumberFormatException e) {
				// ignore
			}
		}
		// check conflicts with own outside surrounding
		checkVicinityIntegrity(dValue);
	}
}
