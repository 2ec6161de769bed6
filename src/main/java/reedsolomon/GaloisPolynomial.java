/*
 * Represents a polynomial over a GaloisField, with coefficients stored highest degree first and no
 * leading zeros, except for the zero polynomial {0}. The constructor enforces that form, and
 * isZero, getDegree and getCoefficient all rely on it. Addition is XOR of aligned coefficients,
 * and multiplyByMonomial scales each coefficient by a field element and shifts the result up by
 * x^degree.
 */
package reedsolomon;

public final class GaloisPolynomial {

   public final GaloisField field;
   public final int[] coefficients;


   public GaloisPolynomial(GaloisField field, int[] coefficients) {
      if (coefficients.length == 0) {
         throw new IllegalArgumentException();
      } else {
         this.field = field;
         int coefficientsLength = coefficients.length;
         // Arrays of length 1, or with a nonzero lead, are kept as given and not copied. Otherwise
         // leading zeros are stripped, so {0, 0, 3, 1} becomes {3, 1} and {0, 0} becomes {0}.
         if (coefficientsLength <= 1 || coefficients[0] != 0) {
            this.coefficients = coefficients;
         } else {

            int firstNonZero;
            for (firstNonZero = 1; firstNonZero < coefficientsLength && coefficients[firstNonZero] == 0; ++firstNonZero) {
               ;
            }

            if (firstNonZero == coefficientsLength) {
               this.coefficients = new int[]{0};
            } else {
               this.coefficients = new int[coefficientsLength - firstNonZero];
               System.arraycopy(coefficients, firstNonZero, this.coefficients, 0,
                     this.coefficients.length);
            }
         }

      }
   }

   public GaloisPolynomial addOrSubtract(GaloisPolynomial other) {
      // Fields are compared with equals, which GaloisField does not override, so both polynomials
      // need the same field instance.
      if (!this.field.equals(other.field)) {
         throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
      } else if (this.isZero()) {
         return other;
      } else if (other.isZero()) {
         return this;
      } else {
         int[] smallerCoefficients = this.coefficients;
         int[] largerCoefficients = other.coefficients;
         if (smallerCoefficients.length > largerCoefficients.length) {
            int[] temp = smallerCoefficients;
            smallerCoefficients = largerCoefficients;
            largerCoefficients = temp;
         }

         int[] sumDiff = new int[largerCoefficients.length];
         // The shorter array is aligned to the low-degree end: {1, 2} plus {3, 4, 5} gives {3, 4 ^
         // 1, 5 ^ 2} = {3, 5, 7}. The constructor then drops any leading terms that cancelled.
         int lengthDiff = largerCoefficients.length - smallerCoefficients.length;
         System.arraycopy(largerCoefficients, 0, sumDiff, 0, lengthDiff);

         for (int i = lengthDiff; i < largerCoefficients.length; ++i) {
            sumDiff[i] = smallerCoefficients[i - lengthDiff] ^ largerCoefficients[i];
         }

         return new GaloisPolynomial(this.field, sumDiff);
      }
   }

   public int getCoefficient(int degree) {
      // Degrees count from the end of the array, so in {3, 5, 7} degree 0 is 7. A degree above
      // getDegree() indexes below zero and throws.
      return this.coefficients[this.coefficients.length - 1 - degree];
   }

   public int getDegree() {
      return this.coefficients.length - 1;
   }

   public boolean isZero() {
      // Checking only the lead coefficient is enough, because the constructor leaves a leading 0
      // only in {0}.
      return this.coefficients[0] == 0;
   }

   public GaloisPolynomial multiplyByMonomial(int degree, int coefficient) {
      if (degree < 0) {
         throw new IllegalArgumentException();
      } else if (coefficient == 0) {
         return this.field.zero;
      } else {
         int size = this.coefficients.length;
         // The extra degree slots stay 0, which multiplies by x^degree: {3, 1} with degree 2 and
         // coefficient 1 becomes {3, 1, 0, 0}.
         int[] product = new int[size + degree];

         for (int i = 0; i < size; ++i) {
            product[i] = this.field.multiply(this.coefficients[i], coefficient);
         }

         return new GaloisPolynomial(this.field, product);
      }
   }

   @Override
   public String toString() {
      StringBuilder result = new StringBuilder(8 * this.getDegree());
      for (int degree = this.getDegree(); degree >= 0; --degree) {
         int coefficient = this.getCoefficient(degree);
         if (coefficient != 0) {
            if (coefficient < 0) {
               result.append(" - ");
               coefficient = -coefficient;
            } else if (result.length() > 0) {
               result.append(" + ");
            }

            if (degree == 0 || coefficient != 1) {
               GaloisField galoisField = this.field;
               if (coefficient == 0) {
                  throw new IllegalArgumentException();
               }

               // Nonzero coefficients are printed as powers of a through logTable, so log 0 prints
               // 1 and log 1 prints a.
               int log = galoisField.logTable[coefficient];
               if (log == 0) {
                  result.append('1');
               } else if (log == 1) {
                  result.append('a');
               } else {
                  result.append("a^");
                  result.append(log);
               }
            }

            if (degree == 0) {
               continue;
            }

            if (degree == 1) {
               result.append('x');
               continue;
            }

            result.append("x^");
            result.append(degree);
         }
      }
      return result.toString();
   }
}
