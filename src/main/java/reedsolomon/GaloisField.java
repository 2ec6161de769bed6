/*
 * Builds exponent and logarithm tables for a binary Galois field and multiplies elements through
 * them. GaloisPolynomial relies on multiply, logTable and the shared zero polynomial, and six
 * fields are prebuilt in the static block.
 */
package reedsolomon;

public final class GaloisField {

   public static final GaloisField FIELD_4096;
   public static final GaloisField FIELD_1024;
   public static final GaloisField FIELD_64;
   public static final GaloisField FIELD_16;
   public static final GaloisField FIELD_256_ZERO_BASE;
   public static final GaloisField FIELD_256;
   public final int primitive;
   public final int size;
   public final int generatorBase;
   public final int[] expTable;
   public final int[] logTable;
   public final GaloisPolynomial zero;


   public GaloisField(int primitive, int size, int generatorBase) {
      this.primitive = primitive;
      this.size = size;
      this.generatorBase = generatorBase;
      this.expTable = new int[size];
      this.logTable = new int[size];
      int i = 1;

      int e;
      for (e = 0; e < size; ++e) {
         this.expTable[e] = i;
         i <<= 1;
         if (i >= size) {
            // When the doubled value reaches size, it is reduced with primitive and masked to the
            // field's bits. In FIELD_16, 8 doubles to 16, and (16 ^ 19) & 15 = 3.
            i = (i ^ primitive) & size - 1;
         }
      }

      for (e = 0; e < size - 1; ++e) {
         this.logTable[this.expTable[e]] = e;
      }

      this.zero = new GaloisPolynomial(this, new int[]{0});
      new GaloisPolynomial(this, new int[]{1});
   }

   public int multiply(int a, int b) {
      // Zero is handled first because it has no log; otherwise the logs are added mod size - 1. In
      // FIELD_16, multiply(2, 8) = expTable[(1 + 3) % 15] = 3.
      return a != 0 && b != 0?this.expTable[(this.logTable[a] + this.logTable[b]) %
            (this.size - 1)]:0;
   }

   @Override
   public String toString() {
      return "GF(0x" + Integer.toHexString(this.primitive) + "," + this.size + ")";
   }

   static {
      FIELD_4096 = new GaloisField(4201, 4096, 1);
      FIELD_1024 = new GaloisField(1033, 1024, 1);
      FIELD_64 = new GaloisField(67, 64, 1);
      FIELD_16 = new GaloisField(19, 16, 1);
      FIELD_256_ZERO_BASE = new GaloisField(285, 256, 0);
      FIELD_256 = new GaloisField(301, 256, 1);
   }
}
