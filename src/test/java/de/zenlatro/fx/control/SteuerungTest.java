/*
 * Exercises the control layer: signals, timers, actions, menus, page stacks, progress display,
 * helper utilities and several Swing parts. Each test builds a small scene, drives it through
 * synthetic mouse events or direct calls, and then checks receiver counts, selection, geometry or
 * pixels. JavaFX work is pushed onto the FX application thread while the test thread blocks or
 * polls, so assertions read state only after the scheduled work has run. Swing parts that need a
 * frame are built and painted inside SwingUtilities.invokeAndWait, so the event dispatch thread
 * creates and uses them.
 */
package de.zenlatro.fx.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.zenlatro.config.local.Config;
import de.zenlatro.core.persistent.hilfsklassen.ZenlatroIcon;
import de.zenlatro.fx.animation.AnimationHelper;
import de.zenlatro.fx.FxTest;
import de.zenlatro.fx.helper.FxBasic;
import de.zenlatro.fx.helper.FxClipboardHelper;
import de.zenlatro.fx.helper.SwingHilfe;
import de.zenlatro.fx.layoutmanager.XCardLayout;
import de.zenlatro.fx.util.ComponentDragger;
import de.zenlatro.fx.util.ImageCache;
import de.zenlatro.fx.util.PixmapCache;
import de.zenlatro.fx.util.signal.Signal;
import de.zenlatro.fx.util.signal.Signal1;
import de.zenlatro.fx.widget.AnalogUhrPanel;
import de.zenlatro.fx.widget.MeldungTest;
import de.zenlatro.fx.widget.util.ComponentValidator;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.scene.control.Button;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.ProgressBar;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.StackPane;
import javafx.stage.Window;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** J10 Signale und Timer, J15 Knöpfe und Aktionen, J16 Menüs, J20 Container, J21 Hilfen, J22 Swing */
public class SteuerungTest extends FxTest
{
	@Test
	void SignaleRufenSlotsBeimNamenUndFassenVerzoegertZusammen() throws Exception
	{
		Empfaenger empfaenger = new Empfaenger();
		Signal1<String> signal1 = new Signal1<String>();
		// The slot is looked up by method name together with its parameter type, and the wait
		// below succeeds only once the emitted text has reached the receiver.
		signal1.Connect(empfaenger, "OnText", String.class);
		signal1.Emit("Akte");
		WaitFor(() -> "Akte".equals(empfaenger.m_wert));

		Empfaenger verzoegert = new Empfaenger();
		// With SetDelay(100, 100) the five quick Emit calls of the loop are expected to merge into
		// a single slot call instead of five.
		Signal signal = new Signal().SetDelay(100, 100);
		signal.Connect(verzoegert, "OnSignal()");
		for (int i = 0; i < 5; i++)
			signal.Emit();
		WaitFor(() -> verzoegert.m_anzahl == 1);
		// Waiting another 300 ms after the first call shows that no second, trailing call follows
		// the burst.
		Thread.sleep(300);
		assertEquals(1, verzoegert.m_anzahl);
	}

	@Test
	void TimerWiederholtWieGesagtUndEndingWartetAufRuhe() throws Exception
	{
		Empfaenger zweimal = new Empfaenger();
		// The two-argument timer must stop after exactly two shots. It runs beside the unlimited
		// timer, so by the time that timer has reached five calls, the limited one has had time
		// for more shots had it not stopped.
		new TimerControl(20, 2).ConnectTimer(zweimal, "OnSignal").Start();
		Empfaenger immer = new Empfaenger();
		TimerControl dauer = new TimerControl(20).ConnectTimer(immer, "OnSignal").Start();
		WaitFor(() -> immer.m_anzahl >= 5);
		// Stops the unlimited timer, which would otherwise go on calling its receiver after the
		// test.
		dauer.Stop();
		assertEquals(2, zweimal.m_anzahl);

		Empfaenger neu_gestartet = new Empfaenger();
		// The subclass calls Restart(20) from inside its first Emit, so a one-shot timer must fire
		// a second time. m_erst limits the restart to the first call, so the count settles at 2.
		new TimerControl(20, 1) {
			boolean m_erst = true;

			@Override
			protected void Emit()
			{
				super.Emit();
				if (m_erst)
				{
					m_erst = false;
					Restart(20);
				}
			}
		}.ConnectTimer(neu_gestartet, "OnSignal").Start();
		WaitFor(() -> neu_gestartet.m_anzahl == 2);
		int[] laeufer = { 0 };
		TimerControl getrennt = new TimerControl(20).ConnectTimer(() -> laeufer[0]++);
		// All connections are dropped before Start, so after 100 ms of running the lambda counter
		// must still be 0.
		getrennt.DisconnectAll();
		getrennt.Start();
		Thread.sleep(100);
		getrennt.Stop();
		assertEquals(0, Fx(() -> laeufer[0]));

		Empfaenger ende = new Empfaenger();
		// Two triggers 40 ms apart, both inside the 100 ms span, are expected to end in a single
		// slot call.
		EndingControl ending = new EndingControl(100, ende, "OnSignal");
		ending.OnSignalInMethod();
		Thread.sleep(40);
		ending.OnSignalInMethod();
		WaitFor(() -> ende.m_anzahl == 1);
	}

	@Test
	void AktionSteuertKnopfUndHilfeZeigtIhrZiel() throws Exception
	{
		Empfaenger empfaenger = new Empfaenger();
		Button button = Fx(() -> Zeige(new Button()));
		FxAction aktion = Fx(() -> {
			FxAction action = new FxAction();
			// The text is set on the action before the button is bound, so SetAction has to copy
			// it onto the button, as the next assertion shows.
			action.SetButtonText("Speichern");
			action.ConnectAction(empfaenger, "OnSignal");
			new ButtonControl(button).SetAction(action);
			return action;
		});
		assertEquals("Speichern", Fx(button::getText));
		FxRun(button::fire);
		WaitFor(() -> empfaenger.m_anzahl == 1);
		FxRun(() -> {
			aktion.RemoveButton(button);
			button.fire();
		});
		// The pause gives a detached button time to deliver a stray call before the count is
		// checked to still be 1.
		Thread.sleep(100);
		assertEquals(1, empfaenger.m_anzahl);
		// The button is bound to the action again first, so the disabled state checked below comes
		// from the action's SetEnabled(false).
		FxRun(() -> aktion.AddButton(button));
		FxRun(() -> aktion.SetEnabled(false));
		assertTrue(Fx(button::isDisabled));

		Empfaenger leiste_empfaenger = new Empfaenger();
		javafx.scene.control.ToggleButton links = new javafx.scene.control.ToggleButton("Links");
		ButtonBarControl leiste = Fx(() -> {
			ButtonBarControl control = new ButtonBarControl();
			control.AddToggleButton(Zeige(links), leiste_empfaenger, "OnSignal");
			// Firing the toggle selects it and is expected to call the slot once. ClearSelection
			// afterwards must leave no selected button, so GetSelectedButton returns null.
			links.fire();
			return control;
		});
		WaitFor(() -> leiste_empfaenger.m_anzahl == 1 && links.isSelected());
		FxRun(leiste::ClearSelection);
		assertEquals(null, Fx(leiste::GetSelectedButton));

		javafx.scene.control.Hyperlink link = Fx(() -> Zeige(new javafx.scene.control.Hyperlink("Akte")));
		HyperlinkControl verweis = Fx(() -> {
			HyperlinkControl control = new HyperlinkControl(link);
			// An image from a file that does not exist still ends up as an ImageView graphic with
			// preserved ratio, as checked below.
			control.SetImage(ImageCache.GetPngImage("gibt-es-nicht.png"));
			// Press and release at the same point are sent as raw mouse events, and IsClicked
			// stays false, so for this control these events alone do not count as a click.
			link.fireEvent(Maus(MouseEvent.MOUSE_PRESSED, 2, 2, 2, 2));
			link.fireEvent(Maus(MouseEvent.MOUSE_RELEASED, 2, 2, 2, 2));
			return control;
		});
		assertFalse(Fx(verweis::IsClicked));
		assertTrue(Fx(() -> ((javafx.scene.image.ImageView) link.getGraphic()).isPreserveRatio()));

		// OnAction runs off the test thread because the test must find the message window, check
		// that it names the help target Akte.neu and press FxButtonEins before the call returns.
		CompletableFuture<Void> hilfe = Async(() -> {
			new HelpAction("Hilfe", "zeigt die Hilfe", "Akte.neu").OnAction();
			return null;
		});
		javafx.stage.Stage stage = FindStage("FxMessageFlow");
		String text = MeldungTest.MeldungsText(stage);
		assertTrue(text.contains("Akte.neu"), text);
		Fire(stage, "FxButtonEins");
		hilfe.get(10, TimeUnit.SECONDS);
	}

	@Test
	void MenueMitUntermenueRuftSeinenSlot() throws Exception
	{
		Empfaenger empfaenger = new Empfaenger(), zeigt = new Empfaenger();
		ContextMenu menu = Fx(() -> {
			PopmenuControl popmenu = new PopmenuControl();
			MenuControl akten = popmenu.AddMenu("Akten");
			MenuControl neu = popmenu.AddSubmenu(akten, "Neu", zeigt, "OnSignal");
			popmenu.AddMenuItem(neu, "Akte anlegen", empfaenger, "OnSignal");
			popmenu.AddSeparator();
			popmenu.GetComponent().show(Zeige(new Label("Akte")), 100, 100);
			return popmenu.GetComponent();
		});
		Menu akten = (Menu) menu.getItems().get(0);
		// Hovering the node of the Akten menu opens its submenu. The item nodes of that submenu
		// exist only once it is shown, hence the wait.
		FxRun(() -> akten.getStyleableNode().fireEvent(Maus(MouseEvent.MOUSE_ENTERED, 5, 5, 105, 105)));
		WaitFor(() -> akten.getItems().get(0).getStyleableNode() != null);
		// Hovering the Neu entry is what calls the slot passed to AddSubmenu, counted in zeigt.
		FxRun(() -> akten.getItems().get(0).getStyleableNode().fireEvent(Maus(MouseEvent.MOUSE_ENTERED, 5, 5, 205, 105)));
		WaitFor(() -> zeigt.m_anzahl == 1);
		FxRun(menu::hide);
		// The original item carries its own ImageView. A JavaFX node can have only one parent, so
		// the copy made by copyMenuItems must hold a different graphic object.
		javafx.scene.control.MenuItem mit_bild = new javafx.scene.control.MenuItem("Drucken", new javafx.scene.image.ImageView());
		javafx.scene.control.MenuItem kopie = Fx(() -> {
			akten.getItems().add(mit_bild);
			List<javafx.scene.control.MenuItem> kopien = new MenuControl(akten).copyMenuItems();
			return kopien.get(kopien.size() - 1);
		});
		assertTrue(Fx(() -> kopie.getGraphic() != mit_bild.getGraphic()), "das Bild des Originals bleibt beim Original");
		// Fires Akte anlegen through the nesting popup, then Akten, then Neu, then its first item,
		// which calls the slot given to AddMenuItem.
		FxRun(() -> ((Menu) ((Menu) menu.getItems().get(0)).getItems().get(0)).getItems().get(0).fire());
		WaitFor(() -> empfaenger.m_anzahl == 1);
	}

	@Test
	void StapelBlaettertInDerReihenfolgeUndFortschrittKommtAn() throws Exception
	{
		Label eins = new Label("eins"), zwei = new Label("zwei"), drei = new Label("drei");
		StackControl stapel = Fx(() -> {
			StackControl control = new StackControl(new StackPane());
			control.AddComponent(eins, "eins");
			control.AddComponent(zwei, "zwei");
			control.AddComponent(drei, "drei");
			// Index steps 0, then 1, then 2, then back to 1, so the current page ends as zwei.
			control.ShowPage(0);
			control.ShowNextPage();
			control.ShowNextPage();
			control.ShowPrevPage();
			return control;
		});
		assertEquals(zwei, Fx(stapel::GetCurrentPage));

		ProgressBar bar = Fx(() -> new ProgressBar());
		Label label = new Label();
		ProgressbarControl fortschritt = Fx(() -> new ProgressbarControl(bar, label));
		// A new ProgressBar starts indeterminate, and SetRange(4) must switch it to a determinate
		// bar.
		FxRun(() -> fortschritt.SetRange(4));
		assertFalse(Fx(bar::isIndeterminate));
		// AddImage on a missing file is expected to throw IOException.
		assertThrows(java.io.IOException.class, () -> new PreviewControl(new javafx.scene.control.ScrollPane()).AddImage(new File("gibt-es-nicht.png")));
		// The handler is called from the test thread while bar and label update later, so the
		// check polls. Progress 3 in a range of 4 gives 0.75.
		var handler = fortschritt.GetProgressHandler();
		handler.SetRange(4);
		handler.SetCurrentProgress(3);
		handler.SetProgressMessage("3 von 4");
		WaitFor(() -> bar.getProgress() == 0.75 && "3 von 4".equals(label.getText()));
	}

	@Test
	void HilfenLesenAblageZeigenPdfUndFallenAufLeeresBildZurueck() throws Exception
	{
		// The system clipboard is filled on the FX thread, which JavaFX requires for Clipboard
		// access.
		FxRun(() -> {
			ClipboardContent inhalt = new ClipboardContent();
			inhalt.putString("Akte 12/26");
			Clipboard.getSystemClipboard().setContent(inhalt);
		});
		CompletableFuture<String> ablage = new CompletableFuture<String>();
		// The result arrives through a callback that completes the future, and the test thread
		// waits up to 10 s for the text.
		FxClipboardHelper.ReadClipboard(5_000, info -> ablage.complete(info.GetText()));
		assertEquals("Akte 12/26", ablage.get(10, TimeUnit.SECONDS));

		File pdf = new File(Config.GetTempDir(), "handbuch.pdf");
		// The file is deleted first, so its appearance in the temp directory shows that ShowPdf
		// wrote it. Afterwards no showing window may hold a FxMessageFlow node, meaning no message
		// window was opened.
		pdf.delete();
		SwingHilfe.ShowPdf("handbuch.pdf");
		WaitFor(pdf::exists);
		Thread.sleep(500);
		assertFalse(Fx(() -> Window.getWindows().stream().anyMatch(w -> w.isShowing() && w.getScene().lookup("#FxMessageFlow") != null)));

		Label griff = new Label("Griff zum Verschieben");
		double[] lage = Fx(() -> {
			Zeige(griff);
			new ComponentDragger(griff);
			Window fenster = griff.getScene().getWindow();
			fenster.setX(100);
			fenster.setY(100);
			// The window sits at 100, 100. Pressing at screen 120, 108 and dragging to 220, 158
			// moves it by 100 and 50, so it ends at 200, 150.
			griff.fireEvent(Maus(MouseEvent.MOUSE_PRESSED, 20, 8, 120, 108));
			griff.fireEvent(Maus(MouseEvent.MOUSE_DRAGGED, 20, 8, 220, 158));
			return new double[] { fenster.getX(), fenster.getY() };
		});
		assertEquals(200.0, lage[0]);
		assertEquals(150.0, lage[1]);

		// Bewege places the node at layout x 50. MoveToOffset(10) ends with translate 10.
		// MoveFromOffset returns to 0. MoveTo(100) needs translate 50, because 50 + 50 = 100.
		assertEquals(10.0, Bewege(animation -> animation.MoveToOffset(10, 0, 0, 20)), "um den Versatz, nicht um Layout und Versatz");
		assertEquals(0.0, Bewege(animation -> animation.MoveFromOffset(10, 0, 0, 20)), "zurück an die Layout-Position");
		assertEquals(50.0, Bewege(animation -> animation.MoveTo(100, 0, 0, 20)), "nach x = 100");

		String modena = "/com/sun/javafx/scene/control/skin/modena/";
		BufferedImage einzeln = new ZenlatroIcon(modena + "dialog-information.png").SetPresentationSize(32).GetIconImage();
		// A path list joined by ';' builds a combined icon whose 32 x 32 pixels must differ from
		// the icon built from the first path alone. Both images come from the icons bundled with
		// JavaFX's Modena theme.
		BufferedImage doppelt = new ZenlatroIcon(modena + "dialog-information.png;" + modena + "dialog-error.png").SetPresentationSize(32).GetIconImage();
		assertFalse(java.util.Arrays.equals(einzeln.getRGB(0, 0, 32, 32, null, 0, 32), doppelt.getRGB(0, 0, 32, 32, null, 0, 32)));

		// Missing files still yield images: ImageCache returns a non-null image, and PixmapCache
		// an image 1 pixel wide. The 3 x 2 PNG written here must load with width 3.
		assertNotNull(Fx(() -> ImageCache.GetPngImage("gibt-es-nicht.png")));
		File png = File.createTempFile("akte", ".png");
		javax.imageio.ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
		assertEquals(3.0, Fx(() -> ImageCache.LoadFromFile(png.getPath()).getWidth()));
		assertEquals(1, PixmapCache.GetImage("gibt-es-nicht.png").getWidth());
		boolean[] gelaufen = { false };
		// The test thread is interrupted before RunAndWait, and the task must still run to its end
		// on the FX thread. Thread.interrupted() afterwards confirms the flag survived and also
		// clears it, so it does not reach later tests.
		Thread.currentThread().interrupt();
		FxBasic.RunAndWait(() -> {
			try
			{
				Thread.sleep(100);
			}
			catch (InterruptedException e)
			{
			}
			gelaufen[0] = javafx.application.Platform.isFxApplicationThread();
		});
		assertTrue(gelaufen[0], "wartet trotz Unterbrechung bis zum Ende");
		assertTrue(Thread.interrupted(), "die Unterbrechung bleibt erhalten");
	}

	/** bewegt einen Knoten mit der Layout-Position x = 50 und liefert seine Verschiebung am Ende */
	static double Bewege(java.util.function.Consumer<AnimationHelper> bewegung) throws Exception
	{
		Label knoten = new Label("Akte");
		// The finish callback completes the future with the node's translateX, so Bewege returns
		// the offset after the move, not the layout position.
		CompletableFuture<Double> ende = new CompletableFuture<Double>();
		FxRun(() -> {
			knoten.setLayoutX(50);
			AnimationHelper animation = new AnimationHelper(knoten);
			animation.ConnectMoveFinished(() -> ende.complete(knoten.getTranslateX()));
			bewegung.accept(animation);
		});
		return ende.get(10, TimeUnit.SECONDS);
	}

	@Test
	void SwingTeileZeichnenUhrWarnungUndKarte() throws Exception
	{
		// A dark background colour is put into the shared properties before the clock paints. The
		// check below only requires its centre pixel (60, 60) not to be black, which is 0 in an
		// RGB image.
		FxBasic.PutProperty(FxBasic.PROP_DIALOG_BACKGROUND_DARK_COLOR, new java.awt.Color(40, 60, 90));
		AnalogUhrPanel uhr = new AnalogUhrPanel();
		uhr.setSize(120, 120);
		BufferedImage bild = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
		uhr.paint(bild.getGraphics());
		assertTrue(bild.getRGB(60, 60) != 0);

		BufferedImage warnung = new BufferedImage(12, 12, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D rot = warnung.createGraphics();
		rot.setColor(java.awt.Color.RED);
		rot.fillRect(0, 0, 12, 12);
		// A solid red 12 x 12 image is registered for each of the five warning kinds, so any
		// warning marker that gets painted shows as pure red pixels.
		for (String art : new String[] { "component", "tab", "up", "down", "small" })
			FxBasic.PutProperty("Validator.warning." + art, warnung);
		JFrame frame = new JFrame();
		JTextField pflicht = new JTextField();
		JTextArea bereich = new JTextArea(10, 20);
		List<Rectangle> neu_gezeichnet = new java.util.ArrayList<>();
		// repaint is overridden to record the requested rectangles instead of painting, so the
		// test can see which areas the validator asks to redraw.
		ComponentValidator validator = new ComponentValidator() {
			@Override
			public void repaint(int x, int y, int breite, int hoehe)
			{
				neu_gezeichnet.add(new Rectangle(x, y, breite, hoehe));
			}
		};
		JTextField nicht_angezeigt = new JTextField();
		BufferedImage glas = new BufferedImage(200, 80, BufferedImage.TYPE_INT_RGB);
		BufferedImage pfeil = new BufferedImage(200, 80, BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> {
			// A null layout makes the setBounds values below exact positions: pflicht spans x 40
			// to 140 and y 20 to 44, and the scroll pane spans y 50 to 110.
			frame.getContentPane().setLayout(null);
			pflicht.setBounds(40, 20, 100, 24);
			frame.add(pflicht);
			JScrollPane rollbar = new JScrollPane(bereich);
			rollbar.setBounds(40, 50, 100, 60);
			frame.add(rollbar);
			frame.setGlassPane(validator);
			validator.setVisible(true);
			frame.setSize(200, 120);
			frame.setVisible(true);
			// Both components are marked invalid and painted into glas. The red pixel checked at
			// (32, 33) lies just left of pflicht.
			validator.setInvalidComponents(List.of(pflicht, bereich));
			java.awt.Graphics g = glas.getGraphics();
			g.setClip(0, 0, 200, 80);
			validator.paint(g);
			validator.removeWarning(pflicht);
			validator.removeWarning(bereich);
			// The warning is added to and removed from a text field that was never added to the
			// frame.
			validator.addWarning(nicht_angezeigt);
			validator.removeWarning(nicht_angezeigt);
			java.awt.Point oben_links = validator.getLocationOnScreen();
			// setInvalidRectList takes screen coordinates, so the glass pane's screen origin is
			// added. In pane coordinates the rectangle spans x 40 to 140 and y 0 to 30, and the
			// arrow pixel is checked at (95, 35), just below it near its middle.
			validator.setInvalidRectList(new Rectangle(oben_links.x + 40, oben_links.y, 100, 30), List.of(new Rectangle(0, 200, 10, 10)));
			java.awt.Graphics pfeil_grafik = pfeil.getGraphics();
			pfeil_grafik.setClip(0, 0, 200, 80);
			validator.paint(pfeil_grafik);
			// Painting again with a null rectangle into the same image must not wipe the arrow
			// checked after this block.
			validator.setInvalidRectList(null, List.of(new Rectangle(0, 200, 10, 10)));
			validator.paint(pfeil_grafik);
			frame.dispose();
		});
		assertEquals(0xff0000, pfeil.getRGB(95, 35) & 0xffffff, "der Pfeil mittig unter dem Rahmen");
		assertEquals(0xff0000, glas.getRGB(32, 33) & 0xffffff);
		// The first two recorded repaint areas must cover the point beside pflicht and the point
		// (32, 81) beside the scroll pane of bereich.
		assertTrue(neu_gezeichnet.get(0).contains(32, 33), neu_gezeichnet.toString());
		assertTrue(neu_gezeichnet.get(1).contains(32, 81), neu_gezeichnet.toString());

		JPanel karten = new JPanel();
		XCardLayout layout = new XCardLayout();
		karten.setLayout(layout);
		JLabel eins = new JLabel("eins"), zwei = new JLabel("zwei");
		karten.add(eins, "eins");
		karten.add(zwei, "zwei");
		// The card is chosen by component rather than by name, and only zwei may stay visible.
		layout.showComponent(karten, zwei);
		assertTrue(zwei.isVisible() && !eins.isVisible());

		JFrame fenster = new JFrame();
		JLabel inhalt = new JLabel("Rot");
		SwingUtilities.invokeAndWait(() -> {
			javax.swing.JButton ausloeser = new javax.swing.JButton("Farbe");
			fenster.add(ausloeser);
			fenster.setSize(300, 300);
			fenster.setVisible(true);
			de.zenlatro.fx.util.SimplePopup.ShowPopup(ausloeser, inhalt, 0, 20);
			// SetSize asks for a height of 60, and the later SetHeight(80) must win, so the
			// content's parent ends 80 high.
			de.zenlatro.fx.util.SimplePopup.SetSize(new java.awt.Dimension(100, 60));
			de.zenlatro.fx.util.SimplePopup.SetHeight(80);
		});
		// The empty task runs after every event queued by the block above, so the size changes are
		// done before the checks.
		SwingUtilities.invokeAndWait(() -> {});
		assertEquals(300, fenster.getWidth(), "das Popup, nicht das Fenster");
		assertEquals(80, inhalt.getParent().getHeight());
		SwingUtilities.invokeAndWait(fenster::dispose);
	}
}
