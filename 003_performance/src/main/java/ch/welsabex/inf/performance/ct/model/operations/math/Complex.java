/*
 * Immutable complex numbers: each operation returns a new instance and leaves both operands
 * unchanged.
 */
package ch.welsabex.inf.performance.ct.model.operations.math;

/**
 * An immutable complex number.
 */
public final class Complex {

    private final double re;
    private final double im;

    public Complex(final double re) {
        this(re, 0);
    }

    public Complex(final double re, final double im) {
        this.re = re;
        this.im = im;
    }

    public Complex plus(final Complex other) {
        return new Complex(re + other.re, im + other.im);
    }

    public Complex minus(final Complex other) {
        return new Complex(re - other.re, im - other.im);
    }

    /**
     * Applies (a+bi)(c+di) = (ac−bd) + (ad+bc)i; for example, (1+2i)(3+4i) gives -5 + 10i.
     */
    public Complex times(final Complex other) {
        return new Complex(re * other.re - im * other.im, re * other.im + im * other.re);
    }

    public Complex times(final double factor) {
        return new Complex(re * factor, im * factor);
    }

    public Complex conjugate() {
        return new Complex(re, -im);
    }

    /** The real part. */
    public double re() {
        return re;
    }

    /** The modulus. */
    public double abs() {
        // For example, 3+4i gives 5.0.
        return Math.hypot(re, im);
    }

    @Override
    public String toString() {
        // Moves the sign of the imaginary part in front of it, so re 3.0 and im -2.0 print as "3.0
        // - 2.0i".
        return re + (im < 0 ? " - " + -im : " + " + im) + "i";
    }

}
