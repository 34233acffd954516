/*
 * Finds the properties of a class that have both a getter and a setter and whose type is String,
 * int, Integer, boolean, Boolean, Number or char, leaving out a fixed set of names. getProperties
 * is the entry point: it looks in a shared synchronized cache and, on a miss, runs inspect through
 * java.beans introspection, wraps the sorted result as unmodifiable and stores it. Later calls for
 * the same class then return that same map without introspecting again.
 */
package oracle.iam.consoles.faces.utils;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;

/**
 * Bean Utilities
 */
public class BeanUtils {

    /**
     * Private, so the class is reached only through its static members.
     */
    private BeanUtils() {
    }

    /**
     * cached properties
     */
    private static final Map<Class, SortedMap<String, Class>> cachedProperties = Collections.synchronizedMap(new HashMap<>());
    
    /**
     * Exclusion set of property names
     */
    private static final Set<String> EXCLUSION_SET;
    
    static {
        // These names are skipped even when the property passes the type filter in inspect. The
        // set is wrapped unmodifiable so the shared constant cannot change after class load.
        final Set<String> set = new HashSet<>();
        set.add("helpTopicId");
        set.add("helpType");
        set.add("immediate");
        set.add("transient");
        set.add("autoSubmit");
        set.add("rendererType");
        set.add("clientComponent");
        set.add("localValueSet");
        set.add("valid");
        set.add("customizationId");
        EXCLUSION_SET = Collections.unmodifiableSet(set);
    }

    /**
     * Get properties.
     *
     * @param clazz
     * @return properties { name, class }
     */
    public static Map<String, Class> getProperties(Class clazz) {
        // A null class gets an empty immutable map instead of an exception, and nothing is cached
        // for it.
        if (clazz == null) {
            return Collections.emptyMap();
        }
        // The cache stores the unmodifiable wrapper, so callers can read the cached entry but
        // cannot alter it.
        SortedMap<String, Class> properties = cachedProperties.get(clazz);
        if (properties == null) {
            properties = inspect(clazz);
            properties = Collections.unmodifiableSortedMap(properties);
            cachedProperties.put(clazz, properties);
        }
        return properties;
    }

    /**
     * Inspect properties.
     *
     * @param clazz
     * @return properties { name, class }
     */
    private static SortedMap<String, Class> inspect(Class clazz) {
        // TreeMap keeps names in natural String order, so a bean with properties value and label
        // comes back as label, then value.
        final SortedMap<String, Class> properties = new TreeMap<>();
        BeanInfo beanInfo;
        try {
            beanInfo = Introspector.getBeanInfo(clazz);
            final PropertyDescriptor[] descriptors = beanInfo.getPropertyDescriptors();
            if (descriptors == null) {
                return properties;
            }
            for (PropertyDescriptor descriptor : descriptors) {
                // Read-only and write-only properties are dropped; only a property with both
                // accessors qualifies.
                if (descriptor.getReadMethod() == null ||
                    descriptor.getWriteMethod() == null) {
                    continue;
                }
                // Types are compared by identity, so a property declared as Long or double is
                // skipped even though Number is accepted; only a property declared exactly as
                // Number passes that branch.
                final Class type = descriptor.getPropertyType();
                if (type != String.class      &&
                    type != int.class         &&
                    type != Integer.class     &&
                    type != boolean.class     &&
                    type != Boolean.class     &&
                    type != Number.class      &&
                    type != char.class) { //chars can be input from keyboard...
                    continue;
                }
                final String name = descriptor.getName();
                if (!EXCLUSION_SET.contains(name)) {
                    properties.put(name, type);
                }
            }
        } catch (IntrospectionException e) { //should not happen
            // The exception is not propagated; inspect returns the still-empty map in that case.
            __.LOGGER.log(Level.SEVERE, e.getMessage());
            __.LOGGER.log(Level.FINEST, "", e);
        }
        return properties;
    }
}
