/*
 * Encodes bytes to Base64 text and decodes such text back to bytes, and each call builds its own
 * fresh state object. encode first sizes the output from the input length and the state's padding,
 * newline and CR options. It then packs every three input bytes into four alphabet characters,
 * counts groups per line to place line breaks, and writes any one or two leftover bytes as a short
 * group. decode feeds each character through the decoder's table and a small state machine that
 * counts the digits of the current group, and it reports failure through ErrorReporter.
 */
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public abstract class Base642 {
   /**
    * decode uses this charset to turn the input string into bytes before the table lookup.
    */
   public static final Charset UTF_8 = Charset.forName("UTF-8");

   public static String encode(byte[] input) {
      int length = input.length;
      Base64EncodeState encoder = new Base64EncodeState(2, null);
      // Each whole group of three bytes gives four characters. For 5 input bytes that is 1 * 4 =
      // 4; padding makes it 8, while unpadded output adds 3 for the two leftover bytes, giving 7.
      int outLength = length / 3 << 2;
      boolean doPadding = encoder.doPadding;
      if (doPadding) {
         if (length % 3 > 0) {
            outLength += 4;
         }
      } else {
         int remainder = length % 3;
         if (remainder != 1) {
            if (remainder == 2) {
               outLength += 3;
            }
         } else {
            outLength += 2;
         }
      }

      boolean doCr = encoder.doCr;
      boolean doNewline = encoder.doNewline;
      // With line breaks on, one terminator (LF, or CR LF) is reserved for each started line of 57
      // input bytes, which is 19 groups. For example, 100 bytes need (99 / 57 + 1) = 2
      // terminators.
      byte[] output = new byte[doNewline && length > 0 ? outLength + ((length - 1) / 57 + 1) * (doCr ? 2 : 1) : outLength];
      encoder.output = output;
      // count is the number of groups still allowed on the current line. It drops after each group
      // and goes back to 19 whenever a line break is written.
      int count = encoder.count;
      int tailLength = encoder.tailLength;
      byte[] tail = encoder.tail;
      int pending;
      int pos;
      // Complete a group left over from an earlier call
      if (tailLength != 1) {
         // A tail of two needs one input byte and a tail of one needs two. Otherwise pending stays
         // -1 and nothing is emitted before the main loop.
         if (tailLength == 2 && 1 <= length) {
            pending = (tail[0] & 255) << 16 | (tail[1] & 255) << 8 | input[0] & 255;
            encoder.tailLength = 0;
            pos = 1;
         } else {
            pos = 0;
            pending = -1;
         }
      } else if (2 <= length) {
         pending = (tail[0] & 255) << 16 | (input[0] & 255) << 8 | input[1] & 255;
         encoder.tailLength = 0;
         pos = 2;
      } else {
         pos = 0;
         pending = -1;
      }

      byte[] alphabet = encoder.alphabet;
      int outPos;
      if (pending != -1) {
         // Each character takes six bits of the 24-bit group, highest bits first.
         output[0] = alphabet[pending >> 18 & 63];
         output[1] = alphabet[pending >> 12 & 63];
         output[2] = alphabet[pending >> 6 & 63];
         output[3] = alphabet[pending & 63];
         if (--count == 0) {
            int lineEnd;
            if (doCr) {
               // 13 and 10 are the ASCII CR and LF bytes that end a full line.
               output[4] = 13;
               lineEnd = 5;
            } else {
               lineEnd = 4;
            }

            outPos = lineEnd + 1;
            output[lineEnd] = 10;
            count = 19;
         } else {
            outPos = 4;
         }
      } else {
         outPos = 0;
      }

      while (true) {
         int next = pos + 3;
         if (next > length) {
            break;
         }

         // For example, bytes 0x4D 0x61 0x6E pack to 0x4D616E, whose four 6-bit pieces are 19, 22,
         // 5 and 46.
         int chunk = (input[pos] & 255) << 16 | (input[pos + 1] & 255) << 8 | input[pos + 2] & 255;
         output[outPos] = alphabet[chunk >> 18 & 63];
         output[outPos + 1] = alphabet[chunk >> 12 & 63];
         output[outPos + 2] = alphabet[chunk >> 6 & 63];
         output[outPos + 3] = alphabet[chunk & 63];
         int end = outPos + 4;
         if (--count == 0) {
            if (doCr) {
               output[end] = 13;
               end++;
            }

            output[end] = 10;
            outPos = end + 1;
            pos = next;
            count = 19;
            continue;
         }

         outPos = end;
         pos = next;
      }

      // consumed is pos minus the bytes still held in the tail. Comparing it with length - 1 and
      // then length - 2 shows whether one or two bytes remain for a short final group.
      int remainingTail = encoder.tailLength;
      int consumed = pos - remainingTail;
      if (consumed == length - 1) {
         byte last;
         int fromTail;
         if (remainingTail > 0) {
            last = tail[0];
            fromTail = 1;
         } else {
            last = input[pos];
            fromTail = 0;
         }

         // One leftover byte gives 8 bits, and shifting left by 4 makes 12 bits for two
         // characters; for example, 0xFF becomes 0xFF0, giving indices 63 and 48.
         int bits = (last & 255) << 4;
         encoder.tailLength = remainingTail - fromTail;
         output[outPos] = alphabet[bits >> 6 & 63];
         int end = outPos + 2;
         output[outPos + 1] = alphabet[bits & 63];
         // 61 is the ASCII '=' byte, and two of them fill the group out to four characters.
         if (doPadding) {
            output[end] = 61;
            end = outPos + 4;
            output[outPos + 3] = 61;
         }

         if (doNewline) {
            if (doCr) {
               output[end] = 13;
               end++;
            }

            output[end] = 10;
         }
      } else {
         // From here on, length holds the position two bytes before the end.
         length -= 2;
         if (consumed == length) {
            int fromTail = 1;
            byte first;
            if (remainingTail > 1) {
               first = tail[0];
            } else {
               first = input[pos];
               pos++;
               fromTail = 0;
            }

            // Two leftover bytes fill 18 bits, the first shifted by 10 and the second by 2. For
            // 0x4D and 0x61 that is 0x13584, which gives indices 19, 22 and 4.
            int bits = (first & 255) << 10;
            int used;
            byte second;
            if (remainingTail > 0) {
               used = fromTail + 1;
               second = tail[fromTail];
            } else {
               second = input[pos];
               used = fromTail;
            }

            int combined = bits | (second & 255) << 2;
            encoder.tailLength = remainingTail - used;
            output[outPos] = alphabet[combined >> 12 & 63];
            output[outPos + 1] = alphabet[combined >> 6 & 63];
            int end = outPos + 3;
            output[outPos + 2] = alphabet[combined & 63];
            if (doPadding) {
               output[end] = 61;
               end = outPos + 4;
            }

            if (doNewline) {
               if (doCr) {
                  output[end] = 13;
                  end++;
               }

               output[end] = 10;
            }
         } else if (doNewline && outPos > 0 && count != 19) {
            if (doCr) {
               output[outPos] = 13;
               outPos++;
            }

            output[outPos] = 10;
         }
      }

      encoder.count = count;
      // This is the array allocated above, read as US-ASCII text.
      byte[] result = (byte[]) encoder.output;
      return new String(result, StandardCharsets.US_ASCII);
   }

   public static byte[] decode(String input) {
      byte[] bytes = input.getBytes(UTF_8);
      int length = bytes.length;
      // Every four characters give at most three bytes, so length * 3 / 4 bounds the output.
      // Skipped characters and padding only make the result shorter.
      Base64DecodeState decoder = new Base64DecodeState(0, new byte[length * 3 / 4]);
      // state is the number of digits held in value for the current group (0 to 3). A state of 4
      // means one '=' came after two digits, 5 means the padding is complete, and 6 marks failure.
      int state = decoder.state;
      if (state != 6) {
         byte[] output = (byte[]) decoder.output;
         int value = decoder.value;
         int pos = 0;
         int outPos = 0;

         while (true) {
            finish:
            {
               if (pos < length) {
                  int[] table = decoder.decodeTable;
                  if (state == 0) {
                     // Fast path: decode whole groups of four valid characters
                     while (true) {
                        int next = pos + 4;
                        if (next > length) {
                           break;
                        }

                        value = table[bytes[pos] & 255] << 18 | table[bytes[pos + 1] & 255] << 12
                                | table[bytes[pos + 2] & 255] << 6 | table[bytes[pos + 3] & 255];
                        // A skipped or padding character maps to a negative entry, and OR-ing in a
                        // shifted negative number keeps the result negative, so such a group falls
                        // back to the per-character path. For example, "TWFu" gives 19<<18 |
                        // 22<<12 | 5<<6 | 46 = 0x4D616E, which is written as 0x4D, 0x61, 0x6E.
                        if (value < 0) {
                           break;
                        }

                        output[outPos + 2] = (byte) value;
                        output[outPos + 1] = (byte) (value >> 8);
                        output[outPos] = (byte) (value >> 16);
                        outPos += 3;
                        pos = next;
                     }

                     // When the input ends on a group boundary, control jumps straight to the
                     // end-of-input checks.
                     if (pos >= length) {
                        break finish;
                     }
                  }

                  int next = pos + 1;
                  // -1 marks a skipped character, -2 the padding character
                  int digit = table[bytes[pos] & 255];
                  // A skipped character leaves the state unchanged. Any other negative entry fails
                  // here, such as padding at the start of a group or padding after a single digit.
                  if (state == 0) {
                     if (digit >= 0) {
                        state++;
                        value = digit;
                     } else if (digit != -1) {
                        decoder.state = 6;
                        break;
                     }
                  } else if (state == 1) {
                     if (digit >= 0) {
                        value = value << 6 | digit;
                        state++;
                     } else if (digit != -1) {
                        decoder.state = 6;
                        break;
                     }
                  } else if (state == 2) {
                     if (digit >= 0) {
                        value = value << 6 | digit;
                        state++;
                     } else if (digit == -2) {
                        // When padding follows two digits, value holds 12 bits and only its top 8
                        // form a byte.
                        output[outPos] = (byte) (value >> 4);
                        outPos++;
                        state = 4;
                     } else if (digit != -1) {
                        decoder.state = 6;
                        break;
                     }
                  } else if (state == 3) {
                     if (digit >= 0) {
                        value = value << 6 | digit;
                        output[outPos + 2] = (byte) value;
                        output[outPos + 1] = (byte) (value >> 8);
                        output[outPos] = (byte) (value >> 16);
                        outPos += 3;
                        state = 0;
                     } else if (digit == -2) {
                        // When padding follows three digits, the 18 bits hold two bytes, in bits
                        // 17–10 and 9–2.
                        output[outPos + 1] = (byte) (value >> 2);
                        output[outPos] = (byte) (value >> 10);
                        outPos += 2;
                        state = 5;
                     } else if (digit != -1) {
                        decoder.state = 6;
                        break;
                     }
                  } else if (state == 4) {
                     // After two digits and one '=', a second padding character is required.
                     if (digit == -2) {
                        state++;
                     } else if (digit != -1) {
                        decoder.state = 6;
                        break;
                     }
                  } else if (state == 5 && digit != -1) {
                     decoder.state = 6;
                     break;
                  }

                  pos = next;
                  continue;
               }
            }

            // At the end of the input, one leftover digit cannot form a byte and fails. Two or
            // three digits without padding are flushed the same way as padded groups, and a single
            // '=' after two digits fails.
            if (state == 1) {
               decoder.state = 6;
               break;
            }

            if (state == 2) {
               output[outPos] = (byte) (value >> 4);
               outPos++;
            } else if (state == 3) {
               int second = outPos + 1;
               output[outPos] = (byte) (value >> 10);
               outPos += 2;
               output[second] = (byte) (value >> 2);
            } else if (state == 4) {
               decoder.state = 6;
               break;
            }

            decoder.state = state;
            byte[] result = (byte[]) decoder.output;
            // The buffer itself is returned when it was filled exactly; otherwise a copy trimmed
            // to outPos bytes is returned.
            if (outPos == result.length) {
               return result;
            }

            byte[] trimmed = new byte[outPos];
            System.arraycopy(result, 0, trimmed, 0, outPos);
            return trimmed;
         }
      }

      // Reached whenever state 6 is set, whether by a rejected character or by an incomplete final
      // group.
      ErrorReporter.throwIllegalArgument("bad base-64");
      return null;
   }
}
