/*
 * Stand-in for the runtime's hex dump encoder, not the original class: it is the JDK's
 * sun.security.util.HexDumpEncoder, whose encodeBuffer(byte[]) writes the dump.
 */
package com.ibm.misc;

public class HexDumpEncoder extends sun.security.util.HexDumpEncoder {
}
