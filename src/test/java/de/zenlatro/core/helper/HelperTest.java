/*
 * Checks StringHelper's German number and amount formats, where amounts are long cents, MyCalendar
 * date arithmetic with 1-based months, and ICompareHelper's null ordering. The parsers ending in
 * Ext return 0 on bad input, while Int and Betrag(String) throw ZenlatroParseException.
 */
package de.zenlatro.core.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Regeln der Kernklassen: deutsche Zahlen und Beträge, Kalenderrechnung, Vergleich mit null */
public class HelperTest
{
	@Test
	void DeutscheZahlenUndBetraege() throws Exception
	{
		assertEquals("1.234,50", StringHelper.Betrag(123450L));
		// Five cents below zero still get a leading zero and two decimals.
		assertEquals("-0,05", StringHelper.Betrag(-5L));
		assertEquals(123450L, StringHelper.BetragExt("1.234,50 €"));
		assertEquals(1234.5, StringHelper.DoubleExt("1.234,5"));
		// A dot followed by a single digit is read as a decimal point, while in "1.234,5" it is a
		// thousands separator.
		assertEquals(12.5, StringHelper.DoubleExt("12.5"));
		assertEquals("1,5", StringHelper.Double(1.5, 1));
		assertEquals("52", StringHelper.Double(52.0));
		assertEquals(42, StringHelper.Int(" 42 "));
	}

	@Test
	void UngueltigeZahlenUndBetraege() throws Exception
	{
		assertThrows(ZenlatroParseException.class, () -> StringHelper.Int("4x"));
		assertThrows(ZenlatroParseException.class, () -> StringHelper.Betrag("12a3"));
		assertEquals(0, StringHelper.IntExt("vier"));
		assertEquals(0.0, StringHelper.DoubleExt("abc"));
		// 31 February is not rejected by an exception; it yields a calendar that reports itself as
		// undefined.
		assertTrue(new MyCalendar(StringHelper.datumExt("31.02.2026")).IsUndefined());
	}

	@Test
	void KalenderUeberDasMonatsende()
	{
		MyCalendar datum = new MyCalendar(2026, 1, 31);
		assertEquals("01.02.2026", datum.AddDays(1).GetDatum());
		// 31 January plus one month is clamped to 28 February, because 2026 is not a leap year.
		assertEquals("28.02.2026", new MyCalendar(2026, 1, 31).AddMonth(1).GetDatum());
		assertEquals("29.02.2024", new MyCalendar(2024, 2, 10).GetLastDayOfMonth().GetDatum());
		assertEquals(29, MyCalendar.GetMaxDayInMonth(2, 2024));
		assertTrue(MyCalendar.Beginn().After(MyCalendar.Undefined()));
		// ISO week 1, day 1 of 2026 is Monday 29.12.2025, in the year before.
		assertEquals("29.12.2025", new MyCalendar(2026, 1, 1).SetKalenderWoche(1, 1).GetDatum());
	}

	@Test
	void NullStehtBeimVergleichVorn()
	{
		ICompareHelper vergleich = new ICompareHelper() {};
		assertTrue(vergleich.isNull("a", null));
		assertEquals(-1, vergleich.compareNull(null, "a"));
		assertEquals(1, vergleich.compareNull("a", null));
		assertEquals(0, vergleich.compareNull(null, null));
	}
}
