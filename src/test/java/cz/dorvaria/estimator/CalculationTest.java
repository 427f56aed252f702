/*
 * Checks Calculation against a worked example and against the equation its estimate solves,
 * calling calculate() before reading any getter.
 */
package cz.dorvaria.estimator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CalculationTest {

	@Test
	public void smallSampleGivesTheValuesOfTheExample() {
		Calculation results = new Calculation(10, 20);
		results.calculate();
		// the bisection stops at a bracket of 0.01
		assertEquals(12.55, results.getEstimate(), 0.01);
		assertEquals(0.185, results.getSigma(), 0.001);
		assertEquals(4.64, results.getHalfinterval(), 0.01);
	}

	@Test
	public void estimateSolvesTheEquationInsideTheBracket() {
		Calculation results = new Calculation(50, 200);
		results.calculate();
		double n = results.getEstimate();
		// The estimate must lie strictly between R and S*R/(S-R), here between 50 and 200*50/150 ≈
		// 66.7.
		assertTrue(n > 50 && n < 200.0 * 50 / (200 - 50));
		// Tests S/N = ln N − ln(N−R) within 0.01.
		assertEquals(200 / n, Math.log(n) - Math.log(n - 50), 0.01);
	}

}// end of class
