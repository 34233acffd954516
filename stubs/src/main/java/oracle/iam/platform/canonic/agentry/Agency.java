// Stand-in for the canonic engine's Agency (oracle.iam.platform.canonic.agentry), written from this console's callers:
// reads the entity types, attributes, operations and seed records of an agentry resource (format below), hands out
// agents and actors, reports style properties, and keeps the records in a store shared by all sessions.
//
// Agentry format: <agentry [bundle="translations"]> with <entityType id name description transId key display pageSize>
// holding <attribute>s, <operation>s and <record>s (attribute id -> value; ENTITY values are ids of the other type).
// <attribute id name description type(DataType) required minLimit maxLimit(> 1: multi-valued) maxLength pattern
//   patternMessage column sorter search columnWidth entityType(for ENTITY; "A B": either type) value(shown when a
//   record stores none) style styleClass visible> with optional <option value text default> and
//   <intent id name type params="attrId=text with {attrId};..."> children.
// Record values are texts: NUMBER a decimal, DATE_ONLY and DATE_TIME an ISO-8601 instant, TIME_ONLY seconds of the day,
// BOOLEAN true or false; a multi-valued attribute's values one a line (&#10; between them in a record).
// <operation id name description targets("", "1", "1..n") confirm cancelConfirm done chain="OP OP" url icon style
//   styleClass visible attributes="a b" kind argument> with optional <step name description attributes="a b"> children
//   (CREATE, MODIFY: the wizard's steps) or <form id name description attributes="a b"> children (VIEW, LOOKUP: the
//   sub-forms of the record's form).
// Forms, steps and operations may hold <category id name attributes="a b" operations="OP Type:OP"> (its attributes,
// or nested categories drawn as tabs; its <intent>s are buttons, its operations links); the record's form of VIEW and
// LOOKUP, its <form>s and attributes may hold <note type(NoteType)>text</note>s (an <a href="?E_TYPE=..&OP_TYPE=..">
// opens that operation) and a form <entrypod id name entityType params="attrId={attrId of the record}"
//   operations="OP"> lists the records of entityType matching its params and its selected <intent>'s.
// Any element may carry header and footer texts.
// An operation's hierarchy="attrId" (SEARCH, SELECT, FILTER, BROWSE) names the ENTITY attribute holding a record's
//   parent: it finds a hierarchy, whose rows show its columns="a b" (else the column attributes), the key as a link
//   (as text in a SELECT).
// The operation id, or its kind where the id names something else, says what it does: SEARCH, SELECT, FILTER, BROWSE,
// VIEW, LOOKUP, CREATE, MODIFY, DELETE. An operation with an argument asks for that attribute alone in its one step
// (a pick-list shortcut when the attribute is an ENTITY).
package oracle.iam.platform.canonic.agentry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.css.CSSValue;

import oracle.iam.platform.canonic.base.Actions;
import oracle.iam.platform.canonic.base.Canonic;
import oracle.iam.platform.canonic.base.DataType;
import oracle.iam.platform.canonic.base.Intent;
import oracle.iam.platform.canonic.base.IntentType;
import oracle.iam.platform.canonic.base.Note;
import oracle.iam.platform.canonic.base.NoteType;
import oracle.iam.platform.canonic.base.Notes;
import oracle.iam.platform.canonic.base.Styleable;
import oracle.iam.platform.canonic.event.CanonicEventListener;
import oracle.iam.platform.canonic.event.ConfigurationEvent;
import oracle.iam.platform.canonic.ext.UrlExtension;
import oracle.iam.platform.canonic.model.Argument;
import oracle.iam.platform.canonic.model.Attribute;
import oracle.iam.platform.canonic.model.Category;
import oracle.iam.platform.canonic.model.Entity;
import oracle.iam.platform.canonic.model.EntityType;
import oracle.iam.platform.canonic.model.Entrypod;
import oracle.iam.platform.canonic.model.Form;
import oracle.iam.platform.canonic.model.Operation;
import oracle.iam.platform.canonic.model.OperationType;
import oracle.iam.platform.canonic.model.Operator;
import oracle.iam.platform.canonic.model.Option;
import oracle.iam.platform.canonic.model.Options;
import oracle.iam.platform.canonic.model.Step;
import oracle.iam.platform.canonic.model.Value;
import oracle.iam.platform.canonic.model.Values;
import oracle.iam.platform.canonic.utils.Configurable;
import oracle.iam.platform.utils.Xml;

public class Agency implements Serializable {
	private static final long serialVersionUID = 1L;
	private static final ThreadLocal<Agency> CURRENT = new ThreadLocal<Agency>();
	/** resource -> entity type id -> record key -> attribute id -> value */
	static final Map<String, Map<String, Map<String, Map<String, String>>>> STORE =
		new HashMap<String, Map<String, Map<String, Map<String, String>>>>();
	private final Locale locale;
	private final TimeZone timeZone;
	private final Map<String, Agent> agents = new LinkedHashMap<String, Agent>();
	private final List<Configurable> configured = new ArrayList<Configurable>();
	private transient Map<Class<?>, List<CanonicEventListener<?>>> listeners;
	private transient Document document;
	private transient List<Runnable> linked;
	private String resources, bundle;
	private Operator operator;

	public Agency(Locale locale, TimeZone timeZone) {
		this.locale = locale;
		this.timeZone = timeZone;
	}

	/** The agency of the current request (null when none). */
	public static Agency get() {
		return CURRENT.get();
	}

	/** Makes the agency current for this request; a null agency is built from the resource. */
	public static void set(Agency agency, String resource, Locale locale, TimeZone timeZone) {
		if (agency == null) {
			agency = new Agency(locale, timeZone);
			agency.setResources(resource);
			agency.initialize();
			agency.configure();
		}
		CURRENT.set(agency);
	}

	public static void rid() {
		CURRENT.remove();
	}

	public Locale getLocale() { return locale; }
	public TimeZone getTimeZone() { return timeZone; }
	public Operator getOperator() { return operator; }
	public void setResources(String resources) { this.resources = resources; }
	public void operate(Operator operator) { this.operator = operator; }

	public <E> void addListener(Class<E> type, CanonicEventListener<E> listener) {
		if (listeners == null)
			listeners = new HashMap<Class<?>, List<CanonicEventListener<?>>>();
		if (!listeners.containsKey(type))
			listeners.put(type, new ArrayList<CanonicEventListener<?>>());
		listeners.get(type).add(listener);
	}

	/** Reads the agentry resource; the first agency of a resource seeds the store with its records. */
	public void initialize() {
		document = Xml.getDocument(resources);
		bundle = attr(document.getDocumentElement(), "bundle", null);
		synchronized (STORE) {
			if (STORE.containsKey(resources))
				return;
			Map<String, Map<String, Map<String, String>>> types = new HashMap<String, Map<String, Map<String, String>>>();
			for (Element type : children(document.getDocumentElement(), "entityType")) {
				Map<String, Map<String, String>> records = new LinkedHashMap<String, Map<String, String>>();
				for (Element record : children(type, "record")) {
					Map<String, String> values = new HashMap<String, String>();
					for (int i = 0; i < record.getAttributes().getLength(); i++)
						values.put(record.getAttributes().item(i).getNodeName(), record.getAttributes().item(i).getNodeValue());
					records.put(values.get(type.getAttribute("key")), values);
				}
				types.put(type.getAttribute("id"), records);
			}
			STORE.put(resources, types);
		}
	}

	/** Builds the configured entity types, their agents and operation types, and tells the listeners. */
	@SuppressWarnings("unchecked")
	public void configure() {
		if (document == null)
			initialize();
		agents.clear();
		configured.clear();
		linked = new ArrayList<Runnable>();
		List<Element> types = children(document.getDocumentElement(), "entityType");
		for (Element e : types) {
			EntityType type = canonic(new EntityType(), e);
			type.setTransId(attr(e, "transId", null));
			configured.add(type);
			agents.put(type.getId(), new Agent(this, type, e.getAttribute("key"), attr(e, "display", "{" + e.getAttribute("key") + "}"),
				Integer.parseInt(attr(e, "pageSize", "10"))));
		}
		for (Element e : types) {
			Agent agent = agents.get(e.getAttribute("id"));
			for (Element a : children(e, "attribute")) {
				agent.attributes.put(a.getAttribute("id"), attribute(a, this));
				if (!a.getAttribute("value").isEmpty())
					valued(agent.attributes.get(a.getAttribute("id")), a);
				if ("true".equals(a.getAttribute("column")))
					agent.columns.add(a.getAttribute("id"));
				if ("true".equals(a.getAttribute("search")))
					agent.searchable.add(a.getAttribute("id"));
			}
			for (Element o : children(e, "operation"))
				configured.add(operation(agent, o));
		}
		for (Runnable link : linked)
			link.run();
		for (Configurable c : configured)
			if (listeners != null && listeners.get(ConfigurationEvent.class) != null)
				for (CanonicEventListener<?> l : listeners.get(ConfigurationEvent.class))
					((CanonicEventListener<ConfigurationEvent>) l).receiveEvent(new ConfigurationEvent(c));
	}

	/** All configured objects of the class, in configuration order. */
	public <T extends Configurable> List<T> getConfigured(Class<T> type) {
		List<T> list = new ArrayList<T>();
		for (Configurable c : configured)
			if (type.isInstance(c))
				list.add(type.cast(c));
		return list;
	}

	/** The configured object with the probe's key (entity type id; for an operation type also its id), or null. */
	@SuppressWarnings("unchecked")
	public <T extends Configurable> T getConfigured(T probe) {
		for (Configurable c : configured)
			if (c.getClass() == probe.getClass() && same(((Canonic) c).getId(), ((Canonic) probe).getId())
				&& (!(c instanceof OperationType) || same(type((OperationType) c), type((OperationType) probe))))
				return (T) c;
		return null;
	}

	public Agent getAgent(EntityType type) {
		return type == null ? null : agents.get(type.getId());
	}

	Agent getAgent(String typeId) {
		return agents.get(typeId);
	}

	public Actor getActor(OperationType type) {
		return getActor(type, null);
	}

	/** A fresh actor for the (probe of a) configured operation type, its operation built; null if not configured. */
	public Actor getActor(OperationType type, Actor parent) {
		OperationType configuredType = type == null ? null : getConfigured(type);
		if (configuredType == null)
			return null;
		Agent agent = agents.get(type(configuredType));
		Operation operation = Canonic.copy(agent.operations.get(configuredType.getId()));
		operation.setOperationType(Canonic.copy(configuredType));
		return new Actor(agent, operation, parent);
	}

	/** The style properties of the object, from its "name:value; name:value" style. */
	public Map<String, CSSValue> getStyle(Styleable styleable) {
		Map<String, CSSValue> styles = new HashMap<String, CSSValue>();
		String style = styleable instanceof Canonic ? ((Canonic) styleable).getStyle() : null;
		if (style != null)
			for (String property : style.split(";"))
				if (property.indexOf(':') > 0)
					styles.put(property.substring(0, property.indexOf(':')).trim(), new Css(property.substring(property.indexOf(':') + 1).trim()));
		return styles;
	}

	String getBundle() {
		return bundle;
	}

	/** The records of an entity type in the shared store (lock STORE to use them). */
	Map<String, Map<String, String>> records(String typeId) {
		synchronized (STORE) {
			return STORE.get(resources).get(typeId);
		}
	}

	private OperationType operation(Agent agent, Element e) {
		OperationType type = canonic(new OperationType(agent.getEntityType()), e);
		type.setIcon(attr(e, "icon", null));
		String targets = e.getAttribute("targets");
		type.setTargetLimits(targets.isEmpty() ? 0 : Integer.parseInt(targets.replaceAll("\\..*", "")),
			targets.isEmpty() ? 0 : targets.endsWith("n") ? Integer.MAX_VALUE : Integer.parseInt(targets.replaceAll(".*\\.", "")));
		if (!e.getAttribute("url").isEmpty())
			type.setExtension(new UrlExtension(e.getAttribute("url")));
		Operation operation = canonic(new Operation(), e);
		for (String note : new String[] { "confirm", "cancel", "done" })
			if (!e.getAttribute(note.equals("cancel") ? "cancelConfirm" : note).isEmpty()) {
				Note n = new Note(NoteType.WARNING, e.getAttribute(note.equals("cancel") ? "cancelConfirm" : note));
				n.setId(note);
				operation.addNote(n);
			}
		String id = type.getId(), kind = attr(e, "kind", id);
		agent.kinds.put(id, kind);
		if (id.equals("SEARCH") || id.equals("SELECT"))
			operation.getSteps().add(step(canonic(new Step(), e), agent.searchAttribute()));
		else if (id.equals("FILTER"))
			operation.getSteps().add(step(canonic(new Step(), e), agent.filter()));
		else if (!e.getAttribute("argument").isEmpty() && agent.attributes.containsKey(e.getAttribute("argument")))
			operation.getSteps().add(step(canonic(new Step(), e), Canonic.copy(agent.attributes.get(e.getAttribute("argument")))));
		else if (kind.equals("CREATE") || kind.equals("MODIFY")) {
			List<Element> steps = children(e, "step");
			if (steps.isEmpty())
				steps.add(e);
			for (Element s : steps) {
				Form form = fields(agent, id, canonic(new Form(), s), s);
				form.setId(id + "_" + operation.getSteps().size());
				operation.getSteps().add(step(canonic(new Step(), s), form));
			}
		}
		if (!children(e, "form").isEmpty())
			agent.views.put(id, new ArrayList<Form>());
		for (Element f : children(e, "form"))
			agent.views.get(id).add(frame(agent, fields(agent, id, canonic(new Form(), f), f), f));
		agent.frames.put(id, frame(agent, new Form(), e));
		if (!e.getAttribute("hierarchy").isEmpty())
			agent.hierarchies.put(id, e.getAttribute("hierarchy"));
		if (!e.getAttribute("columns").isEmpty())
			agent.results.put(id, Arrays.asList(e.getAttribute("columns").trim().split("\\s+")));
		agent.operations.put(id, operation);
		agent.chains.put(id, e.getAttribute("chain").trim().isEmpty() ? new String[0] : e.getAttribute("chain").trim().split("\\s+"));
		return type;
	}

	/** The form with copies of the attributes the element names (all when it names none and has no categories), then its categories. */
	private Form fields(Agent agent, String id, Form form, Element e) {
		for (String a : attr(e, "attributes", children(e, "category").isEmpty() ? String.join(" ", agent.attributes.keySet()) : "").split("\\s+")) {
			if (a.isEmpty())
				continue;
			if (!agent.attributes.containsKey(a))
				throw new IllegalArgumentException(agent.getEntityType().getId() + " " + id + " names no attribute " + a);
			form.getElements().add(Canonic.copy(agent.attributes.get(a)));
		}
		for (Element c : children(e, "category"))
			form.getElements().add(category(agent, id, c));
		return form;
	}

	/** A category of the attributes the element names, or of its nested categories, with its intents and operations. */
	private Category category(Agent agent, String id, Element e) {
		Category category = canonic(new Category(), e);
		category.getElements().addAll(fields(agent, id, new Form(), e).getElements());
		category.setNotes(notes(e));
		for (Element i : children(e, "intent"))
			actions(category).add(intent(i));
		link(category, agent.getEntityType().getId(), e.getAttribute("operations"));
		return category;
	}

	/** The form with the element's notes and entry lists (whose params are filled from the record in the actor). */
	private Form frame(Agent agent, Form form, Element e) {
		form.setNotes(notes(e));
		for (Element p : children(e, "entrypod")) {
			Entrypod pod = canonic(new Entrypod(), p);
			agent.pods.put(pod.getId(), p.getAttribute("entityType"));
			params(pod.getParams(), p.getAttribute("params"));
			pod.setNotes(notes(p));
			for (Element i : children(p, "intent"))
				actions(pod).add(intent(i));
			link(pod, p.getAttribute("entityType"), p.getAttribute("operations"));
			form.getElements().add(pod);
		}
		return form;
	}

	/** Once all are configured, adds the operation types the ids name (of the type; "Type:OP" of another) to the actions. */
	private void link(final Canonic c, String type, String ids) {
		for (String op : ids.trim().isEmpty() ? new String[0] : ids.trim().split("\\s+")) {
			EntityType owner = new EntityType();
			owner.setId(op.indexOf(':') > 0 ? op.substring(0, op.indexOf(':')) : type);
			final OperationType probe = new OperationType(owner);
			probe.setId(op.substring(op.indexOf(':') + 1));
			linked.add(() -> {
				if (getConfigured(probe) == null)
					throw new IllegalArgumentException(c.getId() + " names no operation " + type(probe) + ":" + probe.getId());
				actions(c).add(getConfigured(probe));
			});
		}
	}

	private static Actions actions(Canonic c) {
		if (c.getActions() == null)
			c.setActions(new Actions());
		return c.getActions();
	}

	private static Step step(Step step, Argument argument) {
		step.getArguments().add(argument);
		return step;
	}

	/** An attribute from its element; with an agency, ENTITY options name its configured entity type. */
	public static Attribute attribute(Element e, Agency agency) {
		Attribute attribute = canonic(new Attribute(), e);
		DataType type = DataType.valueOf(attr(e, "type", "TEXT"));
		Values values = new Values(type, new Value[0]);
		values.setMinLimit(Integer.parseInt(attr(e, "minLimit", "true".equals(e.getAttribute("required")) ? "1" : "0")));
		values.setMaxLimit(Integer.parseInt(attr(e, "maxLimit", "1")));
		values.setMaxLength(Integer.parseInt(attr(e, "maxLength", "-1")));
		attribute.setValues(values);
		attribute.setFilterPattern(attr(e, "pattern", null));
		attribute.setFilterErrorMessage(attr(e, "patternMessage", null));
		attribute.setSorter("true".equals(e.getAttribute("sorter")));
		attribute.setColumnWidth(attr(e, "columnWidth", null));
		for (Element o : children(e, "option")) {
			Option option = canonic(new Option(), o);
			option.setId(o.getAttribute("value"));
			option.set(o.getAttribute("value"));
			option.setText(attr(o, "text", o.getAttribute("value")));
			option.setDefault("true".equals(o.getAttribute("default")));
			if (attribute.getOptions() == null)
				attribute.setOptions(new Options());
			attribute.getOptions().add(option);
		}
		if (type == DataType.ENTITY) {
			attribute.setOptions(new Options());
			for (String id : e.getAttribute("entityType").trim().split("\\s+")) {
				EntityType referred = new EntityType();
				referred.setId(id);
				Agent agent = agency == null ? null : agency.getAgent(referred);
				Option option = new Option();
				option.set(new Entity(agent == null ? referred : agent.getEntityType()));
				attribute.getOptions().add(option);
			}
		}
		for (Element i : children(e, "intent"))
			actions(attribute).add(intent(i));
		attribute.setNotes(notes(e));
		return attribute;
	}

	private static Intent intent(Element e) {
		Intent intent = canonic(new Intent(), e);
		intent.setIntentType(IntentType.valueOf(attr(e, "type", "EXPLICIT")));
		params(intent.getParams(), e.getAttribute("params"));
		return intent;
	}

	/** Reads "attrId=text;attrId=text" into the map. */
	private static void params(Map<String, String> map, String params) {
		for (String param : params.split(";"))
			if (param.indexOf('=') > 0)
				map.put(param.substring(0, param.indexOf('=')).trim(), param.substring(param.indexOf('=') + 1));
	}

	/** The element's <note>s, null when none. */
	private static Notes notes(Element e) {
		Notes notes = null;
		for (Element n : children(e, "note")) {
			if (notes == null)
				notes = new Notes();
			notes.add(new Note(NoteType.valueOf(attr(n, "type", "INFORMATION")), n.getTextContent().trim()));
		}
		return notes;
	}

	/** A form from its element: <attribute value="..">s, <category>s of attributes and nested <form>s. */
	public static Form form(Element e, Agency agency) {
		Form form = canonic(new Form(), e);
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (!(n instanceof Element))
				continue;
			Element c = (Element) n;
			if (c.getTagName().equals("form")) {
				Form sub = form(c, agency);
				sub.setParent(form);
				form.getForms().add(sub);
			} else if (c.getTagName().equals("category")) {
				Category category = canonic(new Category(), c);
				for (Element a : children(c, "attribute"))
					category.getElements().add(valued(attribute(a, agency), a));
				form.getElements().add(category);
			} else if (c.getTagName().equals("attribute"))
				form.getElements().add(valued(attribute(c, agency), c));
		}
		return form;
	}

	private static Attribute valued(Attribute attribute, Element e) {
		Value value = new Value();
		value.set(attr(e, "value", null));
		attribute.getValues().add(value);
		return attribute;
	}

	private static <C extends Canonic> C canonic(C c, Element e) {
		c.setId(attr(e, "id", null));
		c.setName(attr(e, "name", c.getId()));
		c.setDescription(attr(e, "description", null));
		c.setStyle(attr(e, "style", null));
		c.setStyleClass(attr(e, "styleClass", null));
		c.setHeader(attr(e, "header", null));
		c.setFooter(attr(e, "footer", null));
		c.setVisible(!"false".equals(e.getAttribute("visible")));
		return c;
	}

	static String attr(Element e, String name, String otherwise) {
		return e.getAttribute(name).isEmpty() ? otherwise : e.getAttribute(name);
	}

	static List<Element> children(Element parent, String tag) {
		List<Element> list = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && ((Element) n).getTagName().equals(tag))
				list.add((Element) n);
		return list;
	}

	private static String type(OperationType type) {
		return type.getEntityType() == null ? null : type.getEntityType().getId();
	}

	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/** A style property's value as CSS text. */
	private static final class Css implements CSSValue {
		private String text;

		Css(String text) {
			this.text = text;
		}

		public String getCssText() { return text; }
		/**
		 * Unlike a DOM CSS implementation, which parses the text and raises a DOMException with
		 * SYNTAX_ERR when it cannot parse it, this stub stores any text unchecked and never
		 * throws.
		 */
		public void setCssText(String text) throws DOMException { this.text = text; }
		/**
		 * This is always the primitive type, even for a value such as "1px solid" or "inherit",
		 * which a DOM CSS implementation reports as CSS_VALUE_LIST or CSS_INHERIT.
		 */
		public short getCssValueType() { return CSS_PRIMITIVE_VALUE; }
	}
}
