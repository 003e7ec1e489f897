/*
 * Shows a series of images in a ScrollPane as drop-shadowed views laid out by a FlowPane. Each
 * view is scaled to the width m_ratio with its aspect ratio kept. SetRatio clamps that width to
 * 200–1000 and resizes the existing views. SetPageable replaces the whole content with one image
 * per page. Size listeners keep the flow pane 24 px smaller than the scroll pane in both
 * directions.
 */
package de.zenlatro.fx.control;

import de.zenlatro.core.helper.IZenlatroPageable;
import de.zenlatro.core.helper.MathHelper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import javafx.embed.swing.SwingFXUtils;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.control.ScrollPane;
import javafx.scene.effect.DropShadow;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.FlowPane;
import javafx.scene.paint.Color;

public class PreviewControl extends ComponentControl {

	FlowPane m_flow_pane = new FlowPane();
	/**
	 * Mirrors the flow pane's children so SetRatio can resize them; SetPageable clears both
	 * together.
	 */
	List <ImageView> m_image_list = new LinkedList<ImageView>();

	
	/**
	 * Clamps first, so 150 becomes 200 and 1200 becomes 1000. The result applies to the existing
	 * views and to every later AddImage.
	 */
	public void SetRatio(double ratio) {
		
		m_ratio = MathHelper.MinMax(ratio, 200.0, 1000.0) ;

		for (ImageView imageView : m_image_list) {
			imageView.setFitWidth(m_ratio);
		}
		
	}
	
	public PreviewControl(ScrollPane component) {
		
		super(component);
		
		InitPreview();
		
	}
	private void InitPreview() {
		
		GetComponent().setContent(m_flow_pane);
		GetComponent().getStyleClass().add("PreviewPane");
		
		m_flow_pane.setRowValignment(VPos.TOP);
		
		m_flow_pane.setPrefWrapLength(600);
		m_flow_pane.setHgap(18);
		m_flow_pane.setVgap(18);
		m_flow_pane.setPadding(new Insets(12,12,12,12));
		m_flow_pane.setAlignment(Pos.TOP_CENTER);

		m_flow_pane.setStyle("-fx-background-color:  #C3DBF5;");
		
		// The slot names are resolved by ComponentControl; the handlers receive the new size as a
		// Number.
		ConnectHeightChanged(this, "OnHeightChanged()", 200, 200);
		ConnectWidthChanged(this, "OnWidthChanged()", 200, 200);
		GetComponent().setPannable(true);
		
	}
	
	/**
	 * Subtracting 24 matches the 12 px padding on top and bottom; OnWidthChanged does the same for
	 * left and right.
	 */
	public void OnHeightChanged(Number height)
	{
		m_flow_pane.setPrefHeight(height.doubleValue() - 24);
	}

	public void OnWidthChanged(Number width)
	{
		m_flow_pane.setPrefWidth(width.doubleValue() - 24);
	}
	
	@Override
	public ScrollPane GetComponent() {
		return (ScrollPane) super.GetComponent();
	}

	/**
	 * A null image is silently ignored.
	 */
	public void AddImage(BufferedImage buff_image) {
		
		if(buff_image != null)
		{
			AddImage(SwingFXUtils.toFXImage(buff_image, null));
		}
	}
	
	/**
	 * The stream is closed by try-with-resources after the Image is built; an IOException from
	 * opening the file reaches the caller.
	 */
	public void AddImage(File file) throws IOException {
		
		try (FileInputStream inputstream = new FileInputStream(file)) {
			
			Image image = new Image(inputstream);
			AddImage(image);
			
		}
	}
	
	public void AddImage(Image image) {
		
		ImageView image_view = new ImageView();
		image_view.setImage(image);
		// Only the width is fixed; preserveRatio derives the height from the image's aspect ratio.
		image_view.setFitWidth(GetRatio());
		image_view.setPreserveRatio(true);
		
        DropShadow dropShadow = new DropShadow();
        dropShadow.setRadius(10.0);
        dropShadow.setWidth(21);
        dropShadow.setHeight(21);
        dropShadow.setOffsetX(0.0);
        dropShadow.setOffsetY(0.0);
        dropShadow.setColor(Color.color(0, 0, 0, 0.5));
        image_view.setEffect(dropShadow);

        m_image_list.add(image_view);
		m_flow_pane.getChildren().add(image_view);
		
	}
	
	/**
	 * Default width 500, used until SetRatio is called; this initial value is not clamped.
	 */
	private double m_ratio = 500;
	
	/**
	 * Clears both the list and the pane first, so a pageable with 0 pages leaves the preview
	 * empty.
	 */
	public void SetPageable(IZenlatroPageable pageable) {
		
		m_image_list.clear();
		m_flow_pane.getChildren().clear();
		
		int pages = pageable.getNumberOfPages();
		for (int pageindex = 0; pageindex < pages; pageindex++) {

			AddImage(pageable.getImage(pageindex));
		}
		
	}

	private double GetRatio() {
		return m_ratio;
	}
}
