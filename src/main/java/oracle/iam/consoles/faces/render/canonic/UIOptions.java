/*
 * Builds the Trinidad selection control for a canonic Attribute's options and keeps that control
 * and the attribute's Values in step across requests. produceUIComponent chooses a many-select or
 * single-select control from the value limit, the attribute's style map, the data type and the
 * option count, then fills it with child items and the selected objects. Each nested component
 * class holds the Attribute, its Values and a cached client id, and carries them through saveState
 * and restoreState. During validation it checks limits or required input; during update it writes
 * the submitted selection back into the Values. Its paired value-change listener does the same
 * write on auto-submit and then runs the attribute's intents through the session Controller.
 */
package oracle.iam.consoles.faces.render.canonic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.logging.Level;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.FacesEvent;
import javax.faces.event.ValueChangeEvent;
import javax.faces.event.ValueChangeListener;
import javax.faces.model.SelectItem;

import oracle.i18n.adf.util.PreferenceBean;
import oracle.i18n.util.OraDisplayLocaleInfo;
import oracle.iam.consoles.faces.component.input.UISelectItem;
import oracle.iam.consoles.faces.component.input.UISelectManyCheckbox;
import oracle.iam.consoles.faces.component.input.UISelectManyListbox;
import oracle.iam.consoles.faces.component.input.UISelectManyShuttle;
import oracle.iam.consoles.faces.component.input.UISelectOneChoice;
import oracle.iam.consoles.faces.component.input.UISelectOneListbox;
import oracle.iam.consoles.faces.component.input.UISelectOneRadio;
import oracle.iam.consoles.faces.component.input.UISelectOrderShuttle;
import oracle.iam.consoles.faces.component.layout.UIPanelGroupLayout;
import oracle.iam.consoles.faces.mvc.canonic.Controller;
import oracle.iam.consoles.faces.mvc.canonic.Model;
import oracle.iam.consoles.faces.navigation.canonic.AbstractActorNavigationForm;
import oracle.iam.consoles.faces.navigation.common.NavigationForm;
import oracle.iam.consoles.faces.utils.CanonicUtils;
import oracle.iam.consoles.faces.utils.MessageUtils;
import oracle.iam.consoles.faces.utils.StringUtils;
import oracle.iam.consoles.faces.utils.StyleUtils;
import oracle.iam.consoles.faces.utils.context.Faces;
import oracle.iam.consoles.faces.utils.context.Preference;
import oracle.iam.consoles.faces.utils.context.Request;
import oracle.iam.consoles.faces.utils.context.Session;
import oracle.iam.consoles.faces.utils.context.Trinidad;
import oracle.iam.platform.canonic.base.Action;
import oracle.iam.platform.canonic.base.Actions;
import oracle.iam.platform.canonic.base.DataType;
import oracle.iam.platform.canonic.base.Intent;
import oracle.iam.platform.canonic.base.IntentType;
import oracle.iam.platform.canonic.base.Note;
import oracle.iam.platform.canonic.event.IntentEvent;
import oracle.iam.platform.canonic.model.Attribute;
import oracle.iam.platform.canonic.model.Option;
import oracle.iam.platform.canonic.model.Options;
import oracle.iam.platform.canonic.model.Value;
import oracle.iam.platform.canonic.model.Values;

import org.apache.myfaces.trinidad.component.UIXSelectMany;
import org.apache.myfaces.trinidad.component.UIXSelectOne;

/**
 * Only static factories, nested component classes and helpers live here; the private constructor
 * keeps callers from creating instances.
 */
public class UIOptions implements Serializable {

    /**
     * First property-name set handed to UICustomControl.getInstance when the session is in global
     * admin state; built once in the static block and wrapped unmodifiable so the shared set
     * cannot be altered.
     */
    private static final Set<String> CANONIC_SET;
    /**
     * Second property-name set for that same UICustomControl.getInstance call, fixed once in the
     * same way.
     */
    private static final Set<String> EXCLUSION_SET;

    static {
        Set<String> set = new HashSet<String>();
        set.add("shortDesc");
        set.add("rendered");
        set.add("visible");
        set.add("disabled");
        set.add("readOnly");
        set.add("changed");
        set.add("changedDesc");
        set.add("unselectedLabel");
        CANONIC_SET = Collections.unmodifiableSet(set);
        // Reassigning a new HashSet here leaves the already wrapped first set untouched, so the
        // two sets stay independent.
        set = new HashSet<String>();
        set.add("id");
        set.add("showRequired");
        set.add("required");
        set.add("label");
        set.add("simple");
        set.add("valuePassThru");
        EXCLUSION_SET = Collections.unmodifiableSet(set);
    }

    private UIOptions() {
    }

    /**
     * Picks the control family from the value limit: a maxLimit above 1 gives a many-select,
     * anything else gives a single-select. Example: maxLimit 5 leads to a shuttle, listbox or
     * checkbox group; maxLimit 1 leads to a radio group, listbox or choice.
     */
    static UIComponent produceUIComponent(final Attribute cAttribute) {
        UIComponent comp = null;
        if (cAttribute.getValues().getMaxLimit() > 1) {
            comp = produceSelectManyUIComponent(cAttribute);
        }
        else {
            comp = produceSelectOneUIComponent(cAttribute);
        }
        // In global admin state a custom control is set beside the selection control in a
        // horizontal panel group; when getInstance returns null the bare selection control is
        // returned as in normal state.
        if (Session.isGlobalAdminState()) {
            final UIComponent controlComp = UICustomControl.getInstance("Value[" +
                    cAttribute.getName() + "]", cAttribute, comp, CANONIC_SET, EXCLUSION_SET);
            if (controlComp != null) {
                final UIPanelGroupLayout layout = new UIPanelGroupLayout();
                layout.setLayout("horizontal");
                layout.getChildren().add(comp);
                layout.getChildren().add(controlComp);
                return layout;
            }
        }
        return comp;
    }

    /**
     * Builds the many-select control in four steps: reconcile options with the current values,
     * choose the control class, load the selected objects and note messages, then add the child
     * items for the data type.
     */
    private final static UIComponent produceSelectManyUIComponent(final Attribute cAttribute) {
        final Values cValues = cAttribute.getValues();
        final Options cOptions = cAttribute.getOptions();

        // Each value holding an object is matched against the options, case-insensitively, by
        // comparing the value's text with the option's text or id, so every selected object ends
        // up with an option to show.
        for (final Value cValue : cValues) {
            if (cValue.get() != null) {
                boolean foundMatch = false;
                Option optionToRemove = null;
                String oldOptionText = null;
                for (final Option cOption : cOptions) {
                    if (cOption.getText().equalsIgnoreCase(cValue.getText()) ||
                            (cOption.getId() != null && cOption.getId().equalsIgnoreCase(cValue.getText()))) {
                        // A text match counts as found when the option has no object or both sides
                        // hold the same object by reference; otherwise the option is stale, is
                        // removed, and is replaced below by a new option that keeps its old text.
                        if (cOption.get() == null || cValue.get() == null || cOption.get() == cValue.get()) {
                            foundMatch = true;
                            break;
                        }
                        else {
                            optionToRemove = cOption;
                            oldOptionText = cOption.getText();
                            break;
                        }
                    }
                }
                if (optionToRemove != null) {
                    cOptions.remove(optionToRemove);
                }
                // Example: a value with text "Admin" and object X meets an option "admin" holding
                // object Y; that option is removed and a new option with text "admin", the value's
                // id and object X is appended. With no text or id match at all, the new option
                // takes the value's own text.
                if (!foundMatch) {
                    final Option option = new Option();
                    option.setId(cValue.getId());
                    if (oldOptionText != null) {
                        option.setText(oldOptionText);
                    }
                    else {
                        option.setText(cValue.getText());
                    }
                    option.set(cValue.get());
                    cOptions.add(option);
                }
            }
        }
        // Writes the reconciled option list back so the attribute and the child items built below
        // agree.
        cAttribute.setOptions(cOptions);
        UIXSelectMany selectManyComp = null;
        // create the component based on specified style
        final Map<String, Object> values = StyleUtils.getStyles(cAttribute, StyleUtils.SELECT_MANY_OPTIONS);
        if (values.get("selectManyShuttle") instanceof Boolean &&
                (Boolean) values.get("selectManyShuttle")) {
            selectManyComp = new UIShuttleOptions(cAttribute);
        }
        else if (values.get("selectOrderShuttle") instanceof Boolean &&
                (Boolean) values.get("selectOrderShuttle")) {
            selectManyComp = new UIOrderShuttleOptions(cAttribute);
        }
        else if (values.get("selectManyCheckbox") instanceof Boolean &&
                (Boolean) values.get("selectManyCheckbox")) {
            selectManyComp = new UICheckboxOptions(cAttribute);
        }
        else if (values.get("selectManyListbox") instanceof Boolean &&
                (Boolean) values.get("selectManyListbox")) {
            selectManyComp = new UIListboxOptions(cAttribute);
        }
        // Without a style flag the choice rests on data type and option count: time zone or locale
        // data, or more than 9 options, give a shuttle; 4 to 9 options give a listbox; 0 to 3 give
        // checkboxes. Example: 5 options give a listbox, 2 give checkboxes, 12 give a shuttle.
        if (selectManyComp == null) {
            if ((cValues.getDataType() != DataType.TIME_ZONE && cValues.getDataType() != DataType.LOCALE) &&
                    cOptions.size() <= 9) {
                if (cOptions.size() > 3) {
                    selectManyComp = new UIListboxOptions(cAttribute);
                }
                else {
                    selectManyComp = new UICheckboxOptions(cAttribute);
                }
            }
            else {
                selectManyComp = new UIShuttleOptions(cAttribute);
            }
        }
        StyleUtils.setStyles(cAttribute, selectManyComp);
        // Only values holding an object enter the selection, so the empty Value that
        // processMultiValueUpdate adds for a cleared selection shows as nothing selected.
        final List valueObjects = new ArrayList(cValues.size());
        selectManyComp.setValue(valueObjects);
        for (final Value cValue : cValues) {
            if (cValue.get() != null) {
                valueObjects.add(cValue.get());
            }
            // Notes on each value become Faces messages queued under this control's client id, so
            // they are reported against the control rather than the page.
            if (cValue.getNotes() != null) {
                final String clientId = Faces.getClientId(selectManyComp.getId());
                for (final Note cNote : cValue.getNotes()) {
                    final FacesMessage msg = CanonicUtils.createMessage(cNote);
                    Request.addMessage(clientId, msg);
                }
            }
        }
        // Time zone data ignores the attribute's options and lists the NLS common time zones, led
        // by a blank item for no choice. Each label is the OraDisplayLocaleInfo name, then " - ",
        // then the TimeZone display name in the preference locale.
        if (cValues.getDataType() == DataType.TIME_ZONE) {
            final PreferenceBean preference = Session.getNls();
            final Locale locale = Preference.getLocale();
            final OraDisplayLocaleInfo odli = OraDisplayLocaleInfo.getInstance(locale);
            UISelectItem uiItem = new UISelectItem();
            uiItem.setLabel("");
            uiItem.setValue("");
            selectManyComp.getChildren().add(uiItem);
            for (final SelectItem item : preference.getCommonTimezones()) {
                uiItem = new UISelectItem();
                // TimeZone.getTimeZone gives GMT for an id it does not know, so an unknown stored
                // id still yields a label.
                final TimeZone tz = TimeZone.getTimeZone(item.getValue().toString());
                final String tzName = odli.getDisplayTimeZone(tz);
                final String name = tz.getDisplayName(locale);
                // The label is also written into the preference's own SelectItem before being
                // copied to the new child item.
                item.setLabel(tzName.concat(" - " + name));
                uiItem.setLabel(item.getLabel());
                uiItem.setShortDesc(item.getDescription());
                uiItem.setValue(item.getValue());
                selectManyComp.getChildren().add(uiItem);
            }
        }
        else if (cValues.getDataType() == DataType.LOCALE) {
            final PreferenceBean preference = Session.getNls();
            final Locale prefLocale = Preference.getLocale();
            UISelectItem uiItem = new UISelectItem();
            uiItem.setLabel("");
            uiItem.setValue("");
            selectManyComp.getChildren().add(uiItem);
            for (final SelectItem item : preference.getCommonLocales()) {
                uiItem = new UISelectItem();
                final Locale tempLocale = (Locale) item.getValue();
                item.setLabel(tempLocale.getDisplayName(prefLocale));
                uiItem.setLabel(item.getLabel());
                uiItem.setShortDesc(item.getDescription());
                uiItem.setValue(item.getValue());
                selectManyComp.getChildren().add(uiItem);
            }

        }
        else {
            // For ordinary options a default option's object is added to the selection only when
            // it is not already there, so defaults never appear twice; the attribute's Values
            // themselves are not changed here.
            for (final Option cOption : cOptions) {
                selectManyComp.getChildren().add(UIOption.produceUIComponent(cOption));
                if (cOption.isDefault() && !valueObjects.contains(cOption.get())) {
                    valueObjects.add(cOption.get());
                }
            }
        }
        return selectManyComp;
    }

    /**
     * Builds the single-select control; it reads the first Value through get(0), so the Values
     * must hold at least one entry.
     */
    private final static UIComponent produceSelectOneUIComponent(final Attribute cAttribute) {
        final Values cValues = cAttribute.getValues();
        final Value cValue = cAttribute.getValues().get(0);
        final Options cOptions = cAttribute.getOptions();
        UIXSelectOne selectOneComp = null;
        // create the component based on specified style
        final Map<String, Object> values = StyleUtils.getStyles(cAttribute, StyleUtils.SELECT_ONE_OPTIONS);
        if (values.get("selectOneChoice") instanceof Boolean &&
                (Boolean) values.get("selectOneChoice")) {
            selectOneComp = new UISelectOneChoiceOptions(cAttribute);
        }
        else if (values.get("selectOneListbox") instanceof Boolean &&
                (Boolean) values.get("selectOneListbox")) {
            selectOneComp = new UISelectOneListOptions(cAttribute);
        }
        else if (values.get("selectOneRadio") instanceof Boolean &&
                (Boolean) values.get("selectOneRadio")) {
            selectOneComp = new UISelectOneRadioOptions(cAttribute);
        }
        // Fallback: up to 3 options of ordinary data give a radio group; more options, or time
        // zone or locale data, give a drop-down choice. Example: 3 options give radios, 4 give a
        // choice.
        if (selectOneComp == null) {
            if ((cValues.getDataType() != DataType.TIME_ZONE && cValues.getDataType() != DataType.LOCALE) &&
                    cOptions.size() <= 3) {
                selectOneComp = new UISelectOneRadioOptions(cAttribute);
            }
            else {
                selectOneComp = new UISelectOneChoiceOptions(cAttribute);
            }
        }
        StyleUtils.setStyles(cAttribute, selectOneComp);
        // Only the first Value's object becomes the selection and only its notes become messages
        // here; notes on the Values collection are added as child components at the end.
        selectOneComp.setValue(cValue.get());
        if (cValue.getNotes() != null) {
            final String clientId = Faces.getClientId(selectOneComp.getId());
            for (final Note cNote : cValue.getNotes()) {
                final FacesMessage msg = CanonicUtils.createMessage(cNote);
                Request.addMessage(clientId, msg);
            }
        }
        if (cValues.getDataType() == DataType.TIME_ZONE) {
            final PreferenceBean preference = Session.getNls();
            final Locale locale = Preference.getLocale();
            final OraDisplayLocaleInfo odli = OraDisplayLocaleInfo.getInstance(locale);
            UISelectItem uiItem = new UISelectItem();
            uiItem.setLabel("");
            uiItem.setValue("");
            selectOneComp.getChildren().add(uiItem);
            for (final SelectItem item : preference.getCommonTimezones()) {
                uiItem = new UISelectItem();
                final TimeZone tz = TimeZone.getTimeZone(item.getValue().toString());
                // The single-select path asks Preference.getDisplayTimeZone first and falls back
                // to the OraDisplayLocaleInfo name only when that returns null; the many-select
                // path uses the OraDisplayLocaleInfo name directly.
                String tzName = Preference.getDisplayTimeZone(tz, locale, odli);
                if (tzName == null) {
                    tzName = odli.getDisplayTimeZone(tz);
                }
                final String name = tz.getDisplayName(locale);
                item.setLabel(tzName.concat(" - " + name));
                uiItem.setLabel(item.getLabel());
                uiItem.setShortDesc(item.getDescription());
                uiItem.setValue(item.getValue());
                selectOneComp.getChildren().add(uiItem);
            }
        }
        else if (cValues.getDataType() == DataType.LOCALE) {
            final PreferenceBean preference = Session.getNls();
            final Locale prefLocale = Preference.getLocale();
            UISelectItem uiItem = new UISelectItem();
            uiItem.setLabel("");
            uiItem.setValue("");
            selectOneComp.getChildren().add(uiItem);
            for (final SelectItem item : preference.getCommonLocales()) {
                uiItem = new UISelectItem();
                final Locale tempLocale = (Locale) item.getValue();
                item.setLabel(tempLocale.getDisplayName(prefLocale));
                uiItem.setLabel(item.getLabel());
                uiItem.setShortDesc(item.getDescription());
                uiItem.setValue(item.getValue());
                selectOneComp.getChildren().add(uiItem);
            }
        }
        else {
            for (final Option cOption : cOptions) {
                selectOneComp.getChildren().add(UIOption.produceUIComponent(cOption));
                // Only the first default option fills an empty selection, and it is also written
                // into the Value so model and control agree. Example: options A, B (default) and C
                // (default) with no value selects B; C is skipped because the value is no longer
                // null.
                if (cOption.isDefault() && selectOneComp.getValue() == null) {
                    selectOneComp.setValue(cOption.get());
                    cValue.set(cOption.get());
                }
            }
        }
        if (cValues.getNotes() != null) {
            final String clientId = Faces.getClientId(selectOneComp.getId());
            // Notes on the whole Values collection are rendered as child components built by
            // UINotes against this control's client id.
            selectOneComp.getChildren().addAll(UINotes.produceUIComponents(cValues.getNotes(), clientId));
        }
        return selectOneComp;
    }

    /**
     * Checkbox-group form of the many-select control, holding the Attribute it edits so
     * validation, update and listeners can reach the Values after a restore.
     */
    public static class UICheckboxOptions extends UISelectManyCheckbox {

        private Attribute cAttribute = null;
        private Values cValues = null;
        private String clientId = null;

        /**
         * Public no-argument constructor used when the framework recreates the component; its
         * fields are then filled by restoreState.
         */
        public UICheckboxOptions() {
            super();
        }

        /**
         * Factory-only constructor: the group is read-only when no Value is modifiable, and
         * rendered, disabled and visible follow the Values collection.
         */
        private UICheckboxOptions(final Attribute cAttribute) {
            super();
            this.cAttribute = cAttribute;
            this.cValues = cAttribute.getValues();
            // The client id is computed once here and reused as the target of every validation
            // message for this control.
            this.clientId = Faces.getClientId(getId());
            setShortDesc(cAttribute.getDescription());
            setReadOnly(!UIOptions.containsModifiableValue(cAttribute));
            setRendered(cValues.isRenderable());
            setDisabled(!cValues.isEnabled());
            setVisible(cValues.isVisible());
            setSimple(true);
            // Auto-submit and the value-change listener are attached only to an editable control,
            // so read-only or disabled groups never post changes.
            if (!isReadOnly() && !isDisabled()) {
                setAutoSubmit(true);
                addValueChangeListener(new CheckboxOptionsValueChangeListener());
            }
        }

        public Attribute getAttribute() {
            return this.cAttribute;
        }

        @Override
        public void processValidators(final FacesContext facesContext) {
            super.processValidators(facesContext);
            // Limit checks run after the superclass validation so they see the converted value
            // list held by the component.
            UIOptions.validateLimits(this, this.clientId, this.cValues);
        }

        @Override
        public void processUpdates(final FacesContext facesContext) {
            super.processUpdates(facesContext);
            // Editable controls copy the submitted list into the Values; this also runs after the
            // listener has done the same, and an identical list leaves every entry unchanged.
            if (!isReadOnly() && !isDisabled()) {
                UIOptions.processMultiValueUpdate(this, this.cValues, getValue());
            }
        }

        @Override
        public void restoreState(final FacesContext context, final Object stateObj) {
            // Slots are read in the exact order saveState writes them: 0 superclass state, 1
            // Attribute, 2 Values, 3 client id; changing one side alone breaks restore.
            final Object[] values = (Object[]) stateObj;
            super.restoreState(context, values[0]);
            this.cAttribute = (Attribute) values[1];
            this.cValues = (Values) values[2];
            this.clientId = (String) values[3];
        }

        @Override
        public Object saveState(final FacesContext context) {
            // Four slots: superclass state first, then the fields needed to rebuild the link to
            // the canonic model.
            final Object[] values = new Object[4];
            values[0] = super.saveState(context);
            values[1] = this.cAttribute;
            values[2] = this.cValues;
            values[3] = this.clientId;
            return values;
        }
    }

    public static class CheckboxOptionsValueChangeListener implements ValueChangeListener {

        /**
         * On auto-submit the new list is written into the attribute's Values before intents run,
         * so intent handlers see the updated selection.
         */
        public void processValueChange(final ValueChangeEvent event) {
            UICheckboxOptions checkboxOptions = (UICheckboxOptions) event.getComponent();
            UIOptions.processMultiValueUpdate(checkboxOptions, checkboxOptions.getAttribute().getValues(),
                    event.getNewValue());
            UIOptions.processIntents(checkboxOptions.getAttribute(), event);
        }
    }

    /**
     * Listbox form of the many-select control; its fields, state slots and phases match
     * UICheckboxOptions.
     */
    public static class UIListboxOptions extends UISelectManyListbox {

        private Attribute cAttribute = null;
        private Values cValues = null;
        private String clientId = null;

        public UIListboxOptions() {
            super();
        }

        /**
         * Factory-only constructor; read-only when no Value is modifiable, other flags taken from
         * the Values collection.
         */
        private UIListboxOptions(final Attribute cAttribute) {
            super();
            this.cAttribute = cAttribute;
            this.cValues = cAttribute.getValues();
            this.clientId = Faces.getClientId(getId());
            setShortDesc(cAttribute.getDescription());
            setReadOnly(!UIOptions.containsModifiableValue(cAttribute));
            setRendered(cValues.isRenderable());
            setDisabled(!cValues.isEnabled());
            setVisible(cValues.isVisible());
            setSimple(true);

            // Listener and auto-submit only when the listbox can be edited.
            if (!isReadOnly() && !isDisabled()) {
                setAutoSubmit(true);
                addValueChangeListener(new ListboxOptionsValueChangeListener());
            }
        }

        public Attribute getAttribute() {
            return this.cAttribute;
        }

        @Override
        public void processValidators(final FacesContext facesContext) {
            super.processValidators(facesContext);
            UIOptions.validateLimits(this, this.clientId, this.cValues);
        }

        @Override
        public void processUpdates(final FacesContext facesContext) {
            super.processUpdates(facesContext);
            // Writes the submitted list into the Values only for an editable listbox.
            if (!isReadOnly() && !isDisabled()) {
                UIOptions.processMultiValueUpdate(this, this.cValues, getValue());
            }
        }

        @Override
        public void restoreState(final FacesContext context, final Object stateObj) {
            // Same four slots, in the same order, as this class's saveState.
            final Object[] values = (Object[]) stateObj;
            super.restoreState(context, values[0]);
            this.cAttribute = (Attribute) values[1];
            this.cValues = (Values) values[2];
            this.clientId = (String) values[3];
        }

        @Override
        public Object saveState(final FacesContext context) {
            final Object[] values = new Object[4];
            values[0] = super.saveState(context);
            values[1] = this.cAttribute;
            values[2] = this.cValues;
            values[3] = this.clientId;
            return values;
        }
    }

    public static class ListboxOptionsValueChangeListener implements ValueChangeListener {

        /**
         * Writes the new list into the Values, then runs the attribute's intents.
         */
        public void processValueChange(final ValueChangeEvent event) {
            UIListboxOptions listboxOptions = (UIListboxOptions) event.getComponent();
            UIOptions.processMultiValueUpdate(listboxOptions, listboxOptions.getAttribute().getValues(),
                    event.getNewValue());
            UIOptions.processIntents(listboxOptions.getAttribute(), event);
        }
    }

    /**
     * Shuttle form of the many-select control, also used for time zone and locale data and for
     * long option lists.
     */
    public static class UIShuttleOptions extends UISelectManyShuttle {

        private Attribute cAttribute = null;
        private Values cValues = null;
        private String clientId = null;

        public UIShuttleOptions() {
            super();
        }

        private UIShuttleOptions(final Attribute cAttribute) {
            super();
            this.cAttribute = cAttribute;
            this.cValues = cAttribute.getValues();
            this.clientId = Faces.getClientId(getId());
            setShortDesc(cAttribute.getDescription());
            setReadOnly(!UIOptions.containsModifiableValue(cAttribute));
            setRendered(cValues.isRenderable());
            setDisabled(!cValues.isEnabled());
            setVisible(cValues.isVisible());
            setSimple(true);
            // Both shuttle headers come from the NLS common bundle keys with the attribute name as
            // the one message argument.
            setLeadingHeader(Session.getNlsCommon().getString("leading_header_message",
                    new Object[]{cAttribute.getName()}));
            setTrailingHeader(Session.getNlsCommon().getString("trailing_header_message",
                    new Object[]{cAttribute.getName()}));
            if (!isReadOnly() && !isDisabled()) {
                setAutoSubmit(true);
                addValueChangeListener(new ShuttleOptionsValueChangeListener());
            }
        }

        public Attribute getAttribute() {
            return this.cAttribute;
        }

        @Override
        public void processValidators(final FacesContext facesContext) {
            super.processValidators(facesContext);
            UIOptions.validateLimits(this, this.clientId, this.cValues);
        }

        @Override
        public void processUpdates(final FacesContext facesContext) {
            super.processUpdates(facesContext);
            // Submitted shuttle selections reach the Values only when the control is editable.
            if (!isReadOnly() && !isDisabled()) {
                UIOptions.processMultiValueUpdate(this, this.cValues, getValue());
            }
        }

        @Override
        public void restoreState(final FacesContext context, final Object stateObj) {
            // Restores the four slots written by saveState, in the same order.
            final Object[] values = (Object[]) stateObj;
            super.restoreState(context, values[0]);
            this.cAttribute = (Attribute) values[1];
            this.cValues = (Values) values[2];
            this.clientId = (String) values[3];
        }

        @Override
        public Object saveState(final FacesContext context) {
            final Object[] values = new Object[4];
            values[0] = super.saveState(context);
            values[1] = this.cAttribute;
            values[2] = this.cValues;
            values[3] = this.clientId;
            return values;
        }
    }

    public static class ShuttleOptionsValueChangeListener implements ValueChangeListener {

        public void processValueChange(final ValueChangeEvent event) {
            UIShuttleOptions shuttleOptions = (UIShuttleOptions) event.getComponent();
            // A null new value means the selected side of the shuttle is empty; null is passed on
            // and processMultiValueUpdate treats it as a list of size zero.
            if (event.getNewValue() != null) {
                UIOptions.processMultiValueUpdate(shuttleOptions, shuttleOptions.getAttribute().getValues(),
                        event.getNewValue());
            }
            else {
                UIOptions.processMultiValueUpdate(shuttleOptions, shuttleOptions.getAttribute().getValues(), null);
            }
            // Intents run after the Values are updated, whichever branch was taken.
            UIOptions.processIntents(shuttleOptions.getAttribute(), event);
        }
    }

    /**
     * Ordered-shuttle form of the many-select control; the order of the submitted list is kept,
     * because processMultiValueUpdate writes entries by index.
     */
    public static class UIOrderShuttleOptions extends UISelectOrderShuttle {

        private Attribute cAttribute = null;
        private Values cValues = null;
        private String clientId = null;

        public UIOrderShuttleOptions() {
            super();
        }

        /**
         * Factory-only constructor with the same flag rules as the other many-select controls.
         */
        private UIOrderShuttleOptions(final Attribute cAttribute) {
            super();
            this.cAttribute = cAttribute;
            this.cValues = cAttribute.getValues();
            this.clientId = Faces.getClientId(getId());
            setShortDesc(cAttribute.getDescription());
            setReadOnly(!UIOptions.containsModifiableValue(cAttribute));
            setRendered(cValues.isRenderable());
            setDisabled(!cValues.isEnabled());
            setVisible(cValues.isVisible());
            setSimple(true);
            if (!isReadOnly() && !isDisabled()) {
                setAutoSubmit(true);
                addValueChangeListener(new OrderShuttleOptionsValueChangeListener());
            }
        }

        public Attribute getAttribute() {
            return this.cAttribute;
        }

        @Override
        public void processValidators(final FacesContext facesContext) {
            super.processValidators(facesContext);
            UIOptions.validateLimits(this, this.clientId, this.cValues);
        }

        @Override
        public void processUpdates(final FacesContext facesContext) {
            super.processUpdates(facesContext);
            if (!isReadOnly() && !isDisabled()) {
                UIOptions.processMultiValueUpdate(this, this.cValues, getValue());
            }
        }

        @Override
        public void restoreState(final FacesContext context, final Object stateObj) {
            // Restore mirrors saveState's four slots.
            final Object[] values = (Object[]) stateObj;
            super.restoreState(context, values[0]);
            this.cAttribute = (Attribute) values[1];
            this.cValues = (Values) values[2];
            this.clientId = (String) values[3];
        }

        @Override
        public Object saveState(final FacesContext context) {
            final Object[] values = new Object[4];
            values[0] = super.saveState(context);
            values[1] = this.cAttribute;
            values[2] = this.cValues;
            values[3] = this.clientId;
            return values;
        }
    }

    public static class OrderShuttleOptionsValueChangeListener implements ValueChangeListener {

        /**
         * Writes the reordered list into the Values, then runs intents.
         */
        public void processValueChange(final ValueChangeEvent event) {
            UIOrderShuttleOptions shuttleOptions = (UIOrderShuttleOptions) event.getComponent();
            UIOptions.processMultiValueUpdate(shuttleOptions, shuttleOptions.getAttribute().getValues(),
                    event.getNewValue());
            UIOptions.processIntents(shuttleOptions.getAttribute(), event);
        }
    }

    /**
     * Drop-down form of the single-select control, also used for time zone and locale data.
     */
    public static class UISelectOneChoiceOptions extends UISelectOneChoice {

        private Attribute cAttribute = null;
        private Values cValues = null;
        private Value cValue = null;
        private String clientId = null;

        public UISelectOneChoiceOptions() {
            super();
        }

        private UISelectOneChoiceOptions(final Attribute cAttribute) {

            super();
            this.cAttribute = cAttribute;
            this.cValues = cAttribute.getValues();
            // A single-select control tracks only the first Value; read-only, rendered, disabled
            // and visible come from that Value rather than from the collection.
            this.cValue = cAttribute.getValues().get(0);
            this.clientId = Faces.getClientId(getId());
            setLabel(cAttribute.getName());
            setShortDesc(cAttribute.getDescription());
            setValue(cValue.get());
            setReadOnly(!cValue.isModifiable());
            setRendered(cValue.isRenderable());
            setDisabled(!cValue.isEnabled());
            setVisible(cValue.isVisible());
            setSimple(true);
            if (!isReadOnly() && !isDisabled()) {
                setAutoSubmit(true);
                addValueChangeListener(new SelectOneChoiceOptionsValueChangeListener());
            }
        }

        public Attribute getAttribute() {
            return this.cAttribute;
        }

        @Override
        public void processValidators(final FacesContext facesContext) {
            super.processValidators(facesContext);
            // When the attribute's style class ends with "FormAttr", the cached client id gets the
            // "PANEL_PAGE" prefix; the startsWith check keeps later validations from adding it
            // twice. Example: "attr" becomes "PANEL_PAGEattr", and the new id is kept through
            // saveState.
            if (this.clientId != null && !this.clientId.startsWith("PANEL_PAGE") &&
                    this.cAttribute.getStyleClass() != null && this.cAttribute.getStyleClass().endsWith("FormAttr")) {
                this.clientId = "PANEL_PAGE".concat(this.clientId);
            }
            // Adds a required-value message when the Values demand at least one entry and nothing
            // is chosen.
            UIOptions.validateRequiredValue(this, this.clientId, this.cValues);
        }

        @Override
        public void processUpdates(final FacesContext context) {
            super.processUpdates(context);
            if (!isReadOnly() && !isDisabled()) {
                processCanonicUpdate(getValue());
            }
        }

        /**
         * Shared by processUpdates and the value-change listener; it writes the new object and
         * sets the changed flag only when StringUtils.same reports a difference, so submitting the
         * same choice again leaves the flag as it was.
         */
        protected void processCanonicUpdate(final Object newValue) {
            if (this.cValue != null) {
                // The old value, the new value and the changed flag are logged at FINEST before
                // any write.
                __.LOGGER.log(Level.FINEST, "old value: " + this.cValue.get());
                __.LOGGER.log(Level.FINEST, "new value: " + newValue);
                __.LOGGER.log(Level.FINEST, "changed " + this.cValue.isChanged());
                if (!StringUtils.same(this.cValue.get(), newValue)) {
                    // The cast requires the submitted object to be Serializable.
                    this.cValue.set((Serializable) newValue);
                    this.cValue.setChanged(true);
                }
            }
        }

        @Override
        public void restoreState(final FacesContext context, final Object stateObj) {
            // Five slots this time, because the single-select also keeps the first Value: 0
            // superclass, 1 Attribute, 2 Values, 3 Value, 4 client id.
            final Object[] values = (Object[]) stateObj;
            super.restoreState(context, values[0]);
            this.cAttribute = (Attribute) values[1];
            this.cValues = (Values) values[2];
            this.cValue = (Value) values[3];
            this.clientId = (String) values[4];

        }

        @Override
        public Object saveState(final FacesContext context) {
            // Must match the slot order read in restoreState.
            final Object[] values = new Object[5];
            values[0] = super.saveState(context);
            values[1] = this.cAttribute;
            values[2] = this.cValues;
            values[3] = this.cValue;
            values[4] = this.clientId;
            return values;
        }
    }

    public static class SelectOneChoiceOptionsValueChangeListener implements ValueChangeListener {

        public void processValueChange(final ValueChangeEvent event) {
            UISelectOneChoiceOptions selectOne = (UISelectOneChoiceOptions) event.getComponent();
            // Updates the canonic Value first so intents triggered next work with the new choice.
            selectOne.processCanonicUpdate(event.getNewValue());
            UIOptions.processIntents(selectOne.getAttribute(), event);
        }
    }

    /**
     * Listbox form of the single-select control; fields, state slots and phases match
     * UISelectOneChoiceOptions except that the client id is never prefixed.
     */
    public static class UISelectOneListOptions extends UISelectOneListbox {

        private Attribute cAttribute = null;
        private Values cValues = null;
        private Value cValue = null;
        private String clientId = null;

        public UISelectOneListOptions() {
            super();
        }

        /**
         * Factory-only constructor taking all state from the first Value.
         */
        private UISelectOneListOptions(final Attribute cAttribute) {
            super();
            this.cAttribute = cAttribute;
            this.cValues = cAttribute.getValues();
            this.cValue = cAttribute.getValues().get(0);
            this.clientId = Faces.getClientId(getId());
            setLabel(cAttribute.getName());
            setShortDesc(cAttribute.getDescription());
            setValue(cValue.get());
            setReadOnly(!cValue.isModifiable());
            setRendered(cValue.isRenderable());
            setDisabled(!cValue.isEnabled());
            setVisible(cValue.isVisible());
            setSimple(true);
            if (!isReadOnly() && !isDisabled()) {
                setAutoSubmit(true);
                addValueChangeListener(new SelectOneListOptionsValueChangeListener());
            }
        }

        public Attribute getAttribute() {
            return this.cAttribute;
        }

        @Override
        public void processValidators(final FacesContext facesContext) {
            super.processValidators(facesContext);
            // Required check against the unprefixed client id.
            UIOptions.validateRequiredValue(this, this.clientId, this.cValues);
        }

        @Override
        public void processUpdates(final FacesContext context) {
            super.processUpdates(context);
            if (!isReadOnly() && !isDisabled()) {
                processCanonicUpdate(getValue());
            }
        }

        /**
         * Expects cValue to be set, as the factory constructor and restoreState do; writes and
         * marks changed only on a real difference.
         */
        protected void processCanonicUpdate(final Object newValue) {
            if (!StringUtils.same(this.cValue.get(), newValue)) {
                this.cValue.set((Serializable) newValue);
                this.cValue.setChanged(true);
            }
        }

        @Override
        public void restoreState(final FacesContext context, final Object stateObj) {
            // Restores the five slots in saveState order.
            final Object[] values = (Object[]) stateObj;
            super.restoreState(context, values[0]);
            this.cAttribute = (Attribute) values[1];
            this.cValues = (Values) values[2];
            this.cValue = (Value) values[3];
            this.clientId = (String) values[4];

        }

        @Override
        public Object saveState(final FacesContext context) {
            final Object[] values = new Object[5];
            values[0] = super.saveState(context);
            values[1] = this.cAttribute;
            values[2] = this.cValues;
            values[3] = this.cValue;
            values[4] = this.clientId;
            return values;
        }
    }

    public static class SelectOneListOptionsValueChangeListener implements ValueChangeListener {

        public void processValueChange(final ValueChangeEvent event) {
            UISelectOneListOptions selectOne = (UISelectOneListOptions) event.getComponent();
            // Canonic update first, then intents.
            selectOne.processCanonicUpdate(event.getNewValue());
            UIOptions.processIntents(selectOne.getAttribute(), event);
        }
    }

    /**
     * Radio-group form of the single-select control, the fallback for three options or fewer.
     */
    public static class UISelectOneRadioOptions extends UISelectOneRadio {

        private Attribute cAttribute = null;
        private Values cValues = null;
        private Value cValue = null;
        private String clientId = null;

        public UISelectOneRadioOptions() {
            super();
        }

        /**
         * Factory-only constructor; the first Value decides every flag.
         */
        private UISelectOneRadioOptions(final Attribute cAttribute) {
            super();
            this.cAttribute = cAttribute;
            this.cValues = cAttribute.getValues();
            this.cValue = cAttribute.getValues().get(0);
            this.clientId = Faces.getClientId(getId());
            setLabel(cAttribute.getName());
            setShortDesc(cAttribute.getDescription());
            setValue(cValue.get());
            setReadOnly(!cValue.isModifiable());
            setRendered(cValue.isRenderable());
            setDisabled(!cValue.isEnabled());
            setVisible(cValue.isVisible());
            setSimple(true);
            if (!isReadOnly() && !isDisabled()) {
                setAutoSubmit(true);
                addValueChangeListener(new SelectOneRadioOptionsValueChangeListener());
            }
        }

        public Attribute getAttribute() {
            return this.cAttribute;
        }

        @Override
        public void processValidators(final FacesContext facesContext) {
            super.processValidators(facesContext);
            // Required check, as in the other single-select controls.
            UIOptions.validateRequiredValue(this, this.clientId, this.cValues);
        }

        @Override
        public void processUpdates(final FacesContext context) {
            super.processUpdates(context);
            if (!isReadOnly() && !isDisabled()) {
                processCanonicUpdate(getValue());
            }
        }

        /**
         * Same difference-only write as the other single-select controls.
         */
        protected void processCanonicUpdate(final Object newValue) {
            if (!StringUtils.same(this.cValue.get(), newValue)) {
                this.cValue.set((Serializable) newValue);
                this.cValue.setChanged(true);
            }
        }

        @Override
        public void restoreState(final FacesContext context, final Object stateObj) {
            // Five slots, same order as saveState.
            final Object[] values = (Object[]) stateObj;
            super.restoreState(context, values[0]);
            this.cAttribute = (Attribute) values[1];
            this.cValues = (Values) values[2];
            this.cValue = (Value) values[3];
            this.clientId = (String) values[4];

        }

        @Override
        public Object saveState(final FacesContext context) {
            final Object[] values = new Object[5];
            values[0] = super.saveState(context);
            values[1] = this.cAttribute;
            values[2] = this.cValues;
            values[3] = this.cValue;
            values[4] = this.clientId;
            return values;
        }
    }

    public static class SelectOneRadioOptionsValueChangeListener implements ValueChangeListener {

        public void processValueChange(final ValueChangeEvent event) {
            UISelectOneRadioOptions selectOne = (UISelectOneRadioOptions) event.getComponent();
            // Canonic update first, then intents.
            selectOne.processCanonicUpdate(event.getNewValue());
            UIOptions.processIntents(selectOne.getAttribute(), event);
        }
    }

    /**
     * Shared by every listener: it may mark the current inline actor form as modified, then
     * dispatches the attribute's intents through the session Controller.
     */
    protected static void processIntents(final Attribute cAttribute, final FacesEvent event) {
        // Without a Controller in the session nothing is done, neither the form marking nor any
        // intent.
        if (!(Session.getController() instanceof Controller)) {
            return;
        }
        final Controller controller = (Controller) Session.getController();
        if (event instanceof ValueChangeEvent) {
            final ValueChangeEvent valueChangeEvent = (ValueChangeEvent) event;
            final Model model = (Model) controller.getModel();
            NavigationForm navigation = model.getSelectedForm();
            if (navigation instanceof AbstractActorNavigationForm) {
                final AbstractActorNavigationForm anf = (AbstractActorNavigationForm) navigation;
                // The form is marked modified only once, only for an inline form whose actor is
                // dirty, and only when the new value is non-null and differs from the old one.
                if (anf != null && !anf.isModified() && anf.isInline() && anf.getActor().isDirty() && valueChangeEvent != null &&
                        valueChangeEvent.getNewValue() != null &&
                        !valueChangeEvent.getNewValue().equals(valueChangeEvent.getOldValue())) {
                    anf.setModified(true);
                    // Adds the primary navigation region as a partial target so it is redrawn with
                    // the modified state.
                    Trinidad.addPartialTarget("PANEL_PAGE:PRIMARY_NAVIGATION_REGION");
                }
            }
        }
        final Actions cActions = cAttribute.getActions();
        // An attribute with no actions stops here, after the form marking above.
        if (cActions == null || cActions.isEmpty()) {
            return;
        }
        // The parent navigation form is read once and put into the context of every intent handled
        // in the loop.
        final oracle.iam.consoles.common.navigation.NavigationForm parentForm = Request.getParentNavigationForm();
        for (final Action cAction : cActions) {
            if (!(cAction instanceof Intent)) {
                continue;
            }
            final Intent cIntent = (Intent) cAction;
            // An intent that is renderable, visible and not IMPLICIT is skipped; every other
            // Intent is handled on the value change.
            if (cIntent.isRenderable() && cIntent.isVisible() && cIntent.getIntentType() != IntentType.IMPLICIT) {
                continue;
            }
            final Map context = Request.getContextMap("doHandleIntent");
            context.put("parent", parentForm);
            // The intent event is set on the request before doHandleIntent is called.
            final IntentEvent cEvent = new IntentEvent(cAttribute, cIntent);
            Request.setIntentEvent(cEvent);
            controller.doHandleIntent(context);
        }
    }

    /**
     * True when at least one Value is modifiable; false for null or empty Values. Many-select
     * controls use it to decide whether they are read-only.
     */
    private static boolean containsModifiableValue(final Attribute cAttribute) {
        final Values cValues = cAttribute.getValues();
        if (cValues == null) {
            return false;
        }
        for (final Value value : cValues) {
            if (value.isModifiable()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies a submitted list of objects into the Values by index, growing or shrinking the Values
     * to the list's size and marking entries changed when the selection differs.
     */
    protected static void processMultiValueUpdate(final UIXSelectMany comp, final Values cValues, final Object newValues) {
        // Any queued request message, such as one added by validateLimits, stops the update so a
        // rejected selection does not reach the model.
        if (Request.hasMessages()) {
            return;
        }
        final List valueObjects = (List) newValues;
        boolean modified = false;
        // A null list counts as size zero, so clearing a selection is handled like an empty list.
        final int objectSize = valueObjects == null ? 0 : valueObjects.size();
        if (objectSize != cValues.size()) {
            modified = true;
        }
        // With equal sizes the lists are compared position by position with StringUtils.same, so
        // reordering alone counts as a change. Example: [a, b] against Values [b, a] is modified.
        if (!modified) {
            for (int i = 0; i < objectSize; i++) {
                if (!StringUtils.same(valueObjects.get(i), cValues.get(i).get())) {
                    modified = true;
                    break;
                }
            }
        }
        for (int i = 0; i < objectSize; i++) {
            if (i >= cValues.size()) {
                if (!cValues.isEmpty()) {
                    // New entries are cloned from the first Value with clone(true) so they start
                    // from its settings; an empty Values gets a bare Value instead.
                    cValues.add(cValues.get(0).clone(true));
                }
                else {
                    cValues.add(new Value());
                }
            }
            final Value cValue = cValues.get(i);
            // Every written entry is flagged changed when the selection differs, not only the
            // positions that moved; an unchanged selection never clears existing flags.
            if (modified) {
                cValue.setChanged(true);
            }
            cValue.set((Serializable) valueObjects.get(i));
            // The display text is looked up from the control's child items, so the Value carries
            // the label the user saw.
            cValue.setText(getLabelText(comp, cValue.get()));
        }
        // Extra trailing entries are removed from the end. Example: Values [a, b, c] and submitted
        // [a, d] write a and d at positions 0 and 1, then remove position 2.
        for (int i = cValues.size(); i > objectSize; i--) {
            cValues.remove(i - 1);
        }
        // A cleared selection leaves one empty Value flagged changed, so after any run that passes
        // the message check the Values hold at least one entry.
        if (objectSize == 0) {
            final Value cValue = new Value();
            cValue.setChanged(true);
            cValues.add(cValue);
        }
    }

    /**
     * Scans the children in order and returns the label of the first item whose value equals the
     * object; null when none matches. Every child is cast to UISelectItem.
     */
    private static String getLabelText(final UIXSelectMany selectMany, final Object data) {
        for (final UIComponent item : selectMany.getChildren()) {
            final UISelectItem selectItem = (UISelectItem) item;
            if (selectItem.getValue() != null &&
                    selectItem.getValue().equals(data)) {

                return selectItem.getLabel();
            }
        }
        return null;
    }

    /**
     * Adds a required-value message when the minimum limit is above zero and the chosen value is
     * null or the empty string; the empty string is the value of the blank item added for time
     * zone and locale lists.
     */
    private static void validateRequiredValue(final UIXSelectOne comp, final String clientId, final Values cValues) {
        if (cValues != null && cValues.getMinLimit() > 0 &&
                (comp.getValue() == null ||
                        (comp.getValue() != null && comp.getValue().equals("")))) {
            final FacesMessage msg = MessageUtils.getErrorMessage(Session.getNlsCommon().getString("message_required_value_missing"));
            Request.addMessage(clientId, msg);
        }
    }

    /**
     * Checks the selected count against both limits; both messages can be queued in one pass.
     * Example: minimum 1 and maximum 3 with 4 selected queues only the above-maximum message with
     * 3 as its argument.
     */
    private static void validateLimits(final UIXSelectMany comp, final String clientId, final Values cValues) {
        final List valueObjects = (List) comp.getValue();
        // A null selection counts as zero, so a minimum above zero is reported for an empty
        // control.
        final int size = (valueObjects == null) ? 0 : valueObjects.size();
        if (size < cValues.getMinLimit()) {
            final FacesMessage msg = MessageUtils.getErrorMessage(Session.getNlsCommon().getString(
                    "message_below_min_limit", new Object[]{cValues.getMinLimit()}));
            Request.addMessage(clientId, msg);
        }
        if (size > cValues.getMaxLimit()) {
            final FacesMessage msg = MessageUtils.getErrorMessage(Session.getNlsCommon().getString(
                    "message_above_max_limit", new Object[]{cValues.getMaxLimit()}));
            Request.addMessage(clientId, msg);
        }
    }
}
