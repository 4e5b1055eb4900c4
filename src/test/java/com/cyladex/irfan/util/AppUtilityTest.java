package com.cyladex.irfan.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUtilityTest {
    @Test
    public void formatMoneyGroupsTheDigitsByThree() {
        assertEquals("Rp. 0", AppUtility.formatMoney("Rp. ", 0, '.', ""));
        assertEquals("Rp. 999", AppUtility.formatMoney("Rp. ", 999, '.', ""));
        assertEquals("Rp. 1.000", AppUtility.formatMoney("Rp. ", 1000, '.', ""));
        assertEquals("Rp. 12.345.678", AppUtility.formatMoney("Rp. ", 12345678, '.', ""));
        assertEquals("$9,223,372,036,854,775,807 US", AppUtility.formatMoney("$", Long.MAX_VALUE, ',', " US"));
    }
}
