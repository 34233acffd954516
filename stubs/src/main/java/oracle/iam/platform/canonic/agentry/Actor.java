// Stand-in for the canonic engine's Actor (oracle.iam.platform.canonic.agentry), written from this console's callers:
// one invocation of an operation on the shared store. prepare fills its steps (defaults, the target's values), the
// wizard moves through them validating each, perform searches, filters, views, creates, modifies or deletes;
// validation puts ERROR notes on the values and throws a NoteException, a change returns a CONFIRMATION note.
package oracle.iam.platform.canonic.agentry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.iam.platform.canonic.base.Actions;
import oracle.iam.platform.canonic.base.Canonic;
import oracle.iam.platform.canonic.base.CanonicalsCursor;
import oracle.iam.platform.canonic.base.Cursor;
import oracle.iam.platform.canonic.base.DataType;
import oracle.iam.platform.canonic.base.Intent;
import oracle.iam.platform.canonic.base.Note;
import oracle.iam.platform.canonic.base.NoteException;
import oracle.iam.platform.canonic.base.NoteType;
import oracle.iam.platform.canonic.base.Notes;
import oracle.iam.platform.canonic.event.IntentEvent;
import oracle.iam.platform.canonic.model.Attribute;
import oracle.iam.platform.canonic.model.Criterion;
import oracle.iam.platform.canonic.model.Entity;
import oracle.iam.platform.canonic.model.Entrypod;
import oracle.iam.platform.canonic.model.Filter;
import oracle.iam.platform.canonic.model.Form;
import oracle.iam.platform.canonic.model.Operation;
import oracle.iam.platform.canonic.model.OperationType;
import oracle.iam.platform.canonic.model.Option;
import oracle.iam.platform.canonic.model.Result;
import oracle.iam.platform.canonic.model.Step;
import oracle.iam.platform.canonic.model.Steps;
import oracle.iam.platform.canonic.model.Target;
import oracle.iam.platform.canonic.model.Value;
import oracle.iam.platform.canonic.model.Values;
import oracle.iam.platform.canonic.utils.PagingCursor;
import oracle.iam.platform.canonic.utils.Visitors;

public class Actor implements Serializable {
	private static final long serialVersionUID = 1L;
	private final Agent agent;
	private final Operation operation;
	private final Actor parent;
	private final HashMap<String, String> parameters = new HashMap<String, String>();
	private Steps prepared;
	private Intent intent;
	private int step, taken = -1;
	private boolean ready, dirty;

	protected Actor(Agent agent, Operation operation, Actor parent) {
		this.agent = agent;
		this.operation = operation;
		this.parent = parent;
		dirty = is("CREATE", "MODIFY");
	}

	public Agent getAgent() { return agent; }
	public Operation getOperation() { return operation; }
	public Actor getParent() { return parent; }
	public boolean isDirty() { return dirty; }
	public void setDirty(boolean dirty) { this.dirty = dirty; }
	public void setParameters(Map<String, String> parameters) { this.parameters.putAll(parameters); }
	public void setIntent(Intent intent) { this.intent = intent; }
	public void ridIntent() { intent = null; }
	public boolean isParentRefreshNeeded() { return is("CREATE", "MODIFY", "DELETE"); }

	/** The current step (null for an operation without arguments). */
	public Step getStep() {
		return operation.getSteps().isEmpty() ? null : operation.getSteps().get(step);
	}

	/** The configured operations chained from this actor's form (on its targets). */
	public Actions getActions() {
		Actions actions = new Actions();
		for (String id : agent.chains.containsKey(id()) ? agent.chains.get(id()) : new String[0]) {
			OperationType probe = new OperationType(agent.getEntityType());
			probe.setId(id);
			if (agent.getConfigured(probe) != null)
				actions.add(agent.getConfigured(probe));
		}
		return actions;
	}

	public boolean canPrepare() { return true; }
	public boolean canPerform() { return ready && (steps() == 0 || step == steps() - 1); }
	public boolean canNext() { return ready && step < steps() - 1; }
	public boolean canPrevious() { return ready && step > 0; }
	public boolean canCancel() { return true; }
	public boolean canReset() { return ready && !Visitors.collect(operation, Attribute.class).isEmpty(); }
	public boolean canTake(Step s) { return ready && index(s) >= 0 && index(s) <= taken + 1; }
	public boolean isTaken(Step s) { return index(s) >= 0 && index(s) <= taken; }

	/** Fills the arguments: parameters first, else the target's values (MODIFY) or the defaults (CREATE). */
	public void prepare() {
		Map<String, String> record = is("MODIFY") ? target() : null;
		for (Attribute a : Visitors.collect(operation, Attribute.class)) {
			Value value = new Value();
			String given = parameters.get(a.getId());
			value.set(given != null ? agent.value(a, given) : record != null ? agent.value(a, record.get(a.getId()))
				: is("CREATE") ? defaultValue(a) : null);
			boolean modifiable = !(record != null && a.getId().equals(agent.key));
			value.setModifiable(modifiable);
			a.getValues().clear();
			a.getValues().add(value);
			agent.more(a, given != null ? given : record != null ? record.get(a.getId()) : null);
			a.getValues().setModifiable(modifiable);
			a.setModifiable(modifiable);
		}
		operation.setConfirmed(note("confirm") != null);
		operation.setCancelConfirmed(note("cancel") != null);
		step = 0;
		taken = 0;
		ready = true;
		prepared = Canonic.copy(operation.getSteps());
	}

	public Cursor<Result> perform() {
		check(canPerform(), "perform");
		if (is("SEARCH", "SELECT", "FILTER", "BROWSE") && agent.hierarchies.containsKey(id()))
			return new Hierarchy(agent, id(), find());
		if (is("SEARCH", "SELECT", "FILTER", "BROWSE"))
			return new Records(agent, find());
		if (is("VIEW", "LOOKUP"))
			return view();
		if (!is("CREATE", "MODIFY", "DELETE"))
			throw new IllegalStateException("Operation " + id() + " is not carried out by this agentry");
		synchronized (Agency.STORE) {
			Map<String, Map<String, String>> records = agent.records();
			if (is("DELETE")) {
				List<String> names = new ArrayList<String>();
				for (String id : targetIds())
					if (records.containsKey(id))
						names.add(agent.text(records.remove(id)));
				if (names.isEmpty())
					throw error("The selected " + agent.getEntityType().getId() + " records no longer exist.");
				return done(String.join(", ", names));
			}
			validate(0, steps() - 1);
			Map<String, String> record = is("CREATE") ? new HashMap<String, String>() : target();
			for (Attribute a : Visitors.collect(operation, Attribute.class))
				if (a.isModifiable() && stored(a) != null)
					record.put(a.getId(), stored(a));
				else if (a.isModifiable())
					record.remove(a.getId());
			if (is("CREATE")) {
				String key = record.get(agent.key);
				if (records.containsKey(key)) {
					Note note = new Note(NoteType.ERROR, agent.getEntityType().getId() + " " + key + " already exists.");
					for (Attribute a : Visitors.collect(operation, Attribute.class))
						if (a.getId().equals(agent.key))
							a.getValues().get(0).addNote(note);
					throw new NoteException(note);
				}
				records.put(key, record);
			}
			return done(agent.text(record));
		}
	}

	public void next() {
		check(canNext(), "go to the next step");
		validate(step, step);
		taken = Math.max(taken, ++step);
	}

	public void previous() {
		check(canPrevious(), "go back");
		step--;
	}

	public void take(Step s) {
		check(canTake(s), "take this step");
		if (index(s) > step)
			validate(step, index(s) - 1);
		step = index(s);
		taken = Math.max(taken, step);
	}

	public void cancel() {
		ready = false;
		intent = null;
	}

	/** Back to the values prepare gave. */
	public void reset() {
		check(canReset(), "reset");
		operation.setSteps(Canonic.copy(prepared));
	}

	/** A form's own intent selects it; any other sets the attributes its params name ({id}: another's value). */
	public void receiveEvent(IntentEvent event) {
		Intent received = event.getIntent();
		if (event.getSource() instanceof Entrypod) {
			list((Entrypod) event.getSource(), received);
			return;
		}
		if (event.getSource() instanceof Form && received.getId() != null && received.getId().equals(((Form) event.getSource()).getId())) {
			for (Form form : Visitors.collect(operation, Form.class))
				form.setSelected(received.getId().equals(form.getId()));
			return;
		}
		received.setIntentSelected(true);
		List<Attribute> attributes = Visitors.collect(operation, Attribute.class);
		Map<String, String> current = new HashMap<String, String>();
		for (Attribute a : attributes)
			current.put(a.getId(), a.getValues().isEmpty() || a.getValues().get(0).get() == null ? null : a.getValues().get(0).getText());
		for (Attribute a : attributes)
			if (received.getParams().containsKey(a.getId()) && a.isModifiable() && !a.getValues().isEmpty()) {
				Value value = a.getValues().get(0);
				value.set(agent.value(a, agent.fill(received.getParams().get(a.getId()), current)));
				value.setText(null);
				value.setChanged(true);
			}
	}

	/** The ids of the records the operation finds. */
	private List<String> find() {
		List<String> ids = new ArrayList<String>();
		Object argument = steps() == 0 ? null : operation.getSteps().get(0).getArguments().get(0);
		synchronized (Agency.STORE) {
			for (Map.Entry<String, Map<String, String>> record : agent.records().entrySet())
				if (matches(argument, record.getValue()))
					ids.add(record.getKey());
		}
		return ids;
	}

	private boolean matches(Object argument, Map<String, String> record) {
		if (argument instanceof Filter) {
			for (Criterion criterion : ((Filter) argument).getCriteria())
				if (agent.attributes.containsKey(criterion.getId())
					&& !criterion.matches(agent.shown(agent.attributes.get(criterion.getId()), record)))
					return false;
			for (Map.Entry<String, String> param : intent == null ? Collections.<String, String> emptyMap().entrySet() : intent.getParams().entrySet())
				if (agent.attributes.containsKey(param.getKey())
					&& !param.getValue().equalsIgnoreCase(String.valueOf(agent.shown(agent.attributes.get(param.getKey()), record))))
					return false;
			return true;
		}
		if (!(argument instanceof Attribute) || ((Attribute) argument).getValues().isEmpty())
			return true;
		Object text = ((Attribute) argument).getValues().get(0).get();
		String wanted = text == null ? "" : text.toString().replace("*", "").trim().toLowerCase();
		if (wanted.isEmpty())
			return true;
		for (Attribute a : agent.attributes.values()) {
			String shown = agent.isSearchable(a) ? agent.shown(a, record) : null;
			if (shown != null && shown.toLowerCase().contains(wanted))
				return true;
		}
		return false;
	}

	/** The target's record as a read-only form, or one per configured sub-form; nothing when it no longer exists. */
	private Cursor<Result> view() {
		Map<String, String> record;
		synchronized (Agency.STORE) {
			record = targetIds().isEmpty() ? null : agent.records().get(targetIds().get(0));
		}
		if (record == null)
			return new CanonicalsCursor<Result>(Collections.emptyList());
		List<Form> parts = agent.views.get(id());
		List<Result> forms = new ArrayList<Result>();
		for (int i = 0; i < (parts == null ? 1 : parts.size()); i++) {
			Form form = new Form();
			form.setId(agent.getEntityType().getId() + ":" + targetIds().get(0) + (parts == null ? "" : ":" + i));
			form.setName(parts == null ? agent.text(record) : parts.get(i).getName());
			form.setDescription(parts == null ? null : parts.get(i).getDescription());
			form.setModifiable(false);
			for (Attribute a : parts == null ? agent.attributes.values() : Visitors.collect(parts.get(i), Attribute.class))
				form.getElements().add(agent.valued(a, record, false));
			frame(form, parts == null ? agent.frames.get(id()) : parts.get(i), record);
			forms.add(form);
		}
		return new CanonicalsCursor<Result>(forms);
	}

	/** The form takes the template's notes and entry lists, their params filled from the record, showing their first intent's records. */
	private void frame(Form form, Form template, Map<String, String> record) {
		if (template == null)
			return;
		Form copy = Canonic.copy(template);
		form.setNotes(copy.getNotes());
		for (Entrypod pod : Visitors.collect(copy, Entrypod.class)) {
			for (Map.Entry<String, String> param : pod.getParams().entrySet())
				param.setValue(agent.fill(param.getValue(), record));
			Intent shown = null;
			for (Object action : pod.getActions() == null ? new Actions() : pod.getActions())
				if (shown == null && action instanceof Intent)
					shown = (Intent) action;
			list(pod, shown);
			form.getElements().add(pod);
		}
	}

	/** The entry list shows the records of its type whose values match its params and the intent's; the intent is selected. */
	private void list(Entrypod pod, Intent intent) {
		Agent listed = agent.agency.getAgent(agent.pods.get(pod.getId()));
		Map<String, String> wanted = new HashMap<String, String>(pod.getParams());
		if (intent != null) {
			wanted.putAll(intent.getParams());
			intent.setIntentSelected(true);
		}
		pod.getEntries().clear();
		synchronized (Agency.STORE) {
			for (Map.Entry<String, Map<String, String>> record : listed.records().entrySet())
				if (record.getValue().entrySet().containsAll(wanted.entrySet()))
					pod.getEntries().add(listed.entry(record.getKey()));
		}
	}

	/** Checks the attributes of the steps from..to; each problem becomes an ERROR note on its value. */
	private void validate(int from, int to) {
		Notes errors = new Notes();
		for (int i = Math.max(from, 0); i <= to && i < steps(); i++)
			for (Attribute a : Visitors.collect(operation.getSteps().get(i), Attribute.class)) {
				Values values = a.getValues();
				if (values.isEmpty())
					values.add(new Value());
				for (Value v : values)
					v.setNotes(null);
				Value value = values.get(0);
				String text = value.get() == null ? "" : value.get().toString().trim();
				String error = null;
				if (!a.isModifiable())
					continue;
				if (text.isEmpty())
					error = values.getMinLimit() > 0 ? a.getName() + " is required." : null;
				else if (values.getDataType() == DataType.ENTITY) {
					Entity entity = resolve(a, value.get());
					error = entity == null ? "No " + ((Entity) a.getOptions().get(0).get()).getEntityType().getId() + " is named " + text + "." : null;
					value.set(entity == null ? value.get() : entity);
					value.setText(null);
				} else if (a.getFilterPattern() != null && !text.matches(a.getFilterPattern()))
					error = a.getFilterErrorMessage() != null ? a.getFilterErrorMessage() : a.getName() + " is not valid.";
				else if (values.getMaxLength() >= 0 && text.length() > values.getMaxLength())
					error = a.getName() + " is longer than " + values.getMaxLength() + " characters.";
				else if (a.getOptions() != null && !isOption(a, text))
					error = a.getName() + " must be one of its choices.";
				else if (values.getDataType() == DataType.NUMBER && !(value.get() instanceof Number))
					error = a.getName() + " is not a number.";
				if (error == null && values.getMaxLimit() > 1)
					error = limits(a);
				if (error != null) {
					Note note = new Note(NoteType.ERROR, error);
					value.addNote(note);
					errors.add(note);
				}
			}
		if (!errors.isEmpty())
			throw new NoteException(errors);
	}

	/** The record of the referred type that an ENTITY value names (by id, else by text), or null. */
	private Entity resolve(Attribute a, Object value) {
		String id = value instanceof Entity ? ((Entity) value).getId() : value.toString(), text = value.toString();
		Agent referred = value instanceof Entity && ((Entity) value).getEntityType() != null
			? agent.agency.getAgent(((Entity) value).getEntityType()) : agent.referred(a, id);
		synchronized (Agency.STORE) {
			if (id != null && referred.records().containsKey(id))
				return referred.entity(id);
			for (Map.Entry<String, Map<String, String>> record : referred.records().entrySet())
				if (record.getKey().equalsIgnoreCase(text) || referred.text(record.getValue()).equalsIgnoreCase(text))
					return referred.entity(record.getKey());
		}
		return null;
	}

	/** What is wrong with the count of a multi-valued attribute's values, or with a further value; null when nothing. */
	private static String limits(Attribute a) {
		int count = 0;
		for (Value value : a.getValues()) {
			String text = value.get() == null ? "" : value.get().toString().trim();
			count += text.isEmpty() ? 0 : 1;
			if (!text.isEmpty() && (a.getOptions() != null && !isOption(a, text)
				|| a.getFilterPattern() != null && !text.matches(a.getFilterPattern())))
				return a.getOptions() != null ? a.getName() + " must be one of its choices."
					: a.getFilterErrorMessage() != null ? a.getFilterErrorMessage() : a.getName() + " is not valid.";
		}
		if (count < a.getValues().getMinLimit())
			return a.getName() + " needs at least " + a.getValues().getMinLimit() + " values.";
		return count > a.getValues().getMaxLimit() ? a.getName() + " takes at most " + a.getValues().getMaxLimit() + " values." : null;
	}

	private static boolean isOption(Attribute a, String text) {
		for (Option option : a.getOptions())
			if (text.equals(String.valueOf(option.get())))
				return true;
		return false;
	}

	private Object defaultValue(Attribute a) {
		for (Option option : a.getOptions() == null ? Collections.<Option> emptyList() : a.getOptions())
			if (option.isDefault() && !(option.get() instanceof Entity))
				return option.get();
		return agent.value(a, null);
	}

	/** The text an attribute's values are stored as (an entity by its id, a date as an instant, one a line), null
	 *  when empty or VOID. */
	private static String stored(Attribute a) {
		List<String> texts = new ArrayList<String>();
		for (Value v : a.getValues().getDataType() == DataType.VOID ? Collections.<Value> emptyList() : a.getValues()) {
			Object value = v.get();
			String text = value instanceof Entity ? ((Entity) value).getId() : value instanceof Date ? ((Date) value).toInstant().toString()
				: value == null ? null : value.toString().trim();
			if (text != null && !text.isEmpty())
				texts.add(text);
		}
		return texts.isEmpty() ? null : String.join("\n", texts);
	}

	/** The record of the (first) target, which must exist. */
	private Map<String, String> target() {
		if (targetIds().isEmpty())
			throw error("Select a " + agent.getEntityType().getId() + " first.");
		synchronized (Agency.STORE) {
			Map<String, String> record = agent.records().get(targetIds().get(0));
			if (record == null)
				throw error(agent.getEntityType().getId() + " " + targetIds().get(0) + " does not exist.");
			return record;
		}
	}

	private List<String> targetIds() {
		List<String> ids = new ArrayList<String>();
		if (operation.getOperationType().getTargets() != null)
			for (Target target : operation.getOperationType().getTargets())
				if (target != null && target.getId() != null)
					ids.add(target.getId());
		return ids;
	}

	/** An empty result whose CONFIRMATION note says what was done (the "done" note's text, {0}: the names). */
	private Cursor<Result> done(String names) {
		Note done = note("done");
		CanonicalsCursor<Result> cursor = new CanonicalsCursor<Result>(Collections.emptyList());
		cursor.setNotes(new Notes(new Note(NoteType.CONFIRMATION,
			done != null ? done.getText().replace("{0}", names) : operation.getName() + ": " + names)));
		return cursor;
	}

	private Note note(String id) {
		if (operation.getNotes() != null)
			for (Note note : operation.getNotes())
				if (id.equals(note.getId()))
					return note;
		return null;
	}

	private static NoteException error(String text) {
		return new NoteException(new Note(NoteType.ERROR, text));
	}

	private void check(boolean can, String what) {
		if (!can)
			throw new IllegalStateException("Cannot " + what + " in operation " + id());
	}

	private String id() {
		return operation.getOperationType().getId();
	}

	private boolean is(String... ids) {
		for (String id : ids)
			if (id.equals(agent.kinds.containsKey(id()) ? agent.kinds.get(id()) : id()))
				return true;
		return false;
	}

	private int steps() {
		return operation.getSteps().size();
	}

	private int index(Step s) {
		return operation.getSteps().indexOf(s);
	}

	/** Found records, read a page of entries at a time, sortable by an attribute's shown text. */
	private static final class Records extends PagingCursor<Result> {
		private static final long serialVersionUID = 1L;
		private final Agent agent;

		Records(Agent agent, List<String> ids) {
			super(ids, agent.pageSize);
			this.agent = agent;
		}

		@Override
		protected List<Result> fetch(List<Object> keys) {
			List<Result> page = new ArrayList<Result>();
			for (Object key : keys)
				page.add(agent.entry((String) key));
			return page;
		}

		@Override
		protected String key(Object item, String id) {
			synchronized (Agency.STORE) {
				Map<String, String> record = agent.records().get(item);
				return record == null || !agent.attributes.containsKey(id) ? null : agent.shown(agent.attributes.get(id), record);
			}
		}
	}
}
