/*
 * Renders one category as a section. The header is either a disclosable detail header or a plain
 * panel header, depending on StyleUtils.isShowDetailHeader. The action toolbar from produceActions
 * goes into the header, or below the body when the category is styled to show as base intent. The
 * body is a vertical group of notes, header text, contents and footer text. If every element is
 * itself a category, the contents become nested tabs through UICategories; otherwise UIElements
 * renders them. The result goes through UICustomControl.setControl titled "Category[name]".
 */
package oracle.iam.consoles.faces.render.canonic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.faces.component.UIComponent;

import oracle.iam.consoles.faces.component.layout.UIPanelGroupLayout;
import oracle.iam.consoles.faces.component.layout.UIPanelHeader;
import oracle.iam.consoles.faces.component.layout.UIShowDetailHeader;
import oracle.iam.consoles.faces.component.output.UIOutputFormatted;
import oracle.iam.consoles.faces.component.output.UISpacer;
import oracle.iam.consoles.faces.mvc.canonic.Controller;
import oracle.iam.consoles.faces.utils.StyleUtils;
import oracle.iam.consoles.faces.utils.UIUtils;
import oracle.iam.consoles.faces.utils.context.Faces;
import oracle.iam.consoles.faces.utils.context.Session;
import oracle.iam.platform.canonic.base.Action;
import oracle.iam.platform.canonic.base.Actions;
import oracle.iam.platform.canonic.base.Intent;
import oracle.iam.platform.canonic.model.Category;
import oracle.iam.platform.canonic.model.Element;
import oracle.iam.platform.canonic.model.OperationType;

final class UICategory {
  private UICategory() {
  }

  static final UIComponent produceUIComponent(final Category cCategory) {
    UIComponent out = null;

    // The toolbar is built once up front so either header branch can place it; it is null when
    // there are no eligible actions.
    final UIComponent toolbar = produceActions(cCategory);

    if (StyleUtils.isShowDetailHeader(cCategory)) {
      final UIShowDetailHeader oHeader = new UIShowDetailHeader();
      oHeader.setText(cCategory.getName());
      oHeader.setShortDesc(cCategory.getDescription());
      oHeader.setRendered(cCategory.isRenderable());
      oHeader.setVisible(cCategory.isVisible());
      oHeader.setSize(2);
      oHeader.setDisclosed(true);

      // The toolbar goes into the header's info slot only when it is not meant to appear below the
      // body.
      if ((toolbar != null) && (!StyleUtils.isShowAsBaseIntent(cCategory))) {
        oHeader.setInfo(toolbar);

      }
      out = oHeader;
    }

    else {
      final UIPanelHeader oHeader = new UIPanelHeader();
      // A null or empty name is replaced by a single space, so the plain header always gets
      // non-empty text.
      if (cCategory.getName() != null && !cCategory.getName().equals("")) {
        oHeader.setText(cCategory.getName());
      }
      else {
        oHeader.setText(" ");
      }
      oHeader.setShortDesc(cCategory.getDescription());
      oHeader.setRendered(cCategory.isRenderable());
      oHeader.setVisible(cCategory.isVisible());
      oHeader.setSize(2);

      if ((toolbar != null) && (!StyleUtils.isShowAsBaseIntent(cCategory))) {
        // In the plain header, the toolbar is wrapped in a vertical group with a 3px spacer above
        // it.
        final UIPanelGroupLayout oBox = new UIPanelGroupLayout();
        oBox.setLayout("vertical");
        oBox.setHalign("start");
        oBox.setValign("bottom");
        oBox.setSeparator(new UISpacer("0", "1px"));
        oBox.getChildren().add(new UISpacer("0", "3px"));
        oBox.getChildren().add(toolbar);
        oHeader.setToolbar(oBox);
      }
      out = oHeader;
    }

    StyleUtils.setStyles(cCategory, out);

    final UIPanelGroupLayout oBox = new UIPanelGroupLayout();
    oBox.setLayout("vertical");
    oBox.setSeparator(new UISpacer("0px", "5px"));
    oBox.setInlineStyle("width:95%");
    out.getChildren().add(oBox);

    if (cCategory.getNotes() != null) {
      String clientId = Faces.getClientId(out.getId());
      oBox.getChildren().addAll(UINotes.produceUIComponents(cCategory.getNotes(), clientId));
    }

    if (cCategory.getHeader() != null) {
      final UIOutputFormatted oHeader = new UIOutputFormatted();
      oHeader.setStyleUsage("inContextBranding");
      oHeader.setValue(cCategory.getHeader());
      oBox.getChildren().add(oHeader);
      oBox.getChildren().add(new UISpacer(null, "4"));
    }
    // Every element is known to be a Category here, so the casts in the loop cannot fail.
    if (isNested(cCategory)) {
      oBox.getChildren().add(new UISpacer(null, "5"));
      List<Category> cats = new ArrayList<Category>();

      for (Element element : cCategory.getElements()) {
        cats.add((Category) element);
      }
      oBox.getChildren().add(UICategories.produceUIComponent(cats));
    }
    else {

      final List<UIComponent> comps = UIElements.produceComponents(cCategory, cCategory.getElements());

      oBox.getChildren().addAll(comps);

    }

    if (cCategory.getFooter() != null) {
      oBox.getChildren().add(new UISpacer(null, "4"));

      final UIOutputFormatted oFooter = new UIOutputFormatted();
      oFooter.setStyleUsage("inContextBranding");
      oFooter.setValue(cCategory.getFooter());
      oBox.getChildren().add(oFooter);
    }
    // A 4-unit spacer goes into the body group, and the toolbar is appended to the outer component
    // after the body.
    if ((toolbar != null) && (StyleUtils.isShowAsBaseIntent(cCategory))) {
      oBox.getChildren().add(new UISpacer(null, "4"));
      out.getChildren().add(toolbar);
    }

    final String title = "Category[" + cCategory.getName() + "]";
    out = UICustomControl.setControl(title, cCategory, out, CANONIC_PROPERTY_SET, EXCLUSION_PROPERTY_SET);
    return out;
  }

  /**
   * Returns null if there are no actions, if the session controller is not a Controller, or if no
   * action is both visible and renderable. Unlike the attribute path, every intent is kept, not
   * only explicit ones. Links form the top row and buttons a right-aligned row beneath, and a row
   * is added only when its helper returns something.
   */
  private static UIComponent produceActions(final Category cCategory) {
    final Actions cActions = cCategory.getActions();
    boolean alignLinkRight = StyleUtils.canAlignLinkRight(cCategory);
    if ((cActions != null) && (!cActions.isEmpty())) {
      if (!(Session.getController() instanceof Controller))
        return null;

      final List<Intent> cIntents = new ArrayList<Intent>(cActions.size());
      final List<OperationType> cOperationTypes = new ArrayList<OperationType>(cActions.size());
      for (Action cAction : cActions) {
        if (cAction instanceof Intent) {
          final Intent cIntent = (Intent) cAction;
          if (cIntent.isVisible() && cIntent.isRenderable())
            cIntents.add(cIntent);
        }
        else
          if (cAction instanceof OperationType) {
            final OperationType cOperationType = (OperationType) cAction;
            if (cOperationType.isVisible() && cOperationType.isRenderable())
              cOperationTypes.add(cOperationType);
          }
      }
      if (cIntents.isEmpty() && cOperationTypes.isEmpty())
        return null;

      UIPanelGroupLayout toolbar = new UIPanelGroupLayout();
      toolbar.setLayout("vertical");
      toolbar.setHalign("start");
      toolbar.setValign("middle");
      toolbar.setSeparator(new UISpacer("0", "8px"));

      UIPanelGroupLayout linkslayout = new UIPanelGroupLayout();
      linkslayout.setLayout("horizontal");
      if (alignLinkRight)
        linkslayout.setHalign("end");
      else
        linkslayout.setHalign("start");
      linkslayout.setValign("middle");
      linkslayout.setSeparator(new UISpacer("8px", "0"));
      List<UIComponent> links = UIUtils.getActionAsUICommandLinks(cCategory, cOperationTypes);
      if (!links.isEmpty()) {

        linkslayout.getChildren().addAll(links);
        toolbar.getChildren().add(linkslayout);
      }

      UIPanelGroupLayout buttonslayout = new UIPanelGroupLayout();
      buttonslayout.setLayout("horizontal");
      buttonslayout.setHalign("end");
      buttonslayout.setValign("middle");
      buttonslayout.setSeparator(new UISpacer("2px", "0"));
      List<UIComponent> buttons = UIUtils.getActionAsUICommandToolbarButtons(cCategory, cIntents);
      if (!buttons.isEmpty()) {

        buttonslayout.getChildren().addAll(buttons);
        toolbar.getChildren().add(buttonslayout);
      }
      return toolbar;
    }
    return null;
  }

  private static final Set<String> CANONIC_PROPERTY_SET;

  static {
    final Set<String> set = new HashSet<String>();
    set.add("text");
    set.add("shortDesc");
    set.add("rendered");
    set.add("visible");
    set.add("changed");
    set.add("changedDesc");
    CANONIC_PROPERTY_SET = Collections.unmodifiableSet(set);
  }

  private static final Set<String> EXCLUSION_PROPERTY_SET;

  static {
    final Set<String> set = new HashSet<String>();
    set.add("id");
    EXCLUSION_PROPERTY_SET = Collections.unmodifiableSet(set);
  }
  /**
   * Returns true only for a non-empty element list in which every element is a Category. For
   * example, [Category, Category] gives true, while [Category, Attribute], an empty list or null
   * gives false.
   */
  private static boolean isNested(Category category) {
    if (category.getElements() != null && category.getElements().size() > 0) {
      for (Element e : category.getElements()) {
        if (e instanceof Category) {
          continue;
        }
        else {
          return false;
        }
      }
      return true;
    }
    return false;
  }
}
