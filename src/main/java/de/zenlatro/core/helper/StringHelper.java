/*
 * Static helpers that read null text as "" through GetText. Numbers are formatted with German
 * symbols: a dot for thousands and a comma for decimals. The plain parsers throw
 * ZenlatroParseException with a title and a reason. The Ext parsers return a fallback instead,
 * either 0 or the undefined date. Amounts are long cent values.
 */
package de.zenlatro.core.helper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Texte, Zahlen, Beträge und Daten in deutscher Schreibweise
 */
public class StringHelper
{
	private static final DecimalFormatSymbols DEUTSCH = DecimalFormatSymbols.getInstance(Locale.GERMANY);

	private static DecimalFormat GetFormat(String muster)
	{
		// A new DecimalFormat is created on each call, so no formatter instance is shared between
		// threads.
		return new DecimalFormat(muster, DEUTSCH);
	}

	public static boolean IsEmpty(String text)
	{
		return text == null || text.isEmpty();
	}

	public static boolean IsBlank(String text)
	{
		return text == null || text.isBlank();
	}

	public static String GetText(String text)
	{
		return (text == null) ? "" : text;
	}

	public static String Format(String format, Object... args)
	{
		return String.format(format, args);
	}

	public static String AddZusatz(String text, String zusatz)
	{
		return IsEmpty(text) ? "" : zusatz;
	}

	public static String AnfangGross(String text)
	{
		if (IsEmpty(text))
			return GetText(text);
		// Only the first character is upper-cased: "akte" gives "Akte".
		return text.substring(0, 1).toUpperCase() + text.substring(1);
	}

	public static String SubString(String text, int start, int end)
	{
		int len = GetText(text).length();
		// Both bounds are clamped to the text: ("Beispiel", 3, 100) gives "spiel", and an end
		// before the start gives "".
		start = Math.max(0, Math.min(start, len));
		return GetText(text).substring(start, Math.max(start, Math.min(end, len)));
	}

	/** Bricht einen Text an Wortgrenzen um, so dass keine Zeile länger als max_len ist (außer einem längeren Wort) */
	public static String UmbruchAnWortgrenze(String text, int max_len, String umbruch)
	{
		StringBuilder builder = new StringBuilder();
		int zeile = 0;
		for (String wort : GetText(text).split(" +"))
		{
			// For "eins zwei drei" with max_len 9, "zwei" reaches 4+1+4 = 9 and stays on the line.
			// "drei" would need 14, so umbruch goes before it. A word longer than max_len is still
			// written whole.
			if (zeile > 0 && zeile + 1 + wort.length() > max_len)
			{
				builder.append(umbruch);
				zeile = 0;
			}
			else if (zeile > 0)
			{
				builder.append(' ');
				zeile++;
			}
			builder.append(wort);
			zeile += wort.length();
		}
		return builder.toString();
	}

	public static String Int(int value)
	{
		return Integer.toString(value);
	}

	public static String Int(Integer value)
	{
		return (value == null) ? "" : value.toString();
	}

	public static int Int(String text) throws ZenlatroParseException
	{
		try
		{
			return Integer.parseInt(GetText(text).trim());
		}
		catch (NumberFormatException e)
		{
			throw new ZenlatroParseException("Keine Zahl", Format("'%s' ist keine ganze Zahl", text));
		}
	}

	public static int IntExt(String text)
	{
		try
		{
			return Int(text);
		}
		catch (ZenlatroParseException e)
		{
			// Invalid text and a real "0" both give 0.
			return 0;
		}
	}

	public static String Long(Long value)
	{
		return (value == null) ? "" : value.toString();
	}

	public static String Float(Float value)
	{
		// Rounds to at most two decimals and drops trailing zeros: 1234.567 gives "1.234,57".
		return (value == null) ? "" : GetFormat("#,##0.##").format(value);
	}

	public static Float FloatExt(String text)
	{
		return (float) DoubleExt(text);
	}

	public static String Double(double value)
	{
		return GetFormat("#,##0.##########").format(value);
	}

	public static String Double(double value, int nachkomma)
	{
		// Fixed decimals without grouping: (3.14159, 2) gives "3,14", and nachkomma 0 gives "3".
		return GetFormat(nachkomma > 0 ? "0." + "0".repeat(nachkomma) : "0").format(value);
	}

	/** Zahl in deutscher (1.234,5) oder einfacher (1234.5) Schreibweise, 0 bei ungültigem Text */
	public static double DoubleExt(String text)
	{
		String zahl = GetText(text).replace(" ", "");
		// When a comma is present, dots count as grouping: "1.234,5" becomes "1234.5". Without a
		// comma the dot stays the decimal point, so "1.234" reads as 1.234.
		if (zahl.contains(","))
			zahl = zahl.replace(".", "").replace(',', '.');
		try
		{
			return Double.parseDouble(zahl);
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	/** Betrag in Cent als Text: 123450 wird 1.234,50 */
	public static String Betrag(long cent)
	{
		return GetFormat("#,##0.00").format(cent / 100.0);
	}

	public static String Betrag(Long cent)
	{
		return (cent == null) ? "" : Betrag(cent.longValue());
	}

	/** Ziffernfolge eines Betrags in Cent als Zahl */
	public static long Betrag(String cent_text) throws ZenlatroParseException
	{
		try
		{
			// Only a plain digit string in cents parses; "12,50" throws.
			return Long.parseLong(GetText(cent_text).trim());
		}
		catch (NumberFormatException e)
		{
			throw new ZenlatroParseException("Ungültiger Betrag", Format("'%s' ist kein Betrag", cent_text));
		}
	}

	/** angezeigter Betrag (1.234,50 €) in Cent, 0 bei ungültigem Text */
	public static Long BetragExt(String text)
	{
		// "1.234,50 €" is stripped to "1.234,50", read as 1234.5, multiplied by 100 and rounded to
		// 123450.
		return Math.round(DoubleExt(GetText(text).replaceAll("[^0-9,.\\-]", "")) * 100);
	}

	/** Datum dd.MM.yyyy, das undefinierte Datum bei ungültigem Text */
	public static Date datumExt(String text)
	{
		try
		{
			SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
			// Strict parsing rejects day 31 in a 30-day month instead of rolling it into the next
			// month.
			format.setLenient(false);
			return format.parse(GetText(text).trim());
		}
		catch (ParseException e)
		{
			// The fallback uses the same system zone as MyCalendar, so turning it back into a
			// MyCalendar gives an undefined value.
			return MyCalendar.Undefined().GetDate();
		}
	}
}
