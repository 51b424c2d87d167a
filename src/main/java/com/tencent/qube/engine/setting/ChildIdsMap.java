/*
 * Maps each group id to the ordered ids of its children, which createItem walks to build that
 * group's items; -1 is the root, and 100, 101 and 102 are second-level groups.
 */
package com.tencent.qube.engine.setting;

import java.util.HashMap;

final class ChildIdsMap extends HashMap{

    ChildIdsMap()
    {
        put(Integer.valueOf(-1), new Object[] {
            Integer.valueOf(100), Integer.valueOf(101), Integer.valueOf(102), Integer.valueOf(103), Integer.valueOf(104), Integer.valueOf(105), Integer.valueOf(106), Integer.valueOf(107)
        });
        put(Integer.valueOf(100), new Object[] {
            Integer.valueOf(200), Integer.valueOf(201), Integer.valueOf(202), Integer.valueOf(203), Integer.valueOf(204), Integer.valueOf(205), Integer.valueOf(1000)
        });
        // createItem stops at the first child id that has no descriptor in itemsById, so under 101
        // only 300 becomes an item.
        put(Integer.valueOf(101), new Object[] {
            Integer.valueOf(300), Integer.valueOf(301), Integer.valueOf(302)
        });
        put(Integer.valueOf(102), new Object[] {
            Integer.valueOf(400), Integer.valueOf(401), Integer.valueOf(402), Integer.valueOf(403), Integer.valueOf(404), Integer.valueOf(405)
        });
    }
}
