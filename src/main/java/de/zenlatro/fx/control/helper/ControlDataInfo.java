/*
 * Provides a do-nothing implementation of IObjectInfo and Observable. Every method ignores its
 * arguments, reads no state and returns a fixed neutral value: an empty string, zero, false, null,
 * a new empty collection or an empty DataInfo. Setters, lock calls and parameter writers change
 * nothing and never throw, although they are declared to. Listener registration is dropped, so no
 * InvalidationListener is ever called. Callers get an object that answers every query without
 * backing data, but several getters return null rather than an empty value.
 */
package de.zenlatro.fx.control.helper;

import de.zenlatro.core.helper.ZenlatroException;
import de.zenlatro.core.helper.ZenlatroSilentLockException;
import de.zenlatro.core.helper.LockState;
import de.zenlatro.core.helper.MyCalendar;
import de.zenlatro.core.network.helper.ZenlatroUID;
import de.zenlatro.core.persistent.hilfsklassen.ZenlatroIcon;
import de.zenlatro.jpa.network.helper.DataInfo;

import java.io.File;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;

import javax.swing.Icon;

import persistent.EdaVersandParam;
import persistent.IObjectInfo;
import persistent.ObjectInfoNode;
import persistent.dto.ObjectDTO;

public class ControlDataInfo implements IObjectInfo, Observable{
	
	
	public String GetScriptedText(String script_in_text)
	{
		return "";
	}
	
	
	/**
	 * Returns DataInfo.EMPTY(), whereas GetDataInfo builds a new DataInfo("") on each call;
	 * message is ignored in both.
	 */
	public DataInfo GetDaten(int message)
	{
		return DataInfo.EMPTY();
	}
	
	
	public DataInfo GetDaten(int message, DataInfo indaten)
	{
		return DataInfo.EMPTY();
	}	
	
	public long GetDatenLong(int message)
	{
		return 0L;
	}
	
	

	/**
	 * Yields ZenlatroUID.NullID(), while GetZenlatroUID returns plain null, so code that uses both
	 * must handle each form of an absent id.
	 */
	public ZenlatroUID GetDatenZenlatroUID(int message)
	{
		return ZenlatroUID.NullID();
	}
	
	public long GetDatenLong(int message, DataInfo indaten)
	{
		return 0L;
	}
	
	public double GetDatenDouble(int message)
	{
		return 0;
	}
	
	public int GetDatenInt(int message)
	{
		return 0;
	}

	@Override
	public  String GetDatenText(int message)		
	{
		return "";
	}
	
	
	public String GetDatenText(int message, DataInfo data)
	{
		return "";
	}
	
	
	public boolean DownloadFile(int message, File local_file) throws Exception
	{
		return false;
	}
	
	public boolean DownloadFile(int message,String param, File local_file) throws Exception
	{
		return false;
	}
	
	
	public void  AddToCallback()
	{
		
	}

	
	/**
	 * Public state that no method in this class reads or writes; the getters answer from
	 * constants, not from these fields.
	 */
	public long m_flag=0;
	public String m_item_text = "";
	public String m_titel_text = ""; 
	public ZenlatroIcon m_icon = null;

	
	/**
	 * Each call builds a new LinkedList, so a caller may add to the result without affecting later
	 * calls.
	 */
	public List<ZenlatroUID> GetObjectUIDList(int message)
	{
		return new LinkedList<ZenlatroUID>();
	}	

	
	public   List<IObjectInfo> GetObjectInfoList(int message) 
	{
		return new LinkedList<IObjectInfo>();
	}
	

	public DataInfo GetDataInfo(int message)
	{
		return new DataInfo("");
	}	
	
	public DataInfo GetDataInfo(int message,DataInfo indata)
	{
		return new DataInfo("");
	}		
	
	public MyCalendar GetDatenDate(int message)	
	{
		return MyCalendar.Undefined();
	}
	
	public boolean GetDatenBool(int message)
	{
		return false;
	}
	
	public boolean GetDatenBool(int message,DataInfo data)
	{
		return false;
	}	
	
	public Collection<String> GetDatenStringList(int message)
	{
		return new LinkedList<String>();
	}				
	
	/**
	 * A new empty HashMap on each call, unlike GetParamMap, which returns null.
	 */
	public Map<String, String> GetDatenStringMap(int message)
	{
		return new HashMap<String, String>();
	}	
	
	public Collection<Integer> GetDatenIntegerList(int message)
	{
		return new LinkedList<Integer>();
	}				
	
	public Collection<Long> GetDatenLongList(int message)
	{
		return new LinkedList<Long>();
	}				
	
	
	/**
	 * Returns null for every message rather than an empty object, so the result must be
	 * null-checked before use.
	 */
	public IObjectInfo GetDatenObject(int message)
	{
		return null;
	}	
	
	public IObjectInfo GetDatenObject(int message,DataInfo data)
	{
		return null;
	}	
	
	
	public void RemoveParamMap(HashMap<String, String> map_string) throws Exception
	{
		
	}

	/**
	 * The value is dropped and false reported; nothing is stored, so a following getter still
	 * returns its default.
	 */
	public boolean SetDaten(int message, Object daten) throws Exception
	{
		return false;
	}	
	
	
	public boolean UploadFile(int message, File local_file) throws Exception
	{
		return false;
	}
	
	public boolean 	UploadFile(int message,String param, File local_file) throws Exception
	{
		return false;
	}
	
	/**
	 * Both GetItemText overloads return null rather than an empty string, unlike GetDatenText.
	 */
	@Override
	public String GetItemText(int text_flag, int kontext_flag)
	{
		return null;
	}

	@Override
	public String GetItemText(int text_flag)
	{
		return null;
	}

	public Icon GetItemIcon(int icon_flag, int kontext_flag) {
		return null;
	}
	
	@Override
	public Icon GetItemIcon(int icon_flag) {
		return null;
	}	
	
	/**
	 * Answers false even for this class itself, while GetObjectClass reports the runtime class,
	 * which is the subclass if one is instantiated.
	 */
	public boolean IsInstanceOf(Class<?> klasse) {
		return false;
	}
	
	public boolean IsClass(Class<?> classe) {
		return false;
	}

	public Class<?> GetObjectClass() {
		return this.getClass();
	}

	public boolean CheckRule(int rule) {
		return false;
	}

	
	public boolean CheckRuleBearbeiten() {
		return false;
	}
	
	public boolean CheckRuleLesen() {
		return false;
	}

	public boolean IsValid() {
		return false;
	}

	public boolean IsSameObject(IObjectInfo object) {
		return false;
	}

	public ZenlatroUID GetZenlatroUID() {
		return null;
	}

	public boolean SetMessage(int message, DataInfo message_daten) throws Exception {
		return false;
	}

	public boolean SetMessage(int message) throws Exception {
		return false;
	}

	public boolean SetLocalMessage(int message, DataInfo message_daten) {
		return false;
	}

	public boolean SetLocalMessage(int message) {
		return false;
	}

	public boolean SetOfficeLocked() {
		return false;
	}

	public void OfficeUnlock() {
		
	}

	/**
	 * Returns without locking or throwing, so IsLocked stays false and GetLockState stays null
	 * afterwards.
	 */
	public void SetLocked(int wait_msek) throws ZenlatroSilentLockException {
		
	}

	public void SetLocked(int wait_msek,boolean ask_user) throws ZenlatroSilentLockException {
		
	}

	
	public LockState GetLockState() {
		return null;
	}
	
	public void Unlock() {
		
	}

	public boolean IsLocked() {
		return false;
	}

	
	/**
	 * Reports that the lock could not be taken, without waiting for wait_msek.
	 */
	public boolean TryLock(int wait_msek,boolean ask_user) {
		return false;
	}
	
	public boolean IsOfficeLocked() {
		return false;
	}

	public void SetInputText(String input, String text) {
		
	}

	public String GetDocText(String text) {
		return null;
	}

	public boolean IsOrdner() {
		return false;
	}

	public boolean IsAkte() {
		return false;
	}

	public boolean IsPerson()
	{
		return false;
	}
	
	public void SetParamZahl(String key,long param) throws Exception {
		
	}

	
	public void SetParamBool(String key,boolean value) throws Exception {
		
	} 	
	
	public void SetParamText(String key, String text) throws Exception {
		
	}
	
	public boolean IsParam(String key) {
		return false;
	}

	public String GetParamText(String key) {
		return null;
	}

	public long GetParamZahl(String key) {
		return 0;
	}
	
	public int GetParamInt(String key)
	{
		return 0;
	}
	
	public boolean GetParamBool(String key)
	{
		return false;
	}


	
	/**
	 * Returns a new Date holding the current time on each call, not null, although IsParam reports
	 * every key as absent.
	 */
	public Date GetParamDatum(String key)
	{
		return new Date();
	}	
	
	
	public void ClearParamKey(String key) throws Exception {
		
	}

	public void ClearAllParam() throws Exception {
		
	}

	public void SetParamDatum(String key, Date text) throws Exception {
		
	}

	public Map<String, String> GetParamMap() 
	{
		return null;
	}

	public void AddParamMap(HashMap<String, String> map_string) throws Exception {
		
	}

	public boolean IsStored() 
	{
		return false;
	}

	
	public void ClearCache() {
		
	}
	
	/**
	 * Returns this so calls can be chained; nothing is cached, so there is nothing to clear.
	 */
	public IObjectInfo ClearCache(long message)
	{
		return this;
	}

	public String GetFilePathOnServer(int office_message, String office_param) {
		return null;
	}

	public void	SetLocalTextFlag(int text_flag, String value) {
		
	}

	public void CreateTempScriptEngine(String extra_functions) throws Exception
	{
		
		
	}

	public void ReleaseTempScriptEngine() {
	
		
	}
	
	@Override
	public ObjectInfoNode GetNode(int kontext)
	{
		return null;
	}
	
	
	
	/**
	 * The listener is discarded, so invalidated is never called on it and removeListener has
	 * nothing to remove.
	 */
	@Override
	public void addListener(InvalidationListener listener) {
		
	}

	@Override
	public void removeListener(InvalidationListener listener) {
		
	}
	
	
	public EdaVersandParam GetDatenVersandParam(int message)
	{
		return null;
	}
	
	
	public boolean IsBeteiligung() {
		return false;
	}
	
	/**
	 * Returns null; SetDTO ignores its argument, so a DTO set there is not returned here.
	 */
	public ObjectDTO GetDTO()
	{
		return null;
	}
	
	public void SetDTO(ObjectDTO dto) throws ZenlatroException {
		
	}
	
}
