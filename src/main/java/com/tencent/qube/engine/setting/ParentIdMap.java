/*
 * Maps each child id to its group id, the inverse of ChildIdsMap. createItem stores the looked-up
 * value in a built group's flag, and the root -1 has no entry, so its flag keeps its default.
 */
package com.tencent.qube.engine.setting;

import java.util.HashMap;

final class ParentIdMap extends HashMap{

    ParentIdMap()
    {
        // The group ids 100, 101 and 102 used as values here are the ones applySetting and addItem
        // test against position and flag to pick a group's switch.
        put(Integer.valueOf(100), Integer.valueOf(-1));
        put(Integer.valueOf(101), Integer.valueOf(-1));
        put(Integer.valueOf(102), Integer.valueOf(-1));
        put(Integer.valueOf(103), Integer.valueOf(-1));
        put(Integer.valueOf(104), Integer.valueOf(-1));
        put(Integer.valueOf(105), Integer.valueOf(-1));
        put(Integer.valueOf(106), Integer.valueOf(-1));
        put(Integer.valueOf(107), Integer.valueOf(-1));
        // The hundreds digit marks the level: 2xx ids sit under 100, 3xx under 101 and 4xx under
        // 102.
        put(Integer.valueOf(200), Integer.valueOf(100));
        put(Integer.valueOf(201), Integer.valueOf(100));
        put(Integer.valueOf(202), Integer.valueOf(100));
        put(Integer.valueOf(203), Integer.valueOf(100));
        put(Integer.valueOf(204), Integer.valueOf(100));
        put(Integer.valueOf(205), Integer.valueOf(100));
        put(Integer.valueOf(1000), Integer.valueOf(100));
        put(Integer.valueOf(300), Integer.valueOf(101));
        put(Integer.valueOf(301), Integer.valueOf(101));
        put(Integer.valueOf(302), Integer.valueOf(101));
        put(Integer.valueOf(400), Integer.valueOf(102));
        put(Integer.valueOf(401), Integer.valueOf(102));
        put(Integer.valueOf(402), Integer.valueOf(102));
        put(Integer.valueOf(403), Integer.valueOf(102));
        put(Integer.valueOf(404), Integer.valueOf(102));
        put(Integer.valueOf(405), Integer.valueOf(102));
    }
}
