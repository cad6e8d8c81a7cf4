/*
 * Runs DbDao under Robolectric against the application context. A single ErrorLog row is written
 * and checked through hasData, queryData1 and queryData. It is then deleted, and no row of that
 * type may be left.
 */
package com.zalbero.facegugong.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The crash log store: a row written as UnCeHandler writes it is read back by its type, then deleted. */
@RunWith(RobolectricTestRunner.class)
public class DbDaoTest {

    @Test
    public void errorLogRowIsStoredReadByTypeAndDeleted() {
        DbDao dao = new DbDao(RuntimeEnvironment.getApplication());
        dao.insertData("ErrorLog", "java.lang.IllegalStateException: boom");

        assertTrue(dao.hasData("ErrorLog"));
        // queryData1 is expected to return the stored values of a type. queryData("Error") is
        // expected to list the type names it matches, here only ErrorLog.
        assertEquals(Collections.singletonList("java.lang.IllegalStateException: boom"), dao.queryData1("ErrorLog"));
        assertEquals(Collections.singletonList("ErrorLog"), dao.queryData("Error"));

        // delete is expected to return 1, the count of rows removed, which also shows that the
        // insert added exactly one row.
        assertEquals(1, dao.delete("ErrorLog"));
        assertFalse(dao.hasData("ErrorLog"));
    }
}
