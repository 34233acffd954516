/*
 * ADF rich panel collection subclass; the constructor assigns the id from Session.createUniqueId()
 * and turns off the detach, wrap and freeze features whose flags are false.
 */
package oracle.iam.consoles.faces.component.output;

import java.util.HashSet;
import java.util.Set;

import oracle.adf.view.rich.component.rich.output.RichPanelCollection;
import oracle.iam.consoles.faces.utils.context.Session;

/**
 * 
 * <strong>Thread-Safe: No</strong>
 * 
 *
 */
public class UIPanelCollection extends RichPanelCollection
{
	public UIPanelCollection()
	{
		// All three flags are false, so the default instance turns off detach, wrap and freeze.
		this(false, false, false);
	}
	
	public UIPanelCollection(boolean detachable, boolean wrappable, boolean freezable)
	{
		super();
		
		setId(Session.createUniqueId());
		
		// This step only runs when at least one flag is false; for example, (true, false, true)
		// yields {"wrap"}. When all three flags are true, setFeaturesOff is never called.
		if( !detachable || !wrappable || !freezable)
		{
			Set featureOffSet = new HashSet();
			
			if( !detachable )
			{
				featureOffSet.add("detach");
			}
			
			if( !wrappable )
			{
				featureOffSet.add("wrap");
			}
			
			if( !freezable )
			{
				featureOffSet.add("freeze");
			}

			setFeaturesOff(featureOffSet);
		}
	}
}
