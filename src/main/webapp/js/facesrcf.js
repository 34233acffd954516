// Page functions that the RCF sample console (mvc/facesrcf/View) calls: the scripts it adds and the client listeners it names.

// The sample's links have no id, which a partial submit over JSF Ajax needs: they go through Trinidad's own requests
// (what the context parameter org.apache.myfaces.trinidadinternal.PPR_OVER_JSF_AJAX=off asks of every page).
window.addEventListener('load', function () {
	TrPage.getInstance().__disablePprOverJsfAjax();
});

function showPopup(id) {
	AdfPage.PAGE.findComponent(id).show();
}

// the Submit button of the form dialog: the progress image shows until the submit is answered
function handleAction(event) {
	showProgressPopup();
	var queue = TrPage.getInstance().getRequestQueue();
	var done = function (state) {
		if (state == TrRequestQueue.STATE_READY) {
			hideProgressPopup();
			setTimeout(function () { queue.removeStateChangeListener(done); }, 0);
		}
	};
	queue.addStateChangeListener(done);
}
