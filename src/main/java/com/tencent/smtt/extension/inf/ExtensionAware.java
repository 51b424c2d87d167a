/*
 * Callback interface receiving an untyped List through its aware method.
 */
package com.tencent.smtt.extension.inf;

import java.util.List;

public interface ExtensionAware {
    void aware(List list);
}
