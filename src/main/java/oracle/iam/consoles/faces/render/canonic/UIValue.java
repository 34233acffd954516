/*
 * Builds the JSF component that shows one canonic Value of an Attribute, picking the component
 * class from the attribute's data type, and keeps that Value in step with what the user enters.
 * produceUIComponent creates one of the nested component classes, applies styles and notes, and
 * may wrap the result in a lookup panel or an admin control panel. Each input keeps its Attribute
 * and Value across requests through saveState/restoreState. It writes edits back in processUpdates
 * or in its change listeners, then calls processIntents so the session Controller can react.
 * Lookup fields open a popup with an entity selector that runs a SELECT actor, renders the results
 * and hands the picked entity back to the field.
 */
package oracle.iam.consoles.faces.render.canonic;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import javax.faces.application.FacesMessage;
import javax.faces.component.StateHolder;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.event.ActionListener;
import javax.faces.event.FacesEvent;
import javax.faces.event.ValueChangeEvent;
import javax.faces.event.ValueChangeListener;

import oracle.adf.view.rich.event.QueryEvent;
import oracle.adf.view.rich.event.QueryListener;
import oracle.adf.view.rich.event.QueryOperationEvent;
import oracle.adf.view.rich.event.QueryOperationListener;
import oracle.iam.consoles.faces.component.UIDialog;
import oracle.iam.consoles.faces.component.UIPopup;
import oracle.iam.consoles.faces.component.UIQuery;
import oracle.iam.consoles.faces.component.UIQuickQuery;
import oracle.iam.consoles.faces.component.data.UITable;
import oracle.iam.consoles.faces.component.data.UITree;
import oracle.iam.consoles.faces.component.data.UITreeTable;
import oracle.iam.consoles.faces.component.input.UIInputDate;
import oracle.iam.consoles.faces.component.input.UIInputNumberSpinbox;
import oracle.iam.consoles.faces.component.input.UIInputText;
import oracle.iam.consoles.faces.component.input.UISelectBooleanCheckbox;
import oracle.iam.consoles.faces.component.input.UISelectItem;
import oracle.iam.consoles.faces.component.input.UISelectOneRadio;
import oracle.iam.consoles.faces.component.layout.UIPanelGroupLayout;
import oracle.iam.consoles.faces.component.layout.UIPanelTabbed;
import oracle.iam.consoles.faces.component.layout.UIShowDetailItem;
import oracle.iam.consoles.faces.component.navigation.UICommandButton;
import oracle.iam.consoles.faces.component.navigation.UICommandImageLink;
import oracle.iam.consoles.faces.component.navigation.UICommandLink;
import oracle.iam.consoles.faces.component.output.UIImage;
import oracle.iam.consoles.faces.component.output.UIOutputFormatted;
import oracle.iam.consoles.faces.component.output.UIOutputLabel;
import oracle.iam.consoles.faces.component.output.UISpacer;
import oracle.iam.consoles.faces.mvc.canonic.Controller;
import oracle.iam.consoles.faces.mvc.canonic.Model;
import oracle.iam.consoles.faces.navigation.canonic.AbstractActorNavigationForm;
import oracle.iam.consoles.faces.navigation.common.NavigationForm;
import oracle.iam.consoles.faces.utils.CanonicUtils;
import oracle.iam.consoles.faces.utils.MessageUtils;
import oracle.iam.consoles.faces.utils.NumberUtils;
import oracle.iam.consoles.faces.utils.StringUtils;
import oracle.iam.consoles.faces.utils.StyleUtils;
import oracle.iam.consoles.faces.utils.UIUtils;
import oracle.iam.consoles.faces.utils.context.Faces;
import oracle.iam.consoles.faces.utils.context.Preference;
import oracle.iam.consoles.faces.utils.context.Request;
import oracle.iam.consoles.faces.utils.context.Session;
import oracle.iam.consoles.faces.utils.context.Trinidad;
import oracle.iam.platform.canonic.agentry.Actor;
import oracle.iam.platform.canonic.agentry.Agency;
import oracle.iam.platform.canonic.base.Action;
import oracle.iam.platform.canonic.base.Actions;
import oracle.iam.platform.canonic.base.Cursor;
import oracle.iam.platform.canonic.base.Intent;
import oracle.iam.platform.canonic.base.IntentType;
import oracle.iam.platform.canonic.base.Note;
import oracle.iam.platform.canonic.event.IntentEvent;
import oracle.iam.platform.canonic.model.Argument;
import oracle.iam.platform.canonic.model.Arguments;
import oracle.iam.platform.canonic.model.Attribute;
import oracle.iam.platform.canonic.model.Criteria;
import oracle.iam.platform.canonic.model.Entity;
import oracle.iam.platform.canonic.model.EntityType;
import oracle.iam.platform.canonic.model.Form;
import oracle.iam.platform.canonic.model.OperationType;
import oracle.iam.platform.canonic.model.Option;
import oracle.iam.platform.canonic.model.Options;
import oracle.iam.platform.canonic.model.Result;
import oracle.iam.platform.canonic.model.Step;
import oracle.iam.platform.canonic.model.Target;
import oracle.iam.platform.canonic.model.Targets;
import oracle.iam.platform.canonic.model.Value;
import oracle.iam.platform.canonic.model.Values;

import org.apache.myfaces.trinidad.component.UIXEditableValue;
import org.apache.myfaces.trinidad.convert.DateTimeConverter;
import org.apache.myfaces.trinidad.event.AttributeChangeEvent;
import org.apache.myfaces.trinidad.event.AttributeChangeListener;
import org.apache.myfaces.trinidad.event.SelectionEvent;
import org.apache.myfaces.trinidad.event.SelectionListener;

/**
 * Static-only holder: produceUIComponent is the entry point, and the nested public classes are the
 * components and listeners it creates. They are public and have no-argument constructors so the
 * faces runtime can recreate them from saved state.
 */
class UIValue {

    /**
     * Names of component properties passed to UICustomControl.getInstance as its first property
     * set when an admin control is built for a value.
     */
    private static final Set<String> CANONIC_PROPERTY_SET;
    /**
     * Second property set passed to UICustomControl.getInstance next to the first. Both sets are
     * wrapped unmodifiable, so callers cannot change the shared static contents.
     */
    private static final Set<String> EXCLUSION_PROPERTY_SET;

    static {
        // The same local variable fills both sets, but it is pointed at a fresh HashSet before the
        // second batch, so the two constants share no entries.
        Set<String> set = new HashSet<String>();
        set.add("shortDesc");
        set.add("rendered");
        set.add("visible");
        set.add("disabled");
        set.add("readOnly");
        set.add("changed");
        set.add("secret");
        CANONIC_PROPERTY_SET = Collections.unmodifiableSet(set);

        set = new HashSet<String>();
        set.add("id");
        set.add("showRequired");
        set.add("required");
        set.add("label");
        set.add("simple");
        set.add("text");
        set.add("chooseId");
        set.add("changedDesc");
        EXCLUSION_PROPERTY_SET = Collections.unmodifiableSet(set);
    }

    private UIValue() {
    }

    /**
     * Returns the component for cValue, choosing the class from the data type of the attribute's
     * Values; an unknown data type falls back to a plain text input. VOID and IMAGE return at
     * once, so here they get no styles, no request messages, no lookup wrapper and no admin
     * control; those two classes add notes themselves.
     */
    static UIComponent produceUIComponent(Attribute cAttribute, Value cValue) {

        UIComponent component;

        switch (cAttribute.getValues().getDataType()) {
            case VOID:
                return (new UIVoidValue(cAttribute, cValue));
            case TEXT:
                component = new UIInputTextValue(cAttribute, cValue);
                break;
            case TEXTAREA:
                // For TEXTAREA the style class goes on the first entry of the attribute's Values,
                // which need not be cValue; a null first entry just skips it.
                Value value = cAttribute.getValues().get(0);
                if (value != null) {
                    value.setStyleClass("TextArea");
                }
                component = new UIInputTextValue(cAttribute, cValue);
                break;
            case SECRET:
                component = new UISecretTextValue(cAttribute, cValue);
                break;
            case NUMBER:
                component = new UIInputNumberValue(cAttribute, cValue);
                break;
            case DATE_ONLY:
                component = new UIDateValue(cAttribute, cValue);
                break;
            case DATE_TIME:
                component = new UIDateTimeValue(cAttribute, cValue);
                break;
            case TIME_ONLY:
                component = new UITimeValue(cAttribute, cValue);
                break;
            case BOOLEAN:
                component = new UISelectBooleanCheckboxValue(cAttribute, cValue);
                break;
            case ENTITY:
                component = new UIInputLovValue(cAttribute, cValue);
                break;
            case IMAGE:
                return (new UIImageValue(cAttribute, cValue));
            default:
                component = new UIInputTextValue(cAttribute, cValue);
                break;
        }

        StyleUtils.setStyles(cValue, component);

        // Each note on the value becomes a FacesMessage queued for the component's client id, so
        // it shows beside this field. A null note list adds nothing.
        if (cValue.getNotes() != null) {
            String clientId = Faces.getClientId(component.getId());
            for (Note cNote : cValue.getNotes()) {
                FacesMessage msg = CanonicUtils.createMessage(cNote);
                Request.addMessage(clientId, msg);
            }
        }

        // An editable lookup is returned inside a UILovValue, which adds the input, a search link,
        // a clear link and a popup, and it skips the admin control below. A read-only lookup
        // carries on as a plain text field.
        if (component instanceof UIInputLovValue) {
            UIInputLovValue lovValue = (UIInputLovValue) component;
            if (!lovValue.isReadOnly()) {
                return new UILovValue(lovValue);
            }
        }

        // In global admin state, UICustomControl may supply an extra control keyed
        // "Value[<attribute name>]". When it does, the input and that control are placed side by
        // side in a horizontal layout, and the layout is returned instead of the input. A null
        // result leaves the input as it is.
        if (Session.isGlobalAdminState()) {
            UIComponent controlComp = UICustomControl.getInstance("Value[" + cAttribute.getName() + "]",
                    cValue, component, CANONIC_PROPERTY_SET, EXCLUSION_PROPERTY_SET);
            if (controlComp != null) {
                UIPanelGroupLayout layout = new UIPanelGroupLayout();
                layout.setLayout("horizontal");
                layout.getChildren().add(component);
                layout.getChildren().add(controlComp);
                return layout;
            }
        }

        return component;
    }

    /**
     * Text input bound to one canonic Value. It is the base of the secret and number inputs, which
     * reuse its state handling, validation and update path through the protected fields.
     */
    public static class UIInputTextValue
            extends UIInputText {

        protected Attribute cAttribute = null;
        protected Value cValue = null;
        /**
         * Computed once in the constructor and saved with the state; processValidators may prefix
         * it, and validation messages are queued against it.
         */
        protected String clientId = null;

        public UIInputTextValue() {
        }

        /**
         * Copies the value's display text, not its raw value, and its flags onto the component. A
         * maxLength of -1 means no limit, so the maximum length is set only for other values. An
         * editable, enabled input gets auto-submit and both change listeners, so each edit posts
         * back and updates cValue at once; a read-only or disabled one gets neither.
         */
        private UIInputTextValue(Attribute cAttribute, Value cValue) {

            this.cAttribute = cAttribute;
            this.cValue = cValue;
            this.clientId = Faces.getClientId(getId());

            this.setLabel(cAttribute.getName());
            this.setValue(cValue.getText());
            this.setReadOnly(!cValue.isModifiable());
            this.setRendered(cValue.isRenderable());
            this.setDisabled(!cValue.isEnabled());
            this.setVisible(cValue.isVisible());
            this.setSimple(true);

            int maxLength = cAttribute.getValues().getMaxLength();
            if (maxLength != -1) {
                this.setMaximumLength(maxLength);
            }

            if (!this.isReadOnly() && !this.isDisabled()) {
                this.setAutoSubmit(true);
                this.addAttributeChangeListener(new UIValue.InputTextValueAttributeChangeListener());
                this.addValueChangeListener(new UIValue.InputTextValueChangeListener());
            }

            CanonicUtils.addProperValidator(this, cAttribute);
        }

        public Attribute getAttribute() {
            return cAttribute;
        }

        /**
         * Runs standard validation, then the required-value check. For attributes whose style
         * class ends with "FormAttr", "PANEL_PAGE" is put in front of the message client id. The
         * startsWith test stops the prefix from being added twice on later requests, since
         * clientId is kept in state. Example: "abc" becomes "PANEL_PAGEabc" once and then stays
         * that way.
         */
        @Override
        public void processValidators(FacesContext facesContext) {
            super.processValidators(facesContext);

            if (clientId != null && !clientId.startsWith("PANEL_PAGE") &&
                    (cAttribute.getStyleClass() != null && cAttribute.getStyleClass().endsWith("FormAttr"))) {
                clientId = "PANEL_PAGE" + clientId;
            }

            validateRequiredValue(this, clientId, cAttribute);
        }

        /**
         * After the model update phase, pushes the component's current value into cValue, but only
         * for an editable field; a read-only or disabled field never writes back.
         */
        @Override
        public void processUpdates(FacesContext facesContext) {
            super.processUpdates(facesContext);

            if (!isReadOnly() && !isDisabled()) {
                Object newValue = this.getValue();
                processCanonicUpdate(newValue);
            }
        }

        /**
         * Reads the slots in the order saveState wrote them: index 0 is the superclass state, then
         * attribute, value and clientId. A new field must use the same index in both methods.
         */
        public void restoreState(FacesContext context, Object stateObj) {

            Object[] values = (Object[]) stateObj;

            super.restoreState(context, values[0]);

            this.cAttribute = (Attribute) values[1];
            this.cValue = (Value) values[2];
            this.clientId = (String) values[3];
        }

        public Object saveState(FacesContext context) {

            Object[] values = new Object[4];

            values[0] = super.saveState(context);

            values[1] = this.cAttribute;
            values[2] = this.cValue;
            values[3] = this.clientId;

            return (values);
        }

        /**
         * When StringUtils.same reports a difference, writes newValue into cValue and marks the
         * Value changed. The display text is overwritten only when it is blank, when the raw value
         * is blank, or when StringUtils.same finds text and raw value alike. So a text that
         * mirrors the value follows it: with text null and new input "43", both text and value
         * become "43".
         */
        protected void processCanonicUpdate(Object newValue) {
            if (cValue != null) {
                if (!StringUtils.same(cValue.get(), newValue)) {
                    if (cValue.getText() == null || cValue.getText().equalsIgnoreCase("") || cValue.get() == null || cValue.get().toString().equalsIgnoreCase("") || StringUtils.same(cValue.get(), cValue.getText())) {
                        cValue.setText(newValue != null ? newValue.toString() : null);
                    }
                    // The cast means only Serializable values can be stored; any other newValue
                    // throws ClassCastException here. Strings from the text field pass.
                    cValue.set((Serializable) newValue);
                    cValue.setChanged(true);
                }
            }
        }
    }

    /**
     * Handles auto-submitted attribute changes: updates cValue from the event's new value, then
     * calls processIntents. For this event type, processIntents skips marking the form modified
     * and only dispatches intents. The source component must be a UIInputTextValue or a subclass.
     */
    public static class InputTextValueAttributeChangeListener
            implements AttributeChangeListener {
        public void processAttributeChange(AttributeChangeEvent event) {

            UIInputTextValue inputText = (UIInputTextValue) event.getComponent();

            inputText.processCanonicUpdate(event.getNewValue());
            UIValue.processIntents(inputText.getAttribute(), event);
        }
    }

    /**
     * Does the same update as the attribute listener. As a ValueChangeEvent it also lets
     * processIntents mark the inline actor form modified when the old and new values differ.
     */
    public static class InputTextValueChangeListener
            implements ValueChangeListener {
        public void processValueChange(ValueChangeEvent event) {

            UIInputTextValue inputText = (UIInputTextValue) event.getComponent();

            inputText.processCanonicUpdate(event.getNewValue());
            UIValue.processIntents(inputText.getAttribute(), event);
        }
    }

    /**
     * Masked text input. Secret rendering is set after the base constructor, and auto-submit is
     * then taken from the attribute instead of being forced on. The change listeners that the base
     * constructor added for editable fields stay attached.
     */
    public static class UISecretTextValue
            extends UIInputTextValue {

        public UISecretTextValue() {
        }

        private UISecretTextValue(Attribute cAttribute, Value cValue) {
            super(cAttribute, cValue);
            this.setSecret(true);
            this.setAutoSubmit(cAttribute.isAutoSubmit());
        }
    }

    /**
     * Right-aligned text input for numbers. Its validation adds a number-format check, and its
     * update stores a parsed number instead of the raw string.
     */
    public static class UIInputNumberValue
            extends UIInputTextValue {

        public UIInputNumberValue() {
        }

        private UIInputNumberValue(Attribute cAttribute, Value cValue) {
            super(cAttribute, cValue);
            this.setContentStyle("text-align:right");
        }

        /**
         * Base checks run first, so a blank required number gets the required message and a
         * non-blank unparsable one gets the format message. The format message uses clientId as it
         * stands after the base method may have added the "PANEL_PAGE" prefix.
         */
        @Override
        public void processValidators(FacesContext facesContext) {
            super.processValidators(facesContext);
            validateNumberFormat(this, clientId);
        }

        /**
         * Stores NumberUtils.parse of the submitted text, so cValue holds the parsed result, which
         * is null for text the parser rejects. It casts the component value to String, needs a
         * non-null cValue and leaves the display text untouched.
         */
        @Override
        protected void processCanonicUpdate(Object newValue) {
            if (!StringUtils.same(cValue.get(), newValue)) {
                cValue.set(NumberUtils.parse((String) newValue));
                cValue.setChanged(true);
            }
        }
    }

    /**
     * Date input bound to one Value. Unlike the text input it shows the raw value and formats it
     * with a locale-aware DateTimeConverter. Whatever the converter produces is stored back into
     * the Value.
     */
    public static class UIDateValue
            extends UIInputDate {

        private Attribute cAttribute = null;
        private Value cValue = null;
        private String clientId = null;

        public UIDateValue() {
        }

        private UIDateValue(Attribute cAttribute, Value cValue) {
            this.cAttribute = cAttribute;
            this.cValue = cValue;
            this.clientId = Faces.getClientId(getId());

            this.setLabel(cAttribute.getName());
            this.setValue(cValue.get());
            this.setReadOnly(!cValue.isModifiable());
            this.setRendered(cValue.isRenderable());
            this.setDisabled(!cValue.isEnabled());
            this.setVisible(cValue.isVisible());
            this.setSimple(true);

            // Asks the application for the converter registered for Date and casts it to the
            // Trinidad DateTimeConverter, so that registration must yield that type. Style tests
            // run in the order long, full, medium, short, and long is the default when none match.
            FacesContext context = FacesContext.getCurrentInstance();
            DateTimeConverter converter = (DateTimeConverter) context.getApplication().createConverter(Date.class);


            if (StyleUtils.isDateFormatLong(cAttribute)) {
                converter.setDateStyle("long");
            } else if (StyleUtils.isDateFormatFull(cAttribute)) {
                converter.setDateStyle("full");
            } else if (StyleUtils.isDateFormatMedium(cAttribute)) {
                converter.setDateStyle("medium");
            } else if (StyleUtils.isDateFormatShort(cAttribute)) {
                converter.setDateStyle("short");
            } else {
                converter.setDateStyle("long");
            }

            converter.setLocale(Preference.getLocale());
            this.setConverter(converter);

            // Only an editable, enabled date auto-submits and updates cValue through the two
            // listeners.
            if (!this.isReadOnly() && !this.isDisabled()) {
                this.setAutoSubmit(true);
                this.addValueChangeListener(new UIValue.DateValueValueChangeListener());
                this.addAttributeChangeListener(new UIValue.DateValueAttributeChangeListener());
            }
        }

        public Attribute getAttribute() {
            return cAttribute;
        }

        /**
         * Adds the required-value check after standard conversion and validation. Unlike the text
         * input, no "PANEL_PAGE" prefix is applied to the client id here.
         */
        @Override
        public void processValidators(FacesContext facesContext) {
            super.processValidators(facesContext);
            validateRequiredValue(this, clientId, cAttribute);
        }

        @Override
        public void processUpdates(FacesContext facesContext) {
            super.processUpdates(facesContext);

            if (!isReadOnly() && !isDisabled()) {
                Object newValue = this.getValue();
                processCanonicUpdate(newValue);
            }
        }

        /**
         * State layout: index 0 is the superclass state, then attribute, value and clientId.
         * UIDateTimeValue adds no state of its own, so this layout covers it too.
         */
        public void restoreState(FacesContext context, Object stateObj) {

            Object[] values = (Object[]) stateObj;

            super.restoreState(context, values[0]);
            this.cAttribute = (Attribute) values[1];
            this.cValue = (Value) values[2];
            this.clientId = (String) values[3];
        }

        public Object saveState(FacesContext context) {

            Object[] values = new Object[4];

            values[0] = super.saveState(context);

            values[1] = this.cAttribute;
            values[2] = this.cValue;
            values[3] = this.clientId;

            return (values);
        }

        /**
         * Stores the new date only when it differs, and marks the Value changed; a null cValue is
         * ignored. The method is private, yet the listeners below can call it because they are
         * nested in the same outer class.
         */
        private void processCanonicUpdate(Object newValue) {
            if (cValue != null) {
                if (!StringUtils.same(cValue.get(), newValue)) {
                    cValue.set((Serializable) newValue);
                    cValue.setChanged(true);
                }
            }
        }
    }

    /**
     * Value-change listener for UIDateValue and UIDateTimeValue. It updates cValue, then lets
     * processIntents mark the form modified and dispatch intents.
     */
    public static class DateValueValueChangeListener
            implements ValueChangeListener {

        public void processValueChange(ValueChangeEvent event) {
            UIDateValue dateValue = (UIDateValue) event.getComponent();
            dateValue.processCanonicUpdate(event.getNewValue());
            UIValue.processIntents(dateValue.getAttribute(), event);
        }
    }

    /**
     * Attribute-change counterpart of the listener above; for this event type processIntents skips
     * marking the form modified.
     */
    public static class DateValueAttributeChangeListener
            implements AttributeChangeListener {

        public void processAttributeChange(AttributeChangeEvent event) {
            UIValue.UIDateValue dateValue = (UIValue.UIDateValue) event.getComponent();
            dateValue.processCanonicUpdate(event.getNewValue());
            UIValue.processIntents(dateValue.getAttribute(), event);
        }
    }

    /**
     * Date-and-time input. The super constructor sets a date-only converter, and this constructor
     * then replaces it with one that carries date and time styles, an explicit pattern and the
     * user's time zone.
     */
    public static class UIDateTimeValue
            extends UIDateValue {

        public UIDateTimeValue() {
        }

        private UIDateTimeValue(Attribute cAttribute, Value cValue) {
            super(cAttribute, cValue);

            FacesContext context = FacesContext.getCurrentInstance();

            DateTimeConverter converter = (DateTimeConverter) context.getApplication().createConverter(Date.class);

            // Each branch below replaces this default format. It builds fmt from the same style
            // test with matching DateFormat constants, so the pattern agrees with the converter's
            // styles.
            SimpleDateFormat fmt = new SimpleDateFormat();

            if (StyleUtils.isDateFormatLong(cAttribute)) {
                converter.setDateStyle("long");
                converter.setTimeStyle("long");
                fmt = (SimpleDateFormat) DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG, Preference.getLocale());
            } else if (StyleUtils.isDateFormatFull(cAttribute)) {
                converter.setDateStyle("full");
                converter.setTimeStyle("full");
                fmt = (SimpleDateFormat) DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL, Preference.getLocale());
            } else if (StyleUtils.isDateFormatMedium(cAttribute)) {
                converter.setDateStyle("medium");
                converter.setTimeStyle("medium");
                fmt = (SimpleDateFormat) DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Preference.getLocale());
            } else if (StyleUtils.isDateFormatShort(cAttribute)) {
                converter.setDateStyle("short");
                converter.setTimeStyle("short");
                fmt = (SimpleDateFormat) DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Preference.getLocale());
            } else {
                converter.setDateStyle("long");
                converter.setTimeStyle("long");
                fmt = (SimpleDateFormat) DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG, Preference.getLocale());
            }

            converter.setType("both");

            // The locale's date-time pattern is extended with " z" so the time zone name is shown
            // and parsed as well. For instance a pattern "d/M/yy H:mm" would become "d/M/yy H:mm
            // z".
            String pattern = fmt.toPattern();
            if (pattern == null) {
                pattern = "z";
            } else {
                pattern += " z";
            }
            converter.setPattern(pattern);

            // Time zone and locale come from the user's preferences, so the shown time and zone
            // follow the user's settings.
            converter.setTimeZone(Preference.getTimeZone());
            converter.setLocale(Preference.getLocale());
            this.setConverter(converter);
        }
    }

    /**
     * Time-of-day editor made of three spinboxes and an AM/PM radio group. It stores in the Value
     * a Long count of seconds, where 0 shows as 12:00:00 AM. The constructor turns that count into
     * 12-hour fields, and the count is rebuilt whenever a child updates.
     */
    public static class UITimeValue
            extends UIPanelGroupLayout
            implements StateHolder {

        private Attribute cAttribute = null;
        private Value cValue = null;
        /**
         * Child references are transient and not saved in saveState, so after a restore they are
         * null until processUpdates finds them again by child index.
         */
        private transient UIInputTimeSpinbox hourInput = null;
        private transient UIInputTimeSpinbox minuteInput = null;
        private transient UIInputTimeSpinbox secondInput = null;
        private transient UIDayNoonBoolean amOrPmInput = null;

        public UITimeValue() {
        }

        /**
         * Layout, rendered and visible come from the Value. Read-only and disabled are applied to
         * each child input instead of the panel.
         */
        private UITimeValue(Attribute cAttribute, Value cValue) {

            this.cAttribute = cAttribute;
            this.cValue = cValue;

            this.setLayout("horizontal");

            this.setRendered(cValue.isRenderable());
            this.setVisible(cValue.isVisible());
            // A null value is replaced with 3600, which the arithmetic below shows as 1:00:00 AM.
            // This also writes that default into the Value itself. The cast below assumes a Long
            // value.
            if (cValue.get() == null) {
                cValue.set(3600L);
            }
            long seconds = (Long) cValue.get();
            // Splits the count into fields. For example 3725 gives hour 1, minute (3725 - 3600) /
            // 60 = 2 and second 3725 % 60 = 5.
            long hour = seconds / 3600L;
            long minute = (seconds - hour * 3600L) / 60L;
            long second = seconds % 60L;
            boolean amTime = true;

            // Converts to 12-hour form. Counts from 43200 upward are PM, hour 0 shows as 12 AM,
            // and hours above 12 drop by 12. Example: 50400 gives hour 14 and then 2 PM; 43200
            // gives 12 PM; 0 gives 12 AM.
            if (seconds >= 43200L) {
                amTime = false;
            }
            if (hour == 0L) {
                hour = 12L;
            }
            if (hour > 12L) {
                hour -= 12L;
                amTime = false;
            }

            createTimeInputs(hour, minute, second, amTime);
        }

        /**
         * Children are added in a fixed order that processUpdates relies on: hour at index 0,
         * separator at 1, minute at 2, separator at 3, second at 4, AM/PM at 5. Hours range from 1
         * to 12, minutes and seconds from 0 to 59. Moving or inserting a child means changing
         * those indexes.
         */
        private void createTimeInputs(long hour, long minute, long second, boolean amTime) {
            hourInput = new UIInputTimeSpinbox(1, 12);
            hourInput.setShortDesc(Session.getNlsCommon().getString("description_hour"));
            hourInput.setValue(Long.valueOf(hour));
            hourInput.setReadOnly(!cValue.isModifiable());
            hourInput.setDisabled(!cValue.isEnabled());
            this.getChildren().add(hourInput);

            this.getChildren().add(new UIOutputLabel(Session.getNlsCommon().getString("seperator_time")));

            minuteInput = new UIInputTimeSpinbox(0, 59);
            minuteInput.setShortDesc(Session.getNlsCommon().getString("description_minute"));
            minuteInput.setValue(Long.valueOf(minute));
            minuteInput.setReadOnly(!cValue.isModifiable());
            minuteInput.setDisabled(!cValue.isEnabled());
            this.getChildren().add(minuteInput);

            this.getChildren().add(new UIOutputLabel(Session.getNlsCommon().getString("seperator_time")));

            secondInput = new UIInputTimeSpinbox(0, 59);
            secondInput.setShortDesc(Session.getNlsCommon().getString("description_second"));
            secondInput.setValue(Long.valueOf(second));
            secondInput.setReadOnly(!cValue.isModifiable());
            secondInput.setDisabled(!cValue.isEnabled());
            this.getChildren().add(secondInput);

            // The group's value is Boolean true for AM and false for PM.
            amOrPmInput = new UIDayNoonBoolean(this);
            amOrPmInput.setValue(Boolean.valueOf(amTime));
            amOrPmInput.setReadOnly(!cValue.isModifiable());
            amOrPmInput.setDisabled(!cValue.isEnabled());
            this.getChildren().add(amOrPmInput);
        }

        /**
         * Restores only the attribute and the value; the child references are recovered later from
         * the children list.
         */
        public void restoreState(FacesContext context, Object stateObj) {

            Object[] values = (Object[]) stateObj;

            super.restoreState(context, values[0]);
            this.cAttribute = (Attribute) values[1];
            this.cValue = (Value) values[2];
        }

        public Object saveState(FacesContext context) {

            Object[] values = new Object[3];

            values[0] = super.saveState(context);

            values[1] = this.cAttribute;
            values[2] = this.cValue;

            return (values);
        }

        /**
         * Rebuilds the seconds count from the children and stores it in cValue. It does not call
         * super, so it never walks its children and only reads their current values. The context
         * argument is never read, which is why the listeners can pass null. Read-only or disabled
         * values are left untouched.
         */
        @Override
        public void processUpdates(FacesContext facesContext) {

            if (cValue.isModifiable() && cValue.isEnabled()) {
                // the transient inputs are lost after a state restore, so rebind them from the children
                UIInputTimeSpinbox secIn = (UIInputTimeSpinbox) getChildren().get(4);
                UIInputTimeSpinbox minIn = (UIInputTimeSpinbox) getChildren().get(2);
                UIInputTimeSpinbox hrIn = (UIInputTimeSpinbox) getChildren().get(0);
                UIDayNoonBoolean amIn = (UIDayNoonBoolean) getChildren().get(5);

                if (secondInput == null) {
                    secondInput = secIn;
                }
                if (minuteInput == null) {
                    minuteInput = minIn;
                }
                if (hourInput == null) {
                    hourInput = hrIn;
                }
                if (amOrPmInput == null) {
                    amOrPmInput = amIn;
                }

                // The cast assumes the Value holds a Long, as the constructor ensures. Spinbox
                // values may arrive as Long or BigDecimal; any other type, null included, leaves
                // that field at 0.
                long currentValue = (Long) cValue.get();

                long second = 0L;
                long minute = 0L;
                long hour = 0L;
                if (secondInput.getValue() instanceof Long) {
                    second = ((Long) secondInput.getValue()).longValue();
                } else if (secondInput.getValue() instanceof BigDecimal) {
                    second = ((BigDecimal) secondInput.getValue()).longValue();
                }

                if (minuteInput.getValue() instanceof Long) {
                    minute = ((Long) minuteInput.getValue()).longValue();
                } else if (minuteInput.getValue() instanceof BigDecimal) {
                    minute = ((BigDecimal) minuteInput.getValue()).longValue();
                }

                if (hourInput.getValue() instanceof Long) {
                    hour = ((Long) hourInput.getValue()).longValue();
                } else if (hourInput.getValue() instanceof BigDecimal) {
                    hour = ((BigDecimal) hourInput.getValue()).longValue();
                }

                // Converts back to 24-hour form: 12 AM becomes 0, and PM hours other than 12 gain
                // 12. Example: 2 PM, 30 minutes, 0 seconds gives 14 * 3600 + 30 * 60 = 52200. 12
                // PM stays 12 and gives 43200. The Boolean cast assumes the radio group holds a
                // value.
                boolean amTime = ((Boolean) amOrPmInput.getValue()).booleanValue();

                if (amTime && hour == 12L) {
                    hour = 0L;
                }

                if (!amTime && hour != 12L) {
                    hour += 12L;
                }

                long seconds = hour * 3600L + minute * 60L + second;

                // The changed flag is raised only when the total differs, but set runs every time.
                // The flag is never lowered here, so moving back to the old time later keeps it
                // raised.
                if (currentValue != seconds) {
                    cValue.setChanged(true);
                }
                cValue.set(seconds);
            }
        }
    }

    /**
     * Spinbox for one time field. Every change auto-submits, and both its update phase and its
     * listener hand control to the parent panel so the seconds count is recomputed.
     */
    public static class UIInputTimeSpinbox
            extends UIInputNumberSpinbox {

        public UIInputTimeSpinbox() {
        }

        private UIInputTimeSpinbox(int min, int max) {
            this.setSimple(true);
            this.setAutoSubmit(true);
            this.setMinimum(min);
            this.setMaximum(max);
            this.setStepSize(1);
            this.setContentStyle("text-align:left");

            this.addValueChangeListener(new UIValue.InputTimeSpinboxValueChangeListener());
        }

        /**
         * Only the superclass state is kept: restoreState reads slot 0, and saveState leaves slot
         * 1 null.
         */
        public void restoreState(FacesContext context, Object stateObj) {

            Object[] values = (Object[]) stateObj;

            super.restoreState(context, values[0]);
        }

        public Object saveState(FacesContext context) {

            Object[] values = new Object[2];

            values[0] = super.saveState(context);

            return (values);
        }

        /**
         * After its own update, calls the parent's processUpdates so the UITimeValue rereads all
         * fields. This requires the parent to be that panel.
         */
        @Override
        public void processUpdates(FacesContext facesContext) {
            super.processUpdates(facesContext);
            getCallbackComp().processUpdates(facesContext);
        }

        /**
         * Returns the parent instead of a stored reference, so the link holds after a state
         * restore without saving anything.
         */
        public UIComponent getCallbackComp() {
            return this.getParent();
        }
    }

    /**
     * Stores the new value on the spinbox before asking the parent to recompute, so the parent
     * reads the new field. Then, if the selected form is an inline actor form that is not yet
     * modified, its actor is dirty and the value really changed, it marks the form modified and
     * refreshes the primary navigation region. Values are compared through toString, so Long 5 and
     * BigDecimal 5 count as equal.
     */
    public static class InputTimeSpinboxValueChangeListener
            implements ValueChangeListener {

        public void processValueChange(ValueChangeEvent event) {
            UIValue.UIInputTimeSpinbox inputTimeSpinbox = (UIValue.UIInputTimeSpinbox) event.getComponent();

            inputTimeSpinbox.setValue(event.getNewValue());
            inputTimeSpinbox.getCallbackComp().processUpdates(null);

            // Requires the session controller to be a Controller whose model is a Model; the casts
            // throw ClassCastException otherwise.
            Controller controller = (Controller) Session.getController();
            Model model = (Model) controller.getModel();
            NavigationForm navigation = model.getSelectedForm();

            if (navigation instanceof AbstractActorNavigationForm) {
                AbstractActorNavigationForm anf = (AbstractActorNavigationForm) navigation;
                if (anf != null && !anf.isModified()) {
                    if (anf.isInline() && anf.getActor().isDirty() && !event.getNewValue().toString().equals(event.getOldValue().toString())) {
                        anf.setModified(true);
                        Trinidad.addPartialTarget("PANEL_PAGE:PRIMARY_NAVIGATION_REGION");
                    }
                }
            }
        }
    }

    /**
     * Two-option radio group for AM (true) and PM (false). Like the spinboxes, it auto-submits and
     * makes the parent panel recompute.
     */
    public static class UIDayNoonBoolean
            extends UISelectOneRadio {

        public UIDayNoonBoolean() {
        }

        public void restoreState(FacesContext context, Object stateObj) {

            Object[] values = (Object[]) stateObj;

            super.restoreState(context, values[0]);
        }

        public Object saveState(FacesContext context) {

            Object[] values = new Object[1];

            values[0] = super.saveState(context);

            return (values);
        }

        private UIDayNoonBoolean(UIComponent callbackComp) {
            this.setSimple(true);
            this.setAutoSubmit(true);
            this.setLayout("horizontal");

            UISelectItem amSelectItem = new UISelectItem();
            amSelectItem.setLabel(Session.getNlsCommon().getString("text_am"));
            amSelectItem.setShortDesc(Session.getNlsCommon().getString("description_am"));
            amSelectItem.setValue(Boolean.TRUE);

            this.getChildren().add(amSelectItem);

            UISelectItem pmSelectItem = new UISelectItem();
            pmSelectItem.setLabel(Session.getNlsCommon().getString("text_pm"));
            pmSelectItem.setShortDesc(Session.getNlsCommon().getString("description_pm"));
            pmSelectItem.setValue(Boolean.FALSE);
            this.getChildren().add(pmSelectItem);

            this.addValueChangeListener(new UIValue.DayNoonBooleanValueChangeListener());
        }

        /**
         * Runs its own update, then the parent's recompute, as the spinboxes do.
         */
        public void processUpdates(FacesContext facesContext) {
            super.processUpdates(facesContext);
            getCallbackComp().processUpdates(facesContext);
        }

        /**
         * Finds the panel through the parent, which is the UITimeValue once createTimeInputs has
         * added this group.
         */
        public UIComponent getCallbackComp() {
            return this.getParent();
        }
    }

    /**
     * Same steps as the spinbox listener: stores the selected Boolean, makes the parent recompute,
     * and marks an inline, dirty, unmodified actor form modified. Here the two Boolean values are
     * compared with equals.
     */
    public static class DayNoonBooleanValueChangeListener
            implements ValueChangeListener {

        public void processValueChange(ValueChangeEvent event) {
            UIValue.UIDayNoonBoolean dayNoonBoolean = (UIValue.UIDayNoonBoolean) event.getComponent();

            dayNoonBoolean.setValue(event.getNewValue());
            dayNoonBoolean.getCallbackComp().processUpdates(null);

            Controller controller = (Controller) Session.getController();
            Model model = (Model) controller.getModel();
            NavigationForm navigation = model.getSelectedForm();

            if (navigation instanceof AbstractActorNavigationForm) {
                AbstractActorNavigationForm anf = (AbstractActorNavigationForm) navigation;
                if (anf != null && !anf.isModified()) {
                    if (anf.isInline() && anf.getActor().isDirty() && !event.getNewValue().equals(event.getOldValue())) {
                        anf.setModified(true);
                        Trinidad.addPartialTarget("PANEL_PAGE:PRIMARY_NAVIGATION_REGION");
                    }
                }
            }
        }
    }

    /**
     * Checkbox bound to a Value that holds either a Boolean or a String. It reads both forms but
     * writes back the strings "true" or "false".
     */
    public static class UISelectBooleanCheckboxValue
            extends UISelectBooleanCheckbox {

        private Attribute cAttribute = null;
        private Value cValue = null;

        public UISelectBooleanCheckboxValue() {
        }

        private UISelectBooleanCheckboxValue(Attribute cAttribute, Value cValue) {
            this.cAttribute = cAttribute;
            this.cValue = cValue;

            this.setShortDesc(cAttribute.getDescription());
            // A value that is not a Boolean is cast to String and parsed with Boolean.valueOf. So
            // "TRUE" in any letter case gives true, null or any other text gives false, and a
            // value of another type throws ClassCastException.
            if (cValue.get() instanceof Boolean) {
                this.setValue(cValue.get());
            } else {
                this.setValue(Boolean.valueOf((String) cValue.get()));
            }

            this.setReadOnly(!cValue.isModifiable());
            this.setRendered(cValue.isRenderable());
            this.setDisabled(!cValue.isEnabled());
            this.setVisible(cValue.isVisible());
            this.setSimple(true);

            if (!this.isReadOnly() && !this.isDisabled()) {
                this.setAutoSubmit(true);
                this.addAttributeChangeListener(new UIValue.SelectBooleanCheckboxValueAttributeChangeListener());
                this.addValueChangeListener(new UIValue.SelectBooleanCheckboxValueValueChangeListener());
            }
        }

        public Attribute getAttribute() {
            return cAttribute;
        }

        /**
         * Writes the checkbox state back only for an editable, enabled checkbox.
         */
        @Override
        public void processUpdates(FacesContext facesContext) {
            super.processUpdates(facesContext);
            if (!isReadOnly() && !isDisabled()) {
                Object newValue = this.getValue();
                processCanonicUpdate(newValue);
            }
        }

        public void restoreState(FacesContext context, Object stateObj) {

            Object[] values = (Object[]) stateObj;

            super.restoreState(context, values[0]);

            this.cAttribute = (Attribute) values[1];
            this.cValue = (Value) values[2];
        }

        public Object saveState(FacesContext context) {

            Object[] values = new Object[3];

            values[0] = super.saveState(context);

            values[1] = this.cAttribute;
            values[2] = this.cValue;

            return (values);
        }

        /**
         * When StringUtils.same reports a difference, stores the new value's string form ("true"
         * or "false" for a Boolean), or null, and marks the Value changed. A Boolean already in
         * the Value is therefore replaced by a String on the first change. Requires a non-null
         * cValue.
         */
        private void processCanonicUpdate(Object newValue) {
            if (!StringUtils.same(cValue.get(), newValue)) {
                if (newValue == null) {
                    cValue.set(null);
                } else {
                    cValue.set(newValue.toString());
                }
                cValue.setChanged(true);
            }
        }
    }

    /**
     * Both checkbox listeners pass the event's new value through processCanonicUpdate and then
     * call processIntents. Only the value-change listener can mark the actor form modified, since
     * processIntents does that for a ValueChangeEvent alone.
     */
    public static class SelectBooleanCheckboxValueAttributeChangeListener
            implements AttributeChangeListener {

        public void processAttributeChange(AttributeChangeEvent event) {
            UIValue.UISelectBooleanCheckboxValue selectBooleanCheckboxValue = (UIValue.UISelectBooleanCheckboxValue) event.getComponent();

            selectBooleanCheckboxValue.processCanonicUpdate(event.getNewValue());
            UIValue.processIntents(selectBooleanCheckboxValue.getAttribute(), event);
        }
    }

    public static class SelectBooleanCheckboxValueValueChangeListener
            implements ValueChangeListener {

        public void processValueChange(ValueChangeEvent event) {
            UIValue.UISelectBooleanCheckboxValue selectBooleanCheckboxValue = (UIValue.UISelectBooleanCheckboxValue) event.getComponent();

            selectBooleanCheckboxValue.processCanonicUpdate(event.getNewValue());
            UIValue.processIntents(selectBooleanCheckboxValue.getAttribute(), event);
        }
    }

    /**
     * Read-only formatted output of the raw value for VOID attributes. It has no input behavior
     * and no saved fields.
     */
    public static class UIVoidValue
            extends UIOutputFormatted {

        public UIVoidValue() {
        }

        private UIVoidValue(Attribute cAttribute, Value cValue) {
            __.LOGGER.log(Level.FINEST, "creating void value...");

            this.setShortDesc(cAttribute.getDescription());
            this.setValue(cValue.get());
            this.setRendered(cValue.isRenderable());
            this.setVisible(cValue.isVisible());

            // Notes are added as child components built by UINotes.produceUIComponents, not queued
            // as request messages the way produceUIComponent does for other types.
            if (cValue.getNotes() != null) {
                String clientId = Faces.getClientId(getId());
                this.getChildren().addAll(UINotes.produceUIComponents(cValue.getNotes(), clientId));
            }
        }
    }

    /**
     * Image whose source is the string form of the Value's content. A null Value or null content
     * falls back to a blank placeholder 1px wide and 16px high, with the fixed description "Empty
     * image.".
     */
    public static class UIImageValue
            extends UIImage {

        public UIImageValue() {
        }

        private UIImageValue(Attribute cAttribute, Value cValue) {

            if (cValue != null && cValue.get() != null) {
                this.setSource(cValue.get().toString());
                this.setShortDesc(cAttribute.getDescription());
            } else {
                this.setSource("/images/blank.png");
                this.setShortDesc("Empty image.");
                this.setInlineStyle("width:1px; height:16px");
            }

            // A null Value keeps the default rendered and visible settings and adds no notes.
            if (cValue != null) {
                this.setRendered(cValue.isRenderable());
                this.setVisible(cValue.isVisible());

                if (cValue.getNotes() != null) {
                    String clientId = Faces.getClientId(getId());
                    this.getChildren().addAll(UINotes.produceUIComponents(cValue.getNotes(), clientId));
                }
            }
        }
    }

    /**
     * Text field that shows the name of an Entity held in the Value and accepts a typed id or
     * name. It also keeps the entity types the popup searches; only an editable one is wrapped by
     * UILovValue.
     */
    public static class UIInputLovValue
            extends UIInputText {

        private Attribute cAttribute = null;
        /**
         * One EntityType per option, in option order. The first one names the dialog and drives
         * the single-type selector.
         */
        private List<EntityType> cEntityTypes = null;
        private Value cValue = null;
        private String clientId = null;

        public UIInputLovValue() {
        }

        private UIInputLovValue(Attribute cAttribute, Value cValue) {

            this.cAttribute = cAttribute;
            this.cValue = cValue;
            this.clientId = Faces.getClientId(getId());

            this.setLabel(cAttribute.getName());
            this.setShortDesc(cAttribute.getDescription());
            this.setReadOnly(!cValue.isModifiable());
            this.setDisabled(!cValue.isEnabled());
            this.setRendered(cValue.isRenderable());
            this.setVisible(cValue.isVisible());
            this.setSimple(true);

            if (!this.isReadOnly() && !this.isDisabled()) {
                this.setAutoSubmit(true);
                this.addAttributeChangeListener(new UIValue.InputLovValueAttributeChangeListener());
                this.addValueChangeListener(new UIValue.InputLovValueChangeListener());
            }

            // Only an Entity value is shown, by the name CanonicUtils.getEntityName returns; any
            // other value leaves the field empty.
            if (cValue.get() instanceof Entity) {
                this.setValue(CanonicUtils.getEntityName((Entity) cValue.get()));
            }

            // The attribute must have options, and the first one must hold an Entity, or
            // IllegalStateException is thrown. Every option is cast to Entity, so a later
            // non-Entity option throws ClassCastException. Example: options for two entity types
            // give a two-element list and a tabbed selector in the popup.
            Options cOptions = cAttribute.getOptions();

            if (cOptions != null && !cOptions.isEmpty()) {

                if (!(cOptions.get(0).get() instanceof Entity)) {
                    throw new IllegalStateException("Canonic 'entity' option not specified");
                }

                cEntityTypes = new ArrayList<EntityType>(cOptions.size());

                for (Option cOption : cOptions) {
                    Entity cEntity = (Entity) cOption.get();
                    cEntityTypes.add(cEntity.getEntityType());
                }
            } else {
                throw new IllegalStateException("Canonic options not specified");
            }
        }

        private List<EntityType> getEntityTypes() {
            return cEntityTypes;
        }

        public Attribute getAttribute() {
            return cAttribute;
        }

        /**
         * Used by the dialog and the clear link. It shows the entity's name, or clears the field
         * for null, and stores the entity or null in the Value. It marks the Value changed even
         * when the same entity is picked again, then runs the implicit intents.
         */
        private void setCanonicEntity(Entity cEntity) {
            String name = CanonicUtils.getEntityName(cEntity);

            if (cEntity != null) {
                this.setValue(name);
            } else {
                this.setValue(null);
            }

            cValue.set(cEntity);
            cValue.setChanged(true);
            processIntent();
        }

        /**
         * Adds only the required-value check; as validateRequiredValue shows, a missing lookup
         * also queues a second error with no client id.
         */
        @Override
        public void processValidators(FacesContext facesContext) {
            super.processValidators(facesContext);
            validateRequiredValue(this, clientId, cAttribute);
        }

        /**
         * For an editable, enabled field, hands the submitted text to processCanonicUpdate, which
         * may turn it into a new Entity.
         */
        @Override
        public void processUpdates(FacesContext facesContext) {
            super.processUpdates(facesContext);
            if (!isReadOnly() && !isDisabled()) {
                Object newValue = this.getValue();
                processCanonicUpdate(newValue);
            }
        }

        /**
         * State layout: superclass state, then attribute, entity type list, value and clientId;
         * the cast of the list is unchecked.
         */
        public void restoreState(FacesContext context, Object stateObj) {

            Object[] values = (Object[]) stateObj;

            super.restoreState(context, values[0]);

            this.cAttribute = (Attribute) values[1];
            this.cEntityTypes = (List<EntityType>) values[2];
            this.cValue = (Value) values[3];
            this.clientId = (String) values[4];
        }

        public Object saveState(FacesContext context) {

            Object[] values = new Object[5];

            values[0] = super.saveState(context);

            values[1] = this.cAttribute;
            values[2] = this.cEntityTypes;
            values[3] = this.cValue;
            values[4] = this.clientId;

            return (values);
        }

        /**
         * Turns typed text into the Value. Null clears a value that is present and fires intents;
         * clearing an empty value does nothing. Text equal to the current entity's text or id is
         * ignored, so showing the name again does not reset the entity. Other text becomes a new
         * Entity whose id and text are both that string, e.g. typing "abc" stores an Entity with
         * id "abc" and text "abc". processIntent then runs even when cValue is null.
         */
        private void processCanonicUpdate(Object newValue) {

            __.LOGGER.log(Level.FINEST, "New lov input text: " + newValue);

            if (newValue == null) {
                if (cValue != null && cValue.get() != null) {
                    cValue.set(null);
                    cValue.setChanged(true);
                    processIntent();
                }
                return;
            }

            if (cValue != null && cValue.get() instanceof Entity) {
                Entity cEntity = (Entity) cValue.get();
                __.LOGGER.log(Level.FINEST, "Old entity id: " + cEntity.getId());
                __.LOGGER.log(Level.FINEST, "Old entity text: " + cEntity.getText());
                if (newValue.equals(cEntity.getText()) || newValue.equals(cEntity.getId())) {
                    return;
                }
            }

            Entity newEntity = new Entity();
            newEntity.setId(newValue.toString());
            newEntity.setText(newValue.toString());

            if (cValue != null) {
                __.LOGGER.log(Level.FINEST, "Setting new canonic value = " + cValue.get());
                cValue.set(newEntity);
                cValue.setChanged(true);
            }

            processIntent();
        }

        /**
         * Runs after each change to the lookup, and only when the session controller is a
         * Controller. If the Value is marked changed, it marks an inline, dirty, unmodified actor
         * form modified. Each Intent action of the attribute that is renderable, visible and
         * IMPLICIT is then dispatched. The "doHandleIntent" context map gets the parent navigation
         * form under "parent", the IntentEvent is set on the request, and the controller handles
         * it. Other actions are skipped.
         */
        private void processIntent() {
            __.LOGGER.log(Level.FINEST, "processing intents..........");

            if (!(Session.getController() instanceof Controller)) {
                return;
            }

            Controller controller = (Controller) Session.getController();

            if (cValue != null && cValue.isChanged()) {
                Model model = (Model) controller.getModel();
                NavigationForm navigation = model.getSelectedForm();

                if (navigation instanceof AbstractActorNavigationForm) {
                    AbstractActorNavigationForm anf = (AbstractActorNavigationForm) navigation;
                    if (anf != null && !anf.isModified()) {
                        if (anf.isInline() && anf.getActor().isDirty()) {
                            anf.setModified(true);
                            Trinidad.addPartialTarget("PANEL_PAGE:PRIMARY_NAVIGATION_REGION");
                        }
                    }
                }
            }

            Actions cActions = cAttribute.getActions();

            if (cActions == null || cActions.isEmpty()) {
                return;
            }

            NavigationForm parentForm = Request.getParentNavigationForm();

            for (Action cAction : cActions) {
                if (!(cAction instanceof Intent)) {
                    continue;
                }
                Intent cIntent = (Intent) cAction;
                if (cIntent.isRenderable() && cIntent.isVisible() && cIntent.getIntentType() == IntentType.IMPLICIT) {

                    Map context = Request.getContextMap("doHandleIntent");
                    context.put("parent", parentForm);

                    IntentEvent cEvent = new IntentEvent(cAttribute, cIntent);

                    Request.setIntentEvent(cEvent);

                    controller.doHandleIntent(context);
                }
            }
        }
    }

    /**
     * Only updates the lookup; its own processIntent handles marking the form modified and
     * dispatching intents, so processIntents is not called.
     */
    public static class InputLovValueAttributeChangeListener
            implements AttributeChangeListener {

        public void processAttributeChange(AttributeChangeEvent event) {

            UIValue.UIInputLovValue inputLovValue = (UIValue.UIInputLovValue) event.getComponent();

            inputLovValue.processCanonicUpdate(event.getNewValue());
        }
    }

    /**
     * Updates the lookup, then calls processIntents with a null attribute. For this
     * ValueChangeEvent that only marks the form modified and dispatches no attribute intents.
     */
    public static class InputLovValueChangeListener
            implements ValueChangeListener {

        public void processValueChange(ValueChangeEvent event) {

            UIValue.UIInputLovValue inputLovValue = (UIValue.UIInputLovValue) event.getComponent();

            inputLovValue.processCanonicUpdate(event.getNewValue());
            UIValue.processIntents(null, event);
        }
    }

    /**
     * Horizontal panel around an editable lookup. Its children are the input, the search image
     * link, the clear link and a popup that holds the search dialog. The input itself is disabled;
     * the dialog and the clear link set its value through setCanonicEntity.
     */
    public static class UILovValue
            extends UIPanelGroupLayout {

        public UILovValue() {
        }

        private UILovValue(UIInputLovValue lovValue) {

            this.setLayout("horizontal");

            this.getChildren().add(lovValue);

            UICommandImageLink link = new UICommandImageLink();
            // The link copies the input's disabled state before the input is forced disabled, so a
            // disabled lookup also gets a disabled search link.
            link.setDisabled(lovValue.isDisabled());
            lovValue.setDisabled(true);
            link.setIcon("/images/lov_ena.png");
            link.setDisabledIcon("/images/lov_dis.png");
            link.setHoverIcon("/images/lov_ovr.png");
            link.setDepressedIcon("/images/lov_dwn.png");

            getChildren().add(link);

            // The clear listener is built without a client id; it reaches the lookup through its
            // parent instead.
            UICommandLink clearLink = new UICommandLink();
            clearLink.setText(Session.getNlsCommon().getString("clear_lookup_field"));
            clearLink.addActionListener(new UIValue.LovClearActionListener());
            getChildren().add(clearLink);

            // Marked as a client component so the scripts that the link listeners add can find it
            // with AdfPage.PAGE.findComponent.
            UIPopup popup = new UIPopup();
            popup.setClientComponent(true);
            popup.setContentDelivery("lazyUncached");
            getChildren().add(popup);

            List<EntityType> cEntityTypes = lovValue.getEntityTypes();

            // The title is filled with the first entity type's name. The built-in OK and Cancel
            // are hidden and replaced by two buttons in a right-aligned button bar. The first,
            // labelled close, starts disabled and is enabled by the selection listeners, which
            // reach it as child 0 of the bar; the second hides the popup.
            UIDialog dialog = new UIDialog();
            dialog.setTitle(Session.getNlsCommon().getString(
                    "text_search_and_select",
                    new Object[]{lovValue.getEntityTypes().get(0).getName()}));
            dialog.setTitleIconSource("/images/lov_ena.png");
            dialog.setOkVisible(false);
            dialog.setCancelVisible(false);
            UICommandButton okButton = new UICommandButton();
            UICommandButton cancelButton = new UICommandButton();
            okButton.setText(Session.getNlsCommon().getString("text_close"));
            cancelButton.setText(Session.getNlsCommon().getString("text_cancel"));
            okButton.setDisabled(true);
            okButton.setPartialSubmit(true);
            UIPanelGroupLayout okBtnLayout = new UIPanelGroupLayout();
            okBtnLayout.setLayout("horizontal");
            okBtnLayout.setHalign("end");
            dialog.setButtonBar(okBtnLayout);
            dialog.getButtonBar().getChildren().add(okButton);
            dialog.getButtonBar().getChildren().add(cancelButton);

            // Several entity types give one tab per type. A single type gives one selector, preset
            // with the first option's entity as target, and an empty table as a placeholder until
            // a search runs.
            if (cEntityTypes.size() > 1) {
                dialog.getChildren().add(new UIMultiEntitySelector(cEntityTypes));
            } else {

                UIEntitySelector uiEntitySelector = new UIEntitySelector(cEntityTypes.get(0), lovValue);
                Option cOption = lovValue.cAttribute.getOptions().get(0);
                if (cOption != null && cOption.get() != null) {
                    Entity cEntity = (Entity) cOption.get();
                    if (cEntity != null) {
                        uiEntitySelector.setTargetEntity(cEntity);
                    }
                }

                // The placeholder sits after a spacer. search() removes every child but the input
                // row, so it is replaced by real results.
                UITable table = UITable.newEmptyTable("");

                uiEntitySelector.getChildren().add(new UISpacer("0px", "5px"));
                uiEntitySelector.getChildren().add(table);
                dialog.getChildren().add(uiEntitySelector);
            }

            okButton.addActionListener(new UIValue.LovValueDialogListener());
            cancelButton.addActionListener(new UIValue.ClosePopupListener());

            popup.getChildren().add(dialog);
            // The popup's client id is computed now and stored in the search link's listener,
            // which saves it with state so the link can open the popup on later requests.
            String clientId = Faces.getClientId(popup.getId());

            __.LOGGER.log(Level.FINEST, "POPUP clientId: " + clientId);

            link.addActionListener(new UIValue.LovValueActionListener(clientId));

            Trinidad.addPartialTarget("PANEL_PAGE:PRIMARY_NAVIGATION_REGION");
        }
    }

    /**
     * Hides the popup that holds the dialog by adding client script. The button's grandparent must
     * be the UIDialog and the dialog's parent the popup, as UILovValue arranges them.
     */
    public static class ClosePopupListener
            implements ActionListener {

        public void processAction(ActionEvent actionEvent) {
            UIDialog dialog = (UIDialog) actionEvent.getComponent().getParent().getParent();
            String clientId = dialog.getParent().getClientId(FacesContext.getCurrentInstance());

            String js = "var popup = AdfPage.PAGE.findComponent('" + clientId + "'); popup.hide();";
            Faces.addScript(js);
        }
    }

    public static class LovValueDialogListener
            implements ActionListener {

        public void processAction(ActionEvent actionEvent) {

            // Reads the pick from the single selector, or from the disclosed tab's selector when
            // several entity types are offered.
            UIDialog dialog = (UIDialog) actionEvent.getComponent().getParent().getParent();
            UIEntitySelector selector = null;
            if (dialog.getChildren().get(0) instanceof UIMultiEntitySelector) {
                selector = ((UIMultiEntitySelector) dialog.getChildren().get(0)).getSelected();
            } else {
                selector = (UIEntitySelector) dialog.getChildren().get(0);
            }

            // A null entity clears the lookup, the same as the clear link does.
            Entity cEntity = selector.getEntity();
            // Walks up to the enclosing UILovValue and down to its input; if either is missing,
            // IllegalStateException is thrown. After updating the value it re-renders the input,
            // hides the popup and refreshes the navigation region.
            UILovValue uiLovValue = (UILovValue) UIUtils.findFirstParentOfClass(dialog, UILovValue.class);

            if (uiLovValue != null) {
                UIInputLovValue lovValue = (UIInputLovValue) UIUtils.findFirstChildOfClass(uiLovValue, UIInputLovValue.class);
                if (lovValue == null) {
                    throw new IllegalStateException("Unable to find UIInputLovValue component");
                }
                lovValue.setCanonicEntity(cEntity);
                Trinidad.partialRender(lovValue);
            } else {
                throw new IllegalStateException("Unable to find parent component");
            }

            String clientId = dialog.getParent().getClientId(FacesContext.getCurrentInstance());

            String js = "var popup = AdfPage.PAGE.findComponent('" + clientId + "'); popup.hide();";
            Faces.addScript(js);

            Trinidad.addPartialTarget("PANEL_PAGE:PRIMARY_NAVIGATION_REGION");
        }
    }

    /**
     * Opens the popup by client script. It implements StateHolder and reports itself
     * non-transient, so the popup client id is saved and restored with the link.
     */
    public static class LovValueActionListener
            implements ActionListener, StateHolder {

        private String clientId;

        public LovValueActionListener() {
        }

        public LovValueActionListener(String clientId) {
            this.clientId = clientId;
        }

        public void processAction(ActionEvent actionEvent) {
            __.LOGGER.log(Level.FINEST, "POPUP ID: " + this.clientId);
            Faces.addScript("var popup = AdfPage.PAGE.findComponent('" + clientId + "'); popup.show();");
        }

        public boolean isTransient() {
            return false;
        }

        public void restoreState(FacesContext context, Object stateObj) {
            Object[] values = (Object[]) stateObj;

            this.clientId = ((String) values[0]);
        }

        public Object saveState(FacesContext context) {
            Object[] values = new Object[1];

            values[0] = this.clientId;

            return (values);
        }

        public void setTransient(boolean transientFlag) {
        }
    }

    /**
     * Clears the lookup when its link sits directly inside a UILovValue and does nothing
     * otherwise; the instanceof test also rules out a null parent.
     */
    public static class LovClearActionListener
            implements ActionListener, StateHolder {

        private String clientId;

        public LovClearActionListener() {
        }

        public LovClearActionListener(String clientId) {
            this.clientId = clientId;
        }

        public void processAction(ActionEvent actionEvent) {

            UIComponent uiLovValue = actionEvent.getComponent().getParent();

            if (uiLovValue != null && uiLovValue instanceof UIValue.UILovValue) {
                UIInputLovValue lovValue = (UIInputLovValue) UIUtils.findFirstChildOfClass(uiLovValue, UIInputLovValue.class);
                lovValue.setCanonicEntity(null);
                Trinidad.partialRender(lovValue);
            }
        }

        public boolean isTransient() {
            return false;
        }

        public void restoreState(FacesContext context, Object stateObj) {
            Object[] values = (Object[]) stateObj;

            this.clientId = ((String) values[0]);
        }

        public Object saveState(FacesContext context) {
            Object[] values = new Object[1];

            values[0] = this.clientId;

            return (values);
        }

        public void setTransient(boolean transientFlag) {
        }
    }

    /**
     * Search panel for one entity type. Child 0 is always the input row, holding either a quick
     * query or an advanced query; any later children are a spacer and the latest result. The
     * selection listeners store the picked Entity here, and the dialog's close button reads it.
     */
    public static class UIEntitySelector
            extends UIPanelGroupLayout {

        private EntityType cEntityType = null;
        private Entity cEntity = null;
        private Entity targetEntity = null;
        private Criteria criteria = null;
        private Actor actor = null;
        /**
         * Boxed so it fits the state array. It is true only when a lookup's attribute style allows
         * several rows, so tab selectors built without a lookup stay single-select.
         */
        private Boolean multipleRowSelection = false;

        public UIEntitySelector() {
        }

        private UIEntitySelector(EntityType cEntityType, UIInputLovValue lovValue) {

            this.cEntityType = cEntityType;

            // The first option's entity becomes the target that narrows the SELECT operation.
            if (lovValue != null) {
                Option cOption = lovValue.cAttribute.getOptions().get(0);
                if (cOption != null && cOption.get() != null) {
                    Entity cEntity = (Entity) cOption.get();
                    if (cEntity != null) {
                        targetEntity = cEntity;
                    }
                }
            }

            if (lovValue != null && lovValue.cAttribute != null && StyleUtils.canMultipleRowsSelected(lovValue.cAttribute)) {
                multipleRowSelection = true;
            }

            this.setLayout("vertical");

            UIPanelGroupLayout inputRow = new UIPanelGroupLayout();
            inputRow.setLayout("horizontal");
            inputRow.setHalign("center");
            this.getChildren().add(inputRow);

            UIQuickQuery query = new UIQuickQuery();
            query.setLabel(Session.getNlsCommon().getString("text_searchOperation"));
            UIQuery queryadv = null;
            query.setLayout("horizontal");

            UIInputText inputText = new UIInputText();
            inputText.setSimple(true);

            // Resolves the SELECT operation type for this entity type to an Actor through Agency
            // for the request's parent actor. The actor is stored so search() can run it later,
            // and it is saved with state.
            Actor parentActor = Request.getParentActor();
            String searchDesc = null;

            OperationType selectType = new OperationType(cEntityType);
            selectType.setId("SELECT");

            Agency cAgency = Agency.get();
            Actor cActor = cAgency.getActor(selectType, parentActor);

            setActor(cActor);

            Criteria cCriteria = null;
            if (cActor != null) {
                // With a target entity and an operation that declares targets, the operation is
                // narrowed to that entity; an operation not targeted at it throws
                // IllegalArgumentException. An operation without targets ignores the target.
                if (targetEntity != null) {
                    Targets cTargets = cActor.getOperation().getOperationType().getTargets();
                    Target[] targets = new Target[]{targetEntity};
                    if (cTargets != null && !cTargets.isEmpty()) {
                        if (cActor.getOperation().getOperationType().isTargeted(targets)) {
                            cActor.getOperation().getOperationType().setTargets(targets);
                        } else {
                            throw new java.lang.IllegalArgumentException("Operation " + selectType.getId() + " not targeted.");
                        }
                    }
                }
                searchDesc = cActor.getOperation().getOperationType().getName();
                // Prepares the actor and inspects the first argument of its current step; only a
                // Form argument can produce an advanced query.
                cActor.prepare();
                Step cStep = cActor.getStep();
                Arguments cArgs = cStep.getArguments();
                Argument cArg = cArgs.get(0);
                if (cArg instanceof Form) {
                    Form cForm = (Form) cArg;
                    // Every Criteria element of the form builds a UIQuery that replaces the
                    // previous one, so with several criteria only the last is shown. The
                    // selector's criteria field is filled later by the query listeners.
                    for (int i = 0; i < cForm.getElements().size(); i++) {
                        if (cForm.getElements().get(i) instanceof Criteria) {
                            cCriteria = (Criteria) cForm.getElements().get(i);

                            Map<String, Object> values = StyleUtils.getStyles(cCriteria, StyleUtils.GET_QUERY_DETAILS);

                            int rows = 0;
                            int maxColumns = 0;

                            // Layout comes from the criteria styles, with 4 rows and 2 columns as
                            // defaults. For example a "rows" style of "3" and no column style give
                            // 3 rows and 2 columns. A non-numeric style throws
                            // NumberFormatException.
                            if (values.containsKey("rows") && values.get("rows") != null) {
                                rows = Integer.parseInt(values.get("rows").toString());
                            } else {
                                rows = 4;
                            }

                            if (values.containsKey("maxColumns") && values.get("maxColumns") != null) {
                                maxColumns = Integer.parseInt(values.get("maxColumns").toString());
                            } else {
                                maxColumns = 2;
                            }

                            queryadv = new UIQuery();
                            queryadv.setHeaderText(cForm.getName());
                            queryadv.setDisclosed(true);
                            queryadv.setModeChangeVisible(false);
                            queryadv.setConjunctionReadOnly(true);
                            queryadv.setMaxColumns(maxColumns);
                            queryadv.setRows(rows);
                            queryadv.setInlineStyle("width:100%");
                            queryadv.setLabelWidth("35%");
                            queryadv.setFieldWidth("75%");
                            queryadv.setVisible(cCriteria.isVisible());
                            queryadv.setRendered(cCriteria.isRenderable());
                            queryadv.setSaveQueryMode("hidden");

                            UICriteria.UIQueryModel model = new UICriteria.UIQueryModel(cCriteria);
                            queryadv.setModel(model);
                            queryadv.setValue(model.getQueryDescriptor());
                            queryadv.setDisplayMode("default");
                            // The parent actor and criteria are kept as component attributes so
                            // EntitySelectorQueryListener can read the criteria back and store it
                            // on this selector before searching.
                            queryadv.getAttributes().put("parentActor", parentActor);
                            queryadv.getAttributes().put("criteria", cCriteria);
                            queryadv.addQueryListener(new UIValue.EntitySelectorQueryListener());
                            queryadv.addQueryOperationListener(new UIValue.IntentsQueryOperationListener(cCriteria));
                        }
                    }
                }
            }

            // Without an advanced query, a quick query with one text input is used. Its
            // description is the operation name when an actor was found, and common text
            // otherwise.
            if (queryadv == null) {
                if (searchDesc != null) {
                    query.setSearchDesc(searchDesc);
                    query.setShortDesc(searchDesc);
                    inputText.setShortDesc(searchDesc);
                } else {
                    query.setSearchDesc(Session.getNlsCommon().getString("description_searchOperation"));
                    query.setShortDesc(Session.getNlsCommon().getString("description_searchOperation"));
                    inputText.setShortDesc(Session.getNlsCommon().getString("description_searchInput"));
                }
                query.getChildren().add(inputText);
                query.getAttributes().put("parentActor", parentActor);
                query.addQueryListener(new UIValue.EntitySelectorQueryListener());
                inputRow.getChildren().add(query);
            } else {
                inputRow.getChildren().add(queryadv);
            }

            // Runs a first search at once when the operation's styles ask for it.
            if (cActor != null && StyleUtils.isDoSearchOnLoad(cActor.getOperation().getOperationType())) {
                search();
            }

            Trinidad.addPartialTarget("PANEL_PAGE:PRIMARY_NAVIGATION_REGION");
        }

        public void restoreState(FacesContext context, Object stateObj) {

            Object[] values = (Object[]) stateObj;

            super.restoreState(context, values[0]);
            this.cEntityType = (EntityType) values[1];
            this.cEntity = (Entity) values[2];
            this.targetEntity = (Entity) values[3];
            this.actor = (Actor) values[4];
            this.multipleRowSelection = (Boolean) values[5];
        }

        public Object saveState(FacesContext context) {

            Object[] values = new Object[6];

            values[0] = super.saveState(context);
            values[1] = this.cEntityType;
            values[2] = this.cEntity;
            values[3] = this.targetEntity;
            values[4] = this.actor;
            values[5] = this.multipleRowSelection;

            return (values);
        }

        private void setEntity(Entity cEntity) {
            this.cEntity = cEntity;
        }

        public Entity getEntity() {
            return cEntity;
        }

        public Entity getTargetEntity() {
            return targetEntity;
        }

        public void setTargetEntity(Entity targetEntity) {
            this.targetEntity = targetEntity;
        }

        public void setCriteria(Criteria cCriteria) {
            this.criteria = cCriteria;
        }

        public Criteria getCriteria() {
            return this.criteria;
        }

        public void setActor(Actor cActor) {
            this.actor = cActor;
        }

        public Actor getActor() {
            return actor;
        }

        /**
         * Runs the selector's actor and replaces earlier results with the newly rendered ones. The
         * current pick is cleared first and every child after the input row is removed, so the
         * input row must stay at index 0.
         */
        private void search() {

            setEntity(null);

            UIComponent inputRow = this.getChildren().get(0);
            this.getChildren().clear();
            this.getChildren().add(inputRow);

            Step cStep = this.getActor().getStep();

            // Uses the actor's current step or, when there is none, the operation's first step.
            if (cStep == null) {
                cStep = this.getActor().getOperation().getSteps().get(0);
            }

            Arguments cArgs = cStep.getArguments();
            Argument cArg = cArgs.get(0);

            // For an Attribute argument, the quick query's text goes into the first value, which
            // is created when the list is empty; with an advanced query the value stays null. For
            // a Form argument, every Criteria element is replaced in place by the criteria stored
            // from the last query event.
            if (cArg instanceof Attribute) {

                Attribute cAttribute = (Attribute) cArg;
                Values cValues = cAttribute.getValues();
                if (cValues.isEmpty()) {
                    cValues.add(new Value());
                }
                Value cValue = cValues.get(0);

                String value = null;
                UIComponent query = inputRow.getChildren().get(0);

                if (query instanceof UIQuickQuery) {
                    UIComponent uiComponent = query.getChildren().get(0);
                    if (uiComponent instanceof UIInputText) {
                        UIInputText inputText = (UIInputText) uiComponent;
                        value = (String) inputText.getValue();
                    }
                }

                cValue.set(value);
                __.LOGGER.log(Level.FINEST, "Search and Select >> searchInput: " + cValue.get());
            } else if (cArg instanceof Form) {
                Form cForm = (Form) cArg;
                for (int i = 0; i < cForm.getElements().size(); i++) {
                    if (cForm.getElements().get(i) instanceof Criteria) {
                        cForm.getElements().remove(i);
                        cForm.getElements().add(i, this.getCriteria());
                    }
                }
            }

            // The cursor is rendered by CursorRenderer. Tables get single or multiple row
            // selection by multipleRowSelection plus the table listener; tree tables and trees get
            // single selection and their own listeners. Any other result component is added
            // without a listener. A null cursor leaves only the input row.
            Cursor<Result> cCursor = this.getActor().perform();

            if (cCursor != null) {
                UIComponent comp = CursorRenderer.getInstance().render(cCursor);
                if (comp instanceof UITable) {

                    UITable table = (UITable) comp;

                    if (multipleRowSelection) {
                        table.setRowSelection("multiple");
                    } else {
                        table.setRowSelection("single");
                    }
                    table.addSelectionListener(new UIValue.EntitySelectorTableSelectionListener());
                    if (cArg instanceof Form) {
                        table.setWidth("width:100%");
                        table.setInlineStyle("width:100%");
                    }
                } else if (comp instanceof UITreeTable) {

                    UITreeTable treeTable = (UITreeTable) comp;
                    treeTable.setRowSelection("single");
                    treeTable.addSelectionListener(new UIValue.EntitySelectorTreeTableSelectionListener());

                } else if (comp instanceof UITree) {

                    UITree tree = (UITree) comp;
                    tree.setRowSelection("single");
                    tree.addSelectionListener(new UIValue.EntitySelectorTreeSelectionListener());
                }
                this.getChildren().add(new UISpacer("0px", "5px"));
                this.getChildren().add(comp);
            }

            Trinidad.addPartialTarget("PANEL_PAGE:PRIMARY_NAVIGATION_REGION");
        }
    }

    /**
     * Runs a search when either kind of query fires. The query's grandparent must be the
     * UIEntitySelector, or IllegalStateException is thrown. An advanced query first stores its
     * criteria on the selector. Afterwards the whole dialog is re-rendered when the selector sits
     * directly in it; otherwise only the selector is.
     */
    public static class EntitySelectorQueryListener
            implements QueryListener {

        public void processQuery(QueryEvent queryEvent) {

            UIComponent quickQuery = queryEvent.getComponent();
            if (quickQuery.getParent().getParent() instanceof UIEntitySelector) {

                UIEntitySelector entitySelector = (UIEntitySelector) quickQuery.getParent().getParent();
                Actor parentActor = (Actor) quickQuery.getAttributes().get("parentActor");
                Criteria cCriteria = null;
                if (quickQuery instanceof UIQuery) {

                    cCriteria = (Criteria) queryEvent.getComponent().getAttributes().get("criteria");
                    entitySelector.setCriteria(cCriteria);
                }

                entitySelector.search();
                if (entitySelector.getParent() instanceof UIDialog) {
                    Trinidad.partialRender(entitySelector.getParent());
                } else {
                    Trinidad.partialRender(entitySelector);
                }
            } else {
                throw new IllegalStateException("quickQuery.getParent().getParent() not instanceof UIEntitySelector");
            }
        }
    }

    /**
     * Restores an advanced query's criteria on reset. The constructor keeps a deep copy as the
     * criteria's original value when none exists yet, so later edits to the criteria leave that
     * snapshot intact.
     */
    public static class IntentsQueryOperationListener
            implements QueryOperationListener {

        private Criteria cCriteria;

        public IntentsQueryOperationListener() {
        }

        public IntentsQueryOperationListener(Criteria cCriteria) {
            this.cCriteria = cCriteria;
            if (cCriteria != null && cCriteria.getOriginalValue() == null) {
                Criteria originalValue = cCriteria.clone(true);
                this.cCriteria.setOriginalValue(originalValue);
            }
        }

        /**
         * Only RESET is handled; other operations are ignored. The criteria is replaced by a fresh
         * deep copy of the snapshot, which gets its own new snapshot copy so every reset starts
         * from the same state. The copy goes to the selector, a new query model and the query's
         * "criteria" attribute, and then the query is re-rendered.
         */
        public void processQueryOperation(QueryOperationEvent queryOperationEvent) {
            if (queryOperationEvent.getOperation().equals(QueryOperationEvent.Operation.RESET)) {
                UIQuery queryadv = (UIQuery) queryOperationEvent.getComponent();

                if (queryadv.getParent().getParent() instanceof UIEntitySelector) {

                    UIEntitySelector entitySelector = (UIEntitySelector) queryadv.getParent().getParent();
                    Criteria originalValue = cCriteria.getOriginalValue().clone(true);
                    cCriteria = originalValue;
                    cCriteria.setOriginalValue(originalValue.clone(true));
                    entitySelector.setCriteria(cCriteria);
                    UICriteria.UIQueryModel model = new UICriteria.UIQueryModel(cCriteria);
                    queryadv.setModel(model);
                    queryadv.setValue(model.getQueryDescriptor());

                    queryadv.getAttributes().put("criteria", cCriteria);

                    Trinidad.partialRender(queryadv);
                }
            }
        }
    }

    /**
     * With selected rows, enables the dialog's close button and merges all rows into one Entity.
     * Its ids and texts are joined by commas, and its type is taken from the first row. Example:
     * rows (id "a", text "A") and (id "b", text "B") give id "a,b" and text "A,B". An empty
     * selection clears the pick but leaves the button enabled. Each row must be a Map holding the
     * Entity under the Entity.class key.
     */
    public static class EntitySelectorTableSelectionListener
            implements SelectionListener {

        public void processSelection(SelectionEvent selectionEvent) {
            UITable table = (UITable) selectionEvent.getComponent();
            List rows = table.getSelectedRowData();
            if (table.getParent() instanceof UIEntitySelector) {
                UIEntitySelector entitySelector = (UIEntitySelector) table.getParent();
                if (rows.isEmpty()) {
                    entitySelector.setEntity(null);
                } else {

                    if (UIUtils.findFirstParentOfClass(entitySelector, UIDialog.class) != null) {
                        UIDialog dialog = (UIDialog) UIUtils.findFirstParentOfClass(entitySelector, UIDialog.class);
                        UICommandButton okButton = (UICommandButton) dialog.getButtonBar().getChildren().get(0);
                        okButton.setDisabled(false);
                        Trinidad.partialRender(okButton);
                    }

                    Entity entity = null;
                    int counter = 0;

                    for (Object object : rows) {
                        Map map = (Map) object;
                        Entity newEntity = (Entity) map.get(Entity.class);
                        // A null text or id in a later row is skipped instead of joined.
                        if (counter != 0) {
                            if (newEntity.getText() != null)
                                entity.setText(entity.getText() + "," + newEntity.getText());
                            if (newEntity.getId() != null)
                                entity.setId(entity.getId() + "," + newEntity.getId());
                        } else {
                            entity = new Entity(newEntity.getEntityType());
                            entity.setId(newEntity.getId());
                            entity.setText(newEntity.getText());
                        }
                        counter++;
                    }
                    entitySelector.setEntity(entity);
                }
            } else {
                throw new IllegalStateException("table.getParent() not instanceof UIEntitySelector");
            }
        }
    }

    /**
     * Enables the dialog's close button and keeps only the entity of the first selected row; an
     * empty selection clears the pick.
     */
    public static class EntitySelectorTreeTableSelectionListener
            implements SelectionListener {

        public void processSelection(SelectionEvent selectionEvent) {
            UITreeTable treeTable = (UITreeTable) selectionEvent.getComponent();
            List rows = treeTable.getSelectedRowData();
            if (treeTable.getParent() instanceof UIEntitySelector) {
                UIEntitySelector entitySelector = (UIEntitySelector) treeTable.getParent();
                if (rows.isEmpty()) {
                    entitySelector.setEntity(null);
                } else {
                    if (UIUtils.findFirstParentOfClass(entitySelector, UIDialog.class) != null) {
                        UICommandButton okButton = (UICommandButton) ((UIDialog) UIUtils.findFirstParentOfClass(entitySelector, UIDialog.class)).getButtonBar().getChildren().get(0);
                        okButton.setDisabled(false);
                        Trinidad.partialRender(okButton);
                    }
                    Map map = (Map) rows.get(0);
                    entitySelector.setEntity((Entity) map.get(Entity.class));
                }
            } else {
                throw new IllegalStateException("treeTable.getParent() not instanceof UIEntitySelector");
            }
        }
    }

    /**
     * Same handling as the tree-table listener, for trees.
     */
    public static class EntitySelectorTreeSelectionListener
            implements SelectionListener {

        public void processSelection(SelectionEvent selectionEvent) {
            UITree tree = (UITree) selectionEvent.getComponent();
            List rows = tree.getSelectedRowData();
            if (tree.getParent() instanceof UIEntitySelector) {
                UIEntitySelector entitySelector = (UIEntitySelector) tree.getParent();
                if (rows.isEmpty()) {
                    entitySelector.setEntity(null);
                } else {
                    if (UIUtils.findFirstParentOfClass(entitySelector, UIDialog.class) != null) {
                        UICommandButton okButton = (UICommandButton) ((UIDialog) UIUtils.findFirstParentOfClass(entitySelector, UIDialog.class)).getButtonBar().getChildren().get(0);
                        okButton.setDisabled(false);
                        Trinidad.partialRender(okButton);
                    }
                    Map map = (Map) rows.get(0);
                    entitySelector.setEntity((Entity) map.get(Entity.class));
                }
            } else {
                throw new IllegalStateException("tree.getParent() not instanceof UIEntitySelector");
            }
        }
    }

    /**
     * Tabbed panel with one UIEntitySelector per entity type, used for lookups that offer several
     * types. Each tab's text is the type name, and the first tab starts disclosed.
     */
    public static class UIMultiEntitySelector
            extends UIPanelTabbed {

        public UIMultiEntitySelector() {
        }

        private UIMultiEntitySelector(List<EntityType> cEntityTypes) {
            for (EntityType cEntityType : cEntityTypes) {
                UIShowDetailItem item = new UIShowDetailItem();
                item.setText(cEntityType.getName());
                this.getChildren().add(item);
                // Tab selectors get no lookup, so they have no target entity and allow only
                // single-row selection.
                UIEntitySelector selector = new UIEntitySelector(cEntityType, null);
                item.getChildren().add(selector);
            }
            if (this.getChildCount() > 0) {
                ((UIShowDetailItem) this.getChildren().get(0)).setDisclosed(true);
            }
        }

        /**
         * Returns the selector of the first disclosed tab, or null when none is disclosed. Each
         * child must be a UIShowDetailItem whose first child is the selector.
         */
        private UIEntitySelector getSelected() {
            for (UIComponent comp : getChildren()) {
                if (((UIShowDetailItem) comp).isDisclosed()) {
                    return (UIEntitySelector) comp.getChildren().get(0);
                }
            }

            return null;
        }
    }

    /**
     * Shared final step of the change listeners, and it does nothing unless the session controller
     * is a Controller. A ValueChangeEvent whose new value, which must be non-null, differs from
     * the old one marks an inline, dirty, unmodified actor form modified and refreshes the
     * navigation region. A null attribute stops there. Otherwise each Intent action that is not
     * renderable, not visible or IMPLICIT is dispatched to the controller, with its IntentEvent
     * set on the request.
     */
    public static void processIntents(Attribute cAttribute, FacesEvent event) {

        if (!(Session.getController() instanceof Controller)) {
            return;
        }

        Controller controller = (Controller) Session.getController();

        if (event instanceof ValueChangeEvent) {
            ValueChangeEvent valueEvent = (ValueChangeEvent) event;

            Model model = (Model) controller.getModel();
            NavigationForm navigation = model.getSelectedForm();

            if (navigation instanceof AbstractActorNavigationForm) {
                AbstractActorNavigationForm anf = (AbstractActorNavigationForm) navigation;
                if (anf != null && !anf.isModified()) {
                    if (anf.isInline() && anf.getActor().isDirty() && !valueEvent.getNewValue().equals(valueEvent.getOldValue())) {
                        anf.setModified(true);
                        Trinidad.addPartialTarget("PANEL_PAGE:PRIMARY_NAVIGATION_REGION");
                    }
                }
            }
        }

        if (cAttribute == null) {
            return;
        }

        Actions cActions = cAttribute.getActions();

        if (cActions != null && !cActions.isEmpty()) {
            for (Action cAction : cActions) {
                if (!(cAction instanceof Intent)) {
                    continue;
                }
                Intent cIntent = (Intent) cAction;
                if (!cIntent.isRenderable() || !cIntent.isVisible() || cIntent.getIntentType() == IntentType.IMPLICIT) {

                    Map context = Request.getContextMap("doHandleIntent");

                    IntentEvent cEvent = new IntentEvent(cAttribute, cIntent);

                    Request.setIntentEvent(cEvent);

                    controller.doHandleIntent(context);
                }
            }
        }
    }

    /**
     * A Value list with a positive minimum limit makes the field required. A null value, or one
     * that is blank after trimming, queues the required-value error for clientId, and lookups add
     * a second error with empty text and no client id. A null attribute or null Values skips the
     * check.
     */
    private static void validateRequiredValue(UIXEditableValue editableValue, String clientId, Attribute cAttribute) {
        if (cAttribute != null && cAttribute.getValues() != null) {
            if (cAttribute.getValues().getMinLimit() > 0) {
                if (editableValue.getValue() == null || (editableValue.getValue() != null && editableValue.getValue().toString().trim().equals(""))) {
                    FacesMessage msg = MessageUtils.getErrorMessage(Session.getNlsCommon().getString("message_required_value_missing"));
                    Request.addMessage(clientId, msg);
                    
                    if (editableValue instanceof UIInputLovValue) {
                        Request.addMessage(null, MessageUtils.getErrorMessage(""));
                    }
                }
            }
        }
    }

    /**
     * A non-empty value must parse with NumberUtils.parse, or the invalid-format error is queued
     * for clientId. The value is cast to String, so the number field must hold text.
     */
    private static void validateNumberFormat(UIXEditableValue editableValue, String clientId) {
        if (editableValue.getValue() != null && !editableValue.getValue().equals("")) {
            if (NumberUtils.parse((String) editableValue.getValue()) == null) {
                FacesMessage msg = MessageUtils.getErrorMessage(Session.getNlsCommon().getString("message_invalid_number_format"));
                Request.addMessage(clientId, msg);
            }
        }
    }
}
