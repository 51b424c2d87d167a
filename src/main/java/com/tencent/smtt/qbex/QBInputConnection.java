/*
 * Connects the system input method to a WebTextEditor on behalf of a QBSurfaceView, which creates
 * one of these each time the IME asks for a connection. Text is forwarded to the editor, and the
 * base class edits the editor's own Editable, which getEditable returns. A suppress-input flag on
 * the surface view is shared state: finishComposingText sets it unless the default IME is listed
 * in ignoredImes, and commitText and setComposingText clear it. QBSoftKeyboard's fullscreen state
 * decides whether extraction and selection also go to the editor.
 */
package com.tencent.smtt.qbex;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;

import com.tencent.smtt.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

public final class QBInputConnection extends BaseInputConnection {
    /**
     * Keys are IME component ids, compared against the system's default input method setting; the
     * values are not read.
     */
    private static final Map ignoredImes = new HashMap();
    private SpannableStringBuilder editableBuffer = null;
    private QBSurfaceView surfaceView = null;
    private WebTextEditor webText = null;
    
    static {
        // Input methods for which finishing composition does not turn on input suppression.
        ignoredImes.put("com.samsung.inputmethod/.SamsungIME", "");
    }
    
    public QBInputConnection(View view, WebTextEditor editor) {
        // false tells BaseInputConnection that this is not a full editor.
        super(view, false);
        
        // The view must be a QBSurfaceView, or this cast throws ClassCastException.
        surfaceView = (QBSurfaceView)view;
        webText = editor;
    }
    
    public final boolean beginBatchEdit() {
        return super.beginBatchEdit();
    }
    
    public final boolean commitCompletion(CompletionInfo text) {
        return super.commitCompletion(text);
    }

    public final boolean commitText(CharSequence text, int newCursorPosition) {
        // Turn off input suppression. 
        surfaceView.setSuppressInput(false);
        
        webText.getEditable();
        
        // The flag was cleared just above, so the text is always passed on as composing text with
        // false as the second argument. newCursorPosition is not used, and the result is always
        // true.
        if (!surfaceView.isSuppressInput()) {
            webText.setComposingText(text, false);
        }
        
        return true;
    }

    public final boolean deleteSurroundingText(int leftLength, int rightLength) {
        boolean succeeded = false;
        
        // The base deletion runs only when an editor exists and allows removing that many
        // characters on each side, and it works on the editor's Editable through getEditable. In
        // every other case the method returns false.
        if (webText != null && webText.canDeleteText(leftLength, rightLength)) {
            succeeded = super.deleteSurroundingText(leftLength, rightLength);
        }
        
        return succeeded;
    }

    public final boolean endBatchEdit() {
        return super.endBatchEdit();
    }

    public final boolean finishComposingText() {
        final String defaultInputMethod = QBSoftKeyboard.getInstance().getDefaultInputMethod();
        if (surfaceView != null
                && !ignoredImes.containsKey(defaultInputMethod)) {
            surfaceView.setSuppressInput(true);
        }
        
        Editable editable = getEditable();
        final int editableSize = editable.length();

        // With exactly one character, the base finish step is skipped and the composing span
        // stays. For example, "a" keeps its span, while "ab" or an empty buffer is finished. The
        // method always returns true.
        if (editableSize != 1) {
            super.finishComposingText();
        }

        return true;
    }

    public final Editable getEditable() {
        Editable editable = null;
        if (webText == null) {
            editable = null;
        }else {
            editable = webText.getEditable();
            
            if (editableBuffer == null) {
                // Only the first call with an editor creates this copy of the editor's text, and
                // later calls keep the same buffer.
                editableBuffer = (SpannableStringBuilder)Editable.Factory.getInstance().newEditable(editable);
            }
        }
        
        return editable;
    }
    
    public final ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
        if (webText == null) {
            return null;
        }
        
        QBSoftKeyboard softKeyboard = QBSoftKeyboard.getInstance();
        ExtractedText rc = null;
        // In fullscreen IME mode the editor builds the extracted text itself; otherwise the base
        // implementation answers.
        if (softKeyboard.isFullscreen()) {
            rc = webText.extractText(request, flags);
        }else {
            rc = super.getExtractedText(request, flags);
        }
        return rc;
    }
    
    public final boolean performContextMenuAction(int id) {
        switch (id) {
        case android.R.id.selectAll:
            webText.enterSelectionMode();
            return true;
        case android.R.id.cut:
            // Cut is done as a copy followed by replacing the composing text with an empty string.
            // Ids not listed here are still reported as handled.
            webText.copySelection();
            webText.setComposingText("", true);
            return true;
        case android.R.id.copy:
            webText.copySelection();
            return true;
        case android.R.id.paste:
            webText.pasteFromClipboard();
            return true;
        case android.R.id.switchInputMethod:
            webText.showInputMethodPicker();
            return true;
        }

        return true;
    }

    public final boolean performEditorAction(int actionCode) {
        switch (actionCode) {
        // GO, SEARCH and DONE run the base action and then hide the keyboard through the wrapper,
        // which must be a webkit WebView for the cast to hold. NEXT runs only the base action, and
        // other codes are ignored, yet every code returns true.
        case EditorInfo.IME_ACTION_GO:
        case EditorInfo.IME_ACTION_SEARCH:
            super.performEditorAction(actionCode);
            ((WebView)surfaceView.getWrapper()).hideSoftKeyboard();
            break;
        case EditorInfo.IME_ACTION_NEXT:
            super.performEditorAction(actionCode);
            break;
        case EditorInfo.IME_ACTION_DONE:
            super.performEditorAction(actionCode);
            ((WebView)surfaceView.getWrapper()).hideSoftKeyboard();
            break;
        }

        return true;
    }
    
    public final boolean setComposingText(CharSequence text, int newCursorPosition) {
        boolean success = false;
        
        // Turn off input suppression. 
        surfaceView.setSuppressInput(false);
        
        webText.getEditable();
        // Null or empty text forwards nothing and returns false. Otherwise composing starts only
        // if it is not already active. For example, "ab" then "abc" gives one startComposing call
        // and two commitText calls.
        if (text != null && text.length() != 0) {
            if (!webText.isComposing()) {
                webText.startComposing();
            }
            webText.commitText(text);
            success = true;
        }

        return success;
    }
    
    public final boolean setSelection(int start, int end) {
        QBSoftKeyboard softKeyboard = QBSoftKeyboard.getInstance();
        // In fullscreen mode the editor's selection is updated as well; the base selection always
        // runs on the editor's Editable.
        if (softKeyboard.isFullscreen()) {
            if (webText != null) {
                webText.setSelection(start, end);
            }
        }
        
        return super.setSelection(start, end);
    }

}
