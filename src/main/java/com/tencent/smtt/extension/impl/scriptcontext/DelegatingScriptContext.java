/*
 * Forwards execute to a replaceable inner ScriptContext. setDelegate can swap it at any time, and
 * while it is null, as after the no-argument constructor, execute does nothing.
 */
package com.tencent.smtt.extension.impl.scriptcontext;

import com.tencent.smtt.extension.inf.ScriptContext;

public final class DelegatingScriptContext implements ScriptContext {
    private ScriptContext delegate;

    public DelegatingScriptContext() {
    }

    public DelegatingScriptContext(ScriptContext delegate2) {
        this.delegate = delegate2;
    }

    public final void setDelegate(ScriptContext delegate2) {
        this.delegate = delegate2;
    }

    @Override
    public final void execute() {
        if (this.delegate != null) {
            this.delegate.execute();
        }
    }
}
