// Stand-in for the canonic engine's Agent (oracle.iam.platform.canonic.agentry), written from this console's callers:
// the agency's deputy for one entity type: its attributes and operation templates, its records as entities and
// entries, and (configure) their texts translated from the agentry's bundle for the agency's locale.
package oracle.iam.platform.canonic.agentry;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.css.CSSValue;

import oracle.iam.platform.canonic.base.Canonic;
import oracle.iam.platform.canonic.base.DataType;
import oracle.iam.platform.canonic.base.Styleable;
import oracle.iam.platform.canonic.model.Attribute;
import oracle.iam.platform.canonic.model.Criteria;
import oracle.iam.platform.canonic.model.Criterion;
import oracle.iam.platform.canonic.model.Entity;
import oracle.iam.platform.canonic.model.EntityType;
import oracle.iam.platform.canonic.model.Entry;
import oracle.iam.platform.canonic.model.Filter;
import oracle.iam.platform.canonic.model.Form;
import oracle.iam.platform.canonic.model.Operation;
import oracle.iam.platform.canonic.model.Option;
import oracle.iam.platform.canonic.model.Value;
import oracle.iam.platform.canonic.model.Values;
import oracle.iam.platform.canonic.utils.Configurable;
import oracle.iam.platform.canonic.utils.Visitors;

public class Agent implements Serializable {
	private static final long serialVersionUID = 1L;
	private static final Pattern PLACEHOLDER = Pattern.compile("\\{(\\w+)\\}");
	final Agency agency;
	private final EntityType entityType;
	final String key, display;
	final int pageSize;
	final Map<String, Attribute> attributes = new LinkedHashMap<String, Attribute>();
	final Map<String, Operation> operations = new LinkedHashMap<String, Operation>();
	final Map<String, String[]> chains = new HashMap<String, String[]>();
	/** operation id -> what it does (its kind), when its id says something else */
	final Map<String, String> kinds = new HashMap<String, String>();
	/** operation id -> the sub-forms its result shows (VIEW, LOOKUP) */
	final Map<String, List<Form>> views = new HashMap<String, List<Form>>();
	/** operation id -> the notes and entry lists of its record's single form (VIEW, LOOKUP without sub-forms) */
	final Map<String, Form> frames = new HashMap<String, Form>();
	/** entry list id -> the entity type whose records it lists */
	final Map<String, String> pods = new HashMap<String, String>();
	final Set<String> columns = new HashSet<String>(), searchable = new HashSet<String>();
	/** operation id -> the attribute naming a record's parent, for an operation that finds a hierarchy */
	final Map<String, String> hierarchies = new HashMap<String, String>();
	/** operation id -> the attributes its hierarchy's rows show (else the column attributes) */
	final Map<String, List<String>> results = new HashMap<String, List<String>>();
	private boolean translated;

	Agent(Agency agency, EntityType entityType, String key, String display, int pageSize) {
		this.agency = agency;
		this.entityType = entityType;
		this.key = key;
		this.display = display;
		this.pageSize = pageSize;
	}

	public EntityType getEntityType() {
		return entityType;
	}

	public boolean isTranslated() {
		return translated;
	}

	/** Names attributes and operations from the agentry's bundle (keys entityTypeId.attributeId, .operationId). */
	public void configure() {
		if (agency.getBundle() != null) {
			try {
				ResourceBundle bundle = ResourceBundle.getBundle(agency.getBundle(), agency.getLocale());
				List<Canonic> named = new ArrayList<Canonic>(attributes.values());
				for (Operation operation : operations.values()) {
					named.add(operation);
					named.addAll(Visitors.collect(operation, Attribute.class));
				}
				for (Canonic c : named)
					if (bundle.containsKey(entityType.getId() + "." + c.getId()))
						c.setName(bundle.getString(entityType.getId() + "." + c.getId()));
			} catch (MissingResourceException e) {
				// no translations for this locale: the agentry's own names stay
			}
		}
		translated = true;
	}

	public <T extends Configurable> T getConfigured(T probe) {
		return agency.getConfigured(probe);
	}

	public Map<String, CSSValue> getStyle(Styleable styleable) {
		return agency.getStyle(styleable);
	}

	/** The search-text argument of SEARCH and SELECT. */
	Attribute searchAttribute() {
		Attribute search = new Attribute();
		search.setId("searchString");
		search.setName(entityType.getName());
		search.setValues(new Values(DataType.TEXT, new Value[0]));
		return search;
	}

	/** The argument of FILTER: one criterion per searchable attribute (without the attribute's intents and notes). */
	Filter filter() {
		Filter filter = new Filter();
		filter.setId("Filter");
		filter.setName(entityType.getName());
		Criteria criteria = new Criteria(new Criterion[0]);
		criteria.setId("criteria");
		for (Attribute a : attributes.values())
			if (isSearchable(a)) {
				Attribute copy = Canonic.copy(a);
				copy.getValues().setMinLimit(0);
				copy.setActions(null);
				copy.setNotes(null);
				if (copy.getOptions() != null)
					for (Option option : copy.getOptions())
						option.setDefault(false); // a criterion left unset matches any value: none is chosen first
				criteria.add(new Criterion(copy, a.getValues().getDataType() == DataType.TEXT ? "contains" : "equals"));
			}
		filter.setCriteria(criteria);
		return filter;
	}

	boolean isSearchable(Attribute a) {
		return searchable.contains(a.getId());
	}

	/** The text naming a record: the display template with {attributeId}s filled in. */
	String text(Map<String, String> record) {
		return fill(display, record);
	}

	/** The template with each {attributeId} replaced by the attribute's text in the record. */
	String fill(String template, Map<String, String> record) {
		Matcher m = PLACEHOLDER.matcher(template);
		StringBuffer out = new StringBuffer();
		while (m.find()) {
			String value = record == null ? null : record.get(m.group(1));
			m.appendReplacement(out, Matcher.quoteReplacement(value == null ? "" : value));
		}
		return m.appendTail(out).toString();
	}

	/** The records of the entity type (lock Agency.STORE to use them). */
	Map<String, Map<String, String>> records() {
		return agency.records(entityType.getId());
	}

	Entity entity(String id) {
		Entity entity = new Entity(entityType);
		entity.setId(id);
		synchronized (Agency.STORE) {
			Map<String, String> record = records().get(id);
			entity.setText(record == null ? id : text(record));
		}
		return entity;
	}

	/** The value (a multi-valued attribute's first) an attribute shows for a stored text, else for its configured one:
	 *  typed by its data type; ENTITY texts are ids of a referred type. */
	Object value(Attribute a, String stored) {
		if (stored == null && attributes.containsKey(a.getId()) && !attributes.get(a.getId()).getValues().isEmpty())
			stored = (String) attributes.get(a.getId()).getValues().get(0).get();
		stored = stored == null || a.getValues().getMaxLimit() <= 1 ? stored : stored.split("\n")[0];
		if (stored == null || a.getValues().getDataType() != DataType.ENTITY)
			return typed(a.getValues().getDataType(), stored);
		Agent referred = referred(a, stored);
		return referred == null ? stored : referred.entity(stored);
	}

	/** A stored text as its data type's value: Number, Date, Boolean (false when none), Long seconds of the day. */
	static Object typed(DataType type, String stored) {
		try {
			if (type == DataType.BOOLEAN || stored == null)
				return type == DataType.BOOLEAN ? Boolean.valueOf(stored) : null;
			if (type == DataType.NUMBER)
				return new BigDecimal(stored);
			if (type == DataType.DATE_ONLY || type == DataType.DATE_TIME)
				return Date.from(Instant.parse(stored));
			return type == DataType.TIME_ONLY ? Long.valueOf(stored) : stored;
		} catch (RuntimeException e) {
			return stored; // not of its type: validation says so
		}
	}

	/** The agent of the referred type (of the attribute's options) that has a record with the id, else of the first. */
	Agent referred(Attribute a, String id) {
		Agent first = null;
		for (Option option : a.getOptions()) {
			Agent referred = agency.getAgent(((Entity) option.get()).getEntityType());
			synchronized (Agency.STORE) {
				if (referred != null && referred.records().containsKey(id))
					return referred;
			}
			first = first == null ? referred : first;
		}
		return first;
	}

	/** Adds a value for each further line of a multi-valued attribute's stored text, modifiable as its first; its
	 *  options stay default only while it holds no value (a new record's untouched field). */
	void more(Attribute a, String stored) {
		String[] lines = stored == null || a.getValues().getMaxLimit() <= 1 ? new String[0] : stored.split("\n");
		for (int i = 1; i < lines.length; i++) {
			Value value = a.getValues().get(0).clone(true);
			value.set(value(a, lines[i]));
			a.getValues().add(value);
		}
		for (Option option : a.getOptions() == null ? new ArrayList<Option>() : a.getOptions())
			option.setDefault(option.isDefault() && a.getValues().get(0).get() == null);
	}

	/** The text a record shows for an attribute (for matching and sorting). */
	String shown(Attribute a, Map<String, String> record) {
		Object value = value(a, record.get(a.getId()));
		return value == null ? null : value.toString();
	}

	/** The attribute, copied, with the record's value; read-only unless modifiable. */
	Attribute valued(Attribute template, Map<String, String> record, boolean modifiable) {
		Attribute a = Canonic.copy(template);
		Value value = new Value();
		value.set(value(a, record == null ? null : record.get(a.getId())));
		value.setModifiable(modifiable);
		a.getValues().clear();
		a.getValues().add(value);
		more(a, record == null ? null : record.get(a.getId()));
		a.getValues().setModifiable(modifiable);
		a.setModifiable(modifiable);
		if (!modifiable)
			a.setActions(null);
		return a;
	}

	/** The result row of a record: its column attributes and its entity. */
	Entry entry(String id) {
		return entry(id, null);
	}

	/** The result row of a record in an operation's results: the attributes the operation names (else the column
	 * attributes) and its entity; in a hierarchy the key is the record itself (a link) except in a SELECT, whose rows
	 * are picked, not opened. */
	Entry entry(String id, String operation) {
		Entry entry = new Entry();
		entry.setId(id);
		entry.setEntity(entity(id));
		List<String> shown = new ArrayList<String>();
		for (String a : attributes.keySet())
			if (columns.contains(a))
				shown.add(a);
		synchronized (Agency.STORE) {
			Map<String, String> record = records().get(id);
			for (String a : results.containsKey(operation) ? results.get(operation) : shown) {
				Attribute field = valued(attributes.get(a), record, false);
				if (a.equals(key) && hierarchies.containsKey(operation) && !"SELECT".equals(operation)) {
					field.setValues(new Values(DataType.ENTITY, new Value[] {field.getValues().get(0)}));
					field.getValues().get(0).set(entry.getEntity());
					field.getValues().setModifiable(false);
				}
				entry.getFields().add(field);
			}
		}
		return entry;
	}
}
