/**
 * Implements a software binary floating-point number with a separate sign (0 or 1), a 32-bit
 * exponent biased by 0x40000000 and a 64-bit mantissa whose leading bit sits at bit 62, so 1.0 is
 * 1 << 62 at the bias. The instance arithmetic methods overwrite the receiver in place. Most of
 * them first sort out NaN, infinity and zero using the exponent sign and a zero mantissa. They
 * then combine mantissas through 31-bit splits or the stepwise divider and renormalize, turning
 * exponent wraparound into infinity or signed zero. The static scratch instances are shared state:
 * subtract uses scratchOne, and arctan and arctanSeries load and overwrite scratchTwo to
 * scratchFour. arctan shrinks its argument with a reciprocal and a pi/8 shift before arctanSeries
 * sums a power series, and the degree conversions build on multiplyInt, divide and toInt.
 */
public final class FixedPoint {

    /**
     * Once normalized, the highest set bit is bit 62, leaving bit 63 as headroom so a sum or
     * product that carries into it shows up as a negative long and can be shifted back; the value
     * is mantissa / 2^62 times 2 to the power (exponent - 0x40000000).
     */
    protected long mantissa;
    /**
     * Zero uses exponent 0, and any negative exponent marks infinity (mantissa 0) or NaN, so
     * arithmetic that wraps past Integer.MAX_VALUE is caught by the exponent < 0 checks.
     */
    protected int  exponent;
    protected int  sign;

    /**
     * Static and mutable, so it changes add for every instance: when set, an opposite-sign
     * addition whose raw difference mantissa is 0 to 7 before normalizing becomes exact zero.
     */
    protected static boolean FLUSH_TINY = true;

    /**
     * Indexed by the top five bits of a bit-smeared 32-bit value times 0x07C4ACDD; because of the
     * smearing the index depends only on the highest set bit, which is how setInt, normalize,
     * multiplyInt and divideInt derive their shift counts.
     */
    protected static final int[] leadingZeroTable = {
            31, 22, 30, 21, 18, 10, 29, 2, 20, 17, 15, 13, 9, 6, 28, 1,
            23, 19, 11, 3, 16, 14, 7, 24, 12, 4, 8, 25, 5, 26, 27, 0 };

    // Scratch instances shared by the arithmetic routines.
    protected static FixedPoint scratchOne   = new FixedPoint();
    /**
     * Being static, these are shared by all instances; arctan writes scratchTwo and scratchThree,
     * arctanSeries overwrites scratchTwo to scratchFour, and subtract writes scratchOne.
     */
    protected static FixedPoint scratchTwo   = new FixedPoint();
    protected static FixedPoint scratchThree = new FixedPoint();
    protected static FixedPoint scratchFour  = new FixedPoint();

    // =================================================================================================================
    // Constants.
    // sign = 0, exponent = 0x40000000, mantissa = 1 << 62
    protected static final FixedPoint ONE = new
        FixedPoint(0, 0x40000000, 0x4000000000000000L);

    // sign = 0, exponent = 0x40000000, mantissa = sqrt(2) * 2^62
    protected static final FixedPoint SQRT_TWO = new
        FixedPoint(0, 0x40000000, 6521908912666391106L);

    // sign = 0, exponent = 0x40000001, mantissa = pi * 2^61
    protected static final FixedPoint PI = new
        FixedPoint(0, 0x40000001, 7244019458077122842L);

    // sign = 0, exponent = 0x40000000, mantissa = pi * 2^61
    protected static final FixedPoint HALF_PI = new
        FixedPoint(0, 0x40000000, 7244019458077122842L);

    // sign = 0, exponent = 0x3ffffffe, mantissa = pi * 2^61
    protected static final FixedPoint EIGHTH_PI = new
        FixedPoint(0, 0x3ffffffe, 7244019458077122842L);

    // =================================================================================================================

    /*
     *  Special values:
     *           +-0.0      == exponent 0x00000000, mantissa 0
     *           +-infinity == exponent 0x80000000, mantissa 0
     *           NaN        == negative exponent, non-zero mantissa
     *                         (setNaN() uses exponent 0x80000000, mantissa 0x4000000000000000)
     */

    public FixedPoint() {

    }

    /**
     * Stores the fields exactly as given with no normalizing or checking, which is how the
     * constants are built.
     */
    public FixedPoint(int sign, int exponent, long mantissa) {

        setRaw(sign, exponent, mantissa);

    }

    // -----------------------------------------------------------------------------------------------------------------
    // Methods.

    protected final void setRaw(int sign, int exponent, long mantissa) {

        this.sign = sign;
        this.exponent = exponent;
        this.mantissa = mantissa;

    }

    protected final void setInt(int value) {

        // Zero takes the setZero path because the smeared lookup below needs at least one set bit.
        if (value == 0)
            setZero();
        else {
            this.sign = 0;

            if (value < 0) {
                this.sign = 1;
                value = -value;
            }

            int mag = value;
            // Smears the highest set bit into every lower position so the table index depends only
            // on that bit.
            mag |= mag >> 1;
            mag |= mag >> 2;
            mag |= mag >> 4;
            mag |= mag >> 8;
            mag |= mag >> 16;
            final int bit = leadingZeroTable[(mag * 0x07C4ACDD) >>> 27] - 1;

            // The shift and the exponent cancel: value * 2^(32+bit) / 2^62 * 2^(30-bit) equals
            // value for any bit, so the table only chooses where the leading bit lands.
            this.exponent = 0x40000000 - bit;
            this.exponent += 30;

            this.mantissa = ((long)value) << (32 + bit);
        }

    }

    protected final int toInt() {

        // Truncates toward zero: NaN, zero and magnitudes below 1 give 0, while infinities and
        // magnitudes of 2^31 or more saturate to 0x7fffffff or its negation 0x80000001.
        if ((this.exponent == 0 && this.mantissa == 0) || (this.exponent < 0 && this.mantissa != 0))
            return(0);

        if ((this.exponent < 0) && (this.mantissa == 0)) {
            return(this.sign == 0 ? 0x7fffffff : 0x80000001);
        }
        else {
            if (this.exponent < 0x40000000)
                return(0);

            // bshift is 62 minus the unbiased exponent; for 3.0, mantissa 3 << 61 at exponent
            // 0x40000001 gives bshift 61 and mantissa >>> 61 = 3.
            final int bshift = 0x40000000 - this.exponent + 62;

            // A bshift below 32 means an unbiased exponent above 30, so the integer part needs
            // more than 31 bits.
            if (bshift < 32)
                return(this.sign == 0 ? 0x7fffffff : 0x80000001);

            return(this.sign == 0 ? (int)(this.mantissa >>> bshift) : -(int)(this.mantissa >>> bshift));
        }

    }

    protected final void degreesModulo360() {

        // Negative angles reduce by magnitude: -1.0 radian becomes about -57.3 degrees, truncates
        // to -57 and ends as 57.
        toDegrees();
        setInt(Math.abs(toInt()) % 360);

    }

    // Convert from radians to degrees.
    protected final void toDegrees() {

        // Inherits the special-value rules of multiplyInt and divide, so an infinity stays
        // infinite and NaN stays NaN.
        multiplyInt(180);
        divide(PI);

    }

    protected final void normalize() {

        // Restores the bit-62 invariant in either direction; infinities and NaN have negative
        // exponents and are left untouched.
        if (this.exponent >= 0) {
            if (this.mantissa > 0) {
                int a = 0;
                // Leading bits are sought in the upper 32 bits, or in the lower 32 with 32 already
                // counted when the upper half is empty; the exponent pays back the resulting left
                // shift one for one.
                int tmp = (int)(this.mantissa >>> 32);

                if (tmp == 0) {
                    a = 32;
                    tmp = (int)this.mantissa;
                }

                tmp |= tmp >> 1;
                tmp |= tmp >> 2;
                tmp |= tmp >> 4;
                tmp |= tmp >> 8;
                tmp |= tmp >> 16;
                a += leadingZeroTable[(tmp * 0x07C4ACDD) >>> 27] - 1;
                this.mantissa <<= a;
                this.exponent -= a;

                // Shifting left lowers the exponent, so values too small for exponent 0 underflow
                // to a zero with the same sign.
                if (this.exponent < 0) {
                    setSignedZero(this.sign);

                    return;
                }
            }
            else if (this.mantissa < 0) {
                // Bit 63 set means a carry past bit 62; adding 1 before the unsigned shift rounds
                // the dropped bit half up, and the exponent rises by one to keep the value.
                this.mantissa = (this.mantissa + 1) >>> 1;
                this.exponent++;

                // Only an all-ones mantissa wraps to 0 here; its rounded value is 2^63, so it
                // becomes 1 << 62 with another exponent step.
                if (this.mantissa == 0) {
                    this.mantissa = 0x4000000000000000L;
                    this.exponent++;
                }

                if (this.exponent < 0) {
                    setSignedInfinity(this.sign);

                    return;
                }
            }
            else {
                this.exponent = 0;
            }
        }

    }

    // compare this w/ parameter value
    // return < 0 if 'this' is < object
    // return   0 if 'this' is = object
    // return > 0 if 'this' is > object
    protected final int compareTo(FixedPoint target) {

        // Zeros of either sign compare equal; after that unequal signs decide alone, and
        // target.sign - this.sign is 1 when this is positive and target negative.
        if (this.exponent == 0 && this.mantissa == 0 && target.exponent == 0 && target.mantissa == 0)
            return(0);

        if (this.sign != target.sign)
            return(target.sign - this.sign);

        final int i = this.sign == 0 ? 1 : -1;

        // An infinite receiver counts as the larger magnitude before the target is examined.
        if (this.exponent < 0 && this.mantissa == 0)
            return(i);

        if (target.exponent < 0 && target.mantissa == 0)
            return(-i);

        // With both normalized, the exponent decides magnitude and a zero, at exponent 0 with
        // mantissa 0, sorts below every nonzero finite value; the mantissa only breaks ties.
        if (this.exponent != target.exponent) {
            if (this.exponent < target.exponent)
                return(-i);

            return(i);
        }

        if (this.mantissa != target.mantissa) {
            if (this.mantissa < target.mantissa)
                return(-i);

            return(i);
        }

        return(0);

    }

    protected final void setZero() {

        this.sign = 0;
        this.mantissa = 0;
        this.exponent = 0;

    }

    protected final void setSignedZero(int sign) {

        this.sign = sign;
        this.mantissa = 0;
        this.exponent = 0;

    }

    protected final void setSignedInfinity(int sign) {

        this.sign = sign;
        this.mantissa = 0;
        this.exponent = 0x80000000;

    }

    protected final void setNaN() {

        this.sign = 0;
        this.mantissa = 0x4000000000000000L;
        this.exponent = 0x80000000;

    }

    // be wary of precision and signals of various NaN's and infinity (see header).
    protected final void add(FixedPoint n) {

        // NaN in either operand wins; among infinities, opposite signs give NaN and otherwise the
        // result takes the infinite operand's sign.
        if ((this.exponent < 0 && this.mantissa != 0) || (n.exponent < 0 && n.mantissa != 0))
            setNaN();
        else if ((this.exponent < 0 && this.mantissa == 0) || (n.exponent < 0 && n.mantissa == 0)) {
            if (this.exponent < 0 && this.mantissa == 0 && n.exponent < 0 && n.mantissa == 0 && this.sign != n.sign)
                setNaN();
            else
                setSignedInfinity(this.exponent < 0 && this.mantissa == 0 ? this.sign : n.sign);
        }
        else if ((this.exponent != 0 || this.mantissa != 0) && (n.exponent != 0 || n.mantissa != 0)) {
            final int s;
            final int e;
            final long m;

            // Puts the larger magnitude in this and the smaller in (s, e, m), so the alignment
            // shift is never negative.
            if (this.exponent > n.exponent || (this.exponent == n.exponent && this.mantissa >= n.mantissa)) {
                s = n.sign;
                e = n.exponent;
                m = n.mantissa;
            }
            else {
                s = this.sign;
                e = this.exponent;
                m = this.mantissa;
                this.sign = n.sign;
                this.exponent = n.exponent;
                this.mantissa = n.mantissa;
            }

            int bshift = this.exponent - e;

            // A gap of 64 or more shifts the smaller operand out entirely, leaving the larger one,
            // already in this, as the result.
            if (bshift >= 64)
                return;

            if (this.sign == s) {
                // The highest bit shifted out decides a half-up increment, skipped when the sum
                // has already carried into bit 63.
                this.mantissa += m >>> bshift;

                if (this.mantissa >= 0 && (bshift > 0 && ((m >>> bshift - 1) & 1) != 0L))
                    this.mantissa++;

                // For 1.5 + 1.5 the sum 3 << 62 sets bit 63 and becomes 3 << 61 one exponent
                // higher.
                if (this.mantissa < 0) {
                    this.mantissa = (this.mantissa + 1) >>> 1;
                    this.exponent++;

                    if (this.exponent < 0) {
                        setSignedInfinity(this.sign);

                        return;
                    }
                }
            }
            else {
                // When the exponents differ, the larger mantissa moves up into bit 63 to gain a
                // guard bit, and the exponent and gap shrink to match.
                if (bshift > 0) {
                    this.mantissa <<= 1;
                    this.exponent--;
                    bshift--;
                }

                final long t = -m;

                // The negated smaller mantissa is shifted arithmetically so it stays negative
                // while aligned, making the addition a subtraction.
                this.mantissa += t >> bshift;

                if (this.mantissa >= 0) {
                    if (bshift > 0 && ((t >>> bshift - 1) & 1) != 0L)
                        this.mantissa++;
                }

                // If bit 63 survived it is shifted back down; otherwise cancellation may have
                // removed many leading bits and normalize shifts the result up.
                if (this.mantissa < 0) {
                    this.mantissa = (this.mantissa + 1) >>> 1;
                    this.exponent++;
                }
                else {
                    // A residue of 0 to 7 units left by near-cancellation becomes exact zero
                    // instead of being normalized into a value with at most three significant
                    // bits.
                    if(FLUSH_TINY) {
                        if (this.mantissa >= 0 && this.mantissa <= 7)
                            this.mantissa = 0;
                    }

                    normalize();
                }
            }

            if (this.exponent == 0 && this.mantissa == 0)
                this.sign = 0;
        }
        else if (this.exponent == 0 && this.mantissa == 0) {
            // Reached when this is zero and n is finite, so the sum is n; when only n is zero,
            // this is kept.
            this.mantissa = n.mantissa;
            this.exponent = n.exponent;
            this.sign = n.sign;
        }

        // Every zero this method produces, including x + (-x) and -0 + -0, ends with sign 0.
        if (this.exponent == 0 && this.mantissa == 0)
            this.sign = 0;

    }

    /**
     * Adds a sign-flipped copy of n held in scratchOne, so n is not modified and x.subtract(x)
     * yields +0.
     */
    protected final void subtract(FixedPoint n) {

        scratchOne.mantissa = n.mantissa;
        scratchOne.exponent = n.exponent;
        scratchOne.sign     = n.sign ^ 1;
        add(scratchOne);

    }

    // be wary of precision and signals of various NaN's and infinity (see header).
    protected final void multiply(FixedPoint n) {

        // The sign is combined by XOR before the special cases so zeros and infinities carry it;
        // zero times infinity gives NaN.
        if ((this.exponent < 0 && this.mantissa != 0) || (n.exponent < 0 && n.mantissa != 0))
            setNaN();
        else {
            this.sign ^= n.sign;

            if ((this.exponent == 0 && this.mantissa == 0) || (n.exponent == 0 && n.mantissa == 0)) {
                if ((this.exponent < 0 && this.mantissa == 0) || (n.exponent < 0 && n.mantissa == 0))
                    setNaN();
                else
                    setSignedZero(this.sign);
            }
            else if ((this.exponent < 0 && this.mantissa == 0) ||  (n.exponent < 0 && n.mantissa == 0))
                setSignedInfinity(this.sign);
            else {
                // Each mantissa splits into 32 high bits and 31 low bits so every partial product
                // fits in a long; the 126-bit product shifted right by 62 is high*high plus the
                // cross terms shifted by 31, with low*low shifted a further 31.
                final long mLow = this.mantissa & 0x7FFFFFFF;
                final long mHigh = this.mantissa >>> 31;
                final long nLow = n.mantissa & 0x7FFFFFFF;
                final long nHigh = n.mantissa >>> 31;
                // For 1.0 * 1.0 both highs are 2^31 and both lows 0, giving 2^62.
                this.mantissa = mHigh * nHigh;
                // Adds half a unit of the discarded 31 bits for round to nearest, skipped when mHigh
                // * nHigh already overflowed into bit 63.
                final int rounding = (this.mantissa < 0) ? 0 : 0x40000000;
                this.mantissa += (((mLow * nHigh + mHigh * nLow + (mLow * nLow >>> 31)) + rounding) >>> 31);
                // read before the exponent changes, in case n is this
                final int ne = n.exponent;
                // The exponents add with one bias removed: 2 * 2 gives 0x40000001 + 0x40000001 -
                // 0x40000000 = 0x40000002.
                this.exponent += (ne - 0x40000000);

                // A negative exponent means the sum wrapped: underflow to signed zero when n's
                // exponent is below the bias, overflow to infinity otherwise; exponent -1 with bit
                // 63 set is spared because the shift below raises it back to 0.
                if (this.exponent < 0) {
                    if (this.exponent != -1 || ne >= 0x40000000 || this.mantissa >= 0) {
                        if (ne < 0x40000000)
                            setSignedZero(this.sign);
                        else
                            setSignedInfinity(this.sign);

                        return;
                    }
                }

                // Two mantissas in [2^62, 2^63) give a product in [2^62, 2^64), so at most one
                // right shift with rounding is needed.
                if (this.mantissa < 0) {
                    this.mantissa = (this.mantissa + 1) >>> 1;
                    this.exponent++;

                    if (this.exponent < 0)
                        setSignedInfinity(this.sign);
                }
            }
        }

    }

    // be wary of precision and signals of various NaN's and infinity (see header).
    protected final void multiplyInt(int n) {

        // A NaN receiver is returned untouched; a negative multiplier flips the sign and is made
        // positive.
        if (this.exponent < 0 && this.mantissa != 0)
            return;

        if (n < 0) {
            this.sign ^= 1;
            n = -n;
        }

        // Infinity times 0 is NaN, zero results keep the adjusted sign, and an infinity times a
        // nonzero int stays infinite.
        if ((this.exponent == 0 && this.mantissa == 0) || n == 0) {
            if (this.exponent < 0 && this.mantissa == 0) {
                setNaN();
                return;
            }
            else {
                setSignedZero(this.sign);
                return;
            }
        }
        else if (this.exponent < 0 && this.mantissa == 0)
            return;

        int a = n;
        a |= a >> 1;
        a |= a >> 2;
        a |= a >> 4;
        a |= a >> 8;
        a |= a >> 16;
        a = leadingZeroTable[(a * 0x07C4ACDD) >>> 27];
        // n is shifted left by a while the exponent grows by 31 - a, and the product below is
        // taken over 2^31, so the factors cancel: (n << a) / 2^31 * 2^(31 - a) equals n.
        this.exponent += (31 - a);
        n = n << a;

        // The exponent only grew, so a negative value is an overflow.
        if (this.exponent < 0) {
            setSignedInfinity(this.sign);

            return;
        }

        final long mLow = this.mantissa & 0x7FFFFFFF;
        final long mHigh = this.mantissa >>> 31;
        // Masking reads the shifted int as unsigned, since its top bit may now be set; the product
        // uses the same split and half-unit rounding as multiply.
        final long multiplier = n & 0xFFFFFFFFL;
        this.mantissa = mHigh * multiplier;
        final int rounding = (this.mantissa < 0) ? 0 : 0x40000000;
        this.mantissa += (((mLow * multiplier) + rounding) >>> 31);

        if (this.mantissa < 0) {
            this.mantissa = (this.mantissa + 1) >>> 1;
            this.exponent++;

            if (this.exponent < 0)
                setSignedInfinity(this.sign);
        }

    }

    // be wary of precision and signals of various NaN's and infinity (see header).
    protected final void divide(FixedPoint n) {

        // Signs combine by XOR first; infinity over infinity and zero over zero give NaN, infinity
        // over a finite value and zero over a nonzero value keep their form, a finite value over
        // infinity becomes zero, and a nonzero value over zero becomes infinity.
        if ((this.exponent < 0 && this.mantissa != 0) || (n.exponent < 0 && n.mantissa != 0))
            setNaN();
        else {
            this.sign ^= n.sign;

            if (this.exponent < 0 && this.mantissa == 0) {
                if (n.exponent < 0 && n.mantissa == 0)
                    setNaN();
            }
            else if (n.exponent < 0 && n.mantissa == 0)
                setSignedZero(this.sign);
            else if (this.exponent == 0 && this.mantissa == 0) {
                if (n.exponent == 0 && n.mantissa == 0)
                    setNaN();
            }
            else if (n.exponent == 0 && n.mantissa == 0)
                setSignedInfinity(this.sign);
            else {
                // Exponents subtract with the bias added back; a smaller dividend mantissa is
                // doubled at the cost of one exponent step, so 1.0 / 1.5 divides 2^63 by 1.5 *
                // 2^62 at exponent 0x3fffffff.
                this.exponent += (0x40000000 - n.exponent);

                if (this.mantissa < n.mantissa) {
                    this.mantissa <<= 1;
                    this.exponent--;
                }

                // Wrapping below zero is an overflow when n's exponent is below the bias, since
                // the exponent was raised, and an underflow otherwise.
                if (this.exponent < 0) {
                    if (n.exponent < 0x40000000)
                        setSignedInfinity(this.sign);
                    else
                        setSignedZero(this.sign);

                    return;
                }

                // A divisor mantissa of exactly 1 << 62 is a power of two, so the exponent change
                // alone is the quotient.
                if (n.mantissa == 0x4000000000000000L)
                    return;

                this.mantissa = divideMantissa(this.mantissa, n.mantissa);
            }
        }

    }

    // be wary of precision and signals of various NaN's and infinity (see header).
    protected final void divideInt(int n) {

        // A NaN receiver returns at once; an infinite receiver only has its sign flipped for a
        // negative n, zero over 0 gives NaN, and division of a nonzero value by 0 gives infinity.
        if (this.exponent < 0 && this.mantissa != 0)
            return;

        if (n < 0) {
            this.sign ^= 1;
            n = -n;
        }

        if (this.exponent < 0 && this.mantissa == 0)
            return;
        else if (this.exponent == 0 && this.mantissa == 0) {
            if (n == 0)
                setNaN();

            return;
        }
        else if (n == 0) {
            setSignedInfinity(this.sign);

            return;
        }

        // Long division of the mantissa by the unsigned divisor; the remainder keeps the bits the
        // quotient loses.
        final long divisor = n & 0xFFFFFFFFL;
        long rem = this.mantissa % divisor;
        this.mantissa /= divisor;
        int a = 0;
        int tmp = (int)(this.mantissa >>> 32);

        if (tmp == 0) {
            a = 32;
            tmp = (int)this.mantissa;
        }

        tmp |= tmp >> 1;
        tmp |= tmp >> 2;
        tmp |= tmp >> 4;
        tmp |= tmp >> 8;
        tmp |= tmp >> 16;
        // The quotient is shifted up to the invariant and the remainder scaled alike, since (m <<
        // a) / d = (q << a) + (r << a) / d; that last term is added rounded to nearest.
        a += leadingZeroTable[(tmp * 0x07C4ACDD) >>> 27] - 1;
        this.mantissa <<= a;
        rem <<= a;
        this.exponent -= a;
        this.mantissa += (rem + (divisor / 2)) / divisor;

        // Only the exponent decrease can push it negative, so this is an underflow to signed zero.
        if (this.exponent < 0)
            setSignedZero(this.sign);

    }

    // Mantissa quotient computed in three 21-bit steps from an approximate reciprocal of the divisor.
    protected static final long divideMantissa(final long a, final long b) {

        // Returns about a * 2^62 / b rounded to nearest, for normalized b with a in [b, 2b), which
        // divide arranges by doubling and reciprocal meets by passing 2^63.
        long rem = a;
        // The divisor's top 23 bits, plus one, are used so the integer estimate of 2^86 / b rounds
        // down rather than up.
        final int recip = (int)(0x0000400000000000L / ((b >>> 40) + 1));
        long quotient;
        // Each step takes the top bits of the remainder, scales by recip for the next quotient
        // digit, shifts the remainder and subtracts digit times b, so estimate errors carry into
        // the next remainder.
        int more = (int)(rem >> 32) >>> 8;
        rem <<= 20;
        final int q1 = (int)(((long)more * recip) >>> 26);
        rem -= (q1 * b);
        quotient = q1;
        more = (int)(rem >> 32) >>> 7;
        rem <<= 21;
        final int q2 = (int)(((long)more * recip) >>> 26);
        rem -= (q2 * b);
        quotient = (quotient << 21) + q2;
        more = (int)(rem >> 32) >>> 7;
        rem <<= 21;
        int q3 = (int)(((long)more * recip) >>> 26);
        rem -= (q3 * b);
        quotient = (quotient << 21) + q3;

        // The estimates can leave the quotient one short, so a remainder outside [0, b) is
        // corrected once.
        if (rem < 0 || rem >= b)
        {
            quotient++;
            rem -= b;
        }

        // Doubling the remainder and comparing with b rounds half up.
        rem <<= 1;

        if (rem < 0 || rem >= b)
            quotient++;

        return(quotient);

    }

    protected final void negate() {

        // Flips the sign of finite values, zeros and infinities; NaN keeps its sign.
        if (this.exponent >= 0 || this.mantissa == 0)
            this.sign ^= 1;

    }

    protected final void reciprocal() {

        // NaN is returned as is, an infinity becomes signed zero and a zero becomes signed
        // infinity.
        if (this.exponent < 0 && this.mantissa != 0)
            return;
        else if (this.exponent < 0 && this.mantissa == 0) {
            setSignedZero(this.sign);

            return;
        }
        else if (this.exponent == 0 && this.mantissa == 0) {
            setSignedInfinity(this.sign);

            return;
        }

        // 0x80000000 - e wraps to 2^31 - e, the bias plus the negated unbiased exponent; 2.0 at
        // 0x40000001 gives 0x3fffffff, which is 0.5.
        this.exponent = 0x80000000 - this.exponent;

        // A power-of-two mantissa is its own reciprocal mantissa; only exponent 0 wraps negative
        // here and becomes infinity.
        if (this.mantissa == 0x4000000000000000L) {
            if (this.exponent < 0)
                setSignedInfinity(this.sign);

            return;
        }

        // 2^125 / m is twice the wanted 2^124 / m and lies in (2^62, 2^63) for m above 2^62, so
        // the exponent drops by one to compensate.
        this.exponent--;
        this.mantissa = divideMantissa(0x8000000000000000L, this.mantissa);

    }

    protected final void square() {

        // Zero, infinity and NaN return with sign 0 because the sign is cleared first.
        this.sign = 0;

        if (this.exponent < 0 || this.mantissa == 0)
            return;

        final int e = this.exponent;
        // The exponent doubles with one bias removed; wrapping below zero is an underflow when the
        // old exponent was below the bias and an overflow otherwise.
        this.exponent += (this.exponent - 0x40000000);

        if (this.exponent < 0) {
            if (e < 0x40000000)
                setSignedZero(this.sign);
            else
                setSignedInfinity(this.sign);

            return;
        }

        final long mLow = this.mantissa & 0x7FFFFFFF;
        final long mHigh = this.mantissa >>> 31;
        this.mantissa = mHigh * mHigh;
        final int rounding = (this.mantissa < 0) ? 0 : 0x40000000;
        // The cross term is mLow*mHigh twice, hence the shift by one.
        this.mantissa += (((mLow * mHigh << 1) + (mLow * mLow >>> 31) + rounding) >>> 31);

        // As in multiply, a product in [2^63, 2^64) is shifted back with rounding.
        if (this.mantissa < 0) {
            this.mantissa = (this.mantissa + 1) >>> 1;
            this.exponent++;

            if (this.exponent < 0)
                setSignedInfinity(this.sign);
        }

    }

    protected final void arctanSeries() {

        // Sums x - x^3/3 + x^5/5 - ... through the x^45/45 term as one fraction, then multiplies
        // by x; arctan passes arguments of at most about tan(pi/8), where the series shrinks
        // quickly.
        final FixedPoint output = scratchTwo;

        // power 1
        output.mantissa = this.mantissa;
        output.exponent = this.exponent;
        output.sign     = this.sign;

        // square this; negate the result
        final FixedPoint a = scratchThree;
        a.mantissa = this.mantissa;
        a.exponent = this.exponent;
        a.sign     = this.sign;
        a.square();
        a.negate();

        // setup denominators; 1 at 45 down to 3; increase denominator every pass
        final FixedPoint b = scratchFour;

        // The running numerator lives in this and the denominator in b, both starting at 1.
        this.mantissa = ONE.mantissa;
        this.exponent = ONE.exponent;
        this.sign     = ONE.sign;
        b.mantissa    = ONE.mantissa;
        b.exponent    = ONE.exponent;
        b.sign        = ONE.sign;

        int i = 45;

        // Each pass multiplies the numerator by -x^2 and i - 2, multiplies the denominator by i
        // and adds the denominator; i = 5 then 3 gives (15 - 5x^2 + 3x^4) / 15.
        while (i >= 3) {
            // multiply accumulated result * -power
            multiply(a);
            multiplyInt(i - 2);
            b.multiplyInt(i);

            // add result
            add(b);

            i -= 2;
        }

        // result * power
        multiply(output);

        // divide by denominator
        divide(b);

    }

    /**
     * Arctangent: infinity maps to +/-pi/2 and zero and NaN are returned as is.
     */
    protected final void arctan() {

        // zero and NaN stay as they are
        if ((this.exponent == 0 && this.mantissa == 0) || (this.exponent < 0 && this.mantissa != 0))
            return;
        else if (this.exponent < 0 && this.mantissa == 0) {
            // Infinity becomes pi/2 carrying the infinity's own sign.
            final int s = this.sign;
            this.mantissa = HALF_PI.mantissa;
            this.exponent = HALF_PI.exponent;
            this.sign     = HALF_PI.sign;
            this.sign     = s;

            return;
        }

        // atan is odd, so the work is done on |x| and the saved sign is restored at the end.
        final int savedSign = this.sign;
        this.sign = 0;
        boolean negate = false;

        // For |x| above 1, atan(x) = pi/2 - atan(1/x); the later negate and add of HALF_PI finish
        // that identity.
        if (compareTo(ONE) > 0) {
            reciprocal();
            negate = true;
        }

        // scratchTwo becomes t = sqrt(2) - 1, used as threshold and shift constant; its subtract
        // goes through scratchOne and leaves this untouched.
        scratchTwo.mantissa = SQRT_TWO.mantissa;
        scratchTwo.exponent = SQRT_TWO.exponent;
        scratchTwo.sign     = SQRT_TWO.sign;
        scratchTwo.subtract(ONE);
        boolean addEighthPi = false;

        // For x above sqrt(2) - 1, uses atan(x) = pi/8 + atan((x - t)/(1 + x t)) with t = sqrt(2)
        // - 1 = tan(pi/8), shrinking the argument so 22 series terms converge well.
        if (compareTo(scratchTwo) > 0) {
            addEighthPi = true;
            scratchThree.mantissa = this.mantissa;
            scratchThree.exponent = this.exponent;
            scratchThree.sign     = this.sign;
            subtract(scratchTwo);
            // this is now x - t and scratchThree becomes 1 + x t; for x = 1 the quotient is t
            // itself, so the result is pi/8 + pi/8 = pi/4.
            scratchThree.multiply(scratchTwo);
            scratchThree.add(ONE);
            divide(scratchThree);
        }

        // arctanSeries overwrites scratchTwo to scratchFour, after t and 1 + x t are no longer
        // needed.
        arctanSeries();

        if (addEighthPi)
            add(EIGHTH_PI);

        // this holds atan(1/|x|), so negating and adding pi/2 gives atan(|x|).
        if (negate) {
            negate();
            add(HALF_PI);
        }

        this.sign = savedSign;

    }

}
