/*
 * Builds the welcome page as a stretch layout with a greeting header on top and a scrolling
 * two-column form in the centre. Each top navigation item that is visible, titled and has children
 * becomes a panel box with an icon and a column of links, one per child item. Link text, tooltip
 * and icon come from the "admin" resource bundle under keys built from item ids. The top
 * navigation list must be set before render is called.
 */
package oracle.iam.consoles.faces.render.canonic;

import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.faces.component.UIComponent;

import oracle.iam.consoles.common.navigation.Navigable;
import oracle.iam.consoles.common.navigation.NavigationItem;
import oracle.iam.consoles.faces.component.layout.UIPanelBox;
import oracle.iam.consoles.faces.component.layout.UIPanelFormLayout;
import oracle.iam.consoles.faces.component.layout.UIPanelGroupLayout;
import oracle.iam.consoles.faces.component.layout.UIPanelHeader;
import oracle.iam.consoles.faces.component.layout.UIPanelStretchLayout;
import oracle.iam.consoles.faces.component.navigation.UICommandLink;
import oracle.iam.consoles.faces.component.output.UIImage;
import oracle.iam.consoles.faces.component.output.UIOutputText;
import oracle.iam.consoles.faces.component.output.UISeparator;
import oracle.iam.consoles.faces.component.output.UISpacer;
import oracle.iam.consoles.faces.event.NavigationListener;
import oracle.iam.consoles.faces.mvc.common.Controller;
import oracle.iam.consoles.faces.mvc.common.Model;
import oracle.iam.consoles.faces.render.navigation.UINavigable;
import oracle.iam.consoles.faces.utils.context.Session;
import oracle.iam.platform.utils.SuperResourceBundle;

/**
 * Claims only maps whose "id" entry equals "WELCOME_FORM".
 */
public class WelcomeRenderer implements CanonicRenderer {
    /**
     * Supplied through the setter; render iterates it without a null check.
     */
    private List<NavigationItem> topApplicationNavigations;
    /**
     * Overwritten at the start of every render from the session's model, so a value given through
     * the setter does not survive a render.
     */
    private SuperResourceBundle resourceBundle;

    public boolean canRender(Object renderable) {
        String id = null;
        if (renderable instanceof Map) {
            id = (String)((Map) renderable).get("id");
        }
        return (id != null && id.equals("WELCOME_FORM"));
    }

    @Override
    public UIComponent render(Object renderable) {
        resourceBundle = getResourceBundle();
        UIPanelStretchLayout content = new UIPanelStretchLayout();
        // Only the top and centre areas are used; start, end and bottom are collapsed to zero.
        content.setTopHeight("auto");
        content.setStartWidth("0px");
        content.setEndWidth("0px");
        content.setBottomHeight("0px");

        UIPanelHeader panelHeader = new UIPanelHeader();
        panelHeader.setText(" ");
        panelHeader.setSize(-1);
        UIOutputText text = new UIOutputText();
        text.setValue(resourceBundle.getString("message_welcome_adv"));
        text.setInlineStyle("font-size:15px");
        panelHeader.setContext(text);
        panelHeader.setLegend(new UISeparator());
        content.setTop(panelHeader);

        UIPanelGroupLayout pgl = new UIPanelGroupLayout();
        pgl.setLayout("scroll");
        content.setCenter(pgl);

        UIPanelFormLayout formLayout = new UIPanelFormLayout();
        // Boxes flow into a form layout of two columns and three rows, each field taking half the
        // width with no label column.
        formLayout.setMaxColumns(2);
        formLayout.setRows(3);
        formLayout.setFieldWidth("50%");
        formLayout.setLabelWidth("0%");

        for (NavigationItem topNavItem : topApplicationNavigations) {
            // Items that are hidden, childless or untitled are skipped before a box is attempted.
            if (topNavItem.isVisible() && topNavItem.getChildren().size() > 0 && topNavItem.getText() != null) {
                UIPanelBox panelBox = createPanelBox(topNavItem);
                if (panelBox != null) {
                    formLayout.getChildren().add(panelBox);
                }
            }
        }

        pgl.getChildren().add(formLayout);

        return content;
    }

    /*
     * Builds the box for one top navigation item; group items get no box.
     */
    private UIPanelBox createPanelBox(Navigable topNavItem) {
        // Items whose id is "GROUP", in any case, get no box; null tells the caller to skip them.
        if (topNavItem.getId() != null && topNavItem.getId().equalsIgnoreCase("GROUP")) {
            return null;
        }

        UIPanelBox panelBox = new UIPanelBox();
        panelBox.setInlineStyle("width:97%;margin:7px;");
        panelBox.setText(topNavItem.getText());
        panelBox.setShortDesc(topNavItem.getShortDesc());
        panelBox.setBackground("light");
        panelBox.setShowDisclosure(false);

        UIPanelGroupLayout outerPanel = new UIPanelGroupLayout();
        outerPanel.setLayout("horizontal");
        outerPanel.setValign("top");
        outerPanel.setSeparator(new UISpacer("10", "10"));
        panelBox.getChildren().add(outerPanel);

        UIImage image = new UIImage();
        image.setInlineStyle("margin-left:6px;margin-right:6px;");
        if(topNavItem.getIcon() != null) {
            image.setSource(topNavItem.getIcon());
        } else {
            // Items without an icon fall back to the organisation image.
            image.setSource("/images/organization.png");
        }
        image.setShortDesc(topNavItem.getShortDesc());
        outerPanel.getChildren().add(image);

        UIPanelGroupLayout innerPanel = new UIPanelGroupLayout();
        innerPanel.setLayout("vertical");
        innerPanel.setSeparator(new UISpacer("10", "7"));
        outerPanel.getChildren().add(innerPanel);

        if (topNavItem.getChildren().size() > 0) {
            List<NavigationItem> appNavigations  = topNavItem.getChildren();
            for (NavigationItem appNavItem : appNavigations) {

                // The "extensible" hint turns on only for the string "true" in any case; missing
                // or other values leave it off.
                String extensible = (String) appNavItem.getHints().get("extensible");
                Boolean isExtensible = false;
                if (extensible != null) {
                    isExtensible = Boolean.parseBoolean(extensible);
                }
                if (isExtensible) {
                    __.LOGGER.log(Level.FINEST, "Is extensible");
                    // An extensible item is replaced by links for its own children. Keys join both
                    // ids, so parent "reports" and child "audit" read "link.reports_audit.icon",
                    // ".text" and ".shortDesc".
                    List<NavigationItem> appNavExt = appNavItem.getChildren();
                    for (NavigationItem appNavExtItem : appNavExt) {
                        // new UIPanelGroupLayout
                        UIPanelGroupLayout extensibleLinkPanel = new UIPanelGroupLayout();
                        extensibleLinkPanel.setLayout("horizontal");
                        UIImage commandImage = new UIImage();
                        commandImage.setInlineStyle("margin-right:4px;");
                        commandImage.setSource(resourceBundle.getString("link."
                                                                + appNavItem.getId() + "_" + appNavExtItem.getId() + ".icon"));
                        extensibleLinkPanel.getChildren().add(commandImage);
                        UICommandLink extlink = UINavigable.getUICommandLink(appNavExtItem);
                        extlink.setText(resourceBundle.getString("link."
                                                                + appNavItem.getId() + "_" + appNavExtItem.getId() + ".text"));
                        extlink.setShortDesc(resourceBundle.getString("link."
                                                                + appNavItem.getId() + "_" + appNavExtItem.getId() + ".shortDesc"));
                        // Extension links use operation navigation and pass no top item.
                        extlink.addActionListener(new NavigationListener(NavigationListener.Type.OPERATION_NAVIGATION, null, appNavExtItem));
                        extensibleLinkPanel.getChildren().add(extlink);
                        innerPanel.getChildren().add(extensibleLinkPanel);

                    }
                } else {

                    // A normal item gets one icon-and-link row, using keys "link.<id>.icon",
                    // ".text" and ".shortDesc".
                    UIPanelGroupLayout linkPanel = new UIPanelGroupLayout();
                    linkPanel.setLayout("horizontal");
                    UIImage commandImage = new UIImage();
                    commandImage.setInlineStyle("margin-right:4px;");
                    commandImage.setSource(resourceBundle.getString("link." + appNavItem.getId() + ".icon"));
                    linkPanel.getChildren().add(commandImage);
                    UICommandLink link = UINavigable.getUICommandLink(appNavItem);
                    link.setText(resourceBundle.getString("link." + appNavItem.getId() + ".text"));
                    link.setShortDesc(resourceBundle.getString("link." + appNavItem.getId() + ".shortDesc"));
                    // Application navigation also carries the top item that owns this link.
                    link.addActionListener(new NavigationListener(NavigationListener.Type.APPLICATION_NAVIGATION, null, appNavItem, topNavItem));
                    linkPanel.getChildren().add(link);
                    innerPanel.getChildren().add(linkPanel);
                }
            }
        }

        return panelBox;
    }

    public void setTopApplicationNavigations(List<NavigationItem> topApplicationNavigations) {
        this.topApplicationNavigations = topApplicationNavigations;
    }

    public List<NavigationItem> getTopApplicationNavigations() {
        return topApplicationNavigations;
    }

    public void setResourceBundle(SuperResourceBundle resourceBundle) {
        this.resourceBundle = resourceBundle;
    }

    /**
     * Ignores the stored field and reads the "admin" resources from the model of the session's
     * controller.
     */
    public SuperResourceBundle getResourceBundle() {
        Controller controller = Session.getController();
        Model model = (Model) controller.getModel();
        return model.getResources("admin");
    }

}
