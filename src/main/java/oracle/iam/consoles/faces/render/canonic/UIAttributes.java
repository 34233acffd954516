/*
 * Lays out a list of attributes in a form layout. Label width, field width, row count and column
 * count are set from the number of attributes and from the styleable's "rows" and "maxColumns"
 * styles. Each attribute is rendered through AttributeRenderer: panel boxes are placed beside the
 * form in a horizontal group, and everything else goes inside the form. The group is returned only
 * if a panel box was added, otherwise the bare form, in both cases after
 * UICustomControl.setControl.
 */
package oracle.iam.consoles.faces.render.canonic;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.component.UIComponent;

import oracle.iam.consoles.faces.component.layout.UIPanelBox;
import oracle.iam.consoles.faces.component.layout.UIPanelFormLayout;
import oracle.iam.consoles.faces.component.layout.UIPanelGroupLayout;
import oracle.iam.consoles.faces.utils.StyleUtils;
import oracle.iam.platform.canonic.base.Styleable;
import oracle.iam.platform.canonic.model.Attribute;

class UIAttributes {
  private UIAttributes() {
    super();
  }

  static final UIComponent produceComponent(final Styleable cStyleable, final List<Attribute> cAttributes) {

    UIComponent column = null;
    final UIPanelFormLayout oForm = new UIPanelFormLayout();
    Map<String, Object> values = StyleUtils.getStyles(cStyleable, StyleUtils.GET_QUERY_DETAILS);
    int rows = 0;
    int maxCol = 0;

    // Each style value is parsed with Integer.parseInt on its toString, so a non-numeric value
    // throws NumberFormatException. Zero or a negative number counts as unset, so the defaults
    // below apply.
    if (values.containsKey("rows") && values.get("rows") != null)
      rows = Integer.parseInt(values.get("rows").toString());
    if (values.containsKey("maxColumns") && values.get("maxColumns") != null)
      maxCol = Integer.parseInt(values.get("maxColumns").toString());

    // Six or more attributes get a 40/60 split and default to 3 rows by 2 columns. For example, 8
    // attributes with no styles give a two-column form.
    if (cAttributes.size() >= 6) {
      oForm.setLabelWidth("40%");
      oForm.setFieldWidth("60%");
      oForm.setInlineStyle("width: 95%");
      if (rows > 0)
        oForm.setRows(rows);
      else
        oForm.setRows(3);
      if (maxCol > 0)
        oForm.setMaxColumns(maxCol);
      else
        oForm.setMaxColumns(2);

    }
    else {
      // Fewer than six attributes default to one row per attribute in a single column; for
      // example, 4 attributes give 4 rows and 1 column.
      if (StyleUtils.isIncreaseLabelLength(cStyleable)) {
        oForm.setLabelWidth("40%");
        oForm.setFieldWidth("60%");
      }
      else {
        oForm.setLabelWidth("20%");
        oForm.setFieldWidth("80%");
      }

      if (rows > 0)
        oForm.setRows(rows);
      else
        oForm.setRows(cAttributes.size());
      if (maxCol > 0)
        oForm.setMaxColumns(maxCol);
      else
        oForm.setMaxColumns(1);
      oForm.setInlineStyle("width: 95%");
    }
    StyleUtils.setStyles(cStyleable, oForm);
    final UIPanelGroupLayout gLayout = new UIPanelGroupLayout();
    gLayout.setInlineStyle("width: 95%");
    gLayout.setLayout("horizontal");
    gLayout.setHalign("start");
    // The form is always the group's first child, so a child count above one means at least one
    // panel box was added.
    gLayout.getChildren().add(oForm);

    // Panel boxes go beside the form layout, everything else inside it
    AttributeRenderer renderer = AttributeRenderer.getInstance();

    for (final Attribute cAttribute : cAttributes) {
      final UIComponent comp = renderer.render(cAttribute);
      if (comp instanceof UIPanelBox)
        gLayout.getChildren().add(comp);
      else
        oForm.getChildren().add(comp);
    }
    if (gLayout.getChildCount() > 1)
      column = gLayout;
    else
      column = oForm;

    // Unlike the single-attribute path, the title passed here is the fixed string "title".
    column = UICustomControl.setControl("title", cStyleable, column, CANONIC_PROPERTY_SET, EXCLUSION_PROPERTY_SET);

    return column;
  }

  private static final Set<String> CANONIC_PROPERTY_SET;

  static {
    final Set<String> set = new HashSet<String>();
    set.add("rendered");
    set.add("visible");
    CANONIC_PROPERTY_SET = Collections.unmodifiableSet(set);
  }

  private static final Set<String> EXCLUSION_PROPERTY_SET;

  static {
    final Set<String> set = new HashSet<String>();
    set.add("id");
    EXCLUSION_PROPERTY_SET = Collections.unmodifiableSet(set);
  }
}
