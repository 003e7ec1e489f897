/*
 * Collects TextFlowControl markup in one StringBuilder. Every Add method appends to it and returns
 * this, so calls chain and GetText yields the string so far. Wrapping methods emit an on marker,
 * the text and an off marker. Markers that carry a value are written as the marker prefix, the
 * value and a closing "]". Bold, color and size also have public on and off methods, which leaves
 * the caller to balance them, while underline and italic keep theirs private.
 */
package de.zenlatro.fx.helper;

import de.zenlatro.core.helper.ColorHelper;
import de.zenlatro.core.helper.StringHelper;
import de.zenlatro.fx.control.TextFlowControl;

import java.awt.Color;

/**
 * baut einen Text mit den Steuerzeichen des TextFlowControl zusammen
 */
public class QualifiedTextHelper
{
	/**
	 * Grows for the lifetime of the helper and nothing resets it, so one instance builds one text.
	 */
	private final StringBuilder m_builder = new StringBuilder();

	public String GetText()
	{
		return m_builder.toString();
	}

	public QualifiedTextHelper AddLineFeed()
	{
		m_builder.append(TextFlowControl.LINEFEED);
		return this;
	}

	public QualifiedTextHelper AddText(String text)
	{
		// Text goes in as is, so any marker sequences inside it reach TextFlowControl unchanged.
		m_builder.append(text);
		return this;
	}

	public QualifiedTextHelper AddBoldText(String bold_text)
	{
		AddBoldOn();
		AddText(bold_text);
		AddBoldOff();
		return this;
	}

	public QualifiedTextHelper AddBoldOn()
	{
		m_builder.append(TextFlowControl.BOLD_ON);
		return this;
	}

	public QualifiedTextHelper AddBoldOff()
	{
		m_builder.append(TextFlowControl.BOLD_OFF);
		return this;
	}

	public QualifiedTextHelper AddUnderlineText(String unterline_text)
	{
		AddUnderlineOn();
		AddText(unterline_text);
		AddUnderlineOff();
		return this;
	}

	private QualifiedTextHelper AddUnderlineOn()
	{
		m_builder.append(TextFlowControl.UNDERLINE_ON);
		return this;
	}

	private QualifiedTextHelper AddUnderlineOff()
	{
		m_builder.append(TextFlowControl.UNDERLINE_OFF);
		return this;
	}

	public QualifiedTextHelper AddItalicText(String italic_text)
	{
		AddItalicOn();
		AddText(italic_text);
		AddItalicOff();
		return this;
	}

	private QualifiedTextHelper AddItalicOn()
	{
		m_builder.append(TextFlowControl.ITALIC_ON);
		return this;
	}

	private QualifiedTextHelper AddItalicOff()
	{
		m_builder.append(TextFlowControl.ITALIC_OFF);
		return this;
	}

	public QualifiedTextHelper AddParagraphText(String text, int abstand)
	{
		// The paragraph marker comes before the text, and nothing closes it.
		AddParagraph(abstand);
		AddText(text);
		return this;
	}

	public QualifiedTextHelper AddParagraph(int abstand)
	{
		m_builder.append(StringHelper.Format("%s%s]", TextFlowControl.PARAGRAF_MATCH, abstand));
		return this;
	}

	public QualifiedTextHelper AddIcon(String icon_name)
	{
		m_builder.append(StringHelper.Format("%s%s]", TextFlowControl.ICON_MATCH, icon_name));
		return this;
	}

	public QualifiedTextHelper AddSpace(int space)
	{
		m_builder.append(StringHelper.Format("%s%s]", TextFlowControl.SPACE_MATCH, space));
		return this;
	}

	public QualifiedTextHelper AddColorText(String text, Color color)
	{
		// The AWT color is turned into an HTML color string by ColorHelper, then handled like the
		// string form.
		AddColorText(text, ColorHelper.ColorToHtmlString(color));
		return this;
	}

	public QualifiedTextHelper AddColorText(String text, String color_string)
	{
		AddColorOn(color_string);
		AddText(text);
		AddColorOff();
		return this;
	}

	public QualifiedTextHelper AddColorOn(Color color)
	{
		AddColorOn(ColorHelper.ColorToHtmlString(color));
		return this;
	}

	public QualifiedTextHelper AddColorOn(String color_string)
	{
		m_builder.append(StringHelper.Format("%s%s]", TextFlowControl.COLOR_MATCH, color_string));
		return this;
	}

	public QualifiedTextHelper AddColorOff()
	{
		m_builder.append(TextFlowControl.COLOR_OFF);
		return this;
	}

	public QualifiedTextHelper AddSize(String text, double size)
	{
		AddSizeOn(size);
		AddText(text);
		AddSizeOff();
		return this;
	}

	public QualifiedTextHelper AddSizeOn(double size)
	{
		// The size gets the unit "em" before the closing "]".
		m_builder.append(StringHelper.Format("%s%sem]", TextFlowControl.SIZE_MATCH, size));
		return this;
	}

	public QualifiedTextHelper AddSizeOff()
	{
		m_builder.append(TextFlowControl.SIZE_END);
		return this;
	}

	public QualifiedTextHelper AddZenlatroIcon(String icon_name)
	{
		// Appends the same marker as AddIcon.
		m_builder.append(GetIcon(icon_name));
		return this;
	}

	public QualifiedTextHelper AddZenlatroIcon(String icon_name, int offset)
	{
		m_builder.append(GetIcon(icon_name, offset));
		return this;
	}

	public QualifiedTextHelper AddLink(String link_url, String link_content)
	{
		m_builder.append(GetLink(link_url, link_content));
		return this;
	}

	public String GetLink(String link_url, String link_content)
	{
		// Unlike the Add methods, GetLink and the two GetIcon methods only return the markup and
		// leave the builder untouched, so the result can be embedded in other text. A link is the
		// prefix, the URL, "]", the visible content and LINK_END.
		return StringHelper.Format("%s%s]%s%s", TextFlowControl.LINK_MATCH, link_url, link_content, TextFlowControl.LINK_END);
	}

	public String GetIcon(String icon_name)
	{
		return StringHelper.Format("%s%s]", TextFlowControl.ICON_MATCH, icon_name);
	}

	public String GetIcon(String icon_name, int offset)
	{
		// The offset follows the icon name after a colon, inside the same marker.
		return StringHelper.Format("%s%s:%s]", TextFlowControl.ICON_MATCH, icon_name, offset);
	}
}
