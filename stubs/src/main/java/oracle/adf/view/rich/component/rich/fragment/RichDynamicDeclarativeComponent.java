// Stand-in for ADF Faces' RichDynamicDeclarativeComponent (oracle.adf.view.rich), written from this console's callers
// (which only create it): a Trinidad group layout.
package oracle.adf.view.rich.component.rich.fragment;

import org.apache.myfaces.trinidad.component.core.layout.CorePanelGroupLayout;

public class RichDynamicDeclarativeComponent extends CorePanelGroupLayout {
}
