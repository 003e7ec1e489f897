/*
 * Draws an analog clock that a repeating timer refreshes through OnTime while the panel is
 * showing. Each paint takes one actualTime snapshot and centres a square of side min(width,
 * height). It then draws the minute and hour hands, the tick marks, and finally the second hand.
 * All of these use one polar mapping in which 0 degrees points right and angles grow clockwise,
 * because screen y grows downward.
 */
package de.zenlatro.fx.widget;

import de.zenlatro.fx.control.TimerControl;
import de.zenlatro.fx.helper.FxBasic;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JPanel;

public class AnalogUhrPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * Its field initializers read a single Calendar, so hours, minutes and seconds all come from
	 * the same moment; hours run from 0 to 23.
	 */
	public class actualTime 
	{
		Calendar cdr = new GregorianCalendar();
	    int hrs = cdr.get(Calendar.HOUR_OF_DAY);
	    int min = cdr.get(Calendar.MINUTE);
	    int sec = cdr.get(Calendar.SECOND);
	
	    public int getHrs()
	    {
	    	return hrs;
	    }
	    public int getMin()
	    {
	    	return min;
	    }
	    public int getSec()
	    {
	    	return sec;
	    }
	}

	TimerControl m_timer = new TimerControl(1000);
	
	public AnalogUhrPanel()
	{
		super();
		init();
		m_timer.ConnectTimer(this, "OnTime()");
		m_timer.SetRepeats(-1);
		m_timer.Start();
	}
	
	public void OnTime()
	{
		if(isShowing())
			repaint();
	}
	
    public void init()
    {
        setBackground(new Color(255, 255, 255));
    }

    @Override
    public void paint( Graphics g )
    {
    	int clock_width = Math.min(getWidth(), getHeight());
		// With a 300x200 panel, clock_width is 200, x_trans is 50 and y_trans is 0, which centres
		// the square horizontally.
		int x_trans = (getWidth() - clock_width)/2;
		int y_trans = (getHeight() - clock_width)/2;
        Point point = new Point(clock_width/2, clock_width/2);
        
        g.setColor(FxBasic.GetPropertyColor(FxBasic.PROP_DIALOG_BACKGROUND_DARK_COLOR));
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		Graphics2D g2 = (Graphics2D)g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                           RenderingHints.VALUE_ANTIALIAS_ON);
		g2.translate(x_trans, y_trans);

	    actualTime time = new actualTime();

        int hrs = time.getHrs();
        int min = time.getMin();
        int sec = time.getSec();

        // Subtracting 90 moves 0 degrees to 12 o'clock: at 15 minutes, 6*15-90 = 0, which points
        // to 3. At 3:45 the hour hand sits at 90-90+45/2 = 22 degrees, and hours past 12 wrap
        // around through cos and sin.
        drawHand(g2, 50, 50, 50, 0.75, 6 * min - 90);
        drawHand(g2, 50, 50, 50, 0.5, 30 * hrs - 90 + min / 2);

        g2.setColor(new Color(0, 0, 128));

        for (int i = 0; i < 12; i++)
        {
            // With clock_width 200 the base radius is 0.8*100 = 80, so hour ticks run from 56 to
            // 68 pixels from the centre.
            double xm_sm = point.x * xFactor(30 * i);
            double ym_sm = point.y * yFactor(30 * i);
            g2.drawLine(point.x + (int) (0.7 * xm_sm), point.y + (int) (0.7 * ym_sm),
                point.x + (int) (0.85 * xm_sm), point.y + (int) (0.85 * ym_sm));
        }
        g2.setColor(new Color(0, 0, 128));
        // minute ticks, skipping the positions already marked as hours
        for (int i = 0; i < 60; i++)
        {
            double xm_sm = point.x * xFactor(6 * i);
            double ym_sm = point.y * yFactor(6 * i);
            // Minute ticks start at 0.8 of that radius instead of 0.7, giving 64 to 68 pixels at
            // the same size.
            if (i % 5 != 0)
            {
                g2.drawLine(point.x + (int) (0.8 * xm_sm), point.y + (int) (0.8 * ym_sm),
                    point.x + (int) (0.85 * xm_sm), point.y + (int) (0.85 * ym_sm));
            }

        }

        // The second hand is drawn last so that it lies on top of the ticks and the other hands.
        drawHand(g2, 200, 0, 0, 0.78, 6 * sec - 90);
    }

    public void drawHand( Graphics2D g2D, int R, int G, int B, double k, double angle )
    {
    	// This is the same centre that paint uses, because the earlier translation already places
    	// the origin at the square's corner.
    	int clock_width = Math.min(getWidth(), getHeight());
        Point point = new Point(clock_width/2, clock_width/2);
        
        g2D.setColor(new Color(R, G, B));
        g2D.drawLine(point.x, point.y, xE(point.x, k, angle), yE(point.y, k, angle));
    }

    public int xE( int xm, double k, double angle )
    {
        // Hand length is k*0.8 of the half width: a centre of 100 and k of 0.75 give a 60 pixel
        // minute hand, and the cast truncates toward zero.
        return xm + (int) (k * xm * xFactor(angle));
    }

    public int yE( int ym, double k, double angle )
    {
        return ym + (int) (k * ym * yFactor(angle));
    }

    public double xFactor( double angle )
    {
        return (.8f * Math.cos(Math.toRadians(angle)));
    }

    public double yFactor( double angle )
    {
        return (.8f * Math.sin(Math.toRadians(angle)));
    }

	@Override
	public void update(Graphics g) {
		// Skips the default clearing, because paint fills the whole panel itself.
		paint(g);
	}
}
