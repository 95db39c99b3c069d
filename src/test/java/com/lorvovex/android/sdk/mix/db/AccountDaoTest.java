/*
 * Tests AccountDao on the Robolectric application context without the SDK base class. An insert
 * with a known uuid replaces the row. commonUsed marks the record with the highest number, and a
 * tie goes to the newest insert. findAll lists that record first, and deleteByUuid reports whether
 * a row was removed.
 */
package com.lorvovex.android.sdk.mix.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorvovex.android.sdk.mix.model.AccountHistoryEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountDaoTest {

    /**
     * The nickname and avatar are derived from the uuid, so a replaced row can be checked field by
     * field.
     */
    private static AccountHistoryEntity record(String uuid, String token, int number) {
        AccountHistoryEntity record = new AccountHistoryEntity();
        record.uuid = uuid;
        record.token = token;
        record.nickName = "n" + uuid;
        record.avatar = "https://example.com/" + uuid + ".png";
        record.number = number;
        return record;
    }

    @Test
    public void historyReplacesByUuidAndFlagsTheMostUsed() throws Exception {
        AccountDao dao = new AccountDao(RuntimeEnvironment.getApplication());
        dao.insert(record("1", "t1", 2));
        // The short sleeps give each insert a distinct time, which the tie-break by newest and the
        // findAll order depend on.
        Thread.sleep(5);
        dao.insert(record("2", "t2", 1));
        Thread.sleep(5);
        dao.insert(record("1", "t1b", 3)); // same uuid: replaced, and now the newest
        assertEquals(2, dao.count());

        AccountHistoryEntity one = dao.findByUuid("1");
        assertEquals("t1b", one.token);
        assertEquals("n1", one.nickName);
        assertEquals("https://example.com/1.png", one.avatar);
        assertEquals(3, one.number);
        // Record 1 holds number 3 against record 2's 1, so only record 1 is flagged.
        assertTrue(one.commonUsed);
        assertFalse(dao.findByUuid("2").commonUsed);

        // Equal use: the newest of them is the common one.
        Thread.sleep(5);
        // Both records now hold 3. Record 2 was inserted last, so it wins the tie and heads
        // findAll.
        dao.insert(record("2", "t2", 3));
        List<AccountHistoryEntity> all = dao.findAll();
        assertEquals("2", all.get(0).uuid);
        assertTrue(all.get(0).commonUsed);
        assertFalse(all.get(1).commonUsed);

        // The first delete removes the row and returns true. The second finds nothing and returns
        // false.
        assertTrue(dao.deleteByUuid("2"));
        assertFalse(dao.deleteByUuid("2"));
        assertNull(dao.findByUuid("2"));
        assertEquals(1, dao.count());
    }
}
