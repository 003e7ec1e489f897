/*
 * Lays out a list-style item with an optional image on the left and a bold title above a wrapping
 * content text. The setters hide empty parts and invalidate a cached width. layoutChildren then
 * measures text heights through one shared static Text, sizes the node from them unless the cell
 * height is fixed, and places each part top-aligned or vertically centred. The layout choices
 * (fonts used for measuring, gaps, minimum height and alignment) come from an ItemNodeDisplayParam
 * that is held by reference.
 */
package de.zenlatro.fx.components;

import de.zenlatro.core.helper.ListHelper;
import de.zenlatro.core.persistent.hilfsklassen.ZenlatroIcon;
import de.zenlatro.fx.helper.FxBasic;
import de.zenlatro.fx.util.ImageCache;

import javafx.collections.ObservableList;
import javafx.geometry.Bounds;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Region;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;

public class ItemNode extends Region
{
	/**
	 * Off-screen Text shared by every ItemNode for measuring wrapped text heights; each
	 * measurement overwrites its text, font and wrapping width.
	 */
	static protected Text	TEXT_CALCULATOR	= new Text();

	public static Font GetDefaultTitelFont()
	{
		return Font.font("Sans Serif", FontWeight.BOLD, 15);
	}


	public static Font GetDefaultContentFont()
	{
		return Font.font("Sans Serif", FontWeight.NORMAL, 13);
	}


	/**
	 * Warms up text measurement once by laying out a sample sentence, so that the first real
	 * measurement is not the first use of the renderer.
	 */
	public static void InitTextRendering()
	{
		FxBasic.Run(() -> OnTextRenderInit());
	}


	private static void OnTextRenderInit()
	{
		TEXT_CALCULATOR.setText("Das Reh springt hoch, das Reh spring weit, warum auch nicht, es hat ja Zeit.");
		TEXT_CALCULATOR.setFont(GetDefaultContentFont());
		TEXT_CALCULATOR.setWrappingWidth(250);
		@SuppressWarnings("unused")
		double warm_up_value = TEXT_CALCULATOR.getLayoutBounds().getHeight();
	}

	public enum ItemPos
	{
		Top,
		Center;

		/**
		 * Only Top maps to TOP_LEFT; every other value falls back to CENTER_LEFT.
		 */
		Pos GetFxPos()
		{
			switch (this)
			{
				case Top:
					return Pos.TOP_LEFT;

				default:
					return Pos.CENTER_LEFT;
			}
		}
	}


	/**
	 * Shared settings read during measurement and layout; the fonts are used only by the height
	 * calculations in this class.
	 */
	public static class ItemNodeDisplayParam
	{
		public Font		m_titel_font			= GetDefaultTitelFont();
		public Font		m_content_font			= GetDefaultContentFont();
		public Color	m_titel_color			= Color.BLACK;
		public Color	m_content_color			= Color.GRAY;
		public double	m_titel_content_gap		= 3.0;
		public double	m_content_bottom_gap	= 3.0;
		public double	m_icon_gap				= 6.0;
		public double	m_min_item_height		= 24.0;
		public ItemPos	m_item_pos				= ItemPos.Center;
		public boolean	m_fixed_cell_height		= false;
	}

	public ImageView				m_image_node			= new ImageView();
	public Label					m_titel_node			= new Label();
	public Label					m_content_node			= new Label();
	/**
	 * Stored by reference, so several nodes built with the same instance share every change,
	 * including those made by SetDynamic and SetDynamicMinHeight.
	 */
	public ItemNodeDisplayParam		m_display_param			= null;
	private double					m_content_height		= 0.0;
	private double					m_titel_height			= 0.0;
	private double					m_image_width			= 0.0;
	private double					m_image_height			= 0.0;
	/**
	 * Width for which the cached heights were last computed. A value of 0.0 means "not computed",
	 * and since any real width is positive, it forces a recalculation.
	 */
	private double					m_calculated_width		= 0.0;

		/////////////////////////////////////////////////////////////////////////////////////
	public ItemNode()
	{
		this(new ItemNodeDisplayParam());
	}


	/**
	 * The display param must be assigned before the Init calls, because the title and content
	 * setup reads its colours.
	 */
	public ItemNode(ItemNodeDisplayParam display_param)
	{
		super();

		m_display_param = display_param;

		InitChildren();
		InitTitelNode();
		InitContentNode();
		InitImageNode();
		InitDebugStyle();
	}


	/////////////////////////////////////////////////////////////////////////////////////
	protected void InitDebugStyle()
	{

	}


	/////////////////////////////////////////////////////////////////////////////////////
	private void InvalidateCalculatedValues()
	{
		m_calculated_width = 0.0;
	}


	/////////////////////////////////////////////////////////////////////////////////////
	private void InitContentNode()
	{
		m_content_node.setWrapText(true);
		m_content_node.setPadding(new Insets(0, 0, 0, 0));
		m_content_node.setAlignment(Pos.CENTER_LEFT);
		m_content_node.setTextFill(m_display_param.m_content_color);
		m_content_node.applyCss();
		m_content_node.setMouseTransparent(true);
		m_content_node.getStyleClass().add("item-content-node");
	}


	protected void InitTitelNode()
	{
		m_titel_node.setWrapText(false);
		m_titel_node.setPadding(new Insets(0, 0, 0, 0));
		m_titel_node.setAlignment(Pos.CENTER_LEFT);
		m_titel_node.setTextFill(m_display_param.m_titel_color);
		m_titel_node.applyCss();
		m_titel_node.setMouseTransparent(true);
		m_titel_node.getStyleClass().add("item-titel-node");
	}


	protected void InitImageNode()
	{
		m_image_node.setVisible(false);
	}


	protected void InitChildren()
	{
		super.getChildren().add(m_image_node);
		super.getChildren().add(m_titel_node);
		super.getChildren().add(m_content_node);
	}

		/////////////////////////////////////////////////////////////////////////////////////
	public void SetIcon(ZenlatroIcon icon)
	{
		if ((icon == null) || icon.IsEmpty())
		{
			m_image_node.setVisible(false);
		}
		else
		{
			m_image_node.setVisible(true);
			m_image_node.setImage(ImageCache.GetPngImage(ListHelper.GetFirstElement(icon.GetIconImageList())));
		}

		InvalidateCalculatedValues();
	}


	public void SetImage(Image image)
	{
		if (image != null)
		{
			m_image_node.setVisible(true);
			m_image_node.setImage(image);
		}
		else
		{
			m_image_node.setVisible(false);
		}

		InvalidateCalculatedValues();
	}


	/**
	 * A null titel throws from trim(). A blank one only hides the label and keeps its old text.
	 */
	public void SetTitel(String titel)
	{
		if (titel.trim().isEmpty() == false)
		{
			m_titel_node.setVisible(true);
			m_titel_node.setText(titel);
		}
		else
		{
			m_titel_node.setVisible(false);
		}

		InvalidateCalculatedValues();
	}


	/**
	 * Same rules as SetTitel: blank content hides the label, and null throws.
	 */
	public void SetContent(String content)
	{
		if (content.trim().isEmpty() == false)
		{
			m_content_node.setVisible(true);
			m_content_node.setText(content);
		}
		else
		{
			m_content_node.setVisible(false);
		}

		InvalidateCalculatedValues();
	}

		/////////////////////////////////////////////////////////////////////////////////////
	@Override
	public ObservableList<Node> getChildren()
	{
		return super.getChildren();
	}


	/**
	 * Measures first, then sizes, then places the children. In dynamic mode the height becomes
	 * max(min height, calculated height), for example max(24, 62) = 62.
	 */
	protected void layoutChildren()
	{
		double image_offset_x = 0;

		Bounds bounds = getLayoutBounds();

		CalcPrefHeightForWidth(bounds.getWidth());

		if (m_display_param.m_fixed_cell_height == false)
		{
			setHeight(Math.max(m_display_param.m_min_item_height, GetCalculatedNodeHeight()));
		}

		double height = getHeight();
		// Image Layout
		if (m_image_node.isVisible() && (m_image_node.getImage() != null))
		{
			// The image keeps its natural width but is given the full item height. In Center mode
			// it is shifted by half the spare height: with height 62 and image 32, y is 15.
			double image_height = m_image_node.getImage().getHeight();
			double image_width = m_image_node.getImage().getWidth();

			image_offset_x = image_width + m_display_param.m_icon_gap;

			if (m_display_param.m_item_pos == ItemPos.Top)
			{
				m_image_node.resizeRelocate(0, 3, image_width, height);
			}
			else
			{
				m_image_node.resizeRelocate(0, (height - image_height) / 2, image_width, height);
			}
		}

		//Titel Layout
		if (m_titel_node.isVisible())
		{
			if (m_display_param.m_item_pos == ItemPos.Top)
			{
				LayoutTitelAndContentTop(image_offset_x, bounds, height);
			}
			else
			{
				LayoutTitelAndContentCenter(image_offset_x, bounds, height);
			}
		}
		else // no titel
		{
			//content layout
			if (m_display_param.m_item_pos == ItemPos.Top)
			{
				LayoutContentTop(image_offset_x, bounds, height);
			}
			else
			{
				LayoutContentCenter(image_offset_x, bounds, height);
			}
		}

		autosize();
	}


	protected void LayoutTitelAndContentTop(double image_offset_x, Bounds bounds, double height)
	{
		double titel_y = 0;

		m_titel_node.resizeRelocate(image_offset_x,
				titel_y,
				bounds.getWidth() - image_offset_x,
				m_titel_height);

		//Content layout
		double content_y = titel_y + m_titel_height + m_display_param.m_titel_content_gap;
		// Content is clipped to the room left below the title, and never negative if the title
		// already fills the item.
		double content_height = Math.min(Math.max(0, (height - content_y)), m_content_height);

		m_content_node.resizeRelocate(image_offset_x,
				content_y,
				bounds.getWidth() - image_offset_x,
				content_height);
	}


	protected void LayoutTitelAndContentCenter(double image_offset_x, Bounds bounds, double height)
	{
		// Centres the title and content as a block. With title 21, gap 3, content 35 and height
		// 62, the block is 59 high, titel_y is 1.5, and content starts at 25.5.
		double titel_and_content_height = Math.min(m_titel_height +
				m_display_param.m_titel_content_gap +
				m_content_height,
				height);

		double titel_y = Math.max(0.0, ((height - titel_and_content_height) / 2.0));

		m_titel_node.resizeRelocate(image_offset_x,
				titel_y,
				bounds.getWidth() - image_offset_x,
				m_titel_height);

		//Content layout
		double content_y = titel_y + m_titel_height + m_display_param.m_titel_content_gap;
		double content_height = Math.min(Math.max(0, (height - content_y)), m_content_height);

		m_content_node.resizeRelocate(image_offset_x,
				content_y,
				bounds.getWidth() - image_offset_x,
				content_height);
	}


	protected void LayoutContentTop(double image_offset_x, Bounds bounds, double height)
	{
		double label_height = Math.min(height, m_content_height);

		m_content_node.resizeRelocate(image_offset_x,
				0,
				bounds.getWidth() - image_offset_x,
				label_height);
	}


	/**
	 * Content gets the full item height, and the label's CENTER_LEFT alignment centres the text
	 * vertically.
	 */
	protected void LayoutContentCenter(double image_offset_x, Bounds bounds, double height)
	{
		m_content_node.resizeRelocate(image_offset_x,
				0,
				bounds.getWidth() - image_offset_x,
				height);
	}


	/**
	 * The title gap and bottom gap are counted even when title or content is hidden. With 21 + 3 +
	 * 35 + 3 = 62 and an image of 48, the result is 62.
	 */
	public double GetCalculatedNodeHeight()
	{
		return Math.max(m_titel_height +
				m_display_param.m_titel_content_gap +
				m_content_height +
				m_display_param.m_content_bottom_gap,
				m_image_height);
	}


	/**
	 * Skips a non-positive width and a fully hidden node, keeping the old heights. It recomputes
	 * only when the width changed since the last call or since an invalidation.
	 */
	public void CalcPrefHeightForWidth(double width)
	{
		if ((width <= 0) || IsEmptyNode())
		{
			return;
		}
		else
		{
			if (width != m_calculated_width)
			{
				double text_width = width;

				m_image_width = GetImageWidth();

				if (m_image_node.isVisible())
				{
					// For example, width 300 with a 32 px image and a 6 px gap leaves 262 px for
					// text.
					text_width = width - m_image_width - m_display_param.m_icon_gap;
				}

				m_image_height = GetImageHeight();
				m_titel_height = GetTitelHeightForWidth(text_width);
				m_content_height = GetContentHeightForWidth(text_width);
				m_calculated_width = width;
			}
		}
	}


	private boolean IsEmptyNode()
	{
		return (m_image_node.isVisible() == false) &&
				(m_titel_node.isVisible() == false) &&
				(m_content_node.isVisible() == false);
	}


	private double GetImageWidth()
	{
		if (m_image_node.isVisible() && (m_image_node.getImage() != null))
		{
			return m_image_node.getImage().getWidth();
		}
		else
		{
			return 0.0;
		}
	}


	private double GetImageHeight()
	{
		if (m_image_node.isVisible() && (m_image_node.getImage() != null))
		{
			return m_image_node.getImage().getHeight();
		}
		else
		{
			return 0.0;
		}
	}


	private double GetContentHeightForWidth(double width)
	{
		// ein verborgener Inhalt behält seinen alten Text, zählt aber nicht
		if (!m_content_node.isVisible())
		{
			return 0.0;
		}
		TEXT_CALCULATOR.setText(m_content_node.getText());
		TEXT_CALCULATOR.setFont(m_display_param.m_content_font);
		TEXT_CALCULATOR.setWrappingWidth(width);
		// Measured at the available text width so that wrapping is included; 3 px are added as
		// extra room below the text.
		return TEXT_CALCULATOR.getLayoutBounds().getHeight() + 3.0;
	}


	private double GetTitelHeightForWidth(double width)
	{
		if (m_titel_node.isVisible())
		{
			TEXT_CALCULATOR.setText(m_titel_node.getText());
			TEXT_CALCULATOR.setFont(m_display_param.m_titel_font);
			// The title does not wrap, so it is measured with a wide fixed width, which in effect
			// gives the height of a single line.
			TEXT_CALCULATOR.setWrappingWidth(1000);
			return TEXT_CALCULATOR.getLayoutBounds().getHeight() + 3.0;
		}
		else
		{
			return 0.0;
		}
	}


	/**
	 * Re-enables automatic height in layoutChildren, for this node and for every node sharing the
	 * same display param.
	 */
	public void SetDynamic()
	{
		m_display_param.m_fixed_cell_height = false;
	}


	/**
	 * Sets the lower bound for dynamic height. Since the display param is shared by reference,
	 * every node using it is affected.
	 */
	public void SetDynamicMinHeight(double min_height)
	{
		m_display_param.m_min_item_height = min_height;
	}
}
