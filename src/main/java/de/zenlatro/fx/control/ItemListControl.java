/*
 * Fills a list control with ListItem entries, each identified by a numeric flag, by an arbitrary
 * flag object or by an IObjectInfo. ListItem is an inner class, so items backed by an IObjectInfo
 * fetch their content and title through the enclosing control's text flags, and changing those
 * flags changes what every such item shows. Each Add method appends to the inherited m_item_list
 * and then calls CheckLeerText, as RemoveFlag does too. The overridden getters feed content, title
 * and image to the base class, and lookups by flag or flag object rely on ListItem equality.
 */
package de.zenlatro.fx.control;

import de.zenlatro.core.helper.ICompareHelper;
import de.zenlatro.core.persistent.hilfsklassen.ZenlatroIcon;
import de.zenlatro.fx.control.helper.ObservableBase;

import java.util.Comparator;
import java.util.Iterator;

import javafx.scene.control.ListView;
import javafx.scene.image.Image;

import persistent.IObjectInfo;

public class ItemListControl extends AbstractListControl<ItemListControl.ListItem>
{

	public ItemListControl(ListView list)
	{
		super(list);
	}

	/**
	 * The setters call Invalidate after changing a field; the constructors do not.
	 */
	public class ListItem extends ObservableBase implements Comparable<ListItem>
	{
		private long m_flag=0;
		private Object m_flagobject=null;
		private String m_titel_text="";
		private String m_item_text="";
		private String m_flag_text="";
		private ZenlatroIcon m_zenlatro_icon=null;
		private Image m_image=null;  // Alternativ zu Zenlatro-Icon
		private IObjectInfo m_object=null;
		ListItem(long flag,String itemtext)
		{
			this(flag,itemtext,"",null,"");
			
		}
		ListItem(long flag,String itemtext,String flagtext)
		{
			this(flag,itemtext,flagtext,null,"");	
		}
		ListItem(long flag,String itemtext,String flagtext,ZenlatroIcon icon)
		{
			this(flag,itemtext,flagtext,icon,"");	
		}
		ListItem(long flag,String itemtext,String flagtext,ZenlatroIcon icon,String titel_text)
		{
			m_flag=flag;
			m_item_text=itemtext;
			m_flag_text=flagtext;
			m_object=null;
			m_zenlatro_icon=icon;
			m_image=null;
			m_titel_text=titel_text;
		}
		/**
		 * Clears the icon because the control's GetImage prefers an icon over an image; returns
		 * this for chaining, as AddTitelItem does.
		 */
		ListItem SetImage(Image image)
		{
			m_image=image;
			m_zenlatro_icon=null;
			return this;
		}
		ListItem(IObjectInfo objectinfo)
		{
			this(objectinfo,0);
		}
		/**
		 * Leaves the title text empty and the icon and image null; the texts come from the object.
		 */
		ListItem(IObjectInfo objectinfo,long flag)
		{
			m_flag=flag;
			m_item_text="";
			m_flag_text="";
			m_object=objectinfo;
		}
		ListItem(Object flagobject,String itemtext,String flagtext)
		{
			m_flag=0;
			m_item_text=itemtext;
			m_flag_text=flagtext;
			m_object=null;
			m_flagobject=flagobject;
		}
		ListItem(Object flagobject,String itemtext,String flagtext,String titel_text)
		{
			m_flag=0;
			m_item_text=itemtext;
			m_flag_text=flagtext;
			m_titel_text=titel_text;
			m_object=null;
			m_flagobject=flagobject;
		}
		/**
		 * Passes m_content_text_flag even when it is 0, whereas GetText returns an empty string in
		 * that case; toString and compareTo both go through this method.
		 */
		public String GetContent()
		{
			if(m_object!=null) 
			{
				return m_object.GetItemText(m_content_text_flag);
			}
			else
				return m_item_text;
		}
		public String GetTitel()
		{
			if(m_object!=null) 
			{
				if(m_titel_text_flag!=0)
				{
					return m_object.GetItemText(m_titel_text_flag);
				}
				else
					return "";
			}
			else
				return m_titel_text;
		}
		public String GetText()
		{
			if(m_object!=null) 
			{
				if(m_content_text_flag!=0)
				{
					return m_object.GetItemText(m_content_text_flag);
				}
				else
					return "";
			}
			else
				return m_item_text;
		}
		public String toString()
		{
			return GetContent();
		}
		public IObjectInfo GetObject()
		{
			return m_object;
		}
		public long GetFlag()
		{
			return m_flag;
		}
		public Object GetFlagObject()
		{
			return m_flagobject;
		}
		public boolean IsFlagObject()
		{
			return m_flagobject!=null;
		}
		public String GetFlagText()
		{
			return m_flag_text;
		}
		public boolean IsItemText(String itemtext)
		{
			return itemtext==null?false:itemtext.equals(toString());
		}
		public ZenlatroIcon GetIcon()
		{
			return m_zenlatro_icon;
		}
		public void SetFlag(long flag)
		{
			m_flag=flag;
			Invalidate();
		}
		public void SetFlagObject(Object flagobject)
		{
			m_flagobject=flagobject;
			Invalidate();
		}
		public void SetContentText(String item_text)
		{
			m_item_text=item_text;
			Invalidate();
		}
		public void SetTitel(String titel)
		{
			m_titel_text=titel;
			Invalidate();
		}
		public void SetFlagText(String flag_text)
		{
			m_flag_text=flag_text;
			Invalidate();
		}
		public void SetObject(IObjectInfo objektinfo)
		{
			m_object=objektinfo;
			Invalidate();
		}
		@Override
		public int hashCode() {
			// Hashes by the same key that equals uses: the object, else the flag object, else the
			// flag. The flag-object path returns that object's hash unchanged because result is 0
			// there. The flag path folds the high 32 bits into the low ones, so flag 5 gives 31 +
			// 5 = 36.
			if(m_object!=null)
			{
				final int prime = 31;
				int result = 1;
				return prime * result + ((m_object == null) ? 0 : m_object.hashCode());
			}
			if(m_flagobject!=null)
			{
				final int prime = 31;
				int result = 0;
				return prime * result + ((m_flagobject == null) ? 0 : m_flagobject.hashCode());
			}
			else
			{
				final int prime = 31;
				int result = 1;
				return prime * result + (int) (m_flag ^ (m_flag >>> 32));
			}
		}
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			ListItem other = (ListItem) obj;
			// Only this item's kind of key is checked. An item with an object equals another whose
			// object is equal, whatever their flags, and two plain items are equal when their
			// flags match even if their texts differ.
			if(m_object!=null)
				return m_object.equals(other.m_object);
			if(m_flagobject!=null)
				return m_flagobject.equals(other.m_flagobject);
			return m_flag==other.m_flag;
		}
		@Override
		public int compareTo(ListItem item) {
			if(this==item) 
				return 0;
			// Orders by displayed content text, case-sensitively, so two distinct items with the
			// same text compare as 0.
			return toString().compareTo(item.toString());
		}
		public Image GetImage()
		{
			return m_image;
		}
	}

	@Override
	protected String GetContent(ListItem item)
	{
		return item.GetContent();
	}
	@Override
	protected String GetTitel(ListItem item)
	{
		return item.GetTitel();
	}
	@Override
	protected ZenlatroIcon GetIcon(ListItem item)
	{
		if(item==null) return null;
		return item.GetIcon();
	}
	@Override
	protected Image GetImage(ListItem item)
	{
		if(item==null) return null;
		// A ZenlatroIcon wins over a stored Image and is converted by IconToImage.
		if(item.GetIcon()!=null)
		{
			return IconToImage(item.GetIcon());
		}
		return item.GetImage();
	}
	/**
	 * These flags are passed to IObjectInfo.GetItemText for items backed by an object; a title
	 * flag of 0 makes GetTitel return an empty string.
	 */
	public int m_content_text_flag=5621;
	public int m_titel_text_flag=0;
	public int m_icon_flag=0;
	public void SetContentTextFlag(int text_flag)
	{
		m_content_text_flag=text_flag;
	}
	public void SetTitelTextFlag(int text_flag)
	{

		m_titel_text_flag=text_flag;
	}
	public void SetIconFlag(int text_flag)
	{
		m_icon_flag=text_flag;
	}
	public void AddObject(IObjectInfo object)
	{
		AddObject(object,0);
	}
	public void AddObject(IObjectInfo object,long flag)
	{
		ListItem item=new ListItem(object, flag);
		m_item_list.add(item);
		CheckLeerText();		
	}
	public void AddItem(long flag,String itemtext)
	{
		ListItem item=new ListItem(flag, itemtext);
		m_item_list.add(item);
		CheckLeerText();		
	}

	public void AddItem(Object flagitem,String itemtext)
	{
		ListItem item=new ListItem(flagitem, itemtext,"");
		m_item_list.add(item);
		CheckLeerText();		
	}
	public void AddItem(Object flagitem,String itemtext,String flagtext)
	{
		ListItem item=new ListItem(flagitem, itemtext,flagtext);
		m_item_list.add(item);
		CheckLeerText();		
	}
	public void AddItem(long flag,String itemtext,String flagtext)
	{
		ListItem item=new ListItem(flag, itemtext,flagtext);
		m_item_list.add(item);
		CheckLeerText();		
	}
	public void AddTitelItem(String titel,String itemtext)
	{
		// The flag is the String hash of title plus text, widened to long: "a" and "b" give
		// "ab".hashCode() = 97*31+98 = 3105. Pairs with the same concatenation, such as ("ab", "")
		// and ("a", "b"), share a flag and so compare equal.
		long hash=(titel+itemtext).hashCode();
		ListItem item=new ListItem(hash,itemtext,"",null,titel);
		m_item_list.add(item);
		CheckLeerText();		
	}
	public void AddTitelItem(Object flagitem,String titel,String itemtext,Image image)
	{
		ListItem item=new ListItem(flagitem, itemtext,"",titel).SetImage(image);
		m_item_list.add(item);
		CheckLeerText();		
	}
	public void AddItem(long flag,String itemtext,String flagtext,ZenlatroIcon icon)
	{
		ListItem item=new ListItem(flag, itemtext,flagtext,icon);
		m_item_list.add(item);
		CheckLeerText();		
	}
	public void AddItem(long flag,String itemtext,String flagtext,ZenlatroIcon icon,String titel)
	{
		ListItem item=new ListItem(flag, itemtext,flagtext,icon,titel);
		m_item_list.add(item);
		CheckLeerText();		
	}
	public void ChangeCurrentContentText(String item_text)
	{
		// m_no_signal stays raised while the selected item's text is replaced and Invalidate runs,
		// then it is cleared; without a selection nothing changes.
		m_no_signal=true;
		ListItem comboitem=GetSelectedObject();
		if(comboitem!=null)
			comboitem.SetContentText(item_text);
		m_no_signal=false;
	}
	public void RemoveFlag(long flag)
	{
		// Removing through the iterator lets the walk delete every item with that flag, duplicates
		// included.
		Iterator<ListItem> item_it=m_item_list.iterator();
		while (item_it.hasNext()) 
		{
			ListItem item=item_it.next();
			if(item.GetFlag()==flag)
			{
				item_it.remove();
			}
		}
		CheckLeerText();		
	}
	public boolean ContainsFlag(long flag)
	{
		// The probe has neither an object nor a flag object, so List.contains matches by flag
		// through the probe's equals, and text is ignored.
		ListItem item=new ListItem(flag, "");
		return m_item_list.contains(item);
	}
	public boolean ContainsFlagObject(Object flagobject)
	{
		// The probe compares by flag object; a null flag object turns it into a probe for flag 0
		// instead.
		ListItem item=new ListItem(flagobject, "","");
		return m_item_list.contains(item);
	}
	public String GetSelectedItemText()
	{
		ListItem item=GetSelectedObject();
		if(item!=null)
			return item.toString();
		return null;
	}
	public long GetSelectedItemFlag()
	{
		ListItem item=GetSelectedObject();
		if(item!=null)
			return item.GetFlag();
		// 0 is returned both when nothing is selected and when the selected item's flag is 0.
		return 0;
	}
	public Object GetSelectedItemFlagobject()
	{
		ListItem item=GetSelectedObject();
		if(item!=null)
			return item.GetFlagObject();
		return null; 
	}
	public class ListItemTitelComparator implements Comparator<ListItem>,ICompareHelper
	{
		@Override
		public int compare(ListItem item1, ListItem item2)
		{
			// Null items go to the ICompareHelper null handling; all others compare their titles,
			// ignoring case.
			if(isNull(item1, item2)) 
				return compareNull(item1, item2);
			return item1.GetTitel().compareToIgnoreCase(item2.GetTitel());
		}
	}
	public class ListItemTextComparator implements Comparator<ListItem>,ICompareHelper
	{
		@Override
		public int compare(ListItem item1, ListItem item2)
		{
			if(isNull(item1, item2)) 
				return compareNull(item1, item2);
			
			return item1.GetText().compareToIgnoreCase(item2.GetText());
		}
	}
	public void SortTitel()
	{
		// Sorts the item list in place, by title here and by text in SortText, both ignoring case.
		m_item_list.sort(new ListItemTitelComparator());
	}
	public void SortText()
	{
		m_item_list.sort(new ListItemTextComparator());
	}
	
}
