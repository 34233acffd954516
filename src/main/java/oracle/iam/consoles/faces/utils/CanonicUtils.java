/*
 * Helpers around the canonic model used by the faces console. They build and start an Agency,
 * obtain and prepare an Actor for an operation type with its targets and auxiliary parameters,
 * seed the single argument of filter and search steps, turn notes into FacesMessages, and look up
 * configured entity and operation types through the static Agency.get(). Inputs are checked up
 * front, and most bad input surfaces as NullPointerException, IllegalArgumentException or
 * IllegalStateException. A few lookups return null, false or an empty list instead.
 */
package oracle.iam.consoles.faces.utils;

import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Level;

import javax.faces.application.FacesMessage;

import oracle.iam.platform.canonic.agentry.Actor;
import oracle.iam.platform.canonic.agentry.Agency;
import oracle.iam.platform.canonic.base.Canonic;
import oracle.iam.platform.canonic.base.DataType;
import oracle.iam.platform.canonic.base.Note;
import oracle.iam.platform.canonic.event.CanonicEventListener;
import oracle.iam.platform.canonic.event.ConfigurationEvent;
import oracle.iam.platform.canonic.model.Argument;
import oracle.iam.platform.canonic.model.Arguments;
import oracle.iam.platform.canonic.model.Attribute;
import oracle.iam.platform.canonic.model.Criteria;
import oracle.iam.platform.canonic.model.Criterion;
import oracle.iam.platform.canonic.model.Entity;
import oracle.iam.platform.canonic.model.EntityType;
import oracle.iam.platform.canonic.model.Filter;
import oracle.iam.platform.canonic.model.OperationType;
import oracle.iam.platform.canonic.model.Operator;
import oracle.iam.platform.canonic.model.Step;
import oracle.iam.platform.canonic.model.Target;
import oracle.iam.platform.canonic.model.Targets;
import oracle.iam.platform.canonic.model.Value;
import oracle.iam.platform.canonic.model.Values;
import oracle.iam.platform.utils.io.XmlPrintWriter;

import org.apache.myfaces.trinidad.component.UIXEditableValue;
import org.apache.myfaces.trinidad.validator.RegExpValidator;

/**
 * Canonic Utilities.
 */
public class CanonicUtils {
    
    /**
     * Private, so the class is used only through its static members.
     */
    private CanonicUtils() {
    }
    
    /**
     * auxiliary parameter names.
     */
    public static final String PARENT           = "parent";
    /**
     * Built from PARENT, so the key reads parentActor; changing PARENT changes both keys.
     */
    public static final String PARENT_ACTOR     = PARENT + "Actor";
    public static final String CRITERIA         = "criteria";
    public static final String FILTER           = "Filter";
    public static final String AUX_PARAMS       = "auxParams";

    /**
     * Get empty list of targets.
     */
    public static final Target[] EMPTY_TARGET = new Target[]{};
    
    /**
     * Turn target list into target array.
     * @param cTargets
     * @return target[]
     */
    public static Target[] toArray(final List<Target> cTargets) {
        // A null list maps to the shared empty array rather than null, so callers can iterate the
        // result without a check.
        if (cTargets == null) {
            return EMPTY_TARGET;
        }
        // By the List.toArray contract, a longer list gets a newly allocated Target[] of its size,
        // so the shared zero-length array is never written into. An empty list returns
        // EMPTY_TARGET itself.
        return cTargets.toArray(EMPTY_TARGET);
    }

    /**
     * Get agency.
     *
     * @param agencyResource
     * @param locale
     * @param timeZone
     * @param id
     * @param name
     * @param listener
     * @return Agency
     */
    public static Agency getAgency(final String agencyResource, 
                                   final Locale locale, final TimeZone timeZone,
                                   final String id, final String name, 
                                   final CanonicEventListener<ConfigurationEvent> listener) {
        // An empty resource name is rejected with the same NullPointerException as a null one. id,
        // name and listener are not checked and may be null.
        if (agencyResource == null || agencyResource.equals("")) {
            throw new NullPointerException("agencyResource");
        }
        if (locale == null) {
            throw new NullPointerException("locale");
        }
        if (timeZone == null) {
            throw new NullPointerException("timezone");
        }
        __.LOGGER.log(Level.FINEST, "agencyResource: " + agencyResource);
        __.LOGGER.log(Level.FINEST, "operatorId: " + id);
        __.LOGGER.log(Level.FINEST, "operatorName: " + name);
        // The listener is registered before initialize and configure run, so it is in place for
        // any ConfigurationEvent those steps raise.
        final Agency canonicAgency = new Agency(locale, timeZone);
        if (listener != null) {
            canonicAgency.addListener(ConfigurationEvent.class, listener);
        }
        // The Operator carries only the id; name is used only in the FINEST message above.
        final Operator operator = new Operator();
        operator.setId(id);
        // The agency goes through a fixed sequence: resources, then initialize, then configure,
        // then operate with the operator. The returned agency has passed all four steps.
        canonicAgency.setResources(agencyResource);
        //Initialize canonicAgency
        canonicAgency.initialize();
        //Configure the canonicAgency
        canonicAgency.configure();
        //Operate the canonicAgency with the operator
        canonicAgency.operate(operator);
        return canonicAgency;
    }

    /**
     * Prepare canonic operation.
     *
     * @param cAgency
     * @param cOperationType
     * @param parent
     * @param targets
     * @param auxParams 
     * @return Actor
     */
    public static Actor prepareOperation(final Agency cAgency, final OperationType cOperationType, 
                                         final Actor parent, final Target[] targets,
                                         final Map<String, String> auxParams) {
        // Only agency and operation type are required up front; parent, targets and auxParams may
        // each be null.
        if (cAgency == null) {
            throw new NullPointerException("Agency is null.");
        }
        if (cOperationType == null) {
            throw new NullPointerException("Operation type is null.");
        }
        //Get Actor 
        final Actor cActor = cAgency.getActor(cOperationType, parent);
        // The actor is looked up for the operation type under the given parent. A missing actor,
        // or one without an operation, stops here before any targets or parameters are set.
        if (cActor == null) {
            throw new NullPointerException("Actor is null.");
        }
        if (cActor.getOperation() == null) {
            throw new NullPointerException("Actor operation is null.");
        }
        //Can actor be prepared?
        if (!cActor.canPrepare()) {
          throw new IllegalStateException("Operation " + cOperationType.getId() + " cannot be prepared.");  
        }
        //Does operation (type) require target(s)?
        Targets cTargets = cOperationType.getTargets();
        // Targets are checked only when the operation type declares some. For a type with null or
        // empty targets, the passed array is neither checked nor set and may be null.
        if (cTargets != null && !cTargets.isEmpty()) { 
            //Is operation targeted?
            if (!cOperationType.isTargeted(targets)) {
                throw new IllegalArgumentException("Operation " + cOperationType.getId() + " not targeted.");
            }
            //now set targets on operation's operation type for prepare to perform assignment
            cActor.getOperation().getOperationType().setTargets(targets);
        }
        
        //test (reveal) targets
        if (cActor.getOperation().getOperationType().getTargets() != null) {
            //test (reveal) targets
            Targets testTargets = cActor.getOperation().getOperationType().getTargets();
            // This loop is diagnostic only and walks from the last index down, so three targets
            // are logged as 2, 1, 0.
            for (int i=testTargets.size()-1; i>=0; i--) {
                __.LOGGER.log(Level.FINEST, "Target " + i + ": " + testTargets.get(i));
            }
        }
        //set auxiliary params, if there
        if (auxParams != null && auxParams.size() > 0) {
            // A null or empty map skips setParameters, so the actor keeps whatever parameters it
            // already had.
            cActor.setParameters(auxParams);
        }
        //Prepare
        cActor.prepare();
        // The returned actor has already been prepared, after the targets and parameters above
        // were applied to it.
        return cActor;
    }
    
    /**
     * Prepare canonic actor operation.
     *
     * @param cAgency
     * @param cOperationType
     * @param parent
     * @param targets
     * @return Actor
     */
    public static Actor prepareOperation(final Agency cAgency, final OperationType cOperationType, 
                                         final Actor parent, final Target[] targets) {
       // Same as the five-argument form with auxParams null, so setParameters is never called.
       return prepareOperation(cAgency, cOperationType, parent, targets, null);
    }
    
    /**
     * Prepare filter actor.
     * 
     * @param cActor
     */
    public static void prepareFilterActor(final Actor cActor) {
        // The actor's current step must hold exactly one argument, and it must be a Filter; any
        // other shape throws before the filter is touched.
        if (cActor == null) {
            throw new NullPointerException("CanonicUtils::prepareFilterActor: actor is null."); 
        }
        Step cStep = cActor.getStep();
        if (cStep == null) {
            throw new NullPointerException("CanonicUtils::prepareFilterActor: step is null."); 
        }
        Arguments cArguments = cStep.getArguments();
        if (cArguments == null) {
            throw new NullPointerException("CanonicUtils::prepareFilterActor: args is null."); 
        }
        if (cArguments.size() != 1) {
            throw new IllegalArgumentException("CanonicUtils::prepareFilterActor: args is not 1."); 
        }
        if (!(cArguments.get(0) instanceof Filter)) {
            throw new IllegalArgumentException("CanonicUtils::prepareFilterActor: arg is not filter type."); 
        }
        Filter filter = (Filter) cArguments.get(0);
        // A filter without criteria gets an empty Criteria, so it always leaves with a non-null
        // one; existing criteria are kept as they are.
        if (filter.getCriteria() == null) {
            filter.setCriteria(new Criteria(new Criterion[]{}));
        }
    }
    
    /**
     * Prepare search actor.
     * @param actor
     * @param searchInput
     */
    public static void prepareSearchActor(final Actor actor, final String searchInput) {
        // actor itself is not checked, so a null actor throws NullPointerException at getStep.
        Step step = actor.getStep();
        if (step == null) {
            throw new NullPointerException("CanonicUtils::prepareSearchActor: step is null."); 
        }
        Arguments args = step.getArguments();
        if (args == null || args.isEmpty()) {
            throw new IllegalArgumentException("CanonicUtils::prepareSearchActor: argument is empty."); 
        }
        // Only the first argument is used; any further arguments are ignored.
        Argument arg = args.get(0);
        if (!(arg instanceof Attribute)) {
            throw new IllegalStateException("CanonicUtils::prepareSearchActor: arg is wrong type"); 
        }
        Attribute attr = (Attribute) arg;
        Values values = attr.getValues();
        // prepareValues runs before the type check, so an empty modifiable list gets one blank
        // Value that the search text can go into. A null values list throws IllegalStateException
        // there.
        prepareValues(values);
        // Only TEXT values take the raw search string; the check comes after the blank value may
        // already have been added.
        if (values.getDataType() != DataType.TEXT) {
            throw new IllegalStateException("CanonicUtils::prepareSearchActor: values data type not text");
        }
        // The first value is overwritten: input "smith" replaces whatever value 0 held, and later
        // values are left unchanged.
        values.get(0).set(searchInput);
    }
    
    
    
    /**
     * Check values.
     * @param cValues
     */
    public static void prepareValues(Values cValues) {
        if (cValues == null) {
            throw new IllegalStateException("CanonicUtils::prepareValues: values is null");
        }
        // Both conditions are needed: an unmodifiable list is never extended, and a non-empty one
        // keeps its values, so at most one Value is added per call.
        if (cValues.isModifiable() && cValues.isEmpty()) { //if values are modifiable and they are empty, add an empty value
            cValues.add(new Value());
        }
    }
    
    /**
     * Create message.
     *
     * @param cNote
     * @return FacesMessage
     */
    public static FacesMessage createMessage(final Note cNote) {
        // Each of the four listed note types maps to its matching severity, and any other type
        // becomes an info message. The error, info and warning messages carry the note text as
        // detail with a null summary.
        switch (cNote.getNoteType()) {
            case ERROR:
                return MessageUtils.getErrorMessage(cNote.getText());
            case INFORMATION:
                return MessageUtils.getInfoMessage(cNote.getText());
            case CONFIRMATION:
                return MessageUtils.getConfirmationMessage(cNote.getText());
            case WARNING:
                return MessageUtils.getWarningMessage(cNote.getText());
            default:
                return MessageUtils.getInfoMessage(cNote.getText());
        }
    }
    
    /***
     * Check if attribute contains modifiable values.  Used for error checking.
     * @param cAttribute
     * @return boolean
     */
    public static boolean containsModifiableValue(final Attribute cAttribute) {
        // The loop returns true at the first modifiable value, and an empty values list gives
        // false. A null attribute or null values list throws instead.
        if (cAttribute == null) {
            throw new NullPointerException("attribute is null.");
        }
        if (cAttribute.getValues() == null) {
            throw new NullPointerException("value is null.");
        }
        final Values cValues = cAttribute.getValues();
        for (final Value cValue : cValues) {
            if (cValue.isModifiable()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Convert Entity to string name
     * @param cEntity
     * @return String
     */
    public static String getEntityName(Entity cEntity) {
        String entityName = null;
        if (cEntity == null) {
            return null;
        }
        // Text wins over id: text "Sales" with id "42" gives "Sales". With null text the id is
        // returned, which may itself be null.
        if (cEntity.getText() != null) {
            entityName = cEntity.getText();
        }
        else {
            entityName = cEntity.getId();
        }        
        return entityName;
    }
    
    /**
     * Get canonic entity types.
     * @return List<EntityType>
     */
    public static List<EntityType> getEntityTypes() {
        // Without an agency this returns an empty immutable list instead of throwing, unlike both
        // getOperationTypes methods.
        if (Agency.get() == null) {
            __.LOGGER.log(Level.WARNING, "CanonicUtils::getEntityTypes: Agency is null.");
            return Collections.emptyList();
        }
        return Agency.get().getConfigured(EntityType.class);
    }
    
    /**
     * Get Canonic operation types.
     * 
     * @param entityTypeId
     * @return Operation type list.
     */
    public static List<OperationType> getOperationTypes(final String entityTypeId) {
        // A missing agency throws here rather than giving an empty list.
        if (Agency.get() == null) {
            throw new NullPointerException("CanonicUtils::getOperationTypes: Agency is null.");
        }
        if (Agency.get() == null) {
            __.LOGGER.log(Level.WARNING, "CanonicUtils::getOperationTypes: Agency is null.");
            return Collections.emptyList();
        }
        final List<OperationType> cOperationTypes = Agency.get().getConfigured(OperationType.class);
        //now filter those by provided entity type id
        List<OperationType> operList = new ArrayList<>();
        for (OperationType cOperationType : cOperationTypes) {
            // Operation types with no entity type are skipped. The rest are kept, in configured
            // order, when their entity type id equals entityTypeId.
            if (cOperationType.getEntityType() != null) {
                if (entityTypeId.equals(cOperationType.getEntityType().getId())) {
                    operList.add(cOperationType);
                }
            }
        }
        return operList;
    }
    
    /**
     * Get lookup operation (type), a specialty operation for creating lookups.
     * @param entityTypeId
     * @return LookupOp
     */
    public static OperationType getLookupOperation(String entityTypeId) {
        // Returns the first operation type of that entity type whose id is exactly LOOKUP,
        // compared case-sensitively, or null when there is none. It throws as getOperationTypes
        // does when no agency is available.
        List<OperationType> cOperationTypes = getOperationTypes(entityTypeId);
        for (OperationType cOperationType : cOperationTypes) {
            if (cOperationType.getId().equals("LOOKUP")) {
                return cOperationType;
            }
        }
        return null;    
    }
    
    /**
     * Get all operations.
     * @return List<OperationType>
     */
    public static List<OperationType> getOperationTypes() {
        // Returns every configured operation type unfiltered; a missing agency throws.
        if (Agency.get() == null) {
            throw new NullPointerException("CanonicUtils::getOperationTypes: Agency is null.");
        }
        return Agency.get().getConfigured(OperationType.class);
    }
    
    /**
     * Is Lov shortcut operation.
     * @param cActor
     * @return boolean
     */
    public static boolean isLovShortcutOperation(Actor cActor) {
        //lov operations have one step, and it has one attribute
        if (cActor.getOperation()==null || cActor.getOperation().getSteps()==null) {
           return false;
        }
        // The operation must have exactly one step, and the actor's current step exactly one
        // argument that is an Attribute; any other shape is not a shortcut.
        if (cActor.getOperation().getSteps().size() != 1 || 
            cActor.getStep() == null ||
            cActor.getStep().getArguments() == null ||
            cActor.getStep().getArguments().size() != 1 || 
            !(cActor.getStep().getArguments().get(0) instanceof Attribute)) {
            return false;
        }
        Attribute cAttribute = (Attribute) cActor.getStep().getArguments().get(0);
        // Only the first option is inspected: the attribute counts as a shortcut when that option
        // holds an Entity, whatever the later options hold.
        if (cAttribute.getOptions() != null && 
            !cAttribute.getOptions().isEmpty() &&
            cAttribute.getOptions().get(0).get() instanceof Entity) {
            return true;
        }
        return false;
    }
    
    /**
     * Convert canonic entity to XML
     * 
     * @param canonic 
     * @return String XML
     */
    public static String toXml(final Canonic canonic) {
        // close runs before toString so that anything the print writer still holds is flushed into
        // the StringWriter first.
        final Writer writer = new StringWriter();
        final XmlPrintWriter xmlPrintWriter = new XmlPrintWriter(writer);
        xmlPrintWriter.xprint(canonic);
        xmlPrintWriter.close();
        return writer.toString();
    }
    
    /**
     * add proper validator for defined attribute.
     * 
     * @param editableValue
     * @param cAttribute
     */
    public static void addProperValidator(UIXEditableValue editableValue, 
                                           Attribute cAttribute) {
        // A null pattern returns at once, and an empty pattern adds nothing through the check
        // below, so a validator is attached only for a non-empty pattern.
        String filterPattern = cAttribute.getFilterPattern();
        if (filterPattern == null) {
            return;
        }
        
        String errorMessage = cAttribute.getFilterErrorMessage();
        
        if (filterPattern != null && !filterPattern.isEmpty()) {
            RegExpValidator validator = new RegExpValidator(filterPattern);
            // The attribute's message replaces the no-match detail only when it is non-empty;
            // otherwise the validator keeps its own message.
            if (errorMessage != null && !errorMessage.isEmpty()) {
                validator.setMessageDetailNoMatch(errorMessage);
            }
            // Validators accumulate on the component, so calling this twice for the same attribute
            // attaches two validators.
            editableValue.addValidator(validator);
        }
    }

}
