/*
 * Exercises the application's list controls over caller objects that implement IObjectInfo. These
 * are JavaFX combo and choice boxes, a Swing combo box and autocomplete field, a TableControl with
 * sorting, selection sync, button enabling and check cells, string and item lists, and a tree of
 * categories. Objekt supplies one text per flag, and Empfaenger or ListenEmpfaenger record slot
 * calls connected by method name. JavaFX work goes through Fx or FxRun, and Swing work goes
 * through SwingUtilities.invokeAndWait. WaitFor covers signals that arrive later, and a short
 * sleep covers signals that must not arrive.
 */
package de.zenlatro.fx.control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.zenlatro.fx.FxTest;
import de.zenlatro.fx.helper.AutocompleteTextField;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ListView;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableView;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.input.KeyCode;

import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import persistent.IObjectInfo;
import persistent.hilfsklassen.IAdvoluxNode;

/** J11 Auswahllisten, J12 Tabelle, J13 Listen, J14 Baum über Objekten eines Aufrufers */
public class ListenTest extends FxTest
{
	/** Objekt des Aufrufers: Text je Flag */
	public static class Objekt implements IObjectInfo
	{
		/**
		 * One text per column or text flag, in the order they were passed.
		 */
		final String[] m_texte;

		public Objekt(String... texte)
		{
			m_texte = texte;
		}

		public String GetDatenText(int message) { return ""; }
		/**
		 * The flag wraps around the number of texts. With three texts, flag 4 returns m_texte[1];
		 * with a single text, every flag returns it.
		 */
		public String GetItemText(int text_flag) { return m_texte[text_flag % m_texte.length]; }
		/**
		 * The context flag is ignored; only the text flag chooses the text.
		 */
		public String GetItemText(int text_flag, int kontext_flag) { return GetItemText(text_flag); }
		public Icon GetItemIcon(int icon_flag) { return null; }

		@Override
		public String toString() { return m_texte[0]; }
	}

	/** Empfänger für Slots, die ein Objekt des Aufrufers oder einen Tastencode bekommen */
	public static class ListenEmpfaenger extends Empfaenger
	{
		/**
		 * Typed slots let connects that name IObjectInfo.class or Integer.class find a matching
		 * method; both record through OnWert.
		 */
		public void OnObjekt(IObjectInfo objekt) { OnWert(objekt); }
		public void OnTaste(Integer taste) { OnWert(taste); }
	}

	@Test
	void AuswahllistenZeigenSortierenUndMeldenDieWahl() throws Exception
	{
		Empfaenger empfaenger = new Empfaenger();
		Objekt mueller = new Objekt("Müller");
		Objekt becker = new Objekt("Becker");
		ComboControl combo = Fx(() -> {
			ComboControl control = new ComboControl(Zeige(new ComboBox<Object>()));
			// Flag 0 makes the combo show each object's first text.
			control.SetTextFlag(0);
			control.AppendObject(mueller);
			control.AppendObject(becker);
			control.ConnectActivated(empfaenger, "OnSignal");
			return control;
		});
		FxRun(() -> combo.GetComponent().getSelectionModel().select(1));
		WaitFor(() -> empfaenger.m_anzahl == 1);
		// The combo returns the caller's own object, not a copy or a string.
		assertEquals(becker, Fx(combo::GetCurrentObject));
		FxRun(() -> combo.SetCurrentObject(mueller));
		assertEquals("Müller", Fx(combo::GetCurrentItemText));

		IntChoiceControl zahlen = Fx(() -> {
			IntChoiceControl control = new IntChoiceControl(new ChoiceBox<Object>());
			control.SetSuffix(" Tage");
			control.AppendObject(14);
			control.AppendObject(7);
			return control;
		});
		// Items display the number followed by the suffix.
		assertEquals("14 Tage", Fx(() -> zahlen.GetComponent().getItems().get(0).toString()));
		@SuppressWarnings("unchecked")
		Comparable<Object> vierzehn = (Comparable<Object>) Fx(() -> (Object) zahlen.GetComponent().getItems().get(0));
		// Comparing the 14 item with the 7 item gives a negative result, while comparing it with
		// the plain Integer 7 gives a positive one; both orders are asserted.
		assertTrue(vierzehn.compareTo(Fx(() -> zahlen.GetComponent().getItems().get(1))) < 0);
		assertTrue(vierzehn.compareTo(7) > 0);
		// An empty choice reports "" as the current text, not null.
		assertEquals("", Fx(() -> new ChoiceControl(new ChoiceBox<Object>()).GetCurrentItemText()));
	}

	@Test
	void SwingAuswahlMeldetDieWahlUndErgaenztDenText() throws Exception
	{
		Empfaenger empfaenger = new Empfaenger(), bearbeitet = new Empfaenger();
		JComboBox<Object> box = new JComboBox<Object>();
		GenericComboControl<String> combo = new GenericComboControl<String>(box);
		JTextField feld = new JTextField();
		SwingUtilities.invokeAndWait(() -> {
			combo.AppendObjectList(List.of("Akte 1", "Akte 2"));
			combo.AppendFlag(7, "Alle", "ALLE");
			combo.ConnectActivated(empfaenger, "OnSignal");
			// Selecting the flag happens after ConnectActivated; the later index change is what
			// the wait below counts.
			combo.SetCurrentFlag(7);
			// Index 1 is the second list entry, "Akte 2", not the flag entry appended after the
			// list.
			box.setSelectedIndex(1);
			new AutocompleteTextField(feld, List.of("Apfel", "Banane", "Birne"));
			feld.replaceSelection("b");
			// "b" alone fits both Banane and Birne, while "bi" leaves only Birne, so the field
			// completes to it. Lowercase input still matches capitalized entries here.
			feld.replaceSelection("i");
		});
		WaitFor(() -> empfaenger.m_anzahl == 1);
		assertEquals("Akte 2", combo.GetCurrentObject());
		SwingUtilities.invokeAndWait(() -> {
			combo.SetEditable(true);
			combo.ConnectEditet(bearbeitet, "OnSignal");
			box.getEditor().setItem("Neue Akte");
			// An ACTION_PERFORMED event from the editor stands for the user confirming typed text
			// in the editable combo.
			box.actionPerformed(new ActionEvent(box.getEditor(), ActionEvent.ACTION_PERFORMED, ""));
		});
		WaitFor(() -> bearbeitet.m_anzahl == 1);
		assertEquals("Birne", feld.getText());

		JTextField ungeordnet = new JTextField(), gross = new JTextField();
		SwingUtilities.invokeAndWait(() -> {
			new AutocompleteTextField(ungeordnet, List.of("Zitrone", "Apfel", "Mango"));
			ungeordnet.replaceSelection("m");
			// The caret moves to the start, so the "x" would come before the completed text.
			ungeordnet.setCaretPosition(0);
			ungeordnet.replaceSelection("x");
			// With both flags true, a lowercase "b" neither completes "Birne" nor stays in the
			// field.
			new AutocompleteTextField(gross, List.of("Birne"), true, true);
			gross.replaceSelection("b");
		});
		// "m" completes to Mango although the list is unsorted. An input that fits no entry is
		// refused without removing existing text.
		assertEquals("Mango", ungeordnet.getText(), "ungeordnete Liste; x passt nicht und löscht nichts");
		assertEquals("", gross.getText(), "b ist nicht B");
	}

	@Test
	void TabelleSortiertPrueftUndFolgtDerAuswahl() throws Exception
	{
		// Each object holds a file number, an amount and a date under flags 0, 1 and 2.
		Objekt a = new Objekt("12/26", "1.200,00", "03.02.2026");
		Objekt b = new Objekt("13/26", "95,50", "01.03.2026");
		Objekt c = new Objekt("14/26", "10.000,00", "15.01.2026");
		TableControl tabelle = Fx(() -> {
			TableControl control = new TableControl(Zeige(new TableView<Object>()));
			control.AddSpalte("Akte", 0);
			// Sorted as amounts, 95,50 < 1.200,00 < 10.000,00 gives b, a, c. Sorting as text would
			// give a, c, b.
			control.AddSpalte("Betrag", 1).SetSortBetrag();
			// Sorted as dates, 15.01 < 03.02 < 01.03 gives c, a, b. Sorting as text would give b,
			// a, c.
			control.AddSpalte("Datum", 2).SetSortDate();
			control.SetPrefetchObjectList(new ArrayList<IObjectInfo>(List.of(a, b, c)));
			return control;
		});
		// Waits until all three prefetched rows are in the view before anything reads them.
		WaitFor(() -> ((TableView<?>) tabelle.GetComponent()).getItems().size() == 3);
		ButtonControl knopf = Fx(() -> new ButtonControl(new Button("Öffnen")));
		TableControl verbunden = Fx(() -> {
			TableControl control = new TableControl(new TableView<Object>());
			control.AddSpalte("Akte", 0);
			control.SetObjectList(new ArrayList<IObjectInfo>(List.of(a, b, c)));
			tabelle.AddSynchronizeControl(control);
			tabelle.AddSelectOnButton(knopf);
			return control;
		});
		assertEquals("12/26", Fx(() -> tabelle.GetStringContent(a, 0)));
		assertEquals(List.of(b, a, c), Fx(() -> Sortiert(tabelle, 1)));
		assertEquals(List.of(c, a, b), Fx(() -> Sortiert(tabelle, 2)));

		FxRun(() -> ((TableView<?>) tabelle.GetComponent()).getSelectionModel().select(1));
		WaitFor(() -> knopf.IsEnabled());
		assertEquals(b, Fx(tabelle::GetSelectedObject));
		assertEquals(b, Fx(verbunden::GetSelectedObject));
		Empfaenger gewaehlt = new Empfaenger();
		FxRun(() -> {
			tabelle.ConnectOnSelect(gewaehlt, "OnSignal");
			// The slot is connected only now, so selecting c programmatically must produce exactly
			// one signal; the sleep lets any extra signal arrive first.
			tabelle.SelectObject(c);
		});
		Thread.sleep(100);
		assertEquals(1, gewaehlt.m_anzahl);
		FxRun(() -> tabelle.SetSpalteTextFlag("Akte", 2));
		// The new flag is stored on the column found by its title.
		assertEquals(2, Fx(() -> tabelle.GetSpalteColumList().get(0).getTextFlag()));
		// Looks for rendered SpalteCells that hold an item, one of which shows "12/26".
		assertTrue(Fx(() -> tabelle.GetComponent().lookupAll(".table-cell").stream()
				.anyMatch(node -> node instanceof AbstractTableModel.SpalteCell && "12/26".equals(((TableCell<?, ?>) node).getText())
						&& ((TableCell<?, ?>) node).getItem() != null)));
		FxRun(() -> ((TableView<?>) tabelle.GetComponent()).getSelectionModel().clearSelection());
		WaitFor(() -> !knopf.IsEnabled());

		ListenEmpfaenger angekreuzt = new ListenEmpfaenger();
		ButtonControl drucken = Fx(() -> new ButtonControl(new Button("Drucken")));
		FxRun(() -> {
			tabelle.AddCheckCells();
			// The print button is enabled only while at least one row is checked.
			tabelle.AddCheckOnButton(drucken);
			tabelle.ConnectCheckState(angekreuzt, "OnObjekt", IObjectInfo.class);
		});
		WaitFor(() -> !tabelle.GetComponent().lookupAll(".check-box-table-cell").isEmpty());
		TableCell<?, ?> zelle = Fx(() -> (TableCell<?, ?>) tabelle.GetComponent().lookupAll(".check-box-table-cell").stream()
				.filter(node -> ((TableCell<?, ?>) node).getItem() != null).findFirst().get());
		CheckBox kreuz = Fx(() -> (CheckBox) zelle.getGraphic());
		FxRun(kreuz::fire);
		// A click on a check box reports the row's caller object, taken from the TableItem behind
		// the cell.
		assertEquals(((AbstractTableModel<?>.TableItem) Fx(zelle::getItem)).GetContent(), angekreuzt.m_wert);
		assertTrue(Fx(drucken::IsEnabled));
		// The second click unchecks the only checked row, so the button turns off again.
		FxRun(kreuz::fire);
		assertFalse(Fx(drucken::IsEnabled));
		FxRun(tabelle::CheckAll);
		assertEquals(3, Fx(tabelle::GetCheckCount));
		FxRun(() -> {
			tabelle.ClearCheckSet();
			tabelle.CheckObjectList(List.of(a));
			// Checking a and then inverting leaves b and c. They are compared as a set because the
			// order of the checked list is not asserted.
			tabelle.InvertCheck();
		});
		assertEquals(java.util.Set.of(b, c), new java.util.HashSet<Object>(Fx(tabelle::GetCheckedList)));
		FxRun(() -> tabelle.SetDisabledObject(c));
		// Row 2 holds c, whose row becomes disabled.
		assertFalse(Fx(() -> tabelle.IsRowEnabled(2)));
		// CheckAll, InvertCheck and the other calls from code send no check signals; only the two
		// clicks count.
		assertEquals(2, angekreuzt.m_anzahl, "nur die beiden Klicks melden sich");
	}

	/** Objekte in der Reihenfolge des Vergleichs der Spalte */
	@SuppressWarnings("unchecked")
	static List<Object> Sortiert(TableControl tabelle, int spalte)
	{
		// Uses the column's own comparator on a copy of the items, so the table itself is not
		// reordered, then maps each TableItem back to its caller object.
		var column = tabelle.GetSpalteColumList().get(spalte);
		List<Object> items = new ArrayList<Object>(((TableView<?>) tabelle.GetComponent()).getItems());
		items.sort((Comparator<Object>) (Comparator<?>) column.getComparator());
		return items.stream().map(item -> (Object) ((AbstractTableModel<IObjectInfo>.TableItem) item).GetContent()).toList();
	}

	@Test
	void ListenFuegenSortierenUndEntfernen() throws Exception
	{
		Empfaenger enter = new Empfaenger();
		ListenEmpfaenger taste = new ListenEmpfaenger();
		StringListControl strings = Fx(() -> new StringListControl(new ListView<Object>()));
		FxRun(() -> {
			strings.AddString("Zahlung");
			strings.AddString("Auftrag");
			// Removing by text leaves only "Auftrag".
			strings.RemoveString("Zahlung");
			strings.ConnectEnter(enter, "OnSignal");
			strings.ConnectKey(taste, "OnTaste", Integer.class);
			Taste(strings.GetComponent(), KeyCode.ENTER, false);
		});
		// Enter reaches both slots, and the key slot gets KeyCode.ENTER's numeric code as an
		// Integer.
		WaitFor(() -> enter.m_anzahl == 1 && Integer.valueOf(KeyCode.ENTER.getCode()).equals(taste.m_wert));
		assertEquals(List.of("Auftrag"), Fx(() -> strings.GetObjectList().stream().map(item -> item.getValue()).toList()));

		ItemListControl items = Fx(() -> new ItemListControl(new ListView<Object>()));
		Objekt akte = new Objekt("Akte 12/26");
		FxRun(() -> {
			items.SetContentTextFlag(0);
			items.AddObject(akte);
			// A flag entry with a plain text counts as a list entry alongside the caller object.
			items.AddItem(7, "Notiz");
		});
		assertEquals(2, Fx(() -> items.GetObjectList().size()));
		Empfaenger auswahl = new Empfaenger();
		FxRun(() -> {
			items.ConnectSelectionChanged(auswahl, "OnSignal");
			// While m_no_signal is true, the selection change sends no SelectionChanged. It must
			// be reset afterwards, or later changes would stay silent too.
			items.m_no_signal = true;
			items.GetComponent().getSelectionModel().select(1);
			items.m_no_signal = false;
		});
		// The sleep lets a signal that should not come arrive before the count is checked.
		Thread.sleep(100);
		assertEquals(0, auswahl.m_anzahl);
		assertEquals("Akte 12/26", Fx(() -> items.GetObjectList().get(0).GetContent()));

		double[] hoehe = Fx(() -> {
			de.zenlatro.fx.components.ItemNode knoten = new de.zenlatro.fx.components.ItemNode();
			knoten.SetTitel("Akte 12/26");
			knoten.SetContent("Notiz zur Akte ".repeat(20));
			// The height is computed for a width of 150, at which the long content wraps over
			// several lines.
			knoten.CalcPrefHeightForWidth(150);
			double mit_inhalt = knoten.GetCalculatedNodeHeight();
			knoten.SetContent("");
			knoten.CalcPrefHeightForWidth(150);
			return new double[] { mit_inhalt, knoten.GetCalculatedNodeHeight() };
		});
		// With empty content the node is lower than with content.
		assertTrue(hoehe[1] < hoehe[0], "ein leerer Inhalt zählt nicht mit");
	}

	@Test
	void BaumZeigtKategorienUndObjekteUndMeldetDieAuswahl() throws Exception
	{
		Empfaenger empfaenger = new Empfaenger();
		Objekt akte = new Objekt("Akte 12/26");
		TreeViewControl<IAdvoluxNode> baum = Fx(() -> {
			TreeViewControl<IAdvoluxNode> control = new TreeViewControl<IAdvoluxNode>(Zeige(new TreeView<IAdvoluxNode>()));
			control.ConnectSelectionChanged(empfaenger, "OnSignal");
			TreeViewControl.ZenlatroKategorieItem kategorie = new TreeViewControl.ZenlatroKategorieItem("Akten");
			// The leaf holds the node that the caller object returns for context 0.
			kategorie.AddZenlatroNode(akte.GetNode(0));
			control.AddNode(kategorie);
			// The tree items under the root are built only when this is called; the category is
			// child 0 and its leaf is the category's child 0.
			control.FireTreeStructureChanged();
			return control;
		});
		TreeItem<IAdvoluxNode> kategorie = Fx(() -> baum.GetComponent().getRoot().getChildren().get(0));
		assertEquals("Akten", Fx(() -> kategorie.getValue().GetItemText(0, 0)));
		TreeItem<IAdvoluxNode> blatt = Fx(() -> kategorie.getChildren().get(0));
		assertEquals("Akte 12/26", Fx(() -> blatt.getValue().GetItemText(0, 0)));
		FxRun(() -> baum.GetComponent().getSelectionModel().select(blatt));
		// Waits for at least one signal, not exactly one.
		WaitFor(() -> empfaenger.m_anzahl > 0);
		// The selected node is the very instance stored in the leaf item.
		assertTrue(Fx(() -> baum.GetSelectedNode() == blatt.getValue()));
		assertEquals("Akte 12/26", Fx(() -> baum.GetSelectedObjectInfo().GetItemText(0)));

		FxRun(() -> {
			kategorie.setExpanded(false);
			baum.FireTreeStructureChanged();
		});
		// Rebuilding the structure keeps a category that the user collapsed closed.
		assertFalse(Fx(() -> baum.GetComponent().getRoot().getChildren().get(0).isExpanded()), "zugeklappt bleibt zu");
		FxRun(baum::ExpandAll);
		assertTrue(Fx(() -> baum.GetComponent().getRoot().getChildren().get(0).isExpanded()));
		FxRun(baum::CollapseAll);
		assertFalse(Fx(() -> baum.GetComponent().getRoot().getChildren().get(0).isExpanded()));
		FxRun(() -> baum.ScrollToObject(blatt.getValue()));
		// Scrolling to an object inside a collapsed category expands that category to reach it.
		assertTrue(Fx(() -> baum.GetComponent().getRoot().getChildren().get(0).isExpanded()));
	}
}
