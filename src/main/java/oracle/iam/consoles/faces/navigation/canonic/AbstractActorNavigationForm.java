/*
 * Base for console navigation forms built around an actor and its current operation. The
 * constructor copies the operation's name and description into the form's text and short
 * description, sets the modified flag only for a dirty actor, and marks every form removable. The
 * accessors walk from the actor to its operation, then the operation type, then the entity type.
 * They return null when no actor is held, so subclasses can query type ids without a null check of
 * their own.
 */
package oracle.iam.consoles.faces.navigation.canonic;

import oracle.iam.consoles.faces.navigation.common.NavigationForm;
import oracle.iam.platform.canonic.agentry.Actor;
import oracle.iam.platform.canonic.model.EntityType;
import oracle.iam.platform.canonic.model.Operation;
import oracle.iam.platform.canonic.model.OperationType;
import oracle.iam.platform.canonic.utils.Visitors;

/**
 * AbstractActorNavigationForm.java
 *
 */
public abstract class AbstractActorNavigationForm
    extends NavigationForm
{
//    ------------------------------------------------------------- Constants
    private static final long serialVersionUID = 11356471562306147L;

    
//    ---------------------------------------------------------- Data Members
    private final Actor cActor;

    
//    ----------------------------------------------------------- Constructor
    AbstractActorNavigationForm(final Actor cActor)
    {
        super();
        this.cActor = cActor;
        if (cActor!=null) {
            final Operation cOperation = cActor.getOperation();
            setText(cOperation.getName());
            setShortDesc(cOperation.getDescription());
            if (cActor.isDirty()) {
                // The modified flag is only touched when the actor reports itself dirty; a clean
                // actor leaves whatever default NavigationForm sets, even if the operation
                // differs.
                setModified(Visitors.isChanged(cOperation));
            }
        }
        // Applied whether or not an actor was given, so even an actor-less form can be closed.
        setRemovable(true);
    }

    
//----------------------------------------------------------------- Accessors
    public final Actor getActor()
    {
        return cActor;
    }


    public final EntityType getEntityType()
    {
        // A null actor is the only case that yields null here; for a held actor the chain from
        // operation to entity type is followed directly.
        if (cActor==null) {
            return null;
        }

        return cActor.getOperation().getOperationType().getEntityType();
    }

    public final String getEntityTypeId()
    {
        // Building on getEntityType means a null actor gives a null id rather than an exception.
        final EntityType cEntityType = getEntityType();
        if (cEntityType!=null) {
            return cEntityType.getId();
        }

        return null;
    }


    public final OperationType getOperationType()
    {
        if (cActor==null) {
            return null;
        }

        return cActor.getOperation().getOperationType();
    }

    public final String getOperationTypeId()
    {
        // Same pattern as getEntityTypeId: null actor in, null id out.
        final OperationType cOperationType = getOperationType();
        if (cOperationType!=null) {
            return cOperationType.getId();
        }

        return null;
    }

}
