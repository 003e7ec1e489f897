package de.zenlatro.core.helper;

import java.util.Currency;
import java.util.Locale;

public class LaenderInfo
{
	/** ISO-Code des Landes, in dem der Client läuft (DE, wenn keines bekannt ist) */
	public static String GetCurrentLandISO()
	{
		String land = Locale.getDefault().getCountry();
		return land.isEmpty() ? "DE" : land;
	}

	/** Zeichen der Währung zum ISO-Code (EUR wird €), der Code selbst für eine unbekannte Währung */
	public static String GetWährungZeichen(String währung_iso)
	{
		try
		{
			return Currency.getInstance(währung_iso).getSymbol(Locale.GERMANY);
		}
		catch (IllegalArgumentException | NullPointerException e)
		{
			return StringHelper.GetText(währung_iso);
		}
	}
}
