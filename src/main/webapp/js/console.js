// Page functions that the console's code calls: the scripts it adds and the client listeners it names.
function showNewPopup(url, name, features) {
	window.open(url, name, features);
}

function showNewLocationOnParentWindow(url) {
	(window.opener || window.parent || window).location.href = url;
}

function showProgressPopup(event) {
	var progress = document.getElementById('PROGRESS');
	if (progress)
		progress.style.display = '';
	// the console has performed once the request under way (or the one about to start) is done
	if (!showProgressPopup.watching && window.TrPage) {
		showProgressPopup.watching = true;
		TrPage.getInstance().getRequestQueue().addStateChangeListener(function(state) {
			if (state == TrRequestQueue.STATE_READY)
				hideProgressPopup();
		});
	}
}

function showConfirmProgressPopup(event) {
	showProgressPopup(event);
}

function hideProgressPopup() {
	var progress = document.getElementById('PROGRESS');
	if (progress)
		progress.style.display = 'none';
}

var UIPlatform = {
	launchHelpUrl: function(url) {
		window.open(url, 'help', 'width=800,height=600,resizable=yes,scrollbars=yes');
	}
};
