/*
 * Builds a tabbed panel with one tab for each category that is both renderable and visible. Each
 * tab holds a scrolling group with the category's notes, header, elements and footer. A category
 * flagged as selected opens disclosed. Each tab carries a listener that writes its disclosure
 * state back to the category's selected flag, so the model tracks which tab is open. The listener
 * is a StateHolder, so it is saved and restored with the component tree, carrying its category in
 * a one-element array.
 */
package oracle.iam.consoles.faces.render.canonic;

import java.util.List;
import java.util.logging.Logger;

import javax.faces.component.StateHolder;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.AbortProcessingException;

import oracle.iam.consoles.faces.component.layout.UIPanelGroupLayout;
import oracle.iam.consoles.faces.component.layout.UIPanelTabbed;
import oracle.iam.consoles.faces.component.layout.UIShowDetailItem;
import oracle.iam.consoles.faces.component.output.UIOutputFormatted;
import oracle.iam.consoles.faces.component.output.UISpacer;
import oracle.iam.consoles.faces.utils.context.Faces;
import oracle.iam.platform.canonic.model.Category;
import oracle.iam.platform.utils.logging.SuperLogger;

import org.apache.myfaces.trinidad.event.DisclosureEvent;
import org.apache.myfaces.trinidad.event.DisclosureListener;

final class UICategories {
  static  final Logger LOGGER = SuperLogger.getLogger();
  
  
  private UICategories() {

  }
  private static final String NESTED_TAB = "NESTED_TAB_";

  private static final String CURRENT_NESTED_TAB = "CURRENT_ACTIVE_NESTED_TAB";

  static final UIComponent produceUIComponent(final List<Category> cCategories) {

    final UIPanelTabbed oTabbed = new UIPanelTabbed();
    oTabbed.setInlineStyle("width:100%");

    int i = 0;
    for (int n = cCategories.size(); i < n; i++) {
      final Category cCategory = cCategories.get(i);
      // Categories that fail either check get no tab at all, rather than a hidden one.
      if (cCategory.isRenderable() && cCategory.isVisible()) {
      final UIShowDetailItem oItem = new UIShowDetailItem();
      oItem.setText(cCategory.getName());
      oItem.setShortDesc(cCategory.getDescription());
      if (cCategory.isSelected()){
          LOGGER.info("Current active category is = ["+cCategory+"]");
          oItem.setDisclosed(true);
      }
      // The listener keeps a reference to this model category, so disclosure changes update the
      // category directly.
      oItem.addDisclosureListener(new CategoriesDisclosureListener(cCategory));
      oTabbed.getChildren().add(oItem);

      final UIPanelGroupLayout oScroll = new UIPanelGroupLayout();
      oScroll.setLayout("scroll");
      oItem.getChildren().add(oScroll);

        if (cCategory.getNotes() != null) {
          // Notes client ids here come from the tabbed panel's id, not the tab's.
          String clientId = Faces.getClientId(oTabbed.getId());
          oScroll.getChildren().addAll(UINotes.produceUIComponents(cCategory.getNotes(), clientId));

        }

        // The header is followed by a 4-unit spacer; the footer below is preceded by one, so both
        // frame the elements.
        final String header = cCategory.getHeader();
        if (header != null) {
          final UIOutputFormatted oOutput = new UIOutputFormatted();
        oOutput.setStyleUsage("inContextBranding");
          oOutput.setValue(header);
          oScroll.getChildren().add(oOutput);
          oScroll.getChildren().add(new UISpacer(null, "4"));
        }

      oScroll.getChildren().addAll(UIElements.produceComponents(cCategory, cCategory.getElements()));

      final String footer = cCategory.getFooter();
      if (footer != null) {
        oScroll.getChildren().add(new UISpacer(null, "4"));

        final UIOutputFormatted oOutput = new UIOutputFormatted();
        oOutput.setStyleUsage("inContextBranding");
        oOutput.setValue(footer);
        oScroll.getChildren().add(oOutput);
      }
    }
    }
    return oTabbed;
  }
  public static class CategoriesDisclosureListener implements DisclosureListener, StateHolder{

    private Category cCategory;

    /**
     * The no-argument constructor is what JSF uses to recreate a StateHolder before calling
     * restoreState.
     */
    public CategoriesDisclosureListener() {
      super();
    }

    public CategoriesDisclosureListener(Category cCategory) {
      super();
      this.cCategory = cCategory;
    }

    @Override
    public void processDisclosure(DisclosureEvent disclosureEvent) throws AbortProcessingException {
      LOGGER.info("On Category ["+cCategory+"] Setting SELECTED property to "+disclosureEvent.isExpanded());
      // isExpanded is true when the tab opens and false when it closes, so the selected flag
      // follows the tab.
      cCategory.setSelected(disclosureEvent.isExpanded());
    }

    @Override
    public boolean isTransient() {
      // Returning false keeps the listener in saved state; setTransient ignores its argument, so
      // this cannot be changed.
      return false;
    }

    @Override
    public void restoreState(FacesContext context, Object stateObj) {
      // Expects the one-element array produced by saveState; the category sits at index 0.
      Object[] values = (Object[])stateObj;
      this.cCategory = (Category)values[0];
    }

    @Override
    public Object saveState(FacesContext context) {
      Object[] values = new Object[1];
      values[0] = this.cCategory;
      return values;
    }

    @Override
    public void setTransient(boolean transientValue) {
    }
  }
}
