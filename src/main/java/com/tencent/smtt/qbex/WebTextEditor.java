/*
 * Keeps a local copy of a web page text field's content and selection for an Android input method,
 * and sends the input method's edits back to the web view. Text and selection come in from webkit
 * through setText, setTextAndKeepSelection and setSelectionFromWebkit. commitText,
 * setComposingText and pasteFromClipboard send edits out through replaceTextfieldText, using the
 * cached selection, and then refresh the extracted text when the soft keyboard is fullscreen.
 * setInputMode turns a field kind number into the inputType and imeOptions that the getters
 * return. The cached selection uses -1 for unknown, and reset restores that value.
 */
package com.tencent.smtt.qbex;

import android.text.ClipboardManager;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputMethodManager;

public final class WebTextEditor {
	private com.tencent.smtt.webkit.WebView webView = null;
	
	private Editable editable = null; 
	/**
	 * -1 means webkit has not reported a selection yet. extractText then falls back to the
	 * Editable's own selection, and setTextAndKeepSelection treats -1 as 0.
	 */
	private int selectionStart = -1;
	private int selectionEnd = -1;
	
	/**
	 * Starts at -2, so the first setInputMode call with any mode, 0 included, marks the input type
	 * as changed.
	 */
	private int lastInputMode = -2;
	private int inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
	private int imeOptions = EditorInfo.IME_ACTION_DONE;
	private boolean inputTypeChanged = false;
	
	private boolean composing = false;
	
	private int extraFlags = 0;
	private boolean suppressUpdate = false;
	
	private int actionId = 0;

	private ExtractedTextRequest request = null;
	private ExtractedText extractedText = null;
	
	public WebTextEditor(com.tencent.smtt.webkit.WebView webview) {
		webView = webview;
	}

	public final int getSelectionEnd() {
		if (editable != null && selectionEnd > 0) 
			return selectionEnd;
		
		return -1;
	}

	/**
	 * Creates an empty Editable on first use, so this never returns null.
	 */
	public final Editable getEditable() {
		if (editable == null) {
			if (editable == null) {
				editable = Editable.Factory.getInstance().newEditable("");
			}
			editable = editable;
		}

		return editable;
	}

	public final ExtractedText getExtractedText() {
		return extractedText;
	}

	/**
	 * The snapshot is built only while extractedText is null, and later calls return that same
	 * object. It holds the whole text with startOffset 0 and partial offsets of -1, which marks a
	 * full update rather than a partial one. With no Editable the snapshot stays empty.
	 */
	public final ExtractedText extractText(ExtractedTextRequest request, int flags) { 
		int selectionStart;
		int selectionEnd;
		
		if(extractedText == null) {
			extractedText = new ExtractedText();
			
			Editable eEditable = editable;
	    	if (eEditable != null) {
				int len = eEditable.length();
		    	
	    		ExtractedText eText = extractedText;
	    		eText.partialEndOffset = eText.partialStartOffset = -1;
	    		// Bit 1 of the request flags is InputConnection.GET_TEXT_WITH_STYLES. When it is
	    		// set, subSequence keeps the spans; otherwise TextUtils.substring returns a plain
	    		// String.
	    		if (request != null && (request.flags & 1) != 0) 
	    			eText.text = eEditable.subSequence(0, len);
	    		else 
	    			eText.text = TextUtils.substring(eEditable, 0, len);
	    		
	    		eText.flags = 0;
	    		eText.startOffset = 0;
	    		
				selectionStart = this.selectionStart;
				if(selectionStart < 0) 
					selectionStart = Selection.getSelectionStart(eEditable);
	    		eText.selectionStart = selectionStart;
	    		
				selectionEnd = this.selectionEnd;
				if(selectionEnd < 0) 
					selectionEnd = Selection.getSelectionEnd(eEditable);
	    		eText.selectionEnd = selectionEnd;
	    	}
		}
		
		// Bit 1 of the call flags is InputConnection.GET_EXTRACTED_TEXT_MONITOR. Only then is the
		// request kept for getRequest.
		if((flags & 1) != 0) 
			this.request = request;
		
		return extractedText;
	}
	
	public final ExtractedTextRequest getRequest() {
		return request;
	}
	
	public final void enterSelectionMode() {
		webView.enterSelectionModeByInputMethod();
	}

	/**
	 * Mode 1 is multi-line text with sentence caps and autocorrect, 5 and 6 use the phone keypad,
	 * and 2 is a password field. Modes 0, 3, 4, 7 and any other value give single-line text
	 * without suggestions; 3 uses the Previous action and the rest use Done.
	 */
	public final void setInputMode(int mode) {
		boolean flagPass = false;
		
		if(mode != lastInputMode) 
			inputTypeChanged = true;
		
		switch(mode) {
		case 0:
			inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
			imeOptions = EditorInfo.IME_ACTION_DONE;
			break;
		
		case 1:
			inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | 
					InputType.TYPE_TEXT_FLAG_AUTO_CORRECT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
			imeOptions = EditorInfo.IME_ACTION_PREVIOUS;
			break;
			
		case 2:
			// password field, input type is replaced below
			flagPass = true;
			inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
			imeOptions = EditorInfo.IME_ACTION_DONE;
			break;

		case 3:
			inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
			imeOptions = EditorInfo.IME_ACTION_PREVIOUS;
			break;
		
		case 4:
			inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
			imeOptions = EditorInfo.IME_ACTION_DONE;
			break;
		
		case 7:
			inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
			imeOptions = EditorInfo.IME_ACTION_DONE;
			break;
		
		case 5:			
		case 6:
			inputType = InputType.TYPE_CLASS_PHONE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
			imeOptions = EditorInfo.IME_ACTION_PREVIOUS;
			break;
		
		default:
			inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
			imeOptions = EditorInfo.IME_ACTION_DONE;
			break;
		}
		
		// Set last so that it drops the no-suggestions flag while keeping the Done action from
		// case 2.
		if(flagPass) 
			inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
	}

	/**
	 * Negative or out-of-range offsets are dropped with no change; for example, start 6 with text
	 * of length 5 is ignored. The Editable must already exist, since its length is read.
	 */
	public final void setSelectionFromWebkit(int start, int end) { 
		int textLen;
		
		Log.d("InputMethod", "QBWebTextEditor:setSelectionFromWebkit");
		Log.d("InputMethod", "start: " + Integer.toString(start) + " end: " + Integer.toString(end));
		
		if(start < 0 || end < 0) 
			return;
		
		textLen = editable.length();
		if(start > textLen || end > textLen) {
			return;
		}
		
		selectionStart = start;
		selectionEnd = end;
		Selection.setSelection(editable, start, end);
	}

	public final void commitText(CharSequence text) {
		// The inserted text is left selected, so the next composing update replaces it. For
		// example, start 3 with "ab" gives 3..5.
		int start = selectionStart;
		int end = start + text.length();
		webView.replaceTextfieldText(selectionStart, selectionEnd, text.toString(), start, end);
		// In fullscreen extract mode the keyboard shows its own copy of the text, so the web view
		// is asked to push a fresh extract.
		if(QBSoftKeyboard.getInstance().isFullscreen()) 
			webView.updateExtractedText();
	}

	/**
	 * Outside a composition, the new range is the old selection shifted by the text length: "abc"
	 * over 2..4 gives 5..7. The first call after startComposing ends the composition and gives a
	 * caret at 5..5 instead. When flag is true an empty string is sent, but the offsets still come
	 * from the text length. Null text counts as length 0.
	 */
	public final void setComposingText(CharSequence text, boolean flag) { 
		int start;
		int end;
		
		if(text == null) 
			start = 0;
		else
			start = text.length();

		if(composing) {
			composing = false;
			
			start += selectionStart;
			end = start;
		}else {
			end = start + selectionEnd;
			start += selectionStart;
		}
		
		if(!flag) {
			String charSequence = "";
			if(text != null) {
				charSequence = text.toString();
			}
			webView.replaceTextfieldText(selectionStart, selectionEnd, charSequence, start, end);
		}else
			webView.replaceTextfieldText(selectionStart, selectionEnd, "", start, end);
		
		if(QBSoftKeyboard.getInstance().isFullscreen()) 
			webView.updateExtractedText();
	}

	public final void setText(String text) {
		if(editable == null) {
			Editable editable = this.editable;
			if(editable == null) {
				editable = Editable.Factory.getInstance().newEditable("");
			}	
			this.editable = editable;
		}
		
		editable.clear();
		if(text != null) 
			editable.append(text);
	}

	public final void setSuppressUpdate(boolean flag) {
		suppressUpdate = flag;
	}

	public final boolean isComposing() {
		return composing;
	}

	/**
	 * The range from selectionEnd - beforeLength to selectionEnd + afterLength must lie inside the
	 * text. For example, end 3 in text of length 5 allows 3 before and 2 after, but not 4 before.
	 */
	public final boolean canDeleteText(int beforeLength, int afterLength) {
		if(editable != null && selectionEnd >= 0 && selectionEnd >= beforeLength && (selectionEnd + afterLength) <= editable.length()) 
			return true;
		
		return false;
	}

	public final int getInputType() {
		return inputType;
	}

	public final void startComposing() {
		composing = true;
	}

	public final void setActionId(int id) {
		actionId = id;
	}

	/**
	 * Unlike setSelectionFromWebkit, this neither checks bounds nor touches the Editable; it only
	 * caches the offsets and passes them on.
	 */
	public final void setSelection(int start, int end) {
		selectionStart = start;
		selectionEnd = end;
		
		webView.setSelection(start, end);
	}

	/**
	 * Keeps the cached selection, clamped to the new length. For example, 8..10 with new text of
	 * length 6 becomes 6..6. Values of -1 stay -1 in the cache but are applied to the Editable as
	 * 0.
	 */
	public final void setTextAndKeepSelection(String text) {
		int length;
		
		Log.d("InputMethod", "QBWebTextEditor:setTextAndKeepSelection");
		Log.d("InputMethod", "text:" + text);
		
		editable.replace(0, editable.length(), text);
		
		length = editable.length();
		if(selectionStart > length) 
			selectionStart = length;
		
		if(selectionEnd > length) 
			selectionEnd = length;
		
		Selection.setSelection(editable, Math.max(selectionStart, 0), Math.max(selectionEnd, 0));
	}

	public final boolean isInputTypeChanged() {
		return inputTypeChanged;
	}

	public final int getImeOptions() {
		return imeOptions;
	}

	/**
	 * Leaves the text and the input settings as they are.
	 */
	public final void reset() {
		composing = false;

		selectionStart = -1;
		selectionEnd = -1;
	}

	public final boolean isSuppressUpdate() {
		return suppressUpdate;
	}

	public final int getActionId() {
		return actionId;
	}
	
	/**
	 * "clipboard" is Context.CLIPBOARD_SERVICE, used here through the text-only
	 * android.text.ClipboardManager.
	 */
	public final void copySelection() { 
		String text = webView.getSelectionText();
		
		ClipboardManager clipboardMgr = (ClipboardManager) webView.getContext().getSystemService("clipboard");
		clipboardMgr.setText(text);
	}
	
	/**
	 * Goes through setComposingText, so the clipboard text replaces the cached selection. An empty
	 * clipboard gives null, which is sent as an empty string.
	 */
	public final void pasteFromClipboard() {
		CharSequence text;
		
		ClipboardManager clipboardMgr = (ClipboardManager) webView.getContext().getSystemService("clipboard");
		text = clipboardMgr.getText();
		setComposingText(text, false);
	}
	
	public final void showInputMethodPicker() {
		InputMethodManager inputMthdMgr;
		
		inputMthdMgr = (InputMethodManager) webView.getContext().getSystemService("input_method");
		inputMthdMgr.showInputMethodPicker();
	}

	/**
	 * Shifts the web view up so that a field whose top is at the given y sits in the upper third of
	 * the screen, clear of the keyboard.
	 */
	public final void scrollForInputMethod(int top) {
		webView.scrollTo(0, QBSoftKeyboard.getInstance().computeOffset(top));
	}
}
