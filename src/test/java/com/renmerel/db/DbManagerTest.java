/*
 * Checks that news ids written through CacheItemDao are counted, found by id and cleared, and that
 * an id stored through the CacheRecordDao of the same DbManager neither raises that count nor
 * answers its contains.
 */
package com.renmerel.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renmerel.db.dao.CacheItemDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DbManagerTest {

    @Test
    public void readAndCoinedNewsIdsAreStoredCountedAndClearedByDay() {
        DbManager db = DbManager.getInstance();
        // The record goes through the other DAO, so the item count just below still reads zero.
        db.getCacheRecordDao().insert(new CacheRecord("n-1", null));
        CacheItemDao coined = db.getCacheItemDao();
        assertEquals(0, coined.count());
        CacheItem item = new CacheItem();
        item.setId("6712345678901234567");
        coined.insert(item);
        assertEquals(1, coined.count());
        assertTrue(coined.contains("6712345678901234567"));
        assertFalse(coined.contains("n-1"));

        // Both DAOs are emptied; the count and lookup after it must then see no rows.
        db.getCacheRecordDao().deleteAll();
        coined.deleteAll();
        assertEquals(0, db.getCacheRecordDao().count());
        assertFalse(coined.contains("6712345678901234567"));
    }
}
