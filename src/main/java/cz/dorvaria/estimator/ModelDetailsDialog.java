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
 * This class is a dialog showing the model details:
 * References:
 * - Craig C.C. 1953: On the utilization of marked specimens in estimating populations of flying insects. Biometrika 40: 170–176.
 * - Sutherland W.J. 2006: Ecological census techniques. Cambridge University Press, Cambridge. 432 pp.
 * 
 * Computation:
 * According to Craig's model (Method 1), population size N can be estimated from: log N - log(N-R) = S/N, 
 * where R is the number of captured individuals, and S is the overall number of captures (how many times these individuals were captured altogether).
 * For the computation, Craig Estimator 2.0 uses the bisection method, which ensures that the root of the equation (N) is always found. Standard error of the estimate (SE) is then computed as: SE = {N*(exp(S/N) - (S/N) - 1)}^-0.5.
 * To calculate approximate 95% confidence intervals (and lower and upper confidence limits, Nlow and Nup, respectively), Craig Estimator 2.0 uses the equation CI = 2*N*SE. See also Sutherland (2006). 
 * 
 * Confidence limits: The lower confidence limit is N - CI. If the lower limit is lower than the number of captured individuals (R), then the lower limit is set at value R.
 * 
 * GUI done with help of WindowBuilder (Eclipse).
 */

public class ModelDetailsDialog extends Dialog {

	protected Object result;
	protected Shell shlHelp;

	/**
	 * Create the dialog.
	 * @param parent
	 * @param style
	 */
	public ModelDetailsDialog(Shell parent, int style) {
		super(parent, style);
		// The visible title is set on the shell in createContents instead.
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
		// Nested event loop: open() returns only after the shell is closed.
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
				

		// The shell is resizable and maximizable, so users can still enlarge it past the computed
		// size.
		shlHelp = new Shell(getParent(), SWT.CLOSE | SWT.TITLE | SWT.MAX | SWT.RESIZE);
		shlHelp.setImage(SWTResourceManager.getImage(Gui.class, "/cz/dorvaria/estimator/ce-logo.gif"));
		// The height is provisional. Only the 750 width matters for the wrapped-height computation
		// below.
		shlHelp.setSize(750, 2000);
		shlHelp.setText("Model Details");
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginHeight = 7;
		gridLayout.marginWidth = 7;
		gridLayout.marginBottom = 2;
		gridLayout.marginLeft = 2;
		gridLayout.marginRight = 2;
		gridLayout.marginTop = 2;
		gridLayout.numColumns = 1;
		shlHelp.setLayout(gridLayout);
		
		Label lblCalculations = new Label(shlHelp, SWT.NONE);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		lblCalculations.setLayoutData(gridData);
	    Font font = shlHelp.getFont();
		Font boldFont = SWTResourceManager.getBoldFont(font);
		lblCalculations.setFont(boldFont);
		lblCalculations.setText("Calculations");

		// Wrapping labels with horizontal fill grow taller when the shell is narrow, which drives
		// the resizing below.
		Label lblCalculationsText = new Label(shlHelp, SWT.WRAP);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		lblCalculationsText.setLayoutData(gridData);
		// The tab-indented lines show the formulas that Calculation computes: the equation, SE and
		// CI = 2*N*SE.
		String calculationsText = "According to the Craig’s model, Method 1, population size N can be estimated from:\n"
				+ "\t\t\tlog N - log(N-R) = S/N \n"
				+ "where R is the number of captured individuals, and S is the overall number of captures (how many times these individuals were captured altogether).\n"
				+ "For the computation, Craig Estimator 2.0 uses the bisection method, which ensures that the root of the equation (N) is always found. Standard error of the estimate (SE) is then computed as:\n"
				+ "\t\t\tSE = sqrt{ 1 / [N * ( exp(S/N) - S/N - 1 )] }.\n"
				+ "See also Craig (1953).\n"
				+ "To calculate approximate 95% confidence intervals (and lower and upper confidence limits, Nlow and Nup, respectively), Craig Estimator 2.0 uses the equation:\n"
				+ "\t\t\tCI = 2*N*SE. \n"
				+ "See also Sutherland (2006).";
		lblCalculationsText.setText(calculationsText);

		Label lblRef = new Label(shlHelp, SWT.NONE);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		// The indent separates each section heading from the text above it.
		gridData.verticalIndent = 15;
		lblRef.setLayoutData(gridData);
		// Section headings reuse the bold font derived from the shell font.
		lblRef.setFont(boldFont);
		lblRef.setText("References");

		Label lblReftext = new Label(shlHelp, SWT.WRAP);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		lblReftext.setLayoutData(gridData);
		lblReftext.setText(" - Craig C.C. (1953) On the utilization of marked specimens in estimating populations of flying insects. Biometrika 40: 170-176.\n"
				+ " - Sutherland W.J. (ed.) (2006) Ecological census techniques. Cambridge University Press, Cambridge. 432 pp.");
		
		Label lblCite = new Label(shlHelp, SWT.NONE);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		gridData.verticalIndent = 15;
		lblCite.setLayoutData(gridData);
		lblCite.setFont(boldFont);
		lblCite.setText("Cite this software as:");
		
		Label lblCitetext = new Label(shlHelp, SWT.WRAP);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		lblCitetext.setLayoutData(gridData);
		// In a Label, "&&" displays as a single ampersand. A lone & would mark a mnemonic and not
		// be shown.
		lblCitetext.setText("Holub A. && Holub B. (2019) Craig Estimator 2.0 - free program for population "
				+ "size estimation from mark-recapture data. Available at: <www.software.example/craig2>");

		// rescale window
				
		Point size = shlHelp.computeSize(shlHelp.getSize().x, SWT.DEFAULT);

		// decrease height if too long by widening the window
		if (size.y>Toolkit.getDefaultToolkit().getScreenSize().height) {
			// Same scheme as the Assumptions dialog: widen by 10% per pass until the wrapped text
			// fits within 80% of the screen height. On a 1080-pixel screen it stops once the
			// height is 864 or less.
			Point newsize = size;
			do {
				int sizex = newsize.x;
				System.out.println(sizex);
				newsize = shlHelp.computeSize((int)(1.1*sizex), SWT.DEFAULT);
				shlHelp.setSize(newsize);
				size = newsize;	
			} while (newsize.y>(int)(0.8*Toolkit.getDefaultToolkit().getScreenSize().height));
		}
		// Final size is either the computed height at the starting width or the last widened size.
		shlHelp.setSize(size);

	}
	
}// end of class
