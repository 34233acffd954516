/*
 * Builds one select item from an option, with the option text as both label and tooltip.
 */
package oracle.iam.consoles.faces.render.canonic;

import oracle.iam.consoles.faces.component.input.UISelectItem;
import oracle.iam.platform.canonic.model.Option;

class UIOption {
	private UIOption() {
	}

	static UISelectItem produceUIComponent(Option cOption) {
		UISelectItem selectItem = new UISelectItem();
		selectItem.setLabel(cOption.getText());
        selectItem.setShortDesc(cOption.getText());
		selectItem.setValue(cOption.get());
		selectItem.setDisabled(!cOption.isModifiable());
		// Shown only when the option is both visible and renderable; a read-only option stays
		// shown but disabled.
		selectItem.setRendered(cOption.isVisible() && cOption.isRenderable());
		return selectItem;
	}
}
