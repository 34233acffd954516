/*
 * Turns a list of canonic elements into UI components, in order, choosing how to render each one
 * by its element type. Runs of adjacent Attribute elements become one styled component, while
 * Category, Entrypod and Criteria elements are each passed to their own renderer singleton.
 */
package oracle.iam.consoles.faces.render.canonic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;

import javax.faces.component.UIComponent;

import oracle.iam.consoles.faces.utils.StyleUtils;
import oracle.iam.platform.canonic.base.Styleable;
import oracle.iam.platform.canonic.model.Attribute;
import oracle.iam.platform.canonic.model.Category;
import oracle.iam.platform.canonic.model.Criteria;
import oracle.iam.platform.canonic.model.Element;
import oracle.iam.platform.canonic.model.Elements;
import oracle.iam.platform.canonic.model.Entrypod;

class UIElements {
  private UIElements () {
  }

  /**
   * Returns an empty list for null input; elements of any other type produce nothing, so the
   * result can be shorter than the input. For example, [Attribute, Attribute, Category, Attribute]
   * yields three components: one for the first two attributes, one for the category, and one for
   * the last attribute.
   */
  static List<UIComponent> produceComponents (Styleable styleable, Elements cElements) {
    if (cElements == null) {
      return Collections.emptyList();
    }
    int numElems = cElements.size();
    final List<UIComponent> comps = new ArrayList<UIComponent>(numElems);
    Element cElement;
    for (int i = 0 ; i < numElems ; ++i) {
      cElement = cElements.get(i);
      if(cElement instanceof Attribute){
    	  List<Attribute> attrs = new ArrayList<Attribute>();
    	  attrs.add((Attribute)cElement);
	      // consecutive attributes are grouped into a single component
	      while ((i < numElems - 1) && (cElements.get(i+1) instanceof Attribute)) {
	        // The pre-increment advances the outer index, so the for loop's ++i then moves past
	        // the last attribute in the group.
	        attrs.add((Attribute)cElements.get(++i));        
	      }
	      UIComponent component = UIAttributes.produceComponent(styleable, attrs);
	      __.LOGGER.log(Level.FINEST, "---->Component Type............." + component);
	      // Only attribute components get the styleable's styles here; the output of each renderer
	      // is added as returned.
	      StyleUtils.setStyles(styleable, component);
	      comps.add(component);
      }else if(cElement instanceof Category){
    	  UIComponent comp = CategoryRenderer.getInstance().render(cElement);
    	  comps.add(comp);
      }else if(cElement instanceof Entrypod){
    	  UIComponent comp = EntrypodRenderer.getInstance().render(cElement);
    	  comps.add(comp);
      }else if(cElement instanceof Criteria){
    	  UIComponent comp = CriteriaRenderer.getInstance().render(cElement);
    	  comps.add(comp);
      }
    }
    return comps;
  }
}
