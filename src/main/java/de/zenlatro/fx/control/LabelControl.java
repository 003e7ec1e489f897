/*
 * Wraps a JavaFX Label so callers set text, icon, text colour and alignment through one control,
 * and can use the label's own starting text as a printf-style pattern. The SetFormatString
 * overloads share one cached pattern read from the label on first use, so every later call formats
 * against that first text rather than the current one.
 */
package de.zenlatro.fx.control;

import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.paint.Color;

public class LabelControl extends ComponentControl
{
	private String m_remember_format_string = null;
	
	public LabelControl(Label label)
	{
		super(label);
	}

	public void SetText(String text)
	{
		GetComponent().setText(text);
	}
	
	public void Clear()
	{
		GetComponent().setText("");
	}
	
	public String GetText()
	{
		return GetComponent().getText();
	}
	
	public void SetIcon(Image icon)
	{
		// Each call builds a new ImageView and replaces any earlier graphic; GetIcon relies on the
		// graphic being such an ImageView.
		GetComponent().setGraphic(new ImageView(icon));
	}

	public Image GetIcon()
	{
		return ((ImageView)GetComponent().getGraphic()).getImage();
	}

	public void SetForegroundColor(Color color)
	{
		GetComponent().setTextFill(color);
	}

	public void SetBackgroundColor(Color color)
	{
		
	}

	public void SetColor(Color color)
	{
		SetForegroundColor(color);
	}

	@Override
	public Label GetComponent()
	{
		return (Label)super.GetComponent();
	}

	public void SetAlignLeft()
	{
		GetComponent().setAlignment(Pos.CENTER_LEFT);
	}

	public void SetAlignRight()
	{
		GetComponent().setAlignment(Pos.CENTER_RIGHT);
	}

	public void SetAlignCenter()
	{
		GetComponent().setAlignment(Pos.CENTER);
	}

	
	public void SetFormatString(String arg1)
	{
		ReadFormatString();
		SetText(String.format(m_remember_format_string,arg1));
	}

	/**
	 * With the pattern "%s of %s", SetFormatString("3","7") shows "3 of 7"; String.format throws
	 * when the pattern has more placeholders than arguments and ignores surplus arguments.
	 */
	public void SetFormatString(String arg1, String arg2)
	{
		ReadFormatString();
		SetText(String.format(m_remember_format_string,arg1,arg2));
	}

	public void SetFormatString(String arg1, String arg2, String arg3)
	{
		ReadFormatString();
		SetText(String.format(m_remember_format_string,arg1,arg2,arg3));
	}

	public void SetFormatString(String arg1, String arg2, String arg3, String arg4)
	{
		ReadFormatString();
		SetText(String.format(m_remember_format_string,arg1,arg2,arg3,arg4));
	}
	
	// The label's initial text is kept as the format pattern
	private void ReadFormatString()
	{
		// Calling SetText before the first SetFormatString changes which text is captured here.
		if (m_remember_format_string == null)
		{
			m_remember_format_string = GetComponent().getText(); 
		}
	}
}
