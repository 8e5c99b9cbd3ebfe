/*
 * Registers the app's Gson adapters one at a time and converts small holder classes.
 * BigDecimalAdapter reads quoted or bare numbers and turns an empty or null value into null.
 * NullToEmptyStringAdapter writes a null String as "" and reads JSON null back as "".
 */
package com.lorbelix.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.math.BigDecimal;

import org.junit.Test;

public class GsonAdaptersTest {

    static class Amount {
        BigDecimal money;
    }

    static class Remark {
        int shopId;
        String msg;
    }

    @Test
    public void bigDecimalReadsNumbersAndTextAndTakesEmptyAndNullAsNull() {
        Gson gson = new GsonBuilder().registerTypeAdapter(BigDecimal.class, new BigDecimalAdapter()).create();
        // Quoted text keeps its scale: "12.50" stays at two decimals, so equals matches 12.50.
        assertEquals(new BigDecimal("12.50"), gson.fromJson("{\"money\":\"12.50\"}", Amount.class).money);
        assertEquals(new BigDecimal("3.1"), gson.fromJson("{\"money\":3.1}", Amount.class).money);
        assertNull(gson.fromJson("{\"money\":\"\"}", Amount.class).money);
        assertNull(gson.fromJson("{\"money\":null}", Amount.class).money);
    }

    @Test
    public void nullStringsBecomeEmptyBothWays() {
        Gson gson = new GsonBuilder().registerTypeAdapter(String.class, new NullToEmptyStringAdapter()).create();
        Remark remark = new Remark();
        remark.shopId = 7;
        // msg was never set, yet it is written as an empty string rather than left out.
        assertEquals("{\"shopId\":7,\"msg\":\"\"}", gson.toJson(remark));
        assertEquals("", gson.fromJson("{\"shopId\":7,\"msg\":null}", Remark.class).msg);
    }
}
