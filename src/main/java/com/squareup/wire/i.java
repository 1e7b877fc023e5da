package com.squareup.wire;

/**
 * Writes a protocol message to a sink.
 */
public final class i {
  /**
   * Every write goes straight to this sink, one call per byte or value.
   */
  private final f.d_2 a;

  public i(f.d_2 sink) {
    this.a = sink;
  }

  /** Writes the tag for a field number and its encoding. */
  public void p(int fieldNumber, c_2 encoding) {
    // The tag is (fieldNumber << 3) | encoding.value, written as a varint. For example, field 2
    // with value 0 gives 16, which takes one byte.
    q(f(fieldNumber, encoding));
  }

  public void k(f.f_2 value) {
    a.C(value);
  }

  public void o(String value) {
    a.Y(value);
  }

  void n(int value) {
    // Non-negative ints fit in at most 5 varint bytes. Negative ints go out as 64-bit varints, so
    // a 64-bit reader gets the same value back; that costs 10 bytes, as e() reports.
    if (value >= 0) {
      q(value);
    } else {
      // Must sign-extend.
      r(value);
    }
  }

  public void l(int value) {
    a.v(value);
  }

  public void m(long value) {
    a.r(value);
  }

  /** Writes out an unsigned varint. */
  public void q(int value) {
    // Each byte carries the low 7 bits, and the high bit is set while more bytes follow. For
    // example, 300 is written as 0xAC 0x02.
    while (true) {
      if ((value & ~0x7F) == 0) {
        a.x(value);
        return;
      } else {
        a.x((value & 0x7F) | 0x80);
        // The unsigned shift lets negative values reach zero, so at most 5 bytes are written.
        value >>>= 7;
      }
    }
  }

  public void r(long value) {
    while (true) {
      if ((value & ~0x7FL) == 0) {
        a.x((int) value);
        return;
      } else {
        a.x(((int) value & 0x7F) | 0x80);
        // The unsigned shift lets negative values reach zero, so at most 10 bytes are written.
        value >>>= 7;
      }
    }
  }

  /**
   * Encode a ZigZag-encoded 32-bit value. ZigZag encodes signed integers into values that can be
   * efficiently encoded with varint. (Otherwise, negative values must be sign-extended to 32 bits
   * to be varint encoded, thus always taking 5 bytes on the wire.)
   *
   * @param n A signed 32-bit integer.
   * @return An unsigned 32-bit integer, stored in a signed int because Java has no explicit
   *     unsigned support.
   */
  static int c(int n) {
    // Note the right shift is arithmetic, not logical.
    return (n << 1) ^ (n >> 31);
  }

  /**
   * Decode a ZigZag-encoded 32-bit value. ZigZag encodes signed integers into values that can be
   * efficiently encoded with varint. (Otherwise, negative values must be sign-extended to 32 bits
   * to be varint encoded, thus always taking 5 bytes on the wire.)
   *
   * @param n An unsigned 32-bit integer, stored in a signed int because Java has no explicit
   *     unsigned support.
   * @return A signed 32-bit integer.
   */
  static int a(int n) {
    // Note the right shift is logical, not arithmetic.
    return (n >>> 1) ^ -(n & 1);
  }

  /**
   * Encode a ZigZag-encoded 64-bit value. ZigZag encodes signed integers into values that can be
   * efficiently encoded with varint. (Otherwise, negative values must be sign-extended to 64 bits
   * to be varint encoded, thus always taking 10 bytes on the wire.)
   *
   * @param n A signed 64-bit integer.
   * @return An unsigned 64-bit integer, stored in a signed long because Java has no explicit
   *     unsigned support.
   */
  static long d(long n) {
    // Note the right shift is arithmetic, not logical.
    return (n << 1) ^ (n >> 63);
  }

  /**
   * Decode a ZigZag-encoded 64-bit value. ZigZag encodes signed integers into values that can be
   * efficiently encoded with varint. (Otherwise, negative values must be sign-extended to 64 bits
   * to be varint encoded, thus always taking 10 bytes on the wire.)
   *
   * @param n An unsigned 64-bit integer, stored in a signed long because Java has no explicit
   *     unsigned support.
   * @return A signed 64-bit integer.
   */
  static long b(long n) {
    // Note the right shift is logical, not arithmetic.
    return (n >>> 1) ^ -(n & 1);
  }

  /** Returns the number of bytes the string takes when encoded as UTF-8. */
  static int h(String string) {
    int count = 0;
    for (int index = 0, length = string.length(); index < length; index++) {
      char ch = string.charAt(index);

      // Counts per UTF-16 char: 1 byte below 0x80, 2 below 0x800, and 3 for other non-surrogates.
      if (ch < 0x80) {
        count++;
      } else if (ch < 0x800) {
        count += 2;
      } else if (ch < Character.MIN_SURROGATE || ch > Character.MAX_SURROGATE) {
        count += 3;
      } else {
        // Character is part of a surrogate pair.
        final int low;
        // Only a high surrogate followed by a low one counts as a 4-byte pair covering both chars.
        // A lone or reversed surrogate counts as one byte.
        if ((ch <= Character.MAX_HIGH_SURROGATE)
            && (index + 1 != length)
            && (low = string.charAt(index + 1)) >= Character.MIN_LOW_SURROGATE
            && low <= Character.MAX_LOW_SURROGATE) {
          count += 4;
          // Skip the low surrogate.
          index++;
        } else {
          count++;
        }
      }
    }
    return count;
  }

  /** Combines a field number and its encoding into a tag. */
  private static int f(int fieldNumber, c_2 encoding) {
    // The low 3 bits hold the encoding. Field numbers wider than 29 bits lose their top bits.
    return (fieldNumber << 3) | encoding.value;
  }

  /** Returns the number of bytes the value takes as a 32-bit varint. */
  static int i(int value) {
    // Each test checks for set bits above the first 7, 14, 21 or 28. For example, 127 takes 1 byte
    // and 128 takes 2. Any negative value takes 5.
    if ((value & (0xffffffff << 7)) == 0) return 1;
    if ((value & (0xffffffff << 14)) == 0) return 2;
    if ((value & (0xffffffff << 21)) == 0) return 3;
    if ((value & (0xffffffff << 28)) == 0) return 4;
    return 5;
  }

  /** Returns the number of bytes the value takes as a 64-bit varint. */
  static int j(long value) {
    if ((value & (0xffffffffffffffffL << 7)) == 0) return 1;
    if ((value & (0xffffffffffffffffL << 14)) == 0) return 2;
    if ((value & (0xffffffffffffffffL << 21)) == 0) return 3;
    if ((value & (0xffffffffffffffffL << 28)) == 0) return 4;
    if ((value & (0xffffffffffffffffL << 35)) == 0) return 5;
    if ((value & (0xffffffffffffffffL << 42)) == 0) return 6;
    if ((value & (0xffffffffffffffffL << 49)) == 0) return 7;
    if ((value & (0xffffffffffffffffL << 56)) == 0) return 8;
    // Only a negative value has bit 63 set, so it alone takes 10 bytes.
    if ((value & (0xffffffffffffffffL << 63)) == 0) return 9;
    return 10;
  }

  /** Negative values are sign-extended and always take 10 bytes. */
  static int e(int value) {
    // Matches n(), which writes negatives with the 64-bit encoder.
    return value >= 0 ? i(value) : 10;
  }

  /** Returns the size of the varint tag for the field number. */
  static int g(int fieldNumber) {
    return i(f(fieldNumber, c_2.VARINT));
  }
}
