/*
 * Empty interface with no methods; implementing it adds no behavior.
 */
package com.tencent.qube.view;

public interface MarkerInterface {
}
