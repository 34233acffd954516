/*
 * Builds the JSF component for one canonic attribute. It produces either a full-width panel box
 * titled with the attribute name, or a label-and-message wrapper that carries the label,
 * description, required marker and visibility. The input field comes from UIOptions or UIValues.
 * When the attribute has visible, renderable actions, the field is wrapped in a horizontal group
 * together with toolbar buttons for explicit intents and command links for operation types. Notes
 * follow the field, and the finished wrapper goes through UICustomControl.setControl with the two
 * property sets declared below; the component it returns is the one handed back.
 */
package oracle.iam.consoles.faces.render.canonic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.component.UIComponent;

import oracle.iam.consoles.faces.component.layout.UIPanelBox;
import oracle.iam.consoles.faces.component.layout.UIPanelGroupLayout;
import oracle.iam.consoles.faces.component.layout.UIPanelLabelAndMessage;
import oracle.iam.consoles.faces.component.output.UISpacer;
import oracle.iam.consoles.faces.utils.CanonicUtils;
import oracle.iam.consoles.faces.utils.StyleUtils;
import oracle.iam.consoles.faces.utils.UIUtils;
import oracle.iam.consoles.faces.utils.context.Faces;
import oracle.iam.platform.canonic.base.Action;
import oracle.iam.platform.canonic.base.Actions;
import oracle.iam.platform.canonic.base.DataType;
import oracle.iam.platform.canonic.base.Intent;
import oracle.iam.platform.canonic.base.IntentType;
import oracle.iam.platform.canonic.model.Attribute;
import oracle.iam.platform.canonic.model.OperationType;
import oracle.iam.platform.canonic.model.Options;
import oracle.iam.platform.canonic.model.Values;

final class UIAttribute {
  private UIAttribute() {
  }

  static final UIComponent produceUIComponent(final Attribute cAttribute) {
    // Style values for this attribute; of these, only hideAttributeLabel is read here.
    final Map<String, Object> values = StyleUtils.getStyles(cAttribute, StyleUtils.SELECT_MANY_OPTIONS);

    UIComponent out = null;

    if (StyleUtils.displayAsPanelList(cAttribute)) {
      final UIPanelBox box = new UIPanelBox();
      box.setInlineStyle("width:100%");
      box.setText(cAttribute.getName());
      out = box;

    }
    else {
      // Only an actual Boolean true hides the label. A missing key, or a String such as "true",
      // leaves the label shown.
      final boolean hideAttrLabel = (values.get("hideAttributeLabel") instanceof Boolean) && (Boolean) values.get("hideAttributeLabel");
      final UIPanelLabelAndMessage oLabel = new UIPanelLabelAndMessage();
      if (!hideAttrLabel)
        oLabel.setLabel(cAttribute.getName());
      oLabel.setShortDesc(cAttribute.getDescription());
      oLabel.setRendered(cAttribute.isRenderable());
      oLabel.setVisible(cAttribute.isVisible());

      final Values cValues = cAttribute.getValues();
      CanonicUtils.prepareValues(cValues);
      // The required marker needs both a minimum above zero and at least one modifiable value, so
      // a read-only attribute with minLimit 1 shows no marker.
      if (cValues.getMinLimit() > 0) {
        if (CanonicUtils.containsModifiableValue(cAttribute)) {
          oLabel.setShowRequired(true);
        }
      }
      out = oLabel;
    }
    // Styles go onto whichever wrapper was chosen, before any children are added to it.
    StyleUtils.setStyles(cAttribute, out);
    final Options cOptions = cAttribute.getOptions();
    final DataType cDataType = cAttribute.getValues().getDataType();

    UIComponent field = null;
    // By operator precedence this reads A || B || (C && D). LOCALE and TIME_ZONE always go to
    // UIOptions; any other type goes there only when options exist and the type is not ENTITY. For
    // example, an ENTITY attribute with options still goes to UIValues.
    if ((cDataType == DataType.LOCALE) || (cDataType == DataType.TIME_ZONE) || (cOptions != null) && (cDataType != DataType.ENTITY)) {
      field = UIOptions.produceUIComponent(cAttribute);
    }
    else {
      field = UIValues.produceUIComponent(cAttribute);
    }

    final Actions cActions = cAttribute.getActions();
    if ((cActions != null) && (!cActions.isEmpty())) {
      // Both lists are sized to the action count, which is an upper bound on what the filter below
      // can keep.
      final List<Intent> cIntents = new ArrayList<Intent>(cActions.size());
      final List<OperationType> cOperationTypes = new ArrayList<OperationType>(cActions.size());
      for (Action cAction : cActions) {
        if (cAction instanceof Intent) {
          final Intent cIntent = (Intent) cAction;
          // Only explicit intents become buttons; implicit ones are dropped even when visible.
          if (cIntent.isVisible() && cIntent.isRenderable() && (cIntent.getIntentType() == IntentType.EXPLICIT))
            cIntents.add(cIntent);
        }
        else
          if (cAction instanceof OperationType) {
            final OperationType cOperationType = (OperationType) cAction;
            if (cOperationType.isVisible() && cOperationType.isRenderable())
              cOperationTypes.add(cOperationType);
          }
      }
      // The horizontal wrapper is built only if at least one action survived filtering; otherwise
      // the field is added on its own.
      if (!cIntents.isEmpty() || !cOperationTypes.isEmpty()) {
        final UIPanelGroupLayout oBox = new UIPanelGroupLayout();
        oBox.setLayout("horizontal");
        if (StyleUtils.isAttributeIntentAlignRight(cAttribute))
          oBox.setHalign("end");
        else
          oBox.setHalign("start");
        oBox.setValign("middle");
        oBox.setSeparator(new UISpacer("2px", ""));

        // The field becomes the wrapper's first child, and the variable is then pointed at the
        // wrapper, so the add below inserts the whole group.
        oBox.getChildren().add(field);
        field = oBox;

        List<UIComponent> buttons = UIUtils.getActionAsUICommandToolbarButtons(cAttribute, cIntents);
        if (!buttons.isEmpty())
          oBox.getChildren().addAll(buttons);

        List<UIComponent> links = UIUtils.getActionAsUICommandLinks(cAttribute, cOperationTypes);
        if (!links.isEmpty())
          oBox.getChildren().addAll(links);
      }
    }
    out.getChildren().add(field);

    if (cAttribute.getNotes() != null) {
      // Notes get a client id derived from the outer wrapper's id, not the field's.
      String clientId = Faces.getClientId(out.getId());
      out.getChildren().addAll(UINotes.produceUIComponents(cAttribute.getNotes(), clientId));

    }
    final String title = "Label[" + cAttribute.getName() + "]";
    // The title embeds the attribute name, e.g. "Label[Email]". The returned component replaces
    // out.
    out = UICustomControl.setControl(title, cAttribute, out, CANONIC_PROPERTY_SET, EXCLUSION_PROPERTY_SET);

    return out;
  }

  /**
   * Property names passed to setControl as the canonic set; wrapped as unmodifiable because the
   * set is shared by every call.
   */
  private static final Set<String> CANONIC_PROPERTY_SET;

  static {
    final Set<String> set = new HashSet<String>();
    set.add("label");
    set.add("shortDesc");
    set.add("showRequired");
    set.add("rendered");
    set.add("visible");
    set.add("changed");
    set.add("changedDesc");
    CANONIC_PROPERTY_SET = Collections.unmodifiableSet(set);
  }

  /**
   * Property names passed to setControl as exclusions.
   */
  private static final Set<String> EXCLUSION_PROPERTY_SET;

  static {
    final Set<String> set = new HashSet<String>();
    set.add("id");
    set.add("for");
    EXCLUSION_PROPERTY_SET = Collections.unmodifiableSet(set);
  }
}
