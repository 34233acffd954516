/*
 * Wraps a target component with a small link that opens a popup dialog, which lists the target's
 * String, boolean and numeric bean properties as input fields and shows its canonic data as
 * read-only XML. setControl adds this wrapper only when the session is in global admin state;
 * otherwise it returns the target unchanged. getInstance builds the link, popup, dialog and form,
 * and keeps the list of input fields that the dialog listener later uses. When the dialog fires
 * its event, that listener copies each editable field's value back into the target's attributes,
 * keyed by the field's label, and then re-renders the target.
 */
package oracle.iam.consoles.faces.render.canonic;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import javax.faces.component.UIComponent;
import javax.faces.event.ActionEvent;
import javax.faces.event.ActionListener;

import oracle.adf.view.rich.component.rich.input.RichInputNumberSpinbox;
import oracle.adf.view.rich.event.DialogEvent;
import oracle.adf.view.rich.event.DialogListener;
import oracle.iam.consoles.faces.component.UIDialog;
import oracle.iam.consoles.faces.component.UIPopup;
import oracle.iam.consoles.faces.component.input.UIInputText;
import oracle.iam.consoles.faces.component.input.UISelectBooleanCheckbox;
import oracle.iam.consoles.faces.component.layout.UIPanelFormLayout;
import oracle.iam.consoles.faces.component.layout.UIPanelGroupLayout;
import oracle.iam.consoles.faces.component.layout.UIShowDetailHeader;
import oracle.iam.consoles.faces.component.navigation.UICommandImageLink;
import oracle.iam.consoles.faces.utils.BeanUtils;
import oracle.iam.consoles.faces.utils.CanonicUtils;
import oracle.iam.consoles.faces.utils.context.Faces;
import oracle.iam.consoles.faces.utils.context.Session;
import oracle.iam.consoles.faces.utils.context.Trinidad;
import oracle.iam.platform.canonic.base.Canonic;
import oracle.iam.platform.canonic.base.Canonicals;

import org.apache.myfaces.trinidad.component.UIXEditableValue;

/**
 * Static helpers only; the private constructor prevents instances.
 */
class UICustomControl {
  private UICustomControl () {
  }
/**
 * Returns a scroll layout that holds the link and its popup but not the target itself; keys in
 * unmodifiableSet become read-only fields, and keys in exclusionSet get no field at all.
 */
static UIComponent getInstance(String title, Object canonic, final UIComponent targetComp, Set<String> unmodifiableSet, Set<String> exclusionSet){
	UIPanelGroupLayout layout = new UIPanelGroupLayout();
	layout.setLayout("scroll");
	UICommandImageLink link = new UICommandImageLink();
	link.setIcon("/images/setdefault_ena.png");
	link.setInlineStyle("width:16px;height:16px");
	link.setShortDesc("Customize component.");
	link.setImmediate(true);
	layout.getChildren().add(link);
	UIPopup popup = new UIPopup();	
	popup.setClientComponent(true);
	popup.setContentDelivery("lazyUncached");
	layout.getChildren().add(popup);	
	UIPanelFormLayout form = new UIPanelFormLayout();
	form.setLabelAlignment("start");
	form.setLabelWidth("35%");
	form.setFieldWidth("65%");
	// Shared with the dialog listener below, which writes back every entry that is not read-only;
	// each field's label doubles as the attribute key.
	final List<UIXEditableValue> inputs = new ArrayList<UIXEditableValue>();	
	Map<String, Class> properties = BeanUtils.getProperties(targetComp.getClass());
	// The first entry shows the target's class name; because it is read-only, the listener skips
	// it, so it is never written back.
	UIInputText componentTypeInput = new UIInputText();
	componentTypeInput.setLabel("ADF Component Used");
	componentTypeInput.setValue(targetComp.getClass().getName());
	componentTypeInput.setReadOnly(true);
	inputs.add(componentTypeInput);
	// Keys in exclusionSet are dropped before their type is checked, and a property of any other
	// type, such as a List, produces no field.
	for (Iterator<String> iter = properties.keySet().iterator(); iter.hasNext();) {
		String key = iter.next();
		if(exclusionSet.contains(key)){
			continue;
		}
		Class clazz = properties.get(key);
		if (clazz == String.class) {
			UIInputText inputText = new UIInputText();
			inputText.setLabel(key);
			inputText.setValue(targetComp.getAttributes().get(key));
			if(unmodifiableSet.contains(key)){
				inputText.setReadOnly(true);
			}
			inputs.add(inputText);
		} else if (clazz == Boolean.class || clazz == boolean.class) {
			UISelectBooleanCheckbox checkbox = new UISelectBooleanCheckbox();
			checkbox.setLabel(key);
			checkbox.setValue(targetComp.getAttributes().get(key));
			if(unmodifiableSet.contains(key)){
				checkbox.setReadOnly(true);
			}
			inputs.add(checkbox);			
		} else if (clazz.isPrimitive() || Number.class.isAssignableFrom(clazz)) {
			RichInputNumberSpinbox numBox = new RichInputNumberSpinbox();
			numBox.setLabel(key);
			numBox.setValue(targetComp.getAttributes().get(key));
			if(unmodifiableSet.contains(key)){
				numBox.setReadOnly(true);
			}			
			inputs.add(numBox);
		}
	}
	form.getChildren().addAll(inputs);
	Canonic canonicData = null;
	Canonicals canonicalData = null;
	// Any other value, including null, leaves both references null, so the header below gets no
	// child.
	if(canonic instanceof Canonic){
		canonicData = (Canonic)canonic;
	}else if(canonic instanceof Canonicals){
		canonicalData = (Canonicals)canonic;
	}
	UIShowDetailHeader header = new UIShowDetailHeader();
	header.setText("Canonic");
	header.setDisclosed(false);
	if(canonicData != null || canonicalData != null){
		UIInputText text = new UIInputText();
		text.setColumns(88);
		text.setRows(12);
		if (canonicData != null) {
			text.setValue(CanonicUtils.toXml(canonicData));
		}
		text.setReadOnly(true);
		text.setWrap("soft");
		header.getChildren().add(text);
	}
	
	UIDialog dialog = new UIDialog();
	dialog.setTitle(title);
	dialog.setTitleIconSource("/images/setdefault_ena.png");
	dialog.addDialogListener(new DialogListener(){
		@Override
		public void processDialog(DialogEvent dialogEvent) {
			for (UIXEditableValue input : inputs) {
				// Skips fields by their "readOnly" attribute, so the class-name field and the
				// unmodifiable properties are never written.
				if (Boolean.TRUE.equals(input.getAttributes().get("readOnly"))) {
					continue;
				}
				String key = null;
				// The label is the property key set when the field was built; any input that is
				// neither text nor checkbox must be a spinbox, the only third kind added.
				if(input instanceof UIInputText){
					key = ((UIInputText)input).getLabel();
				}else if(input instanceof UISelectBooleanCheckbox){
					key = ((UISelectBooleanCheckbox)input).getLabel();
				}else {
					key = ((RichInputNumberSpinbox)input).getLabel();
				}
				targetComp.getAttributes().put(key, input.getValue());
			}
			// Partially re-renders the target so the new attribute values show without a full page
			// reload.
			Trinidad.partialRender(targetComp);
		}
	});
	dialog.getChildren().add(form);
	dialog.getChildren().add(header);
	popup.getChildren().add(dialog);
	
	// The popup's client id is resolved once while building and is captured by the action listener
	// below.
	final String clientId = Faces.getClientId(popup.getId());
	__.LOGGER.log(Level.FINEST, "POPUP clientId: " + clientId);
	link.addActionListener(new ActionListener() {		
		@Override
		public void processAction(ActionEvent actionEvent) {
			__.LOGGER.log(Level.FINEST, "POPUP ID: " + clientId);			
			// The link is immediate, so this runs early in the request; it sends a client script
			// that finds the popup by client id and shows it.
			Faces.addScript("var popup = AdfPage.PAGE.findComponent('" + clientId +"'); popup.show();");
		}
	});
	return layout;
}
/**
 * Outside the global admin state the target comes back as is; otherwise it returns a new scroll
 * layout with the customize control first and the target after it.
 */
static UIComponent setControl(String title, Object canonic, UIComponent targetComp, Set<String> unmodifiableSet, Set<String> exclusionSet) {
	if(!Session.isGlobalAdminState()){
		return targetComp;
	}
	UIComponent controlComp = getInstance(title, canonic, targetComp, unmodifiableSet, exclusionSet);
	if(controlComp != null){
		UIPanelGroupLayout layout = new UIPanelGroupLayout();
		layout.setLayout("scroll");
		layout.getChildren().add(controlComp);
		layout.getChildren().add(targetComp);
		return layout;
	}
	return targetComp;
}
}
