package oracle.iam.consoles.faces.utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;

import javax.faces.component.UIComponent;

import oracle.iam.consoles.faces.utils.context.Request;
import oracle.iam.platform.canonic.agentry.Agency;
import oracle.iam.platform.canonic.agentry.Agent;
import oracle.iam.platform.canonic.base.Styleable;
import oracle.iam.platform.canonic.model.Attribute;
import oracle.iam.platform.canonic.model.Category;
import oracle.iam.platform.canonic.model.Form;
import oracle.iam.platform.canonic.model.Operation;
import oracle.iam.platform.canonic.model.OperationType;

import org.w3c.dom.css.CSSValue;

/**
 * Utility to abstract the complexity of retrieving designer created style settings
 * at model runtime.
 * These styles are analogous to component properties, but are attached to
 * the model during design time. These styles are picked up at runtime for the
 * purpose of customizing with more precision than
 * regular UI component properties. Different from component properties, styles (at
 * least those designer created settings supported on canonic) are not specific
 * to a UI element. Instead, a few styles can be applied on more than one UI
 * element (one or more selectMany* UI elements, for instance).
 *
 */
public class StyleUtils {
	/**
	 * Private and empty, so callers use only the static members and no instance can be created
	 * from outside the class.
	 */
	private StyleUtils() {

	}

	/**
	 *
	 * @param styleable -
	 *            any element that has styles
	 * @param properties
	 *            style names mapped to the type their values are converted to
	 * @return the converted style values, or an empty map if none are found
	 */
	public static Map<String, Object> getStyles(Styleable styleable,
			Map<String, Class> properties) {
		// some validation
		if (properties == null || styleable == null) {
			// A null element or name map is treated as having no styles, and the caller gets the
			// shared immutable empty map, so it must not try to add to the result.
			return Collections.emptyMap();
		}
		Map<String, CSSValue> styles = null;
		// decide the dependency. read styles from agent if its available, if
		// not, try agency
		Agent cAgent = Request.getAgent();
		// The Agent bound to the current request takes precedence. The Agency is consulted only
		// when there is no Agent at all. If the Agent returns null for this element, the Agency is
		// not tried and the method ends with an empty map.
		if (cAgent != null) {
			__.LOGGER.log(Level.FINEST,"Looking up styles from Agent...");
			styles = cAgent.getStyle(styleable);
		} else {
			Agency cAgency = Agency.get();
			if (cAgency != null) {
				__.LOGGER.log(Level.FINEST,"Looking up styles from Agency...");
				styles = cAgency.getStyle(styleable);
			}
		}
		// No source, or a source with no styles for this element, again yields the immutable empty
		// map rather than a new HashMap.
		if (styles == null) {
			return Collections.emptyMap();
		}
		// Capacity follows the number of styles found, as a sizing hint only; the result holds at
		// most one entry per requested name that also has a style.
		Map<String, Object> values = new HashMap<String, Object>(styles.size());
		try {
			// Iterates the requested names rather than the styles, so styles the caller did not
			// ask for are ignored, and names without a style have no key in the result.
			Iterator<String> iter = properties.keySet().iterator();
			while (iter.hasNext()) {
				String key = iter.next();
				if (styles.get(key) == null) {
					continue;
				}
				// getCssText gives the style's textual value as written in CSS, and all the typing
				// below starts from this string.
				String value = styles.get(key).getCssText();
				if (value == null) {
					continue;
				}
				// The conversion is chosen by the requested type, and wrapper and primitive forms
				// are treated alike, so both int.class and Integer.class mean Integer.
				Class clazz = properties.get(key);
				if (clazz == Integer.class || clazz == int.class) {
					try {
						// Example: the text 250 becomes Integer 250, while 250px or an empty
						// string throws NumberFormatException, and the key is left out instead of
						// failing the whole lookup.
						int intValue = Integer.parseInt(value);
						values.put(key, Integer.valueOf(intValue));
					} catch (NumberFormatException e) {
						// leave the style out if cannot parse
					}
					continue;
				}
				if (clazz == Boolean.class || clazz == boolean.class) {
					// Boolean.valueOf yields true only for the text true in any letter case. Any
					// other text, such as yes or 1, is stored as false rather than skipped, which
					// is why getters with a true default can still end up false.
					values.put(key, Boolean.valueOf(value));
					continue;
				}
				// Any other requested type, String included, receives the raw CSS text unchanged.
				values.put(key, value);
			}
		} catch (Exception e) {
			// Any other failure ends the loop. The warning logs only the message, the full stack
			// trace goes out only at FINEST, and the entries collected before the failure are
			// still returned.
			__.LOGGER.log(Level.WARNING, e.getMessage());
			__.LOGGER.log(Level.FINEST, "", e);
		}
		return values;
	}

	/**
	 * helper method which takes in a styleable object and UIComponent, applies
	 * styles and sets these as component properties
	 *
	 * @param styleable
	 * @param component
	 */
	public static void setStyles(Styleable styleable, UIComponent component) {
		// component must be non-null, since its class name is read here before any other check.
		__.LOGGER.log(Level.FINEST,"StyleUtils.setStyles for: " + component.getClass().getName());
		// The component's bean properties, as names mapped to types from BeanUtils, become the
		// style names to look up, so only styles that match a property of this component class are
		// applied.
		Map<String, Class> properties = BeanUtils.getProperties(component
				.getClass());
		Map<String, Object> values = getStyles(styleable, properties);
		if ((null != values) && (!values.isEmpty())) {
			// JSF's attribute map writes through to matching bean properties, so each converted
			// style becomes the component's property value, and attributes with other names are
			// kept. Skipping the call for an empty result leaves the component untouched.
			component.getAttributes().putAll(values);
		}
	}

	public static final int SELECT_MANY_CHECKBOX_THRESHOLD = 3;
	public static final int SELECT_MANY_SHUTTLE_THRESHOLD = 9;
	public static final int SELECT_ONE_CHOICE_THRESHOLD = 3;
	public static final int FORM_TWO_COLUMN_LAYOUT_THRESHOLD = 6;
	public static final int FILTER_TWO_COLUMN_LAYOUT_THRESHOLD = 4;

	/**
	 * Public name-to-type maps that callers can pass straight to getStyles; they are wrapped as
	 * unmodifiable, so one caller cannot change what other lookups request.
	 */
	public static final Map<String, Class> SELECT_ONE_OPTIONS;
	/**
	 * Declared here but assigned only in a later static block; a blank static final must be
	 * assigned exactly once before class initialization finishes.
	 */
	public static final Map<String, Class> SELECT_DATE_FORMAT;
	public static final Map<String, Class> SELECT_MANY_OPTIONS;
	private static final Map<String, Class> PROGRESS_PERFORM_PROP;

    static {
    	// Each constant gets its own fresh HashMap. Because unmodifiableMap wraps the map instead
    	// of copying it, reassigning properties before the next group keeps the wrapped constants
    	// from sharing entries.
    	Map<String,Class> properties = new HashMap<String,Class>();
    	properties.put("selectOneChoice", Boolean.class);
    	properties.put("selectOneListbox", Boolean.class);
    	properties.put("selectOneRadio", Boolean.class);
    	SELECT_ONE_OPTIONS = Collections.unmodifiableMap(properties);

    	properties = new HashMap<String,Class>();
    	properties.put("selectManyCheckbox", Boolean.class);
    	properties.put("selectManyListbox", Boolean.class);
    	properties.put("selectManyShuttle", Boolean.class);
    	properties.put("selectOrderShuttle", Boolean.class);
    	properties.put("hideAttributeLabel", Boolean.class);
    	SELECT_MANY_OPTIONS = Collections.unmodifiableMap(properties);

    	//single styles below
    	properties = new HashMap<String,Class>();
    	// A single-entry map like this one asks getStyles for exactly one style, so the flag
    	// lookup converts nothing it does not use.
    	properties.put("progressPerform", Boolean.class);
    	PROGRESS_PERFORM_PROP = Collections.unmodifiableMap(properties);
	}

	/**
	 * Shared by isPopup, getInlineStyleForPopup and getClosableForPopup; each of those calls looks
	 * up and converts all four names and then reads only the keys it needs.
	 */
	private static final Map<String, Class> POPUP_PROP;
    static {
		Map<String, Class> properties = new HashMap<String,Class>();
		properties.put("showAsPopup", Boolean.class);
		// height and width are Integer-typed, so a value with a unit suffix fails to parse and is
		// dropped, and getInlineStyleForPopup then omits that dimension.
		properties.put("height", Integer.class);
		properties.put("width", Integer.class);
		properties.put("closable", Boolean.class);
		POPUP_PROP = Collections.unmodifiableMap(properties);
	}

    private static final Map<String, Class> PANEL_HEADER ;
    static {
		final Map<String, Class> properties = new HashMap<String,Class>();
		properties.put("panelHeader", Boolean.class);
		PANEL_HEADER = Collections.unmodifiableMap(properties);
	}

    private static final Map<String, Class> SHOW_DETAIL_HEADER ;
    static {
		final Map<String, Class> properties = new HashMap<String,Class>();
		properties.put("showDetailHeader", Boolean.class);
		SHOW_DETAIL_HEADER = Collections.unmodifiableMap(properties);
	}

    private static final Map<String, Class> FILTER_SEARCH_ON_LOAD ;
    static {
		final Map<String, Class> properties = new HashMap<String,Class>();
		properties.put("doSearchOnLoad", Boolean.class);
		FILTER_SEARCH_ON_LOAD = Collections.unmodifiableMap(properties);
	}

    private static final Map<String, Class> WINDOW_FEATURES ;

	static {
		Map<String, Class> properties = new HashMap<String,Class>();
		// features stays a String, so getWindowFeatures passes its raw CSS text through, while
		// parentWindow in the same map is read by isParentWindow.
		properties.put("features", String.class);
		properties.put("parentWindow", Boolean.class);
		WINDOW_FEATURES = Collections.unmodifiableMap(properties);
	}

    private static final Map<String, Class> SHOW_AS_TAB;
    static {
		final Map<String, Class> properties = new HashMap<String,Class>();
		properties.put("showAsTab", Boolean.class);
		SHOW_AS_TAB =  Collections.unmodifiableMap(properties);
	}
    private static final Map<String, Class> CLOSE_TAB_AFTER_PERFORM ;
    static {
		final  Map<String, Class> properties = new HashMap<String,Class>();
		properties.put("closeTabAfterPerform", Boolean.class);
		CLOSE_TAB_AFTER_PERFORM = Collections.unmodifiableMap(properties);
	}

    private static final Map<String, Class> SHOW_AS_BASE_INTENT;
    static {
		final Map<String, Class> properties = new HashMap<String,Class>();
		properties.put("showAsBaseIntent", Boolean.class);
		SHOW_AS_BASE_INTENT = Collections.unmodifiableMap(properties);
	}

    private static final Map<String, Class> INTENT_ALIGN ;
    static {
		final Map<String, Class> properties = new HashMap<String,Class>();
		properties.put("alignIntentRight", Boolean.class);
		INTENT_ALIGN = Collections.unmodifiableMap(properties);
	}

    private static final Map<String, Class> LINK_HALIGN;
    static {
		Map<String, Class> properties = new HashMap<String,Class>();
		// linkHAlign is kept as raw text so that canAlignLinkRight can compare it with right.
		properties.put("linkHAlign",String.class);
		LINK_HALIGN  = Collections.unmodifiableMap(properties);
	}

    /**
     * Public so callers can read the rows and maxColumns integers through getStyles; a value that
     * does not parse is absent from the result rather than zero.
     */
    public static final Map<String, Class> GET_QUERY_DETAILS;
	static {
		final Map<String, Class> properties = new HashMap<String,Class>();
		properties.put("rows", Integer.class);
		properties.put("maxColumns", Integer.class);
		GET_QUERY_DETAILS = Collections.unmodifiableMap(properties);
	}

    /**
     * The three display modes are separate Boolean styles, each read by its own getter, and
     * nothing here stops more than one of them from being true.
     */
    private static final  Map<String, Class> SHOW_AS_BUTTON ;
    static {
		final Map<String, Class> properties = new HashMap<String,Class>();
		properties.put("showAsButtonOnly", Boolean.class);
		properties.put("showAsMenuOnly", Boolean.class);
		properties.put("showAsMenuAndButton", Boolean.class);
		SHOW_AS_BUTTON = Collections.unmodifiableMap(properties);
	}

    private static final  Map<String, Class> HIDE_TOP_LEVEL_INTENTS ;
    static {
		final Map<String, Class> properties = new HashMap<String,Class>();
		properties.put("hideTopLevelButton", Boolean.class);
		HIDE_TOP_LEVEL_INTENTS = Collections.unmodifiableMap(properties);
	}

	private static final Map<String, Class> INCREASE_LABEL_LENGTH ;
    static {
		final Map<String, Class> properties = new HashMap<String,Class>();
		properties.put("increaseLabelLength", Boolean.class);
		INCREASE_LABEL_LENGTH =  Collections.unmodifiableMap(properties);
	}

	private static final Map<String, Class> SHOW_DEFAULT_ACTIONS ;
	 static {
			final Map<String, Class> properties = new HashMap<String,Class>();
			properties.put("showDefaultActions", Boolean.class);
			SHOW_DEFAULT_ACTIONS =  Collections.unmodifiableMap(properties);
		}

	 private static final Map<String, Class> FORM_TEXTS ;
	 static {
			final Map<String, Class> properties = new HashMap<String,Class>();
			properties.put("formShowRequiredText", Boolean.class);
			properties.put("showHeaderText", Boolean.class);
			FORM_TEXTS =  Collections.unmodifiableMap(properties);
		}

	 private static final Map<String, Class> SEPARATOR ;
	 static {
			final Map<String, Class> properties = new HashMap<String,Class>();
			properties.put("addSeparator", Boolean.class);
			SEPARATOR =  Collections.unmodifiableMap(properties);
	 }

	 static {
		// Assigns the date format map declared near the top; the four format names are independent
		// flags, each answered by its own isDateFormat getter.
		final Map<String, Class> properties = new HashMap<String,Class>();
		properties.put("short", Boolean.class);
		properties.put("long", Boolean.class);
		properties.put("full", Boolean.class);
		properties.put("medium", Boolean.class);
		SELECT_DATE_FORMAT = Collections.unmodifiableMap(properties);
	}


	 private final static Map<String, Class> MULTIPLE_ROW_SELECT ;
	 static {
			final Map<String, Class> properties = new HashMap<String,Class>();
			properties.put("multipleRowSelect", Boolean.class);
			MULTIPLE_ROW_SELECT =  Collections.unmodifiableMap(properties);
		}

	 private final static Map<String, Class> SHOW_AS_PANEL_LIST ;
	 static {
			final Map<String, Class> properties = new HashMap<String,Class>();
			properties.put("panelList", Boolean.class);
			SHOW_AS_PANEL_LIST =  Collections.unmodifiableMap(properties);
		}




	/**
	 * Flag getters of this form default to false. The value is used only when the key is present
	 * and holds a Boolean, so a missing style, no Agent or Agency, or a null element all give
	 * false.
	 */
	public static boolean isProgressPerform(OperationType cOperationType) {
		final Map<String,Object> values = getStyles(cOperationType, PROGRESS_PERFORM_PROP);
	    // The instanceof test also covers a missing key, because null is never an instance of
	    // Boolean.
	    final boolean progressPerform = (values.get("progressPerform") instanceof Boolean ? (Boolean) values.get("progressPerform") : false);
	    return progressPerform;
	}

	public static boolean isDoSearchOnLoad(OperationType cOperationType) {
		final Map<String,Object> values = getStyles(cOperationType, FILTER_SEARCH_ON_LOAD);
		final boolean doSearchOnLoad = (values.get("doSearchOnLoad") instanceof Boolean ? (Boolean) values.get("doSearchOnLoad") : false);
	    return doSearchOnLoad;
	}

	public static boolean isShowTab(OperationType cOperationType) {
		final Map<String,Object> values = getStyles(cOperationType, SHOW_AS_TAB);
		final boolean showTab = (values.get("showAsTab") instanceof Boolean ? (Boolean) values.get("showAsTab") : false);
	    return showTab;
	}

	public static boolean canTabCloseAfterPerform(OperationType cOperationType) {
		final Map<String,Object> values = getStyles(cOperationType, CLOSE_TAB_AFTER_PERFORM);
		final boolean closeTabAfterPerform = (values.get("closeTabAfterPerform") instanceof Boolean ? (Boolean) values.get("closeTabAfterPerform") : false);
	    return closeTabAfterPerform;
	}

	/**
	 * Reads only showAsPopup; height, width and closable are converted too but ignored here.
	 */
	public static boolean isPopup(OperationType cOperationType) {
		final Map<String, Object> values = getStyles(cOperationType, POPUP_PROP);
		final boolean popup = (values.get("showAsPopup") instanceof Boolean ? (Boolean) values.get("showAsPopup") : false);
		return popup;
	}

	public static boolean isAttributeIntentAlignRight(Attribute cAttribute) {
		final Map<String, Object> values = getStyles(cAttribute, INTENT_ALIGN);
		final boolean alignedRight =(values.get("alignIntentRight") instanceof Boolean ? (Boolean) values.get("alignIntentRight") : false);
		return alignedRight;
	}

	public static boolean isCategoryIntentAlignRight(Category cCategory) {
	    final Map<String, Object> values = getStyles(cCategory, INTENT_ALIGN);
		final boolean alignedRight = (values.get("alignIntentRight") instanceof Boolean ? (Boolean) values.get("alignIntentRight") : false);
		return alignedRight;
	}

	/**
	 * The Form and Category overloads share the same one-key map, and both types are passed to
	 * getStyles as a Styleable.
	 */
	public static boolean isPanelHeader(Form cForm) {
		final Map<String, Object> values = getStyles(cForm, PANEL_HEADER);
		final boolean panelHeader = (values.get("panelHeader") instanceof Boolean ? (Boolean) values.get("panelHeader") : false);
		return panelHeader;
	}

	public static boolean isShowDetailHeader(Form cForm) {
		final Map<String, Object> values = getStyles(cForm, SHOW_DETAIL_HEADER);
		final boolean showDetailHeader = (values.get("showDetailHeader") instanceof Boolean ? (Boolean) values.get("showDetailHeader") : false);
		return showDetailHeader;
	}

	public static boolean isPanelHeader(Category cCategory) {
		final Map<String, Object> values = getStyles(cCategory, PANEL_HEADER);
		final boolean panelHeader = (values.get("panelHeader") instanceof Boolean ? (Boolean) values.get("panelHeader") : false);
		return panelHeader;
	}

	public static boolean isShowDetailHeader(Category cCategory) {
		final Map<String, Object> values = getStyles(cCategory, SHOW_DETAIL_HEADER);
		final boolean showDetailHeader = (values.get("showDetailHeader") instanceof Boolean ? (Boolean) values.get("showDetailHeader") : false);
		return showDetailHeader;
	}



	/**
	 * Returns the raw CSS text of features, or null when the style is missing or no styles are
	 * found; the cast holds because features is requested as String, which stores the text
	 * unchanged.
	 */
	public static String getWindowFeatures(OperationType cOperationType) {
		final Map<String, Object> values = getStyles(cOperationType, WINDOW_FEATURES);
		return (String) values.get("features");
	}

	public static boolean isParentWindow(OperationType cOperationType) {
		final Map<String, Object> values = getStyles(cOperationType, WINDOW_FEATURES);
		// A missing parentWindow gives false here, and the test after it chooses between the
		// stored Boolean and false.
		if((values.get("parentWindow") == null)){
			return false;
		}
		final boolean parentWindow = (values.get("parentWindow") instanceof Boolean ? (Boolean) values.get("parentWindow") : false);
		return parentWindow;
	}

	public static boolean isShowAsBaseIntent(Category cCategory) {
	    final Map<String,Object> values = getStyles(cCategory, SHOW_AS_BASE_INTENT);
		final boolean showAsBaseIntent = (values.get("showAsBaseIntent") instanceof Boolean ? (Boolean) values.get("showAsBaseIntent") : false);
	    return showAsBaseIntent;
	}

	public static boolean isShowAsBaseIntent(Form cForm) {
	    final Map<String,Object> values = getStyles(cForm, SHOW_AS_BASE_INTENT);
		final boolean showAsBaseIntent = (values.get("showAsBaseIntent") instanceof Boolean ? (Boolean) values.get("showAsBaseIntent") : false);
	    return showAsBaseIntent;
	}

	public static boolean canAlignLinkRight(Form cForm) {
		final Map<String,Object> values = getStyles(cForm, LINK_HALIGN);
		// Only the exact lowercase text right counts, so Right, left or a missing style all give
		// false; the instanceof check keeps equals from being called on a missing key.
		final boolean alignLinkRight = (values.get("linkHAlign") instanceof String ? values.get("linkHAlign").equals("right") : false);
		return alignLinkRight;
	}

	public static boolean canAlignLinkRight(Category cCategory) {
		final Map<String,Object> values = getStyles(cCategory, LINK_HALIGN);
		final boolean alignLinkRight = (values.get("linkHAlign") instanceof String ? values.get("linkHAlign").equals("right") : false);
		return alignLinkRight;
	}

	/**
	 * Each of the three display-mode getters repeats the lookup of all three names and returns one
	 * of them.
	 */
	public static boolean isShowAsButtonOnly(OperationType cOperationType){
		final Map<String, Object> values = getStyles(cOperationType, SHOW_AS_BUTTON);
		final boolean showAsButton = (values.get("showAsButtonOnly") instanceof Boolean ? (Boolean) values.get("showAsButtonOnly") : false);
		return showAsButton;
	}

	public static boolean isShowAsMenuOnly(OperationType cOperationType){
		final Map<String, Object> values = getStyles(cOperationType, SHOW_AS_BUTTON);
		final boolean showAsMenu = (values.get("showAsMenuOnly") instanceof Boolean ? (Boolean) values.get("showAsMenuOnly") : false);
		return showAsMenu;
	}

	public static boolean isShowAsMenuAndButton(OperationType cOperationType){
		final Map<String, Object> values = getStyles(cOperationType, SHOW_AS_BUTTON);
		final boolean showAsMenuAndButton = (values.get("showAsMenuAndButton") instanceof Boolean ? (Boolean) values.get("showAsMenuAndButton") : false);
		return showAsMenuAndButton;
	}

	public static boolean isHideTopLevelButton(OperationType cOperationType){
		final Map<String, Object> values = getStyles(cOperationType, HIDE_TOP_LEVEL_INTENTS);
		final boolean hideTopLevelButton = (values.get("hideTopLevelButton") instanceof Boolean ? (Boolean) values.get("hideTopLevelButton") : false);
		return hideTopLevelButton;
	}

	/**
	 * Accepts any Styleable, not only a Form, so the same flag can be read from any model element
	 * that has styles.
	 */
	public static boolean isIncreaseLabelLength(Styleable form) {
		final Map<String, Object> values = getStyles(form, INCREASE_LABEL_LENGTH);
		final boolean increaseLabelLength = (values.get("increaseLabelLength") instanceof Boolean ? (Boolean) values.get("increaseLabelLength") : false);
		return increaseLabelLength;
	}

	/**
	 * Builds a CSS declaration from the integer sizes. Example: width 400 and height 300 give
	 * width:400px;height:300px, height 300 alone gives height:300px, and neither gives the empty
	 * string.
	 */
	public static String getInlineStyleForPopup(OperationType cOperationType) {
		final Map<String, Object> values = getStyles(cOperationType, POPUP_PROP);
		final StringBuilder inlineStyle = new StringBuilder();
		// Only parsed Integers reach this branch, because getStyles drops width text that does not
		// parse.
		if (values.get("width") != null && values.get("width") instanceof Integer) {
		    inlineStyle.append("width:").append(values.get("width")).append("px");
		}
		if (values.get("height") != null && values.get("height") instanceof Integer) {
		    // A semicolon is added only between two declarations, so the string never starts or
		    // ends with one.
		    if (inlineStyle.length() > 0) {
		    	inlineStyle.append(";");
		    }
		    inlineStyle.append("height:").append(values.get("height")).append("px");
		}
		return inlineStyle.toString();
	}

	/**
	 * Unlike the flag getters above, closable defaults to true. With no style the result is true,
	 * and a style whose text is anything but true gives false.
	 */
	public static boolean getClosableForPopup(OperationType cOperationType) {
		final Map<String, Object> values = getStyles(cOperationType, POPUP_PROP);
		boolean closable = true;
		if (values.get("closable") != null) {
			closable = values.get("closable") instanceof Boolean ? (Boolean) values.get("closable") : false;
			}
		return closable;
	}

	/**
	 * Uses the same default-true rule as getClosableForPopup: default actions are shown unless the
	 * operation has a showDefaultActions style whose text is not true.
	 */
	public static boolean isShowDefaultActions(Operation cOperation) {
		final Map<String, Object> values = getStyles(cOperation, SHOW_DEFAULT_ACTIONS);
		boolean showDefaultActions = true;
		if (values.get("showDefaultActions") != null) {
			showDefaultActions = values.get("showDefaultActions") instanceof Boolean ? (Boolean) values.get("showDefaultActions") : false;
			}
		return showDefaultActions;
	}

	/**
	 * Also defaults to true. showHeaderText and formShowRequiredText share FORM_TEXTS, so each
	 * call converts both and keeps one.
	 */
	public static boolean isShowHeaderText(Form cForm) {
		final Map<String, Object> values = getStyles(cForm, FORM_TEXTS);
		boolean showHeaderText = true;
		if (values.get("showHeaderText") != null) {
			showHeaderText = values.get("showHeaderText") instanceof Boolean ? (Boolean) values.get("showHeaderText") : false;
			}
		return showHeaderText;
	}

	public static boolean isFormShowRequiredText(Form cForm) {
		final Map<String, Object> values = getStyles(cForm, FORM_TEXTS);
		boolean formShowRequiredText = true;
		if (values.get("formShowRequiredText") != null) {
			formShowRequiredText = values.get("formShowRequiredText") instanceof Boolean ? (Boolean) values.get("formShowRequiredText") : false;
			}
		return formShowRequiredText;
	}

	public static boolean isAddSeparator(OperationType cOperationType) {
		final Map<String,Object> values = getStyles(cOperationType, SEPARATOR);
		final boolean addSeparator = (values.get("addSeparator") instanceof Boolean ? (Boolean) values.get("addSeparator") : false);
		return addSeparator;
	}

	/**
	 * Reads one of the four independent date format flags; this getter reports only its own flag
	 * and does not look at the others.
	 */
	public static boolean isDateFormatLong(Attribute cAttribute) {
		final Map<String,Object> values = getStyles(cAttribute, SELECT_DATE_FORMAT);
		final boolean dateFormat = (values.get("long") instanceof Boolean ? (Boolean) values.get("long") : false);
		return dateFormat;
	}

	public static boolean isDateFormatFull(Attribute cAttribute) {
		final Map<String,Object> values = getStyles(cAttribute, SELECT_DATE_FORMAT);
		final boolean dateFormat = (values.get("full") instanceof Boolean ? (Boolean) values.get("full") : false);
		return dateFormat;
	}

	public static boolean isDateFormatShort(Attribute cAttribute) {
		final Map<String,Object> values = getStyles(cAttribute, SELECT_DATE_FORMAT);
		final boolean dateFormat = (values.get("short") instanceof Boolean ? (Boolean) values.get("short") : false);
		return dateFormat;
	}

	public static boolean isDateFormatMedium(Attribute cAttribute) {
		final Map<String,Object> values = getStyles(cAttribute, SELECT_DATE_FORMAT);
		final boolean dateFormat = (values.get("medium") instanceof Boolean ? (Boolean) values.get("medium") : false);
		return dateFormat;
	}
	/**
	 * Reads multipleRowSelect; as with the other default-false flags, any text other than true, or
	 * no style at all, gives false.
	 */
	public static boolean canMultipleRowsSelected(Attribute cAttribute) {


		final Map<String, Object> values = getStyles(cAttribute, MULTIPLE_ROW_SELECT);
		final boolean multipleRowsSelected =(values.get("multipleRowSelect") instanceof Boolean ? (Boolean) values.get("multipleRowSelect") : false);

		return multipleRowsSelected;
	}


	/**
	 * panelList is looked up on the attribute itself and is false unless its style text is true.
	 */
	public static boolean displayAsPanelList(Attribute cAttribute) {


		final Map<String,Object> values = getStyles(cAttribute, SHOW_AS_PANEL_LIST);
		final boolean panelList = (values.get("panelList") instanceof Boolean ? (Boolean) values.get("panelList") : false);

		return panelList;
	}
	}
