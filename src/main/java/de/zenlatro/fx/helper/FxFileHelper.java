/*
 * Wraps JavaFX file and directory choosers into static calls that return an absolute path, or an
 * empty string when the user cancels. Open dialogs take their owner from the current window,
 * falling back to the primary stage, and all end in the Stage overload. Save and directory dialogs
 * pass a possibly null FXWindow to FxDialogHelper.GetCurrentStage. Suffixes become extension
 * filters through InitExtensions, which makes up a description when none is given.
 */
package de.zenlatro.fx.helper;

import de.zenlatro.config.local.Config;
import de.zenlatro.core.helper.FileHelper;
import de.zenlatro.core.helper.StringHelper;
import de.zenlatro.core.message.MessageInfo;
import de.zenlatro.core.message.Modus;
import de.zenlatro.fx.widget.base.FXWindow;
import de.zenlatro.fx.widget.base.FxDialogHelper;
import de.zenlatro.fx.widget.base.IWindowInterface;

import java.io.File;

import javafx.stage.DirectoryChooser;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

public class FxFileHelper
{
	/**
	 * Builds a question-mode message asking whether to overwrite, with the file name shown inside
	 * an HTML font tag and a text for each answer.
	 */
	protected static MessageInfo me_file_überschreiben(String name)
	{
		String hinweis = String.format("Die Datei <font color=#305090>%s</font> existiert bereits. Möchten Sie diese Datei überschreiben ?", name);
		return new MessageInfo("Datei überschreiben", hinweis, "Überschreiben", "Abbruch", Modus.Frage, "Die Datei wird überschrieben", "Der Vorgang wird abgebrochen und die Datei wird nicht überschrieben");
	}

	public static String GetOpenFileName(String dateiname, String titel_text, String... suffix)
	{
		// An empty description lets InitExtensions derive one from a single suffix.
		return GetOpenFileTypName(dateiname, titel_text, "", suffix);
	}

	public static String GetOpenFileName(FXWindow parent, String dateiname, String titel_text, String... suffix)
	{
		return GetOpenFileTypName(parent, dateiname, titel_text, "", suffix);
	}

	public static String GetOpenFileTypName(String dateiname, String titel_text, String filetyp_bezeichnung, String... suffix)
	{
		// The owner is the current window's FXWindow when there is one, else the primary stage.
		IWindowInterface window = FxDialogHelper.GetCurrentWindow();
		if (window != null)
		{
			return GetOpenFileTypName(window.GetFXWindow(), dateiname, titel_text, filetyp_bezeichnung, suffix);
		}
		return GetOpenFileTypName(FxDialogHelper.GetPrimaryStage(), dateiname, titel_text, filetyp_bezeichnung, suffix);
	}

	public static String GetOpenFileTypName(FXWindow parent, String dateiname, String titel_text, String filetyp_bezeichnung,
			String... suffix)
	{
		return GetOpenFileTypName(parent.GetStage(), dateiname, titel_text, filetyp_bezeichnung, suffix);
	}

	public static String GetOpenFileTypName(Stage stage, String dateiname, String titel_text, String filetyp_bezeichnung,
			String... suffix)
	{
		FileChooser fileChooser = new FileChooser();
		fileChooser.setTitle(titel_text);
		// A directory becomes the start folder. Otherwise its existing parent is used and only the
		// last name part is prefilled, so "/data/a.txt" opens in "/data" with "a.txt" in the name
		// field.
		File startfile = new File(dateiname);
		if (startfile.isDirectory())
		{
			fileChooser.setInitialDirectory(startfile);
		}
		else
		{
			// Ordner und Name getrennt: das Namensfeld bekommt nur den Namen
			File ordner = startfile.getParentFile();
			if (ordner != null && ordner.isDirectory())
			{
				fileChooser.setInitialDirectory(ordner);
			}
			fileChooser.setInitialFileName(startfile.getName());
		}
		// Only a single suffix gets the caller's description. With several, each is named from its
		// own suffix, and with none no filter is added.
		if (suffix.length == 1)
		{
			InitExtensions(filetyp_bezeichnung, suffix[0], fileChooser);
		}
		else
		{
			for (String teil_suffix : suffix)
			{
				InitExtensions("", teil_suffix, fileChooser);
			}
		}

		// Show open file dialog
		File file = fileChooser.showOpenDialog(stage);

		if (file != null)
		{
			return file.getAbsolutePath();
		}
		return "";
	}

	public static String GetExistingDirectory(String titel_text, String verzeichnis)
	{
		// ohne Fenster sucht FxDialogHelper.GetCurrentStage das aktuelle
		return GetExistingDirectory(null, titel_text, verzeichnis);
	}

	public static String GetExistingDirectory(FXWindow parent, String titel_text, String exportverzeichnis)
	{
		Stage stage = FxDialogHelper.GetCurrentStage(parent);
		
		DirectoryChooser chooser = new DirectoryChooser();
		chooser.setTitle(titel_text);
		
		File defaultDirectory = new File(exportverzeichnis);
		// A missing folder leaves the chooser at its default start location.
		if (defaultDirectory.exists())
			chooser.setInitialDirectory(defaultDirectory);
		
		File selectedDirectory = chooser.showDialog(stage);

		if (selectedDirectory != null)
		{
			return selectedDirectory.getAbsolutePath();
		}
		return "";
	}

	private static void InitExtensions(String filetyp_bezeichnung, String suffix, FileChooser fileChooser)
	{
		// Empty suffixes and "*.*" add no filter at all.
		if (suffix.isEmpty())
		{
			return;
		}
		if ("*.*".equals(suffix))
		{
			return;
		}
		// Without a description, one is built from the suffix minus "*.", passed through
		// StringHelper.AnfangGross and followed by "-Datei". A bare "pdf" is also widened to the
		// pattern "*.pdf".
		if (filetyp_bezeichnung.isEmpty())
		{
			filetyp_bezeichnung = String.format("%s-Datei", StringHelper.AnfangGross(suffix.replace("*.", "")));
		}
		if (suffix.startsWith("*.") == false)
			suffix = "*." + suffix;
		fileChooser.getExtensionFilters().add(new FileChooser.ExtensionFilter(filetyp_bezeichnung, suffix));
	}

	public static String GetSaveFileName(FXWindow parent, String dateiname, String hinweis, String... suffix)
	{
		// Delegates without asking about overwriting itself.
		return GetSaveFileName_DontConfirmOverwrite(parent, dateiname, hinweis, suffix);
	}

	public static String GetSaveFileName(String dateiname, String hinweis, String... suffix)
	{
		// ohne Fenster sucht FxDialogHelper.GetCurrentStage das aktuelle
		return GetSaveFileName(null, dateiname, hinweis, suffix);
	}

	public static String GetSaveFileName_DontConfirmOverwrite(FXWindow parent, String name_pfad, String titel_text, String... suffix)
	{
		FileChooser fileChooser = new FileChooser();
		fileChooser.setTitle(titel_text);
		String name = FileHelper.GetName(name_pfad);
		String pfad = FileHelper.GetPath(name_pfad);
		// Falls back to Config.GetHomeDir when the input has no folder part, or when its folder is
		// not an existing directory.
		if (pfad.isEmpty() || name.equals(name_pfad) || !new File(pfad).isDirectory())
			pfad = Config.GetHomeDir();
		fileChooser.setInitialFileName(name);
		fileChooser.setInitialDirectory(new File(pfad));
		// Every suffix is named from itself, since this method takes no description.
		for (String suffix_teil : suffix)
		{
			InitExtensions("", suffix_teil, fileChooser);
		}
		File file = fileChooser.showSaveDialog(FxDialogHelper.GetCurrentStage(parent));
		if (file != null)
		{
			return file.getAbsolutePath();
		}
		return "";
	}
}
