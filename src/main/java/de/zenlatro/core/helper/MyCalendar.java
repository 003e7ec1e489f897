/*
 * Mutable date-time around an immutable LocalDateTime, which each change replaces. Setters and
 * range methods change this object and return it, so calls can be chained. The static factories,
 * GetFirstDayOfMonth and GetLastDayOfMonth return new objects instead. Conversions to and from
 * Date and milliseconds use the system default zone. The undefined marker is an exact value
 * compared with equals, so changing any field of it makes IsUndefined false.
 */
package de.zenlatro.core.helper;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.IsoFields;
import java.util.Date;
import java.util.Locale;

/**
 * Datum mit Uhrzeit und deutscher Kalenderrechnung. Monate zählen ab 1.
 * Das undefinierte Datum ist der 01.01.1800; gültige Daten liegen zwischen Beginn() und End().
 */
public class MyCalendar
{
	private static final LocalDateTime UNDEFINIERT = LocalDateTime.of(1800, 1, 1, 0, 0);

	private LocalDateTime m_zeit;

	public MyCalendar()
	{
		m_zeit = LocalDateTime.now();
	}

	public MyCalendar(Date date)
	{
		m_zeit = LocalDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault());
	}

	public MyCalendar(LocalDate date)
	{
		m_zeit = date.atStartOfDay();
	}

	/**
	 * LocalDateTime.of throws DateTimeException for a day the month does not have, such as day 31
	 * in a 30-day month.
	 */
	public MyCalendar(int jahr, int monat, int tag)
	{
		m_zeit = LocalDateTime.of(jahr, monat, tag, 0, 0);
	}

	private MyCalendar(LocalDateTime zeit)
	{
		m_zeit = zeit;
	}

	public static MyCalendar Undefined()
	{
		return new MyCalendar(UNDEFINIERT);
	}

	public static MyCalendar Beginn()
	{
		return new MyCalendar(1900, 1, 1);
	}

	public static MyCalendar End()
	{
		// TagEnde sets 23:59:59 with zero nanoseconds, so End() falls on the last whole second of
		// that day.
		return new MyCalendar(2999, 12, 31).TagEnde();
	}

	public static MyCalendar currentDate()
	{
		return new MyCalendar(LocalDate.now());
	}

	public static MyCalendar currentDateTime()
	{
		return new MyCalendar();
	}

	/**
	 * Month comes before year: month 2 of a leap year gives 29.
	 */
	public static int GetMaxDayInMonth(int monat, int jahr)
	{
		return YearMonth.of(jahr, monat).lengthOfMonth();
	}

	public boolean IsUndefined()
	{
		// Any value at exactly midnight of the marker day counts as undefined, including one built
		// with the (jahr, monat, tag) constructor.
		return m_zeit.equals(UNDEFINIERT);
	}

	public Date GetDate()
	{
		return Date.from(m_zeit.atZone(ZoneId.systemDefault()).toInstant());
	}

	public LocalDate GetLocalDate()
	{
		return m_zeit.toLocalDate();
	}

	public long GetTime()
	{
		return GetDate().getTime();
	}

	public MyCalendar SetTime(long millis)
	{
		// Goes through a temporary MyCalendar so that the milliseconds are read in the system
		// default zone, as GetTime uses.
		m_zeit = new MyCalendar(new Date(millis)).m_zeit;
		return this;
	}

	public MyCalendar SetDate(MyCalendar date)
	{
		m_zeit = date.m_zeit;
		return this;
	}

	public MyCalendar SetOnlyTime(Date time)
	{
		// Keeps the date part and takes only the time of day from time, read in the system default
		// zone.
		m_zeit = m_zeit.with(new MyCalendar(time).m_zeit.toLocalTime());
		return this;
	}

	public boolean After(MyCalendar date)
	{
		return m_zeit.isAfter(date.m_zeit);
	}

	public boolean Before(MyCalendar date)
	{
		return m_zeit.isBefore(date.m_zeit);
	}

	public MyCalendar AddDays(int tage)
	{
		m_zeit = m_zeit.plusDays(tage);
		return this;
	}

	public MyCalendar AddMonth(int monate)
	{
		// plusMonths clamps to the target month's length: day 31 moved into a 30-day month becomes
		// day 30.
		m_zeit = m_zeit.plusMonths(monate);
		return this;
	}

	public MyCalendar TagAnfang()
	{
		m_zeit = m_zeit.with(LocalTime.MIN);
		return this;
	}

	public MyCalendar TagEnde()
	{
		m_zeit = m_zeit.with(LocalTime.of(23, 59, 59));
		return this;
	}

	public MyCalendar MonatAnfang()
	{
		m_zeit = m_zeit.withDayOfMonth(1);
		return TagAnfang();
	}

	public MyCalendar MonatEnde()
	{
		m_zeit = m_zeit.withDayOfMonth(m_zeit.toLocalDate().lengthOfMonth());
		return TagEnde();
	}

	public MyCalendar GetFirstDayOfMonth()
	{
		return new MyCalendar(m_zeit).MonatAnfang();
	}

	public MyCalendar GetLastDayOfMonth()
	{
		return new MyCalendar(m_zeit).MonatEnde();
	}

	/** Setzt das Datum auf den Wochentag (1 = Montag) der Kalenderwoche im Jahr des Datums */
	public MyCalendar SetKalenderWoche(int woche, int wochentag)
	{
		// The 4th of January always falls in ISO week 1. Setting the week field from that day
		// lands in the requested week of this year and keeps its weekday.
		LocalDate datum = LocalDate.of(m_zeit.getYear(), 1, 4).with(IsoFields.WEEK_OF_WEEK_BASED_YEAR, woche);
		// Steps back by the weekday difference. If that day is a Thursday (4) and wochentag is 1,
		// it moves back three days to Monday; wochentag 7 moves forward. The time of day is kept.
		m_zeit = datum.minusDays(datum.getDayOfWeek().getValue() - wochentag).atTime(m_zeit.toLocalTime());
		return this;
	}

	public MyCalendar SetYear(int jahr)
	{
		m_zeit = m_zeit.withYear(jahr);
		return this;
	}

	public MyCalendar SetMonth(int monat)
	{
		// withMonth clamps the day too, so day 31 becomes day 30 when the new month has 30 days.
		m_zeit = m_zeit.withMonth(monat);
		return this;
	}

	public MyCalendar SetMonat(int monat)
	{
		return SetMonth(monat);
	}

	public MyCalendar SetDay(int tag)
	{
		m_zeit = m_zeit.withDayOfMonth(tag);
		return this;
	}

	public MyCalendar SetHour(int stunde)
	{
		m_zeit = m_zeit.withHour(stunde);
		return this;
	}

	public MyCalendar SetMinute(int minute)
	{
		m_zeit = m_zeit.withMinute(minute);
		return this;
	}

	public MyCalendar SetSecond(int sekunde)
	{
		m_zeit = m_zeit.withSecond(sekunde);
		return this;
	}

	public int GetYear()
	{
		return m_zeit.getYear();
	}

	public int GetMonth()
	{
		return m_zeit.getMonthValue();
	}

	public int GetWeek()
	{
		// This is the ISO week, so the first days of January can belong to week 52 or 53 of the
		// previous year.
		return m_zeit.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
	}

	public int GetHour()
	{
		return m_zeit.getHour();
	}

	public int GetMinute()
	{
		return m_zeit.getMinute();
	}

	public int GetSecond()
	{
		return m_zeit.getSecond();
	}

	public String GetMonatLang()
	{
		return m_zeit.getMonth().getDisplayName(TextStyle.FULL, Locale.GERMANY);
	}

	/** dd.MM.yyyy, leer wenn undefiniert */
	public String GetDatum()
	{
		return IsUndefined() ? "" : m_zeit.format(DateTimeFormatter.ofPattern("dd.MM.yyyy"));
	}

	/** dd.MM.yy, leer wenn undefiniert */
	public String GetDatumKurz()
	{
		return IsUndefined() ? "" : m_zeit.format(DateTimeFormatter.ofPattern("dd.MM.yy"));
	}
}
