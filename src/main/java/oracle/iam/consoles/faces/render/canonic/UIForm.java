/*
 * Renders a canonic form as a header panel with a toolbar of action links and buttons, an optional
 * required-field note, and a scrolling body that holds notes, header text, the form's elements and
 * footer text. The form's style decides whether the panel is a collapsible show-detail header or a
 * plain panel header. The panel passes through UICustomControl.setControl, and the component it
 * returns gets the id UIFORM. When the form contains sub-forms, each is linked to this form as its
 * parent and UIForms renders them as tabs. They go in the second pane of a splitter, and this
 * form's panel, in a scroll layout, goes in the first.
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
import oracle.iam.consoles.faces.component.layout.UIPanelSplitter;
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
import oracle.iam.platform.canonic.model.Form;
import oracle.iam.platform.canonic.model.OperationType;

final
class UIForm {
    /**
     * Header properties passed with the header component to UICustomControl.setControl.
     */
    private static final Set<String> CANONIC_PROPERTY_SET;
    /**
     * Holds only "id" and goes to setControl together with the property set above.
     */
    private static final Set<String> EXCLUSION_PROPERTY_SET;
    
    static {
        Set<String> set = new HashSet<String>();
        
        set.add("text");
        set.add("shortDesc");
        set.add("rendered");
        set.add("visible");
        set.add("changed");
        set.add("changedDesc");
        
        CANONIC_PROPERTY_SET = Collections.unmodifiableSet(set);
        
        set = new HashSet<String>();
        
        set.add("id");
        EXCLUSION_PROPERTY_SET = Collections.unmodifiableSet(set);
    }
    
    private
    UIForm() {
        super();
    }
    
    /**
     * Returns either the form's own panel or, when the form has sub-forms, a splitter holding that
     * panel and the sub-form tabs. It sets the parent of each sub-form as a side effect.
     */
    static
    UIComponent produceUIComponent(final Form cForm) {
        UIComponent comp = null;
        UIComponent first = null;
        UIOutputFormatted requiredText = null;
        UIPanelGroupLayout requiredTextLayout = null;
        
        // Actions are built first so that either header branch can attach them as its toolbar; a
        // null result means no action is shown.
        comp = produceActions(cForm);
        
        // The required-field note is built only for modifiable forms, so a non-null requiredText
        // later also means the form is modifiable.
        if (cForm.isModifiable()) {
            requiredText = new UIOutputFormatted();
            requiredText.setStyleUsage("inContextBranding");
            // Spaces are appended after the localized text, so the note does not touch the end
            // edge of the end-aligned layout.
            requiredText.setValue(Session.getNlsCommon().getString("text_required_field")  + "        ");
            requiredText.setShortDesc(Session.getNlsCommon().getString("description_required_field"));
            // This full-width, end-aligned wrapper is what the show-detail branch uses; the plain
            // panel header takes the bare text instead.
            requiredTextLayout =  new UIPanelGroupLayout();
            requiredTextLayout.setLayout("horizontal");
            requiredTextLayout.setHalign("end");
            requiredTextLayout.setValign("middle");
            requiredTextLayout.setSeparator(new UISpacer("2px", "0"));
            requiredTextLayout.setInlineStyle("width:100%");
            requiredTextLayout.getChildren().add(requiredText);            
        }

        UIComponent headerComponent;        
        
        // A show-detail header sets its title only when the style allows it and is always created
        // disclosed.
        if(StyleUtils.isShowDetailHeader(cForm)) {
            UIShowDetailHeader header;            
            
            header = new UIShowDetailHeader();
            if(StyleUtils.isShowHeaderText(cForm)) {
                header.setText(cForm.getName());                
            }
            
            header.setShortDesc(cForm.getDescription());
            header.setRendered(cForm.isRenderable());
            header.setVisible(cForm.isVisible());
            header.setDisclosed(true);
            // The note appears as header info only when the form is modifiable and its style
            // enables the note.
            if (requiredText != null && StyleUtils.isFormShowRequiredText(cForm)) {
                header.setInfo(requiredTextLayout);
            }
        
            // The toolbar stacks the actions between 1px spacers. When the note was built it is
            // appended below them, whether or not the style also showed it as info.
            if (comp != null) {
                UIPanelGroupLayout layout;
                
                layout = new UIPanelGroupLayout();
                
                layout.setLayout("vertical");
                layout.setHalign("start");
                layout.setValign("bottom");
                layout.setSeparator(new UISpacer("0", "2px"));
                layout.getChildren().add(new UISpacer("0", "1px"));
                layout.getChildren().add(comp);
                layout.getChildren().add(new UISpacer("0", "1px"));
                if (requiredTextLayout != null) {
                    layout.getChildren().add(requiredTextLayout);
                }
                header.setToolbar(layout);
            }
            
            headerComponent = header;
        } else {
            UIPanelHeader header = new UIPanelHeader();
        
                if(StyleUtils.isShowHeaderText(cForm)) {
                    header.setText(cForm.getName());                
                } else {
                    // Unlike the show-detail branch, which leaves the title unset, a plain header
                    // gets a single-space title when its text is hidden.
                    header.setText(" ");
                }

                header.setShortDesc(cForm.getDescription());
                header.setRendered(cForm.isRenderable());
                header.setVisible(cForm.isVisible());
                if (requiredText != null && StyleUtils.isFormShowRequiredText(cForm)) {
                    header.setInfo(requiredText);
                }
                
                if (comp != null) {
                    header.setToolbar(comp);                
                }
            
            headerComponent = header;
        }
        // Styles are applied to whichever header was built, after all of its other properties.
        StyleUtils.setStyles(cForm, headerComponent);

        
        // The body is a scroll layout with 5px between its children. It follows the header's
        // toolbar and info as the header's only child.
        UIPanelGroupLayout contentLayout = new UIPanelGroupLayout();
        contentLayout.setLayout("scroll");
        contentLayout.setSeparator(new UISpacer("0px", "5px"));
        headerComponent.getChildren().add(contentLayout); 

        if (cForm.getNotes() != null) {
            // Notes are tied to the client id computed from the body layout's id.
            String clientId = Faces.getClientId(contentLayout.getId());
            contentLayout.getChildren().addAll(UINotes.produceUIComponents(cForm.getNotes(), clientId));
        }
        if (cForm.getHeader() != null) {
            UIOutputFormatted output = new UIOutputFormatted();
            output.setStyleUsage("inContextBranding");
            output.setValue(cForm.getHeader());
            contentLayout.getChildren().add(output);
            // There is a 12-unit gap after the header text, where UIForms.createFormLayout uses 8.
            contentLayout.getChildren().add(new UISpacer(null, "12"));
        }
        // Elements are always added, between any header text and any footer text.
        contentLayout.getChildren().addAll(UIElements.produceComponents(cForm, cForm.getElements()));
        if (cForm.getFooter() != null) {
            contentLayout.getChildren().add(new UISpacer(null, "8"));
            UIOutputFormatted output = new UIOutputFormatted();
            output.setStyleUsage("inContextBranding");
            output.setValue(cForm.getFooter());
            contentLayout.getChildren().add(output);
        }
        
        // setControl gets the label "Form[<name>]" and may return a component other than
        // headerComponent; whatever it returns is used from here on.
        first =
        UICustomControl.setControl("Form["+cForm.getName()+"]",
                                   cForm,
                                   headerComponent,
                                   CANONIC_PROPERTY_SET,
                                   EXCLUSION_PROPERTY_SET);
        
        first.setId("UIFORM");

        // The form is iterated as a collection of sub-forms, so an empty form is returned as its
        // own panel without a splitter.
        if (cForm.isEmpty())
            return first;

        UIPanelSplitter splitter = new UIPanelSplitter();
        splitter.setInlineStyle("border: 0px");
        splitter.setOrientation("vertical");
        splitter.setSplitterPosition(220);
        
        // set the parent of each child form and collect them into a list
        List<Form> cSubForms = new ArrayList<Form>(cForm.size());
        // Setting the parent matters later: UIForms reads the first sub-form's parent style for
        // lazy loading, and its listener walks the parent to clear the siblings' selection.
        for (Form cSubForm : cForm) {
            cSubForm.setParent(cForm);
            cSubForms.add(cSubForm);
        }
        
        // Sub-forms become tabs through UIForms and fill the splitter's second pane.
        UIComponent second = UIForms.produceUIComponent(cSubForms);
        UIPanelGroupLayout layout;

        layout = new UIPanelGroupLayout();
        layout.setLayout("scroll");
        layout.getChildren().add(first);
        splitter.setFirst(layout);
        splitter.setSecond(second);

        return splitter;
    }
    
    /**
     * Returns null when the form has no actions, when the session controller is not the canonic
     * Controller, or when no action is both visible and renderable. Otherwise it returns a
     * full-width vertical layout with a row of links above a row of buttons.
     */
    private static
    UIComponent produceActions(final Form cForm) {
        Actions  cActions = cForm.getActions();

        boolean alignLinkRight = StyleUtils.canAlignLinkRight(cForm);

        if ((cActions == null) || cActions.isEmpty()) 
            return null;
        
        // actions are only rendered when the canonic controller is in use
        if (!(Session.getController() instanceof Controller))
            return null;
        
        List<Intent> cIntents = new ArrayList<Intent>(cActions.size());
        List<OperationType> cOperationTypes = new ArrayList<OperationType>(cActions.size());
        // Intents become toolbar buttons and operation types become links; any other kind of
        // Action is skipped. Example: two visible, renderable intents plus one hidden intent give
        // two buttons.
        for (Action cAction : cActions) {
            if (cAction instanceof Intent) {
                Intent cIntent = (Intent) cAction;
                if (cIntent.isVisible() && cIntent.isRenderable())
                    cIntents.add(cIntent);
            }
            else if (cAction instanceof OperationType) {
                OperationType cOperationType = (OperationType)cAction;
                if (cOperationType.isVisible() && cOperationType.isRenderable())
                    cOperationTypes.add(cOperationType);
            }
        }
        
        if (cIntents.isEmpty() && cOperationTypes.isEmpty()) 
            return null;
            
        UIPanelGroupLayout layout;

        layout = new UIPanelGroupLayout();
        layout.setLayout("vertical");
        layout.setHalign("start");
        layout.setValign("middle");
        layout.setSeparator(new UISpacer("0", "8px"));

        UIPanelGroupLayout linkslayout = new UIPanelGroupLayout();
        linkslayout.setLayout("horizontal");
        // Link alignment follows the form style, while the button row below is always end-aligned.
        if (alignLinkRight) {
        linkslayout.setHalign("end");
        }
        else {
        linkslayout.setHalign("start");
        }
        linkslayout.setValign("middle");
        linkslayout.setSeparator(new UISpacer("8px", "0"));
        

        // Each row is added only when the utility returned components, so the layout never holds
        // an empty row.
        List<UIComponent> links = UIUtils.getActionAsUICommandLinks(cForm, cOperationTypes);
        if (!links.isEmpty()) {
            linkslayout.getChildren().addAll(links);
            layout.getChildren().add(linkslayout);
        }


        UIPanelGroupLayout buttonslayout = new UIPanelGroupLayout();
        buttonslayout.setLayout("horizontal");
        buttonslayout.setHalign("end");
        buttonslayout.setValign("middle");
        buttonslayout.setSeparator(new UISpacer("2px", "0"));

        List<UIComponent> buttons = UIUtils.getActionAsUICommandToolbarButtons(cForm, cIntents);
        if (!buttons.isEmpty()) {
            buttonslayout.getChildren().addAll(buttons);
            // A 1-unit spacer separates the buttons from the links above them.
            layout.getChildren().add(new UISpacer("0px", "1"));
            layout.getChildren().add(buttonslayout);
        }

        // Full width lets the end-aligned rows reach the right edge of the toolbar.
        layout.setInlineStyle("width:100%");
        
        
        return layout;
    }
} // UIForm
