/*
 * Turns a canonical Cursor into a JSF component tree: a single form, a group of forms, or an entry
 * view shown as a table, a tree or a tree table. produceUIComponent dispatches on the first
 * element; for entries, produceColumns builds one UIColumn per renderable field, each stamping an
 * EL expression '#{row._i}' that UIEntryModel answers by field index. UICursorModel maps the
 * cursor onto the Trinidad TreeModel contract through row keys of nested indices, and UITableModel
 * wraps it as a collection model that saves its state. Rows reach components as UIEntryModel maps,
 * whose put writes edits back into the entry's first value. The listeners turn a single selected
 * row into a lookup operation run by the current console's controller.
 */
package oracle.iam.consoles.faces.render.canonic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import javax.el.ValueExpression;
import javax.faces.application.FacesMessage;
import javax.faces.component.StateHolder;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.event.ActionListener;

import oracle.iam.consoles.common.navigation.NavigationForm;
import oracle.iam.consoles.faces.component.data.UIColumn;
import oracle.iam.consoles.faces.component.data.UITable;
import oracle.iam.consoles.faces.component.data.UITree;
import oracle.iam.consoles.faces.component.data.UITreeTable;
import oracle.iam.consoles.faces.component.input.UISelectBooleanCheckbox;
import oracle.iam.consoles.faces.component.layout.UIPanelGroupLayout;
import oracle.iam.consoles.faces.component.navigation.UICommandLink;
import oracle.iam.consoles.faces.component.output.UIImage;
import oracle.iam.consoles.faces.component.output.UIOutputText;
import oracle.iam.consoles.faces.mvc.canonic.Controller;
import oracle.iam.consoles.faces.navigation.canonic.ActorActionItem;
import oracle.iam.consoles.faces.utils.CanonicUtils;
import oracle.iam.consoles.faces.utils.DateUtils;
import oracle.iam.consoles.faces.utils.MessageUtils;
import oracle.iam.consoles.faces.utils.StringUtils;
import oracle.iam.consoles.faces.utils.StyleUtils;
import oracle.iam.consoles.faces.utils.UIUtils;
import oracle.iam.consoles.faces.utils.context.EL;
import oracle.iam.consoles.faces.utils.context.Faces;
import oracle.iam.consoles.faces.utils.context.Request;
import oracle.iam.consoles.faces.utils.context.Session;
import oracle.iam.platform.canonic.agentry.Actor;
import oracle.iam.platform.canonic.agentry.Agency;
import oracle.iam.platform.canonic.base.Canonical;
import oracle.iam.platform.canonic.base.CanonicalsCursor;
import oracle.iam.platform.canonic.base.Cursor;
import oracle.iam.platform.canonic.base.DataType;
import oracle.iam.platform.canonic.base.Notes;
import oracle.iam.platform.canonic.base.Order;
import oracle.iam.platform.canonic.base.Sort;
import oracle.iam.platform.canonic.base.Sorter;
import oracle.iam.platform.canonic.model.Attribute;
import oracle.iam.platform.canonic.model.Entity;
import oracle.iam.platform.canonic.model.Entry;
import oracle.iam.platform.canonic.model.Fields;
import oracle.iam.platform.canonic.model.Form;
import oracle.iam.platform.canonic.model.OperationType;
import oracle.iam.platform.canonic.model.Target;
import oracle.iam.platform.canonic.model.Value;
import oracle.iam.platform.canonic.model.Values;
import oracle.iam.platform.canonic.utils.PagingCursor;
import oracle.iam.platform.canonic.utils.Visitable;
import oracle.iam.platform.canonic.utils.Visitor;
import oracle.iam.platform.utils.Xml;

import org.apache.myfaces.trinidad.event.SelectionEvent;
import org.apache.myfaces.trinidad.event.SelectionListener;
import org.apache.myfaces.trinidad.model.CollectionModel;
import org.apache.myfaces.trinidad.model.SortCriterion;
import org.apache.myfaces.trinidad.model.TreeModel;

/**
 * Static factory for the cursor views; the nested models and listeners are what the produced
 * components keep and call back while the page is used.
 */
public class UICursor implements Serializable {

    /**
     * Private, so the class is used only through its static methods.
     */
    private UICursor() {

    }

    /**
     * Dispatches on the first element: Forms go to UIForm when there is one and to UIForms when
     * there are several; anything else is treated as entries.
     */
    static UIComponent produceUIComponent(Cursor cCursor) {

        // The view kind is decided by element 0 alone; produceEntryCursor and produceColumns
        // rewind again before reading.
        cCursor.setIndex(0);
        if (cCursor.get() instanceof Form) {
            if (cCursor.size() == 1) {
                return UIForm.produceUIComponent((Form) cCursor.get());
            } else {
                // Every element from index 0 on is cast to Form, so this branch expects a cursor
                // of Forms only; a non-Form element fails the cast.
                List<Form> cForms = new ArrayList<Form>(cCursor.size());
                int i = 0;
                // Walks by explicit index until isAvailable turns false past the last element, so
                // a cursor of 3 forms yields a list of 3.
                while (cCursor.isAvailable()) {
                    cForms.add((Form) cCursor.get());
                    cCursor.setIndex(++i);
                }

                return UIForms.produceUIComponent(cForms);
            }
        } else {
            return produceEntryCursor(cCursor);
        }
    }

    private static UIComponent produceEntryCursor(Cursor cCursor) {

        cCursor.setIndex(0);
        // An empty cursor gets an empty table with the localized 'no entry' text before any column
        // work.
        if (cCursor.size() == 0) {
            String emptyText = Session.getNlsCommon().getString("text_no_entry_found");
           return UITable.newEmptyTable(emptyText);
        }
        // produceColumns also moves a leading Notes element into cCursor.setNotes, which is why
        // getNotes is read only after this call.
        List<UIColumn> uiColumns = produceColumns(cCursor);
        if (uiColumns.isEmpty()) {
            // Each note becomes a global error message (null client id) before the empty table is
            // returned.
            if (null != cCursor.getNotes()) {
                for (int i =0 ; i < cCursor.getNotes().size(); i++){
                    FacesMessage message = MessageUtils.getErrorMessage(cCursor.getNotes().get(i).getText());
                    Faces.addMessage(null, message);
                }
            }
            String emptyText = Session.getNlsCommon().getString("text_no_entry_found");
            return UITable.newEmptyTable(emptyText);
        }
        // Flat cursors become tables; hierarchical ones become a tree when only one column
        // survives, otherwise a tree table.
        if (!cCursor.isHierarchical()) {
            return createTable(cCursor, uiColumns);
        } else {
            if (uiColumns.size() == 1) {
                return createTree(cCursor, uiColumns);
            }
            return createTreeTable(cCursor, uiColumns);
        }
    }

    /**
     * Builds the columns from the first element's fields; an empty result tells the caller to show
     * the empty table instead.
     */
    private static List<UIColumn> produceColumns(Cursor cCursor) {

        cCursor.setIndex(0);
        Canonical cCanonical = cCursor.get();
        // A Notes element at index 0 means the cursor carries messages rather than entries: they
        // are stored on the cursor for produceEntryCursor and no columns result.
        if (cCanonical instanceof Notes) {
            cCursor.setNotes((Notes) cCanonical);
            return Collections.emptyList();
        }
        if (cCanonical == null) {
            return Collections.emptyList();
        }
        Entry cEntry = (Entry) cCanonical;
        Fields fields = cEntry.getFields();
        // The first entry's fields define the columns for every row, so an entry without fields
        // gives no columns.
        if (fields == null || fields.isEmpty()) {
            return Collections.emptyList();
        }

        List<UIColumn> uiColumns = new ArrayList<UIColumn>(fields.size());
        UIColumn headerImageCol = null;
        for (int i = 0, size = fields.size(); i < size; i++) {
            Attribute cAttribute = fields.get(i);
            // Non-renderable fields get no column but still advance i, so the EL index keeps
            // pointing at the field position that UIEntryModel uses for its '_i' keys.
            if (cAttribute.isRenderable() ) {
                UIColumn uiColumn = new UIColumn();
                uiColumn.setHeaderText(cAttribute.getName());
                uiColumn.setShortDesc(cAttribute.getDescription());
                uiColumn.setVisible(cAttribute.isVisible());

                if(cAttribute.getColumnWidth() != null)
                    uiColumn.setWidth(cAttribute.getColumnWidth());

                // A sorter field sorts by its id, and the column is sortable only if the cursor
                // itself is.
                if (cAttribute.isSorter()) {
                    uiColumn.setSortProperty(cAttribute.getId());
                    uiColumn.setSortable(cCursor.isSortable());
                }
                // For field 2 this is '#{row._2}', read from the row's UIEntryModel map.
                String exp = StringUtils.concat("#{row._" + i + "}");
                UIComponent comp = getBindingComponent(cAttribute, exp);
                uiColumn.getChildren().add(comp);
                // An image in field 0 is remembered so it can be merged into field 1's column.
                if(i == 0 && comp instanceof UIImage){
                    headerImageCol = uiColumn;
                }
                // When field 1 is rendered after such an image, both components move into one
                // panel group layout; adding a component to a new parent removes it from the old
                // one, so this column ends with the layout as its only child. The merged column
                // replaces the image column at index 0 instead of being added, so fields [icon,
                // name, status] yield two columns.
                if (i == 1 && headerImageCol != null) {
                    UIPanelGroupLayout layout = new UIPanelGroupLayout();
                    layout.getChildren().add(headerImageCol.getChildren().get(0));
                    layout.getChildren().add(uiColumn.getChildren().get(0));
                    uiColumn.getChildren().add(layout);
                    uiColumns.set(0, uiColumn);
                }
                else{
                    uiColumns.add(uiColumn);
                }

            }
        }

        return uiColumns;

    }

    /**
     * Builds a flat, multi-select table over a UITableModel of the cursor.
     */
    private static UITable createTable(Cursor cCursor, List<UIColumn> uiColumns) {

        // Relies on produceColumns having left the cursor at index 0, where an Entry is known to
        // exist since columns were found.
        Entry cEntry = (Entry) cCursor.get();

        UITable table = new UITable();
        // A cursor that is both kinds ends with the page size, since the PagingCursor check runs
        // second.
        if(cCursor instanceof CanonicalsCursor)
        table.setTableFetchSize(((CanonicalsCursor) cCursor).getContainerFetchSize());
        if (cCursor instanceof PagingCursor) {
            table.setTableFetchSize(((PagingCursor) cCursor).getPageSize());
        }

        String emptyText = Session.getNlsCommon().getString("text_no_entry_found");
        table.setEmptyText(emptyText);
        table.setRowSelection("multiple");
        // Without a row count the table fetches rows lazily; with one, e.g. 5, it delivers rows
        // immediately and passes 5 as autoHeightRows.
        if (cEntry.getNumberOfRows() == null) {

            table.setContentDelivery("lazy");
        }
        else {
            table.setContentDelivery("immediate");
            table.setAutoHeightRows(cEntry.getNumberOfRows());
        }
        // Every '#{row._i}' expression built in produceColumns resolves against this var name.
        table.setVar("row");
        table.setValue(new UITableModel(cCursor));

        // Captured while rendering and stored on each link, so TableActionListener can read them
        // back from the link's attributes when it fires.
        NavigationForm parent = Request.getParentNavigationForm();
        Actor parentActor = Request.getParentActor();

        //Now adding action listener for the column elements which are command links.
        __.LOGGER.log(Level.FINEST,"****** UICursor Rendering ****** ");

        __.LOGGER.log(Level.FINEST,"parent is null : "+(parent == null));
        if(parent != null){
            __.LOGGER.log(Level.FINEST,"parent id: "+parent.getId());
            __.LOGGER.log(Level.FINEST,"parent text: "+parent.getText());
        }
       int size =  uiColumns.size();
        for(int i=0; i<size; i++){
          // Only a column whose first child is itself a command link is wired; in a merged image
          // column the link sits inside a panel layout and is not matched here.
          if(uiColumns.get(i).getChildren().get(0) instanceof UICommandLink){
              UICommandLink link = (UICommandLink)uiColumns.get(i).getChildren().get(0);

              link.getAttributes().put("parent",parent);
              link.getAttributes().put("parentActor",parentActor);
               link.addActionListener(new TableActionListener());
           }
        }

        table.getChildren().addAll(uiColumns);

        return table;
    }

    /**
     * Builds a multi-select tree table with banded rows whose last column stretches.
     */
    private static UITreeTable createTreeTable(Cursor cCursor, List<UIColumn> uiColumns) {

        UITreeTable treeTable = new UITreeTable();
        String emptyText = Session.getNlsCommon().getString("text_no_entry_found");
        treeTable.setEmptyText(emptyText);
        treeTable.setRowBandingInterval(1);
        treeTable.setRowSelection("multiple");
        treeTable.setColumnStretching("last");
        Entry entry = (Entry) cCursor.get();
        // Height is 20 px per configured row, so 10 rows give 'height:200px'; with no row count no
        // height is set.
        if(entry.getNumberOfRows() != null){
            int size = entry.getNumberOfRows() * 20;
            treeTable.setInlineStyle("height:"+size+"px");
        }
        treeTable.setVar("row");
        treeTable.setWidth("100%");
        treeTable.setValue(new UITreeModel(cCursor));

        // The first column becomes the node stamp that draws each tree node, so only columns from
        // index 1 on are added as ordinary children.
        UIColumn headerCol = uiColumns.get(0);

        treeTable.setNodeStamp(headerCol);

        for(int i=1, size = uiColumns.size() ; i < size ; i++){
            treeTable.getChildren().add(uiColumns.get(i));
        }

        //The path stamp shows the value of the first column
        UIOutputText pathStamp = new UIOutputText();
        ValueExpression valExp = EL.createValueExpression(StringUtils.concat("#{row._0}"), String.class);
        pathStamp.setValueExpression("value", valExp);
        treeTable.setPathStamp(pathStamp);
        return treeTable;
    }

    /**
     * Builds a single-column lazy tree whose first column's component serves as the node stamp.
     */
    private static UITree createTree(Cursor cCursor, List<UIColumn> uiColumns) {

        UITree tree = new UITree();
        tree.setRowSelection("multiple");
        tree.setContentDelivery("lazy");
        tree.setVar("row");
        tree.setValue(new UITreeModel(cCursor));
        tree.setInlineStyle("width:100%");

        UIColumn headerCol = uiColumns.get(0);
        UICommandLink link = null;
        // When the first column holds a merged image and link panel, the link is disabled and row
        // selection takes over: the tree itself carries the parent attributes and gets a
        // TreeSelectionListener below.
        if(headerCol.getChildren().get(0) instanceof UIPanelGroupLayout){
           Iterator<UIComponent> itr = headerCol.getChildren().get(0).getChildren().iterator();
            while (itr.hasNext()){
                UIComponent comp = itr.next();
                if(comp instanceof UICommandLink){
                    link = (UICommandLink)comp;
                    link.setDisabled(true);
                    break;
                }
            }
        }
        // A first column whose child is a bare command link keeps the link active and gets the
        // parent data and a TreeCommandLinkActionListener instead; the two branches cannot both
        // apply.
        if (headerCol.getChildren().get(0) instanceof UICommandLink){
             UICommandLink commandLink = (UICommandLink)headerCol.getChildren().get(0);
             //Setting the parent and parent actor attributes
             NavigationForm parent = Request.getParentNavigationForm();
             Actor         parentActor = Request.getParentActor();     
             commandLink.getAttributes().put("parent",parent);
             commandLink.getAttributes().put("parentActor",parentActor);

             //adding actionListener on the commandLink
             commandLink.addActionListener(new TreeCommandLinkActionListener());
        }

        // The stamp is the column's component, not the column, so for a merged column it is the
        // whole image and link panel.
        tree.setNodeStamp(headerCol.getChildren().get(0));
        
        if(link != null){
              //Setting the parent and parent actor attributes
             NavigationForm parent = Request.getParentNavigationForm();
             Actor         parentActor = Request.getParentActor();
             tree.getAttributes().put("parent",parent);
             tree.getAttributes().put("parentActor",parentActor);

            tree.addSelectionListener(new TreeSelectionListener());
        }

        return tree;
    }

    /**
     * Chooses the component for one attribute from its data type and editability and binds it to
     * exp, the EL path of that attribute in a row; null arguments throw NullPointerException.
     */
    private static UIComponent getBindingComponent(Attribute cAttribute, String exp) {

        if (cAttribute == null) {
            throw new NullPointerException("Arguments cAttribute is null.");
        }
        if (exp == null) {
            throw new NullPointerException("Arguments exp is null.");
        }

        Values cValues = cAttribute.getValues();
        CanonicUtils.prepareValues(cValues);

        UIComponent comp = null;
        DataType cDataType = cAttribute.getValues().getDataType();
        // An attribute counts as modifiable only if both it and its first value are; with no
        // values it stays read-only.
        boolean modifiable = false;
        if (!cValues.isEmpty()) {
            modifiable = cAttribute.isModifiable() && cAttribute.getValues().get(0).isModifiable();
        }
        // An editable IMAGE does not match here and, being neither BOOLEAN nor ENTITY, falls
        // through to plain text output.
        if ((cDataType == DataType.IMAGE) && !modifiable) {
            UIImage image = new UIImage();
            image.setInlineStyle("margin-right:1px; vertical-align:middle; height:16px; width:16px;");
            image.setValueExpression("source", EL.createValueExpression(exp, String.class));
            image.setRendered(cAttribute.isRenderable());
            comp = image;
        } else if (cDataType == DataType.BOOLEAN) {
            UISelectBooleanCheckbox checkbox = new UISelectBooleanCheckbox();
            checkbox.setShortDesc(cAttribute.getDescription());
            checkbox.setReadOnly(!modifiable);
            checkbox.setValueExpression("value", EL.createValueExpression(exp, Boolean.class));
            checkbox.setRendered(cAttribute.isRenderable());
            comp = checkbox;
        } else if (cDataType == DataType.ENTITY) {
            UICommandLink link = new UICommandLink();
            link.setValueExpression("text", EL.createValueExpression(exp, String.class));
            link.setRendered(cAttribute.isRenderable());
            link.setDisabled(!cAttribute.isEnabled());
            comp = link;
        } else {
            UIOutputText output = new UIOutputText();
            output.setValueExpression("value", EL.createValueExpression(exp, String.class));
            output.setRendered(cAttribute.isRenderable());

            comp = output;
        }

        // Styles from the attribute are applied last, on whichever component was chosen.
        StyleUtils.setStyles(cAttribute, comp);

        return comp;
    }

    /**
     * Tree model over the cursor that returns each Entry row as a fresh UIEntryModel map so
     * '#{row._i}' resolves; any other row data, such as a Notes element, yields null.
     */
    private static class UITreeModel extends UICursorModel {
        private UITreeModel(Cursor cursor) {
            super(cursor);
        }

        @Override
        public Object getRowData() {
            if((super.getRowData() instanceof Entry))
                return new UIEntryModel((Entry)super.getRowData());
            else
                return null;
        }
    }

    /**
     * Row map handed to the components: key '_i' holds the display string of renderable field i,
     * and the Entity and Entry class objects map to the row's entity and entry, which the
     * listeners read back.
     */
    private static class UIEntryModel extends HashMap {
        private final oracle.iam.platform.canonic.model.Entry cEntry;
        private final Attribute[] cAttributes;

        private UIEntryModel(oracle.iam.platform.canonic.model.Entry cEntry) {
            this.cEntry = cEntry;
            // Holds every field, renderable or not, so index i matches the key '_i' that put
            // parses.
            cAttributes = new Attribute[cEntry.getFields().size()];
            for (int i = 0, size = cEntry.getFields().size(); i < size; i++) {
                cAttributes[i] = cEntry.getFields().get(i);
                if (cAttributes[i].isRenderable()) {
                    oracle.iam.platform.canonic.model.Values cValues = cAttributes[i].getValues();
                    // Attributes with no values get no key at all, while a null first value maps
                    // to null even if later values exist.
                    if (cValues != null && !cValues.isEmpty()) {

                        StringBuilder builder = new StringBuilder();
                        if (!cValues.isEmpty()) {
                            if (cValues.get(0).get() != null) {
                                builder.append(cValues.get(0).get());

                                // Later values are appended with break markup, so values a, b, c
                                // give 'a<br>b</br><br>c</br>'.
                                for (int j = 1, numVal = cValues.size(); j < numVal; j++) {
                                    Value cValue = cValues.get(j);
                                    builder.append("<br>").append(cValue.get()).append("</br>");
                                }
                                super.put("_" + i, builder.toString());
                            } else {
                                super.put("_" + i, null);
                            }
                        }
                    }
                }
            }

            // These use super.put because the overridden put expects only '_i' keys.
            super.put(Entity.class, cEntry.getEntity());
            super.put(oracle.iam.platform.canonic.model.Entry.class, cEntry);
        }

        /**
         * Receives written values with key '_i', e.g. '_3' for attribute 3; the attribute must
         * have at least one value because its first value is read unconditionally.
         */
        public Object put(Object key, Object value) {
            int index = Integer.parseInt(key.toString().substring(1));

            // Only a modifiable first value is updated; either way the new value is also stored in
            // this map.
            if (cAttributes[index].getValues().get(0).isModifiable()) {

                // Clearing a value that is already null changes nothing, so it is not flagged.
                if (value == null) {
                    if (cAttributes[index].getValues().get(0).get() != null) {
                        cAttributes[index].getValues().get(0).set(null);
                        // A cleared value is flagged as changed.
                        cAttributes[index].getValues().get(0).setChanged(true);
                    }
                } else {
                    // Store the edited value in the attribute; StringUtils.same on the
                    // old and new value decides whether it is flagged as changed.
                    Object oldValue = cAttributes[index].getValues().get(0).get();
                    // BOOLEAN stores the parsed string form, DATE_ONLY expects a java.util.Date
                    // and stores DateUtils.format of it, and any other type stores
                    // value.toString().
                    DataType cDataType = cAttributes[index].getValues().getDataType();
                    if (cDataType == DataType.BOOLEAN) {
                       cAttributes[index].getValues().get(0).set(Boolean.valueOf(value.toString()));
                    } else if (cDataType == DataType.DATE_ONLY) {

                        cAttributes[index].getValues().get(0).set(DateUtils.format((java.util.Date) value));
                    } else {
                        cAttributes[index].getValues().get(0).set(value.toString());
                    }
                    if (!StringUtils.same(oldValue, value.toString())) {
                        cAttributes[index].getValues().get(0).setChanged(true);
                    }
                }
            }

            Xml.out.xprint(cAttributes[index]);
            return super.put(key,value);

        }
    }

    /**
     * Collects the id of every Sorter it enters into the given set; enter always returns true and
     * leave always false. Only the set-taking constructor is used in this file.
     */
    private static class CursorModelVisitor implements Visitor {
        private Set<String> sortProperties;

        public CursorModelVisitor() {

        }

        public CursorModelVisitor(Set<String> sortProperties) {
          this.sortProperties = sortProperties;
        }

        public boolean enter(Visitable visitable) {
            if (visitable != null && visitable instanceof Sorter) {
                Sorter sorter = (Sorter) visitable;
                String id = sorter.getId();
                if (id != null) {
                    sortProperties.add(id);
                }
            }
            return true;
        }

        public boolean leave(Visitable visitable) {
            return false;
        }
    }

    /**
     * Action on an entity link in a table row: finds the table from the link, takes the single
     * selected row's entity and, if a lookup operation exists for its entity type, runs it through
     * the console controller.
     */
    public static class TableActionListener implements ActionListener {

        public void processAction(ActionEvent actionEvent) {

            UICommandLink link = (UICommandLink) actionEvent.getComponent();
           // The link must sit in a column placed directly in a UITable; any other nesting throws
           // IllegalStateException.
           if (!(link.getParent().getParent() instanceof UITable))
            throw new IllegalStateException("link.getParent().getParent() not instanceof UITable");

            UITable table = (UITable) link.getParent().getParent();
            Map context = Request.getContextMap("doPerform");

            // The 'inlineLookup' marker in the 'doPerform' context map lets only the first
            // listener call act; later calls find it and return. It is set before the selection is
            // checked, so it stays even when nothing is performed.
            if (context.get("inlineLookup") != null) return;
            context.put("inlineLookup","");
                 __.LOGGER.log(Level.FINEST,">>> ENTERING INLINE_LOOKUP  >>>");
                 List list = table.getSelectedRowData();
                 __.LOGGER.log(Level.FINEST,"Selected item ...:"+list);
            // Exactly one selected row is required; none or several do nothing. The row is a
            // UIEntryModel map, so Entity.class gives its entity.
            if (null != list && list.size() == 1) {
                        Map map = (Map) list.get(0);
                        Entity cEntity = (Entity) map.get(Entity.class);
                        __.LOGGER.log(Level.FINEST,"Selected cEntity ...:"+cEntity);
                        OperationType cOperationType = CanonicUtils.getLookupOperation(cEntity.getEntityType().getId());


             NavigationForm parent           = (NavigationForm) link.getAttributes().get("parent");
             Actor          parentActor = (Actor) link.getAttributes().get("parentActor");
             __.LOGGER.log(Level.FINEST,"Parent actor : " + parentActor);
            __.LOGGER.log(Level.FINEST,"Selected cOperationType ...:"+cOperationType);
            // No lookup operation for the entity type means no action; otherwise the actor
            // prepared for the parent actor and the entity is wrapped as 'source' and passed with
            // 'parent' to the controller's doPerform.
            if (null != cOperationType) {

                            Actor cActor = CanonicUtils.prepareOperation(Agency.get(), cOperationType, parentActor, new Target[]{cEntity});
                            ActorActionItem action = ActorActionItem.getPerformInstance(cActor);
                            context.put("source", action);
                            context.put("parent",parent);
                            __.LOGGER.log(Level.FINEST,"Prepared actor ...:"+cActor);
                            Controller controller = (Controller) Request.getCurrentConsole().getController();
                            controller.doPerform(context);
                        }
                 }

            }
    }

    /**
     * Selection counterpart for a tree whose header link was disabled: the same lookup flow, with
     * parent and parent actor read from the tree's attributes set in createTree.
     */
    public static class TreeSelectionListener implements SelectionListener{

         public void processSelection(SelectionEvent selectionEvent) {

             UITree tree = (UITree) selectionEvent.getComponent();
            Map context = Request.getContextMap("doPerform");

            if (context.get("inlineLookup") != null) return;
            context.put("inlineLookup","");
            __.LOGGER.log(Level.FINEST,">>> ENTERING INLINE_LOOKUP  >>>");

            List list = tree.getSelectedRowData();
            __.LOGGER.log(Level.FINEST,"Selected item ...:"+list);
            if (null != list && list.size() == 1) {
                Map map = (Map) list.get(0);
                Entity cEntity = (Entity) map.get(Entity.class);
                __.LOGGER.log(Level.FINEST,"Selected cEntity ...:"+cEntity);
                OperationType cOperationType = CanonicUtils.getLookupOperation(cEntity.getEntityType().getId());


                NavigationForm parent = (NavigationForm) tree.getAttributes().get("parent");
                Actor parentActor = (Actor) tree.getAttributes().get("parentActor");
                __.LOGGER.log(Level.FINEST,"Parent actor : "+parentActor);
                __.LOGGER.log(Level.FINEST,"Selected cOperationType ...:"+cOperationType);
                if (null != cOperationType) {

                    Actor cActor = CanonicUtils.prepareOperation(Agency.get(), cOperationType, parentActor, new Target[]{cEntity});
                    ActorActionItem action = ActorActionItem.getPerformInstance(cActor);
                    context.put("source", action);
                    context.put("parent",parent);
                    __.LOGGER.log(Level.FINEST,"Prepared actor ...:"+cActor);
                    Controller controller = (Controller) Request.getCurrentConsole().getController();
                    controller.doPerform(context);
                }
            }
        }
    }

    /**
     * Action listener for a bare header link in a tree: the same lookup flow, with parent data
     * read from the link's attributes.
     */
    private static class TreeCommandLinkActionListener implements ActionListener{

        public void processAction(ActionEvent actionEvent) {

            // The tree is the nearest enclosing UITree of the link, and the lookup uses its
            // selected rows rather than the clicked node.
            UITree tree = (UITree) UIUtils.findFirstParentOfClass(actionEvent.getComponent(), UITree.class);
            UICommandLink commandLink = (UICommandLink)actionEvent.getComponent();
            Map context = Request.getContextMap("doPerform");

            if (context.get("inlineLookup") != null) return;
            context.put("inlineLookup","");
            __.LOGGER.log(Level.FINEST,">>> ENTERING INLINE_LOOKUP  >>>");
            List list = tree.getSelectedRowData();
            __.LOGGER.log(Level.FINEST,"Selected item ...:"+list);
            if (null != list && list.size() == 1) {
                Map map = (Map) list.get(0);
                Entity cEntity = (Entity) map.get(Entity.class);
                __.LOGGER.log(Level.FINEST,"Selected cEntity ...:"+cEntity);
                OperationType cOperationType = CanonicUtils.getLookupOperation(cEntity.getEntityType().getId());


                NavigationForm parent = (NavigationForm) commandLink.getAttributes().get("parent");
                Actor          parentActor = (Actor) commandLink.getAttributes().get("parentActor");
                __.LOGGER.log(Level.FINEST,"Parent actor: " + parentActor);
                __.LOGGER.log(Level.FINEST,"Selected cOperationType ...:"+cOperationType);
                if (null != cOperationType) {

                    Actor cActor = CanonicUtils.prepareOperation(Agency.get(), cOperationType, parentActor, new Target[]{cEntity});
                    ActorActionItem action = ActorActionItem.getPerformInstance(cActor);
                    context.put("source", action);
                    context.put("parent",parent);
                    __.LOGGER.log(Level.FINEST,"Prepared actor ...:"+cActor);
                    Controller controller = (Controller) Request.getCurrentConsole().getController();
                    controller.doPerform(context);
                }
            }


        }
    }

    /**
     * Collection model for UITable that forwards row and sort calls to a UICursorModel and wraps
     * Entry rows in UIEntryModel as UITreeModel does. As a StateHolder that is never transient, it
     * saves and restores its cursor model with the view state.
     */
    private static class UITableModel extends CollectionModel implements Serializable, StateHolder {

        public static final long serialVersionUID = 1L;
        private UICursorModel cursorModel = null;

        /**
         * Leaves cursorModel null; every delegating method needs restoreState to have set it
         * first.
         */
        private UITableModel() {
            this.cursorModel = null;
        }

        private UITableModel(Cursor cursor) {
            this.cursorModel = new UICursorModel(cursor);
        }

        public Object getRowKey() {
            return cursorModel.getRowKey();
        }

        public void setRowKey(Object object) {
            cursorModel.setRowKey(object);
        }

        public boolean isRowAvailable() {
             return cursorModel.isRowAvailable();
        }


        public int getRowCount() {
            return cursorModel.getRowCount();
        }

        /**
         * Each call builds a new UIEntryModel, so edits persist only in the entry's attributes,
         * not in the map.
         */
        public Object getRowData() {

            if ((cursorModel.getRowData() instanceof Entry))
                return new UIEntryModel((Entry) cursorModel.getRowData());

            return null;
        }

        public int getRowIndex() {
            return cursorModel.getRowIndex();
        }

        public void setRowIndex(int i) {
            cursorModel.setRowIndex(i);
        }

        public Object getWrappedData() {
            return cursorModel.getWrappedData();
        }

        public void setWrappedData(Object object) {
            cursorModel.setWrappedData(object);
        }

        public boolean isSortable(String property) {
            return cursorModel.isSortable(property);
        }

        public List<SortCriterion> getSortCriteria() {
            return cursorModel.getSortCriteria();
        }

        public void setSortCriteria(List<SortCriterion> sortCriteria) {
            cursorModel.setSortCriteria(sortCriteria);
        }

        public boolean isTransient() {
            return false;
        }

        /**
         * Expects the one-element array built by saveState; element 0 becomes the cursor model.
         */
        public void restoreState(FacesContext context, Object stateObj) {
            Object[] values = (Object[]) stateObj;
            cursorModel = (UICursorModel) values[0];
        }

        public Object saveState(FacesContext context) {
            Object[] values = new Object[1];
            values[0] = cursorModel;
            return values;
        }

        /**
         * Ignored, so isTransient keeps returning false.
         */
        public void setTransient(boolean transientValue) {
        }
    }

    /**
     * Maps a Cursor onto Trinidad's TreeModel: row indices, containers and row keys become the
     * cursor's setIndex, enter and leave, and sort criteria become its Sort. All methods share the
     * one cursor position, so setRowKey or setRowIndex must precede reading row data.
     */
    private static class UICursorModel extends TreeModel implements Serializable {
        /**
         * The cursor whose position every method reads and moves; null until setWrappedData runs.
         */
        Cursor<?> cursor;
        // all property names as defined in the cursor;
        final Set<String> sortProperties = new HashSet<String>();

        /**
         * Constructor
         */
        public UICursorModel() {
            super();
            // just do nothing
        }

        /**
         * Constructor
         */
        public UICursorModel(Object data) {
            this();
            setWrappedData(data);
        }

        /**
         * Reset the underlying Cursor module component.
         */
        public void setWrappedData(Object data) {

            // Null data is refused; any other data must be a Cursor or the cast fails.
            if (data == null) {
                throw new NullPointerException("data");
            }

            cursor = (Cursor<?>) data;
            while (cursor.isContained()) {
                // Exit containers (keeping current index) until the cursor is no
                // longer contained by any container i.e views root level
                cursor.leave();
            }

            // Sort properties are rebuilt for each new cursor from element 0 only, so properties
            // found only in later rows are not sortable.
            sortProperties.clear();
            cursor.setIndex(0);
            Canonical datum = cursor.get();
            if (datum != null) {
                // Determine sortable properties from first entry object. This is
                // analogous to a reflection based bean introspection.
                datum.accept(new CursorModelVisitor(sortProperties));
            }
            // After introspection the cursor gets ridIndex, the same call setRowKey makes before
            // applying a key.
            cursor.ridIndex();
        }

        /**
         * Get the data assigned to this model via its constructor or via #setWrappedData(Object). The returned data will be the actual
         * instance assigned; rather than a newly created garbage object instance.
         *
         * @return the data assigned to this model.
         */
        public Object getWrappedData() {

            return cursor;
        }

        /**
         * Get number of rows in the cursor module component.
         *
         * @return number of rows in the cursor module component.
         */
        public int getRowCount() {
            return cursor.size();
        }

        /**
         * Set the current row index
         */
        public void setRowIndex(int index) {

            cursor.setIndex(index);
        }

        /**
         * Get the current row index
         */
        public int getRowIndex() {
            return cursor.getIndex();
        }

        /**
         * @return <code>true</code> if the current index points to an available object, <code>false</code> otherwise.
         */
        public boolean isRowAvailable() {

            return cursor.isAvailable();
        }

        /**
         * Get the data of the current row.
         */
        public Object getRowData() {

            return cursor.get();
        }

        /**
         * Return <code>true</code> if the current row data is a container.
         */
        public boolean isContainer() {

            return cursor.isContainer();
        }

        /**
         * Enter the container if the current row data is a container.
         */
        public void enterContainer() {

            cursor.enter();
        }

        /**
         * Exit the container
         */
        public void exitContainer() {

            cursor.leave();
        }

        /**
         * Set the current row from a row key: a list holding one index per nesting level.
         * <p/>
         * For example the key [2, 0, 1] means: get the container at position 2, enter the container then get the container at
         * position 0, enter that container and get the 'row' at position 1.
         */
        public void setRowKey(Object rowKey) {

            // Leave all nested cursor modules hitherto entered.
            while (cursor.isContained()) {
                cursor.leave();
            }
            // rid the initial index of the cursor module
            cursor.ridIndex();
            // A null key leaves the cursor at root level after ridIndex, with no row applied.
            if (rowKey == null) {
                    return;
            }

            List<Integer> indices = (List<Integer>) rowKey;
            int size = indices.size();
            int count = 0;
            for (Integer index : indices) {
                // A null element becomes index -1.
                if (index == null) {
                    index = -1;
                }
                    // Every index but the last selects a container that is then entered, so [2, 0,
                    // 1] runs setIndex(2), enter, setIndex(0), enter, setIndex(1).
                    cursor.setIndex(index);
                    ++count;
                    if (count < size) {
                        // Enter into the container specified by the cursor current
                        // index. In simple terms, this make the cursor point to child
                        // specified by given index.
                        cursor.enter();
                    }
            }
        }

        /**
         * Return the current row key: the indices of the entered containers followed by the current index.
         *
         * @return current row key.
         * @see #setRowKey(Object)
         */
        public Object getRowKey() {

            // Entered-container indices [2, 0] plus current index 1 give [2, 0, 1]; with no
            // entered containers the key is just the current index, e.g. [4].
            int[] indices = cursor.getIndices();
            List<Integer> rowKey = new ArrayList<Integer>(indices == null ? 1 : indices.length + 1);
            if (indices != null && indices.length > 0) {
                for (int index : indices) {
                    rowKey.add(index);
                }
            }
            rowKey.add(cursor.getIndex());
            // The key's depth, size minus one (2 for [2, 0, 1]), must equal cursor.depth(); a
            // mismatch throws InternalError.
            if (getDepth(rowKey) != cursor.depth()) {
                throw new InternalError("depth mismatch");
            }
            return rowKey;
        }

        /**
         * Drops the last index to name the enclosing container: [2, 0, 1] gives [2, 0]. A null,
         * empty or one-element key, that is a top-level row, yields null.
         */
        public Object getContainerRowKey(Object childRowKey) {
            if (childRowKey == null) {
                return null;
            }
            List<Integer> indices = (List<Integer>) childRowKey;
            int length = indices.size() - 1;

            if (length < 1) {
                return null;
            }
            List<Integer> containerRowKey = new ArrayList<Integer>(length);
            for (int i = 0; i < length; i++) {
                containerRowKey.add(indices.get(i));
            }
            return containerRowKey;
        }

        /**
         * Return the depth of the row key.
         *
         * @return current depth this model has mapped.
         */
        public int getDepth(Object rowKey) {

            // Depth counts nesting levels below root: [4] is 0, [2, 0, 1] is 2; null or an empty
            // list also give 0.
            if (rowKey == null) {
                return 0;
            }
            List<Integer> indices = (List<Integer>) rowKey;
            int depth = indices.size() - 1;
            if (depth < 0) {
                return 0;
            }
            return depth;
        }

        /**
         * Test whether specified property is sortable.
         */
        public boolean isSortable(String property) {

            // A property is sortable only when the cursor allows sorting and the first row's
            // introspection found a Sorter with that id.
            if (!cursor.isSortable()) {
                return false;
            }
            if (property == null) {
                return false;
            }
            return sortProperties.contains(property);
        }

        /**
         * Get the current sort criteria of the cursor module component
         *
         * @return current sort criterias
         */
        public List<SortCriterion> getSortCriteria() {

            // Always returns exactly one criterion. With no sort set it is property '' and
            // descending; with a sort, a null id keeps '' and any order but DESCENDING, null
            // included, counts as ascending.
            String property = "";
            boolean ascending = false;
            Sort sort = cursor.getSort();
            if (sort != null) {
                String id = sort.getId();
                Order order = sort.getOrder();
                if (id != null) {
                    property = id;
                }
                if (order != Order.DESCENDING) {
                    ascending = true;
                }
            }
            SortCriterion criterion = new SortCriterion(property, ascending);
            List<SortCriterion> criteria = new ArrayList<SortCriterion>(1);
            criteria.add(criterion);

            return criteria;
        }

        /**
         * Set the sort criteria of the cursor module component
         *
         * @see #getSortCriteria
         */
        public void setSortCriteria(List<SortCriterion> criteria) {

            // Only the first criterion is used; an empty list fails at get(0). A null property
            // yields a Sort with a null id.
            SortCriterion criterion = criteria.get(0);
            String id = criterion.getProperty();
            Order order = criterion.isAscending() ? Order.ASCENDING : Order.DESCENDING;
            Sort sort = new Sort();
            sort.setId(id);
            sort.setOrder(order);
            // unmodifiable is called only after id and order are set, before the Sort is handed to
            // the cursor.
            sort.unmodifiable();

            // Assign the requested sort criteria to the cursor and re-sort it.
            cursor.setSort(sort);
            cursor.sort();
        }
    }

}
