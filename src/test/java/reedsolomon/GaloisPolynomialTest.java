/*
 * Checks GF(16) multiplication and the polynomial add, monomial multiply, degree and coefficient
 * operations, with coefficients stored highest degree first.
 */
package reedsolomon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Polynomial arithmetic over GF(16) (x^4 + x + 1), checked against values worked by hand. */
public class GaloisPolynomialTest {
    private static final GaloisField F = GaloisField.FIELD_16;

    @Test
    public void fieldMultiplyUsesTheReductionPolynomial() {
        assertEquals(6, F.multiply(2, 3));   // x(x+1) = x^2+x
        assertEquals(3, F.multiply(8, 2));   // x^4 = x+1
        assertEquals(0, F.multiply(0, 7));
    }

    @Test
    public void addIsXorAlignedAtTheConstantTerm() {
        GaloisPolynomial a = new GaloisPolynomial(F, new int[]{1, 3, 5});
        GaloisPolynomial b = new GaloisPolynomial(F, new int[]{2, 7});
        // x^2+3x+5 plus 2x+7: 3 xor 2 = 1 and 5 xor 7 = 2, with the x^2 term unchanged.
        assertArrayEquals(new int[]{1, 1, 2}, a.addOrSubtract(b).coefficients);
        GaloisPolynomial sum = a.addOrSubtract(new GaloisPolynomial(F, new int[]{1, 3, 1}));
        assertArrayEquals(new int[]{4}, sum.coefficients);   // leading zeros stripped
        assertEquals(0, sum.getDegree());
        // Adding the zero polynomial returns the same object, not a new one.
        assertSame(a, a.addOrSubtract(F.zero));
    }

    @Test
    public void multiplyByMonomialShiftsAndScales() {
        // The arguments are degree then coefficient, so this multiplies by 2x.
        GaloisPolynomial p = new GaloisPolynomial(F, new int[]{1, 3}).multiplyByMonomial(1, 2);
        assertArrayEquals(new int[]{2, 6, 0}, p.coefficients);   // (x+3)*2x = 2x^2+6x
        // getCoefficient takes a degree, so 1 counts from the constant end of the array.
        assertEquals(6, p.getCoefficient(1));
        // A zero coefficient gives the zero polynomial whatever the degree.
        assertTrue(new GaloisPolynomial(F, new int[]{5}).multiplyByMonomial(2, 0).isZero());
    }
}
