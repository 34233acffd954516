// Stand-in for the canonic model's Sort (oracle.iam.platform.canonic.base), written from this console's callers: the
// property (id) and order a cursor sorts by; unmodifiable() freezes it.
package oracle.iam.platform.canonic.base;

public class Sort extends Canonic {
	private static final long serialVersionUID = 1L;
	private Order order = Order.ASCENDING;
	private boolean frozen;

	public Order getOrder() {
		return order;
	}

	public void setOrder(Order order) {
		check();
		this.order = order;
	}

	@Override
	public void setId(String id) {
		check();
		super.setId(id);
	}

	public void unmodifiable() {
		frozen = true;
	}

	private void check() {
		if (frozen)
			throw new UnsupportedOperationException("sort is unmodifiable");
	}
}
