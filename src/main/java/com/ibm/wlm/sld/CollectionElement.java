package com.ibm.wlm.sld;

import com.ibm.wlm.error.WSEError;
import com.ibm.wlm.error.WSEMessage;

 /**
 *
 * <p>This class is a helper class implementing sort methods for collection elements.</p>
 */
public abstract class CollectionElement extends PolicyElement {
    static String copyright() {
         return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.wlm\n(C) Copyright Example Corp. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
     }

    /**
     * This constructor must always be called by the constructor of the concrete subclasses. <br>
     * <pre><code>
     * public MyConcreteClass(PolicyNamespace ns) {
     *     super(ns);
     * }
     * </code></pre>
     */
    public CollectionElement(PolicyNamespace ns) {
        super(ns);
    }

    /**
     * This method sorts all children of this element in the ascending order of their 'key' attribute.<br>
     * The 'key' attribute of a child is the attribute named by its key attribute name;
     * children without a key value are sorted as " ".
     *
     * <p> The algorithm used for sorting is the Quicksort Algorithm.
     * As quicksort is an inplace sort algorithm, it does not consume much additional space.
     * It is not a stable sort, so if there are two entries with the same key,
     * the order of sorted entries with the same key can differ from the order before sorting.
     */
    public final void sortAscending() {
        // Zero or one child needs no sorting. The quicksort also reads the first child of its
        // range, so the range must not be empty.
        if (childCount() > 1) {
            quicksortAsc(0, childCount()-1);
        }
        updateStateOfTree();
    }

    /**
     * This method sorts all children of this element in the descending order of their 'key' attribute.<br>
     * The algorithm used for sorting is the Quicksort Algorithm.
     *
     * @see sortAscending()
     */
    public final void sortDescending() {
        if (childCount() > 1) {
            quicksortDes(0, childCount()-1);
        }
        updateStateOfTree();
    }

    /**
     * First looks for a key that differs from the first key. If every key in the range is equal,
     * pivotindex stays -1 and recursion ends there. Otherwise the pivot is the larger of the two
     * keys: B,B,A gives pivot B, and A,C gives pivot C.
     */
    private void quicksortAsc(int i, int j) {
        int pivotindex = -1;
        String firstkey = key(getChildAt(i));
        for (int k = i + 1; k <= j; k++) {
            String key = key(getChildAt(k));
            if (firstkey.compareTo(key) < 0) {
                pivotindex = k;
                break;
            }
            if (firstkey.compareTo(key) > 0) {
                pivotindex = i;
                break;
            }
        }
        if (pivotindex != -1) {
            String pivot = key(getChildAt(pivotindex));
            int l=i;
            int r=j;
            // The swap runs at the start of every pass, including the first one on the outer
            // bounds.
            do {
                swap(l,r);
                while ( pivot.compareTo(key(getChildAt(l))) > 0) {
                    l++;
                }
                while (pivot.compareTo(key(getChildAt(r))) <= 0) {
                    r--;
                }
            } while (l<=r);
            quicksortAsc(i,l-1);
            quicksortAsc(l,j);
        }
    }

    /**
     * This mirrors quicksortAsc with the comparisons reversed, so the pivot is the smaller of the
     * first two differing keys.
     */
    private void quicksortDes(int i, int j) {
        int pivotindex = -1;
        String firstkey = key(getChildAt(i));
        for (int k = i + 1; k <= j; k++) {
            String key = key(getChildAt(k));
            if (firstkey.compareTo(key) > 0) {
                pivotindex = k;
                break;
            }
            if (firstkey.compareTo(key) < 0) {
                pivotindex = i;
                break;
            }
        }

        if (pivotindex != -1) {
            String pivot = key(getChildAt(pivotindex));
            int l = i;
            int r = j;
            do {
                swap(l,r);
                while ( pivot.compareTo(key(getChildAt(l))) < 0) { l++; }
                while (pivot.compareTo(key(getChildAt(r))) >= 0) { r--; }
            } while (l<=r);
            quicksortDes(i,l-1);
            quicksortDes(l,j);
        }
    }

    /*
     * Private methods
     */

    private static String key(PolicyElement p) {
        // A missing key name, a null value or a failed lookup all sort as a single space. That
        // places them before keys starting with a letter or digit.
        String key=" ";
        try {
            String keyName = p.getKeyAttributeName();
            if(keyName != null) {
                key = p.getAttributeValue(keyName);
                if (key == null)
                    {key = " ";}
            }
        }
        catch (WSEMessage e) {
            //do nothing: key is set to " "
        }
        return key;
    }

    /**
     * Determines the errors of this element.
     */
    protected void determineMyErrors(PolicyErrorList pel) {
        super.determineMyErrors(pel);
        // Check for missing mandatory child elements:
        if (this.childCount() < this.minChildCount()) {
            pel.add(new PolicyError(this, new WSEError("9848", this.getUIType())));
        }
    }

}
