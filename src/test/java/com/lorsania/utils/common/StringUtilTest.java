/*
 * Checks FormetFileSize's units: sizes under 1024 print as plain bytes, and larger ones are
 * divided by 1024 per unit and shown with two decimals.
 */
package com.lorsania.utils.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringUtilTest {

	@Test
	public void fileSizesTakeTheirUnit() {
		assertEquals("0B", StringUtil.FormetFileSize(0));
		assertEquals("1023B", StringUtil.FormetFileSize(1023));
		assertEquals("1.00KB", StringUtil.FormetFileSize(1024));
		// 1536 / 1024 = 1.5, printed as "1.50KB".
		assertEquals("1.50KB", StringUtil.FormetFileSize(1536));
		assertEquals("1.00MB", StringUtil.FormetFileSize(1048576));
		assertEquals("2.50MB", StringUtil.FormetFileSize(2621440));
		assertEquals("1.00GB", StringUtil.FormetFileSize(1073741824L));
	}
}
