// Stand-in for ADF Faces' client AdfPage (AdfPage.PAGE.findComponent(id) with show(), hide(), isPopupVisible()),
// written from this console's scripts: it shows and hides the popups that Trinidad's PanelPopupRenderer draws.
(function () {
	// Trinidad draws the content of popup "a:b" hidden in <div id="a_b_popupContainer">
	function AdfPopup(id) {
		this.containerId = id.replace(/:/g, '_') + '_popupContainer';
	}

	// Trinidad's record of the popup while it is shown
	AdfPopup.prototype.shown = function () {
		var popups = window.TrPanelPopup && TrPanelPopup._VISIBLE_POPUPS;
		return popups ? popups[this.containerId] : null;
	};

	AdfPopup.prototype.show = function () {
		// Trinidad shows no popup while a partial page update is being handled: show it once that is over
		if (window._pprBlocking) {
			var popup = this;
			setTimeout(function () { popup.show(); }, 50);
			return;
		}
		var copies = document.querySelectorAll('[id="' + this.containerId + '"]');
		if (copies.length == 0)
			return;
		var shown = this.shown();
		if (shown && (shown.getContent() !== copies[0] || !shown.isVisible()))
			this.hide();
		// a copy that a partial page update left behind, after Trinidad moved the popup into the form, goes away
		for (var i = 1; i < copies.length; i++)
			copies[i].parentNode.removeChild(copies[i]);
		TrPanelPopup.showPopup(this.containerId, null, null, 'click', 'centered', true, 0, 0, 0, 0);
	};

	AdfPopup.prototype.hide = function () {
		var shown = this.shown();
		if (!shown)
			return;
		shown.hide();
		// put the content back where Trinidad drew it, or drop it if a partial page update replaced that place
		var content = shown.getContent();
		if (content.origParent && document.body.contains(content.origParent))
			content.origParent.appendChild(content);
		else if (content.parentNode)
			content.parentNode.removeChild(content);
	};

	AdfPopup.prototype.isPopupVisible = function () {
		var shown = this.shown();
		return !!(shown && shown.isVisible());
	};

	window.AdfPage = {PAGE: {findComponent: function (id) {
		return new AdfPopup(id);
	}}};
})();
