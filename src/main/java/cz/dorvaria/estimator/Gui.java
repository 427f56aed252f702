/*
 * Builds the main estimator window with SWT, runs its event loop, and turns two typed integers
 * into a population-size report. createContents lays out a four-column grid with a header, a
 * description, the logo, two buttons that each open a help dialog, an input group and a read-only
 * output area. The Calculate listener parses and checks R and S, passes them to Calculation, calls
 * calculate, and then writes N, SE, CI and the confidence limits into the output area. The shell
 * is kept in a public static field, which createContents sets before open shows it.
 */
package cz.dorvaria.estimator;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wb.swt.SWTResourceManager;

/**
 * 
 * Craig Estimator.
 * This is an estimator of population size based on Craig's model.
 * 
 * Input: number of captured individuals (R) and number of captures (S) are needed. 
 * 
 * The program solves the equation:
 * 		log N - log(N-R) = S/N 
 * and outputs the resulting population size (N).
 * 
 * Outputs also 
 * 		standard error (SE = sqrt{1/[N*(exp(S/N)-(S/N)-1)]}) and 
 * 		95% confidence interval (CI=2*N*SE).
 * 
 * GUI done with help of WindowBuilder (Eclipse).
 */


/**
 * Main GUI class
 * Creates a GUI window and applies listeners to catch user events.
 */
public class Gui {
	
	public static Shell craigwindow;
	/**
	 * Created when Gui is constructed, so a Gui must be built on the thread that will run the UI;
	 * open reassigns it before createContents uses it to create the scaled logo.
	 */
	private Display display = new Display();
	
	/**
	 * Each button press replaces these references with a new dialog, so they only ever hold the
	 * most recently opened one.
	 */
	private AssumptionsDialog assumptionsDialog = null;
	private ModelDetailsDialog modelDetailsDialog = null;
	
	/**
	 * Launch the application.
	 * @param args
	 */
	public static void main(String[] args) {
        // Any exception thrown while building or running the window is printed, and main then
        // returns.
        try {
            Gui window = new Gui();
            window.open();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	  /**
	   * Open the main window and run the event loop.
	   */
	  public void open() {
		display = Display.getDefault();
		createContents();
		craigwindow.open();
		craigwindow.layout();
	    // The loop keeps dispatching events until the user closes the main window; sleep blocks
	    // while no events are pending.
	    while (!craigwindow.isDisposed()) {
	        if (!display.readAndDispatch()) {
	            display.sleep();
	        }
	    }
	}
	
	/**
	 * Create contents of the application window.
	 */
	protected void createContents() {
		craigwindow = new Shell(SWT.SHELL_TRIM);
		String path = "/cz/dorvaria/estimator/ce-logo.gif";
		craigwindow.setImage(SWTResourceManager.getImage(Gui.class, path));
		System.out.println(path);
		// This size is provisional; the last lines of createContents recompute width and height
		// from the laid-out contents.
		craigwindow.setSize(750, 500);
		craigwindow.setText("Craig Estimator 2.0");
		
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginHeight = 7;
		gridLayout.marginWidth = 7;
		gridLayout.marginBottom = 2;
		gridLayout.marginLeft = 2;
		gridLayout.marginRight = 2;
		gridLayout.marginTop = 2;
		// Four equal columns: the description spans three and the logo one, while the input and
		// output groups span two each and sit side by side.
		gridLayout.numColumns = 4;
		gridLayout.makeColumnsEqualWidth = true;
		craigwindow.setLayout(gridLayout);
		
		// Header label
		Label lblCraigEstimator = new Label(craigwindow, SWT.NONE);
		GridData gridData = new GridData(SWT.FILL, GridData.CENTER, true, false);
	    gridData.horizontalSpan = 4;
		lblCraigEstimator.setLayoutData(gridData);
	    Font font = craigwindow.getFont();
		Font boldFont = SWTResourceManager.getBoldFont(font);
		lblCraigEstimator.setFont(boldFont);
		lblCraigEstimator.setText("Craig Estimator 2.0");
				
		// Description label
		Label lblDescription = new Label(craigwindow, SWT.WRAP);
		gridData = new GridData(SWT.FILL, GridData.CENTER, true, false);
	    gridData.horizontalSpan = 3;
	    gridData.grabExcessVerticalSpace=true;
		lblDescription.setLayoutData(gridData);
		String desc = "Program for population size estimation from mark-recapture data.\n \n"
				+"Based on Craig's model (Craig C.C. 1953: On the utilization of marked specimens "
				+"in estimating populations of flying insects. Biometrika 40:170-176) \n "
				+"\n\t\tlog N - log(N-R) = S/N \n";
		lblDescription.setText(desc);
		
		// Label with image
		Label lblImage = new Label(craigwindow, SWT.NONE);
		gridData = new GridData(GridData.CENTER, GridData.CENTER, true, false);
	    gridData.horizontalSpan = 1;
		lblImage.setLayoutData(gridData);
		Image image = SWTResourceManager.getImage(Gui.class, path);
		int width = image.getBounds().width;
		int height = image.getBounds().height;
		// Scales the logo to 70 percent in each dimension, truncating to whole pixels; for
		// example, a 100 by 60 image becomes 70 by 42.
		Image scaledImage = new Image(display, image.getImageData().scaledTo((int)(width*0.7), (int)(height*0.7)));
		lblImage.setImage(scaledImage);
		
		
		Button btnModelDetails = new Button(craigwindow, SWT.NONE);
		gridData = new GridData(SWT.BEGINNING, GridData.CENTER, true, false);
	    gridData.horizontalSpan = 1;
	    gridData.horizontalIndent = 30;
	    gridData.verticalIndent = 10;
		btnModelDetails.setLayoutData(gridData);
		btnModelDetails.setText("Model Details");
		btnModelDetails.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				  // The listener already runs on the UI thread, so syncExec runs the runnable at
				  // once. The dialog's open spins its own event loop until its shell is disposed,
				  // so this call returns only after the dialog is closed.
				  Display.getDefault().syncExec(new Runnable() {
		                public void run() {
					  modelDetailsDialog = new ModelDetailsDialog(Display.getDefault().getActiveShell(), SWT.TITLE);
					  modelDetailsDialog.open();
		                  }
		                });			
			}
		});
		
		Button btnAssumptions = new Button(craigwindow, SWT.NONE);
		gridData = new GridData(SWT.BEGINNING, GridData.CENTER, true, false);
	    gridData.horizontalSpan = 3;
	    gridData.verticalIndent = 10;
		btnAssumptions.setLayoutData(gridData);
		btnAssumptions.setText("Assumptions");
		btnAssumptions.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				  Display.getDefault().syncExec(new Runnable() {
		                public void run() {
					  // The dialog's shell is a child of whichever shell is active at the moment
					  // of the click.
					  assumptionsDialog = new AssumptionsDialog(Display.getDefault().getActiveShell(), SWT.TITLE);
					  assumptionsDialog.open();
		                  }
		                });			
			}
		});
		
		// empty label to get some space
		Label lblEmpty = new Label(craigwindow, SWT.NONE);
		// An empty full-width row that only adds vertical space between the header area and the
		// input and output groups.
		gridData = new GridData(SWT.FILL, GridData.CENTER, true, false);
	    gridData.horizontalSpan = 4;
		lblEmpty.setLayoutData(gridData);
		// empty label ends

		
		// Input group
		Group grpInput = new Group(craigwindow, SWT.NONE);
		grpInput.setText("Input");
		GridLayout gridLayoutIn = new GridLayout();
		gridLayoutIn.numColumns = 2;
		grpInput.setLayout(gridLayoutIn);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
	    gridData.horizontalSpan = 2;
		grpInput.setLayoutData(gridData);

		Label lblIndividuals = new Label(grpInput, SWT.NONE);
		lblIndividuals.setText("Number of captured individuals (R):");
		GridData gridDataIn = new GridData(SWT.BEGINNING, SWT.FILL, true, false);
		lblIndividuals.setLayoutData(gridDataIn);
		
		// interaction input -- 
		Text txIndividuals = new Text(grpInput, SWT.BORDER | SWT.SINGLE);
		// A GC is needed to read the font metrics of the text field; it is disposed straight after
		// because it holds a native resource.
		GC gc = new GC(txIndividuals); // calculate width of element dynamically
		FontMetrics fm = gc.getFontMetrics();
		gridDataIn = new GridData(GridData.END, SWT.FILL, true, false);
		// With an average character width of 7 pixels, the hint is 35 pixels, room for about five
		// digits; both input fields share this width.
		int fivecharwidth = 5 * fm.getAverageCharWidth();
		gc.dispose();
		gridDataIn.widthHint = fivecharwidth;
		txIndividuals.setLayoutData(gridDataIn);
		txIndividuals.setFocus();
		
		Label lblCaptures = new Label(grpInput, SWT.NONE);
		lblCaptures.setText("Number of captures (S):");
		gridDataIn = new GridData(SWT.BEGINNING, SWT.FILL, true, false);
		lblCaptures.setLayoutData(gridDataIn);
		
		// interaction input 
		Text txCaptures = new Text(grpInput, SWT.BORDER | SWT.SINGLE);
		gridDataIn = new GridData(GridData.END, SWT.FILL, true, false);
		gridDataIn.widthHint = fivecharwidth;
		txCaptures.setLayoutData(gridDataIn);
		
		// interaction calculate
		Button btnCalculate = new Button(grpInput, SWT.NONE);
		btnCalculate.setText("Calculate");
		gridDataIn = new GridData(GridData.CENTER, GridData.CENTER, true, false);
	    gridDataIn.horizontalSpan = 2;
	    gridDataIn.grabExcessVerticalSpace=true;
		btnCalculate.setLayoutData(gridDataIn);
		
		
		// Output group
		Group grpOutput = new Group(craigwindow, SWT.NONE);
		grpOutput.setText("Output");
		GridLayout gridLayoutOut = new GridLayout();
		gridLayoutOut.numColumns = 1;
		grpOutput.setLayout(gridLayoutOut);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
	    gridData.horizontalSpan = 2;
		grpOutput.setLayoutData(gridData);
		
		// interaction output TextArea
		Text textOut = new Text(grpOutput, SWT.WRAP | SWT.V_SCROLL | SWT.MULTI);
		GridData gridDataOut = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Reserves about seven text lines, enough for the result lines and the wrapped warning.
		gridDataOut.heightHint = 7*textOut.getLineHeight(); 
		textOut.setLayoutData(gridDataOut);
		textOut.setEditable(false);
		
		
		// CC label
		Label lblCC = new Label(craigwindow, SWT.NONE);
		gridData = new GridData(GridData.CENTER, GridData.END, true, false);
	    gridData.horizontalSpan = 4;
		lblCC.setLayoutData(gridData);
		lblCC.setText("Holub && Holub, 2019");

		

		// Calculation
		btnCalculate.addSelectionListener(new SelectionAdapter() {
			
			@Override
			public void widgetSelected(SelectionEvent event) {
				// Clearing first means only the messages and results from this click are shown.
				textOut.setText(""); // erase previous outputs
				int individuals = 0;
				int captures = 0;
				// Both parse attempts always run, so a single click can report problems with R and
				// S together.
				boolean inputOK = true;

				try {
					individuals = Integer.parseInt(txIndividuals.getText());
				} catch (NumberFormatException e) {
					textOut.append("The number of captured individuals (R) is not set or is not an integer!\n");
					inputOK = false;
				}
					
				try {		
					captures = Integer.parseInt(txCaptures.getText());
					} catch (NumberFormatException e) {
						textOut.append("The number of captures (S) is not set or is not an integer!\n");
						inputOK = false;				
				}
				// if OK, check the values
				if (inputOK) {
					// Range checks run only if both values parsed. Each failing rule appends its
					// own message; for example, R = 0 and S = 0 produce all three, because 0 <= 0
					// also fails the last rule.
					if (individuals<=0) {
						textOut.append("The number of captured individuals (R) must be positive!\n");
						inputOK = false;
					}
					if (captures<=0) {
						textOut.append("The number of captures (S) must be positive!\n");
						inputOK = false;
					}
					// S must exceed R because Calculation brackets the root between R and
					// S*R/(S-R); with S equal to R that upper end divides by zero.
					if (captures<=individuals) {
						textOut.append("The number of captures (S) must be greater than the number of captured individuals (R)!\n");
						inputOK = false;
					}
				}
				
				
				if (inputOK) {
				// create formatter for output
				DecimalFormat df = new DecimalFormat("#.###");
				DecimalFormatSymbols symb = new DecimalFormatSymbols(Locale.getDefault());
				// Forcing '.' keeps the decimal point the same in every locale; the pattern
				// "#.###" prints at most three decimals and drops trailing zeros, for example
				// 0.1204 becomes 0.12.
				symb.setDecimalSeparator('.');
				df.setDecimalFormatSymbols(symb);
					Calculation results = new Calculation(individuals, captures);
					results.calculate();
							
					double estimate = results.getEstimate();
					// N and the half interval are rounded to whole individuals; only SE keeps
					// decimals.
					textOut.append("Population size: N = " + Math.round(estimate) + "\n");					
					
					double sigma = results.getSigma();
					textOut.append("Standard error: SE = " + df.format(sigma) + "\n");					
					
					double halfinterval = results.getHalfinterval();
					textOut.append("95% confidence interval: CI = " + Math.round(halfinterval) + "\n");

					// check if the lower limit is not under R
					double low = estimate - halfinterval;
					// The lower limit is clamped to R when its rounded value falls below R. For
					// example, N = 12.4 and CI = 9.0 give 3.4, which rounds to 3; with R = 10,
					// Nlow is printed as 10 and the warning is added.
					boolean lowestimate = false;
					if (Math.round(low)<individuals) {
						lowestimate = true;
					}
					
					// The upper limit is never clamped.
					double up = estimate + halfinterval;
					
					if (lowestimate) {
						textOut.append("Lower limit: Nlow = " + individuals + "\n");
					} else {
						textOut.append("Lower limit: Nlow = " + Math.round(low)+ "\n");
					}

					// No trailing newline here; the warning branch adds one before its text, so
					// the output never ends with an empty line.
					textOut.append("Upper limit: Nup  = " + Math.round(up));
					
					if (lowestimate) {
						textOut.append("\n");
						String warning = "Warning: Due to high confidence interval, the lower limit of population size estimation (Nlow) "
								+ "has reached lower value than the number of captured individuals (R). "
								+ "Therefore Nlow value was set to equal R.";
						textOut.append(warning);
					}
					
					// Puts the caret at the start so the output shows its first line rather than
					// the end of the appended text.
					textOut.setSelection(0); // move caret to the beginning of the text
					

				}
				// Focus returns to the R field after every click, whether or not the input was
				// valid.
				txIndividuals.setFocus();

	            }
		});
		
		
		// adjust size
		Point size = grpInput.computeSize(SWT.DEFAULT, grpOutput.getSize().y);
		// The window width is set to 2.2 times the input group's preferred width; for example, a
		// 300-pixel group gives a 660-pixel window. The next two lines then compute the height
		// needed at that width, so the wrapping description fits.
		craigwindow.setSize((int)(2.2*size.x), craigwindow.getSize().y);
		Point finalsize = craigwindow.computeSize(craigwindow.getSize().x, SWT.DEFAULT);
		craigwindow.setSize(finalsize);
		
	}
	
}// end of class
