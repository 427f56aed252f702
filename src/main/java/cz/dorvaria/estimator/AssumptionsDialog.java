package cz.dorvaria.estimator;

import java.awt.Toolkit;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wb.swt.SWTResourceManager;

/**
 * 
 * Craig Estimator.
 * This is an estimator of population size based on Craig's model.
 * Functionality is described in the Gui class.
 * 
 * This class is a dialog showing the assumptions text:
 * The model has assumptions about the design of experiments the data come from. These are:
 * - individuals are marked and released back to the population,
 * - catchability is the same for all individuals (marked and unmarked),
 * - the population is stable during the sampling period,
 * - the model is originally designed for closed populations, i.e. individuals may not immigrate to or emigrate from the study population, however, it can also be used for open populations if the sampling period is relatively short and thus effects of immigration and emigration are negligible.
 * 
 * GUI done with help of WindowBuilder (Eclipse).
 */

public class AssumptionsDialog extends Dialog {

	protected Object result;
	protected Shell shlHelp;

	/**
	 * Create the dialog.
	 * @param parent
	 * @param style
	 */
	public AssumptionsDialog(Shell parent, int style) {
		super(parent, style);
		// The visible title comes from the shell created in createContents.
		setText("SWT Dialog");
	}

	/**
	 * Open the dialog.
	 * @return the result
	 */
	public Object open() {
		createContents();
		shlHelp.open();
		shlHelp.layout();
		Display display = getParent().getDisplay();
		// Blocks in a nested event loop until the user closes the shell.
		while (!shlHelp.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return result;
	}

	/**
	 * Create contents of the dialog.
	 */
	private void createContents() {
		shlHelp = new Shell(getParent(), SWT.CLOSE | SWT.TITLE | SWT.MAX | SWT.RESIZE);
		// Reuses the main window's logo resource, loaded relative to Gui.
		shlHelp.setImage(SWTResourceManager.getImage(Gui.class, "/cz/dorvaria/estimator/ce-logo.gif"));
		// The 2000 height is provisional. Only the 750 width is used to compute the wrapped height
		// below, and the final size replaces it.
		shlHelp.setSize(750, 2000);
		shlHelp.setText("Assumptions");
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginHeight = 7;
		gridLayout.marginWidth = 7;
		gridLayout.marginBottom = 2;
		gridLayout.marginLeft = 2;
		gridLayout.marginRight = 2;
		gridLayout.marginTop = 2;
		gridLayout.numColumns = 1;
		shlHelp.setLayout(gridLayout);
		
		Label lblAssumptions = new Label(shlHelp, SWT.NONE);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		lblAssumptions.setLayoutData(gridData);
	    Font font = shlHelp.getFont();
		Font boldFont = SWTResourceManager.getBoldFont(font);
		lblAssumptions.setFont(boldFont);
		lblAssumptions.setText("Assumptions of the Craig's model");

		// SWT.WRAP together with horizontal fill makes the label height depend on the shell width,
		// which the resizing below relies on.
		Label lblAssumptionsText = new Label(shlHelp, SWT.WRAP);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		lblAssumptionsText.setLayoutData(gridData);
		lblAssumptionsText.setText("The model has assumptions about the design of experiments the data come from. These are:\n"
				+ " - individuals are marked and released back to the population,\n"
				+ " - catchability is the same for all individuals (marked and unmarked),\n"
				+ " - the population is stable during the sampling period, \n"
				+ " - the model is originally designed for closed populations, i.e. individuals may not immigrate to or emigrate from the study population, "
				+ "however, it can also be used for open populations if the sampling period is relatively short and thus effects "
				+ "of immigration and emigration are negligible.");
		
		// rescale window
				
		Point size = shlHelp.computeSize(shlHelp.getSize().x, SWT.DEFAULT);

		// decrease height if too long by widening the window
		if (size.y>Toolkit.getDefaultToolkit().getScreenSize().height) {
			// Widens the shell by 10% per pass, recomputing the wrapped height each time, until
			// the height is at most 80% of the screen height, e.g. 750 → 825 → 907 pixels wide.
			Point newsize = size;
			do {
				int sizex = newsize.x;
				System.out.println(sizex);
				newsize = shlHelp.computeSize((int)(1.1*sizex), SWT.DEFAULT);
				shlHelp.setSize(newsize);
				size = newsize;	
			} while (newsize.y>(int)(0.8*Toolkit.getDefaultToolkit().getScreenSize().height));
		}
		// If the text already fits, this keeps the starting width with the height the wrapped text
		// needs.
		shlHelp.setSize(size);
		
	}
	
} // end of class
