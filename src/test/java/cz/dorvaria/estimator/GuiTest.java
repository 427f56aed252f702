package cz.dorvaria.estimator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Drives the main window as a user would: the window is built anew for each test and disposed
 * after it. The one Gui keeps the one Display that SWT allows on this thread.
 */
public class GuiTest {

	private static Gui gui = new Gui();
	private List<Text> texts; // R, S and the output

	@Before
	public void createWindow() {
		gui.createContents();
		texts = find(Gui.craigwindow, Text.class);
	}

	@After
	public void disposeWindow() {
		Gui.craigwindow.dispose();
	}

	@Test
	public void smallSampleSetsNlowToRWithWarning() {
		String out = calculate("10", "20");
		assertTrue(out, out.startsWith("Population size: N = 13\nStandard error: SE = 0.185\n"
				+ "95% confidence interval: CI = 5\nLower limit: Nlow = 10\nUpper limit: Nup  = 17\nWarning: "));
		assertTrue(out, out.endsWith("Therefore Nlow value was set to equal R."));
	}

	@Test
	public void largeSampleShowsLimitsWithoutWarning() {
		assertEquals("Population size: N = 106\nStandard error: SE = 0.027\n95% confidence interval: CI = 6\n"
				+ "Lower limit: Nlow = 101\nUpper limit: Nup  = 112", calculate("100", "300"));
	}

	@Test
	public void wrongInputGivesItsMessageAndNoResult() {
		assertEquals("The number of captured individuals (R) is not set or is not an integer!\n", calculate("", "20"));
		assertEquals("The number of captures (S) is not set or is not an integer!\n", calculate("10", "2.5"));
		assertEquals("The number of captured individuals (R) must be positive!\n", calculate("-3", "20"));
		assertEquals("The number of captures (S) must be positive!\n"
				+ "The number of captures (S) must be greater than the number of captured individuals (R)!\n",
				calculate("10", "0"));
		assertEquals("The number of captures (S) must be greater than the number of captured individuals (R)!\n",
				calculate("20", "10"));
	}

	@Test
	public void helpButtonsOpenTheirDialogs() {
		String details = openDialog("Model Details");
		assertTrue(details, details.startsWith("Model Details\nCalculations\n"));
		assertTrue(details, details.contains("CI = 2*N*SE."));
		String assumptions = openDialog("Assumptions");
		assertTrue(assumptions, assumptions.startsWith("Assumptions\nAssumptions of the Craig's model\n"));
		assertTrue(assumptions, assumptions.contains("catchability is the same for all individuals"));
	}

	private String calculate(String individuals, String captures) {
		texts.get(0).setText(individuals);
		texts.get(1).setText(captures);
		button("Calculate").notifyListeners(SWT.Selection, new Event());
		return texts.get(2).getText();
	}

	/** Presses the button and returns the title and the labels of the dialog it opens, then closes it. */
	private String openDialog(String name) {
		Display display = Display.getCurrent();
		// the listener takes the active shell as the dialog's parent, as after a user's click
		Gui.craigwindow.open();
		while (display.getActiveShell() != Gui.craigwindow) {
			display.readAndDispatch();
		}
		StringBuilder seen = new StringBuilder();
		// runs in the dialog's own event loop, which open() enters once the dialog is shown
		display.asyncExec(() -> {
			for (Shell dialog : Gui.craigwindow.getShells()) {
				seen.append(dialog.getText());
				for (Label label : find(dialog, Label.class)) {
					seen.append('\n').append(label.getText());
				}
				dialog.close();
			}
		});
		button(name).notifyListeners(SWT.Selection, new Event());
		return seen.toString();
	}

	private Button button(String text) {
		for (Button button : find(Gui.craigwindow, Button.class)) {
			if (button.getText().equals(text)) {
				return button;
			}
		}
		throw new AssertionError("no button " + text);
	}

	private static <T extends Control> List<T> find(Composite parent, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Composite) {
				found.addAll(find((Composite) child, type));
			}
		}
		return found;
	}

}// end of class
