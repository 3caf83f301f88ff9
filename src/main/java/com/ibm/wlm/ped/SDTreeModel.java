/*
 * Adapts a Policy element tree to Swing's TreeModel so a JTree can show and edit it, and notifies
 * registered TreeModelListeners of edits. The read methods delegate to PolicyElement's child
 * accessors and treat any other object as having no children. The insert, insertBefore,
 * insertAfter, replace and remove methods resolve elements from TreePaths, change the policy
 * through the parent element, and then fire the matching event with one index and one child. The
 * constructor subscribes the model to the root policy, so policy change events arrive in
 * stateChanged.
 */
package com.ibm.wlm.ped;

import com.ibm.wlm.error.WSEFatalError;
import com.ibm.wlm.error.WSEMessage;
import com.ibm.wlm.sld.Policy;
import com.ibm.wlm.sld.PolicyAttribute;
import com.ibm.wlm.sld.PolicyElement;
import com.ibm.wlm.sld.PolicyEvent;

import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class SDTreeModel implements TreeModel,ChangeListener {
	/**
	 * Root of the displayed tree, set once by the constructor and returned by getRoot, so paths
	 * built from getRoot start with this policy.
	 */
	Policy root;
	/**
	 * Registered TreeModelListeners. This stays null until the first addTreeModelListener call,
	 * which is why every fire method checks for null before building an event.
	 */
	Vector listeners;

	// insert copyright string
	static String copyright() {
		return
		    "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.wlm\n(C) Copyright Example Corp. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	public SDTreeModel(Policy policy) {
		root = policy;
		// Subscribes this model to the root's change events, passing 16 as the second argument;
		// the events are delivered to stateChanged.
		this.root.addChangeListener(this,16);
	}

	/**
	 * Inserts e under parent at index only when e is a PolicyElement; any other object is ignored.
	 * A WSEMessage from the insert is printed, not rethrown, and this method fires no listener
	 * event.
	 */
	public void insertElement(PolicyElement parent, Object e,int index) {
		try {
			if (e instanceof PolicyElement) {
					parent.insertChildAt((PolicyElement) e,index);
				}
			} catch (WSEMessage e1) {
			e1.printStackTrace();
		}
	}
	public Object getChild (Object parent,int index) {
		if (parent instanceof PolicyElement) {
			// An index past the last child returns null instead of reaching getChildAt, and so
			// does any parent that is not a PolicyElement.
			if (index < ((PolicyElement) parent).childCount())
				return ((PolicyElement) parent).getChildAt(index);
			else
				return null;
		}
		return null;
	}

	public int getIndexOfChild(Object parent,Object child) {
		if (parent instanceof PolicyElement
		    && child instanceof PolicyElement) {
			// Linear search that compares by identity (==), so only the same instance matches. For
			// children A, B, C and child B the result is 1; an absent child or a non-PolicyElement
			// argument gives -1.
			for (int i = 0; i < ((PolicyElement) parent).childCount(); i++) {
				if (((PolicyElement) parent).getChildAt(i) ==
				        ((PolicyElement) child))
					return i;
			}
		}
		return -1;
	}

	public Object getRoot() {
		return this.root;
	}
	public int getChildCount(Object parent) {
		if (parent instanceof PolicyElement) {
			return ((PolicyElement) parent).childCount();
		} else
			return 0;
	}

	/**
	 * Only a PolicyElement with zero children counts as a leaf. Any other object returns false
	 * here, although getChildCount reports 0 for it.
	 */
	public boolean isLeaf(Object node) {
		if (node instanceof PolicyElement) {
			if (((PolicyElement) node).childCount() == 0)
				return true;
		}
		return false;
	}

	/**
	 * Called after a cell edit; newValue is cast to String and becomes the edited element's id
	 * attribute.
	 */
	public void valueForPathChanged(TreePath path, Object newValue) {
		try {
			Object [] p = path.getPath();
			Object [] pp = p;
			Object node;
			int index;
			// A one-element path is the root itself, so the root is renamed and the event reports
			// index 0 with the root as the changed node.
			if (p.length == 1) {
				this.root.setIdAttribute((String) newValue);
				node = this.root;
				index = 0;
			} else {
				node = p[p.length-1];
				PolicyElement parent = (PolicyElement) p[p.length-2];
				// The node's position in its parent is read here, before anything changes, so the
				// event can name it.
				index = parent.getIndexOfChild((PolicyElement) node);

				if (node instanceof PolicyElement) {
					((PolicyElement) node).setIdAttribute((String) newValue);
				} else {
					parent.setChildAt((PolicyElement) newValue,index);
					node = parent.getChildAt(index);
					// Copies every path element except the last, so the event path ends at the
					// parent whose child slot at index was replaced.
					pp = new Object[p.length - 1];
					for (int i = 0; i < pp.length;i++) {
						pp[i] = p[i];
					}
				}
			}

			// create event

			int[] ci = new int[1];
			ci[0] = index;
			Object[] cc = new Object[1];
			cc[0] = node;

			// Reports exactly one changed child, given by its index and node, under the path pp.
			this.fireTreeNodesChanged(new TreePath(pp),ci,cc);
		} catch (WSEMessage e) {
			e.printStackTrace();
		}

	}

	/**
	 * Listeners are kept and notified in registration order; adding the same listener twice means
	 * it is notified twice.
	 */
	public void addTreeModelListener(TreeModelListener tml) {
		if (this.listeners == null)
			this.listeners = new Vector();

		this.listeners.addElement(tml);
	}

	public void removeTreeModelListener(TreeModelListener tml) {
		// removeElement drops only the first occurrence, so a listener added twice has to be
		// removed twice.
		if (this.listeners != null)
			this.listeners.removeElement(tml);
	}

	/**
	 * Every fire method builds a single TreeModelEvent and passes that same object to each
	 * listener in vector order.
	 */
	private void fireTreeNodesChanged(TreePath path,
	                                  int [] ci,
	                                  Object [] cc) {
		if (this.listeners != null) {
			TreeModelEvent tme = new TreeModelEvent(this,
			                                        path.getPath(),
			                                        ci,
			                                        cc);

			for (int i = 0; i < this.listeners.size(); i++) {
				((TreeModelListener) this.listeners.elementAt(i)).
				treeNodesChanged(tme);
			}
		}
	}

	private void fireTreeNodesInserted(TreePath path,
	                                   int [] ci,
	                                   Object [] cc) {
		if (this.listeners != null) {
			TreeModelEvent tme = new TreeModelEvent(this,
			                                        path,
			                                        ci,
			                                        cc);
			for (int i = 0; i < this.listeners.size(); i++) {
				((TreeModelListener) this.listeners.elementAt(i)).
				treeNodesInserted(tme);
			}
		}
	}
	private void fireTreeNodesRemoved(TreePath path,
	                                  int [] ci,
	                                  Object [] cc) {
		if (this.listeners != null) {
			TreeModelEvent tme = new TreeModelEvent(this,
			                                        path,
			                                        ci,
			                                        cc);
			for (int i = 0; i < this.listeners.size(); i++) {
				((TreeModelListener) this.listeners.elementAt(i)).
				treeNodesRemoved(tme);
			}
		}

	}
	/**
	 * This event carries only a path, with no indices, so listeners reread the whole subtree below
	 * that path.
	 */
	private void fireTreeStructureChanged(TreePath path) {
		if (this.listeners != null) {
			TreeModelEvent tme = new TreeModelEvent(this, path);

			for (int i = 0; i < this.listeners.size(); i++) {
				((TreeModelListener) this.listeners.elementAt(i)).
				treeStructureChanged(tme);
			}
		}
	}

	/**
	 * Adds child to the parent named by the last path component and fires an insert event. It
	 * returns 0 on success and -1 for a null parent or a WSEFatalError; a plain WSEMessage is
	 * swallowed and the event still fires.
	 */
	public int insert(TreePath parentPath,PolicyElement child) {
			// return values:
			//   0: ok
			//  -1: unspecific error
			PolicyElement parent = (PolicyElement) parentPath.
			                       getLastPathComponent();

			if (parent == null)
				return -1;     // unspecific error


			try {
				parent.addChild(child);
			} catch (WSEFatalError e) {
				return -1;
			} catch (WSEMessage e) {
			}

			Object[] objects = new Object[1];

			objects[0] = child;

			int [] oi = new int[1];

			// The index is read after the add, so it reflects where addChild placed the child;
			// e.g. if addChild appends to 3 existing children, the index is 3.
			oi[0] = parent.getIndexOfChild(child);

			this.fireTreeNodesInserted(parentPath,oi,objects);

			return 0;
	}

	/**
	 * The parent comes from the sibling path's parent path. A one-element sibling path (the root)
	 * has no parent path, so it returns -1 without changing anything.
	 */
	public int insertBefore(TreePath siblingPath,PolicyElement child) {

			// return values:
			//   0: ok
			//  -1: unspecific error
			PolicyElement siblingAfter = (PolicyElement) siblingPath.
			                     getLastPathComponent();

			if (siblingAfter == null)
				return -1;	//unspecific error
			TreePath parentPath = siblingPath.getParentPath();
			if (parentPath == null)
				return -1;	//unspecific error
			PolicyElement parent = (PolicyElement) parentPath.getLastPathComponent();
			if (parent == null)
				return -1;	//unspecific error

			try {
				// A WSEFatalError returns -1 before any event. A WSEMessage is swallowed and the
				// insert event is still fired.
				parent.insertChildBefore(child,siblingAfter);
			} catch (WSEFatalError e) {
				return -1;
			} catch (WSEMessage e) {
			}

			Object [] oa = new Object[1];

			oa[0] = child;

			int [] oi = new int[1];

			oi[0] = parent.getIndexOfChild(child);
			this.fireTreeNodesInserted(parentPath,oi,oa);

			return 0;

	}
	/**
	 * Mirrors insertBefore, but asks the parent to place child directly after the sibling.
	 */
	public int insertAfter(TreePath siblingPath,PolicyElement child) {

			// return values:
			//   0: ok
			//  -1: unspecific error
			PolicyElement siblingBefore = (PolicyElement) siblingPath.
			                     getLastPathComponent();

			if (siblingBefore == null)
				return -1;	//unspecific error
			TreePath parentPath = siblingPath.getParentPath();
			if (parentPath == null)
				return -1;	//unspecific error
			PolicyElement parent = (PolicyElement) parentPath.getLastPathComponent();
			if (parent == null)
				return -1;	//unspecific error

			try {
				parent.insertChildAfter(child,siblingBefore);
			} catch (WSEFatalError e) {
				return -1;
			} catch (WSEMessage e) {
			}

			Object [] oa = new Object[1];

			oa[0] = child;

			int [] oi = new int[1];

			oi[0] = parent.getIndexOfChild(child);

			this.fireTreeNodesInserted(parentPath,oi,oa);
			return 0;

	}
  /**
   * The old element replaces itself through replaceBy. Listeners then get a nodes-changed event at
   * newChild's position, not a remove followed by an insert.
   */
  public int replace(TreePath oldChildPath, PolicyElement newChild) {
    // return values:
    //   0: ok
    //  -1: unspecific error
    PolicyElement oldChild = (PolicyElement) oldChildPath
        .getLastPathComponent();

    if (oldChild == null)
      return -1; // unspecific error
    TreePath parentPath = oldChildPath.getParentPath();
    if (parentPath == null)
      return -1; // unspecific error
    PolicyElement parent = (PolicyElement) parentPath
        .getLastPathComponent();
    
    if (parent == null)
      return -1; // unspecific error

    try {
      oldChild.replaceBy(newChild);
    } catch (WSEFatalError e) {
      return -1;
    } catch (WSEMessage e) {
    }

    Object [] object = new Object[1];

    object[0] = newChild;

    int [] objectIndex = new int[1];
    // The lookup runs after the replacement and matches by identity, so it finds the slot that now
    // holds newChild.
    objectIndex[0] = parent.getIndexOfChild(newChild);

    this.fireTreeNodesChanged(parentPath,objectIndex,object);
    return 0;
  }
  
	public int remove(TreePath childPath) {

			// return values:
			//   0: ok
			//  -1: unspecific error
		PolicyElement child = (PolicyElement) childPath.getLastPathComponent();

		if (child == null)
			return -1;	// unspecific error

		TreePath parentPath = childPath.getParentPath();

		if (parentPath == null)
			return -1;	// unspecific error

		PolicyElement parent = (PolicyElement) parentPath.getLastPathComponent();

		if (parent == null)
			return -1;	// unspecific error


		Object [] oa = new Object[1];
		oa[0] = child;

		int [] oi = new int[1];
		// The index has to be taken before removeChild runs. Afterwards the child is no longer
		// found and the lookup would give -1, while the removal event needs the old position.
		oi[0] = parent.getIndexOfChild(child);

		try {
			// A WSEFatalError returns -1 and no event fires. A swallowed WSEMessage still lets the
			// removal event go out.
			parent.removeChild(child);
		} catch (WSEFatalError e) {
			return -1;
		} catch (WSEMessage e) {
		}

		this.fireTreeNodesRemoved(parentPath,oi,oa);
		return 0;
	}

	public void stateChanged(ChangeEvent ce) {
		// A plain ChangeEvent is handled as change code 1; a PolicyEvent supplies its own code
		// through getChange.
		int change = 1;
		if (ce instanceof PolicyEvent) {
			change = ((PolicyEvent) ce).getChange();
		}

		switch (change) {
		case 1:
					// For code 1, finds the affected element, which is an attribute's owning
					// element or the source element itself, and, when it has a parent, its index
					// there.
					PolicyElement pe = null;
					if (ce.getSource() instanceof PolicyAttribute){
						pe = ((PolicyAttribute) ce.getSource()).getParent();
					} else if (ce.getSource() instanceof PolicyElement)  {
						pe = ((PolicyElement) ce.getSource());
					}
					if (pe != null) { 
						if  (pe.getParent() != null) {
							int [] ci = new int[1];
							Object[] cc = new Object[1];
							cc[0] = pe;
							ci[0] = pe.getParent().getIndexOfChild(pe);
						}
					}
					break;
		case 2:
					// Code 2 is handled as a structural change, and listeners reload the whole
					// tree starting from the root.
					this.fireTreeStructureChanged(new TreePath(this.root));
					break;
		default:
			break;
		}
	}
	/**
	 * Walks getParent upward and inserts each element at position 0, so the path runs from the top
	 * element down. For C under B under A the result is [A, B, C].
	 */
	public TreePath getTreePathOfPolicyElement(PolicyElement sde) {

		Vector v = new Vector();
		while (sde != null) {
			v.add(0,sde);
			sde = sde.getParent();

		}
		return new TreePath(v.toArray());
	}
}
