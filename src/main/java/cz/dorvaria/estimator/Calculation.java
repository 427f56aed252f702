package cz.dorvaria.estimator;

/**
 * 
 * Craig Estimator.
 * This is an estimator of population size based on Craig's model.
 * Functionality is described in the Gui class.
 * 
 * This class stores the input data and results and calculates the results (numerical methods). 
 */

public class Calculation {

	// input:
	private int individuals; // number of captured individuals (R)
	private int captures; // number of captures (S)
	
	// input methods:
	public Calculation (int individuals, int captures) {
		this.individuals = individuals;  // input 
		this.captures = captures;  // input 
	}
	
	// output:
    private double estimate; // estimated population size (N)
    private double sigma; // standard error (SE)
    private double halfinterval; // half of 95% confidence interval (CI)

	// output methods:
	
	public void calculate() {
		double r = individuals;
		double s = captures;
		// bisection of log N - log(N-R) - S/N on the interval (R, S*R/(S-R))
	    double xleft = r + 1E-9;
	    // The upper end S*R/(S-R) needs S > R. There the function equals log(S/R) - (S/R - 1),
	    // which is always negative, while just above R it is positive, so exactly one root lies
	    // between.
	    double xright = s * r / (s - r);
	    double epsilon = 0.01;
	    double delta = xright - xleft;
	    double xcenter;
	    double func;
	    do {
	        xcenter = (xleft + xright) / 2.0;
	        func = Math.log(xcenter) - Math.log(xcenter - r) - (s / xcenter);
	        // A positive value means the root lies further right.
	        if (func > 0) {
	            xleft = xcenter;
	        }
	        else {
	            xright = xcenter;
	        }
	        delta = xright - xleft;
	    } while (delta > epsilon);
	    estimate = (xleft + xright) / 2.0;
	    sigma = Math.sqrt(1/(estimate*(Math.exp(s/estimate) - 1 - (s/estimate))));
    	// Example: R=10, S=20 gives the bracket (10, 20), N ≈ 12.55, sigma ≈ 0.185 and half
    	// interval ≈ 4.64.
    	halfinterval = 2*estimate*sigma;
	}
	
	public int getIndividuals() {
		return individuals;
	}
	
	public int getCaptures() {
		return captures;
	}
	
	public double getEstimate() {
		return estimate;
	}
	
	public double getSigma() {
		return sigma;
	}
	
	public double getHalfinterval() {
		return halfinterval;
	}
	
}// end of class
