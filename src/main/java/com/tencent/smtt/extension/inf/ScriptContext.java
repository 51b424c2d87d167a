package com.tencent.smtt.extension.inf;

/**
 * A piece of extension script work, run when its action fires.
 */
public interface ScriptContext {
    /**
     * Takes no arguments. The implementing object holds everything the work needs.
     */
    void execute();
}
