/*
 * Renders an attribute's values. An attribute that allows at most one value becomes a single value
 * component, or a spacer when empty. Otherwise it becomes a vertical panel with one row per value.
 * Each editable row carries add and remove image links, whose listeners climb from link to row to
 * panel to insert or delete a value. The panel keeps the Values list and its children in step by
 * index and re-renders itself partially after each change.
 */
package oracle.iam.consoles.faces.render.canonic;

import java.io.Serializable;
import java.util.logging.Level;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.event.ActionListener;

import oracle.iam.consoles.faces.component.layout.UIPanelGroupLayout;
import oracle.iam.consoles.faces.component.navigation.UICommandImageLink;
import oracle.iam.consoles.faces.component.output.UISpacer;
import oracle.iam.consoles.faces.utils.context.Session;
import oracle.iam.consoles.faces.utils.context.Trinidad;
import oracle.iam.platform.canonic.model.Attribute;
import oracle.iam.platform.canonic.model.Value;
import oracle.iam.platform.canonic.model.Values;

class UIValues implements Serializable {
	private UIValues() {
	}

	static UIComponent produceUIComponent(Attribute cAttribute) {
		Values cValues = cAttribute.getValues();
		if (cValues.getMaxLimit() <= 1) {
            if(cValues.isEmpty()) {
                return new UISpacer(null, null);
            } else {
                return UIValue.produceUIComponent(cAttribute, cValues.get(0));
            }
		} else {
			return new UIMultiValues(cAttribute);
		}
	}

	/**
	 * The child at position i always stands for value i of cValues. This alignment holds because
	 * the constructor adds exactly one child per value, and add and remove change both lists at
	 * the same index.
	 */
	public static class UIMultiValues extends UIPanelGroupLayout {
		private Attribute cAttribute = null;
		private Values cValues = null;
		private int maxLimit;
		private int minLimit;

		public UIMultiValues() {
		}

		/**
		 * Reads the array in the order saveState writes it; maxLimit and minLimit are not part of
		 * the state.
		 */
		@Override
		public void restoreState(FacesContext context, Object stateObj) {
			Object values[] = (Object[]) stateObj;
			super.restoreState(context, values[0]);
			cAttribute = (Attribute) values[1];
			cValues = (Values) values[2];
		}

		@Override
		public Object saveState(FacesContext context) {
			Object values[] = new Object[3];
			values[0] = super.saveState(context);
			values[1] = cAttribute;
			values[2] = cValues;
			return values;
		}

		/**
		 * Read-only values get a plain value component; editable ones get a row with add and
		 * remove controls.
		 */
		private UIMultiValues(Attribute cAttribute) {
			this.cAttribute = cAttribute;
			cValues = cAttribute.getValues();
			maxLimit = cValues.getMaxLimit();
			minLimit = cValues.getMinLimit();
			setLayout("vertical");
			setValign("top");
            for (Value cValue : cValues) {
                if (!cValue.isModifiable()) {
                    getChildren().add(UIValue.produceUIComponent(cAttribute, cValue));
                } else {
                    UIFieldRow row = new UIFieldRow(cAttribute, cValue);
                    getChildren().add(row);
                }
            }
			adjustBoundLimits();
		}

		/**
		 * For example, with max 3 and 3 values every Add is disabled; with min 1 and 1 value every
		 * Remove is disabled. Fewer than two values always disables Remove, whatever the minimum.
		 */
		private void adjustBoundLimits() {
			for (UIComponent comp : getChildren()) {
				if(comp instanceof UIFieldRow) {
					UIFieldRow fieldRow = (UIFieldRow) comp;
					fieldRow.setAddDisabled(cValues.size() >= cValues.getMaxLimit());
					fieldRow.setRemoveDisabled(cValues.size() < 2 || cValues.size() <= cValues.getMinLimit());
				}
			}
		}

		/**
		 * The new value is a clone of the first value with its value and text cleared, inserted
		 * just below the clicked row in both the Values list and the children. This needs at least
		 * one existing value.
		 */
		void addFieldRow(UIFieldRow fieldRowBefore) {
			int index = getChildren().indexOf(fieldRowBefore);
			Value newValue = cValues.get(0).clone(true);
			newValue.set(null);
			newValue.setText(null);
			cValues.add(index+1, newValue);
			UIFieldRow newFieldRow = new UIFieldRow(cAttribute, newValue);
			getChildren().add(index+1, newFieldRow);
			adjustBoundLimits();
			// Partial render refreshes this panel so the new row and updated link states appear
			// without a full page reload.
			Trinidad.partialRender(this);			
		}

		/**
		 * The row's child index doubles as its value index, so both lists shrink at the same
		 * position.
		 */
		void removeFieldRow(UIFieldRow fieldRow) {
			int index = getChildren().indexOf(fieldRow);
			cValues.remove(index);
			getChildren().remove(index);
			adjustBoundLimits();
			Trinidad.partialRender(this);									
		}
	}

	/**
	 * A horizontal row holding the value field, a spacer, the add link, a spacer and the remove
	 * link, in that order.
	 */
	public static class UIFieldRow extends UIPanelGroupLayout {
		/**
		 * Transient fields are not carried through state saving, so later code reaches the links
		 * by child position instead.
		 */
		private transient UIComponent valueField = null;
		private transient UICommandImageLink addLink = null;
		private transient UICommandImageLink  removeLink = null;

		/**
		 * Public no-argument constructor, used when the component is recreated from saved state.
		 */
		public UIFieldRow() {
		}

		private UIFieldRow(Attribute cAttribute, Value cValue) {
			valueField = UIValue.produceUIComponent(cAttribute, cValue);
			setLayout("horizontal");
			setValign("middle");
			getChildren().add(valueField);
			getChildren().add(new UISpacer("2px", null));
			addLink = new UICommandImageLink();
			addLink.setShortDesc(Session.getNlsCommon().getString("description_add_another_field"));
			addLink.setIcon("/images/addFieldGroup_n.png");
			addLink.setDisabledIcon("/images/addFieldGroup_d.png");		
			addLink.setDepressedIcon("/images/addFieldGroup_md.png");
			addLink.setHoverIcon("/images/addFieldGroup_mo.png");
			addLink.setInlineStyle("width:16px;height:16px");
			// Partial submit with immediate lets add and remove act without validating the rest of
			// the form.
			addLink.setPartialSubmit(true);
			addLink.setImmediate(true);			
			addLink.addActionListener(new FieldRowAddAnotherActionListener());
			getChildren().add(addLink);
			getChildren().add(new UISpacer("2px", null));
			removeLink = new UICommandImageLink();			
			removeLink.setShortDesc(Session.getNlsCommon().getString("description_remove_field"));
			removeLink.setIcon("/images/removeFieldGroup_n.png");
			removeLink.setDisabledIcon("/images/removeFieldGroup_d.png");		
			removeLink.setDepressedIcon("/images/removeFieldGroup_md.png");
			removeLink.setHoverIcon("/images/removeFieldGroup_mo.png");
			removeLink.setInlineStyle("width:16px;height:16px");
			removeLink.setPartialSubmit(true);
			removeLink.setImmediate(true);			
			removeLink.addActionListener(new FieldRowRemoveActionListener());
			getChildren().add(removeLink);
		}

		/**
		 * Position 2 is the add link; changing the child order in the constructor breaks this and
		 * the remove setter.
		 */
		void setAddDisabled(boolean disabled) {
			((UICommandImageLink) getChildren().get(2)).setDisabled(disabled);
		}

		void setRemoveDisabled(boolean disabled) {
			((UICommandImageLink) getChildren().get(4)).setDisabled(disabled);
		}
	}
    
    /**
     * Assumes the clicked link sits directly in a UIFieldRow whose parent is a UIMultiValues; any
     * other nesting fails the casts.
     */
    public static class FieldRowAddAnotherActionListener implements ActionListener {
        public void processAction(ActionEvent actionEvent) {
        	UIFieldRow fieldRow = (UIFieldRow) actionEvent.getComponent().getParent();
        	((UIMultiValues) fieldRow.getParent()).addFieldRow(fieldRow);
        	__.LOGGER.log(Level.FINEST, "Inside add action listener....");
        }        
    }
    
    /**
     * Same parent chain as the add listener, but deletes the clicked row and its value.
     */
    public static class FieldRowRemoveActionListener implements ActionListener {
        public void processAction(ActionEvent actionEvent) {
        	UIFieldRow fieldRow = (UIFieldRow) actionEvent.getComponent().getParent();
        	((UIMultiValues) fieldRow.getParent()).removeFieldRow(fieldRow);
        	__.LOGGER.log(Level.FINEST, "Inside add action listener....");
        }        
    }    
}
