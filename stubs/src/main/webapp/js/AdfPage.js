// Stand-in for ADF Faces' client AdfPage (AdfPage.PAGE.findComponent(id) with show(), hide(), isPopupVisible()),
// written from this console's scripts: it shows and hides the popups that Trinidad's PanelPopupRenderer draws.
// AdfBaseEvent is the event a client listener receives (cancel() stops the element's own action), AdfCustomEvent.queue
// posts a custom event to the af:serverListener of its type under the source component.
(function () {
	// Trinidad draws the content of popup "a:b" hidden in <div id="a_b_popupContainer">
	function AdfPopup(id) {
		this.id = id;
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

	AdfPopup.prototype.getClientId = function () {
		return this.id;
	};

	window.AdfBaseEvent = function (source, type) {
		this.source = source;
		this.type = type;
	};
	AdfBaseEvent.prototype.getSource = function () { return this.source; };
	AdfBaseEvent.prototype.getType = function () { return this.type; };
	AdfBaseEvent.prototype.cancel = function () { this.canceled = true; };
	AdfBaseEvent.prototype.isCanceled = function () { return !!this.canceled; };

	// a partial submit of the source's form carrying the event (read by the stand-in ServerListener)
	window.AdfCustomEvent = {queue: function (source, type, params, immediate) {
		var id = source.getClientId(), element = document.getElementById(id);
		var form = element && element.tagName == 'FORM' ? element : element && element.form ? element.form : document.forms[0];
		var post = {source: id, 'adf.customEvent.source': id, 'adf.customEvent.type': type, 'adf.customEvent.immediate': !!immediate};
		for (var name in params || {})
			post['adf.customEvent.param.' + name] = params[name];
		_submitPartialChange(form, 0, post);
	}};

	window.AdfPage = {PAGE: {findComponent: function (id) {
		return new AdfPopup(id);
	}}};
})();
