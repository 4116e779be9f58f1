/*
 * Builds a lookup table from four fixed 64-character hex strings to opaque encoded strings, and
 * returns it. There is no shared state, since each call builds a new map.
 */
package com.u.securekeys;

import java.util.HashMap;

final class ProcessedMap {

  /**
   * Callers can change the returned map freely; the next call still starts from the same four
   * entries.
   */
  public static final HashMap<String, String> retrieve() {
    HashMap<String, String> map = new HashMap<>();
    map.put(
        "fdce8e4a65b70d186bd77cba2e0c580dcf1c6497da9f1b70eed849497e1f8ba2",
        "8P9uHIEoZ1Rqgw6H9bjVv/ta3+fMemcfIVpyJMuVXoCpqT5KmtIrO9tCxXKBkI7U4Uwt/Qs/x3p0oCDD5T3geOT0J5AmaUnslrU0dAOqRj2=");

    map.put(
        "dbbb01af55c8484f3dc220c8bec24399a33cfb3790ca5276316bb51b130f5cba",
        "8P9uHXEiF1Oarq8M2ptDp/ul6+mGlvypDQbfNPvWMdCcdU1IkwEgV0pIiGZHwZ8FCmjm7shOu9q3kXbsxKYsel3Af40kWj+E/tF32T8yR52=");

    map.put(
        "6cb7876aba0312b2b5c37b6c677361fa6df5ca8aa6f5b668e45ccf090d438219",
        "8P9qZCWsX6Wjwp1N1edVt6hqgBWFZy4TZXJVfnxdcWE1WeE2+8ACzzezO6FU3X8y");

    map.put(
        "40bb2515a077a76ea8079ca801c1ea8dbd1308a0880c1c7c04163efad18d2eb8",
        "8P9uZQUxL7Skjr8J4ewFj/ac1+hUofrxBTluRHzLKxRKWIAMpFtlcizcHDqihSgy0aZui1Ht+sCgEgBEP5kZzr==");
    return map;
  }
}
