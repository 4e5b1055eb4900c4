/*
 * Pins down how this JSON library fails: a missing key, a value of the wrong type and unparsable
 * text all throw RuntimeException, so callers need not catch a checked exception. A present value
 * of the right type reads normally.
 */
package com.cyladex.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JSONObjectTest {
    private final JSONObject reply = new JSONObject("{\"status\":{\"code\":200},\"data\":{\"count\":\"x\"},\"list\":[1]}");

    @Test
    public void aMissingKeyThrowsUnchecked() {
        assertEquals(200, reply.getJSONObject("status").getInt("code"));
        assertThrows(RuntimeException.class, () -> reply.getString("message"));
        assertThrows(RuntimeException.class, () -> reply.getJSONArray("notifications"));
    }

    @Test
    public void aValueOfTheWrongTypeThrowsUnchecked() {
        // The string "x" cannot be read as an int, and "data" holds an object, not an array.
        assertThrows(RuntimeException.class, () -> reply.getJSONObject("data").getInt("count"));
        assertThrows(RuntimeException.class, () -> reply.getJSONArray("data"));
        // Element 0 of "list" is the number 1, not an object.
        assertThrows(RuntimeException.class, () -> reply.getJSONArray("list").getJSONObject(0));
        assertThrows(RuntimeException.class, () -> new JSONObject("not json"));
    }
}
