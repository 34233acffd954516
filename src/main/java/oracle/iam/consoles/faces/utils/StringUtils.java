/*
 * Builds strings for the console UI: it joins fragments, compares values by their text,
 * neutralises script-scheme URLs and derives component ids from model objects. Each typed cleanId
 * overload picks a source string from its object and passes it through cleanId(String), which
 * swaps disallowed characters for '_'. When that source is null, the overload replaces the result
 * with a generated id from handleNullId. secureURL relies on schemeOf to read the scheme the way a
 * browser would before deciding.
 */
package oracle.iam.consoles.faces.utils;

import java.util.logging.Level;

import oracle.iam.consoles.common.navigation.Actionable;
import oracle.iam.consoles.common.navigation.Navigable;
import oracle.iam.consoles.faces.utils.context.Session;
import oracle.iam.platform.canonic.agentry.Actor;
import oracle.iam.platform.canonic.base.Cursor;
import oracle.iam.platform.canonic.base.Intent;
import oracle.iam.platform.canonic.model.Attribute;
import oracle.iam.platform.canonic.model.Criteria;
import oracle.iam.platform.canonic.model.Element;
import oracle.iam.platform.canonic.model.EntityType;
import oracle.iam.platform.canonic.model.Entrypod;
import oracle.iam.platform.canonic.model.Filter;
import oracle.iam.platform.canonic.model.Form;
import oracle.iam.platform.canonic.model.Option;

public class StringUtils
{
	// Characters that are replaced by '_' when building component ids
	private static final char[] INVALID_ID_CHARS = { ' ', ':', '{', '}', '/', '?', '#', '!', '@', '\'', '"' };

    private StringUtils() { }

    /**
     * StringBuilder.append(Object) writes "null" for null elements, so concat("a", null, 1) gives
     * "anull1"; only a null array yields "".
     */
    public static String concat(final Object ... frags)
    {
	    if (frags == null)
	    {
	    	return "";
	    }

    	final StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < frags.length; i++)
        {
			stringBuilder.append(frags[i]);
        }
    	return stringBuilder.toString();
    }

    public static boolean same(final Object obj1, final Object obj2)
    {
    	if (obj1 == null && obj2 == null)
    	{
    		return true;
    	}

    	if (obj1 == null && obj2 != null)
    	{
    		return false;
    	}

    	if (obj1 != null && obj2 == null)
    	{
    		return false;
    	}

    	// Comparison is by text, so an Integer 5 and the String "5" count as the same.
    	return obj1.toString().equals(obj2.toString());
    }

    // Prefixes script-scheme URLs so they cannot be executed
    public static String secureURL(final String url)
    {
    	if (url == null)
        {
    		return url;
        }
    	
    	boolean secure = true;
    	
    	// Example: " java\tscript:alert(1)" yields scheme "javascript" because the space and tab
    	// are dropped, so the URL is prefixed.
    	final String scheme = schemeOf(url);
    	if (scheme != null)
    	{
	    	if (scheme.equalsIgnoreCase("javascript"))
	    	{
	    		secure = false;
	    	}
	    	
	    	if (scheme.equalsIgnoreCase("vbscript"))
	    	{
	    		secure = false;
	    	}
    	}
    	
    	if (!secure)
    	{
    		// The prefix makes "insecure" the text before the first colon, so the original script
    		// scheme is no longer read as the scheme.
    		return "insecure:" + url;
    	}
    	else
    	{
        	return url;
    	}
    }

	// Returns the scheme part of a URL as a browser reads it, ignoring whitespace and control characters
	private static String schemeOf(final String url)
	{
		final StringBuilder scheme = new StringBuilder();
		for (int i = 0; i < url.length(); i++)
		{
			final char c = url.charAt(i);
			// Only the text before the first colon counts; with no colon the whole string,
			// stripped of skipped characters, is returned, so "page.html" gives "page.html" and
			// the URL passes unchanged.
			if (c == ':')
			{
				return scheme.toString();
			}
			// c <= ' ' covers space and ASCII controls, isISOControl adds the C1 range, and
			// isWhitespace catches other Unicode whitespace.
			if (c <= ' ' || Character.isISOControl(c) || Character.isWhitespace(c))
			{
				continue;
			}
			scheme.append(c);
		}
		return scheme.toString();
	}

	public static String cleanId(final Actionable actionable)
    {
		String id = cleanId(actionable.getId());
		if (id == null)
		{
			id = handleNullId("id is null for Actionable: " + actionable.toString());
		}
        return id;
    }

	public static String cleanId(final Actor actor)
    {
		// Among the object overloads, only this one accepts a null argument, returning an empty
		// string instead of a generated id.
		if (actor == null)
		{
			return "";
		}
		
		String id = cleanId(actor.getOperation().getId());
		if (id == null)
		{
			id = handleNullId("id is null for Actor: " + actor.toString());
		}
        return id;
    }

	public static String cleanId(final Attribute attribute)
    {
		String id = cleanId(attribute.getId());
		if (id == null)
		{
			id = handleNullId("id is null for Attribute: " + attribute.toString());
		}
        return id;
    }

	public static String cleanId(final Criteria criteria)
    {
		String id = cleanId(criteria.getId());
		if (id == null)
		{
			id = handleNullId("id is null for Criteria: " + criteria.toString());
		}
        return id;
    }

	public static String cleanId(final Cursor cursor)
    {
		// Example: index 3 gives "cursor3".
		String id = cleanId("cursor" + String.valueOf(cursor.getIndex()));
		if (id == null)
		{
			id = handleNullId("id is null for Cursor: " + cursor.toString());
		}
        return id;
    }

	public static String cleanId(final Element element)
    {
		String id = cleanId("element_" + element.getId());
		// The raw id is tested because concatenating a null id gives the non-null "element_null";
		// a non-null id "a b" gives "element_a_b".
		if (element.getId() == null)
		{
			id = handleNullId("id is null for Element: " + element.toString());
		}
        return id;
    }

	public static String cleanId(final EntityType entityType)
    {
		String id = cleanId(entityType.getId());
		if (id == null)
		{
			id = handleNullId("id is null for EntityType: " + entityType.toString());
		}
        return id;
    }

	public static String cleanId(final Entrypod entrypod)
    {
		String id = cleanId(entrypod.getId());
		if (id == null)
		{
			id = handleNullId("id is null for Entrypod: " + entrypod.toString());
		}
        return id;
    }

	public static String cleanId(final Filter filter)
    {
		// The id comes from the first action of the filter's criteria.
		String id = cleanId(filter.getCriteria().getActions().get(0).getId());
		if (id == null)
		{
			id = handleNullId("name is null for Filter: " + filter.toString());
		}
        return id;
    }

	public static String cleanId(final Form form)
    {
		// Example: id "x" gives "x_FORM"; a null id would give "null_FORM", hence the check on
		// form.getId().
		String id = cleanId(form.getId() + "_FORM");
		if (form.getId() == null)
		{
			id = handleNullId("id is null for Form: " + form.toString());
		}
        return id;
    }

	public static String cleanId(final Intent intent)
    {
		String id = cleanId(intent.getName());
		if (id == null)
		{
			id = handleNullId("id is null for Intent: " + intent.toString());
		}
        return id;
    }

	public static String cleanId(final Navigable navigable)
    {
		String id = cleanId(navigable.getId());
		if (id == null)
		{
			id = handleNullId("id is null for Navigable: " + navigable.toString());
		}
        return id;
    }

	public static String cleanId(final Option option)
    {
		// Example: text "Yes/No" gives "optionYes_No".
		String id = cleanId("option" + option.getText());
		if (option.getText() == null)
		{
			id = handleNullId("id is null for Option: " + option.toString());
		}
        return id;
    }

	public static String cleanId(String id)
    {
		// A null id passes through unchanged, which lets the typed overloads detect it and fall
		// back.
		if (id != null)
		{
	        for (int i = 0; i < INVALID_ID_CHARS.length; i++)
	        {
	        	// Every listed character is replaced, so "a:b c" becomes "a_b_c".
	        	id = id.replace(INVALID_ID_CHARS[i], '_');
	        }
		}
        return id;
    }
	
	// Falls back to a generated unique id when no id is available
	private static String handleNullId(final String message)
	{
		// Both messages are logged at FINEST, so fallbacks stay silent unless that level is
		// enabled.
		__.LOGGER.log(Level.FINEST, message);
		final String id = Session.createUniqueId();
		__.LOGGER.log(Level.FINEST, "Using ID: " + id);
		return id;
	}
}
