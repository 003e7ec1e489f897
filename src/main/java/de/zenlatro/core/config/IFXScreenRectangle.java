/*
 * Window geometry as AnsichtConfig needs it: position, size and minimum size, read and set as
 * JavaFX geometry values.
 */
package de.zenlatro.core.config;

import javafx.geometry.Dimension2D;
import javafx.geometry.Point2D;

public interface IFXScreenRectangle
{
	void SetWidth(double width);
	void SetHeight(double height);
	void SetPos(double x, double y);
	Point2D GetLocation();
	Dimension2D GetSize();
	void SetLocation(Point2D point);
	void SetSize(Dimension2D dim);
	Dimension2D GetMinimumSize();
}
