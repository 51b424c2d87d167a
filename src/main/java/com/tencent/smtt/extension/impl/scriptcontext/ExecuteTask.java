/*
 * Runnable posted by ThreadedScriptContext; it reads the owner's target field when it runs, not
 * when it is posted.
 */
package com.tencent.smtt.extension.impl.scriptcontext;

final class ExecuteTask implements Runnable {
    final ThreadedScriptContext owner;

    ExecuteTask(ThreadedScriptContext threadedScriptContext) {
        this.owner = threadedScriptContext;
    }

    @Override
    public final void run() {
        this.owner.target.execute();
    }
}
