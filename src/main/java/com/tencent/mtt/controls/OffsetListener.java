/*
 * Callbacks through which a pager reports its target offset and re-derives its page index.
 */
package com.tencent.mtt.controls;

public interface OffsetListener {

    public void syncPageIndex();

    public void onOffsetChanged(int offset);

}
