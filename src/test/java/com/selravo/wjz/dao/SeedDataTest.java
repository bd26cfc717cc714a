/*
 * Checks that, once the application's background seeding has ended, the template,
 * template-category, category and currency caches hold the seeded rows. waitForSeed pumps the main
 * looper for as long as UserSheetController reports it is initializing. Any read of these caches
 * has to come after that call.
 */
package com.selravo.wjz.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selravo.wjz.greendao.SheetCatalogDb;
import com.selravo.wjz.mvp.UserSheetController;
import com.selravo.wjz.utils.CatalogCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The database MyApplication opens: its tables are created and seeded from initdata.sql. */
@RunWith(RobolectricTestRunner.class)
public class SeedDataTest {

    /** Runs the main looper until the seeding task started by createAllTables has finished. */
    static void waitForSeed() throws InterruptedException {
        // Wall-clock cap of 60 seconds: a seed that never ends fails the assertion below instead
        // of hanging the run.
        long end = System.currentTimeMillis() + 60_000;
        while (UserSheetController.getInstance().isInitializing() && System.currentTimeMillis() < end) {
            // Idling runs whatever has been posted to the main thread, so seeding steps that
            // report back there can finish. The short sleep gives background threads time between
            // passes.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse(UserSheetController.getInstance().isInitializing());
    }

    @Test
    public void templatesCatalogsAndCurrenciesAreSeeded() throws InterruptedException {
        waitForSeed();
        assertEquals("旅行账本", SheetTempleteCache.getInstance().findById(3).getName());
        assertEquals(5, SheetTempleteCache.getInstance().loadEnabled().size());

        List<Long> catalogs = new ArrayList<>();
        for (SheetCatalogDb row : SheetCatalogCache.getInstance().findBySheetTempleteId(3)) {
            catalogs.add(row.getCatalog_id());
        }
        // The list is compared position by position, so the cache must return template 3's
        // categories in their seeded order, not sorted by id.
        assertEquals(Arrays.asList(1L, 2L, 7L, 8L, 3L, 4L, 23L), catalogs);
        assertEquals("住宿", CatalogCache.getInstance().getById(7).getName());

        assertEquals(9, CountryExchangeCache.getInstance().loadFrequentCurrencies().size());
        assertEquals("$", CountryExchangeCache.getInstance().getCurrencySymbol("USD"));
        // from the seed, where java.util.Currency would say "CN¥"
        assertEquals("¥", UserSheetController.getInstance().getCurrencySymbol("CNY"));
    }
}
