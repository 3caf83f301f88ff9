/*
 * Drives the Preferences dialog of a running window and checks its two outcomes. OK writes the
 * font, size, two background colours and the view choice to .WSEPreferences in the working
 * directory and rebuilds every open window's views. Cancel leaves the file, the font constant and
 * the table instance as they were. The file is deleted before and after the class, so the first
 * test always starts without saved settings. Both tests share the one window from
 * startWithTheSample, and the OK test opens two more windows through the New menu item.
 */
package com.ibm.wlm.ped;

import static com.ibm.wlm.ped.PedTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JRadioButton;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.ibm.wlm.sld.PolicyAttribute;

/** Options > Preferences: OK applies and keeps the settings for the next start, Cancel changes nothing. */
class PreferencesTest {

	static PedFrame frame;
	static File prefs = new File(".WSEPreferences");

	@BeforeAll
	static void startWithTheSample() throws Exception {
		// Deleting first means the dialog opens with the program's defaults, not with settings
		// from an earlier run.
		prefs.delete();
		frame = start(sample());
	}

	@AfterAll
	static void removeThePreferences() {
		prefs.delete();
	}

	@Test
	void okAppliesTheSettingsToEveryWindowAndTheNextStartReadsThem() throws Exception {
		Font font = PedConstant.TEXTFIELD_FONT;
		// Kept so that they can be put back later, which imitates the values a fresh JVM would
		// have before any file is read.
		Color color1 = PedConstant.DEFAULT_FOREGROUND_COLOR, color2 = PedConstant.DEFAULT_FOREGROUND_COLOR2;
		click(menuItem(frame, "New"));
		// A second window is opened first, so the font check below covers a window other than the
		// one the dialog was opened from.
		waitFor(() -> frames().size() == 2 && table(frames().get(1)) != null);

		JDialog dialog = openPreferences();
		select(dialog, "Monospaced");
		select(dialog, "16");
		pickColor(dialog, 0, "Choose_Background_Color_1", 2, 0);
		pickColor(dialog, 1, "Choose_Background_Color_2", 0, 1);
		click(edt(() -> find(dialog, JRadioButton.class,
				b -> PedUtil.getApplResourceString("HierarchicalView").equals(b.getText()))));
		answer(dialog, PedUtil.getApplResourceString("OK"));
		waitFor(() -> !dialog.isShowing());

		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(prefs)) {
			p.load(in);
		}
		assertEquals("Monospaced", p.getProperty("fontname"));
		assertEquals("16", p.getProperty("fontsize"));
		// The seven values read here are the two colours picked with the swatches at column 2, row
		// 0 and column 0, row 1, and then the view setting that choosing the hierarchical view
		// saves.
		assertEquals(List.of("255", "205", "155", "255", "230", "255", "0"), List.of(p.getProperty("bgColor1Red"),
				p.getProperty("bgColor1Green"), p.getProperty("bgColor1Blue"), p.getProperty("bgColor2Red"),
				p.getProperty("bgColor2Green"), p.getProperty("bgColor2Blue"), p.getProperty("view")));
		// every window has rebuilt its views with the new font
		for (PedFrame f : edt(() -> frames()))
			assertEquals(new Font("Monospaced", Font.PLAIN, 16), edt(
					() -> ((java.awt.Component) table(f).getDefaultRenderer(PolicyAttribute.class)).getFont()));

		// the next start: a window reads the file in its constructor, here with the settings of a fresh start
		PedConstant.TEXTFIELD_FONT = font;
		PedConstant.DEFAULT_FOREGROUND_COLOR = color1;
		PedConstant.DEFAULT_FOREGROUND_COLOR2 = color2;
		click(menuItem(frame, "New"));
		PedFrame next = waitFor(() -> frames().size() == 3 ? frames().get(2) : null);
		// The new window must come up in the tree view, since the saved view setting is the
		// hierarchical one.
		waitFor(() -> find(next.getContentPane(), SDTreeView.class, v -> v.isShowing()));
		assertEquals(new Font("Monospaced", Font.PLAIN, 16), PedConstant.TEXTFIELD_FONT);
		assertEquals(new Color(255, 205, 155), PedConstant.DEFAULT_FOREGROUND_COLOR);
		assertEquals(new Color(255, 230, 255), PedConstant.DEFAULT_FOREGROUND_COLOR2);
	}

	@Test
	void cancelChangesNothing() throws Exception {
		// Test order is not fixed, so the file may or may not exist yet; null stands for "no file"
		// on both sides of the comparison.
		String before = prefs.exists() ? Files.readString(prefs.toPath()) : null;
		Font font = PedConstant.TEXTFIELD_FONT;
		SDTable table = edt(() -> table(frame));

		JDialog dialog = openPreferences();
		select(dialog, "Serif");
		select(dialog, "6");
		click(edt(() -> find(dialog, JRadioButton.class,
				b -> PedUtil.getApplResourceString("HierarchicalView").equals(b.getText()))));
		answer(dialog, PedUtil.getApplResourceString("Cancel"));
		waitFor(() -> !dialog.isShowing());

		assertEquals(before, prefs.exists() ? Files.readString(prefs.toPath()) : null);
		assertEquals(font, PedConstant.TEXTFIELD_FONT);
		// assertSame, not assertEquals: a rebuilt view would hold a new SDTable, so the same
		// instance shows nothing was rebuilt.
		assertSame(table, edt(() -> table(frame)));
	}

	private static JDialog openPreferences() {
		click(menuItem(frame, "Preferences"));
		return dialog(PedUtil.getApplResourceString("PreferencesTitle"));
	}

	/** Selects the item in the combo box that holds it. */
	private static void select(JDialog dialog, String item) {
		// The combo box is recognised by its contents, because the font-name and font-size boxes
		// have no other mark here.
		JComboBox<?> combo = edt(() -> find(dialog, JComboBox.class, c -> {
			for (int i = 0; i < c.getItemCount(); i++)
				if (item.equals(c.getItemAt(i)))
					return true;
			return false;
		}));
		edt(() -> combo.setSelectedItem(item));
	}

	/** Opens the colour chooser of the n-th Choose button, clicks the swatch in the column and row, OK. */
	private static void pickColor(JDialog dialog, int n, String titleKey, int column, int row) {
		String choose = PedUtil.getApplResourceString("Choose");
		int[] seen = { 0 };
		// Because of the short-circuit, only Choose buttons advance the counter. For n = 1 the
		// first Choose button tests 0 == 1 and the second tests 1 == 1, so the second one is
		// returned.
		JButton button = edt(() -> find(dialog, JButton.class, b -> choose.equals(b.getText()) && seen[0]++ == n));
		click(button);
		JDialog chooser = dialog(PedUtil.getApplResourceString(titleKey));
		MainSwatchPanel swatches = edt(() -> find(chooser, MainSwatchPanel.class, s -> true));
		// The +1 moves the point one pixel inside the swatch, off its top-left edge. With 10-pixel
		// swatches and 1-pixel gaps, column 2 gives x = 2 * 11 + 1 = 23.
		int x = column * (swatches.swatchSize.width + swatches.gap.width) + 1;
		int y = row * (swatches.swatchSize.height + swatches.gap.height) + 1;
		// The swatch panel takes its pick on the press alone, so no release or click event is
		// sent.
		edt(() -> swatches.dispatchEvent(
				new MouseEvent(swatches, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, x, y, 1, false)));
		answer(chooser, "OK");
		waitFor(() -> !chooser.isShowing());
	}

	private static SDTable table(PedFrame f) {
		return find(f.getContentPane(), SDTable.class, t -> true);
	}
}
