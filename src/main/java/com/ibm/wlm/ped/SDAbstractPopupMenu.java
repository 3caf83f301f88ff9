package com.ibm.wlm.ped;

import com.ibm.wlm.error.WSEMessage;
import com.ibm.wlm.sld.Classification;
import com.ibm.wlm.sld.ClassificationRule;
import com.ibm.wlm.sld.PolicyElement;
import com.ibm.wlm.sld.ResourceGroupOverride;
import com.ibm.wlm.sld.ServiceClass;
import com.ibm.wlm.sld.ServiceClassOverride;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;

/**
 * An abstract class that serves as prototype for the popup menus, which lists the kinds of functions all popup menus
 *  have in common. This class is extended by the 
 * individual menus that are instantiated from the TreeViews context sensitive popup menu. Depending on the object
 *  selected when the menu is to be opened a dedicated popup menu is used describing the appropriate functions.
 */
public abstract class SDAbstractPopupMenu extends JPopupMenu{
	
	/**
	 * Target of every action in this menu. Set once in the constructor.
	 */
	protected TableInterface currentView = null;
	/**
	 * Used only to show WSEMessage errors in the status line.
	 */
	protected PedFrame pedFrame = null;
	
	/**
	 * Constructor.
	 * Stores the reference to the current view in which popup menu is opened
	 * as well as a reference to the PedFrame object. The latter one is needed 
	 * in order to set the status line of the WLP UI in case of error conditions.
	 * @param curView the current view
	 * @param pedFr the object describing the WLP UI frame.
	 */
	public SDAbstractPopupMenu(TableInterface curView, PedFrame pedFr){
		super();
		currentView = curView;
		pedFrame = pedFr;
		// Gives the popup a fixed component name, shared by all subclasses.
		setName("sdPopupMenu");
	}
	
	/**
	 * A placeholder action for view related menu items; selecting it has no effect.
	 */
	class ViewAction extends AbstractAction{
		
		public ViewAction(String name){
			super(name);
		}
		
		/**
		 * Intentionally empty, so choosing this item changes nothing.
		 */
		public void actionPerformed(ActionEvent event){
		}
	}
	
	/**
	 * A class that handles the jump to operation when a corresponding context sensitive
	 * menu item is selected by the user.
	 */
	class JumpAction extends AbstractAction{
		
		/**
		 * The element that focusElement receives when this item is chosen.
		 */
		PolicyElement jumpTarget;
		
		public JumpAction(String name, PolicyElement target){
			super(name);
			jumpTarget = target; 
		}
		
		/**
		 * A failed jump only prints the stack trace. Unlike the editing actions, it does not
		 * update the status line.
		 */
		public void actionPerformed(ActionEvent event){
			try{
				((TableInterface)currentView).focusElement(jumpTarget);
			} catch (WSEMessage e){
				e.printStackTrace();				
			}
		}
	}

	/**
	 * A class that handles the Copy operation when a corresponding context sensitive
	 * menu item is selected by the user.
	 */
	class CopyAction extends AbstractAction{
		
		public CopyAction(String name){
			super(name);
		}
		
		/**
		 * Copy, cut, delete and the insert actions all act on currentView and report a WSEMessage
		 * on the frame's status line instead of propagating it.
		 */
		public void actionPerformed(ActionEvent event){
			try{
				currentView.copy(); 
			} catch (WSEMessage e){
				pedFrame.setStatusLine(e);
			}
		}
	}

	/**
	 * A class that handles the Cut operation when a corresponding context sensitive
	 * menu item is selected by the user.
	 */
	class CutAction extends AbstractAction{
		
		public CutAction(String name){
			super(name);
		}
		
		public void actionPerformed(ActionEvent event){
			try {				
				currentView.cut();				
			} catch (WSEMessage e){
				pedFrame.setStatusLine(e);
			}
		}
	}

	/**
	 * A class that handles the Delete operation when a corresponding context sensitive
	 * menu item is selected by the user.
	 */
    class DeleteAction extends AbstractAction{
                
        public DeleteAction(String name){
            super(name);
        }
        
        public void actionPerformed(ActionEvent event){	
            try {
                currentView.delete();
            } catch (WSEMessage e){
                pedFrame.setStatusLine(e);
            }
        }
    }

	/**
	 * A class that handles the ReplaceBy operation when a corresponding context sensitive
	 * menu item is selected by the user.
	 */
	class ReplaceByAction extends AbstractAction{
		
		public ReplaceByAction(String name){
			super(name);
		}
		
		public void actionPerformed(ActionEvent event){
			try {
				// Passes the triggering item's action command. For an item built from this action
				// with no explicit command, that is the item's label.
				currentView.replaceBy(event.getActionCommand());
			} catch (WSEMessage e){
				pedFrame.setStatusLine(e);
			}			
		}
	}
	
	/**
	 * A class that handles the InsertAfter operation when a corresponding context sensitive
	 * menu item is selected by the user.
	 */
	class InsertAfterAction extends AbstractAction{
		
		public InsertAfterAction(String name){
			super(name);
		}
		
		public void actionPerformed(ActionEvent event){
			try {
				currentView.insertAfter(event.getActionCommand());
			} catch (WSEMessage e){
				pedFrame.setStatusLine(e);
			}
		}
	}

	/**
	 * A class that handles the InsertBefore operation when a corresponding context sensitive
	 * menu item is selected by the user.
	 */
	class InsertBeforeAction extends AbstractAction{
		
		public InsertBeforeAction(String name){
			super(name);
		}
		
		public void actionPerformed(ActionEvent event){
			try {
				currentView.insertBefore(event.getActionCommand());
			} catch (WSEMessage e){
				pedFrame.setStatusLine(e);
			}
		}
	}

	/**
	 * A class that handles the Insert operation when a corresponding context sensitive
	 * menu item is selected by the user.
	 */
	class InsertAction extends AbstractAction{
		
		public InsertAction(String name){
			super(name);
		}
		
		public void actionPerformed(ActionEvent event){
			try {
				currentView.insert(event.getActionCommand());
			} catch (WSEMessage e){
				pedFrame.setStatusLine(e);
			}
		}
	}

	/***************************************************************************
	 *
	 * Private class encapsulating position information used for sorting of 
	 * SSTs from choose $(SST) like resources.
	 *
	 ***************************************************************************/

	private class SSTPosition {

		PolicyElement classification;
		boolean usedAsDefault;
		int firstPos;
		PolicyElement firstRule;

		int numRefs;

		/**
		 * One entry per classification: usedAsDefault is set when the classification itself was
		 * referenced, firstPos and firstRule track the lowest-positioned referencing rule, and
		 * numRefs counts every matching element.
		 */
		SSTPosition(PolicyElement c, boolean uad, int fPos, PolicyElement fR, int nR) {
			classification = c;
			usedAsDefault = uad;
			firstPos = fPos;
			firstRule = fR;
			numRefs = nR;
		}
	}

    /**
     * Fills submenu with jump targets for a service class: service class overrides first, then one
     * entry per classification, each in order of first appearance in pA. Any WSEMessage stops
     * filling, but items already added stay in the menu.
     */
    protected void jumpToMenuServiceClass(JMenu submenu, PolicyElement[] pA) {
        try {

        	Vector pol = new Vector();
        	Vector sstPos = new Vector();
        	
        	for (int i = 0; i < pA.length; i++) {
        		PolicyElement pe = pA[i];
        		if (pe instanceof Classification) {
        			boolean found = false;
        			for (int j = 0; j < sstPos.size(); j++) {
        				SSTPosition p = (SSTPosition) sstPos.elementAt(j);
        				// Classifications are matched by identity, so two equal but distinct
        				// objects give two entries.
        				if (p.classification == pe) {
        					// Once the classification itself is referenced, the jump goes to it
        					// and rule positions are no longer tracked.
        					p.usedAsDefault = true;
        					p.numRefs++;
        					found = true;
        					break;
        				}
        			}
        			if (!found)
        				sstPos.addElement(new SSTPosition(pe, true, 0, null, 1));
        		} else if (pe instanceof ClassificationRule) {
        			ClassificationRule cr = (ClassificationRule) pe;
        			PolicyElement c = cr.fetchClassification();
        			boolean found = false;
        			for (int j = 0; j < sstPos.size(); j++) {
        				SSTPosition p = (SSTPosition) sstPos.elementAt(j);
        				if (p.classification == c) {
        					p.numRefs++;
        					// A rule seen after its classification only adds to the count. For a
        					// rule seen first, firstRule keeps whatever it had, but it is ignored
        					// because usedAsDefault now selects the classification.
        					if (!p.usedAsDefault) {
        						// not the default rule -> update position information
        						int pp = cr.getPositionInClassification();
        						// Keeps the smallest position. For example, rules at positions 3
        						// and then 1 give firstPos 1, that rule becomes the target, and
        						// the label ends in "(2)".
        						if (p.firstPos > pp) {
        							p.firstPos = pp;
        							p.firstRule = cr;
        						}
        					}
        					found = true;
        					break;
        				}
        			}
        			if (!found) {
        				int pp = cr.getPositionInClassification();
        				sstPos.addElement(new SSTPosition(c, false, pp, cr, 1));
        			}
        		} else if (pe instanceof ServiceClassOverride) {
        			pol.add(pe);
        		}
        	}

			for (int i = 0; i < pol.size(); i++) {
				PolicyElement sco = (PolicyElement) pol.elementAt(i);
				// The grandparent's Name attribute is shown as the service policy name. A null
				// attribute is shown as "-".
				String name = sco.getParent().getParent().getAttributeValue("Name");
				if (name == null)
					name = "-";
				submenu.add(new JumpAction("Override in Service Policy: " + name, sco));
			}

			for (int i = 0; i < sstPos.size(); i++) {
				SSTPosition ss = (SSTPosition) sstPos.elementAt(i);
				String name = ss.classification.getAttributeValue("SubsystemType");
				if (name == null)
					name = "-";
				PolicyElement e = ss.classification;
				// With no direct reference to the classification, the jump lands on its earliest
				// referencing rule.
				if (!ss.usedAsDefault) e = ss.firstRule;
				submenu.add(new JumpAction("Classification: " + name + " (" + ss.numRefs + ")", e));
			}
		} catch (WSEMessage e) {
			e.printStackTrace();				
		}
    }

    /**
     * Lists resource group overrides, then service classes, then service class overrides, each
     * group in the order found in pA. Elements of any other type are ignored.
     */
    protected void jumpToMenuResourceGroup(JMenu submenu, PolicyElement[] pA) {
        try {
            
        	Vector pol = new Vector();
            Vector sc = new Vector();
            Vector sco = new Vector();
            
        	for (int i = 0; i < pA.length; i++) {
        		PolicyElement pe = pA[i];
        		if (pe instanceof ServiceClass) {
        			sc.add(pe);
        		} else if (pe instanceof ServiceClassOverride) {
        			sco.add(pe);
        		} else if (pe instanceof ResourceGroupOverride) {
        			pol.add(pe);
        		}
        	}

			for (int i = 0; i < pol.size(); i++) {
				PolicyElement rgo = (PolicyElement) pol.elementAt(i);
				String name = rgo.getParent().getParent().getAttributeValue("Name");
				if (name == null)
					name = "-";
				submenu.add(new JumpAction("Override in Service Policy: " + name, rgo));
			}

			for (int i = 0; i < sc.size(); i++) {
				PolicyElement scP = (PolicyElement) sc.elementAt(i);
				String name = scP.getAttributeValue("Name");
				if (name == null)
					name = "-";
				submenu.add(new JumpAction("Service Class: " + name,scP));
			}

			for (int i = 0; i < sco.size(); i++) {
				PolicyElement scoP = (PolicyElement) sco.elementAt(i);
				String name = scoP.getAttributeValue("ServiceClassName");
				if (name == null)
					name = "-";
				// The override is labelled with its own ServiceClassName and the Name of its
				// grandparent.
				String spname = scoP.getParent().getParent().getAttributeValue("Name");
				if (spname == null)
					spname = "-";
				submenu.add(new JumpAction("Service Class Override: " + name + " in " + spname, scoP));
			}
            
        } catch (WSEMessage e) {            
            e.printStackTrace();                
        }
    }

    /**
     * Same grouping as for service classes, but only classifications and classification rules are
     * used. Overrides are not listed.
     */
    protected void jumpToMenuReportClass(JMenu submenu, PolicyElement[] pA) {
        try {
            
            Vector sstPos = new Vector();
            
        	for (int i = 0; i < pA.length; i++) {
        		PolicyElement pe = pA[i];
        		if (pe instanceof Classification) {
        			boolean found = false;
        			for (int j = 0; j < sstPos.size(); j++) {
        				SSTPosition p = (SSTPosition) sstPos.elementAt(j);
        				if (p.classification == pe) {
        					p.usedAsDefault = true;
        					p.numRefs++;
        					found = true;
        					break;
        				}
        			}
        			if (!found)
        				sstPos.addElement(new SSTPosition(pe, true, 0, null, 1));
        		} else if (pe instanceof ClassificationRule) {
        			ClassificationRule cr = (ClassificationRule) pe;
        			PolicyElement c = cr.fetchClassification();
        			boolean found = false;
        			for (int j = 0; j < sstPos.size(); j++) {
        				SSTPosition p = (SSTPosition) sstPos.elementAt(j);
        				if (p.classification == c) {
        					p.numRefs++;
        					if (!p.usedAsDefault) {
        						// not the default rule -> update position information
        						int pp = cr.getPositionInClassification();
        						if (p.firstPos > pp) {
        							p.firstPos = pp;
        							p.firstRule = cr;
        						}
        					}
        					found = true;
        					break;
        				}
        			}
        			if (!found) {
        				int pp = cr.getPositionInClassification();
        				sstPos.addElement(new SSTPosition(c, false, pp, cr, 1));
        			}
        		}
        	}

			for (int i = 0; i < sstPos.size(); i++) {
				SSTPosition ss = (SSTPosition) sstPos.elementAt(i);
				String name = ss.classification.getAttributeValue("SubsystemType");
				if (name == null)
					name = "-";
				PolicyElement e = ss.classification;
				if (!ss.usedAsDefault) e = ss.firstRule;
				submenu.add(new JumpAction("Classification: " + name + " (" + ss.numRefs + ")", e));
			}
            
        } catch (WSEMessage e) {            
            e.printStackTrace();                
        }
    }

    /**
     * Only classification rules are considered, so usedAsDefault is never set here and every entry
     * jumps to the lowest-positioned rule of its classification.
     */
    protected void jumpToMenuClassificationGroup(JMenu submenu, PolicyElement[] pA) {
        try {
            
            Vector sstPos = new Vector();
            
        	for (int i = 0; i < pA.length; i++) {
        		PolicyElement pe = pA[i];
        		if (pe instanceof ClassificationRule) {
        			ClassificationRule cr = (ClassificationRule) pe;
        			PolicyElement c = cr.fetchClassification();
        			boolean found = false;
        			for (int j = 0; j < sstPos.size(); j++) {
        				SSTPosition p = (SSTPosition) sstPos.elementAt(j);
        				if (p.classification == c) {
        					p.numRefs++;
        					if (!p.usedAsDefault) {
        						// not the default rule -> update position information
        						int pp = cr.getPositionInClassification();
        						if (p.firstPos > pp) {
        							p.firstPos = pp;
        							p.firstRule = cr;
        						}
        					}
        					found = true;
        					break;
        				}
        			}
        			if (!found) {
        				int pp = cr.getPositionInClassification();
        				sstPos.addElement(new SSTPosition(c, false, pp, cr, 1));
        			}
        		}
        	}

			for (int i = 0; i < sstPos.size(); i++) {
				SSTPosition ss = (SSTPosition) sstPos.elementAt(i);
				String name = ss.classification.getAttributeValue("SubsystemType");
				if (name == null)
					name = "-";
				PolicyElement e = ss.classification;
				if (!ss.usedAsDefault) e = ss.firstRule;
				submenu.add(new JumpAction("Classification: " + name + " (" + ss.numRefs + ")", e));
			}
            
        } catch (WSEMessage e) {            
            e.printStackTrace();                
        }
    }

	/**
	 * Every element is labelled with its grandparent's Name, so each one must have two levels of
	 * parents.
	 */
	protected void jumpToMenuResource(JMenu submenu, PolicyElement[] pA) {
		try {
			for (int i = 0; i < pA.length; i++) {
				PolicyElement pe = pA[i];
				String name = pe.getParent().getParent().getAttributeValue("Name");
				if (name == null)
					name = "-";
				submenu.add(new JumpAction("Scheduling Environment: " + name, pe));
			}

		} catch (WSEMessage e) {
			e.printStackTrace();
		}
	}
}
