// Page functions that the console's code calls: the scripts it adds and the client listeners it names.
function showNewPopup(url, name, features) {
	window.open(url, name, features);
}

function showNewLocationOnParentWindow(url) {
	(window.opener || window.parent || window).location.href = url;
}

// the client listener of a progress-styled perform: the progress shows, and instead of the button's own action the
// page's server listener performs (doHandleClientEvent, eventName doPerform), whose answer hides the progress
function showProgressPopup(event) {
	showProgress(event, 'doPerform');
}

function showConfirmProgressPopup(event) {
	showProgress(event, 'doConfirm');
}

function showProgress(event, eventName) {
	var progress = document.getElementById('PROGRESS');
	if (progress)
		progress.style.display = '';
	if (event && event.cancel) {
		AdfCustomEvent.queue(AdfPage.PAGE.findComponent('F'), 'handleClientEvent', {eventName: eventName}, false);
		event.cancel();
		return;
	}
	// shown by a script of the answer (the filter's search): hidden once the request under way is done
	if (!showProgressPopup.watching && window.TrPage) {
		showProgressPopup.watching = true;
		TrPage.getInstance().getRequestQueue().addStateChangeListener(function(state) {
			if (state == TrRequestQueue.STATE_READY)
				hideProgressPopup();
		});
	}
}

function hideProgressPopup() {
	var progress = document.getElementById('PROGRESS');
	if (progress)
		progress.style.display = 'none';
}

// the client listener of the popup forms, when the close icon of a closable one closes it: the page's server listener
// removes the form (doRemoveSelectedPopupForm)
function closePopupForm(event) {
	AdfCustomEvent.queue(AdfPage.PAGE.findComponent('F'), 'closePopupForm', {}, true);
}

var UIPlatform = {
	launchHelpUrl: function(url) {
		window.open(url, 'help', 'width=800,height=600,resizable=yes,scrollbars=yes');
	}
};
