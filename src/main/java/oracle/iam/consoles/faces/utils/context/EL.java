/*
 * Builds and evaluates Unified EL expressions against the current FacesContext. Each call takes
 * the expression factory from the Faces application and the ELContext from the context.
 * getContextObject is the lookup that Application and Session use to resolve beans such as
 * #{configMap}.
 */
package oracle.iam.consoles.faces.utils.context;

import javax.el.ELContext;
import javax.el.ExpressionFactory;
import javax.el.MethodExpression;
import javax.el.ValueExpression;

public class EL {

	private EL() {
		// nothing to do
	}

	private static ELContext getContext() {
		return Faces.getContext().getELContext();
	}

	private static ExpressionFactory getExpressionFactory() {
		return Faces.getContext().getApplication().getExpressionFactory();
	}

	public static ValueExpression createValueExpression(final String el, final Class clazz) {
		ExpressionFactory factory = getExpressionFactory();
		ELContext context = getContext();
		return factory.createValueExpression(context, el, clazz);
	}

	public static MethodExpression createMethodExpression(final String el, final Class<?> expectedReturnType, final Class<?>[] expectedParamTypes) {
		ExpressionFactory factory = getExpressionFactory();
		ELContext context = getContext();
		return factory.createMethodExpression(context, el, expectedReturnType, expectedParamTypes);
	}

	@SuppressWarnings("unchecked")
	public static Object getContextObject(final String el, final Class clazz) {
		// The expected type is passed to the factory, which coerces the evaluated value to it; a
		// null expression gives null instead of a value.
		ValueExpression exp = createValueExpression(el, clazz);
		if (exp == null)
			return null;
		else
			return exp.getValue(getContext());
	}

}
