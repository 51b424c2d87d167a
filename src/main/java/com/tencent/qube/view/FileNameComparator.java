/*
 * Orders directory entries with every folder before every file, and otherwise by name using the
 * default locale's Collator; listEntries uses it to sort before the parent row is added.
 */
package com.tencent.qube.view;

import java.io.File;
import java.text.Collator;
import java.util.Comparator;

final class FileNameComparator implements Comparator {

    private Collator collator;

    public FileNameComparator() {
        super();
        // Collator.getInstance() uses the default locale, so names are ordered by language rules
        // rather than by raw char codes.
        this.collator = Collator.getInstance();

    }

    public final int compare(Object o1, Object o2) {
        File f1 = (File) o1;
        File f2 = (File) o2;

        boolean isDir1 = f1.isDirectory();
        boolean isDir2 = f2.isDirectory();
        int compare = 0;

        // Mixed pairs are decided only by type, so "zeta" as a folder comes before "alpha" as a
        // file.
        if (isDir1 && !isDir2) {
            // put directories on top
            compare = -1;
        } else if (!isDir1 && isDir2) {
            compare = 1;
        } else {
            compare = this.collator.compare(f1.getName(), f2.getName());
        }

        return compare;
    }
}
