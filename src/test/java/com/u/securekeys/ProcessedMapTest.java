/*
 * Checks that ProcessedMap.retrieve yields four entries, and that changing one returned map leaves
 * the next call's map untouched, so each call hands out a separate map.
 */
package com.u.securekeys;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import org.junit.Test;

public class ProcessedMapTest {
    @Test
    public void retrieveGivesFourEntriesAndAFreshMapEachCall() {
        HashMap<String, String> first = ProcessedMap.retrieve();
        assertEquals(4, first.size());
        String key = first.keySet().iterator().next();
        String value = first.get(key);
        first.put(key, "changed");
        HashMap<String, String> second = ProcessedMap.retrieve();
        assertEquals(4, second.size());
        assertEquals(value, second.get(key));
    }
}
