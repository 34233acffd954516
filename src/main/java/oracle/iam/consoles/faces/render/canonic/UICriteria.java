/*
 * Turns a filter's criteria into an ADF query panel and carries out its Search and Reset. The
 * query's model and value are the same Criteria object that its fields edit. Search copies the
 * typed values into the filter of the session controller's selected form, then runs that form's
 * search action. Reset clears the values and rebuilds the fields. Both listeners reach the
 * criteria only through the query's model, so that model must be a UIQueryModel.
 */
package oracle.iam.consoles.faces.render.canonic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;

import oracle.adf.view.rich.event.QueryEvent;
import oracle.adf.view.rich.event.QueryListener;
import oracle.adf.view.rich.event.QueryOperationEvent;
import oracle.adf.view.rich.event.QueryOperationListener;
import oracle.iam.consoles.faces.component.UIQuery;
import oracle.iam.consoles.faces.mvc.canonic.Controller;
import oracle.iam.consoles.faces.mvc.canonic.Model;
import oracle.iam.consoles.faces.navigation.canonic.AbstractActorNavigationForm;
import oracle.iam.consoles.faces.navigation.canonic.ActorActionItem;
import oracle.iam.consoles.faces.navigation.common.NavigationForm;
import oracle.iam.consoles.faces.utils.context.Request;
import oracle.iam.consoles.faces.utils.context.Session;
import oracle.iam.consoles.faces.utils.context.Trinidad;
import oracle.iam.platform.canonic.model.Attribute;
import oracle.iam.platform.canonic.model.Criteria;
import oracle.iam.platform.canonic.model.Criterion;
import oracle.iam.platform.canonic.model.Filter;
import oracle.iam.platform.canonic.model.Value;
import oracle.iam.platform.canonic.model.Values;

/**
 * The criteria of a filter: one field per criterion, laid out like a form's
 * attributes, and the query around them whose Search performs the filter.
 */
final
class UICriteria {
	private UICriteria() {
	}

	static UIComponent produceUIComponent(final Criteria cCriteria) {
		// Each criterion gives its attribute in criteria order, so the fields come out in that
		// order.
		List<Attribute> cAttributes = new ArrayList<Attribute>(cCriteria.size());
		for (Criterion cCriterion : cCriteria) {
			cAttributes.add(cCriterion.getAttribute());
		}
		return UIAttributes.produceComponent(cCriteria, cAttributes);
	}

	static UIQuery produceQueryComponent(final Criteria cCriteria) {
		UIQuery query = new UIQuery();
		UIQueryModel model = new UIQueryModel(cCriteria);
		query.setModel(model);
		query.setValue(model.getQueryDescriptor());
		query.setDisclosed(true);
		query.setModeChangeVisible(false);
		query.setConjunctionReadOnly(true);
		query.setSaveQueryMode("hidden");
		query.setDisplayMode("default");
		query.setInlineStyle("width:100%");
		query.getChildren().add(produceUIComponent(cCriteria));
		query.addQueryListener(new CriteriaQueryListener());
		query.addQueryOperationListener(new CriteriaQueryOperationListener());
		return query;
	}

	/**
	 * The model of a query on criteria; its descriptor is the criteria whose
	 * values the fields edit.
	 */
	static class UIQueryModel implements Serializable {
		private static final long serialVersionUID = 4567582319112L;
		private final Criteria cCriteria;

		UIQueryModel(final Criteria cCriteria) {
			this.cCriteria = cCriteria;
		}

		Criteria getQueryDescriptor() {
			return cCriteria;
		}

		/**
		 * Puts the typed values into the criteria of the filter: the first
		 * value of each criterion, its text following the value, as the
		 * filter compares them.
		 */
		void produceAttributes(final Filter cFilter) {
			// A filter without criteria adopts the query's own. Each criterion then meets itself
			// in the inner loop, is skipped by the identity check and keeps its typed values.
			if (cFilter.getCriteria() == null) {
				cFilter.setCriteria(cCriteria);
			}
			for (Criterion cCriterion : cFilter.getCriteria()) {
				Values cValues = cCriterion.getAttribute().getValues();
				for (Criterion typed : cCriteria) {
					// Criteria pair by id, and null ids never pair. The identity check stops a
					// list from being cleared and then copied from itself. If several typed
					// criteria share an id, the last one wins.
					if (typed != cCriterion && typed.getId() != null && typed.getId().equals(cCriterion.getId())) {
						cValues.clear();
						for (Value cValue : typed.getAttribute().getValues()) {
							cValues.add(cValue.clone(true));
						}
					}
				}
				// Only the first value is touched: once it holds a value its text is dropped, so
				// the filter compares the value. A null first value keeps its text, and an empty
				// list is left alone.
				if (!cValues.isEmpty() && cValues.get(0).get() != null) {
					cValues.get(0).setText(null);
				}
			}
		}
	}

	/**
	 * Search performs the filter of the selected form with the typed values.
	 */
	public static class CriteriaQueryListener implements QueryListener, Serializable {
		private static final long serialVersionUID = 5678582319112L;

		public void processQuery(final QueryEvent queryEvent) {
			UIQuery query = (UIQuery) queryEvent.getComponent();
			Controller controller = (Controller) Session.getController();
			NavigationForm form = ((Model) controller.getModel()).getSelectedForm();
			// Nothing is copied unless the selected form is an actor form that holds a filter;
			// otherwise the search fails at once.
			if (!(form instanceof AbstractActorNavigationForm) || !(form.getContent() instanceof Filter)) {
				throw new IllegalStateException("UICriteria: the selected form holds no filter.");
			}
			((UIQueryModel) query.getModel()).produceAttributes((Filter) form.getContent());
			// The values are in the filter before the action runs. The form goes in as parent and
			// its actor's search item as source.
			Map context = Request.getContextMap("doSelectAction");
			context.put("parent", form);
			context.put("source", ActorActionItem.getSearchInstance(((AbstractActorNavigationForm) form).getActor()));
			controller.doSelectAction(context);
		}
	}

	/**
	 * Reset empties the fields.
	 */
	public static class CriteriaQueryOperationListener implements QueryOperationListener, Serializable {
		private static final long serialVersionUID = 6789582319112L;

		public void processQueryOperation(final QueryOperationEvent queryOperationEvent) {
			if (queryOperationEvent.getOperation() == QueryOperationEvent.Operation.RESET) {
				UIQuery query = (UIQuery) queryOperationEvent.getComponent();
				Criteria cCriteria = ((UIQueryModel) query.getModel()).getQueryDescriptor();
				for (Criterion cCriterion : cCriteria) {
					for (Value cValue : cCriterion.getAttribute().getValues()) {
						cValue.set(null);
						cValue.setText(null);
						// Value, text and changed flag are all cleared, so a later Search copies
						// empty values.
						cValue.setChanged(false);
					}
				}
				// The old fields are removed before new ones are built from the emptied criteria,
				// and the partial render redraws just the query.
				query.getChildren().clear();
				query.getChildren().add(produceUIComponent(cCriteria));
				Trinidad.partialRender(query);
			}
		}
	}
}
