package oracle.iam.consoles.faces.backing;

import java.io.Serializable;

import oracle.iam.consoles.faces.mvc.common.Controller;
import oracle.iam.consoles.faces.mvc.common.Model;
import oracle.iam.consoles.faces.mvc.common.View;
import oracle.iam.consoles.faces.utils.context.Configuration;
import oracle.iam.consoles.faces.utils.context.Request;
import oracle.iam.platform.utils.SuperObject;

/**
 * BackingObject represents the MVC based backing of a page or page fragment.
 * <p>
 * It delegates the invocation to the controller associated with this object.
 *
 */
public class BackingObject extends SuperObject implements Serializable {

    private static final long serialVersionUID = 518697830201138L;

    protected Controller controller;

    protected Configuration configuration;
    
    /**
     * Default view id. It points at the empty fragment until setCustomViewId replaces it.
     */
    private String customViewId = "../pageFragments/emptyFragment.jsff";
    
    /**
     * Volatile so the unlocked first check in initialize sees the write that another thread made
     * inside the lock.
     */
    private volatile boolean initialized = false;

    public BackingObject() {
        super();
    }
    
    /**
     * Sets the new Configuration object for the context.
     *
     * @param configuration configuration object
     */
    public void setConfiguration(Configuration configuration) {
    	this.configuration = configuration;
    }

    /**
     * Returns the configuration object associated with this backing.
     *
     * @return The configuration object
     * @see    Configuration
     */
    public Configuration getConfiguration() {
    	return configuration;
    }
    
    /**
     * Sets new Controller for this backing object
     *
     * @param controller The controller object
     */
    public void setController(Controller controller) {
    	this.controller = controller;
    }

    /**
     * Gets the Controller associated with this backing object
     *
     * @return The Controller object
     */
    public Controller getController() {
    	return controller;
    }

    /**
     * Returns the model object associated with this controller/backing object
     * 
     * @return The Model object, or null if there is no controller
     * @see Model
     */
    public Model getModel() {
    	if (controller == null) {
    		return null;
    	}
    	return (Model)controller.getModel();
    }

    /**
     * Returns the view object associated with this controller/backing object
     * 
     * @return The View object, or null if there is no controller
     * @see View
     */
    public View getView() {
    	if (controller == null) {
    		return null;
    	}
    	return (View)controller.getView();
    }    
        
    /**
     * Returns the value of the initialized property.
     * 
     * @return the initialized
     */
    public boolean isInitialized() {
        return initialized;
    }
    
    /**
     * Initializes the model and view.
     */
    public void initialize() {
    	// The outer test skips the lock once initialized. The inner test stops two threads that
    	// both passed the outer test from calling init twice.
    	if (!initialized && controller != null) {
    		synchronized(this) {
    			if (!initialized) {
    				controller.init(Request.getContextMap("init"));
    				// Set only after init returns. If init throws, the flag stays false and the
    				// next call tries again.
    				initialized = true;
    			}
    		}
    	}
    }
    
    /**
     * @param customViewId the customViewId to set
     */
    public void setCustomViewId(String customViewId) {
        this.customViewId = customViewId;
    }

    /**
     * @return the customViewId
     */
    public String getCustomViewId() {
        return customViewId;
    }    
}
