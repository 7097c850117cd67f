/*
 * Plain JUnit test of RegexValidator.isNameText on names it accepts and refuses; it needs no
 * Robolectric runner.
 */
package com.dordavio.chaoshi.app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The name rule that the personal and dealer verification forms check before they submit. */
public class RegexValidatorTest {
    @Test
    public void nameTextTakesChineseAndLatinNamesOnly() {
        assertTrue(RegexValidator.isNameText("张三"));
        // A middle dot between name parts is accepted.
        assertTrue(RegexValidator.isNameText("阿卜杜·热西提"));
        assertTrue(RegexValidator.isNameText("John Smith"));
        assertFalse(RegexValidator.isNameText(""));
        assertFalse(RegexValidator.isNameText("张三1"));
        assertFalse(RegexValidator.isNameText("a@b"));
        // Fifty-one copies of 张: a name this long is refused even though every character is
        // allowed.
        assertFalse(RegexValidator.isNameText(new String(new char[51]).replace('\0', '张')));
    }
}
