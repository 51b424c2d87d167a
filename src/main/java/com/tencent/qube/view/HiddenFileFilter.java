/*
 * Accepts only entries that File.isHidden reports as not hidden, so listings skip hidden files.
 */
package com.tencent.qube.view;

import java.io.File;
import java.io.FileFilter;

final class HiddenFileFilter implements FileFilter {

    HiddenFileFilter() {

    }

    public final boolean accept(File file) {
        return (!file.isHidden());
    }
}
