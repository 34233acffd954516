/*
 * Turns a canonic filter into a query component. UICriteria builds the query from the filter's
 * criteria, and the filter's name, description, visibility and renderability are copied onto that
 * query. The query's model then takes the filter's attributes, and the filter's styles are applied
 * last, just before the query is returned.
 */
package oracle.iam.consoles.faces.render.canonic;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.faces.component.UIComponent;

import oracle.iam.consoles.faces.component.UIQuery;
import oracle.iam.consoles.faces.utils.StyleUtils;
import oracle.iam.platform.canonic.model.Filter;

final 
class UIFilter {
    /**
     * Header text, description, display flags and mode properties of the query, each held in a set
     * wrapped unmodifiable once the class is loaded.
     */
    private static final Set<String> CANONIC_PROPERTY_SET;
    /**
     * Holds only "id", wrapped unmodifiable like the set above.
     */
    private static final Set<String> EXCLUSION_PROPERTY_SET;
    
    static {
        Set<String> set = new HashSet<String>();
        
        set.add("headerText");
        set.add("shortDesc");
        set.add("rendered");
        set.add("visible");
        set.add("modeChangeVisible");
        set.add("saveQueryMode");
        
        CANONIC_PROPERTY_SET = Collections.unmodifiableSet(set);
        
        set = new HashSet<String>();
        
        set.add("id");
        EXCLUSION_PROPERTY_SET = Collections.unmodifiableSet(set);
    }
    
    private
    UIFilter() {
        super();
    }
    
    static
    UIComponent produceUIComponent(final Filter cFilter) {
        UIQuery query;
        
        query = UICriteria.produceQueryComponent(cFilter.getCriteria());
        query.setHeaderText(cFilter.getName());
        query.setShortDesc(cFilter.getDescription());
        query.setVisible(cFilter.isVisible());
        query.setRendered(cFilter.isRenderable());

        UICriteria.UIQueryModel model;
        // The cast expects the model set by UICriteria.produceQueryComponent to be a
        // UICriteria.UIQueryModel; any other model type throws ClassCastException here.
        model = (UICriteria.UIQueryModel) query.getModel();
        model.produceAttributes(cFilter);

        StyleUtils.setStyles(cFilter, query);
        return query;        
    }
} // UIFilter
