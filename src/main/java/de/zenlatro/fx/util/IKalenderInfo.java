/*
 * Supplies calendar entries by category: each query takes a start and an end MyCalendar and
 * returns IObjectInfo items. All seven methods take the same range parameters, and the
 * implementations decide how the bounds apply.
 */
package de.zenlatro.fx.util;

import de.zenlatro.core.helper.MyCalendar;

import java.util.Collection;

import persistent.IObjectInfo;

public interface IKalenderInfo {

    Collection<IObjectInfo> GetTermine(MyCalendar start_kalender, MyCalendar end_kalender);
    Collection<IObjectInfo> GetVorFristenEins(MyCalendar start_kalender, MyCalendar end_kalender);
    Collection<IObjectInfo> GetVorFristenZwei(MyCalendar start_kalender, MyCalendar end_kalender);
    Collection<IObjectInfo> GetFristenAblauf(MyCalendar start_kalender, MyCalendar end_kalender);
    Collection<IObjectInfo> GetWiedervorlagen(MyCalendar start_kalender, MyCalendar end_kalender);
    Collection<IObjectInfo> GetAufgaben(MyCalendar start_kalender, MyCalendar end_kalender);
    Collection<IObjectInfo> GetGeburtstage(MyCalendar start_kalender, MyCalendar end_kalender);
}
