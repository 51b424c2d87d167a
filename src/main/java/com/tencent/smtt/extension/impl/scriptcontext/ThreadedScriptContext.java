package com.tencent.smtt.extension.impl.scriptcontext;

import com.tencent.smtt.extension.inf.ScriptContext;
import com.tencent.smtt.webkit.WebViewCore;

/**
 * Defers execution of the wrapped context onto the WebViewCore handler, so callers never run it
 * directly on their own thread.
 */
public final class ThreadedScriptContext implements ScriptContext {
    ScriptContext target;

    public ThreadedScriptContext(ScriptContext target2) {
        this.target = target2;
    }

    // Posts execution of the wrapped context to the WebViewCore handler.
    @Override
    public final void execute() {
        // Returns at once; the wrapped context runs later, and any exception it throws surfaces on
        // the handler thread.
        WebViewCore.handlerPost(new ExecuteTask(this));
    }
}
