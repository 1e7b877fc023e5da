package com.squareup.wire;

import okio.BufferedSink;
import okio.ByteString;

/**
 * Writes a protocol message to a sink.
 */
public final class ProtoWriter {
  /**
   * Every write goes straight to this sink, one call per byte or value.
   */
  private final BufferedSink sink;

  public ProtoWriter(BufferedSink sink) {
    this.sink = sink;
  }

  /** Writes the tag for a field number and its encoding. */
  public void writeTag(int fieldNumber, FieldEncoding encoding) {
    // The tag is (fieldNumber << 3) | encoding.value, written as a varint. For example, field 2
    // with value 0 gives 16, which takes one byte.
    writeVarint32(makeTag(fieldNumber, encoding));
  }

  public void writeBytes(ByteString value) {
    sink.write(value);
  }

  public void writeString(String value) {
    sink.writeUtf8(value);
  }

  void writeSignedVarint32(int value) {
    // Non-negative ints fit in at most 5 varint bytes. Negative ints go out as 64-bit varints, so
    // a 64-bit reader gets the same value back; that costs 10 bytes, as int32Size() reports.
    if (value >= 0) {
      writeVarint32(value);
    } else {
      // Must sign-extend.
      writeVarint64(value);
    }
  }

  public void writeFixed32(int value) {
    sink.writeIntLe(value);
  }

  public void writeFixed64(long value) {
    sink.writeLongLe(value);
  }

  /** Writes out an unsigned varint. */
  public void writeVarint32(int value) {
    // Each byte carries the low 7 bits, and the high bit is set while more bytes follow. For
    // example, 300 is written as 0xAC 0x02.
    while (true) {
      if ((value & ~0x7F) == 0) {
        sink.writeByte(value);
        return;
      } else {
        sink.writeByte((value & 0x7F) | 0x80);
        // The unsigned shift lets negative values reach zero, so at most 5 bytes are written.
        value >>>= 7;
      }
    }
  }

  public void writeVarint64(long value) {
    while (true) {
      if ((value & ~0x7FL) == 0) {
        sink.writeByte((int) value);
        return;
      } else {
        sink.writeByte(((int) value & 0x7F) | 0x80);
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
  static int encodeZigZag32(int n) {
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
  static int decodeZigZag32(int n) {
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
  static long encodeZigZag64(long n) {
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
  static long decodeZigZag64(long n) {
    // Note the right shift is logical, not arithmetic.
    return (n >>> 1) ^ -(n & 1);
  }

  /** Returns the number of bytes the string takes when encoded as UTF-8. */
  static int utf8Length(String string) {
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
  private static int makeTag(int fieldNumber, FieldEncoding encoding) {
    // The low 3 bits hold the encoding. Field numbers wider than 29 bits lose their top bits.
    return (fieldNumber << 3) | encoding.value;
  }

  /** Returns the number of bytes the value takes as a 32-bit varint. */
  static int varint32Size(int value) {
    // Each test checks for set bits above the first 7, 14, 21 or 28. For example, 127 takes 1 byte
    // and 128 takes 2. Any negative value takes 5.
    if ((value & (0xffffffff << 7)) == 0) return 1;
    if ((value & (0xffffffff << 14)) == 0) return 2;
    if ((value & (0xffffffff << 21)) == 0) return 3;
    if ((value & (0xffffffff << 28)) == 0) return 4;
    return 5;
  }

  /** Returns the number of bytes the value takes as a 64-bit varint. */
  static int varint64Size(long value) {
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
  static int int32Size(int value) {
    // Matches writeSignedVarint32(), which writes negatives with the 64-bit encoder.
    return value >= 0 ? varint32Size(value) : 10;
  }

  /** Returns the size of the varint tag for the field number. */
  static int tagSize(int fieldNumber) {
    return varint32Size(makeTag(fieldNumber, FieldEncoding.VARINT));
  }
}
