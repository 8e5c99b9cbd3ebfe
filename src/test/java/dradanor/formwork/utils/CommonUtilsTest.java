/*
 * Pins down two CommonUtils checks. Versions compare part by part as numbers, a _beta suffix never
 * makes a version newer, and extra parts count only when they are non-zero. An ID number is
 * accepted only with 18 characters, digits before the last one, a matching check character (X in
 * either case) and a real date that is not in the future.
 */
package dradanor.formwork.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    @Test
    public void isNewerVersionComparesNumberByNumber() {
        // As text, 1.2.10 would sort below 1.2.9; compared as numbers, 10 beats 9.
        assertTrue(CommonUtils.isNewerVersion("1.2.10", "1.2.9"));
        assertFalse(CommonUtils.isNewerVersion("1.2.9", "1.2.10"));
        assertFalse(CommonUtils.isNewerVersion("1.3", "1.3"));
        assertFalse(CommonUtils.isNewerVersion("1.3_beta", "1.3"));
        assertTrue(CommonUtils.isNewerVersion("2.0_beta", "1.9"));
    }

    @Test
    public void isNewerVersionCountsOnlyNonZeroExtraParts() {
        assertTrue(CommonUtils.isNewerVersion("1.2.1", "1.2"));
        // The extra 0 adds nothing, so 1.2.0 equals 1.2 and is not newer.
        assertFalse(CommonUtils.isNewerVersion("1.2.0", "1.2"));
        assertFalse(CommonUtils.isNewerVersion("1.2", "1.2.1"));
    }

    @Test
    public void idCardAcceptsValidNumbers() {
        assertTrue(CommonUtils.isIdCard("440524188001010014"));
        assertTrue(CommonUtils.isIdCard("11010519491231002X"));
        assertTrue(CommonUtils.isIdCard("11010519491231002x"));
        // 2000 is divisible by 400, so it is a leap year and 29 February exists.
        assertTrue(CommonUtils.isIdCard("110101200002290018"));
    }

    @Test
    public void idCardRejectsWrongCheckDigitLengthOrDate() {
        assertFalse(CommonUtils.isIdCard("440524188001010015"));
        assertFalse(CommonUtils.isIdCard("44052418800101001"));
        assertFalse(CommonUtils.isIdCard("4405241880010100141"));
        assertFalse(CommonUtils.isIdCard("44052418800101001A"));
        assertFalse(CommonUtils.isIdCard(""));
        // 1900-02-29 and 2001-02-29 do not exist; 2999-01-01 lies in the future.
        assertFalse(IdCardValidator.validate(withCheckDigit("11010119000229001")));
        assertFalse(IdCardValidator.validate(withCheckDigit("11010120010229001")));
        assertFalse(IdCardValidator.validate(withCheckDigit("11010129990101001")));
        assertFalse(IdCardValidator.validate(withCheckDigit("11010119801301001")));
    }

    /** Appends the right GB 11643 check digit, so only the date can fail. */
    private static String withCheckDigit(String first17) {
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (first17.charAt(i) - '0') * weights[i];
        }
        // Example: 44052418800101001 weighs to 195, and 195 % 11 = 8; index 8 of the table is 4,
        // the check digit accepted for 440524188001010014 above.
        return first17 + "10X98765432".charAt(sum % 11);
    }
}
